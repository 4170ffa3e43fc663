/*
 * Checks the subscription service that the router returns. Before each test, setUp starts the stub
 * server and clears the SDK instance, the SDK-initialised flag and the app-info singleton, so each
 * test initialises everything from scratch. The first two tests wait for the start upload through
 * startUploaded before opening a paywall. One checks the routed service's paywall, and the other
 * checks that a non-main process reaches the paywall through a broadcast. The third test installs
 * the test store, checks that an owned subscription makes the user VIP, and checks that an empty
 * store query drops VIP again.
 */
package com.torvetec.module.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.subscription.vip.bean.SubsEventCallback;
import com.torvetec.module.subscription.vip.view.VipSubsActivity;
import com.torvetec.module.subscription.vip.view.VipSubsTranslucentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.android.billingclient.api.TestMarket;

import app.info.AppInfo;
import app.router.RouterHelper;
import app.story.resource.SubscribeManager;
import app.subscribe.SubscribeHelper;
import app.subscribe.SubscribeSdk;
import app.subscribe.config.ConfigKey;
import app.subscribe.config.InitParams;
import app.teldevex.TeldeVexPrefs;
import host.Waits;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubsServiceTest {
    Application app;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Code that reads the application through BaseApplication gets the Robolectric
        // application.
        BaseApplication.mApplication = app;
        SubscribeSdk.instance = null;
        SubscribeManager.sdkInitialized = false;
        // Clearing the cached app info makes the next read build it again from this application.
        ReflectionHelpers.setStaticField(AppInfo.class, "instance", null);
    }

    /**
     * The start's protocol-19 upload rereads the AB cache file on a worker thread, as does an
     * earlier test's 10 s upload: drops those and lets this start's finish, so that neither swaps
     * the cache under the paywall that the test opens.
     */
    void startUploaded() {
        Waits.dropStartTasks();
        // A nonzero last upload time shows that this start's upload has finished.
        Waits.await(() -> new TeldeVexPrefs(app).getLastUploadTime() > 0);
    }

    @After
    public void tearDown() {
        // One test switches the process flag off, so it is restored here. Otherwise a later test
        // would route its paywall through the broadcast.
        CommonApplication.sIsMainProcess = true;
        // Removes the test store installed by the restore test, so later tests start without it.
        TestMarket.uninstall();
    }

    @Test
    public void routedServiceStartsTheSdkAndOpensThePaywall() {
        startUploaded();
        ISubsService service = RouterHelper.getService(ISubsService.class);
        assertTrue(service instanceof SubsService);
        service.init(app);
        assertTrue(SubscribeSdk.getInstance(app).isInitialized());
        assertFalse(service.isSubscribed());
        assertTrue(service.checkSubsFeature(app, 2));

        // Scene 4 with wallpaper ID 77, which the page receives in its extra-params bundle.
        service.showSubsDialog(app, 4, 77, 1);
        Intent page = shadowOf(app).getNextStartedActivity();
        // The app's start resolved the buy channel: scene 4 takes its style from the local AB config.
        assertEquals(VipSubsTranslucentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(5, ((SubsEventCallback) page.getSerializableExtra("subs_event_callback")).getStyle());
        assertEquals(77, page.getBundleExtra("subs_extra_params").getInt("wallpaper_id"));
    }

    @Test
    public void otherProcessesOpenThePaywallThroughTheMainProcess() {
        startUploaded();
        RouterHelper.getService(ISubsService.class).init(app);
        // Outside the main process, openVipPage sends a broadcast instead of starting the
        // activity.
        CommonApplication.sIsMainProcess = false;
        SubscribeManager.openVipPage(app, 2, false);
        assertEquals(GoSubsVipReceiver.class.getName(), shadowOf(app).getBroadcastIntents().get(0).getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // The receiver runs in the main process.
        CommonApplication.sIsMainProcess = true;
        // Idling the main looper delivers the broadcast, and the receiver then starts the page.
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(VipSubsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, ((SubsEventCallback) page.getSerializableExtra("subs_event_callback")).getScene());
    }

    @Test
    public void startRestoresVipFromTheStoreAndAnEndedSubscriptionDropsIt() throws Exception {
        TestMarket market = TestMarket.install();
        // A signed purchase that the test store reports as owned, so that the start can restore
        // it.
        market.owned.add(TestMarket.signed("torvetec_subs_yearly_3daysfree", "GPA.3"));
        // The SDK set up with the test store's key (the app's own key is a placeholder).
        SubscribeHelper.applySubscribeState(app, InitParams.newBuilder()
                .setConfigKey(new ConfigKey("organic", 1)).setPublicKey(TestMarket.PUBLIC_KEY).build());
        // Runs the main-looper work that applySubscribeState posted before the service starts.
        ShadowLooper.idleMainLooper();
        ISubsService service = RouterHelper.getService(ISubsService.class);
        service.init(app);
        // The store query finishes asynchronously. The loop polls for up to 100 rounds of 20 ms,
        // about two seconds, idling the main looper each round so the result callback can run.
        for (int i = 0; i < 100 && !service.isSubscribed(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(service.isSubscribed());

        market.owned.clear();
        // No idling follows this call, so the VIP state is expected to be cleared by the time
        // queryPurchases returns.
        SubscribeManager.queryPurchases(app);
        assertFalse(service.isSubscribed());
    }
}
