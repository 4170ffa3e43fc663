/*
 * View the splash presenter drives to finish the splash or mark the subscription page as open.
 */
package app.splash;

import app.mvp.view.ToastView;

public interface SplashView extends ToastView {

    void finishSplash();

    void showSubscribePage();

}
