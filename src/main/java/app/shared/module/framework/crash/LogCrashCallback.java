/*
 * A crash interceptor step that writes the uncaught throwable and its thread name to logcat at
 * error level. It then returns the map from the rest of the chain unchanged.
 */
package app.shared.module.framework.crash;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import app.crash3.Interceptor;

/**
 * Prints the crash to logcat, then passes it on.
 */
public class LogCrashCallback implements Interceptor {

    public final Context context;

    public LogCrashCallback(Context context) {
        this.context = context;
    }

    @Override
    public HashMap<String, String> intercept(Chain chain) {
        Log.e("Crash", "Uncaught exception in " + chain.getThread().getName(), chain.getThrowable());
        return chain.proceed();
    }
}
