package app.module.base.core;

/**
 * mipmap resources of the generated R, under the names the framework files use.
 */
public final class AppResources {
    public static final int dialog_five_star_fill = com.hd.wallpaper.backgrounds.R.mipmap.dialog_five_star_fill;
    public static final int dialog_five_star_hand = com.hd.wallpaper.backgrounds.R.mipmap.dialog_five_star_hand;
    public static final int dialog_five_star_stroke = com.hd.wallpaper.backgrounds.R.mipmap.dialog_five_star_stroke;
}
