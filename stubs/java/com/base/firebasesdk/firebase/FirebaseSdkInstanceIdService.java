package com.base.firebasesdk.firebase;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the maker's FCM instance-id service (no token refreshes without FCM). */
public class FirebaseSdkInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
