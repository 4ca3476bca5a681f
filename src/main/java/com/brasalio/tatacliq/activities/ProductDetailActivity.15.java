package com.brasalio.tatacliq.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.ProductImageAdapter;
import com.brasalio.tatacliq.adapters.ProductListAdapter2;
import com.brasalio.tatacliq.productdetail.ProductDetailAdapter;
import com.brasalio.tatacliq.adapters.RecommendationAdapter3;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.checkout.OfferCalloutFragment;
import com.brasalio.tatacliq.checkout.ProductVariantDialog;
import com.brasalio.tatacliq.checkout.PriceBreakupDialog;
import com.brasalio.tatacliq.checkout.SizeGuideFragment;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.tracking.PageTracker;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.model.RatingReviewResponse;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Product detail screen. It receives app bar scroll offsets, cart count callbacks and CleverTap
 * display units, and tracks which page section is on screen for analytics.
 */
public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener, CartCountListener, DisplayUnitListener {

    /**
     * Shared across the app. onResume overwrites it with the current product, which is null until
     * loading has finished.
     */
    public static ProductDetail productDetail = new ProductDetail();
    ShimmerFrameLayout shimmerLayout, bottomShimmer;
    String customerId;
    double lastScrollRatio;
    public String currentCurrency;
    private boolean isFirstSectionTracked, isColorSeen, isSimilarSectionTracked, isBundleSectionTracked;
    String pageSource;
    TextView bundleSavingsText, sizeHintText;
    private AppCompatTextView addToBagText;
    AppCompatTextView addToCartLabel;
    public ArrayList<Sizelink> sizeLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;
    private String appliedFilter, deliveryMessage, categoryName, pinCode, externalGclid, campaignCamId, additionalCtaMapJson;
    public long screenLoadTime = 0;
    public boolean isLoading;
    public boolean isHomeDelivery = false;
    public boolean isExpressDelivery2 = false;
    public boolean isClickAndCollect = false;
    HashMap<String, ProductDetail> productCache = new HashMap<>();
    private int currentImagePosition;
    public int selectedIndex;
    private boolean fromSearchResult = false;
    private boolean isWishListed,
            isHiddenSectionFetched;
    private AppCompatTextView titleText;
    public AppCompatTextView addToBagButton;
    private AppCompatImageView backButton, shareIcon;
    private AppBarLayout appBar;
    private RecyclerView bundleList2, complementList, alsoBoughtList, featureList;
    private CollapsingToolbarLayout collapsingToolbar;
    private ProductImageAdapter bundleAdapter;
    private ProductListAdapter2 bundleAdapter2, colorAdapter, sizeAdapter, recentAdapter;
    private RecommendationAdapter3 bundleViewAdapter, offerAdapter, alsoBoughtAdapter, crossSellAdapter, sellerAdapter;
    private ProductDetailAdapter componentAdapter;
    private RecyclerView componentRecyclerView;
    private RecyclerView filterRecycler;
    private ProgressBar loadingBar;
    private RelativeLayout contentLayout, emptyLayout;
    private TextView emptyMessage, sheetCloseText;
    private ProductDetailFragment pdpFragment;
    private ProductDetailFragment2 bundleFragment;
    private SizeGuideFragment sizeGuideFragment;
    public OfferCalloutFragment dataListener;
    private PriceBreakupDialog cartListener;
    public ExchangeInfoSheet actionListener;
    public ProductVariantDialog detailFragment;
    public ProductDetail product;
    public BroadcastReceiver bundlingReceiver;
    public BroadcastReceiver bundleReceiver;
    private BroadcastReceiver ratingReceiver;
    private List<JSONObject> currentList;
    private RatingReviewResponse ratingResponse;
    private boolean eventsTracked;
    private Integer discountAmount, fallbackPosition;
    private int impressionCount,
            maxPageScrolled,
            bundleMax;
    public ProductDetailEventsTrack eventsTrack;

    /**
     * Returns one past the deepest position scrolled, or 0 when maxPageScrolled is negative. For
     * example, 4 gives 5 and -1 gives 0.
     */
    public int getNextSearchPosition() {
        return maxPageScrolled >= 0 ? maxPageScrolled + 1 : 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are set before super.onCreate, so they are already in place when the base
        // activity runs its own setup.
        isPdpMenu = true;
        setupAsChild = true;
        showToolbarIcon = false;
        setOnCartLoadListener(this);
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(bundleReceiver, new IntentFilter("custom-message"));
        LocalBroadcastManager.getInstance(this).registerReceiver(bundlingReceiver, new IntentFilter("bundling"));
        pageSource = "product details:";
        // Holds the start timestamp in milliseconds. The first onResume turns it into elapsed
        // time: started at 1000 and resumed at 3500 gives 2500.
        screenLoadTime = System.currentTimeMillis();
        // The log shows whole seconds, because the milliseconds are divided by 1000.
        Logger.logVerbose(getTagName(), " SCREEN LOAD INITIAL TIME : " + (screenLoadTime / 1000));
        shimmerLayout = findViewById(R.id.shimmer_pdp);
        CoordinatorLayout coordinator = findViewById(R.id.coordinator);

        shimmerLayout = findViewById(R.id.shimmer_pdp);
        coordinator = findViewById(R.id.coordinator);
        campaignCamId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        externalGclid = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        currentCurrency = getIntent().getStringExtra("ICID2");
        fromSearchResult = getIntent().getBooleanExtra("SEARCH_RESULT_CLICKED", false);
        bundleMax = getIntent().getIntExtra("INTENT_PARAM_SEARCH_RESULT_POSITION", 0);
        deliveryMessage = getIntent().getStringExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT");
        additionalCtaMapJson = getIntent().getStringExtra("ADDITIONAL_CTA_MAP_JSON");
        bottomShimmer = findViewById(R.id.shimmer_bottom_view);
        titleText = findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(androidx.core.content.a.d(this, R.color.white));
        initViews();
        ((TextView) findViewById(R.id.textView256)).setText(getString(R.string.exclusive_collections));
        customerId = getIntent().getStringExtra("INTENT_PARAM_PRODUCT_ID");
        // appliedFilter is only assigned when the extra is present, so otherwise it keeps its
        // previous value.
        if (getIntent().getStringExtra("INTENT_PARAM_WESTSIDE_ID") != null)
            appliedFilter = getIntent().getStringExtra("INTENT_PARAM_WESTSIDE_ID");

        double ratio = 1.3;
        setImageHeightRatio(ratio);


        componentRecyclerView = findViewById(R.id.component_recycler);
        componentRecyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        componentRecyclerView.setLayoutManager(layoutManager);

        bundleAdapter = new ProductImageAdapter();
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // With no cached recommendations, null is passed so the sheet fetches them itself.
                if (GeneralUtils.isNullOrEmpty(currentList))
                    showSimilarProductsSheet(null, null, product);
                else
                    showSimilarProductsSheet(currentList, null, product);
                // eventsTrack can still be null if the product has not loaded yet.
                if(eventsTrack!=null)
                eventsTrack.setSimilarProductIcon(true);
            }
        });
        shareIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if(eventsTrack!=null)
                eventsTrack.setShare(true);
                shareProduct();
            }
        });
        toggleShimmer(true);

        // The shimmer shown just above stays visible while the details for the id from
        // INTENT_PARAM_PRODUCT_ID are loaded.
        loadProductDetails(customerId, true, false, false, false, false, false);

        addToBagButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                addToBag(false, false);
            }
        });
        addToBagText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Delivery code for the buy-now event. If several flags are set, HD wins over ED,
                // and ED wins over CNC. It stays empty when none are set.
                String del_type = "";
                if (isHomeDelivery)
                   del_type="HD";
                else if (isExpressDelivery2)
                    del_type="ED";
                else if (isClickAndCollect)
                    del_type="CNC";
                // Tracking needs a loaded product, but addToBag below runs either way.
                if (product != null) {
                    // The saved pin code falls back to "110001". Category levels 0, 1 and 2 are
                    // each sent as "" when the hierarchy is shorter or the name is empty.
                    AnalyticsTracker.trackBuyNow(ProductDetailActivity.this, getScreenName(), "PDP",
                            AppPreferences.getInstance(ProductDetailActivity.this).getString2("saved_pin_code", "110001"), !product.isAllOOStock(),
                            product.getProductCategoryName(), product.getProductCategoryId(), product.getProductListingId(),
                            String.valueOf(product.getDiscount()), product.getProdColor(), product.getProdSizeOnPageLoad(),
                            product.getWinningSellerID(), del_type, product.getBrandName(), !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy())
                                    && GeneralUtils.isLessThan(0, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName())?
                                    product.getCategoryHierarchy().get(0).getCategoryName() : "",!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy())
                                    && GeneralUtils.isLessThan(1, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName())?
                                    product.getCategoryHierarchy().get(1).getCategoryName() : "",!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy())
                                    && GeneralUtils.isLessThan(2, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName())?
                                    product.getCategoryHierarchy().get(2).getCategoryName() : "","");
                }

                // The buy-now path passes true as the first argument, where the plain add-to-bag
                // button passes false.
                addToBag(true, false);
            }
        });
        findViewById(R.id.bottom_button).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Routes the tap to whichever product fragment is both attached and visible. If
                // neither applies and a component adapter exists, the detail view is refreshed
                // instead.
                Fragment activeFrag = getVisibleFragment();
                if (pdpFragment != null && pdpFragment.isAdded() && activeFrag instanceof ProductDetailFragment) {
                    pdpFragment.proceedToBuy();
                } else if (bundleFragment != null && bundleFragment.isAdded() && activeFrag instanceof ProductDetailFragment2) {
                    bundleFragment.validateAndProceed();
                } else if (componentAdapter != null) {
                    refreshDetailView();
                }
            }
        });
        findViewById(R.id.cl_header_home_icon).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent homeIntent = new Intent(ProductDetailActivity.this, MainActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.setAction("showHome");
                startActivity(homeIntent);
            }
        });
        findViewById(R.id.cl_header_home_icon).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent homeIntent = new Intent(ProductDetailActivity.this, MainActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.setAction("showHome");
                startActivity(homeIntent);
            }
        });
        appBar = findViewById(R.id.app_bar);
        // The activity itself receives offsets through onOffsetChanged.
        appBar.addOnOffsetChangedListener(this);
        // Log each recommendation section once when it scrolls into view and remember the visible section
        findViewById(R.id.scrollView).getViewTreeObserver().addOnScrollChangedListener(() -> {
            // The scroll view's hit rect is used as the bounds. getLocalVisibleRect returns true
            // when any part of a child is on screen.
            Rect scrollBounds = new Rect();
            findViewById(R.id.scrollView).getHitRect(scrollBounds);
            // Each flag is set before tracking, so a section is logged at most once for the life
            // of this activity. discountAmount records the section as 5 to 8.
            if (!isFirstSectionTracked && (bundleAdapter2 != null || bundleViewAdapter != null) && featureList.getLocalVisibleRect(scrollBounds)) {
                isFirstSectionTracked = true;
                discountAmount = 5;
                AnalyticsEvents.trackWidgetImpression(product != null ? product.getProductListingId() : "", product != null ? product.getProductCategoryId() : "", AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueOneOneFour);
            }
            if (!isColorSeen && (colorAdapter != null || offerAdapter != null) && bundleList2.getLocalVisibleRect(scrollBounds)) {
                isColorSeen = true;
                discountAmount = 6;
                AnalyticsEvents.trackWidgetImpression(product != null ? product.getProductListingId() : "", product != null ? product.getProductCategoryId() : "", AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueZero);
            }
            if (!isSimilarSectionTracked && (sizeAdapter != null || crossSellAdapter != null) && alsoBoughtList.getLocalVisibleRect(scrollBounds)) {
                isSimilarSectionTracked = true;
                discountAmount = 7;
                AnalyticsEvents.trackWidgetImpression(product != null ? product.getProductListingId() : "", product != null ? product.getProductCategoryId() : "", AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueFour);
            }
            if (!isBundleSectionTracked && (recentAdapter != null || alsoBoughtAdapter != null) && complementList.getLocalVisibleRect(scrollBounds)) {
                isBundleSectionTracked = true;
                discountAmount = 8;
                AnalyticsEvents.trackWidgetImpression(product != null ? product.getProductListingId() : "", product != null ? product.getProductCategoryId() : "", AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueSeven);
            }



            // The later checks below overwrite this value, so the spec or EMI layout (3) takes
            // priority over the wishlist icon (4) and the add-to-cart label.
            if (findViewById(R.id.wishlist_icon).getLocalVisibleRect(scrollBounds))
                    discountAmount = 4;
            if (addToCartLabel != null && addToCartLabel.getLocalVisibleRect(scrollBounds))
                discountAmount = fallbackPosition;
            if (pdpFragment != null && pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment) {
                if (pdpFragment.getSpecLayout().getLocalVisibleRect(scrollBounds))
                    discountAmount = 3;
            } else if (bundleFragment != null && bundleFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                if (bundleFragment.getStandardEmiLayout().getLocalVisibleRect(scrollBounds))
                    discountAmount = 3;
            }
            if(findViewById(R.id.wishlist_icon).getLocalVisibleRect(scrollBounds)){
                // Ratings are fetched once, the first time the wishlist icon scrolls into view,
                // and only when none are loaded. The flag is set before the call so later scroll
                // events do not fetch again.
                if (product != null && !isHiddenSectionFetched && ratingResponse == null) {
                    isHiddenSectionFetched = true;
                    fetchRatings(product);
            }}
            // This runs on every scroll event, after discountAmount has been updated.
            getDiscountPercent();
        });

        // The check runs once, 1030 ms after creation.
        new Handler().postDelayed(
                this::reloadIfActive, 1030);

        // CleverTap display units
        CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(this);
        cleverTapAPI.setDisplayUnitListener(this);

        // The second delayed call runs only in debug builds.
        if (AppFlags.debugMode) {
            new Handler().postDelayed(
                    this::refreshIfActive, 1030);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still attached are dismissed so none outlive the activity.
        if (sizeGuideFragment != null && sizeGuideFragment.isAdded()) {
            sizeGuideFragment.dismiss();
        }
        if (cartListener != null && cartListener.isAdded()) {
            cartListener.dismiss();
        }
        if (dataListener != null && dataListener.isAdded()) {
            dataListener.dismiss();
        }
        if (ratingReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(ratingReceiver);
    }


    @Override
    public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> displayUnits) {

        // you will get display units here
        for (int i = 0; i < displayUnits.size(); i++) {
            CleverTapDisplayUnit unit = displayUnits.get(i);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Posting moves the toolbar update out of the offset callback and onto the next pass of
        // the message loop.
        appBarLayout.post(() -> updateToolbarForOffset(verticalOffset, appBarLayout));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause sends and then resets analytics, and onResume sets them up again, so each
        // visible period is reported separately.
        trackProductView(product);

        sendPdpAnalytics();
        GeneralUtils.resetAnalytics();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled. A new ProductDetailFragment2 instance processes the
        // result with the application context.
        if (requestCode == 0) {

            ProductDetailFragment2 fragment = new ProductDetailFragment2();
            fragment.handlePermissionResult(requestCode, permissions, grantResults, getApplicationContext());
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        getBagCount(true);
        // Keeps the shared static in step with this screen each time it returns to the foreground.
        productDetail = product;

        GeneralUtils.setupAnalytics();
        screenLoadTime = System.currentTimeMillis() - screenLoadTime;

        // Re-read on every resume so a pin code changed on another screen is picked up.
        pinCode = AppPreferences.getInstance(getApplicationContext()).getString2("saved_pin_code", "110001");

        // Counters reset on each resume so impressions are counted per visible period.
        impressionCount = 0;
        eventsTracked = false;
        trackProductView(product);

        if (product != null) this.updateWishlistIcon();

        refreshPinCodeDisplay();
        PageTracker.trackPageView(this,pageSource,"PDP");
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Restart the screen when it was restored without its product fragment
        if ((!getSupportFragmentManager().N0())
                && getSupportFragmentManager().v0().size() == 1
                && !((getSupportFragmentManager().v0().get(0) instanceof ProductDetailFragment)
                || getSupportFragmentManager().v0().get(0) instanceof ProductDetailFragment2) && detailFragment == null){
            Logger.logInfo("activity state saved", "pdp reload onResumeFragments");
            // The activity finishes before relaunching with the same intent, so the new instance
            // rereads the original extras.
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Analytics are sent again on stop, after onPause has already sent them.
        sendPdpAnalytics();

        trackProductView(product);
    }

    public String getAdditionalCtaMapJson() {
        return additionalCtaMapJson;
    }

    public boolean isAllOutOfStock() {
        // Returns false while no product is loaded.
        return product != null && product.isAllOOStock();
    }

    private List<PinCodeResponse> pinCodeResponses;

    public void setPinCodeResponses(List<PinCodeResponse> pinCodeResponses) {
        this.pinCodeResponses = pinCodeResponses;
    }

    public int getImpressionCount() {
        return impressionCount;
    }

    public boolean isProductWishListed() {
        return isWishListed;
    }

    /**
     * Inflates a new sheet on every call and points the view fields at that latest sheet. With
     * null or empty data, recommendations are fetched and the loader is shown. Otherwise product
     * must be non-null, because its brand and listing id are read.
     */
    public void showSimilarProductsSheet(List<JSONObject> data, String type, ProductDetail product) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View similarProductSheet = LayoutInflater.from(this).inflate(R.layout.recommendation_big_sheet, viewGroup, false);

        filterRecycler = (similarProductSheet).findViewById(R.id.recommendation_recycler);
        loadingBar = (similarProductSheet).findViewById(R.id.loading_bar);
        contentLayout = (similarProductSheet).findViewById(R.id.content_other_sellers);
        emptyLayout = (similarProductSheet).findViewById(R.id.no_products);
        emptyMessage = (similarProductSheet).findViewById(R.id.empty_text);
        sheetCloseText = (similarProductSheet).findViewById(R.id.textView2137);

        filterRecycler.setHasFixedSize(false);
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        if (GeneralUtils.isNullOrEmpty(data)) {
            fetchSizeRecommendations(true, type, similarProductSheet, product);
            loadingBar.setVisibility(View.VISIBLE);
        }else{
            loadingBar.setVisibility(View.GONE);
            // The adapter is built only on the first call that has data. Later calls reuse it.
            if (sellerAdapter == null)
                sellerAdapter = new RecommendationAdapter3(this, data, null, 1, pageSource, AnalyticsKeys.valueZero, product.getBrandName(), product, "PDP", false, true, null, "NA", product.getProductListingId());
            filterRecycler.setAdapter(sellerAdapter);
            // Any exception from the refresh is swallowed, and the sheet is shown anyway.
            try {
                sellerAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {

            }
        }
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // Tapping this view shows the loader again and repeats the fetch.
        sheetCloseText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                fetchSizeRecommendations(true, type, similarProductSheet, product);
            }
        });

        showBottomSheet(similarProductSheet);
    }

    public void setPendingSizeCode(String pendingSizeCode) {
        // The value is stored in categoryName.
        this.categoryName = pendingSizeCode;

    }
}
