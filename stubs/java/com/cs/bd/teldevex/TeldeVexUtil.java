package com.cs.bd.teldevex;

import android.content.Context;

/** Stand-in for the buy-channel SDK's helper; the extension field of protocol 19 is empty here. */
public class TeldeVexUtil {

    public static String f(Context context) {
        return "";
    }
}
