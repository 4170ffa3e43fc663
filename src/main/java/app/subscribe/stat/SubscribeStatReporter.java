/*
 * Builds and sends subscription statistics. Each report method starts from newBuilder, copies its
 * arguments into builder columns and passes the event to the inherited report. newBuilder fixes
 * the function id to EventFunctionId.SUBSCRIBE, the result code to 1 and the entrance to the
 * product's entrance. The EventMapId strings are passed as the operation code, not as the map id,
 * and arguments are not always stored in the column of the same name.
 */
package app.subscribe.stat;

import android.content.Context;

import com.cs.bd.subscribe.client.Product;

import app.subscribe.SubscribeSdk;

public class SubscribeStatReporter extends SubscribeStatistic {

    /**
     * Values used as the event's operationCode; SubscribeStatistic.report drops an event whose
     * operation code is empty, so each of these must stay non-empty.
     */
    private static class EventMapId {
        static final String UP_A000 = "sub_bu_a000";
        static final String GET_CONFIG = "get_config";
        static final String GET_BUSS_ID = "get_buss_id";

        static final String SUB_SDK_INIT = "sub_sdk_init";
        static final String SUB_BEGIN = "sub_begin";
        static final String SUB_ORDER_QUERY = "sub_order_query";
        static final String SUB_PAY_STATE = "sub_pay_state";
        static final String UP_ORDER = "up_order";
        static final String SUB_PAGE_CLOSE = "sub_page_close";
        static final String SUB_PAGE_F000 = "sub_page_f000";
        static final String VIDEO_DOWNLOAD = "video_download";
        static final String VIDEO_F000_TIME = "video_f000_time";
    }

    private static class EventFunctionId {
        static final int SUBSCRIBE = 1572;
    }

    /**
     * Reads the product once and stores its entrance as text via String.valueOf; setResultCode(1)
     * repeats the builder's default.
     */
    public static StatEvent.StatEventBuilder newBuilder(Context context, String operationCode) {
        Product product = SubscribeSdk.getInstance(context).getProduct();
        StatEvent.StatEventBuilder builder = new StatEvent.StatEventBuilder(context, EventFunctionId.SUBSCRIBE, operationCode);
        builder.setResultCode(1);
        builder.setEntrance(String.valueOf(product.getEntrance()));
        return builder;
    }

    public static void reportSubscribeBuy(Context context, String tabCategory,
                                          String position,
                                          String relatedObject, String remark, String adId) {

        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.UP_A000);
        // tabCategory is written to the map id column, while position goes to the position column.
        builder.setMapId(tabCategory);
        builder.setPosition(position);
        builder.setRelatedObject(relatedObject);
        builder.setAdId(adId);
        builder.setRemark(remark);

        report(builder.build());
    }

    ///获取商家id
    public static void reportBussIdQuery(Context context, String position, String key) {
        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.GET_BUSS_ID);
        builder.setMapId(position);
        builder.setRelatedObject(key);
        report(builder.build());
    }

    public static void reportConfig(Context context, String position, String key, long value) {
        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.GET_CONFIG);
        builder.setMapId(position);
        builder.setRelatedObject(key);
        // The long value is stored as its decimal text in the remark column, e.g. 300 becomes
        // "300".
        builder.setRemark(String.valueOf(value));
        report(builder.build());
    }

    ///计费SDK_订单查询
    public static void reportOrderQuery(Context context, String position, String tabCategory, String relatedObject, String adId, String remark) {

        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.SUB_ORDER_QUERY);
        builder.setMapId(position);
        builder.setTabCategory(tabCategory);
        builder.setRelatedObject(relatedObject);
        builder.setAdId(adId);
        // The remark argument lands in the position column and the event's remark stays null;
        // position goes to the map id.
        builder.setPosition(remark);
        report(builder.build());
    }

    public static void reportPayState(Context context, String position, String key, String tabCategory, String payType, String payPosition, String relatedObject, String adId, String remark) {
        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.SUB_PAY_STATE);
        // Joins position, a category digit and key with dashes. tabCategory "subs" gives "1"; any
        // other value, null included, gives "2". For example, position "p3", tabCategory "subs"
        // and key "k" give "p3-1-k". payType is then stored as the tab category.
        builder.setMapId(position + "-" + ("subs".equals(tabCategory) ? "1" : "2") + "-" + key);
        builder.setTabCategory(payType);
        builder.setPosition(payPosition);
        builder.setRelatedObject(relatedObject);
        builder.setAdId(adId);
        builder.setRemark(remark);
        report(builder.build());
    }

    public static void reportSdkInit(Context context) {
        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.SUB_SDK_INIT);
        report(builder.build());
    }

    public static void reportSubscribeBegin(Context context, String position) {
        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.SUB_BEGIN);
        builder.setPosition(position);
        report(builder.build());
    }

    public static void reportUpOrder(Context context, String position, String key, String tabCategory, String relatedObject) {
        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.UP_ORDER);
        builder.setMapId(position);
        // key is stored as the tab category and tabCategory as the position.
        builder.setTabCategory(key);
        builder.setPosition(tabCategory);
        builder.setRelatedObject(relatedObject);
        report(builder.build());
    }

    ///计费SDK_用户点击页面关闭按钮
    public static void reportPageClose(Context context, String position, String tabCategory, String relatedObject, String remark, String adId) {
        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.SUB_PAGE_CLOSE);
        builder.setMapId(position);
        // tabCategory goes to the position column and the tab category column stays null;
        // reportPageF000 uses the same layout.
        builder.setPosition(tabCategory);
        builder.setRelatedObject(relatedObject);
        builder.setAdId(adId);
        builder.setRemark(remark);
        report(builder.build());
    }

    ///计费SDK_开启付费页
    public static void reportPageF000(Context context, String position, String tabCategory, String relatedObject, String remark, String adId) {
        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.SUB_PAGE_F000);
        builder.setMapId(position);
        builder.setPosition(tabCategory);
        builder.setRelatedObject(relatedObject);
        builder.setAdId(adId);
        builder.setRemark(remark);
        report(builder.build());
    }

    public static void reportVideoDownload(Context context, String position, String key) {
        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.VIDEO_DOWNLOAD);
        builder.setMapId(position);
        // key is stored as the position; every text column except map id and position stays null.
        builder.setPosition(key);
        report(builder.build());
    }

    public static void reportVideoTime(Context context, String position, String key) {
        StatEvent.StatEventBuilder builder = newBuilder(context, EventMapId.VIDEO_F000_TIME);
        builder.setMapId(position);
        builder.setPosition(key);
        report(builder.build());
    }
}
