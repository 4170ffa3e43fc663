/*
 * Sends a crash broadcast carrying a throwable and a process name and checks that Logger records
 * both. It then resolves the crash-report service through ARouter and checks that reportCrash logs
 * its message.
 */
package com.hd.wallpaper.backgrounds.crash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvetec.module.common.router.crashlog.ICrashLogReport;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.logging.Logger;
import app.router.RouterHelper;

@RunWith(RobolectricTestRunner.class)
public class FirebaseHelperReceiverTest {

    @After
    public void forgetApplication() {
        // Clears the static application so later tests do not run against this one.
        BaseApplication.mApplication = null;
    }

    /** A crash broadcast from another process reaches the crash-report sink with its process. */
    @Test
    public void crashBroadcastIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        RuntimeException crash = new RuntimeException("in remote");
        app.sendBroadcast(new Intent("com.hd.wallpaper.backgrounds.firebase").setPackage(app.getPackageName())
                .putExtra("key_throwable", crash).putExtra("key_process_name", app.getPackageName() + ":remote"));
        // The broadcast is delivered on the main looper, so it must be idled before Logger is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(Logger.getInstance().lines.contains("process_name" + app.getPackageName() + ":remote"));
        Throwable recorded = Logger.getInstance().exceptions.get(Logger.getInstance().exceptions.size() - 1);
        assertTrue(recorded.getMessage().equals("in remote"));

        // The router must be set up before navigation can resolve the path to a service.
        RouterHelper.setupRouter(app, true);
        ICrashLogReport report = (ICrashLogReport) ARouter.getInstance().build("/crash/FirebaseHelper").navigation();
        report.reportCrash("filter failed");
        // assertSame requires the logged line to be the very String passed in, not an equal copy.
        assertSame("filter failed", Logger.getInstance().lines.get(Logger.getInstance().lines.size() - 1));
    }
}
