/*
 * Holds a flat table of named int constants with no methods, no instances in use and no changing
 * state; callers only read the static fields. The values rise by exactly one per declaration, from
 * 2131363130 for the first name to 2131363559 for the last, so the 430 constants are pairwise
 * distinct and any one can be told apart from another by value alone. Each is a static final int
 * with a constant initializer, so Java treats it as a compile-time constant that is copied into
 * every class that reads it, and it can be used as a switch case label.
 */
package com.brasalio.tatacliq;

/**
 * The class is final and declares no constructor or instance members, so it carries no behaviour
 * beyond its constants. Because the values are inlined into code that reads them, editing a number
 * here does not change classes already compiled against the old value until they are rebuilt.
 */
public final class R$id {
      /**
       * Every later constant equals this first value plus its distance in the list. For example,
       * imgVLogo is four declarations further on, so its value is 2131363130 + 4 = 2131363134,
       * which matches its initializer.
       */
      public static final int imgVGoogleSignUp = 2131363130;
  public static final int imgVGridListView = 2131363131;
  public static final int imgVIcon = 2131363132;
  public static final int imgVItem = 2131363133;
  public static final int imgVLogo = 2131363134;
  /**
   * The five imgVModal names take the run 2131363135 to 2131363139 in declaration order. Left and
   * right arrows differ by one (2131363136 and 2131363137), so a swapped reference between them
   * still yields a valid but different constant, and the compiler will not catch it.
   */
  public static final int imgVModalGalleryView = 2131363135;
  public static final int imgVModalLeftArrow = 2131363136;
  public static final int imgVModalRightArrow = 2131363137;
  public static final int imgVModalShare = 2131363138;
  public static final int imgVModalWishlist = 2131363139;
  public static final int imgVNoReturn = 2131363140;
  public static final int imgVOrderProductAuto = 2131363141;
  public static final int imgVOrderProductAutoForEddBreach = 2131363142;
  public static final int imgVOrderProductReplaceAuto = 2131363143;
  public static final int imgVOrderStatus = 2131363144;
  public static final int imgVOrderStatusReplaceAuto = 2131363145;
  public static final int imgVOrderStatusReplacementPlacedAuto = 2131363146;
  public static final int imgVPLPSimilarProdGrid = 2131363147;
  public static final int imgVPLPSimilarProdList = 2131363148;
  public static final int imgVPlay = 2131363149;
  public static final int imgVProduct = 2131363150;
  public static final int imgVProductCircularView = 2131363151;
  public static final int imgVProductRoundedView = 2131363152;
  public static final int imgVProfile = 2131363153;
  public static final int imgVProfilePic = 2131363154;
  public static final int imgVRecentlyViewedItem = 2131363155;
  public static final int imgVRestorePw = 2131363156;
  public static final int imgVRetryPayment = 2131363157;
  public static final int imgVSeasonIconUrl = 2131363158;
  public static final int imgVSeasonIconUrlBS = 2131363159;
  public static final int imgVSelectedTick = 2131363160;
  /**
   * The Span3 variant is a separate constant one above its base name (2131363160 versus
   * 2131363161). Each suffixed pair here is handled this way, including the ShadeOuterBox pair
   * 2131363164 and 2131363165.
   */
  public static final int imgVSelectedTickSpan3 = 2131363161;
  public static final int imgVShade = 2131363162;
  public static final int imgVShadeBorder = 2131363163;
  public static final int imgVShadeOuterBox = 2131363164;
  public static final int imgVShadeOuterBoxSpan3 = 2131363165;
  public static final int imgVShareProd = 2131363166;
  public static final int imgVShortImage = 2131363167;
  public static final int imgVSimilarProd = 2131363168;
  public static final int imgVSizeGuide = 2131363169;
  public static final int imgVStore = 2131363170;
  public static final int imgVTCLogo = 2131363171;
  public static final int imgVTick = 2131363172;
  public static final int imgVTourConcept = 2131363173;
  public static final int imgVVerifyPw = 2131363174;
  /**
   * Names here follow character-code order, where uppercase letters come before lowercase ones.
   * That is why imgVideo (2131363175) appears after imgVVerifyPw (2131363174) rather than among
   * the earlier imgV names, and why imgVolume follows it at 2131363176.
   */
  public static final int imgVideo = 2131363175;
  public static final int imgVolume = 2131363176;
  /**
   * Underscore sorts after uppercase letters and before lowercase ones. So the img_ names start
   * here at 2131363177, after every imgV name, and imgcancel lands after img_status at 2131363194.
   */
  public static final int img_arrow = 2131363177;
  public static final int img_bundle = 2131363178;
  public static final int img_chatbot = 2131363179;
  public static final int img_close = 2131363180;
  public static final int img_cross = 2131363181;
  public static final int img_cross_default = 2131363182;
  public static final int img_digital = 2131363183;
  public static final int img_digital_product = 2131363184;
  public static final int img_exchange = 2131363185;
  public static final int img_exchange_arrow = 2131363186;
  public static final int img_exchange_arrow_box = 2131363187;
  public static final int img_info = 2131363188;
  public static final int img_main_product = 2131363189;
  public static final int img_product = 2131363190;
  public static final int img_recent_item = 2131363191;
  public static final int img_screen = 2131363192;
  public static final int img_status = 2131363193;
  public static final int imgcancel = 2131363194;
  public static final int importer_detail_layout = 2131363195;
  public static final int importer_details_description = 2131363196;
  public static final int importer_details_heading = 2131363197;
  /**
   * The eleven inapp names occupy 2131363198 through 2131363208 with no gaps. The cover, half
   * interstitial and interstitial names each come as a frame-layout and image-frame-layout pair
   * one apart.
   */
  public static final int inapp_activity_content_container = 2131363198;
  public static final int inapp_activity_relative_layout = 2131363199;
  public static final int inapp_cover_frame_layout = 2131363200;
  public static final int inapp_cover_image_frame_layout = 2131363201;
  public static final int inapp_half_interstitial_frame_layout = 2131363202;
  public static final int inapp_half_interstitial_image_frame_layout = 2131363203;
  public static final int inapp_html_footer_frame_layout = 2131363204;
  public static final int inapp_html_full_relative_layout = 2131363205;
  public static final int inapp_html_header_frame_layout = 2131363206;
  public static final int inapp_interstitial_frame_layout = 2131363207;
  public static final int inapp_interstitial_image_frame_layout = 2131363208;
  public static final int inbox_linear_layout = 2131363209;
  /**
   * include and include2 are distinct constants, 2131363210 and 2131363211. A trailing digit makes
   * a wholly separate entry, not a variant of the base name.
   */
  public static final int include = 2131363210;
  public static final int include2 = 2131363211;
  public static final int include_number = 2131363212;
  public static final int include_visualizer = 2131363213;
  public static final int include_yes_no = 2131363214;
  public static final int indexableLayout = 2131363215;
  public static final int indicator = 2131363216;
  public static final int indicatorLayout = 2131363217;
  public static final int info = 2131363218;
  public static final int infoLayout = 2131363219;
  public static final int infoLayout_lifestyle = 2131363220;
  public static final int infoTextView = 2131363221;
  public static final int info_four = 2131363222;
  public static final int info_three = 2131363223;
  public static final int info_two = 2131363224;
  public static final int inline = 2131363225;
  /**
   * The camel-case inputLayout names run 2131363226 to 2131363241 and precede the underscore-style
   * input_layout names (2131363243 to 2131363251). inputSelectedAmount at 2131363242 differs from
   * inputLayoutSelectedAmount at 2131363237, so the two near-identical names must not be
   * interchanged.
   */
  public static final int inputLayoutConfirmEmail = 2131363226;
  public static final int inputLayoutConfirmPassword = 2131363227;
  public static final int inputLayoutEmail = 2131363228;
  public static final int inputLayoutEmailPhone = 2131363229;
  public static final int inputLayoutEmailSelf = 2131363230;
  public static final int inputLayoutMessage = 2131363231;
  public static final int inputLayoutNewPassword = 2131363232;
  public static final int inputLayoutOTP = 2131363233;
  public static final int inputLayoutOldPassword = 2131363234;
  public static final int inputLayoutPassword = 2131363235;
  public static final int inputLayoutPhone = 2131363236;
  public static final int inputLayoutSelectedAmount = 2131363237;
  public static final int inputLayoutSendingToName = 2131363238;
  public static final int inputLayoutSignUpEmail = 2131363239;
  public static final int inputLayoutSignUpPassword = 2131363240;
  public static final int inputLayoutSignUpPhone = 2131363241;
  public static final int inputSelectedAmount = 2131363242;
  public static final int input_layout_comment = 2131363243;
  public static final int input_layout_email = 2131363244;
  public static final int input_layout_name = 2131363245;
  public static final int input_layout_phone = 2131363246;
  public static final int input_layout_selectIssue = 2131363247;
  public static final int input_layout_selectOrder = 2131363248;
  public static final int input_layout_selectSubIssue = 2131363249;
  public static final int input_layout_selectSubIssue_2 = 2131363250;
  public static final int input_layout_selectSubIssue_3 = 2131363251;
  public static final int input_rating_container = 2131363252;
  public static final int installation_tracking_train = 2131363253;
  public static final int interestList = 2131363254;
  public static final int interestRateLayout = 2131363255;
  public static final int interest_paid_to_bank_container = 2131363256;
  public static final int interest_rate_container = 2131363257;
  /**
   * The interstitial names fill 2131363258 to 2131363265. button1 and button2 are adjacent values,
   * but the other interstitial names are ordered by spelling, not by any grouping implied by their
   * meaning.
   */
  public static final int interstitial_button1 = 2131363258;
  public static final int interstitial_button2 = 2131363259;
  public static final int interstitial_image = 2131363260;
  public static final int interstitial_image_relative_layout = 2131363261;
  public static final int interstitial_linear_layout = 2131363262;
  public static final int interstitial_message = 2131363263;
  public static final int interstitial_relative_layout = 2131363264;
  public static final int interstitial_title = 2131363265;
  public static final int intro_bullets = 2131363266;
  public static final int invisible = 2131363267;
  public static final int inward = 2131363268;
  public static final int is_followed_view = 2131363269;
  public static final int issueText = 2131363270;
  public static final int italic = 2131363271;
  /**
   * item1, item2 and item3 sit at 2131363272 to 2131363274. Their numeric suffix maps to the value
   * as 2131363271 plus the suffix, but only for as long as these three stay contiguous in the
   * list.
   */
  public static final int item1 = 2131363272;
  public static final int item2 = 2131363273;
  public static final int item3 = 2131363274;
  public static final int itemDesc = 2131363275;
  public static final int itemImage = 2131363276;
  public static final int itemImageView = 2131363277;
  public static final int itemOne_title = 2131363278;
  public static final int itemTextView = 2131363279;
  public static final int itemTitle = 2131363280;
  public static final int itemValue = 2131363281;
  public static final int item_action_voice_search = 2131363282;
  public static final int item_bag = 2131363283;
  public static final int item_image_view = 2131363284;
  public static final int item_level_break_up_recycler_view = 2131363285;
  public static final int item_save_product = 2131363286;
  public static final int item_search = 2131363287;
  public static final int item_status = 2131363288;
  public static final int item_status_result = 2131363289;
  public static final int item_title = 2131363290;
  public static final int item_touch_helper_previous_elevation = 2131363291;
  public static final int itemsCard = 2131363292;
  public static final int ivArrow = 2131363293;
  public static final int ivBrandLogo = 2131363294;
  public static final int ivCancel = 2131363295;
  public static final int ivCloseBottomSheet = 2131363296;
  public static final int ivCouponInfo = 2131363297;
  public static final int ivCross = 2131363298;
  public static final int ivEMI = 2131363299;
  public static final int ivGiftBox = 2131363300;
  public static final int ivHeaderImage = 2131363301;
  /**
   * The five numbered icon names form a contiguous block. ivIcon n equals 2131363301 + n; for
   * example, ivIcon3 is 2131363301 + 3 = 2131363304. Any arithmetic over this block depends on
   * nothing being inserted between them.
   */
  public static final int ivIcon1 = 2131363302;
  public static final int ivIcon2 = 2131363303;
  public static final int ivIcon3 = 2131363304;
  public static final int ivIcon4 = 2131363305;
  public static final int ivIcon5 = 2131363306;
  public static final int ivInfo = 2131363307;
  public static final int ivLocIcon = 2131363308;
  public static final int ivMic = 2131363309;
  public static final int ivModelType = 2131363310;
  public static final int ivOtherInfo = 2131363311;
  public static final int ivReturnModePickup = 2131363312;
  public static final int ivReturnModeSelfCourier = 2131363313;
  public static final int ivReturnModeToStore = 2131363314;
  public static final int ivSaveToWishList = 2131363315;
  public static final int ivSelector = 2131363316;
  public static final int ivState = 2131363317;
  public static final int ivStoreImage = 2131363318;
  public static final int ivStoreLegend = 2131363319;
  public static final int ivStoreSelector = 2131363320;
  public static final int ivTick = 2131363321;
  public static final int ivTooltipTriangle = 2131363322;
  public static final int ivTransType = 2131363323;
  public static final int ivUPIAppLogo = 2131363324;
  /**
   * The unnumbered iv_ItemImage comes first at 2131363325, and the numbered ones follow at
   * 2131363326 to 2131363328. So iv_ItemImage1 is the second value here, not the first.
   */
  public static final int iv_ItemImage = 2131363325;
  public static final int iv_ItemImage1 = 2131363326;
  public static final int iv_ItemImage2 = 2131363327;
  public static final int iv_ItemImage3 = 2131363328;
  public static final int iv_avatar = 2131363329;
  public static final int iv_back = 2131363330;
  public static final int iv_checkbox = 2131363331;
  public static final int iv_color_checkbox = 2131363332;
  public static final int iv_diagnose_icon = 2131363333;
  public static final int iv_filter_badge = 2131363334;
  /**
   * The star names are placed in spelling order, not by star count. five is 2131363335, four is
   * 2131363336 and one is 2131363337, while three is 2131363351 and two is 2131363353, further
   * down. A star count therefore cannot be computed from these values by offset.
   */
  public static final int iv_five_star = 2131363335;
  public static final int iv_four_star = 2131363336;
  public static final int iv_one_star = 2131363337;
  public static final int iv_parameter_rating_widget_error = 2131363338;
  public static final int iv_parameter_rating_widget_tick = 2131363339;
  public static final int iv_product = 2131363340;
  public static final int iv_product_detail_zoom = 2131363341;
  public static final int iv_product_detail_zoom_thumbnail_play = 2131363342;
  public static final int iv_review_widget_error = 2131363343;
  public static final int iv_review_widget_tick = 2131363344;
  public static final int iv_selected_widget_parameter_highlight = 2131363345;
  public static final int iv_selection_tick = 2131363346;
  public static final int iv_smiley = 2131363347;
  public static final int iv_star_rating_widget_tick = 2131363348;
  public static final int iv_test_status = 2131363349;
  public static final int iv_thanks_for_submitting = 2131363350;
  public static final int iv_three_star = 2131363351;
  public static final int iv_tick = 2131363352;
  public static final int iv_two_star = 2131363353;
  public static final int iv_unselected_widget_parameter_highlight = 2131363354;
  public static final int iv_verified = 2131363355;
  /**
   * jumpToEnd and jumpToStart are adjacent at 2131363356 and 2131363357, in alphabetical order, so
   * End has the lower value.
   */
  public static final int jumpToEnd = 2131363356;
  public static final int jumpToStart = 2131363357;
  /**
   * This name keeps the one-step run at 2131363358 even though it sits between j and k names. The
   * number is fixed by position in the list, not by the spelling of the name.
   */
  public static final int dortarix_browser_view = 2131363358;
  public static final int kenBBg = 2131363359;
  public static final int kenBLogo = 2131363360;
  public static final int keyLayout = 2131363361;
  public static final int knowMoreAboutCliqCashRecyclerView = 2131363362;
  public static final int knowMoreCliqCash = 2131363363;
  public static final int know_more_card = 2131363364;
  public static final int know_more_card1 = 2131363365;
  public static final int know_more_cliq_cash_image = 2131363366;
  public static final int kurtinKurtaProductLayout = 2131363367;
  public static final int l4ViewSeparator = 2131363368;
  public static final int label = 2131363369;
  public static final int labelGroup = 2131363370;
  public static final int labelLayout = 2131363371;
  public static final int labeled = 2131363372;
  public static final int large = 2131363373;
  public static final int largeLabel = 2131363374;
  public static final int layout = 2131363375;
  public static final int layoutBanner = 2131363376;
  public static final int layoutBanner1 = 2131363377;
  public static final int layoutCallButtonContainer = 2131363378;
  /**
   * layoutDots (2131363379) and layout_dots (2131363408) are different constants 29 apart. The
   * same holds for layoutDuplicateContainer and layout_dublicate_container, so the camel-case and
   * underscore spellings are not aliases.
   */
  public static final int layoutDots = 2131363379;
  public static final int layoutDuplicateContainer = 2131363380;
  public static final int layoutEscalatedNoteContainer = 2131363381;
  public static final int layoutExchangeInfo = 2131363382;
  public static final int layoutIssueIndicatorContainer = 2131363383;
  public static final int layoutOfferInfo = 2131363384;
  public static final int layoutScheduleCallContainer = 2131363385;
  public static final int layoutSelectedImages = 2131363386;
  public static final int layoutStoresDetails = 2131363387;
  public static final int layoutTextViewContainer = 2131363388;
  public static final int layoutTicketContainer = 2131363389;
  public static final int layoutTicketDetailsContainer = 2131363390;
  public static final int layoutTimeSlot = 2131363391;
  public static final int layoutTooltip = 2131363392;
  public static final int layout_add_attachment = 2131363393;
  public static final int layout_album_select = 2131363394;
  public static final int layout_appliance_exchange_detail = 2131363395;
  public static final int layout_attachment_title = 2131363396;
  public static final int layout_below = 2131363397;
  public static final int layout_btn_container = 2131363398;
  public static final int layout_button = 2131363399;
  public static final int layout_button1 = 2131363400;
  public static final int layout_certified = 2131363401;
  public static final int layout_click_two_call_container = 2131363402;
  public static final int layout_color = 2131363403;
  public static final int layout_colour_options = 2131363404;
  public static final int layout_contact_action = 2131363405;
  public static final int layout_contact_us = 2131363406;
  public static final int layout_container = 2131363407;
  public static final int layout_dots = 2131363408;
  public static final int layout_dublicate_container = 2131363409;
  public static final int layout_help = 2131363410;
  public static final int layout_helpful = 2131363411;
  public static final int layout_image1 = 2131363412;
  public static final int layout_image2 = 2131363413;
  public static final int layout_image_select = 2131363414;
  public static final int layout_itemdetails = 2131363415;
  public static final int layout_jumping_boy = 2131363416;
  public static final int layout_login = 2131363417;
  public static final int layout_nodata_found = 2131363418;
  public static final int layout_one = 2131363419;
  public static final int layout_orderrelated = 2131363420;
  public static final int layout_other_issues = 2131363421;
  /**
   * The layout_parameter names, like the star names, follow spelling order. five is 2131363422,
   * four is 2131363423, one is 2131363424, three is 2131363426 and two is 2131363427, and
   * layout_parameter_rating falls between one and three at 2131363425.
   */
  public static final int layout_parameter_five = 2131363422;
  public static final int layout_parameter_four = 2131363423;
  public static final int layout_parameter_one = 2131363424;
  public static final int layout_parameter_rating = 2131363425;
  public static final int layout_parameter_three = 2131363426;
  public static final int layout_parameter_two = 2131363427;
  public static final int layout_parent = 2131363428;
  public static final int layout_product_detail = 2131363429;
  public static final int layout_product_detail_desc_list = 2131363430;
  public static final int layout_product_general_desc_list = 2131363431;
  public static final int layout_rating = 2131363432;
  public static final int layout_recent_order = 2131363433;
  public static final int layout_review = 2131363434;
  public static final int layout_select_issue = 2131363435;
  public static final int layout_select_sub_issue = 2131363436;
  public static final int layout_select_sub_issue_2 = 2131363437;
  public static final int layout_select_sub_issue_3 = 2131363438;
  public static final int layout_select_your_order = 2131363439;
  public static final int layout_selected_images = 2131363440;
  public static final int layout_selected_images1 = 2131363441;
  public static final int layout_size = 2131363442;
  public static final int layout_size_eye = 2131363443;
  public static final int layout_size_guide = 2131363444;
  public static final int layout_size_guide_accessory = 2131363445;
  public static final int layout_size_guide_accessory_header = 2131363446;
  public static final int layout_size_guide_belt_accessories = 2131363447;
  public static final int layout_size_guide_footwear = 2131363448;
  public static final int layout_size_guide_footwear_header = 2131363449;
  public static final int layout_size_guide_header = 2131363450;
  public static final int layout_size_options = 2131363451;
  public static final int layout_star_rating = 2131363452;
  public static final int layout_success_container = 2131363453;
  public static final int layout_susscess = 2131363454;
  public static final int layout_thankyou = 2131363455;
  public static final int layout_two = 2131363456;
  public static final int layout_viewpager = 2131363457;
  /**
   * The left names run from 2131363458 to 2131363465. leftToRight (2131363461) and left_to_right
   * (2131363465) are separate constants, four apart.
   */
  public static final int left = 2131363458;
  public static final int leftBottom = 2131363459;
  public static final int leftRightView = 2131363460;
  public static final int leftToRight = 2131363461;
  public static final int leftTop = 2131363462;
  public static final int left_layout = 2131363463;
  public static final int left_overlay = 2131363464;
  public static final int left_to_right = 2131363465;
  public static final int light = 2131363466;
  public static final int limitedTimeOffer = 2131363467;
  public static final int limitedTimeOffer1 = 2131363468;
  public static final int linMain = 2131363469;
  public static final int lin_layout1 = 2131363470;
  public static final int line = 2131363471;
  public static final int line1 = 2131363472;
  public static final int line3 = 2131363473;
  public static final int line_child = 2131363474;
  public static final int lineaLayoutAddNewAddress = 2131363475;
  /**
   * The linear names from here on, 2131363476 to 2131363517, are ordered by character code. The
   * numbered linearLayout1 at 2131363480 precedes linearLayout12 at 2131363481, which precedes
   * linearLayout2 at 2131363482, because digits compare one character at a time.
   */
  public static final int linear = 2131363476;
  public static final int linearButton = 2131363477;
  public static final int linearFlowLayout = 2131363478;
  public static final int linearLayout = 2131363479;
  public static final int linearLayout1 = 2131363480;
  public static final int linearLayout12 = 2131363481;
  public static final int linearLayout2 = 2131363482;
  public static final int linearLayoutAddressType = 2131363483;
  public static final int linearLayoutApplyStoresFilter = 2131363484;
  public static final int linearLayoutBottomOptions = 2131363485;
  public static final int linearLayoutBottomOptions1 = 2131363486;
  public static final int linearLayoutBrandInfo = 2131363487;
  public static final int linearLayoutCertificateImages = 2131363488;
  public static final int linearLayoutChangePinCode = 2131363489;
  public static final int linearLayoutContent = 2131363490;
  public static final int linearLayoutCustomAmount = 2131363491;
  public static final int linearLayoutEdit = 2131363492;
  public static final int linearLayoutEnterKYCDetails = 2131363493;
  public static final int linearLayoutFilterValuesRight = 2131363494;
  public static final int linearLayoutFiltersBottomOptions = 2131363495;
  public static final int linearLayoutGenderFilterOptions = 2131363496;
  public static final int linearLayoutGiftCardetails = 2131363497;
  public static final int linearLayoutPriceInfo = 2131363498;
  /**
   * The PriceInfo suffixes again sort by spelling: _four at 2131363499, _three at 2131363500 and
   * _two at 2131363501 follow the base name at 2131363498.
   */
  public static final int linearLayoutPriceInfo_four = 2131363499;
  public static final int linearLayoutPriceInfo_three = 2131363500;
  public static final int linearLayoutPriceInfo_two = 2131363501;
  public static final int linearLayoutQuestionnaire = 2131363502;
  public static final int linearLayoutRefineStores = 2131363503;
  public static final int linearLayoutReverseSeal = 2131363504;
  public static final int linearLayoutSelectAddress = 2131363505;
  public static final int linearLayoutSortOptions = 2131363506;
  public static final int linearLayoutStoreType = 2131363507;
  public static final int linearLayoutStoresFilters = 2131363508;
  public static final int linearLayoutSubmitOTP = 2131363509;
  public static final int linearList = 2131363510;
  public static final int linearOutSlowIn = 2131363511;
  public static final int linear_call_me = 2131363512;
  public static final int linear_call_me_back_now = 2131363513;
  public static final int linear_contact = 2131363514;
  public static final int linear_place_call = 2131363515;
  public static final int linear_raise_complaint = 2131363516;
  public static final int linear_schedule_call = 2131363517;
  /**
   * listDetail and listDetail2 are 2131363518 and 2131363519. The WithIcon variants that follow
   * are separate constants, not offsets derived from either of these.
   */
  public static final int listDetail = 2131363518;
  public static final int listDetail2 = 2131363519;
  public static final int listDetailEyewearWithIcon = 2131363520;
  public static final int listDetailWithIcon = 2131363521;
  public static final int listMode = 2131363522;
  public static final int listView = 2131363523;
  public static final int list_item = 2131363524;
  public static final int list_view_fragment = 2131363525;
  public static final int list_view_linear_layout = 2131363526;
  public static final int list_view_no_message_view = 2131363527;
  public static final int list_view_recycler_view = 2131363528;
  public static final int live_video_indicator = 2131363529;
  /**
   * The ll names start at 2131363530 and run without a gap to the end of the table.
   */
  public static final int llATBMain = 2131363530;
  public static final int llAboutUs = 2131363531;
  public static final int llAccDetails = 2131363532;
  public static final int llAccNumber = 2131363533;
  public static final int llAddToAccount = 2131363534;
  public static final int llAddVPAView = 2131363535;
  public static final int llAllIngredients = 2131363536;
  public static final int llAllIngredientsView = 2131363537;
  public static final int llAllergies = 2131363538;
  public static final int llAutomatedBrandProductView = 2131363539;
  public static final int llBackToPromo = 2131363540;
  public static final int llBackground = 2131363541;
  public static final int llBank = 2131363542;
  public static final int llBankCardType = 2131363543;
  public static final int llBankName = 2131363544;
  public static final int llBankPromotion = 2131363545;
  public static final int llBorder = 2131363546;
  public static final int llBottomActionLink = 2131363547;
  public static final int llBottomView = 2131363548;
  public static final int llBrandProductName = 2131363549;
  public static final int llBrandStoryDesc = 2131363550;
  public static final int llBuyForSelf = 2131363551;
  public static final int llCCEMIInnerView = 2131363552;
  public static final int llCOD = 2131363553;
  public static final int llCTAAllOffers = 2131363554;
  public static final int llCancellations = 2131363555;
  public static final int llCardHolder = 2131363556;
  public static final int llCardValidity = 2131363557;
  public static final int llCategoryItem = 2131363558;
  /**
   * llChangePassword closes the table at 2131363559. That is 2131363559 − 2131363130 = 429 steps
   * above the first constant, which confirms there is one value per declaration and no gaps
   * anywhere in the run.
   */
  public static final int llChangePassword = 2131363559;
}
