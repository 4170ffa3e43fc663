/*
 * Sends data messages to the messaging service and checks the notifications and statistics records
 * they produce. push fills an intent with the message fields, runs the service's create and start
 * command, then polls the shadow notification manager for the result. waitForStat scans
 * StatisticsManager.uploaded for a record that names the given item. setUp and forgetApplication
 * reset the static state shared across tests.
 */
package com.hd.wallpaper.backgrounds.push.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cs.statistic.StatisticsManager;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import app.firebase.FirebaseSdk;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoMessageServiceTest {

    /**
     * BaseApplication.mApplication is static, so it is cleared after each test to keep one test's
     * Application out of the next.
     */
    @After
    public void forgetApplication() {
        BaseApplication.mApplication = null;
    }

    Application app;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        // initialized and uploaded are static; setting one and clearing the other gives every test
        // the same start, so waitForStat sees only records made by this test.
        FirebaseSdk.initialized = true;
        StatisticsManager.uploaded.clear();
        notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * The id doubles as the notification id and is parsed as an int, so a non-numeric id throws
     * NumberFormatException.
     */
    Notification push(String id, String intentJson) throws Exception {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("id", id).putExtra("type", "2").putExtra("layout", "2")
                .putExtra("title", "New wallpapers").putExtra("content", "Have a look")
                .putExtra("icon", StubServer.start() + "/media/push/icon.png")
                .putExtra("intent", intentJson);
        Robolectric.buildService(GoMessageService.class, message).create().startCommand(0, 1);
        // Waits up to 500 rounds of 10 ms, about 5 s, idling the main looper each round so posted
        // work can finish. If no notification appears it returns null, which the caller's
        // assertNotNull reports.
        for (int i = 0; i < 500 && notifications.getNotification(Integer.parseInt(id)) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return notifications.getNotification(Integer.parseInt(id));
    }

    /** A type-2 push becomes a notification with the loaded icon, and a "show" 27 record. */
    @Test
    public void pushBecomesNotification() throws Exception {
        Notification n = push("12", "{\"type\":2,\"action\":\"https://resources.example/docs/app_Help.html\"}");
        assertNotNull(n);
        assertEquals("New wallpapers", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.getLargeIcon());
        waitForStat("firebase_show");
    }

    /** Tapping sends the click report and opens the message's URL; swiping away reports clear. */
    @Test
    public void tapOpensUrlAndReportsClick() throws Exception {
        Notification n = push("13", "{\"type\":2,\"action\":\"resources.example/docs/app_Help.html\"}");
        // Sending the content intent and then idling the main looper lets the click handling run
        // before the started activity is read.
        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://resources.example/docs/app_Help.html", opened.getDataString());
        waitForStat("firebase_click");
        n.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        waitForStat("firebase_clear");
    }

    /**
     * Polls up to 300 times with 10 ms waits. It locks the list while iterating because records
     * may be added from another thread. A match must start with "27||0||" and contain the item
     * between "||" separators, and its id field is then asserted.
     */
    static void waitForStat(String item) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            synchronized (StatisticsManager.uploaded) {
                for (String line : StatisticsManager.uploaded) {
                    if (line.startsWith("27||0||") && line.contains("||" + item + "||")) {
                        assertTrue(line.contains("||00000000-0000-0000-0000-000000000000||"));
                        return;
                    }
                }
            }
            Thread.sleep(10);
        }
        // On timeout the whole uploaded list goes into the message, so a record with a differing
        // format is visible.
        throw new AssertionError("no 27 record " + item + " in " + StatisticsManager.uploaded);
    }
}
