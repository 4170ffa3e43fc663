/*
 * Schedules Calls on a thread pool with a cap on how many run at once. enqueue starts a call right
 * away while fewer than maxRequests are running; otherwise it parks the call in readyCalls.
 * finished removes a call from runningCalls and then lets promoteCalls move waiting calls, oldest
 * first, onto the pool until the cap is reached again. Waiting calls are only started from
 * finished, so each started call has to be reported there or the queue stalls.
 */
package app.core.httpclient;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.httpclient.call.Call;

/**
 *    desc   : http请求分发
 */
public class HttpDispatcher {

    public ExecutorService executorService;

    /**
     * This caps runningCalls: with 64 calls running, the 65th enqueued call waits in readyCalls.
     */
    public int maxRequests = 64;

    public final Deque<Call> readyCalls = new ArrayDeque<>();
    public final Deque<Call> runningCalls = new ArrayDeque<>();

    public HttpDispatcher() {
        new ArrayDeque<Call>();
    }

    public synchronized void enqueue(Call call) {
        if (runningCalls.size() < maxRequests) {
            synchronized (runningCalls) {
                runningCalls.add(call);
            }
            executor().execute(call);
        } else {
            synchronized (readyCalls) {
                readyCalls.add(call);
            }
        }
    }

    public synchronized ExecutorService executor() {
        if (executorService == null) {
            // There are no core threads, no thread limit and a SynchronousQueue, so each submitted
            // call gets an idle or new thread; idle threads end after 60 ms.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>());
        }
        return executorService;
    }

    public void finished(Call call) {
        synchronized (runningCalls) {
            runningCalls.remove(call);
        }
        promoteCalls();
    }

    public final synchronized void promoteCalls() {
        if (runningCalls.size() >= maxRequests) return; // Already running max capacity.
        if (readyCalls.isEmpty()) return; // No ready calls to promote.

        synchronized (readyCalls) {
            for (Iterator<Call> i = readyCalls.iterator(); i.hasNext(); ) {
                Call call = i.next();
                i.remove();

                synchronized (runningCalls) {
                    runningCalls.add(call);
                }
                executor().execute(call);

                if (runningCalls.size() >= maxRequests) return; // Reached max capacity.
            }
        }
    }

}
