/*
 * Checks that starting the web activity from another activity yields an intent which, once the
 * activity is built from it, loads the given URL in a WebView with JavaScript on. It then checks
 * that the back key calls goBack only while the WebView reports history.
 */
package com.hd.wallpaper.backgrounds.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TorvetecWebActivityTest {

    /** web-page: start(ctx,url) opens a JS WebView on the url; back walks its history first. */
    @Test
    public void opensUrlAndBackWalksHistory() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        TorvetecWebActivity.start(feed, "http://resource.cdn.example/docs/app_Help.html");
        // start only queues the intent on the feed activity; the test builds the web activity from
        // that intent by hand.
        Intent started = shadowOf(feed).getNextStartedActivity();
        TorvetecWebActivity activity = Robolectric.buildActivity(TorvetecWebActivity.class, started).setup().get();

        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://resource.cdn.example/docs/app_Help.html", web.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());

        // With history present, onKeyDown consumes the back key and calls goBack once.
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());

        // With no history left, back is not turned into goBack, so the count stays at one; what
        // the activity does instead is not asserted.
        web.setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
    }
}
