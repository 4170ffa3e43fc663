/*
 * Concrete subscription page: on release it picks a style-specific fragment, gives it the config,
 * callback and extras read from the intent, shows it, and reports exposure. getResources scales
 * density against a design height: 2960 for listed styles on long screens, using a cached
 * Resources copy, and 1920 otherwise. finish adds scene routing: for scenes 1 and 12, an
 * unsubscribed user flagged is_back_to_home gets a scene-7 page while this one waits for an
 * EmptyHolder event or a 121 result. Elapsed time for exit statistics comes from the fragment.
 */
package com.torvetec.module.subscription.vip.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.subscription.vip.bean.SubsEventCallback;
import com.torvetec.module.subscription.vip.view.fragment.BaseVipSubsFragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle10Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle11Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle12Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle13Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle14Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle15Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle16Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle17Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle18Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle1Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle2Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle3Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle4Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle5Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle6Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle7Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle8Fragment;
import com.torvetec.module.subscription.vip.view.fragment.VipSubsStyle9Fragment;

import app.unlock.ad.WallpaperUnlockAd;
import app.empty.EventManager;
import app.router.RouterHelper;
import app.info.AppInfo;
import app.ui.navbar.NavigationBarHelper;
import app.pixel.base.common.util.density.DensityAdapter;
import app.mvp.presenter.PresenterLifecycle;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;
import app.util2.ScreenUtils;
import app.util.log.LogUtils;
import app.pixel.base.subscription.Layouts;
import app.story.resource.SubscribeManager;
import app.pixel.base.subscription.ViewIds;
import app.ad.util.EmptyHolder;
import app.statistics2.StatisticsUploader;

import org.greenrobot.eventbus.Subscribe;

/**
 * Theme: 订阅界面入口
 */
public class VipSubsActivity extends BaseSubsActivity {

    /**
     * Built once by createFragment; while it is null, getElapsedTime reports 0.
     */
    public BaseVipSubsFragment fragment;
    /**
     * 0 means not yet measured; getScreenHeight fills it on first use and returns the cached value
     * after that.
     */
    public int cachedScreenHeight;

    /**
     * Built on the first long-screen lookup and reused, so every later long-screen getResources
     * call returns this same instance.
     */
    public Resources cachedResources;

    public VipSubsActivity() {
        this.cachedScreenHeight = 0;
    }

    @Override
    public void release() {
        super.release();
        // The fragment must exist before the transaction; createFragment returns early if one was
        // already built.
        createFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.subscription_activity_fl_content_container, fragment).commit();
        // Exposure is forwarded to the callback and then reported, once per release.
        eventCallback.onShow(); // 进入曝光
        reportShowEvent();
    }

    @Override
    public int getLayoutId() {
        return Layouts.subs_vip_activity;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    public static boolean isLongScreen() {
        // Integer division of real height by width: 2340x1080 gives 2 and counts as long, while
        // 1920x1080 gives 1 and does not.
        return (ScreenUtils.sRealHeightPixels / ScreenUtils.sRealWidthPixels >= 2);
    }

    @Override
    public void finish() {
        // Local config data, or an app type of -1, skips all scene routing and closes through the
        // base finish.
        if (subsConfig.isLocalData() || AppInfo.getInstance().getType() == -1) {
            super.finish();
            return;
        }

        // 检测是否需要返回订阅中心的逻辑
        int scene = eventCallback.getScene();
        // Scene 7 sets result 121 before closing; onActivityResult here treats that value as the
        // signal to finish the calling page.
        if (scene == 7) {
            setResult(121);
            super.finish();
            return;
        }
        // Only scenes 1 and 12 can redirect; every other scene closes normally.
        if (scene != 1
            && scene != 12) {
            super.finish();
            return;
        }

        // Redirect case: a scene-7 page is opened with is_back_to_home, and this page registers
        // with EventManager instead of finishing, so it stays open until finishMyself runs.
        if (!RouterHelper.getService(ISubsService.class).isSubscribed()
            && extraParams != null
            && extraParams.getBoolean("is_back_to_home", false)) { // 如果没有订阅，再次打开订阅页
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_back_to_home", true);
            RouterHelper.getService(ISubsService.class).openSubsPage(this, 7, bundle);
            EventManager.getInstance().register(this);
        } else {
            super.finish();
        }
        // Reward ads are checked in both branches for scenes 1 and 12, but not on the earlier
        // returns.
        showRewardsIfNeeded();
    }

    @Subscribe
    public void finishMyself(EmptyHolder holder) {
        // Clearing the flag first makes backToHome, run by the base finish, return early, so this
        // page does not navigate home a second time.
        if (extraParams != null) {
            extraParams.remove("is_back_to_home");
        }
        // Skips a page that is already finishing, for example when both the event and the activity
        // result arrive.
        if (!isFinishing()) {
            super.finish();
        }
    }

    public final void showRewardsIfNeeded() {
        if (RewardModelType.FIRST_LAUNCH.getModel().checkReward()) {
            WallpaperUnlockAd.getInstance(context, 2).loadAd();
        }
        if (RewardModelType.FIRST_EXIT.getModel().checkReward()) {
            WallpaperUnlockAd.getInstance(context, 3).loadAd();
        }
    }

    @Override
    public Resources getResources() {
        // The callback is null before restoreState runs, so early lookups take the screen height
        // and the 1920 path.
        final SubsEventCallback callback = eventCallback;
        int upperLimitHeight;
        if (callback != null && callback.getStyle() == 6) {
            upperLimitHeight = getStyleHeight();
        } else {
            upperLimitHeight = getScreenHeight();
        }
        if (callback != null) {
            switch (callback.getStyle()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                case 10:
                case 11:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    LogUtils.logTrace("VipSubsActivity", "sRealHeightPixels = " + ScreenUtils.sRealHeightPixels + "; sRealWidthPixels = " + ScreenUtils.sRealWidthPixels);
                    if (isLongScreen()) {
                         LogUtils.logTrace("VipSubsActivity", "Long screen phone.");
                        if (cachedResources == null) {
                            // 自定义 Resources 只创建一次
                            Resources r = super.getResources();
                            // Density is adapted on the base Resources on every call, but the
                            // cached copy is built from that state only once, with screenHeightDp
                            // set to 10000 on its configuration.
                            DensityAdapter.adapt(r, 2960, upperLimitHeight);
                            Configuration c = r.getConfiguration();
                            c.screenHeightDp = 10000; // 10K dp
                            cachedResources = new Resources(r.getAssets(), r.getDisplayMetrics(), c);
                        } else {
                            DensityAdapter.adapt(super.getResources(), 2960, upperLimitHeight);
                        }
                        return cachedResources;
                    }
                    break;
                default:
                    break;
            }
        }
        // Default path, also taken by long-screen styles on short screens: adapt against 1920 and
        // return the base Resources.
        Resources res = super.getResources();
        DensityAdapter.adapt(res, 1920, upperLimitHeight);
        return res;
    }

    @Override
    public long getElapsedTime() {
        return fragment == null ? 0L : fragment.getVideoShowTime();
    }

    @Override
    public void setupBackButton() {
        int style = eventCallback.getStyle();
        // These styles hide the shared close button and skip the config-driven placement in the
        // base class.
        if (style == 5 || style == 6 || style == 8 || style == 9 || style == 12 || style == 18) {
            findViewById(ViewIds.subscription_activity_iv_back_btn).setVisibility(View.GONE);
        } else {
            super.setupBackButton();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 777 returning 121, the result a scene-7 page sets when it finishes, ends this
        // page the same way the EmptyHolder event does.
        if (requestCode == 777 && resultCode == 121) {
            finishMyself(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the density adaptation on the base Resources, not on the cached copy.
        DensityAdapter.restore(super.getResources());
        // Balances the registration made in the redirect branch of finish.
        EventManager.getInstance().unregister(this);
    }

    public final void createFragment() {
        if (fragment != null) {
            return;
        }
        // Styles 1 to 18 each map to their own fragment class.
        switch (eventCallback.getStyle()) {
            case 1:
                fragment = new VipSubsStyle1Fragment();
                break;
            case 2:
                fragment = new VipSubsStyle2Fragment();
                break;
            case 3:
                fragment = new VipSubsStyle3Fragment();
                break;
            case 4:
                fragment = new VipSubsStyle4Fragment();
                break;
            case 5:
                fragment = new VipSubsStyle5Fragment();
                break;
            case 6:
                fragment = new VipSubsStyle6Fragment();
                break;
            case 7:
                fragment = new VipSubsStyle7Fragment();
                break;
            case 8:
                fragment = new VipSubsStyle8Fragment();
                break;
            case 9:
                fragment = new VipSubsStyle9Fragment();
                break;
            case 10:
                fragment = new VipSubsStyle10Fragment();
                break;
            case 11:
                fragment = new VipSubsStyle11Fragment();
                break;
            case 12:
                fragment = new VipSubsStyle12Fragment();
                break;
            case 13:
                fragment = new VipSubsStyle13Fragment();
                break;
            case 14:
                fragment = new VipSubsStyle14Fragment();
                break;
            case 15:
                fragment = new VipSubsStyle15Fragment();
                break;
            case 16:
                fragment = new VipSubsStyle16Fragment();
                break;
            case 17:
                fragment = new VipSubsStyle17Fragment();
                break;
            case 18:
                fragment = new VipSubsStyle18Fragment();
                break;
            default:
                break;
        }

        // The fragment receives the same three values under the same keys that restoreState reads
        // from the intent.
        Bundle data = new Bundle();
        data.putSerializable("subs_config", subsConfig);
        data.putSerializable("subs_event_callback", eventCallback);
        data.putBundle("subs_extra_params", extraParams);
        fragment.setArguments(data);
    }

    public final int getScreenHeight() {
        if (cachedScreenHeight <= 0) {
            // On KitKat or later with an immersive or full-screen window, the real pixel height is
            // used; otherwise screenHeightPixels is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (isImmersive() || isFullScreen())) { // for 4.4++
                cachedScreenHeight = ScreenUtils.sRealHeightPixels;
            } else {
                cachedScreenHeight = ScreenUtils.screenHeightPixels;
            }
        }

        return cachedScreenHeight;
    }

    public final int getStyleHeight() {
        // Style 6's height is the same value as the screen height.
        return getScreenHeight();
    }

    /** 使用基类的关闭按钮设置 */
    public void setupDefaultBackButton() {
        super.setupBackButton();
    }

    @Override
    public void setNavigationBar(NavigationBarHelper navigationBarHelper) {
    }

    // <editor-fold desc="Statistic Method">
    public final void reportShowEvent() {
        String scene, entrance, abtest, forceBack;

        // Collects the subscribe ids in config order for the joined exposure upload.
        final int itemCount = this.subsConfig.getSubscribeItems().size();
        final String[] itemIds = new String[itemCount];
        for (int i = 0; i < itemCount; i++) {
            itemIds[i] = ((SubscribeData.SubscribeItem) this.subsConfig.getSubscribeItems().get(i)).getSubscribeId();
        }

        // 曝光
        StatisticsUploader.uploadJoined(this,
                2,
                this.eventCallback.getScene(),
                this.eventCallback.getStyle(),
                itemIds);

        // 统计
        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(this,
                "sub_f000");
        scene = this.eventCallback.getScene() + "";
        entrance = this.eventCallback.getStyle() + "";
        // The position field is "2" for local config data and "1" for online data.
        forceBack = subsConfig.isLocalData() ? "2" : "1";
        abtest = SubscribeManager.getOnlineAbTestId(this);

        builder.setEntrance(scene);
        builder.setTabCategory(entrance);
        builder.setPosition(forceBack);
        builder.setRelatedObject(abtest);
        StatisticsEvent event = builder.build();
        StatisticsUpload1560.upload(event);
    }
    // </editor-fold>

    @Override
    public void onReady() {

    }

    @Override
    public PresenterLifecycle getPresenter() {
        return null;
    }
}
