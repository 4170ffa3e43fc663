/*
 * Holds int ids for integer resources as compile-time constants, covering animation durations,
 * cfg_commerce settings, text limits and subs_vip layout numbers. The values form one unbroken
 * sequence from 0x7f0a0000 to 0x7f0a001e, one per field across all 31 fields, so none is itself a
 * duration or a count.
 */
package app.story.resource;

public final class Integers {

    public static final int abc_config_activityDefaultDur = 0x7f0a0000;

    public static final int abc_config_activityShortDur = 0x7f0a0001;

    public static final int app_bar_elevation_anim_duration = 0x7f0a0002;

    public static final int bottom_sheet_slide_duration = 0x7f0a0003;

    public static final int cancel_button_image_alpha = 0x7f0a0004;

    /**
     * The eight cfg_commerce constants are consecutive, from 0x7f0a0005 to 0x7f0a000c.
     */
    public static final int cfg_commerce_intelligent_adpos = 0x7f0a0005;

    public static final int cfg_commerce_intelligent_adpos_install_preparse = 0x7f0a0006;

    public static final int cfg_commerce_intelligent_adpos_mob = 0x7f0a0007;

    public static final int cfg_commerce_intelligent_adpos_mob_new = 0x7f0a0008;

    public static final int cfg_commerce_keyboard_new_statistic = 0x7f0a0009;

    public static final int cfg_commerce_native_presolve_request_id = 0x7f0a000a;

    public static final int cfg_commerce_statistic_id_105 = 0x7f0a000b;

    public static final int cfg_commerce_system_install_adpos = 0x7f0a000c;

    public static final int config_tooltipAnimTime = 0x7f0a000d;

    public static final int design_snackbar_text_max_lines = 0x7f0a000e;

    public static final int design_tab_indicator_anim_duration_ms = 0x7f0a000f;

    public static final int google_play_services_version = 0x7f0a0010;

    /**
     * Lies apart from show_password_duration because the sequence follows name order, not meaning.
     */
    public static final int hide_password_duration = 0x7f0a0011;

    public static final int mtrl_btn_anim_delay_ms = 0x7f0a0012;

    public static final int mtrl_btn_anim_duration_ms = 0x7f0a0013;

    public static final int mtrl_chip_anim_duration = 0x7f0a0014;

    public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0a0015;

    public static final int notification_crash = 0x7f0a0016;

    public static final int show_password_duration = 0x7f0a0017;

    public static final int status_bar_notification_info_maxnum = 0x7f0a0018;

    /**
     * As in the names' character order, the style11 and style16 entries come before style1 and
     * style4.
     */
    public static final int subs_vip_style11_margin_small_title_text = 0x7f0a0019;

    public static final int subs_vip_style16_description_text_line_spaces = 0x7f0a001a;

    public static final int subs_vip_style16_margin_term_btns = 0x7f0a001b;

    public static final int subs_vip_style1_btn_big_text_pt = 0x7f0a001c;

    public static final int subs_vip_style4_btn2_text_pt = 0x7f0a001d;

    public static final int subs_vip_style4_small_title_max_line = 0x7f0a001e;
}
