package app.main.module.common;

/**
 * layout resources of the generated R, under the names the framework files use.
 */
public final class LayoutIds {
    public static final int dialog_five_star = com.hd.wallpaper.backgrounds.R.layout.dialog_five_star;
    public static final int dialog_unlock_vip_access = com.hd.wallpaper.backgrounds.R.layout.dialog_unlock_vip_access;
    public static final int toast = com.hd.wallpaper.backgrounds.R.layout.toast;
}
