/*
 * Runs the splash screen twice. The first start plays the video, ignores back, and opens the
 * subscription page once the video ends; a second start opens home after the video completes.
 * awaitNext waits for the next started activity and returns its class name.
 */
package com.hd.wallpaper.backgrounds.splash;

import static host.Waits.await;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.splash.presenter.SplashPresenterImpl;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static String awaitNext() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // intent the lambda polled for reading after the wait.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    /** splash: the video plays with back blocked, then the day's first start opens the paywall, a later one home. */
    @Test
    public void videoThenPaywallOnceADay() {
        StubServer.start();
        // Every media source reports a 1000 ms duration, so the shadow player can prepare and
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Clearing lastEnterSubsTime makes this start count as the day's first, which is the case
        // that leads to the subscription page.
        SplashPresenterImpl.lastEnterSubsTime = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The surface is not created automatically, so its callbacks are called here to start
        // playback.
        shadowOf(splash.surfaceView).getFakeSurfaceHolder().getCallbacks()
                .forEach(c -> c.surfaceCreated(splash.surfaceView.getHolder()));
        await(() -> splash.mediaPlayer != null && splash.mediaPlayer.isPlaying());
        splash.onBackPressed();
        assertTrue(!splash.isFinishing());
        assertTrue(awaitNext().endsWith("VipSubsActivity"));
        // By the time the next screen has started, the splash has released its player.
        assertNull(splash.mediaPlayer);

        // The host's install time is long past: a second start on the same day goes home.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Calling onCompletion directly stands for the video ending, without waiting for playback.
        again.onCompletion(again.mediaPlayer);
        assertTrue(awaitNext().endsWith("HomeActivity"));
        assertTrue(again.isFinishing());
    }
}
