/*
 * Drives the unlock-pay reward dialog end to end on a HostScreen activity. Ad serving is started
 * and configured, and the cached unlock ads and reward model are cleared. The test then checks the
 * dialog's description and the layout of its watch button, clicks that button, and closes every ad
 * page that opened. Finally it waits until the host records the unlocked id and a success toast
 * shows.
 */
package com.torvetec.module.common.dialog.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.HostScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;

import app.ad.presenter2.AdTests;
import app.reward.UnlockPayRewardModel;
import app.unlock.ad.WallpaperUnlockAd;
import stub.ads.PlaceholderAdActivity;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {

    /** No dialog without a reward config; "watch" plays the reward ad, and its close unlocks the host. */
    @Test
    public void watchingTheAdUnlocksTheHost() {
        AdTests.start();
        AdTests.serve(8298, 41, 2);
        // Static state outlives a single test in the same JVM, so the unlock-ad map and the reward
        // model singleton are emptied before the host is built.
        ReflectionHelpers.setStaticField(WallpaperUnlockAd.class, "instances", new HashMap<>());
        UnlockPayRewardModel.instance = null;
        HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().get();
        // newInstance below is given 5 and 1 directly and does build a dialog. The 5 is the id the
        // host must later report as unlocked.
        assertNull(RewardDialog.newInstanceForType(host, "reward", RewardModelType.UNLOCK_PAY));

        RewardDialog dialog = RewardDialog.newInstance(host, "reward", RewardModelType.UNLOCK_PAY, 5, 1);
        // Idling the main looper lets the dialog's view be created and bound before its text and
        // buttons are read.
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.dialog_unlock_this_time_access),
                ((android.widget.TextView) dialog.getView().findViewById(R.id.unlock_vip_description)).getText().toString());
        // The button that plays the ad carries the words "Watch a video".
        android.view.View watch = dialog.getView().findViewById(R.id.unlock_vip_watch);
        // getHitRect gives each view's bounds in its parent's coordinates. The check needs the
        // words' bounds to fall within the button's and the button to be on screen.
        android.graphics.Rect button = new android.graphics.Rect(), words = new android.graphics.Rect();
        watch.getHitRect(button);
        dialog.getView().findViewById(R.id.unlock_vip_watch_video).getHitRect(words);
        assertTrue(watch.isShown() && button.contains(words));
        watch.performClick();
        // The click starts the ad asynchronously, so the test waits until its page has been opened
        // before looking for started activities.
        AdTests.idleUntil(AdTests::pageOpened);
        Intent page;
        // Each started ad page is built and closed through its close view, in the order they were
        // started, because the unlock follows the ad's close.
        while ((page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Robolectric.buildActivity(PlaceholderAdActivity.class, page).setup().get().closeView.performClick();
        }
        // The unlock is delivered asynchronously, so the test waits for the host's list before
        // checking it holds exactly the one id, 5.
        AdTests.idleUntil(() -> !host.unlocked.isEmpty());
        assertEquals(Collections.singletonList(5), host.unlocked);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(host.getString(R.string.dialog_reward_unlock_success), ShadowToast.getTextOfLatestToast());
    }
}
