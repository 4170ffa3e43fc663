package app.splash.presenter;

import app.mvp.presenter.Lifecycle2;

public interface SplashPresenter extends Lifecycle2 {

    void checkAndShowSubs();

}
