package app.vip.view;

import app.mvp.view.ToastView;

/**
 * The paywall page as the pay presenter drives it: loading, then success or failure.
 */
public interface VipView extends ToastView {
    /**
     * A null or empty reason marks a user cancel.
     */
    void onPurchaseFailed(String reason);

    void onPurchaseSuccess();
}
