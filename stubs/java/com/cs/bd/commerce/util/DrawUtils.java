// Stand-in for the maker's dimension helper (commerce util SDK): converts through ScreenUtils.
package com.cs.bd.commerce.util;

import android.content.Context;

import app.util2.ScreenUtils;

public class DrawUtils {

    public static int dip2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static void resetDensity(Context context) {
    }
}
