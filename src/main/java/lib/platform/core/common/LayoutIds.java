package lib.platform.core.common;

/**
 * layout resources of the generated R, under the names the debug screen uses.
 */
public final class LayoutIds {
    public static final int debug_settings_activity = com.hd.wallpaper.backgrounds.R.layout.debug_settings_activity;
}
