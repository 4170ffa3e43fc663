package app.story.resource;

/**
 * The layout resources of the subscription screens, read from the app's R.
 */
public final class SubsLayoutIds {
    public static final int subs_vip_style9_fragment = com.hd.wallpaper.backgrounds.R.layout.subs_vip_style9_fragment;
}
