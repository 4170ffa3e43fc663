/*
 * Wraps a BillingClient so that all billing calls are forwarded to it, while purchase updates are
 * intercepted to record a PurchaseState and send statistics. startSubscribe stores the chosen
 * product's id and key in static fields. The update callback later reads those fields to pick the
 * matching purchase and tag its reports, so startSubscribe must run before the update arrives. The
 * caller's listener receives each callback first, before any state change or reporting.
 */
package app.subscribe;

import android.content.Context;

import com.cs.bd.subscribe.StatusCode;

import app.subscribe.billing.BaseBillingManager;
import app.subscribe.billing.BillingClient;
import app.subscribe.billing.ProductInfo;
import app.subscribe.billing.Purchase;
import app.subscribe.billing.PurchaseResult;
import app.subscribe.model.callback.PurchaseState;
import app.subscribe.stat.SubscribeStatReporter;
import app.subscribe.stat.report.ReportSender;
import app.subscribe.log.Logger;

import java.util.List;

public final class BillingManager extends BaseBillingManager {

	/**
	 * The constructor builds this client with a listener that logs each callback and forwards it
	 * to the caller's listener.
	 */
	public BillingClient billing;
	/**
	 * Replaced on every non-null purchase update by a new state built from its status code; it
	 * gets the matched purchase once one is found.
	 */
	public PurchaseState purchaseState;

	/**
	 * Static, so shared by all instances: these hold the product from the last startSubscribe
	 * call, used to match purchases and tag reports.
	 */
	public static String productId;
	public static String productKey;

	/**
	 * The listener must be non-null, since each forwarded callback calls it directly; the update
	 * callback also uses the captured context c for reporting.
	 */
	public BillingManager(Context c, String billingKey, final BillingListener listener) {
		super(null, null);

		billing = new BillingClient(c, billingKey, new BillingListener() {

			@Override
			public void onQueryPurchasesFinished(PurchaseResult result) {
				Logger.info("SDK NewBillingManager onQueryPurchasesFinished");
				listener.onQueryPurchasesFinished(result);
			}

			@Override
			public void onBillingClientSetupFinished() {
				Logger.info("SDK NewBillingManager onBillingClientSetupFinished");
				listener.onBillingClientSetupFinished();
			}

			@Override
			public void onPurchasesUpdated(PurchaseResult result) {
				Logger.info("SDK NewBillingManager onPurchasesUpdated");
				listener.onPurchasesUpdated(result);
				// The caller has already been notified, so a null result stops here without
				// touching purchaseState.
				if(result == null) {
					return ;
				}
				// The new state is stored before the status check, so a failed update still
				// replaces the previous state object.
				PurchaseState pstate = new PurchaseState(result.getStatusCode());
				setPurchaseState(BillingManager.this, pstate);
				// A status other than StatusCode.OK is reported with first argument "2" and its
				// numeric code, and handling ends; success is reported below with "1".
				if(!result.getStatusCode().equals(StatusCode.OK)){
					SubscribeStatReporter.reportPayState(c,"2",getProductId(),getProductKey(),String.valueOf(result.getStatusCode().codeValue),"","3","","0");
					return;
				}
				if (result.getData()== null) {
					return;
				}
				// Only the first purchase whose product id equals the stored productId is used: it
				// is attached to the state, and an order event and a success pay state are sent
				// with its token. If none match, nothing is reported.
				for (Purchase purchase : result.getData()) {
					if(!getProductId().equals(purchase.getProductId())) {
						continue;
					}
					getPurchaseState(BillingManager.this).setPurchase(purchase);
					passThrough(purchase.getOrderId());
					ReportSender.reportOrderEvent(c,purchase.getProductId(), purchase.getToken(),getProductKey());
					SubscribeStatReporter.reportPayState(c,"1",getProductId(),getProductKey(),String.valueOf(result.getStatusCode().codeValue),"","3",purchase.getToken(),"0");
					return ;
				}
			}
		});
	}

	public static String passThrough(String orderId) {
		return orderId;
	}

	public static PurchaseState getPurchaseState(BillingManager manager){
		return manager.purchaseState;
	}

	/**
	 * Returns the stored state so the caller can chain on it.
	 */
	public static PurchaseState setPurchaseState(BillingManager manager, PurchaseState p) {
		manager.purchaseState = p;
		return p;
	}
	/**
	 * 获取购买商品的id
	 */
	public static String getProductId(){
		return productId;
	}
	public static String getProductKey(){
		return productKey;
	}
	@Override
	public void startConnection() {
		billing.startConnection();
	}

	@Override
	public void startSubscribe(ProductInfo productInfo, String payload) {
		// Stored before the client starts, so the update callback can compare against them.
		productId = productInfo.getProductId();
		productKey = productInfo.getProductKey();

		billing.startSubscribe(productInfo, payload);
	}

	@Override
	public void queryPurchases(PurchaseQueryListener listener) {
		billing.queryPurchases(listener);
	}

	@Override
	public void endConnection() {
		billing.endConnection();
	}

	@Override
	public void querySkuDetails(String productType, List<String> productId,SkuDetailsListener listener) {
		billing.querySkuDetails(productType, productId, listener);
	}
}
