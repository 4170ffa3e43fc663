package host;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import app.core.httpclient.HttpClient;
import app.core.httpclient.ServerSetting;
import app.core.httpclient.call.Call;
import app.thread.TaskDispatcher;

import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** Waiting in a test: the app's other threads work in real time while the main looper runs and its clock steps on. */
public class Waits {

    /** Runs the main looper until done holds; fails after about 15 s. */
    public static void await(BooleanSupplier done) {
        await(done, () -> "");
    }

    /** As await(done); on a timeout the failure adds what still gives (the calls still running, say). */
    public static void await(BooleanSupplier done, Supplier<String> still) {
        boolean ok = false;
        for (int i = 0; i < 1500 && !(ok = done.getAsBoolean()); i++) {
            pass(10);
        }
        assertTrue(ok ? "" : "timed out" + still.get(), ok);
    }

    /**
     * Drops the start tasks that this and earlier tests' applications queued on the app's task
     * dispatcher, which the host keeps across tests (a new process has none queued), and lets the
     * one running finish.
     */
    public static void dropStartTasks() {
        TaskDispatcher.getInstance().mAsyncHandler.removeCallbacksAndMessages(null);
        AtomicBoolean drained = new AtomicBoolean();
        TaskDispatcher.getInstance().postAsync(() -> drained.set(true));
        await(drained::get);
    }

    /** Waits until the app's HTTP client has no call to the path in flight; fails naming the calls still running. */
    public static void awaitNoCalls(String path) {
        await(() -> calls(path).isEmpty(), () -> ", still running: " + calls(path));
    }

    /** The URLs of the calls to the path that the app's HTTP client has in flight. */
    static List<String> calls(String path) {
        Deque<Call> running = HttpClient.getInstance().getDispatcher().runningCalls;
        synchronized (running) {
            return running.stream().filter(call -> call.request.path.equals(path))
                    .map(call -> ServerSetting.rewrite(call.request.baseUrl + call.request.path)).collect(Collectors.toList());
        }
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
