/*
 * Checks EventManager over the default EventBus. A sticky event posted before registration reaches
 * a subscriber when it registers, and registering the same object twice still delivers each event
 * once. After unregisterAll, later posts reach no one.
 */
package app.empty;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.eventbus.model.Flag;
import app.modules.lib.common.event.TeldeVexUpdateEvent;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    public static class Screen {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onVip(Flag flag) {
            events.add(flag.getEnabled());
        }

        @Subscribe(sticky = true)
        public void onChannel(TeldeVexUpdateEvent event) {
            events.add(event);
        }
    }

    @Test
    public void deliversOnceToEachSubscriberUntilAllAreUnregistered() {
        EventManager manager = EventManager.getInstance();
        TeldeVexUpdateEvent channel = new TeldeVexUpdateEvent();
        // Posted as sticky before anyone registers, so only the sticky subscriber method sees it,
        // at registration time and ahead of the Flag.
        EventBus.getDefault().postSticky(channel);
        Screen screen = new Screen();
        manager.register(screen);
        manager.register(screen);
        manager.post(new Flag(true));
        manager.unregisterAll();
        manager.post(new Flag(false));
        // Two events: the sticky one and Flag(true); a doubled registration or the post after
        // unregisterAll would have added more.
        assertEquals(2, screen.events.size());
        assertEquals(channel, screen.events.get(0));
        assertEquals(true, screen.events.get(1));
    }
}
