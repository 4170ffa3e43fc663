/*
 * Sends named events to AppsFlyer with the application context and trace-logs each name; null or
 * empty names are dropped before either happens.
 */
package app.analytics;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.torvetec.module.framework.base.BaseApplication;

import app.util.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    public static void trackRetention1Day() {
        trackEvent("retention_1day", null);
    }

    public static void trackEvent(String eventName, Map<String, Object> eventValues) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        AppsFlyerLib.getInstance().trackEvent(BaseApplication.getApplication(), eventName, eventValues);
        LogUtils.logTrace("BaseStatistics", "eventName = " + eventName);
    }

    /**
     * Sends two events in order: a fixed subscription event without values, then af_purchase
     * carrying content type sub and the order id as content id.
     */
    public static void trackPurchase(String productId, String orderId) {
        trackEvent("59_subscribe", null);

        Map<String, Object> values = new HashMap<>();
        values.put("af_content_type", "sub");
        values.put("af_content_id", orderId);
        trackEvent("af_purchase", values);
    }

}
