/*
 * Holds the editor's state as three LiveData values: the working image Uri, whether VIP material
 * has been applied, and whether the user counts as VIP. VIP status is read from the subscription
 * service when the presenter is built and again on each ON_RESUME of the activity. The value is
 * posted only when it changes, so observers redraw only then. When no subscription service is
 * registered, the user counts as VIP.
 */
package com.torvetec.module.photoedit.main;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.torvetec.module.common.router.subscription.ISubsService;
import app.router.RouterHelper;
import app.mvp.presenter.BasePresenter;

public class MainPresenter extends BasePresenter<MainActivity> {

    /**
     * Written by compressAndSetImage and by edit results. MainActivity observes it to redraw.
     */
    public MutableLiveData<Uri> imageUriData = new MutableLiveData<>();
    /**
     * Stays null until an edit reports VIP use. After that, saving requires a subscription.
     */
    public MutableLiveData<Boolean> vipUsedData = new MutableLiveData<>();
    public MutableLiveData<Boolean> isVipUserData = new MutableLiveData<>();

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    public MainPresenter(MainActivity activity) {
        super(activity);
        ISubsService subsService = RouterHelper.getService(ISubsService.class);
        boolean isVip;
        if (subsService != null) {
            if (!(subsService.isSubscribed())) {
                isVip = false;
            } else {
                isVip = true;
            }
        } else {
            isVip = true;
        }
        isVipUserData.setValue(isVip);
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void maybeVipStatusChanged() {
                boolean isVip;
                if (subsService != null) {
                    if (!(subsService.isSubscribed())) {
                        isVip = false;
                    } else {
                        isVip = true;
                    }
                } else {
                    isVip = true;
                }
                // The constructor set this value, so it is never null here. The comparison avoids
                // a redundant redraw with its watermark pass.
                if (!isVipUserData.getValue().equals(isVip)) {
                    isVipUserData.setValue(isVip);
                }
            }
        });

    }
}
