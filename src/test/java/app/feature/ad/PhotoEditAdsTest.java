package app.feature.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.model.network.FacebookBannerAd;
import app.ad.presenter2.AdTests;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditAdsTest {
    Context context;

    @Before
    public void setUp() {
        context = AdTests.start();
        BannerAdController.instance = null;
        InterstitialAdManager.instance = null;
    }

    @Test
    public void theBannerComesBackForcedAfterAClick() {
        AdTests.Screen editor = new AdTests.Screen();
        BannerAdController.getInstance(editor).setVisible(true);
        AdTests.idleUntil(() -> !editor.ads.isEmpty());
        BannerAdController.getInstance(null).show();
        FacebookBannerAd banner = (FacebookBannerAd) editor.ads.get(0);
        banner.getAdView().getChildAt(0).performClick();
        AdTests.idleUntil(() -> !editor.clicks.isEmpty());
        BannerAdController.getInstance(editor).release();
        BannerAdController.getInstance(editor).refreshBanner();
        AdTests.idleUntil(() -> editor.ads.size() > 1);
        assertEquals(2, editor.ads.size());
        assertNotSame(banner, editor.ads.get(1));
    }

    @Test
    public void theInterstitialShowsOnceWhenLoaded() {
        InterstitialAdManager manager = InterstitialAdManager.getInstance(context);
        manager.loadAd();
        AdTests.idleUntil(() -> manager.biz.getCurrentAdBean() != null);
        assertTrue(manager.showIfReady());
        assertNotNull(AdTests.openedPage());
        assertFalse(manager.showIfReady());
    }
}
