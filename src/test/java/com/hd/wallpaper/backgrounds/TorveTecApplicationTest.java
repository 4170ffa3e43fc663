package com.hd.wallpaper.backgrounds;

import static host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torvetec.module.common.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.manager.AdManager;
import app.crash.CrashBroadcastHandler;
import app.crash3.CrashHandler;
import app.firebase.FirebaseSdk;
import app.thread.TaskDispatcher;
import app.util.log.LogUtils;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TorveTecApplicationTest {

    /** A log_switch file whose content fails the check leaves logging off after the 1 s start tasks. */
    @Test
    public void wrongLogSwitchLeavesLoggingOff() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(app.getExternalFilesDir(""), "log_switch").toPath(), "tester/let-me-in".getBytes());
        assertFalse(LogUtils.isEnabled());
        // The start's delayed tasks, queued afresh on a new dispatcher as in a new process (an
        // earlier test's application may have stopped the one this JVM holds).
        TaskDispatcher.sDispatcher = null;
        ReflectionHelpers.callInstanceMethod(app, "doDelayOperation");

        // Queued with the same delay, so it runs right after the 1 s block.
        CountDownLatch startTasksDone = new CountDownLatch(1);
        TaskDispatcher.getInstance().mAsyncHandler.postDelayed(startTasksDone::countDown, 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The main looper keeps running meanwhile, as the block may wait for work it posts there.
        for (int i = 0; i < 500 && !startTasksDone.await(20, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, startTasksDone.getCount());
        assertFalse(LogUtils.isEnabled());
        assertFalse(AdManager.logEnabled);
    }

    /** app-start: the app joins its crash handler; its 1 s work fetches the remote config, its 8 s work starts Firebase. */
    @Test
    public void startsThenRunsDeferredWork() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, TorveTecApplication.sContext);
        assertTrue(CommonApplication.isMainProcess());
        assertTrue(CrashHandler.getInstance().handlers.stream().anyMatch(h -> h instanceof CrashBroadcastHandler));
        FirebaseSdk.initialized = false;
        int before = StubServer.requests.size();
        TaskDispatcher.sDispatcher = null;
        ReflectionHelpers.callInstanceMethod(app, "doDelayOperation");

        await(() -> new ArrayList<>(StubServer.requests).stream().skip(before)
                .anyMatch(r -> r.startsWith("GET /remote/config")));
        assertFalse(FirebaseSdk.initialized);
        await(() -> FirebaseSdk.initialized);
    }
}
