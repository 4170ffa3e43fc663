/*
 * Uses the same record layout as the 1331 upload, but with function id 1560, log sequence 103 and
 * adId placed before remark. It sends through uploadBuffer, which drops the record without logging
 * when statistics are not initialized.
 */
package app.statistics;

import app.util.log.LogUtils;

public abstract class StatisticsUpload1560 extends BaseStatistics {

    public static void upload(StatisticsEvent event) {
        StringBuffer buffer = new StringBuffer();
        // Ten fields: 1560, mapId, operationCode, result, entrance, tabCategory, position,
        // relatedObject, adId and remark. With only code "c", adId "a" and the default result set,
        // the text is 1560||null||c||1||null||null||null||null||a||null.
        buffer.append(1560).append("||")
                .append(event.mapId).append("||")
                .append(event.operationCode).append("||")
                .append(event.operationResult).append("||")
                .append(event.entrance).append("||")
                .append(event.tabCategory).append("||")
                .append(event.position).append("||")
                .append(event.relatedObject).append("||")
                .append(event.adId).append("||")
                .append(event.remark);
        uploadBuffer(event.context, 103, 1560, buffer);
        // The trace runs even when uploadBuffer skipped the upload, so a logged line does not
        // prove the record was sent.
        if (LogUtils.isEnabled())
            LogUtils.logTrace("BaseStatistics",
                    "uploadStatisticData( /功能点ID : 1560" + "   /统计对象(mapId) : " + event.mapId +
                            "   /操作代码 : " + event.operationCode + "   /操作结果 : " + event.operationResult +
                            "   /入口 : " + event.entrance + "   /Tab分类 : " + event.tabCategory +
                            "   /位置 : " + event.position + "   /关联对象 : " + event.relatedObject +
                            "   /广告ID : " + event.adId + "   /备注 : " + event.remark + " )");
    }

}
