/*
 * Maps each of a long run of names to a fixed int, so other code can refer to a value by name
 * instead of writing the number. Every field is public, static and final with a literal
 * initializer, which makes each one a compile-time constant: the Java compiler copies the number
 * into any class that reads it, so those classes carry the value itself rather than a link to this
 * field. The names run in character-code order, and the values climb by exactly one from each
 * field to the next, so no two fields share a value. Nothing here changes at run time, and no call
 * order needs to be kept.
 */
package com.brasalio.tatacliq;

/**
 * Final, so it cannot be subclassed, and it declares no methods, so reading a constant needs no
 * instance. Because each constant is inlined where it is read, changing a number here has no
 * effect on classes already compiled against the old number until they are compiled again. Since
 * all values differ, any set of these names can serve together as case labels in one switch
 * statement without a duplicate-label error.
 */
public final class R$id {

    /**
     * Starting value of the run. For the field at position p, counting this one as 1, the value is
     * 2131364435 + (p − 1). For example, returnPolicy at position 2 is 2131364436, and
     * textSelectIssue at position 448 is 2131364435 + 447 = 2131364882. Inserting a new name in
     * its sorted place while keeping that pattern would change the value of every field after it.
     */
    public final static int returnOrCancelProductsRecyclerView = 2131364435;
    public final static int returnPolicy = 2131364436;
    public final static int returnProductImage = 2131364437;
    public final static int returnProductTrack = 2131364438;
    public final static int returnProductsRecyclerView = 2131364439;
    public final static int returnProdutName = 2131364440;
    public final static int returnReplaceView = 2131364441;
    public final static int returnStoreAddress = 2131364442;
    public final static int returnStoreName = 2131364443;
    public final static int returnSummaryView = 2131364444;
    /**
     * Names sort by character code, not by letters alone: uppercase letters come before the
     * underscore, which comes before lowercase letters. So returnSummaryView, with an uppercase S
     * after "return", precedes return_frame_layout, and the run of underscore names follows all
     * the camel-case "return" names.
     */
    public final static int return_frame_layout = 2131364445;
    public final static int return_initiated_successfully = 2131364446;
    public final static int return_initiated_successfully_card = 2131364447;
    public final static int return_tracking_view = 2131364448;
    /**
     * "reverse" sorts after every "return" name because "v" follows "t" at the fourth character.
     * It is the fifteenth field, so its value, 2131364449, is 14 above the starting value.
     */
    public final static int reverse = 2131364449;
    public final static int reverseSawtooth = 2131364450;
    public final static int reviewAvbText = 2131364451;
    public final static int reviewCtText = 2131364452;
    public final static int reviewHeadline = 2131364453;
    public final static int reviewTitle = 2131364454;
    public final static int review_count_layout = 2131364455;
    public final static int review_detail_container = 2131364456;
    public final static int review_recycler_view = 2131364457;
    /**
     * A bare prefix sorts before any longer name that starts with it, so rg (2131364458) comes
     * before rgLanguage (2131364459), and rgLanguage comes before rg_rb_five because "L" is below
     * "_". The five rg_rb_ names then fall in the spelling order of their number words (five,
     * four, one, three, two), so their values do not rise in the numeric order the words suggest:
     * rg_rb_one is 2131364462 while rg_rb_two is 2131364464.
     */
    public final static int rg = 2131364458;
    public final static int rgLanguage = 2131364459;
    public final static int rg_rb_five = 2131364460;
    public final static int rg_rb_four = 2131364461;
    public final static int rg_rb_one = 2131364462;
    public final static int rg_rb_three = 2131364463;
    public final static int rg_rb_two = 2131364464;
    /**
     * rightToLeft (2131364467) and right_to_left (2131364472) differ only in case and underscores,
     * yet they are separate fields five apart. The compiler accepts either wherever an int is
     * expected, so using one in place of the other gives a different number without any error.
     */
    public final static int right = 2131364465;
    public final static int rightBottom = 2131364466;
    public final static int rightToLeft = 2131364467;
    public final static int rightTop = 2131364468;
    public final static int right_icon = 2131364469;
    public final static int right_overlay = 2131364470;
    public final static int right_side = 2131364471;
    public final static int right_to_left = 2131364472;
    /**
     * The "rl" names start here because "l" follows the "i" of "right". Inside the group,
     * all-uppercase runs sort early: rlCOD (2131364478) precedes rlCardDetails (2131364479)
     * because "O" is below "a".
     */
    public final static int rlAppliedCoupon = 2131364473;
    public final static int rlBottomView = 2131364474;
    public final static int rlBrandCategoryParent = 2131364475;
    public final static int rlBrandLandingParent = 2131364476;
    public final static int rlBuySelf = 2131364477;
    public final static int rlCOD = 2131364478;
    public final static int rlCardDetails = 2131364479;
    public final static int rlCarousal = 2131364480;
    public final static int rlCategoryParent = 2131364481;
    public final static int rlChangePassword = 2131364482;
    public final static int rlCliqCareInfoContainer = 2131364483;
    public final static int rlCliqLayout = 2131364484;
    public final static int rlCliqParent = 2131364485;
    public final static int rlContinue = 2131364486;
    public final static int rlCustomerInfoContainer = 2131364487;
    public final static int rlDelModeAndChange = 2131364488;
    public final static int rlEMIConvenienceCharge = 2131364489;
    public final static int rlEMIPerMonth = 2131364490;
    public final static int rlEnterEmail = 2131364491;
    public final static int rlEnterMobile = 2131364492;
    public final static int rlEnterOTP = 2131364493;
    public final static int rlEnterOTPNewEmail = 2131364494;
    public final static int rlEnterPassword = 2131364495;
    public final static int rlFavBrands = 2131364496;
    public final static int rlFooter = 2131364497;
    public final static int rlInterestByBank = 2131364498;
    public final static int rlInterestRate = 2131364499;
    public final static int rlInventory = 2131364500;
    public final static int rlLoginEntry = 2131364501;
    public final static int rlLoginParent = 2131364502;
    public final static int rlMarkerDetails = 2131364503;
    public final static int rlMarkerDetailsHeader = 2131364504;
    public final static int rlMobileNumber = 2131364505;
    public final static int rlMoreHideLink = 2131364506;
    public final static int rlNoCostEMIDiscount = 2131364507;
    public final static int rlOrderStatus = 2131364508;
    public final static int rlOrderValue = 2131364509;
    public final static int rlOtp = 2131364510;
    /**
     * A trailing digit makes a separate field placed right after its base name: rlParent is
     * 2131364511 and rlParent1 is 2131364512, one apart, because the shorter name sorts first.
     */
    public final static int rlParent = 2131364511;
    public final static int rlParent1 = 2131364512;
    public final static int rlProductDetails = 2131364513;
    public final static int rlProfile = 2131364514;
    public final static int rlRateSpec = 2131364515;
    public final static int rlRestorePassword = 2131364516;
    public final static int rlReturnContinue = 2131364517;
    public final static int rlSelectGender = 2131364518;
    public final static int rlSendAsGift = 2131364519;
    public final static int rlSetPw = 2131364520;
    public final static int rlSetPwEnterOTP = 2131364521;
    public final static int rlSignUpEntry = 2131364522;
    public final static int rlStoresViewPager = 2131364523;
    public final static int rlTotalPaybleAmount = 2131364524;
    public final static int rlTour = 2131364525;
    public final static int rlUpdateMobileOTP = 2131364526;
    public final static int rlVerifyPassword = 2131364527;
    /**
     * The underscore form of the "rl" prefix sorts after every camel-case "rl" name. So
     * rlVerifyPassword (2131364527) is directly followed by rl_auto_widget_title (2131364528),
     * even though "auto" would come before "Verify" by letters alone.
     */
    public final static int rl_auto_widget_title = 2131364528;
    public final static int rl_chatbot = 2131364529;
    public final static int rl_color_shade = 2131364530;
    public final static int rl_default = 2131364531;
    public final static int rl_gst = 2131364532;
    public final static int rl_mobile_layout = 2131364533;
    public final static int rl_prominent_search_bar = 2131364534;
    /**
     * rootView is the 101st field, so its value is 2131364435 + 100 = 2131364535. The same offset
     * check works for any field and helps spot a value that breaks the one-step pattern.
     */
    public final static int rootView = 2131364535;
    public final static int rounded = 2131364536;
    public final static int row_index_key = 2131364537;
    public final static int rubber_band = 2131364538;
    public final static int rupeeSymbol = 2131364539;
    public final static int rupeeSymbols = 2131364540;
    /**
     * The three camel-case "rv" names precede the ten "rv_" names, again because uppercase letters
     * are below the underscore. rvViewAll at 2131364543 is followed by rv_brands at 2131364544.
     */
    public final static int rvAvailableOffers = 2131364541;
    public final static int rvDesc = 2131364542;
    public final static int rvViewAll = 2131364543;
    public final static int rv_brands = 2131364544;
    public final static int rv_bundled_items = 2131364545;
    public final static int rv_capacity = 2131364546;
    public final static int rv_color = 2131364547;
    public final static int rv_diagnose = 2131364548;
    public final static int rv_reviews = 2131364549;
    public final static int rv_size = 2131364550;
    public final static int rv_state = 2131364551;
    public final static int rv_thumbnail_images = 2131364552;
    public final static int rv_unrated_products = 2131364553;
    /**
     * The "s" names begin here. The values stay in one continuous sequence across the change of
     * first letter, so safemode_root_view is 2131364554, just one above rv_unrated_products at
     * 2131364553.
     */
    public final static int safemode_root_view = 2131364554;
    public final static int sale_timer = 2131364555;
    public final static int same_day_shipping_view = 2131364556;
    public final static int satellite = 2131364557;
    public final static int saveToWishListContainer = 2131364558;
    public final static int save_non_transition_alpha = 2131364559;
    public final static int save_overlay_view = 2131364560;
    public final static int save_remove_container = 2131364561;
    public final static int saved_card_recycler_view = 2131364562;
    public final static int sawtooth = 2131364563;
    public final static int scale = 2131364564;
    public final static int schedulePickUpDatesContainer = 2131364565;
    public final static int schedulePickup = 2131364566;
    public final static int screen = 2131364567;
    public final static int screens_progress = 2131364568;
    /**
     * Three fields spell the same words differently: scrollView (2131364575), scroll_view
     * (2131364576) and scrollview (2131364578). They sort in that order because "V" < "_" < "a" <
     * "v", with scrollable (2131364577) landing between the last two. Each is its own constant, so
     * the spelling chosen decides which number the code receives.
     */
    public final static int scroll = 2131364569;
    public final static int scrollColorSwatch = 2131364570;
    public final static int scrollIndicatorDown = 2131364571;
    public final static int scrollIndicatorUp = 2131364572;
    public final static int scrollSignUpView = 2131364573;
    public final static int scrollSizeSwatch = 2131364574;
    public final static int scrollView = 2131364575;
    public final static int scroll_view = 2131364576;
    public final static int scrollable = 2131364577;
    public final static int scrollview = 2131364578;
    /**
     * The "search" names come before seasonIconLayout because "r" is below "s" at the fourth
     * character. searchSuggestionItem (2131364583) is the last camel-case one, and the thirteen
     * "search_" names follow, from search_badge at 2131364584 up to search_voice_btn at
     * 2131364596.
     */
    public final static int searchEditText = 2131364579;
    public final static int searchHistoryRecycler = 2131364580;
    public final static int searchIcon = 2131364581;
    public final static int searchLayout = 2131364582;
    public final static int searchSuggestionItem = 2131364583;
    public final static int search_badge = 2131364584;
    public final static int search_bar = 2131364585;
    public final static int search_button = 2131364586;
    public final static int search_close_btn = 2131364587;
    public final static int search_coupon_view = 2131364588;
    public final static int search_edit_frame = 2131364589;
    public final static int search_go_btn = 2131364590;
    public final static int search_mag_icon = 2131364591;
    public final static int search_plate = 2131364592;
    public final static int search_recycler_view = 2131364593;
    public final static int search_src_text = 2131364594;
    public final static int search_view = 2131364595;
    public final static int search_voice_btn = 2131364596;
    /**
     * seasonIconLayout and seasonIconLayout2 are one apart, at 2131364597 and 2131364598, because
     * a name that is a prefix of another always sorts first.
     */
    public final static int seasonIconLayout = 2131364597;
    public final static int seasonIconLayout2 = 2131364598;
    public final static int secondInstallationStatusRelatedData = 2131364599;
    public final static int secondInstallationStatusReturnCallout = 2131364600;
    public final static int secondStatusRelatedData = 2131364601;
    public final static int secondStatusReturnCallout = 2131364602;
    public final static int second_bank_promotion = 2131364603;
    /**
     * Between second_installation_track_line (2131364604) and second_installation_tracking
     * (2131364605), the split comes at "track_" versus "tracki", and the underscore is below "i".
     * The same rule places second_track_line (2131364607) before second_tracking (2131364608).
     */
    public final static int second_installation_track_line = 2131364604;
    public final static int second_installation_tracking = 2131364605;
    public final static int second_installation_tracking_view = 2131364606;
    public final static int second_track_line = 2131364607;
    public final static int second_tracking = 2131364608;
    public final static int second_tracking_view = 2131364609;
    public final static int sectionNameTextView = 2131364610;
    public final static int selectIssueSpinner = 2131364611;
    public final static int selectOrderSpinner = 2131364612;
    public final static int selectReasonContainer = 2131364613;
    public final static int selectReturnOrCancelReason = 2131364614;
    /**
     * Numbered suffixes sort by their digit after the unsuffixed base: selectSubIssueSpinner
     * (2131364615), selectSubIssueSpinner_2 (2131364616) and selectSubIssueSpinner_3 (2131364617)
     * sit in a row.
     */
    public final static int selectSubIssueSpinner = 2131364615;
    public final static int selectSubIssueSpinner_2 = 2131364616;
    public final static int selectSubIssueSpinner_3 = 2131364617;
    public final static int selectSubReasonContainer = 2131364618;
    public final static int select_brand_expendable_recycler_view = 2131364619;
    public final static int select_dialog_listview = 2131364620;
    public final static int select_reason_layout = 2131364621;
    public final static int select_return_method_layout = 2131364622;
    /**
     * selected (2131364623) comes after every "select_" name because the underscore is below "e".
     * The "selection" names then follow the "selected" names, because "i" comes after "e".
     */
    public final static int selected = 2131364623;
    public final static int selectedAmount = 2131364624;
    public final static int selected_address_view = 2131364625;
    public final static int selected_store_card_view = 2131364626;
    public final static int selection_checkout_address_view = 2131364627;
    public final static int selection_type = 2131364628;
    public final static int selfCourier = 2131364629;
    public final static int selfCourierDescription = 2131364630;
    public final static int selfCourierDisclaimer = 2131364631;
    public final static int selfCourierDownloadLink = 2131364632;
    public final static int seller_price_info_container = 2131364633;
    public final static int seller_select_check_box = 2131364634;
    public final static int senderNameChangeLayout = 2131364635;
    public final static int senderNameSubmitLayout = 2131364636;
    /**
     * The "separator" family holds 22 fields in a row, from separator at 2131364637 to
     * separator_view_2 at 2131364658. Within it, separatorASVPA precedes separatorAllOffersT
     * because "S" is below "l". The two "seperator" names follow at 2131364659 and 2131364660, so
     * the two spellings name different numbers.
     */
    public final static int separator = 2131364637;
    public final static int separator1 = 2131364638;
    public final static int separator2 = 2131364639;
    public final static int separatorASVPA = 2131364640;
    public final static int separatorAllOffersT = 2131364641;
    public final static int separatorBottom = 2131364642;
    public final static int separatorCards = 2131364643;
    public final static int separatorChangePassword = 2131364644;
    public final static int separatorPVA = 2131364645;
    public final static int separatorPVVPA = 2131364646;
    public final static int separatorPrimary = 2131364647;
    public final static int separatorProfile = 2131364648;
    public final static int separatorResetPassword = 2131364649;
    public final static int separatorReview = 2131364650;
    public final static int separatorSendNotif = 2131364651;
    public final static int separatorShippingCallOut = 2131364652;
    public final static int separatorShippingCallOut2 = 2131364653;
    public final static int separatorShippingPromo = 2131364654;
    public final static int separatorTotalPayble = 2131364655;
    public final static int separatorV = 2131364656;
    public final static int separator_view = 2131364657;
    public final static int separator_view_2 = 2131364658;
    public final static int seperator_one = 2131364659;
    public final static int seperator_two = 2131364660;
    public final static int serviceabilityLayout = 2131364661;
    public final static int shadowColorView = 2131364662;
    public final static int shareyour = 2131364663;
    public final static int shimmer_reviews = 2131364664;
    public final static int shimmer_view_container = 2131364665;
    public final static int shimmer_view_container1 = 2131364666;
    public final static int shipToTitle = 2131364667;
    public final static int shipping_status_and_time = 2131364668;
    public final static int shipping_track_line = 2131364669;
    public final static int shipping_tracking_view = 2131364670;
    public final static int shortcut = 2131364671;
    public final static int showCustom = 2131364672;
    public final static int showHome = 2131364673;
    public final static int showSizeGuide = 2131364674;
    public final static int showTitle = 2131364675;
    public final static int show_more_address = 2131364676;
    /**
     * Fourteen "similar" names run from similarGridDetail (2131364677) to similarViewMoreLayout
     * (2131364690). similarItemsLayout (2131364685) comes after similarItemRecyclerView
     * (2131364684) because "s" is above "R".
     */
    public final static int similarGridDetail = 2131364677;
    public final static int similarGridHeader = 2131364678;
    public final static int similarGridLayout = 2131364679;
    public final static int similarGridRecyclerView = 2131364680;
    public final static int similarItemBottomSheetRecyclerView = 2131364681;
    public final static int similarItemDetail = 2131364682;
    public final static int similarItemHeader = 2131364683;
    public final static int similarItemRecyclerView = 2131364684;
    public final static int similarItemsLayout = 2131364685;
    public final static int similarProdHeaderImg = 2131364686;
    public final static int similarProdHeaderTitle = 2131364687;
    public final static int similarProductTV = 2131364688;
    public final static int similarProductViewAll = 2131364689;
    public final static int similarViewMoreLayout = 2131364690;
    public final static int simpleGridList = 2131364691;
    public final static int simpleList = 2131364692;
    public final static int simple_message_frame_layout = 2131364693;
    public final static int simple_message_relative_layout = 2131364694;
    public final static int simple_progress_frame_layout = 2131364695;
    public final static int sin = 2131364696;
    public final static int singleImage = 2131364697;
    public final static int sizeFlowlayout = 2131364698;
    public final static int sizeFlowlayoutBS = 2131364699;
    public final static int sizeGuideLayout = 2131364700;
    public final static int sizeGuideLayoutEye = 2131364701;
    public final static int sizeGuideLink = 2131364702;
    public final static int sizeGuideRefer = 2131364703;
    public final static int sizeImage = 2131364704;
    public final static int sizeLayout = 2131364705;
    public final static int sizeOOSCheck = 2131364706;
    public final static int sizeOOSLayout = 2131364707;
    /**
     * The plain sizeText (2131364708) precedes sizeTextEye (2131364709) because a bare prefix
     * sorts first. sizeTextEye precedes sizeTextForPower (2131364710) because "E" is below "F".
     * sizeTextForZeroPower (2131364711) comes last because "P" is below "Z".
     */
    public final static int sizeText = 2131364708;
    public final static int sizeTextEye = 2131364709;
    public final static int sizeTextForPower = 2131364710;
    public final static int sizeTextForZeroPower = 2131364711;
    public final static int sizeViewMore = 2131364712;
    public final static int skeletonView = 2131364713;
    public final static int skipCollapsed = 2131364714;
    public final static int skipLayout = 2131364715;
    public final static int slImageView = 2131364716;
    public final static int slide = 2131364717;
    public final static int sliderDots = 2131364718;
    public final static int small = 2131364719;
    public final static int smallLabel = 2131364720;
    public final static int smsLayout = 2131364721;
    public final static int smsTextView = 2131364722;
    public final static int snackbar_action = 2131364723;
    public final static int snackbar_text = 2131364724;
    public final static int snap = 2131364725;
    public final static int snapMargins = 2131364726;
    public final static int software = 2131364727;
    public final static int sortBack = 2131364728;
    public final static int sortView = 2131364729;
    public final static int sortView1 = 2131364730;
    /**
     * sp_bundle (2131364731) sorts before spaceBottom (2131364732) because after "sp" the
     * underscore is below "a". In the "rl" group the camel-case names came first instead, since
     * there the next character was uppercase.
     */
    public final static int sp_bundle = 2131364731;
    public final static int spaceBottom = 2131364732;
    public final static int spaceLayout = 2131364733;
    public final static int spaceTop = 2131364734;
    public final static int spacer = 2131364735;
    public final static int special_effects_controller_view_tag = 2131364736;
    public final static int specificAdditionalDiscounts = 2131364737;
    public final static int specificSizeLayout = 2131364738;
    public final static int spherical_gl_surface_view = 2131364739;
    /**
     * Eleven spinner names run from spinnerCountry (2131364740) to spinnerState (2131364750).
     * spnStatus (2131364753) falls outside that run, after spline and split_action_bar, because
     * "i" and "l" both come before "n" at the third character.
     */
    public final static int spinnerCountry = 2131364740;
    public final static int spinnerGender = 2131364741;
    public final static int spinnerLandMark = 2131364742;
    public final static int spinnerLinearlayout = 2131364743;
    public final static int spinnerQuantity = 2131364744;
    public final static int spinnerRefundMode = 2131364745;
    public final static int spinnerReturnReason = 2131364746;
    public final static int spinnerSelectReason = 2131364747;
    public final static int spinnerSelectSubReason = 2131364748;
    public final static int spinnerSize = 2131364749;
    public final static int spinnerState = 2131364750;
    public final static int spline = 2131364751;
    public final static int split_action_bar = 2131364752;
    public final static int spnStatus = 2131364753;
    public final static int spread = 2131364754;
    public final static int spread_inside = 2131364755;
    public final static int square = 2131364756;
    public final static int squareImageView = 2131364757;
    public final static int square_media_image = 2131364758;
    public final static int src_atop = 2131364759;
    public final static int src_in = 2131364760;
    public final static int src_over = 2131364761;
    public final static int standard = 2131364762;
    public final static int standardShipTextView = 2131364763;
    public final static int standard_emi_textview = 2131364764;
    public final static int standard_emi_textview_three = 2131364765;
    public final static int standard_emi_textview_three_exchange = 2131364766;
    public final static int standard_spinner_format = 2131364767;
    /**
     * star1 through star5 hold 2131364768 to 2131364772, so star k equals 2131364767 + k for k
     * from 1 to 5. The digits sort in numeric order here only because each is a single character.
     * start (2131364773) follows because every digit is below "t".
     */
    public final static int star1 = 2131364768;
    public final static int star2 = 2131364769;
    public final static int star3 = 2131364770;
    public final static int star4 = 2131364771;
    public final static int star5 = 2131364772;
    public final static int start = 2131364773;
    public final static int startHorizontal = 2131364774;
    public final static int startToEnd = 2131364775;
    public final static int startVertical = 2131364776;
    public final static int staticLayout = 2131364777;
    public final static int staticPostLayout = 2131364778;
    /**
     * status is the 345th field, so its value is 2131364435 + 344 = 2131364779.
     * status_bar_latest_event_content follows at 2131364780 because status is its prefix.
     */
    public final static int status = 2131364779;
    public final static int status_bar_latest_event_content = 2131364780;
    public final static int stickyBagDiscountContainer = 2131364781;
    public final static int stickyTotalPayableContainer = 2131364782;
    public final static int sticky_cliq_cash_price_details = 2131364783;
    public final static int sticky_coupon_block_container = 2131364784;
    public final static int sticky_delivery_charge_container = 2131364785;
    public final static int sticky_header_textview = 2131364786;
    public final static int sticky_no_cost_emi_discount_pricing_view = 2131364787;
    public final static int sticky_price_details = 2131364788;
    public final static int sticky_view = 2131364789;
    public final static int stock_and_delivery_detail_view = 2131364790;
    public final static int stop = 2131364791;
    public final static int storeDetails = 2131364792;
    public final static int storeOpenTime = 2131364793;
    public final static int storeRecyclerView = 2131364794;
    public final static int storeRecyclerViewContainer = 2131364795;
    public final static int storeTiming = 2131364796;
    public final static int store_details = 2131364797;
    public final static int storesRecyclerView = 2131364798;
    public final static int stretch = 2131364799;
    /**
     * A digit sorts below any letter, so sub2issueText (2131364800) and sub2issueView come first
     * among the "sub" names. They sit ahead of subCategoriesLayout (2131364802) and subissueText
     * (2131364808).
     */
    public final static int sub2issueText = 2131364800;
    public final static int sub2issueView = 2131364801;
    public final static int subCategoriesLayout = 2131364802;
    public final static int subHeaderText = 2131364803;
    public final static int subTotalPriceViewContainer = 2131364804;
    public final static int sub_title = 2131364805;
    public final static int subheadingText1 = 2131364806;
    public final static int subheadingText2 = 2131364807;
    public final static int subissueText = 2131364808;
    public final static int subissueView = 2131364809;
    public final static int submenuarrow = 2131364810;
    public final static int submitBtn = 2131364811;
    public final static int submitButton = 2131364812;
    public final static int submitFeedback = 2131364813;
    /**
     * submit_area (2131364814) sits between submitFeedback (2131364813) and submittedGroup
     * (2131364815), because at the character after "submit", "F" < "_" < "t".
     */
    public final static int submit_area = 2131364814;
    public final static int submittedGroup = 2131364815;
    public final static int subtitle = 2131364816;
    public final static int subtotal = 2131364817;
    public final static int successHeadingTxt = 2131364818;
    public final static int suggestSearch = 2131364819;
    public final static int summaryText = 2131364820;
    public final static int summaryText1 = 2131364821;
    public final static int summery_time = 2131364822;
    public final static int sumsung_chat_layout = 2131364823;
    public final static int surface_view = 2131364824;
    public final static int swipe_container = 2131364825;
    /**
     * The five "switch" names hold 2131364826 to 2131364830. switchSms (2131364829) follows
     * switchPayViaLP because "S" is above "P".
     */
    public final static int switchAppNotification = 2131364826;
    public final static int switchPayViaCliqCash = 2131364827;
    public final static int switchPayViaLP = 2131364828;
    public final static int switchSms = 2131364829;
    public final static int switchType = 2131364830;
    public final static int syncNowBtn = 2131364831;
    public final static int tabItem = 2131364832;
    public final static int tabLayoutChild = 2131364833;
    public final static int tabMode = 2131364834;
    public final static int tab_layout = 2131364835;
    public final static int tableHeader = 2131364836;
    public final static int tabs = 2131364837;
    public final static int tabsCallBack = 2131364838;
    /**
     * The eight "tag_" names hold 2131364839 through 2131364846. tag_unhandled_key_event_manager
     * (2131364845) precedes tag_unhandled_key_listeners (2131364846) because "e" is below "l".
     */
    public final static int tag_accessibility_actions = 2131364839;
    public final static int tag_accessibility_clickable_spans = 2131364840;
    public final static int tag_accessibility_heading = 2131364841;
    public final static int tag_accessibility_pane_title = 2131364842;
    public final static int tag_screen_reader_focusable = 2131364843;
    public final static int tag_transition_group = 2131364844;
    public final static int tag_unhandled_key_event_manager = 2131364845;
    public final static int tag_unhandled_key_listeners = 2131364846;
    public final static int take_customer_experience_view = 2131364847;
    public final static int template_layout = 2131364848;
    public final static int tenureRecyclerView = 2131364849;
    public final static int tenure_container = 2131364850;
    public final static int tenure_spinner = 2131364851;
    public final static int termsCond = 2131364852;
    public final static int termsLayout = 2131364853;
    public final static int termsNCondition = 2131364854;
    public final static int termsandCondition = 2131364855;
    public final static int terrain = 2131364856;
    /**
     * test1_button and test2_button (2131364857 and 2131364858) come before the four "test_" names
     * because digits are below the underscore. After "test_", "checkbox" sorts before
     * "radiobutton", and within each pair "android" precedes "app".
     */
    public final static int test1_button = 2131364857;
    public final static int test2_button = 2131364858;
    public final static int test_checkbox_android_button_tint = 2131364859;
    public final static int test_checkbox_app_button_tint = 2131364860;
    public final static int test_radiobutton_android_button_tint = 2131364861;
    public final static int test_radiobutton_app_button_tint = 2131364862;
    /**
     * text (2131364863), text1 and text2 come before every "textA" name because digits sort below
     * uppercase letters, which puts textAddAttachment at 2131364866.
     */
    public final static int text = 2131364863;
    public final static int text1 = 2131364864;
    public final static int text2 = 2131364865;
    public final static int textAddAttachment = 2131364866;
    public final static int textAlert = 2131364867;
    public final static int textAwaiting = 2131364868;
    public final static int textChooseGiftCardAnotherValue = 2131364869;
    public final static int textColorNameSelected = 2131364870;
    public final static int textCoupon = 2131364871;
    public final static int textDetail = 2131364872;
    public final static int textDetail2 = 2131364873;
    public final static int textDetailView = 2131364874;
    public final static int textEnd = 2131364875;
    public final static int textErrorMsg = 2131364876;
    public final static int textKey = 2131364877;
    public final static int textKey1 = 2131364878;
    public final static int textPersonalDetails = 2131364879;
    public final static int textPrice = 2131364880;
    public final static int textRetry = 2131364881;
    /**
     * Last field and highest value, 2131364882, exactly 447 above the first because there are 448
     * fields. It is still 2147483647 − 2131364882 = 16118765 below Integer.MAX_VALUE, so every
     * value fits in a positive int.
     */
    public final static int textSelectIssue = 2131364882;
}
