package com.hd.wallpaper.backgrounds.cssdk.processdaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the keep-alive SDK's service component (not in the manifest; does nothing). */
public class VService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
