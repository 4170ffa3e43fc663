/*
 * Checks that home and recent-apps presses become 1560 statistics lines once StatisticsProxy is
 * initialised. The presses arrive as close-system-dialogs broadcasts while an activity is resumed.
 * Three presses are sent, and the repeated home press yields no second line. Two lines remain:
 * first the home line naming the resumed activity's class, then the function line.
 */
package app.launcher.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cs.statistic.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.statistics.StatisticsProxy;

@RunWith(RobolectricTestRunner.class)
public class HomeButtonCallbacksTest {

    /** Home and recent-apps presses on a resumed activity become 1560 events (doubles dropped). */
    @Test
    public void homeKeyOnResumedActivityIsCounted() {
        Application app = RuntimeEnvironment.getApplication();
        StatisticsProxy.init(app, "appid", false);
        // setup() takes the activity through to resumed, the state in which presses are counted.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatisticsManager.uploaded.clear();
        for (String reason : new String[]{"homekey", "homekey", "recentapps"}) {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            // Idled after each broadcast so its receiver runs before the next press is sent; the
            // double is only recognised in that order.
            ShadowLooper.idleMainLooper();
        }
        // The app's start uploads on its own threads too (protocol 19): only the 1560 events count.
        java.util.List<String> events = new java.util.ArrayList<>(StatisticsManager.uploaded);
        events.removeIf(l -> !l.startsWith("103||1560||"));
        assertEquals(2, events.size());
        assertEquals("103||1560||1560||null||home_a000||1||" + activity.getClass().getName() + "||null||null||null||null||null",
                events.get(0));
        assertTrue(events.get(1).contains("||function_a000||"));
    }
}
