/*
 * View ids from the app's R.id are re-exported here as constants of the same name. R.id values are
 * assigned per name across the whole app, so one id matches a view with that id in whichever
 * subscription layout was inflated.
 */
package app.core.lib.subscription;

/**
 * The id resources of the subscription screens, read from the app's R.
 */
public final class Ids {
    /**
     * This same R.id entry is also copied in app.core.module.subscription.Ids, as are seven more
     * names here such as subs_vip_fragment_tv_title. Constants from either holder therefore
     * compare equal.
     */
    public static final int subs_vip_banner_vs_video = com.hd.wallpaper.backgrounds.R.id.subs_vip_banner_vs_video;
    public static final int subs_vip_fragment_tv_bottom_tips = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_bottom_tips;
    /**
     * tv_btn_label, tv_small_title and tv_subs_term_btn appear only in this holder, not in
     * app.core.module.subscription.Ids.
     */
    public static final int subs_vip_fragment_tv_btn_label = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_btn_label;
    public static final int subs_vip_fragment_tv_btn_small_text = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_btn_small_text;
    public static final int subs_vip_fragment_tv_btn_text = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_btn_text;
    public static final int subs_vip_fragment_tv_description = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_description;
    public static final int subs_vip_fragment_tv_small_title = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_small_title;
    public static final int subs_vip_fragment_tv_subs_term_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_subs_term_btn;
    public static final int subs_vip_fragment_tv_sure_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_sure_btn;
    public static final int subs_vip_fragment_tv_term_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_term_btn;
    public static final int subs_vip_fragment_tv_title = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_title;
    /**
     * From here on, the names carry a style number. That number is only part of the resource name
     * and does not limit where the id can be found.
     */
    public static final int subs_vip_style10_fragment_rv_scroll = com.hd.wallpaper.backgrounds.R.id.subs_vip_style10_fragment_rv_scroll;
    public static final int subs_vip_style10_horizontal_scroll_item_iv_photo = com.hd.wallpaper.backgrounds.R.id.subs_vip_style10_horizontal_scroll_item_iv_photo;
    public static final int subs_vip_style10_horizontal_scroll_item_tv_name = com.hd.wallpaper.backgrounds.R.id.subs_vip_style10_horizontal_scroll_item_tv_name;
    public static final int subs_vip_style11_fragment_container_small_title = com.hd.wallpaper.backgrounds.R.id.subs_vip_style11_fragment_container_small_title;
    public static final int subs_vip_style11_small_title_item_tv_content = com.hd.wallpaper.backgrounds.R.id.subs_vip_style11_small_title_item_tv_content;
    public static final int subs_vip_style13_cb_free_trial = com.hd.wallpaper.backgrounds.R.id.subs_vip_style13_cb_free_trial;
    public static final int subs_vip_style13_container_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_style13_container_btn;
}
