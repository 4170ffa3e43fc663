/*
 * Upload helpers for statistics records. Each one checks that StatisticsProxy.init has run, trims
 * the assembled text and passes it to StatisticsManager with a log sequence and function id.
 * Subclasses build the text and choose which helper to call.
 */
package app.statistics;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

import app.util.log.LogUtils;

public abstract class BaseStatistics {

    public static void uploadBuilder(Context context, int logSequence, int funId, StringBuilder stringBuilder) {
        // Without init the record is dropped, not queued; only this variant logs the drop.
        if (!StatisticsProxy.isInitialized()) {
            LogUtils.logError("BaseStatistics", "StatisticsProxy NOT init!! Abandon this statistics.");
            return;
        }
        StatisticsManager
                .getInstance(context)
                .uploadStaticData(logSequence, funId, toTrimmedString(stringBuilder));
        // The trace shows the untrimmed contents, which can differ from the uploaded string by
        // leading or trailing whitespace.
        LogUtils.logTrace("BaseStatistics", "Upload data: logSequence = " + logSequence + "; funId = " + funId + "; data = " + stringBuilder.toString());
    }

    public static void uploadBuffer(Context context, int logSequence, int funId, StringBuffer stringBuffer) {
        if (!StatisticsProxy.isInitialized()) {
            return;
        }
        StatisticsManager
                .getInstance(context)
                .uploadStaticData(logSequence, funId, toTrimmedString(stringBuffer));
        LogUtils.logTrace("BaseStatistics", "Upload data: logSequence = " + logSequence + "; funId = " + funId + "; data = " + stringBuffer.toString());
    }

    public static String toTrimmedString(Object object) {
        // Turns null into an empty string rather than the text "null".
        if (object == null) {
            object = "";
        }
        return object.toString().trim();
    }
}
