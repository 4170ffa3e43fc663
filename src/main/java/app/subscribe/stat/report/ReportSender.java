package app.subscribe.stat.report;

import android.content.Context;

import app.subscribe.stat.StatUploader;

/**
 * Purchase analytics: each subscribe, order, pay and product-type event is uploaded as one
 * "event||a||b||c" line through the statistics SDK. The report* and send* names are the same
 * events as the official page and the custom pages name them.
 */
public class ReportSender {

    public static void reportSubscribeEvent(Context context, String a, String b, String c) {
        upload(context, "subscribe_event", a, b, c);
    }

    public static void reportOrderEvent(Context context, String a, String b, String c) {
        upload(context, "order_event", a, b, c);
    }

    public static void reportPayEvent(Context context, String a, String b, String c) {
        upload(context, "pay_event", a, b, c);
    }

    public static void sendSubscribeEvent(Context context, String a, String b, String c) {
        reportSubscribeEvent(context, a, b, c);
    }

    public static void sendOrderEvent(Context context, String a, String b, String c) {
        reportOrderEvent(context, a, b, c);
    }

    public static void sendPayEvent(Context context, String a, String b, String c) {
        reportPayEvent(context, a, b, c);
    }

    public static void sendSkuEvent(Context context, String sku, String orderId, String skuType, String style) {
        upload(context, "sku_event", sku, orderId, skuType, style);
    }

    private static void upload(Context context, String event, String... fields) {
        StringBuilder line = new StringBuilder(event);
        for (String field : fields) {
            line.append("||").append(field);
        }
        StatUploader.uploadData(context, line.toString());
    }
}
