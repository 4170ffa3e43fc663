// Stand-in for the maker's named-task executor (commerce util SDK): runs each task on the
// subclass's pool under the given thread name.
package com.cs.bd.commerce.util.thread;

public abstract class AbstractThreadExecutor {

    private ThreadPoolManager manager;

    private final ThreadPoolManager.TaskExecuteListener listener = new ThreadPoolManager.TaskExecuteListener() {
        @Override
        public void beforeExecute(Thread thread, Runnable task) {
        }

        @Override
        public void afterExecute(Runnable task, Throwable t) {
        }
    };

    public abstract ThreadPoolManager initThreadPoolManager();

    public ThreadPoolManager.TaskExecuteListener getTaskExecuteListener() {
        return listener;
    }

    public void execute(final Runnable task, final String name) {
        synchronized (this) {
            if (manager == null) {
                manager = initThreadPoolManager();
            }
        }
        manager.execute(() -> {
            Thread thread = Thread.currentThread();
            String old = thread.getName();
            thread.setName(name);
            try {
                task.run();
            } finally {
                thread.setName(old);
            }
        });
    }
}
