/*
 * Maps each view or layout-element name to a fixed int id, with one public static final constant
 * per name, so code can name an element through a checked Java identifier instead of a raw number.
 * The values follow the Android resource id layout. The top byte 0x7f marks the application
 * package, the next byte 0x0a is one type index shared by every constant listed, and the low 16
 * bits are the entry index. Entries are ordered by name in ASCII order, and each value is exactly
 * one above the one before it, so no two names here share a value. Nothing here holds state or
 * runs code; it is a table of compile-time constants.
 */
package com.brasalio.tatacliq;

/**
 * Generated view id constants.
 */
public final class R$id {
    /**
     * Each field is static final with a constant initializer, so it is a constant variable, and
     * javac copies the number into every class that uses it instead of reading it at run time.
     * Changing a value here without recompiling those classes leaves them holding the old number.
     * As a worked number, 0x7f0a06e8 is 2131363560 in decimal, so a log printing that int refers
     * to llChangePickupPerson, and its entry index 0x06e8 is 1768.
     */
    public static final int llChangePickupPerson = 0x7f0a06e8;
    public static final int llChangePw = 0x7f0a06e9;
    public static final int llCheckGiftBal = 0x7f0a06ea;
    public static final int llCheckbox = 0x7f0a06eb;
    /**
     * The three llCliq names below get adjacent ids only because their names sort together. The
     * numbers hold no grouping beyond that sort order, so matching an id against one of these
     * constants should use equality, not a numeric range.
     */
    public static final int llCliqCareTitleContainer = 0x7f0a06ec;
    public static final int llCliqCashView = 0x7f0a06ed;
    public static final int llCliqPrimary = 0x7f0a06ee;
    public static final int llCliqSecondary = 0x7f0a06ef;
    public static final int llCliqTertiary = 0x7f0a06f0;
    /**
     * Every value stays below 0x80000000, so each one is a positive Java int. Shifting or masking
     * these ids with >> gives the same results as >>>, because the sign bit is never set.
     */
    public static final int llColorSwatch = 0x7f0a06f1;
    public static final int llComponentFrame = 0x7f0a06f2;
    public static final int llComponentMain = 0x7f0a06f3;
    public static final int llContactUs = 0x7f0a06f4;
    /**
     * llContainer (0x7f0a06f5) and ll_container further down (0x7f0a07cc) are separate constants
     * with separate values. The exact spelling, including case and underscores, picks the id, so
     * using the other spelling refers to a different element.
     */
    public static final int llContainer = 0x7f0a06f5;
    public static final int llContent = 0x7f0a06f6;
    public static final int llCountryCodeBS = 0x7f0a06f7;
    public static final int llCustometTitleContainer = 0x7f0a06f8;
    public static final int llDCEMIInnerView = 0x7f0a06f9;
    public static final int llDeliveredOn = 0x7f0a06fa;
    public static final int llDeliveredTo = 0x7f0a06fb;
    public static final int llDeliveryAddressAndChange = 0x7f0a06fc;
    public static final int llDeliveryDate = 0x7f0a06fd;
    public static final int llDeliveryMode = 0x7f0a06fe;
    public static final int llDeliveryPickupPersonDetails = 0x7f0a06ff;
    /**
     * The numbering stays contiguous across byte boundaries. llDesc sits 24 entries after
     * llChangePickupPerson, and 0x06e8 + 24 = 0x0700, which is its value. The entry index rolls
     * from 0x06ff on the line above to 0x0700 here, while the upper bytes stay 0x7f0a.
     */
    public static final int llDesc = 0x7f0a0700;
    public static final int llDetailSpec = 0x7f0a0701;
    public static final int llDetails = 0x7f0a0702;
    public static final int llDob = 0x7f0a0703;
    public static final int llED = 0x7f0a0704;
    public static final int llEGVStatusView = 0x7f0a0705;
    public static final int llEMIView = 0x7f0a0706;
    public static final int llEmiTab = 0x7f0a0707;
    public static final int llEmptyAddressView = 0x7f0a0708;
    public static final int llErrorMsgContainer = 0x7f0a0709;
    public static final int llEstimate = 0x7f0a070a;
    public static final int llEvaluateOtherDevice = 0x7f0a070b;
    public static final int llExploreCliqfenceOffer = 0x7f0a070c;
    public static final int llFacebook = 0x7f0a070d;
    public static final int llFaq = 0x7f0a070e;
    public static final int llFeedback = 0x7f0a070f;
    public static final int llFilterContent = 0x7f0a0710;
    public static final int llFilterItem = 0x7f0a0711;
    public static final int llFilterKey = 0x7f0a0712;
    public static final int llFilterMain = 0x7f0a0713;
    /**
     * llFirstTenure and llForthTenure sit together here, while llSecondTenure and llThirdTenure
     * come much later, at 0x7f0a0785 and 0x7f0a07a0. Position follows the characters of each name,
     * not the meaning of its words.
     */
    public static final int llFirstTenure = 0x7f0a0714;
    public static final int llFirstTerm = 0x7f0a0715;
    public static final int llForthTenure = 0x7f0a0716;
    public static final int llFreebieText = 0x7f0a0717;
    public static final int llFreebieView = 0x7f0a0718;
    public static final int llFrequentlyBought = 0x7f0a0719;
    public static final int llFromTheBrand = 0x7f0a071a;
    public static final int llGalleryView = 0x7f0a071b;
    public static final int llGiftCardDetails = 0x7f0a071c;
    public static final int llGiftCardLayout = 0x7f0a071d;
    public static final int llGoogle = 0x7f0a071e;
    public static final int llGridListView = 0x7f0a071f;
    public static final int llHelpSupport = 0x7f0a0720;
    public static final int llHowToWear = 0x7f0a0721;
    public static final int llHowToWearParent = 0x7f0a0722;
    public static final int llIFSCCode = 0x7f0a0723;
    public static final int llImporterDetails = 0x7f0a0724;
    public static final int llIngredients = 0x7f0a0725;
    public static final int llInnerStoryLayout = 0x7f0a0726;
    public static final int llInstallationCancellationDate = 0x7f0a0727;
    public static final int llInstallationCompletionDate = 0x7f0a0728;
    public static final int llItem = 0x7f0a0729;
    public static final int llItemDetails = 0x7f0a072a;
    public static final int llItemDetailsInfo = 0x7f0a072b;
    public static final int llItemDetailsParent = 0x7f0a072c;
    public static final int llKnowMore = 0x7f0a072d;
    public static final int llL3Category = 0x7f0a072e;
    public static final int llL3CategoryLeafNode = 0x7f0a072f;
    /**
     * The parts of an id can be pulled out with plain int arithmetic. For 0x7f0a0730, >>> 24 gives
     * 0x7f, (>>> 16) & 0xff gives 0x0a, and & 0xffff gives 0x0730, that is 1840, which is 72
     * entries past the first constant.
     */
    public static final int llLandingHierarchyBanner = 0x7f0a0730;
    public static final int llLargeStory = 0x7f0a0731;
    public static final int llLargeStoryParent = 0x7f0a0732;
    public static final int llLuxHeroBanner = 0x7f0a0733;
    public static final int llMainUIContainer = 0x7f0a0734;
    public static final int llManufacturerBS = 0x7f0a0735;
    public static final int llManufacturerDetails = 0x7f0a0736;
    public static final int llMarkContainer = 0x7f0a0737;
    public static final int llMarkNoteContainer = 0x7f0a0738;
    public static final int llMobile = 0x7f0a0739;
    public static final int llModalBrandName = 0x7f0a073a;
    public static final int llModalGalleryItem = 0x7f0a073b;
    public static final int llModalPanel = 0x7f0a073c;
    public static final int llModalProductPrices = 0x7f0a073d;
    public static final int llNCEConvChargeInfo = 0x7f0a073e;
    /**
     * llName and the plain name further down (0x7f0a0881) are different ids. A prefix in front of
     * a name makes a new constant rather than an alias.
     */
    public static final int llName = 0x7f0a073f;
    public static final int llNext = 0x7f0a0740;
    public static final int llNoAlertCouponScrollView = 0x7f0a0741;
    public static final int llNoAlertCouponView = 0x7f0a0742;
    public static final int llNoCardView = 0x7f0a0743;
    public static final int llNoCostEmiPriceBreakup = 0x7f0a0744;
    public static final int llNoItemFound = 0x7f0a0745;
    public static final int llNoProductDetailView = 0x7f0a0746;
    public static final int llNoPurchase = 0x7f0a0747;
    public static final int llNoPurchaseInScrolling = 0x7f0a0748;
    public static final int llNoReturn = 0x7f0a0749;
    public static final int llNoSavedItem = 0x7f0a074a;
    public static final int llNoteContainer = 0x7f0a074b;
    public static final int llOfferItem = 0x7f0a074c;
    public static final int llOfferTerms = 0x7f0a074d;
    public static final int llOfferView = 0x7f0a074e;
    public static final int llOrderDetails = 0x7f0a074f;
    public static final int llOrderId = 0x7f0a0750;
    public static final int llOrderItemDetailsAuto = 0x7f0a0751;
    public static final int llOrderNormalAuto = 0x7f0a0752;
    public static final int llOrderNotification = 0x7f0a0753;
    public static final int llOrderPlaced = 0x7f0a0754;
    public static final int llOrderReplaceAuto = 0x7f0a0755;
    public static final int llOrderStatus = 0x7f0a0756;
    public static final int llOrderViewAuto = 0x7f0a0757;
    public static final int llOrigin = 0x7f0a0758;
    /**
     * llOtp sorts before llOtpNew because a name that is a prefix of another comes first.
     * llOtpNewEmail comes before llOtpOld because 'N' (0x4e) is below 'O' (0x4f). Each of the four
     * gets its own consecutive value, 0x7f0a0759 to 0x7f0a075c.
     */
    public static final int llOtp = 0x7f0a0759;
    public static final int llOtpNew = 0x7f0a075a;
    public static final int llOtpNewEmail = 0x7f0a075b;
    public static final int llOtpOld = 0x7f0a075c;
    public static final int llPackerDetails = 0x7f0a075d;
    /**
     * llParent (0x7f0a075e) and ll_parent (0x7f0a07e4) are distinct constants, about a hundred
     * entries apart. Each one identifies only the element declared under that exact name.
     */
    public static final int llParent = 0x7f0a075e;
    public static final int llPayViaApp = 0x7f0a075f;
    public static final int llPaymentFailureCallout = 0x7f0a0760;
    public static final int llPickUpPerson = 0x7f0a0761;
    public static final int llPickupPersonDetails = 0x7f0a0762;
    public static final int llPowerLense = 0x7f0a0763;
    public static final int llPrice = 0x7f0a0764;
    public static final int llProductCapsulesParent = 0x7f0a0765;
    public static final int llProductColor = 0x7f0a0766;
    public static final int llProductDetailsModal = 0x7f0a0767;
    public static final int llProductSize = 0x7f0a0768;
    public static final int llPwOtp = 0x7f0a0769;
    public static final int llQuiQDeliveryOptions = 0x7f0a076a;
    public static final int llQuiQPiQ = 0x7f0a076b;
    public static final int llQuiQStore = 0x7f0a076c;
    public static final int llRateItem = 0x7f0a076d;
    public static final int llRateReview = 0x7f0a076e;
    public static final int llRating = 0x7f0a076f;
    public static final int llReason = 0x7f0a0770;
    public static final int llRefund = 0x7f0a0771;
    public static final int llReplace = 0x7f0a0772;
    public static final int llResultsToggleView = 0x7f0a0773;
    public static final int llRetry = 0x7f0a0774;
    public static final int llRetryContainer = 0x7f0a0775;
    public static final int llRetryInScrolling = 0x7f0a0776;
    public static final int llRetryPayment = 0x7f0a0777;
    public static final int llReturnBS = 0x7f0a0778;
    public static final int llReturnDetails = 0x7f0a0779;
    public static final int llReturnModePickupContainer = 0x7f0a077a;
    public static final int llReturnModeToStoreContainer = 0x7f0a077b;
    public static final int llReturnPolicyWithPincode = 0x7f0a077c;
    public static final int llReturnReason = 0x7f0a077d;
    public static final int llReturns = 0x7f0a077e;
    public static final int llRightController = 0x7f0a077f;
    /**
     * llSDD and llSERP come before llSavedProducts because the uppercase 'D' and 'E' have lower
     * character codes than the lowercase 'a'. This uppercase-first rule places every all-caps
     * segment ahead of mixed-case names that share its prefix.
     */
    public static final int llSDD = 0x7f0a0780;
    public static final int llSERP = 0x7f0a0781;
    public static final int llSavedProducts = 0x7f0a0782;
    public static final int llSeasonDetails = 0x7f0a0783;
    public static final int llSeasonDetailsBS = 0x7f0a0784;
    public static final int llSecondTenure = 0x7f0a0785;
    public static final int llSecondTerm = 0x7f0a0786;
    public static final int llSendAsGiftCard = 0x7f0a0787;
    public static final int llSetContains = 0x7f0a0788;
    public static final int llShadeView = 0x7f0a0789;
    public static final int llShadeViewSpan3 = 0x7f0a078a;
    public static final int llShape = 0x7f0a078b;
    public static final int llSidePanel = 0x7f0a078c;
    public static final int llSignUpFacebook = 0x7f0a078d;
    public static final int llSignUpGoogle = 0x7f0a078e;
    public static final int llSimilarProdParent = 0x7f0a078f;
    public static final int llSizeColourModalParent = 0x7f0a0790;
    public static final int llSocial = 0x7f0a0791;
    public static final int llSocialSignUp = 0x7f0a0792;
    public static final int llSoldBy = 0x7f0a0793;
    public static final int llSourcedFrom = 0x7f0a0794;
    public static final int llSpecMain = 0x7f0a0795;
    public static final int llStatus = 0x7f0a0796;
    public static final int llStatusReplaceAuto = 0x7f0a0797;
    public static final int llStatusReplacementPlacedAuto = 0x7f0a0798;
    public static final int llStoresCarousal = 0x7f0a0799;
    public static final int llStoresViewPager = 0x7f0a079a;
    public static final int llStoryComponent = 0x7f0a079b;
    public static final int llStyleNotes = 0x7f0a079c;
    public static final int llSubTitle = 0x7f0a079d;
    public static final int llSuccessMessageList = 0x7f0a079e;
    public static final int llTenureDetails = 0x7f0a079f;
    public static final int llThirdTenure = 0x7f0a07a0;
    public static final int llTitle = 0x7f0a07a1;
    public static final int llTnC = 0x7f0a07a2;
    public static final int llToggleSwatch = 0x7f0a07a3;
    public static final int llTool = 0x7f0a07a4;
    public static final int llToolbarWithResult = 0x7f0a07a5;
    public static final int llTrackOrder = 0x7f0a07a6;
    public static final int llTrackOrderContainer = 0x7f0a07a7;
    public static final int llUpdateDetails = 0x7f0a07a8;
    public static final int llValidFrom = 0x7f0a07a9;
    public static final int llValidTill = 0x7f0a07aa;
    public static final int llVariantCountList = 0x7f0a07ab;
    public static final int llVerifyPassword = 0x7f0a07ac;
    public static final int llView = 0x7f0a07ad;
    public static final int llViewDetailsEGVStatus = 0x7f0a07ae;
    public static final int llViewRefund = 0x7f0a07af;
    public static final int llVolume = 0x7f0a07b0;
    public static final int llWebForm = 0x7f0a07b1;
    public static final int llWebFormwcms = 0x7f0a07b2;
    public static final int llWhatElse = 0x7f0a07b3;
    public static final int llWhatItMatters = 0x7f0a07b4;
    public static final int llWhatNotHave = 0x7f0a07b5;
    /**
     * ll__search_view comes after every ll name followed by an uppercase letter, and before
     * ll_account. '_' (0x5f) is above 'Z' (0x5a), and the second '_' is below 'a' (0x61). Its
     * value 0x7f0a07b6 equals 0x06e8 + 206 in the low half, which matches its 206-entry distance
     * from the first constant.
     */
    public static final int ll__search_view = 0x7f0a07b6;
    public static final int ll_account = 0x7f0a07b7;
    public static final int ll_account_details = 0x7f0a07b8;
    public static final int ll_add_digital_product = 0x7f0a07b9;
    public static final int ll_alternat_phone = 0x7f0a07ba;
    public static final int ll_appliance_exchange = 0x7f0a07bb;
    public static final int ll_banner_image_pager = 0x7f0a07bc;
    public static final int ll_brands_logo_view = 0x7f0a07bd;
    public static final int ll_bundle = 0x7f0a07be;
    public static final int ll_bundle_cancel_return = 0x7f0a07bf;
    public static final int ll_bundle_total = 0x7f0a07c0;
    public static final int ll_bundled = 0x7f0a07c1;
    /**
     * The suffixes four, one, three and two appear in alphabetical order, not numeric order. So
     * ll_bundled_four is 0x7f0a07c2 and ll_bundled_one is 0x7f0a07c3, and code cannot get the next
     * item by adding one to an id.
     */
    public static final int ll_bundled_four = 0x7f0a07c2;
    public static final int ll_bundled_one = 0x7f0a07c3;
    public static final int ll_bundled_three = 0x7f0a07c4;
    public static final int ll_bundled_two = 0x7f0a07c5;
    public static final int ll_button_container = 0x7f0a07c6;
    public static final int ll_cashback = 0x7f0a07c7;
    public static final int ll_cc_emi_view = 0x7f0a07c8;
    public static final int ll_chatbot = 0x7f0a07c9;
    public static final int ll_cliq_cash = 0x7f0a07ca;
    public static final int ll_color = 0x7f0a07cb;
    public static final int ll_container = 0x7f0a07cc;
    public static final int ll_date_and_time = 0x7f0a07cd;
    public static final int ll_dc_emi_view = 0x7f0a07ce;
    public static final int ll_delivery_info = 0x7f0a07cf;
    public static final int ll_detail_cb = 0x7f0a07d0;
    public static final int ll_detail_check = 0x7f0a07d1;
    public static final int ll_detail_check_cb = 0x7f0a07d2;
    public static final int ll_detail_order = 0x7f0a07d3;
    public static final int ll_details = 0x7f0a07d4;
    public static final int ll_error = 0x7f0a07d5;
    public static final int ll_exchange = 0x7f0a07d6;
    public static final int ll_expand = 0x7f0a07d7;
    public static final int ll_expand_main = 0x7f0a07d8;
    public static final int ll_first_parameter = 0x7f0a07d9;
    public static final int ll_header = 0x7f0a07da;
    public static final int ll_imei_manually = 0x7f0a07db;
    public static final int ll_include_container = 0x7f0a07dc;
    public static final int ll_info_one = 0x7f0a07dd;
    public static final int ll_input_voice_first_wrapper = 0x7f0a07de;
    public static final int ll_input_wrapper = 0x7f0a07df;
    public static final int ll_main = 0x7f0a07e0;
    public static final int ll_parameter_rating_widget = 0x7f0a07e1;
    public static final int ll_parameter_rating_widget_selected = 0x7f0a07e2;
    public static final int ll_parameter_rating_widget_unselected = 0x7f0a07e3;
    public static final int ll_parent = 0x7f0a07e4;
    public static final int ll_pending = 0x7f0a07e5;
    public static final int ll_price_info = 0x7f0a07e6;
    public static final int ll_progress_container = 0x7f0a07e7;
    public static final int ll_published = 0x7f0a07e8;
    public static final int ll_rating = 0x7f0a07e9;
    /**
     * The ll_rating_ suffixes follow the same alphabetical placement, running from ll_rating_four
     * at 0x7f0a07ea to ll_rating_two at 0x7f0a07ed. ll_rating_txt follows at 0x7f0a07ee because
     * 'x' sorts after 'w'.
     */
    public static final int ll_rating_four = 0x7f0a07ea;
    public static final int ll_rating_one = 0x7f0a07eb;
    public static final int ll_rating_three = 0x7f0a07ec;
    public static final int ll_rating_two = 0x7f0a07ed;
    public static final int ll_rating_txt = 0x7f0a07ee;
    public static final int ll_review_container = 0x7f0a07ef;
    public static final int ll_review_widget = 0x7f0a07f0;
    public static final int ll_review_widget_selected = 0x7f0a07f1;
    public static final int ll_review_widget_unselected = 0x7f0a07f2;
    public static final int ll_second_parameter = 0x7f0a07f3;
    public static final int ll_select_brand_model = 0x7f0a07f4;
    public static final int ll_size = 0x7f0a07f5;
    public static final int ll_skip_and_buy = 0x7f0a07f6;
    public static final int ll_sort = 0x7f0a07f7;
    public static final int ll_star_rating_counts = 0x7f0a07f8;
    public static final int ll_star_rating_widget = 0x7f0a07f9;
    public static final int ll_status_layout_container = 0x7f0a07fa;
    public static final int ll_test_status_image_container = 0x7f0a07fb;
    public static final int ll_three = 0x7f0a07fc;
    public static final int ll_three_exchange = 0x7f0a07fd;
    public static final int ll_tul_bump = 0x7f0a07fe;
    public static final int ll_two_buttons = 0x7f0a07ff;
    /**
     * ll_ui_container at 0x7f0a0800 follows ll_two_buttons at 0x7f0a07ff. The entry index is a
     * full 16-bit field, so going from 0x07ff to 0x0800 is an ordinary step of one that leaves the
     * package and type bytes unchanged.
     */
    public static final int ll_ui_container = 0x7f0a0800;
    public static final int ll_view_more = 0x7f0a0801;
    public static final int ll_view_more_exchange = 0x7f0a0802;
    public static final int ll_voice_listening = 0x7f0a0803;
    /**
     * llcancelReturnRequest comes after all the ll_ names rather than near other names starting
     * with llC. Lowercase 'c' (0x63) sorts above '_' (0x5f) and above every uppercase letter, so a
     * search that assumes case-insensitive order would not find it in this position.
     */
    public static final int llcancelReturnRequest = 0x7f0a0804;
    /**
     * From loadMore on, names no longer begin with ll, yet the numbering goes from 0x7f0a0804 to
     * 0x7f0a0805 without a break. A name's prefix has no effect on its value.
     */
    public static final int loadMore = 0x7f0a0805;
    public static final int loader = 0x7f0a0806;
    public static final int loader_container = 0x7f0a0807;
    public static final int loader_root = 0x7f0a0808;
    public static final int loadingView = 0x7f0a0809;
    public static final int location_icon = 0x7f0a080a;
    public static final int logRecyclerView = 0x7f0a080b;
    public static final int loginBtn = 0x7f0a080c;
    public static final int logoLayout = 0x7f0a080d;
    public static final int logo_reveal_masks = 0x7f0a080e;
    public static final int lottie_layer_name = 0x7f0a080f;
    public static final int lpView = 0x7f0a0810;
    public static final int ltBorder = 0x7f0a0811;
    public static final int ltEdit = 0x7f0a0812;
    public static final int ltEmail = 0x7f0a0813;
    public static final int ltFacebookSignUp = 0x7f0a0814;
    public static final int ltForgotPassword = 0x7f0a0815;
    public static final int ltGoogleSignUp = 0x7f0a0816;
    public static final int ltMobileNumber = 0x7f0a0817;
    public static final int ltSpinner = 0x7f0a0818;
    public static final int ltSuccess = 0x7f0a0819;
    public static final int ly_buttoncontainer = 0x7f0a081a;
    public static final int ly_expendable_layout = 0x7f0a081b;
    /**
     * main, mainLayout, mainView, mainView1, main_layout and main_view are six distinct ids:
     * 0x7f0a081c, 0x7f0a081d, 0x7f0a081f, 0x7f0a0820, 0x7f0a0824 and 0x7f0a0826. The spellings
     * with and without underscores do not collapse to one element.
     */
    public static final int main = 0x7f0a081c;
    public static final int mainLayout = 0x7f0a081d;
    public static final int mainRecycleView = 0x7f0a081e;
    public static final int mainView = 0x7f0a081f;
    public static final int mainView1 = 0x7f0a0820;
    public static final int mainViewPdp = 0x7f0a0821;
    /**
     * main_Layout_one sorts before main_header because uppercase 'L' (0x4c) is below lowercase 'h'
     * (0x68). The same rule puts it after mainViewPdp, since 'V' (0x56) is below '_'.
     */
    public static final int main_Layout_one = 0x7f0a0822;
    public static final int main_header = 0x7f0a0823;
    public static final int main_layout = 0x7f0a0824;
    public static final int main_product = 0x7f0a0825;
    public static final int main_view = 0x7f0a0826;
    public static final int manageNotificationView = 0x7f0a0827;
    public static final int manufacturing_detail_layout = 0x7f0a0828;
    public static final int manufacturing_details_description = 0x7f0a0829;
    public static final int manufacturing_details_heading = 0x7f0a082a;
    public static final int mapFragment = 0x7f0a082b;
    public static final int masked = 0x7f0a082c;
    /**
     * These are constant variables, so they can be used directly as case labels in a switch over
     * an int id. For example, case material_clock_display matches only 0x7f0a082d, that is
     * 2131363885.
     */
    public static final int material_clock_display = 0x7f0a082d;
    public static final int material_clock_face = 0x7f0a082e;
    public static final int material_clock_hand = 0x7f0a082f;
    public static final int material_clock_period_am_button = 0x7f0a0830;
    public static final int material_clock_period_pm_button = 0x7f0a0831;
    public static final int material_clock_period_toggle = 0x7f0a0832;
    public static final int material_hour_text_input = 0x7f0a0833;
    public static final int material_hour_tv = 0x7f0a0834;
    public static final int material_label = 0x7f0a0835;
    public static final int material_minute_text_input = 0x7f0a0836;
    public static final int material_minute_tv = 0x7f0a0837;
    public static final int material_textinput_timepicker = 0x7f0a0838;
    public static final int material_timepicker_cancel_button = 0x7f0a0839;
    public static final int material_timepicker_container = 0x7f0a083a;
    public static final int material_timepicker_edit_text = 0x7f0a083b;
    public static final int material_timepicker_mode_button = 0x7f0a083c;
    public static final int material_timepicker_ok_button = 0x7f0a083d;
    public static final int material_timepicker_view = 0x7f0a083e;
    public static final int material_value_index = 0x7f0a083f;
    /**
     * maufacturing_details_link comes after material_value_index because its third letter 'u'
     * sorts above 't'. Any code that refers to it must use that spelling exactly as written.
     */
    public static final int maufacturing_details_link = 0x7f0a0840;
    public static final int media_actions = 0x7f0a0841;
    public static final int media_image = 0x7f0a0842;
    public static final int media_layout = 0x7f0a0843;
    public static final int mediationText = 0x7f0a0844;
    public static final int mediationTextContainer = 0x7f0a0845;
    public static final int medium = 0x7f0a0846;
    public static final int menu_button = 0x7f0a0847;
    public static final int menu_item_add_image = 0x7f0a0848;
    public static final int menu_root = 0x7f0a0849;
    public static final int message = 0x7f0a084a;
    public static final int messageText = 0x7f0a084b;
    public static final int messageTitle = 0x7f0a084c;
    public static final int messenger_send_button = 0x7f0a084d;
    public static final int middle = 0x7f0a084e;
    public static final int mini = 0x7f0a084f;
    public static final int mobile_exchange_dialogView_auto_detect = 0x7f0a0850;
    public static final int mobile_layout = 0x7f0a0851;
    public static final int mobile_view_pager = 0x7f0a0852;
    public static final int mockupLayout = 0x7f0a0853;
    public static final int modal_close = 0x7f0a0854;
    public static final int modeOfReturnContainer = 0x7f0a0855;
    public static final int mode_of_activation = 0x7f0a0856;
    public static final int models_spinner = 0x7f0a0857;
    public static final int month_grid = 0x7f0a0858;
    public static final int month_navigation_bar = 0x7f0a0859;
    public static final int month_navigation_fragment_toggle = 0x7f0a085a;
    public static final int month_navigation_next = 0x7f0a085b;
    public static final int month_navigation_previous = 0x7f0a085c;
    public static final int month_title = 0x7f0a085d;
    public static final int monthly_installment_container = 0x7f0a085e;
    public static final int monthsLayout = 0x7f0a085f;
    public static final int monthsList = 0x7f0a0860;
    public static final int moreLinks = 0x7f0a0861;
    public static final int moreServicesItem = 0x7f0a0862;
    public static final int motion_base = 0x7f0a0863;
    public static final int mrp_bundle = 0x7f0a0864;
    /**
     * The mtrl_ block runs from 0x7f0a0865 to 0x7f0a087b, which is 23 consecutive entries.
     * mtrl_anchor_parent has entry index 0x0865, that is 2149, which is 381 past the first
     * constant, matching its position in the list.
     */
    public static final int mtrl_anchor_parent = 0x7f0a0865;
    public static final int mtrl_calendar_day_selector_frame = 0x7f0a0866;
    public static final int mtrl_calendar_days_of_week = 0x7f0a0867;
    public static final int mtrl_calendar_frame = 0x7f0a0868;
    public static final int mtrl_calendar_main_pane = 0x7f0a0869;
    public static final int mtrl_calendar_months = 0x7f0a086a;
    public static final int mtrl_calendar_selection_frame = 0x7f0a086b;
    public static final int mtrl_calendar_text_input_frame = 0x7f0a086c;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0a086d;
    public static final int mtrl_card_checked_layer_id = 0x7f0a086e;
    public static final int mtrl_child_content_container = 0x7f0a086f;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0a0870;
    public static final int mtrl_motion_snapshot_view = 0x7f0a0871;
    public static final int mtrl_picker_fullscreen = 0x7f0a0872;
    public static final int mtrl_picker_header = 0x7f0a0873;
    public static final int mtrl_picker_header_selection_text = 0x7f0a0874;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0a0875;
    public static final int mtrl_picker_header_toggle = 0x7f0a0876;
    public static final int mtrl_picker_text_input_date = 0x7f0a0877;
    public static final int mtrl_picker_text_input_range_end = 0x7f0a0878;
    public static final int mtrl_picker_text_input_range_start = 0x7f0a0879;
    public static final int mtrl_picker_title_text = 0x7f0a087a;
    public static final int mtrl_view_tag_bottom_padding = 0x7f0a087b;
    public static final int multiClickLayout = 0x7f0a087c;
    public static final int multiply = 0x7f0a087d;
    public static final int my_bag_full_view = 0x7f0a087e;
    public static final int my_bag_quantity_spinner = 0x7f0a087f;
    /**
     * nSVCheckout starts the n names because 'n' follows 'm'. It comes before name because
     * uppercase 'S' (0x53) is below lowercase 'a' (0x61).
     */
    public static final int nSVCheckout = 0x7f0a0880;
    /**
     * name, nameET, nameRelativeView, nameText and name_bundle take 0x7f0a0881 to 0x7f0a0885. The
     * bare name comes first because it is a prefix of the others, and name_bundle comes last
     * because '_' follows the uppercase letters.
     */
    public static final int name = 0x7f0a0881;
    public static final int nameET = 0x7f0a0882;
    public static final int nameRelativeView = 0x7f0a0883;
    public static final int nameText = 0x7f0a0884;
    public static final int name_bundle = 0x7f0a0885;
    public static final int navigation = 0x7f0a0886;
    public static final int navigation_brands = 0x7f0a0887;
    public static final int navigation_categories = 0x7f0a0888;
    public static final int navigation_header_container = 0x7f0a0889;
    public static final int navigation_home = 0x7f0a088a;
    public static final int navigation_my_bag = 0x7f0a088b;
    public static final int navigation_my_cliq = 0x7f0a088c;
    public static final int nc_emi_textview = 0x7f0a088d;
    /**
     * The ndImageBanner names sort with the bare name first, then by suffix: Ac, Cart, Icon and
     * its variants, Img and its variants, then MsgTxt and its variants. Each suffix shifts every
     * name that follows it down by one entry.
     */
    public static final int ndImageBanner = 0x7f0a088e;
    public static final int ndImageBannerAc = 0x7f0a088f;
    public static final int ndImageBannerCart = 0x7f0a0890;
    public static final int ndImageBannerIcon = 0x7f0a0891;
    public static final int ndImageBannerIconAc = 0x7f0a0892;
    public static final int ndImageBannerIconCart = 0x7f0a0893;
    public static final int ndImageBannerIconPay = 0x7f0a0894;
    public static final int ndImageBannerImg = 0x7f0a0895;
    public static final int ndImageBannerImgAc = 0x7f0a0896;
    public static final int ndImageBannerImgCart = 0x7f0a0897;
    public static final int ndImageBannerImgPay = 0x7f0a0898;
    public static final int ndImageBannerMsgTxt = 0x7f0a0899;
    public static final int ndImageBannerMsgTxtAc = 0x7f0a089a;
    /**
     * ndImageBannerMsgTxtCart ends the run at 0x7f0a089b. From 0x7f0a06e8 that is 0x1b3, or 435
     * steps, which together with the first entry makes 436 constants, one for each name declared.
     */
    public static final int ndImageBannerMsgTxtCart = 0x7f0a089b;
}
