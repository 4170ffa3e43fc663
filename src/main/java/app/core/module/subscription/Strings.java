/*
 * Four R.string entries are mirrored here under their exact names. None of them is shared with
 * app.core.lib.subscription.Strings, and a removed resource fails the build here.
 */
package app.core.module.subscription;

/**
 * The string resources of the subscription screens, read from the app's R.
 */
public final class Strings {
    public static final int subs_unlock_wallpaper_fail = com.hd.wallpaper.backgrounds.R.string.subs_unlock_wallpaper_fail;
    public static final int subs_unlock_wallpaper_success = com.hd.wallpaper.backgrounds.R.string.subs_unlock_wallpaper_success;
    public static final int subs_vip_style5_bottom_tips = com.hd.wallpaper.backgrounds.R.string.subs_vip_style5_bottom_tips;
    public static final int subs_vip_style5_video_description = com.hd.wallpaper.backgrounds.R.string.subs_vip_style5_video_description;
}
