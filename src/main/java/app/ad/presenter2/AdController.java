package app.ad.presenter2;

import ad.manager.callback.SplashAdCallback;

/**
 * One ad slot: loads its ad and hands it out for showing.
 */
public interface AdController {

    void preloadAd();

    /**
     * Hands a ready ad to listener.onAdReady and returns true. Otherwise, when load is set, loads
     * one and hands it over when it arrives; returns false.
     */
    boolean showAd(boolean load, SplashAdCallback listener);

    /** The ad was shown: the slot starts counting towards its next show. */
    void resetAd();

    /** Drops the current ad. */
    void releaseAd();
}
