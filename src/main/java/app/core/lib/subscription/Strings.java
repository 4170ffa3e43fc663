/*
 * R.string entries are mirrored here under their exact names, so a missing resource fails the
 * build here.
 */
package app.core.lib.subscription;

/**
 * The string resources of the subscription screens, read from the app's R.
 */
public final class Strings {
    /**
     * No name here is shared with app.core.module.subscription.Strings; all four of its entries
     * differ from these seven.
     */
    public static final int subs_pay_success = com.hd.wallpaper.backgrounds.R.string.subs_pay_success;
    public static final int subs_term = com.hd.wallpaper.backgrounds.R.string.subs_term;
    public static final int subs_vip_style10_scroll_item_comic_effects = com.hd.wallpaper.backgrounds.R.string.subs_vip_style10_scroll_item_comic_effects;
    public static final int subs_vip_style10_scroll_item_facial_magic = com.hd.wallpaper.backgrounds.R.string.subs_vip_style10_scroll_item_facial_magic;
    public static final int subs_vip_style10_scroll_item_funny_emojis = com.hd.wallpaper.backgrounds.R.string.subs_vip_style10_scroll_item_funny_emojis;
    public static final int subs_vip_style10_scroll_item_live_photos = com.hd.wallpaper.backgrounds.R.string.subs_vip_style10_scroll_item_live_photos;
    public static final int subs_vip_style10_scroll_item_unique_filters = com.hd.wallpaper.backgrounds.R.string.subs_vip_style10_scroll_item_unique_filters;
}
