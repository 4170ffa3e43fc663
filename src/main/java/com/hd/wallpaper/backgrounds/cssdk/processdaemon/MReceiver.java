/*
 * Passes every broadcast it receives, together with this receiver, to the shared DaemonManager
 * instance, which does all of the handling.
 */
package com.hd.wallpaper.backgrounds.cssdk.processdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.process.daemon.manager.DaemonManager;

public class MReceiver  extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        DaemonManager.getInstance().onReceive(this,intent);
    }
}
