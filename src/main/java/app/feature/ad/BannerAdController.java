/*
 * Keeps one shared banner presenter whose controller is a BannerAdManager built on the application
 * context. refreshBanner asks that manager to preload even when its normal gate would skip it.
 */
package app.feature.ad;

import com.torvetec.module.framework.base.BaseApplication;

import app.ad.presenter2.AdController;
import app.ad.presenter2.AdListener;
import app.ad.presenter2.AdPresenter;

public class BannerAdController extends AdPresenter {
    public static BannerAdController instance;

    public BannerAdController(AdListener listener) {
        super(listener);
    }

    /**
     * The first call's listener builds the instance. Later calls with a non-null listener replace
     * it through setListener, and null keeps the current one.
     */
    public static BannerAdController getInstance(AdListener listener) {
        if (instance == null) {
            synchronized (BannerAdController.class) {
                if (instance == null) {
                    instance = new BannerAdController(listener);
                }
            }
        }
        if (listener != null) {
            instance.setListener(listener);
        }
        return instance;
    }

    @Override
    public AdController createController() {
        return new BannerAdManager(BaseApplication.getApplication());
    }

    /**
     * 恢复展示
     */
    public void refreshBanner() {
        if (controller instanceof BannerAdManager) {
            ((BannerAdManager) controller).showBannerForced();
        } else {
            controller.preloadAd();
        }

    }


}
