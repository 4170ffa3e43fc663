/*
 * Hosts one OnlineStreamPage, built for ApiConfig.cloudIdSecond, that fills a container, and runs
 * delayed work on it. The page reference is shared between the main thread and RxJava io threads.
 * onDestroy destroys and clears it while holding the fragment's lock, and the io callbacks read it
 * under that same lock, so an upload never runs on a page already destroyed. EventBus registration
 * in onCreate is paired with unregistration in onDestroy.
 */
package com.hd.wallpaper.backgrounds.home.view.category;

import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.view.OnlineStreamPage;
import com.torvetec.module.common.base.fragment.CommonFragment;

import app.mvp.presenter.PresenterLifecycle;
import app.util2.StatusBarUtils;
import app.empty.EventManager;
import app.net.request.ApiConfig;
import app.ad.view.AdLoader;
import app.ad.view.IntHolder;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class CategoryFragment extends CommonFragment implements AdLoader {
    /**
     * Null until release builds the page and again after onDestroy; every user checks for null.
     */
    public OnlineStreamPage onlineStreamPage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public PresenterLifecycle getPresenter() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Creates the page here and adds it with layout params -1, -1 (MATCH_PARENT both ways) so it
     * fills the container.
     */
    @Override
    public void release() {
        FrameLayout container = rootView.findViewById(R.id.fl_container);
        onlineStreamPage = new OnlineStreamPage(context, ApiConfig.cloudIdSecond);
        container.addView(onlineStreamPage, new FrameLayout.LayoutParams(-1, -1));
        showContent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Keep the content below the status bar
            container.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    @Override
    public void onReady() {

    }

    /**
     * Waits one second, then uploads on an io thread. The null check covers a fragment destroyed
     * during the wait.
     */
    public void scheduleUpload() {
        Single.timer(1000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(s -> {
            synchronized (CategoryFragment.this) {
                OnlineStreamPage page = onlineStreamPage;
                if (page != null) {
                    page.uploadWpF000();
                }
            }

        });
    }

    /**
     * The callback is observed on the main thread, where onDestroy also runs, so it reads the
     * field without taking the lock.
     */
    @Override
    public void loadAd() {
        Single.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(s -> {
            OnlineStreamPage page = onlineStreamPage;
            if (page != null) {
                page.loadAd();
            }

        });
    }

    /**
     * Acts only on the event whose value matches this page's cloud id, and only while the fragment
     * is resumed. Load events for other ids, or events that arrive while paused, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadDataFinished(IntHolder data) {
        if (isResumed() && data.value == ApiConfig.cloudIdSecond) {
            Single.timer(1000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(t -> {
                synchronized (CategoryFragment.this) {
                    OnlineStreamPage page = onlineStreamPage;
                    if (page != null) {
                        page.uploadWpF000();
                    }
                }

            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending timer callback either finishes its upload before this block runs or sees null
        // after it.
        synchronized (this) {
            if (onlineStreamPage != null) {
                onlineStreamPage.destroy();
                onlineStreamPage = null;
            }
        }
        EventManager.getInstance().unregister(this);
    }
}
