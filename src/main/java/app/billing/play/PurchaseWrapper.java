/*
 * Adapts a Play billing library purchase to the app's Purchase type. Most accessors read straight
 * from the wrapped object.
 */
package app.billing.play;

import android.text.TextUtils;

import app.subscribe.billing.Purchase;


import java.util.ArrayList;
import java.util.List;

/**
 * The billing library purchase wrapper.
 */
public class PurchaseWrapper extends Purchase {

    public final com.android.billingclient.api.Purchase purchase;

    public PurchaseWrapper(com.android.billingclient.api.Purchase p) {
        purchase = p;
    }
    /**
     * Copies the input into a fresh list before wrapping, so later changes to the caller's list do
     * not affect the loop. Null entries are skipped. A null input returns null, and an empty input
     * returns an empty list.
     */
    public static List<Purchase> wrapPurchases(List<com.android.billingclient.api.Purchase> purchases) {
        if (purchases == null) {
            return null;
        }
        List<Purchase> result = new ArrayList<>();
        List<com.android.billingclient.api.Purchase> list = new ArrayList<>();
        list.addAll(purchases);
        for (com.android.billingclient.api.Purchase purchase : list) {
            if (purchase != null) {
                result.add(new PurchaseWrapper(purchase));
            }
        }
        return result;
    }
    @Override
    public String getOrderId() {
        return purchase.getOrderId();
    }

    @Override
    public String getPackageName() {
        return purchase.getPackageName();
    }

    @Override
    public com.android.billingclient.api.Purchase getPurchase() {
        return purchase;
    }

    @Override
    public String getToken() {
        return purchase.getPurchaseToken();
    }

    @Override
    public String getSku() {
        return purchase.getSku();
    }

    /**
     * Two wrappers are equal only when both getProductId and getPurchaseToken match under
     * TextUtils.equals, which treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PurchaseWrapper)) {
            return false;
        }

        PurchaseWrapper that = (PurchaseWrapper) o;
        return TextUtils.equals(getProductId(), that.getProductId())
                && TextUtils.equals(getPurchaseToken(), that.getPurchaseToken());
    }

    @Override
    public boolean isAutoRenewing() {
        return purchase.isAutoRenewing();
    }

    public String getProductId() {
        return purchase.getSku();
    }

    public String getPurchaseToken() {
        return purchase.getSignature();
    }

    /**
     * Hashes the product id alone, so equal wrappers always share a hash. This throws if the
     * wrapped purchase has no SKU.
     */
    @Override
    public int hashCode() {
        return getProductId().hashCode();
    }

    @Override
    public String toString() {
        return purchase.toString();
    }
}
