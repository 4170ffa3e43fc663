// Stand-in for Google Play Billing 3.x (com.android.billingclient.api.BillingClient). The real
// library is served only by Google's own repository and needs the Play Store. Here no store
// exists: a connection ends BILLING_UNAVAILABLE, no purchase exists and a purchase attempt ends
// BILLING_UNAVAILABLE. Only test code in this package can install a paying Market.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /** The store behind the client. Package-private: only code among the tests sets it. */
    static Market market;

    interface Market {
        List<SkuDetails> skuDetails(String type, List<String> skus);

        /** A purchase of this product, or null when the user cancels. */
        Purchase buy(SkuDetails skuDetails);

        List<Purchase> purchases(String type);
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Play Billing's build throws without a listener or enablePendingPurchases; this one
         * checks neither.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult result() {
        return market == null ? new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.")
                : new BillingResult(BillingResponseCode.OK, "");
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        Log.d("stub", "BillingClient.startConnection");
        final BillingResult result = result();
        ready = result.getResponseCode() == BillingResponseCode.OK;
        handler.post(() -> stateListener.onBillingSetupFinished(result));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Ignores feature: any name gives OK once a market is set, where Play Billing answers for each
     * feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result();
    }

    /**
     * Unlike Play Billing, this does not check isReady first, and it ignores the old SKU in
     * params.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result = result();
        if (market == null) {
            handler.post(() -> listener.onPurchasesUpdated(result, null));
            return result;
        }
        final Purchase purchase = market.buy(params.getSkuDetails());
        handler.post(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, ""), null);
            } else {
                List<Purchase> list = new ArrayList<>();
                list.add(purchase);
                listener.onPurchasesUpdated(result, list);
            }
        });
        return result;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        BillingResult result = result();
        List<Purchase> list = market == null ? new ArrayList<>() : new ArrayList<>(market.purchases(skuType));
        return new Purchase.PurchasesResult(result, list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final BillingResult result = result();
        final List<SkuDetails> list = market == null ? new ArrayList<>()
                : new ArrayList<>(market.skuDetails(params.getSkuType(), params.getSkusList()));
        handler.post(() -> responseListener.onSkuDetailsResponse(result, list));
    }

    /**
     * Ignores params: nothing is acknowledged, so a purchase's isAcknowledged still reads its
     * JSON.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult result = result();
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }
}
