package com.hd.wallpaper.backgrounds;

import static com.hd.wallpaper.backgrounds.HomeTests.await;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torvetec.module.common.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crash.CrashBroadcastHandler;
import app.crash3.CrashHandler;
import app.firebase.FirebaseSdk;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TorveTecApplicationTest {

    /** app-start: the app class joins its crash handler, then runs the 1 s and 8 s deferred work. */
    @Test
    public void startsThenRunsDeferredWork() {
        StubServer.start();
        FirebaseSdk.initialized = false;
        int before = StubServer.requests.size();
        assertSame(RuntimeEnvironment.getApplication(), TorveTecApplication.sContext);
        assertTrue(CommonApplication.isMainProcess());
        assertTrue(CrashHandler.getInstance().handlers.stream().anyMatch(h -> h instanceof CrashBroadcastHandler));

        await(() -> StubServer.requests.subList(before, StubServer.requests.size()).stream()
                .anyMatch(r -> r.startsWith("GET /remote/config")));
        assertTrue(!FirebaseSdk.initialized);
        await(() -> FirebaseSdk.initialized);
    }
}
