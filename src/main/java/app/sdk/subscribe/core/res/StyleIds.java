package app.sdk.subscribe.core.res;

/**
 * The style resources of the subscription screens, read from the app's R.
 */
public final class StyleIds {
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = com.hd.wallpaper.backgrounds.R.style.Theme_AppCompat_Light_Dialog_MinWidth;
}
