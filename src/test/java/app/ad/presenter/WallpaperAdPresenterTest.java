/*
 * Drives the home screen's bottom banner from start to finish under Robolectric. It starts the ad
 * SDK through AdTests, builds HomeActivity and waits until the banner manager holds an ad. It then
 * checks that the VIP float view holds the slot first, and that closing it puts the manager's
 * current banner view into the bottom container. Finally it checks that a click on the banner
 * swaps in a different view and that the container's close button hides it.
 */
package app.ad.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.model.network.FacebookBannerAd;
import app.ad.presenter2.AdTests;
import app.ad.provider.BannerAdManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAdPresenterTest {

    @Test
    public void homeShowsTheBottomBannerAFreshOneAfterAClickAndCloses() {
        AdTests.start();
        // Clearing the singleton makes the activity create a fresh banner manager, so the wait
        // below sees only an ad loaded for this screen.
        BannerAdManager.sInstance = null;
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        // On the first day the VIP float entrance holds the slot; its close button comes after 5 s.
        AdTests.idleUntil(() -> BannerAdManager.sInstance.getCurrentAd() != null);
        assertEquals(View.VISIBLE, home.subsVipFloatView.getVisibility());
        assertNull(home.bottomAdContainer);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        home.subsVipFloatView.findViewById(R.id.subs_vip_home_float_entrance_iv_close_btn).performClick();
        // The container exists only after the float view is closed, and its first child must be
        // the very view object the manager holds.
        ViewGroup slot = home.bottomAdContainer.findViewById(R.id.home_bottom_ad_container);
        FacebookBannerAd banner = (FacebookBannerAd) BannerAdManager.sInstance.getCurrentAd();
        assertSame(banner.getAdView(), slot.getChildAt(0));
        assertEquals(View.VISIBLE, home.bottomAdContainer.getVisibility());
        // A click hides the slot and brings the next banner.
        banner.getAdView().getChildAt(0).performClick();
        // Waits within AdTests' loop limit for the slot's first child to be replaced; the
        // assertion after it turns a timeout into a failure.
        AdTests.idleUntil(() -> slot.getChildAt(0) != banner.getAdView());
        assertNotSame(banner.getAdView(), slot.getChildAt(0));
        home.findViewById(R.id.home_bottom_ad_layout_iv_close_btn).performClick();
        assertEquals(View.GONE, home.bottomAdContainer.getVisibility());
        screen.pause().stop().destroy();
    }
}
