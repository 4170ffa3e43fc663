package app;

/**
 * layout resources of the generated R, under the names the framework files use.
 */
public final class LayoutIds {
    public static final int navigation_bar_normal = com.hd.wallpaper.backgrounds.R.layout.navigation_bar_normal;
}
