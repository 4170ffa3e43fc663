/*
 * Tests BaseApplication's crash handling in release. A recording default handler is installed
 * before the application starts, so the handler the application sets up has it as the earlier one.
 * The test raises an uncaught exception through the new default handler. It then checks that the
 * exception reached the recording list and that the crash folder holds one log naming it.
 */
package com.torvetec.module.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.crash3.CrashHandler;
import app.crash3.SavedCrashHandler;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    // The application's crash handler, put back after each test.
    @Rule
    public final SavedCrashHandler savedCrashHandler = new SavedCrashHandler();

    /**
     * Each test creates its own BaseApplication, so the static application is pointed back at
     * Robolectric's for later tests.
     */
    @After
    public void restore() {
        BaseApplication.mApplication = RuntimeEnvironment.getApplication();
    }

    /** In release a crash is written to the crash folder, then handed to the earlier handler. */
    @Test
    public void crashIsLoggedToAFileThenPassedOn() throws Exception {
        List<Throwable> previous = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        // Clearing the singleton makes onCreate build a new handler instead of reusing one left by
        // another test.
        CrashHandler.instance = null;
        BaseApplication app = new BaseApplication();
        // attachBaseContext must come before onCreate so the application has a base context, which
        // it needs for its files directory.
        app.attachBaseContext(RuntimeEnvironment.getApplication());
        app.onCreate();
        assertSame(app, BaseApplication.getApplication());

        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(Collections.singletonList(crash), previous);
        File[] logs = new File(app.getExternalFilesDir(null), "crash").listFiles();
        // One file means this one crash produced one log, and the folder held nothing before it.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("RuntimeException: boom"));
    }
}
