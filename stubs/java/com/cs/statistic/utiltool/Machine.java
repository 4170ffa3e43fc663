package com.cs.statistic.utiltool;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for the statistics SDK's device helper: the Android id. */
public class Machine {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
