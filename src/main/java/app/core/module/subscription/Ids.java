/*
 * R.id values are re-exported here as constants of the same name. Every layout that declares a
 * given id name shares one R.id value, so a lookup with one of these ids finds the view in
 * whichever inflated layout declares that name.
 */
package app.core.module.subscription;

/**
 * The id resources of the subscription screens, read from the app's R.
 */
public final class Ids {
    /**
     * This id and the seven subs_vip_fragment_tv_* ids below are also copied in
     * app.core.lib.subscription.Ids, so both holders yield equal values for them.
     */
    public static final int subs_vip_banner_vs_video = com.hd.wallpaper.backgrounds.R.id.subs_vip_banner_vs_video;
    /**
     * The container and iv ids that follow exist only in this holder.
     */
    public static final int subs_vip_fragment_container_btn1 = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_container_btn1;
    public static final int subs_vip_fragment_container_btn2 = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_container_btn2;
    public static final int subs_vip_fragment_container_sure_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_container_sure_btn;
    public static final int subs_vip_fragment_iv_select_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_iv_select_btn;
    public static final int subs_vip_fragment_tv_bottom_tips = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_bottom_tips;
    public static final int subs_vip_fragment_tv_btn_small_text = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_btn_small_text;
    public static final int subs_vip_fragment_tv_btn_text = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_btn_text;
    public static final int subs_vip_fragment_tv_description = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_description;
    public static final int subs_vip_fragment_tv_sure_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_sure_btn;
    public static final int subs_vip_fragment_tv_term_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_term_btn;
    public static final int subs_vip_fragment_tv_title = com.hd.wallpaper.backgrounds.R.id.subs_vip_fragment_tv_title;
    /**
     * Style-numbered ids start here. Apart from the number in the name, they are copied the same
     * way as the generic ids above.
     */
    public static final int subs_vip_style4_fragment_tv_btn2_tips = com.hd.wallpaper.backgrounds.R.id.subs_vip_style4_fragment_tv_btn2_tips;
    public static final int subs_vip_style5_fragment_container_description = com.hd.wallpaper.backgrounds.R.id.subs_vip_style5_fragment_container_description;
    public static final int subs_vip_style5_fragment_container_video_description = com.hd.wallpaper.backgrounds.R.id.subs_vip_style5_fragment_container_video_description;
    public static final int subs_vip_style5_fragment_iv_vip_option_bg = com.hd.wallpaper.backgrounds.R.id.subs_vip_style5_fragment_iv_vip_option_bg;
    public static final int subs_vip_style5_fragment_tv_close_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_style5_fragment_tv_close_btn;
    public static final int subs_vip_style5_fragment_tv_video_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_style5_fragment_tv_video_btn;
    /**
     * subs_vip_style5_fragment_tv_close_btn and subs_vip_style6_fragment_tv_close_btn are
     * different names and so different ids. Code that looks up one will not find a view declared
     * with the other.
     */
    public static final int subs_vip_style6_fragment_container_content = com.hd.wallpaper.backgrounds.R.id.subs_vip_style6_fragment_container_content;
    public static final int subs_vip_style6_fragment_tv_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_style6_fragment_tv_btn;
    public static final int subs_vip_style6_fragment_tv_close_btn = com.hd.wallpaper.backgrounds.R.id.subs_vip_style6_fragment_tv_close_btn;
    public static final int subs_vip_style7_fragment_container_btn1 = com.hd.wallpaper.backgrounds.R.id.subs_vip_style7_fragment_container_btn1;
    public static final int subs_vip_style7_fragment_container_btn2 = com.hd.wallpaper.backgrounds.R.id.subs_vip_style7_fragment_container_btn2;
    public static final int subs_vip_style8_des_item_tv_description = com.hd.wallpaper.backgrounds.R.id.subs_vip_style8_des_item_tv_description;
    public static final int subs_vip_style8_fragment_container_description = com.hd.wallpaper.backgrounds.R.id.subs_vip_style8_fragment_container_description;
}
