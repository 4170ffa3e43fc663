package app.mvp.view;

/**
 * View, 支持空视图、错误视图和加载视图
 */
public interface LoadingView {
    /**
     * 显示空视图
     */
    void showEmptyView();

    /**
     * 显示错误视图
     */
    void showErrorView(int errorCode, String errorMessage);

    /**
     * 显示加载视图
     */
    void showLoadingView();
}
