/*
 * Wraps a subscription SDK for the app. It initialises the SDK once per process and syncs the
 * stored VIP state from the purchases the SDK returns. It opens a purchase page through a style
 * renderer, which checks the online price count and picks a full-screen or translucent activity,
 * and it sends success and failure statistics. Two pieces of static state are shared:
 * sdkInitialized, which initSdk sets and updateTeldeVex reads, and callbackMap. The renderer
 * stores each page callback in callbackMap under its hash code, and the launched page carries that
 * id so it can fetch the callback with getCallback and drop it with removeCallback.
 */
package app.story.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.subscription.GoSubsVipReceiver;
import com.torvetec.module.subscription.vip.bean.SubsEventCallback;
import com.torvetec.module.subscription.vip.view.VipSubsActivity;
import com.torvetec.module.subscription.vip.view.VipSubsTranslucentActivity;

import app.subscribe.SubscribeHelper;
import app.subscribe.abtest.AbTest610Cache;
import app.info.AppInfo;
import app.util.log.LogUtils;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;
import app.statistics2.StatisticsUploader;
import app.vip.state.VipStatePresenter;
import app.thread.TaskDispatcher;
import app.router.RouterHelper;
import app.eventbus.model.Flag;
import app.empty.EventManager;

import app.subscribe.billing.Purchase;
import app.subscribe.config.InitParams;
import app.subscribe.config.ConfigKey;
import app.subscribe.model.custom.CustomEventCallback;
import app.subscribe.model.custom.CustomStyleRenderer;
import app.subscribe.model.callback.SubscribeEvent;
import app.subscribe.log.Logger;
import com.hd.wallpaper.backgrounds.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订阅服务类
 */

public class SubscribeManager {
    private static final String TAG = "Subscription";
    /**
     * Maps a callback's hashCode() to the renderer callback, so the page started with a
     * SubsEventCallback holding that id can look it up. It is a plain static HashMap, and an entry
     * stays until removeCallback is called.
     */
    public static Map<Integer, CustomEventCallback> callbackMap = new HashMap<>();
    /**
     * Set to true on the first initSdk call, before any SDK setup runs. updateTeldeVex does
     * nothing while it is false.
     */
    public static boolean sdkInitialized;

    /**
     * Counts the user as VIP if any returned purchase has a non-empty SKU, and uploads one
     * sub_success event for each such purchase. A failed query changes nothing. A successful query
     * with a null or empty list gives false, so a stored VIP flag is cleared.
     */
    public static void queryPurchases(final Context context) {
        SubscribeHelper.queryAllPurchases(context, result -> {
            LogUtils.logTrace(TAG, "queryAllSubsPurchases finish: responseCode = " + result.getStatusCode());
            if (result.isSuccess()) {
                List<Purchase> purchaseList = result.getData();
                VipStatePresenter presenter = new VipStatePresenter(context);
                boolean isVipUser = false;
                if (purchaseList != null && !purchaseList.isEmpty()) {
                    for (Purchase purchase : purchaseList) {
                        LogUtils.logTrace(TAG, "purchase.getSku() = " + purchase.getSku()
                                + "; purchase.getOrderId() = " + purchase.getOrderId());
                        String sku = purchase.getSku();
                        if (isValidSku(sku)) {
                            isVipUser = true;
                            StatisticsEvent.Builder eventBuilder = new StatisticsEvent.Builder(context, "sub_success");
                            eventBuilder.setMapId(sku);
                            eventBuilder.setPosition(purchase.getOrderId());
                            eventBuilder.setRemark(getOnlineAbTestId(context));
                            StatisticsUpload1560.upload(eventBuilder.build());
                        }
                    }
                } else {
                    LogUtils.logTrace(TAG, "purchaseList = " + (purchaseList == null ? "null" : purchaseList.size()));
                }
                // The state is saved and a Flag posted only on a change. For example, if the
                // stored state is true and the list is empty, it calls setVip(false) and posts
                // Flag(false); if the stored state is already false, nothing is posted.
                if (isVipUser != presenter.isVip()) {
                    presenter.setVip(isVipUser);
                    EventManager.getInstance().post(new Flag(isVipUser));
                }
            }
        });
    }

    public static void setDebugMode(boolean debugMode) {
        Logger.setDebug(debugMode);
    }

    /**
     * Reloads the A/B cache from file first, then falls back to the bundled asset when the cached
     * id is negative. The result is returned as a decimal string, which is "-1" if both sources
     * fail.
     */
    public static String getAbTestId(Context context) {
        AbTest610Cache.loadFromFile(context);
        int abTestId = AbTest610Cache.getInstance(context).getAbtestId();
        LogUtils.logError(TAG, "Online abTestId = " + abTestId);
        if (abTestId < 0) {
            abTestId = readLocalAbTestId(context);
            LogUtils.logError(TAG, "Local abTestId = " + abTestId);
        }
        return "" + abTestId;
    }

    /**
     * Unlike getAbTestId, this does not reload the file or fall back to the asset, so it can
     * return a negative id as a string.
     */
    public static String getOnlineAbTestId(Context context) {
        return "" + AbTest610Cache.getInstance(context).getAbtestId();
    }

    public static CustomEventCallback getCallback(int requestId) {
        return callbackMap.get(requestId);
    }

    /**
     * Joins every line of the SubscribeAb.json asset and reads datas.infos.abtest_id. optInt
     * yields 0 when that key is absent. A missing datas or infos object makes optJSONObject return
     * null, and the chained call then throws; the catch turns this, like any read or parse error,
     * into -1.
     */
    public static int readLocalAbTestId(final Context context) {
        int abTestId = -1;
        try (InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("SubscribeAb.json"));
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            String line = "";
            String result = "";
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            JSONObject resultObj = new JSONObject(result);
            return resultObj.optJSONObject("datas").optJSONObject("infos").optInt("abtest_id");
        } catch (Exception e) {
            LogUtils.logError(TAG, "e = " + e);
        }
        return abTestId;
    }

    /**
     * Same as openVipPageWithParams with no extra bundle.
     */
    public static void openVipPage(Context context, int scene, boolean localConfig) {
        openVipPageWithParams(context, scene, localConfig, null);
    }

    /**
     * 打开订阅页面
     */
    public static void openVipPageWithParams(final Context context, final int scene, boolean localConfig, final Bundle bundle) {
        LogUtils.logTrace(TAG, "scene = " + scene);
        // Scenes 9 and 14 are rejected here before anything else runs.
        if (!isSupportedScene(scene)) {
            LogUtils.logTrace(TAG, "Go subs vip page fail: unsupport scene.");
            return;
        }

        // Outside the main process, the scene and optional bundle are sent as a broadcast to
        // GoSubsVipReceiver and this call ends without building any SDK request.
        if (!CommonApplication.isMainProcess()) {
            Intent intent = new Intent(context, GoSubsVipReceiver.class);
            intent.putExtra("scene", scene);
            if (bundle != null) {
                intent.putExtra("subs_extra_params", bundle);
            }
            context.sendBroadcast(intent);
            return;
        }

        // A one-element array lets the renderer lambda record the style it chose, so the reporter
        // can read it for statistics. It stays -1 if no renderer ever runs.
        final int[] styleIds = {-1};

        // An app type of -1 always forces the local-only config strategy.
        if (AppInfo.getInstance().getType() == -1) {
            localConfig = true;
        }

        final Context applicationContext = context.getApplicationContext();
        SubscribeParams.Builder builder = SubscribeParams.builder();
        builder.withIds(getDefaultStyleIds());
        builder.withStrategy(localConfig ? SubscribeParams.ConfigStrategy.LocalData : SubscribeParams.ConfigStrategy.OnlineDataAndLocalData);
        builder.withTag(context.getString(R.string.subs_vip_ab_file_name));
        builder.withSource(context.getString(R.string.splash_resources_name));
        builder.withProvider(new SubscribeEvent(scene) {
            @Override
            public CustomStyleRenderer createStyleRenderer(final int styleId) {
                int defaultStyleId = styleId;
                // With app type -1, style 17 is used whatever id the SDK offers.
                if (AppInfo.getInstance().getType() == -1) {
                    defaultStyleId = 17;
                }
                LogUtils.logTrace(TAG, "styleId = " + defaultStyleId);
                styleIds[0] = defaultStyleId;
                // Style ids 1 to 18 get a launching renderer; any other id returns null.
                switch (defaultStyleId) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18: {
                        final int rendererStyleId = defaultStyleId;
                        return (data, callback) -> {
                            // Only online data is checked against the price count each style
                            // expects. Styles 1, 5, 6, 8, 9, 12 and 18 expect one item, styles 2
                            // and 3 expect three, and the rest expect two. For example, style 3
                            // with two online items fails the check and the page is reopened with
                            // localConfig true; that retry uses the LocalData strategy.
                            if (!data.isLocalData()) {
                                // 线上配置的价格数量与样式不符时改用本地配置
                                boolean isPriceCountOk = true;
                                List<SubscribeData.SubscribeItem> subItems = data.getSubscribeItems();
                                if (subItems == null || subItems.size() <= 0) {
                                    isPriceCountOk = false;
                                } else {
                                    switch (rendererStyleId) {
                                        case 1:
                                        case 5:
                                        case 6:
                                        case 8:
                                        case 9:
                                        case 12:
                                        case 18:
                                            isPriceCountOk = subItems.size() == 1;
                                            break;
                                        case 2:
                                        case 3:
                                            isPriceCountOk = subItems.size() == 3;
                                            break;
                                        case 4:
                                        case 7:
                                        case 10:
                                        case 11:
                                        case 13:
                                        case 14:
                                        case 15:
                                        case 16:
                                        case 17:
                                            isPriceCountOk = subItems.size() == 2;
                                            break;
                                    }
                                }
                                if (!isPriceCountOk) {
                                    LogUtils.logTrace(TAG, "Price count is illegal! use local config.");
                                    openVipPageWithParams(context, scene, true, bundle);
                                    return;
                                }
                            } else if (scene == 8) {
                                return;
                            }

                            // The same hashCode() is packed into the SubsEventCallback extra,
                            // which is how the page finds this callback again.
                            callbackMap.put(callback.hashCode(), callback);
                            final Intent intent;
                            // Styles 5, 6, 8, 9 and 12 open the translucent activity; every other
                            // style opens VipSubsActivity.
                            if (rendererStyleId == 5
                                    || rendererStyleId == 6
                                    || rendererStyleId == 8
                                    || rendererStyleId == 9
                                    || rendererStyleId == 12) {
                                intent = new Intent(context, VipSubsTranslucentActivity.class);
                            } else {
                                intent = new Intent(context, VipSubsActivity.class);
                            }
                            // Starting an activity from a non-Activity context needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            final boolean isContext = context instanceof Activity;
                            if (!isContext) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.putExtra("subs_config", data);
                            intent.putExtra("subs_event_callback", new SubsEventCallback(callback.hashCode(), scene, rendererStyleId));
                            intent.putExtra("subs_extra_params", bundle);

                            // The page is started for a result (request code 777) only when
                            // is_back_to_home is true and the context is an Activity. Otherwise a
                            // plain startActivity is used.
                            if (bundle != null && bundle.getBoolean("is_back_to_home", false) && isContext) {
                                ((Activity) context).startActivityForResult(intent, 777);
                            } else {
                                context.startActivity(intent);
                            }
                        };
                    }
                    default:
                        return null;
                }
            }
        });
        // When is_back_to_home is set, the user is routed to the home activity for every status
        // code, before any statistics are sent.
        builder.withReporter(subResult -> {
            LogUtils.logTrace(TAG, "onSubscribeFinish statusCode = " + subResult.getStatusCode());

            if (bundle != null && bundle.getBoolean("is_back_to_home", false)) {
                Bundle bundleData = new Bundle();
                bundleData.putBoolean("is_enter_from_subs_page", true);
                RouterHelper.navigateWithBundle("/main", "/homeActivity", bundleData);
            }

            switch (subResult.getStatusCode()) {
                // OK uploads two success events, then, with no break, runs on into the
                // ITEM_ALREADY_OWNED branch so a purchase also marks the user as VIP.
                case OK:
                    Purchase purchase = subResult.getData();
                    StatisticsUploader.uploadWithPosition(context, 2, scene, styleIds[0], purchase.getSku(), purchase.getOrderId());
                    StatisticsEvent.Builder eventBuilder = new StatisticsEvent.Builder(context, "sub_success");
                    eventBuilder.setMapId(purchase.getSku());
                    eventBuilder.setEntrance("" + scene);
                    eventBuilder.setTabCategory("" + styleIds[0]);
                    eventBuilder.setPosition(purchase.getOrderId());
                    eventBuilder.setRemark(getOnlineAbTestId(context));
                    StatisticsUpload1560.upload(eventBuilder.build());

                case ITEM_ALREADY_OWNED:
                    // Only a non-empty SKU sets VIP here, and this path only ever sets it to true,
                    // never clears it.
                    if (isValidSku(subResult.getData().getSku())) {
                        new VipStatePresenter(context).setVip(true);
                        EventManager.getInstance().post(new Flag(true));
                    }
                    break;
                case UNKNOWN_BILLING_RESPONSE:
                case SDK_NOT_INIT:
                case INVALID_PARAM:
                case CUSTOM_SENCE_CONFIG_NOT_FOUND:
                case SUBSCRIBE_SWITCH_IS_COLOSE:
                case SUBSCRIBE_DATA_IS_NULL:
                case USER_CLOSED_SUBSCRIBE:
                case NOT_HAVE_SUPPORT_SUBSCRIBE_ITEM:
                case OFFICIAL_STYLE_UNAVAILABLE:
                    // Each listed failure code uploads one sub_f000 event with position "3" and
                    // the numeric code as its remark. Codes not listed are only logged.
                    StatisticsEvent.Builder failEventBuilder = new StatisticsEvent.Builder(context, "sub_f000");
                    failEventBuilder.setEntrance("" + scene);
                    failEventBuilder.setPosition("3");
                    failEventBuilder.setRemark("" + subResult.getStatusCode().codeValue);
                    StatisticsUpload1560.upload(failEventBuilder.build());
                    break;
            }
        });

        // The application context is handed to the SDK, while the renderer still starts activities
        // with the caller's context.
        SubscribeHelper.launchSubscribe(applicationContext, builder.build());
    }

    /**
     * 初始化SDK
     *
     * @param isDebug 是否调试模式
     */
    public static void initSdk(Context context, boolean isDebug, Boolean isOpenDebugLog) {
        // The flag is set before setup, so any later call returns here even if the first setup did
        // not finish.
        if (sdkInitialized) {
            LogUtils.logTrace(TAG, "Subscription sdk is already init.");
            return;
        }
        sdkInitialized = true;
        LogUtils.logTrace(TAG, "Start init subscription sdk.");
        setDebugMode(isOpenDebugLog);

        AppInfo appInfo = AppInfo.getInstance();
        String channel = appInfo.getChannel();
        Integer type = appInfo.getType();

        InitParams.Builder builder = InitParams.newBuilder();
        // The config key is built from the install channel and the app type, the same pair
        // updateTeldeVex sends later.
        builder.setConfigKey(new ConfigKey(channel, type));
        builder.setUpgradeUser(AppInfo.getInstance().isUpdated());
        // -1L is the fallback passed in case the install time cannot be read.
        builder.setInstallTime(AppUtils.getMyAppInstallTime(context, -1L));
        builder.setPublicKey("YOUR_BASE64_ENCODED_PUBLIC_KEY");
        builder.setDebug(isDebug);

        SubscribeHelper.applySubscribeState(context, builder.build());
    }

    /**
     * Builds a request whose renderer returns null and whose reporter is empty, so no page is
     * shown. It only reports whether the synchronous SDK call returned non-null data. isOnline
     * true selects OnlineDataAndLocalData, and false selects OnlineDataFirst.
     */
    public static boolean prefetchSubsConfig(Context context, boolean isOnline, final int scene) {
        final Context applicationContext = context.getApplicationContext();
        SubscribeParams.Builder builder = SubscribeParams.builder();
        builder.withIds(getDefaultStyleIds());
        builder.withStrategy(isOnline ? SubscribeParams.ConfigStrategy.OnlineDataAndLocalData : SubscribeParams.ConfigStrategy.OnlineDataFirst);
        builder.withTag(context.getString(R.string.subs_vip_ab_file_name));
        builder.withSource(context.getString(R.string.splash_resources_name));
        builder.withProvider(new SubscribeEvent(scene) {
            @Override
            public CustomStyleRenderer createStyleRenderer(int styleId) {
                return null;
            }
        });
        builder.withReporter(purchaseResult -> {
        });
        return SubscribeHelper.getSyncSubscribeData(applicationContext, builder.build()) != null;
    }

    /**
     * A null or empty SKU is invalid; any other string counts as a VIP SKU.
     */
    public static boolean isValidSku(String sku) {
        return !TextUtils.isEmpty(sku);
    }

    /**
     * 更新买量渠道
     */
    public static void updateTeldeVex(final Context context) {
        // Does nothing until initSdk has run in this process.
        if (!sdkInitialized) {
            return;
        }
        AppInfo appInfo = AppInfo.getInstance();
        SubscribeHelper.setUtmSource(context, new ConfigKey(appInfo.getChannel(), appInfo.getType()));
        LogUtils.logTrace(TAG, "Finish update buy channel.");
    }

    public static boolean isSupportedScene(int scene) {
        switch (scene) {
            case 9:
            case 14:
                return false;
            default:
                return true;
        }
    }

    /**
     * A new array is built on each call, so callers cannot change the default, which is style 1
     * alone.
     */
    public static int[] getDefaultStyleIds() {
        return new int[]{1};
    }

    /**
     * Removing an id that is not in the map has no effect.
     */
    public static void removeCallback(int requestId) {
        callbackMap.remove(requestId);
    }

    /**
     * 记录订阅时间，非VIP用户会同时发送VIP状态变更事件
     */
    public static void recordSubsTime(final Context context, final long timeMillis) {
        // Runs on TaskDispatcher's async path. The time is saved in both branches, and Flag(true)
        // is posted only when the stored state was not yet VIP; this method itself does not call
        // setVip.
        TaskDispatcher.getInstance().postAsync(() -> {
            VipStatePresenter vipStatePresenter = new VipStatePresenter(context);
            if (!vipStatePresenter.isVip()) {
                vipStatePresenter.saveSubsTime(timeMillis);
                EventManager.getInstance().post(new Flag(true));
            } else {
                vipStatePresenter.saveSubsTime(timeMillis);
            }
        });

    }
}
