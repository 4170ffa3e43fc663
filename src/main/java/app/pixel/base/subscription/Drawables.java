package app.pixel.base.subscription;

/**
 * The drawable resources of the subscription screens, read from the app's R.
 */
public final class Drawables {
    public static final int subs_vip_style17_close = com.hd.wallpaper.backgrounds.R.drawable.subs_vip_style17_close;
}
