/*
 * Builds a protocol 28 statistics line of "||"-separated fields and hands it to StatisticsManager
 * on a new background thread. The fields are package, product id, local time, language, OS and app
 * versions, Android id, model, user id, build id, action code, channel and extra. Nothing is sent
 * when the context is null or the SDK flag says it is not initialized.
 */
package app.statistic;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

import app.firebase.info.DeviceInfo;
import app.firebase.FirebaseSdk;
import app.util.AppUtils;
import app.util.BuildInfo;
import app.subscribe.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Protocol28Reporter extends StatisticsBase {


    public static String getTimestamp() {
        return formatCurrentTime();
    }

    /**
     * 获取当前时间
     *
     */
    public static String formatCurrentTime() {
        long l = System.currentTimeMillis();
        Date date = new Date(l);
        // A new SimpleDateFormat per call keeps each instance on one thread, since that class is
        // not thread-safe; the device's default locale and time zone apply.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String realCurrentTime = dateFormat.format(date);
        return realCurrentTime;
    }


    public static void reportProtocol28(final Context context, final String actionCode, final String extra) {
        if (context == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // The flag is read on the worker thread when the event is sent; an event made
                // before initialization is dropped, not queued.
                if (FirebaseSdk.initialized) {
                    StringBuffer _28 = new StringBuffer();
                    // Field order is fixed, and empty strings hold the places of unused fields, so
                    // adding or removing an append shifts every later field; every field,
                    // including the last, ends with "||".
                    _28.append(28).append("||");
                    _28.append(context.getPackageName()).append("||");
                    _28.append(DeviceInfo.getProductId(context)).append("||");
                    _28.append(getTimestamp()).append("||");
                    _28.append("").append("||");
                    _28.append("").append("||");
                    _28.append(DeviceInfo.getLanguage()).append("||");
                    _28.append(DeviceInfo.getOsVersion(context)).append("||");
                    _28.append(AppUtils.getVersionName(context)).append("||");
                    _28.append(DeviceInfo.getAndroidId(context)).append("||");
                    _28.append(DeviceInfo.getModel(context)).append("||");
                    _28.append("").append("||");
                    _28.append(StatisticsManager.getUserId(context)).append("||");
                    _28.append(BuildInfo.getBuildId()).append("||");
                    _28.append(actionCode).append("||");
                    _28.append(BuildInfo.getChannel(context)).append("||");
                    _28.append(extra).append("||");
                    _28.append("1.1.1").append("||");
                    Logger.info("28协议：" + _28);
                    try {
                        // Upload failures are only logged, and the event is lost.
                        StatisticsManager.getInstance(context).upLoadStaticData(String.valueOf(_28));
                    } catch (Exception e) {
                        Logger.error(String.valueOf(e.getClass()) + ":" + e.getMessage());
                    }
                }
            }
        }.start();
    }


}
