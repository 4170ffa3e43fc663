/*
 * Presenter base bound to ToastView views; the constructor only forwards the view.
 */
package app.ui.base;

import app.mvp.view.ToastView;

/**
 * MVP P层基础类
 *
 */

public abstract class BasePresenter<V extends ToastView> extends app.mvp.presenter.BasePresenter<V> {

    public BasePresenter(V view) {
        super(view);
    }
}
