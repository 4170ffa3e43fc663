/*
 * Prints debug lines to standard output only while enabled is true. Each line is prefixed with the
 * thread name and the caller's file, method and line, which are first stored in shared static
 * fields.
 */
package health.report.upload;

public class DebugLog {

    public static boolean enabled = false;

    public static String fileName;
    public static String methodName;
    public static int lineNumber;

    public static String formatLog(String message) {
        return Thread.currentThread().getName() + "[" + fileName + ":" + methodName + ":" + lineNumber + "]" + message;
    }

    public static void log(String message) {
        if (!enabled) {
            return;
        }
        StackTraceElement[] traceElements = (new Throwable()).getStackTrace();
        recordCaller(traceElements);
        System.out.println(formatLog(message));
    }

    /**
     * Element 1 is the caller of log, because element 0 is log itself.
     */
    public static void recordCaller(StackTraceElement[] elements) {
        fileName = elements[1].getFileName();
        methodName = elements[1].getMethodName();
        lineNumber = elements[1].getLineNumber();
    }
}
