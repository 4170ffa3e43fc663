/*
 * Re-exposes nine drawable resource ids from the app's generated R under the same names, so code
 * reading them through this holder gets the app's values.
 */
package com.app.module.photoedit;

import com.hd.wallpaper.backgrounds.R;

/** The drawable resources the photo editor reads under this holder, as the generated R has them. */
public final class ResourceIds {
    /**
     * Values come straight from R.drawable; renaming or removing a drawable there breaks this
     * class at compile time.
     */
    public static final int bg_white_contour_ring = R.drawable.bg_white_contour_ring;
    public static final int bg_yellow_ring = R.drawable.bg_yellow_ring;
    public static final int fg_filter = R.drawable.fg_filter;
    public static final int fg_filter_age = R.drawable.fg_filter_age;
    public static final int fg_filter_age_selected = R.drawable.fg_filter_age_selected;
    public static final int fg_filter_selected = R.drawable.fg_filter_selected;
    public static final int fg_filter_try = R.drawable.fg_filter_try;
    public static final int fg_filter_try_selected = R.drawable.fg_filter_try_selected;
    public static final int fg_filter_vip = R.drawable.fg_filter_vip;
}
