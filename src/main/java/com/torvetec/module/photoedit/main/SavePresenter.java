/*
 * Holds the save screen's watermark state as LiveData and keeps it in step with the subscription
 * status. The constructor treats a missing ISubsService or an active subscription as VIP. A
 * lifecycle observer then re-checks on each ON_RESUME and pushes new values only when the status
 * changed. refreshState always sets both flags to the same value, so the remove-watermark button
 * shows exactly when the watermark is applied.
 */
package com.torvetec.module.photoedit.main;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import app.router.RouterHelper;
import app.mvp.presenter.BasePresenter;

import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.view.activity.BaseActivity;

public class SavePresenter extends BasePresenter<BaseActivity> {

  public MutableLiveData<Uri> sourceUri = new MutableLiveData<>();
  public MutableLiveData<Boolean> removeWaterMarkVisible = new MutableLiveData<>();
  public MutableLiveData<Boolean> needWaterMark = new MutableLiveData<>();

  /**
   * Last status pushed to the LiveData; the resume check compares against it so an unchanged
   * status does not reload the preview.
   */
  public boolean vip;

  public SavePresenter(BaseActivity target) {
    super(target);

    ISubsService s = RouterHelper.getService(ISubsService.class);
    if (s == null || s.isSubscribed()) {
      vip = true;
      refreshState(false);
    } else {
      vip = false;
      refreshState(true);
    }

    target.getLifecycle().addObserver(new LifecycleObserver() {

      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      public void maybeVipStatusChanged() {
        boolean nv = s == null || s.isSubscribed();
        if (vip != nv) {
          vip = nv;
          refreshState(!vip);
        }
      }

    });


  }

  public final void refreshState(boolean showWaterMark) {
    removeWaterMarkVisible.setValue(showWaterMark);
    needWaterMark.setValue(showWaterMark);
  }

  @Override
  public void start() {

  }

  @Override
  public void destroy() {

  }
}
