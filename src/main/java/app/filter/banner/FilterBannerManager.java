/*
 * Keeps a single presenter whose controller is FilterBottomBannerAd built on the application
 * context. Each getInstance call can swap in a new listener on that shared instance.
 */
package app.filter.banner;

import com.torvetec.module.framework.base.BaseApplication;

import app.ad.presenter2.AdController;
import app.ad.presenter2.AdListener;
import app.ad.presenter2.AdPresenter;

public class FilterBannerManager extends AdPresenter {

    public static FilterBannerManager instance;

    /**
     * Double-checked lazy creation; the first listener goes to the constructor, later non-null
     * listeners replace it, and null keeps the current one.
     */
    public static FilterBannerManager getInstance(AdListener listener) {
        if (instance == null) {
            synchronized (FilterBannerManager.class) {
                if (instance == null) {
                    instance = new FilterBannerManager(listener);
                }
            }
        }
        if (listener != null) {
            instance.setListener(listener);
        }
        return instance;
    }

    public FilterBannerManager(AdListener listener) {
        super(listener);
    }

    @Override
    public AdController createController() {
        return new FilterBottomBannerAd(BaseApplication.getApplication());
    }

}
