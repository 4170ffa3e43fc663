package app;

/**
 * id resources of the generated R, under the names the framework files use.
 */
public final class ViewIds {
    public static final int navigation_bar_normal_iv_left_btn = com.hd.wallpaper.backgrounds.R.id.navigation_bar_normal_iv_left_btn;
    public static final int navigation_bar_normal_vs_center_title = com.hd.wallpaper.backgrounds.R.id.navigation_bar_normal_vs_center_title;
    public static final int navigation_bar_normal_vs_left_title = com.hd.wallpaper.backgrounds.R.id.navigation_bar_normal_vs_left_title;
    public static final int navigation_bar_normal_vs_right_title = com.hd.wallpaper.backgrounds.R.id.navigation_bar_normal_vs_right_title;
}
