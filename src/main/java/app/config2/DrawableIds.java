/*
 * Holds int constants used as drawable resource ids; AgeFilter passes icon_toast_faceok2 to
 * ImageView.setImageResource for its toast icon. Because they are static final primitives set from
 * literals, they are compile-time constants that Java copies into each class that uses them. A
 * changed value therefore reaches callers only when those classes are recompiled. Each value must
 * equal the id the build gave that drawable, or the view shows a different image.
 */
package app.config2;

/**
 * Entries are sorted alphabetically by name, and the values rise in the same order with gaps. For
 * example, btn_close_light 2131558409 is followed by btn_fb_native_close 2131558412.
 */
public final class DrawableIds {
    public static final int age_original = 2131558400;
    public static final int app_icon = 2131558401;
    public static final int bg_native_ad = 2131558405;
    public static final int btn_ad_close = 2131558407;
    public static final int btn_close = 2131558408;
    public static final int btn_close_light = 2131558409;
    public static final int btn_fb_native_close = 2131558412;
    public static final int btn_fb_native_close_light = 2131558413;
    public static final int crop = 2131558429;
    public static final int crop_light = 2131558430;
    /**
     * The cutting_ entries cover six variants. Each has a _light partner whose value is the base
     * value plus one, running from 2131558431 up to 2131558442.
     */
    public static final int cutting_16x9 = 2131558431;
    public static final int cutting_16x9_light = 2131558432;
    public static final int cutting_1x1 = 2131558433;
    public static final int cutting_1x1_light = 2131558434;
    public static final int cutting_3x2 = 2131558435;
    public static final int cutting_3x2_light = 2131558436;
    public static final int cutting_3x4 = 2131558437;
    public static final int cutting_3x4_light = 2131558438;
    public static final int cutting_free = 2131558439;
    public static final int cutting_free_light = 2131558440;
    public static final int cutting_original = 2131558441;
    public static final int cutting_original_light = 2131558442;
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
    public static final int effect = 2131558458;
    public static final int effect_light = 2131558459;
    public static final int emoji = 2131558460;
    public static final int emoji_label_vip = 2131558461;
    public static final int emoji_light = 2131558462;
    /**
     * A _light partner is not always the next value: filter is 2131558464 and filter_light is
     * 2131558467, with the two filter_download entries between them. Look a partner up by name
     * rather than by adding one.
     */
    public static final int filter = 2131558464;
    public static final int filter_download = 2131558465;
    public static final int filter_download_fail = 2131558466;
    public static final int filter_light = 2131558467;
    public static final int gold = 2131558468;
    public static final int gold_light = 2131558469;
    public static final int ic_loading = 2131558472;
    public static final int ic_multistate_loading = 2131558473;
    public static final int ic_network_error = 2131558475;
    public static final int icon_toast_faceok = 2131558481;
    public static final int icon_toast_faceok2 = 2131558482;
    public static final int icon_watermark = 2131558483;
    public static final int label_50s = 2131558484;
    public static final int label_60s = 2131558485;
    public static final int label_70s = 2131558486;
    public static final int label_ad = 2131558487;
    public static final int label_age_vip = 2131558488;
    public static final int navigation_bar_back_arrow = 2131558496;
    public static final int original = 2131558497;
    public static final int permission_rationale = 2131558498;
    public static final int rate_toast = 2131558503;
    public static final int selection_yellowbox_num = 2131558504;
    public static final int sticker_collapse = 2131558506;
    public static final int sticker_delete = 2131558507;
    public static final int sticker_delete_light = 2131558508;
    public static final int sticker_expanse = 2131558509;
    public static final int sticker_refresh = 2131558510;
    public static final int sticker_rotate = 2131558511;
    public static final int sticker_rotate_light = 2131558512;
    public static final int sticker_scale = 2131558513;
    public static final int sticker_scale_light = 2131558514;
    /**
     * stricker_default is referenced by this exact spelling. Its value 2131558529 keeps the
     * ascending order after sticker_scale_light.
     */
    public static final int stricker_default = 2131558529;
    public static final int watermark_torvetec = 2131558588;
}
