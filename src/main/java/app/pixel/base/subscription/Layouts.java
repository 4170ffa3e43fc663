package app.pixel.base.subscription;

/**
 * The layout resources of the subscription screens, read from the app's R.
 */
public final class Layouts {
    public static final int subs_vip_activity = com.hd.wallpaper.backgrounds.R.layout.subs_vip_activity;
}
