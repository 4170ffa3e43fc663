/*
 * Checks how the live wallpaper engine is wired to broadcasts. Creating an engine registers a
 * receiver for the change action, and destroying it removes that receiver. In between, the service
 * is made the current wallpaper component. WallpaperSetter.setLive then stores the video in
 * LiveWallpaperModel and broadcasts it, starting no activity.
 */
package com.torvetec.module.common.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import app.livewallpaper.LiveWallpaperModel;
import app.wallpaper.WallpaperSetter;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    /**
     * This must match the action the engine's receiver filters on; both the receiver lookup and
     * the final cleanup check search by it.
     */
    static final String ACTION = "com.torvetec.www.liveVideoWallpaperChangeAction";

    /** An engine listens (not exported) for a new video while it lives; setting a video while it is the live wallpaper sends it there, through the model. */
    @Test
    public void engineFollowsTheChosenVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(app);
        WallpaperService.Engine engine = Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
        engine.onCreate(null);
        ShadowApplication.Wrapper receiver = null;
        // If several registrations carry the action, the last one found is kept. If none does,
        // receiver stays null and the flag check below fails.
        for (ShadowApplication.Wrapper w : shadow.getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(ACTION)) {
                receiver = w;
            }
        }
        // The mask isolates the not-exported bit, so other flags on the registration do not affect
        // the check.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);

        // Setting a wallpaper component requires this permission. Doing so makes the service the
        // current live wallpaper, which is the case this test covers.
        shadow.grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallpaperService.class));
        Uri video = Uri.parse("file:///data/wallpaper/1004.mp4");
        // blockingGet waits for setLive's single result, which must be true with the service
        // installed as the component.
        assertTrue(WallpaperSetter.setLive(app, video).blockingGet());
        // Idling lets any work setLive posted to the main thread finish before the model and the
        // broadcasts are read.
        ShadowLooper.idleMainLooper();
        assertEquals(video, new LiveWallpaperModel(app).getVideoUri());
        // 0 is only the default for a missing extra, so this fails unless the first broadcast
        // carries the action value.
        assertEquals(112, shadow.getBroadcastIntents().get(0).getIntExtra("action", 0));
        assertNull(shadow.getNextStartedActivity());

        engine.onDestroy();
        // After onDestroy, no registered receiver matches the change action.
        assertTrue(shadow.getReceiversForIntent(new Intent(ACTION)).isEmpty());
    }
}
