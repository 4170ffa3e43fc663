package app.billing.play;

import java.util.List;

import app.subscribe.billing.Purchase;

/**
 * Told of every successful purchase, so its order can be stored and uploaded.
 */
public interface PurchaseCallback {
    void onPurchases(List<Purchase> purchases);
}
