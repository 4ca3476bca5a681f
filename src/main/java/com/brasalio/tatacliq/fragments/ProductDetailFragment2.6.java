package com.brasalio.tatacliq.fragments;

import ai.welraro.commerce_iva.enums.Category;
import ai.welraro.commerce_iva.enums.WelraroConfig;
import ai.welraro.commerce_iva.enums.WelraroEvent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.brasalio.tatacliq.activities.ApplianceExchangeActivity;
import com.brasalio.tatacliq.activities.ManufacturingDetailsActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.OtherSellerActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.CategoryHierarchy;
import com.brasalio.tatacliq.model.WelraroChatbotJson;
import com.brasalio.tatacliq.model.WelraroChatbotJsonList;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.model.manufacturingdetails.ManufacturingDetails;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.AppConstants;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail fragment that binds the page views, sets up the chatbot banner, and wires the
 * offer, exchange, manufacturing, share and brand chat actions. The fields marked static (product,
 * category, listing id, activity, context) are shared by every instance, so a new fragment sees
 * the last values written by any other.
 */
public class ProductDetailFragment2 extends Fragment implements AddressAdapter.AddressSelectionListener {
    public static ProductDetail productDetail;
    public static Category category;
    static Context fragmentContext;
    static ProductDetailActivity productDetailActivity;
    public static ArrayList<BundleProducts> bundleProducts = new ArrayList<>();
    public static String productListingId = "";
    private static String savedPinCode = "";
    private TextView exchangeSubtitleText;
    private AppCompatImageView secondBadgeImage;
    private RelativeLayout priceLayout;
    private TextView amountText;
    private AppCompatImageView fourthBadgeImage;
    private RelativeLayout sellerLayout;
    private TextView bankOfferText;
    private AppCompatImageView emiIcon;
    private RelativeLayout ratingLayout;
    private AppCompatImageView applianceExchangeIcon;
    private RelativeLayout reviewLayout;
    private AppCompatImageView exchangeArrowIcon;
    private RelativeLayout emiLayout;
    private AppCompatImageView chatbotBannerImage;
    private RelativeLayout bannerLayout;
    private RelativeLayout pinCodeLayout;
    private RelativeLayout chatbotBanner;
    private RelativeLayout returnPolicyLayout;
    private TextView mrpText;
    private AppCompatImageView shareIcon;
    private TextView offerText;
    private LinearLayout imageIndicatorLayout;
    private AppCompatTextView quantityText;
    private TextView finalPriceText;
    private LinearLayout accessoriesHeaderLayout;
    private CliqSpinner sizeSpinner;
    private TextView savingsText;
    private LinearLayout offersFooterLayout;
    private CliqSpinner quantitySpinner;
    private TextView discountText;
    private View bundleDivider;
    private RecyclerView classificationRecycler;
    private TextView sizeText;
    private View sellerDivider;
    private RecyclerView recommendedList;
    private TextView detailsLinkText;
    private TextView colorText;
    private TextView stockText;
    private TextView addressText;
    private TextView sellerLabelText;
    private TextView discountPercentText;
    private TextView highlightsText;
    private TextView standardEmiText;
    private TextView knowMoreText;
    private TextView emiLabelOne;
    private TextView noCostEmiTitleText;
    private TextView emiLabelThree;
    private TextView bankOfferTitleText;
    private TextView emiLabelTwo;
    private TextView offerTitleText;
    private TextView warrantyText;
    private TextView ratingText;
    private TextView exchangeInfoText;
    private TextView typeText;
    private TextView noCostEmiText;
    public ai.welraro.commerce_iva.a welraroAssistant;
    private TextView returnDaysText;
    private TextView warrantyDetailsText;
    private boolean bundleDiscountApplied;
    TextView headerText;
    private TextView reviewCountText;
    private TextView offerCountText;
    TextView deliveryDateText;
    private TextView ratingCountText;
    private TextView noCostEmiDetailsText;
    TextView deliveryModeText;
    private TextView modelText;
    private TextView offerDescriptionText;
    private boolean detailsExpanded;
    HorizontalScrollView imageScroll;
    private TextView deliveryChargeText;
    private TextView offerSubtitleText;
    ScrollView contentScrollView;
    private TextView statusText;
    private TextView bundleOfferText;
    FrameLayout offerFrame;
    private TextView materialText;
    private LinearLayout ratingRowLayout;
    FrameLayout exchangeFrame;
    private TextView serviceText;
    private LinearLayout detailsLayout;
    Animation slideAnimation;
    private TextView installationText;
    private LinearLayout specificationsLayout;
    private TextView assuranceText;
    private LinearLayout highlightsLayout;
    PinCodeResponse pinCodeResponse;
    private TextView installationChargeText;
    private LinearLayout featuresLayout;
    TextView dimensionText;
    private TextView cartText;
    private LinearLayout installLayout;
    private TextView buyNowText;
    private LinearLayout actionsLayout;
    private TextView emiText;
    private LinearLayout descriptionLayout;
    TextView packageText;
    private TextView deliveryInfoText;
    private LinearLayout offersRowLayout;
    boolean isInCart;
    private TextView deliveryLabelText;
    private LinearLayout returnInfoLayout;
    private TextView exchangeText2;
    private TextView exclusiveText;
    private LinearLayout emiPlansLayout;
    private TextView sizeGuideText;
    private LinearLayout offersLayout;
    private TextView warrantyTitleText;
    private LinearLayout productInfoLayout;
    private TextView sellerNameText;
    private LinearLayout shippingLayout2;
    private TextView codText2;
    private TextView deliveryTitleText;
    private LinearLayout manufacturingInfoLayout;
    private EditText imeiInput;
    private TextView deliveryTextSecondary;
    private LinearLayout deliveryLayout2;
    private LinearLayout accessoriesLayout;
    private TextView buyOnEmiText;
    private LinearLayout addressRowLayout;
    private LinearLayout accessoriesListLayout;
    private TextView exchangeCashbackText;
    private LinearLayout ratingContainer;
    private AppCompatImageView firstBadgeImage;
    private RelativeLayout headerLayout;
    private TextView exchangeTitleText;
    private LinearLayout bankOffersLayout;
    private AppCompatImageView thirdBadgeImage;
    /**
     * Starts empty. The exchange click goes to the other-seller screen only when this list holds
     * at least one seller.
     */
    final ArrayList<OtherSellers> otherSellers = new ArrayList<>(0);
    boolean discountedItem = false;
    private String selectedSellerId = "";
    private String categoryLabel = "";
    private ManufacturingDetails manufacturingDetails = null;

    /**
     * Binds every view and attaches its listeners. productDetailActivity and productDetail must
     * already be set, because both are dereferenced here without checks. The chatbot banner view
     * is looked up before the matching loop below, which may make it visible.
     */
    private void initViews(View view) {
        headerText = (TextView) view.findViewById(2131364291);
        deliveryDateText = (TextView) view.findViewById(2131364452);
        deliveryModeText = (TextView) view.findViewById(2131364451);
        headerLayout = (RelativeLayout) view.findViewById(2131362024);
        priceLayout = (RelativeLayout) view.findViewById(2131364210);
        sellerLayout = (RelativeLayout) view.findViewById(2131364294);
        TextView sellerTextView = (TextView) view.findViewById(2131364296);
        ratingLayout = (RelativeLayout) view.findViewById(2131364029);
        reviewLayout = (RelativeLayout) view.findViewById(2131364030);
        emiLayout = (RelativeLayout) view.findViewById(2131364088);
        bannerLayout = (RelativeLayout) view.findViewById(2131361926);
        pinCodeLayout = (RelativeLayout) view.findViewById(2131364429);
        returnPolicyLayout = (RelativeLayout) view.findViewById(2131363708);
        deliveryTitleText = (TextView) view.findViewById(2131364425);
        deliveryTextSecondary = (TextView) view.findViewById(2131364427);
        mrpText = (TextView) view.findViewById(2131365063);
        offerText = (TextView) view.findViewById(2131365084);
        sizeText = (TextView) view.findViewById(2131365584);
        finalPriceText = (TextView) view.findViewById(2131365089);
        savingsText = (TextView) view.findViewById(2131365086);
        discountText = (TextView) view.findViewById(2131365068);
        colorText = (TextView) view.findViewById(2131364989);
        stockText = (TextView) view.findViewById(2131366136);
        sellerLabelText = (TextView) view.findViewById(2131364295);
        highlightsText = (TextView) view.findViewById(2131363981);
        offersLayout = (LinearLayout) view.findViewById(2131362730);
        offerCountText = (TextView) view.findViewById(2131362260);
        offerFrame = (FrameLayout) view.findViewById(2131362731);
        exchangeTitleText = (TextView) view.findViewById(2131365631);
        exchangeSubtitleText = (TextView) view.findViewById(2131365632);
        bankOfferText = (TextView) view.findViewById(2131362628);
        warrantyText = (TextView) view.findViewById(2131365736);
        exchangeInfoText = (TextView) view.findViewById(2131365640);
        noCostEmiText = (TextView) view.findViewById(2131364765);
        warrantyDetailsText = (TextView) view.findViewById(2131365737);
        offersRowLayout = (LinearLayout) view.findViewById(2131362732);
        accessoriesLayout = (LinearLayout) view.findViewById(2131363839);
        accessoriesListLayout = (LinearLayout) view.findViewById(2131363836);
        knowMoreText = (TextView) view.findViewById(2131365078);
        noCostEmiTitleText = (TextView) view.findViewById(2131364764);
        bankOfferTitleText = (TextView) view.findViewById(2131362627);
        offerTitleText = (TextView) view.findViewById(2131362258);
        emiPlansLayout = (LinearLayout) view.findViewById(2131363553);
        ratingText = (TextView) view.findViewById(2131364046);
        typeText = (TextView) view.findViewById(2131366072);
        sizeGuideText = (TextView) view.findViewById(2131365581);
        warrantyTitleText = (TextView) view.findViewById(2131365734);
        exchangeCashbackText = (TextView) view.findViewById(2131365636);
        returnDaysText = (TextView) view.findViewById(2131365278);
        reviewCountText = (TextView) view.findViewById(2131364050);
        ratingCountText = (TextView) view.findViewById(2131364047);
        modelText = (TextView) view.findViewById(2131366073);
        deliveryChargeText = (TextView) view.findViewById(2131365279);
        statusText = (TextView) view.findViewById(2131366461);
        materialText = (TextView) view.findViewById(2131364870);
        serviceText = (TextView) view.findViewById(2131364708);
        installationText = (TextView) view.findViewById(2131364702);
        assuranceText = (TextView) view.findViewById(2131364886);
        installationChargeText = (TextView) view.findViewById(2131364706);
        cartText = (TextView) view.findViewById(2131362353);
        buyNowText = (TextView) view.findViewById(2131362200);
        emiText = (TextView) view.findViewById(2131364089);
        quantityText = (AppCompatTextView) view.findViewById(2131366112);
        deliveryInfoText = (TextView) view.findViewById(2131364426);
        deliveryLabelText = (TextView) view.findViewById(2131364424);
        exclusiveText = (TextView) view.findViewById(2131364204);
        slideAnimation = AnimationUtils.loadAnimation(getActivity(), 2130772016);
        imageScroll = (HorizontalScrollView) view.findViewById(2131363219);
        ratingRowLayout = (LinearLayout) view.findViewById(2131364040);
        detailsLayout = (LinearLayout) view.findViewById(2131363403);
        specificationsLayout = (LinearLayout) view.findViewById(2131363404);
        highlightsLayout = (LinearLayout) view.findViewById(2131363442);
        featuresLayout = (LinearLayout) view.findViewById(2131363451);
        installLayout = (LinearLayout) view.findViewById(2131364707);
        actionsLayout = (LinearLayout) view.findViewById(2131362892);
        descriptionLayout = (LinearLayout) view.findViewById(2131363401);
        productInfoLayout = (LinearLayout) view.findViewById(2131363488);
        contentScrollView = (ScrollView) view.findViewById(2131363873);
        firstBadgeImage = (AppCompatImageView) view.findViewById(2131364034);
        thirdBadgeImage = (AppCompatImageView) view.findViewById(2131364036);
        secondBadgeImage = (AppCompatImageView) view.findViewById(2131364035);
        fourthBadgeImage = (AppCompatImageView) view.findViewById(2131364037);
        emiIcon = (AppCompatImageView) view.findViewById(2131364087);
        applianceExchangeIcon = (AppCompatImageView) view.findViewById(2131363185);
        exchangeFrame = (FrameLayout) view.findViewById(2131363186);
        exchangeArrowIcon = (AppCompatImageView) view.findViewById(2131363187);
        sizeSpinner = (CliqSpinner) view.findViewById(2131364749);
        quantitySpinner = (CliqSpinner) view.findViewById(2131364744);
        (classificationRecycler = (RecyclerView) view.findViewById(2131363431)).setLayoutManager(new LinearLayoutManager(productDetailActivity));
        (recommendedList = (RecyclerView) view.findViewById(2131363430)).setLayoutManager(new LinearLayoutManager(productDetailActivity));
        ratingContainer = (LinearLayout) view.findViewById(2131364039);
        bankOffersLayout = (LinearLayout) view.findViewById(2131362618);
        imeiInput = (EditText) view.findViewById(2131364173);
        sellerDivider = view.findViewById(2131362201);
        addressRowLayout = (LinearLayout) view.findViewById(2131364661);
        addressText = (TextView) view.findViewById(2131365448);
        returnInfoLayout = (LinearLayout) view.findViewById(2131363712);
        emiLabelTwo = (TextView) view.findViewById(2131365017);
        emiLabelThree = (TextView) view.findViewById(2131365018);
        deliveryLayout2 = (LinearLayout) view.findViewById(2131363588);
        amountText = (TextView) view.findViewById(2131364939);
        discountPercentText = (TextView) view.findViewById(2131364940);
        shippingLayout2 = (LinearLayout) view.findViewById(2131364266);
        standardEmiText = (TextView) view.findViewById(2131365006);
        bundleDivider = view.findViewById(2131362440);
        emiLabelOne = (TextView) view.findViewById(2131365016);
        buyOnEmiText = (TextView) view.findViewById(2131365462);
        // The remaining views are bound in initSecondaryViews, and the chatbot views come after
        // it.
        initSecondaryViews(view);
        chatbotBanner = (RelativeLayout) view.findViewById(2131364529);
        chatbotBannerImage = (AppCompatImageView) view.findViewById(2131363179);
        imageIndicatorLayout = (LinearLayout) view.findViewById(2131363220);
        offerSubtitleText = (TextView) view.findViewById(2131362259);
        bundleOfferText = (TextView) view.findViewById(2131362591);
        accessoriesHeaderLayout = (LinearLayout) view.findViewById(2131363837);
        offerDescriptionText = (TextView) view.findViewById(2131362261);
        noCostEmiDetailsText = (TextView) view.findViewById(2131364766);
        offersFooterLayout = (LinearLayout) view.findViewById(2131362733);
        detailsLinkText = (TextView) view.findViewById(2131365539);
        shareIcon = (AppCompatImageView) view.findViewById(2131363331);
        // The chatbot configuration is a JSON string kept in preferences and parsed on every call.
        String chatbotConfig = AppPreferences.getInstance(productDetailActivity).getString("CHATBOT_WELRARO", "");
        // Gson returns null for the empty default string, so a missing preference means no banner
        // and no match.
        WelraroChatbotJsonList list = new Gson().fromJson(chatbotConfig, WelraroChatbotJsonList.class);
        WelraroChatbotJson matchedChatbot = null;
        // Show the chatbot banner when a PDP chatbot entry matches one of the product's categories
        if (list != null && list.getList() != null) {
            for (WelraroChatbotJson chatbot : list.getList()) {
                // getChatEnabled() is a flag on the whole list. When it is false, no entry can
                // match, whatever its own settings.
                if (list.getChatEnabled() && chatbot.getShowBanner() && chatbot.getPageType().equalsIgnoreCase("PDP")) {
                    // The category hierarchy is read from the static productDetail without a null
                    // check, so it must be set before this method runs. The match uses contains(),
                    // so a code also matches any longer id that includes it: "MSH1230" matches
                    // "MSH1230100".
                    for (CategoryHierarchy hierarchy : ProductDetailFragment2.productDetail.getCategoryHierarchy()) {
                        if (hierarchy.getCategoryId().contains(chatbot.getCategoryCode())) {
                            ProductDetail detail = ProductDetailFragment2.productDetail;
                            // For the partner brand, the banner is shown only if the entry allows
                            // it. matchedChatbot is still set below either way, so the banner
                            // image loads even when the banner stays hidden.
                            if (detail != null && detail.getBrandName() != null && ProductDetailFragment2.productDetail.getBrandName().equalsIgnoreCase(AppConstants.PARTNER_BRAND_NAME)) {
                                if (chatbot.getShowOnSamsungPlpClpPdp()) {
                                    chatbotBanner.setVisibility(View.VISIBLE);
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1230")) {
                                        // category is static and is only ever assigned here. If no
                                        // code below matches, it keeps its value from an earlier
                                        // product or instance, and that value goes to the
                                        // assistant when the banner is clicked.
                                        category = Category.AIR_CONDITIONER;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1214103")) {
                                        category = Category.WASHING_MACHINE;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1214100")) {
                                        category = Category.REFRIGERATOR;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1216")) {
                                        category = Category.TELEVISION;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1229100")) {
                                        category = Category.MICROWAVE;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1210")) {
                                        category = Category.MOBILE;
                                    }
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1223")) {
                                        category = Category.LAPTOP;
                                    }
                                    // Either of the two codes maps to HEADPHONE. Any code not
                                    // listed leaves category unchanged.
                                    if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1234")
                                            || chatbot.getCategoryCode().equalsIgnoreCase("MSH1234100")) {
                                        category = Category.HEADPHONE;
                                    }
                                }
                            } else {
                                chatbotBanner.setVisibility(View.VISIBLE);
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1230")) {
                                    category = Category.AIR_CONDITIONER;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1214103")) {
                                    category = Category.WASHING_MACHINE;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1214100")) {
                                    category = Category.REFRIGERATOR;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1216")) {
                                    category = Category.TELEVISION;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1229100")) {
                                    category = Category.MICROWAVE;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1210")) {
                                    category = Category.MOBILE;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1223")) {
                                    category = Category.LAPTOP;
                                }
                                if (chatbot.getCategoryCode().equalsIgnoreCase("MSH1234")
                                        || chatbot.getCategoryCode().equalsIgnoreCase("MSH1234100")) {
                                    category = Category.HEADPHONE;
                                }
                            }
                            // Nothing breaks out of either loop. When several entries or hierarchy
                            // levels match, the last one wins for both matchedChatbot and
                            // category.
                            matchedChatbot = chatbot;
                        }
                    }
                }
            }
        }
        // The image goes into the banner view whether or not the banner was made visible.
        if (matchedChatbot != null) {
            GlideImageLoader.loadBitmap(productDetailActivity, matchedChatbot.getBannerImageUrl(), false, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    ProductDetailFragment2.this.chatbotBannerImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {}
            });
        }
        GeneralUtils.setUnderlinedText(knowMoreText, getResources().getString(2131886789));
        chatbotBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                ProductDetail detail = ProductDetailFragment2.productDetail;
                // The last argument is true only when product detail exists and is not fully out
                // of stock. The pin code falls back to "110001" when none is saved.
                AnalyticsTracker.trackWelraroChatClick(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                // A new assistant is built on every click, using whatever static category holds at
                // that moment.
                ProductDetailFragment2.this.welraroAssistant = new ai.welraro.commerce_iva.a(ProductDetailFragment2.productDetailActivity, "WELRARO_CLIENT_ID", ProductDetailFragment2.category);
                ProductDetailFragment2.this.welraroAssistant.f(ProductDetailFragment2.productDetail.getProductListingId());
                ProductDetailFragment2.this.welraroAssistant.e("PDP");
                ProductDetailFragment2.this.welraroAssistant.g(ProductDetailFragment2.productDetail.getProductName());
                ProductDetailFragment2.this.welraroAssistant.c();
                WelraroConfig.i(new ai.welraro.commerce_iva.interfaces.a() {
                    @Override
                    public void I(JSONObject object) {
                        try {
                            // The results of these reads are discarded. getString still throws
                            // JSONException when a key is missing, which aborts the handler before
                            // any navigation happens.
                            object.getString(WelraroEvent.Key.EVENT_NAME.getValue());
                            String productId = object.getString(WelraroEvent.Key.PRODUCT_ID.getValue());
                            object.getString(WelraroEvent.Key.WELRARO_USER_ID.getValue());
                            JSONObject extras = (JSONObject) object.get("extras");
                            // This handler reads "icid2", while the one further down reads "icid".
                            // productListingId is assigned before loadProduct runs, so the static
                            // value is already updated by then. The product id is upper-cased
                            // before it is passed on.
                            ProductDetailFragment2.productListingId = extras.getString("icid2");
                            ProductDetailFragment2.productDetailActivity.loadProduct(productId.toUpperCase(), extras.getString("ussid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void q(JSONObject object) {
                        try {
                            object.getString(WelraroEvent.Key.EVENT_NAME.getValue());
                            object.getString(WelraroEvent.Key.WELRARO_USER_ID.getValue());
                            object.getString(WelraroEvent.Key.EXTRAS.getValue());
                            // finish() only schedules the close, so the fragment is still attached
                            // when startActivity runs on the next line.
                            ProductDetailFragment2.productDetailActivity.finish();
                            ProductDetailFragment2.this.startActivity(new Intent(ProductDetailFragment2.productDetailActivity, MyBagActivity.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void u(JSONObject object) {
                        try {
                            object.getString(WelraroEvent.Key.EVENT_NAME.getValue());
                            String productId = object.getString(WelraroEvent.Key.PRODUCT_ID.getValue());
                            object.getString(WelraroEvent.Key.EXTRAS.getValue());
                            Intent intent = new Intent(ProductDetailFragment2.productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId);
                            // The listing id comes from the nested extras object, not from the
                            // EXTRAS string read above. The new screen is started from the
                            // activity, not from the fragment.
                            ProductDetailFragment2.productListingId = ((JSONObject) object.get("extras")).getString("icid");
                            ProductDetailFragment2.productDetailActivity.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        sellerNameText = (TextView) view.findViewById(2131364296);
        manufacturingInfoLayout = (LinearLayout) view.findViewById(2131363904);
        setupManufacturingDetails();
        manufacturingInfoLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View clickedView) {
                // fragmentContext must be a ProductDetailActivity, or this cast throws. A missing
                // events-track object is skipped and does not stop navigation.
                ProductDetailEventsTrack track = ((ProductDetailActivity) ProductDetailFragment2.fragmentContext).productDetailEventsTrack;
                if (track != null) {
                    track.setManufacturingInfo(true);
                }
                Intent intent = new Intent(ProductDetailFragment2.productDetailActivity, ManufacturingDetailsActivity.class);
                // manufacturingDetails starts as null and is filled only by
                // setupManufacturingDetails, which runs before this listener is attached. It can
                // still be null when it is passed in the intent.
                intent.putExtra("MANUFACTURING_DETAILS", ProductDetailFragment2.this.manufacturingDetails);
                ProductDetailFragment2.productDetailActivity.startActivity(intent);
            }
        });
        offersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                ProductDetail detail = ProductDetailFragment2.productDetail;
                AnalyticsTracker.trackOffersClick(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                ProductDetailFragment2.productDetailActivity.openOffers();
            }
        });
        offersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                ProductDetail detail = ProductDetailFragment2.productDetail;
                AnalyticsTracker.trackOffersClick(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                ProductDetailFragment2.productDetailActivity.openOffers();
            }
        });
        offerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // These three offer entry points act the same way and send no analytics, unlike
                // offersLayout above.
                ProductDetailFragment2.this.selectSection(3);
                ProductDetailFragment2.productDetailActivity.openOffers();
            }
        });
        offersFooterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailFragment2.this.selectSection(3);
                ProductDetailFragment2.productDetailActivity.openOffers();
            }
        });
        offersRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailFragment2.this.selectSection(3);
                ProductDetailFragment2.productDetailActivity.openOffers();
            }
        });
        knowMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                ProductDetail detail = ProductDetailFragment2.productDetail;
                AnalyticsTracker.trackKnowMoreClick(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                // The sheet key depends on the visible label. It was set from a string resource
                // above, so if that resource text is not exactly "Know more" (case and surrounding
                // spaces ignored), the generic "know_more" sheet opens.
                if (ProductDetailFragment2.this.knowMoreText.getText().toString().trim().equalsIgnoreCase("Know more")) {
                    ProductDetailFragment2.productDetailActivity.showInfoSheet("appliance_know_more");
                } else {
                    ProductDetailFragment2.productDetailActivity.showInfoSheet("know_more");
                }
            }
        });
        exchangeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                PinCodeResponse response = ProductDetailFragment2.this.pinCodeResponse;
                // Product exchange needs a pin code response that reports exchange as serviceable.
                // Otherwise the appliance exchange path is tried, and nothing happens when neither
                // applies.
                if (response != null && response.isExchangeServiceable()) {
                    ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                    String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                    ProductDetail detail = ProductDetailFragment2.productDetail;
                    AnalyticsTracker.trackExchangeClick(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                    // When this seller offers no exchange but other sellers exist, the user goes
                    // to the other-seller list instead. That list goes into the intent as a
                    // serializable ArrayList. Otherwise exchange opens with "auto".
                    if (!ProductDetailFragment2.productDetail.isExchangeAvailable() && ProductDetailFragment2.this.otherSellers.size() > 0) {
                        Intent intent = new Intent(ProductDetailFragment2.productDetailActivity, OtherSellerActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", ProductDetailFragment2.productDetail);
                        intent.putExtra("buyNowProminentValue", ProductDetailFragment2.productDetailActivity.getBuyNowProminentValue());
                        intent.putExtra("INTENT_PARAM_PIN_CODE_RESPONSE", ProductDetailFragment2.productDetailActivity.getPinCodeResponse());
                        intent.putExtra("INTENT_PARAM_OTHER_SELLER_LIST", ProductDetailFragment2.this.otherSellers);
                        ProductDetailFragment2.this.startActivity(intent);
                    } else {
                        ProductDetailFragment2.this.openExchange("auto");
                    }
                } else if (ProductDetailFragment2.productDetailActivity != null && ProductDetailFragment2.productDetailActivity.isApplianceExchangeAvailable()) {
                    ProductDetailActivity activity = ProductDetailFragment2.productDetailActivity;
                    String pinCode = AppPreferences.getInstance(ProductDetailFragment2.productDetailActivity).getString("saved_pin_code", "110001");
                    ProductDetail detail = ProductDetailFragment2.productDetail;
                    AnalyticsTracker.trackApplianceExchangeClick(activity, "PDP", "PDP", pinCode, detail != null && !detail.isAllOOStock());
                    // The receiver is registered before the exchange screen starts, so the
                    // "appliance-exchange-details" broadcast sent while that screen is open can
                    // reach it. Each click registers it again.
                    LocalBroadcastManager.getInstance(ProductDetailFragment2.productDetailActivity).registerReceiver(ProductDetailFragment2.this.applianceExchangeReceiver, new IntentFilter("appliance-exchange-details"));
                    Intent intent = new Intent(ProductDetailFragment2.productDetailActivity, ApplianceExchangeActivity.class);
                    ProductDetailFragment2.this.startActivity(intent);
                }
            }
        });
        shareIcon.setOnClickListener(clickedView -> onShareIconClicked(clickedView));
        detailsLinkText.setOnClickListener(clickedView -> onDetailsLinkClicked(clickedView));
        // The slide animation starts only if it loaded successfully.
        if (slideAnimation != null) {
            startSlideAnimation();
        }
        try {
            ProductDetail detail = ProductDetailFragment2.productDetail;
            // The brand chat section appears only for the partner brand and only when the
            // preference flag is true. The flag defaults to false when it is absent.
            if (detail != null && detail.getBrandName() != null && ProductDetailFragment2.productDetail.getBrandName().equalsIgnoreCase(AppConstants.PARTNER_BRAND_NAME)
                    && AppPreferences.getInstance(getContext()).getBoolean("ANDROID_SAMSUNG_CHAT_ENABLED", false)) {
                TextView chatTitleView = (TextView) view.findViewById(2131362185);
                // createFromAsset throws if the font asset cannot be loaded. That exception is
                // also swallowed by the catch-all, with the same result as a bad span.
                Typeface typeface = Typeface.createFromAsset(productDetailActivity.getAssets(), "medium.ttf");
                SpannableStringBuilder builder = new SpannableStringBuilder(productDetailActivity.getResources().getString(2131887584));
                // Characters 10 to 38 of the resource string get the medium typeface. If the
                // string is shorter than 38 characters, setSpan throws. The catch below swallows
                // it before the section is made visible, so the chat section stays as laid out and
                // its click listeners are never attached.
                builder.setSpan(new CustomTypefaceSpan("", typeface), 10, 38, 34);
                chatTitleView.setText(builder);
                view.findViewById(2131364823).setVisibility(View.VISIBLE);
                view.findViewById(2131362178).setOnClickListener(clickedView -> onBrandChatClicked(clickedView));
                view.findViewById(2131362181).setOnClickListener(clickedView -> onBrandChatCloseClicked(clickedView));
            }
        } catch (Exception e) {}
    }
}
