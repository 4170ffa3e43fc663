package app.ad.presenter2;

import com.calnenor.ad.bean.BaseAdBean;

import ad.manager.callback.SplashAdCallback;

/**
 * Connects one ad slot (the controller) to the screen showing it (the listener): an ad handed out
 * for showing reaches listener.onAdLoaded; failures, clicks and closes follow it.
 */
public abstract class AdPresenter {
    public AdController controller;
    public AdListener listener;

    public SplashAdCallback callback = new SplashAdCallback() {
        @Override
        public void onAdReady(BaseAdBean adBean) {
            if (listener != null) {
                listener.onAdLoaded(adBean);
            }
        }

        @Override
        public void onAdFailed(int errorCode) {
            if (listener != null) {
                listener.loadAdFail();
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
    };

    public AdPresenter(AdListener listener) {
        this.listener = listener;
        controller = createController();
    }

    public abstract AdController createController();

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Hands a ready ad to the listener and returns true; otherwise, when load is set, loads one for
     * the listener.
     */
    public boolean tryShow(boolean load) {
        return controller.showAd(load, callback);
    }

    public void setVisible(boolean load) {
        tryShow(load);
    }

    public void loadBanner(boolean load) {
        tryShow(load);
    }

    public void preload() {
        controller.preloadAd();
    }

    /** The listener has put the ad on screen. */
    public void show() {
        controller.resetAd();
    }

    public void onAdDisplayed() {
        show();
    }

    /** The listener took the ad off screen. */
    public void hide() {
        controller.releaseAd();
    }

    public void release() {
        controller.releaseAd();
    }

    /** Drops the current ad and loads the next one. */
    public void reset() {
        controller.releaseAd();
        controller.preloadAd();
    }
}
