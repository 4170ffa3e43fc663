/*
 * View ids for the five-star dialog, the toast and the VIP-unlock dialog are copied from the app's
 * R under their R names. Views are found through these fields, and renaming an id in a layout
 * breaks this class at compile time.
 */
package app.main.module.common;

/**
 * id resources of the generated R, under the names the framework files use.
 */
public final class ViewIds {
    /**
     * dialog_five_star is also a layout name in LayoutIds. Here it is a separate resource, taken
     * from R.id rather than R.layout.
     */
    public static final int dialog_five_star = com.hd.wallpaper.backgrounds.R.id.dialog_five_star;
    public static final int dialog_five_star_close = com.hd.wallpaper.backgrounds.R.id.dialog_five_star_close;
    public static final int dialog_five_star_rate = com.hd.wallpaper.backgrounds.R.id.dialog_five_star_rate;
    public static final int dialog_five_star_subtitle = com.hd.wallpaper.backgrounds.R.id.dialog_five_star_subtitle;
    public static final int dialog_five_star_title = com.hd.wallpaper.backgrounds.R.id.dialog_five_star_title;
    public static final int toast_img = com.hd.wallpaper.backgrounds.R.id.toast_img;
    public static final int toast_tv = com.hd.wallpaper.backgrounds.R.id.toast_tv;
    public static final int unlock_vip_bg = com.hd.wallpaper.backgrounds.R.id.unlock_vip_bg;
    public static final int unlock_vip_close = com.hd.wallpaper.backgrounds.R.id.unlock_vip_close;
    public static final int unlock_vip_description = com.hd.wallpaper.backgrounds.R.id.unlock_vip_description;
    public static final int unlock_vip_watch = com.hd.wallpaper.backgrounds.R.id.unlock_vip_watch;
    public static final int unlock_vip_watch_video = com.hd.wallpaper.backgrounds.R.id.unlock_vip_watch_video;
}
