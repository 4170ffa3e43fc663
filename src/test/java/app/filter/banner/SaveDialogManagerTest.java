/*
 * Opens the saved page the way the editor's save does and checks that the ad served into it is an
 * MREC-sized AppLovin banner. That banner must be the first child of the page's ad container.
 * AdTests serves the ad, and the SaveDialogManager singleton is cleared. The page is then built
 * from the intent the plain activity started, and the test idles until the container fills.
 */
package app.filter.banner;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.applovin.sdk.AppLovinAdSize;
import com.torvetec.module.photoedit.filter.FilterSavedAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ad.source.adapter.AppLovinBannerHolder;
import app.ad.presenter2.AdTests;

@RunWith(RobolectricTestRunner.class)
public class SaveDialogManagerTest {

    @Test
    public void theSavedPageShowsTheMrec() {
        AdTests.start();
        AdTests.serve(8272, 50, 5);
        // Cleared so no instance left by an earlier test in the same runtime is reused.
        SaveDialogManager.instance = null;
        // Opened from the photo editor's save, as SaveActivity does.
        Activity editor = Robolectric.setupActivity(Activity.class);
        FilterSavedAdActivity.start(editor, 2);
        ActivityController<FilterSavedAdActivity> page = Robolectric.buildActivity(FilterSavedAdActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup();
        FilterSavedAdActivity saved = page.get();
        // The ad arrives asynchronously, so adBean is read only after the container has a child.
        AdTests.idleUntil(() -> saved.adContainer.getChildCount() > 0);
        AppLovinBannerHolder mrec = (AppLovinBannerHolder) saved.adBean;
        assertSame(AppLovinAdSize.MREC, mrec.getBanner().size);
        assertSame(mrec.getBanner(), saved.adContainer.getChildAt(0));
        page.pause().stop().destroy();
    }
}
