/*
 * Five mipmap ids are copied from the app's R under the same names. Each field reads the R field
 * of that name, so renaming or removing that image in R stops this class from compiling.
 */
package app.main.module.common;

/**
 * mipmap resources of the generated R, under the names the framework files use.
 */
public final class AppResources {
    public static final int dialog_banner_lock_filter = com.hd.wallpaper.backgrounds.R.mipmap.dialog_banner_lock_filter;
    public static final int dialog_banner_lock_wallpaper = com.hd.wallpaper.backgrounds.R.mipmap.dialog_banner_lock_wallpaper;
    public static final int dialog_five_star_toast = com.hd.wallpaper.backgrounds.R.mipmap.dialog_five_star_toast;
    public static final int dialog_unlock_video = com.hd.wallpaper.backgrounds.R.mipmap.dialog_unlock_video;
    public static final int dialog_unlock_video2 = com.hd.wallpaper.backgrounds.R.mipmap.dialog_unlock_video2;
}
