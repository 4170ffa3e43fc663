package app.subscribe.billing;

import android.content.Context;

import com.cs.bd.subscribe.StatusCode;

import java.util.List;

/**
 * A billing manager and the listeners it reports to. The method pairs startSubscribe /
 * launchPurchaseFlow, queryPurchases(listener) / setQueryListener and endConnection / destroy are
 * one operation under two names; a subclass overrides one name of each pair.
 */
public abstract class BaseBillingManager {
    public final Context context;
    public final BillingListener billingListener;

    public BaseBillingManager(Context context, BillingListener billingListener) {
        this.context = context;
        this.billingListener = billingListener;
    }

    /** Connects to the store; managers that connect when built need nothing more. */
    public void startConnection() {
    }

    public void startSubscribe(ProductInfo productInfo, String payload) {
        launchPurchaseFlow(productInfo, payload);
    }

    public void launchPurchaseFlow(ProductInfo productInfo, String oldSku) {
        startSubscribe(productInfo, oldSku);
    }

    public void queryPurchases(PurchaseQueryListener listener) {
        setQueryListener(listener);
    }

    public void setQueryListener(PurchaseQueryListener listener) {
        queryPurchases(listener);
    }

    /** Queries the purchases for the billing listener; managers without one need nothing. */
    public void queryPurchases2() {
    }

    public abstract void querySkuDetails(String skuType, List<String> skuList, SkuDetailsListener listener);

    public void endConnection() {
        destroy();
    }

    public void destroy() {
        endConnection();
    }

    public interface BillingListener {
        void onBillingClientSetupFinished();

        void onQueryPurchasesFinished(PurchaseResult result);

        void onPurchasesUpdated(PurchaseResult result);
    }

    public interface PurchaseQueryListener {
        void onPurchasesQueried(PurchaseResult result);
    }

    public interface SkuDetailsListener {
        void onSkuDetailsResponse(StatusCode code, List<ProductInfo> list);
    }

    /** A request to run once connected; told instead when the connection fails. */
    public interface SetupCallback extends Runnable {
        void onSetupFailed(int responseCode);
    }

    public interface AcknowledgeListener {
        void onAcknowledgeResult(StatusCode code, String purchaseToken);
    }
}
