/*
 * Writes Android info and error log lines, under the default tag or a given one, only while
 * enabled is true. Each log call captures the stack and stores the caller's file, method and line
 * in shared static fields. It then prefixes the message with the thread name and that location.
 * The methods are synchronized so one call's location is not overwritten by another between
 * recording and formatting.
 */
package app.core.httpclient;

import android.util.Log;

public class HttpLog {

    public static boolean enabled = false;
    public static String TAG = "base_service";

    public static String fileName;
    public static String methodName;
    public static int lineNumber;

    public static String formatLog(String message) {
        return Thread.currentThread().getName() + "[" + fileName + ":" + methodName + ":" + lineNumber + "]" + message;
    }

    public static synchronized void logInfo(String message) {
        if (!enabled) {
            return;
        }
        StackTraceElement[] traceElements = (new Throwable()).getStackTrace();
        recordCaller(traceElements);
        Log.i(TAG, formatLog(message));
    }

    public static synchronized void logInfoWithTag(String tag, String message) {
        if (!enabled) {
            return;
        }
        StackTraceElement[] traceElements = (new Throwable()).getStackTrace();
        recordCaller(traceElements);
        Log.i(tag, formatLog(message));
    }

    public static synchronized void logError(String message) {
        if (!enabled) {
            return;
        }
        StackTraceElement[] traceElements = (new Throwable()).getStackTrace();
        recordCaller(traceElements);
        String log = formatLog(message);
        Log.e(TAG, log);
    }

    public static synchronized void logErrorWithTag(String tag, String message) {
        if (!enabled) {
            return;
        }
        StackTraceElement[] traceElements = (new Throwable()).getStackTrace();
        recordCaller(traceElements);
        String log = formatLog(message);
        Log.e(tag, log);
    }

    public static boolean isEnabled() {
        return HttpLog.enabled;
    }

    public static void setEnabled(boolean enable) {
        HttpLog.enabled = enable;
    }

    /**
     * Element 1 is the code that called the logging method, because element 0 is the logging
     * method in which the Throwable was created.
     */
    public static void recordCaller(StackTraceElement[] elements) {
        fileName = elements[1].getFileName();
        methodName = elements[1].getMethodName();
        lineNumber = elements[1].getLineNumber();
    }
}
