/*
 * Formats a StatisticsEvent as the record for function id 1331, uploads it with log sequence 101
 * through BaseStatistics.uploadBuilder, then traces each labelled field if logging is enabled.
 */
package app.statistics;

import app.util.log.LogUtils;

public abstract class StatisticsUpload1331 extends BaseStatistics {

    public static void upload(StatisticsEvent event) {
        StringBuilder buffer = new StringBuilder();
        // The field order defines the record: 1331, mapId, operationCode, result, entrance,
        // tabCategory, position, relatedObject and remark, joined by "||", with adId left out. For
        // example, mapId "m1", code "c", result 1 and everything else null gives
        // 1331||m1||c||1||null||null||null||null||null.
        buffer.append(1331).append("||")
                .append(event.mapId).append("||")
                .append(event.operationCode).append("||")
                .append(event.operationResult).append("||")
                .append(event.entrance).append("||")
                .append(event.tabCategory).append("||")
                .append(event.position).append("||")
                .append(event.relatedObject).append("||")
                .append(event.remark);
        uploadBuilder(event.context, 101, 1331, buffer);
        if (LogUtils.isEnabled())
            LogUtils.logTrace("BaseStatistics",
                    "uploadStatisticData( /功能点ID : 1331" + " /统计对象(mapId) : " + event.mapId +
                            " /操作代码 : " + event.operationCode + " /操作结果 : " + event.operationResult +
                            " /入口 : " + event.entrance + " /Tab分类 : " + event.tabCategory +
                            " /位置 : " + event.position + " /关联对象 : " + event.relatedObject +
                            " /广告ID : " + event.adId + " /备注 : " + event.remark + " )");
    }

}
