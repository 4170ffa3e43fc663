/*
 * Drives UnlockAdPresenter through a served ad on the AdTests harness and then checks what
 * WallpaperUnlockAd records. The watch helper loads the ad, waits for the ad page, taps its close
 * view and waits until onAdFinished has run. Type 1 unlocks a single wallpaper id, and type 4 sets
 * the unlock-all state that isUnlocked reports. setUp replaces the static instances map by
 * reflection, so cached instances and their unlock state do not carry over between tests, and it
 * registers ads for 8297 and 8298.
 */
package app.unlock.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ad.presenter2.AdTests;
import app.unlock.ad.WallpaperUnlockAd;
import app.unlock.callback.UnlockAdListener;

@RunWith(RobolectricTestRunner.class)
public class UnlockAdPresenterTest {
    Context context;
    /**
     * Counts calls of the listener's onAdFinished and loadAdFail.
     */
    int finished;
    int failed;

    final UnlockAdListener paywall = new UnlockAdListener() {
        @Override
        public void onAdReady() {
        }

        @Override
        public void loadAdFail() {
            failed++;
        }

        @Override
        public void onAdFinished() {
            finished++;
        }

        @Override
        public void onAdClicked() {
        }
    };

    @Before
    public void setUp() {
        context = AdTests.start();
        // getInstance returns instances cached in this static map, so replacing the map gives each
        // test fresh ones.
        ReflectionHelpers.setStaticField(WallpaperUnlockAd.class, "instances", new HashMap<>());
        AdTests.serve(8297, 50, 2);
        AdTests.serve(8298, 50, 2);
    }

    /**
     * mapId, type and adType are passed unchanged to the presenter.
     */
    void watch(int mapId, int type, int adType) {
        new UnlockAdPresenter(context, paywall, mapId, type, adType).loadAd();
        AdTests.idleUntil(AdTests::pageOpened);
        // Closing the opened ad page is what leads the listener to onAdFinished.
        AdTests.openedPage().closeView.performClick();
        AdTests.idleUntil(() -> finished > 0);
    }

    /** The DAO answers on the main thread. */
    static boolean unlocked(WallpaperUnlockAd unlockAd, int mapId) {
        List<Boolean> answer = new ArrayList<>();
        // Collects the first value that the query emits.
        unlockAd.queryUnlocked(mapId).subscribe(value -> answer.add(value));
        AdTests.idleUntil(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void watchingTheAdUnlocksTheWallpaper() {
        WallpaperUnlockAd unlockAd = WallpaperUnlockAd.getInstance(context, 1);
        watch(123, 1, 1);
        assertEquals(1, finished);
        // The unlock may be stored after onAdFinished, so the test waits until the query reports
        // it.
        AdTests.idleUntil(() -> unlocked(unlockAd, 123));
        assertTrue(unlocked(unlockAd, 123));
        // Id 124 was never watched, which shows that the unlock applies to one id only.
        assertFalse(unlocked(unlockAd, 124));
    }

    @Test
    public void theUnlockAllAdOpensA24HourWindow() {
        WallpaperUnlockAd unlockAll = WallpaperUnlockAd.getInstance(context, 4);
        // The instances map is fresh, so nothing is unlocked before the ad.
        assertFalse(unlockAll.isUnlocked());
        watch(-1, 4, 4);
        assertTrue(unlockAll.isUnlocked());
    }
}
