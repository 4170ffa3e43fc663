/*
 * Presenter contract for the splash screen, adding the subscription-page check to the lifecycle.
 */
package app.splash.presenter;

import app.mvp.presenter.PresenterLifecycle;

public interface SplashPresenter extends PresenterLifecycle {

    void checkAndShowSubs();

}
