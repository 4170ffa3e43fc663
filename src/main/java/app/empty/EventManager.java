/*
 * Wraps the default EventBus and keeps its own set of subscribers, so a duplicate registration is
 * refused with an error log and every subscriber can be unregistered in one call. Register,
 * unregister and post all go through the same bus; the set only mirrors registrations made through
 * this class.
 */
package app.empty;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.util.log.LogUtils;
import org.greenrobot.eventbus.EventBus;

public class EventManager {

    public static EventManager instance;

    public EventBus eventBus;

    public Set<Object> subscribers;

    public EventManager() {
        subscribers = new HashSet<>();
        eventBus = EventBus.getDefault();
    }

    /**
     * Lazily creates the shared instance with double-checked locking; the constructor is public,
     * so other instances can exist, each with its own set but the same default bus.
     */
    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    public void unregisterAll() {
        // Removing through the iterator avoids a ConcurrentModificationException while the set is
        // emptied.
        Iterator<Object> iterator = subscribers.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            eventBus.unregister(o);
            iterator.remove();
        }
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            LogUtils.logError("EventManager", "Register fail: subscriber is null.");
            return;
        }

        if (subscribers.contains(subscriber)) {
            LogUtils.logError("EventManager", "Register fail: subscriber already registered.");
            return;
        }

        eventBus.register(subscriber);
        subscribers.add(subscriber);
    }

    public void post(Object event) {
        if (event == null) {
            LogUtils.logTrace("EventManager", "Send event fail: event is null.");
            return;
        }

        eventBus.post(event);
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            LogUtils.logError("EventManager", "Unregister fail: subscriber is null.");
            return;
        }

        eventBus.unregister(subscriber);
        subscribers.remove(subscriber);
    }

}
