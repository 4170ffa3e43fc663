package app.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.hd.wallpaper.backgrounds.home.view.HomeActivity;
import com.torvetec.module.common.router.subscription.ISubsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ad.presenter2.AdTests;
import app.router.RouterHelper;

@RunWith(RobolectricTestRunner.class)
public class VipAdDelayHandlerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void closingTheStartPaywallShowsOneInterstitialWhenHomeStarts() throws Exception {
        Application app = AdTests.start();
        Bundle extras = new Bundle();
        extras.putBoolean("is_back_to_home", true);
        RouterHelper.getService(ISubsService.class).openSubsPage(app, 7, extras);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<Activity> paywall = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        paywall.get().finish();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The ad waits while the paywall is still on screen, and shows once home starts.
        AdTests.idleUntil(AdTests::pageOpened);
        assertFalse(AdTests.pageOpened());
        paywall.pause().stop();
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class, home).create().start();
        AdTests.idleUntil(AdTests::pageOpened);
        assertTrue(AdTests.pageOpened());
        paywall.destroy();
        homeScreen.stop().destroy();
    }
}
