/*
 * Gives the debug screen's view ids under same-named constants, each taken from the generated
 * R.id.
 */
package lib.platform.core.common;

/**
 * id resources of the generated R, under the names the debug screen uses.
 */
public final class ViewIds {
    /**
     * The crash button's id.
     */
    public static final int debug_settings_btn_crash = com.hd.wallpaper.backgrounds.R.id.debug_settings_btn_crash;
    /**
     * The four switch ids match by name the four DebugConfig switches: module id, plus server,
     * subscribe SDK server and VIP.
     */
    public static final int debug_settings_sc_switch_module_id = com.hd.wallpaper.backgrounds.R.id.debug_settings_sc_switch_module_id;
    public static final int debug_settings_sc_switch_plus_server = com.hd.wallpaper.backgrounds.R.id.debug_settings_sc_switch_plus_server;
    public static final int debug_settings_sc_switch_subs_sdk_server = com.hd.wallpaper.backgrounds.R.id.debug_settings_sc_switch_subs_sdk_server;
    public static final int debug_settings_sc_switch_vip = com.hd.wallpaper.backgrounds.R.id.debug_settings_sc_switch_vip;
    /**
     * The spinner for the VIP subscription scene.
     */
    public static final int debug_settings_spinner_vip_subs_scene = com.hd.wallpaper.backgrounds.R.id.debug_settings_spinner_vip_subs_scene;
    /**
     * The three text views: buy-user state, local country and screen info.
     */
    public static final int debug_settings_tv_is_buyuser = com.hd.wallpaper.backgrounds.R.id.debug_settings_tv_is_buyuser;
    public static final int debug_settings_tv_local_country = com.hd.wallpaper.backgrounds.R.id.debug_settings_tv_local_country;
    public static final int debug_settings_tv_screen_info = com.hd.wallpaper.backgrounds.R.id.debug_settings_tv_screen_info;
}
