package app.mvp.view.fragment;

import app.mvp.presenter.Lifecycle2;
import app.mvp.view.BaseView;
import app.mvp.view.ToastView;

/**
 * Fragment 接口操作
 */
public interface FragmentView<P extends Lifecycle2> extends
        BaseView<P>, ToastView {

}
