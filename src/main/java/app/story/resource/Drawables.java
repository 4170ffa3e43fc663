/*
 * Holds int ids for image resources as compile-time constants: close buttons, five-star dialog
 * parts, loading and error icons, and numbered subs_vip style variants.
 */
package app.story.resource;

/**
 * Only static final int fields, so the compiler copies each value into any class that reads it,
 * and changing one here needs those classes rebuilt.
 */
public final class Drawables {

    /**
     * Lowest value in the class; each later constant is larger, in the same order as the names
     * sorted by character code, with gaps between some values.
     */
    public static final int app_icon= 0x7f0d0001;

    public static final int btn_ad_close = 0x7f0d0007;

    public static final int btn_close = 0x7f0d0008;

    /**
     * Light variants take the value right after their base: btn_close is 0x7f0d0008 and
     * btn_close_light 0x7f0d0009, and the btn_fb_native pair does the same.
     */
    public static final int btn_close_light = 0x7f0d0009;

    public static final int btn_fb_native_close = 0x7f0d000c;

    public static final int btn_fb_native_close_light = 0x7f0d000d;

    public static final int dialog_banner_lock_filter = 0x7f0d002c;

    public static final int dialog_banner_lock_wallpaper = 0x7f0d002d;

    /**
     * The six dialog_five_star entries run without a gap from 0x7f0d002f to 0x7f0d0034; no
     * constant here has 0x7f0d002e.
     */
    public static final int dialog_five_star_fill = 0x7f0d002f;

    public static final int dialog_five_star_hand = 0x7f0d0030;

    public static final int dialog_five_star_left = 0x7f0d0031;

    public static final int dialog_five_star_right = 0x7f0d0032;

    public static final int dialog_five_star_stroke = 0x7f0d0033;

    public static final int dialog_five_star_toast = 0x7f0d0034;

    public static final int dialog_unlock_video = 0x7f0d0035;

    public static final int dialog_unlock_video2 = 0x7f0d0036;

    public static final int ic_loading = 0x7f0d0048;

    /**
     * The two loading entries are consecutive, while ic_network_error skips 0x7f0d004a.
     */
    public static final int ic_multistate_loading = 0x7f0d0049;

    public static final int ic_network_error = 0x7f0d004b;

    public static final int label_ad = 0x7f0d0057;

    public static final int navigation_bar_back_arrow = 0x7f0d0060;

    public static final int permission_rationale = 0x7f0d0062;

    public static final int rate_toast = 0x7f0d0067;

    public static final int subs_vip_btn_color_bg_decoration = 0x7f0d0082;

    public static final int subs_vip_close_btn = 0x7f0d0083;

    public static final int subs_vip_logo = 0x7f0d0086;

    public static final int subs_vip_style10_banner = 0x7f0d0087;

    public static final int subs_vip_style10_scroll_comic_effects = 0x7f0d0088;

    public static final int subs_vip_style10_scroll_facial_magic = 0x7f0d0089;

    public static final int subs_vip_style10_scroll_funny_emojis = 0x7f0d008a;

    public static final int subs_vip_style10_scroll_live_photos = 0x7f0d008b;

    public static final int subs_vip_style10_scroll_unique_filters = 0x7f0d008c;

    public static final int subs_vip_style11_description_icon = 0x7f0d008d;

    public static final int subs_vip_style12_banner = 0x7f0d008e;

    /**
     * Check and uncheck images come in pairs for style13 and style15, each pair differing by one
     * in value.
     */
    public static final int subs_vip_style13_checkbox_check = 0x7f0d008f;

    public static final int subs_vip_style13_checkbox_uncheck = 0x7f0d0090;

    public static final int subs_vip_style14_btn_bg = 0x7f0d0091;

    public static final int subs_vip_style14_btn_bg_long = 0x7f0d0092;

    public static final int subs_vip_style15_banner = 0x7f0d0093;

    public static final int subs_vip_style15_checkbox_check = 0x7f0d0094;

    public static final int subs_vip_style15_checkbox_uncheck = 0x7f0d0095;

    public static final int subs_vip_style15_logo = 0x7f0d0096;

    public static final int subs_vip_style15_scroll_comic_effects = 0x7f0d0097;

    public static final int subs_vip_style15_scroll_facial_magic = 0x7f0d0098;

    public static final int subs_vip_style15_scroll_funny_emojis = 0x7f0d0099;

    public static final int subs_vip_style15_scroll_live_photos = 0x7f0d009a;

    public static final int subs_vip_style15_scroll_unique_filters = 0x7f0d009b;

    public static final int subs_vip_style16_btn1_bg = 0x7f0d009c;

    /**
     * The hover image follows its base btn1 background by one, 0x7f0d009c to 0x7f0d009d.
     */
    public static final int subs_vip_style16_btn1_bg_hover = 0x7f0d009d;

    /**
     * Sorts after every style16 entry because an underscore has a higher character code than a
     * digit, which keeps the values rising down the file.
     */
    public static final int subs_vip_style1_description_icon = 0x7f0d009e;

    /**
     * Select and unselect button images exist as pairs for style3 and style7.
     */
    public static final int subs_vip_style3_btn_select = 0x7f0d009f;

    public static final int subs_vip_style3_btn_unselect = 0x7f0d00a0;

    public static final int subs_vip_style5_video_option_bg = 0x7f0d00a1;

    public static final int subs_vip_style5_vip_option_bg = 0x7f0d00a2;

    public static final int subs_vip_style6_close_btn = 0x7f0d00a3;

    public static final int subs_vip_style6_title_icon = 0x7f0d00a4;

    public static final int subs_vip_style7_btn_select = 0x7f0d00a5;

    public static final int subs_vip_style7_btn_unselect = 0x7f0d00a6;

    public static final int subs_vip_style7_sure_btn_arrow = 0x7f0d00a7;

    public static final int subs_vip_style7_sure_btn_bg_decoration = 0x7f0d00a8;

    public static final int subs_vip_style8_description_icon = 0x7f0d00a9;

    public static final int subs_vip_style8_icon = 0x7f0d00aa;

    public static final int subs_vip_style9_banner = 0x7f0d00ab;

    /**
     * Highest value, 0x7f0d00bc, after a gap from 0x7f0d00ab.
     */
    public static final int watermark_torvetec = 0x7f0d00bc;
}
