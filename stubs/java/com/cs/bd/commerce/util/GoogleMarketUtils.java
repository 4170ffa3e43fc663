package com.cs.bd.commerce.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the maker's market helper: is the Play Store app installed. */
public class GoogleMarketUtils {

    public static boolean isMarketExist(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
