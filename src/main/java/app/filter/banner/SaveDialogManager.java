/*
 * Keeps a single presenter whose controller is SaveSuccessAd built on the application context. A
 * non-null listener passed to getInstance replaces the one set before.
 */
package app.filter.banner;

import com.torvetec.module.framework.base.BaseApplication;

import app.ad.presenter2.AdController;
import app.ad.presenter2.AdListener;
import app.ad.presenter2.AdPresenter;

public class SaveDialogManager extends AdPresenter {
    public static SaveDialogManager instance;

    /**
     * Same double-checked singleton as FilterBannerManager; null keeps the existing listener.
     */
    public static SaveDialogManager getInstance(AdListener listener) {
        if (instance == null) {
            synchronized (SaveDialogManager.class) {
                if (instance == null) {
                    instance = new SaveDialogManager(listener);
                }
            }
        }
        if (listener != null) {
            instance.setListener(listener);
        }
        return instance;
    }

    public SaveDialogManager(AdListener listener) {
        super(listener);
    }

    @Override
    public AdController createController() {
        return new SaveSuccessAd(BaseApplication.getApplication());
    }
}
