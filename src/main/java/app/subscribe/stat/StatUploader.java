/*
 * Sends records to StatisticsManager. uploadData takes ready-made json. uploadWithOptions takes an
 * info id and function id and chooses between a plain upload and one with an OptionBean.
 */
package app.subscribe.stat;

import android.content.Context;

import com.cs.bd.commerce.util.io.StringUtils;
import com.cs.statistic.OnInsertDBListener;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.OptionBean;

import app.subscribe.log.Logger;

/**
 * @description: 直接对接日志的方法
 */
public abstract class StatUploader {

    public static void uploadData(Context context, String json) {
        StatisticsManager.getInstance(context).upLoadStaticData(json);
    }

    public static void uploadWithOptions(Context context, int infoId, int functionId, StringBuffer json, Object... needImmediatelyUpload) {
        // Turns on StatisticsManager logging before the upload when Logger.isDebug() is true;
        // nothing here turns it off again.
        if (Logger.isDebug()) {
            StatisticsManager.getInstance(context).enableLog(true);
        }
        if (shouldUseOptions(functionId)) {
            StatisticsManager.getInstance(context).uploadStaticDataForOptions(infoId, functionId, StringUtils.toString(json), null, new OptionBean(3, Boolean.TRUE));
        } else {
            // Only the first extra argument is read and it must be a Boolean, or the cast throws
            // ClassCastException; with no extra argument the plain upload is used.
            if (needImmediatelyUpload.length > 0) {
                StatisticsManager.getInstance(context).uploadStaticDataForOptions(infoId, functionId, StringUtils.toString(json), null, new OptionBean(0, (Boolean) needImmediatelyUpload[0]));
            } else {
                StatisticsManager.getInstance(context).uploadStaticData(infoId, functionId, StringUtils.toString(json), (OnInsertDBListener) null);
            }
        }
    }

    // 为 true 时该功能点的数据带选项上传
    public static boolean shouldUseOptions(int functionId) {
        return false;
    }
}
