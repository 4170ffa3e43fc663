package app.crash2;

import java.util.HashMap;

import app.crash3.CrashHandler;
import app.crash3.Interceptor;

/**
 * The release build's last step: after the other callbacks, the crash goes to the handler that
 * was installed before CrashHandler, which ends the process.
 */
public class DefaultCrashCallback implements Interceptor {

    @Override
    public HashMap<String, String> intercept(Chain chain) {
        HashMap<String, String> map = chain.proceed();
        CrashHandler.getDefaultHandler().uncaughtException(chain.getThread(), chain.getThrowable());
        return map;
    }
}
