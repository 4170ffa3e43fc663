/*
 * Turns a StatEvent into one "||"-separated line, hands it to uploadWithOptions under info id 103
 * and writes the fields to Logger.
 */
package app.subscribe.stat;

import android.text.TextUtils;

import app.subscribe.log.Logger;

public class SubscribeStatistic extends StatUploader {

    //底层上传实现方法
    public static void report(final StatEvent e) {
        // An event with a null or empty operationCode is dropped with no upload and no log.
        if (TextUtils.isEmpty(e.operationCode)) {
            return;
        }
        StringBuffer builder = new StringBuffer();
        boolean validMark = e.weirdProduct;

        // A timestamp column is put in front only for weird products, so the column count differs:
        // with weirdProduct the function id is the second column.
        if (validMark) {
            builder.append(System.currentTimeMillis()).append("||");
        }

        int infoId = 103;

        // Unset string fields are appended as the text "null". For example, functionId 1572, mapId
        // "m", operationCode "up_order", result 1 and all other fields null give
        // "1572||m||up_order||1||null||null||null||null||null||null".
        builder.append(e.functionId).append("||")
                .append(e.mapId).append("||")
                .append(e.operationCode).append("||")
                .append(e.resultCode).append("||")
                .append(e.entrance).append("||")
                .append(e.tabCategory).append("||")
                .append(e.position).append("||")
                .append(e.relatedObject).append("||")
                .append(e.adId).append("||")
                .append(e.remark);

        // No extra argument is passed, so unless shouldUseOptions returns true the plain upload
        // path is taken.
        uploadWithOptions(e.context, infoId, e.functionId, builder);

        Logger.log("SubscribeSdkUpStatistic( ",
                "/日志序列：" + infoId,
                "/功能点ID : " + e.functionId,
                "   /isWeridProduct : " + e.weirdProduct,
                "   /统计对象(mapId) : ", e.mapId,
                "   /操作代码 : ", e.operationCode,
                "   /操作结果 : " + e.resultCode,
                "   /入口 : ", e.entrance,
                "   /Tab分类 : " + e.tabCategory,
                "   /位置 : ", e.position,
                "   /关联对象 : ", e.relatedObject,
                "   /广告ID : ", e.adId,
                "   /备注 : ", e.remark,
                " )");
    }
}
