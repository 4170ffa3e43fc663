/*
 * Checks CrashHandler's interceptor chain through the real default-handler entry point. Each test
 * installs a recording handler and resets the singleton so getInstance picks that handler up as
 * the previous one, then throws a crash at the new default. Interceptors added later run first,
 * and each one calls proceed to reach the one added before it. The end of the chain hands the
 * throwable to the previous handler.
 */
package app.crash3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    // The application's crash handler, put back after each test.
    @Rule
    public final SavedCrashHandler savedCrashHandler = new SavedCrashHandler();

    /** Interceptors run newest first, then the handler that was installed before (not exit). */
    @Test
    public void crashRunsInterceptorsNewestFirstThenPreviousHandler() {
        List<String> calls = new ArrayList<>();
        // Installed before getInstance, so the new handler stores it as the one it passes crashes
        // on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> calls.add("previous:" + e.getMessage()));
        CrashHandler.instance = null;
        CrashHandler handler = CrashHandler.getInstance();
        handler.addHandler(chain -> {
            calls.add("file");
            HashMap<String, String> info = chain.proceed();
            info.put("process_name", "main");
            return info;
        });
        handler.addHandler(chain -> {
            calls.add("log:" + chain.getThrowable().getMessage());
            return chain.proceed();
        });
        // The chain from createChain is added last but records no call of its own, so the three
        // recorded calls are log, file and then previous.
        handler.addHandler(handler.createChain());

        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // Exactly three calls: each interceptor ran once, and the previous handler got the crash
        // once.
        assertEquals(3, calls.size());
        assertEquals("log:boom", calls.get(0));
        assertEquals("file", calls.get(1));
        assertEquals("previous:boom", calls.get(2));
    }

    /** Without interceptors the crash goes straight to the previous handler. */
    @Test
    public void noInterceptorsHandsOnToPreviousHandler() {
        List<Throwable> seen = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        CrashHandler.instance = null;
        CrashHandler.getInstance();
        // An Error passes on unchanged as well, not only a RuntimeException, as assertSame shows.
        Error crash = new Error("x");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(1, seen.size());
        assertSame(crash, seen.get(0));
    }
}
