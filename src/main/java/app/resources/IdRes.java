/*
 * Lists 359 named int constants in character-code order of their names, with values that rise
 * strictly from 2131296267 to 2131297085, so every value is distinct. Many names come in families
 * sharing a prefix, and within a family the values are usually consecutive, while between families
 * the numbers often jump. Nothing here computes anything: readers use the fields by name, and the
 * compiler inlines each value into the reading class.
 */
package app.resources;

/**
 * Only static final int fields live here, so the class has no state, no methods and no required
 * call order. Each field is a constant variable, so its value is copied into every class that
 * names it. Changing a value here leaves previously compiled readers on the old number until they
 * are rebuilt.
 */
public final class IdRes {
    /**
     * Lowest value in the class; every other field is larger.
     */
    public static final int accessibility_action_clickable_span = 2131296267;
    /**
     * The 32 custom action entries fill 2131296268 to 2131296299 without a hole, but in string
     * order of their names, so _10 to _19 come before _2 and _20 to _29 come before _3. The suffix
     * therefore cannot be added to a base: 2131296268 + 2 is 2131296270, which is _10, while _2 is
     * 2131296280. Code that needs action k must name the field or keep its own table.
     */
    public static final int accessibility_custom_action_0 = 2131296268;
    public static final int accessibility_custom_action_1 = 2131296269;
    public static final int accessibility_custom_action_10 = 2131296270;
    public static final int accessibility_custom_action_11 = 2131296271;
    public static final int accessibility_custom_action_12 = 2131296272;
    public static final int accessibility_custom_action_13 = 2131296273;
    public static final int accessibility_custom_action_14 = 2131296274;
    public static final int accessibility_custom_action_15 = 2131296275;
    public static final int accessibility_custom_action_16 = 2131296276;
    public static final int accessibility_custom_action_17 = 2131296277;
    public static final int accessibility_custom_action_18 = 2131296278;
    public static final int accessibility_custom_action_19 = 2131296279;
    public static final int accessibility_custom_action_2 = 2131296280;
    public static final int accessibility_custom_action_20 = 2131296281;
    public static final int accessibility_custom_action_21 = 2131296282;
    public static final int accessibility_custom_action_22 = 2131296283;
    public static final int accessibility_custom_action_23 = 2131296284;
    public static final int accessibility_custom_action_24 = 2131296285;
    public static final int accessibility_custom_action_25 = 2131296286;
    public static final int accessibility_custom_action_26 = 2131296287;
    public static final int accessibility_custom_action_27 = 2131296288;
    public static final int accessibility_custom_action_28 = 2131296289;
    public static final int accessibility_custom_action_29 = 2131296290;
    public static final int accessibility_custom_action_3 = 2131296291;
    public static final int accessibility_custom_action_30 = 2131296292;
    public static final int accessibility_custom_action_31 = 2131296293;
    public static final int accessibility_custom_action_4 = 2131296294;
    public static final int accessibility_custom_action_5 = 2131296295;
    public static final int accessibility_custom_action_6 = 2131296296;
    public static final int accessibility_custom_action_7 = 2131296297;
    public static final int accessibility_custom_action_8 = 2131296298;
    public static final int accessibility_custom_action_9 = 2131296299;
    /**
     * From action0 at 2131296300 through activity_chooser_view_content at 2131296319, the 20
     * values are consecutive. action0 precedes action_bar because the digit 0 sorts before the
     * underscore, and actions follows action_text because the underscore sorts before s.
     */
    public static final int action0 = 2131296300;
    public static final int action_bar = 2131296301;
    public static final int action_bar_activity_content = 2131296302;
    public static final int action_bar_container = 2131296303;
    public static final int action_bar_root = 2131296304;
    public static final int action_bar_spinner = 2131296305;
    public static final int action_bar_subtitle = 2131296306;
    public static final int action_bar_title = 2131296307;
    public static final int action_container = 2131296308;
    public static final int action_context_bar = 2131296309;
    public static final int action_divider = 2131296310;
    public static final int action_image = 2131296311;
    public static final int action_menu_divider = 2131296312;
    public static final int action_menu_presenter = 2131296313;
    public static final int action_mode_bar = 2131296314;
    public static final int action_mode_bar_stub = 2131296315;
    public static final int action_mode_close_button = 2131296316;
    public static final int action_text = 2131296317;
    public static final int actions = 2131296318;
    public static final int activity_chooser_view_content = 2131296319;
    /**
     * Here the run breaks: 2131296321 to 2131296323 belong to no constant in this class, so no id
     * can be reached by adding an offset to a neighbouring one.
     */
    public static final int ad_activation_top_layout = 2131296320;
    public static final int ad_refresh_progressbar = 2131296324;
    public static final int add = 2131296325;
    public static final int adjust_height = 2131296326;
    public static final int adjust_width = 2131296327;
    /**
     * Mixed-case names are placed by character code, not case-insensitively. alertTitle lands
     * between adjust_width and all because e sorts before l, while capital letters sort before
     * lower-case ones, as the scroll entries further down show.
     */
    public static final int alertTitle = 2131296329;
    public static final int all = 2131296331;
    public static final int always = 2131296332;
    public static final int async = 2131296337;
    public static final int auto = 2131296338;
    public static final int beginning = 2131296349;
    public static final int blocking = 2131296350;
    public static final int bottom = 2131296351;
    public static final int browser_actions_header_text = 2131296353;
    public static final int browser_actions_menu_item_icon = 2131296354;
    public static final int browser_actions_menu_item_text = 2131296355;
    public static final int browser_actions_menu_items = 2131296356;
    public static final int browser_actions_menu_view = 2131296357;
    public static final int buttonPanel = 2131296359;
    public static final int cancel_action = 2131296361;
    public static final int center = 2131296382;
    public static final int checkbox = 2131296389;
    public static final int checked = 2131296390;
    public static final int chronometer = 2131296391;
    public static final int collapseActionView = 2131296397;
    public static final int common_loading_layout_rv_loading = 2131296399;
    public static final int common_loading_layout_tv_tips = 2131296400;
    public static final int container = 2131296401;
    /**
     * content at 2131296402 comes just before contentPanel at 2131296403, because a name sorts
     * ahead of any longer name that begins with it.
     */
    public static final int content = 2131296402;
    public static final int contentPanel = 2131296403;
    public static final int coordinator = 2131296405;
    public static final int custom = 2131296412;
    public static final int customPanel = 2131296413;
    public static final int dark = 2131296415;
    /**
     * The nine debug_settings entries run from 2131296416 to 2131296424 with no hole, and the
     * group stays contiguous even though its names mix the btn, sc, spinner and tv parts.
     */
    public static final int debug_settings_btn_crash = 2131296416;
    public static final int debug_settings_sc_switch_module_id = 2131296417;
    public static final int debug_settings_sc_switch_plus_server = 2131296418;
    public static final int debug_settings_sc_switch_subs_sdk_server = 2131296419;
    public static final int debug_settings_sc_switch_vip = 2131296420;
    public static final int debug_settings_spinner_vip_subs_scene = 2131296421;
    public static final int debug_settings_tv_is_buyuser = 2131296422;
    public static final int debug_settings_tv_local_country = 2131296423;
    public static final int debug_settings_tv_screen_info = 2131296424;
    public static final int decor_content_parent = 2131296427;
    public static final int default_activity_button = 2131296428;
    public static final int design_bottom_sheet = 2131296431;
    public static final int design_menu_item_action_area = 2131296432;
    public static final int design_menu_item_action_area_stub = 2131296433;
    public static final int design_menu_item_text = 2131296434;
    public static final int design_navigation_view = 2131296435;
    public static final int dialog_button = 2131296436;
    public static final int dialog_cancel = 2131296438;
    /**
     * The seven dialog_five_star entries are consecutive from 2131296441 to 2131296447. The bare
     * dialog_five_star name takes the lowest value because a prefix sorts before every longer name
     * it begins.
     */
    public static final int dialog_five_star = 2131296441;
    public static final int dialog_five_star_bg_left = 2131296442;
    public static final int dialog_five_star_bg_right = 2131296443;
    public static final int dialog_five_star_close = 2131296444;
    public static final int dialog_five_star_rate = 2131296445;
    public static final int dialog_five_star_subtitle = 2131296446;
    public static final int dialog_five_star_title = 2131296447;
    public static final int dialog_installed_app_name_textview = 2131296448;
    public static final int dialog_item_icon = 2131296449;
    public static final int dialog_item_name = 2131296450;
    public static final int dialog_list = 2131296451;
    public static final int dialog_message = 2131296452;
    public static final int dialog_negative = 2131296453;
    public static final int dialog_open = 2131296455;
    public static final int dialog_positive = 2131296456;
    /**
     * dialog_positive at 2131296456 and dialog_recommends at 2131296469 sit 13 apart, the widest
     * hole inside the dialog family.
     */
    public static final int dialog_recommends = 2131296469;
    public static final int dialog_refresh = 2131296470;
    public static final int dialog_space = 2131296471;
    public static final int disableHome = 2131296475;
    public static final int edit_query = 2131296491;
    public static final int empty = 2131296502;
    public static final int end = 2131296503;
    public static final int end_padder = 2131296504;
    public static final int error = 2131296507;
    /**
     * The fifteen exo_ entries are contiguous from 2131296509 to 2131296523 and are ordered by
     * name alone, so exo_next is 2131296514 and exo_prev is 2131296519, five apart.
     */
    public static final int exo_artwork = 2131296509;
    public static final int exo_content_frame = 2131296510;
    public static final int exo_controller_placeholder = 2131296511;
    public static final int exo_duration = 2131296512;
    public static final int exo_ffwd = 2131296513;
    public static final int exo_next = 2131296514;
    public static final int exo_overlay = 2131296515;
    public static final int exo_pause = 2131296516;
    public static final int exo_play = 2131296517;
    public static final int exo_position = 2131296518;
    public static final int exo_prev = 2131296519;
    public static final int exo_progress = 2131296520;
    public static final int exo_rew = 2131296521;
    public static final int exo_shutter = 2131296522;
    public static final int exo_subtitles = 2131296523;
    public static final int expand_activities_button = 2131296524;
    public static final int expanded_menu = 2131296525;
    public static final int fill = 2131296549;
    public static final int filled = 2131296552;
    public static final int fit = 2131296562;
    /**
     * fixed, fixed_height and fixed_width are adjacent, 2131296567 to 2131296569, with the bare
     * name again sorting ahead of the names that extend it.
     */
    public static final int fixed = 2131296567;
    public static final int fixed_height = 2131296568;
    public static final int fixed_width = 2131296569;
    public static final int float_window_image_big = 2131296581;
    public static final int float_window_view = 2131296582;
    public static final int forever = 2131296583;
    public static final int ghost_view = 2131296584;
    public static final int glide_custom_view_target_tag = 2131296585;
    public static final int gone = 2131296586;
    public static final int gray_line = 2131296589;
    public static final int group_divider = 2131296590;
    public static final int home = 2131296595;
    public static final int homeAsUp = 2131296596;
    public static final int icon = 2131296604;
    public static final int icon_group = 2131296605;
    public static final int icon_only = 2131296606;
    public static final int ifRoom = 2131296607;
    public static final int image = 2131296610;
    public static final int info = 2131296613;
    public static final int invisible = 2131296614;
    public static final int italic = 2131296615;
    public static final int item_touch_helper_previous_elevation = 2131296641;
    public static final int iv_network_error = 2131296659;
    public static final int labeled = 2131296687;
    public static final int largeLabel = 2131296688;
    public static final int left = 2131296690;
    public static final int left_bottom = 2131296691;
    public static final int left_top = 2131296692;
    public static final int light = 2131296693;
    /**
     * line1 and line3 hold adjacent values, 2131296694 and 2131296695, and no line2 field exists,
     * so line1 + 1 yields line3.
     */
    public static final int line1 = 2131296694;
    public static final int line3 = 2131296695;
    public static final int listMode = 2131296697;
    public static final int list_item = 2131296698;
    public static final int loading = 2131296701;
    public static final int loading_img = 2131296702;
    public static final int loading_tv = 2131296703;
    public static final int manager_update_titlebar = 2131296716;
    public static final int masked = 2131296717;
    public static final int media_actions = 2131296719;
    public static final int message = 2131296721;
    public static final int middle = 2131296722;
    public static final int mini = 2131296723;
    public static final int mtrl_child_content_container = 2131296739;
    public static final int mtrl_internal_children_alpha_tag = 2131296740;
    public static final int multiply = 2131296741;
    /**
     * The four navigation_bar_normal entries occupy 2131296746 to 2131296749, and
     * navigation_header_container follows directly at 2131296750, so this contiguous run crosses
     * from one prefix into the next.
     */
    public static final int navigation_bar_normal_iv_left_btn = 2131296746;
    public static final int navigation_bar_normal_vs_center_title = 2131296747;
    public static final int navigation_bar_normal_vs_left_title = 2131296748;
    public static final int navigation_bar_normal_vs_right_title = 2131296749;
    public static final int navigation_header_container = 2131296750;
    public static final int never = 2131296751;
    public static final int none = 2131296754;
    public static final int normal = 2131296755;
    public static final int notification_background = 2131296757;
    public static final int notification_main_column = 2131296758;
    public static final int notification_main_column_container = 2131296759;
    public static final int off = 2131296762;
    public static final int on = 2131296763;
    public static final int outline = 2131296765;
    public static final int packed = 2131296766;
    public static final int parallax = 2131296768;
    public static final int parent = 2131296769;
    public static final int parentPanel = 2131296770;
    public static final int parent_matrix = 2131296772;
    public static final int percent = 2131296775;
    /**
     * permission_rationale_img, _setting and _title are consecutive from 2131296776 to 2131296778,
     * and pin takes 2131296779 immediately after them.
     */
    public static final int permission_rationale_img = 2131296776;
    public static final int permission_rationale_setting = 2131296777;
    public static final int permission_rationale_title = 2131296778;
    public static final int pin = 2131296779;
    public static final int progress_circular = 2131296782;
    public static final int progress_horizontal = 2131296783;
    public static final int radio = 2131296786;
    public static final int right = 2131296793;
    public static final int right_bottom = 2131296795;
    public static final int right_icon = 2131296796;
    public static final int right_side = 2131296797;
    public static final int right_top = 2131296798;
    public static final int save_image_matrix = 2131296805;
    public static final int save_non_transition_alpha = 2131296806;
    public static final int save_scale_type = 2131296810;
    public static final int screen = 2131296813;
    public static final int scrollIndicatorDown = 2131296815;
    public static final int scrollIndicatorUp = 2131296816;
    public static final int scrollView = 2131296817;
    public static final int scrollable = 2131296818;
    public static final int search_badge = 2131296819;
    public static final int search_bar = 2131296820;
    public static final int search_button = 2131296821;
    public static final int search_close_btn = 2131296822;
    public static final int search_edit_frame = 2131296823;
    public static final int search_go_btn = 2131296824;
    public static final int search_mag_icon = 2131296825;
    public static final int search_plate = 2131296826;
    public static final int search_src_text = 2131296827;
    public static final int search_voice_btn = 2131296828;
    public static final int select_dialog_listview = 2131296829;
    public static final int selected = 2131296830;
    public static final int shortcut = 2131296832;
    public static final int showCustom = 2131296833;
    public static final int showHome = 2131296834;
    public static final int showTitle = 2131296835;
    public static final int smallLabel = 2131296837;
    public static final int small_window_layout = 2131296838;
    public static final int snackbar_action = 2131296839;
    public static final int snackbar_text = 2131296840;
    public static final int spacer = 2131296844;
    public static final int split_action_bar = 2131296846;
    public static final int spread = 2131296847;
    public static final int spread_inside = 2131296848;
    /**
     * src_atop, src_in and src_over run from 2131296850 to 2131296852 and continue without a break
     * into standard and start, ending at 2131296854.
     */
    public static final int src_atop = 2131296850;
    public static final int src_in = 2131296851;
    public static final int src_over = 2131296852;
    public static final int standard = 2131296853;
    public static final int start = 2131296854;
    public static final int status_bar_latest_event_content = 2131296859;
    /**
     * The story_ families form one unbroken block of 36 values, 2131296861 to 2131296896, covering
     * the edit, export, select album, select photo and select template groups. conatiner_preview
     * comes first in the edit group because conat sorts before conta, so it holds 2131296861,
     * ahead of container_bottom at 2131296862.
     */
    public static final int story_edit_activity_conatiner_preview = 2131296861;
    public static final int story_edit_activity_container_bottom = 2131296862;
    public static final int story_edit_activity_container_console = 2131296863;
    public static final int story_edit_activity_container_navigation_bar = 2131296864;
    public static final int story_edit_activity_container_trash = 2131296865;
    public static final int story_edit_activity_iv_play_btn = 2131296866;
    public static final int story_edit_activity_iv_trash_icon = 2131296867;
    public static final int story_edit_activity_pb_video_progress = 2131296868;
    public static final int story_edit_activity_rv_selected_photo = 2131296869;
    public static final int story_edit_activity_sv_preview = 2131296870;
    public static final int story_edit_activity_tv_video_progress = 2131296871;
    /**
     * The four story_export entries continue the block at 2131296872 to 2131296875, directly after
     * the last edit entry at 2131296871.
     */
    public static final int story_export_activity_container_remove_watermark = 2131296872;
    public static final int story_export_activity_sv_preview = 2131296873;
    public static final int story_export_activity_tv_save = 2131296874;
    public static final int story_export_activity_tv_share = 2131296875;
    public static final int story_select_album_item_iv_photo = 2131296876;
    public static final int story_select_album_item_iv_selected_icon = 2131296877;
    public static final int story_select_album_item_tv_name = 2131296878;
    public static final int story_select_album_item_tv_photo_count = 2131296879;
    public static final int story_select_album_popup_rv = 2131296880;
    /**
     * The ten story_select_photo entries, 2131296881 to 2131296890, put the photo_activity names
     * first and the two photo_photo_item names last, because after the shared prefix a sorts
     * before p.
     */
    public static final int story_select_photo_activity_container_bottom = 2131296881;
    public static final int story_select_photo_activity_container_navigation_bar = 2131296882;
    public static final int story_select_photo_activity_container_trash = 2131296883;
    public static final int story_select_photo_activity_iv_trash_icon = 2131296884;
    public static final int story_select_photo_activity_rv_photos = 2131296885;
    public static final int story_select_photo_activity_rv_selected_photos = 2131296886;
    public static final int story_select_photo_activity_status_bar_bg = 2131296887;
    public static final int story_select_photo_activity_tv_tips = 2131296888;
    public static final int story_select_photo_photo_item_container_selected_tag = 2131296889;
    public static final int story_select_photo_photo_item_iv_photo = 2131296890;
    /**
     * The six story_select_template entries, 2131296891 to 2131296896, close the block. After the
     * shared story_select_template_ prefix the order is activity, then item, then type, because a
     * sorts before i and i before t.
     */
    public static final int story_select_template_activity_rv_template = 2131296891;
    public static final int story_select_template_activity_videoview = 2131296892;
    public static final int story_select_template_item_iv_preview_photo = 2131296893;
    public static final int story_select_template_item_iv_selected_tag = 2131296894;
    public static final int story_select_template_item_iv_vip_icon = 2131296895;
    public static final int story_select_template_type_item_tv_name = 2131296896;
    public static final int stretch = 2131296897;
    public static final int submenuarrow = 2131296898;
    public static final int submit_area = 2131296899;
    /**
     * submit_area ends at 2131296899 and surface_view starts at 2131296990, a jump of 91 and the
     * widest single hole in the class, so no contiguous run of values spans both.
     */
    public static final int surface_view = 2131296990;
    public static final int tabMode = 2131296993;
    /**
     * The eight tag_ entries are consecutive from 2131296995 to 2131297002, and text follows at
     * 2131297003 with no hole.
     */
    public static final int tag_accessibility_actions = 2131296995;
    public static final int tag_accessibility_clickable_spans = 2131296996;
    public static final int tag_accessibility_heading = 2131296997;
    public static final int tag_accessibility_pane_title = 2131296998;
    public static final int tag_screen_reader_focusable = 2131296999;
    public static final int tag_transition_group = 2131297000;
    public static final int tag_unhandled_key_event_manager = 2131297001;
    public static final int tag_unhandled_key_listeners = 2131297002;
    /**
     * text, text2, textSpacerNoButtons and textSpacerNoTitle take 2131297003 to 2131297006 in that
     * order, because 2 sorts before S. text_input_password_toggle follows at 2131297008 because
     * the underscore sorts above every capital letter; 2131297007 belongs to no field.
     */
    public static final int text = 2131297003;
    public static final int text2 = 2131297004;
    public static final int textSpacerNoButtons = 2131297005;
    public static final int textSpacerNoTitle = 2131297006;
    public static final int text_input_password_toggle = 2131297008;
    public static final int textinput_counter = 2131297009;
    public static final int textinput_error = 2131297010;
    public static final int textinput_helper_text = 2131297011;
    public static final int texture_view = 2131297012;
    public static final int time = 2131297013;
    public static final int title = 2131297014;
    public static final int titleDividerNoCustom = 2131297015;
    public static final int title_template = 2131297017;
    public static final int toast_img = 2131297018;
    public static final int toast_tv = 2131297019;
    public static final int top = 2131297021;
    public static final int topPanel = 2131297022;
    public static final int touch_outside = 2131297024;
    public static final int transition_current_scene = 2131297027;
    public static final int transition_layout_save = 2131297028;
    public static final int transition_position = 2131297029;
    public static final int transition_scene_layoutid_cache = 2131297030;
    public static final int transition_transform = 2131297031;
    /**
     * tv_error_msg at 2131297043 and tv_retry at 2131297048 are five apart, with nothing in this
     * class between them.
     */
    public static final int tv_error_msg = 2131297043;
    public static final int tv_retry = 2131297048;
    public static final int unchecked = 2131297055;
    public static final int uniform = 2131297056;
    public static final int unlabeled = 2131297057;
    /**
     * The five unlock_vip entries are contiguous from 2131297058 to 2131297062. unlock_vip_watch
     * precedes unlock_vip_watch_video by exactly one, the shorter name first.
     */
    public static final int unlock_vip_bg = 2131297058;
    public static final int unlock_vip_close = 2131297059;
    public static final int unlock_vip_description = 2131297060;
    public static final int unlock_vip_watch = 2131297061;
    public static final int unlock_vip_watch_video = 2131297062;
    public static final int up = 2131297063;
    public static final int useLogo = 2131297064;
    public static final int view_offset_helper = 2131297072;
    public static final int visible = 2131297075;
    /**
     * The four wallpaper_ entries run from 2131297076 to 2131297079. After set_, the names fall in
     * the order as_both, homescreen, lockscreen by their letters.
     */
    public static final int wallpaper_save_photo = 2131297076;
    public static final int wallpaper_set_as_both = 2131297077;
    public static final int wallpaper_set_homescreen = 2131297078;
    public static final int wallpaper_set_lockscreen = 2131297079;
    public static final int wide = 2131297081;
    public static final int window_relative = 2131297082;
    public static final int withText = 2131297083;
    public static final int wrap = 2131297084;
    /**
     * Highest value in the class. Between 2131296267 and 2131297085 there are 819 possible numbers
     * but only 359 fields, so 460 numbers in that span belong to no constant here.
     */
    public static final int wrap_content = 2131297085;
}
