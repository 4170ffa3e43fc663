package app.shared.module.framework;

/**
 * string resources of the generated R, under the names the framework files use.
 */
public final class Strings {
    public static final int notification_crash_chanel = com.hd.wallpaper.backgrounds.R.string.notification_crash_chanel;
}
