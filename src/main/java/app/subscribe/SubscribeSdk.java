/*
 * Shows a subscription page and tracks purchases. init stores the config key and flags, runs A/B
 * config requests, schedules repeating alarms, and builds a shared BillingClient whose purchase
 * callback saves and uploads each purchase. showSubscribe and syncSubscribeData both call
 * loadConfig, which picks the scene's AbTest610Cfg from the online or asset-based caches.
 * buildSubscribeData then joins that config's prices with splash resources, and the page goes
 * either to a client renderer with a CustomEventCallback or to SubscribeLauncher. Static fields
 * such as cfgVersion, skuIds, skuTypeCache, configReady and localOnly are shared across calls.
 * loadConfig only returns a config after init has run.
 */
package app.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.client.Product;
import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.custom.SyncSubscribeData;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;

import app.subscribe.abtest.AbTest610Cache;
import app.subscribe.abtest.AbTest610Cache.AbTest610Cfg;
import app.subscribe.abtest.AbTest610Cache.PriceInfo;
import app.subscribe.abtest.AbTestRequest;
import app.subscribe.abtest.AbTestRequester;
import app.subscribe.abtest.SubscribeInfo;
import app.subscribe.abtest.SubscribeUploader;
import app.subscribe.billing.BillingClient;
import app.subscribe.billing.ProductInfo;
import app.subscribe.billing.Purchase;
import app.subscribe.billing.PurchaseResult;
import app.subscribe.billing.BaseBillingManager.BillingListener;
import app.subscribe.billing.BaseBillingManager.PurchaseQueryListener;
import app.subscribe.billing.BaseBillingManager.SkuDetailsListener;
import app.billing.play.PurchaseCallback;
import app.subscribe.cache.AbTestConfig;
import app.subscribe.cache.SplashResStore;
import app.subscribe.cache.SplashResStore.SplashResBean;
import app.subscribe.cache.dao.PurchaseDao;
import app.subscribe.download.cache.VideoCache;
import app.subscribe.config.ConfigKey;
import app.subscribe.config.InitParams;
import app.subscribe.model.callback.LoadCallback;
import app.subscribe.model.callback.PurchaseState;
import app.subscribe.model.callback.SubscribeCallback;
import app.subscribe.model.callback.SubscribeEvent;
import app.subscribe.model.custom.CustomEventCallback;
import app.subscribe.model.custom.CustomStyleRenderer;
import app.subscribe.stat.SubscribeStatListener;
import app.subscribe.stat.SubscribeStatReporter;
import app.subscribe.stat.report.ReportSender;
import app.subscribe.log.Logger;
import app.subscribe.util.SpHelper;
import app.subscribe.util.device.DeviceIdProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is reached through getInstance. Instance fields hold billing and config
 * state, and the static fields act as process-wide values read by every paywall flow.
 */
public class SubscribeSdk {


    /**
     * Filled on the first getInstance call, then returned unchanged by every later call.
     */
    public static SubscribeSdk instance;

    /**
     * Holds the application context when one exists, so the long-lived instance does not keep a
     * caller's Activity reachable.
     */
    public final Context context;
    /**
     * Holds the ConfigKey, the A/B test parameters and the last good device id. isSameConfig and
     * onCfgLoaded compare against its key.
     */
    public final AbTestConfig configCache;
    public final DeviceIdProvider idProvider;
    public final Product product;

    public BillingClient getBilling() {
        return billingClient;
    }

    public BillingClient billingClient;
    public LoadCallback loadListener;

    /**
     * Set once by init and read by loadConfig and querySkuTypes. It is volatile so a thread other
     * than the one that ran init sees the flag.
     */
    public volatile boolean initialized;
    public boolean debug = false;
    public String billingKey;
    public String channel;

    /**
     * Time of the last non-empty purchase batch accepted by the purchase callback. Batches
     * arriving within 5000 ms of it are dropped.
     */
    public long lastPurchaseTime = 0;
    /**
     * Starts true. onCfgLoaded sets it false, and from then on loadConfig takes the online-cache
     * branch unless the strategy is LocalData.
     */
    public static boolean configReady = true;
    /**
     * The abtest id of the config cache as a string, rewritten by each loadConfig. "0" marks page
     * data as local in buildSubscribeData and blocks the scene-missing fallback in loadConfig.
     */
    public static String cfgVersion = "0";
    /**
     * Sku ids of the config last shown or synced, in price order. The shared billing listener
     * reads them to report ids that have no purchase.
     */
    public static List<String> skuIds = new ArrayList<>();
    /**
     * When true, buildSubscribeData and loadConfig skip splash resources entirely and fill every
     * text field with an empty string.
     */
    public static boolean localOnly = false;

    public static void setConfigReady(boolean configReady2) {
        configReady = configReady2;
    }



    /**
     * Maps a product id to "subs" or "inapp". querySkuTypes clears and refills it. While it is
     * empty, buildSkuParam tags every id with 0 and getSkuTypeCode returns "".
     */
    public static final HashMap<String, String> skuTypeCache = new HashMap<>();

    public SubscribeSdk(@NonNull Context context) {
        // Falls back to the given context only when getApplicationContext returns null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.configCache = new AbTestConfig(this.context);
        this.product = new Product(this.context);
        this.idProvider = new DeviceIdProvider(this.context);
    }

    /**
     * Uses double-checked locking so the instance is built once. The context argument matters only
     * on that first call; later calls ignore it.
     */
    public static SubscribeSdk getInstance(Context context) {
        if (instance == null) {
            synchronized (SubscribeSdk.class) {
                if (instance == null) {
                    instance = new SubscribeSdk(context);
                }
            }
        }
        return instance;
    }

    public static boolean isSplashResourcesDisabled(Context context) {
        // Reads a flag from the "subscribeSdkCfg" preferences. A missing key reads as false.
        SharedPreferences sp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE);
        boolean isDisabled = sp.getBoolean("not_use_splashResources", false);
        return isDisabled;
    }

    public static boolean isAbTestDisabled(Context context) {
        // Same preference file. When this is true, init skips both A/B requesters and the alarm
        // with id 1.
        return  MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE).getBoolean("not_use_subscrieb_ab", false);
    }

    /**
     * Scans the cached configs in list order and returns the first whose appear scene equals the
     * argument. Later configs with the same scene are never chosen, and null means no match.
     */
    public final AbTest610Cfg findConfigByScene(Context context, int subscribeScene) {
        AbTest610Cfg targetCfg = null;
        List<AbTest610Cfg> cfgs = AbTest610Cache.getInstance(context).getCfgs();
        for (AbTest610Cfg cfg : cfgs) {
            if (subscribeScene == cfg.getAppearScene()) {
                targetCfg = cfg;
                break;
            }
        }
        return targetCfg;
    }


    /**
     * True only when teldeVex and userFrom both match the cached key, with null matching only
     * null.
     */
    public boolean isSameConfig(ConfigKey configKey) {

        // Both flags start true, and each check below can only clear them, never set them back.
        boolean isSameTeldeVex = true;
        boolean isSameUserFrom = true;

        String teldeVexTarget = configKey.getTeldeVex();
        Integer userFromTarget = configKey.getUserFrom();
        // curKey is used without a null check, so a ConfigKey must already be stored, as init does
        // on each call.
        ConfigKey curKey = configCache.getConfigKey();

        String teldeVex = curKey.getTeldeVex();
        Integer userFrom = curKey.getUserFrom();

        // Example: target null with cached "a" gives false, both null gives true, and "a" with "a"
        // gives true.
        if (teldeVexTarget == null) {
            if (!(teldeVex == null)) {//teldeVexTarget == null && teldeVex != null
                isSameTeldeVex = false;
            }
        } else if (!teldeVexTarget.equals(teldeVex)) {//teldeVexTarget != teldeVex
            isSameTeldeVex = false;
        }

        //teldeVex != null && teldeVex != teldeVexTarget
        if (teldeVex != null && !teldeVex.equals(teldeVexTarget)) {
            isSameTeldeVex = false;
        }


        //userFromTarget == null && userFrom != null
        if (userFromTarget == null) {
            if (!(userFrom == null)) {
                isSameUserFrom = false;
            }
        } else if (!userFromTarget.equals(userFrom)) {//userFromTarget != userFrom
            isSameUserFrom = false;
        }

        //userFrom != null && userFrom != userFromTarget
        if (userFrom != null && !userFrom.equals(userFromTarget)) {
            isSameUserFrom = false;
        }

        return isSameTeldeVex && isSameUserFrom;

    }

    /**
     * Loads the config with page reports on, records its sku ids, builds the page data, then hands
     * it to a client renderer or to SubscribeLauncher. Every failure path has already sent a
     * result through subscribeParams.reporter inside loadConfig or buildSubscribeData.
     */
    public void showSubscribe(Context context, final SubscribeParams subscribeParams) {
        AbTest610Cfg cfg = loadConfig(context, subscribeParams, true);
        if (cfg == null) {
            return;
        }
        // skuIds is replaced with the sku ids of this config's prices. The shared billing listener
        // later reports any of them that has no purchase.
        skuIds.clear();
        for (PriceInfo priceInfo : cfg.getPrices()) {
            skuIds.add(priceInfo.getSubscribeId());
        }

        // When no data can be built, the call retries once with LocalData. The strategy is changed
        // on the caller's params object, so the retried call ends at this return if it fails
        // again.
        SubscribeData subscribeData = buildSubscribeData(context, cfg, subscribeParams.ids, subscribeParams, true);
        if (subscribeData == null) {
            if (subscribeParams.strategy != SubscribeParams.ConfigStrategy.LocalData) {
                subscribeParams.strategy = SubscribeParams.ConfigStrategy.LocalData;
                showSubscribe(context, subscribeParams);
            }
            return;
        }
        // A nonzero custom style asks the client provider for a renderer. A null renderer falls
        // through to the SDK's own launcher.
        if (cfg.getCustomStyle() != 0) {
            CustomStyleRenderer customStyleRenderer = subscribeParams.provider.createStyleRenderer(cfg.getCustomStyle());
            if (customStyleRenderer != null) {
                Logger.info("Use Client Custom Style.");
                customStyleRenderer.render(subscribeData, createCustomEvent(context, cfg, subscribeData));
                return;
            } else {
                Logger.info("Client not support Custom Style:" + cfg.getCustomStyle() + ",show SDK Local Style.");
            }
        }
        // The launcher's classes may be absent at run time. Catching NoClassDefFoundError turns
        // that case into an OFFICIAL_STYLE_UNAVAILABLE result instead of a crash.
        try {
            SubscribeLauncher.launch(context, subscribeData, subscribeParams, cfg.getShowStyle(), cfgVersion, this.getBillingKey(), billingClient);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.warn("use Official-Style Subscribe need compile OfficialStyleLibrary.");
            subscribeParams.reporter.onResult(new PurchaseState(StatusCode.OFFICIAL_STYLE_UNAVAILABLE));
        }
    }

    /**
     * Builds the callbacks a client-rendered page uses to report shows, closes and purchases.
     * onBuyClick creates a per-click BillingClient bound to the activity, and onExit releases it
     * and rebuilds the shared client through setupBilling.
     */
    public final CustomEventCallback createCustomEvent(Context context, AbTest610Cfg cfg, SubscribeData subscribeData) {
        // A one-element array lets the anonymous classes below replace the per-click client, since
        // captured locals must be effectively final.
        final BillingClient[] iapSubsClient = new BillingClient[1];
        CustomEventCallback iCustomEvent = new CustomEventCallback() {

            @Override
            public void onFinishVideoShow(String msg, int flag) {
                // Passes the flag and message to the video-time report unchanged.
                SubscribeStatReporter.reportVideoTime(contextOf(SubscribeSdk.this), String.valueOf(flag), msg);
            }

            @Override
            public void onShow(SubscribeEvent event) {
                Logger.info("ICustomEvent#onShow");
                // Scene label example: scene 3 with sub-scene "b" gives "3_b", and no sub-scene
                // gives "3". Custom style 4 gives style label "2.4".
                SubscribeStatReporter.reportPageF000(context, "1", String.valueOf(event.getScene()) + (event.getSubScene() == null ? "" : "_" + event.getSubScene()),
                        "2." + cfg.getCustomStyle(), cfgVersion, buildSkuParam(subscribeData));
            }

            @Override
            public void onExit(SubscribeEvent event, ExitStatus exitTypeEnum) {
                Logger.info("ICustomEvent#onExit" + exitTypeEnum.toString());

                //将退出类型转化为页面关闭方式类型

                String closeTypeEnum = null;
                // A close button reports the configured button position, back reports "5" and home
                // reports "6". Any other exit value leaves the type null.
                switch (exitTypeEnum) {
                    case CLOSE_BUTTON:
                        closeTypeEnum = String.valueOf(subscribeData.getCloseButtonPosition());
                        break;
                    case BACK_BUTON:
                        closeTypeEnum = "5";
                        break;
                    case HOME_BUTTON:
                        closeTypeEnum = "6";
                        break;
                }
                SubscribeStatReporter.reportPageClose(context, closeTypeEnum,
                        String.valueOf(event.getScene()) + (event.getSubScene() == null ? "" : "_" + event.getSubScene()),
                        "2." + cfg.getCustomStyle(), cfgVersion, buildSkuParam(subscribeData));
                // Runs only when a purchase was started on this page. The per-click client is
                // released, then a new shared client is built with no follow-up task.
                if (iapSubsClient[0] != null) {
                    iapSubsClient[0].release();
                    iapSubsClient[0] = null;

                    SubscribeSdk.this.setupBilling(context.getApplicationContext(), billingKeyOf(SubscribeSdk.this), null);
                }
            }

            @Override
            public void onBuyClick(final Activity activity, final SubscribeEvent event, final SubscribeData.SubscribeItem item, final String traceId, final SubscribeCallback combineListener) {
                Logger.info("ICustomEvent#onBuyClick");

                // Guards the purchase-update paths so onPurchasesUpdated and its fallback query
                // deliver at most one result to combineListener.
                final boolean[] isCombine = {false};
                BillingListener listener = new BillingListener() {

                    @Override
                    public void onBillingClientSetupFinished() {
                        Logger.info("onBillingClientSetupFinished");

                        List<String> ids = new ArrayList<>();
                        ids.add(item.getSubscribeId());

                        // The lookup runs on the shared client, not the per-click one. Only an
                        // entry whose product id equals the item id tags the item "subs", reports
                        // it and launches.
                        billingOf(SubscribeSdk.this).querySkuDetails("subs", ids, new SkuDetailsListener() {

                            @Override
                            public void onSkuDetailsResponse(StatusCode status, List<ProductInfo> list) {
                                if (status == StatusCode.OK) {
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            final ProductInfo info = list.get(i);
                                            if (info != null) {
                                                String skuId = info.getProductId();
                                                if (skuId != null && skuId.equals(item.getSubscribeId())) {
                                                    item.setSkuType("subs");
                                                    ReportSender.sendSkuEvent(contextOf(SubscribeSdk.this), item.getSubscribeId(), null, "subs", String.valueOf(cfg.getCustomStyle()));
                                                    SubscribeStatReporter.reportSubscribeBuy(contextOf(SubscribeSdk.this), String.valueOf(item.getPriceId()), String.valueOf(event.getScene()) + (event.getSubScene() == null ? "" : "_" + event.getSubScene()),
                                                            "2." + cfg.getCustomStyle(), cfgVersion, "1-" + info.getProductId());
                                                    // The slot is filled only after the BillingClient
                                                    // constructor at the end of onBuyClick returns. If
                                                    // it is still empty, the launch is retried once
                                                    // after 2000 ms, and run checks the slot again
                                                    // before using it.
                                                    if (activity != null && !activity.isFinishing()) {
                                                        if (iapSubsClient[0] == null) {
                                                            // new Handler() binds to the Looper of the thread
                                                            // running this callback, so the delayed launch runs
                                                            // on that thread.
                                                            final Handler mHandler = new Handler();
                                                            mHandler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (iapSubsClient[0] != null) {
                                                                        iapSubsClient[0].launchPurchase(info, traceId);
                                                                    }
                                                                }
                                                            }, 2000);
                                                        } else {
                                                            iapSubsClient[0].launchPurchase(info, traceId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A failed subs query sends its status to combineListener. A
                                    // failed inapp query below is only logged.
                                    Logger.warn("Unsuccessful query for type: subs. Error code: " + status);
                                    combineListener.onResult(new PurchaseState(status));
                                }
                            }

                        });
                        billingOf(SubscribeSdk.this).querySkuDetails("inapp", ids, new SkuDetailsListener() {

                            @Override
                            public void onSkuDetailsResponse(StatusCode status, List<ProductInfo> list) {
                                if (status == StatusCode.OK) {
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            final ProductInfo info = list.get(i);
                                            // Each entry whose product id equals the item id tags
                                            // the item "inapp" and reports it. The purchase
                                            // launches on the per-click client only while the
                                            // activity is alive.
                                            if (info.getProductId().equals(item.getSubscribeId())) {
                                                item.setSkuType("inapp");
                                                ReportSender.sendSkuEvent(contextOf(SubscribeSdk.this), item.getSubscribeId(), null, "inapp", String.valueOf(cfg.getCustomStyle()));
                                                SubscribeStatReporter.reportSubscribeBuy(contextOf(SubscribeSdk.this), String.valueOf(item.getPriceId()), String.valueOf(event.getScene()) + (event.getSubScene() == null ? "" : "_" + event.getSubScene()),
                                                        "2." + cfg.getCustomStyle(), cfgVersion, "2-" + info.getProductId());
                                                if (activity == null || activity.isFinishing()) {
                                                    continue;
                                                }
                                                iapSubsClient[0].launchPurchase(info, traceId);
                                            }
                                        }
                                    }
                                } else {
                                    Logger.warn("Unsuccessful query for type: inapp. Error code: " + status);
                                }
                            }

                        });
                    }

                    @Override
                    public void onQueryPurchasesFinished(PurchaseResult purchaseResult) {
                        Logger.info("onBuyClick -> onQueryPurchasesFinished");
                        // Of the purchase-query results, only BILLING_UNAVAILABLE is forwarded.
                        // Every other status is ignored here.
                        if(purchaseResult.getStatusCode() == StatusCode.BILLING_UNAVAILABLE){
                            PurchaseState subscribeState = new PurchaseState(purchaseResult.getStatusCode());
                            combineListener.onResult(subscribeState);
                        }
                    }

                    @Override
                    public void onPurchasesUpdated(PurchaseResult purchaseResult) {
                        Logger.info("onPurchasesUpdated");
                        // Any non-OK status is reported as pay state "2" with its numeric code,
                        // and is delivered once unless a result already went out.
                        PurchaseState subscribeState = new PurchaseState(purchaseResult.getStatusCode());

                        if (!purchaseResult.getStatusCode().equals(StatusCode.OK)) {
                            SubscribeStatReporter.reportPayState(contextOf(SubscribeSdk.this), "2", item.getSubscribeId(),
                                    item.getSkuType(), String.valueOf(purchaseResult.getStatusCode().codeValue), String.valueOf(event.getScene()) + (event.getSubScene() != null ? "_" + event.getSubScene() : ""),
                                    "2." + cfg.getCustomStyle(), "", cfgVersion);
                            if (!isCombine[0]) {
                                combineListener.onResult(subscribeState);
                                isCombine[0] = true;
                            }
                            return;
                        }

                        // Example: with item id "a" and purchases [b, a], the second entry
                        // matches, is attached to the state and reported as pay state "1", and the
                        // loop stops.
                        boolean isSameGoodId = false;
                        if (purchaseResult.getData() != null) {
                            for (Purchase purchase : purchaseResult.getData()) {
                                if (item.getSubscribeId().equals(purchase.getSku())) {
                                    subscribeState.setPurchase(purchase);
                                    ReportSender.sendOrderEvent(contextOf(SubscribeSdk.this), purchase.getSku(), purchase.getOrderId(), item.getSkuType());
                                    SubscribeStatReporter.reportPayState(contextOf(SubscribeSdk.this), "1", item.getSubscribeId(),
                                            item.getSkuType(), String.valueOf(purchaseResult.getStatusCode().codeValue), String.valueOf(event.getScene()) + (event.getSubScene() != null ? "_" + event.getSubScene() : ""),
                                            "2." + cfg.getCustomStyle(), purchase.getOrderId(), cfgVersion);
                                    isSameGoodId = true;
                                    break;
                                }
                            }
                        }

                        if (isSameGoodId) {
                            if (isCombine[0]) {
                                return;
                            }
                            combineListener.onResult(subscribeState);
                            isCombine[0] = true;
                            return;
                        }

                        // When the update had no purchase for this item, all purchases are
                        // queried. The state is delivered even if none matches, and then it
                        // carries the OK status with no purchase attached.
                        SubscribeHelper.queryAllPurchases(context, new PurchaseQueryListener() {

                            @Override
                            public void onPurchasesQueried(PurchaseResult goodsPurchaseResult) {
                                if (goodsPurchaseResult.getData() != null) {
                                    for (Purchase purchase : goodsPurchaseResult.getData()) {
                                        if (item.getSubscribeId().equals(purchase.getSku())) {
                                            subscribeState.setPurchase(purchase);
                                            ReportSender.sendOrderEvent(contextOf(SubscribeSdk.this), purchase.getSku(), purchase.getOrderId(), item.getSkuType());
                                            SubscribeStatReporter.reportPayState(contextOf(SubscribeSdk.this), "1", item.getSubscribeId(),
                                                    item.getSkuType(), String.valueOf(goodsPurchaseResult.getStatusCode().codeValue), String.valueOf(event.getScene()) + (event.getSubScene() == null ? "" : "_" + event.getSubScene()),
                                                    "2." + cfg.getCustomStyle(), purchase.getOrderId(), cfgVersion);
                                            break;
                                        }
                                    }
                                }
                                if (isCombine[0]) {
                                    return;
                                }
                                combineListener.onResult(subscribeState);
                                isCombine[0] = true;
                            }
                        });
                    }
                };

                // Each click replaces the previous per-click client, releasing it first, so one
                // callback object holds at most one such client at a time.
                if (iapSubsClient[0] == null) {
                    iapSubsClient[0] = new BillingClient(activity, billingKeyOf(SubscribeSdk.this), listener);
                } else {
                    iapSubsClient[0].release();
                    iapSubsClient[0] = null;
                    iapSubsClient[0] = new BillingClient(activity, billingKeyOf(SubscribeSdk.this), listener);
                }
            }
        };
        return iCustomEvent;
    }


    /**
     * Returns the provider's id and saves it, unless the id is "UnableRetrieved" or empty. In that
     * case the id saved earlier in configCache is returned.
     */
    public String getDeviceId() {
        String id = idProvider.retrieveId();
        if (!"UnableRetrieved".equals(id)
                && !Logger.isEmpty(id)) {
            configCache.saveDeviceId(id);
            return id;
        }
        return configCache.getSavedDeviceId();
    }

    public String getBillingKey() {
        return billingKey;
    }

    public AbTestConfig getConfigCache() {
        return configCache;
    }

    public Product getProduct() {
        return product;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Builds the sku string used for data statistics: each sku id of the data is prefixed with its type
     * (0 local sku when the type cache is empty, otherwise 1 subs product, 2 inApp product) and the entries
     * are joined with "#". Returns "-1" when nothing is left.
     */

    public String buildSkuParam(SubscribeData subscribeData) {
        StringBuilder skuBuilder = new StringBuilder();
        // With an empty type cache, every id is tagged "0-". Example: items a and b give
        // "0-a#0-b".
        if (skuTypeCache == null || skuTypeCache.isEmpty()) {

            List<String> list = new ArrayList<>();
            for (SubscribeData.SubscribeItem item : subscribeData.getSubscribeItems()) {
                list.add(item.getSubscribeId());
            }

            for (int i = 0; i < list.size(); i++) {
                String sku = list.get(i);
                skuBuilder.append("0-");//SDK的价格档位均为 -> 本地版
                skuBuilder.append(sku);
                if (i != list.size() - 1) {//判断是否为最后一个id,不是加分隔符
                    skuBuilder.append("#");
                }
            }
        } else {
            List<String> list = new ArrayList<>();
            for (SubscribeData.SubscribeItem item : subscribeData.getSubscribeItems()) {
                list.add(item.getSubscribeId());
            }

            // Ids missing from the cache, or with another type, add nothing but keep their
            // separator. Example: cache {a: subs, c: inapp} and items a, b, c give "1-a##2-c".
            for (int i = 0; i < list.size(); i++) {
                String sku = list.get(i);
                if (skuTypeCache.containsKey(sku)) {
                    String skuType = skuTypeCache.get(sku);
                    if ("subs".equals(skuType)) {
                        skuBuilder.append("1-");
                        skuBuilder.append(sku);
                    } else if ("inapp".equals(skuType)) {//subs inApp
                        skuBuilder.append("2-");
                        skuBuilder.append(sku);
                    }

                }
                if (i != list.size() - 1) {//判断是否为最后一个id,不是加分隔符
                    skuBuilder.append("#");
                }
            }
        }

        //过滤检查,若过滤完为空则为见-1
        if (skuBuilder.toString().replaceAll("#", "").equals("")) {
            return "-1";
        } else {
            return skuBuilder.toString();
        }

    }

    /**
     * parse goods's type
     *
     * @param goodId
     * @return inAppGoods return 2 , subscribeGoods return 1, otherwise an empty string
     */
    public String getSkuTypeCode(String goodId) {
        String typecode = "";
        Logger.warn("getSkuTypeByCache ->" + goodId + " : " + skuTypeCache.toString());
        // While the cache is empty every id gets "", which makes the shared billing listener skip
        // all of its per-purchase order reports.
        if (skuTypeCache == null || skuTypeCache.isEmpty()) {
        } else {
            if (skuTypeCache.containsKey(goodId)) {
                String type = skuTypeCache.get(goodId);
                if ("subs".equals(type)) {
                    typecode = "1";
                } else if ("inapp".equals(type)) {//subs inApp
                    typecode = "2";
                }
            }
        }
        return typecode;
    }


    /**
     * Clears the type cache at once, then refills it from two asynchronous queries, so lookups
     * return "" until the answers arrive. An id returned by both keeps whichever type was written
     * last. If billing is absent and init has not run, nothing is queried and the cache stays
     * empty.
     */
    public void querySkuTypes(@NonNull final List<String> skuIds) {
        skuTypeCache.clear();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BillingClient billingClient = billingOf(SubscribeSdk.this);
                billingClient.querySkuDetails("subs", skuIds, new SkuDetailsListener() {

                    @Override
                    public void onSkuDetailsResponse(StatusCode code, List<ProductInfo> list) {
                        if (code == StatusCode.OK) {
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    ProductInfo info = list.get(i);
                                    // Every returned product is recorded under its own id, whether
                                    // or not it was in the requested list.
                                    skuTypeCache.put(info.getProductId(), "subs");
                                }
                            }
                        } else {
                            Logger.warn("Unsuccessful query for type: subs. Error code: " + code);
                        }
                    }
                });

                billingClient.querySkuDetails("inapp", skuIds, new SkuDetailsListener() {

                    @Override
                    public void onSkuDetailsResponse(StatusCode code, List<ProductInfo> list) {
                        if (code == StatusCode.OK) {
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    ProductInfo info = list.get(i);
                                    skuTypeCache.put(info.getProductId(), "inapp");
                                }
                            }
                        } else {
                            Logger.warn("Unsuccessful query for type: inapp. Error code: " + code);
                        }
                    }
                });
            }
        };
        if (billingClient != null) {//when sdk inited,can call this
            runnable.run();
        } else if (isInitialized()) {
            setupBilling(this.context, this.billingKey, runnable);
        }
    }

    /**
     * Clears configReady before anything else, listener or not, so later loadConfig calls take the
     * online branch. onFinish fires only when both cached values are non-null and equal the loaded
     * key. Unlike isSameConfig, two nulls here do not count as a match.
     */
    public void onCfgLoaded(ConfigKey configKey) {
        setConfigReady(false);
        if (loadListener != null) {
            boolean success = false;
            //判断是否 configkey 可以 callback loadfinish

            String teldeVexTarget = configKey.getTeldeVex();
            Integer userFromTarget = configKey.getUserFrom();
            ConfigKey curKey = configCache.getConfigKey();

            String teldeVex = curKey.getTeldeVex();
            Integer userFrom = curKey.getUserFrom();

            //判断是否成功匹配configkey
            if (teldeVex != null && teldeVex.equals(teldeVexTarget)
                    && userFrom != null && userFrom.equals(userFromTarget)) {
                success = true;
            }
            Logger.debug("loadCfgFinish:userFrom:" + configKey.getUserFrom() + "  teldeVex:" + configKey.getTeldeVex());
            Logger.debug("current cfg:userFrom:" + curKey.getUserFrom() + "  teldeVex:" + curKey.getTeldeVex());
            if (success) {
                loadListener.onFinish();
            }
        }
    }

    /**
     * Collects the distinct subscribe ids of all cached configs in first-seen order. With no ids
     * the query is skipped, so the existing type cache is not cleared.
     */
    public void parseSkuTypes() {
        List<String> skuIds = new ArrayList<>();
        for (AbTest610Cfg cfg : AbTest610Cache.getInstance(context).getCfgs()) {
            for (PriceInfo info : cfg.getPrices()) {
                if (!skuIds.contains(info.getSubscribeId())) {
                    skuIds.add(info.getSubscribeId());
                }
            }
        }

        if (skuIds.size() > 0) {
            Logger.info("parseSkuTypeMap: " + skuIds.toString());
            querySkuTypes(skuIds);
        }
    }

    /**
     * Follows showSubscribe's steps with page reports off, but with no LocalData retry. A result
     * is returned only for custom-style configs, and configs with custom style 0 return null.
     */
    public SyncSubscribeData syncSubscribeData(Context context, final SubscribeParams subscribeParams) {
        AbTest610Cfg cfg = loadConfig(context, subscribeParams, false);
        if (cfg == null) {
            return null;
        }

        skuIds.clear();
        for (PriceInfo priceInfo : cfg.getPrices()) {
            skuIds.add(priceInfo.getSubscribeId());
        }

        SubscribeData subscribeData = buildSubscribeData(context, cfg, subscribeParams.ids, subscribeParams, false);
        if (subscribeData == null) {
            return null;
        }

        if (cfg.getCustomStyle() != 0) {
            SyncSubscribeData result = new SyncSubscribeData();
            result.setCustomStyle(cfg.getCustomStyle());
            result.setSubscribeData(subscribeData);
            result.setICustomEvent(createCustomEvent(context, cfg, subscribeData));
            return result;
        }

        return null;
    }

    /**
     * Builds page data only when a splash store exists or localOnly is set. Page texts come from
     * one resolvable splash resource, items come from prices whose resource exists, and goodTypes
     * filters the items. Returns null, after reporting, when there is no data or no items.
     */
    public final SubscribeData buildSubscribeData(Context context, AbTest610Cfg cfg, int[] goodTypes, SubscribeParams subscribeParams, boolean addReport) {
        SubscribeData subscribeData = null;
        SplashResBean splashResBean = null;
        SubscribeData.SubscribeItem subscribeItem = null;

        if ((SplashResStore.get(context) != null) || localOnly) {
            List<PriceInfo> priceInfos = cfg.getPrices();
            if (priceInfos.size() > 0) {
                subscribeData = new SubscribeData();
                // Data counts as local exactly when the config cache's abtest id is 0.
                subscribeData.setLocalData(cfgVersion.equals("0"));

                subscribeData.setCloseButtonPosition(cfg.getCloseButtonPosition());
                subscribeData.setDefaultSelectPrice(cfg.getDefaultPrice());
                subscribeData.setDefaultButtonEffect(cfg.getDefaultButtonEffect());

                subscribeData.setIfHijackHomeKey(cfg.isIfHijackHomeKey());
                subscribeData.setIfHijackReturnKey(cfg.isIfHijackReturnKey());
                subscribeData.setHijackReturnKey(cfg.getHijackReturnKey());

                //--add user property
                subscribeData.setUserProperty(cfg.getUserProperty());

                if (!localOnly) {
                    if(SplashResStore.get(context) == null){
                        return null;
                    }

                    HashMap<String, SplashResBean> CmsSplashResMap = SplashResStore.get(context)
                            .getResMap();

                    // The default price's resource is tried first. The log line runs whether or
                    // not the default price was found.
                    if (cfg.getDefaultPrice() != 0) {
                        for (PriceInfo info : priceInfos) {
                            if (info.getPriceId() == cfg.getDefaultPrice()) {
                                splashResBean = CmsSplashResMap.get(String.valueOf(info.getResId()));
                                break;
                            }
                        }
                        Logger.info("can find default Price Res");
                    }

                    // Otherwise the first price with a resource is used. Example: resIds 10 and 11
                    // with only "11" in the map pick resource 11.
                    if (splashResBean == null) {
                        for (PriceInfo info : priceInfos) {
                            splashResBean = CmsSplashResMap.get(String.valueOf(info.getResId()));
                            if (splashResBean != null) {
                                break;
                            }
                        }
                    }

                    if (splashResBean == null) {
                        return null;
                    }

                    // "<br>" becomes a newline. A description that is the literal text "null"
                    // becomes empty.
                    subscribeData.setTitle(splashResBean.getTitle().replaceAll("<br>", "\n"));
                    subscribeData.setSubTitle(splashResBean.getSubTitle().replaceAll("<br>", "\n"));
                    subscribeData.setBanner(splashResBean.getBanner());
                    subscribeData.setDescription(splashResBean.getDescription().equals("null") ? "" : splashResBean.getDescription().replaceAll("<br>", "\n"));
                    subscribeData.setButtonConfirmText(splashResBean.getButtonText());
                    subscribeData.setMoreText(splashResBean.getMoreText().replaceAll("<br>", "\n"));
                    subscribeData.setVideoUrl(splashResBean.getVideoUrl());

                    subscribeData.setCustomParams(splashResBean.getCustomParams());

                    // An empty or "null" URL skips the lookup. A local path is set only when
                    // VideoCache already holds the video, so an uncached video keeps its URL with
                    // no file path.
                    if (!splashResBean.getVideoUrl().isEmpty() && !splashResBean.getVideoUrl().equals("null")) {
                        String videoPath = VideoCache.getVideoPath(context, splashResBean.getVideoUrl());

                        if (VideoCache.getInstance(this.context).isCached(splashResBean.getVideoUrl())) {
                            subscribeData.setVideoFilePath(videoPath);
                        }
                    }
                } else {
                    subscribeData.setTitle("");
                    subscribeData.setSubTitle("");
                    subscribeData.setBanner("");
                    subscribeData.setDescription("");
                    subscribeData.setButtonConfirmText("");
                    subscribeData.setMoreText("");
                    subscribeData.setVideoUrl("");
                }

                List<SubscribeData.SubscribeItem> subscribeItems = new ArrayList<>();
                for (PriceInfo info : priceInfos) {

                    subscribeItem = new SubscribeData.SubscribeItem();
                    if (!localOnly) {
                        if(SplashResStore.get(context) == null){
                            return null;
                        }

                        HashMap<String, SplashResBean> mcmsSplashResMap = SplashResStore.get(context)
                                .getResMap();

                        // A price whose resource is missing is skipped entirely, so the item list
                        // can be shorter than the price list.
                        splashResBean = mcmsSplashResMap.get(String.valueOf(info.getResId()));
                        if (splashResBean == null) {
                            continue;
                        }
                        subscribeItem.setItemTitle(splashResBean.getItemTitle());
                        subscribeItem.setItemSubTitle(splashResBean.getItemSubTitle());
                        subscribeItem.setItemMoreText(splashResBean.getMoreText());
                    } else {
                        subscribeItem.setItemTitle("");
                        subscribeItem.setItemSubTitle("");
                        subscribeItem.setItemMoreText("");
                    }
                    subscribeItem.setLabel(info.getLabel());
                    subscribeItem.setSubscribeId(info.getSubscribeId());
                    subscribeItem.setPriceId(info.getPriceId());
                    subscribeItem.setServiceType(info.getServiceType());

                    // A null goodTypes keeps every item. Otherwise an item is added once for each
                    // matching entry, so goodTypes {1, 1} adds a type-1 item twice.
                    if (goodTypes == null) {
                        subscribeItems.add(subscribeItem);
                    } else {
                        for (int actualType : goodTypes) {
                            if (subscribeItem.getServiceType() == actualType) {
                                subscribeItems.add(subscribeItem);
                            }
                        }
                    }
                }
                subscribeData.setSubscribeItems(subscribeItems);
            }
        }

        // A missing page always sends SUBSCRIBE_DATA_IS_NULL to the reporter. The page report "4"
        // is sent only when addReport is set, labelled "2." plus the custom style or "1." plus the
        // show style.
        if (subscribeData == null) {
            Logger.warn("Subscribe Data is null.");
            subscribeParams.reporter.onResult(new PurchaseState(StatusCode.SUBSCRIBE_DATA_IS_NULL));

            if (cfg.getCustomStyle() != 0) {
                if (addReport) {
                    SubscribeStatReporter.reportPageF000(context, "4", String.valueOf(subscribeParams.provider.getScene()) + (subscribeParams.provider.getSubScene() != null ? "_" + subscribeParams.provider.getSubScene() : ""),
                            "2." + cfg.getCustomStyle(), cfgVersion, "");
                }
            } else {
                if (addReport) {
                    SubscribeStatReporter.reportPageF000(context, "4", String.valueOf(subscribeParams.provider.getScene()) + (subscribeParams.provider.getSubScene() != null ? "_" + subscribeParams.provider.getSubScene() : ""),
                            "1." + cfg.getShowStyle(), cfgVersion, "");
                }
            }
            return null;
        }

        // An empty item list sends page report "5" only. No result reaches
        // subscribeParams.reporter on this path.
        if (subscribeData.getSubscribeItems().size() == 0) {
            Logger.warn("not have support subscribe item.");
            if (cfg.getCustomStyle() != 0) {
                if (addReport) {
                    SubscribeStatReporter.reportPageF000(context, "5", String.valueOf(subscribeParams.provider.getScene()) + (subscribeParams.provider.getSubScene() != null ? "_" + subscribeParams.provider.getSubScene() : ""),
                            "2." + cfg.getCustomStyle(), cfgVersion, "");
                }
            } else {
                if (addReport) {
                    SubscribeStatReporter.reportPageF000(context, "5", String.valueOf(subscribeParams.provider.getScene()) + (subscribeParams.provider.getSubScene() != null ? "_" + subscribeParams.provider.getSubScene() : ""),
                            "1." + cfg.getShowStyle(), cfgVersion, "");
                }
            }
            return null;
        }

        return subscribeData;
    }

    /**
     * subscribeParams and subscribeParams.reporter must be non-null, and without them nothing is
     * reported. The SDK must be initialized and subscribeParams.provider set, otherwise onResult gets
     * SDK_NOT_INIT or INVALID_PARAM.
     */
    public final AbTest610Cfg loadConfig(Context context, final SubscribeParams subscribeParams, boolean addReport) {
        if (subscribeParams == null || subscribeParams.reporter == null) {
            Logger.warn("SubscribeParams & iSubscribe needs to be settings");
            return null;
        }

        if (!isInitialized()) {
            Logger.info("Sdk not init, please init first!");
            subscribeParams.reporter.onResult(new PurchaseState(StatusCode.SDK_NOT_INIT));
            return null;
        }

        if (subscribeParams.provider == null) {
            subscribeParams.reporter.onResult(new PurchaseState(StatusCode.INVALID_PARAM));
            return null;
        }
        Logger.warn("SubscribeParams Scene -> " + subscribeParams.provider.getScene());
        getInstance(this.context).getConfigCache();
        SharedPreferences sp = MPSPImpl.getSharedPreferences(this.context, "subscribeSdkCfg", Context.MODE_PRIVATE);
        //0.判断所有缓存是否超时
        boolean isAbTimeOut = false;
        // A config request older than 28200000 ms counts as timed out. A missing key reads as 0,
        // so it always counts as timed out.
        if (System.currentTimeMillis() - sp.getLong("SAbBean610_last_req_time", 0) > 28200000) {
            isAbTimeOut = true;
        }
        boolean isSrTimeout = false;
        // Splash resources also count as timed out when no store is loaded. localOnly never times
        // them out.
        if (!SubscribeSdk.localOnly) {
            if (System.currentTimeMillis() - sp.getLong("SplashResourses_last_request_time", 0) > 28200000 || SplashResStore.get(this.context) == null)
                isSrTimeout = true;
        } else {
            isSrTimeout = false;
        }

        Logger.warn("SubscribeParams configStrategy -> " + subscribeParams.strategy);

        //确定支付界面配置缓存以哪种方式获得
        if (subscribeParams.strategy != SubscribeParams.ConfigStrategy.LocalData
                && ((AbTest610Cache.getInstance(context).getCfgs().size() != 0
                && AbTest610Cache.getInstance(context).getAbtestId() != 0)
                || !isAbTimeOut || !isSrTimeout || !configReady)) {
            Logger.info("use online configs.");
            AbTest610Cache.loadFromFile(context);
            SplashResStore.loadOnlineResources(context);
        } else {
            // Local branch: reads the A/B JSON and the splash JSON from assets and loads them into
            // the caches. An IO or JSON failure is logged and the caches keep what they held, so
            // the scene lookup below still runs.
            Logger.info("use local configs.");

            StringBuilder errMsg = new StringBuilder();
            try {
                //收集本地支付界面配置文件
                String abTestResFileName = "SubscribeAb.json";
                if (subscribeParams.tag != null && !subscribeParams.tag.isEmpty()) {
                    //查找用户指定本地文件并确认是否找到
                    try {
                        // Opening and closing the asset only checks that it exists. On failure the
                        // default file name is kept.
                        this.context.getAssets().open(subscribeParams.tag).close();
                        abTestResFileName = subscribeParams.tag;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.warn("Can't found local AbTestConfigs's file -> " + subscribeParams.tag);
                    }
                }
                Logger.info("abTestResFileName -> " + abTestResFileName);
                errMsg.append(abTestResFileName);
                InputStream is = this.context.getAssets().open(abTestResFileName);
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                is.close();
                String txtResJson = new String(buffer, "utf8");

                //收集本地子支付界面配置文件
                String srResFileName;
                SpHelper helper = new SpHelper(this.context);
                // The splash file name comes from stored preferences and can be overridden by
                // subscribeParams.source when that asset opens.
                srResFileName = helper.getString("splash_resources_name");
                if (subscribeParams.source != null && !subscribeParams.source.isEmpty()) {
                    //查找用户指定本地文件并确认是否找到
                    try {
                        this.context.getAssets().open(subscribeParams.source).close();
                        srResFileName = subscribeParams.source;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.warn("Can't found local SplashResourcesLocal's file -> " + subscribeParams.source);
                    }
                }
                Logger.info("splashResFileName -> " + srResFileName);
                // errMsg collects the names tried, so an IO failure log shows both files, such as
                // "SubscribeAb.json& name".
                errMsg.append("& " + srResFileName);
                is = this.context.getAssets().open(srResFileName);
                lenght = is.available();
                buffer = new byte[lenght];
                is.read(buffer);
                is.close();
                String localSpResJson = new String(buffer, "utf8");

                //更新本地资源到缓存
                AbTest610Cache.update(this.context, new JSONObject(txtResJson), true);
                SplashResStore.updateResources(this.context, new JSONObject(localSpResJson), true);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.warn("Can't found local configs's file -> " + errMsg.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //此时此地的配置文件版本
        cfgVersion = String.valueOf(AbTest610Cache.getInstance(this.context).getAbtestId());

        AbTest610Cfg cfg = findConfigByScene(context, subscribeParams.provider.getScene());

        /*判断此时界面配置是否可用*/
        if (cfg == null) {

            //2.确认scene不存在的时候是否回到本地配置情况
            //若回到本地配置则重新存入缓存并重新拉起支付界面.若缓存还是不存在,那么无论哪种方式都无法实现了故而报错
            if (subscribeParams.strategy == SubscribeParams.ConfigStrategy.OnlineDataAndLocalData && !cfgVersion.equals("0")
            ) {
                subscribeParams.strategy = SubscribeParams.ConfigStrategy.LocalData;
                if (addReport) {
                    showSubscribe(context, subscribeParams);
                    return null;
                } else {
                    return loadConfig(context, subscribeParams, false);
                }
            } else {
                // Every other missing-scene case reports CUSTOM_SENCE_CONFIG_NOT_FOUND, plus page
                // report "3" with an empty style when addReport is set.
                Logger.warn("Custom Scene illegal.");
                subscribeParams.reporter.onResult(new PurchaseState(StatusCode.CUSTOM_SENCE_CONFIG_NOT_FOUND));
                if (addReport) {
                    SubscribeStatReporter.reportPageF000(context, "3", String.valueOf(subscribeParams.provider.getScene()) + (subscribeParams.provider.getSubScene() != null ? "_" + subscribeParams.provider.getSubScene() : ""),
                            "", cfgVersion, "");
                }
                return null;
            }
        } else if (!cfg.isSubscribeSwitch()) { //1.判断此时界面配置开关是否打开
            Logger.warn("Subscribe Switch is close.");
            subscribeParams.reporter.onResult(new PurchaseState(StatusCode.SUBSCRIBE_SWITCH_IS_COLOSE));
            if (cfg.getCustomStyle() != 0) {
                if (addReport) {
                    SubscribeStatReporter.reportPageF000(context, "2", String.valueOf(subscribeParams.provider.getScene()) + (subscribeParams.provider.getSubScene() != null ? "_" + subscribeParams.provider.getSubScene() : ""),
                            "2." + cfg.getCustomStyle(), cfgVersion, "");
                }
            } else {
                if (addReport) {
                    SubscribeStatReporter.reportPageF000(context, "2", String.valueOf(subscribeParams.provider.getScene()) + (subscribeParams.provider.getSubScene() != null ? "_" + subscribeParams.provider.getSubScene() : ""),
                            "1." + cfg.getShowStyle(), cfgVersion, "");
                }
            }
            return null;
        } else if (localOnly) {
            return cfg;
        } else {
            // The config is kept when any of its prices resolves to a splash resource. Otherwise
            // the strategy switches to LocalData and the call retries, either through
            // showSubscribe or through loadConfig.
            SplashResBean splashResBean = null;

            if (SplashResStore.get(context) != null) {
                HashMap<String, SplashResBean> spMap = SplashResStore.get(context).getResMap();
                for (PriceInfo priceInfo : cfg.getPrices()) {
                    splashResBean = spMap.get(String.valueOf(priceInfo.getResId()));
                    if (splashResBean != null) {
                        break;
                    }
                }
            }

            /*3.此支付界面不方便显示的情况下请求本地配置*/
            if (splashResBean == null) {
                //若对此时的支付界面明明已经无法显示了,真正需要这个界面的时候还找不到那就只能在本地看看有没有了
                if (subscribeParams.strategy == SubscribeParams.ConfigStrategy.LocalData) {
                    Logger.warn("this Scene can't find Local SplashResources bean, check local SplashResources files");
                }
                Logger.warn("this Scene can't find any SplashResources");
                subscribeParams.strategy = SubscribeParams.ConfigStrategy.LocalData;
                if (addReport) {
                    showSubscribe(context, subscribeParams);
                    return null;
                } else {
                    return loadConfig(context, subscribeParams, false);
                }
            }
            return cfg;
        }
    }

    /**
     * Every call stores the config key, A/B parameters, debug flag, billing key and channel, and
     * reports init. The remaining setup runs only on the first call, so a repeated call does not
     * rebuild the billing client with a new key.
     */
    public synchronized void init(final InitParams params) {
        ConfigKey configKey = params.configKey;
        configCache.setConfigKey(configKey);
        configCache.setAbTestParam(params.abTestParam);
        configCache.setAbTestOption(params.abTestOption);
        this.debug = params.debug;
        this.billingKey = params.billingKey;
        this.channel = params.channel;
        SubscribeStatReporter.reportSdkInit(this.context);

        if (isInitialized()) {
            Logger.logParams("Sdk already init, ignore this time, but params will be updated! ", params.toString());
            return;
        }

        initialized = true;
        Logger.logParams("Sdk init... ", params.toString());

        Logger.info("init refresh - Ab cache");
        // Runs both A/B requesters now, then registers alarm 1 to run them every 28800000 ms, with
        // the first run after the same delay. Cancelling first replaces any alarm 1 already
        // registered.
        if (!isAbTestDisabled(context)) {
            AbTestRequest abTestRequest = new AbTestRequest(context);
            abTestRequest.requestAbTest();
            AbTestRequester abTestRequester = new AbTestRequester(context);
            abTestRequester.requestAbTest();
            CustomAlarmManager.getInstance(context).getAlarm("SubscribeSdk").cancelAarm(1);
            CustomAlarmManager.getInstance(context).getAlarm("SubscribeSdk").
                    alarmRepeat(1, 28800000, 28800000, true, new CustomAlarm.OnAlarmListener() {
                        @Override
                        public void onAlarm(int i) {
                            Logger.info("onAlarm - Ab cache");
                            AbTestRequest abTestRequest = new AbTestRequest(contextOf(SubscribeSdk.this));
                            abTestRequest.requestAbTest();
                            AbTestRequester abTestRequester = new AbTestRequester(contextOf(SubscribeSdk.this));
                            abTestRequester.requestAbTest();
                        }
                    });
        }

        // Builds the shared client with no follow-up task, which also uploads any stored
        // purchases.
        setupBilling(context, this.billingKey, null);

        //网络回调
        NetWorkStateReceiver.b(context);

        //每8小时检查一次单子
        CustomAlarmManager.getInstance(context).getAlarm("SubscribeSdk").cancelAarm(2);
        CustomAlarmManager.getInstance(context).getAlarm("SubscribeSdk").
                alarmRepeat(2, 28800000, 28800000, true, new CustomAlarm.OnAlarmListener() {
                    @Override
                    public void onAlarm(int i) {
                        Logger.info("onAlarm - query order");
                        SubscribeSdk.this.billingOf(SubscribeSdk.this).queryPurchases();
                    }
                });

        Logger.info("Sdk init finish");
    }

    /**
     * Sets the static stat listener and purchase callback, replaces the shared billingClient and
     * uploads every stored purchase. afterSetup runs from the new client's setup-finished
     * callback. A null afterSetup is allowed.
     */
    public final void setupBilling(final Context context, String billingKey, final Runnable afterSetup) {
        //set report statistic listener
        BillingClient.setStatListener(new SubscribeStatListener() {

            @Override
            public void onSubscribeEvent(Context context, String status, String type, String code) {
                ReportSender.sendSubscribeEvent(context, status, type, code);
            }

            @Override
            public void onOrderEvent(Context context, String status, String name, String method) {
                ReportSender.sendOrderEvent(context, status, name, method);
            }

            @Override
            public void onPayEvent(Context context, String status, String state, String code) {
                ReportSender.sendPayEvent(context, status, state, code);
            }
        });

        //billing client listener
        this.billingClient = new BillingClient(context, billingKey, new BillingListener() {

            @Override
            public void onBillingClientSetupFinished() {
                Logger.info("onBillingClientSetupFinished");

                //billing client sdk 初始化完成回调
                if (afterSetup != null) {
                    afterSetup.run();
                }
            }

            @Override
            public void onQueryPurchasesFinished(PurchaseResult result) {
                Logger.info("onQueryPurchasesFinished");

                // Only purchases whose sku type is known are reported: invalid ones as "1","2" and
                // valid ones as "1","2"… more precisely valid ones as "1","1". Unknown types are
                // skipped.
                if (result.getData() != null) {
                    Purchase purchase = null;
                    for (int i = 0; i < result.getData().size(); i++) {
                        purchase = result.getData().get(i);
                        String goodType = SubscribeSdk.this.getSkuTypeCode(purchase.getSku());
                        if (!goodType.equals("")) {
                            if (!purchase.isValid()) {
                                SubscribeStatReporter.reportOrderQuery(context, "1", "2",
                                        purchase.getSku(), purchase.getOrderId(), goodType);
                                continue;
                            }
                            SubscribeStatReporter.reportOrderQuery(context, "1", "1",
                                    purchase.getSku(), purchase.getOrderId(), goodType);
                        }
                    }
                }

                // Each id in skuIds with no matching purchase is reported as "2","2" with a null
                // order id. Example: skuIds [a, b] and purchases [a] report only b.
                for (String skuId : skuIds) {
                    boolean existSkuId = false;
                    if (result.getData() != null) {
                        for (Purchase purchase2 : result.getData()) {
                            if (skuId.equals(purchase2.getSku())) {
                                existSkuId = true;
                                break;
                            }
                        }
                    }
                    if (!existSkuId) {
                        SubscribeStatReporter.reportOrderQuery(context, "2", "2", skuId,
                                null, SubscribeSdk.this.getSkuTypeCode(skuId));
                    }
                }
            }

            @Override
            public void onPurchasesUpdated(PurchaseResult result) {
                Logger.info("onPurchasesUpdated");
            }

        });


        BillingClient.setPurchaseCallback(new PurchaseCallback() {

            @Override
            public void onPurchases(List<Purchase> purchaseList) {
                // A batch arriving within 5000 ms of the last accepted batch is dropped whole. The
                // timestamp moves only when a non-empty batch is accepted.
                if ((System.currentTimeMillis() - SubscribeSdk.this.lastPurchaseTime) < 5000) {
                    return;//5秒内 不能重复上传
                }
                if (purchaseList != null && purchaseList.size() > 0) {
                    SubscribeSdk.this.lastPurchaseTime = System.currentTimeMillis();
                    Logger.info("BillingSucceed billingCallback purchasesList size:" + purchaseList.size());
                    for (Purchase purchase : purchaseList) {
                        //processing the data of the order.
                        SubscribeInfo info = new SubscribeInfo();
                        info.setOrderId(purchase.getOrderId());
                        info.setToken(purchase.getToken());
                        info.setPayload(purchase.getPayload());
                        info.setSku(purchase.getSku());
                        info.setChannel(SubscribeSdk.this.channelOf(SubscribeSdk.this));

                        PurchaseDao subscribeDaoManager = PurchaseDao.getInstance(context);
                        subscribeDaoManager.insert(info);
                        SubscribeUploader uploader = new SubscribeUploader(SubscribeSdk.this.contextOf(SubscribeSdk.this));
                        uploader.upload(info);
                        Logger.info("BillingSucceed startSubscribeInfoUpload purchase infos:" + purchase.toString());
                    }
                }
            }
        });

        // Uploads every stored record, each with its own SubscribeUploader, every time a shared
        // client is built.
        List<SubscribeInfo> list = PurchaseDao.getInstance(context).queryAll();
        Logger.info("SubscribeDaoManager queryAll list size:" + list.size());

        if (list != null && list.size() > 0) {
            SubscribeUploader uploader;
            for (int i = 0; i < list.size(); i++) {
                uploader = new SubscribeUploader(this.context);
                uploader.upload(list.get(i));
                Logger.info("SubscribeDaoManager queryAll list item id:" + list.get(i).getId());
            }
        }
    }


    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Static accessors that the anonymous callbacks use to reach instance fields.
     */
    public static BillingClient billingOf(SubscribeSdk sdk) {
        return sdk.billingClient;
    }

    public static Context contextOf(SubscribeSdk sdk) {
        return sdk.context;
    }

    public static long lastPurchaseTimeOf(SubscribeSdk sdk) {
        return sdk.lastPurchaseTime;
    }

    public static String channelOf(SubscribeSdk sdk) {
        return sdk.channel;
    }

    public static String billingKeyOf(SubscribeSdk sdk) {
        return sdk.billingKey;
    }

    /**
     * Builds a new shared client on the given sdk, exactly as setupBilling does.
     */
    public static void rebindBilling(SubscribeSdk sdk, Context context, String billingKey, Runnable runnable) {
        sdk.setupBilling(context, billingKey, runnable);
    }

    /**
     * Returns the time it stored, so a caller can use the value in the same expression.
     */
    public static long setLastPurchaseTime(SubscribeSdk sdk, long time) {
        sdk.lastPurchaseTime = time;
        return time;
    }
}
