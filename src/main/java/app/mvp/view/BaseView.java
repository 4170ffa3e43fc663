package app.mvp.view;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import app.mvp.presenter.PresenterLifecycle;
import app.state.StateListener;

/**
 * View生命周期接口定义
 */
public interface BaseView<P extends PresenterLifecycle> {

    /**
     * 获取绑定的Presenter
     */
    P getPresenter();

    /**
     * 设置布局
     */
    @LayoutRes
    int getLayoutId();

    /**
     * 恢复状态
     */
    void restoreState(Bundle bundle);

    /**
     * 释放资源
     */
    void release();

    /**
     * 视图初始化完成后调用
     */
    void onReady();

    // 添加状态监控
    void attachPresenter(StateListener listener);
}
