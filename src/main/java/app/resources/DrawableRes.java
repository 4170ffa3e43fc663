/*
 * Declares 38 named int constants for drawables. Their values rise strictly in name order, from
 * 2131558401 to 2131558588, so no two names share a value. Callers use the field names, and
 * because each field is a compile-time constant the compiler copies its value into every class
 * that reads it.
 */
package app.resources;

/**
 * The class is final and has only static fields, so an instance would carry no data; with no
 * constructor declared, the implicit one still exists. A value changed here reaches only callers
 * that are recompiled, since older builds keep the inlined number.
 */
public final class DrawableRes {
    public static final int app_icon = 2131558401;
    public static final int btn_ad_close = 2131558407;
    public static final int btn_close = 2131558408;
    public static final int btn_close_light = 2131558409;
    public static final int btn_fb_native_close = 2131558412;
    public static final int btn_fb_native_close_light = 2131558413;
    public static final int dialog_banner_lock_filter = 2131558444;
    public static final int dialog_banner_lock_wallpaper = 2131558445;
    public static final int dialog_five_star_fill = 2131558447;
    public static final int dialog_five_star_hand = 2131558448;
    public static final int dialog_five_star_left = 2131558449;
    public static final int dialog_five_star_right = 2131558450;
    public static final int dialog_five_star_stroke = 2131558451;
    public static final int dialog_five_star_toast = 2131558452;
    public static final int dialog_unlock_video = 2131558453;
    public static final int dialog_unlock_video2 = 2131558454;
    public static final int ic_loading = 2131558472;
    public static final int ic_multistate_loading = 2131558473;
    public static final int ic_network_error = 2131558475;
    public static final int label_ad = 2131558487;
    public static final int navigation_bar_back_arrow = 2131558496;
    public static final int permission_rationale = 2131558498;
    public static final int rate_toast = 2131558503;
    public static final int story_export_remove_watermark_icon = 2131558515;
    public static final int story_pause_icon = 2131558516;
    public static final int story_play_icon = 2131558517;
    public static final int story_select_album_btn_icon = 2131558518;
    public static final int story_select_album_item_selected_icon = 2131558519;
    public static final int story_select_photo_selected_icon = 2131558520;
    public static final int story_select_template_type_vip_icon = 2131558521;
    public static final int story_select_template_vip_icon = 2131558522;
    /**
     * The four template previews are consecutive, so preview n for n from 1 to 4 equals 2131558522
     * + n; template 3 gives 2131558522 + 3 = 2131558525. The rule stops at 4.
     */
    public static final int story_template1_preview = 2131558523;
    public static final int story_template2_preview = 2131558524;
    public static final int story_template3_preview = 2131558525;
    public static final int story_template4_preview = 2131558526;
    public static final int story_trash_close_icon = 2131558527;
    public static final int story_trash_open_icon = 2131558528;
    public static final int watermark_torvetec = 2131558588;
}
