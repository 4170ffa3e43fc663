/*
 * String ids for the reward, unlock and five-star dialogs are copied from the app's R, each under
 * its own R name. Renaming or removing a resource in R stops this class from compiling.
 */
package app.main.module.common;

/**
 * string resources of the generated R, under the names the framework files use.
 */
public final class StringResources {
    public static final int dialog_reward_network_bad = com.hd.wallpaper.backgrounds.R.string.dialog_reward_network_bad;
    public static final int dialog_reward_title = com.hd.wallpaper.backgrounds.R.string.dialog_reward_title;
    public static final int dialog_reward_unlock_success = com.hd.wallpaper.backgrounds.R.string.dialog_reward_unlock_success;
    public static final int dialog_unlock_24_hour_vip = com.hd.wallpaper.backgrounds.R.string.dialog_unlock_24_hour_vip;
    public static final int dialog_unlock_24_hour_wallpaper = com.hd.wallpaper.backgrounds.R.string.dialog_unlock_24_hour_wallpaper;
    public static final int dialog_unlock_this_time_access = com.hd.wallpaper.backgrounds.R.string.dialog_unlock_this_time_access;
    /**
     * The rate-button text and the subtitle each come as two resources, suffixed 201 and 202, and
     * they stay separate ids here.
     */
    public static final int five_star_dialog_go_to_rate_201 = com.hd.wallpaper.backgrounds.R.string.five_star_dialog_go_to_rate_201;
    public static final int five_star_dialog_go_to_rate_202 = com.hd.wallpaper.backgrounds.R.string.five_star_dialog_go_to_rate_202;
    /**
     * The subtittle spelling matches the R field, so correcting it here alone would not compile.
     */
    public static final int five_star_dialog_subtittle_201 = com.hd.wallpaper.backgrounds.R.string.five_star_dialog_subtittle_201;
    public static final int five_star_dialog_subtittle_202 = com.hd.wallpaper.backgrounds.R.string.five_star_dialog_subtittle_202;
    public static final int five_star_dialog_toast = com.hd.wallpaper.backgrounds.R.string.five_star_dialog_toast;
    public static final int five_star_dialog_unlock_feature = com.hd.wallpaper.backgrounds.R.string.five_star_dialog_unlock_feature;
    public static final int five_star_dialog_unlock_wallpaper = com.hd.wallpaper.backgrounds.R.string.five_star_dialog_unlock_wallpaper;
}
