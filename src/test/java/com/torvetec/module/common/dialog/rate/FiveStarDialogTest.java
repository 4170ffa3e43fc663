/*
 * Checks the rating prompt end to end. With no config the prompt is not offered. Once a config
 * with one switched-on variant at full proportion is stored, a dialog appears with that variant's
 * star drawable. Tapping rate opens the app's market page in the store package and closes the
 * dialog, after which it is not offered again.
 */
package com.torvetec.module.common.dialog.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.widget.ImageView;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.HostScreen;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

import host.Waits;

import app.fivestar.FiveStarRateManager;
import app.info.AppInfo;
import app.fivestar.StarRatingDrawable;

@RunWith(RobolectricTestRunner.class)
public class FiveStarDialogTest {

    @Test
    public void ratingOpensTheStoreAndEndsThePrompt() {
        BaseApplication.mApplication = RuntimeEnvironment.getApplication();
        HostScreen screen = Robolectric.buildActivity(HostScreen.class).setup().get();
        // Start tasks fetch the remote config, whose answer would replace the one stored below.
        Waits.dropStartTasks();
        Waits.awaitNoCalls("/remote/config");
        // Clearing the singleton makes getInstance build a fresh manager for this screen instead
        // of reusing one left by another test.
        FiveStarRateManager.instance = null;
        // A new process reads its install and buy channel afresh (earlier tests' runs leave theirs).
        ReflectionHelpers.setStaticField(AppInfo.class, "instance", null);
        FiveStarRateManager manager = FiveStarRateManager.getInstance(screen);
        // Before any config is stored, the dialog is not offered.
        assertNull(FiveStarDialog.newInstanceIfEligible(screen, "five", "1"));
        // One variant, switched on with proportion 100 and testid 201, which the dialog later
        // reports as its variant.
        manager.setValue("{\"Content\":[{\"switch\":1,\"testid\":201,\"proportion\":100}]}");
        manager.config = null;
        // A seeded Random makes any random choice the manager makes repeat on every run.
        manager.random = new Random(1);

        FiveStarDialog dialog = FiveStarDialog.newInstanceIfEligible(screen, "five", "1");
        assertNotNull(dialog);
        idleMainLooper();
        assertEquals(201, dialog.variant);
        ImageView image = dialog.getView().findViewById(R.id.dialog_five_star);
        assertTrue(image.getDrawable() instanceof StarRatingDrawable);
        dialog.getView().findViewById(R.id.dialog_five_star_rate).performClick();
        idleMainLooper();

        // The store intent is read from the application's shadow, not the screen's.
        Intent store = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.hd.wallpaper.backgrounds", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // Rating also removes the dialog fragment tagged five.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("five"));
        // After a rating, the same manager no longer offers the prompt.
        assertNull(FiveStarDialog.newInstanceIfEligible(screen, "five", "1"));
    }
}
