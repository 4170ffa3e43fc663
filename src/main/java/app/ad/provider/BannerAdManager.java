/*
 * Runs the banner ad slot as one shared instance on top of RetryAdController, through a
 * FacebookBannerAdBiz it creates. Each load begins in resetBanner with the biz flag cleared.
 * onModuleDataLoaded sets the flag again only while not paused and canShowAd is false. The
 * instance acts as its own listener: load, fail, click and list results are relayed to
 * bannerListener, which may be null.
 */
package app.ad.provider;

import android.content.Context;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.biz.BaseAdBiz;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

import ad.manager.callback.SplashAdCallback;

import app.ad.presenter2.RetryAdController;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Singleton for the banner slot. It is its own ad callback and forwards load, fail, click and list
 * events to bannerListener; start and stop events are dropped.
 */
public class BannerAdManager extends RetryAdController implements SplashAdCallback {
    /**
     * Receiver of the relayed results; each forward checks for null, so events are dropped
     * silently until setListener is called.
     */
    public SplashAdCallback bannerListener;
    /**
     * Set by pause and cleared by preloadAd only when canShowAd passes; while true,
     * onModuleDataLoaded leaves the biz flag cleared.
     */
    public boolean paused = false;
    public static BannerAdManager sInstance;

    /**
     * Built lazily from the application context, so the instance does not hold an activity.
     */
    public static final BannerAdManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BannerAdManager.class) {
                if (sInstance == null) {
                    sInstance = new BannerAdManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public BannerAdManager(Context context) {
        super(context.getApplicationContext());
        // Points the inherited listener at this instance, so results reach bannerListener through the
        // overrides below.
        listener = this;
    }

    @Override
    public boolean canShowAd() {
        return super.canShowAd();
    }

    @Override
    public BaseAdBiz createAdBiz() {
        return new FacebookBannerAdBiz(context, callback);
    }

    /**
     * Still reloads, because resetBanner calls the parent preload without checking canShowAd.
     */
    public void pause() {
        paused = true;
        resetBanner();
    }


    /**
     * Returns null until the biz reports an ad ready.
     */
    public BaseAdBean getCurrentAd() {
        return adBiz.isAdReady() ? adBiz.getCurrentAdBean() : null;
    }

    /**
     * Every load starts with fallback disabled; only onModuleDataLoaded turns it back on.
     */
    public final void resetBanner() {
        ((FacebookBannerAdBiz) adBiz).setFallbackEnabled(false);
        super.preloadAd();
    }

    /**
     * Only raises the config's current show count by one on an io thread and emits a placeholder
     * object; it loads nothing.
     */
    public Single<Object> preloadAd2() {
        return Single.create(emitter -> {
            AdConfig adConfig = (AdConfig) this.adConfig;
            adConfig.setCurShowCount(adConfig.getCurShowCount() + 1);
            emitter.onSuccess(new Object());
        }).subscribeOn(Schedulers.io());

    }

    /**
     * Always returns false; display goes through the bound banner, not this call.
     */
    @Deprecated
    @Override
    public synchronized boolean showAd(boolean b, SplashAdCallback splashAdCallback) {
        return false;
    }

    public void setListener(SplashAdCallback listener) {
        this.bannerListener = listener;
    }


    /**
     * Caps the retries RetryAdController makes for this slot at 5.
     */
    @Override
    public int getDefaultRetryLimit() {
        return 5;
    }

    /**
     * Does nothing when canShowAd is false, so paused keeps its value in that case.
     */
    @Override
    public synchronized void preloadAd() {
        if (canShowAd()) {
            paused = false;
            resetBanner();
        }
    }

    /**
     * For example, with paused false and canShowAd false, the biz flag becomes true; with paused
     * true, the module data is ignored.
     */
    @Override
    public void onModuleDataLoaded(BaseModuleDataItemBean moduleBean) {
        if (!paused && !canShowAd()) {
            // 仅在paused为false且不能展示广告时处理
            ((FacebookBannerAdBiz) adBiz).setFallbackEnabled(true);
        }
    }

    @Override
    public void onAdLoaded(BaseAdBean adInfo) {
        if (bannerListener != null) {
            bannerListener.onAdLoaded(adInfo);
        }
    }

    @Override
    public void onAdFailed(int errCode) {
        if (bannerListener != null) {
            bannerListener.onAdFailed(errCode);
        }
    }

    @Override
    public void onAdShown(Object obj) {

    }

    @Override
    public void onAdClosed(Object obj) {

    }

    @Override
    public void onAdClicked(Object obj) {
        if (bannerListener != null) {
            bannerListener.onAdClicked(obj);
        }
    }

    @Override
    public void onAdListLoaded(List<BaseAdBean> list) {
        if (bannerListener != null) {
            bannerListener.onAdListLoaded(list);
        }
    }


}
