package app.config2;

public final class ViewIds {
  /**
   * id: accessibility_action_clickable_span
   */
  public static final int accessibility_action_clickable_span = 2131296267;

  /**
   * id: accessibility_custom_action_0
   */
  public static final int accessibility_custom_action_0 = 2131296268;

  /**
   * id: accessibility_custom_action_1
   */
  public static final int accessibility_custom_action_1 = 2131296269;

  /**
   * id: accessibility_custom_action_10
   */
  public static final int accessibility_custom_action_10 = 2131296270;

  /**
   * id: accessibility_custom_action_11
   */
  public static final int accessibility_custom_action_11 = 2131296271;

  /**
   * id: accessibility_custom_action_12
   */
  public static final int accessibility_custom_action_12 = 2131296272;

  /**
   * id: accessibility_custom_action_13
   */
  public static final int accessibility_custom_action_13 = 2131296273;

  /**
   * id: accessibility_custom_action_14
   */
  public static final int accessibility_custom_action_14 = 2131296274;

  /**
   * id: accessibility_custom_action_15
   */
  public static final int accessibility_custom_action_15 = 2131296275;

  /**
   * id: accessibility_custom_action_16
   */
  public static final int accessibility_custom_action_16 = 2131296276;

  /**
   * id: accessibility_custom_action_17
   */
  public static final int accessibility_custom_action_17 = 2131296277;

  /**
   * id: accessibility_custom_action_18
   */
  public static final int accessibility_custom_action_18 = 2131296278;

  /**
   * id: accessibility_custom_action_19
   */
  public static final int accessibility_custom_action_19 = 2131296279;

  /**
   * id: accessibility_custom_action_2
   */
  public static final int accessibility_custom_action_2 = 2131296280;

  /**
   * id: accessibility_custom_action_20
   */
  public static final int accessibility_custom_action_20 = 2131296281;

  /**
   * id: accessibility_custom_action_21
   */
  public static final int accessibility_custom_action_21 = 2131296282;

  /**
   * id: accessibility_custom_action_22
   */
  public static final int accessibility_custom_action_22 = 2131296283;

  /**
   * id: accessibility_custom_action_23
   */
  public static final int accessibility_custom_action_23 = 2131296284;

  /**
   * id: accessibility_custom_action_24
   */
  public static final int accessibility_custom_action_24 = 2131296285;

  /**
   * id: accessibility_custom_action_25
   */
  public static final int accessibility_custom_action_25 = 2131296286;

  /**
   * id: accessibility_custom_action_26
   */
  public static final int accessibility_custom_action_26 = 2131296287;

  /**
   * id: accessibility_custom_action_27
   */
  public static final int accessibility_custom_action_27 = 2131296288;

  /**
   * id: accessibility_custom_action_28
   */
  public static final int accessibility_custom_action_28 = 2131296289;

  /**
   * id: accessibility_custom_action_29
   */
  public static final int accessibility_custom_action_29 = 2131296290;

  /**
   * id: accessibility_custom_action_3
   */
  public static final int accessibility_custom_action_3 = 2131296291;

  /**
   * id: accessibility_custom_action_30
   */
  public static final int accessibility_custom_action_30 = 2131296292;

  /**
   * id: accessibility_custom_action_31
   */
  public static final int accessibility_custom_action_31 = 2131296293;

  /**
   * id: accessibility_custom_action_4
   */
  public static final int accessibility_custom_action_4 = 2131296294;

  /**
   * id: accessibility_custom_action_5
   */
  public static final int accessibility_custom_action_5 = 2131296295;

  /**
   * id: accessibility_custom_action_6
   */
  public static final int accessibility_custom_action_6 = 2131296296;

  /**
   * id: accessibility_custom_action_7
   */
  public static final int accessibility_custom_action_7 = 2131296297;

  /**
   * id: accessibility_custom_action_8
   */
  public static final int accessibility_custom_action_8 = 2131296298;

  /**
   * id: accessibility_custom_action_9
   */
  public static final int accessibility_custom_action_9 = 2131296299;

  /**
   * id: action0
   */
  public static final int action0 = 2131296300;

  /**
   * id: action_bar
   */
  public static final int action_bar = 2131296301;

  /**
   * id: action_bar_activity_content
   */
  public static final int action_bar_activity_content = 2131296302;

  /**
   * id: action_bar_container
   */
  public static final int action_bar_container = 2131296303;

  /**
   * id: action_bar_root
   */
  public static final int action_bar_root = 2131296304;

  /**
   * id: action_bar_spinner
   */
  public static final int action_bar_spinner = 2131296305;

  /**
   * id: action_bar_subtitle
   */
  public static final int action_bar_subtitle = 2131296306;

  /**
   * id: action_bar_title
   */
  public static final int action_bar_title = 2131296307;

  /**
   * id: action_container
   */
  public static final int action_container = 2131296308;

  /**
   * id: action_context_bar
   */
  public static final int action_context_bar = 2131296309;

  /**
   * id: action_divider
   */
  public static final int action_divider = 2131296310;

  /**
   * id: action_image
   */
  public static final int action_image = 2131296311;

  /**
   * id: action_menu_divider
   */
  public static final int action_menu_divider = 2131296312;

  /**
   * id: action_menu_presenter
   */
  public static final int action_menu_presenter = 2131296313;

  /**
   * id: action_mode_bar
   */
  public static final int action_mode_bar = 2131296314;

  /**
   * id: action_mode_bar_stub
   */
  public static final int action_mode_bar_stub = 2131296315;

  /**
   * id: action_mode_close_button
   */
  public static final int action_mode_close_button = 2131296316;

  /**
   * id: action_text
   */
  public static final int action_text = 2131296317;

  /**
   * id: actions
   */
  public static final int actions = 2131296318;

  /**
   * id: activity_chooser_view_content
   */
  public static final int activity_chooser_view_content = 2131296319;

  /**
   * id: ad_activation_top_layout
   */
  public static final int ad_activation_top_layout = 2131296320;

  /**
   * id: ad_refresh_progressbar
   */
  public static final int ad_refresh_progressbar = 2131296324;

  /**
   * id: add
   */
  public static final int add = 2131296325;

  /**
   * id: adjust_height
   */
  public static final int adjust_height = 2131296326;

  /**
   * id: adjust_width
   */
  public static final int adjust_width = 2131296327;

  /**
   * id: age_mask
   */
  public static final int age_mask;

  /**
   * id: alertTitle
   */
  public static final int alertTitle = 2131296329;

  /**
   * id: all
   */
  public static final int all = 2131296331;

  /**
   * id: always
   */
  public static final int always = 2131296332;

  /**
   * id: async
   */
  public static final int async = 2131296337;

  /**
   * id: auto
   */
  public static final int auto = 2131296338;

  /**
   * id: beginning
   */
  public static final int beginning = 2131296349;

  /**
   * id: blocking
   */
  public static final int blocking = 2131296350;

  /**
   * id: bottom
   */
  public static final int bottom = 2131296351;

  /**
   * id: browser_actions_header_text
   */
  public static final int browser_actions_header_text = 2131296353;

  /**
   * id: browser_actions_menu_item_icon
   */
  public static final int browser_actions_menu_item_icon = 2131296354;

  /**
   * id: browser_actions_menu_item_text
   */
  public static final int browser_actions_menu_item_text = 2131296355;

  /**
   * id: browser_actions_menu_items
   */
  public static final int browser_actions_menu_items = 2131296356;

  /**
   * id: browser_actions_menu_view
   */
  public static final int browser_actions_menu_view = 2131296357;

  /**
   * id: buttonPanel
   */
  public static final int buttonPanel = 2131296359;

  /**
   * id: cancel_action
   */
  public static final int cancel_action = 2131296361;

  /**
   * id: center
   */
  public static final int center = 2131296382;

  /**
   * id: checkbox
   */
  public static final int checkbox = 2131296389;

  /**
   * id: checked
   */
  public static final int checked = 2131296390;

  /**
   * id: chronometer
   */
  public static final int chronometer = 2131296391;

  /**
   * id: cl_bottom_container
   */
  public static final int cl_bottom_container;

  /**
   * id: collapseActionView
   */
  public static final int collapseActionView = 2131296397;

  /**
   * id: common_loading_layout_rv_loading
   */
  public static final int common_loading_layout_rv_loading;

  /**
   * id: common_loading_layout_tv_tips
   */
  public static final int common_loading_layout_tv_tips;

  /**
   * id: container
   */
  public static final int container = 2131296401;

  /**
   * id: content
   */
  public static final int content = 2131296402;

  /**
   * id: contentPanel
   */
  public static final int contentPanel = 2131296403;

  /**
   * id: coordinator
   */
  public static final int coordinator = 2131296405;

  /**
   * id: crop_banner_ad
   */
  public static final int crop_banner_ad;

  /**
   * id: crop_img
   */
  public static final int crop_img;

  /**
   * id: crop_pixel_tv
   */
  public static final int crop_pixel_tv;

  /**
   * id: crop_ratio
   */
  public static final int crop_ratio;

  /**
   * id: custom
   */
  public static final int custom = 2131296412;

  /**
   * id: customPanel
   */
  public static final int customPanel = 2131296413;

  /**
   * id: dark
   */
  public static final int dark = 2131296415;

  /**
   * id: debug_settings_btn_crash
   */
  public static final int debug_settings_btn_crash = 2131296416;

  /**
   * id: debug_settings_sc_switch_module_id
   */
  public static final int debug_settings_sc_switch_module_id = 2131296417;

  /**
   * id: debug_settings_sc_switch_plus_server
   */
  public static final int debug_settings_sc_switch_plus_server = 2131296418;

  /**
   * id: debug_settings_sc_switch_subs_sdk_server
   */
  public static final int debug_settings_sc_switch_subs_sdk_server = 2131296419;

  /**
   * id: debug_settings_sc_switch_vip
   */
  public static final int debug_settings_sc_switch_vip = 2131296420;

  /**
   * id: debug_settings_spinner_vip_subs_scene
   */
  public static final int debug_settings_spinner_vip_subs_scene = 2131296421;

  /**
   * id: debug_settings_tv_is_buyuser
   */
  public static final int debug_settings_tv_is_buyuser = 2131296422;

  /**
   * id: debug_settings_tv_local_country
   */
  public static final int debug_settings_tv_local_country = 2131296423;

  /**
   * id: debug_settings_tv_screen_info
   */
  public static final int debug_settings_tv_screen_info = 2131296424;

  /**
   * id: decor_content_parent
   */
  public static final int decor_content_parent = 2131296427;

  /**
   * id: default_activity_button
   */
  public static final int default_activity_button = 2131296428;

  /**
   * id: design_bottom_sheet
   */
  public static final int design_bottom_sheet = 2131296431;

  /**
   * id: design_menu_item_action_area
   */
  public static final int design_menu_item_action_area = 2131296432;

  /**
   * id: design_menu_item_action_area_stub
   */
  public static final int design_menu_item_action_area_stub = 2131296433;

  /**
   * id: design_menu_item_text
   */
  public static final int design_menu_item_text = 2131296434;

  /**
   * id: design_navigation_view
   */
  public static final int design_navigation_view = 2131296435;

  /**
   * id: dialog_button
   */
  public static final int dialog_button = 2131296436;

  /**
   * id: dialog_cancel
   */
  public static final int dialog_cancel = 2131296438;

  /**
   * id: dialog_five_star
   */
  public static final int dialog_five_star = 2131296441;

  /**
   * id: dialog_five_star_bg_left
   */
  public static final int dialog_five_star_bg_left = 2131296442;

  /**
   * id: dialog_five_star_bg_right
   */
  public static final int dialog_five_star_bg_right = 2131296443;

  /**
   * id: dialog_five_star_close
   */
  public static final int dialog_five_star_close = 2131296444;

  /**
   * id: dialog_five_star_rate
   */
  public static final int dialog_five_star_rate = 2131296445;

  /**
   * id: dialog_five_star_subtitle
   */
  public static final int dialog_five_star_subtitle = 2131296446;

  /**
   * id: dialog_five_star_title
   */
  public static final int dialog_five_star_title = 2131296447;

  /**
   * id: dialog_installed_app_name_textview
   */
  public static final int dialog_installed_app_name_textview = 2131296448;

  /**
   * id: dialog_item_icon
   */
  public static final int dialog_item_icon = 2131296449;

  /**
   * id: dialog_item_name
   */
  public static final int dialog_item_name = 2131296450;

  /**
   * id: dialog_list
   */
  public static final int dialog_list = 2131296451;

  /**
   * id: dialog_message
   */
  public static final int dialog_message = 2131296452;

  /**
   * id: dialog_negative
   */
  public static final int dialog_negative;

  /**
   * id: dialog_open
   */
  public static final int dialog_open = 2131296455;

  /**
   * id: dialog_positive
   */
  public static final int dialog_positive;

  /**
   * id: dialog_recommends
   */
  public static final int dialog_recommends = 2131296469;

  /**
   * id: dialog_refresh
   */
  public static final int dialog_refresh = 2131296470;

  /**
   * id: dialog_space
   */
  public static final int dialog_space = 2131296471;

  /**
   * id: disableHome
   */
  public static final int disableHome = 2131296475;

  /**
   * id: edit_query
   */
  public static final int edit_query = 2131296491;

  /**
   * id: emoji_banner_ad
   */
  public static final int emoji_banner_ad;

  /**
   * id: emoji_catalog
   */
  public static final int emoji_catalog;

  /**
   * id: emoji_chooser
   */
  public static final int emoji_chooser;

  /**
   * id: emoji_chooser_collapse_btn
   */
  public static final int emoji_chooser_collapse_btn;

  /**
   * id: emoji_chooser_content
   */
  public static final int emoji_chooser_content;

  /**
   * id: emoji_chooser_list
   */
  public static final int emoji_chooser_list;

  /**
   * id: emoji_error_layout
   */
  public static final int emoji_error_layout;

  /**
   * id: emoji_error_layout_iv_refresh
   */
  public static final int emoji_error_layout_iv_refresh;

  /**
   * id: emoji_error_layout_tv_tips
   */
  public static final int emoji_error_layout_tv_tips;

  /**
   * id: emoji_preview_container
   */
  public static final int emoji_preview_container;

  /**
   * id: empty
   */
  public static final int empty = 2131296502;

  /**
   * id: end
   */
  public static final int end = 2131296503;

  /**
   * id: end_padder
   */
  public static final int end_padder = 2131296504;

  /**
   * id: error
   */
  public static final int error = 2131296507;

  /**
   * id: exo_artwork
   */
  public static final int exo_artwork = 2131296509;

  /**
   * id: exo_content_frame
   */
  public static final int exo_content_frame = 2131296510;

  /**
   * id: exo_controller_placeholder
   */
  public static final int exo_controller_placeholder = 2131296511;

  /**
   * id: exo_duration
   */
  public static final int exo_duration = 2131296512;

  /**
   * id: exo_ffwd
   */
  public static final int exo_ffwd = 2131296513;

  /**
   * id: exo_next
   */
  public static final int exo_next = 2131296514;

  /**
   * id: exo_overlay
   */
  public static final int exo_overlay = 2131296515;

  /**
   * id: exo_pause
   */
  public static final int exo_pause = 2131296516;

  /**
   * id: exo_play
   */
  public static final int exo_play = 2131296517;

  /**
   * id: exo_position
   */
  public static final int exo_position = 2131296518;

  /**
   * id: exo_prev
   */
  public static final int exo_prev = 2131296519;

  /**
   * id: exo_progress
   */
  public static final int exo_progress = 2131296520;

  /**
   * id: exo_rew
   */
  public static final int exo_rew = 2131296521;

  /**
   * id: exo_shutter
   */
  public static final int exo_shutter = 2131296522;

  /**
   * id: exo_subtitles
   */
  public static final int exo_subtitles = 2131296523;

  /**
   * id: expand_activities_button
   */
  public static final int expand_activities_button = 2131296524;

  /**
   * id: expanded_menu
   */
  public static final int expanded_menu = 2131296525;

  /**
   * id: fb_native_ad_option_container
   */
  public static final int fb_native_ad_option_container = 2131296527;

  /**
   * id: fb_native_ad_view
   */
  public static final int fb_native_ad_view = 2131296528;

  /**
   * id: fb_native_close
   */
  public static final int fb_native_close = 2131296529;

  /**
   * id: fb_native_content
   */
  public static final int fb_native_content = 2131296530;

  /**
   * id: fb_native_icon
   */
  public static final int fb_native_icon = 2131296531;

  /**
   * id: fb_native_learn_more
   */
  public static final int fb_native_learn_more = 2131296532;

  /**
   * id: fb_native_sponsor_label
   */
  public static final int fb_native_sponsor_label = 2131296533;

  /**
   * id: fb_native_title
   */
  public static final int fb_native_title = 2131296534;

  /**
   * id: filer_catalogue
   */
  public static final int filer_catalogue;

  /**
   * id: fill
   */
  public static final int fill = 2131296549;

  /**
   * id: filled
   */
  public static final int filled = 2131296552;

  /**
   * id: filter_activity_msl_filter_selector
   */
  public static final int filter_activity_msl_filter_selector;

  /**
   * id: filter_banner_ad
   */
  public static final int filter_banner_ad;

  /**
   * id: filter_banner_bg
   */
  public static final int filter_banner_bg;

  /**
   * id: filter_gpu_image
   */
  public static final int filter_gpu_image;

  /**
   * id: filter_loading
   */
  public static final int filter_loading;

  /**
   * id: filter_selector
   */
  public static final int filter_selector;

  /**
   * id: fit
   */
  public static final int fit = 2131296562;

  /**
   * id: fixed
   */
  public static final int fixed = 2131296567;

  /**
   * id: fixed_height
   */
  public static final int fixed_height = 2131296568;

  /**
   * id: fixed_width
   */
  public static final int fixed_width = 2131296569;

  /**
   * id: fl_ad
   */
  public static final int fl_ad = 2131296570;

  /**
   * id: fl_ad_container
   */
  public static final int fl_ad_container;

  /**
   * id: float_window_image_big
   */
  public static final int float_window_image_big = 2131296581;

  /**
   * id: float_window_view
   */
  public static final int float_window_view = 2131296582;

  /**
   * id: forever
   */
  public static final int forever = 2131296583;

  /**
   * id: ghost_view
   */
  public static final int ghost_view = 2131296584;

  /**
   * id: glide_custom_view_target_tag
   */
  public static final int glide_custom_view_target_tag = 2131296585;

  /**
   * id: gone
   */
  public static final int gone = 2131296586;

  /**
   * id: gray_line
   */
  public static final int gray_line = 2131296589;

  /**
   * id: group_divider
   */
  public static final int group_divider = 2131296590;

  /**
   * id: home
   */
  public static final int home = 2131296595;

  /**
   * id: homeAsUp
   */
  public static final int homeAsUp = 2131296596;

  /**
   * id: icon
   */
  public static final int icon = 2131296604;

  /**
   * id: icon_group
   */
  public static final int icon_group = 2131296605;

  /**
   * id: icon_only
   */
  public static final int icon_only = 2131296606;

  /**
   * id: ifRoom
   */
  public static final int ifRoom = 2131296607;

  /**
   * id: image
   */
  public static final int image = 2131296610;

  /**
   * id: info
   */
  public static final int info = 2131296613;

  /**
   * id: invisible
   */
  public static final int invisible = 2131296614;

  /**
   * id: italic
   */
  public static final int italic = 2131296615;

  /**
   * id: item_age_container
   */
  public static final int item_age_container;

  /**
   * id: item_emoji_catalog_img
   */
  public static final int item_emoji_catalog_img;

  /**
   * id: item_emoji_catalog_tag
   */
  public static final int item_emoji_catalog_tag;

  /**
   * id: item_emoji_img
   */
  public static final int item_emoji_img;

  /**
   * id: item_emoji_vip
   */
  public static final int item_emoji_vip;

  /**
   * id: item_filter_age_mask
   */
  public static final int item_filter_age_mask;

  /**
   * id: item_filter_catalog_img
   */
  public static final int item_filter_catalog_img;

  /**
   * id: item_filter_catalog_name
   */
  public static final int item_filter_catalog_name;

  /**
   * id: item_filter_download_layout_iv_icon
   */
  public static final int item_filter_download_layout_iv_icon;

  /**
   * id: item_filter_download_layout_pb
   */
  public static final int item_filter_download_layout_pb;

  /**
   * id: item_filter_iv_top_right_label
   */
  public static final int item_filter_iv_top_right_label;

  /**
   * id: item_filter_mask
   */
  public static final int item_filter_mask;

  /**
   * id: item_filter_name
   */
  public static final int item_filter_name;

  /**
   * id: item_filter_preview
   */
  public static final int item_filter_preview;

  /**
   * id: item_filter_vs_download_container
   */
  public static final int item_filter_vs_download_container;

  /**
   * id: item_main_catalog_item_icon
   */
  public static final int item_main_catalog_item_icon;

  /**
   * id: item_main_catalog_item_title
   */
  public static final int item_main_catalog_item_title;

  /**
   * id: item_ratio_img
   */
  public static final int item_ratio_img;

  /**
   * id: item_ratio_tv
   */
  public static final int item_ratio_tv;

  /**
   * id: item_touch_helper_previous_elevation
   */
  public static final int item_touch_helper_previous_elevation = 2131296641;

  /**
   * id: iv_close
   */
  public static final int iv_close = 2131296650;

  /**
   * id: iv_label
   */
  public static final int iv_label;

  /**
   * id: iv_network_error
   */
  public static final int iv_network_error = 2131296659;

  /**
   * id: labeled
   */
  public static final int labeled = 2131296687;

  /**
   * id: largeLabel
   */
  public static final int largeLabel = 2131296688;

  /**
   * id: left
   */
  public static final int left = 2131296690;

  /**
   * id: left_bottom
   */
  public static final int left_bottom = 2131296691;

  /**
   * id: left_top
   */
  public static final int left_top = 2131296692;

  /**
   * id: light
   */
  public static final int light = 2131296693;

  /**
   * id: line1
   */
  public static final int line1 = 2131296694;

  /**
   * id: line3
   */
  public static final int line3 = 2131296695;

  /**
   * id: listMode
   */
  public static final int listMode = 2131296697;

  /**
   * id: list_item
   */
  public static final int list_item = 2131296698;

  /**
   * id: ll_container
   */
  public static final int ll_container = 2131296699;

  /**
   * id: loading
   */
  public static final int loading = 2131296701;

  /**
   * id: loading_img
   */
  public static final int loading_img = 2131296702;

  /**
   * id: loading_tv
   */
  public static final int loading_tv = 2131296703;

  /**
   * id: main_banner_ad
   */
  public static final int main_banner_ad;

  /**
   * id: main_banner_bg
   */
  public static final int main_banner_bg;

  /**
   * id: main_catalog_bg
   */
  public static final int main_catalog_bg = 2131296709;

  /**
   * id: main_catalog_crop
   */
  public static final int main_catalog_crop;

  /**
   * id: main_catalog_effects
   */
  public static final int main_catalog_effects;

  /**
   * id: main_catalog_emoji
   */
  public static final int main_catalog_emoji;

  /**
   * id: main_catalog_filter
   */
  public static final int main_catalog_filter;

  /**
   * id: main_catalog_gold
   */
  public static final int main_catalog_gold;

  /**
   * id: main_img
   */
  public static final int main_img;

  /**
   * id: manager_update_titlebar
   */
  public static final int manager_update_titlebar = 2131296716;

  /**
   * id: masked
   */
  public static final int masked = 2131296717;

  /**
   * id: media_actions
   */
  public static final int media_actions = 2131296719;

  /**
   * id: message
   */
  public static final int message = 2131296721;

  /**
   * id: middle
   */
  public static final int middle = 2131296722;

  /**
   * id: mini
   */
  public static final int mini = 2131296723;

  /**
   * id: mtrl_child_content_container
   */
  public static final int mtrl_child_content_container = 2131296739;

  /**
   * id: mtrl_internal_children_alpha_tag
   */
  public static final int mtrl_internal_children_alpha_tag = 2131296740;

  /**
   * id: multiply
   */
  public static final int multiply = 2131296741;

  /**
   * id: navigation_bar_normal_iv_left_btn
   */
  public static final int navigation_bar_normal_iv_left_btn = 2131296746;

  /**
   * id: navigation_bar_normal_vs_center_title
   */
  public static final int navigation_bar_normal_vs_center_title = 2131296747;

  /**
   * id: navigation_bar_normal_vs_left_title
   */
  public static final int navigation_bar_normal_vs_left_title = 2131296748;

  /**
   * id: navigation_bar_normal_vs_right_title
   */
  public static final int navigation_bar_normal_vs_right_title = 2131296749;

  /**
   * id: navigation_header_container
   */
  public static final int navigation_header_container = 2131296750;

  /**
   * id: never
   */
  public static final int never = 2131296751;

  /**
   * id: none
   */
  public static final int none = 2131296754;

  /**
   * id: normal
   */
  public static final int normal = 2131296755;

  /**
   * id: notification_background
   */
  public static final int notification_background = 2131296757;

  /**
   * id: notification_main_column
   */
  public static final int notification_main_column = 2131296758;

  /**
   * id: notification_main_column_container
   */
  public static final int notification_main_column_container = 2131296759;

  /**
   * id: off
   */
  public static final int off = 2131296762;

  /**
   * id: on
   */
  public static final int on = 2131296763;

  /**
   * id: outline
   */
  public static final int outline = 2131296765;

  /**
   * id: packed
   */
  public static final int packed = 2131296766;

  /**
   * id: parallax
   */
  public static final int parallax = 2131296768;

  /**
   * id: parent
   */
  public static final int parent = 2131296769;

  /**
   * id: parentPanel
   */
  public static final int parentPanel = 2131296770;

  /**
   * id: parent_matrix
   */
  public static final int parent_matrix = 2131296772;

  /**
   * id: percent
   */
  public static final int percent = 2131296775;

  /**
   * id: permission_rationale_img
   */
  public static final int permission_rationale_img = 2131296776;

  /**
   * id: permission_rationale_setting
   */
  public static final int permission_rationale_setting = 2131296777;

  /**
   * id: permission_rationale_title
   */
  public static final int permission_rationale_title = 2131296778;

  /**
   * id: pin
   */
  public static final int pin = 2131296779;

  /**
   * id: progress_circular
   */
  public static final int progress_circular = 2131296782;

  /**
   * id: progress_horizontal
   */
  public static final int progress_horizontal = 2131296783;

  /**
   * id: radio
   */
  public static final int radio = 2131296786;

  /**
   * id: right
   */
  public static final int right = 2131296793;

  /**
   * id: right_bottom
   */
  public static final int right_bottom = 2131296795;

  /**
   * id: right_icon
   */
  public static final int right_icon = 2131296796;

  /**
   * id: right_side
   */
  public static final int right_side = 2131296797;

  /**
   * id: right_top
   */
  public static final int right_top = 2131296798;

  /**
   * id: save_image_matrix
   */
  public static final int save_image_matrix = 2131296805;

  /**
   * id: save_non_transition_alpha
   */
  public static final int save_non_transition_alpha = 2131296806;

  /**
   * id: save_preview
   */
  public static final int save_preview;

  /**
   * id: save_remove_water_mark
   */
  public static final int save_remove_water_mark;

  /**
   * id: save_save_to_photo
   */
  public static final int save_save_to_photo;

  /**
   * id: save_scale_type
   */
  public static final int save_scale_type = 2131296810;

  /**
   * id: save_share
   */
  public static final int save_share;

  /**
   * id: screen
   */
  public static final int screen = 2131296813;

  /**
   * id: scrollIndicatorDown
   */
  public static final int scrollIndicatorDown = 2131296815;

  /**
   * id: scrollIndicatorUp
   */
  public static final int scrollIndicatorUp = 2131296816;

  /**
   * id: scrollView
   */
  public static final int scrollView = 2131296817;

  /**
   * id: scrollable
   */
  public static final int scrollable = 2131296818;

  /**
   * id: search_badge
   */
  public static final int search_badge = 2131296819;

  /**
   * id: search_bar
   */
  public static final int search_bar = 2131296820;

  /**
   * id: search_button
   */
  public static final int search_button = 2131296821;

  /**
   * id: search_close_btn
   */
  public static final int search_close_btn = 2131296822;

  /**
   * id: search_edit_frame
   */
  public static final int search_edit_frame = 2131296823;

  /**
   * id: search_go_btn
   */
  public static final int search_go_btn = 2131296824;

  /**
   * id: search_mag_icon
   */
  public static final int search_mag_icon = 2131296825;

  /**
   * id: search_plate
   */
  public static final int search_plate = 2131296826;

  /**
   * id: search_src_text
   */
  public static final int search_src_text = 2131296827;

  /**
   * id: search_voice_btn
   */
  public static final int search_voice_btn = 2131296828;

  /**
   * id: select_dialog_listview
   */
  public static final int select_dialog_listview = 2131296829;

  /**
   * id: selected
   */
  public static final int selected = 2131296830;

  /**
   * id: shortcut
   */
  public static final int shortcut = 2131296832;

  /**
   * id: showCustom
   */
  public static final int showCustom = 2131296833;

  /**
   * id: showHome
   */
  public static final int showHome = 2131296834;

  /**
   * id: showTitle
   */
  public static final int showTitle = 2131296835;

  /**
   * id: smallLabel
   */
  public static final int smallLabel = 2131296837;

  /**
   * id: small_window_layout
   */
  public static final int small_window_layout = 2131296838;

  /**
   * id: snackbar_action
   */
  public static final int snackbar_action = 2131296839;

  /**
   * id: snackbar_text
   */
  public static final int snackbar_text = 2131296840;

  /**
   * id: spacer
   */
  public static final int spacer = 2131296844;

  /**
   * id: split_action_bar
   */
  public static final int split_action_bar = 2131296846;

  /**
   * id: spread
   */
  public static final int spread = 2131296847;

  /**
   * id: spread_inside
   */
  public static final int spread_inside = 2131296848;

  /**
   * id: src_atop
   */
  public static final int src_atop = 2131296850;

  /**
   * id: src_in
   */
  public static final int src_in = 2131296851;

  /**
   * id: src_over
   */
  public static final int src_over = 2131296852;

  /**
   * id: standard
   */
  public static final int standard = 2131296853;

  /**
   * id: start
   */
  public static final int start = 2131296854;

  /**
   * id: status_bar_latest_event_content
   */
  public static final int status_bar_latest_event_content = 2131296859;

  /**
   * id: stretch
   */
  public static final int stretch = 2131296897;

  /**
   * id: submenuarrow
   */
  public static final int submenuarrow = 2131296898;

  /**
   * id: submit_area
   */
  public static final int submit_area = 2131296899;

  /**
   * id: surface_view
   */
  public static final int surface_view = 2131296990;

  /**
   * id: tabMode
   */
  public static final int tabMode = 2131296993;

  /**
   * id: tag_accessibility_actions
   */
  public static final int tag_accessibility_actions = 2131296995;

  /**
   * id: tag_accessibility_clickable_spans
   */
  public static final int tag_accessibility_clickable_spans = 2131296996;

  /**
   * id: tag_accessibility_heading
   */
  public static final int tag_accessibility_heading = 2131296997;

  /**
   * id: tag_accessibility_pane_title
   */
  public static final int tag_accessibility_pane_title = 2131296998;

  /**
   * id: tag_screen_reader_focusable
   */
  public static final int tag_screen_reader_focusable = 2131296999;

  /**
   * id: tag_transition_group
   */
  public static final int tag_transition_group = 2131297000;

  /**
   * id: tag_unhandled_key_event_manager
   */
  public static final int tag_unhandled_key_event_manager = 2131297001;

  /**
   * id: tag_unhandled_key_listeners
   */
  public static final int tag_unhandled_key_listeners = 2131297002;

  /**
   * id: text
   */
  public static final int text = 2131297003;

  /**
   * id: text2
   */
  public static final int text2 = 2131297004;

  /**
   * id: textSpacerNoButtons
   */
  public static final int textSpacerNoButtons = 2131297005;

  /**
   * id: textSpacerNoTitle
   */
  public static final int textSpacerNoTitle = 2131297006;

  /**
   * id: text_input_password_toggle
   */
  public static final int text_input_password_toggle = 2131297008;

  /**
   * id: textinput_counter
   */
  public static final int textinput_counter = 2131297009;

  /**
   * id: textinput_error
   */
  public static final int textinput_error = 2131297010;

  /**
   * id: textinput_helper_text
   */
  public static final int textinput_helper_text = 2131297011;

  /**
   * id: texture_view
   */
  public static final int texture_view = 2131297012;

  /**
   * id: time
   */
  public static final int time = 2131297013;

  /**
   * id: title
   */
  public static final int title = 2131297014;

  /**
   * id: titleDividerNoCustom
   */
  public static final int titleDividerNoCustom = 2131297015;

  /**
   * id: title_template
   */
  public static final int title_template = 2131297017;

  /**
   * id: toast_img
   */
  public static final int toast_img = 2131297018;

  /**
   * id: toast_tv
   */
  public static final int toast_tv = 2131297019;

  /**
   * id: top
   */
  public static final int top = 2131297021;

  /**
   * id: topPanel
   */
  public static final int topPanel = 2131297022;

  /**
   * id: touch_outside
   */
  public static final int touch_outside = 2131297024;

  /**
   * id: transition_current_scene
   */
  public static final int transition_current_scene = 2131297027;

  /**
   * id: transition_layout_save
   */
  public static final int transition_layout_save = 2131297028;

  /**
   * id: transition_position
   */
  public static final int transition_position = 2131297029;

  /**
   * id: transition_scene_layoutid_cache
   */
  public static final int transition_scene_layoutid_cache = 2131297030;

  /**
   * id: transition_transform
   */
  public static final int transition_transform = 2131297031;

  /**
   * id: tv_age_filter_name
   */
  public static final int tv_age_filter_name;

  /**
   * id: tv_content
   */
  public static final int tv_content;

  /**
   * id: tv_error_msg
   */
  public static final int tv_error_msg = 2131297043;

  /**
   * id: tv_ok
   */
  public static final int tv_ok;

  /**
   * id: tv_retry
   */
  public static final int tv_retry = 2131297048;

  /**
   * id: tv_title
   */
  public static final int tv_title;

  /**
   * id: tv_toast
   */
  public static final int tv_toast;

  /**
   * id: unchecked
   */
  public static final int unchecked = 2131297055;

  /**
   * id: uniform
   */
  public static final int uniform = 2131297056;

  /**
   * id: unlabeled
   */
  public static final int unlabeled = 2131297057;

  /**
   * id: unlock_vip_bg
   */
  public static final int unlock_vip_bg = 2131297058;

  /**
   * id: unlock_vip_close
   */
  public static final int unlock_vip_close = 2131297059;

  /**
   * id: unlock_vip_description
   */
  public static final int unlock_vip_description = 2131297060;

  /**
   * id: unlock_vip_watch
   */
  public static final int unlock_vip_watch = 2131297061;

  /**
   * id: unlock_vip_watch_video
   */
  public static final int unlock_vip_watch_video = 2131297062;

  /**
   * id: up
   */
  public static final int up = 2131297063;

  /**
   * id: useLogo
   */
  public static final int useLogo = 2131297064;

  /**
   * id: view_offset_helper
   */
  public static final int view_offset_helper = 2131297072;

  /**
   * id: visible
   */
  public static final int visible = 2131297075;

  /**
   * id: wallpaper_save_photo
   */
  public static final int wallpaper_save_photo = 2131297076;

  /**
   * id: wallpaper_set_as_both
   */
  public static final int wallpaper_set_as_both = 2131297077;

  /**
   * id: wallpaper_set_homescreen
   */
  public static final int wallpaper_set_homescreen = 2131297078;

  /**
   * id: wallpaper_set_lockscreen
   */
  public static final int wallpaper_set_lockscreen = 2131297079;

  /**
   * id: wide
   */
  public static final int wide = 2131297081;

  /**
   * id: window_relative
   */
  public static final int window_relative = 2131297082;

  /**
   * id: withText
   */
  public static final int withText = 2131297083;

  /**
   * id: wrap
   */
  public static final int wrap = 2131297084;

  /**
   * id: wrap_content
   */
  public static final int wrap_content = 2131297085;

  // Assigned at class initialization, so these ids are not compile-time constants.
  static {
    // Each blank final field must be assigned exactly once in this block, or the class does not
    // compile. No assignment here reads another field, so the lines can be reordered freely. This
    // value falls between adjust_width (2131296327) and alertTitle (2131296329), keeping the name
    // order of the whole class.
    age_mask = 2131296328;
    // 2131296393 lies between checked-era values and collapseActionView (2131296397), matching
    // where "cl_" sorts among the names.
    cl_bottom_container = 2131296393;
    // These two are consecutive (2131296399, 2131296400) and fit just before container
    // (2131296401).
    common_loading_layout_rv_loading = 2131296399;
    common_loading_layout_tv_tips = 2131296400;
    // The four crop_* ids run 2131296408 to 2131296411, directly before custom (2131296412). Keep
    // them contiguous if one is added or removed, so the order still holds.
    crop_banner_ad = 2131296408;
    crop_img = 2131296409;
    crop_pixel_tv = 2131296410;
    crop_ratio = 2131296411;
    // This value lies between dialog_message (2131296452) and dialog_open (2131296455). Its
    // partner dialog_positive takes 2131296456, just after dialog_open, because "positive" sorts
    // after "open". The value 2131296454 is not held by any field here.
    dialog_negative = 2131296453;
    dialog_positive = 2131296456;
    // The ten emoji_* ids take the unbroken run 2131296492 to 2131296501. They sit between
    // edit_query (2131296491) and empty (2131296502), so no free number is left inside this run.
    emoji_banner_ad = 2131296492;
    emoji_catalog = 2131296493;
    emoji_chooser = 2131296494;
    emoji_chooser_collapse_btn = 2131296495;
    emoji_chooser_content = 2131296496;
    emoji_chooser_list = 2131296497;
    emoji_error_layout = 2131296498;
    emoji_error_layout_iv_refresh = 2131296499;
    emoji_error_layout_tv_tips = 2131296500;
    emoji_preview_container = 2131296501;
    // filer_catalogue (2131296548) precedes fill (2131296549) because "filer" sorts before "fill".
    // The spelling is kept exactly as the id name.
    filer_catalogue = 2131296548;
    // The six filter_* ids run 2131296556 to 2131296561. They sit between filled (2131296552) and
    // fit (2131296562).
    filter_activity_msl_filter_selector = 2131296556;
    filter_banner_ad = 2131296557;
    filter_banner_bg = 2131296558;
    filter_gpu_image = 2131296559;
    filter_loading = 2131296560;
    filter_selector = 2131296561;
    // fl_ad_container (2131296572) follows the constant fl_ad (2131296570) in name order, with
    // 2131296571 unused here.
    fl_ad_container = 2131296572;
    // The item_* group spans 2131296617 to 2131296640 and ends just before the constant
    // item_touch_helper_previous_elevation (2131296641). The numbers 2131296618 and 2131296635 to
    // 2131296638 are skipped.
    item_age_container = 2131296617;
    item_emoji_catalog_img = 2131296619;
    item_emoji_catalog_tag = 2131296620;
    item_emoji_img = 2131296621;
    item_emoji_vip = 2131296622;
    item_filter_age_mask = 2131296623;
    item_filter_catalog_img = 2131296624;
    item_filter_catalog_name = 2131296625;
    item_filter_download_layout_iv_icon = 2131296626;
    item_filter_download_layout_pb = 2131296627;
    item_filter_iv_top_right_label = 2131296628;
    item_filter_mask = 2131296629;
    item_filter_name = 2131296630;
    item_filter_preview = 2131296631;
    item_filter_vs_download_container = 2131296632;
    item_main_catalog_item_icon = 2131296633;
    item_main_catalog_item_title = 2131296634;
    item_ratio_img = 2131296639;
    item_ratio_tv = 2131296640;
    // iv_label (2131296656) lies between the constants iv_close (2131296650) and iv_network_error
    // (2131296659).
    iv_label = 2131296656;
    // The main_* ids here surround the constant main_catalog_bg (2131296709). They run 2131296707,
    // 2131296708, then 2131296710 to 2131296715, so the run stays in name order with the constant
    // in the middle.
    main_banner_ad = 2131296707;
    main_banner_bg = 2131296708;
    main_catalog_crop = 2131296710;
    main_catalog_effects = 2131296711;
    main_catalog_emoji = 2131296712;
    main_catalog_filter = 2131296713;
    main_catalog_gold = 2131296714;
    main_img = 2131296715;
    // save_preview through save_save_to_photo take 2131296807 to 2131296809. The constant
    // save_scale_type holds 2131296810, and save_share follows at 2131296811.
    save_preview = 2131296807;
    save_remove_water_mark = 2131296808;
    save_save_to_photo = 2131296809;
    save_share = 2131296811;
    // The tv_* ids are spread from 2131297034 to 2131297053. The constants tv_error_msg
    // (2131297043) and tv_retry (2131297048) fall between them in the same name order.
    tv_age_filter_name = 2131297034;
    tv_content = 2131297036;
    tv_ok = 2131297046;
    tv_title = 2131297052;
    tv_toast = 2131297053;
  }
}
