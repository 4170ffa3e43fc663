/*
 * Contract for one crash-handling step and the chain it may continue.
 */
package app.crash3;

import java.util.HashMap;

public interface Interceptor {

    HashMap<String, String> intercept(Chain chain);

    interface Chain {
        Thread getThread();

        HashMap<String, String> proceed();

        Throwable getThrowable();
    }
}
