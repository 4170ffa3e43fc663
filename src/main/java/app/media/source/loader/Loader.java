/*
 * Runs a Loadable on a single background thread and reports the outcome on a given Looper's
 * thread. startLoading wraps the loadable in a LoadTask and submits it. run calls load and posts a
 * complete, canceled or error message to a Handler on that Looper, where handleMessage turns it
 * into a LoaderCallback call. release cancels the task, which interrupts the worker, tells the
 * callback directly and drops the callback so queued results are ignored.
 */
package app.media.source.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Loader {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private LoadTask currentTask;

    /**
     * Called when source's state changed.
     */
    public interface LoaderCallback<T extends Loadable> {
        /**
         * Invoked when the load ends successfully.
         */
        void onLoadCompleted(T loadable);

        /**
         * Invoked when the load is cancelled.
         */
        void onLoadCanceled(T loadable, boolean released);

        /**
         * Invoked when the load fails.
         */
        void onLoadError(T loadable, IOException ioe);
    }

    public class LoadTask<L extends Loadable> implements Runnable, Handler.Callback {
        /**
         * Set while run executes so cancelLoadTask, called from another thread, can interrupt it.
         */
        private volatile Thread executorThread;
        /**
         * Written by cancel on the caller's thread and read by run on the worker, so a cancelled
         * task posts no result.
         */
        private volatile boolean canceled;
        private L loadable;
        private LoaderCallback<L> callback;
        private Handler handler;

        public LoadTask(L loadable, LoaderCallback<L> callback, Looper looper) {
            this.loadable = loadable;
            this.callback = callback;
            handler = new Handler(looper, this);
        }

        public void cancelLoadTask() {
            loadable.cancelLoad();

            if (executorThread != null)
                executorThread.interrupt();
        }

        /**
         * Reports released = true synchronously, then nulls the callback so a result message
         * already posted is ignored.
         */
        public void cancel() {
            canceled = true;
            cancelLoadTask();
            callback.onLoadCanceled(loadable, true);
            callback = null;
        }

        public void start() {
            executor.execute(this);
        }

        @Override
        public boolean handleMessage(Message message) {
            if (callback == null)
                return true;

            switch (message.what) {
                case LoadResult.RESULT_LOAD_CANCELED:
                    callback.onLoadCanceled(loadable, false);
                    break;
                case LoadResult.RESULT_LOAD_COMPLETE:
                    callback.onLoadCompleted(loadable);
                    break;
                case LoadResult.RESULT_LOAD_ERROR:
                    callback.onLoadError(loadable, (IOException) message.obj);
                    break;
            }

            return true;
        }

        @Override
        public void run() {
            try {
                // Checking canceled on each side of load means a task cancelled before it starts
                // never loads, and one cancelled during load posts nothing.
                executorThread = Thread.currentThread();

                if (!canceled)
                    loadable.load();

                if (!canceled)
                    handler.sendEmptyMessage(LoadResult.RESULT_LOAD_COMPLETE);
            } catch (InterruptedException e) {
                if (!canceled)
                    handler.sendEmptyMessage(LoadResult.RESULT_LOAD_CANCELED);
            } catch (IOException e) {
                if (!canceled)
                    handler.obtainMessage(LoadResult.RESULT_LOAD_ERROR, e).sendToTarget();
            } finally {
                // Cleared so a later cancelLoadTask does not interrupt the pooled thread after
                // this task has ended.
                executorThread = null;
            }
        }
    }

    public interface Loadable {
        /**
         * Performs the load, returning on completion or cancellation.
         *
         * @throws IOException
         * @throws InterruptedException
         */
        void load() throws InterruptedException, IOException;

        /**
         * Cancels the load.
         */
        void cancelLoad();
    }

    public Loader() {}

    public boolean isLoading() {
        // currentTask is cleared only by release, so this stays true after a load finishes.
        return currentTask != null;
    }

    public void release() {
        if (isLoading()) {
            currentTask.cancel();
        }

        currentTask = null;
        // The executor is dropped, so this Loader cannot start another load after release.
        executor.shutdown();
        executor = null;
    }

    public <L extends Loadable> void startLoading(L loadable, LoaderCallback<L> listener, Looper callbackLooper) {
        currentTask = new LoadTask<>(loadable, listener, callbackLooper);
        currentTask.start();
    }

    private static class LoadResult {
        static final int RESULT_LOAD_CANCELED = 0;
        static final int RESULT_LOAD_COMPLETE = 1;
        static final int RESULT_LOAD_ERROR = 2;
    }
}
