/*
 * Walks an interceptor list from its last element down to index 0, one chain object per step, each
 * carrying the same thread and throwable.
 */
package app.crash3;

import java.util.HashMap;
import java.util.List;

public class ExceptionChain implements Interceptor.Chain {
    public Thread m_thread;
    public Throwable m_throwable;
    public List<Interceptor> handlers;
    public int index;

    public ExceptionChain(Thread thread, Throwable throwable, List<Interceptor> handlers, int index) {
        this.m_thread = thread;
        this.m_throwable = throwable;
        this.handlers = handlers;
        // The index is stored as one less than the given count, so a count of 3 points at element
        // 2.
        this.index = index - 1;
    }

    @Override
    public Thread getThread() {
        return this.m_thread;
    }

    @Override
    public HashMap<String, String> proceed() {
        if (index < 0) return new HashMap<String, String>();
        // The new chain's constructor lowers the index again, so a proceed call inside the
        // interceptor reaches the next lower element.
        return handlers.get(index).intercept(new ExceptionChain(m_thread, m_throwable, handlers, index));
    }

    @Override
    public Throwable getThrowable() {
        return this.m_throwable;
    }
}
