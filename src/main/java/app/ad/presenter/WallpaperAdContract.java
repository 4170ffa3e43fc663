package app.ad.presenter;

import app.mvp.presenter.Lifecycle2;

/**
 * pauseAd drops the manager's current ad, and refreshAd offers it again.
 */
public interface WallpaperAdContract extends Lifecycle2 {

    void pauseAd();

    void refreshAd();

}
