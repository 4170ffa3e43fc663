package app.core.module.subscription;

/**
 * The dimen resources of the subscription screens, read from the app's R.
 */
public final class Dimens {
    public static final int subs_vip_style5_description_text = com.hd.wallpaper.backgrounds.R.dimen.subs_vip_style5_description_text;
    public static final int subs_vip_style5_description_text_line_spaces = com.hd.wallpaper.backgrounds.R.dimen.subs_vip_style5_description_text_line_spaces;
}
