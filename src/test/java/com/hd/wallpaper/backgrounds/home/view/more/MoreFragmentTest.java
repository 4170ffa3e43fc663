/*
 * Checks the More tab of the home screen and the help page under Robolectric. Each menu entry is
 * clicked in turn, and the activity it starts is matched by class name or URL. The help page is
 * built on its own to check which document its WebView loads and that its action-bar icon leads to
 * feedback.
 */
package com.hd.wallpaper.backgrounds.home.view.more;

import static com.hd.wallpaper.backgrounds.HomeTests.home;
import static com.hd.wallpaper.backgrounds.HomeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /**
     * Returns what nextStarted reports right after the click. Call it once per click so that each
     * launched activity is checked against the item that launched it.
     */
    static String open(View item) {
        item.performClick();
        return nextStarted();
    }

    /** more-tab: each item opens its page; the banner offers VIP; the version line names the app. */
    @Test
    public void itemsOpenTheirPages() {
        HomeActivity home = home(new Intent());
        // Idling the main looper runs the work the click queued, so currentFragment holds the More
        // fragment before it is cast.
        home.indicator.mMoreBtn.performClick();
        ShadowLooper.idleMainLooper();
        MoreFragment more = (MoreFragment) home.currentFragment;
        assertEquals(View.VISIBLE, more.moreGroup.getVisibility());
        assertEquals("VIP access", more.vipAccessText.getText().toString());
        assertTrue(more.versionText.getText().toString().startsWith("Wallpapers "));

        // In-app screens are matched by the end of their class name, and outside pages by part of
        // their URL, so these checks do not depend on package prefixes or full addresses.
        assertTrue(open(more.upgradeView).contains("Subs"));
        assertTrue(open(more.myLikeItem).endsWith("MyLikeActivity"));
        assertTrue(open(more.ratingItem).contains("details?id=com.hd.wallpaper.backgrounds"));
        assertTrue(open(more.instagramItem).contains("instagram.com"));
        assertTrue(open(more.privacyItem).endsWith("app_PrivacyPolicy.html"));
        assertTrue(open(more.termsItem).endsWith("app_User.html"));
        assertTrue(open(more.helpItem).endsWith("HelpAndSupportActivity"));
    }

    /** help-page: the help page loads app_Help.html; its bar icon opens the feedback screen. */
    @Test
    public void helpPageLoadsAndOpensFeedback() {
        // setup runs create, start and resume, so the WebView has been given its URL before the
        // shadow is asked for the last loaded one.
        HelpAndSupportActivity help = Robolectric.buildActivity(HelpAndSupportActivity.class).setup().get();
        assertEquals("http://resource.cdn.example/docs/app_Help.html",
                shadowOf((WebView) help.findViewById(R.id.help_and_support_webView)).getLastLoadedUrl());
        View bar = help.getSupportActionBar().getCustomView();
        View icon = clickable((ViewGroup) bar);
        assertTrue(icon.isShown());
        icon.performClick();
        assertTrue(nextStarted().endsWith("FeedbackActivity"));
    }

    /**
     * Returns the first direct child that has a click listener and no id; nested views are not
     * searched. If none matches, it fails the test with an AssertionError instead of returning
     * null.
     */
    static View clickable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.hasOnClickListeners() && child.getId() == View.NO_ID) {
                return child;
            }
        }
        throw new AssertionError("no feedback icon");
    }
}
