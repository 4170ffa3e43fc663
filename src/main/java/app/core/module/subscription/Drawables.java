package app.core.module.subscription;

/**
 * The drawable resources of the subscription screens, read from the app's R.
 */
public final class Drawables {
    public static final int subs_vip_style5_description_icon = com.hd.wallpaper.backgrounds.R.drawable.subs_vip_style5_description_icon;
}
