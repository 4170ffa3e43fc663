package app.filter.banner;

import static org.junit.Assert.assertSame;

import com.applovin.sdk.AppLovinAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.source.adapter.AppLovinBannerHolder;
import app.ad.presenter2.AdTests;

@RunWith(RobolectricTestRunner.class)
public class SaveDialogManagerTest {

    @Test
    public void theSavedPageGetsTheMrec() {
        AdTests.start();
        AdTests.serve(8272, 50, 5);
        SaveDialogManager.instance = null;
        AdTests.Screen saved = new AdTests.Screen();
        SaveDialogManager.getInstance(saved).setVisible(true);
        AdTests.idleUntil(() -> !saved.ads.isEmpty());
        assertSame(AppLovinAdSize.MREC, ((AppLovinBannerHolder) saved.ads.get(0)).getBanner().size);
        SaveDialogManager.getInstance(null).onAdDisplayed();
    }
}
