/*
 * Checks the watch-video button on the style-5 paywall, which scene 4 shows for a locked
 * wallpaper. When ad loads fail, a failure toast appears and the page stays open. When loads work,
 * the test waits for the full-screen ad page, closes it and expects a success toast and a finished
 * page. It also expects wallpaper 77 to be recorded as unlocked, which it polls for because the
 * record is written off the main thread.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cs.bd.teldevex.BuySdkInitParams;
import com.cs.bd.teldevex.TeldeVexApi;
import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.router.subscription.ISubsService;
import com.torvetec.module.subscription.vip.view.VipSubsTranslucentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import app.ad.presenter2.AdTests;
import app.info.AppInfo;
import app.router.RouterHelper;
import app.story.resource.SubscribeManager;
import app.subscribe.SubscribeSdk;
import app.unlock.ad.WallpaperUnlockAd;
import stub.ads.Placeholder;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VipSubsStyle5FragmentTest {
    Application app;

    @Before
    public void setUp() {
        StubServer.start();
        // Starts the ad test environment and returns the application that the tests use.
        app = AdTests.start();
        // A known buy channel: scene 4 shows style 5 (an unknown one always shows style 17).
        TeldeVexApi.init(app, new BuySdkInitParams.Builder("1", 1244, "210", null, false, "", "").build());
        ReflectionHelpers.setStaticField(AppInfo.class, "instance", null);
        // A fresh instance map means no unlock state from an earlier test is reused.
        ReflectionHelpers.setStaticField(WallpaperUnlockAd.class, "instances", new HashMap<>());
        SubscribeSdk.instance = null;
        SubscribeManager.sdkInitialized = false;
        // The unlock module (8297) is served by AppLovin's full-screen ad.
        AdTests.serve(8297, 50, 2);
    }

    @After
    public void tearDown() {
        // Ad loads work again for later tests.
        Placeholder.failLoads = false;
    }

    /** The locked wallpaper's paywall, its "watch video" button pressed. */
    Activity watchVideo(int wallpaperId) {
        ISubsService service = RouterHelper.getService(ISubsService.class);
        service.init(app);
        // Scene 4 for the given wallpaper, which on this channel opens the translucent page with
        // the style-5 fragment.
        service.showSubsDialog(app, 4, wallpaperId, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(VipSubsTranslucentActivity.class, intent).setup().get();
        // Runs the posted fragment work, so the video button exists before it is looked up.
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.subs_vip_style5_fragment_tv_video_btn).performClick();
        return page;
    }

    @Test
    public void watchedVideoUnlocksTheWallpaperElseTheFailureIsShown() {
        Placeholder.failLoads = true;
        Activity page = watchVideo(77);
        // The failed load is reported asynchronously, so the test idles until a toast appears.
        AdTests.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.subs_unlock_wallpaper_fail, "\uD83D\uDE2D"), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        Placeholder.failLoads = false;
        page = watchVideo(77);
        // Waits for the full-screen ad page to open, then closes it the way a viewer would after
        // watching.
        AdTests.idleUntil(AdTests::pageOpened);
        AdTests.openedPage().closeView.performClick();
        AdTests.idleUntil(page::isFinishing);
        assertEquals(app.getString(R.string.subs_unlock_wallpaper_success, "\uD83D\uDE0D"), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // The unlock is stored off the main thread.
        boolean[] unlocked = {false};
        // Queries again on each round until the stored unlock can be read. The one-element array
        // lets the lambda set a value that the enclosing code reads.
        AdTests.idleUntil(() -> {
            WallpaperUnlockAd.getInstance(app, 1).queryUnlocked(77).subscribe(u -> unlocked[0] = u);
            return unlocked[0];
        });
        assertTrue(unlocked[0]);
    }
}
