/*
 * Shows the VIP tab: one OnlineStreamPage under an app bar whose header switches between a common
 * header and a VIP header, inflated on first use, depending on subscription state. release binds
 * the page, picks the header and sizes the page to the screen; onReady wires the common header's
 * button to the purchase flow. Flag events swap headers when subscription state changes, IntHolder
 * events carrying this page's cloud id trigger an upload, and onStart opens the purchase flow
 * automatically for a non-subscriber only once while the process lives, through a static flag.
 */
package com.hd.wallpaper.backgrounds.home.view.vip;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.view.OnlineStreamPage;
import com.torvetec.module.common.base.fragment.CommonFragment;
import com.torvetec.module.common.router.subscription.ISubsService;

import app.ad.view.AdLoader;
import app.ad.view.IntHolder;
import app.util.DisplayUtils;
import app.net.request.ApiConfig;
import app.router.RouterHelper;
import app.util2.ScreenUtils;
import app.util2.StatusBarUtils;
import app.empty.EventManager;
import app.eventbus.model.Flag;
import app.mvp.presenter.PresenterLifecycle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipFragment extends CommonFragment implements AdLoader, View.OnClickListener {

    public OnlineStreamPage streamPage;
    public AppBarLayout appBarLayout;

    public View commonHeader;
    public View vipHeader;

    /**
     * Static, so it is shared by every instance and survives fragment recreation; set right after
     * the first automatic purchase prompt.
     */
    public static boolean hasShownSubsPrompt = false;
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.getInstance().register(this);
    }


    @Override
    public void release() {
        appBarLayout = rootView.findViewById(R.id.appbar);
        commonHeader = rootView.findViewById(R.id.common_header);

        streamPage = rootView.findViewById(R.id.swl_content);
        // loadDataFinished only reacts to load events whose value equals this same cloud id.
        streamPage.setData(ApiConfig.cloudIdThird);

        // Chooses the initial header from the current subscription state; later changes arrive as
        // Flag events.
        if (!RouterHelper.getService(ISubsService.class).isSubscribed()) {
            showCommonHeader();
        } else {
            showVipHeader();
        }

        ViewGroup.LayoutParams params = streamPage.getLayoutParams();
        // Page height is the screen height minus 210 dp, minus the status bar on KitKat and later,
        // and minus the navigation bar when one exists: a 2000 px screen at 3x density with a 72
        // px status bar and a 126 px navigation bar gives 2000 - 630 - 72 - 126 = 1172 px.
        params.height = DisplayUtils.getScreenHeight(context) - ScreenUtils.dpToPx(210);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.height = params.height - StatusBarUtils.getStatusBarHeight(context);
        }
        //底部虚拟导航栏高度
        if (DisplayUtils.hasNavigationBar(getContext())) {
            params.height = params.height - DisplayUtils.getNavigationBarHeight(getContext());
        }
        streamPage.setLayoutParams(params);

        // Shows the content immediately instead of waiting for a load event.
        showContent();
    }

    public final void showCommonHeader() {
        // The null checks let either header be hidden before the VIP stub has ever been inflated.
        if (vipHeader != null) vipHeader.setVisibility(View.GONE);
        if (commonHeader != null) commonHeader.setVisibility(View.VISIBLE);
    }

    public final void showVipHeader() {
        if (commonHeader != null) commonHeader.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so the inflated view is kept in vipHeader and
        // later calls just make it visible again.
        if (vipHeader == null) {
            ViewStub viewStub = rootView.findViewById(R.id.vip_header);
            vipHeader = viewStub.inflate();
        } else {
            vipHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void onReady() {
        // Only the common header's button is wired, and commonHeader must have been found by
        // release before this runs.
        commonHeader.findViewById(R.id.btn_container).setOnClickListener(this);
    }

    @Override
    public void loadAd() {
        // Waits one second, then loads the ad on the main thread; the null check skips the call
        // once onDestroy has cleared streamPage.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (streamPage != null) {
                        streamPage.loadAd();
                    }
                });
    }

    /**
     * Same delayed, null-guarded pattern as loadAd, but for the page's upload instead of its ad.
     */
    public void refreshStreamPage() {
        // uploadWpF000 runs on the main thread after one second.
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (streamPage != null) {
                        streamPage.uploadWpF000();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadDataFinished(IntHolder intHolder) {
        // Events are ignored while the fragment is not resumed or when they carry a different
        // cloud id, so loads for other pages never upload here.
        if (!isResumed()) return;
        if (intHolder.value != ApiConfig.cloudIdThird) return;
        if (streamPage != null) {
            streamPage.uploadWpF000();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (streamPage != null) {
            // Clearing the field after destroy makes the delayed callbacks in loadAd and
            // refreshStreamPage find nothing to call.
            streamPage.destroy();
            streamPage = null;
        }
        EventManager.getInstance().unregister(this);
    }

    @Override
    public PresenterLifecycle getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_container) {
            // Passes 5 to the purchase flow, whereas the automatic prompt in onStart passes 8.
            RouterHelper.getService(ISubsService.class).launchSubsPurchase(context, 5);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ISubsService subscription = RouterHelper.getService(ISubsService.class);
        // A missing service or an existing subscription returns early, so subscribers never see
        // the prompt and the flag stays unset.
        if (subscription == null || subscription.isSubscribed()) return;
        if (!hasShownSubsPrompt) {
            subscription.launchSubsPurchase(context, 8);
            hasShownSubsPrompt = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipChangedListener(Flag flag) {
        // true shows the VIP header and false falls back to the common one; both methods can be
        // called repeatedly without side effects beyond visibility.
        if (flag.getEnabled()) {
            showVipHeader();
        } else {
            //退回common页
            showCommonHeader();
        }
    }
}
