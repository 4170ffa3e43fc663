/*
 * R.layout entries are mirrored here under their exact names, so renaming or removing a layout
 * makes this file stop compiling.
 */
package app.core.module.subscription;

/**
 * The layout resources of the subscription screens, read from the app's R.
 */
public final class Layouts {
    public static final int subs_vip_style4_fragment = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style4_fragment;
    public static final int subs_vip_style5_fragment = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style5_fragment;
    public static final int subs_vip_style6_fragment = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style6_fragment;
    public static final int subs_vip_style7_fragment = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style7_fragment;
    /**
     * None of these six names is in app.core.lib.subscription.Layouts, whose names carry style
     * numbers 10 to 13.
     */
    public static final int subs_vip_style8_des_item = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style8_des_item;
    public static final int subs_vip_style8_fragment = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style8_fragment;
}
