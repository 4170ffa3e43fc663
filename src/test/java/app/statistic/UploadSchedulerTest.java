/*
 * Checks that UploadScheduler arms its statistics alarm eight hours after the recorded last
 * upload. The alarm is aimed at the statistics receiver with the action and type extra it expects.
 * Firing the alarm records a new upload time and arms the next one. The singleton is cleared first
 * so the scheduler starts from this test's last-upload time.
 */
package app.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UploadSchedulerTest {

    /** The statistics alarm fires 8 h after the last upload, at the statistics receiver, which arms the next one 8 h on. */
    @Test
    public void alarmEightHoursAfterLastUpload() {
        Application app = RuntimeEnvironment.getApplication();
        UploadScheduler.instance = null;
        UploadScheduler scheduler = UploadScheduler.getInstance(app);
        // Last upload one hour ago, so the alarm lands at last + 8 h, seven hours from now.
        long last = System.currentTimeMillis() - 3600 * 1000L;
        scheduler.setLastUploadTime(last);
        scheduler.start();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(last + 8 * 3600 * 1000L, alarm.triggerAtTime);
        Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.firebase.STATISTIC", intent.getAction());
        // 9999 is the type the scheduler puts on its periodic alarm; the default 0 shows when it
        // is missing.
        assertEquals(9999, intent.getIntExtra("key_statistic_type", 0));
        assertEquals("com.base.firebasesdk.statistic.AlarmStatisticReceiver", intent.getComponent().getClassName());

        // The alarm's run is recorded, so the next one falls 8 h after it.
        long fired = System.currentTimeMillis();
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        // At least, not equal: the receiver stamps its own current time, which is taken after
        // fired.
        assertTrue(alarms.getNextScheduledAlarm().triggerAtTime >= fired + 8 * 3600 * 1000L);
    }
}
