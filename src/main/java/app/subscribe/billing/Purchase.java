package app.subscribe.billing;

/**
 * A store purchase as the SDK sees it.
 */
public abstract class Purchase {
    public abstract String getOrderId();

    public abstract String getPackageName();

    public abstract com.android.billingclient.api.Purchase getPurchase();

    public abstract String getToken();

    public abstract String getSku();

    public abstract boolean isAutoRenewing();

    public String getProductId() {
        return getSku();
    }

    /** The developer payload; Play Billing 3 has none. */
    public String getPayload() {
        return null;
    }

    /** Paid for, not pending. */
    public boolean isPurchased() {
        return getPurchase().getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED;
    }

    /** A purchase is valid when it has an order and a token. */
    public boolean isValid() {
        return getOrderId() != null && !getOrderId().isEmpty() && getToken() != null && !getToken().isEmpty();
    }
}
