package app.ad.presenter2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvetec.module.common.router.subscription.ISubsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.feature.ad.BannerAdController;
import app.feature.ad.InterstitialAdManager;
import app.router.RouterHelper;

@RunWith(RobolectricTestRunner.class)
public class VipNoAdsTest {

    @Test
    public void aVipUserIsShownNoAd() {
        Context context = AdTests.start();
        BannerAdController.instance = null;
        InterstitialAdManager.instance = null;
        ISubsService subs = RouterHelper.getService(ISubsService.class);
        subs.updateExpireTime(context, System.currentTimeMillis() + 3600000L);
        AdTests.idleUntil(subs::isSubscribed);
        assertTrue(subs.isSubscribed());
        AdTests.Screen editor = new AdTests.Screen();
        BannerAdController.getInstance(editor).setVisible(true);
        InterstitialAdManager.getInstance(context).loadAd();
        AdTests.idleUntil(() -> false);
        assertTrue(editor.ads.isEmpty());
        assertNull(InterstitialAdManager.getInstance(context).biz.getCurrentAdBean());
    }
}
