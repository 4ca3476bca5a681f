/*
 * Maps symbolic names to the integer ids that Android resources use for views and other id
 * entries, one public static final int per name, so code can name a layout element by a constant
 * instead of a raw number. There are no methods and no mutable state; callers only read the
 * constants, for example by passing one to a platform lookup such as View.findViewById. The values
 * follow the Android resource id layout: top byte 0x7f, a type byte 0x0b shared by all entries
 * here, and a 16-bit entry index that rises by one as the names go in character order.
 */
package com.brasalio.tatacliq;

/**
 * The fields are compile-time constants, so javac copies their numbers into any class that reads
 * them instead of loading them from here. If a value here changes, a class compiled against the
 * old value keeps the old number until it is recompiled. Because the top byte is 0x7f, below 0x80,
 * the values stay positive and never wrap into negative int range.
 */
public final class R$id {
    /**
     * Names sort by character code, not alphabetically ignoring case, so the all-uppercase names
     * come first and ALT takes entry index 0, the base value 0x7f0b0000 itself.
     */
    public static final int ALT = 0x7f0b0000;
    public static final int BOTTOM_END = 0x7f0b0001;
    public static final int BOTTOM_START = 0x7f0b0002;
    public static final int CTRL = 0x7f0b0003;
    /**
     * This mixed-case name sorts by its first characters, F then B. Since B (0x42) is below U, it
     * lands after CTRL and before FUNCTION, and takes entry 4 (0x7f0b0004 minus 0x7f0b0000).
     */
    public static final int FBTViewMoreLayout = 0x7f0b0004;
    public static final int FUNCTION = 0x7f0b0005;
    public static final int META = 0x7f0b0006;
    public static final int NO_DEBUG = 0x7f0b0007;
    /**
     * Compared by raw character codes, N sorts before R and R before S, so this name falls between
     * NO_DEBUG (entry 7) and SHIFT (entry 9) and takes entry 8.
     */
    public static final int RadiollWebForm = 0x7f0b0008;
    public static final int SHIFT = 0x7f0b0009;
    /**
     * Names with a shared prefix are ordered by the first character where they differ. A sorts
     * before P, so SHOW_ALL comes first. In SHOW_PATH against SHOW_PROGRESS, A sorts before R,
     * which gives entries 10, 11 and 12.
     */
    public static final int SHOW_ALL = 0x7f0b000a;
    public static final int SHOW_PATH = 0x7f0b000b;
    public static final int SHOW_PROGRESS = 0x7f0b000c;
    public static final int SYM = 0x7f0b000d;
    public static final int TOP_END = 0x7f0b000e;
    public static final int TOP_START = 0x7f0b000f;
    /**
     * The underscore (0x5F) sorts between uppercase Z (0x5A) and lowercase a (0x61), so a name
     * that starts with it comes after TOP_START (entry 15) and before every lowercase name, taking
     * entry 16, that is 0x10.
     */
    public static final int _adobe_target_editor_highlighting_line = 0x7f0b0010;
    public static final int abc_dynamicLayout = 0x7f0b0011;
    public static final int abc_shimmer_view_container = 0x7f0b0012;
    public static final int aboutUs = 0x7f0b0013;
    public static final int abt_brand_img = 0x7f0b0014;
    public static final int accelerate = 0x7f0b0015;
    public static final int accelerateDecelerate = 0x7f0b0016;
    public static final int accessibility_action_clickable_span = 0x7f0b0017;
    /**
     * The numbered names are ordered as text, not as numbers: _1 is followed by _10 through _19,
     * and only then by _2. An id therefore cannot be found by adding the suffix to this constant.
     * 0x7f0b0018 plus 2 gives 0x7f0b001a, which is accessibility_custom_action_10, not _2.
     */
    public static final int accessibility_custom_action_0 = 0x7f0b0018;
    public static final int accessibility_custom_action_1 = 0x7f0b0019;
    public static final int accessibility_custom_action_10 = 0x7f0b001a;
    public static final int accessibility_custom_action_11 = 0x7f0b001b;
    public static final int accessibility_custom_action_12 = 0x7f0b001c;
    public static final int accessibility_custom_action_13 = 0x7f0b001d;
    public static final int accessibility_custom_action_14 = 0x7f0b001e;
    public static final int accessibility_custom_action_15 = 0x7f0b001f;
    public static final int accessibility_custom_action_16 = 0x7f0b0020;
    public static final int accessibility_custom_action_17 = 0x7f0b0021;
    public static final int accessibility_custom_action_18 = 0x7f0b0022;
    public static final int accessibility_custom_action_19 = 0x7f0b0023;
    /**
     * Here _2 takes 0x7f0b0024 (entry 36), directly after _19 at 0x0023, because the character 2
     * is compared only after the ten two-digit names that begin with 1.
     */
    public static final int accessibility_custom_action_2 = 0x7f0b0024;
    public static final int accessibility_custom_action_20 = 0x7f0b0025;
    public static final int accessibility_custom_action_21 = 0x7f0b0026;
    public static final int accessibility_custom_action_22 = 0x7f0b0027;
    public static final int accessibility_custom_action_23 = 0x7f0b0028;
    public static final int accessibility_custom_action_24 = 0x7f0b0029;
    public static final int accessibility_custom_action_25 = 0x7f0b002a;
    public static final int accessibility_custom_action_26 = 0x7f0b002b;
    public static final int accessibility_custom_action_27 = 0x7f0b002c;
    public static final int accessibility_custom_action_28 = 0x7f0b002d;
    public static final int accessibility_custom_action_29 = 0x7f0b002e;
    public static final int accessibility_custom_action_3 = 0x7f0b002f;
    /**
     * A shorter name that is a prefix of a longer one sorts first, so _3 (0x002f) comes before _30
     * and _31, and _4 follows them at 0x0032.
     */
    public static final int accessibility_custom_action_30 = 0x7f0b0030;
    public static final int accessibility_custom_action_31 = 0x7f0b0031;
    public static final int accessibility_custom_action_4 = 0x7f0b0032;
    public static final int accessibility_custom_action_5 = 0x7f0b0033;
    public static final int accessibility_custom_action_6 = 0x7f0b0034;
    public static final int accessibility_custom_action_7 = 0x7f0b0035;
    public static final int accessibility_custom_action_8 = 0x7f0b0036;
    public static final int accessibility_custom_action_9 = 0x7f0b0037;
    public static final int accessory_layout = 0x7f0b0038;
    public static final int accountBadge = 0x7f0b0039;
    public static final int accountHolderName = 0x7f0b003a;
    /**
     * accountNumber (0x003b) and account_number (0x003c) are separate constants that differ only
     * by case and underscore. Uppercase N (0x4E) sorts before the underscore, which sets their
     * order, and swapping one for the other points at a different entry.
     */
    public static final int accountNumber = 0x7f0b003b;
    public static final int account_number = 0x7f0b003c;
    /**
     * A digit sorts below letters and the underscore, so action0 (0x003d) comes before actionBtn
     * (0x003e), and both come before action_bar (0x003f).
     */
    public static final int action0 = 0x7f0b003d;
    public static final int actionBtn = 0x7f0b003e;
    public static final int action_bar = 0x7f0b003f;
    public static final int action_bar_activity_content = 0x7f0b0040;
    public static final int action_bar_container = 0x7f0b0041;
    public static final int action_bar_root = 0x7f0b0042;
    public static final int action_bar_spinner = 0x7f0b0043;
    public static final int action_bar_subtitle = 0x7f0b0044;
    public static final int action_bar_title = 0x7f0b0045;
    public static final int action_container = 0x7f0b0046;
    public static final int action_context_bar = 0x7f0b0047;
    public static final int action_divider = 0x7f0b0048;
    public static final int action_image = 0x7f0b0049;
    public static final int action_menu_divider = 0x7f0b004a;
    public static final int action_menu_presenter = 0x7f0b004b;
    public static final int action_mode_bar = 0x7f0b004c;
    public static final int action_mode_bar_stub = 0x7f0b004d;
    public static final int action_mode_close_button = 0x7f0b004e;
    public static final int action_text = 0x7f0b004f;
    public static final int actions = 0x7f0b0050;
    public static final int activated_on = 0x7f0b0051;
    public static final int activity_chat = 0x7f0b0052;
    public static final int activity_chooser_view_content = 0x7f0b0053;
    public static final int activity_main = 0x7f0b0054;
    /**
     * add is a prefix of the names that follow it, so it sorts before them and takes entry 0x55
     * (85). The camelCase add names then come before add_digital because uppercase letters sort
     * below the underscore.
     */
    public static final int add = 0x7f0b0055;
    public static final int addAnotherGiftCard = 0x7f0b0056;
    public static final int addBankDetails = 0x7f0b0057;
    public static final int addGiftCard = 0x7f0b0058;
    public static final int addGiftCardImageView = 0x7f0b0059;
    public static final int addGiftCardView = 0x7f0b005a;
    public static final int addImageContainer = 0x7f0b005b;
    public static final int addNewAddressContainer = 0x7f0b005c;
    public static final int addText = 0x7f0b005d;
    public static final int addTopUp = 0x7f0b005e;
    public static final int add_digital = 0x7f0b005f;
    /**
     * Ordinal words are sorted as text, not by count, so the order is add_first, add_fourth,
     * add_second, add_third, with add_fourth (0x0061) directly after add_first (0x0060). The
     * added_ names below keep the same order.
     */
    public static final int add_first = 0x7f0b0060;
    public static final int add_fourth = 0x7f0b0061;
    public static final int add_new_address = 0x7f0b0062;
    public static final int add_new_address_title_ll = 0x7f0b0063;
    public static final int add_new_address_view = 0x7f0b0064;
    public static final int add_second = 0x7f0b0065;
    public static final int add_third = 0x7f0b0066;
    public static final int added_first = 0x7f0b0067;
    public static final int added_fourth = 0x7f0b0068;
    public static final int added_second = 0x7f0b0069;
    public static final int added_third = 0x7f0b006a;
    public static final int addessBookRecyclerView = 0x7f0b006b;
    public static final int additionalDiscountContainer = 0x7f0b006c;
    public static final int address = 0x7f0b006d;
    public static final int addressTitle = 0x7f0b006e;
    /**
     * addressView (0x006f) comes before address_book_view (0x0070) because V (0x56) sorts below
     * the underscore (0x5F). In the same way, addressTitle precedes addressView because T sorts
     * below V.
     */
    public static final int addressView = 0x7f0b006f;
    public static final int address_book_view = 0x7f0b0070;
    public static final int address_card_view = 0x7f0b0071;
    public static final int address_error_view = 0x7f0b0072;
    public static final int address_list = 0x7f0b0073;
    public static final int address_type = 0x7f0b0074;
    public static final int adjust_height = 0x7f0b0075;
    public static final int adjust_width = 0x7f0b0076;
    public static final int agreementCheckBox = 0x7f0b0077;
    public static final int agreementText = 0x7f0b0078;
    public static final int alertDialogLoginForm = 0x7f0b0079;
    public static final int alertTitle = 0x7f0b007a;
    public static final int alert_container = 0x7f0b007b;
    public static final int aligned = 0x7f0b007c;
    public static final int all = 0x7f0b007d;
    public static final int allVPAView = 0x7f0b007e;
    public static final int always = 0x7f0b007f;
    public static final int animateToEnd = 0x7f0b0080;
    public static final int animateToStart = 0x7f0b0081;
    public static final int animationViewCircle = 0x7f0b0082;
    public static final int animationViewShoot = 0x7f0b0083;
    public static final int anticipate = 0x7f0b0084;
    public static final int anticipateOvershoot = 0x7f0b0085;
    public static final int aplusContentView = 0x7f0b0086;
    public static final int appNotificationLayout = 0x7f0b0087;
    public static final int appTextView = 0x7f0b0088;
    public static final int app_bar = 0x7f0b0089;
    public static final int apply_coupon_view = 0x7f0b008a;
    public static final int approve_track_line = 0x7f0b008b;
    public static final int approved_tracking_view = 0x7f0b008c;
    public static final int asConfigured = 0x7f0b008d;
    public static final int async = 0x7f0b008e;
    public static final int atbViewAll = 0x7f0b008f;
    public static final int attachment_layout = 0x7f0b0090;
    public static final int auth_layout = 0x7f0b0091;
    public static final int author_name = 0x7f0b0092;
    public static final int author_text = 0x7f0b0093;
    public static final int auto = 0x7f0b0094;
    public static final int autoComplete = 0x7f0b0095;
    public static final int autoCompleteToEnd = 0x7f0b0096;
    public static final int autoCompleteToStart = 0x7f0b0097;
    public static final int autoImgArrow = 0x7f0b0098;
    public static final int autoImgTitle = 0x7f0b0099;
    public static final int autoScrollViewPager = 0x7f0b009a;
    public static final int autoTvSubTitle = 0x7f0b009b;
    public static final int autoTvTitle = 0x7f0b009c;
    public static final int automatedMsdProductTV = 0x7f0b009d;
    public static final int automatedMsdViewAll = 0x7f0b009e;
    public static final int automated_list = 0x7f0b009f;
    public static final int automatic = 0x7f0b00a0;
    public static final int automatic_detect_phone_performance_view = 0x7f0b00a1;
    public static final int availableFromLayout = 0x7f0b00a2;
    public static final int available_offers = 0x7f0b00a3;
    public static final int aw_dynamicLayout = 0x7f0b00a4;
    public static final int aw_shimmer_view_container = 0x7f0b00a5;
    /**
     * This is the first name starting with b. It takes entry 0xa6 (166), directly after
     * aw_shimmer_view_container at 0xa5, so the letter blocks run on with no gap between them.
     */
    public static final int backToCartBtn = 0x7f0b00a6;
    public static final int backToSourceRefundView = 0x7f0b00a7;
    public static final int backToSourceTopView = 0x7f0b00a8;
    public static final int backgroundImage = 0x7f0b00a9;
    public static final int backgroundVPA = 0x7f0b00aa;
    public static final int badgeTextBeautyView = 0x7f0b00ab;
    public static final int badgeTextView = 0x7f0b00ac;
    public static final int badge_layout = 0x7f0b00ad;
    public static final int bagNestedScrollView = 0x7f0b00ae;
    public static final int bag_error_view = 0x7f0b00af;
    public static final int bag_full_view = 0x7f0b00b0;
    public static final int bag_product_bottom_view = 0x7f0b00b1;
    /**
     * Within the bank names, the camelCase forms come first, then those with an underscore, and
     * bankspcificTCLayout (0x00bd) comes last after bank_selector (0x00bc) because a lowercase s
     * sorts above the underscore. The name is used as it stands.
     */
    public static final int bankListRecyclerView = 0x7f0b00b2;
    public static final int bankName = 0x7f0b00b3;
    public static final int bankOfferRecyclerView = 0x7f0b00b4;
    public static final int bankPromotionView = 0x7f0b00b5;
    public static final int bankRecyclerView = 0x7f0b00b6;
    public static final int bank_details_cod_layout = 0x7f0b00b7;
    public static final int bank_emi_details_view = 0x7f0b00b8;
    public static final int bank_image_container = 0x7f0b00b9;
    public static final int bank_logo = 0x7f0b00ba;
    public static final int bank_name = 0x7f0b00bb;
    public static final int bank_selector = 0x7f0b00bc;
    public static final int bankspcificTCLayout = 0x7f0b00bd;
    public static final int bannerImageView = 0x7f0b00be;
    public static final int bar = 0x7f0b00bf;
    /**
     * barrier is a prefix of barrier3, so it takes 0x00c0 and barrier3 takes 0x00c1. The same
     * prefix rule orders brandLogoNewImg before brandLogoNewImg1 further down.
     */
    public static final int barrier = 0x7f0b00c0;
    public static final int barrier3 = 0x7f0b00c1;
    public static final int baseView = 0x7f0b00c2;
    public static final int baseline = 0x7f0b00c3;
    public static final int basin = 0x7f0b00c4;
    public static final int beginOnFirstDraw = 0x7f0b00c5;
    public static final int beginning = 0x7f0b00c6;
    public static final int blink_view = 0x7f0b00c7;
    public static final int blocking = 0x7f0b00c8;
    public static final int blurBackground = 0x7f0b00c9;
    public static final int blurview = 0x7f0b00ca;
    public static final int blurviewLayout = 0x7f0b00cb;
    public static final int body_linear_layout = 0x7f0b00cc;
    public static final int both = 0x7f0b00cd;
    public static final int bottom = 0x7f0b00ce;
    public static final int bottomSheet = 0x7f0b00cf;
    public static final int bottom_action_view = 0x7f0b00d0;
    public static final int bottom_button_view = 0x7f0b00d1;
    public static final int bottom_flag = 0x7f0b00d2;
    public static final int bottom_flag_constrained = 0x7f0b00d3;
    public static final int bottom_flag_constrained_small = 0x7f0b00d4;
    public static final int bottom_sheet = 0x7f0b00d5;
    public static final int bottom_to_top = 0x7f0b00d6;
    public static final int bottom_view = 0x7f0b00d7;
    public static final int bounce = 0x7f0b00d8;
    public static final int box_count = 0x7f0b00d9;
    public static final int brandCount = 0x7f0b00da;
    public static final int brandDesc = 0x7f0b00db;
    public static final int brandDescNew = 0x7f0b00dc;
    public static final int brandIcon = 0x7f0b00dd;
    public static final int brandImage = 0x7f0b00de;
    public static final int brandInfoLayout = 0x7f0b00df;
    public static final int brandInfoLayoutNew = 0x7f0b00e0;
    public static final int brandInfoLayoutNewBeauty = 0x7f0b00e1;
    public static final int brandLogo = 0x7f0b00e2;
    public static final int brandLogoAdd = 0x7f0b00e3;
    public static final int brandLogoImg = 0x7f0b00e4;
    public static final int brandLogoNewImg = 0x7f0b00e5;
    public static final int brandLogoNewImg1 = 0x7f0b00e6;
    public static final int brandName = 0x7f0b00e7;
    public static final int brandNameLayout = 0x7f0b00e8;
    public static final int brand_layout = 0x7f0b00e9;
    public static final int brand_name_list_recyclerview = 0x7f0b00ea;
    public static final int brand_names_recyclerView = 0x7f0b00eb;
    public static final int brand_spinner = 0x7f0b00ec;
    public static final int brandsLinearLayout = 0x7f0b00ed;
    public static final int brands_fragment = 0x7f0b00ee;
    public static final int browse = 0x7f0b00ef;
    public static final int browseCategoryRecycler = 0x7f0b00f0;
    public static final int browseCategoryRecyclerMSD = 0x7f0b00f1;
    public static final int browseViewLayout = 0x7f0b00f2;
    public static final int browseViewLayoutMSD = 0x7f0b00f3;
    public static final int browser_actions_header_text = 0x7f0b00f4;
    public static final int browser_actions_menu_item_icon = 0x7f0b00f5;
    public static final int browser_actions_menu_item_text = 0x7f0b00f6;
    public static final int browser_actions_menu_items = 0x7f0b00f7;
    public static final int browser_actions_menu_view = 0x7f0b00f8;
    public static final int btContinueJoin = 0x7f0b00f9;
    public static final int btKnowMore;
    /**
     * bt_back comes before btnBrandStore because the underscore (0x5F) sorts below the lowercase n
     * (0x6E), even though both names share the prefix bt.
     */
    public static final int bt_back = 0x7f0b00fb;
    public static final int btnBrandStore = 0x7f0b00fc;
    public static final int btnContinueShopping = 0x7f0b00fd;
    public static final int btnGotIt = 0x7f0b00fe;
    public static final int btnNext = 0x7f0b00ff;
    public static final int btnSeeAllProdCapsules = 0x7f0b0100;
    public static final int btnSubmit = 0x7f0b0101;
    /**
     * The btn_ names follow the camelCase btn names such as btnSubmit (0x0101). Uppercase letters
     * sort below the underscore, so btn_add_gift_card takes the next entry, 0x0102.
     */
    public static final int btn_add_gift_card = 0x7f0b0102;
    public static final int btn_chat_enter = 0x7f0b0103;
    public static final int btn_continueshopping = 0x7f0b0104;
    public static final int btn_go_to_ipsum = 0x7f0b0105;
    public static final int btn_mic = 0x7f0b0106;
    public static final int btn_no = 0x7f0b0107;
    public static final int btn_ok = 0x7f0b0108;
    public static final int btn_shopNow = 0x7f0b0109;
    public static final int btn_yes = 0x7f0b010a;
    public static final int bullets = 0x7f0b010b;
    public static final int bundleLayout = 0x7f0b010c;
    public static final int bundle_header = 0x7f0b010d;
    public static final int bundle_layout = 0x7f0b010e;
    public static final int bundle_layout_cancel_return = 0x7f0b010f;
    public static final int bundle_layout_cart = 0x7f0b0110;
    public static final int bundle_main = 0x7f0b0111;
    public static final int bundle_name_selected = 0x7f0b0112;
    public static final int bundling_card = 0x7f0b0113;
    public static final int button = 0x7f0b0114;
    public static final int buttonBookMySlot = 0x7f0b0115;
    public static final int buttonContinue = 0x7f0b0116;
    public static final int buttonContinueShopping = 0x7f0b0117;
    public static final int buttonDoItLater = 0x7f0b0118;
    public static final int buttonEnableLocation = 0x7f0b0119;
    public static final int buttonEnableLocationSBA = 0x7f0b011a;
    public static final int buttonFollowBrands = 0x7f0b011b;
    public static final int buttonPanel = 0x7f0b011c;
    public static final int buttonSubmit = 0x7f0b011d;
    public static final int buttonUpgradeLater = 0x7f0b011e;
    public static final int buttonUpgradeNow = 0x7f0b011f;
    public static final int button_follow = 0x7f0b0120;
    public static final int button_follow_new = 0x7f0b0121;
    public static final int button_layout = 0x7f0b0122;
    public static final int button_my_bag_checkout = 0x7f0b0123;
    public static final int button_save = 0x7f0b0124;
    public static final int button_see_all = 0x7f0b0125;
    public static final int button_select_plan = 0x7f0b0126;
    public static final int button_share = 0x7f0b0127;
    public static final int button_shop = 0x7f0b0128;
    public static final int button_smiley = 0x7f0b0129;
    public static final int button_view_product = 0x7f0b012a;
    public static final int buttons_layout = 0x7f0b012b;
    /**
     * c_icon opens the c block at 0x012c (300). The underscore sorts below the a in cache, so it
     * precedes cache_measures.
     */
    public static final int c_icon = 0x7f0b012c;
    public static final int cache_measures = 0x7f0b012d;
    public static final int calendar_grid = 0x7f0b012e;
    public static final int calendar_view = 0x7f0b012f;
    public static final int callBackPager = 0x7f0b0130;
    public static final int callTata = 0x7f0b0131;
    /**
     * callUs is a prefix of callUs2, which gives them consecutive entries 0x0132 and 0x0133.
     */
    public static final int callUs = 0x7f0b0132;
    public static final int callUs2 = 0x7f0b0133;
    public static final int calling = 0x7f0b0134;
    public static final int camera = 0x7f0b0135;
    public static final int camera_preview = 0x7f0b0136;
    public static final int cancel = 0x7f0b0137;
    public static final int cancelLogin = 0x7f0b0138;
    public static final int cancelView = 0x7f0b0139;
    public static final int cancel_action = 0x7f0b013a;
    public static final int cancel_button = 0x7f0b013b;
    public static final int cancel_digital_product = 0x7f0b013c;
    public static final int cancel_tracking_view = 0x7f0b013d;
    public static final int cancel_writing_review = 0x7f0b013e;
    public static final int cardAllergies = 0x7f0b013f;
    public static final int cardCommunicationDetails = 0x7f0b0140;
    public static final int cardDetails = 0x7f0b0141;
    public static final int cardDetailsLayout = 0x7f0b0142;
    public static final int cardExpiringTime = 0x7f0b0143;
    public static final int cardLayout = 0x7f0b0144;
    public static final int cardNumber = 0x7f0b0145;
    public static final int cardOriginalValue = 0x7f0b0146;
    public static final int cardProductView = 0x7f0b0147;
    public static final int cardRedeemedValue = 0x7f0b0148;
    /**
     * cardView (0x0149) and card_view further down (0x015e) are distinct ids. Code that refers to
     * one of them does not reach the element named by the other.
     */
    public static final int cardView = 0x7f0b0149;
    public static final int cardViewAddAccount = 0x7f0b014a;
    public static final int cardViewAlerts = 0x7f0b014b;
    public static final int cardViewCliqCash = 0x7f0b014c;
    public static final int cardViewCliqFenceIntro = 0x7f0b014d;
    public static final int cardViewRefund = 0x7f0b014e;
    public static final int cardViewReturnReason = 0x7f0b014f;
    public static final int cardViewTnC = 0x7f0b0150;
    public static final int cardWhatItMatters = 0x7f0b0151;
    public static final int card_details_layout = 0x7f0b0152;
    public static final int card_details_view = 0x7f0b0153;
    public static final int card_faq = 0x7f0b0154;
    public static final int card_image = 0x7f0b0155;
    public static final int card_image_upload = 0x7f0b0156;
    public static final int card_last_four_digit = 0x7f0b0157;
    public static final int card_non_order = 0x7f0b0158;
    public static final int card_number_view = 0x7f0b0159;
    public static final int card_number_with_bullets = 0x7f0b015a;
    public static final int card_recent_order = 0x7f0b015b;
    public static final int card_refine_stores = 0x7f0b015c;
    public static final int card_select_issue = 0x7f0b015d;
    public static final int card_view = 0x7f0b015e;
    public static final int card_view_reverse_seal = 0x7f0b015f;
    public static final int carousal_view = 0x7f0b0160;
    public static final int carouselItemLayout = 0x7f0b0161;
    public static final int carousel_linear_layout = 0x7f0b0162;
    public static final int carousel_message_relative_layout = 0x7f0b0163;
    public static final int carousel_read_circle = 0x7f0b0164;
    public static final int carousel_timestamp = 0x7f0b0165;
    public static final int cartBadge = 0x7f0b0166;
    public static final int cartDisclaimerImage = 0x7f0b0167;
    public static final int cart_disclaimer_view = 0x7f0b0168;
    public static final int cart_item_disclaimer_error_view = 0x7f0b0169;
    public static final int cart_item_disclaimer_error_view_bundling = 0x7f0b016a;
    public static final int cart_product_common_view_container = 0x7f0b016b;
    public static final int cashview_view = 0x7f0b016c;
    public static final int cbTnc;
    public static final int cbVPAItemView = 0x7f0b016e;
    public static final int cb_mode = 0x7f0b016f;
    public static final int cb_tnc = 0x7f0b0170;
    public static final int cdaCardView = 0x7f0b0171;
    public static final int center = 0x7f0b0172;
    public static final int center_horizontal = 0x7f0b0173;
    public static final int center_vertical = 0x7f0b0174;
    public static final int chain = 0x7f0b0175;
    public static final int chains = 0x7f0b0176;
    public static final int changeBankDetails = 0x7f0b0177;
    public static final int changeButton = 0x7f0b0178;
    public static final int changePickupAddress = 0x7f0b0179;
    public static final int change_bank_details_container = 0x7f0b017a;
    public static final int change_plan_container = 0x7f0b017b;
    public static final int change_store = 0x7f0b017c;
    public static final int changerReturnDateAddress = 0x7f0b017d;
    public static final int chatRecyclerView = 0x7f0b017e;
    public static final int chat_bottom_bar = 0x7f0b017f;
    public static final int chat_button_add_attachment = 0x7f0b0180;
    public static final int chat_button_send = 0x7f0b0181;
    public static final int chat_click_for_webview = 0x7f0b0182;
    public static final int chat_date = 0x7f0b0183;
    public static final int chat_enter_editText = 0x7f0b0184;
    public static final int chat_icon = 0x7f0b0185;
    public static final int chat_image = 0x7f0b0186;
    public static final int chat_layout_left = 0x7f0b0187;
    public static final int chat_layout_right = 0x7f0b0188;
    public static final int chat_message = 0x7f0b0189;
    public static final int chat_name = 0x7f0b018a;
    public static final int chat_text_other_person = 0x7f0b018b;
    public static final int chat_text_self = 0x7f0b018c;
    public static final int chat_time_other_person = 0x7f0b018d;
    public static final int chat_time_self = 0x7f0b018e;
    /**
     * check, checkBox (0x0191), check_box (0x019b) and checkbox (0x019e) are four separate
     * constants. Their values are spread by the sort order: uppercase B, then the underscore, then
     * lowercase b.
     */
    public static final int check = 0x7f0b018f;
    public static final int checkBalance = 0x7f0b0190;
    public static final int checkBox = 0x7f0b0191;
    public static final int checkBoxBankSelected = 0x7f0b0192;
    public static final int checkBoxCOD = 0x7f0b0193;
    public static final int checkBoxFirstOrSelectedBankOffer = 0x7f0b0194;
    public static final int checkBoxSecondBankOffer = 0x7f0b0195;
    public static final int checkBoxSelectedWallet = 0x7f0b0196;
    public static final int checkBoxStore = 0x7f0b0197;
    public static final int checkBuyingGuide = 0x7f0b0198;
    public static final int checkLink = 0x7f0b0199;
    public static final int check_agree_terms_and_condition = 0x7f0b019a;
    public static final int check_box = 0x7f0b019b;
    public static final int check_box_address = 0x7f0b019c;
    public static final int check_box_coupon = 0x7f0b019d;
    public static final int checkbox = 0x7f0b019e;
    public static final int checkboxMarkDefaultAddress = 0x7f0b019f;
    public static final int checkbox_frequently = 0x7f0b01a0;
    public static final int checked = 0x7f0b01a1;
    public static final int checkmark = 0x7f0b01a2;
    public static final int checkout_full_view = 0x7f0b01a3;
    public static final int checkout_payment_section_number = 0x7f0b01a4;
    public static final int childRecyclerView = 0x7f0b01a5;
    /**
     * chip and chip1 through chip3 take consecutive entries 0x01a6 to 0x01a9. The digits sort
     * below the underscore, so chip_group follows them at 0x01aa.
     */
    public static final int chip = 0x7f0b01a6;
    public static final int chip1 = 0x7f0b01a7;
    public static final int chip2 = 0x7f0b01a8;
    public static final int chip3 = 0x7f0b01a9;
    public static final int chip_group = 0x7f0b01aa;
    public static final int chronometer = 0x7f0b01ab;
    public static final int circle = 0x7f0b01ac;
    public static final int circle_center = 0x7f0b01ad;
    public static final int circle_shape = 0x7f0b01ae;
    /**
     * The cl names follow the same rule as above: the camelCase forms starting with an uppercase
     * letter come first, and the cl_ forms come after them, from cl_filter at 0x01b6.
     */
    public static final int clAddVPA = 0x7f0b01af;
    public static final int clBrandLanding = 0x7f0b01b0;
    public static final int clEditProfileParent = 0x7f0b01b1;
    public static final int clMain;
    public static final int clMyProfileParent = 0x7f0b01b3;
    public static final int clSavedListParent = 0x7f0b01b4;
    public static final int clTermsContainer = 0x7f0b01b5;
    public static final int cl_filter = 0x7f0b01b6;
    public static final int cl_item = 0x7f0b01b7;
    public static final int cl_main = 0x7f0b01b8;
    public static final int cl_parameter = 0x7f0b01b9;
    public static final int cl_parent = 0x7f0b01ba;
    public static final int cl_rating_main = 0x7f0b01bb;
    public static final int cl_review = 0x7f0b01bc;
    public static final int cl_star_rating = 0x7f0b01bd;
    /**
     * clear_all comes after the cl_ names because the underscore sorts below the e of clear. The
     * clip and cliq names then follow in character order.
     */
    public static final int clear_all = 0x7f0b01be;
    public static final int clear_text = 0x7f0b01bf;
    public static final int click_relative_layout = 0x7f0b01c0;
    public static final int clickableView = 0x7f0b01c1;
    public static final int clickable_area = 0x7f0b01c2;
    public static final int clip_horizontal = 0x7f0b01c3;
    public static final int clip_vertical = 0x7f0b01c4;
    /**
     * cliqBadge holds the highest value here, 0x7f0b01c5, which is entry 453, well inside the
     * 16-bit entry range. Each value here follows from the name's place in the order, so inserting
     * a name earlier in that order would renumber the names after it. This is why code should keep
     * referring to the constants rather than store or compare raw numbers.
     */
    public static final int cliqBadge = 0x7f0b01c5;
}
