/*
 * Builds one statistics record of twenty fields joined by "||" and hands it to
 * StatUploader.uploadData, then logs the main fields when logging is enabled. uploadStatistic
 * takes every variable field. The three helpers fill in fixed operation codes and results and pass
 * their int arguments as decimal strings. The first field is always the function id 59, and field
 * 15 is always 0.
 */
package app.statistics2;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.Machine;
import com.cs.statistic.StatisticsManager;

import app.subscribe.SubscribeSdk;
import app.subscribe.stat.StatUploader;
import app.firebase.info.DeviceInfo;
import app.util.log.LogUtils;

public class StatisticsUploader extends StatUploader
{
	public static void uploadStatistic(Context context, String statId, String opCode, int opResult, String entrance, String tab,
			String position, String relateObj, String remark, String orderType)
	{
		// The SDK instance supplies the channel for field 9 and the product cid for field 20.
		SubscribeSdk subscribeSdk = SubscribeSdk.getInstance(context);
		// Each value sits at a fixed position, which is the record format. A null String argument
		// is appended by StringBuilder as the text "null". Only the last field has no trailing
		// separator.
		StatUploader.uploadData(context, new StringBuilder()
                .append(/* 功能点ID */59).append("||")                                      // 1
				.append(Machine.getAndroidId(context)).append("||")                         // 2
				.append(DeviceInfo.getDeviceId()).append("||")                              // 3
				.append(context.getPackageName()).append("||")                              // 4
				.append(statId).append("||")                                                // 5
				.append(opCode).append("||")                                                // 6
				.append(opResult).append("||")                                              // 7
				.append(Machine.getCountry(context)).append("||")                           // 8
				.append(subscribeSdk.channel).append("||")                 // 9
				.append(AppUtils.getAppVersionCode(context)).append("||")                   // 10
				.append(AppUtils.getAppVersionName(context)).append("||")                   // 11
				.append(entrance).append("||")                                              // 12
				.append(tab).append("||")                                                   // 13
				.append(position).append("||")                                              // 14
				.append(0).append("||")                                                     // 15
				.append(StatisticsManager.getUserId(context)).append("||")                  // 16
				.append(relateObj).append("||")                                             // 17
				.append(remark).append("||")                                                // 18
				.append(orderType).append("||")                                             // 19
				.append(subscribeSdk.product.getCid())                                              // 20
				.toString());
        // The log lists only some of the fields, not the uploaded record.
        if (LogUtils.isEnabled())
        {
            LogUtils.logTrace("BaseStatistics",
                    "uploadStatisticData( /功能点ID : " + 59
                            + " /统计对象(mapId) : " + statId
                            + " /操作代码 : " + opCode
                            + " /操作结果 : " + opResult
                            + " /入口 : " + entrance
                            + " /位置 : " + position
                            + " /关联对象 : " + relateObj
                            + " /备注 : " + remark
                            + " /订单类型 : " + orderType + " )");
        }
	}

	public static void uploadSimple(Context context, int from, int item, int prefId, String mapId)
	{
		// Uses operation j005 with result 0. For example, from=1, item=3, prefId=7 gives entrance
		// "3", tab "7" and order type "1", and leaves position, related object and remark null.
		uploadStatistic(context, mapId, "j005", 0, "" + item, "" + prefId, null, null, null, "" + from);
	}

	public static void uploadJoined(Context context, int from, int item, int prefId, String ...ids)
	{
		// Joins the non-empty ids with "#" and drops the trailing separator. For example, ids "a",
		// "", "b" give "a#b". Null or all-empty ids give an empty statId. The result is sent with
		// operation f000 and result 1.
		StringBuilder sb = new StringBuilder();
		if (ids != null)
		{
			for (String s : ids)
				if (!TextUtils.isEmpty(s))
					sb.append(s).append("#");
			if (sb.length() > 0)
			{
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		uploadStatistic(context, sb.toString(), "f000", 1, "" + item, "" + prefId, null, null, null, "" + from);
	}

	public static void uploadWithPosition(Context context, int from, int item, int prefId, String mapId, String position)
	{
		// Same as uploadSimple, but with result 1 and a position. SubscribePayPresenter passes the
		// sku as mapId, the order id as position and 2 as from.
		uploadStatistic(context, mapId, "j005", 1, "" + item, "" + prefId, position, null, null, "" + from);
	}
}
