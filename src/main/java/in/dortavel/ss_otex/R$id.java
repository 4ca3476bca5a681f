/*
 * Maps id resource names to the int ids assigned by Android's resource tooling. Code uses them to
 * find views in inflated layouts, to tag views and to compare against values by constant. Callers
 * pass these values to methods such as findViewById, which searches the view hierarchy for a
 * matching id. Every field is a static final int literal, so javac inlines the value into each
 * class that reads it. Values increase in the listed order, which compares names character by
 * character and ranks uppercase before lowercase.
 */
package in.dortavel.ss_otex;

/**
 * The class is final with a private constructor and only holds constants. The dollar sign is part
 * of its name as written.
 */
public final class R$id {
    /**
     * Uppercase names come first because character comparison ranks uppercase letters before
     * lowercase ones, so NO_DEBUG holds the lowest value, 2131361799. In the standard 0xPPTTEEEE
     * id layout that value is 0x7F0A0007, and every field in this class shares the 0x7F0A prefix.
     */
    public static final int NO_DEBUG = 2131361799;
    public static final int SHOW_ALL = 2131361802;
    public static final int SHOW_PATH = 2131361803;
    public static final int SHOW_PROGRESS = 2131361804;
    /**
     * Ids such as accelerate, bounce, easeIn and sawtooth need not name any view. An id constant
     * is just a unique int, and code that receives it compares numbers, not names.
     */
    public static final int accelerate = 2131361813;
    public static final int accessibility_action_clickable_span = 2131361815;
    /**
     * The 32 custom action ids sort as strings, not as numbers, so their values do not follow the
     * numeric suffix. For example, _0 is 2131361816 and _1 is 2131361817, but the next value,
     * 2131361818, belongs to _10, and _2 is 2131361828. Code that needs action n must index an
     * explicit array of these fields. Computing action_0 + n gives the wrong id for every n from 2
     * to 31.
     */
    public static final int accessibility_custom_action_0 = 2131361816;
    public static final int accessibility_custom_action_1 = 2131361817;
    public static final int accessibility_custom_action_10 = 2131361818;
    public static final int accessibility_custom_action_11 = 2131361819;
    public static final int accessibility_custom_action_12 = 2131361820;
    public static final int accessibility_custom_action_13 = 2131361821;
    public static final int accessibility_custom_action_14 = 2131361822;
    public static final int accessibility_custom_action_15 = 2131361823;
    public static final int accessibility_custom_action_16 = 2131361824;
    public static final int accessibility_custom_action_17 = 2131361825;
    public static final int accessibility_custom_action_18 = 2131361826;
    public static final int accessibility_custom_action_19 = 2131361827;
    public static final int accessibility_custom_action_2 = 2131361828;
    public static final int accessibility_custom_action_20 = 2131361829;
    public static final int accessibility_custom_action_21 = 2131361830;
    public static final int accessibility_custom_action_22 = 2131361831;
    public static final int accessibility_custom_action_23 = 2131361832;
    public static final int accessibility_custom_action_24 = 2131361833;
    public static final int accessibility_custom_action_25 = 2131361834;
    public static final int accessibility_custom_action_26 = 2131361835;
    public static final int accessibility_custom_action_27 = 2131361836;
    public static final int accessibility_custom_action_28 = 2131361837;
    public static final int accessibility_custom_action_29 = 2131361838;
    public static final int accessibility_custom_action_3 = 2131361839;
    public static final int accessibility_custom_action_30 = 2131361840;
    public static final int accessibility_custom_action_31 = 2131361841;
    public static final int accessibility_custom_action_4 = 2131361842;
    public static final int accessibility_custom_action_5 = 2131361843;
    public static final int accessibility_custom_action_6 = 2131361844;
    public static final int accessibility_custom_action_7 = 2131361845;
    public static final int accessibility_custom_action_8 = 2131361846;
    public static final int accessibility_custom_action_9 = 2131361847;
    /**
     * The action_bar ids identify views inside the action bar. findViewById returns null when the
     * searched hierarchy has no view with the given id, so a wrong constant shows up as a null at
     * runtime rather than a compile error.
     */
    public static final int action_bar = 2131361855;
    public static final int action_bar_activity_content = 2131361856;
    public static final int action_bar_container = 2131361857;
    public static final int action_bar_root = 2131361858;
    public static final int action_bar_spinner = 2131361859;
    public static final int action_bar_subtitle = 2131361860;
    public static final int action_bar_title = 2131361861;
    public static final int action_container = 2131361862;
    public static final int action_context_bar = 2131361863;
    public static final int action_divider = 2131361864;
    public static final int action_image = 2131361865;
    public static final int action_menu_divider = 2131361866;
    public static final int action_menu_presenter = 2131361867;
    public static final int action_mode_bar = 2131361868;
    public static final int action_mode_bar_stub = 2131361869;
    public static final int action_mode_close_button = 2131361870;
    public static final int action_text = 2131361871;
    public static final int actions = 2131361872;
    public static final int activity_chooser_view_content = 2131361875;
    public static final int add = 2131361877;
    public static final int alertTitle = 2131361914;
    public static final int aligned = 2131361916;
    public static final int animateToEnd = 2131361920;
    public static final int animateToStart = 2131361921;
    public static final int asConfigured = 2131361933;
    public static final int async = 2131361934;
    public static final int autoComplete = 2131361941;
    public static final int autoCompleteToEnd = 2131361942;
    public static final int autoCompleteToStart = 2131361943;
    public static final int baseline = 2131361987;
    public static final int blink_view = 2131361991;
    public static final int blocking = 2131361992;
    public static final int both = 2131361997;
    public static final int bottom = 2131361998;
    public static final int bounce = 2131362008;
    public static final int buttonPanel = 2131362076;
    public static final int camera_preview = 2131362102;
    public static final int center = 2131362162;
    public static final int chain = 2131362165;
    public static final int checkbox = 2131362206;
    public static final int checked = 2131362209;
    public static final int chronometer = 2131362219;
    public static final int cl_parent = 2131362234;
    public static final int connectLabel = 2131362286;
    public static final int content = 2131362297;
    public static final int contentPanel = 2131362299;
    public static final int cos = 2131362312;
    public static final int custom = 2131362339;
    /**
     * The four customDialog ids, from 2131362341 to 2131362344, name the cancel button, the ok
     * button, the message and the title. A lookup succeeds only in a hierarchy that contains views
     * with these ids, so the dialog's views must exist before these ids are used.
     */
    public static final int customDialogButtonCancel = 2131362341;
    public static final int customDialogButtonOk = 2131362342;
    public static final int customDialogMessage = 2131362343;
    public static final int customDialogTitle = 2131362344;
    public static final int customPanel = 2131362345;
    public static final int decelerate = 2131362383;
    public static final int decelerateAndComplete = 2131362384;
    public static final int decor_content_parent = 2131362385;
    public static final int default_activity_button = 2131362386;
    public static final int deltaRelative = 2131362399;
    public static final int dialog_button = 2131362416;
    public static final int dot = 2131362442;
    public static final int dragDown = 2131362445;
    public static final int dragEnd = 2131362446;
    public static final int dragLeft = 2131362447;
    public static final int dragRight = 2131362448;
    public static final int dragStart = 2131362449;
    public static final int dragUp = 2131362450;
    public static final int easeIn = 2131362456;
    public static final int easeInOut = 2131362457;
    public static final int easeOut = 2131362458;
    public static final int edit_query = 2131362485;
    public static final int end = 2131362595;
    /**
     * et_imei holds 2131362614. Like every id here, it tells a lookup which view to return but
     * says nothing about that view's type, so the caller's cast must match the view in the layout
     * or it fails with ClassCastException.
     */
    public static final int et_imei = 2131362614;
    public static final int expand_activities_button = 2131362655;
    public static final int expanded_menu = 2131362657;
    public static final int flip = 2131362735;
    public static final int fm_container = 2131362739;
    public static final int forever = 2131362755;
    public static final int gone = 2131362821;
    public static final int group_divider = 2131362837;
    public static final int home = 2131362890;
    public static final int honorRequest = 2131362902;
    public static final int icon = 2131362915;
    public static final int icon_group = 2131362916;
    public static final int ignore = 2131362924;
    public static final int ignoreRequest = 2131362925;
    public static final int image = 2131362926;
    public static final int include_number = 2131363212;
    public static final int include_visualizer = 2131363213;
    public static final int include_yes_no = 2131363214;
    public static final int info = 2131363218;
    public static final int invisible = 2131363267;
    public static final int italic = 2131363271;
    public static final int item_touch_helper_previous_elevation = 2131363291;
    public static final int iv_diagnose_icon = 2131363333;
    public static final int iv_test_status = 2131363349;
    public static final int jumpToEnd = 2131363356;
    public static final int jumpToStart = 2131363357;
    public static final int layout = 2131363375;
    public static final int layout_help = 2131363410;
    public static final int left = 2131363458;
    /**
     * line1 and line3 have adjacent values, 2131363472 and 2131363473. Their numbers do not encode
     * position, so code must not derive one from the other.
     */
    public static final int line1 = 2131363472;
    public static final int line3 = 2131363473;
    public static final int linear = 2131363476;
    public static final int listMode = 2131363522;
    public static final int list_item = 2131363524;
    /**
     * The five ll_ ids range from 2131363788 to 2131363835. ll_status_layout_container and
     * ll_test_status_image_container differ by exactly one only because their names sort next to
     * each other.
     */
    public static final int ll_container = 2131363788;
    public static final int ll_include_container = 2131363804;
    public static final int ll_progress_container = 2131363815;
    public static final int ll_status_layout_container = 2131363834;
    public static final int ll_test_status_image_container = 2131363835;
    public static final int message = 2131363914;
    public static final int middle = 2131363918;
    public static final int motion_base = 2131363939;
    public static final int multiply = 2131363965;
    public static final int none = 2131364019;
    public static final int normal = 2131364020;
    public static final int notification_background = 2131364021;
    public static final int notification_main_column = 2131364022;
    public static final int notification_main_column_container = 2131364023;
    public static final int off = 2131364027;
    public static final int on = 2131364054;
    public static final int packed = 2131364098;
    public static final int pager_strip = 2131364104;
    public static final int parent = 2131364115;
    public static final int parentPanel = 2131364117;
    public static final int parentRelative = 2131364118;
    public static final int path = 2131364125;
    public static final int pathRelative = 2131364126;
    public static final int pb_test_progress = 2131364145;
    public static final int percent = 2131364152;
    public static final int position = 2131364185;
    public static final int postLayout = 2131364186;
    /**
     * progressBar, progressView, progress_circular and progress_horizontal are four distinct ids:
     * 2131364239, 2131364242, 2131364252 and 2131364253. The capital B and V sort before the
     * underscore, which places the mixed-case names first.
     */
    public static final int progressBar = 2131364239;
    public static final int progressView = 2131364242;
    public static final int progress_circular = 2131364252;
    public static final int progress_horizontal = 2131364253;
    public static final int radio = 2131364273;
    public static final int rectangles = 2131364329;
    public static final int reverseSawtooth = 2131364450;
    public static final int right = 2131364465;
    public static final int right_icon = 2131364469;
    public static final int right_side = 2131364471;
    public static final int rv_diagnose = 2131364548;
    public static final int sawtooth = 2131364563;
    public static final int screen = 2131364567;
    public static final int scrollIndicatorDown = 2131364571;
    public static final int scrollIndicatorUp = 2131364572;
    public static final int scrollView = 2131364575;
    public static final int search_badge = 2131364584;
    public static final int search_bar = 2131364585;
    public static final int search_button = 2131364586;
    public static final int search_close_btn = 2131364587;
    public static final int search_edit_frame = 2131364589;
    public static final int search_go_btn = 2131364590;
    public static final int search_mag_icon = 2131364591;
    public static final int search_plate = 2131364592;
    public static final int search_src_text = 2131364594;
    public static final int search_voice_btn = 2131364596;
    public static final int select_dialog_listview = 2131364620;
    public static final int shortcut = 2131364671;
    public static final int sin = 2131364696;
    public static final int spacer = 2131364735;
    public static final int spline = 2131364751;
    public static final int split_action_bar = 2131364752;
    public static final int spread = 2131364754;
    public static final int spread_inside = 2131364755;
    public static final int square = 2131364756;
    public static final int src_atop = 2131364759;
    public static final int src_in = 2131364760;
    public static final int src_over = 2131364761;
    public static final int standard = 2131364762;
    public static final int start = 2131364773;
    public static final int startHorizontal = 2131364774;
    public static final int startVertical = 2131364776;
    public static final int staticLayout = 2131364777;
    public static final int staticPostLayout = 2131364778;
    public static final int stop = 2131364791;
    public static final int submenuarrow = 2131364810;
    public static final int submit_area = 2131364814;
    public static final int syncNowBtn = 2131364831;
    public static final int tabMode = 2131364834;
    /**
     * The eight tag_ ids, from 2131364839 to 2131364846, can serve as keys for View.setTag(int,
     * Object), which rejects keys that are not application resource ids. The 0x7F top byte of
     * every value here passes that check. Storing unrelated data under one of these keys on the
     * same view overwrites what was stored there.
     */
    public static final int tag_accessibility_actions = 2131364839;
    public static final int tag_accessibility_clickable_spans = 2131364840;
    public static final int tag_accessibility_heading = 2131364841;
    public static final int tag_accessibility_pane_title = 2131364842;
    public static final int tag_screen_reader_focusable = 2131364843;
    public static final int tag_transition_group = 2131364844;
    public static final int tag_unhandled_key_event_manager = 2131364845;
    public static final int tag_unhandled_key_listeners = 2131364846;
    public static final int text = 2131364863;
    public static final int text2 = 2131364865;
    public static final int textSpacerNoButtons = 2131364887;
    public static final int textSpacerNoTitle = 2131364888;
    public static final int time = 2131365250;
    public static final int title = 2131365260;
    public static final int titleDividerNoCustom = 2131365261;
    public static final int title_template = 2131365274;
    public static final int top = 2131365303;
    public static final int topPanel = 2131365305;
    public static final int touchCalibrationView = 2131365326;
    public static final int touchTimer = 2131365327;
    public static final int triangle = 2131365346;
    /**
     * The tv_ block runs from 2131365513 to 2131365750 in name order. findViewById returns a view
     * for one of these values only when the current hierarchy holds a view with that id.
     */
    public static final int tv_abort = 2131365513;
    public static final int tv_action_back = 2131365514;
    public static final int tv_action_diagnose = 2131365515;
    public static final int tv_action_next = 2131365516;
    public static final int tv_continue = 2131365551;
    /**
     * Number words sort alphabetically, so tv_four (2131365597) comes before tv_one (2131365639),
     * tv_three (2131365715) and tv_two (2131365735). A loop that walks these ids in value order
     * visits four, one, three, two, so keep an explicit ordered list when order matters.
     */
    public static final int tv_four = 2131365597;
    public static final int tv_head = 2131365601;
    public static final int tv_header_msg = 2131365602;
    public static final int tv_help_msg = 2131365605;
    public static final int tv_help_msg_2 = 2131365606;
    public static final int tv_help_text = 2131365607;
    public static final int tv_msg = 2131365628;
    public static final int tv_no = 2131365634;
    public static final int tv_ok = 2131365637;
    public static final int tv_one = 2131365639;
    public static final int tv_otp = 2131365646;
    public static final int tv_resume = 2131365678;
    public static final int tv_start_test = 2131365700;
    public static final int tv_steps = 2131365701;
    public static final int tv_test_help = 2131365712;
    public static final int tv_test_name = 2131365713;
    public static final int tv_three = 2131365715;
    public static final int tv_timer = 2131365719;
    public static final int tv_two = 2131365735;
    public static final int tv_yes = 2131365750;
    /**
     * unchecked (2131366392) and checked (2131362209) sort far apart, so the pair has no numeric
     * relation, and code must compare against each constant by name.
     */
    public static final int unchecked = 2131366392;
    public static final int uniform = 2131366393;
    public static final int up = 2131366396;
    public static final int visible = 2131366495;
    public static final int visualizer_view = 2131366497;
    public static final int void_view_left = 2131366498;
    public static final int void_view_right = 2131366499;
    /**
     * vp_test_manager holds 2131366501; only wrap and wrap_content, at 2131366521 and 2131366522,
     * come after it.
     */
    public static final int vp_test_manager = 2131366501;
    public static final int wrap = 2131366521;
    public static final int wrap_content = 2131366522;

    /**
     * The constructor is private and empty, so the class cannot be instantiated and every member
     * is static.
     */
    private R$id() {
    }
}
