package app.subscribe.stat;

import android.content.Context;

///计费关键数据上报
public interface StatReportListener {

    /// 接口数据请求
    void onQueryResult(Context context, String position, String tabCategory, String relatedObject, String adId, String remark);

    /// 产品数据同步
    void onOrderResult(Context context, String tabCategory, String key, String position, String relatedObject, String adId);

    /// 支付后订单状态
    void onPayResult(Context context, String position, String key, String tabCategory, String payType, String payPosition, String relatedObject, String adId, String remark);

    /// 点击&关闭 对应数据上报
    void onPageResult(Context context, String position, String tabCategory, String relatedObject, String adId, String remark);

    /// 视频下载及使用时长的上报
    void onVideoResult(Context context, String position, String key, String tabCategory, String relatedObject, String adId);

}
