/*
 * Holds the integer identifiers for named view and option ids, one public static final int per
 * name, which other code passes to Android lookups such as findViewById in place of the number
 * itself. Every constant here shares the high half 0x7f0a, and the low half runs from 0x01c6 to
 * 0x0384, one per line with no gaps. The names appear in byte-wise order, where uppercase letters
 * sort before the underscore and the underscore before lowercase letters. Because each value is
 * exactly one more than the one before it, the position of a name in that order fixes its number.
 * Nothing here holds state or runs code; it only supplies numbers to other classes.
 */
package com.brasalio.tatacliq;

/**
 * A final class holding 447 constants and no other members. Each constant is a static final int
 * set from a literal, which makes it a compile-time constant under Java rules. The compiler copies
 * its value into every class that reads it, so changing a number here has no effect on classes
 * compiled earlier until they are rebuilt too. All values are distinct, because each one is one
 * higher than the last, so no two names share an id. That holds only within the constants shown
 * here.
 */
public final class R$id {
  /**
   * First and lowest value in the class. 0x7f0a01c6 is 0x7f0a0000 plus 0x1c6, which is 2131361792
   * plus 454, or 2131362246 in decimal. That is the form such an int takes when printed with plain
   * Integer.toString. Each later line adds one, so cliqCashRefundView is 2131362247.
   */
  public static final int cliqCashExpiringDateLayout = 0x7f0a01c6;
  public static final int cliqCashRefundView = 0x7f0a01c7;
  public static final int cliqCashTopView = 0x7f0a01c8;
  /**
   * Comes after cliqCashTopView even though the names share the prefix "cliq", because the
   * ordering is by raw character code. The uppercase 'C' (0x43) sorts before '_' (0x5f), so every
   * cliqCash name precedes cliq_cash_applied and gets the lower number.
   */
  public static final int cliq_cash_applied = 0x7f0a01c9;
  public static final int clockwise = 0x7f0a01ca;
  public static final int close = 0x7f0a01cb;
  public static final int closeBtn = 0x7f0a01cc;
  public static final int closeButton = 0x7f0a01cd;
  public static final int closeText = 0x7f0a01ce;
  /**
   * close_layout follows closeText for the same reason. 'B', 'T' and every other uppercase letter
   * rank below '_', so closeBtn, closeButton and closeText each take a smaller value than
   * close_layout.
   */
  public static final int close_layout = 0x7f0a01cf;
  public static final int clq_cash_parent_layout = 0x7f0a01d0;
  public static final int cncTextView = 0x7f0a01d1;
  public static final int cod_textview = 0x7f0a01d2;
  public static final int cod_textview_ls = 0x7f0a01d3;
  public static final int cod_textview_three = 0x7f0a01d4;
  public static final int cod_textview_three_exchange = 0x7f0a01d5;
  public static final int collapseActionView = 0x7f0a01d6;
  public static final int collapsed_view = 0x7f0a01d7;
  /**
   * Names carrying the com_facebook_ prefix are not kept in a block of their own. They sit between
   * collapsed_view and combo_discount only because of where "com_f" falls in the byte-wise order.
   * Their numbers run from 0x7f0a01d8 to 0x7f0a01e1 and continue the same sequence as their
   * neighbours.
   */
  public static final int com_facebook_body_frame = 0x7f0a01d8;
  public static final int com_facebook_button_xout = 0x7f0a01d9;
  public static final int com_facebook_device_auth_instructions = 0x7f0a01da;
  public static final int com_facebook_fragment_container = 0x7f0a01db;
  public static final int com_facebook_login_fragment_progress_bar = 0x7f0a01dc;
  /**
   * Here the digit '0' (0x30) ranks below the letter 'o' (0x6f). That puts
   * com_facebook_smart_instructions_0 at 0x7f0a01dd, one below com_facebook_smart_instructions_or
   * at 0x7f0a01de.
   */
  public static final int com_facebook_smart_instructions_0 = 0x7f0a01dd;
  public static final int com_facebook_smart_instructions_or = 0x7f0a01de;
  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0a01df;
  public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0a01e0;
  public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0a01e1;
  public static final int combo_discount = 0x7f0a01e2;
  public static final int combo_discount_bundle = 0x7f0a01e3;
  public static final int commentET = 0x7f0a01e4;
  public static final int commentReadMoreLink = 0x7f0a01e5;
  public static final int commentSizeTV = 0x7f0a01e6;
  public static final int comment_container = 0x7f0a01e7;
  public static final int commentsText = 0x7f0a01e8;
  public static final int commentsView = 0x7f0a01e9;
  public static final int compatCheckBox = 0x7f0a01ea;
  public static final int confirm = 0x7f0a01eb;
  public static final int confirm_button = 0x7f0a01ec;
  public static final int confirmation_code = 0x7f0a01ed;
  public static final int connectLabel = 0x7f0a01ee;
  public static final int constraint = 0x7f0a01ef;
  public static final int constraint1 = 0x7f0a01f0;
  public static final int constraint2 = 0x7f0a01f1;
  public static final int constraintShortStory = 0x7f0a01f2;
  public static final int constraintWidgetItem = 0x7f0a01f3;
  public static final int constraint_parameter_rating = 0x7f0a01f4;
  public static final int constraint_review = 0x7f0a01f5;
  public static final int constraint_star_rating = 0x7f0a01f6;
  public static final int container = 0x7f0a01f7;
  public static final int containerCouponCode = 0x7f0a01f8;
  public static final int content = 0x7f0a01f9;
  public static final int contentLayout = 0x7f0a01fa;
  public static final int contentPanel = 0x7f0a01fb;
  public static final int contentView = 0x7f0a01fc;
  public static final int content_image = 0x7f0a01fd;
  public static final int content_relative_layout = 0x7f0a01fe;
  public static final int content_title = 0x7f0a01ff;
  public static final int contiguous = 0x7f0a0200;
  public static final int continue_shopping = 0x7f0a0201;
  public static final int controls_container = 0x7f0a0202;
  public static final int convenienceChargeViewContainer = 0x7f0a0203;
  public static final int convenience_charges = 0x7f0a0204;
  public static final int coordinateLayout = 0x7f0a0205;
  public static final int coordinator = 0x7f0a0206;
  public static final int coordinatorLayout = 0x7f0a0207;
  public static final int cos = 0x7f0a0208;
  public static final int countLayout = 0x7f0a0209;
  public static final int count_fav2 = 0x7f0a020a;
  public static final int count_fav3 = 0x7f0a020b;
  public static final int count_fav4 = 0x7f0a020c;
  /**
   * counterclockwise and clockwise (0x7f0a01ca) are far apart because only the spelling decides
   * position. Their values are 0x7f0a020d and 0x7f0a01ca, a gap of 67. The gap says nothing about
   * any link between the two. Code that pairs related ids must name both constants rather than
   * derive one from the other.
   */
  public static final int counterclockwise = 0x7f0a020d;
  public static final int countryPickerView = 0x7f0a020e;
  public static final int coupon = 0x7f0a020f;
  public static final int couponBadge = 0x7f0a0210;
  public static final int coupon_view = 0x7f0a0211;
  public static final int coupons_recycler_view = 0x7f0a0212;
  public static final int cover_button1 = 0x7f0a0213;
  public static final int cover_button2 = 0x7f0a0214;
  public static final int cover_image = 0x7f0a0215;
  public static final int cover_image_relative_layout = 0x7f0a0216;
  public static final int cover_linear_layout = 0x7f0a0217;
  public static final int cover_message = 0x7f0a0218;
  public static final int cover_relative_layout = 0x7f0a0219;
  public static final int cover_title = 0x7f0a021a;
  public static final int cpb = 0x7f0a021b;
  public static final int cpb2 = 0x7f0a021c;
  public static final int cross = 0x7f0a021d;
  public static final int cross_icon = 0x7f0a021e;
  public static final int cta_button_1 = 0x7f0a021f;
  public static final int cta_button_2 = 0x7f0a0220;
  public static final int cta_button_3 = 0x7f0a0221;
  public static final int cta_linear_layout = 0x7f0a0222;
  public static final int custom = 0x7f0a0223;
  public static final int customComponentView = 0x7f0a0224;
  public static final int customDialogButtonCancel = 0x7f0a0225;
  public static final int customDialogButtonOk = 0x7f0a0226;
  public static final int customDialogMessage = 0x7f0a0227;
  public static final int customDialogTitle = 0x7f0a0228;
  public static final int customPanel = 0x7f0a0229;
  public static final int custom_action_left_button = 0x7f0a022a;
  public static final int custom_action_right_button = 0x7f0a022b;
  public static final int custom_tab_name = 0x7f0a022c;
  public static final int custom_tab_textView_count = 0x7f0a022d;
  public static final int custom_toast_layout_id = 0x7f0a022e;
  public static final int customerCareView = 0x7f0a022f;
  public static final int customerName = 0x7f0a0230;
  public static final int customizedTextView = 0x7f0a0231;
  public static final int cut = 0x7f0a0232;
  public static final int cvAddToWallet = 0x7f0a0233;
  public static final int cvBackground = 0x7f0a0234;
  public static final int cvGiftCardBalance = 0x7f0a0235;
  public static final int cvLoyaltyPoints = 0x7f0a0236;
  public static final int cvThanks = 0x7f0a0237;
  public static final int cvThanksGiftCard = 0x7f0a0238;
  public static final int cvTransactionFailed = 0x7f0a0239;
  public static final int cv_color_shade = 0x7f0a023a;
  public static final int cv_parameterized = 0x7f0a023b;
  public static final int cv_review_one_selected = 0x7f0a023c;
  public static final int cv_review_one_unselected = 0x7f0a023d;
  public static final int cv_review_two_selected = 0x7f0a023e;
  public static final int cv_review_two_unselected = 0x7f0a023f;
  public static final int cvv_container = 0x7f0a0240;
  public static final int dark = 0x7f0a0241;
  public static final int dataBinding = 0x7f0a0242;
  public static final int date = 0x7f0a0243;
  public static final int dateView = 0x7f0a0244;
  public static final int date_layout = 0x7f0a0245;
  public static final int date_picker_actions = 0x7f0a0246;
  public static final int date_recyler_view = 0x7f0a0247;
  public static final int daySlotRecycleView = 0x7f0a0248;
  public static final int db_header = 0x7f0a0249;
  public static final int db_text = 0x7f0a024a;
  public static final int db_text_first = 0x7f0a024b;
  public static final int db_text_fourth = 0x7f0a024c;
  public static final int db_text_second = 0x7f0a024d;
  public static final int db_text_third = 0x7f0a024e;
  /**
   * Some names, like decelerate, easeIn or dragUp, read like option values rather than views. This
   * class treats them the same way as any other entry: each is just an int in the same run. Any
   * meaning comes from the code that reads it.
   */
  public static final int decelerate = 0x7f0a024f;
  public static final int decelerateAndComplete = 0x7f0a0250;
  public static final int decor_content_parent = 0x7f0a0251;
  public static final int default_activity_button = 0x7f0a0252;
  public static final int delivered_track_line = 0x7f0a0253;
  public static final int delivered_track_line_and_status_view = 0x7f0a0254;
  public static final int delivered_tracking_view = 0x7f0a0255;
  public static final int deliveryAddress = 0x7f0a0256;
  public static final int deliveryChargeViewContainer = 0x7f0a0257;
  public static final int deliveryItem = 0x7f0a0258;
  public static final int deliveryModeTitle = 0x7f0a0259;
  public static final int delivery_address_view = 0x7f0a025a;
  public static final int delivery_detail_container = 0x7f0a025b;
  public static final int delivery_mode_values_container = 0x7f0a025c;
  public static final int delivery_mode_view = 0x7f0a025d;
  public static final int delivery_shipping_charges = 0x7f0a025e;
  public static final int deltaRelative = 0x7f0a025f;
  public static final int dependency_ordering = 0x7f0a0260;
  public static final int descDelivery = 0x7f0a0261;
  public static final int descMoreItem = 0x7f0a0262;
  public static final int descPickUp = 0x7f0a0263;
  public static final int descText = 0x7f0a0264;
  public static final int descTxt = 0x7f0a0265;
  public static final int desc_banner_card = 0x7f0a0266;
  public static final int desc_banner_card1 = 0x7f0a0267;
  public static final int design_bottom_sheet = 0x7f0a0268;
  public static final int design_menu_item_action_area = 0x7f0a0269;
  public static final int design_menu_item_action_area_stub = 0x7f0a026a;
  public static final int design_menu_item_text = 0x7f0a026b;
  public static final int design_navigation_view = 0x7f0a026c;
  public static final int detailLayout = 0x7f0a026d;
  public static final int detail_check = 0x7f0a026e;
  public static final int diagnose_check = 0x7f0a026f;
  public static final int dialog_button = 0x7f0a0270;
  public static final int dialog_title_text = 0x7f0a0271;
  public static final int digital_MRP_one = 0x7f0a0272;
  public static final int digital_SP_one = 0x7f0a0273;
  public static final int digital_product_desription = 0x7f0a0274;
  public static final int digital_product_image = 0x7f0a0275;
  public static final int digital_product_name = 0x7f0a0276;
  public static final int digital_product_price = 0x7f0a0277;
  public static final int dimensionView = 0x7f0a0278;
  public static final int dimensions = 0x7f0a0279;
  public static final int direct = 0x7f0a027a;
  public static final int disableHome = 0x7f0a027b;
  public static final int disablePostScroll = 0x7f0a027c;
  public static final int disableScroll = 0x7f0a027d;
  public static final int disclaimer_view = 0x7f0a027e;
  public static final int disclamerText = 0x7f0a027f;
  public static final int discount = 0x7f0a0280;
  public static final int discountPriceViewContainer = 0x7f0a0281;
  public static final int discount_strip = 0x7f0a0282;
  public static final int disjoint = 0x7f0a0283;
  public static final int display_always = 0x7f0a0284;
  public static final int div_view = 0x7f0a0285;
  public static final int divider = 0x7f0a0286;
  public static final int divider1 = 0x7f0a0287;
  public static final int divider2 = 0x7f0a0288;
  public static final int dividerContactInfo = 0x7f0a0289;
  public static final int dot = 0x7f0a028a;
  public static final int dotsLayout = 0x7f0a028b;
  public static final int downlaod_form = 0x7f0a028c;
  public static final int dragDown = 0x7f0a028d;
  public static final int dragEnd = 0x7f0a028e;
  public static final int dragLeft = 0x7f0a028f;
  public static final int dragRight = 0x7f0a0290;
  public static final int dragStart = 0x7f0a0291;
  public static final int dragUp = 0x7f0a0292;
  public static final int drop_shadow_bottom = 0x7f0a0293;
  public static final int drop_shadow_top = 0x7f0a0294;
  public static final int dropdown_menu = 0x7f0a0295;
  public static final int dummyView = 0x7f0a0296;
  public static final int dynamicLayout = 0x7f0a0297;
  public static final int easeIn = 0x7f0a0298;
  public static final int easeInOut = 0x7f0a0299;
  public static final int easeOut = 0x7f0a029a;
  public static final int ed_search = 0x7f0a029b;
  public static final int edit = 0x7f0a029c;
  public static final int editText = 0x7f0a029d;
  public static final int editTextAWBNumber = 0x7f0a029e;
  public static final int editTextAmount = 0x7f0a029f;
  public static final int editTextCVV = 0x7f0a02a0;
  public static final int editTextCardNumber = 0x7f0a02a1;
  public static final int editTextCardPin = 0x7f0a02a2;
  public static final int editTextCustomAmount = 0x7f0a02a3;
  public static final int editTextEmailId = 0x7f0a02a4;
  public static final int editTextEnterPinCode = 0x7f0a02a5;
  public static final int editTextFirstName = 0x7f0a02a6;
  public static final int editTextFrom = 0x7f0a02a7;
  public static final int editTextFullName = 0x7f0a02a8;
  public static final int editTextLastName = 0x7f0a02a9;
  public static final int editTextLogistic = 0x7f0a02aa;
  public static final int editTextMessage = 0x7f0a02ab;
  public static final int editTextMobileNumber = 0x7f0a02ac;
  public static final int editTextOTP = 0x7f0a02ad;
  public static final int editTextPhoneNumber = 0x7f0a02ae;
  public static final int editTextSearch = 0x7f0a02af;
  public static final int editTextToEmailId = 0x7f0a02b0;
  public static final int editTextVoucherCode = 0x7f0a02b1;
  public static final int editTextVoucherPin = 0x7f0a02b2;
  public static final int edit_addrees_linear_layout = 0x7f0a02b3;
  public static final int edit_address = 0x7f0a02b4;
  public static final int edit_query = 0x7f0a02b5;
  public static final int edit_text_card_number = 0x7f0a02b6;
  public static final int edit_text_coupon = 0x7f0a02b7;
  public static final int edit_text_imei_number = 0x7f0a02b8;
  public static final int edit_text_name_on_card = 0x7f0a02b9;
  public static final int edittextLayout = 0x7f0a02ba;
  public static final int edtAccNumber = 0x7f0a02bb;
  public static final int edtAdditionalFeedback = 0x7f0a02bc;
  public static final int edtAddress = 0x7f0a02bd;
  public static final int edtBankName = 0x7f0a02be;
  public static final int edtCmpName = 0x7f0a02bf;
  public static final int edtComment = 0x7f0a02c0;
  public static final int edtComments = 0x7f0a02c1;
  public static final int edtConfirmEmail = 0x7f0a02c2;
  public static final int edtConfirmPassword = 0x7f0a02c3;
  public static final int edtCountry = 0x7f0a02c4;
  public static final int edtCustomerName = 0x7f0a02c5;
  public static final int edtDistrict = 0x7f0a02c6;
  public static final int edtDoB = 0x7f0a02c7;
  public static final int edtEmail = 0x7f0a02c8;
  public static final int edtEmailId = 0x7f0a02c9;
  public static final int edtEmailPhone = 0x7f0a02ca;
  public static final int edtEmailSelf = 0x7f0a02cb;
  public static final int edtEnterEmailBS = 0x7f0a02cc;
  public static final int edtEnterPassword = 0x7f0a02cd;
  public static final int edtEnterUserName = 0x7f0a02ce;
  public static final int edtFirstName = 0x7f0a02cf;
  public static final int edtFullName = 0x7f0a02d0;
  public static final int edtGender = 0x7f0a02d1;
  public static final int edtGstin = 0x7f0a02d2;
  public static final int edtIFSC = 0x7f0a02d3;
  /**
   * The three names edtLName, edtLP and edtLandmark show case-sensitive ordering inside one
   * prefix. 'N' (0x4e) and 'P' (0x50) are both uppercase and rank below 'a' (0x61). The result is
   * 0x7f0a02d4, 0x7f0a02d5 and then 0x7f0a02d6.
   */
  public static final int edtLName = 0x7f0a02d4;
  public static final int edtLP = 0x7f0a02d5;
  public static final int edtLandmark = 0x7f0a02d6;
  public static final int edtLastName = 0x7f0a02d7;
  public static final int edtMessage = 0x7f0a02d8;
  public static final int edtMobileBS = 0x7f0a02d9;
  public static final int edtName = 0x7f0a02da;
  public static final int edtNewPassword = 0x7f0a02db;
  public static final int edtOldPassword = 0x7f0a02dc;
  public static final int edtOtp = 0x7f0a02dd;
  /**
   * The six edtOtpN fields are not consecutive, because each edtOtpNNewEmail name sorts directly
   * after its partner. edtOtp1 is 0x7f0a02de, edtOtp1NewEmail is 0x7f0a02df and edtOtp2 is
   * 0x7f0a02e0. Adding N to edtOtp1 therefore lands on the wrong field, and code that needs the
   * nth box should list the constants by name.
   */
  public static final int edtOtp1 = 0x7f0a02de;
  public static final int edtOtp1NewEmail = 0x7f0a02df;
  public static final int edtOtp2 = 0x7f0a02e0;
  public static final int edtOtp2NewEmail = 0x7f0a02e1;
  public static final int edtOtp3 = 0x7f0a02e2;
  public static final int edtOtp3NewEmail = 0x7f0a02e3;
  public static final int edtOtp4 = 0x7f0a02e4;
  public static final int edtOtp4NewEmail = 0x7f0a02e5;
  public static final int edtOtp5 = 0x7f0a02e6;
  public static final int edtOtp5NewEmail = 0x7f0a02e7;
  public static final int edtOtp6 = 0x7f0a02e8;
  public static final int edtOtp6NewEmail = 0x7f0a02e9;
  public static final int edtPanDetail = 0x7f0a02ea;
  public static final int edtPassword = 0x7f0a02eb;
  public static final int edtPhone = 0x7f0a02ec;
  public static final int edtPhoneNumber = 0x7f0a02ed;
  public static final int edtPincode = 0x7f0a02ee;
  public static final int edtReEnterAccNumber = 0x7f0a02ef;
  public static final int edtReturnReason = 0x7f0a02f0;
  public static final int edtSearch = 0x7f0a02f1;
  public static final int edtSelectedAmount = 0x7f0a02f2;
  public static final int edtSenderName = 0x7f0a02f3;
  public static final int edtSenderNameInputLayout = 0x7f0a02f4;
  public static final int edtSendingToName = 0x7f0a02f5;
  /**
   * edtSetPwOtp1 through edtSetPwOtp6 happen to be consecutive, 0x7f0a02f6 through 0x7f0a02fb,
   * since no other name falls between them. That adjacency follows only from the present set of
   * names. A new name sorting inside the run would split it, so indexing by offset remains
   * fragile.
   */
  public static final int edtSetPwOtp1 = 0x7f0a02f6;
  public static final int edtSetPwOtp2 = 0x7f0a02f7;
  public static final int edtSetPwOtp3 = 0x7f0a02f8;
  public static final int edtSetPwOtp4 = 0x7f0a02f9;
  public static final int edtSetPwOtp5 = 0x7f0a02fa;
  public static final int edtSetPwOtp6 = 0x7f0a02fb;
  public static final int edtSignUpEmail = 0x7f0a02fc;
  public static final int edtSignUpPassword = 0x7f0a02fd;
  public static final int edtSignUpPhone = 0x7f0a02fe;
  public static final int edtTitle = 0x7f0a02ff;
  /**
   * The twelve edtUpdate fields form two runs of six, 0x7f0a0300 to 0x7f0a0305 and then 0x7f0a0306
   * to 0x7f0a030b. "New" sorts before "Old" because 'N' ranks below 'O'. All the NewPhone values
   * are therefore lower than all the OldPhone values, whatever order a screen shows them in.
   */
  public static final int edtUpdateNewPhoneOtp1 = 0x7f0a0300;
  public static final int edtUpdateNewPhoneOtp2 = 0x7f0a0301;
  public static final int edtUpdateNewPhoneOtp3 = 0x7f0a0302;
  public static final int edtUpdateNewPhoneOtp4 = 0x7f0a0303;
  public static final int edtUpdateNewPhoneOtp5 = 0x7f0a0304;
  public static final int edtUpdateNewPhoneOtp6 = 0x7f0a0305;
  public static final int edtUpdateOldPhoneOtp1 = 0x7f0a0306;
  public static final int edtUpdateOldPhoneOtp2 = 0x7f0a0307;
  public static final int edtUpdateOldPhoneOtp3 = 0x7f0a0308;
  public static final int edtUpdateOldPhoneOtp4 = 0x7f0a0309;
  public static final int edtUpdateOldPhoneOtp5 = 0x7f0a030a;
  public static final int edtUpdateOldPhoneOtp6 = 0x7f0a030b;
  /**
   * edt_imei sits after every edtU name and before edtfirstName, the way the byte-wise order
   * demands. 'U' (0x55) ranks below '_' (0x5f), which ranks below 'f' (0x66). That makes edt_imei
   * 0x7f0a030c and edtfirstName 0x7f0a030d.
   */
  public static final int edt_imei = 0x7f0a030c;
  public static final int edtfirstName = 0x7f0a030d;
  /**
   * edtotp1 through edtotp6 differ from edtOtp1 through edtOtp6 only by letter case, yet they are
   * separate ids in a separate range, 0x7f0a030e to 0x7f0a0313. Passing one where the other is
   * meant still gives a valid int, so the compiler cannot catch the swap.
   */
  public static final int edtotp1 = 0x7f0a030e;
  public static final int edtotp2 = 0x7f0a030f;
  public static final int edtotp3 = 0x7f0a0310;
  public static final int edtotp4 = 0x7f0a0311;
  public static final int edtotp5 = 0x7f0a0312;
  public static final int edtotp6 = 0x7f0a0313;
  public static final int elastic = 0x7f0a0314;
  public static final int eligible_bank_coupon_recycler_view = 0x7f0a0315;
  public static final int eligible_coupon_recycler_view = 0x7f0a0316;
  public static final int eligible_view = 0x7f0a0317;
  public static final int emailET = 0x7f0a0318;
  public static final int emiBanksRecyclerView = 0x7f0a0319;
  public static final int emiList = 0x7f0a031a;
  public static final int emiOtherBankSpinner = 0x7f0a031b;
  public static final int emi_detail_container = 0x7f0a031c;
  public static final int emi_details_container = 0x7f0a031d;
  public static final int emi_textview = 0x7f0a031e;
  public static final int emi_textview_ls = 0x7f0a031f;
  public static final int emptyChatView = 0x7f0a0320;
  public static final int emptyText = 0x7f0a0321;
  public static final int empty_bag_view = 0x7f0a0322;
  public static final int end = 0x7f0a0323;
  public static final int endToStart = 0x7f0a0324;
  public static final int endView = 0x7f0a0325;
  public static final int end_padder = 0x7f0a0326;
  public static final int enterAlways = 0x7f0a0327;
  public static final int enterAlwaysCollapsed = 0x7f0a0328;
  public static final int enter_otp_container = 0x7f0a0329;
  public static final int errTextUPIApps = 0x7f0a032a;
  public static final int errorLayout = 0x7f0a032b;
  public static final int errorLayoutUPIApps = 0x7f0a032c;
  public static final int errorPincodeText = 0x7f0a032d;
  public static final int errorText = 0x7f0a032e;
  public static final int errorView = 0x7f0a032f;
  public static final int error_text = 0x7f0a0330;
  public static final int errorlayout = 0x7f0a0331;
  public static final int etGiftCardNumber = 0x7f0a0332;
  public static final int etGiftCardPin = 0x7f0a0333;
  public static final int etVPA = 0x7f0a0334;
  public static final int et_brand_name = 0x7f0a0335;
  public static final int et_imei = 0x7f0a0336;
  public static final int et_message_box = 0x7f0a0337;
  public static final int et_review = 0x7f0a0338;
  public static final int et_title = 0x7f0a0339;
  public static final int exchangeLayout = 0x7f0a033a;
  public static final int exchangeText = 0x7f0a033b;
  public static final int exchange_amount_details = 0x7f0a033c;
  public static final int exchange_expand = 0x7f0a033d;
  public static final int exchange_history = 0x7f0a033e;
  public static final int exchange_layout = 0x7f0a033f;
  public static final int exchange_main = 0x7f0a0340;
  public static final int exchange_order_confirm = 0x7f0a0341;
  public static final int exchange_product = 0x7f0a0342;
  public static final int exchange_textview = 0x7f0a0343;
  public static final int exchange_textview_three = 0x7f0a0344;
  public static final int exchange_textview_three_exchange = 0x7f0a0345;
  public static final int exitUntilCollapsed = 0x7f0a0346;
  /**
   * The names with the exo_ prefix run contiguously from exo_ad_overlay at 0x7f0a0347 to exo_vr at
   * 0x7f0a035e. 0x35e minus 0x347 is 23, so the run holds 24 names. It is unbroken only because no
   * other name here starts with "exo_" or falls between those spellings.
   */
  public static final int exo_ad_overlay = 0x7f0a0347;
  public static final int exo_artwork = 0x7f0a0348;
  public static final int exo_buffering = 0x7f0a0349;
  public static final int exo_content_frame = 0x7f0a034a;
  public static final int exo_controller = 0x7f0a034b;
  public static final int exo_controller_placeholder = 0x7f0a034c;
  public static final int exo_duration = 0x7f0a034d;
  public static final int exo_error_message = 0x7f0a034e;
  public static final int exo_ffwd = 0x7f0a034f;
  public static final int exo_next = 0x7f0a0350;
  public static final int exo_overlay = 0x7f0a0351;
  public static final int exo_pause = 0x7f0a0352;
  public static final int exo_play = 0x7f0a0353;
  public static final int exo_position = 0x7f0a0354;
  public static final int exo_prev = 0x7f0a0355;
  public static final int exo_progress = 0x7f0a0356;
  public static final int exo_progress_placeholder = 0x7f0a0357;
  public static final int exo_repeat_toggle = 0x7f0a0358;
  public static final int exo_rew = 0x7f0a0359;
  public static final int exo_shuffle = 0x7f0a035a;
  public static final int exo_shutter = 0x7f0a035b;
  public static final int exo_subtitles = 0x7f0a035c;
  public static final int exo_track_selection_view = 0x7f0a035d;
  public static final int exo_vr = 0x7f0a035e;
  public static final int expand_activities_button = 0x7f0a035f;
  public static final int expand_collapse = 0x7f0a0360;
  public static final int expanded_menu = 0x7f0a0361;
  public static final int expend_webView = 0x7f0a0362;
  public static final int expendable_recycler_view = 0x7f0a0363;
  public static final int expiry_date_container = 0x7f0a0364;
  public static final int expiry_month_spinner = 0x7f0a0365;
  public static final int expiry_year_spinner = 0x7f0a0366;
  public static final int expressShipTextView = 0x7f0a0367;
  public static final int express_shipping_view = 0x7f0a0368;
  public static final int extra_views_container = 0x7f0a0369;
  public static final int eyeWearContent = 0x7f0a036a;
  public static final int ezImageViewBrandLogo = 0x7f0a036b;
  public static final int ezImageViewNotif = 0x7f0a036c;
  public static final int ezImageViewNotif1 = 0x7f0a036d;
  public static final int ezImageViewNotif2 = 0x7f0a036e;
  public static final int ezImageViewStoreHero = 0x7f0a036f;
  public static final int ezLinearLayoutNotifications = 0x7f0a0370;
  public static final int ezNotification1 = 0x7f0a0371;
  public static final int ezNotification2 = 0x7f0a0372;
  public static final int ezTVNotif1Message = 0x7f0a0373;
  public static final int ezTVNotif1Title = 0x7f0a0374;
  public static final int ezTVNotif2Message = 0x7f0a0375;
  public static final int ezTVNotif2Title = 0x7f0a0376;
  public static final int ezTVNotifMessage = 0x7f0a0377;
  public static final int ezTVNotifTitle = 0x7f0a0378;
  public static final int ezTextViewChat = 0x7f0a0379;
  public static final int ezTextViewIsOpen = 0x7f0a037a;
  public static final int ezTextViewStoreAddress = 0x7f0a037b;
  public static final int ezTextViewTimings = 0x7f0a037c;
  public static final int fab = 0x7f0a037d;
  public static final int fade = 0x7f0a037e;
  public static final int fastOutLinearIn = 0x7f0a037f;
  public static final int fastOutSlowIn = 0x7f0a0380;
  public static final int fav_textView = 0x7f0a0381;
  public static final int fbtLayout = 0x7f0a0382;
  public static final int fbtProductsRecycler = 0x7f0a0383;
  /**
   * Last and highest value, 0x7f0a0384, which is 2131362692 in decimal. It lies 446 above the
   * first entry, matching the 447 lines in between. The build assigns these numbers, so adding or
   * removing a name can shift every later value. Code should keep the constant and never a copied
   * number, for example in saved state or in a lookup table keyed by number.
   */
  public static final int fbtViewAll = 0x7f0a0384;
}
