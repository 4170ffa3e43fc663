/*
 * Checks that FirebaseSdk.init, run once in the main process, does all of its setup. It binds the
 * kit to the application, arms the statistics alarm and subscribes the default messaging topics.
 * It records the version code and the country-topic flag in prefs, and it loads the config file in
 * the background. Shared static state is reset first so init runs fully: the topic set, the
 * initialized flag and the UploadScheduler singleton.
 */
package app.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import app.firebase.util.PrefsHelper;
import app.kit.core.KitCore;
import app.statistic.UploadScheduler;

@RunWith(RobolectricTestRunner.class)
public class FirebaseSdkTest {

    /** Init in the main process: kit, statistics alarm, default topics, then the config file. */
    @Test
    public void initSubscribesTopicsAndLoadsConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Topics collect in a shared set; clearing it means containsAll sees only what this init
        // subscribed.
        FirebaseMessaging.getInstance().topics.clear();
        FirebaseSdk.initialized = false; // a new process: an earlier test's start may have run it
        // A fresh scheduler so the alarm read back below is the one this init arms.
        UploadScheduler.instance = null;
        FirebaseSdk.init(app);
        assertTrue(FirebaseSdk.initialized);
        assertEquals(app, KitCore.application);
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(java.util.Arrays.asList(
                "app_1", "country_US", "language_en", "package_" + app.getPackageName(), "All")));
        assertEquals(1, PrefsHelper.getInstance(app).getInt("verisoncode", 0));
        assertTrue(PrefsHelper.getInstance(app).getBoolean(PrefsHelper.KEY_COUNTRY_TOPIC_DONE, false));
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals("com.firebase.STATISTIC",
                Shadows.shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());
        // The config loads off the calling thread: poll up to 200 × 10 ms, about two seconds,
        // until apiKey is no longer empty.
        for (int i = 0; i < 200 && FirebaseConfig.apiKey.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("YOUR_FIREBASE_API_KEY", FirebaseConfig.apiKey);
        assertEquals("YOUR_FIREBASE_SECRET_KEY", FirebaseConfig.getSecretKey(app));
    }
}
