package app.mvp.view.fragment;

import app.mvp.presenter.PresenterLifecycle;
import app.mvp.view.BaseView;
import app.mvp.view.ToastView;

/**
 * Fragment 接口操作
 */
public interface FragmentView<P extends PresenterLifecycle> extends
        BaseView<P>, ToastView {

}
