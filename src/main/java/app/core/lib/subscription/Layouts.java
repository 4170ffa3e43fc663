/*
 * R.layout entries are mirrored here under their exact names, so a renamed or removed layout stops
 * this file from compiling.
 */
package app.core.lib.subscription;

/**
 * The layout resources of the subscription screens, read from the app's R.
 */
public final class Layouts {
    /**
     * None of these six names appears in app.core.module.subscription.Layouts, so the two holders
     * never copy the same layout.
     */
    public static final int subs_vip_style10_fragment = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style10_fragment;
    public static final int subs_vip_style10_horizontal_scroll_item = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style10_horizontal_scroll_item;
    public static final int subs_vip_style11_fragment = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style11_fragment;
    public static final int subs_vip_style11_small_title_item = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style11_small_title_item;
    public static final int subs_vip_style12_fragment = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style12_fragment;
    public static final int subs_vip_style13_fragment = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style13_fragment;
}
