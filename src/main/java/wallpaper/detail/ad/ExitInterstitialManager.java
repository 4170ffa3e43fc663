/*
 * Keeps one process-wide AdPresenter for the exit interstitial, created lazily with double-checked
 * locking. Its controller is an ExitInterstitialAdHolder on the application context.
 */
package wallpaper.detail.ad;

import com.torvetec.module.framework.base.BaseApplication;

import app.ad.presenter2.AdController;
import app.ad.presenter2.AdListener;
import app.ad.presenter2.AdPresenter;

public class ExitInterstitialManager extends AdPresenter {

    public static ExitInterstitialManager sInstance;

    public ExitInterstitialManager(AdListener listener) {
        super(listener);
    }

    public static ExitInterstitialManager getInstance(AdListener listener) {
        if (sInstance == null) {
            synchronized (ExitInterstitialManager.class) {
                if (sInstance == null) {
                    sInstance = new ExitInterstitialManager(listener);
                }
            }
        }
        // A non-null listener replaces the current one even when the instance already exists. A
        // null listener keeps it, so callers can fetch the instance without clearing it.
        if (listener != null) {
            sInstance.setListener(listener);
        }
        return sInstance;
    }

    @Override
    public AdController createController() {
        return new ExitInterstitialAdHolder(BaseApplication.getApplication());
    }
}
