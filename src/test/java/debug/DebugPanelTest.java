/*
 * Checks the debug settings screen under Robolectric. The test clears the AppInfo singleton and
 * runs the main looper, then opens the panel with DebugPanel.show and builds the started
 * DebugSettingsActivity from its recorded intent. It reads the buy-channel text, then clicks the
 * VIP switch while subscribed on the EventManager. The onFlag subscriber collects Flag values into
 * flags during that window. tearDown clears AppInfo again for later tests.
 */
package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.empty.EventManager;
import app.eventbus.model.Flag;
import app.info.AppInfo;
import debug.impl.DebugSettingsActivity;
import devtools.config.DebugConfig;
import lib.platform.core.common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {
    /**
     * Filled by onFlag only while this test is registered; each Flag posted adds its enabled
     * value, so duplicates and order are kept.
     */
    final List<Boolean> flags = new ArrayList<>();

    @Subscribe
    public void onFlag(Flag flag) {
        flags.add(flag.enabled);
    }

    @Test
    public void panelShowsBuyChannelAndTogglesDebugVip() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start resolves the buy channel; a fresh AppInfo takes it from this app.
        ReflectionHelpers.setStaticField(AppInfo.class, "instance", null);
        // Running the main looper's queued tasks first lets that start work finish before the
        // panel reads AppInfo.
        ShadowLooper.idleMainLooper();
        DebugPanel.show(app);
        // Robolectric records started activities without creating them, so the test builds the
        // screen from this intent itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        DebugSettingsActivity screen = Robolectric.buildActivity(DebugSettingsActivity.class, intent).setup().get();
        String info = ((TextView) screen.findViewById(ViewIds.debug_settings_tv_is_buyuser)).getText().toString();
        // Three lines joined by newlines; any change in their order, spacing or values fails the
        // test.
        assertEquals("是否买量用户 = false\nteldeVex = organic\nuserFrom = 1", info);
        EventManager.getInstance().register(this);
        screen.vipSwitch.performClick();
        // Unregistering right after the click limits flags to events posted during it, since
        // default subscribers get events on the posting thread at once.
        EventManager.getInstance().unregister(this);
        assertTrue(DebugConfig.getInstance(app).isDebugVip());
        // Passes if at least one enabled Flag was posted, even when a disabled one was posted too.
        assertTrue(flags.contains(true));
    }

    @After
    public void tearDown() {
        // AppInfo outlives this test's application; later tests make their own.
        ReflectionHelpers.setStaticField(AppInfo.class, "instance", null);
    }
}
