/*
 * Drives the wallpaper video view under Robolectric. Each test registers a fake media result for a
 * URL, builds a view on it through showing, then checks the view's static player, its state and
 * showing instance, along with the events the listener recorded. release destroys the view after
 * each test.
 */
package com.hd.wallpaper.backgrounds.wallpaperdetial.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.core.httpclient.ServerSetting;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WallPaperVideoViewTest {

    /**
     * Listener callbacks append here in order; only prepared and error are recorded, so
     * events.get(0) is whichever of the two came first.
     */
    final List<String> events = new ArrayList<>();
    WallPaperVideoView view;

    /**
     * Builds a view on a fresh activity, registers the listener and sets the URL, then calls
     * surfaceCreated by hand with the surface view's own holder. Idling the main looper runs
     * whatever work was posted, so callers can assert straight after this returns.
     */
    WallPaperVideoView showing(String url) {
        view = new WallPaperVideoView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setListener(new WallPaperVideoView.VideoPlayerListener() {
            public void onBufferingUpdate(int percent) {
            }

            public void onPrepared() {
                events.add("prepared");
            }

            public void onPlayError() {
                events.add("error");
            }

            public void onRenderStart() {
            }
        });
        view.setVideoUrl(url);
        view.surfaceCreated(view.mSurfaceView.getHolder());
        ShadowLooper.idleMainLooper();
        return view;
    }

    /**
     * Runs after every test and uses the view set by showing, so each test must call showing
     * before it ends or this throws.
     */
    @After
    public void release() {
        view.destroy();
    }

    /** The page's video streams through the shared player (MediaPlayer behind it); stopPlayer stops it. */
    @Test
    public void playsTheShownPage() {
        String url = "https://resources.example/media/wallpaper/1004.mp4";
        // The media info is registered under ServerSetting.rewrite(url), the address the player is
        // expected to open, not the raw url; 3000 is the duration and 0 the preparation delay, so
        // prepare completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ServerSetting.rewrite(url)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        showing(url);
        assertEquals(view, WallPaperVideoView.sShowingInstance);
        assertEquals(WallPaperVideoView.STATE_START, WallPaperVideoView.mMediaPlayerState);
        // The cast reaches the wrapped player through its player field, to check it really plays
        // and is not only marked started.
        assertTrue(((IjkMediaPlayer) WallPaperVideoView.mMediaPlayer).player.isPlaying());
        assertEquals("prepared", events.get(0));

        // stopPlayer is static, acting on the shared player rather than on one view.
        WallPaperVideoView.stopPlayer();
        ShadowLooper.idleMainLooper();
        assertFalse(((IjkMediaPlayer) WallPaperVideoView.mMediaPlayer).player.isPlaying());
        assertEquals(WallPaperVideoView.STATE_INITIAL, WallPaperVideoView.mMediaPlayerState);
    }

    /** A source that cannot be opened is tried again up to five times, then the page hears of the error. */
    @Test
    public void givesUpAfterFiveRetries() {
        String url = "https://resources.example/media/wallpaper/broken.mp4";
        // Every open of this address throws IOException, so each retry fails the same way.
        ShadowMediaPlayer.addException(DataSource.toDataSource(ServerSetting.rewrite(url)), new IOException("unreachable"));
        showing(url);
        // After showing idles the looper, all retries have run: the count equals MAX_RETRY_COUNT
        // and the first recorded event is error, with no prepared before it.
        assertEquals(WallPaperVideoView.MAX_RETRY_COUNT, view.mCurRetryCount);
        assertEquals("error", events.get(0));
    }
}
