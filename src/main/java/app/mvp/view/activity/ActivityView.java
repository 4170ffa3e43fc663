package app.mvp.view.activity;

import app.mvp.presenter.PresenterLifecycle;
import app.mvp.view.BaseView;
import app.mvp.view.ToastView;

/**
 * Activity 相关的View的基本生命周期操作
 */
public interface ActivityView<P extends PresenterLifecycle> extends
        BaseView<P>, ToastView {
    /**
     * 初始化界面
     */
    void setupViews();

}
