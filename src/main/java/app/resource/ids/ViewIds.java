/*
 * Holds named int constants, one per view name, for other code that refers to views by these
 * names. Each field is static final with a literal value, so it is a compile-time constant that
 * javac copies into every class using it. After a value changes, every user must be recompiled or
 * it keeps the old number. Every value in the class is distinct, so a value maps back to exactly
 * one name.
 */
package app.resource.ids;

public final class ViewIds {

    /**
     * Declared in ascending numeric order with gaps, e.g. activity_chooser_view_content is
     * 2131296319 and the next name, add, is 2131296325; nothing in the class depends on this
     * order.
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
    public static final int add = 2131296325;
    public static final int alertTitle = 2131296329;
    public static final int async = 2131296337;
    public static final int blocking = 2131296350;
    public static final int buttonPanel = 2131296359;
    public static final int cancel_action = 2131296361;
    public static final int checkbox = 2131296389;
    public static final int chronometer = 2131296391;
    public static final int contentPanel = 2131296403;
    public static final int custom = 2131296412;
    public static final int customPanel = 2131296413;
    public static final int decor_content_parent = 2131296427;
    public static final int default_activity_button = 2131296428;
    public static final int edit_query = 2131296491;
    public static final int end_padder = 2131296504;
    public static final int expand_activities_button = 2131296524;
    public static final int expanded_menu = 2131296525;
    public static final int forever = 2131296583;
    public static final int home = 2131296595;
    public static final int icon = 2131296604;
    public static final int icon_group = 2131296605;
    public static final int image = 2131296610;
    public static final int info = 2131296613;
    public static final int italic = 2131296615;
    public static final int line1 = 2131296694;
    public static final int line3 = 2131296695;
    public static final int listMode = 2131296697;
    public static final int list_item = 2131296698;
    public static final int media_actions = 2131296719;
    public static final int message = 2131296721;
    public static final int multiply = 2131296741;
    public static final int none = 2131296754;
    public static final int normal = 2131296755;
    public static final int notification_background = 2131296757;
    public static final int notification_main_column = 2131296758;
    public static final int notification_main_column_container = 2131296759;
    public static final int parentPanel = 2131296770;
    public static final int progress_circular = 2131296782;
    public static final int progress_horizontal = 2131296783;
    public static final int radio = 2131296786;
    public static final int right_icon = 2131296796;
    public static final int right_side = 2131296797;
    public static final int screen = 2131296813;
    public static final int scrollIndicatorDown = 2131296815;
    public static final int scrollIndicatorUp = 2131296816;
    public static final int scrollView = 2131296817;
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
    public static final int shortcut = 2131296832;
    public static final int spacer = 2131296844;
    public static final int split_action_bar = 2131296846;
    public static final int src_atop = 2131296850;
    public static final int src_in = 2131296851;
    public static final int src_over = 2131296852;
    public static final int status_bar_latest_event_content = 2131296859;
    public static final int submenuarrow = 2131296898;
    public static final int submit_area = 2131296899;
    public static final int tabMode = 2131296993;
    public static final int text = 2131297003;
    public static final int text2 = 2131297004;
    public static final int textSpacerNoButtons = 2131297005;
    public static final int textSpacerNoTitle = 2131297006;
    public static final int time = 2131297013;
    public static final int title = 2131297014;
    public static final int titleDividerNoCustom = 2131297015;
    public static final int title_template = 2131297017;
    public static final int topPanel = 2131297022;
    public static final int uniform = 2131297056;
    public static final int up = 2131297063;
    public static final int wrap_content = 2131297085;

    /**
     * The subscribe names fill every value from 2131296966 to 2131296982, seventeen in all, but
     * are declared out of numeric order. No other constant falls in that range, since the first
     * group skips from submenuarrow at 2131296898 to tabMode at 2131296993.
     */
    public static final int subscribe_banner = 2131296966;
    public static final int subscribe_describe = 2131296971;
    public static final int subscribe_subtitle = 2131296980;
    public static final int subscribe_title = 2131296981;
    public static final int subscribe_user_agreement = 2131296982;
    public static final int subscribe_price_tag = 2131296978;
    public static final int subscribe_price_title = 2131296979;
    public static final int subscribe_price_subtitle = 2131296977;
    public static final int subscribe_price_check = 2131296976;
    public static final int subscribe_btn_close_left = 2131296968;
    public static final int subscribe_btn_close_right = 2131296969;
    public static final int subscribe_btn_close_bottom = 2131296967;
    public static final int subscribe_item_1 = 2131296972;
    public static final int subscribe_item_2 = 2131296973;
    public static final int subscribe_item_3 = 2131296974;
    public static final int subscribe_more = 2131296975;
    public static final int subscribe_btn_confirm = 2131296970;
}
