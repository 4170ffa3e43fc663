/*
 * Returns the number of days the app has been used, counted from the cached AB test request time.
 */
package app.subscribe.abtest;

import android.content.Context;

import app.subscribe.SubscribeSdk;
import app.subscribe.cache.AbTestConfig;
import app.usage.UsageTracker;

/**
 * <br>类描述: 计算使用天数
 */
public class UsageDays {

	/**
	 * <br>功能简述: 计算使用天数；UsageTracker不可用时按AB测试请求时间计算，最少为1天
	 */
	public static int getUsageDays(Context context) {
		boolean hasTracker = true;
		try {
			UsageTracker.getInstance(context).ensureReady();
		} catch (NoClassDefFoundError error) {
			hasTracker = false;
			error.printStackTrace();
		}
		AbTestConfig abTestConfig = SubscribeSdk.getInstance(context).getConfigCache();
		if (hasTracker) {
			return UsageTracker.getDaysSince(context, abTestConfig.getRequestTime());
		} else {
			// Whole days since the request time, rounded down. For example, 36 hours gives 1, and
			// a time less than a day ago or in the future also gives 1.
			int usageDay = (int) ((System.currentTimeMillis() - abTestConfig.getRequestTime())
				/ (24 * 60 * 60 * 1000L));
			if (usageDay <= 0) {
				return 1;
			} else {
				return usageDay;
			}
		}
	}
}
