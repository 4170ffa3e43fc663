package host;

import android.app.QueuedWork;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host empties every looper between tests, the one that runs QueuedWork's disk writes too. A
 * commit() on another thread whose write was queued there then waits for ever, which a process
 * never does. Here a queued write runs at once on the thread that queues it.
 */
@Implements(value = QueuedWork.class, isInAndroidSdk = false)
public class ShadowQueuedWork {

    @Implementation
    protected static void queue(Runnable work, boolean shouldDelay) {
        work.run();
    }
}
