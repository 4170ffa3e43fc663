package app.ad.callback;

import app.mvp.presenter.Lifecycle2;

/**
 * Ad content view with lifecycle hooks plus notifications when it is shown or closed.
 */
public interface AdContentView extends Lifecycle2 {
    void onShow();

    void onClose();
}
