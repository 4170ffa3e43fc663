/*
 * Calls TeldeVexHelper.init on the Robolectric application and waits for three results that arrive
 * asynchronously: a sticky TeldeVexUpdateEvent on the default EventBus, an uploaded statistics
 * line starting with "19||<package>||", and a nonzero last upload time in TeldeVexPrefs. Shared
 * static state is set or cleared before init so that leftovers from earlier runs cannot satisfy
 * the checks. The @After hook clears BaseApplication.mApplication again.
 */
package app.teldevex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.statistic.StatisticsManager;
import com.torvetec.module.framework.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.modules.lib.common.event.TeldeVexUpdateEvent;
import app.router.RouterHelper;

@RunWith(RobolectricTestRunner.class)
public class TeldeVexHelperTest {

    @After
    public void forgetApplication() {
        // The field is static; clearing it keeps this application out of later tests.
        BaseApplication.mApplication = null;
    }

    /** Init: the channel arrives (sticky event for the splash) and protocol 19 is uploaded. */
    @Test
    public void channelArrivesAndProtocol19IsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        RouterHelper.setupRouter(app, true);
        StatisticsManager.getInstance(app);
        // The uploaded list is static, so old lines could otherwise match the prefix.
        StatisticsManager.uploaded.clear();
        // Sticky events stay on the default bus between tests.
        EventBus.getDefault().removeAllStickyEvents();
        TeldeVexHelper.init(app);
        // Polls up to 300 times at 10 ms, about 3 s, idling the main looper each round so that
        // work posted there runs.
        for (int i = 0; i < 300 && EventBus.getDefault().getStickyEvent(TeldeVexUpdateEvent.class) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(EventBus.getDefault().getStickyEvent(TeldeVexUpdateEvent.class));
        String prefix = "19||" + app.getPackageName() + "||";
        for (int i = 0; i < 300 && !hasLine(prefix); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(StatisticsManager.uploaded.toString(), hasLine(prefix));
        // The upload time is polled for the same 3 s, but this loop only sleeps and does not idle
        // the looper.
        for (int i = 0; i < 300 && new TeldeVexPrefs(app).getLastUploadTime() == 0; i++) {
            Thread.sleep(10);
        }
        assertTrue(new TeldeVexPrefs(app).getLastUploadTime() > 0);
    }

    private static boolean hasLine(String prefix) {
        // Iterates over a copy, so lines appended while the loop runs do not disturb the
        // iteration.
        for (String line : new java.util.ArrayList<>(StatisticsManager.uploaded)) {
            if (line.startsWith(prefix)) return true;
        }
        return false;
    }
}
