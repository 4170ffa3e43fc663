/*
 * Checks that a push carrying the Vip extra "x-3" opens the subscription page for scene 3 and
 * finishes itself immediately.
 */
package com.hd.wallpaper.backgrounds.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.subscription.vip.bean.SubsEventCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.RouterHelper;
import app.story.resource.SubscribeManager;
import app.subscribe.SubscribeSdk;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JumpToSubscriptionActivityTest {

    @Test
    public void pushOpensThePaywallOfItsSceneAndCloses() {
        // SubscribeSdk.instance and SubscribeManager.sdkInitialized are static and would otherwise
        // survive from earlier tests. Clearing them lets the service's init create the SDK again
        // for this application.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        SubscribeSdk.instance = null;
        SubscribeManager.sdkInitialized = false;
        // The app starts the service (and its SDK) once per process.
        RouterHelper.getService(ISubsService.class).init(app);
        Intent push = new Intent(app, JumpToSubscriptionActivity.class).putExtra("Vip", "x-3");
        JumpToSubscriptionActivity jump = Robolectric.buildActivity(JumpToSubscriptionActivity.class, push).setup().get();
        assertTrue(jump.isFinishing());
        Intent page = shadowOf(jump).getNextStartedActivity();
        // The scene is read from the SubsEventCallback extra of the started intent and must equal
        // 3.
        assertEquals(3, ((SubsEventCallback) page.getSerializableExtra("subs_event_callback")).getScene());
    }
}
