package wallpaper.detail.ad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ad.presenter2.AdTests;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailAdsTest {

    @Test
    public void theDetailShowsTheTopBannerAndLeavingShowsTheExitInterstitial() {
        StubServer.start();
        AdTests.start();
        // Nulling both singletons makes each manager be created afresh for this test, not carried
        // over from an earlier test in the same JVM.
        TopBannerAdManager.sInstance = null;
        ExitInterstitialManager.sInstance = null;
        Activity feed = Robolectric.setupActivity(Activity.class);
        WallPaperDetialActivity.startWithMapId(feed, 1001);
        ActivityController<WallPaperDetialActivity> detail = Robolectric.buildActivity(WallPaperDetialActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup();
        FrameLayout slot = detail.get().findViewById(R.id.fl_ad);
        // One second after the first list.
        AdTests.idleUntil(() -> slot.getChildCount() > 0);
        // The banner must be the first child added to the slot, and a Facebook AdView.
        assertTrue(slot.getChildAt(0) instanceof AdView);
        // The presenter preloaded the exit interstitial; leaving shows it.
        detail.pause().stop().destroy();
        // Waits until AdTests reports that a page opened after the teardown, then requires that
        // page to exist.
        AdTests.idleUntil(AdTests::pageOpened);
        assertNotNull(AdTests.openedPage());
    }
}
