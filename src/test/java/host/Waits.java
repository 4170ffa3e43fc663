package host;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import app.core.httpclient.HttpClient2;
import app.thread.TaskDispatcher;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Waiting in a test: the app's other threads work in real time while the main looper runs and its clock steps on. */
public class Waits {

    /** Runs the main looper until done holds; fails after about 15 s. */
    public static void await(BooleanSupplier done) {
        boolean ok = false;
        for (int i = 0; i < 1500 && !(ok = done.getAsBoolean()); i++) {
            pass(10);
        }
        assertTrue("timed out", ok);
    }

    /**
     * Drops the start tasks that this and earlier tests' applications queued on the app's task
     * dispatcher, which the host keeps across tests (a new process has none queued), and lets the
     * one running finish, with the requests that earlier tasks sent.
     */
    public static void dropStartTasks() {
        TaskDispatcher.getInstance().mAsyncHandler.removeCallbacksAndMessages(null);
        AtomicBoolean drained = new AtomicBoolean();
        TaskDispatcher.getInstance().postAsync(() -> drained.set(true));
        await(drained::get);
        await(HttpClient2.getInstance().getDispatcher().runningCalls::isEmpty);
    }

    /** Lets the given time pass, in real time and on the main looper's clock alike. */
    public static void pass(long millis) {
        for (long passed = 0; passed < millis; passed += 10) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }
}
