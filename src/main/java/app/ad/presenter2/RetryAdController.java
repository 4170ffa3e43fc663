/*
 * Runs one ad slot over a BaseAdBiz that the subclass creates. showAd records the caller's
 * callback and either hands over a ready ad at once or, when asked, starts a load. The inner
 * callback then forwards the biz's events to that caller, retries failed loads, and copies the
 * module config's show spacing into AdConfig. AdConfig keeps the show counter in SharedPreferences
 * named per controller class, and resetAd restarts that counter after each show.
 */
package app.ad.presenter2;

import android.content.Context;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.biz.BaseAdBiz;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.torvetec.module.common.router.subscription.ISubsService;

import ad.manager.callback.SplashAdCallback;
import app.prefs.SharedPrefsWrapper;
import app.router.RouterHelper;
import app.util.log.LogUtils;

import java.util.List;

/**
 * One ad slot over a BaseAdBiz: retries failed loads up to getDefaultRetryLimit(), forwards the
 * biz's events to listener, and decides from the module config how often the slot may show (the
 * first show after firstShowCount - 1 chances, then one every spliteCount chances; never for a
 * subscriber).
 */
public abstract class RetryAdController implements AdController {
    public Context context;
    public BaseAdBiz adBiz;
    /**
     * Holds the callback of the latest showAd call. Each call replaces it, and from then on every
     * biz event goes to that callback alone.
     */
    public SplashAdCallback listener;
    public AdConfig adConfig;
    /**
     * Counts failed loads in a row. It goes back to 0 on every success, in loadNextAd, and once
     * the retry limit is passed.
     */
    public int retryCount;
    /** Set by showAd(true, ..): every ad loaded from then on also goes to listener.onAdReady. */
    public boolean showRequested;

    /** Given to the biz. */
    public SplashAdCallback callback = new SplashAdCallback() {
        @Override
        public void onAdLoaded(BaseAdBean adBean) {
            // A success ends the retry run, so the next failure starts counting from 0 again.
            retryCount = 0;
            if (listener != null) {
                listener.onAdLoaded(adBean);
                // When a show was asked for, one ad fires both events: onAdLoaded first, then
                // onAdReady to put it on screen.
                if (showRequested) {
                    listener.onAdReady(adBean);
                }
            }
        }

        @Override
        public void onAdListLoaded(List<BaseAdBean> adBeans) {
            retryCount = 0;
            if (listener != null) {
                listener.onAdListLoaded(adBeans);
            }
        }

        @Override
        public void onAdFailed(int errorCode) {
            // With the default limit of 3, a load that fails four times in a row makes three
            // retries (count 1, 2, 3). The fourth error code then reaches listener, and the count
            // is reset.
            if (retryCount < getDefaultRetryLimit()) {
                retryCount++;
                LogUtils.logError(getLogTag(), "retry " + retryCount + " after error " + errorCode);
                // The retry starts at once, with no delay between attempts.
                adBiz.loadAd();
            } else {
                retryCount = 0;
                if (listener != null) {
                    listener.onAdFailed(errorCode);
                }
            }
        }

        @Override
        public void onAdClicked(Object ad) {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdClosed(Object ad) {
            if (listener != null) {
                listener.onAdClosed(ad);
            }
        }

        @Override
        public void onAdShown(Object ad) {
            if (listener != null) {
                listener.onAdShown(ad);
            }
        }

        @Override
        public void onVideoPlayFinish(Object ad) {
            if (listener != null) {
                listener.onVideoPlayFinish(ad);
            }
        }

        @Override
        public void onModuleDataLoaded(BaseModuleDataItemBean moduleDataItem) {
            // getFbAdvPos becomes the first-show count and getAdFrequency the spacing. Both are
            // written to preferences, so they last across restarts until the next config arrives.
            adConfig.setFirstShowCount(moduleDataItem.getFbAdvPos());
            adConfig.setSpliteCount(moduleDataItem.getAdFrequency());
            // The subclass hook runs only after both values are stored.
            RetryAdController.this.onModuleDataLoaded(moduleDataItem);
        }
    };

    public RetryAdController(Context context) {
        this.context = context;
        // adConfig is assigned before createAdBiz, so it already exists if the biz reports module
        // data while being created. The preferences name uses the full class name, so each
        // subclass keeps its own count.
        adConfig = new AdConfig(context, getClass().getName());
        adBiz = createAdBiz();
    }

    public abstract BaseAdBiz createAdBiz();

    public int getDefaultRetryLimit() {
        return 3;
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /** The module config arrived; a slot may switch its biz on or off here. */
    public void onModuleDataLoaded(BaseModuleDataItemBean moduleDataItem) {
    }

    /**
     * A subscriber never gets an ad. Before the first show the slot needs firstShowCount - 1
     * chances: with first_show_count 3, it may show once cur_show_count reaches 2. After that it
     * needs spliteCount chances, so a spliteCount of 0 lets every chance show.
     */
    public boolean canShowAd() {
        if (RouterHelper.getService(ISubsService.class).isSubscribed()) {
            return false;
        }
        if (adConfig.isFirstShowAd()) {
            return adConfig.getCurShowCount() >= adConfig.getFirstShowCount() - 1;
        }
        return adConfig.getCurShowCount() >= adConfig.getSpliteCount();
    }

    /** Loads an ad unless a fresh one is held. */
    @Override
    public synchronized void preloadAd() {
        // Being synchronized with showAd, the ready check and the load it starts cannot interleave
        // with another preloadAd or showAd call.
        if (!adBiz.isAdReady()) {
            loadNextAd();
        }
    }

    @Override
    public synchronized boolean showAd(boolean load, SplashAdCallback listener) {
        // The listener is replaced before the ready check, so even a show that returns false sends
        // later events to this caller.
        this.listener = listener;
        if (adBiz.isAdReady()) {
            if (listener != null) {
                listener.onAdReady(adBiz.getCurrentAdBean());
            }
            // Returns true without touching the show counter. resetAd must follow once the ad is
            // actually on screen.
            return true;
        }
        // With load false, a missing ad just yields false, and nothing is started.
        if (load) {
            showRequested = true;
            preloadAd();
        }
        return false;
    }

    @Override
    public void resetAd() {
        // After a show, the chance counter goes back to 0 and the first-show phase ends, so
        // canShowAd uses spliteCount from then on.
        adConfig.setCurShowCount(0);
        adConfig.setFirstShowAd(false);
    }

    @Override
    public void releaseAd() {
        adBiz.clearAds();
    }

    public void loadNextAd() {
        // Starts a fresh retry run before loading.
        retryCount = 0;
        adBiz.loadAd();
    }

    /**
     * The slot's show counting, kept per controller class: chances since the last show, and the
     * module's first-show and spacing values.
     */
    public static class AdConfig extends SharedPrefsWrapper {
        public AdConfig(Context context, String name) {
            // One preferences file per controller: "spliteAdSp" followed by the full class name.
            super(context, "spliteAdSp" + name, 0);
        }

        public int getCurShowCount() {
            return getInt("cur_show_count", 0);
        }

        public void setCurShowCount(int count) {
            putInt2("cur_show_count", count);
        }

        public boolean isFirstShowAd() {
            return getBoolean("first_show_ad", true);
        }

        public void setFirstShowAd(boolean first) {
            putBoolean("first_show_ad", first);
        }

        public int getFirstShowCount() {
            // With the defaults (first show count 1, spacing 0, first-show phase on, counter 0),
            // an unconfigured slot may show at its very first chance: 0 >= 1 - 1.
            return getInt("first_show_count", 1);
        }

        public void setFirstShowCount(int count) {
            putInt2("first_show_count", count);
        }

        public int getSpliteCount() {
            return getInt("splite", 0);
        }

        public void setSpliteCount(int count) {
            putInt2("splite", count);
        }
    }
}
