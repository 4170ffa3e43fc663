package com.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.sdk.callback.init.InitCallback;

/** Stand-in for the maker's filter SDK: init succeeds (code 0) on the main thread. */
public class SdkManager {

    public static int type;

    public static void init(Application app, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(0));
    }

    public static void setType(int t) {
        type = t;
    }
}
