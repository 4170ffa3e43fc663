/*
 * Adapts a BillingManager to the BaseBillingManager interface, and each SDK call is handed to the
 * manager built in the constructor. The constructor gives the manager a tracker and a purchase
 * callback that read the static fields at the moment an event fires. So statListener and
 * purchaseCallback may be set before or after any client exists, and setting them back to null
 * silences events without touching the manager.
 */
package app.subscribe.billing;

import android.content.Context;

import java.util.List;

import app.billing.play.BillingManager;
import app.billing.play.PurchaseCallback;
import app.subscribe.stat.SubscribeStatListener;

/**
 * The SDK's billing client: a Play Billing manager under the SDK's names. The statistics
 * listener and the purchase callback are shared by every client and read when they fire, so the
 * last one set wins.
 */
public class BillingClient extends BaseBillingManager {
    public static SubscribeStatListener statListener;
    public static PurchaseCallback purchaseCallback;

    /**
     * Built once per client from the same context, key and listener the base class gets; every
     * billing method below delegates to it.
     */
    public final BillingManager manager;

    public BillingClient(Context context, String billingKey, BillingListener listener) {
        super(context, listener);
        manager = new BillingManager(context, billingKey, listener);
        // Each forwarding method drops the event when no static listener is set, so the manager
        // can fire events without any null checks of its own.
        manager.setPurchaseTracker(new SubscribeStatListener() {
            @Override
            public void onSubscribeEvent(Context c, String status, String type, String code) {
                if (statListener != null) {
                    statListener.onSubscribeEvent(c, status, type, code);
                }
            }

            @Override
            public void onOrderEvent(Context c, String status, String name, String method) {
                if (statListener != null) {
                    statListener.onOrderEvent(c, status, name, method);
                }
            }

            @Override
            public void onPayEvent(Context c, String status, String state, String code) {
                if (statListener != null) {
                    statListener.onPayEvent(c, status, state, code);
                }
            }
        });
        manager.setPurchaseCallback(new PurchaseCallback() {
            @Override
            public void onPurchases(List<Purchase> purchases) {
                if (purchaseCallback != null) {
                    purchaseCallback.onPurchases(purchases);
                }
            }
        });
    }

    public static void setStatListener(SubscribeStatListener listener) {
        statListener = listener;
    }

    public static void setPurchaseCallback(PurchaseCallback callback) {
        purchaseCallback = callback;
    }

    @Override
    public void startConnection() {
        manager.startConnection(null);
    }

    @Override
    public void startSubscribe(ProductInfo productInfo, String payload) {
        // startSubscribe and launchPurchase reach the same manager call; the second argument is
        // called a payload in one and a trace id in the other, and is passed on unchanged.
        manager.launchPurchaseFlow(productInfo, payload);
    }

    public void launchPurchase(ProductInfo productInfo, String traceId) {
        manager.launchPurchaseFlow(productInfo, traceId);
    }

    /** Queries the purchases; the billing listener gets them. */
    public void queryPurchases() {
        manager.queryPurchases2();
    }

    @Override
    public void queryPurchases(PurchaseQueryListener listener) {
        manager.setQueryListener(listener);
    }

    @Override
    public void querySkuDetails(String skuType, List<String> skuList, SkuDetailsListener listener) {
        manager.querySkuDetails(skuType, skuList, listener);
    }

    @Override
    public void endConnection() {
        // endConnection and release end in the same destroy call, so either one tears the manager
        // down.
        manager.destroy();
    }

    public void release() {
        manager.destroy();
    }
}
