package app.mvp.view;

/**
 * View, 支持Toast(Activity或者Fragment)
 */
public interface ToastView extends LoadingView {
    /**
     * 显示Toast
     */
    void showToast(String text);
}
