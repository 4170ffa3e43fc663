/*
 * Handles a crash broadcast carrying the app's firebase action. It takes the process name and the
 * serialized Throwable from the intent extras and passes them to CrashReporter.
 */
package com.hd.wallpaper.backgrounds.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.crash.CrashReporter;
import app.util.log.LogUtils;

public class FirebaseHelperReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logTrace("Crash", "Launch Help Receiver");
        if (intent.getAction() != null && intent.getAction().equals("com.hd.wallpaper.backgrounds.firebase")) {
            try {
                Bundle extras = intent.getExtras();
                String processName = extras.getString("key_process_name", "unknown");
                // A missing extras bundle, or a payload that is not a Throwable, throws here. The
                // catch below only logs the message, so nothing escapes onReceive.
                Throwable e = (Throwable) extras.getSerializable("key_throwable");
                if (e != null) {
                    CrashReporter.reportCrash(context, processName, e);
                }
            } catch (Throwable e) {
                LogUtils.logError("Crash", e.getMessage());
            }
        }
    }
}
