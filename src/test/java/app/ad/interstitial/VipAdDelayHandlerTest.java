package app.ad.interstitial;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.presenter2.AdTests;

@RunWith(RobolectricTestRunner.class)
public class VipAdDelayHandlerTest {

    @Test
    public void closingTheVipPageShowsOneInterstitial() {
        VipAdDelayHandler handler = new VipAdDelayHandler(AdTests.start());
        handler.triggerShow();
        AdTests.idleUntil(AdTests::pageOpened);
        assertNotNull(AdTests.openedPage());
        handler.triggerShow();
        AdTests.idleUntil(() -> true);
        assertNull(AdTests.openedPage());
    }
}
