/*
 * Maps names to fixed int identifiers, one public static final field per name, so other code can
 * refer to a view or tag through a symbolic constant instead of a raw number. Most fields carry
 * their value in a constant initializer. Thirty are blank finals that the static block assigns
 * once, when the class is initialized. Callers only read fields, so no call order is needed. The
 * class cannot be instantiated, and no field changes after initialization.
 */
package com.brasalio.tatacliq;

/**
 * Declared final and given only a private constructor, so the class works purely as a namespace
 * for its int fields: nothing can subclass it, and outside code cannot create an instance.
 */
public final class R$id {
    /**
     * This field and the others down to tv_rating have no initializer, so they are blank finals
     * that Java requires the static block to assign exactly once. They are not compile-time
     * constants, so other classes read them at run time instead of copying the number into their
     * own bytecode. For the same reason they cannot be used as case labels in a switch statement,
     * while the initialized fields further down can.
     */
    public static final int btKnowMore;
    public static final int cbTnc;
    public static final int clMain;
    public static final int ivInfo;
    public static final int ivTooltipTriangle;
    public static final int layoutTooltip;
    /**
     * Named in snake_case while its neighbours use camelCase. Its assigned value, 2131364111,
     * still falls between layoutTooltip's 2131363392 and tvApplyExchange's 2131365354, matching
     * the order of the names.
     */
    public static final int parameter_name;
    public static final int tvApplyExchange;
    public static final int tvBrandName;
    public static final int tvCapacity;
    public static final int tvChangeDevice;
    public static final int tvCondition;
    /**
     * tvExchangeAmount is assigned 2131365396, after tvCondition's 2131365379. The gap of 17 shows
     * that values in this group rise with the names but are not packed one apart.
     */
    public static final int tvExchangeAmount;
    public static final int tvPointNoted;
    public static final int tvSubHeading4Point1;
    public static final int tvSubHeading4Point2;
    public static final int tvTnc;
    /**
     * The underscore names come after the camelCase tv names because '_' sorts after every
     * uppercase letter in character order. tvTnc gets 2131365495 and tv_parameter_name gets
     * 2131365647, so the values keep rising across the change in naming style.
     */
    public static final int tv_parameter_name;
    public static final int tv_parameter_rating;
    /**
     * The five rating fields are ordered by spelling, not by the number they name: five, four,
     * one, three, two. Their values (2131365666, 2131365667, 2131365669, 2131365671, 2131365672)
     * follow that spelling order and are not evenly spaced, so code must not derive one rating
     * field from another by adding an offset.
     */
    public static final int tv_rate_five;
    public static final int tv_rate_four;
    public static final int tv_rate_one;
    public static final int tv_rate_three;
    public static final int tv_rate_two;
    public static final int tv_rating;
    /**
     * From here on each field has a literal value and is a compile-time constant, so any class
     * that reads it has the number copied in when it is compiled. Changing a value here therefore
     * has no effect on already-compiled callers until they are rebuilt. Starting at 2131366143,
     * the values rise by exactly one per field in the listed order.
     */
    public static final int txtProdIconOne = 2131366143;
    public static final int txtProdIconThree = 2131366144;
    public static final int txtProdIconTwo = 2131366145;
    public static final int txtProdListingId = 2131366146;
    public static final int txtProductBrand = 2131366147;
    public static final int txtProductListId = 2131366148;
    public static final int txtProductName = 2131366149;
    public static final int txtProductPickerPhoneNumber = 2131366150;
    public static final int txtProductTitle = 2131366151;
    public static final int txtProfileSaveChanges = 2131366152;
    public static final int txtProfileTitle = 2131366153;
    public static final int txtPromotionalText = 2131366154;
    public static final int txtPwContinue = 2131366155;
    /**
     * A name that is a prefix of another sorts first. txtRate takes 2131366156, and
     * txtRateAndReviewCounts takes the next value, 2131366157.
     */
    public static final int txtRate = 2131366156;
    public static final int txtRateAndReviewCounts = 2131366157;
    public static final int txtRateCountWithStar = 2131366158;
    public static final int txtRateItemTitle = 2131366159;
    public static final int txtReadMore = 2131366160;
    public static final int txtReason = 2131366161;
    public static final int txtReasonForReturn = 2131366162;
    public static final int txtRecentlyViewedProductsTitle = 2131366163;
    public static final int txtRefund = 2131366164;
    public static final int txtRefundDescription = 2131366165;
    public static final int txtRefundTitle = 2131366166;
    public static final int txtRemove = 2131366167;
    public static final int txtRemoveBrands = 2131366168;
    public static final int txtRemoveCoupon = 2131366169;
    public static final int txtReplace = 2131366170;
    public static final int txtReplaceDescription = 2131366171;
    public static final int txtRequestInvoice = 2131366172;
    public static final int txtResendEmail = 2131366173;
    public static final int txtResendGiftCard = 2131366174;
    public static final int txtResendOtp = 2131366175;
    public static final int txtReset = 2131366176;
    public static final int txtRestorePw = 2131366177;
    public static final int txtRestorePwTitle = 2131366178;
    public static final int txtRetry = 2131366179;
    public static final int txtRetryPCallout = 2131366180;
    public static final int txtRetryPayment = 2131366181;
    public static final int txtReturn = 2131366182;
    public static final int txtReturnContinue = 2131366183;
    public static final int txtReturnCourierName = 2131366184;
    public static final int txtReturnDateAndTime = 2131366185;
    public static final int txtReturnDesc = 2131366186;
    public static final int txtReturnInitiateDate = 2131366187;
    public static final int txtReturnOrCancel = 2131366188;
    public static final int txtReturnPaymentDescription = 2131366189;
    public static final int txtReturnPaymentTitle = 2131366190;
    public static final int txtReturnSize = 2131366191;
    public static final int txtReturnTitle = 2131366192;
    public static final int txtReturnToStoreText = 2131366193;
    public static final int txtReviewText = 2131366194;
    public static final int txtReviewTitle = 2131366195;
    public static final int txtReviewsDay = 2131366196;
    public static final int txtRightsReserved = 2131366197;
    public static final int txtSaveAndContinue = 2131366198;
    public static final int txtSaveCardDetails = 2131366199;
    /**
     * Uppercase letters sort before lowercase ones. txtSaveChanges ('C') takes 2131366200, ahead
     * of txtSavedCardNumber ('d') at 2131366201, even though "Saved" reads as the longer word.
     */
    public static final int txtSaveChanges = 2131366200;
    public static final int txtSavedCardNumber = 2131366201;
    public static final int txtSavedCardNumberEndingDigit = 2131366202;
    public static final int txtSavedList = 2131366203;
    public static final int txtSavedPayments = 2131366204;
    public static final int txtSavedProducts = 2131366205;
    public static final int txtSavedProductsTitle = 2131366206;
    public static final int txtSeasonDetailsTitle = 2131366207;
    public static final int txtSecondApply = 2131366208;
    public static final int txtSecondBankCouponDetail = 2131366209;
    public static final int txtSecondFailureMessage = 2131366210;
    public static final int txtSecondInstallationState = 2131366211;
    public static final int txtSecondInstallationStateDateAndTime = 2131366212;
    public static final int txtSecondNoCostEMIInformation = 2131366213;
    public static final int txtSecondReturnStatus = 2131366214;
    public static final int txtSecondState = 2131366215;
    public static final int txtSecondStateDateAndTime = 2131366216;
    public static final int txtSecondSuccessMessage = 2131366217;
    public static final int txtSecondTenure = 2131366218;
    public static final int txtSecondTerm = 2131366219;
    public static final int txtSecondTermValue = 2131366220;
    /**
     * Names are compared character by character. txtSecondTermValue ('T') precedes
     * txtSecondaryTitle ('a'), and txtSecondaryTitle ("Sec") precedes
     * txtSeeAllOrChangeRemoveBankPromotion ("See"), which precedes txtSelectReturnReasonTitle
     * ("Sel"). The values 2131366220 to 2131366223 follow exactly that order.
     */
    public static final int txtSecondaryTitle = 2131366221;
    public static final int txtSeeAllOrChangeRemoveBankPromotion = 2131366222;
    public static final int txtSelectReturnReasonTitle = 2131366223;
    public static final int txtSelectedAddressType = 2131366224;
    public static final int txtSelectedDeliveryMode = 2131366225;
    public static final int txtSelfCourierMessage = 2131366226;
    public static final int txtSendNotif = 2131366227;
    public static final int txtServerError = 2131366228;
    public static final int txtServerOrEmiError = 2131366229;
    public static final int txtSetContainsDesc = 2131366230;
    public static final int txtSetContainsTitle = 2131366231;
    public static final int txtSetPassword = 2131366232;
    public static final int txtSetPwTimer = 2131366233;
    public static final int txtSettings = 2131366234;
    public static final int txtShipping = 2131366235;
    public static final int txtShippingAWBNo = 2131366236;
    public static final int txtShippingDateAndTime = 2131366237;
    public static final int txtShippingMoreDetails = 2131366238;
    public static final int txtShortImgDesc = 2131366239;
    public static final int txtShortImgTitle = 2131366240;
    public static final int txtShortStoryTitle = 2131366241;
    public static final int txtShowResults = 2131366242;
    public static final int txtSignUp = 2131366243;
    public static final int txtSignUpFacebook = 2131366244;
    public static final int txtSignUpGoogle = 2131366245;
    public static final int txtSimilarProducts = 2131366246;
    public static final int txtSizeColor = 2131366247;
    public static final int txtSizeDetail = 2131366248;
    public static final int txtSizePowerVolume = 2131366249;
    public static final int txtSizeTitle = 2131366250;
    public static final int txtSocialMediaTitle = 2131366251;
    public static final int txtSocialMediaTitleSignUp = 2131366252;
    public static final int txtSoldBy = 2131366253;
    public static final int txtSourcedFrom = 2131366254;
    public static final int txtState = 2131366255;
    public static final int txtStateName = 2131366256;
    public static final int txtStatus = 2131366257;
    public static final int txtStatusDesc = 2131366258;
    public static final int txtStickyBagCoupon = 2131366259;
    public static final int txtStickyBagDiscount = 2131366260;
    public static final int txtStickyBagTotal = 2131366261;
    public static final int txtStickyCliqCashAppliedBalance = 2131366262;
    public static final int txtStickyDeliveryCharge = 2131366263;
    public static final int txtStickyHeaderTotalPayableAmount = 2131366264;
    public static final int txtStickyNoCostEMIDiscount = 2131366265;
    public static final int txtStickyTotalPayable = 2131366266;
    public static final int txtStoryTextContent = 2131366267;
    public static final int txtStyleNote = 2131366268;
    public static final int txtStyleNoteDesc = 2131366269;
    public static final int txtStyleNoteTitle = 2131366270;
    public static final int txtStyleNotesTitle = 2131366271;
    public static final int txtSubReasonForReturn = 2131366272;
    public static final int txtSubTitleContent = 2131366273;
    public static final int txtSubTotalValue = 2131366274;
    public static final int txtSubmit = 2131366275;
    public static final int txtSuccessMsg = 2131366276;
    public static final int txtSummary = 2131366277;
    public static final int txtSwatchMode = 2131366278;
    public static final int txtTenure = 2131366279;
    public static final int txtTermAndConditionForBankOffers = 2131366280;
    public static final int txtTermsAndCondition = 2131366281;
    public static final int txtThanksTitle = 2131366282;
    public static final int txtThirdFailureMessage = 2131366283;
    public static final int txtThirdInstallationState = 2131366284;
    public static final int txtThirdInstallationStateDateAndTime = 2131366285;
    public static final int txtThirdNoCostEMIInformation = 2131366286;
    public static final int txtThirdReturnStatus = 2131366287;
    public static final int txtThirdState = 2131366288;
    public static final int txtThirdStateDateAndTime = 2131366289;
    public static final int txtThirdTenure = 2131366290;
    public static final int txtTicketId = 2131366291;
    public static final int txtTicketIdTitle = 2131366292;
    public static final int txtTime = 2131366293;
    public static final int txtTimer = 2131366294;
    public static final int txtTimerNewEmail = 2131366295;
    public static final int txtTitle = 2131366296;
    public static final int txtTitleBS = 2131366297;
    public static final int txtTitleContent = 2131366298;
    public static final int txtTitleEmail = 2131366299;
    public static final int txtTnC = 2131366300;
    public static final int txtTnCs = 2131366301;
    public static final int txtTopPicksForYouTitle = 2131366302;
    public static final int txtTopPicksProductsTitle = 2131366303;
    public static final int txtTotalAvailableBalance = 2131366304;
    public static final int txtTotalPayableAmount = 2131366305;
    public static final int txtTotalSaving = 2131366306;
    public static final int txtTotalValue = 2131366307;
    public static final int txtTrackInstallation = 2131366308;
    public static final int txtTrackOrder = 2131366309;
    public static final int txtTransactionDetails = 2131366310;
    public static final int txtTransactionExpiryDate = 2131366311;
    public static final int txtTransactionOrderNumber = 2131366312;
    public static final int txtTransactionTitle = 2131366313;
    public static final int txtTransitCourier = 2131366314;
    public static final int txtTrendingNow = 2131366315;
    public static final int txtTrendingNowTitle = 2131366316;
    public static final int txtTryAgain = 2131366317;
    public static final int txtTryAgainInScrolling = 2131366318;
    public static final int txtUpdate = 2131366319;
    public static final int txtUpdateDate = 2131366320;
    public static final int txtUpdateDetail = 2131366321;
    public static final int txtUpdateMobileTimer = 2131366322;
    public static final int txtUpdateText = 2131366323;
    public static final int txtUpdatedBrandsDesc = 2131366324;
    public static final int txtUploadImageTitle = 2131366325;
    public static final int txtUseOTP = 2131366326;
    public static final int txtUsePassword = 2131366327;
    public static final int txtUserExcluCoupon = 2131366328;
    public static final int txtUserName = 2131366329;
    public static final int txtVDescription = 2131366330;
    public static final int txtVForgotPassword = 2131366331;
    public static final int txtVLogin = 2131366332;
    public static final int txtVNext = 2131366333;
    public static final int txtVRestore = 2131366334;
    public static final int txtVSignUp = 2131366335;
    public static final int txtVSkip = 2131366336;
    public static final int txtVTitle = 2131366337;
    public static final int txtValidDate = 2131366338;
    public static final int txtValidFromText = 2131366339;
    public static final int txtValidFromTitle = 2131366340;
    public static final int txtValidTillText = 2131366341;
    public static final int txtValidTillTitle = 2131366342;
    public static final int txtValue = 2131366343;
    public static final int txtVariantCountGrid = 2131366344;
    public static final int txtVariantCountList1 = 2131366345;
    public static final int txtVariantCountList2 = 2131366346;
    public static final int txtVerifyPw = 2131366347;
    public static final int txtVerticalTitle = 2131366348;
    public static final int txtViewAllColorTitle = 2131366349;
    public static final int txtViewAllTitle = 2131366350;
    public static final int txtViewDetails = 2131366351;
    public static final int txtViewProduct = 2131366352;
    public static final int txtVisitBrands = 2131366353;
    public static final int txtVolume = 2131366354;
    public static final int txtWelComeText = 2131366355;
    public static final int txtWhatElseDesc = 2131366356;
    public static final int txtWhatElseTitle = 2131366357;
    public static final int txtWhatItHasDesc = 2131366358;
    public static final int txtWhatItHasTitle = 2131366359;
    public static final int txtWhatItMattersTitle = 2131366360;
    public static final int txtWhatNotHaveDesc = 2131366361;
    public static final int txtWhatNotHaveTitle = 2131366362;
    public static final int txtWriteReview = 2131366363;
    public static final int txtWriteReviewAuto = 2131366364;
    public static final int txtWriteReviewSubmitted = 2131366365;
    /**
     * txt_address follows txtWriteReviewSubmitted (2131366365) with 2131366366 because '_' sorts
     * after all uppercase letters. The lowercase-led names such as txtdoitLater come after every
     * underscore name for the same reason.
     */
    public static final int txt_address = 2131366366;
    public static final int txt_brand_name = 2131366367;
    public static final int txt_date = 2131366368;
    public static final int txt_exchange_name = 2131366369;
    public static final int txt_header = 2131366370;
    public static final int txt_input_imei = 2131366371;
    public static final int txt_name = 2131366372;
    public static final int txt_page_description = 2131366373;
    public static final int txt_page_title = 2131366374;
    public static final int txt_phone = 2131366375;
    public static final int txt_pickup = 2131366376;
    public static final int txt_price = 2131366377;
    public static final int txt_ship_status = 2131366378;
    public static final int txt_start_shopping = 2131366379;
    public static final int txt_sub_issue = 2131366380;
    public static final int txt_sub_issue_2 = 2131366381;
    public static final int txt_sub_issue_3 = 2131366382;
    public static final int txt_title = 2131366383;
    public static final int txt_total_exchange_cb = 2131366384;
    public static final int txt_what_is_issue = 2131366385;
    /**
     * 'd' sorts after '_', so txtdoitLater (2131366386) follows txt_what_is_issue (2131366385).
     * Likewise txtsubmit (2131366389) sits well apart from txtSubmit (2131366275). Java names are
     * case-sensitive, so these are two distinct fields with distinct values.
     */
    public static final int txtdoitLater = 2131366386;
    public static final int txtreturnAWBnumber = 2131366387;
    public static final int txtsubTitle = 2131366388;
    public static final int txtsubmit = 2131366389;
    public static final int txttDob = 2131366390;
    public static final int txttitlemnl = 2131366391;
    /**
     * The names below no longer share the txt prefix, yet the numbering carries on without a break
     * from txttitlemnl's 2131366391.
     */
    public static final int unchecked = 2131366392;
    public static final int uniform = 2131366393;
    public static final int unknown = 2131366394;
    public static final int unlabeled = 2131366395;
    public static final int up = 2131366396;
    public static final int up_arrow = 2131366397;
    public static final int up_arrow2 = 2131366398;
    public static final int updateReturnDetailsView = 2131366399;
    public static final int upiAppsBottomSheetRecyclerView = 2131366400;
    public static final int upiIdHint = 2131366401;
    public static final int upiOffersBottomSheetRecyclerView = 2131366402;
    public static final int uploadHint = 2131366403;
    public static final int uploadImageText = 2131366404;
    public static final int uploadPanText = 2131366405;
    public static final int uploadedImageName = 2131366406;
    public static final int upperLayout = 2131366407;
    public static final int useLogo = 2131366408;
    public static final int userCommentDetails = 2131366409;
    public static final int userExclusiveView = 2131366410;
    public static final int userFormLayout = 2131366411;
    public static final int userRatingLayout = 2131366412;
    public static final int userStarLayout = 2131366413;
    public static final int userdetail = 2131366414;
    public static final int uspimg = 2131366415;
    /**
     * After the shared 'v', the uppercase 'F' of vFLogin (2131366416) and 'U' of vUPIApp come
     * before '_'. The '_' of v_div in turn comes before the lowercase 'a' of validFromLayout,
     * which therefore lands at 2131366427, after v_separator's 2131366426.
     */
    public static final int vFLogin = 2131366416;
    public static final int vUPIApp = 2131366417;
    public static final int v_div = 2131366418;
    /**
     * v_divider through v_divider5 take 2131366419 to 2131366424, so the unsuffixed name precedes
     * its numbered forms, which follow in digit order.
     */
    public static final int v_divider = 2131366419;
    public static final int v_divider1 = 2131366420;
    public static final int v_divider2 = 2131366421;
    public static final int v_divider3 = 2131366422;
    public static final int v_divider4 = 2131366423;
    public static final int v_divider5 = 2131366424;
    public static final int v_highlighted = 2131366425;
    public static final int v_separator = 2131366426;
    public static final int validFromLayout = 2131366427;
    public static final int validTillLayout = 2131366428;
    public static final int vertical = 2131366429;
    public static final int vertical_left_guideline = 2131366430;
    public static final int vertical_left_guideline1 = 2131366431;
    public static final int vertical_mid2_guideline = 2131366432;
    public static final int vertical_mid_guideline = 2131366433;
    public static final int vertical_right_guideline = 2131366434;
    public static final int vertical_right_guideline1 = 2131366435;
    public static final int videoView = 2131366436;
    public static final int video_decoder_gl_surface_view = 2131366437;
    public static final int video_frame = 2131366438;
    public static final int video_title = 2131366439;
    /**
     * view keeps a literal value, 2131366440, but the next five fields are blank finals whose
     * values come from the static block.
     */
    public static final int view = 2131366440;
    /**
     * view1 to view5 have no initializer; the static block gives them 2131366441 to 2131366445.
     * Those are exactly the numbers between view (2131366440) and view6 (2131366446), so the run
     * of consecutive values holds across both styles of assignment. As blank finals, these five
     * behave like the top group: they are read at run time and cannot be used as switch case
     * labels.
     */
    public static final int view1;
    public static final int view2;
    public static final int view3;
    public static final int view4;
    public static final int view5;
    /**
     * view6 resumes literal initialization at 2131366446. Each value is written out explicitly, so
     * reordering or inserting fields here would not renumber anything; only editing a literal
     * changes a value.
     */
    public static final int view6 = 2131366446;
    public static final int view7 = 2131366447;
    public static final int view8 = 2131366448;
    public static final int viewAll = 2131366449;
    public static final int viewAllCardsCardView = 2131366450;
    public static final int viewAllCardsText = 2131366451;
    public static final int viewAllLayout = 2131366452;
    public static final int viewCliqCare = 2131366453;
    public static final int viewCustomer = 2131366454;
    public static final int viewFlipper = 2131366455;
    public static final int viewHeaderSeparator = 2131366456;
    public static final int viewHorizontal = 2131366457;
    public static final int viewImageContainer = 2131366458;
    public static final int viewMore = 2131366459;
    public static final int viewMoreHideButton = 2131366460;
    public static final int viewMoreOffer = 2131366461;
    public static final int viewMoreTransactions = 2131366462;
    public static final int viewPager = 2131366463;
    public static final int viewPagerCountDots = 2131366464;
    public static final int viewPagerCustom = 2131366465;
    public static final int viewPagerGiftCard = 2131366466;
    public static final int viewSelect = 2131366467;
    public static final int viewSeparator = 2131366468;
    public static final int viewSeparator1 = 2131366469;
    public static final int viewSeparatorElectronics = 2131366470;
    public static final int viewSeparatorGridList = 2131366471;
    public static final int viewShadow = 2131366472;
    public static final int view_alpha = 2131366473;
    public static final int view_cancel_invoice = 2131366474;
    public static final int view_cancel_order = 2131366475;
    public static final int view_download_invoice = 2131366476;
    public static final int view_id = 2131366477;
    public static final int view_offset_helper = 2131366478;
    /**
     * view_pager (2131366479) and viewPager (2131366463) differ only in naming style, yet they are
     * separate identifiers with different numbers. The same holds for view_separator,
     * viewSeparator and v_separator, so code must use the exact field for the name it means.
     */
    public static final int view_pager = 2131366479;
    public static final int view_return_order = 2131366480;
    public static final int view_separator = 2131366481;
    public static final int view_track_order = 2131366482;
    public static final int view_tree_lifecycle_owner = 2131366483;
    public static final int view_tree_saved_state_registry_owner = 2131366484;
    public static final int view_tree_view_model_store_owner = 2131366485;
    public static final int view_view = 2131366486;
    public static final int view_view1 = 2131366487;
    public static final int view_view_order = 2131366488;
    public static final int view_writeto_us = 2131366489;
    public static final int viewallButton = 2131366490;
    public static final int viewgrayline = 2131366491;
    public static final int viewpagerChild = 2131366492;
    public static final int viewpagerTop = 2131366493;
    public static final int visa_logo = 2131366494;
    public static final int visible = 2131366495;
    public static final int visible_removing_fragment_view_tag = 2131366496;
    public static final int visualizer_view = 2131366497;
    public static final int void_view_left = 2131366498;
    public static final int void_view_right = 2131366499;
    public static final int vpFollowedBrands = 2131366500;
    public static final int vp_test_manager = 2131366501;
    public static final int wallet_recycler_view = 2131366502;
    public static final int warranty_desc = 2131366503;
    public static final int warranty_key_country = 2131366504;
    public static final int warranty_key_generic = 2131366505;
    public static final int warranty_title = 2131366506;
    public static final int warranty_value_country = 2131366507;
    public static final int warranty_value_generic = 2131366508;
    public static final int wcms_viewpager = 2131366509;
    public static final int webView = 2131366510;
    public static final int webviewSBA = 2131366511;
    public static final int webview_main_content = 2131366512;
    public static final int whatsAppLinkLayout = 2131366513;
    public static final int whatsappCardView = 2131366514;
    public static final int whatsapp_Text = 2131366515;
    public static final int when_playing = 2131366516;
    public static final int why_cliq_cash_recycler_view = 2131366517;
    /**
     * withText (2131366519) precedes withinBounds (2131366520) because uppercase 'T' sorts before
     * lowercase 'i'. Just below, wrap (2131366521) precedes wrap_content (2131366522) under the
     * prefix rule.
     */
    public static final int wide = 2131366518;
    public static final int withText = 2131366519;
    public static final int withinBounds = 2131366520;
    public static final int wrap = 2131366521;
    public static final int wrap_content = 2131366522;
    public static final int writeReviewLayout = 2131366523;
    public static final int write_and_filter_review_container = 2131366524;
    public static final int write_review_container = 2131366525;
    public static final int wv_welraro_main = 2131366526;
    public static final int youtube_button = 2131366527;
    public static final int youtube_player_seekbar = 2131366528;
    public static final int youtube_player_view = 2131366529;
    public static final int zero_corner_chip = 2131366530;
    /**
     * zoom closes the run at 2131366531. Counting from txtProdIconOne at 2131366143 gives 389
     * consecutive values, five of which belong to view1 through view5.
     */
    public static final int zoom = 2131366531;

    static {
        // Runs once, during class initialization and before any outside code can read a blank
        // final field; it assigns all thirty of them. The five view fields come first, then the
        // top group in declaration order. No assignment reads another field, so the order of these
        // statements does not change any value.
        view1 = 2131366441;
        view2 = 2131366442;
        view3 = 2131366443;
        view4 = 2131366444;
        view5 = 2131366445;
        // The top group takes values far below the run that begins at 2131366143, and btKnowMore's
        // 2131362042 is the smallest value in the class. Within the group the values rise in
        // declaration order but with gaps; for example, btKnowMore is 2131362042 and cbTnc is
        // 2131362157, so neighbouring fields here are not one apart.
        btKnowMore = 2131362042;
        cbTnc = 2131362157;
        clMain = 2131362226;
        ivInfo = 2131363307;
        ivTooltipTriangle = 2131363322;
        layoutTooltip = 2131363392;
        parameter_name = 2131364111;
        tvApplyExchange = 2131365354;
        tvBrandName = 2131365363;
        tvCapacity = 2131365367;
        tvChangeDevice = 2131365369;
        tvCondition = 2131365379;
        tvExchangeAmount = 2131365396;
        tvPointNoted = 2131365446;
        // tvSubHeading4Point1 and tvSubHeading4Point2 differ by one (2131365475 and 2131365476),
        // as do tv_parameter_name and tv_parameter_rating. Elsewhere in the group wider gaps
        // appear, such as the two between tv_rate_four (2131365667) and tv_rate_one (2131365669).
        tvSubHeading4Point1 = 2131365475;
        tvSubHeading4Point2 = 2131365476;
        tvTnc = 2131365495;
        tv_parameter_name = 2131365647;
        tv_parameter_rating = 2131365648;
        tv_rate_five = 2131365666;
        tv_rate_four = 2131365667;
        tv_rate_one = 2131365669;
        tv_rate_three = 2131365671;
        tv_rate_two = 2131365672;
        // tv_rating gets 2131365673, the largest value in the top group and still below
        // txtProdIconOne's 2131366143. None of the values assigned here collides with a literal in
        // the run above, and no two fields in the class share a number.
        tv_rating = 2131365673;
    }

    /**
     * Private and empty: every member is static, so an instance would carry no data, and the
     * private constructor keeps outside code from creating one. Code inside the class could still
     * call it, but none does.
     */
    private R$id() {
    }
}
