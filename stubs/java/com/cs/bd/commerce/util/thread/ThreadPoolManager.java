// Stand-in for the maker's thread pool (commerce util SDK): a ThreadPoolExecutor with named
// threads that reports each task to the listener.
package com.cs.bd.commerce.util.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    /** Told before and after each task runs. */
    public interface TaskExecuteListener {
        void beforeExecute(Thread thread, Runnable task);

        void afterExecute(Runnable task, Throwable t);
    }

    private final ThreadPoolExecutor executor;

    private ThreadPoolManager(final String name, int core, int max, long keepAlive, TimeUnit unit,
                              final TaskExecuteListener listener) {
        final AtomicInteger count = new AtomicInteger();
        executor = new ThreadPoolExecutor(core, Math.max(core, max), keepAlive, unit,
                new LinkedBlockingQueue<Runnable>(),
                r -> new Thread(r, name + "-" + count.incrementAndGet())) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                if (listener != null) {
                    listener.beforeExecute(t, r);
                }
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                if (listener != null) {
                    listener.afterExecute(r, t);
                }
            }
        };
    }

    public static ThreadPoolManager buildInstance(String name, int core, int max, long keepAlive,
                                                  TimeUnit unit, boolean lifo,
                                                  TaskExecuteListener listener) {
        return new ThreadPoolManager(name, core, max, keepAlive, unit, listener);
    }

    public void allowCoreThreadTimeOut(boolean allow) {
        executor.allowCoreThreadTimeOut(allow);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
