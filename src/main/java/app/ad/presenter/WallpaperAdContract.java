/*
 * Declares the ad controls a presenter adds to its lifecycle: pause and refresh.
 */
package app.ad.presenter;

import app.mvp.presenter.PresenterLifecycle;

public interface WallpaperAdContract extends PresenterLifecycle {

    void pauseAd();

    void refreshAd();

}
