/*
 * Presenter-lifecycle contract for a view that is also told when ad content shows and closes.
 */
package app.ad.callback;

import app.mvp.presenter.PresenterLifecycle;

public interface AdContentView extends PresenterLifecycle {
    void onShow();

    void onClose();
}
