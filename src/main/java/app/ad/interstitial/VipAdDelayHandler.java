/*
 * Loads one interstitial through FbInterstitialBiz and shows it as soon as it is ready, unless the
 * VIP subscription screen is on top and started. In that case it registers itself for activity
 * lifecycle callbacks and shows the ad when any other activity starts. triggerShow is the entry
 * point: it runs once per instance and calls the parent's showAd, because this class's own showAd
 * override returns false without loading. Failed loads, a blocked canShowAd, an unknown ad type or
 * a missing ad bean all end in resetState, which releases the biz and clears the listener,
 * callback and context.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.biz.BaseAdBiz;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.framework.base.view.activity.BaseActivity;
import com.torvetec.module.framework.dummy.DummyActivity;
import com.torvetec.module.subscription.vip.view.VipSubsActivity;

import ad.manager.callback.SplashAdCallback;
import ad.source.adapter.AppLovinInterstitialAdModel;
import ad.model.network.FacebookInterstitialAd;
import app.ad.presenter2.RetryAdController;
import app.util.log.LogUtils;

import java.util.List;

/**
 * VIP 关闭后的插屏展示
 */
public class VipAdDelayHandler extends RetryAdController implements SplashAdCallback, Application.ActivityLifecycleCallbacks {
	/**
	 * Set by the first triggerShow, so later calls do nothing.
	 */
	public boolean handled = false;

	public VipAdDelayHandler(Context context) {
		super(DummyActivity.getInstance(context));
	}

	@Override
	public int getDefaultRetryLimit() {
		return 0;
	}

	@Override
	public BaseAdBiz createAdBiz() {
		return new FbInterstitialBiz(context, callback);
	}

	/**
	 * Clears the biz callback before releasing the biz, then drops the listener, callback and
	 * context references.
	 */
	public final void resetState() {
		listener = null;
		adBiz.setAdCallback(null);
		adBiz.release();
		callback = null;
		context = null;
	}

	public final void showNextAd() {
		BaseAdBean adBean = adBiz.getCurrentAdBean();
		// With no loaded ad bean there is nothing to show, so everything is released.
		if (adBiz.getCurrentAdBean() == null) {
			resetState();
			return;
		}

		// Only the two interstitial types that FbInterstitialBiz supports are cast and shown,
		// followed by resetAd. Any other type is released without being shown.
		switch (adBean.getAdType()) {
			case AD_TYPE_FACEBOOK_INTERSTITIAL:
				((FacebookInterstitialAd) adBean).show();
				resetAd();
				break;
			case AD_TYPE_APPLOVIN_INTERSTITIAL:
				((AppLovinInterstitialAdModel) adBean).show();
				resetAd();
				break;
			default:
				resetState();
				break;
		}
	}

	public void triggerShow() {
		if (handled) {
			return;
		}
		// Set before the load starts, so a second call made while loading also returns early.
		handled = true;
		((FbInterstitialBiz) adBiz).setSkipPreload(false);
		// Goes through super.showAd, because the showAd override below returns false without
		// loading.
		super.showAd(true, this);
	}

	@Override
	public void onAdListLoaded(List<BaseAdBean> beanList) {}

	@Override
	public void onModuleDataLoaded(BaseModuleDataItemBean bean) {
		// When ads may not be shown, the biz is told to skip preloading and this handler releases
		// itself.
		if (!canShowAd()) {
			((FbInterstitialBiz) adBiz).setSkipPreload(true);
			resetState();
		}
	}

	@Override
	public void onAdFailed(int errorCode) {
		resetState();
	}

	@Override
	public void onAdClicked(Object raw) {}

	@Override
	public void onAdClosed(Object raw) {}

	@Override
	public void onAdShown(Object raw) {}

	@Override
	public void onAdReady(BaseAdBean adBean) {
		ComponentActivity top = BaseActivity.getTopActivity();
		// If the top activity is VipSubsActivity and at least STARTED, showing is deferred until
		// another activity starts. Otherwise the ad is shown now.
		if (top != null && BaseActivity.getTopActivity() instanceof VipSubsActivity
				&& top.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
			// VIP 页面存在，监听 VIP 页面的关闭再展示
			BaseApplication.getApplication().registerActivityLifecycleCallbacks(this);
			LogUtils.logTrace(getLogTag(), "Top activity is " + top + ", restore this ad.");
		} else {
			showNextAd();
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// VIP 页面关闭了，展示插屏
		if (!(activity instanceof VipSubsActivity)) {
			// Any started activity other than VipSubsActivity counts as the VIP screen having
			// closed. Unregistering right after showing makes this fire only once.
			showNextAd();
			BaseApplication.getApplication().unregisterActivityLifecycleCallbacks(this);
			LogUtils.logTrace(getLogTag(), "VipSubsActivity closed, show this ad.");
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityResumed(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}

	@Deprecated
	@Override
	public synchronized void preloadAd() {
		super.preloadAd();
	}

	/**
	 * Returns false without loading, so the only path that loads and shows is triggerShow.
	 */
	@Deprecated
	@Override
	public synchronized boolean showAd(boolean shouldLoad, SplashAdCallback listener) {
		return false;
	}
}
