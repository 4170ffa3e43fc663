package com.hd.wallpaper.backgrounds.cssdk.processdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the keep-alive SDK's receiver component (not in the manifest; does nothing). */
public class VReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
