/*
 * Sends every log call to LogUtils, but only while the static debug flag is set. The error levels
 * go to logError and all others go to logTrace, and the short aliases (d, i, print, infoDetail,
 * logParams) are funnelled into the same two paths. The default tag is used unless a tag is
 * passed.
 */
package app.subscribe.log;

import android.text.TextUtils;

import app.util.log.LogUtils;

/**
 * The app's one static logger; every level goes to LogUtils and is on only in debug mode.
 */
public class Logger {

    private static final String TAG = "TorveTec";
    /**
     * False until setDebug(true), so nothing is logged by default.
     */
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debugMode) {
        debug = debugMode;
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static void verbose(String msg) {
        trace(TAG, msg);
    }

    public static void debug(String msg) {
        trace(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        trace(tag, msg);
    }

    public static void info(String msg) {
        trace(TAG, msg);
    }

    public static void info(String tag, String msg) {
        trace(tag, msg);
    }

    public static void warn(String msg) {
        trace(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        trace(tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (debug) {
            LogUtils.logError(tag, msg);
        }
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void e(String tag, Throwable t) {
        // String.valueOf keeps a null throwable from throwing; it is logged as null.
        error(tag, String.valueOf(t));
    }

    public static void print(String msg) {
        debug(msg);
    }

    public static void infoDetail(String title, String detail) {
        info(title + detail);
    }

    public static void logParams(String title, String params) {
        info(title + params);
    }

    /** The parts joined without a separator; the first one is the tag. */
    public static void log(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            sb.append(parts[i]);
        }
        // With no parts, the default tag and an empty message are used. E.g. log("Pay", "code=",
        // 3) logs tag Pay with the message code=3.
        trace(parts.length > 0 ? String.valueOf(parts[0]) : TAG, sb.toString());
    }

    private static void trace(String tag, String msg) {
        if (debug) {
            LogUtils.logTrace(tag, msg);
        }
    }
}
