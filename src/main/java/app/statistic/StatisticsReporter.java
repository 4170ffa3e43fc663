/*
 * Builds protocol 27 notification events as a "||"-separated line and uploads it through
 * StatisticsManager on a new thread, skipping events while the SDK is not initialized. The line
 * includes the advertising id, which is fetched from Google Play services on that worker thread;
 * getAdvertisingIdInfo cannot run on the main thread.
 */
package app.statistic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cs.statistic.StatisticsManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.firebase.info.DeviceInfo;
import app.firebase.FirebaseSdk;
import app.util.AppUtils;
import app.subscribe.log.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StatisticsReporter extends StatisticsBase {


    public static String getTimestamp() {
        return formatCurrentTime();
    }

    public static String getAdvertisingId(Context context) {
        return fetchAdvertisingId(context);
    }

    /**
     * Returns null when Play services is missing or needs repair, when the call fails, or when it
     * runs on the main thread; every Throwable is caught and printed, so callers never see an
     * exception.
     */
    public static String fetchAdvertisingId(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (adInfo != null) {
            return adInfo.getId();
        } else {
            return null;
        }
    }

    /**
     * 获取当前时间
     *
     */
    public static String formatCurrentTime() {
        long l = System.currentTimeMillis();
        Date date = new Date(l);
        // A new formatter per call stays on one thread, because SimpleDateFormat is not
        // thread-safe; the default locale and time zone apply.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String realCurrentTime = dateFormat.format(date);
        return realCurrentTime;
    }


    /**
     * 27协议上报
     */
    public static void reportProtocol27(final @NonNull Context context, final String messageId, final String item1, final String item2) {
        // The context is used on the worker thread, and unlike reportProtocol28 there is no null
        // check here, so callers must pass a non-null one.
        new Thread() {
            @Override
            public void run() {
                if (FirebaseSdk.initialized) {
                    StringBuffer _27 = new StringBuffer();
                    _27.append(27).append("||");
                    // Field positions are fixed: item2 comes before the message id, item1 comes
                    // after an empty field, and constants fill several slots. NotificationHelper
                    // passes the show or disable code as item1 and an empty item2.
                    _27.append(0).append("||");
                    _27.append(DeviceInfo.getProductId(context)).append("||");
                    _27.append(StatisticsManager.getUserId(context)).append("||");
                    _27.append(DeviceInfo.getOsVersion(context)).append("||");
                    _27.append(AppUtils.getVersionName(context)).append("||");
                    _27.append(DeviceInfo.getModel(context)).append("||");
                    _27.append(context.getPackageName()).append("||");
                    _27.append(getTimestamp()).append("||");
                    _27.append(item2).append("||");
                    _27.append(messageId).append("||");
                    _27.append("").append("||");
                    _27.append(item1).append("||");
                    _27.append(1).append("||");
                    _27.append("2").append("||");
                    // A null advertising id is appended by StringBuffer as the text "null".
                    _27.append(getAdvertisingId(context.getApplicationContext())).append("||");
                    _27.append("4").append("||");
                    Logger.info("27协议：" + _27);
                    try {
                        // Upload exceptions are logged, and the event is dropped.
                        StatisticsManager.getInstance(context).upLoadStaticData(String.valueOf(_27));
                    } catch (Exception e) {
                        Logger.error(String.valueOf(e.getClass()) + ":" + e.getMessage());
                    }
                }
            }

        }.start();

    }


}
