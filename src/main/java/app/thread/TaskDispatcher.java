/*
 * Sends work to three places: a bounded shared thread pool, one background HandlerThread that runs
 * posted tasks one at a time in order, and the main looper. A lazily created singleton owns all
 * three. Its constructor computes mCorePoolSize before it creates the executor, because the inner
 * executor's pool factory reads that field. The background thread is started in the constructor,
 * and nothing here quits it.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.util2.CpuUtils;

import com.cs.bd.commerce.util.thread.AbstractThreadExecutor;
import com.cs.bd.commerce.util.thread.ThreadPoolManager;

import java.util.concurrent.TimeUnit;

public class TaskDispatcher {

    private static final int MAX_POOL_SIZE = 6;
    private static final String THREAD_POOL_NAME = "common_thread_pool";
    private static final long IDLE_TIME_KEEP_ALIVE = 60;

    public static volatile TaskDispatcher sDispatcher;

    // Read by the executor while its pool is being built
    public int mCorePoolSize = 1;
    public CommonThreadExecutor mCommonExecutor;
    public HandlerThread mAsyncThread;
    public Handler mAsyncHandler;
    public Handler mMainHandler;

    public TaskDispatcher() {
        // Leaves one CPU free, then clamps the result to 1..MAX_POOL_SIZE. For example, 1 CPU
        // gives 1, 4 give 3 and 12 give 6.
        mCorePoolSize = CpuUtils.getCpuCount() - 1;
        mCorePoolSize = Math.max(mCorePoolSize, 1);
        mCorePoolSize = Math.min(mCorePoolSize, MAX_POOL_SIZE);
        mCommonExecutor = new CommonThreadExecutor();

        mAsyncThread = new HandlerThread("common-single-async-thread");
        // getLooper returns null unless the thread is running, so start must come first.
        mAsyncThread.start();
        mAsyncHandler = new Handler(mAsyncThread.getLooper());

        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * dispatcher.
     */
    public static TaskDispatcher getInstance() {
        if (sDispatcher == null) {
            synchronized (TaskDispatcher.class) {
                if (sDispatcher == null) {
                    sDispatcher = new TaskDispatcher();
                }
            }
        }
        return sDispatcher;
    }

    public static final boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public void executeNamed(Runnable runnable, String name) {
        // Every name gets the "common-" prefix, so "sync" reaches the executor as "common-sync".
        mCommonExecutor.execute(runnable, "common-" + name);
    }

    public void postAsync(Runnable runnable) {
        mAsyncHandler.post(runnable);
    }

    public void postAsyncDelayed(Runnable runnable, long delay) {
        mAsyncHandler.postDelayed(runnable, delay);
    }

    public void postMain(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void postMainDelayed(Runnable runnable, long delay) {
        mMainHandler.postDelayed(runnable, delay);
    }

    /**
     * Non-static inner class, so initThreadPoolManager can read the outer instance's
     * mCorePoolSize.
     */
    public class CommonThreadExecutor extends AbstractThreadExecutor {

        public CommonThreadExecutor() {
        }

        @Override
        public ThreadPoolManager initThreadPoolManager() {
            ThreadPoolManager manager = ThreadPoolManager.buildInstance(
                    THREAD_POOL_NAME,
                    mCorePoolSize,
                    MAX_POOL_SIZE,
                    IDLE_TIME_KEEP_ALIVE,
                    TimeUnit.SECONDS,
                    false,
                    getTaskExecuteListener()
            );
            // Lets core threads time out too, under the 60-second keep-alive above, so an idle
            // pool can drop all its threads.
            manager.allowCoreThreadTimeOut(true);
            return manager;
        }
    }
}
