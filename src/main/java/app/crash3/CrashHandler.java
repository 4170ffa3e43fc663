/*
 * Passes each uncaught exception through registered interceptors before the handler that was
 * installed earlier. The constructor saves the existing default handler, or a fallback that kills
 * the process, in the static defaultHandler and installs its own handler in its place. getInstance
 * creates one shared instance. Interceptors from addHandler run newest first through
 * ExceptionChain, and TerminalInterceptor hands the crash to the saved handler after the ones
 * below it return.
 */
package app.crash3;

import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrashHandler {
    public static Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler instance;
    /**
     * The chain starts at the last entry, so the interceptor added most recently sees a crash
     * first.
     */
    public List<Interceptor> handlers = new ArrayList<>();

    public CrashHandler() {
        Thread.UncaughtExceptionHandler systemHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // This uses the same monitor as addHandler, so the list cannot change while a
                // crash is dispatched.
                synchronized (CrashHandler.this) {
                    if (handlers.isEmpty() || null == e) {
                        defaultHandler.uncaughtException(t, e);
                        return;
                    }
                    // Passing the size starts the chain at the last element: with 3 interceptors,
                    // handlers.get(2) runs first.
                    ExceptionChain chain =
                            new ExceptionChain(t, e, handlers, handlers.size());
                    try {
                        chain.proceed();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        defaultHandler.uncaughtException(t, e);
                    }
                }
            }
        };

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // With no earlier handler, the fallback kills the app's process so a crash never leaves
        // it running; a host that runs the app inside its own JVM keeps running.
        if (defaultHandler == null) {
            defaultHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    Process.killProcess(Process.myPid());
                }
            };
        }
        Thread.setDefaultUncaughtExceptionHandler(systemHandler);
    }

    public static Thread.UncaughtExceptionHandler getDefaultHandler() {
        return defaultHandler;
    }

    public static CrashHandler getInstance() {
        if (null == instance) {
            synchronized (CrashHandler.class) {
                if (null == instance) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public synchronized void addHandler(Interceptor handler) {
        handlers.add(handler);
    }

    public Thread.UncaughtExceptionHandler getSystemHandler() {
        return defaultHandler;
    }

    /**
     * The interceptor is only created here, not registered. It runs only once it is passed to
     * addHandler.
     */
    public Interceptor createChain() {
        Interceptor handler = new TerminalInterceptor();
        return handler;
    }

    public static class TerminalInterceptor implements Interceptor {

        public TerminalInterceptor() {

        }

        @Override
        public HashMap<String, String> intercept(Chain chain) {
            //keep system call
            HashMap<String, String> map = chain.proceed();
            // This runs after the rest of the chain returns, so interceptors below this one handle
            // the crash before the saved handler does.
            getDefaultHandler().uncaughtException(chain.getThread(),
                    chain.getThrowable());
            return map;
        }
    }

}
