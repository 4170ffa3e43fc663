package app.wallpaper.main.core;

/**
 * styleable resources of the generated R, under the names the framework files use.
 */
public final class StyleableAttrs {
    public static final int[] SettingItemLayout = com.hd.wallpaper.backgrounds.R.styleable.SettingItemLayout;
}
