/*
 * View ids for the subscription fragment are copied from the app's R under the same names. The
 * bottom tips id carries no style9 prefix, unlike the other three.
 */
package app.story.resource;

/**
 * The id resources of the subscription screens, read from the app's R.
 */
public final class SubsViewIds {
    public static final int subs_vip_fragment_tv_bottom_tips = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_bottom_tips;
    public static final int subs_vip_style9_fragment_tv_bottom_close_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_style9_fragment_tv_bottom_close_btn;
    public static final int subs_vip_style9_fragment_tv_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_style9_fragment_tv_btn;
    public static final int subs_vip_style9_fragment_tv_close_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_style9_fragment_tv_close_btn;
}
