package com.hd.wallpaper.backgrounds;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import ad.manager.AdManager;
import app.launcher.reward.RewardConfigInitializer;
import app.thread.TaskDispatcher;
import app.util.log.LogUtils2;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TorveTecApplicationTest {

    /** A log_switch file whose content fails the check leaves logging off after the 1 s start tasks. */
    @Test
    public void wrongLogSwitchLeavesLoggingOff() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TorveTecApplication);
        Files.write(new File(app.getExternalFilesDir(""), "log_switch").toPath(), "tester/let-me-in".getBytes());
        assertFalse(LogUtils2.isEnabled());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Shadows.shadowOf(TaskDispatcher.getInstance().mAsyncHandler.getLooper()).idle();
        // The 1 s block ran: the config fetch it starts just before the log check is done.
        for (int i = 0; i < 250 && new RewardConfigInitializer.ConfigFetchTimer(app).isFetchDue(); i++) {
            Thread.sleep(20);
        }
        assertFalse(new RewardConfigInitializer.ConfigFetchTimer(app).isFetchDue());
        assertFalse(LogUtils2.isEnabled());
        assertFalse(AdManager.logEnabled);
    }
}
