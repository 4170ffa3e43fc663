/*
 * Checks that the service switches the FCM vip and non_vip topics on each VIP flag event, and only
 * while it is alive.
 */
package com.hd.wallpaper.backgrounds.push.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.empty.EventManager;
import app.eventbus.model.Flag;

@RunWith(RobolectricTestRunner.class)
public class GoInstanceIdServiceTest {

    /** While the service lives, a VIP change swaps the vip/non_vip topics; after, nothing. */
    @Test
    public void vipChangeSwapsTopicsWhileAlive() {
        FirebaseMessaging fcm = FirebaseMessaging.getInstance();
        // The FirebaseMessaging instance is shared across the process, so its topics are cleared
        // to keep subscriptions from earlier tests out of these checks.
        fcm.topics.clear();
        ServiceController<GoInstanceIdService> service = Robolectric.buildService(GoInstanceIdService.class).create();
        EventManager.getInstance().post(new Flag(true));
        assertTrue(fcm.topics.contains("vip"));
        EventManager.getInstance().post(new Flag(false));
        assertTrue(fcm.topics.contains("non_vip"));
        assertFalse(fcm.topics.contains("vip"));
        service.destroy();
        // After destroy, a Flag(true) event must not add vip, which shows the service has stopped
        // listening to EventManager.
        EventManager.getInstance().post(new Flag(true));
        assertFalse(fcm.topics.contains("vip"));
    }
}
