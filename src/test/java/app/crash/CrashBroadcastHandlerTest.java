/*
 * Runs the application's crash set-up over a recording default handler. It then checks how a crash
 * is treated, based on the process name that the ActivityManager shadow reports. In a secondary
 * process, the crash is logged with its process name and added to the logger's exceptions; in the
 * main process, it is not. In both cases it still reaches the recording handler exactly once, and
 * the SavedCrashHandler rule restores the global handler state after each test.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.crash3.CrashHandler;
import app.crash3.SavedCrashHandler;
import app.logging.Logger;

@RunWith(RobolectricTestRunner.class)
public class CrashBroadcastHandlerTest {

    // The application's crash handler, put back after each test.
    @Rule
    public final SavedCrashHandler savedCrashHandler = new SavedCrashHandler();
    /**
     * Crashes that reached the handler installed before the application's own one.
     */
    final List<Throwable> passedOn = new ArrayList<>();
    Application app;

    /** The application's crash set-up, run afresh (as in a new process) over a recording handler. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The singleton is cleared and the recording handler installed before initCrashHandler
        // runs, so the new crash handler captures the recorder as the handler it passes crashes on
        // to.
        CrashHandler.instance = null;
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        // Called by reflection on the application instance; afterwards the default handler is the
        // one the tests throw at.
        ReflectionHelpers.callInstanceMethod(app, "initCrashHandler");
    }

    RuntimeException crashIn(String process) {
        // Reports one running process with this pid and the given name, so a lookup of the current
        // process's name returns that name.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(process, Process.myPid(), null);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        RuntimeException crash = new RuntimeException("crash in " + process);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // Runs any work the handler posted to the main Looper before the checks read the logger.
        ShadowLooper.idleMainLooper();
        return crash;
    }

    /** A crash in another process is broadcast to the crash reporter, then passed on. */
    @Test
    public void crashInOtherProcessIsReported() {
        String process = app.getPackageName() + ":process2";
        RuntimeException crash = crashIn(process);
        assertEquals(Collections.singletonList(crash), passedOn);
        // The logged line is the key followed directly by the full process name, with nothing
        // between them.
        assertTrue(Logger.getInstance().lines.contains("process_name" + process));
        // Copied first, so the stream reads a snapshot of the logger's list.
        assertTrue(new ArrayList<>(Logger.getInstance().exceptions).stream().anyMatch(e -> e.getMessage().equals(crash.getMessage())));
    }

    /** The main process reports nothing itself; its crash only goes on to the earlier handler. */
    @Test
    public void crashInMainProcessIsNotBroadcast() {
        RuntimeException crash = crashIn(app.getPackageName());
        assertEquals(Collections.singletonList(crash), passedOn);
        assertFalse(new ArrayList<>(Logger.getInstance().exceptions).stream().anyMatch(e -> e.getMessage().equals(crash.getMessage())));
    }
}
