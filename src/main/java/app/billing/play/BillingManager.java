/*
 * Connects to the Play billing library and routes its results to the app's own listeners. The
 * manager owns a single lazily built BillingClient and starts a connection when it is created; on
 * success it queries owned in-app and subscription purchases. Each request goes through
 * runWhenConnected, which runs it at once while setupFinished holds and otherwise reconnects
 * first. Queried and newly bought purchases pass through signature checking into the shared
 * purchases cache, are acknowledged when still unacknowledged, are handed to billingListener,
 * queryListener or purchaseCallback, and are then classified as subscription or in-app for
 * purchaseTracker.
 */
package app.billing.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.subscribe.billing.BaseBillingManager;
import app.subscribe.billing.ProductInfo;
import app.subscribe.billing.Purchase;
import app.subscribe.billing.PurchaseResult;
import app.subscribe.billing.SignatureVerifier;
import app.subscribe.log.Logger;
import app.subscribe.stat.SubscribeStatListener;

import com.cs.bd.subscribe.StatusCode;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager extends BaseBillingManager implements PurchasesUpdatedListener {
    public BillingClient billingClient;
    /**
     * Verified purchases from the most recent processPurchases call; launchPurchaseFlow looks up
     * an old SKU's token here, and every successful query or purchase update clears and refills
     * it.
     */
    public final List<com.android.billingclient.api.Purchase> purchases = new ArrayList<>();
    /**
     * Gate for runWhenConnected: set only after a setup result of 0 and cleared on disconnect, so
     * the next request after a disconnect reconnects before running.
     */
    public boolean setupFinished;
    /**
     * Response code of the latest setup attempt, stored whether it succeeded or failed.
     */
    public int responseCode;
    public String publicKey;

    public PurchaseCallback purchaseCallback;
    public PurchaseQueryListener queryListener;

    public SubscribeStatListener purchaseTracker;
    /**
     * Time in milliseconds of the last SKU-type response that queryProductTypes accepted; it
     * starts at 0, so the first response always passes the 4000 ms throttle.
     */
    public long lastQueryTime;

    public void setPurchaseCallback(PurchaseCallback purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
    }

    public void setPurchaseTracker(SubscribeStatListener purchaseTracker) {
        this.purchaseTracker = purchaseTracker;
    }

    /**
     * 确认尚未确认的购买
     *
     * @param purchases
     */
    public final void acknowledgeAll(List<Purchase> purchases) {
        if (purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                if (purchases.get(i).getPurchase().isAcknowledged() == false) {
                    acknowledgePurchase(purchases.get(i).getPurchase().getPurchaseToken(), null);
                }
            }
        }
    }

    /**
     * Builds the client and starts connecting at once. After a successful setup, billingListener
     * hears that setup finished before the first purchase query is issued. A failed setup reaches
     * the listeners through startConnection's failure reporting instead.
     */
    public BillingManager(Context context, String publicKey, BillingListener billingListener) {
        super(context, billingListener);
        Logger.debug("Creating Billing client.");
        this.publicKey = publicKey;
        getBillingClient();
        Logger.debug("Starting setup.");
        startConnection(new Runnable() {
            @Override
            public void run() {
                if (BillingManager.this.billingListener != null) {
                    BillingManager.this.billingListener.onBillingClientSetupFinished();
                }
                Logger.debug("Setup successful. Querying inventory.");
                queryPurchases2();
            }
        });
    }

    /**
     * Connects the client and reports the outcome. Code 0 sets setupFinished and runs the
     * callback. Any other code, and any later disconnect (reported as -1), calls onSetupFailed
     * when the callback is a SetupCallback. In those cases billingListener and queryListener also
     * get a PurchaseResult with null data. A plain Runnable is simply dropped on failure.
     */
    public void startConnection(final Runnable callback) {
        getBillingClient().startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                final int responseCode = billingResult.getResponseCode();
                Logger.debug("Billing Service Connection Setup finished. Response code: " + responseCode + " debugMessage: " + billingResult.getDebugMessage());
                if (responseCode == 0) {
                    setupFinished = true;
                    if (callback != null) {
                        callback.run();
                    }
                } else {
                    // Only SetupCallback requests, such as those from acknowledgePurchase, learn
                    // that their own connection attempt failed. Plain Runnables learn nothing
                    // here.
                    if (callback instanceof SetupCallback) {
                        ((SetupCallback) callback).onSetupFailed(responseCode);
                    }
                }
                BillingManager.this.responseCode = responseCode;
                if (billingListener != null && responseCode != 0) {
                    billingListener.onQueryPurchasesFinished(new PurchaseResult(
                            StatusCode.getFromBillingResponseCode(responseCode), null));
                }
                if (queryListener != null && responseCode != 0) {
                    queryListener.onPurchasesQueried(new PurchaseResult(
                            StatusCode.getFromBillingResponseCode(responseCode), null));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.debug("Billing Service Disconnected...");
                // Clearing the flag makes the next runWhenConnected call start a fresh connection
                // instead of calling a client that is no longer bound.
                setupFinished = false;
                if (callback instanceof SetupCallback) {
                    ((SetupCallback) callback).onSetupFailed(-1);
                }
                if (billingListener != null) {
                    billingListener.onQueryPurchasesFinished(new PurchaseResult(
                            StatusCode.getFromBillingResponseCode(-1), null));
                }
                if (queryListener != null) {
                    queryListener.onPurchasesQueried(new PurchaseResult(
                            StatusCode.getFromBillingResponseCode(-1), null));
                }
            }
        });
    }

    public boolean areSubscriptionsSupported2() {
        // Asks the client whether the "subscriptions" feature is available; 0 is the library's OK
        // code, and any other code means no.
        final int responseCode = getBillingClient().isFeatureSupported("subscriptions").getResponseCode();
        if (responseCode != 0) {
            Logger.warn("areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Builds the client once, under a lock on this manager. It registers the manager as the
     * purchase-update listener, so purchase flow results arrive in onPurchasesUpdated, and it
     * enables pending purchases before build.
     */
    public BillingClient getBillingClient() {
        if (billingClient == null) {
            synchronized (this) {
                if (billingClient == null) {
                    BillingClient.Builder builder = BillingClient.newBuilder(context);
                    builder.setListener(this);
                    builder.enablePendingPurchases();
                    billingClient = builder.build();
                }
            }
        }
        return billingClient;
    }

    @Override
    public void launchPurchaseFlow(final ProductInfo productInfo, final String oldSku) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                // 是否调起的支付关联请求 旧商品信息
                String oldSkuPurchaseToken = null;
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSkuDetails(productInfo.getSkuDetails());
                if (!TextUtils.isEmpty(oldSku)) {
                    for (com.android.billingclient.api.Purchase purchase : purchases) {
                        if (oldSku.equals(purchase.getSku())) {
                            builder.setOldSku(oldSku, purchase.getPurchaseToken());
                            oldSkuPurchaseToken = purchase.getPurchaseToken();
                            // Only the first cached purchase with a matching SKU supplies the old
                            // token.
                            break;
                        }
                    }
                }

                Logger.debug("Launching in-app purchase flow" +
                        "  || skuId: " + productInfo.getProductId() +
                        " ||  type: " + productInfo.getSkuType() +
                        " || oldSku :" + oldSku +
                        "|| oldSkuPurchaseToken :" + oldSkuPurchaseToken);
                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }
                getBillingClient().launchBillingFlow((Activity) context, builder.build());
            }
        };

        runWhenConnected(purchaseFlowRequest);
    }

    @Override
    public void setQueryListener(PurchaseQueryListener queryListener) {
        // Setting a listener also starts a new query, so the new listener receives a current
        // result through onPurchasesQueried.
        this.queryListener = queryListener;
        queryPurchases2();
    }

    /**
     * 查询已购买商品
     */
    @Override
    public void queryPurchases2() {
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                final long time = System.currentTimeMillis();

                // INAPP PURCHASES
                com.android.billingclient.api.Purchase.PurchasesResult inappResult = getBillingClient().queryPurchases("inapp");
                Logger.verbose("Querying purchases elapsed time: " + (System.currentTimeMillis() - time)
                        + "ms");

                // SUBSCRIPTIONS
                if (areSubscriptionsSupported2()) {
                    com.android.billingclient.api.Purchase.PurchasesResult subscriptionResult = getBillingClient().queryPurchases("subs");
                    Logger.verbose("Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - time) + "ms");
                    Logger.verbose("Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + ((subscriptionResult.getPurchasesList() != null) ? subscriptionResult.getPurchasesList().size() : " is null"));

                    if (subscriptionResult.getResponseCode() == 0) {
                        List<com.android.billingclient.api.Purchase> purchasesList = inappResult.getPurchasesList();
                        if (purchasesList != null) {
                            purchasesList.addAll(subscriptionResult.getPurchasesList());
                        } else {
                            // An in-app error with a null list is therefore hidden when the
                            // subscription query succeeds, because its OK code is what
                            // handleInventoryResult sees.
                            inappResult = subscriptionResult;
                        }
                    } else {
                        Logger.info("Got an error response trying to query subscription purchases");
                    }
                } else if (inappResult.getResponseCode() == 0) {
                    Logger.verbose("Skipped subscription purchases query since they are not supported");
                } else {
                    Logger.warn("queryPurchases() got an error response code: " + inappResult.getResponseCode());
                }
                handleInventoryResult(inappResult);
            }
        };
        runWhenConnected(queryRequest);
    }

    /**
     * 查询商品信息
     */
    @Override
    public void querySkuDetails(final String skuType, final List<String> skuList, final SkuDetailsListener listener) {
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                // query sku details
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(skuList);
                builder.setType(skuType);
                getBillingClient().querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        Logger.debug("onSkuDetailsResponse Response code: " + responseCode + " debugMessage: " + billingResult.getDebugMessage());
                        StatusCode code = StatusCode.getFromBillingResponseCode(responseCode);
                        if (skuDetailsList == null) {
                            if (listener != null) {
                                listener.onSkuDetailsResponse(code, null);
                            }
                            return;
                        }
                        List<ProductInfo> resultList = new ArrayList<>();
                        for (SkuDetails skuDetails : skuDetailsList) {

                            resultList.add(new SkuDetailsWrapper(skuDetails));
                        }
                        if (listener != null) {
                            listener.onSkuDetailsResponse(code, resultList);
                        }
                    }
                });
            }
        };
        runWhenConnected(queryRequest);
    }

    /**
     * Acknowledges one purchase token once connected. The request is a SetupCallback, so if
     * connecting fails the listener still gets the mapped failure code and the token. Otherwise it
     * gets the code from the acknowledge response. A null listener means the result is only
     * logged.
     */
    public void acknowledgePurchase(final String purchaseToken, final AcknowledgeListener listener) {
        SetupCallback executeRunnable = new SetupCallback() {
            @Override
            public void onSetupFailed(int resultCode) {
                if (listener != null) {
                    listener.onAcknowledgeResult(StatusCode.getFromBillingResponseCode(resultCode), purchaseToken);
                }
            }

            @Override
            public void run() {
                Logger.debug("Launching in-app acknowledge request.");
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(purchaseToken);
                AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
                getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        Logger.debug("onAcknowledgePurchaseResponse Response code: " +
                                responseCode + " debugMessage: " + billingResult.getDebugMessage());
                        if (listener != null) {
                            listener.onAcknowledgeResult(
                                    StatusCode.getFromBillingResponseCode(responseCode), purchaseToken);
                        }
                    }
                });
            }
        };

        runWhenConnected(executeRunnable);
    }

    /**
     * Runs the request synchronously on the caller's thread when already connected. Otherwise it
     * runs later from the setup callback, and only if setup returns 0. Each call made while
     * disconnected starts its own connection attempt.
     */
    public final void runWhenConnected(Runnable runnable) {
        if (setupFinished) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Keeps a purchase in the cache only if its original JSON and signature pass verifySignature.
     * With an empty public key that check always passes.
     */
    public final void addVerifiedPurchase(com.android.billingclient.api.Purchase purchase) {
        if (verifySignature(purchase.getOriginalJson(), purchase.getSignature()) == false) {
            Logger.verbose("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        Logger.debug("Got a verified purchase: " + purchase);

        purchases.add(purchase);
    }

    /**
     * Handles a purchase query result. A non-zero code sends null-data results to both listeners
     * and stops. On success it verifies and caches the purchases, acknowledges unacknowledged
     * ones, and notifies billingListener and then queryListener with the same PurchaseResult. It
     * then starts the subscription-type lookup for the tracker.
     */
    public final void handleInventoryResult(com.android.billingclient.api.Purchase.PurchasesResult result) {
        int responseCode = result.getResponseCode();
        if (responseCode != 0) {
            Logger.warn("Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");

            if (billingListener != null) {
                billingListener.onQueryPurchasesFinished(new PurchaseResult(
                        StatusCode.getFromBillingResponseCode(responseCode), null));
            }

            if (queryListener != null) {
                queryListener.onPurchasesQueried(new PurchaseResult(
                        StatusCode.getFromBillingResponseCode(responseCode), null));
            }
            return;
        }

        Logger.debug("Query inventory was successful.");

        List<Purchase> wrappedPurchases = processPurchases(result.getPurchasesList());
        acknowledgeAll(wrappedPurchases);
        PurchaseResult purchaseResult = new PurchaseResult(
                StatusCode.getFromBillingResponseCode(responseCode), wrappedPurchases);
        if (billingListener != null) {
            billingListener.onQueryPurchasesFinished(purchaseResult);
        }

        if (queryListener != null) {
            queryListener.onPurchasesQueried(purchaseResult);
        }

        // Collects the SKU of every returned purchase so queryProductTypes can ask which of them
        // are subscriptions.
        final List<String> skuList = new ArrayList<>();
        List<Purchase> purchases = purchaseResult.getData();
        if (purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                skuList.add(purchases.get(i).getSku());
            }

            queryProductTypes(purchases, skuList);
        }

        if (purchaseResult.getData() != null) {
            Logger.info("购买的商品集合大小:" + purchaseResult.getData().size());

            for (Purchase purchase : purchaseResult.getData()) {
                Logger.info("购买的商品信息Item:" + purchase.toString());
            }
        }
    }

    /**
     * Labels each purchase "subs" or "inapp" for purchaseTracker by querying subscription
     * SkuDetails for skuList. A SKU that appears in the returned details is a subscription and
     * anything else is in-app. An empty or null details list marks all of them in-app, and a
     * failed query sends no events. Responses within 4000 ms of the last accepted one are dropped,
     * even before the failure check. Example: one accepted at 10000 ms sets lastQueryTime, so one
     * arriving at 12500 ms (2500 < 4000) is ignored.
     */
    public final void queryProductTypes(final List<Purchase> purchases, final List<String> skuList) {
        Logger.verbose("Statistics59 checkType querySkuDetailsAsync");

        // 查询商品信息
        querySkuDetails("subs", skuList, new SkuDetailsListener() {
            @Override
            public void onSkuDetailsResponse(StatusCode code, List<ProductInfo> skuDetailsList) {
                Logger.verbose("Statistics59 checkType responseCode:" + code);
                if (System.currentTimeMillis() - lastQueryTime < 2000 * 2) {
                    return;
                }
                // The timestamp is updated before the status check, so a failed response also
                // starts a new 4000 ms window.
                lastQueryTime = System.currentTimeMillis();
                if (code != StatusCode.OK) {
                    Logger.info("Statistics59 Unsuccessful query for type: " + "subs" + ". Error code: " + code);
                } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    List<String> typeSkuList = new ArrayList<>();
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        typeSkuList.add(skuDetailsList.get(i).getProductId());
                    }

                    for (int i = 0; i < purchases.size(); i++) {
                        final Purchase purchase = purchases.get(i);
                        if (typeSkuList.contains(purchase.getSku())) {
                            if (purchaseTracker != null) {
                                purchaseTracker.onSubscribeEvent(context, purchase.getSku(), purchase.getOrderId(), "subs");
                                Logger.info("Statistics59 checkType SkuType.SUBS");
                            }
                        } else {
                            if (purchaseTracker != null) {
                                purchaseTracker.onSubscribeEvent(context, purchase.getSku(), purchase.getOrderId(), "inapp");
                                Logger.info("Statistics59 checkType SkuType.INAPP");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < purchases.size(); i++) {
                        final Purchase purchase = purchases.get(i);
                        if (purchaseTracker != null) {
                            purchaseTracker.onSubscribeEvent(context, purchase.getSku(), purchase.getOrderId(), "inapp");
                            Logger.info("Statistics59 checkType SkuType.INAPP");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<com.android.billingclient.api.Purchase> purchases) {

        int responseCode = billingResult.getResponseCode();
        Logger.debug("onPurchasesUpdated Response code: " + responseCode + " debugMessage: " + billingResult.getDebugMessage());

        if (responseCode == 0) {
            // With a public key set, this replaces the cache, so afterwards it holds only the
            // purchases from this update, not those from the last full query.
            List<Purchase> wrappedPurchases = processPurchases(purchases);
            acknowledgeAll(wrappedPurchases);
            PurchaseResult purchaseResult = new PurchaseResult(
                    StatusCode.getFromBillingResponseCode(responseCode), wrappedPurchases);
            if (billingListener != null) {
                billingListener.onPurchasesUpdated(purchaseResult);
            }

            if (purchaseCallback != null) {
                purchaseCallback.onPurchases(wrappedPurchases);
            }

            Logger.warn("onPurchasesUpdated() - BillingResponseCode.OK ");
        } else if (responseCode == 1) {
            Logger.verbose("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            if (billingListener != null) {
                billingListener.onPurchasesUpdated(new PurchaseResult(StatusCode.getFromBillingResponseCode(responseCode), null));
            }
        } else {
            Logger.warn("onPurchasesUpdated() got unknown resultCode: " + responseCode);

            if (billingListener != null) {
                billingListener.onPurchasesUpdated(new PurchaseResult(StatusCode.getFromBillingResponseCode(responseCode), null));
            }
        }
    }

    /**
     * Returns wrapped purchases under a lock on this manager. With a non-empty public key, it
     * clears the cache, adds only purchases whose signature verifies, and wraps the cache. Without
     * a key, it wraps the incoming list unchecked and leaves the cache as it is. A null incoming
     * list gives an empty list when a key is set and null otherwise.
     */
    public final List<Purchase> processPurchases(List<com.android.billingclient.api.Purchase> list) {
        synchronized (this) {
            if (publicKey != null && !TextUtils.isEmpty(publicKey)) {

                // 清空本地商品信息
                purchases.clear();

                if (null != list && list.size() > 0) {
                    for (com.android.billingclient.api.Purchase purchase : list) {
                        addVerifiedPurchase(purchase);
                    }
                }

                // Wrapping copies the cache into a new list, so callers never hold the cache
                // itself.
                list = purchases;
            }

            return PurchaseWrapper.wrapPurchases(list);
        }
    }

    /**
     * Checks a purchase's JSON against its signature with the configured key. An empty key returns
     * true, so every purchase is accepted unchecked.
     */
    public final boolean verifySignature(String purchaseData, String signature) {
        // 没有秘钥，也放过验签
        if (TextUtils.isEmpty(publicKey)) {
            Logger.warn("no base64PublicKey, skip verifying signature!");
            return true;
        }
        return SignatureVerifier.verifyPurchase(publicKey, purchaseData, signature);
    }

    @Override
    public void destroy() {
        Logger.debug("Destroying the manager.");
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

}
