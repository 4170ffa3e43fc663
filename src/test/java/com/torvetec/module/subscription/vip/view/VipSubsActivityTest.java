/*
 * Checks the VIP paywall pages end to end. Before each test, setUp starts the stub server and
 * makes banner videos one-second clips. It also starts statistics, sets a known buy channel and
 * clears the SDK and app-info singletons. tearDown also clears the SDK's config caches. One test
 * opens the scene for each style from 1 to 18 and checks the visible texts. One checks that a
 * purchase fails without a store and succeeds with the test store, which makes the user VIP, posts
 * a Flag event and uploads statistics. One checks that a splash paywall with an online config
 * holds the back key, opens scene 7 when it would close, and closes when scene 7 returns result
 * 121.
 */
package com.torvetec.module.subscription.vip.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.TestMarket;
import com.cs.bd.teldevex.BuySdkInitParams;
import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.statistic.StatisticsManager;
import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.framework.base.BaseApplication;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.empty.EventManager;
import app.eventbus.model.Flag;
import app.info.AppInfo;
import app.statistics.StatisticsProxy;
import app.story.resource.SubscribeManager;
import android.os.Bundle;

import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.subscription.vip.bean.SubsEventCallback;

import app.router.RouterHelper;
import app.subscribe.SubscribeHelper;
import app.subscribe.abtest.AbTest610Cache;
import app.subscribe.cache.SplashResStore;
import app.subscribe.SubscribeSdk;
import app.subscribe.config.ConfigKey;
import app.subscribe.config.InitParams;
import app.vip.state.VipStatePresenter;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VipSubsActivityTest {
    /** The scene of the local config that shows each style (index = style). */
    static final int[] SCENE_OF_STYLE = {0, 1, 2, 3, 5, 4, 6, 7, 21, 10, 11, 12, 13, 15, 16, 17, 18, 19, 20};
    Application app;

    @Before
    public void setUp() {
        StubServer.start();
        // The banner videos play as one-second clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        // Starts statistics, whose uploaded lines the purchase test later searches.
        StatisticsProxy.init(app, "1", false);
        // A known buy channel: the configured styles apply (an unknown one always shows style 17).
        TeldeVexApi.init(app, new BuySdkInitParams.Builder("1", 1244, "210", null, false, "", "").build());
        ReflectionHelpers.setStaticField(AppInfo.class, "instance", null);
        SubscribeSdk.instance = null;
        SubscribeManager.sdkInitialized = false;
    }

    /**
     * Collects, depth first, the text of every TextView that is itself visible, each followed by
     * '|'. Only the view's own visibility is checked, so the walk still goes into the children of
     * a hidden group.
     */
    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Opens a scene's paywall through SubscribeManager and takes the intent it started. The
     * activity class is loaded from that intent's class name, so both paywall variants work. The
     * page is set up and the main looper idled, so posted UI work such as price filling has run.
     * The caller must tear the controller down.
     */
    static ActivityController<Activity> open(Application app, int scene) throws Exception {
        SubscribeManager.openVipPage(app, scene, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> page = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(page, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void eachStyleShowsItsTextsAndPrices() throws Exception {
        SubscribeManager.initSdk(app, false, false);
        // Index 0 of the scene table is not used. Styles run from 1 to 18.
        for (int style = 1; style <= 18; style++) {
            ActivityController<Activity> controller = open(app, SCENE_OF_STYLE[style]);
            StringBuilder shown = new StringBuilder();
            texts(controller.get().getWindow().getDecorView(), shown);
            // Prices on the plan buttons; the one-button styles show the configured button text; no raw '#'.
            String expected = style == 18 ? "Next" : style == 8 || style == 9 || style == 12 ? "Continue" : "$";
            assertTrue(style + ": " + shown, shown.indexOf(expected) >= 0 && (style == 18 || shown.indexOf("No ads") >= 0) && shown.indexOf("#") < 0);
            // Each page is destroyed before the next one opens, so only one paywall is alive at a
            // time.
            controller.pause().stop().destroy();
        }
    }

    public static class FlagSink {
        public final List<Boolean> flags = new ArrayList<>();

        @Subscribe
        public void onFlag(Flag flag) {
            flags.add(flag.getEnabled());
        }
    }

    @After
    public void tearDown() {
        TestMarket.uninstall();
        // The next start initialises the SDK again, as a new process does.
        SubscribeSdk.instance = null;
        SubscribeManager.sdkInitialized = false;
        // The SDK's config caches live on in the process; the next start reads them from its own files.
        ReflectionHelpers.setStaticField(AbTest610Cache.class, "instance", null);
        ReflectionHelpers.setStaticField(SplashResStore.class, "instance", null);
    }

    /**
     * Presses the first plan button, then idles the main looper five times so that tasks posted by
     * earlier purchase-flow tasks also run.
     */
    static void buy(Activity page) {
        page.findViewById(R.id.subs_vip_fragment_container_btn1).performClick();
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void purchaseNeedsAPaidStore() throws Exception {
        // The app's SDK set up with the test store's key (the app's own key is a placeholder).
        SubscribeHelper.applySubscribeState(app, InitParams.newBuilder()
                .setConfigKey(new ConfigKey("1", 1)).setPublicKey(TestMarket.PUBLIC_KEY).build());
        // applySubscribeState stands in for initSdk here, so the manager's initialised flag is set
        // by hand.
        SubscribeManager.sdkInitialized = true;
        FlagSink sink = new FlagSink();
        // Registered before either purchase, so every Flag event from both attempts is recorded.
        EventManager.getInstance().register(sink);
        Activity page = open(app, 1).get();
        buy(page);
        // The billing stand-in is unpaid: the purchase fails and the user stays free.
        assertEquals("purchase fail: billing_unavailable", ShadowToast.getTextOfLatestToast());
        assertFalse(new VipStatePresenter(app).isBlocked());
        assertFalse(page.isFinishing());

        // Installs the test store and queues the signed purchase that the next buy receives.
        TestMarket.install().nextPurchase = TestMarket.signed("torvetec_subs_yearly_3daysfree", "GPA.9");
        // A fresh page is opened, because the first one stayed open after the failure.
        page = open(app, 1).get();
        buy(page);
        assertEquals(app.getString(R.string.subs_pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new VipStatePresenter(app).isBlocked());
        assertTrue(page.isFinishing());
        // Exactly one event is expected, enabled and coming from the successful purchase, so the
        // failed one posted none.
        assertEquals(Arrays.asList(true), sink.flags);
        assertTrue(new ArrayList<>(StatisticsManager.uploaded).stream().anyMatch(l -> l.contains("torvetec_subs_yearly_3daysfree||sub_success")));
        assertTrue(new ArrayList<>(StatisticsManager.uploaded).stream().anyMatch(l -> l.startsWith("59||") && l.contains("j005||1") && l.contains("GPA.9")));
        EventManager.getInstance().unregister(sink);
    }

    /**
     * Reads a JSON asset as UTF-8. readAllBytes needs Java 9 or later.
     */
    org.json.JSONObject asset(String name) throws Exception {
        return new org.json.JSONObject(new String(app.getAssets().open(name).readAllBytes(), "utf8"));
    }

    @Test
    public void splashPaywallHijacksBackAndClosedUnpaidReopensScene7ThenBothClose() throws Exception {
        SubscribeManager.initSdk(app, false, false);
        // The AB server's answer (an online config, id 7) as the SDK stores it; local data skips the scene rules.
        org.json.JSONObject online = asset("SubscribeAb.json");
        online.getJSONObject("datas").getJSONObject("infos").put("abtest_id", 7);
        // ...which hijacks the back key on scene 1.
        online.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs").getJSONObject(0).put("if_hijack_return_key", "1");
        // Stored as the SDK stores a server reply, so the paywall applies this config's scene
        // rules.
        AbTest610Cache.update(app, online, false);
        SplashResStore.updateResources(app, asset("SplashResources.json"), false);
        Bundle fromSplash = new Bundle();
        // Marks the paywall as opened from the splash screen.
        fromSplash.putBoolean("is_back_to_home", true);
        RouterHelper.getService(ISubsService.class).openSubsPage(app, 1, fromSplash);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(VipSubsActivity.class, intent).setup().get();
        // With the back key held, back starts nothing and leaves the page open.
        page.onBackPressed();
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        assertFalse(page.isFinishing());
        // The finish is intercepted, and scene 7's paywall is started for a result in its place.
        page.finish();
        assertFalse(page.isFinishing());
        Intent again = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(7, ((SubsEventCallback) again.getSerializableExtra("subs_event_callback")).getScene());

        Activity scene7 = Robolectric.buildActivity(VipSubsActivity.class, again).setup().get();
        scene7.finish();
        // The scene-7 page ends with result code 121.
        assertEquals(121, shadowOf(scene7).getResultCode());
        // Passing result 121 back is what lets the first page finish.
        shadowOf(page).receiveResult(again, 121, null);
        assertTrue(page.isFinishing());
    }
}
