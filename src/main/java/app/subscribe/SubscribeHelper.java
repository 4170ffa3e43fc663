/*
 * Static entry points that pass app calls on to the shared SubscribeSdk instance for the given
 * context. They cover syncing data, initializing, showing the subscribe page, creating a billing
 * manager, querying purchases and setting UTM configuration. applySubscribeState initializes the
 * SDK before refreshing. setUtmSource stores the new config before both AB test requests, so the
 * requests read the updated values.
 */
package app.subscribe;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cs.bd.subscribe.client.custom.SyncSubscribeData;
import com.cs.bd.subscribe.client.param.SubscribeParams;

import app.subscribe.abtest.AbTestRequest;
import app.subscribe.abtest.AbTestRequester;
import app.subscribe.billing.BaseBillingManager;
import app.subscribe.config.ConfigKey;
import app.subscribe.config.InitParams;
import app.subscribe.stat.SubscribeStatReporter;
import app.subscribe.log.Logger;

public class SubscribeHelper {

	public static SyncSubscribeData getSyncSubscribeData(
		@NonNull Context context, SubscribeParams subscribeParams) {
		Logger.info("SubscribeHelper.getSyncSubscribeDate");
		return SubscribeSdk.getInstance(context).syncSubscribeData(context, subscribeParams);
	}

	public static void applySubscribeState(@NonNull Context context,@NonNull InitParams initParams) {
		SubscribeSdk.getInstance(context).init(initParams);
		SubscribeRefresher.refresh(context);
	}

	public static void launchSubscribe(@NonNull Context context, SubscribeParams subscribeParams) {
		// The sub-scene is appended after "_" only when it is non-null: scene "home" with
		// sub-scene "vip" reports "home_vip", and without a sub-scene it reports "home". The
		// report is sent before the page is shown.
		SubscribeStatReporter.reportSubscribeBegin(context, subscribeParams.provider.getScene()
				+ (subscribeParams.provider.getSubScene() == null ? "" : ("_" + subscribeParams.provider.getSubScene())));
		Logger.info("SubscribeHelper.launchSubscribe");
		SubscribeSdk.getInstance(context).showSubscribe(context, subscribeParams);
	}

	/**
	 * <br>
	 * 类描述: 创建一个订阅管理类
	 */
	public static BaseBillingManager createBillingManager(@NonNull Context context, @NonNull BaseBillingManager.BillingListener billingListener) {
		// The billing key is read from the SDK instance when the manager is created.
		return new BillingManager(context, SubscribeSdk.getInstance(context).getBillingKey(), billingListener);
	}

	/**
	 * <br>类描述: 查询用户已付费列表
	 */
	public static void queryAllPurchases(@NonNull Context context, @NonNull BaseBillingManager.PurchaseQueryListener queryListener) {
		Logger.info("SubscribeHelper.queryAllPurchases");
		// This query goes to the SDK's own billing object, not to a manager made by
		// createBillingManager.
		SubscribeSdk.getInstance(context).getBilling().queryPurchases(queryListener);
	}

	/**
	 * 设置UTM渠道参数
	 */
	public static void setUtmSource(@NonNull Context context, ConfigKey config) {
		Logger.infoDetail("SubscribeHelper:setUtmSource ", config != null ? config.toString() : "null");
		// Cached first, because both AB test requests build their parameters from this config key.
		// A changed key also makes needsRequest return true.
		SubscribeSdk.getInstance(context).getConfigCache().setUtmSource(config);
		//重新向服务器请求AB测试
		AbTestRequest abTestRequest = new AbTestRequest(context);
		abTestRequest.requestAbTest();

		//请求634 AB测试
		AbTestRequester abTestRequester = new AbTestRequester(context);
		abTestRequester.requestAbTest();
	}


}
