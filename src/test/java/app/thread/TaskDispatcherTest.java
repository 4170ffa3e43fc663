/*
 * Checks the three scheduling paths of the TaskDispatcher singleton. executeNamed runs on a pool
 * thread named "common-" plus the given name, postAsync tasks run in the order they were posted,
 * and postMainDelayed runs on the main looper only once its delay has passed. A latch counting
 * three tasks waits for the background work, and the list is synchronized because those tasks
 * write to it from other threads.
 */
package app.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {

    @Test
    public void runsNamedTasksInThePoolAsyncTasksInOrderAndMainTasksWhenDue() throws Exception {
        TaskDispatcher dispatcher = TaskDispatcher.getInstance();
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // One count for each of the three background tasks posted below.
        CountDownLatch done = new CountDownLatch(3);
        dispatcher.executeNamed(() -> {
            seen.add(Thread.currentThread().getName());
            done.countDown();
        }, "load");
        dispatcher.postAsync(() -> {
            seen.add("async 1");
            done.countDown();
        });
        dispatcher.postAsync(() -> {
            seen.add("async 2");
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(seen.contains("common-load"));
        // Checks that the two async tasks ran in the order they were posted.
        assertTrue(seen.indexOf("async 1") < seen.indexOf("async 2"));

        List<String> main = new ArrayList<>();
        dispatcher.postMainDelayed(() -> main.add(Thread.currentThread().getName()), 1000);
        // Runs only the tasks that are already due; the 1000 ms delay has not yet elapsed.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isEmpty());
        // Advances the looper clock by the full 1000 ms, so the delayed task becomes due and runs
        // once.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, main.size());
        // Under Robolectric the test body itself runs on the main thread.
        assertTrue(TaskDispatcher.isMainThread());
    }
}
