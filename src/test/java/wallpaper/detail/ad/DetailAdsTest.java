package wallpaper.detail.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.model.network.FacebookBannerAd;
import ad.model.network.FacebookInterstitialAd;
import app.ad.presenter2.AdTests;
import stub.ads.PlaceholderAdActivity;

@RunWith(RobolectricTestRunner.class)
public class DetailAdsTest {
    final AdTests.Screen detail = new AdTests.Screen();

    @Before
    public void setUp() {
        AdTests.start();
        TopBannerAdManager.sInstance = null;
        ExitInterstitialManager.sInstance = null;
    }

    @Test
    public void theTopBannerLoadsWhenAskedAndReachesTheScreen() {
        TopBannerAdManager.getInstance(detail).tryShow(true);
        AdTests.idleUntil(() -> !detail.ads.isEmpty());
        assertTrue(detail.ads.get(0) instanceof FacebookBannerAd);
        TopBannerAdManager.getInstance(null).show();
        TopBannerAdManager.getInstance(null).hide();
        assertEquals(1, detail.ads.size());
    }

    @Test
    public void theExitInterstitialShowsOnlyWhenPreloaded() {
        assertFalse(ExitInterstitialManager.getInstance(detail).tryShow(false));
        ExitInterstitialManager.getInstance(null).preload();
        AdTests.idleUntil(() -> ExitInterstitialManager.getInstance(null).tryShow(false));
        FacebookInterstitialAd ad = (FacebookInterstitialAd) detail.ads.get(0);
        assertTrue(ad.showIfReady());
        ExitInterstitialManager.getInstance(null).show();
        PlaceholderAdActivity page = AdTests.openedPage();
        page.closeView.performClick();
        AdTests.idleUntil(() -> !detail.closes.isEmpty());
        assertEquals(ad.interstitialAd, detail.closes.get(0));
    }
}
