/*
 * Wraps android.util.Log behind a global on/off switch. Each error line is prefixed with the
 * thread name and the calling file, method and line, which are read from a fresh stack trace.
 * logTrace discards its input.
 */
package app.util.log;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabledValue) {
        enabled = enabledValue;
    }

    public static String buildLogMessage(StackTraceElement[] callerStack, String format) {
        // Index 1 is the frame that called the method that created the Throwable. For logError,
        // that is logError's caller.
        return Thread.currentThread().getName() + "[" + callerStack[1].getFileName() + ":" + callerStack[1].getMethodName() + "():" + callerStack[1].getLineNumber() + "]>>>>>> " + format + " <<<<<<";
    }

    public static void logTrace(String tag, String message) {
        // Trace messages are not written anywhere.
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            StackTraceElement[] callerStack = new Throwable().getStackTrace();
            String formatMessage = buildLogMessage(callerStack, message);
            // A null or empty tag falls back to "TorveTec".
            Log.e(TextUtils.isEmpty(tag) ? "TorveTec" : tag, formatMessage);
        }
    }

}
