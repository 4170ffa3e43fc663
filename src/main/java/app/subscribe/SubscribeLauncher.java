/*
 * Opens SubscribeActivity. The data, parameters, channel id, billing client and two statistics
 * listeners are handed to it through static setters, and the activity is then started with an
 * intent. Because these values travel in static fields rather than in the intent, the setters must
 * run before startActivity, and a later launch overwrites what an earlier one set. The listeners
 * only forward each callback, with its arguments in the same order, to SubscribeStatReporter or
 * ReportSender.
 */
package app.subscribe;

import android.content.Context;
import android.content.Intent;

import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.officialstyle.activity.SubscribeActivity;

import app.subscribe.billing.BillingClient;
import app.subscribe.stat.StatReportListener;
import app.subscribe.stat.SubscribeStatListener;
import app.subscribe.stat.SubscribeStatReporter;
import app.subscribe.stat.report.ReportSender;

/**
 * 类描述: 启动订阅页面
 */
public class SubscribeLauncher {

    public static void launch(Context context, SubscribeData data, SubscribeParams subscribeParams,
                       int launchType, String statSubscribeId, String channelId, BillingClient billingClient) throws NoClassDefFoundError {
        // 传参数过去
        SubscribeActivity.setSubscribeData(data);
        SubscribeActivity.setSubscribeParams(subscribeParams);
        SubscribeActivity.setChannelId(channelId);
        SubscribeActivity.setBillingManager(billingClient);
        // Events map to reporter methods as follows: onOrderResult to reportPageF000,
        // onQueryResult to reportSubscribeBuy, onVideoResult to reportPageClose and onPageResult
        // to reportOrderQuery. Keep this mapping when changing either side.
        SubscribeActivity.setStatistics(new StatReportListener() {
            @Override
            public void onPayResult(Context context, String swtichState, String pid, String subId, String payState, String payWay, String subType, String orderId, String detail) {
                SubscribeStatReporter.reportPayState(context, swtichState, pid, subId, payState, payWay, subType, orderId, detail);
            }

            @Override
            public void onOrderResult(Context context, String resultState, String resultInfo, String subId, String orderType, String orderId) {
                SubscribeStatReporter.reportPageF000(context, resultState, resultInfo, subId, orderType, orderId);
            }

            @Override
            public void onQueryResult(Context context, String state, String pid, String subId, String detail, String orderId) {
                SubscribeStatReporter.reportSubscribeBuy(context, state, pid, subId, detail, orderId);
            }

            @Override
            public void onVideoResult(Context context, String scenes, String placementId, String subId, String userId, String info) {
                SubscribeStatReporter.reportPageClose(context, scenes, placementId, subId, userId, info);
            }

            @Override
            public void onPageResult(Context context, String scenes, String placementId, String subId, String pageState, String pageSource) {
                SubscribeStatReporter.reportOrderQuery(context, scenes, placementId, subId, pageState, pageSource);
            }
        });

        // In-app events go straight to ReportSender, apart from the SubscribeStatReporter
        // statistics above.
        SubscribeActivity.setInAppStatistics(new SubscribeStatListener() {
            @Override
            public void onSubscribeEvent(Context context, String subscribeId, String productKey, String entrance) {
                ReportSender.reportSubscribeEvent(context, subscribeId, productKey, entrance);
            }

            @Override
            public void onOrderEvent(Context context, String productId, String purchaseToken, String productKey) {
                ReportSender.reportOrderEvent(context, productId, purchaseToken, productKey);
            }

            @Override
            public void onPayEvent(Context context, String extend, String entrance, String subscribeId) {
                ReportSender.reportPayEvent(context, extend, entrance, subscribeId);
            }
        });

        Intent intent = new Intent(context, SubscribeActivity.class);
        // launchType and statSubscribeId are the only values carried in the intent, under the keys
        // showStyle and cfgType.
        intent.putExtra("showStyle", launchType);
        intent.putExtra("cfgType", statSubscribeId);
        // Required because context may not be an Activity, and Android rejects starting an
        // activity from a non-Activity context without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
