/*
 * Checks that a subscribed user gets no ads. It resets the ad singletons and sets a subscription
 * expiry through the router's subscription service. Once that reads as subscribed, it opens the
 * home screen and asks for a banner and an interstitial. It expects every ad slot and every loaded
 * ad to stay empty.
 */
package app.ad.presenter2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hd.wallpaper.backgrounds.home.view.HomeActivity;
import com.torvetec.module.common.router.subscription.ISubsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ad.provider.BannerAdManager;
import app.feature.ad.BannerAdController;
import app.feature.ad.InterstitialAdManager;
import app.router.RouterHelper;

@RunWith(RobolectricTestRunner.class)
public class VipNoAdsTest {

    @Test
    public void aVipUserIsShownNoAd() {
        Context context = AdTests.start();
        BannerAdManager.sInstance = null;
        BannerAdController.instance = null;
        InterstitialAdManager.instance = null;
        ISubsService subs = RouterHelper.getService(ISubsService.class);
        // 3600000 ms is one hour, so the expiry stays in the future for the whole test.
        subs.updateExpireTime(context, System.currentTimeMillis() + 3600000L);
        AdTests.idleUntil(subs::isSubscribed);
        assertTrue(subs.isSubscribed());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        AdTests.Screen editor = new AdTests.Screen();
        BannerAdController.getInstance(editor).setVisible(true);
        InterstitialAdManager.getInstance(context).loadAd();
        // A condition that is never true makes idleUntil run its full loop, about 1000 passes with
        // 5 ms sleeps, which gives any ad load time to finish before the null checks.
        AdTests.idleUntil(() -> false);
        assertNull(home.get().subsVipFloatView);
        assertNull(home.get().bottomAdContainer);
        assertNull(BannerAdManager.sInstance.getCurrentAd());
        assertTrue(editor.ads.isEmpty());
        assertNull(InterstitialAdManager.getInstance(context).biz.getCurrentAdBean());
        home.pause().stop().destroy();
    }
}
