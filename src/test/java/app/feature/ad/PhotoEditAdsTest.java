/*
 * Checks ads in the photo editor. One test opens the editor through the router, waits for a
 * Facebook AdView in its banner container, clicks it and waits for a different AdView. The other
 * test loads an interstitial first and checks that pressing save opens the full-screen ad page
 * once. setUp starts the ad SDK and clears both ad singletons, so each test builds its own.
 */
package app.feature.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.facebook.ads.AdView;
import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.photoedit.EditorFlow;
import com.torvetec.module.photoedit.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ad.presenter2.AdTests;
import app.config2.GlobalConfig;
import app.router.RouterHelper;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditAdsTest {
    Context context;

    @Before
    public void setUp() {
        context = AdTests.start();
        BannerAdController.instance = null;
        InterstitialAdManager.instance = null;
    }

    /** The banner in the editor's ad slot. */
    static View banner(MainActivity editor) {
        // Returns the first child that is an AdView and passes over other children; it returns
        // null when none is attached yet.
        for (int i = 0; i < editor.bannerAdContainer.getChildCount(); i++) {
            if (editor.bannerAdContainer.getChildAt(i) instanceof AdView) {
                return editor.bannerAdContainer.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theEditorShowsTheBannerAndAFreshOneAfterAClick() {
        RouterHelper.navigate("/photoedit", "/photoEditActivity");
        // Under Robolectric, navigate only records the started intent, so the activity is built
        // from that intent to keep what the route put on it.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MainActivity editor = screen.get();
        AdTests.idleUntil(() -> banner(editor) != null);
        AdView first = (AdView) banner(editor);
        first.getChildAt(0).performClick();
        // Both checks are needed: a banner must be present, and it must not be the one that was
        // clicked.
        AdTests.idleUntil(() -> banner(editor) != null && banner(editor) != first);
        assertNotSame(first, banner(editor));
        assertTrue(banner(editor) instanceof AdView);
        screen.pause().stop().destroy();
    }

    @Test
    public void theEditorsSaveShowsTheInterstitialOnce() throws Exception {
        MainActivity editor = EditorFlow.editor(EditorFlow.photo(400, 400, Color.BLUE));
        // Loaded as the tools (filter, crop, stickers) load it on their OK.
        InterstitialAdManager manager = InterstitialAdManager.getInstance(context);
        manager.loadAd();
        // Waits until the interstitial has loaded, so the save has an ad ready to show.
        AdTests.idleUntil(() -> manager.biz.getCurrentAdBean() != null);
        // The first save has been through the paywall already.
        GlobalConfig.debugEnabled = false;
        EditorFlow.barButton(editor, R.string.edit_save).performClick();
        assertNotNull(AdTests.openedPage());
        // showIfReady returns false straight after, so the ad shown on save is not left ready for
        // a second show.
        assertFalse(manager.showIfReady());
        EditorFlow.closeAll();
    }
}
