package com.brasalio.tatacliq.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brasalio.tatacliq.adapters.BundleProductsAdapter;
import com.brasalio.tatacliq.adapters.ProductListAdapter2;
import com.brasalio.tatacliq.adapters.RecommendationAdapter3;
import com.brasalio.tatacliq.productdetail.ProductDetailAdapter;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.checkout.OfferCalloutFragment;
import com.brasalio.tatacliq.checkout.PriceBreakupDialog;
import com.brasalio.tatacliq.checkout.ProductVariantDialog;
import com.brasalio.tatacliq.checkout.SizeGuideFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.fragments.RatingReviewFragment;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.ApplianceExchangePincodeResponse;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.Colorlink;
import com.brasalio.tatacliq.model.MaxExchangeAmount;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.model.RatingReviewResponse;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.productdetailscategory.PdpTemplateItems;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import it.sephiroth.android.library.xtooltip.Tooltip;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import androidx.viewpager.widget.ViewPager;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.dynamicComponent.CustomerCart;
import com.brasalio.tatacliq.services.HttpService;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;
import android.graphics.Bitmap;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.model.BundleItems;
import com.brasalio.tatacliq.model.msd.MsdDataNew;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.RoundedCornerImageView;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import com.brasalio.tatacliq.adapters.ProductImageAdapter;
import java.util.Map;
import android.widget.Button;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.model.ApplianceExchangePayload;
import com.brasalio.tatacliq.model.RecentApplianceExchangeItemDetails;
import org.json.JSONArray;
import org.json.JSONException;
import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.util.Logger;
import android.widget.Toast;
import com.brasalio.tatacliq.adapters.RatingReviewAdapter;
import com.brasalio.tatacliq.views.CustomDisplayParameterRatingView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.Iterator;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.widget.Spinner;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.brasalio.tatacliq.model.ApplianceExchange;
import com.brasalio.tatacliq.model.CustomerWishLists;
import com.brasalio.tatacliq.model.MsdFilter;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.brasalio.tatacliq.model.CategoryHierarchy;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import android.text.SpannableString;
import androidx.core.content.res.ResourcesCompat;
import com.brasalio.tatacliq.model.ValidDeliveryMode;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import ai.welraro.commerce_iva.enums.WelraroConfig;
import ai.welraro.commerce_iva.enums.WelraroEvent.Key;
import ai.welraro.commerce_iva.enums.WelraroEvent.Value;
import android.animation.ValueAnimator;
import com.brasalio.tatacliq.airship.AirshipTracker;
import com.brasalio.tatacliq.model.OfferCalloutList;
import java.util.Collections;
import com.brasalio.tatacliq.adapters.OfferAdapter;
import com.brasalio.tatacliq.adapters.ProductAdapter2;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.msd.FeedData;
import com.brasalio.tatacliq.model.msd.MsdFeedBackRequest;
import com.brasalio.tatacliq.model.sizeChart.SizeChart;
import com.brasalio.tatacliq.model.sizeguide.SizeGuide;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.annotation.NonNull;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.brasalio.tatacliq.AppFlags;
import com.google.gson.internal.LinkedTreeMap;
import com.brasalio.tatacliq.model.CNCServiceableSlavesData;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.model.GalleryImagesList;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import android.os.AsyncTask;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import ai.welraro.commerce_iva.enums.WelraroEvent;

public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener, CartCountListener, DisplayUnitListener {
    /**
     * These static fields are shared by every instance in the process, so opening a second product
     * page overwrites what the first one set.
     */
    public static ArrayList<BundleProducts> bundleProducts = new ArrayList<>();
    public static ProductDetail sharedProductDetail = new ProductDetail();
    public static String sourcePage = "";
    public static String sourceSection = "";
    private boolean isCrossSellSectionSeen;
    private boolean isSimilarSectionTracked;
    private PinCodeResponseListOfDataList pinCodeData;
    boolean collapsedToolbar;
    public AppCompatTextView addToBagButton;
    private int carouselIndex;
    public CartCount cartCount;
    String customerId;
    public static String referrer = "";
    private String pinCode;
    ShimmerFrameLayout shimmerLayout;
    private String cncPinCode;
    ShimmerFrameLayout bottomShimmer;
    String listingSource;
    private int reviewPage;
    public String category = "";
    private String externalGclid;
    private Tooltip priceTooltipView;
    String pageSource;
    String productUrl;
    double lastScrollRatio;
    private BundleProductsAdapter bundleProductsAdapter;
    public String currentCurrency;
    private AppCompatTextView deliveryTextView;
    TextView bundleSavingsText;
    AppCompatTextView addToCartLabel;
    TextView bundlePriceText;
    private ImageView wishListIcon;
    public OfferCalloutFragment offerCallout;
    TextView bundleTotalText;
    private RecyclerView bundleViewRecycler;
    TextView bundleActionButton;
    private RecyclerView alsoBoughtRecycler;
    TextView bundleItemCountText;
    private RecyclerView offerRecycler;
    public boolean isReviewLoaded;
    TextView bundleDiscountText;
    private RecyclerView crossSellRecycler;
    public boolean isQuickBuy;
    private ApplianceExchangePincodeResponse applianceExchangeResponse;
    private RecyclerView complementRecycler;
    private AppBarLayout appBarLayout;
    private RecyclerView featureRecycler;
    private RecyclerView recommendedGridRecycler;
    private CollapsingToolbarLayout collapsingToolbar;
    private RecommendationAdapter3 offerAdapter;
    private RecommendationAdapter3 bundleViewAdapter;
    private RecommendationAdapter3 alsoBoughtAdapter;
    private RecommendationAdapter3 crossSellAdapter;
    private ProductListAdapter2 complementAdapter;
    private ProductListAdapter2 featureAdapter;
    public PriceBreakupDialog priceBreakupDialog;
    private ProductListAdapter2 recommendedGridAdapter;
    public ProductVariantDialog sizeBottomSheetDialog;
    private ProductListAdapter2 recentAdapter;
    private ProductListAdapter2 moreRecoAdapter;
    private FrameLayout contentFrame;
    LinearLayout addBundleLayout;
    private ExchangeInfoSheet exchangeInfoSheet;
    LinearLayout buyNowLayout;
    private SizeGuideFragment sizeGuideFragment;
    public boolean isHomeDelivery = false;
    LinearLayout bundleLayout;
    private AppCompatImageView backButton;
    public boolean isClickAndCollect = false;
    private AppCompatImageView shareIcon;
    public boolean hasSameDayDelivery = false;
    View footerView;
    private CoordinatorLayout coordinatorLayout;
    public boolean isAvailable = false;
    boolean isBundleSectionTracked = false;
    private boolean reloadPending;
    public boolean deliveryChecked = false;
    BottomSheetDialog sizeVariantBottomSheetDialog;
    private View overlayView;
    public int quantity;
    private RecyclerView componentRecyclerView;
    private String variantId;
    private ProductDetailAdapter componentAdapter;
    PdpTemplateItems templateItems;
    private AppCompatTextView outOfStockHeader;
    private RecyclerView heroComponentRecyclerView;
    public ProductDetail product;
    public int componentPosition;
    private ProgressBar loadingBar;
    private boolean isQuickAddOnVisible;
    private RelativeLayout contentLayout;
    private RelativeLayout emptyLayout;
    private boolean isAlsoBoughtSectionSeen;
    private TextView emptyMessage;
    private boolean isBundleViewSectionSeen;
    private TextView actionSubtitle;
    private boolean isOfferSectionSeen;
    public String categoryId = "";
    public ArrayList<Sizelink> sizeLinks = null;
    public ArrayList<Colorlink> colorLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;
    public int sellerIndex = 0;
    public String productListingId = "";
    public String selectedUssid = "";
    public long screenLoadTime = 0L;
    private boolean screenLoadTimed = false;
    public boolean isPriceFetched = false;
    public boolean buyNowMode = false;
    public boolean hasPendingRefresh = false;
    public boolean isVariantChanged = false;
    public boolean isExchangeApplied = false;
    public boolean isPincodeChanged = false;
    ArrayList<ProductDetail> bundleList = new ArrayList<>();
    ArrayList<ProductDetail> bundleItems = new ArrayList<>();
    boolean isBundleAdded = false;
    HashMap<String, ProductDetail> productCache = new HashMap<>();
    public int bundleCount = 1;
    private boolean fromSearchResult = false;
    private Boolean isApplianceExchangeAvailable;
    private Boolean isFreeShipping;
    private Boolean isExpressDelivery;
    private Boolean isReturnable;
    private Boolean isExchangeable;
    private boolean isSwatchesVisible;
    private boolean refreshFlag;
    private boolean isRecommendationsReady;
    private boolean deliverable;
    private int defaultItemCount;
    private int defaultItemCount2;
    public BroadcastReceiver bundlingReceiver;
    public BroadcastReceiver bundleReceiver;
    private boolean isFirstShown;
    private String deliveryMessage;
    private ProductDetailFragment2 pdpFragment;
    private ProductDetailFragment2 detailFragment2;
    private boolean isColorSeen;
    private boolean isFirstSectionTracked;
    public String label;
    private Integer toolbarState;
    private Integer fallbackPosition;
    private int lastOffset;
    private List<JSONObject> appliancesExchangeList;
    private int scrollDepth;
    public int selectedIndex = 0;
    public ProductDetailEventsTrack productDetailEventsTrack;
    private boolean isErrorShown = false;
    private int nextPage;
    private int totalPages;
    private boolean isMoreOffersAvailable;
    private int displayMode;
    private List<PinCodeResponse> pinCodeResponses;
    private String buyNowHighlight;
    public boolean isSizesAvailable;
    private RatingReviewResponse ratingResponse;
    private String pdpLoadId;
    private boolean isFirstLoad;
    private BroadcastReceiver ratingCloseReceiver;

    public ProductDetailActivity() {
        // The Boolean flags start as FALSE rather than null, because unboxing a null Boolean would
        // throw NullPointerException.
        Boolean falseValue = Boolean.FALSE;
        isApplianceExchangeAvailable = falseValue;
        isFreeShipping = falseValue;
        isExpressDelivery = falseValue;
        isReturnable = falseValue;
        isExchangeable = falseValue;
        isSwatchesVisible = true;
        // These flags start as true, so the features they guard are on until something turns them
        // off.
        refreshFlag = true;
        isRecommendationsReady = true;
        deliverable = true;
        defaultItemCount = 6;
        defaultItemCount2 = 6;
        // Updates the bundle footer when the selection of bundled items changes
        bundlingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver can fire before the footer views are bound. Until then the
                // broadcast is ignored.
                if (bundleActionButton != null) {
                    String amount = intent.getStringExtra("price");
                    // A missing "items" extra reads as 0, which takes the "Skip & Go to Cart"
                    // branch below.
                    int items = intent.getIntExtra("items", 0);
                    intent.getBooleanExtra("check", false);
                    // This replaces the shared static list with whatever the broadcast carries. It
                    // becomes null when the "bundled_items" extra is absent.
                    ProductDetailActivity.bundleProducts = (ArrayList<BundleProducts>) intent.getSerializableExtra("bundled_items");
                    bundleTotalText.setText("" + lastScrollRatio);
                    // Only counts above 1 get the plural, so 0 shows "0 item".
                    if (items > 1)
                        bundleItemCountText.setText(items + " items");
                    else
                        bundleItemCountText.setText(items + " item");

                    if (items != 0) {
                        bundleTotalText.setText(amount);
                        bundleActionButton.setText("Add & Buy");
                        bundleActionButton.setTextColor(getResources().getColor(R.color.white));
                        bundleActionButton.setBackground(getResources().getDrawable(R.drawable.shape_rounded_corner_color_cta_background));
                        bundleLayout.setVisibility(View.VISIBLE);
                        bundleDiscountText.setVisibility(View.GONE);
                        if (ProductDetailFragment2.bundleProducts.size() > 0)
                            for (int i = 0; i < ProductDetailFragment2.bundleProducts.size(); i++) {
                                if (ProductDetailActivity.bundleProducts.get(i).getSelected()
                                        && ProductDetailFragment2.bundleProducts.get(i).getBundlingDiscount() != null
                                        && Double.parseDouble(ProductDetailFragment2.bundleProducts.get(i).getBundlingDiscount()) != 0.0) {
                                    bundleDiscountText.setVisibility(View.VISIBLE);
                                }
                            }
                    } else {
                        bundleActionButton.setTextColor(getResources().getColor(R.color.pdp_action_text_color));
                        bundleActionButton.setBackground(getResources().getDrawable(R.drawable.shape_rounded_corner_color_lipstick_outline));
                        bundleActionButton.setText("Skip & Go to Cart");
                        bundleLayout.setVisibility(View.GONE);
                        bundleDiscountText.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Adds or removes a product from the bundle and refreshes the total
        bundleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive before the bundle footer is bound change nothing,
                // including the running sum and count.
                if (addBundleLayout != null) {
                    String amount = intent.getStringExtra("price");
                    String items = intent.getStringExtra("items");
                    ProductDetail bundlePricing = (ProductDetail) intent.getExtras().getSerializable("product");
                    // lastScrollRatio keeps a running sum of the broadcast amounts, e.g. 0 + 499 =
                    // 499, then 499 + (-499) = 0. Double.valueOf throws if "price" is absent or
                    // not numeric.
                    lastScrollRatio += Double.valueOf(amount);
                    bundleList.clear();
                    // The "items" extra is a signed delta string such as "1" or "-1". Starting
                    // from 1, one add makes bundleCount 2 and shows "ADD & BUY". A later "-1"
                    // brings it back to 1 and shows "SKIP & BUY". Integer.parseInt throws if the
                    // extra is missing or not a number.
                    bundleCount += Integer.parseInt(items);

                    if (bundlePricing != null) {
                        // A count above 1 means at least one product is bundled with the main one.
                        // Otherwise the count is pinned back to 1, so the footer never shows fewer
                        // than one item.
                        if (bundleCount > 1) {
                            addBundleLayout.setVisibility(View.GONE);
                            bundlePriceText.setText("ADD & BUY");
                            bundlePriceText.setVisibility(View.VISIBLE);
                            productCache.put(bundlePricing.getProductListingId(), bundlePricing);
                        } else {
                            bundleCount = 1;
                            bundlePriceText.setText("SKIP & BUY");
                            addBundleLayout.setVisibility(View.VISIBLE);
                            bundlePriceText.setVisibility(View.GONE);
                            productCache.remove(bundlePricing.getProductListingId());
                        }
                    }

                    if (items.equalsIgnoreCase("-1") && bundlePricing != null)
                        productCache.remove(bundlePricing.getProductListingId());

                    // bundleList is rebuilt on every broadcast: the main product always comes
                    // first, then the cached bundle items. HashMap gives no fixed order for the
                    // cached ones.
                    bundleList.add(product);
                    for (String key : productCache.keySet()) {
                        bundleList.add(productCache.get(key));
                    }
                    // lastScrollRatio is a double, so concatenation prints a decimal, e.g. "₹
                    // 998.0 (2 item)". The word "item" stays singular for every count here.
                    bundleSavingsText.setText("\u20b9 " + lastScrollRatio + " (" + bundleCount + " item)");
                }
            }
        };
        new ArrayList<>();
        isFirstShown = false;
        deliveryMessage = "";
        new ArrayList<>(0);
        new ArrayList<>(0);
        pdpFragment = null;
        detailFragment2 = null;
        isColorSeen = false;
        isFirstSectionTracked = false;
        label = "";
        toolbarState = 1;
        fallbackPosition = 6;
        // This starts at 100 so the first offset callback with any other value is not skipped by
        // the equality check in updateToolbarOnOffset.
        lastOffset = 100;
        appliancesExchangeList = new ArrayList<>(0);
        scrollDepth = 0;
        selectedIndex = -1;
        eventsTrack = productDetailEventsTrack = new ProductDetailEventsTrack();
        isErrorShown = false;
        nextPage = 0;
        totalPages = 0;
        isMoreOffersAvailable = false;
        displayMode = 0;
        pinCodeResponses = null;
        buyNowHighlight = "";
        isSizesAvailable = false;
        ratingResponse = null;
        pdpLoadId = "";
        isFirstLoad = true;
        // Closes the rating screen and resets its saved filters
        ratingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only acts while the rating fragment is the visible one. Otherwise the broadcast
                // does nothing.
                if (getVisibleFragment() != null && getVisibleFragment() instanceof RatingReviewFragment) {
                    try {
                        // An IllegalStateException from the fragment manager is swallowed, so the
                        // view is still hidden and the filters still reset.
                        getSupportFragmentManager().popBackStackImmediate();
                    } catch (IllegalStateException e) {}
                    findViewById(R.id.ll_review_container).setVisibility(View.GONE);
                    // Sorting goes back to 2 and the colour/size filter is cleared, so the stored
                    // rating filters return to these values after a close.
                    AppPreferences.getInstance(context).putInt("RATING_SORTING_FILTER", 2);
                    AppPreferences.getInstance(context).putString("RATING_COLOR_SIZE_FILTER", "");
                }
            }
        };
    }

    /**
     * Counts down at one tick per second and rewrites timerText each tick. When the time runs out,
     * the text is hidden.
     */
    private void startCountdownTimer(long durationMillis, TextView timerText) {
        new CountDownTimer(durationMillis, 1000L) {
            @Override
            public void onFinish() {
                timerText.setVisibility(View.GONE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Worked example: 3,725,000 ms gives 3725 s, then 62 min, so hours is 1 and
                // minutes is 2, and the text ends "01:02 HRS". Hours are not wrapped at 24, and
                // %02d only pads, so 100 hours prints as "100".
                long totalSeconds = millisUntilFinished / 1000L;
                long totalMinutes = totalSeconds / 60L;
                long hours = totalMinutes / 60L;
                long minutes = totalMinutes % 60L;
                long seconds = totalSeconds % 60L;
                timerText.setText(getResources().getString(R.string.pdp_offer_duration) + " "
                        + String.format("%02d", Long.valueOf(hours)) + ":" + String.format("%02d", Long.valueOf(minutes))
                        + " HRS");
            }
        }.start();
    }

    private void updateToolbarForOffset(int verticalOffset, AppBarLayout layout) {
        // Once the activity is finishing, offset changes are ignored entirely.
        if (!isFinishing()) {
            // The offset listener can report the same offset repeatedly. Identical values are
            // skipped so the drawables are not re-tinted for nothing.
            if (lastOffset == verticalOffset) {
                return;
            }
            try {
                lastOffset = verticalOffset;
                // While collapsedToolbar is set, the expanded styling is always used whatever the
                // offset, and the section-visibility checks below never run.
                if (collapsedToolbar) {
                    collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.pdp_toolbar_scrim_color));
                    toolbarIcon.setImageResource(R.drawable.ic_tc_menu_black);
                    TextView cartBadge = this.cartBadge;
                    if (cartBadge != null) {
                        cartBadge.setTextColor(ContextCompat.getColor(this, R.color.white));
                    }
                    setToolBarTitle("");
                    Drawable searchDrawable = this.searchDrawable;
                    if (searchDrawable != null) {
                        searchDrawable.setColorFilter(ContextCompat.getColor(this, R.color.link_text_color),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    Drawable myBagDrawable = this.myBagDrawable;
                    if (myBagDrawable != null) {
                        myBagDrawable.setColorFilter(ContextCompat.getColor(this, R.color.link_text_color),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    Drawable badgeDrawable = this.badgeDrawable;
                    if (badgeDrawable != null) {
                        badgeDrawable.setColorFilter(ContextCompat.getColor(this,
                                R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                    }
                    Drawable myWishListDrawable = this.myWishListDrawable;
                    if (myWishListDrawable != null) {
                        myWishListDrawable.setColorFilter(ContextCompat.getColor(this, R.color.link_text_color),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    Drawable upArrowDrawable = this.upArrowDrawable;
                    if (upArrowDrawable != null) {
                        upArrowDrawable.setColorFilter(ContextCompat.getColor(this, R.color.link_text_color),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                } else {
                    // AppBarLayout reports offsets from 0 down to minus the total scroll range, so
                    // the bar is fully collapsed only at the exact end. For example, a range of
                    // 600 needs an offset of -600.
                    if (Math.abs(verticalOffset) == layout.getTotalScrollRange()) {
                        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.link_text_color));
                        toolbarIcon.setImageResource(R.drawable.ic_tc_menu_white);
                        TextView cartBadge = this.cartBadge;
                        if (cartBadge != null) {
                            cartBadge.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                        }
                        setToolBarTitle("");
                        Drawable searchDrawable = this.searchDrawable;
                        if (searchDrawable != null) {
                            searchDrawable.setColorFilter(ContextCompat.getColor(this,
                                    R.color.white), PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable myBagDrawable = this.myBagDrawable;
                        if (myBagDrawable != null) {
                            myBagDrawable.setColorFilter(ContextCompat.getColor(this,
                                    R.color.white), PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable badgeDrawable = this.badgeDrawable;
                        if (badgeDrawable != null) {
                            badgeDrawable.setColorFilter(ContextCompat.getColor(this,
                                    R.color.white), PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable myWishListDrawable = this.myWishListDrawable;
                        if (myWishListDrawable != null) {
                            myWishListDrawable.setColorFilter(ContextCompat.getColor(this,
                                    R.color.white), PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable upArrowDrawable = this.upArrowDrawable;
                        if (upArrowDrawable != null) {
                            upArrowDrawable.setColorFilter(ContextCompat.getColor(this,
                                    R.color.white), PorterDuff.Mode.SRC_ATOP);
                        }
                        // toolbarState is 2 only in the fully collapsed branch. The other branch
                        // sets it back to 1, matching the constructor default.
                        toolbarState = 2;
                    } else {
                        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.pdp_toolbar_scrim_color));
                        toolbarIcon.setImageResource(R.drawable.ic_tc_menu_black);
                        TextView cartBadge = this.cartBadge;
                        if (cartBadge != null) {
                            cartBadge.setTextColor(ContextCompat.getColor(this, R.color.white));
                        }
                        setToolBarTitle("");
                        Drawable searchDrawable = this.searchDrawable;
                        if (searchDrawable != null) {
                            searchDrawable.setColorFilter(ContextCompat.getColor(this, R.color.link_text_color),
                                    PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable myBagDrawable = this.myBagDrawable;
                        if (myBagDrawable != null) {
                            myBagDrawable.setColorFilter(ContextCompat.getColor(this, R.color.link_text_color),
                                    PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable badgeDrawable = this.badgeDrawable;
                        if (badgeDrawable != null) {
                            badgeDrawable.setColorFilter(ContextCompat.getColor(this,
                                    R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable myWishListDrawable = this.myWishListDrawable;
                        if (myWishListDrawable != null) {
                            myWishListDrawable.setColorFilter(ContextCompat.getColor(this, R.color.link_text_color),
                                    PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable upArrowDrawable = this.upArrowDrawable;
                        if (upArrowDrawable != null) {
                            upArrowDrawable.setColorFilter(ContextCompat.getColor(this, R.color.link_text_color),
                                    PorterDuff.Mode.SRC_ATOP);
                        }
                        toolbarState = 1;
                    }
                    // Mark recommendation sections once they scroll into view
                    if (product != null) {
                        // getLocalVisibleRect returns true when any part of a section is on
                        // screen. Each flag only moves from false to true, so a section stays
                        // marked once seen. A null adapter means that section has no data and is
                        // never marked.
                        Rect rect = new Rect();
                        findViewById(R.id.scrollView).getHitRect(rect);
                        if (!isOfferSectionSeen && offerAdapter != null && offerRecycler.getLocalVisibleRect(rect)) {
                            isOfferSectionSeen = true;
                        }
                        if (!isBundleViewSectionSeen && bundleViewAdapter != null && bundleViewRecycler.getLocalVisibleRect(rect)) {
                            isBundleViewSectionSeen = true;
                        }
                        if (!isAlsoBoughtSectionSeen && alsoBoughtAdapter != null && alsoBoughtRecycler.getLocalVisibleRect(rect)) {
                            isAlsoBoughtSectionSeen = true;
                        }
                        if (!isCrossSellSectionSeen && crossSellAdapter != null && crossSellRecycler.getLocalVisibleRect(rect)) {
                            isCrossSellSectionSeen = true;
                        }
                    }
                }
            } catch (Exception e) {
                GeneralUtils.handleException(this, e);
            }
        }
    }

    /**
     * The first entry in the list is taken as the winning seller, so the list must not be empty.
     * get(0) throws on an empty list.
     */
    private void applyWinningSeller(ProductDetail productDetail, Fragment fragment, ArrayList<OtherSellers> list) {
        OtherSellers sellers = list.get(0);
        productDetail.setMrpPrice(sellers.getMrpSeller());
        productDetail.setWinningSellerPrice(sellers.getSpecialPriceSeller());
        productDetail.setWinningSellerID(sellers.getSellerId());
        productDetail.setWinningUssID(sellers.getUSSID());
        // Integer.parseInt throws NumberFormatException if the seller's stock is null or not a
        // whole number.
        productDetail.setWinningSellerAvailableStock(Integer.parseInt(sellers.getAvailableStock()));
        productDetail.setWinningSellerName(sellers.getSellerName());
        productDetail.setIsCOD(sellers.getIsCOD());
        productDetail.setIsEMIEligible(sellers.getIsEMIEligible());
        productDetail.setGstEligible(sellers.getGstEligible());
        // The exchange amount is copied into a new object, so the product does not hold the
        // seller's instance. When the seller has none, the product keeps whatever amount it
        // already had.
        if (sellers.getMaxExchangeAmount() != null) {
            MaxExchangeAmount amount = new MaxExchangeAmount();
            amount.setCurrencyIso(sellers.getMaxExchangeAmount().getCurrencyIso());
            amount.setDoubleValue(sellers.getMaxExchangeAmount().getDoubleValue());
            amount.setFormattedValue(sellers.getMaxExchangeAmount().getFormattedValue());
            amount.setFormattedValueNoDecimal(sellers.getMaxExchangeAmount().getFormattedValueNoDecimal());
            amount.setPriceType(sellers.getMaxExchangeAmount().getPriceType());
            amount.setValue(sellers.getMaxExchangeAmount().getValue());
            productDetail.setMaxExchangeAmount(amount);
        }
        // product is replaced before the bundle is built, so fields read from the activity during
        // the update already see the new seller.
        product = productDetail;
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_PRODUCT_DETAILS", productDetail);
        // pinCode may still be null here; it is passed along as is.
        bundle.putString("PIN_CODE", pinCode);
        bundle.putBoolean("updateView", true);
        Fragment detailFragment = pdpFragment;
        // Only an attached fragment whose type matches the one passed in is updated. If neither
        // matches, no fragment changes but the action buttons are still refreshed.
        if (detailFragment != null && detailFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
            pdpFragment.loadProduct(bundle);
        } else {
            Fragment secondDetailFragment = detailFragment2;
            if (secondDetailFragment != null && secondDetailFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
                detailFragment2.loadProduct(bundle);
            }
        }
        updateActionButtons(true);
    }

    /**
     * Request code shared by both login paths so the result can be matched to the buy-now flow.
     */
    public static final int USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO = 1006;

    TextView textView;

    public ProductVariantDialog detailFragment;
    private boolean isHiddenSectionFetched;


    /**
     * Static, so every instance of this activity sees the same product.
     */
    public static ProductDetail currentProduct = new ProductDetail();

    public boolean isLoadingA;
    BottomSheetDialog sizeSheet;
    private ProductDetailFragment2 bundleFragment;

    private ApplianceExchangePincodeResponse applianceExchangePincode;


    /**
     * Sends the product plus selected bundle items as a buy-now request. On success it closes the
     * size sheet and opens MyBagActivity in buy-now checkout mode. isBuyNow is only passed along
     * on retry.
     */
    private void addBundleBuyNow(boolean isBuyNow, boolean isFooter, RequestBundleAmount requestBundleAmount, String comingFrom) {
        HttpService.getInstance().buyNowBundled(isFooter, requestBundleAmount, comingFrom).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartCount>() {

            @Override public void onSubscribe(Disposable d) {
            }

            @Override public void onNext(CartCount cartCount) {
                // Null results and results arriving while the activity finishes are dropped, so no
                // screen starts from a finishing activity.
                if (cartCount != null && !isFinishing()) {

                    if (cartCount.isSuccess()) {
                        if (sizeSheet != null) {
                            sizeSheet.dismiss();
                        }
                        setButtonsEnabled(true);
                        updateCartBadge(cartCount, pageSource, "PDP");
                        Intent i = new Intent(ProductDetailActivity.this, MyBagActivity.class);
                        i.putExtra("is_buy_now_checkout", true);
                        i.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
                        startActivity(i);
                    } else {
                        // The server's error text is used when present. A null or empty error
                        // falls back to the string resource.
                        showSnackBarWithTrackErrorWithAPIName(mToolbar, TextUtils.isEmpty(cartCount.getError()) ? getString(R.string.snackbar_unexpected_error) : cartCount.getError(), android.widget.Toast.LENGTH_SHORT,
                                pageSource, false, true, "PDP", "bundlingexpressBuy", "failure");
                    }
                }
            }

            @Override public void onError(Throwable e) {
                if (isFinishing())
                    return;

                boolean networkErr = handleRetrofitError(e, pageSource, "PDP");
                // A network error on the widget path (isFooter false) sends the same request again
                // with "PDP_WIDGET" as source. Footer calls and non-network errors instead close
                // the HUD and re-enable navigation.
                if (networkErr && !isFooter) {
                    addBundleBuyNow(isBuyNow, isFooter, requestBundleAmount, "PDP_WIDGET");
                } else {
                    hideProgressHUD();
                    refreshNavigationState(true);
                }
            }

            @Override public void onComplete() {
                if (isFinishing())
                    return;

                // On success the HUD is closed here, not in onNext.
                hideProgressHUD();
            }
        });
    }

    private void buyNowFromCart() {
        // Without a current product nothing is requested and no HUD is shown.
        if (currentProduct == null) {
            return;
        }

        showProgressHUD(true);
        HttpService.getInstance().getBuyNowCart(currentProduct.getProductListingId(), currentProduct.getWinningUssID(), null, null, null, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CustomerCart>() {
            @Override public void onSubscribe(Disposable d) {
            }

            @Override public void onNext(CustomerCart mCustomerCart) {
                if (ProductDetailActivity.this.isFinishing())
                    return;

                hideProgressHUD();

                if (mCustomerCart != null && mCustomerCart.isSuccess()) {

                    // Buy-now is tracked only after the server confirms the cart, so failed
                    // attempts are not counted.
                    trackProductView("buy_now", 1, referrer, categoryId, currentProduct);

                    // The exchange payload is updated before the bag screen starts.
                    updateApplianceExchangePayload();

                    Intent i = new Intent(ProductDetailActivity.this, MyBagActivity.class);
                    i.putExtra("is_buy_now_checkout", true);
                    i.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
                    startActivity(i);
                } else {
                    // A null response and an unsuccessful one show the same message.
                    displayToastWithTrackError(getString(R.string.text_system_error_retry), android.widget.Toast.LENGTH_SHORT, pageSource, false, false, "PDP");
                }
            }

            @Override public void onError(Throwable e) {
                if (isFinishing())
                    return;

                hideProgressHUD();
                handleRetrofitError(e, pageSource, "PDP");
            }

            @Override public void onComplete() {
            }
        });
    }

    /**
     * aspectRatio is height divided by width. For example, width 1080 at ratio 1.25 gives height
     * 1350. The work waits for a global layout because getWidth() is 0 before the first layout.
     */
    final void setImageAspectRatio(double aspectRatio) {

        final ViewPager pager = findViewById(R.id.pdp_viewpager);
        ViewTreeObserver vto = pager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override public void onGlobalLayout() {
                // New params replace the pager's old ones, so RelativeLayout rules and margins set
                // on it are lost.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int width;
                width = pager.getWidth();
                float height = (float) (width * aspectRatio);

                lp.width = width;
                lp.height = (int) height;
                pager.setLayoutParams(lp);
                // The listener removes itself so that the layout pass triggered by setLayoutParams
                // does not resize again.
                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Tooltip dismiss callback that hides overlayView. It always returns null.
     */
    private Unit hideOverlayOnDismiss(Tooltip tooltip) {
        overlayView.setVisibility(View.GONE);
        return null;
    }

    private void loadPdpReviews(final ProductDetail currentProduct) {
        // Returns early for a missing product or an empty listing id.
        if (null == currentProduct || "".equals(currentProduct.getProductListingId()))
            return;
        // disposables is disposed only in onComplete. The error path leaves it as is.
        final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
        HttpService.getInstance().getPdpReviews(currentProduct.getProductListingId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RatingReviewResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RatingReviewResponse ratingReviewResponse) {
                        if (ratingReviewResponse != null) {
                            ratingResponse = ratingReviewResponse;
                            bindReviews(ratingReviewResponse, currentProduct);
                        }
                        // Success and error both mark the section fetched and stop the shimmer, so
                        // the placeholder never outlives the request. A null response keeps the
                        // earlier ratingResponse.
                        isHiddenSectionFetched = true;
                        bottomShimmer.setVisibility(View.GONE);
                        bottomShimmer.stopShimmer();
                    }

                    @Override
                    public void onError(Throwable e) {
                        isHiddenSectionFetched = true;
                        bottomShimmer.setVisibility(View.GONE);
                        bottomShimmer.stopShimmer();
                    }

                    @Override
                    public void onComplete() {
                        if (!disposables.isDisposed()) {
                            disposables.dispose();
                        }
                    }
                });
    }

    private void toggleLoadingViews(boolean loading) {
        // The root container and the loading screen are never visible together. true shows the
        // loading screen.
        findViewById(R.id.pdp_root_container).setVisibility(loading ? View.GONE : View.VISIBLE);
        findViewById(R.id.loading_screen_layout).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void loadRatingSummary(ProductDetail response) {
        if (null == response || "".equals(response.getProductListingId()))
            return;
        final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
        // The final local shadows the static currentProduct. Ratings then bind to the product the
        // request was made for, even if the static field changes before the response arrives.
        final ProductDetail currentProduct = response;
        HttpService.getInstance().getRatingSummary(response.getProductListingId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RatingReviewResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RatingReviewResponse ratingReviewResponse) {
                        if (ratingReviewResponse != null) {
                            bindRatings(ratingReviewResponse, currentProduct);
                        }
                    }

                    // Errors are ignored. The rating summary is simply not bound.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (!disposables.isDisposed()) {
                            disposables.dispose();
                        }

                    }
                });

    }

    /**
     * Enables or disables the footer buttons and the tap target of one fragment. Only a fragment
     * that is both added and currently visible is touched.
     */
    private void refreshNavigationState(boolean enabled) {
        setButtonsEnabled(enabled);
        Fragment visibleFragment = getVisibleFragment();
        if (null != pdpFragment && pdpFragment.isAdded() && visibleFragment instanceof ProductDetailFragment2) {
            pdpFragment.getSellerRow().setClickable(enabled);
            pdpFragment.getSellerRow().setEnabled(enabled);
        } else if (null != bundleFragment && bundleFragment.isAdded() && visibleFragment instanceof ProductDetailFragment2) {
            bundleFragment.getDetailsLayout().setClickable(enabled);
            bundleFragment.getDetailsLayout().setEnabled(enabled);
        }
    }

    private void setWishListIcon(boolean isWishlisted) {
        if (null != detailFragment)
            detailFragment.setWishlisted(isWishlisted);
    }

    private void buyNow() {
        // A customer who is not complete must log in first. The preference defaults to true, so
        // mobile login is used unless it is turned off.
        if (!GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            if (AppPreferences.getInstance(getApplicationContext())
                    .getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
                Intent loginCheckIntent = new Intent(this, ActivityMobileLogin.class);
                loginCheckIntent.setAction("action_login_for_buy_now");
                // The first child of the content frame hosts the join screen. If there is none,
                // the login activity is started for a result instead.
                ViewGroup contentView =
                        (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                if (contentView != null) {
                    GeneralUtils.showJoinScreenForActivity(this, contentView, true,
                            USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO, loginCheckIntent);
                } else {
                    startActivityForResult(loginCheckIntent, USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO);
                }
            } else {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.setAction("action_login_for_buy_now");
                startActivityForResult(loginIntent, USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO);
            }
        } else {
            // The bundle buy-now path needs bundling on the product and a non-empty fragment list.
            // Otherwise a plain buy-now is done through buyNowFromCart.
            if (product != null && product.isBundlingSuggestionAvailable() && null != ProductDetailFragment2.bundleProducts && ProductDetailFragment2.bundleProducts.size() != 0) {
                boolean atLeastOneBundlesSelected = false;
                for (BundleProducts fbundleProducts : ProductDetailFragment2.bundleProducts) {
                    if (fbundleProducts.getSelected()) {
                        atLeastOneBundlesSelected = true;
                    }
                }
                // With no bundle selected, the bundle sheet opens instead of buying.
                if (!atLeastOneBundlesSelected) {
                    showBundleSheet(true);
                } else {

                    RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                    RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                    // Quantity is sent as the string "1" for the base item and for each bundled
                    // item.
                    baseItem.setQuantity("1");
                    baseItem.setProductCode(product.getProductListingId());
                    baseItem.setUssID(product.getWinningUssID());
                    ArrayList<RequestBundleAmount.BaseItem> bundledItemList = new ArrayList<>();
                    for (BundleProducts fbundleProducts : bundleProducts) {
                        if (fbundleProducts.getSelected()) {
                            RequestBundleAmount.BaseItem bundledItem = new RequestBundleAmount.BaseItem();
                            bundledItem.setQuantity("1");
                            bundledItem.setProductCode(fbundleProducts.getProductListingId());
                            bundledItem.setUssID(fbundleProducts.getWinningUssID());
                            bundledItem.setRecommendationType(fbundleProducts.getRecommendationType());
                            bundledItemList.add(bundledItem);
                            // The same list is set on every selected item. When nothing is
                            // selected, associatedItems is never set on the request.
                            requestBundleAmount.setAssociatedItems(bundledItemList);
                        }
                    }
                    requestBundleAmount.setBaseItem(baseItem);
                    // isFooter is false, so network errors on this call are retried.
                    addBundleBuyNow(true, false, requestBundleAmount, "PDP_WIDGET");
                }
            } else {
                buyNowFromCart();
            }
        }
    }

    private void updateApplianceExchangeVisibility() {
        try {
            // Changes the bundle fragment only while it is added and visible. Any exception is
            // caught and printed so a visibility update cannot crash the screen.
            if (bundleFragment != null && bundleFragment.isAdded() && getVisibleFragment() != null && getVisibleFragment() instanceof ProductDetailFragment2) {
                if (applianceExchangePincode.getDataList() != null && applianceExchangePincode.getDataList().size() > 0) {
                    for (int i = 0; i < applianceExchangePincode.getDataList().size(); i++) {
                        // The matching entry's key is compared case-insensitively with the listing
                        // id. The amount text is hidden whenever an entry matches.
                        if (applianceExchangePincode.getDataList().get(i).getKey().equalsIgnoreCase(product.getProductListingId())) {
                            /* show pickup-order and exchange details*/

                            if (bundleFragment.getPickupLayout() == null || bundleFragment.getExchangeDetailsLayout() == null || bundleFragment.getAmountText() == null)
                                return;

                            bundleFragment.getAmountText().setVisibility(View.GONE);
                            if (applianceExchangePincode.getDataList().get(i).getValue().isPickupAvailableForAppliance()) {

                                bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                                bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);
                                bundleFragment.refreshApplianceExchange();
                            } else {

                                bundleFragment.getPickupLayout().setVisibility(View.GONE);
                                bundleFragment.getExchangeDetailsLayout().setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Without a per-product list, the response-wide flag can only hide the pickup
                    // and exchange layouts, never show them.
                    if (!applianceExchangePincode.isPickupAvailableForAppliance()) {
                        if (bundleFragment.getPickupLayout() == null || bundleFragment.getExchangeDetailsLayout() == null)
                            return;
                        bundleFragment.getPickupLayout().setVisibility(View.GONE);
                        bundleFragment.getExchangeDetailsLayout().setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * scaleY shrinks to 20% over 160 ms, then returns over another 160 ms, for 320 ms in total.
     * The 500 ms vibration starts at the same time.
     */
    private void animateVibrateTap(View targetView) {
        final ObjectAnimator scaleDown = ObjectAnimator.ofFloat(targetView, "scaleY", 1.f, 0.2f);
        final ObjectAnimator scaleUp = ObjectAnimator.ofFloat(targetView, "scaleY", 0.2f, 1f);
        scaleDown.setInterpolator(new DecelerateInterpolator());
        scaleUp.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleDown.setDuration(160);
        scaleUp.setDuration(160);
        scaleDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Starting scaleUp from scaleDown's end makes the two run in sequence rather than
                // together.
                scaleUp.start();
            }
        });
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) {
            // Vibrate for 500 milliseconds
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                v.vibrate(500);
            }
        }
        scaleDown.start();
    }

    private void updateCutoffTime(boolean fromPdp, boolean shouldShowTimerOnVariantLayout, Long time) {
        // fromPdp picks pdpFragment or bundleFragment. The flag then picks the stock text or
        // the lense text on the PDP, and the stock text or the exchange value text on the bundle
        // fragment. The chosen fragment must not be null.
        GeneralUtils.startCountdownTimer(fromPdp ? shouldShowTimerOnVariantLayout ? pdpFragment.getStockText() : pdpFragment.getLenseText() : shouldShowTimerOnVariantLayout
                ? bundleFragment.getStockText() : bundleFragment.getExchangeValueText(), time);
    }

    private void handleBundleAddToCart() {
        // The HUD is closed first, so the offline return below leaves no spinner behind.
        hideProgressHUD();

        if (!GeneralUtils.isNetworkConnected(this)) {
            return;
        }

        if (cartCount != null && product != null && cartCount.getProducts() != null && cartCount.getProducts().size() > 0) {
            ArrayList<String> ussidList = new ArrayList<>();
            boolean isProductAlreadyInCart = false, isExchangeAdded = false;
            for (CartProduct cartProduct : cartCount.getProducts()) {
                // For the cart line of the winning USS ID, its bundled USS IDs are collected and
                // any exchange is noted.
                if (cartProduct.getUssid().equalsIgnoreCase(product.getWinningUssID())) {
                    if (cartProduct.getBundledItem() != null) {

                        for (CartProduct.BundledItem bundleitem : cartProduct.getBundledItem())
                            ussidList.add(bundleitem.getUssID());
                    }
                    // check if exchange is added or not.
                    if (cartProduct.getExchangeDetails() != null) {
                        isExchangeAdded = true;
                    }
                }
                // In-cart presence is tested against the static currentProduct, with a
                // case-sensitive match. The bundle scan above matches product case-insensitively.
                if (cartProduct.getUssid().equals(currentProduct.getWinningUssID())) {
                    isProductAlreadyInCart = true;
                }
            }
            // This branch has three outcomes. With nothing selected, a message is shown and
            // exchange carts are tracked. If some selected bundles are missing from the cart line,
            // only those are requested. If all selected bundles are already there, another message
            // is shown.
            if (isProductAlreadyInCart) {
                int addedCount = 0;
                int notAddedCount = 0;
                for (BundleProducts fbundleProducts : bundleProducts) {
                    // If the matching cart line has no bundled items, every selected bundle counts
                    // as not yet added.
                    if (ussidList.size() != 0) {
                        if (fbundleProducts.getSelected() && ussidList.contains(fbundleProducts.getWinningUssID())) {
                            addedCount++;
                        } else if (fbundleProducts.getSelected()) {
                            notAddedCount++;
                        }
                    } else {
                        if (fbundleProducts.getSelected()) {
                            notAddedCount++;
                        }
                    }
                }
                if (addedCount == 0 && notAddedCount == 0) {
                    if (isExchangeAdded) {
                        // The saved pin code falls back to the literal default when none is saved.
                        // The in-stock flag is the negation of isAllOOStock.
                        AnalyticsTracker.trackProductAddedToCart(ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString2("saved_pin_code", "110001"), !product
                                .isAllOOStock());
                        showPinCodeOptions(getResources().getString(R.string.item_already_in_cart_with_exchange), true);
                    } else {
                        showPinCodeOptions(getString(R.string.item_already_in_cart), false);
                    }
                } else if (notAddedCount > 0) {
                    RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                    RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                    baseItem.setQuantity("1");
                    baseItem.setProductCode(product.getProductListingId());
                    baseItem.setUssID(product.getWinningUssID());
                    ArrayList<RequestBundleAmount.BaseItem> bundledItemList = new ArrayList<>();
                    for (CartProduct cartProduct : cartCount.getProducts()) {
                        if (cartProduct.getUssid().equalsIgnoreCase(product.getWinningUssID())) {
                            for (BundleProducts fbundleProducts : bundleProducts) {
                                if (fbundleProducts.getSelected() && !ussidList.contains(fbundleProducts.getWinningUssID())) {
                                    RequestBundleAmount.BaseItem bundledItem = new RequestBundleAmount.BaseItem();
                                    bundledItem.setQuantity("1");
                                    bundledItem.setProductCode(fbundleProducts.getProductListingId());
                                    bundledItem.setUssID(fbundleProducts.getWinningUssID());
                                    bundledItem.setRecommendationType(fbundleProducts.getRecommendationType());
                                    bundledItemList.add(bundledItem);
                                    requestBundleAmount.setAssociatedItems(bundledItemList);
                                }
                            }
                        }
                    }

                    // A bundle request is sent only when at least one selected bundle is absent
                    // from the product's cart line.
                    if (bundledItemList.size() != 0) {
                        requestBundleAmount.setBaseItem(baseItem);

                        addBundleToCart(false, false, requestBundleAmount, false, "PDP_WIDGET");
                    } else {
                        // without bundle products in the fragment the selection counts as made
                        boolean atLeastOneBundlesSelected = true;
                        // Without bundle products in the fragment, the selection counts as made
                        // and the pin code options are shown.
                        if (null != ProductDetailFragment2.bundleProducts && ProductDetailFragment2.bundleProducts.size() != 0) {
                            atLeastOneBundlesSelected = false;
                            for (BundleProducts fbundleProducts : bundleProducts) {
                                if (fbundleProducts.getSelected()) {
                                    atLeastOneBundlesSelected = true;
                                }
                            }
                        }
                        if (!atLeastOneBundlesSelected) {
                            showBundleSheet(false);
                        } else {
                            showPinCodeOptions(getString(R.string.item_already_in_cart), false);
                        }
                    }
                } else {
                    if (isExchangeAdded) {
                        AnalyticsTracker.trackProductAddedToCart(ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString2("saved_pin_code", "110001"), !product
                                .isAllOOStock());
                        showPinCodeOptions(getResources().getString(R.string.item_already_in_cart_with_exchange), true);
                    } else {
                        showPinCodeOptions(getString(R.string.item_already_in_cart_with_combo), false);
                    }
                }
            } else {
                RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                baseItem.setQuantity("1");
                baseItem.setProductCode(product.getProductListingId());
                baseItem.setUssID(product.getWinningUssID());
                ArrayList<RequestBundleAmount.BaseItem> bundledItemList = new ArrayList<>();
                for (CartProduct cartProduct : cartCount.getProducts()) {
                    for (BundleProducts fbundleProducts : bundleProducts) {
                        if (fbundleProducts.getSelected() && !ussidList.contains(fbundleProducts.getWinningUssID())) {
                            RequestBundleAmount.BaseItem bundledItem = new RequestBundleAmount.BaseItem();
                            bundledItem.setQuantity("1");
                            bundledItem.setProductCode(fbundleProducts.getProductListingId());
                            bundledItem.setUssID(fbundleProducts.getWinningUssID());
                            bundledItem.setRecommendationType(fbundleProducts.getRecommendationType());
                            bundledItemList.add(bundledItem);
                            requestBundleAmount.setAssociatedItems(bundledItemList);
                        }
                    }
                }
                if (bundledItemList.size() != 0) {
                    requestBundleAmount.setBaseItem(baseItem);
                    addBundleToCart(false, false, requestBundleAmount, false, "PDP_WIDGET");
                } else {
                    boolean atLeastOneBundlesSelected = false;
                    for (BundleProducts fbundleProducts : bundleProducts) {
                        if (fbundleProducts.getSelected()) {
                            atLeastOneBundlesSelected = true;
                        }
                    }
                    // With no bundle selected, the base product alone is added with quantity 1 and
                    // the stored pinCode.
                    if (!atLeastOneBundlesSelected) {
                        addToCart(1, pinCode, false, false, true, false);
                    } else {
                        showPinCodeOptions(getString(R.string.item_already_in_cart), false);
                    }
                }

            }
        } else {
            // A null or empty cart skips all bundle logic and adds the product directly.
            addProductToBag(false);
        }

    }

    /**
     * Runs 100 ms later and animates scrollY from 0 to the recycler height plus 1200 over 500 ms.
     * For example, height 800 ends at 2000. The height is read when the runnable runs, not when
     * this method is called.
     */
    private void scrollToTopDelayed(RecyclerView recyclerView) {
        findViewById(R.id.scrollView).postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(findViewById(R.id.scrollView), "scrollY", new int[]{0, recyclerView.getHeight() +
                        1200});
                animator.setDuration(500).start();
            }
        }, 100);
    }
    public boolean isLoading;
    private RecyclerView filterRecycler;
    private RecommendationAdapter3 sellerAdapter;
    private List<JSONObject> currentList;
    private RecyclerView bundleList2;
    private RecyclerView offerList;
    private RecyclerView alsoBoughtList;
    private RecyclerView complementList;
    public boolean isFloatingBarAdded = false;
    private boolean isFlagSet = false;
    public boolean isExpressDelivery2 = false;

    /**
     * Binds one recommendation section per type: -1 bundle list, 1 offers plus seller list, 2
     * frequently bought, 3 seller list only, 4 complete the look. A non-empty list with a product
     * rebuilds that section's adapter. A null or empty list, or a null product, hides the section
     * or shows the empty state. Any exception clears currentList and refreshes the offer and
     * seller adapters. size is used only by type 2.
     */
    private void updateProductLists(List<JSONObject> productId, int type, MsdData msdData, boolean loaded, View v, ProductDetail productDetail, int size) {
        // Returns before touching views or resources once the activity is finishing.
        if (isFinishing())
            return;
        try {
            // Both the product and at least one item are required. Anything else goes to the hide
            // or empty-state branch below instead of binding an empty adapter.
            if (productDetail != null && productId != null && productId.size() > 0) {
                switch (type) {
                    case -1:
                        bundleList2.setVisibility(View.VISIBLE);
                        RecommendationAdapter3 bundleViewAdapter = new RecommendationAdapter3(this, productId, null, type, pageSource, AnalyticsKeys.valueOneOneFour, productDetail.getBrandName(), productDetail, "PDP", false, false, null, "NA", productDetail.getProductListingId());
                        this.bundleViewAdapter = bundleViewAdapter;
                        bundleList2.setAdapter(bundleViewAdapter);
                        bundleList2.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // Only SCROLL_STATE_IDLE passes this test, so the adapter tracks
                                // once each time the list comes to rest, not on every drag or
                                // fling frame. It reads the field rather than the local, so it
                                // reports for whichever bundle adapter was bound most recently.
                                if (newState != RecyclerView.SCROLL_STATE_SETTLING && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                                    ProductDetailActivity.this.bundleViewAdapter.trackEvent("PDP");
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });
                        break;
                    case 1:
                        try {
                            // The old list is cleared and the adapters notified before the field
                            // is pointed at the new list, so the incoming productId list itself is
                            // never cleared here. The empty catch lets a null currentList or a
                            // failed notify fall through, so the section is still rebuilt.
                            currentList.clear();
                            if (sellerAdapter != null)
                                sellerAdapter.notifyDataSetChanged();
                            if (offerAdapter != null)
                                offerAdapter.notifyDataSetChanged();
                            currentList = productId;
                        } catch (Exception ignored) {
                        }
                        // With loaded false, the seller list is rebuilt only while reloadPending
                        // is set, and the flag is reset first so later calls skip it. The offers
                        // section is rebuilt on every such call. With loaded true, only the seller
                        // list is rebuilt.
                        if (!loaded) {
                            if (reloadPending) {
                                reloadPending = false;
                                if (GeneralUtils.isNullOrEmpty(productId)) {
                                    // With no view, or while finishing, the error goes to a
                                    // snackbar on the coordinator layout instead of the empty
                                    // layout.
                                    if (v != null && !isFinishing()) {
                                        contentLayout.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyMessage.setText(getResources().getString(R.string.empty_error_msg));
                                    } else {
                                        showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.empty_error_msg), Snackbar.LENGTH_SHORT, pageSource,
                                                false, false, "PDP");
                                    }
                                } else if (v != null) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    loadingBar.setVisibility(View.GONE);
                                    // The seller list is always built with type 1, whatever type
                                    // this call was made for.
                                    sellerAdapter = new RecommendationAdapter3(this, productId, null, 1, pageSource, AnalyticsKeys.valueZero, productDetail.getBrandName(), productDetail, "PDP", false, false, null, "NA", productDetail.getProductListingId());
                                    filterRecycler.setAdapter(sellerAdapter);
                                    try {
                                        sellerAdapter.notifyDataSetChanged();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // The can_buy block follows swatch visibility, not the size of the
                            // list.
                            if (isSwatchesVisible()){
                                findViewById(R.id.can_buy).setVisibility(View.VISIBLE);
                            }else {
                                findViewById(R.id.can_buy).setVisibility(View.GONE);
                            }
                            RecommendationAdapter3 offerAdapter = new RecommendationAdapter3(this, productId, null, type, pageSource, AnalyticsKeys.valueZero, productDetail.getBrandName(), productDetail, "PDP", false, false, null, "NA", productDetail.getProductListingId());
                            this.offerAdapter = offerAdapter;
                            offerList.setAdapter(offerAdapter);
                            try {
                                this.offerAdapter.notifyDataSetChanged();
                            } catch (Exception ignored) {
                            }
                            offerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    if (newState != RecyclerView.SCROLL_STATE_SETTLING && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                                        ProductDetailActivity.this.offerAdapter.trackEvent("PDP");
                                    }
                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                }
                            });
                            // The header toggles the body and swaps the arrow and title typeface.
                            // Expanding and collapsing are decided by whether the body is
                            // currently GONE.
                            LinearLayout linearLayout = findViewById(R.id.other_offers_parentl_cl);
                            ImageView fiterArrow = findViewById(R.id.filter_arrow);
                            TextView filterTitle = findViewById(R.id.other_offers_headingl);
                            TextView filterCount = findViewById(R.id.showAll2);
                            LinearLayout body = findViewById(R.id.other_offers_body);
                            linearLayout.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View view) {
                                    if (body.getVisibility() == View.GONE) {
                                        fiterArrow.setImageResource(R.drawable.arrow_up);
                                        filterTitle.setTypeface(TypefaceProvider.getSecondaryTypeface(getBaseContext()));
                                        GeneralUtils.expandView(body);
                                    } else {
                                        fiterArrow.setImageResource(R.drawable.arrow_down);
                                        filterTitle.setTypeface(TypefaceProvider.getPrimaryTypeface(getBaseContext()));
                                        // INVISIBLE keeps the show-all view's space in the layout.
                                        // Expanding again does not restore it, so after one
                                        // collapse the show-all click below does nothing.
                                        filterCount.setVisibility(View.INVISIBLE);
                                        GeneralUtils.collapseView(body);
                                    }
                                }
                            });

                            filterCount.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View view) {
                                    // Acts only while show-all is visible, which ties it to the
                                    // collapse handling above.
                                    if (productDetail != null && filterCount.getVisibility() == View.VISIBLE) {
                                        // Each section passes its own code here: "0" for offers,
                                        // "4" for frequently bought and "7" for complete the look.
                                        openMsdPlp(productDetail.getProductListingId(), "", "0");
                                    }
                                }
                            });
                        } else {
                            if (GeneralUtils.isNullOrEmpty(productId)) {
                                if (v != null && !isFinishing()) {
                                    contentLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyMessage.setText(getResources().getString(R.string.empty_error_msg));
                                } else {
                                    showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.empty_error_msg), Snackbar.LENGTH_SHORT, pageSource, false,
                                            false, "PDP");
                                }
                            } else if (v != null) {
                                contentLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                loadingBar.setVisibility(View.GONE);
                                sellerAdapter = new RecommendationAdapter3(this, productId, null, 1, pageSource, AnalyticsKeys.valueZero, productDetail.getBrandName(), productDetail, "PDP", false, false, null, "NA", productDetail.getProductListingId());
                                filterRecycler.setAdapter(sellerAdapter);
                                if (sellerAdapter != null)
                                    sellerAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 2:
                        // The frequently_bought block follows isSizeLoaded, not the size of the
                        // list.
                        if (isSizeLoaded()){
                            findViewById(R.id.frequently_bought).setVisibility(View.VISIBLE);
                        }else {
                            findViewById(R.id.frequently_bought).setVisibility(View.GONE);
                        }
                        // The list is cut down to size items by GeneralUtils before binding, so
                        // this adapter can hold fewer items than productId.
                        List<JSONObject> filteredList = GeneralUtils.selectDiverseItems(productId,size);
                        RecommendationAdapter3 alsoBoughtAdapter = new RecommendationAdapter3(this, filteredList, null, type, pageSource, AnalyticsKeys.valueFour, productDetail.getBrandName(), productDetail, "PDP", false, false, null, "NA", productDetail.getProductListingId());
                        this.alsoBoughtAdapter = alsoBoughtAdapter;
                        alsoBoughtList.setAdapter(alsoBoughtAdapter);
                        alsoBoughtList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState != RecyclerView.SCROLL_STATE_SETTLING && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                                    ProductDetailActivity.this.alsoBoughtAdapter.trackEvent("PDP");
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });
                        LinearLayout linearLayout = findViewById(R.id.also_bought_parent);
                        ImageView fiterArrow = findViewById(R.id.filter_arrow_also);
                        TextView filterTitle = findViewById(R.id.also_bought_title);
                        TextView filterCount = findViewById(R.id.showAll);
                        LinearLayout body = findViewById(R.id.also_bought_body);
                        linearLayout.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View view) {
                                if (body.getVisibility() == View.GONE) {
                                    fiterArrow.setImageResource(R.drawable.arrow_up);
                                    filterTitle.setTypeface(TypefaceProvider.getSecondaryTypeface(getBaseContext()));
                                    GeneralUtils.expandView(body);
                                } else {
                                    fiterArrow.setImageResource(R.drawable.arrow_down);
                                    filterTitle.setTypeface(TypefaceProvider.getPrimaryTypeface(getBaseContext()));
                                    filterCount.setVisibility(View.INVISIBLE);
                                    GeneralUtils.collapseView(body);
                                }
                            }
                        });

                        filterCount.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View view) {
                                if (productDetail != null && filterCount.getVisibility() == View.VISIBLE) {
                                    openMsdPlp(productDetail.getProductListingId(), "", "4");
                                }
                            }
                        });
                        break;
                    case 3:
                        if (GeneralUtils.isNullOrEmpty(productId)) {
                            if (v != null && !isFinishing()) {
                                contentLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyMessage.setText(getResources().getString(R.string.empty_error_msg));
                            } else {
                                showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.empty_error_msg), Snackbar.LENGTH_SHORT, pageSource,
                                        false, false, "PDP");
                            }
                        } else if (v != null) {
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                            RecommendationAdapter3 recommendationAdapter3 = new RecommendationAdapter3(this, productId, null, 1, pageSource, AnalyticsKeys.valueZero, productDetail.getBrandName(), productDetail, "PDP", false, false, null, "NA", productDetail.getProductListingId());
                            this.sellerAdapter = recommendationAdapter3;
                            filterRecycler.setAdapter(recommendationAdapter3);
                            try {
                                sellerAdapter.notifyDataSetChanged();
                            } catch (Exception ignored) {
                            }
                        }
                        break;
                    case 4:
                        findViewById(R.id.complete_look).setVisibility(View.VISIBLE);
                        // This is the only section whose adapter gets true for the first boolean
                        // flag.
                        RecommendationAdapter3 crossSellAdapter = new RecommendationAdapter3(this, productId, null, type, pageSource, AnalyticsKeys.valueSeven, productDetail.getBrandName(), productDetail, "PDP", true, false, null, "NA", productDetail.getProductListingId());
                        this.crossSellAdapter = crossSellAdapter;
                        complementList.setAdapter(crossSellAdapter);
                        complementList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState != RecyclerView.SCROLL_STATE_SETTLING && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                                    ProductDetailActivity.this.crossSellAdapter.trackEvent("PDP");
                                }

                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });
                        LinearLayout linearLayout1 = findViewById(R.id.complete_look_parent);
                        ImageView fiterArrow1 = findViewById(R.id.filter_arrow3);
                        TextView filterTitle1 = findViewById(R.id.complete_look_head);
                        TextView filterCount1 = findViewById(R.id.complete_look_show_all);
                        LinearLayout body1 = findViewById(R.id.complete_look_body);

                        // Unlike the other sections, complete the look wires only show-all and has
                        // no header expand or collapse toggle.
                        filterCount1.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View view) {
                                if (productDetail != null && filterCount1.getVisibility() == View.VISIBLE) {
                                    openMsdPlp(productDetail.getProductListingId(), "", "7");
                                }
                            }
                        });
                        break;
                }
                // A successful bind adds the type to fallbackPosition, and any empty reply resets
                // it to 6. For example, a reset to 6 followed by a type 2 bind gives 8, and a type
                // -1 bind then gives 7.
                fallbackPosition += type;
            } else {
                fallbackPosition = 6;
                switch (type) {
                    case -1:
                        // A section is hidden only when no earlier call already filled it, so an
                        // empty reply for a type does not wipe recommendations shown by a previous
                        // successful call.
                        if (bundleViewAdapter == null || bundleViewAdapter.getItemCount() <= 0) {
                            bundleList2.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        // An empty type 1 reply shows the empty state only when loaded is true.
                        // The offers block is hidden only when no offers are already showing.
                        if (loaded) {
                            if (v != null && !isFinishing()) {
                                contentLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyMessage.setText(getResources().getString(R.string.empty_error_msg));
                            } else {
                                showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.empty_error_msg), Snackbar.LENGTH_SHORT, pageSource, false,
                                        false, "PDP");
                            }
                        }

                        if (offerAdapter == null || offerAdapter.getItemCount() <= 0) {
                            findViewById(R.id.can_buy).setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (alsoBoughtAdapter == null || alsoBoughtAdapter.getItemCount() <= 0) {
                            findViewById(R.id.frequently_bought).setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // An empty type 3 reply always replaces the content with the empty state,
                        // or with a snackbar when there is no view or the activity is finishing.
                        if (v != null && !isFinishing()) {
                            contentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyMessage.setText(getResources().getString(R.string.empty_error_msg));
                        } else {
                            showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.empty_error_msg), Snackbar.LENGTH_SHORT, pageSource,
                                    false, false, "PDP");
                        }
                        break;
                    case 4:
                        if (crossSellAdapter == null || crossSellAdapter.getItemCount() <= 0) {
                            findViewById(R.id.complete_look).setVisibility(View.GONE);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // on failure drop the current list and refresh the adapters showing it
            currentList.clear();
            if (offerAdapter != null)
                offerAdapter.notifyDataSetChanged();
            if (sellerAdapter != null)
                sellerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends an add-to-cart or buy-now event to the Facebook, analytics, page and CleverTap
     * trackers. EventTracker receives add-to-cart only. product must be set before calling,
     * because the first call dereferences it.
     */
    private void trackAddToCart(boolean isBuyNow) {
        GeneralUtils.logFacebookEvent(this, category,
                product.getProductListingId(), "fb_mobile_add_to_cart",
                product.getCategoryHierarchy(), product.getBrandName(), product.getRootCategory());
        com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackAddToCart(this, product.getProductListingId(), category);
        com.brasalio.tatacliq.analytics3.AnalyticsEvents.logAddToCart(product.getProductListingId(), listingSource, category, AnalyticsKeys.pageTypePdp);
        if (isBuyNow) {
            AnalyticsEvents.logBuyNow(this, product, category, "", categoryId);
            // A null or empty referrer is sent as "".
            CleverTapEvents.trackBuyNow(product, !TextUtils.isEmpty(referrer) ? referrer : "", categoryId);
        } else {
            CleverTapEvents.trackAddToCart(product, !TextUtils.isEmpty(referrer) ? referrer : "", categoryId);
            AnalyticsEvents.logAddToCart(this, product, category, "", categoryId);
        }
        // The first set flag wins, in the order HD, ED, CNC. For example, express true and
        // click-and-collect true gives "ED". With no flag set the option is "".
        String deliveryOptionSelect = isHomeDelivery ? "HD" : isExpressDelivery2 ? "ED" : isClickAndCollect ? "CNC" : "";
        if (!isBuyNow) {
            if (product != null) {
                String currencyString = "";
                // Uses currentCurrency when non-empty, otherwise the static
                // ProductDetailFragment2.productListingId when non-empty, otherwise "".
                if (currentCurrency != null && !currentCurrency.isEmpty()) {
                    currencyString = currentCurrency;
                } else {
                    if (ProductDetailFragment2.productListingId != null && !ProductDetailFragment2.productListingId.isEmpty()) {
                        currencyString = ProductDetailFragment2.productListingId;
                    }
                }

                // The pin code comes from the saved_pin_code preference, with "110001" used when
                // none is saved. The first-item flag is true only when cartCount is known and its
                // count is 0, so a null cartCount gives false. Each of the three category levels
                // is "" when the hierarchy is null or empty, shorter than that level, or has an
                // empty name there. For example, a two-level hierarchy sends levels 0 and 1 and ""
                // for level 2.
                AnalyticsTracker.trackAddToCart(this, getScreenName(), "PDP", AppPreferences.getInstance(this).getString("saved_pin_code", "110001"),
                        !product.isAllOOStock(), product.getProductCategoryName(), product.getProductCategoryId(), product.getProductListingId(), String.valueOf(product.getDiscount()),
                        product.getProdColor(), product.getProdSizeOnPageLoad(), product.getWinningSellerID(), deliveryOptionSelect, cartCount != null && cartCount.getCountInInteger() == 0, product.getBrandName()
                        , !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isValidIndex(0, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName()) ? product.getCategoryHierarchy().get(0).getCategoryName() : "",
                        !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isValidIndex(1, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName()) ? product.getCategoryHierarchy().get(1).getCategoryName() : "",
                        !GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isValidIndex(2, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName()) ? product.getCategoryHierarchy().get(2).getCategoryName() : "", "",
                        currencyString
                );
            }
        }
    }

    /**
     * Static and shared across instances. trackProductView sends whatever value is here at that
     * moment.
     */
    public static String deliveryErrorMessage = "";
    private RecyclerView recommendedGrid, alsoBoughtList2, bundleRecycler, featureList;

    private int impressionCount;
    /**
     * Static, so one instance is shared by every ProductDetailActivity. addProductToBag reads its
     * USSID and root category, while other checks read the product field.
     */
    public static ProductDetail productDetail = new ProductDetail();
    private int bundleMax;
    public String campaignCamId;
    private String appliedFilter, additionalCtaMapJson;

    /**
     * Renders one recommendation section by sectionType: 1 for the carousel or seller list, 2 for
     * the recommendation grid, 3 for the seller list only, and -1 for featureList. A null dto or a
     * null or empty list takes the no-data branch instead. Any exception is caught and handled at
     * the end.
     */
    private void renderRecommendations(List<JSONObject> rootList, int sectionType, MsdData
            response, boolean isSeller, View rootView, ProductDetail productDetailDto, MsdDataNew
                                               msdDataNew, int index) {

        // Responses can arrive after the screen starts closing. Touching views then is skipped
        // entirely.
        if (isFinishing()) {
            return;
        }

        try {
            if (productDetailDto != null && rootList != null && rootList.size() > 0) {
                switch (sectionType) {

                    case 1:

                        try {
                            // Empties the previous list and refreshes both adapters before new
                            // ones are set. Both steps sit in this try so a failure here does not
                            // stop the rest of the section from rendering.
                            currentList.clear();
                            if (sellerAdapter != null) {
                                sellerAdapter.notifyDataSetChanged();
                            }
                            if (offerAdapter != null) {
                                offerAdapter.notifyDataSetChanged();
                            }

                            currentList = rootList;
                        } catch (Exception e) {

                        }
                        if (!isSeller) {
                            // reloadPending lets only the first non-seller response after it was
                            // set rebuild the seller list. Resetting it here keeps later responses
                            // from replacing that list.
                            if (reloadPending) {
                                reloadPending = false;
                                if (GeneralUtils.isNullOrEmpty(rootList)) {
                                    // The inline empty layout is used only with a rootView on a
                                    // live screen. Otherwise the message falls back to a snackbar
                                    // on the coordinator layout.
                                    if (rootView != null && !isFinishing()) {
                                        contentLayout.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyMessage.setText(getResources().getString(R.string.no_Recommendation));
                                    } else {
                                        showSnackBarWithTrackError(coordinatorLayout, getResources().getString
                                                        (R.string.no_Recommendation), Snackbar.LENGTH_SHORT,
                                                pageSource, false, false, "PDP");
                                    }
                                } else {
                                    if (rootView != null) {
                                        contentLayout.setVisibility(View.VISIBLE);
                                        emptyLayout.setVisibility(View.GONE);
                                        loadingBar.setVisibility(View.GONE);
                                        sellerAdapter = new RecommendationAdapter3(ProductDetailActivity.this, rootList, null,
                                                1,
                                                pageSource, AnalyticsKeys.valueZero, productDetailDto.getBrandName(), productDetailDto,
                                                "PDP", false,
                                                false, msdDataNew,
                                                "NA", productDetailDto.getProductListingId());
                                        filterRecycler.setAdapter(sellerAdapter);
                                        try {
                                            sellerAdapter.notifyDataSetChanged();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }

                            // The carousel container's visibility follows isSwatchesVisible(), not
                            // whether the list has items.
                            if (isSwatchesVisible()) {
                                findViewById(R.id.bundlesCarouselLayout).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.bundlesCarouselLayout).setVisibility(View.GONE);
                            }

                            offerAdapter = new RecommendationAdapter3(ProductDetailActivity.this,
                                    rootList, null, sectionType, pageSource, AnalyticsKeys.valueZero,
                                    productDetailDto.getBrandName(), productDetailDto, "PDP", true,
                                    false,
                                    msdDataNew, "NA", productDetailDto.getProductListingId());
                            bundleRecycler.setAdapter(offerAdapter);
                            try {
                                offerAdapter.notifyDataSetChanged();
                            } catch (Exception ignored) {
                            }
                            bundleRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                                    super.onScrollStateChanged(recyclerView, scrollState);
                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                                    super.onScrolled(recyclerView, dx, dy);
                                }
                            });

                            LinearLayout alsoBoughtFooterLayout = findViewById(R.id.msd_bundle_footer_layout);
                            RoundedCornerImageView alsoBoughtImageView = findViewById(R.id.msd_image_bundle);
                            TextView amotTitleTExt = findViewById(R.id.msd_text_bundle);
                            // Opens the listing for this product with "0" as the last argument.
                            // The grid's footer passes "4".
                            findViewById(R.id.similarViewMoreLayout).setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View view) {
                                    if (productDetailDto != null) {
                                        openMsdPlp(productDetailDto.getProductListingId(), "",
                                                "0");
                                    }
                                }
                            });

                            try {
                                // Only the first gallery group is used. The second image is
                                // preferred when it exists and has a non-empty value, otherwise
                                // the first. With one image, index 0 is used. With an empty image
                                // list, get(0) throws and the catch below leaves the footer image
                                // unchanged.
                                if (productDetailDto != null && productDetailDto
                                        .getGalleryImagesList() != null && !GeneralUtils
                                        .isNullOrEmpty(productDetailDto.getGalleryImagesList()) && productDetailDto
                                        .getGalleryImagesList().get(0).getGalleryImages() != null) {
                                    GlideImageLoader.loadBitmapWithoutAnimation(ProductDetailActivity.this,
                                            productDetailDto.getGalleryImagesList().get(0)
                                                    .getGalleryImages().size() > 1 && productDetailDto.getGalleryImagesList().get(0)
                                                    .getGalleryImages().get(1) != null && !TextUtils.isEmpty(productDetailDto
                                                    .getGalleryImagesList().get(0)
                                                    .getGalleryImages().get(1).getValue()) ? productDetailDto
                                                    .getGalleryImagesList().get(0)
                                                    .getGalleryImages().get(1).getValue() : productDetailDto
                                                    .getGalleryImagesList().get(0)
                                                    .getGalleryImages().get(0).getValue(), false,
                                            new CustomTarget<Bitmap>() {

                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    alsoBoughtImageView.setImageBitmap(resource);
                                                }

                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {

                                                }
                                            });
                                }
                            } catch (Exception w) {
                            }
                            LinearLayout bundleFooterLayout = findViewById(R.id.similarGridDetail);

                        } else {
                            if (GeneralUtils.isNullOrEmpty(rootList)) {
                                if (rootView != null && !isFinishing()) {
                                    contentLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyMessage.setText(getResources().getString(R.string.no_Recommendation));
                                } else {
                                    showSnackBarWithTrackError(coordinatorLayout, getResources().getString
                                                    (R.string.no_Recommendation), Snackbar.LENGTH_SHORT,
                                            pageSource, false, false, "PDP");
                                }
                            } else if (rootView != null) {
                                contentLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                loadingBar.setVisibility(View.GONE);
                                sellerAdapter = new RecommendationAdapter3(ProductDetailActivity.this, rootList, null,
                                        1,
                                        pageSource, AnalyticsKeys.valueZero, productDetailDto.getBrandName(), productDetailDto,
                                        "PDP", false,
                                        false, msdDataNew,
                                        "NA", productDetailDto.getProductListingId());
                                filterRecycler.setAdapter(sellerAdapter);
                                if (sellerAdapter != null) {
                                    sellerAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                    case 2:

                        // The grid container's visibility follows isSizeLoaded(), independent of
                        // the data.
                        if (isSizeLoaded()) {
                            findViewById(R.id.recommendationLayout).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.recommendationLayout).setVisibility(View.GONE);
                        }

                        // The grid shows the subset chosen by selectDiverseItems for this index,
                        // not the full rootList.
                        List<JSONObject> filteredList = GeneralUtils
                                .selectDiverseItems(rootList, index);
                        alsoBoughtAdapter = new RecommendationAdapter3(ProductDetailActivity.this,
                                filteredList, null, sectionType, pageSource, AnalyticsKeys.valueFour,
                                productDetailDto.getBrandName(), productDetailDto, "PDP", true,
                                false, null, "NA", productDetailDto.getProductListingId());
                        recommendedGrid.setAdapter(alsoBoughtAdapter);

                        recommendedGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                                super.onScrollStateChanged(recyclerView, scrollState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });

                        LinearLayout msdFooterLayout = findViewById(R.id.msd_recommendation_footer_layout);
                        RoundedCornerImageView imageView = findViewById(R.id.msd_image_recommendation);
                        TextView recommendationTitleText = findViewById(R.id.msd_text_recommendation);
                        LinearLayout footer_layout = findViewById(R.id.msd_footer_layout3);
                        // Same listing action as the carousel footer, but with "4" as the last
                        // argument.
                        findViewById(R.id.pdp_msd_footer_view_all).setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View view) {
                                if (productDetailDto != null) {
                                    openMsdPlp(productDetailDto.getProductListingId(), "",
                                            "4");
                                }
                            }
                        });

                        try {
                            // Same image choice as the carousel footer: the second image of the
                            // first gallery group if non-empty, else the first. Failures are
                            // swallowed.
                            if (productDetailDto != null && productDetailDto
                                    .getGalleryImagesList() != null && !GeneralUtils
                                    .isNullOrEmpty(productDetailDto.getGalleryImagesList()) && productDetailDto
                                    .getGalleryImagesList().get(0).getGalleryImages() != null) {
                                GlideImageLoader.loadBitmapWithoutAnimation(ProductDetailActivity.this,
                                        productDetailDto.getGalleryImagesList().get(0)
                                                .getGalleryImages().size() > 1 && productDetailDto.getGalleryImagesList().get(0)
                                                .getGalleryImages().get(1) != null && !TextUtils.isEmpty(productDetailDto
                                                .getGalleryImagesList().get(0)
                                                .getGalleryImages().get(1).getValue()) ? productDetailDto
                                                .getGalleryImagesList().get(0)
                                                .getGalleryImages().get(1).getValue() : productDetailDto
                                                .getGalleryImagesList().get(0)
                                                .getGalleryImages().get(0).getValue(), false,
                                        new CustomTarget<Bitmap>() {

                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                imageView.setImageBitmap(resource);

                                            }

                                            @Override
                                            public void onLoadCleared(Drawable placeholder) {

                                            }
                                        });
                            }
                        } catch (Exception r) {

                        }
                        break;
                    case 3:
                        if (GeneralUtils.isNullOrEmpty(rootList)) {
                            if (rootView != null && !isFinishing()) {
                                contentLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyMessage.setText(getResources().getString(R.string.no_Recommendation));
                            } else {
                                showSnackBarWithTrackError(coordinatorLayout, getResources().getString
                                                (R.string.no_Recommendation), Snackbar.LENGTH_SHORT,
                                        pageSource, false, false, "PDP");
                            }
                        } else if (rootView != null) {
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                            // Section 3 reuses the seller list with adapter type 1 but passes no
                            // MsdDataNew, unlike section 1.
                            sellerAdapter = new RecommendationAdapter3(ProductDetailActivity.this, rootList, null,
                                    1,
                                    pageSource, AnalyticsKeys.valueZero, productDetailDto.getBrandName(), productDetailDto,
                                    "PDP", false,
                                    false, null,
                                    "NA", productDetailDto.getProductListingId());
                            filterRecycler.setAdapter(sellerAdapter);
                            try {
                                sellerAdapter.notifyDataSetChanged();
                            } catch (Exception ignored) {
                            }
                        }
                        break;
                    case -1:
                        featureList.setVisibility(View.VISIBLE);

                        RecommendationAdapter3 bundleAdapter = new RecommendationAdapter3(ProductDetailActivity.this,
                                rootList, null, -1, pageSource, AnalyticsKeys.valueOneOneFour,
                                productDetailDto.getBrandName(), productDetailDto, "PDP", true,
                                false,
                                msdDataNew, "NA", productDetailDto.getProductListingId());
                        // Kept in a field so the scroll listener and the no-data branch can check
                        // the adapter currently shown.
                        bundleViewAdapter = bundleAdapter;
                        featureList.setAdapter(bundleAdapter);
                        // A new listener is added on every call with section -1, and each
                        // registered listener calls trackEvent when scrolling stops.
                        featureList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                                super.onScrollStateChanged(recyclerView, scrollState);
                                if (scrollState != RecyclerView.SCROLL_STATE_SETTLING && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                                    // Tracking fires only once the list is idle, neither dragging
                                    // nor settling. It reads the bundleViewAdapter field, so it
                                    // reports on whichever adapter is current when scrolling
                                    // stops.
                                    bundleViewAdapter.trackEvent("PDP");
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });
                        break;
                    default:
                        break;
                }
                fallbackPosition += sectionType;
            } else {
                // No data: hide the section unless it already shows items
                fallbackPosition = 6;
                switch (sectionType) {
                    case 1:
                        // On empty data, section 1 shows the empty state only for seller lists.
                        // For other lists it just hides the carousel.
                        if (isSeller) {
                            if (rootView != null && !isFinishing()) {
                                contentLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyMessage.setText(getResources().getString(R.string.no_Recommendation));
                            } else {
                                showSnackBarWithTrackError(coordinatorLayout, getResources().getString
                                                (R.string.no_Recommendation), Snackbar.LENGTH_SHORT,
                                        pageSource, false, false, "PDP");
                            }
                        }

                        // The empty if keeps the carousel visible when an earlier response already
                        // filled it. It is hidden only when there is no adapter or it has no
                        // items.
                        if (offerAdapter != null && offerAdapter.getItemCount() > 0) {
                        } else {
                            findViewById(R.id.bundlesCarouselLayout)
                                    .setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (alsoBoughtAdapter != null && alsoBoughtAdapter.getItemCount() > 0) {
                        } else {
                            findViewById(R.id.recommendationLayout).setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // Section 3 always shows the empty state, or a snackbar when there is no
                        // rootView or the screen is finishing.
                        if (rootView != null && !isFinishing()) {
                            contentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyMessage.setText(getResources().getString(R.string.no_Recommendation));
                        } else {
                            showSnackBarWithTrackError(coordinatorLayout, getResources().getString
                                            (R.string.no_Recommendation), Snackbar.LENGTH_SHORT,
                                    pageSource, false, false, "PDP");
                        }
                        break;
                    case -1:
                        if (bundleViewAdapter != null && bundleViewAdapter.getItemCount() > 0) {
                        } else {
                            alsoBoughtList2.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {

            // Any failure while rendering empties the current list and refreshes the adapters, so
            // no section keeps stale rows.
            currentList.clear();

            if (offerAdapter != null) {
                offerAdapter.notifyDataSetChanged();
            }
            if (sellerAdapter != null) {
                sellerAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Sends the PDP load event at most once per activity instance. impressionCount is set to 1
     * only after the call, so if tracking throws, a later call retries.
     */
    private void trackProductView(ProductDetail productDetailDto) {
        ProductDetail productDetail = productDetailDto;
        if (productDetail != null) {
            if (impressionCount == 0) {
                String currency;
                // Falls back to ProductDetailFragment2.productListingId, then to "", when
                // currentCurrency is null or empty.
                if (currentCurrency != null && !currentCurrency.isEmpty()) {
                    currency = currentCurrency;
                } else {
                    currency = ProductDetailFragment2.productListingId != null && !ProductDetailFragment2.productListingId.isEmpty() ? ProductDetailFragment2.productListingId : "";
                }
                // Filled only for visits from search results, as "listingId:name" when both are
                // non-empty; for example "MP1" and "Shirt" give "MP1:Shirt". Otherwise it is "".
                String deliveryTwoMsg = fromSearchResult
                        ? productDetail != null && !TextUtils.isEmpty(productDetail.getProductListingId())
                        && !TextUtils.isEmpty(productDetail.getProductName())
                        ? productDetail.getProductListingId() + ":" + productDetail.getProductName() : "" : "";
                LinkedHashMap<String, String> additionalCtaMap;
                // The JSON is parsed once and then cleared, so any later call sends an empty map.
                // LinkedHashMap keeps the key order from the JSON.
                if (!TextUtils.isEmpty(additionalCtaMapJson)) {
                    Gson gson = new Gson();
                    Type t = new TypeToken<LinkedHashMap<String, String>>() {
                    }.getType();
                    additionalCtaMap = gson.fromJson(additionalCtaMapJson, t);
                    additionalCtaMapJson = "";
                } else {
                    additionalCtaMap = new LinkedHashMap<>();
                }
                // The bundle flag counts only when the product is not fully out of stock. Category
                // levels 0 to 2 each send the name at that depth, or "" when the hierarchy is
                // shorter or the name is empty.
                AnalyticsTracker.trackPdpLoad(
                        this,
                        this.pageSource,
                        "PDP",
                        this.pinCode,
                        !productDetail.isAllOOStock() && isShowingBundle(),
                        getCategoryName2(),
                        productDetail.getProductCategoryName(),
                        productDetail.getProductCategoryId(),
                        productDetail.getProductListingId(),
                        this.deliveryMessage,
                        this.deliveryMessage,
                        !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(0).getCategoryName()) ? productDetail.getCategoryHierarchy().get(0).getCategoryName() : "",
                        !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(1).getCategoryName()) ? productDetail.getCategoryHierarchy().get(1).getCategoryName() : "",
                        !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, productDetail.getCategoryHierarchy().size()) && !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(2).getCategoryName()) ? productDetail.getCategoryHierarchy().get(2).getCategoryName() : "",
                        String.valueOf(screenLoadTime),
                        productDetail.getBrandName(),
                        getDiscountPercent(),
                        appliedFilter,
                        deliveryChecked,
                        deliveryErrorMessage,
                        campaignCamId,
                        currency,
                        productDetail.isExchangeAvailable(),
                        fromSearchResult,deliveryTwoMsg,String.valueOf(bundleMax),additionalCtaMap
                        ,productDetailDto.getAverageRating()
                        ,productDetailDto.getNumberOfReviews()
                        ,productDetailDto.getRatingCount());
                this.impressionCount = 1;
            }
        }
    }

    /**
     * The progress HUD is hidden first on every path. Offline, only the connection snackbar is
     * shown and nothing is added.
     */
    private void addProductToBag(boolean isBuy) {
        hideProgressHUD();
        if (GeneralUtils.isNetworkConnected(ProductDetailActivity.this)) {
            // The in-bag checks run only when there is a cart with at least one product and a
            // loaded product.
            if (cartCount != null && product != null && cartCount.getProducts() != null && cartCount.getProducts().size() > 0) {
                boolean isInCart = false;
                boolean isExchange = false;
                for (CartProduct cartProduct : cartCount.getProducts()) {
                    // The match is against the static productDetail's winning USSID, not the
                    // product field. Every cart entry is scanned, and any match sets the flags;
                    // neither flag is ever reset inside the loop.
                    if (cartProduct.getUssid().equals(productDetail.getWinningUssID())) {
                        if (cartProduct.getExchangeDetails() != null) {
                            isExchange = true;
                        }
                        isInCart = true;
                    }
                }

                // An exchange item of this USSID already in the bag blocks a plain add. The add is
                // tracked with the saved pin (110001 when none is saved) and the "already in bag"
                // options are shown, but nothing is added.
                if (isExchange && !isBuy) {
                    String userPin = AppPreferences.getInstance(this).getString2("saved_pin_code", "110001");
                    AnalyticsTracker.trackProductAddedToCart(
                            ProductDetailActivity.this,
                            getScreenName(),
                            "PDP",
                            userPin,
                            !product.isAllOOStock()
                    );

                    showPinCodeOptions(getResources().getString(R.string.you_already_have_item_in_bag),true);
                } else if (isInCart) {
                    // Already in the bag: the exchange payload is updated before either buy-now or
                    // add-to-bag handling.
                    updateApplianceExchangePayload();
                    // Buy now on an item already in the bag goes to the bag screen, unless
                    // Electronics bundle items need to be loaded first.
                    if (isBuy) {
                        trackAddToCart(true);
                        if (isBundleAdded && "Electronics".equalsIgnoreCase(product.getRootCategory())) {
                            // bundleList starts empty for this round, so the per-item loads below
                            // do not mix with entries from an earlier attempt.
                            bundleList.clear();
                            ArrayList<BundleItems> bundleItems = getBundleItems();
                            if (!GeneralUtils.isNullOrEmpty(bundleItems)) {
                                for (int i = 0; i < bundleItems.size(); i++) {
                                    BundleItems bundleItem = bundleItems.get(i);
                                    loadBundleItemDetail(bundleItem, "", "bundle", "", isBuy, i, bundleItems.size());
                                }
                            } else {
                                startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                            }

                        } else {
                            startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                        }
                    } else {
                        // Add to bag on an item already in the bag shows the bundle suggestions
                        // when available. Otherwise it shows the "added to cart" options.
                        if (isBundleAdded && "Electronics".equalsIgnoreCase(product.getRootCategory())) {
                            bundleList.clear();
                            ArrayList<BundleItems> bundleItems = getBundleItems();
                            if (!GeneralUtils.isNullOrEmpty(bundleItems)) {
                                for (int i = 0; i < bundleItems.size(); i++) {
                                    BundleItems bundleItem = bundleItems.get(i);
                                    loadBundleItemDetail(bundleItem, "", "bundle", "", isBuy, i, bundleItems.size());
                                }
                            } else {
                                showPinCodeOptions(getResources().getString(R.string.added_to_cart), false);
                            }
                        } else {
                            // The single & evaluates both sides, so
                            // ProductDetailFragment2.bundleProducts.size() is read even when
                            // isBundlingSuggestionAvailable() is false; bundleProducts must be
                            // non-null on this path.
                            if (product != null && product.isBundlingSuggestionAvailable() & ProductDetailFragment2.bundleProducts.size() != 0) {
                                showBundleSheet(false);
                            } else {
                                showPinCodeOptions(getResources().getString(R.string.added_to_cart), false);
                            }
                        }

                    }
                } else {
                    // Not in the bag yet. Unlike the in-bag paths, addToCartOrBuyNow runs here
                    // even after the bundle item loads are started, and also when the bundle list
                    // is empty.
                    if (isBundleAdded && "Electronics".equalsIgnoreCase(product.getRootCategory())) {
                        bundleList.clear();
                        ArrayList<BundleItems> bundleItems = getBundleItems();
                        if (!GeneralUtils.isNullOrEmpty(bundleItems)) {
                            for (int i = 0; i < bundleItems.size(); i++) {
                                BundleItems bundleItem = bundleItems.get(i);
                                loadBundleItemDetail(bundleItem, "", "bundle", "", isBuy, i, bundleItems.size());
                            }
                        }
                        addToCartOrBuyNow(isBuy);
                    } else {
                        // The category check here reads the static productDetail, while the bundle
                        // check just above reads product.
                        if ("Electronics".equalsIgnoreCase(productDetail.getRootCategory())) {
                            // Same single & as above, so bundleProducts must be non-null whenever
                            // the root category is Electronics, even if bundling suggestions are
                            // unavailable.
                            if (product != null && product.isBundlingSuggestionAvailable() & ProductDetailFragment2.bundleProducts.size() != 0) {

                                // True if any suggested bundle product is selected. It is passed
                                // to addToCart together with a quantity of 1.
                                boolean bundlesSelected = false;
                                for (BundleProducts products : ProductDetailFragment2.bundleProducts) {
                                    if (products.getSelected()) {
                                        bundlesSelected = true;
                                    }
                                }
                                addToCart(1, pinCode, isBuy, false, true, bundlesSelected);
                            } else {
                                addToCartOrBuyNow(isBuy);
                            }
                        } else {
                            addToCartOrBuyNow(isBuy);
                        }
                    }
                }
            } else {
                // Reached when the cart count is missing or empty. With product null nothing
                // happens beyond the HUD already being hidden.
                if (product != null) {

                    // Here addToCartOrBuyNow runs only when there are no bundle items. When there
                    // are some, the per-item loads are the only follow-up.
                    if (isBundleAdded && "Electronics".equalsIgnoreCase(product.getRootCategory())) {
                        bundleList.clear();
                        ArrayList<BundleItems> bundleItems = getBundleItems();
                        if (!GeneralUtils.isNullOrEmpty(bundleItems)) {
                            for (int i = 0; i < bundleItems.size(); i++) {
                                BundleItems bundleItem = bundleItems.get(i);
                                loadBundleItemDetail(bundleItem, "", "bundle", "", isBuy, i, bundleItems.size());
                            }
                        } else {
                            addToCartOrBuyNow(isBuy);
                        }
                    } else {
                        if ("Electronics".equalsIgnoreCase(productDetail.getRootCategory())) {
                            // Unlike the in-bag path, && skips the size check when suggestions are
                            // unavailable.
                            if (product != null && product.isBundlingSuggestionAvailable() && ProductDetailFragment2.bundleProducts.size() != 0) {
                                boolean bundlesSelected = false;
                                for (BundleProducts products : ProductDetailFragment2.bundleProducts) {
                                    if (products.getSelected()) {
                                        bundlesSelected = true;
                                    }
                                }
                                addToCart(1, pinCode, isBuy, false, true, bundlesSelected);
                            } else {
                                addToCartOrBuyNow(isBuy);
                            }
                        } else {
                            addToCartOrBuyNow(isBuy);
                        }
                    }
                }
            }
        } else {
            showSnackBarWithTrackError(mToolbar, getString(
                    R.string.validation_ConnectionError),
                    Snackbar.LENGTH_LONG, pageSource, true, true, "PDP");
        }

    }

    private int appBarOffset;
    private ProductImageAdapter bundleAdapter;
    public OfferCalloutFragment dataListener;
     public int bundleCount2=0;
    private Integer selectedVariantPosition;

    public ProductDetailEventsTrack eventsTrack;
    private boolean eventsTracked;
    private int bundleMin;

    /**
     * Sends the PDP description analytics at most once per activity instance. The flag is set only
     * after the tracker call returns, so a throw there leaves it unset and a later call retries.
     */
    private void sendPdpAnalytics() {

        if (!eventsTracked) {
            int position = getNextSearchPosition();
            // The position goes to the tracker as a string.
            String sPosition = "" + position;
            // Every label ends with " | ". For Share plus COD the string is "Share | COD Available
            // | ", trailing separator included. With a null eventsTrack an empty string and empty
            // map are still sent.
            StringBuilder stringBuilder = new StringBuilder();
            HashMap<String, String> additionalMap = new HashMap<>();
            if (eventsTrack != null) {
                if (eventsTrack.isShare()) {
                    stringBuilder.append("Share").append(" | ");
                    additionalMap.put("tul.booking.pdpShareClicks", "1");
                }

                if (eventsTrack.isSimilarProductIcon()) {
                    stringBuilder.append("Similar Icon").append(" | ");
                    additionalMap.put("tul.event.pdpSimilarProducts", "1");
                }

                if (eventsTrack.isBuyOnEmi()) {
                    stringBuilder.append("Buy On Emi").append(" | ");
                }

                if (eventsTrack.isNoCostEmi()) {
                    stringBuilder.append("No Cost Emi").append(" | ");
                }

                if (eventsTrack.isStandardEmi()) {
                    stringBuilder.append("Standard Emi").append(" | ");
                }

                if (eventsTrack.isExchangeAvailable()) {
                    stringBuilder.append("Exchange Available").append(" | ");
                    additionalMap.put("tul.event.mobileExchange", "1");
                }

                if (eventsTrack.isCodAvailable()) {
                    stringBuilder.append("COD Available").append(" | ");
                }

                if (eventsTrack.isOffers()) {
                    HashMap<Integer, String> offersMap = eventsTrack.getOffersMap();
                    if (offersMap != null && offersMap.size() > 0) {
                        // Entries come in HashMap order, not offer order. For two offers A and B
                        // this gives "Offers: A, B,  | ".
                        stringBuilder.append("Offers").append(": ");
                        for (Map.Entry<Integer, String> entry : offersMap.entrySet()) {
                            String value = entry.getValue();
                            stringBuilder.append(value).append(", ");
                        }
                    }
                    // Appended even when the offers map is null or empty, leaving a bare " | ".
                    stringBuilder.append(" | ");
                }

                if (eventsTrack.isProductDetails()) {
                    stringBuilder.append("Product Details").append(" | ");
                    additionalMap.put("tul.event.pdp.APlusProdView", "1");
                }

                if (eventsTrack.isSoldBy()) {
                    stringBuilder.append("Sold By Seller").append(" | ");
                }

                if (eventsTrack.getProductDescription() != null && !eventsTrack.getProductDescription().isEmpty()) {
                    stringBuilder.append(eventsTrack.getProductDescription()).append(" | ");
                }

                if (eventsTrack.isManufacturingInfo()) {
                    stringBuilder.append("Manufacturing, Packaging and Import Info").append(" | ");
                }

                if (eventsTrack.isRateNReview()) {
                    stringBuilder.append("Rate & Review").append(" | ");
                    additionalMap.put("tul.booking.productCheck Review", "1");
                }

                // Zero means no follow action. 1 reports "Following" under the follow-brands key,
                // and any other non-zero value reports "Follow" under the unfollow key. The brand
                // name is sent in both cases.
                if (eventsTrack.getFollowFlag() != 0) {

                    if (eventsTrack.getFollowFlag() == 1) {
                        stringBuilder.append("Following").append(" | ");
                        additionalMap.put("tul.booking.productFollowBrands", "1");
                    } else {
                        stringBuilder.append("Follow").append(" | ");
                        additionalMap.put("tul.booking.productUnFollowBrands", "1");
                    }
                    additionalMap.put("tul.brand.brandName", eventsTrack.getFollowBrandName());
                }

                if (eventsTrack.isVisitBrandStore()) {
                    stringBuilder.append("Visit Brand Store").append(" | ");
                }

            }

            // Falls back to a fixed default pin code when none has been saved.
            AnalyticsTracker.trackProductDescriptionClick(this, getScreenName(), "PDP",
                    AppPreferences.getInstance(this).getString("saved_pin_code", "110001"),
                    !isAllOutOfStock(), stringBuilder.toString(), getDiscountPercent(), sPosition,
                    bundleMin, getSelectedProductUrl(), getSelectedSize(), getProductListingIdSafe(), additionalMap);
            eventsTracked = true;
        }

    }

    /**
     * Checks serviceability of the listing at the current pinCode and feeds bundleList. loop is
     * this call's index among innerIdx calls, and only the call with loop == innerIdx - 1 finishes
     * the flow.
     */
    private void checkPinCodeAndLoad(final ProductDetail detail, final String productCode, final String productName, final String offer, final String bundleText, final boolean isThroughProductBundle, final int loop, final int innerIdx) {

        HttpService.getInstance().checkPinCodeForProductAtPinCode(pinCode, detail.getProductListingId(), false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PinCodeResponseListOfDataList>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PinCodeResponseListOfDataList pinCodeResponseListOfDataList) {
                        // The response can arrive after the screen closes. Every callback returns
                        // early then, so no UI is touched on a finishing activity.
                        if (isFinishing()) {
                            return;
                        }

                        try {
                            // Only Electronics root categories (case-insensitive) add sellers. For
                            // any other category onNext does nothing and onComplete sees whatever
                            // bundleList already holds.
                            if ("Electronics".equalsIgnoreCase(detail.getRootCategory())) {
                                addServiceableSeller(detail, pinCodeResponseListOfDataList, productCode, productName, offer, bundleText, loop,innerIdx, isThroughProductBundle);

                            }
                        } catch (Exception e) {
                            // A failure while adding a seller hides the progress HUD and clears
                            // isBundleAdded so the user can try again.
                            e.printStackTrace();
                            hideProgressHUD();
                            isBundleAdded = false;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) {
                            return;
                        }

                        hideProgressHUD();
                        isBundleAdded = false;
                        handleRetrofitError(e, getScreenName(), "PDP");


                    }

                    @Override
                    public void onComplete() {
                        if(isFinishing()) {
                            return ;
                        }

                        // The discount flow shows its sheet right away, but only when more than
                        // one product was collected.
                        if (bundleText.equalsIgnoreCase("discount")) {
                            hideProgressHUD();
                            if (bundleList.size() > 1) {
                                showProductListSheet(bundleList, productName, offer, bundleText, isThroughProductBundle);

                            }
                        }

                        // Non-empty list: the sheet opens after a 3000 ms delay, presumably to let
                        // the other pin-code calls add their items. Empty list on the last call:
                        // the sheet is skipped and the product goes to the bag.
                        if(bundleList.size()>0) {

                            // Handler() binds to the looper of the thread running onComplete.
                            new Handler().postDelayed(() -> {

                                // Re-checks isFinishing because the activity may close during the
                                // 3 s delay.
                                if (loop == innerIdx - 1 && !isFinishing()) {

                                    // Case-sensitive contains, unlike the equalsIgnoreCase check
                                    // for "discount". A text holding neither shows nothing here.
                                    if (bundleText.contains("bundle")) {
                                        hideProgressHUD();

                                        showProductListSheet(bundleList, productName, offer, bundleText, isThroughProductBundle);
                                    }
                                }

                            }, 3000);}else if (loop == innerIdx - 1) {

                            isBundleAdded = false;
                            addToBag(isThroughProductBundle, false);
                        }

                    }
                });
    }

    /**
     * Applies server JSON styling to an image or text view on the UI thread. obj.get throws for a
     * missing key, so each key below is required in order. The first missing or bad key skips
     * every later one, visibility included.
     */
    private void applyJsonViewProps(final JSONObject obj, final View textView, boolean isIMageView, int pos) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (isIMageView) {
                        // For image views a missing "source" key also skips the "visible"
                        // handling.
                        if (!TextUtils.isEmpty(obj.get("source").toString())) {
                            GlideImageLoader.loadDrawable(ProductDetailActivity.this, obj.get("source").toString(), false, 0, new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                                @Override
                                public void onLoadCleared(Drawable drawable) {

                                }

                                @Override
                                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {

                                    ((ImageView) textView).setImageDrawable(resource);
                                    // Position 4 is forced to 140 x 140 raw pixels, not dp, once
                                    // the drawable arrives.
                                    if (pos == 4) {
                                        ViewGroup.LayoutParams params = ((ImageView) textView).getLayoutParams();
                                        params.width = 140;// your desired width.
                                        params.height = 140;// your desired height.
                                        ((ImageView) textView).setLayoutParams(params);


                                    }
                                }
                            });


                        }
                        if (!TextUtils.isEmpty(obj.get("visible").toString())) {
                            if (obj.get("visible").toString().equalsIgnoreCase("yes")) {

                                textView.setVisibility(View.VISIBLE);
                            } else {
                                textView.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // only read, so a missing "text" key still ends in the catch below
                        TextUtils.isEmpty(obj.get("text").toString());
                        // Font is set before style so the bold or italic style is applied on top
                        // of the chosen family.
                        if (!TextUtils.isEmpty(obj.get("font").toString())) {
                            ((TextView) textView).setTypeface(Typeface.create(obj.get("font").toString(), Typeface.NORMAL));
                        }
                        // Parsed as a float in the default setTextSize unit (sp). A non-numeric
                        // value throws and skips color and visibility.
                        if (!TextUtils.isEmpty(obj.get("size").toString())) {

                            ((TextView) textView).setTextSize(Float.parseFloat(obj.get("size").toString()));
                        }
                        if (!TextUtils.isEmpty(obj.get("style").toString())) {
                            if (obj.get("style").toString().equalsIgnoreCase("bold")) {
                                ((TextView) textView).setTypeface(((TextView) textView).getTypeface(), Typeface.BOLD);
                            } else if (obj.get("style").toString().equalsIgnoreCase("italic")) {
                                ((TextView) textView).setTypeface(((TextView) textView).getTypeface(), Typeface.ITALIC);

                            } else {
                                ((TextView) textView).setTypeface(((TextView) textView).getTypeface(), Typeface.NORMAL);

                            }

                        }
                        // Color.parseColor throws on an unknown format. The catch swallows it,
                        // leaving visibility unchanged.
                        if (!TextUtils.isEmpty(obj.get("color").toString())) {
                            ((TextView) textView).setTextColor(Color.parseColor(obj.get("color").toString()));

                        }
                        // Only "yes" (case-insensitive) shows the view. Any other non-empty value
                        // hides it, and an empty value leaves it as is.
                        if (!TextUtils.isEmpty(obj.get("visible").toString())) {
                            if (obj.get("visible").toString().equalsIgnoreCase("yes")) {
                                textView.setVisibility(View.VISIBLE);

                            } else {
                                textView.setVisibility(View.GONE);
                            }
                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds one chip per size to detailsLayout, so an empty list adds nothing. Margins and padding
     * are raw pixels, and the minimum size comes from dimen_40.
     */
    private void addSizeChips(ArrayList<String> variantOptionSwatch, LinearLayout detailsLayout , ProductDetail _product) {
        for (final String size : variantOptionSwatch) {
            TextView tvSize = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(2, 15, 25, 10);
            tvSize.setLayoutParams(params);
            tvSize.setPadding(2, 2, 2, 2);
            tvSize.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.dimen_40));
            tvSize.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.dimen_40));
            tvSize.setText(size);
            tvSize.setElevation(5);
            tvSize.setSingleLine();
            tvSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvSize.setTypeface(TypefaceProvider.getSecondaryTypeface(this));
            tvSize.setGravity(Gravity.CENTER);
            tvSize.setSelected(true);
            tvSize.setBackground(ContextCompat.getDrawable(ProductDetailActivity.this, R.drawable.size_chip_bg_normal));
            tvSize.setTextColor(ContextCompat.getColor(this, R.color.colorDefaultTextLightGray));
            tvSize.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {

                    // The open sheet is dismissed before the similar-products sheet for this size
                    // opens, so the two are never stacked.
                    dismissBottomSheet();
                    showSimilarProductsSheet(null, size,_product);

                }
            });

            detailsLayout.addView(tvSize);
        }

    }

    /**
     * Shows the view for "yes" or "true" (case-insensitive) and hides it for any other non-empty
     * value. An empty value or null message changes nothing. A missing key or null view is caught
     * and ignored.
     */
    private void applyViewVisibility(final JSONObject message, final View dimenTextView) {
        // When already on the UI thread, runOnUiThread runs at once, so the calls nested in
        // applyVisibilityConfig apply in order.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (message != null) {
                        if (!TextUtils.isEmpty(message.get("visible").toString())) {
                            if (message.get("visible").toString().equalsIgnoreCase("yes") || message.get("visible").toString().equalsIgnoreCase("true")) {
                                dimenTextView.setVisibility(View.VISIBLE);

                            } else {
                                dimenTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies per-key visibility from a config message. Each key is optional, but all share one
     * try. A key whose value is not an object throws and skips every key after it, so key order
     * matters.
     */
    private void applyVisibilityConfig(final JSONObject message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (message != null) {

                        if (message.has("KPUS")) {
                            if (message.getJSONObject("KPUS") != null) {
                                applyViewVisibility(message.getJSONObject("KPUS"), findViewById(R.id.tv_selected_size));

                            }
                        }
                        if (message.has("IFBT")) {
                            if (message.getJSONObject("IFBT") != null) {
                                applyViewVisibility(message.getJSONObject("IFBT"), findViewById(R.id.tv_product_details));
                            }
                        }

                        if (message.has("HSPW")) {
                            if (message.getJSONObject("HSPW") != null) {
                                applyViewVisibility(message.getJSONObject("HSPW"), findViewById(R.id.tv_ratings_count));

                            }
                        }

                        if (message.has("GMFB")) {
                            if (message.getJSONObject("GMFB") != null) {
                                applyViewVisibility(message.getJSONObject("GMFB"), findViewById(R.id.layout_offers));

                            }
                        }

                        if (message.has("FRVW")) {
                            if (message.getJSONObject("FRVW") != null) {
                                applyViewVisibility(message.getJSONObject("FRVW"), findViewById(R.id.tv_product_name));
                                // The bundle fragment takes priority when it is added and is the
                                // visible fragment. Next comes the plain PDP fragment, else views
                                // are looked up in the activity layout.
                                if(bundleFragment!=null&&  bundleFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                                    applyViewVisibility(message.getJSONObject("FRVW"), bundleFragment.getView().findViewById(R.id.rvSizes));
                                }else if(pdpFragment!=null&&  pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                                    applyViewVisibility(message.getJSONObject("FRVW"), pdpFragment.getView().findViewById(R.id.rvSizes));
                                }else {
                                    applyViewVisibility(message.getJSONObject("FRVW"), findViewById(R.id.rvSizes));
                                }

                            }
                        }
                        if (message.has("EPMD")) {
                            if (message.getJSONObject("EPMD") != null) {


                                if(bundleFragment!=null&&  bundleFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                                    applyViewVisibility(message.getJSONObject("CPIN"), bundleFragment.getView().findViewById(R.id.tvShowAllSell));

                                    applyViewVisibility(message.getJSONObject("EPMD"), bundleFragment.getView().findViewById(R.id.ivDetailsRight));
                                    applyViewVisibility(message.getJSONObject("EPMD"), bundleFragment.getView().findViewById(R.id.ivDetailsLeft));

                                    applyViewVisibility(message.getJSONObject("EPMD"), bundleFragment.getView().findViewById(R.id.tv_heading_details));
                                    applyViewVisibility(message.getJSONObject("EPMD"), bundleFragment.getView().findViewById(R.id.tvReadMore));



                                }else if(pdpFragment!=null&&  pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                                    applyViewVisibility(message.getJSONObject("CPIN"), pdpFragment.getView().findViewById(R.id.tvShowAllSell));

                                    applyViewVisibility(message.getJSONObject("EPMD"), pdpFragment.getView().findViewById(R.id.ivDetailsRight));
                                    applyViewVisibility(message.getJSONObject("EPMD"), pdpFragment.getView().findViewById(R.id.ivDetailsLeft));

                                    applyViewVisibility(message.getJSONObject("EPMD"), pdpFragment.getView().findViewById(R.id.tv_heading_details));
                                    applyViewVisibility(message.getJSONObject("EPMD"), pdpFragment.getView().findViewById(R.id.tvReadMore));

                                }else {

                                    applyViewVisibility(message.getJSONObject("EPMD"), findViewById(R.id.tvShowAllSell));

                                    applyViewVisibility(message.getJSONObject("EPMD"), findViewById(R.id.ivDetailsRight));
                                    applyViewVisibility(message.getJSONObject("EPMD"), findViewById(R.id.ivDetailsLeft));

                                    applyViewVisibility(message.getJSONObject("EPMD"), findViewById(R.id.tv_heading_details));
                                    applyViewVisibility(message.getJSONObject("EPMD"), findViewById(R.id.tvReadMore));

                                }

                            }
                        }

                        if (message.has("DWSN")) {
                            if (message.getJSONObject("DWSN") != null) {


                                if(bundleFragment!=null&&  bundleFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                                    applyViewVisibility(message.getJSONObject("CPIN"), bundleFragment.getDetailsLayout());


                                }else if(pdpFragment!=null&&  pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                                    applyViewVisibility(message.getJSONObject("CPIN"), pdpFragment.getSellerRow());


                                }else {
                                    applyViewVisibility(message.getJSONObject("DWSN"), findViewById(R.id.tv_wishlist));

                                }
                            }
                        }


                        if (message.has("CPIN")) {
                            if (message.getJSONObject("CPIN") != null) {

                                if(bundleFragment!=null&&  bundleFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {

                                    applyViewVisibility(message.getJSONObject("CPIN"), bundleFragment.getStandardEmiLayout());
                                }else if(pdpFragment!=null&&  pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                                    applyViewVisibility(message.getJSONObject("CPIN"), pdpFragment.getSpecLayout());

                                }else {
                                    applyViewVisibility(message.getJSONObject("CPIN"), findViewById(R.id.line1));

                                }

                            }
                        }
                        if (message.has("BPDT")) {
                            if (message.getJSONObject("BPDT") != null) {
                                applyViewVisibility(message.getJSONObject("BPDT"), findViewById(R.id.relativeLayout2));
                                if(bundleFragment!=null&&  bundleFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {


                                    applyViewVisibility(message.getJSONObject("BPDT"), bundleFragment.getView().findViewById(R.id.dimenTextView));
                                    applyViewVisibility(message.getJSONObject("BPDT"), bundleFragment.getView().findViewById(R.id.material));
                                }else if(pdpFragment!=null&&  pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {


                                    applyViewVisibility(message.getJSONObject("BPDT"), pdpFragment.getView().findViewById(R.id.dimenTextView));
                                    applyViewVisibility(message.getJSONObject("BPDT"), pdpFragment.getView().findViewById(R.id.material));
                                    // These two rows are only ever hidden by this key, never
                                    // shown. That happens when the value is non-empty and is
                                    // neither "yes" nor "true".
                                    if (!TextUtils.isEmpty(message.getJSONObject("BPDT").get("visible").toString()) && !message.getJSONObject("BPDT").get("visible").toString().equalsIgnoreCase("yes") && !message.getJSONObject("BPDT").get("visible").toString().equalsIgnoreCase("true")) {

                                        applyViewVisibility(message.getJSONObject("BPDT"), pdpFragment.getView().findViewById(R.id.manufactured_by));
                                        applyViewVisibility(message.getJSONObject("BPDT"), pdpFragment.getView().findViewById(R.id.mCountry));

                                    }
                                }else {

                                    applyViewVisibility(message.getJSONObject("BPDT"), findViewById(R.id.dimenTextView));
                                    applyViewVisibility(message.getJSONObject("BPDT"), findViewById(R.id.material));

                                }
                            }
                        }
                        if (message.has("APIM")) {
                            if (message.getJSONObject("APIM") != null) {
                                applyViewVisibility(message.getJSONObject("APIM"), findViewById(R.id.ivMoreLess));

                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drives the recently viewed section. A show value triggers a load only when the section is
     * not already visible, which avoids reloading it. Any other non-empty value hides it at once,
     * and an empty value changes nothing.
     */
    private void updateVisibilityFromJson(final JSONObject message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    if (message != null) {
                        if (!TextUtils.isEmpty(message.get("visible").toString())) {
                            if (message.get("visible").toString().equalsIgnoreCase("yes") || message.get("visible").toString().equalsIgnoreCase("true")) {
                                if (findViewById(R.id.ll_recently_viewed).getVisibility() != View.VISIBLE) {
                                    loadRecentlyViewed();

                                }
                            } else {
                                findViewById(R.id.ll_recently_viewed).setVisibility(View.GONE);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    private RecyclerView recyclerrecommendation, recycler2, recyclerSimilar, recyclerFeatured, recyclerBundle, recyclerLooksGood, recycleralsobought;
    private RecommendationAdapter3 mAdapter;
    private ProductDetailFragment2 plpfragment;
    private ProductDetailFragment2 plpfragment2;
    private AppCompatTextView addToBagText;

    // Applies the remotely configured texts, colours and backgrounds to the buy-now and bag buttons.
    private void applyThemeConfig() {
        // Until remote config has been fetched, the buttons keep the texts and colours from the
        // layout.
        if (!AnalyticsEvents.remoteConfigFetched) {
            return;
        }

        addToBagText.setText(AnalyticsEvents.buyNowPdpText());
        // The configured colour must be in a format Color.parseColor accepts, such as "#RRGGBB";
        // any other value throws here, and this method does not catch it.
        addToBagText.setTextColor(Color.parseColor(AnalyticsEvents.buyNowPdpTextColor()));

        if (!AnalyticsEvents.buyNowPdpBackgroundColor().isEmpty()) {
            if (AnalyticsEvents.buyNowPdpBackgroundColor().startsWith("#")) {
                addToBagText.setBackgroundColor(Color.parseColor(AnalyticsEvents.buyNowPdpBackgroundColor()));
            } else {
                // getIdentifier returns 0 when no drawable has this name, and
                // setBackgroundResource(0) then clears the background.
                int resourceId = getResources().getIdentifier("drawable/" + AnalyticsEvents.buyNowPdpBackgroundColor(), null, getPackageName());
                addToBagText.setBackgroundResource(resourceId);
            }
        }

        // The button's current label decides its state: a label equal, ignoring case, to the
        // go-to-bag text keeps the go-to-bag text and colour; any other label switches it to the
        // add-to-cart text and colour.
        boolean goToBag = addToBagButton.getText().toString().equalsIgnoreCase(AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.goToBagPdpText() : getString(R.string.goto_cart));
        addToBagButton.setText(goToBag ? AnalyticsEvents.goToBagPdpText() : AnalyticsEvents.addToCartPdpText());
        // The content description follows the label so that accessibility services read the
        // current button state.
        addToBagButton.setContentDescription(addToBagButton.getText());

        addToBagButton.setTextColor(goToBag ? Color.parseColor(AnalyticsEvents.goToBagPdpTextColor()) : Color.parseColor(AnalyticsEvents.addToCartPdpTextColor()));

        if (!AnalyticsEvents.goToBagPdpBackgroundColor().isEmpty() || !AnalyticsEvents.addToCartPdpBackgroundColor().isEmpty()) {
            // A value starting with "#" is parsed as a colour; any other value is looked up as a
            // drawable resource name in this package.
            if (AnalyticsEvents.goToBagPdpBackgroundColor().startsWith("#")) {
                addToBagButton.setBackgroundColor(Color.parseColor(AnalyticsEvents.goToBagPdpBackgroundColor()));
            } else {
                if (AnalyticsEvents.addToCartPdpBackgroundColor().startsWith("#")) {
                    addToBagButton.setBackgroundColor(Color.parseColor(AnalyticsEvents.addToCartPdpBackgroundColor()));
                } else {
                    int resourceId = getResources().getIdentifier("drawable/" + (goToBag ? AnalyticsEvents.goToBagPdpBackgroundColor() : AnalyticsEvents.addToCartPdpBackgroundColor()), null, getPackageName());
                    addToBagButton.setBackgroundResource(resourceId);
                }
            }
        }
    }

    /**
     * Applies a JSON config of visibility rules and view properties to the product page; null or
     * empty input does nothing.
     */
    private void applyProductJson(String json) {
        if (json == null || TextUtils.isEmpty(json))
            return;

        // Any parse or type error jumps to the catch below and skips the remaining sections;
        // sections styled before the error keep their changes.
        try {
            JSONObject jsonobject = new JSONObject(json);

            if (jsonobject.has("JRVP") && jsonobject.getJSONObject("JRVP") != null) {
                updateVisibilityFromJson(jsonobject.getJSONObject("JRVP"));
            }

            applyVisibilityConfig(jsonobject);

            if (jsonobject.has("productTitle") && jsonobject.getJSONObject("productTitle") != null) {
                // Only the fragment variant that is attached and currently visible is styled, and
                // each variant has its own view ids, for example product_name_label against
                // product_name_label2.
                if (plpfragment != null && plpfragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2)
                    applyJsonViewProps(jsonobject.getJSONObject("productTitle"), findViewById(R.id.product_name_label), false, 1);
                else if (plpfragment2 != null && plpfragment2.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2)
                    applyJsonViewProps(jsonobject.getJSONObject("productTitle"), findViewById(R.id.product_name_label2), false, 1);
            }

            if (jsonobject.has("productDetailsTitle") && jsonobject.getJSONObject("productDetailsTitle") != null) {
                if (plpfragment != null && plpfragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                    // Styling is applied only to sections that are already visible, so a hidden
                    // section keeps its default look.
                    if (findViewById(R.id.product_details_layout) != null
                            && findViewById(R.id.product_details_layout).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("productDetailsTitle"), findViewById(R.id.product_details_layout), false, 2);
                    }
                } else if (plpfragment2 != null && plpfragment2.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                    if (findViewById(R.id.product_details_layout) != null
                            && findViewById(R.id.product_details_layout).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("productDetailsTitle"), findViewById(R.id.product_details_layout), false, 2);
                    }
                }
            }

            if (jsonobject.has("discount") && jsonobject.getJSONObject("discount") != null) {
                if (plpfragment != null && plpfragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                    if (findViewById(R.id.coupon_amount).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("discount"), findViewById(R.id.coupon_amount), false, 3);
                    }
                } else if (plpfragment2 != null && plpfragment2.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                    if (findViewById(R.id.coupon_amount2).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("discount"), findViewById(R.id.coupon_amount2), false, 3);
                    }
                }
            }

            if (jsonobject.has("shareIcon") && jsonobject.getJSONObject("shareIcon") != null) {
                if (shareIcon.getVisibility() == View.VISIBLE) {
                    applyJsonViewProps(jsonobject.getJSONObject("shareIcon"), shareIcon, true, 4);
                }
            }

            if (jsonobject.has("similarProdIcon") && jsonobject.getJSONObject("similarProdIcon") != null) {
                if (backButton.getVisibility() == View.VISIBLE) {
                    applyJsonViewProps(jsonobject.getJSONObject("similarProdIcon"), backButton, true, 5);
                }
            }


            if (jsonobject.has("offerComponent") && jsonobject.getJSONObject("offerComponent") != null) {
                if (plpfragment != null && plpfragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                    if (findViewById(R.id.offers_component).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("offerComponent"), findViewById(R.id.offers_component), false, 6);
                    }
                } else if (plpfragment2 != null && plpfragment2.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                    if (findViewById(R.id.offers_component2).getVisibility() == View.VISIBLE) {
                        applyJsonViewProps(jsonobject.getJSONObject("offerComponent"), findViewById(R.id.offers_component2), false, 6);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the brand store section for the given brand and passes its items on to the product
     * lists.
     */
    private void bindBrandStoreSection(final MsdDataNew brandInfo, final ProductDetail details, final int position) {
        // With no brand, no items, or a finishing activity, the fragment is told loading is false
        // and nothing else changes.
        if (brandInfo == null || GeneralUtils.isNullOrEmpty(brandInfo.getItemIds()) || isFinishing()) {
            setFragmentLoading(false);
            return;
        } else {
            setFragmentLoading(true);
            // The brand store section and the more-from-brand section are mutually exclusive;
            // bindMoreFromBrandSection sets the opposite visibilities.
            findViewById(R.id.brand_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.more_from_brand_layout).setVisibility(View.GONE);
        }

        GlideImageLoader.loadDrawable(this, brandInfo.getBrandLogo(), false, 0, new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                ((ImageView) findViewById(R.id.brand_logo)).setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        if (brandInfo.getDescription() != null) {
            findViewById(R.id.brand_description_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.brand_description_layout)).setText(brandInfo.getDescription());
        } else {
            findViewById(R.id.brand_description_layout).setVisibility(View.GONE);
        }
        try {
            // The item ids are turned into JSON by Gson and parsed back, so that each element can
            // be passed on as a JSONObject. An element that is not an object throws, and the list
            // is then not updated, but the follow and store buttons below are still bound.
            String json = new Gson().toJson(brandInfo.getItemIds(), new TypeToken<ArrayList<Object>>() {
            }.getType());
            JSONArray jsobjArray = new JSONArray(json);

            List<JSONObject> jsonList = new ArrayList<>();
            for (int i = 0; i < jsobjArray.length(); i++) {
                jsonList.add(jsobjArray.getJSONObject(i));
            }
            updateProductLists(jsonList, -1, null, false, footerView, details, position);
        } catch (JSONException e) {
        }

        final Button followButton = (Button) findViewById(R.id.brand_follow_button);
        followButton.setText(getString(brandInfo.getIsFollowing() ? R.string.unfollow : R.string.follow));

        ((TextView) findViewById(R.id.back_button_brand)).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The link opens only when product details are present; without them the tap does
                // nothing.
                if (details != null)
                    openMsdPlp(details.getProductListingId(), "", "114");
            }
        });

        followButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                toggleBrandFollow(brandInfo, followButton);
                // The flag is read from the label after toggleBrandFollow has run, so these two
                // calls must stay in this order; it is true whenever the label is anything other
                // than the unfollow string.
                GeneralUtils.saveFollowedBrands(getBaseContext(), !getString(R.string.unfollow).equals(followButton.getText().toString()), brandInfo.getId());
            }
        });
        Button goToStore = (Button) findViewById(R.id.brand_store_button);
        goToStore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (eventsTrack != null) {
                    // The brand store visit is recorded on the events tracker before the store
                    // page opens, if a tracker is set.
                    eventsTrack.setVisitBrandStore(true);
                }
                GeneralUtils.showNotificationSimple(ProductDetailActivity.this, brandInfo.getWebURL(), "", pageSource, false, "", "", "");
            }
        });
    }

    // Stores the selected exchange appliance for this product's winning USSID, or removes it when exchange is unavailable.
    private void updateApplianceExchangePayload() {
        if (product != null
                && product.isApplianceExchangeAvailable()
                && isInSpecialCategory()) {
            // Gson returns null for the empty default, so a missing preference behaves like no
            // selected item and no stored payload.
            RecentApplianceExchangeItemDetails exchangeItemDetails = new Gson().fromJson(AppPreferences.getInstance(this).getString2("APPLIANCE_EXCHANGE_ITEM_SELECTED", ""), RecentApplianceExchangeItemDetails.class);
            ApplianceExchangePayload applianceExchangePayload = new Gson().fromJson(AppPreferences.getInstance(this).getString2("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);
            if (applianceExchangePayload == null) {
                applianceExchangePayload = new ApplianceExchangePayload();
            }
            boolean isExchangeCodeMatched = false;
            if (exchangeItemDetails != null) {
                if (applianceExchangePayload.getExchangeDetails() != null && applianceExchangePayload.getExchangeDetails().size() > 0) {
                    for (int i = 0; i < applianceExchangePayload.getExchangeDetails().size(); i++) {
                        // Entries are matched by the product's winning USSID; every matching entry
                        // is overwritten with the selected item's values, because the loop does
                        // not stop at the first match.
                        if (applianceExchangePayload.getExchangeDetails().get(i).getUssid().equals(product.getWinningUssID())) {
                            applianceExchangePayload.getExchangeDetails().get(i).setBrandName(exchangeItemDetails.getBrandName());
                            applianceExchangePayload.getExchangeDetails().get(i).setExchangeAmount(exchangeItemDetails.getExchangeAmount());
                            applianceExchangePayload.getExchangeDetails().get(i).setModelType(exchangeItemDetails.getApplianceType());
                            applianceExchangePayload.getExchangeDetails().get(i).setModelCapacity(exchangeItemDetails.getModelCapacity());
                            applianceExchangePayload.getExchangeDetails().get(i).setState(exchangeItemDetails.getState());
                            applianceExchangePayload.getExchangeDetails().get(i).setTotalExchangeAmount(exchangeItemDetails.getTotalExchangeAmount());
                            applianceExchangePayload.getExchangeDetails().get(i).setBonusExchangeAmount(exchangeItemDetails.getBonusExchangeAmount());
                            isExchangeCodeMatched = true;
                        }
                    }
                }
                // With no match, a new entry keyed by the winning USSID is appended, so later
                // visits update it in place instead of adding another.
                if (!isExchangeCodeMatched) {
                    ApplianceExchangePayload.Companion.ExchangeDetails iRemoveTypeDetail = new ApplianceExchangePayload.Companion.ExchangeDetails();
                    iRemoveTypeDetail.setBrandName(exchangeItemDetails.getBrandName());
                    iRemoveTypeDetail.setExchangeAmount(exchangeItemDetails.getExchangeAmount());
                    iRemoveTypeDetail.setModelType(exchangeItemDetails.getApplianceType());
                    iRemoveTypeDetail.setModelCapacity(exchangeItemDetails.getModelCapacity());
                    iRemoveTypeDetail.setState(exchangeItemDetails.getState());
                    iRemoveTypeDetail.setUssid(product.getWinningUssID());
                    iRemoveTypeDetail.setTotalExchangeAmount(exchangeItemDetails.getTotalExchangeAmount());
                    iRemoveTypeDetail.setBonusExchangeAmount(exchangeItemDetails.getBonusExchangeAmount());
                    applianceExchangePayload.getExchangeDetails().add(iRemoveTypeDetail);

                }
            }
            // The payload is written back even when no item was selected, so an empty payload can
            // be stored on the first visit.
            AppPreferences.getInstance(this).putString2("APPLIANCE_EXCHANGE_PAYLOAD", new Gson().toJson(applianceExchangePayload));
        } else if (product != null
                && !product.isApplianceExchangeAvailable()
                && isInSpecialCategory()) {
            ApplianceExchangePayload applianceExchangePayload = new Gson().fromJson(AppPreferences.getInstance(this).getString2("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);
            if (applianceExchangePayload == null) {
                return;
            }
            // Only the last entry with a matching USSID is removed; earlier duplicates stay in the
            // payload.
            int removeIndex = -1;
            if (applianceExchangePayload.getExchangeDetails() != null && applianceExchangePayload.getExchangeDetails().size() > 0) {
                for (int i = 0; i < applianceExchangePayload.getExchangeDetails().size(); i++) {
                    if (applianceExchangePayload.getExchangeDetails().get(i).getUssid().equals(product.getWinningUssID())) {
                        removeIndex = i;
                    }
                }
            }
            if (removeIndex != -1) {
                applianceExchangePayload.getExchangeDetails().remove(removeIndex);
            }
            // The payload is saved again even when nothing was removed.
            AppPreferences.getInstance(this).putString2("APPLIANCE_EXCHANGE_PAYLOAD", new Gson().toJson(applianceExchangePayload));
        }
    }

    /**
     * Sets the extended protection label text from a JSON config; null or empty input does
     * nothing.
     */
    private void applyExtendedProtection(String configJson) {

        if (configJson == null || TextUtils.isEmpty(configJson))
            return;
        try {

            JSONObject jsonobject = new JSONObject(configJson);

            if (jsonobject.has("ExtendedProtectionExp") && jsonobject.getJSONObject("ExtendedProtectionExp") != null
                    && jsonobject.getJSONObject("ExtendedProtectionExp").has("visible") &&
                    Boolean.parseBoolean(jsonobject.getJSONObject("ExtendedProtectionExp").get("visible").toString())) {

                if (jsonobject.getJSONObject("ExtendedProtectionExp").has("updatedText")) {

                    final String extendedProtectionAppLabelText = jsonobject.getJSONObject("ExtendedProtectionExp").get("updatedText").toString();

                    // The updated text is applied only to ProductDetailFragment2, and only while
                    // it is attached and visible.
                    if (plpfragment2 != null && plpfragment2.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
                        plpfragment2.setComboOffersHeader(extendedProtectionAppLabelText);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the more-from-brand section, including its images, description, follow button and
     * recommendations.
     */
    private void bindMoreFromBrandSection(final MsdDataNew brandInfo, final ProductDetail details, final int position) {
        if (brandInfo == null || GeneralUtils.isNullOrEmpty(brandInfo.getItemIds()) || isFinishing()) {
            setFragmentLoading(false);
            return;
        } else {
            setFragmentLoading(true);
            findViewById(R.id.brand_layout).setVisibility(View.GONE);
            findViewById(R.id.more_from_brand_layout).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.brand_name)).setText("More From " + brandInfo.getBrandName());

        GlideImageLoader.loadDrawable(this, brandInfo.getImageURL(), false, 0, new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                ((ImageView) findViewById(R.id.brand_image)).setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }


        });
        GlideImageLoader.loadDrawable(this, brandInfo.getBrandLogo(), false, 0, new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                ((ImageView) findViewById(R.id.brand_logo_1)).setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        if (brandInfo.getDescription() != null) {
            findViewById(R.id.brand_description_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.brand_details_label_1)).setText(brandInfo.getDescription());
        } else {
            findViewById(R.id.brand_description_layout).setVisibility(View.GONE);
        }

        final Button followButton = (Button) findViewById(R.id.brand_follow_button_1);
        followButton.setText(getString(brandInfo.getIsFollowing() ? R.string.unfollow : R.string.follow));
        followButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                toggleBrandFollow(brandInfo, followButton);
                GeneralUtils.saveFollowedBrands(getBaseContext(), !getString(R.string.unfollow).equals(followButton.getText().toString()), brandInfo.getId());
            }
        });

        try {
            // Same round trip as in bindBrandStoreSection. A non-object element skips
            // renderRecommendations only; the rest of the section is already bound.
            String json = new Gson().toJson(brandInfo.getItemIds(), new TypeToken<ArrayList<Object>>() {
            }.getType());
            JSONArray jsobjArray = new JSONArray(json);

            List<JSONObject> jsonList = new ArrayList<>();
            for (int i = 0; i < jsobjArray.length(); i++) {
                jsonList.add(jsobjArray.getJSONObject(i));
            }
            renderRecommendations(jsonList, -1, null, false, footerView, details, brandInfo, position);
        } catch (JSONException e) {
        }

    }

    private void setFragmentLoading(boolean loading) {
        // The loading state goes to whichever fragment variant is visible; if neither is visible,
        // nothing happens.
        Fragment fragment = getVisibleFragment();
        if (fragment instanceof ProductDetailFragment2) {
            ((ProductDetailFragment2) fragment).setBundleDiscountApplied(loading);
        } else if (fragment instanceof ProductDetailFragment2) {
            ((ProductDetailFragment2) fragment).setBundleDiscountApplied(loading);
        }
    }

    /**
     * Reads layout type, view-all visibility, the refresh flag and the item list size from a JSON
     * config; a key that is missing or empty leaves that setting unchanged.
     */
    private void applyLayoutConfig(String json) {
        if (json == null || TextUtils.isEmpty(json))
            return;

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("layoutType") && !TextUtils.isEmpty(jsonObject.get("layoutType").toString())) {
                // Only "new", ignoring case, selects the new layout; any other non-empty value
                // selects the old one.
                setFreeShipping(jsonObject.get("layoutType").toString().equalsIgnoreCase("new"));
            }

            if (jsonObject.has("ViewAllVisible") && !TextUtils.isEmpty(jsonObject.get("ViewAllVisible").toString())) {
                // Only the string "true", ignoring case, shows a view-all entry, picked by pincode
                // verification. The other entry is not hidden in this branch, so it keeps whatever
                // visibility it had.
                if (jsonObject.get("ViewAllVisible").toString().equalsIgnoreCase("true")) {
                    if (getPinCodeVerified()) {
                        findViewById(R.id.layouts_clickable).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.non_pincode_view_all).setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other value hides both entries; non_pincode_view_all is made INVISIBLE
                    // rather than GONE, so it keeps its space in the layout.
                    findViewById(R.id.layouts_clickable).setVisibility(View.GONE);
                    findViewById(R.id.non_pincode_view_all).setVisibility(View.INVISIBLE);
                }
            }

            if (jsonObject.has("layoutVisibility") && !TextUtils.isEmpty(jsonObject.get("layoutVisibility").toString())) {
                setRefreshFlag(jsonObject.get("layoutVisibility").toString().equalsIgnoreCase("true"));
            }

            if (jsonObject.has("itemList") && !TextUtils.isEmpty(jsonObject.get("itemList").toString())) {
                if (!TextUtils.isEmpty(jsonObject.get("itemList").toString())) {
                    // A value that does not parse as an integer falls back to defaultItemCount2.
                    int size = defaultItemCount2;
                    try {
                        size = Integer.parseInt(jsonObject.get("itemList").toString());
                    } catch (Exception e) {
                    }
                    setDefaultItemCount2(size);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        coordinatorLayout = findViewById(R.id.main_content);

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        contentFrame = findViewById(R.id.content_layout);
        wishListIcon = findViewById(R.id.wishlist_view);
        findViewById(R.id.go_to_cart).setVisibility(View.VISIBLE);
        addToBagButton = findViewById(R.id.add_to_bag_button);
        addToBagText = findViewById(R.id.add_to_bag_text);
        addToCartLabel = findViewById(R.id.recommendation_header_label);
        AppCompatTextView headerTextView = findViewById(R.id.pdp_recommendation_header_text);
        recyclerSimilar = findViewById(R.id.more_from_brand_recycler);
        recyclerSimilar.setHasFixedSize(false);
        // The brand, featured, recommendation, bundle and looks-good lists scroll horizontally;
        // the two lists below use two-column grids.
        recyclerSimilar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerFeatured = findViewById(R.id.featured_products_list);
        recyclerFeatured.setHasFixedSize(false);
        recyclerFeatured.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerrecommendation = findViewById(R.id.recycler2);
        recyclerrecommendation.setHasFixedSize(false);
        recyclerrecommendation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerBundle = findViewById(R.id.similar_products_list);
        recyclerBundle.setHasFixedSize(false);
        recyclerBundle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerLooksGood = findViewById(R.id.looks_good_recycler);
        recyclerLooksGood.setHasFixedSize(false);
        recyclerLooksGood.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler2 = findViewById(R.id.special_deals_list);
        recycler2.setHasFixedSize(false);
        recycler2.setLayoutManager(new GridLayoutManager(this, 2));
        recycleralsobought = findViewById(R.id.pdp_also_bought_recycler);
        recycleralsobought.setHasFixedSize(false);
        recycleralsobought.setLayoutManager(new GridLayoutManager(this, 2));
        backButton = findViewById(R.id.pdp_back_button);
        shareIcon = findViewById(R.id.pdp_share_icon);
        LinearLayout linearLayout = findViewById(R.id.add_to_cart_label_layout);
        overlayView = findViewById(R.id.overlay_view_special_category);
        // This must run after addToBagButton and addToBagText are looked up above, because
        // applyThemeConfig uses both.
        applyThemeConfig();
    }
    public ExchangeInfoSheet actionListener;
    private boolean isBundleValid;

    public String eyewearType;

    private int maxPageScrolled;

    /**
     * Add-to-bag Target response. A null or empty response is ignored, and every key is optional.
     * A key with an empty value leaves the current state as it is. Malformed JSON is caught and
     * printed, so one bad response changes nothing else on the page.
     */
    private void applyAddToBagContent(String response){
        if (response!=null) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // layoutType must be read before ViewAllVisible. The ViewAllVisible branch
                    // reads getSimilarProductsMode(), so when a response carries both keys, the
                    // mode is set first and then decides which view-all link to show.
                    if (jsonObject.has("layoutType")) {
                        if (!TextUtils.isEmpty(jsonObject.get("layoutType").toString())) {
                            // Only "new", in any case, turns similar-products mode on. Any other
                            // non-empty value turns it off.
                            setExpressDelivery(jsonObject.get("layoutType").toString().equalsIgnoreCase("new") ? true : false);
                            // The adapter may not exist yet when this response arrives. In that
                            // case the mode reaches it when renderProductDetail builds the
                            // adapter.
                            if (componentAdapter != null) {
                                componentAdapter.setBrandGridMode(getSimilarProductsMode());
                            }
                        }
                    }

                    if (jsonObject.has("ViewAllVisible")) {
                        if (!TextUtils.isEmpty(jsonObject.get("ViewAllVisible").toString())) {
                            // With "true", only the view-all link for the current mode is shown,
                            // and the other is left unchanged. Any other value hides both.
                            if (jsonObject.get("ViewAllVisible").toString().equalsIgnoreCase("true")) {
                                if (getSimilarProductsMode()) {
                                    setExchangeable(true);
                                } else {
                                    findViewById(R.id.similar_products_all).setVisibility(View.VISIBLE);
                                }
                            } else {
                                setExchangeable(false);
                                findViewById(R.id.similar_products_all).setVisibility(View.GONE);
                            }
                        }
                    }

                    if (jsonObject.has("layoutVisibility")) {
                        if (!TextUtils.isEmpty(jsonObject.get("layoutVisibility").toString())) {
                            setRecommendationsReady(jsonObject.get("layoutVisibility").toString().equalsIgnoreCase("true") ? true : false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Renders the page in one of two ways. In notify mode, the bottom views are hidden and a new
     * component adapter is built on every call. Otherwise the pinCodeData codes pick the fragment
     * type, and the rest of the page is set up after that.
     */
    final void renderProductDetail(List<String> pinCodeData, boolean onServiceAvailability, boolean isAllReviewsShow, boolean isAddToCart, boolean showPopup, boolean checkShowredirectMsg, boolean isReviewLoad) {
        if (isNotifyEnabled()) {
            setErrorShown(true);
            setNotifyViewVisible(true);
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_offer).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_bottom_views).setVisibility(View.GONE);
            findViewById(R.id.ll_key_specs).setVisibility(View.GONE);
            addToCartLabel.setVisibility(View.GONE);
            // the template's gallery component shows the images: the app bar keeps no gallery of its own
            setImageAspectRatio(0.0);
            ProductDetail prdDetals = product;
            updateWishlistIcon();


            // The adapter takes the flags as they are now. Later Target responses reach it only
            // through its setters in the apply* methods.
            componentAdapter = new ProductDetailAdapter(this,
                    templateItems.getComponentList(), isApplianceExchangeAvailable(), getSimilarProductsMode(), getNotifyFlag(), prdDetals);
            componentRecyclerView.setAdapter(componentAdapter);

        } else {
            setNotifyViewVisible(false);

            findViewById(R.id.ll_bottom_views).setVisibility(View.VISIBLE);
            addToCartLabel.setVisibility(View.VISIBLE);
            // MSH24 marks an eyewear product. MSH24 is also one of the codes checked below, so
            // eyewear always uses ProductDetailFragment2.
            if (!GeneralUtils.isNullOrEmpty(pinCodeData) && pinCodeData.contains("MSH24")){
                setCncEnabled(true);
                // This is an empty string when the level-3 category is in no eyewear template
                // group.
                eyewearType = getEyewearType(product);
            }

            // MSH10, MSH11 or MSH24 select ProductDetailFragment2. Any other list, including a null
            // or empty one, selects ProductDetailFragment2 and clears the eyewear flag.
            if (!GeneralUtils.isNullOrEmpty(pinCodeData) && (pinCodeData.contains("MSH10") || pinCodeData.contains("MSH11") || pinCodeData.contains("MSH24"))) {
                Fragment fragment = getVisibleFragment();
                // The existing fragment is reused only when it is the visible one. Otherwise a new
                // instance takes its place in fl_product_details.
                if ((pdpFragment != null) && (fragment instanceof ProductDetailFragment2)) {
                    product = product;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_PRODUCT_DETAILS", product);
                    bundle.putString("PIN_CODE", pinCode);
                    bundle.putBoolean("updateView", false);
                    bundle.putBoolean("loadWithinPDP", onServiceAvailability);
                    pdpFragment.restoreState(bundle);
                } else if (!((CliqApplication) getApplicationContext()).isAppInBackground() && !isFinishing()) {
                    pdpFragment = ProductDetailFragment2.newInstance(product, pinCode, onServiceAvailability);
                    final androidx.fragment.app.FragmentTransaction fragmentTransaction;
                    try {
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fl_product_details, pdpFragment);

                        // When N0() returns true, nothing is committed. The activity finishes and
                        // relaunches with its own intent, so the page loads again from the start.
                        if (!getSupportFragmentManager().isStateSaved()) {
                            fragmentTransaction.commit();
                        } else {
                            Logger.logInfo("activity state saved", "pdp reload");
                            finish();
                            startActivity(getIntent());
                        }
                    }catch (Exception e) {
                        GeneralUtils.logError(ProductDetailActivity.this, e);
                    }
                }
            } else {
                setCncEnabled(false);
                Fragment fragment = getVisibleFragment();
                // The same reuse rule as above applies, this time for the ProductDetailFragment2
                // path.
                if ((bundleFragment != null) && (fragment instanceof ProductDetailFragment2)) {
                    product = product;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_PRODUCT_DETAILS", product);
                    bundle.putString("PIN_CODE", pinCode);
                    bundle.putBoolean("updateView", false);
                    bundle.putBoolean("loadWithinPDP", onServiceAvailability);
                    bundleFragment.restoreState(bundle);

                } else if (!((CliqApplication) getApplicationContext()).isAppInBackground() && !isFinishing()) {
                    bundleFragment = ProductDetailFragment2.newInstance(product, pinCode, onServiceAvailability);
                    final androidx.fragment.app.FragmentTransaction fragmentTransaction;
                    try {
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fl_product_details, bundleFragment);

                        if (!getSupportFragmentManager().isStateSaved()) {
                            fragmentTransaction.commit();
                        } else {
                            Logger.logInfo("activity state saved", "pdp reload");
                            finish();
                            startActivity(getIntent());
                        }
                    } catch (Exception e) {
                        GeneralUtils.logError(ProductDetailActivity.this, e);
                    }
                }

            }
            // Image aspect ratio and background are set only when isAllReviewsShow is true.
            // Category matching ignores case. A null root category falls to the last branch,
            // because equalsIgnoreCase(null) is false.
            if (isAllReviewsShow) {
                // pass the root category to the image adapter
                bundleAdapter.setCategory(product.getRootCategory());

                if ("Electronics".equalsIgnoreCase(product.getRootCategory())) {
                    setImageAspectRatio(0.89444);
                    contentFrame.setBackgroundColor(ContextCompat.getColor(ProductDetailActivity.this, R.color.accessoriesBackground));
                } else if ("FineJewellery".equalsIgnoreCase(product.getRootCategory()) ||
                        "FashionJewellery".equalsIgnoreCase(product.getRootCategory()) ||
                        "Watches".equalsIgnoreCase(product.getRootCategory())) {
                    setImageAspectRatio(1.13888);
                    contentFrame.setBackgroundColor(ContextCompat.getColor(ProductDetailActivity.this, R.color.white));
                } else {
                    setImageAspectRatio(1.3);
                    contentFrame.setBackgroundColor(ContextCompat.getColor(ProductDetailActivity.this, R.color.white));
                }
            }

            // With showPopup, only the fragment that is both added and visible shows the redirect
            // message. If neither matches, nothing is shown, and addToBag is not called either.
            if (isAddToCart) {
                if (showPopup) {
                    Fragment fragment = getVisibleFragment();
                    if ((pdpFragment != null) && (pdpFragment.isAdded()) && (fragment instanceof ProductDetailFragment2)) {
                        pdpFragment.showRedirectMessage();
                    } else if ((bundleFragment != null) && (bundleFragment.isAdded()) && (fragment instanceof ProductDetailFragment2)) {
                        bundleFragment.showRedirectMessage();
                    }
                } else {
                    addToBag(checkShowredirectMsg, false);
                }
            }
            updateWishlistIcon();
            backButton.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
            // This runs last, after the fragment and add-to-bag steps, and receives the same
            // flags.
            showProductDetail(product,onServiceAvailability,isReviewLoad,showPopup,checkShowredirectMsg);

        }
    }

    /**
     * Recently-viewed Target response. It follows the same null, empty and malformed-JSON rules as
     * the add-to-bag response. The view-all link is hidden with INVISIBLE, so it keeps its layout
     * space.
     */
    private void applyRecentlyViewedContent(String response) {
        if (response != null) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("ViewAllVisible")) {
                        if (!TextUtils.isEmpty(jsonObject.get("ViewAllVisible").toString())) {
                            if (jsonObject.get("ViewAllVisible").toString().equalsIgnoreCase("true")) {
                                findViewById(R.id.similar_products_all1).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.similar_products_all1).setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    if (jsonObject.has("layoutVisibility")) {
                        if (!TextUtils.isEmpty(jsonObject.get("layoutVisibility").toString())) {
                            setDeliverable(jsonObject.get("layoutVisibility").toString().equalsIgnoreCase("true") ? true : false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Return-policy Target response. Boolean.parseBoolean treats only "true", in any case, as
     * true. The value is kept in isBundleValid, and it is pushed only to a fragment that is both
     * added and visible.
     */
    private void applyReturnPolicyContent(String response) {
        if (response != null) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If ReturnPolicyExp is not a JSON object, getJSONObject throws. The exception
                    // is caught below, and isBundleValid keeps its earlier value.
                    if (jsonObject.has("ReturnPolicyExp") && jsonObject.getJSONObject("ReturnPolicyExp") != null
                            && jsonObject.getJSONObject("ReturnPolicyExp").has("visible")) {
                        isBundleValid = Boolean.parseBoolean(jsonObject.getJSONObject("ReturnPolicyExp").get("visible").toString());
                        if ((pdpFragment != null) && (pdpFragment.isAdded()) && (getVisibleFragment() instanceof ProductDetailFragment2)) {
                            pdpFragment.applyLargeLayout(isBundleValid);
                        } else if (bundleFragment != null && (bundleFragment.isAdded()) && (getVisibleFragment() instanceof ProductDetailFragment2)) {
                            bundleFragment.applyLargeLayout(isBundleValid);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Seller Target response. layoutType must come before ViewAllVisible, because the view-all
     * branch reads isApplianceExchangeAvailable() to choose between seller_view and seller_view2.
     */
    private void applySellerContent(String response) {
        if (response != null) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("layoutType")) {
                        if (!TextUtils.isEmpty(jsonObject.get("layoutType").toString())) {
                            setApplianceExchangeAvailable(jsonObject.get("layoutType").toString().equalsIgnoreCase("new") ? true : false);
                            if (componentAdapter != null) {
                                componentAdapter.setSimilarGridMode(isApplianceExchangeAvailable());
                            }
                        }
                    }

                    if (jsonObject.has("ViewAllVisible")) {
                        if (!TextUtils.isEmpty(jsonObject.get("ViewAllVisible").toString())) {
                            if (jsonObject.get("ViewAllVisible").toString().equalsIgnoreCase("true")) {
                                // ViewAllVisible also sets the notify flag. That flag is passed on
                                // to the adapter when one exists.
                                setNotifyFlag(true);
                                if (isApplianceExchangeAvailable()) {
                                    findViewById(R.id.seller_view).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.seller_view2).setVisibility(View.VISIBLE);
                                }

                            } else {
                                setNotifyFlag(false);
                                // seller_view is hidden with GONE and seller_view2 with INVISIBLE,
                                // so only seller_view2 keeps its space.
                                findViewById(R.id.seller_view).setVisibility(View.GONE);
                                findViewById(R.id.seller_view2).setVisibility(View.INVISIBLE);
                            }
                            if (componentAdapter != null) {
                                componentAdapter.setExtraSectionsEnabled(getNotifyFlag());
                            }
                        }
                    }

                    if (jsonObject.has("layoutVisibility")) {
                        if (!TextUtils.isEmpty(jsonObject.get("layoutVisibility").toString())) {
                            setLoading(jsonObject.get("layoutVisibility").toString().equalsIgnoreCase("true") ? true : false);
                        }
                    }

                    if (jsonObject.has("itemList")) {
                        if (!TextUtils.isEmpty(jsonObject.get("itemList").toString())) {
                            if (!TextUtils.isEmpty(jsonObject.get("itemList").toString())) {

                                int itemList;
                                try {
                                    // The value must parse as a whole int. For example, "5" gives
                                    // 5, while "5.0" or "five" give defaultItemCount. Negative
                                    // numbers are passed through unchanged.
                                    itemList = Integer.parseInt(jsonObject.get("itemList").toString());
                                } catch (Exception e) {
                                    itemList = defaultItemCount;
                                }
                                setDefaultItemCount(itemList);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests the "pdpmbox" location with pagetype PDP. Any failure while building or sending the
     * request is caught and printed.
     */
    private void loadPdpTarget() {
        try {
            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("pagetype", "PDP");

            TargetParameters targetParameters = new TargetParameters.Builder()
                    .parameters(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("pdpmbox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    // Target returns the default-content string given above when no offer applies.
                    // Those responses are dropped, so only real offers reach applyProductJson.
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }

                    applyProductJson(value);

                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .profileParameters(new HashMap<>())
                            .build());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests "MboxPDPL3", keyed by the product's category name. It returns without a request
     * when there is no product or no category name.
     */
    private void loadPdpL3Target() {
        try {
            if (product == null) {
                return;
            }

            if (TextUtils.isEmpty(product.getProductCategoryName())) {
                return;
            }

            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("subCategory3", product.getProductCategoryName());

            TargetParameters targetParameters = new TargetParameters.Builder()
                    .profileParameters(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("MboxPDPL3", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .profileParameters(new HashMap<>())
                            .build());
        } catch (Exception e){
              e.printStackTrace();
        }
    }

    // Returns the eyewear template group ("frame", "lense" or "solution") that lists the
    // product's level-3 category, or an empty string when none does.
    private String getEyewearType(ProductDetail product) {
        String frameType = "";
        // Groups are checked in the order frame, lense, solution, and the first match wins. A
        // product with an empty level-3 category always gets an empty string.
        if(!TextUtils.isEmpty(product.getCategoryHierarchy3())) {
            JSONArray templateJsonArray = null;
            // The stored templates replace the bundled asset only when they are non-empty.
            String eyeWearTemplates = AppPreferences.getInstance(getApplicationContext()).getString("MP_EYEWEAR_TEMPLATES", "");
            if (TextUtils.isEmpty(eyeWearTemplates)) {
                eyeWearTemplates = GeneralUtils.readAssetAsString(getApplicationContext(), "files/eyeWearTemplate.json");
            }
            try {
                templateJsonArray = new JSONObject(eyeWearTemplates).getJSONArray("frame");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (templateJsonArray != null) {
                try {
                    for (int i = 0; i < templateJsonArray.length(); i++) {
                        // Matching is exact and case-sensitive.
                        if (product.getCategoryHierarchy3().equals(templateJsonArray.getString(i))) {
                            frameType = "frame";
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(frameType.isEmpty()){
                try {
                    templateJsonArray = new JSONObject(eyeWearTemplates).getJSONArray("lense");
                } catch (JSONException e) {
                    e.printStackTrace();
                }if (templateJsonArray != null) {
                    try {
                        for (int i = 0; i < templateJsonArray.length(); i++) {
                            if (product.getCategoryHierarchy3().equals(templateJsonArray.getString(i))) {
                                frameType = "lense";
                                break;
                            }
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(frameType.isEmpty()){
                try {
                    templateJsonArray = new JSONObject(eyeWearTemplates).getJSONArray("solution");
                } catch (JSONException e) {
                    e.printStackTrace();
                }if (templateJsonArray != null) {
                    try{
                        for (int i = 0; i < templateJsonArray.length(); i++) {
                            if (product.getCategoryHierarchy3().equals(templateJsonArray.getString(i))) {
                                frameType = "solution";
                            break;
                             }
                     }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return frameType;
    }

    /**
     * Requests "extendedProtectionmBox" for this listing id. There is no product check here, so a
     * null product throws inside the try and is caught, and no request is sent.
     */
    final void loadExtendedProtectionTarget(){
        try {
            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("ProductId", product.getProductListingId());

            TargetParameters targetParameters = new TargetParameters.Builder()
                    .parameters(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("extendedProtectionmBox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    applyExtendedProtection(value);
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .profileParameters(new HashMap<>())
                            .build());
        }catch (Exception e){
              e.printStackTrace();
        }
    }

    /**
     * Requests "FBTMbox" with brand, category and listing id. It requires a product and a category
     * name. Brand and listing id may be null and are still sent.
     */
    final void loadFbtTarget() {
        try {
            if (product == null) {
                return;
            }

            if (TextUtils.isEmpty(product.getProductCategoryName())) {
                return;
            }

            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("brandName", product.getBrandName());
            customerProfile.put("categoryName", product.getProductCategoryName());
            customerProfile.put("listingId", product.getProductListingId());

            TargetParameters targetParameters = new TargetParameters.Builder()
                    .parameters(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("FBTMbox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    Logger.logWarning("HELPME", ">>>>>>>>>>>> value: " + value);
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    // Only non-default offers are applied to the layout.
                    applyLayoutConfig(value);
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .profileParameters(new HashMap<>())
                            .build());
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Requests "ATBMbox", with the same guards and profile keys as the FBT request. Offers go to
     * applyAddToBagContent.
     */
    final void loadAddToBagTarget() {
        try {
            if (product == null) {
                return;
            }

            if (TextUtils.isEmpty(product.getProductCategoryName())) {
                return;
            }

            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("brandName", product.getBrandName());
            customerProfile.put("categoryName", product.getProductCategoryName());
            customerProfile.put("listingId", product.getProductListingId());
            TargetParameters targetParameters = new TargetParameters.Builder()
                    .parameters(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("ATBMbox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    Logger.logWarning("HELPME", ">>>>>>>>>>>> value: " + value);
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    applyAddToBagContent(value);
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .profileParameters(new HashMap<>())
                            .build());
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Tracks the furthest page index the pager has reported while scrolling. The value only grows
     * and is never reset here. For example, swiping from page 0 to page 2 and back leaves it at 2.
     */
    private void attachPageChangeListener(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position > maxPageScrolled) {
                    maxPageScrolled = position;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requests "RVMbox", with the same guards and profile keys as the FBT request. Offers go to
     * applyRecentlyViewedContent.
     */
    final void loadRecentlyViewedTarget() {
        try {
            if (product == null) {
                return;
            }

            if (TextUtils.isEmpty(product.getProductCategoryName())) {
                return;
            }

            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("brandName", product.getBrandName());
            customerProfile.put("categoryName", product.getProductCategoryName());
            customerProfile.put("listingId", product.getProductListingId());
            TargetParameters targetParameters = new TargetParameters.Builder()
                    .parameters(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("RVMbox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    Logger.logWarning("HELPME", ">>>>>>>>>>>> value: " + value);
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    applyRecentlyViewedContent(value);
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .profileParameters(new HashMap<>())
                            .build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Requests "SPMbox", with the same guards and profile keys as the FBT request. Offers go to
     * applySellerContent.
     */
    final void loadSellerTarget() {
        try {
            if (product == null) {
                return;
            }

            if (TextUtils.isEmpty(product.getProductCategoryName())) {
                return;
            }

            Map<String, String> customerProfile = new HashMap<>();
            customerProfile.put("brandName", product.getBrandName());
            customerProfile.put("categoryName", product.getProductCategoryName());
            customerProfile.put("listingId", product.getProductListingId());
            TargetParameters targetParameters = new TargetParameters.Builder()
                    .parameters(customerProfile).build();

            TargetRequest targetRequest = new TargetRequest("SPMbox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    Logger.logWarning("HELPME", ">>>>>>>>>>>> value: " + value);
                    if (value.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    applySellerContent(value);
                }
            });

            List<TargetRequest> requestsList = new ArrayList<>();
            requestsList.add(targetRequest);

            Target.retrieveLocationContent(requestsList,
                    new TargetParameters.Builder()
                            .profileParameters(new HashMap<>())
                            .build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private int currentImagePosition;
    private boolean detailLoaded;

    TextView bagCountText;

    /**
     * Binds the gallery pager and rebuilds its indicator dots. Any failure is logged, and the rest
     * of the setup is skipped.
     */
    private void populateImages(ProductDetail product) {
        try {
            int selectedPosition = 0;
            ArrayList<String> images = getGalleryImageUrls(product);
            // The imagePosition extra is read only while detailLoaded is false. Once it is set,
            // the gallery opens at the first page.
            if (!detailLoaded) {
                Bundle extras = getIntent().getExtras();
                selectedPosition = extras.getInt("imagePosition");
            }

            // Empty when the first entry is a video placeholder. An empty list throws here, and
            // the outer catch logs it, leaving the gallery unbound.
            String firstImageUrl = images != null && !images.get(0).startsWith("Video") ? images.get(0) : "";
            bundleAdapter.setImagesAndProduct(images, product);
            bundleAdapter.setCategory(product.getRootCategory());
            bundleAdapter.notifyDataSetChanged();
            ViewPager gallery = (ViewPager) findViewById(R.id.gallery_img);
            gallery.setAdapter(bundleAdapter);
            gallery.setCurrentItem(selectedPosition);
            attachPageChangeListener(gallery);

            final int colorsInactive = ContextCompat.getColor(this, R.color.app_gray);
            final int colorsActive = ContextCompat.getColor(getBaseContext(), R.color.colorPrimary);
            final LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
            // Cleared first so that a repeated call does not stack a second row of dots.
            dotsLayout.removeAllViews();

            // One indicator dot per gallery page
            int count = bundleAdapter.getCount();
            final TextView[] dots = new TextView[count];
            for (int i = 0; i < count; i++) {
                dots[i] = new TextView(getBaseContext());
                dots[i].setTextSize(36);
                dots[i].setTypeface(TypefaceProvider.getTertiaryTypeface(this));
                dots[i].setText("•");
                dots[i].setTextColor(colorsInactive);
                dotsLayout.addView(dots[i]);
            }

            // Guards the intent position against a gallery that has fewer pages than the position
            // it names.
            if (count > selectedPosition) dots[selectedPosition].setTextColor(colorsActive);

            gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        for (int i = 0; i < count; i++) {
                            dots[i].setTextColor(colorsInactive);
                        }
                        dots[position].setTextColor(colorsActive);

                        // Together with the assignment, this always leaves currentImagePosition
                        // equal to position. Selecting page 0 while already at 0 needs no write.
                        if (position > 0 || currentImagePosition != 0)
                            currentImagePosition = position;
                    } catch (Exception ignored) {
                        // A position with no dot, for instance one past the pages counted above,
                        // puts the tracked position back on the first image.
                        currentImagePosition = 0;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the returnPolicymBox location from Adobe Target with CatName set to L3, using the
     * literal defaultContent as the fallback. Failures are logged only.
     */
    final void loadReturnPolicyContent() {
        try {
            Map<String, String> mbox3HashMap = new HashMap<String, String>();
            mbox3HashMap.put("CatName", "L3");

            final TargetParameters.Builder targetParametersBuilder = new TargetParameters.Builder();
            targetParametersBuilder.parameters(mbox3HashMap);
            final TargetParameters targetParameters = targetParametersBuilder.build();

            final TargetRequest targetRequest =
                    new TargetRequest("returnPolicymBox", targetParameters, "defaultContent", new AdobeCallback<String>() {
                        @Override
                        public void call(String actualContent) {
                            // Target returns the default string when no offer applies. The
                            // comparison ignores case, and a match leaves the current
                            // return-policy content as it is.
                            if (actualContent.equalsIgnoreCase("defaultContent")) return;
                            applyReturnPolicyContent(actualContent);
                        }
                    });

            final List<TargetRequest> requestList = new ArrayList<TargetRequest>();
            requestList.add(targetRequest);

            HashMap<String, String> m = new HashMap<String, String>();
            final TargetParameters.Builder targetParametersBuilderGlobal = new TargetParameters.Builder();
            targetParametersBuilderGlobal.profileParameters(m);

            Target.retrieveLocationContent(requestList, targetParametersBuilderGlobal.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showProductDetail(ProductDetail data, boolean loading, boolean isRecentlyViewed, boolean isMightAlsoLike, boolean isNumBuy) {
        // Set before populateImages, so a gallery shown through this path opens at position 0
        // instead of the imagePosition extra.
        detailLoaded = true;
        populateImages(data);
    }

    private void addBundleToCart(boolean isBuyNow, boolean isRetry, RequestBundleAmount requestBundleAmount, boolean addFromPlpWidget, String source) {
        HttpService.getInstance().addBundledItemToCart(isRetry, requestBundleAmount, false, source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartCount>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(CartCount cartCount) {
                // Results that arrive after the activity starts finishing are dropped.
                if (cartCount != null && !isFinishing()) {
                    if (cartCount.isSuccess()) {
                        if (sizeSheet != null) {
                            sizeSheet.dismiss();
                        }
                        // From the widget path the user goes straight to the bag. Otherwise the
                        // button switches to its go-to-bag state in place.
                        if (addFromPlpWidget) {
                            Toast.makeText(getApplicationContext(), getString(R.string.text_product_added_to_cart), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                        } else {
                            setButtonsEnabled(true);
                            updateCartBadge(cartCount, pageSource, "PDP");
                            updateActionButtons(true);
                            animateVibrateTap(addToBagButton);
                            // The remotely configured label is used only after remote config has
                            // been fetched. The content description then mirrors the visible text.
                            addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.go_to_bag));
                            addToBagButton.setContentDescription(addToBagButton.getText());

                            Toast.makeText(getApplicationContext(), getString(R.string.text_product_added_to_cart), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showSnackBarWithTrackErrorWithAPIName(mToolbar, (TextUtils.isEmpty(cartCount.getError()) ? getString(R.string.errormsg_updatefailed) : cartCount.getError()), Snackbar.LENGTH_LONG, pageSource, false, true, "PDP", "productBundlingAdditionToCart", "failure");
                    }
                }
            }

            public void onError(Throwable e) {
                if (!isFinishing()) {
                    if (!handleRetrofitError(e, pageSource, "PDP") || isRetry) {
                        hideProgressHUD();
                        updateActionButtons(true);
                    } else {
                        // The retry passes isRetry through unchanged and switches the source to
                        // PDP_MODAL. Attempts stop only when handleRetrofitError returns false or
                        // isRetry is already true.
                        addBundleToCart(isBuyNow, isRetry, requestBundleAmount, addFromPlpWidget, "PDP_MODAL");
                    }
                }
            }

            public void onComplete() {
                if (!isFinishing()) {
                    hideProgressHUD();
                }
            }
        });

    }


    private String[] getCategoryPath() {
        StringBuilder categoryId = new StringBuilder();
        StringBuilder categoryname = new StringBuilder();
        if (!(product == null || GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()))) {
            for (int i = product.getCategoryHierarchy().size() - 1; i >= 0; i--) {
                // Walking backwards while inserting at the front keeps the hierarchy order and
                // leaves a trailing colon, so ids [A, B] become "A:B:". A null product or an empty
                // hierarchy gives two empty strings.
                categoryId.insert(0, product.getCategoryHierarchy().get(i).getCategoryId() + ":");
                categoryname.insert(0, product.getCategoryHierarchy().get(i).getCategoryName() + ":");
            }
        }
        return new String[]{categoryId.toString(), categoryname.toString()};
    }

    private void bindRatings(RatingReviewResponse response, ProductDetail productDetail) {
        if (response == null || productDetail == null) {
            return;
        }
        ArrayList<RatingReviewResponse.Companion.ParameterizedRating> parameterizedRatingForRating;
        try {
            // The section and its shimmer become visible before any data is bound. An exception
            // partway through leaves whatever was set so far.
            findViewById(R.id.reviewsLL).setVisibility(View.VISIBLE);
            bottomShimmer.setVisibility(View.VISIBLE);
            bottomShimmer.startShimmer();
            View ratingView = findViewById(R.id.include_rating);
            TextView avg_rating = (TextView) ratingView.findViewById(R.id.avg_ratng);

            try {
                // Whole averages drop the decimal, so 4.0 shows as "4" and 4.5 as "4.5".
                if (productDetail.getAverageRating() == (int) productDetail.getAverageRating()) {
                    avg_rating.setText(String.valueOf((int) productDetail.getAverageRating()));
                } else {
                    avg_rating.setText(String.valueOf(productDetail.getAverageRating()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response.getTotalCountOfEachStarRating() != null && response.getTotalCountOfEachStarRating().size() > 0) {

                // Sum over all star buckets, used as the denominator for every bar, so each bar
                // shows that bucket's share of all ratings.
                int total_rating = 0;

                for (RatingReviewResponse.Companion.TotalCountOfEachStarRating starRating : response.getTotalCountOfEachStarRating()) {
                    total_rating += starRating.getTotalRatingCount();
                }

                for (RatingReviewResponse.Companion.TotalCountOfEachStarRating starRating : response.getTotalCountOfEachStarRating()) {

                    ProgressBar progressStarScore;
                    TextView star_count;

                    int totalStarRating = starRating.getStarRating();

                    if (totalStarRating == 5) {
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_5);
                        star_count = ratingView.findViewById(R.id.txt_star_count_5);

                    } else if (totalStarRating == 4) {
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_4);
                        star_count = ratingView.findViewById(R.id.txt_star_count_4);

                    } else if (totalStarRating == 3) {
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_3);
                        star_count = ratingView.findViewById(R.id.txt_star_count_3);

                    } else if (totalStarRating == 2) {
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_2);
                        star_count = ratingView.findViewById(R.id.txt_star_count_2);

                    } else if (totalStarRating == 1) {
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_1);
                        star_count = ratingView.findViewById(R.id.txt_star_count_1);

                    } else {
                        // Star values outside 1 to 5 reuse the 5-star row and overwrite whatever
                        // it already showed.
                        progressStarScore = ratingView.findViewById(R.id.progressStarScore_5);
                        star_count = ratingView.findViewById(R.id.txt_star_count_5);
                    }
                    star_count.setText(String.valueOf(starRating.getTotalRatingCount()));
                    progressStarScore.setProgress(ratioPercent(starRating.getTotalRatingCount(), total_rating));
                }

            } else {
                ratingView.findViewById(R.id.starLayout).setVisibility(View.GONE);
                ratingView.findViewById(R.id.ratings).setVisibility(View.GONE);
            }

            TextView no_of_ratingNreview = (TextView) ratingView.findViewById(R.id.txt_no_ratingNreview);
            no_of_ratingNreview.setText(productDetail.getRatingCount() + " Ratings & " + productDetail.getNumberOfReviews() + " Reviews");

            // bindReviews sets the same button from the size of the review list, so whichever of
            // the two runs last decides its visibility.
            if (productDetail.getNumberOfReviews() > 1)
                findViewById(R.id.ratingAllBtnL).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.ratingAllBtnL).setVisibility(View.GONE);

            // Scaled by ten so the cut-off reads as 30. An average of 2.9 gives 29 and the
            // bad-rating badge, while 3.0 gives the regular one.
            if (productDetail.getAverageRating() * 10 < 30) {
                avg_rating.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bad_rating_view, 0);
            } else {
                avg_rating.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_rating_view, 0);
            }

            parameterizedRatingForRating = new ArrayList<RatingReviewResponse.Companion.ParameterizedRating>();

            if (response.getParameterizedRating() != null && response.getParameterizedRating().size() > 0) {

                for (int i = 0; i < response.getParameterizedRating().size(); i++) {

                    if (response.getParameterizedRating().get(i).getParamVisibility()) {
                        parameterizedRatingForRating.add(response.getParameterizedRating().get(i));
                    }
                }

                // Parameter ratings are shown only when at least four are visible
                if (parameterizedRatingForRating.size() < 4)
                    return;

                // Views are filled in a fixed, non-sequential order: items 0 to 4 go to
                // parameterrating1, 3, 2, 5 and 4. A sixth or later item has no view and is
                // skipped.
                for (int i = 0; i < parameterizedRatingForRating.size(); i++) {

                    CustomDisplayParameterRatingView parameterRatingView = null;
                    if (i == 0) {
                        parameterRatingView = (CustomDisplayParameterRatingView) ratingView.findViewById(R.id.parameterrating1);
                    } else if (i == 1) {
                        parameterRatingView = (CustomDisplayParameterRatingView) ratingView.findViewById(R.id.parameterrating3);
                    } else if (i == 2) {
                        parameterRatingView = (CustomDisplayParameterRatingView) ratingView.findViewById(R.id.parameterrating2);
                    } else if (i == 3) {
                        parameterRatingView = (CustomDisplayParameterRatingView) ratingView.findViewById(R.id.parameterrating5);
                    } else if (i == 4) {
                        parameterRatingView = (CustomDisplayParameterRatingView) ratingView.findViewById(R.id.parameterrating4);
                    }

                    if (parameterRatingView != null) {
                        parameterRatingView.setVisibility(View.VISIBLE);
                        parameterRatingView.setParameterName(parameterizedRatingForRating.get(i).getParameterName());
                        parameterRatingView.setParameterRating(parameterizedRatingForRating.get(i).getParameterAvgRating());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindReviews(RatingReviewResponse response, ProductDetail productDetail) {

        if (response == null || productDetail == null) {
            return;
        }
        try {
            // A null or empty review list leaves the list view untouched, and the check below
            // hides the see-all button.
            if (response.getReviews() != null && response.getReviews().size() > 0) {
                RecyclerView review_rv = (RecyclerView) findViewById(R.id.review_rv);
                RatingReviewAdapter ratingReviewAdapter = new RatingReviewAdapter(this, 2, null, response.getReviews());
                review_rv.setHasFixedSize(true);
                review_rv.setLayoutManager(new LinearLayoutManager(this));
                review_rv.setAdapter(ratingReviewAdapter);
                review_rv.setVisibility(View.VISIBLE);
                ratingReviewAdapter.notifyDataSetChanged();
            }

            if (response.getReviews() != null && response.getReviews().size() > 1)
                findViewById(R.id.ratingAllBtnL).setVisibility(View.VISIBLE);
            else findViewById(R.id.ratingAllBtnL).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addToCart(final int quantity, String pincode, final boolean isBuyNow, final boolean isRetry, final boolean isAddByClick, final boolean addFromPlpWidget) {
        // Product and seller ids come from the static productDetail, while the bundle base item
        // below uses the instance field product.
        HttpService.getInstance().addItemToCart(productDetail.getProductListingId(), productDetail.getWinningUssID(), quantity, null, null, null, pincode, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartCount>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(CartCount cartCount) {
                if (cartCount != null && !isFinishing()) {
                    if (cartCount.isSuccess()) {
                        // Stores the latest successful cart response on the activity field, which
                        // the callback parameter shadows here.
                        ProductDetailActivity.this.cartCount = cartCount;
                        setButtonsEnabled(true);

                        updateActionButtons(true);
                        trackAddToCart(isBuyNow);
                        updateApplianceExchangePayload();

                        if (isAddByClick) {
                            animateVibrateTap(addToBagButton);
                            addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.go_to_bag));
                            addToBagButton.setContentDescription(addToBagButton.getText());
                            if (componentAdapter != null && componentAdapter.getBagButton() != null) {
                                componentAdapter.getBagButton().setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.go_to_bag));
                                componentAdapter.getBagButton().setContentDescription(addToBagButton.getText());
                            }

                            if (addFromPlpWidget) {
                                RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                                RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                                baseItem.setQuantity("1");
                                baseItem.setProductCode(product.getProductListingId());
                                baseItem.setUssID(product.getWinningUssID());
                                ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();
                                Iterator<CartProduct> it = cartCount.getProducts().iterator();
                                while (it.hasNext()) {
                                    CartProduct cartProduct2 = it.next();
                                    Iterator<BundleProducts> it2 = bundleProducts.iterator();
                                    while (it2.hasNext()) {
                                        BundleProducts bundleProduct = it2.next();
                                        if (bundleProduct.getSelected()) {
                                            // A selected bundle item is appended once for every
                                            // cart line whose USSID differs from its own. With two
                                            // cart lines and one selected item matching neither,
                                            // the item is appended twice. If it matches one of the
                                            // two lines, it is appended once.
                                            if (!cartProduct2.getUssid().equalsIgnoreCase(bundleProduct.getWinningUssID())) {
                                                RequestBundleAmount.BaseItem builder = new RequestBundleAmount.BaseItem();
                                                builder.setQuantity("1");
                                                builder.setProductCode(bundleProduct.getProductListingId());
                                                builder.setUssID(bundleProduct.getWinningUssID());
                                                builder.setRecommendationType(bundleProduct.getRecommendationType());
                                                associatedItems.add(builder);
                                                // Set only when at least one item is appended. If
                                                // none is appended, the request is sent without an
                                                // associated items list.
                                                requestBundleAmount.setAssociatedItems(associatedItems);
                                            }

                                        }

                                    }

                                }
                                requestBundleAmount.setBaseItem(baseItem);
                                // Sent with addFromPlpWidget false, so a successful bundle add
                                // updates the button in place rather than opening the bag.
                                addBundleToCart(false, false, requestBundleAmount, false, "PDP_WIDGET");
                            } else {
                                showBundleSheet(false);
                            }

                        } else {
                            if (!isBuyNow) {
                                animateVibrateTap(addToBagButton);
                                addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.go_to_bag));
                                addToBagButton.setContentDescription(addToBagButton.getText());
                                if (componentAdapter != null && componentAdapter.getBagButton() != null) {
                                    componentAdapter.getBagButton().setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.go_to_bag));
                                    componentAdapter.getBagButton().setContentDescription(addToBagButton.getText());
                                }

                                Toast.makeText(getApplicationContext(), getString(R.string.text_product_added_to_cart), Toast.LENGTH_SHORT).show();

                                trackProductView("add_to_cart", quantity, referrer, categoryId, product);

                            } else {
                                // The same preference is checked in addToCartOrBuyNow before any
                                // request. When it is on there, a buy-now never reaches this call.
                                if (AppPreferences.getInstance(ProductDetailActivity.this).getBoolean("PREFERENCE_IS_BUY_NOW_EXPRESS_CHECKOUT_ENABLE", false)) {
                                    buyNow();
                                } else {
                                    startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                                }
                            }
                        }

                        // The badge is refreshed on every successful add, whichever branch ran
                        // above.
                        updateCartBadge(cartCount, pageSource, "PDP");

                    } else {
                        updateActionButtons(true);
                        showSnackBarWithTrackErrorWithAPIName(mToolbar, (!TextUtils.isEmpty(cartCount.getError()) ? cartCount.getError() : getString(R.string.errormsg_updatefailed)), Snackbar.LENGTH_LONG, pageSource, false, true, "PDP", "productAdditionToCart_V1", "Failure");
                    }
                }
            }

            public void onError(Throwable e) {
                if (!isFinishing()) {
                    if (handleRetrofitError(e, pageSource, "PDP") && !isRetry) {
                        // The single retry sends isRetry true and both click flags false. A
                        // retried add therefore never builds the widget bundle or opens the bundle
                        // sheet, and takes the isBuyNow branch instead.
                        addToCart(quantity, pincode, isBuyNow, true, false, false);
                        return;
                    }
                    hideProgressHUD();
                    updateActionButtons(true);
                }
            }

            public void onComplete() {
                if (!isFinishing()) {
                    hideProgressHUD();
                }
            }
        });
    }

    /**
     * Target content is reloaded only while the activity is not finishing.
     */
    private void reloadIfActive() {
        if (!isFinishing()) {
            loadPdpTarget();
            loadPdpL3Target();
        }
    }

    /**
     * The null check is on the static productDetail, but stock is read from the instance field
     * product. A stock of zero or less shows the no-stock message and sends nothing.
     */
    private void addToCartOrBuyNow(boolean isBuyNow) {
        if (productDetail == null || productDetail.getWinningUssID() == null) {
            showSnackBarWithTrackError(mToolbar, getString(R.string.text_invaliddataerror), Snackbar.LENGTH_LONG, pageSource, false, true, "PDP");
        } else if (product.getWinningSellerAvailableStock() > 0) {
            boolean directExpressCheckout = AppPreferences.getInstance(ProductDetailActivity.this).getBoolean("PREFERENCE_IS_BUY_NOW_EXPRESS_CHECKOUT_ENABLE", false);

            if (isBuyNow && directExpressCheckout) {
                buyNow();
            } else {
                // Cart actions are disabled here. Every success, failure and error path in
                // addToCart turns them back on with updateActionButtons(true).
                updateActionButtons(false);
                showProgressHUD(true);
                int quantity = 1;
                // Home-furnishing products with a selection past index 0 order bundleCount2 units.
                // Everything else orders exactly one.
                if ("HomeFurnishing".equalsIgnoreCase(productDetail.getRootCategory()) && selectedIndex > 0) {
                    quantity = bundleCount2;
                }
                addToCart(quantity, pinCode, isBuyNow, false, false, false);
            }
        } else {
            showSnackBarWithTrackError(mToolbar, getString(R.string.text_nostockerror), Snackbar.LENGTH_LONG, pageSource, false, true, "PDP");
        }
    }


    /**
     * Recently viewed items are reloaded only while the activity is not finishing.
     */
    private void refreshIfActive() {
        if (!isFinishing()) {
            loadRecentlyViewed();
        }
    }

    public boolean isSizeLoaded() {
        return refreshFlag;
    }
	private Integer discountAmount;
    private boolean isWishListed;
    public boolean hasMoreRecommendations;
	private BroadcastReceiver ratingReceiver;

	/**
	 * Adds the product to bundleList when a serviceable response for its seller appears in the
	 * first entry of the pincode data. count is only logged.
	 */
	public void addServiceableSeller(ProductDetail product,
                                     PinCodeResponseListOfDataList pinCodeData, String UssID, String pinCode, String name, String addx1, int count, int pos, boolean isFinal) {
        // Gives up and hides the progress HUD when the product has neither other sellers nor a
        // winning seller name, or the pincode data has no response list.
        if (product == null || (GeneralUtils.isNullOrEmpty(product.getOtherSellers()) && TextUtils.isEmpty(product.getWinningSellerName()))|| pinCodeData == null || pinCodeData.getListOfDataList() == null || pinCodeData.getListOfDataList().get(0).getValue().getPincodeListResponse() == null) {
            hideProgressHUD();
            return;
        }
        // the product is added once for the first serviceable response of the given seller
        for (PinCodeResponse response : pinCodeData.getListOfDataList().get(0).getValue().getPincodeListResponse()) {
            if (response.getUssid().contains(UssID)
                    && response.getIsServicable()
                        .equalsIgnoreCase("Y")) {
                Logger.logWarning("Products", product.getProductName() + "Count -----" + count);
                bundleList.add(product);
                break;
            }

        }
    }

	/**
	 * Returns isFreeShipping. It is boxed, so it is null until set, and callers that unbox it must
	 * allow for that.
	 */
	public Boolean getPinCodeVerified() {
		return isFreeShipping;
	}

	public void setPageVisible(boolean newValue) {
		isFirstShown = newValue;
	}

	public boolean isRecommendationsReady() {
		return isRecommendationsReady;
	}

	public void styleSpinner(boolean enable, Spinner spinner) {
		if (spinner != null) {
            // color holds a drawable resource id: a green border when enabled, a plain border
            // otherwise.
            int color = enable ? R.drawable.color_green_border_18_no_tint : R.drawable.color_border_18_no_tint;
			spinner.setBackgroundResource(color);
			spinner.setPadding(0, 4, 0, 4);
		}
	}

    /**
     * Returns isExpressDelivery. It is boxed and null until set, and it is unboxed in
     * fetchBrandInfoAndSimilar.
     */
    public Boolean getSimilarProductsMode() {
        return isExpressDelivery;
    }

    public void updateActionButtons(boolean enable) {
		setButtonsEnabled(enable);
		// Disabled buttons are dimmed to 40% opacity; enabled ones are fully opaque.
		addToBagButton.setAlpha(enable ? 1f : 0.4f);
		addToBagText.setAlpha(!enable ? 0.4f : 1f);
	}

	/**
	 * The offer needs both the cached config and the pincode result, and either request may finish
	 * first. Whichever finishes second shows the offer. The config is fetched only when the cached
	 * string does not parse to a config.
	 */
	public void fetchApplianceExchangeDetails() {
		Gson gson = new Gson();
		ApplianceExchange config = gson.fromJson(
                AppPreferences.getInstance(this).getString2("APPLIANCE_EXCHANGE_API", ""), ApplianceExchange.class);
		if (config == null) {
			// Errors are ignored and nothing is stored, so the next call fetches the config again.
			final CompositeDisposable disposable = new CompositeDisposable();
			HttpService.getInstance()
					.getApplianceExchangeDetails(
							CliqApplication.getInstance().appLifecycleState.getWebBaseUrl() + "/adminstatic/js/appliance_exchange_v1.json")
					.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<ApplianceExchange>() {

						@Override
						public void onNext(ApplianceExchange config) {
							AppPreferences.getInstance(
                                    getApplicationContext()).putString2("APPLIANCE_EXCHANGE_API", new Gson().toJson(config));
							if (applianceExchangePincode != null) {
								updateApplianceExchangeVisibility();
							}
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onComplete() {
							if (!disposable.isDisposed()) {
								disposable.dispose();
							}
						}

						@Override
						public void onSubscribe(Disposable d) {
							disposable.add(d);
						}
					});
		}
	}

	public boolean isPincodeLoaded() {
		return deliverable;
	}

	public void shareProduct() {
		if (productDetail != null) {
			GeneralUtils
                    .shareContent(this, productDetail.getSharedText());

            com.brasalio.tatacliq.analytics3.AnalyticsEvents
					.logSocialShare(productDetail.getProductListingId(),
							listingSource);
			com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackShare(
					this, productDetail.getProductListingId(),
					productDetail.getProductName());
			com.brasalio.tatacliq.analytics2.CleverTapEvents
					.trackProductShared(productDetail);
			com.brasalio.tatacliq.analytics2.AnalyticsEvents
					.logProductShared(this, productDetail);
		}

	}

	/**
	 * The pincode result is stored before the cache is checked, so a config fetch that lands later
	 * can still show the offer. The product must be non-null here.
	 */
	public void checkApplianceExchangePincode() {

		final CompositeDisposable disposable = new CompositeDisposable();
		HttpService.getInstance()
				.checkAppliancePincode(
						getProductCode(), product.getProductListingId())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ApplianceExchangePincodeResponse>() {

					@Override
					public void onNext(ApplianceExchangePincodeResponse config) {
						applianceExchangePincode = config;
						Gson gson = new Gson();
						ApplianceExchange exchange = gson.fromJson(
                                AppPreferences.getInstance(getApplicationContext()).getString2("APPLIANCE_EXCHANGE_API", ""), ApplianceExchange.class);
						if (exchange != null) {
							updateApplianceExchangeVisibility();
						}
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
						if (!disposable.isDisposed()) {
							disposable.dispose();
						}
					}

					@Override
					public void onSubscribe(Disposable d) {
						disposable.add(d);
					}
				});
	}

	public boolean isSwatchesVisible() {
		return isSwatchesVisible;
	}

	/**
	 * Product and category ids are attached only when non-empty. The search flag is always false
	 * and the profile id is always empty.
	 */
	public void openMsdPlp(String prodId, String catId, String tag) {
		Intent intent = new Intent(ProductDetailActivity.this,
                MSDDrivenPLPActivity.class);
		if (!TextUtils.isEmpty(prodId)) {
			intent.putExtra("INTENT_MSD_PLP_PRODID", prodId);
		}
		if (!TextUtils.isEmpty(catId)) {
			intent.putExtra("INTENT_MSD_PLP_CATID", catId);
		}
		intent.putExtra("INTENT_PARAM_IS_FROM_SEARCH_VIEW", false);
		intent.putExtra("INTENT_PARAM_MSD_WIDGET_ID", tag);
		intent.putExtra("INTENT_PARAM_MSD_PROFILE_ID", "");
		startActivity(intent);
	}

	public void refreshDetailView() {
		if (componentAdapter != null) {
			componentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Boxed and null until set; fetchSizeRecommendations unboxes it.
	 */
	public Boolean isApplianceExchangeAvailable() {
		return isApplianceExchangeAvailable;
	}

	/**
	 * An attached dialog is rebound with the current product and pincode responses instead of a
	 * second instance being shown.
	 */
	public void showPincodeSheet() {
		if (isFinishing() || componentAdapter == null) {
			return;
        }
        if (detailFragment != null && detailFragment.isAdded()) {
			detailFragment.bindProduct(product, getPinCodeResponses(), isAvailable);
			return;
		}
		detailFragment = ProductVariantDialog.newInstance(product, getPinCodeResponses(), isAvailable);
        if (!getSupportFragmentManager().isStateSaved()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            detailFragment.show(transaction, detailFragment.getTag());
		}
	}

	/**
	 * Does nothing unless the variant dialog is attached.
	 */
	public void updatePincodeSheet(boolean enable) {
		if (isFinishing() || componentAdapter == null) {
			return;
		}
        if (detailFragment != null && detailFragment.isAdded()) {
			detailFragment.setBagButtonEnabled(enable);
		}
	}

    /**
     * The item count used when appliance exchange is available.
     */
    public int getRecommendationLimit() {
        return defaultItemCount;
    }

	/**
	 * ratingReceiver is registered on every call. A failure to register is only printed and does
	 * not stop the fragment from being added.
	 */
	public void showRatingFragment(ProductDetail detail) {
		if (detail == null) {
			return;
		}
		try {
			LocalBroadcastManager.getInstance(this).registerReceiver(ratingReceiver,
					new IntentFilter("rating-review"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Fragment ratingFragment = new RatingReviewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("BrandName", detail.getBrandName());
		bundle.putString("ProductDescription",
				detail.getProductName());
		// The image URL key is added only when the first gallery has a first image with a value;
		// otherwise the fragment gets no ImageUrl.
		if (detail.getGalleryImagesList() != null
				&& detail.getGalleryImagesList().size() > 0
				&& detail.getGalleryImagesList().get(0)
						.getGalleryImages() != null
				&& detail.getGalleryImagesList().get(0)
						.getGalleryImages().size() > 0
				&& detail.getGalleryImagesList().get(0)
						.getGalleryImages().get(0).getValue() != null) {
			bundle.putString("ImageUrl", detail
					.getGalleryImagesList().get(0).getGalleryImages().get(0)
					.getValue());
		}
		bundle.putString("productCode",
				detail.getProductListingId());
		bundle.putFloat("Rating", detail.getAverageRating());
		bundle.putInt("RatingCount", detail.getRatingCount());

		// The container is made visible before the fragment is added into it.
		findViewById(R.id.rating_layout).setVisibility(View.VISIBLE);
		ratingFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.rating_layout,
				ratingFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Returns isExchangeable, which is boxed and null until set.
	 */
	public Boolean isMsdRecommendationsEnabled() {
		return isExchangeable;
	}

	public void setPinCodeList(PinCodeResponseListOfDataList pinCodeData) {
		this.pinCodeData = pinCodeData;

	}

	public void fetchBrandInfoAndSimilar(final ProductDetail product) {
		// The brand request always asks for 10 items; the bracketed value becomes "[10]".
		RequestBody countBody = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + 10 + "]");
		RequestBody sloBody = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + com.brasalio.tatacliq.analytics3.AnalyticsKeys.BRAND_WIDGET_ID + "]");
		RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), customerId);
		HttpService
				.getInstance()
				.getMSDBrandInfoAndSimilarData(userIdBody, countBody,
						sloBody, null, false, true)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<MsdRecommendationResponse>() {

					@Override
					public void onNext(MsdRecommendationResponse response) {
						if (product == null || isFinishing()) {
							return;
                        }
                        if (response == null) {
							setFragmentLoading(false);
							findViewById(R.id.temp_hide)
									.setVisibility(View.GONE);
							return;
						}
                        // Any failure while converting or binding stops loading and hides
                        // temp_hide, the same as a null response.
                        try {
                            for (Object item : response.getData()) {
                                // Each item is serialised and parsed again with Gson to turn the
                                // generic map into MsdDataNew.
                                MsdDataNew msdData = new Gson()
                                        .fromJson(
                                                new Gson()
                                                        .toJson(item),
                                                MsdDataNew.class);
                                // Which section is bound follows getSimilarProductsMode(), which
                                // returns isExpressDelivery. In both branches nothing is bound
                                // until recommendations are ready.
                                if (getSimilarProductsMode()) {
                                    if(isRecommendationsReady())
                                        bindMoreFromBrandSection(msdData, product,
                                                10);
                                }else {
                                    if(isRecommendationsReady())
                                        bindBrandStoreSection(msdData, product,
                                                10);
                                }
                            }
                        } catch (Exception e) {
                            GeneralUtils.logError(ProductDetailActivity.this, e);
                            setFragmentLoading(false);
                            findViewById(R.id.temp_hide)
									.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(Throwable e) {
						if (isFinishing()) {
							return;
						}
						setFragmentLoading(false);
						findViewById(R.id.temp_hide).setVisibility(
								View.GONE);
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onSubscribe(Disposable d) {
					}
				});
	}

	/**
	 * trackVal decides whether cancel and go-to-bag taps are tracked. When they are, the product
	 * must be non-null for the stock check.
	 */
	public void showPinCodeOptions(String message, boolean trackVal) {
		final BottomSheetDialog sheetDialog = new BottomSheetDialog(this,
				R.style.MaterialDialogSheet);
		sheetDialog.setContentView(R.layout.bag_option);
        TextView pincodeText = sheetDialog.findViewById(R.id.text);
        TextView cancelText = sheetDialog.findViewById(R.id.cancel_text);
        TextView goToBag = sheetDialog.findViewById(R.id.goto_mybag);

        cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (trackVal)
					AnalyticsTracker.trackPacCancel(
							ProductDetailActivity.this, getScreenName(),
							"PDP", AppPreferences
									.getInstance(ProductDetailActivity.this)
                                    .getString2(
											"saved_pin_code", "110001"),
							!product.isAllOOStock());
				sheetDialog.dismiss();
			}
		});
		goToBag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (trackVal)
					AnalyticsTracker.trackPacGoToBag(
							ProductDetailActivity.this, getScreenName(),
							"PDP", AppPreferences
									.getInstance(ProductDetailActivity.this)
                                    .getString2(
											"saved_pin_code", "110001"),
							!product.isAllOOStock());
				sheetDialog.dismiss();
				// The appliance exchange payload is updated before the bag screen opens.
				updateApplianceExchangePayload();
				Intent intent = new Intent(ProductDetailActivity.this,
						MyBagActivity.class);
				intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
				startActivity(intent);
			}
		});
		pincodeText.setText(message);
		sheetDialog.show();
	}

	/**
	 * Count example: with a size, count is getRecommendationLimit() when appliance exchange is
	 * available, else 20. Without a size, the complete look always asks for 20, and otherwise the
	 * limit or 10 is used. Each part is sent as a bracketed list, e.g. "[20]".
	 */
	public void fetchSizeRecommendations(final boolean isCompleteLook,
                                         String size, final View container, final ProductDetail product) {
		RequestBody countBody = null;
		RequestBody sloBody = null;
		RequestBody filterBody = null;
        final int count;
        if(size != null){
			MsdFilter filter = new MsdFilter();
			filter.setField("size");
			filter.setType("exact");
			filter.setValue(size);
			count = isApplianceExchangeAvailable()
					? getRecommendationLimit()
                    : 20;
			countBody = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + count + "]");
			String filterJson = new Gson().toJson(filter);
			filterBody = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + filterJson + "]");
			sloBody = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + com.brasalio.tatacliq.analytics3.AnalyticsKeys.SIMILAR_WIDGET_ID + "]");
        }else {
            if(!isCompleteLook){
                count = isApplianceExchangeAvailable()
                        ? getRecommendationLimit()
                        : 10;
            }else
                count = 20;
            // The complete look asks only for the similar widget. The plain case asks for similar
            // and secondary together, and their results come back as separate data entries.
            String slo = isCompleteLook ? "[" + com.brasalio.tatacliq.analytics3.AnalyticsKeys.SIMILAR_WIDGET_ID + "]"
                    : "[" + com.brasalio.tatacliq.analytics3.AnalyticsKeys.SIMILAR_WIDGET_ID + "," + com.brasalio.tatacliq.analytics3.AnalyticsKeys.SECONDARY_WIDGET_ID + "]";
            sloBody = RequestBody.create(MediaType.parse("multipart/form-data"), slo);
            countBody = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + count + "]");
        }
		RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), customerId);
		HttpService
				.getInstance()
				.getMSDBrandInfoAndSimilarData(userIdBody, countBody,
						sloBody, filterBody, false, true)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<MsdRecommendationResponse>() {

					@Override
					public void onNext(MsdRecommendationResponse recommendations) {
						if (isFinishing()) {
							return;
						}
						// A null response switches to the empty layout only when a container was
						// given.
						if (recommendations == null) {
							if (null == container || isFinishing()) {
								return;
							}
                            contentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
						} else {
							try {
								// i is the 1-based position of each data entry. It advances even
								// for entries that are not lists or are empty, so the second entry
								// is still rendered at position 2 when the first is skipped.
								// Size-filtered results always use position 3, and the complete
								// look always uses 1.
								int i = 1;
								Iterator<Object> it = recommendations
										.getData().iterator();
                                List<JSONObject> productItems;
                                while (it.hasNext()) {
                                    Object data = it.next();
									if (data instanceof List
											&& !GeneralUtils
                                            .isNullOrEmpty((List<?>) data)) {
										Gson gsonUtil = new Gson();
										String json = gsonUtil.toJson(
												data,
												new TypeToken<ArrayList<Object>>() {
												}.getType());
										JSONArray recomArray = new JSONArray(
												json);
										productItems = new ArrayList<JSONObject>();
										for (int j = 0; j < recomArray
												.length(); j++) {
											// Elements that are not JSON objects are skipped
											// silently and do not shift later entries.
											try {
												JSONObject productData = recomArray
														.getJSONObject(j);
												productItems.add(productData);
											} catch (JSONException e) {
											}
                                        }
                                        if (isApplianceExchangeAvailable()) {
                                            if (size != null) {
                                                renderRecommendations(productItems, 3, null, false, container, product, null, count);
                                            }else {
                                                if (isCompleteLook) {
                                                    renderRecommendations(productItems, 1, null, true, container, product, null, count);
                                                    // For the complete look only the first non-empty
                                                    // list is rendered; the loop stops here.
                                                    break;
                                                } else {
                                                    renderRecommendations(productItems, i, null, false, container, product, null, count);
                                                }
                                            }
                                        } else {
                                            if (size != null)
                                                updateProductLists(productItems, 3, null, false, container, product, count);
                                            else {
                                                if (isCompleteLook) {
                                                    updateProductLists(productItems, 1, null, true, container, product, count);
                                                    break;
                                                } else
                                                    updateProductLists(productItems, i, null, false, container, product, count);
                                            }
                                        }
                                    }
									i++;
								}
                                // Only an empty second entry clears hasMoreRecommendations;
                                // nothing in this method sets it back to true.
                                if (!GeneralUtils.isNullOrEmpty(recommendations.getData())
                                        && recommendations.getData().size() > 1
										&& recommendations.getData().get(1) instanceof List) {
									List<?> recommendationList = (List<?>) recommendations
											.getData().get(1);
									if (GeneralUtils
											.isNullOrEmpty(recommendationList)) {
										hasMoreRecommendations = false;
									}

								}
							} catch (Exception e) {
                                GeneralUtils.logError(ProductDetailActivity.this, e);
                                if (null == container || isFinishing()) {
									return;
								}
                                ProductDetailActivity.this.contentLayout.setVisibility(View.GONE);
                                ProductDetailActivity.this.emptyLayout.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						if (isFinishing()) {
							return;
						}
						// On error, hasMoreRecommendations is cleared even when there is no
						// container to update.
						hasMoreRecommendations = false;
						if (null == container) {
							return;
						}
                        ProductDetailActivity.this.contentLayout.setVisibility(View.GONE);
                        ProductDetailActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                        ProductDetailActivity.this.emptyMessage.setText(getString(R.string.similar_product_msg));
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onSubscribe(Disposable d) {
					}
				});
	}

	/**
	 * On a successful response the icon and wishlist fragment are reset. The snackbar is anchored
	 * to the variant dialog's view when it has one, otherwise to the toolbar. An unsuccessful
	 * response changes nothing, and the HUD is hidden in onComplete.
	 */
	public void removeFromWishList(final ProductDetail product) {
		bundleMin = 2;
		showProgressHUD(true);
		HttpService.getInstance()
				.removeProductFromWishList(product.getWinningUssID())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<CustomerWishLists>() {

					@Override
					public void onNext(CustomerWishLists response) {
						if (response.isSuccess()) {
							if (isFinishing()) {
								return;
							}
							isWishListed = false;
							wishListIcon.setImageDrawable(
                                    androidx.core.content.ContextCompat
											.getDrawable(ProductDetailActivity.this,
                                                    R.drawable.ic_favorite_border_black_24dp));
                            setWishListIcon(false);
                            Fragment fragment = detailFragment;
                            if(fragment != null && fragment.getView() != null) {
                                Snackbar.make(detailFragment.getView(),
                                        getString(R.string.wishlist_removed_mobile),
                                        Snackbar.LENGTH_LONG).show();
                            }
                            else {
                                Snackbar.make(mToolbar,
                                        getString(R.string.wishlist_removed_mobile),
                                        Snackbar.LENGTH_LONG).show();
                            }
						}
					}

					@Override
					public void onError(Throwable e) {
						if (isFinishing()) {
							return;
						}
						hideProgressHUD();
						handleRetrofitError(e, pageSource, "PDP");
					}

					@Override
					public void onComplete() {
						if (isFinishing()) {
							return;
						}
						hideProgressHUD();
					}

					@Override
					public void onSubscribe(Disposable d) {
					}
				});
	}

	/**
	 * Shows the size chart sheet with its notes text hidden and chips built from values.
	 */
	public void showSizeDetailsSheet(ArrayList<String> values, ProductDetail product) {
		ViewGroup viewGroup = findViewById(android.R.id.content);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.size_details_data, viewGroup, false);
		LinearLayout headersLayout = dialogView
				.findViewById(R.id.headers);
        ((TextView) dialogView.findViewById(R.id.header_text)).setText(getString(R.string.size_chart));
		(dialogView.findViewById(R.id.size_notes_text))
				.setVisibility(View.GONE);

		addSizeChips(values,headersLayout, product);
		showBottomSheet(dialogView);
	}
    private AppBarLayout appBar;
    private boolean shouldChangeViewColor = false;
    public boolean sizeNotAvailable;
    private String pageSource2;
    private int screen_load_type;
    TextView primaryButton;
    TextView bundleSubtitleText;

    public void addToBag(boolean startEgiftCardCheckout, boolean isCartEdit) {
        if (GeneralUtils.isNetworkConnected(this)) {

            // productDetail is static, so it holds whatever any instance last assigned. If it is
            // null, the tap does nothing.
            if (productDetail != null) {
                // The button label also acts as state. Once it reads the go-to-bag text (the
                // remote-config value if fetched, else the string resource), a plain tap opens the
                // bag instead of adding again. Buy-now and cart-edit calls skip this check.
                if (!startEgiftCardCheckout && !isCartEdit && addToBagButton.getText().toString().equalsIgnoreCase(AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.goToBagPdpText() : getString(R.string.product_detail_go_to_bag))) {
                    final Intent intent = new Intent(this, MyBagActivity.class);
                    intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
                    startActivity(intent);
                    return;
                }

                // Variant checks run only when the product has variant options and selectedIndex
                // is above zero. Otherwise the flow goes straight to the availability check. In
                // both branches an empty categoryId blocks the add.
                if (!GeneralUtils.isNullOrEmpty(productDetail.getVariantOptions()) && selectedIndex > 0) {
                    if ("HomeFurnishing".equalsIgnoreCase(productDetail.getRootCategory())) {

                        Fragment fragment = getVisibleFragment();
                        // These isLoading cases come first so that, while loading, only a message
                        // is shown and no spinner gets highlighted. The message is choose-color if
                        // sizeNotAvailable is set, else the generic error.
                        if (sizeNotAvailable && TextUtils.isEmpty(categoryId) && isLoading) {
                            showSnackBarWithTrackError(mToolbar, getString(R.string.rich_message_choose_color), Snackbar.LENGTH_LONG, pageSource, false, true, "PDP");
                            return;
                        } else if (!sizeNotAvailable && TextUtils.isEmpty(categoryId) && isLoading) {
                            showSnackBarWithTrackError(mToolbar, getString(R.string.generic_err_msg), Snackbar.LENGTH_LONG, pageSource, false, true, "PDP");
                            return;
                        } else if (TextUtils.isEmpty(categoryId) && bundleCount2 == 0) {
                            if (pdpFragment != null && pdpFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
                                styleSpinner(true, pdpFragment.getSizeSpinner());
                                styleSpinner(true, pdpFragment.getColorSpinner());

                            } else if (bundleFragment != null && bundleFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
                                styleSpinner(true, bundleFragment.getColorSpinner());
                                styleSpinner(true, bundleFragment.getSizeSpinner());
                            }
                            // The lens and length prompts apply only when click-and-collect is
                            // enabled and getIsSizeOrLength matches the resource text, ignoring
                            // case. Anything else gets the default prompt.
                            if (isCncEnabled() && !TextUtils.isEmpty(productDetail.getIsSizeOrLength()) && productDetail.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(R.string.sight_age_text))) {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_lens_prompt), Snackbar.LENGTH_LONG, pageSource, true, true, "PDP");
                            } else if (isCncEnabled() && !TextUtils.isEmpty(productDetail.getIsSizeOrLength()) && productDetail.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(R.string.length_text))) {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_length_prompt_pdp), Snackbar.LENGTH_LONG, pageSource, true, true, "PDP");
                            } else {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_choose_color_prompt), Snackbar.LENGTH_LONG, pageSource, true, true, "PDP");
                            }

                            return;

                        } else if (TextUtils.isEmpty(categoryId)) {
                            if (pdpFragment != null && pdpFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
                                styleSpinner(true, pdpFragment.getSizeSpinner());
                            } else if (bundleFragment != null && bundleFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
                                styleSpinner(true, bundleFragment.getColorSpinner());
                            }
                            if (isCncEnabled() && !TextUtils.isEmpty(productDetail.getIsSizeOrLength()) && productDetail.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(R.string.sight_age_text))) {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_power_prompt), Snackbar.LENGTH_LONG, pageSource, true, true, "PDP");
                            } else if (isCncEnabled() && !TextUtils.isEmpty(productDetail.getIsSizeOrLength()) && productDetail.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(R.string.length_text))) {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_variation_prompt_pdp), Snackbar.LENGTH_LONG, pageSource, true, true, "PDP");
                            } else {
                                showSnackBarWithTrackError(mToolbar, getString(R.string.select_variation_prompt), Snackbar.LENGTH_LONG, pageSource, true, true, "PDP");
                            }
                            return;
                        } else if (bundleCount2 == 0) {
                            if (pdpFragment != null && pdpFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
                                styleSpinner(true, pdpFragment.getColorSpinner());
                            } else if (bundleFragment != null && bundleFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
                                styleSpinner(true, bundleFragment.getSizeSpinner());
                            }
                            showSnackBarWithTrackError(mToolbar, getString(R.string.select_size), Snackbar.LENGTH_LONG, pageSource, true, true, "PDP");
                            return;
                        }


                    } else {
                        // Outside HomeFurnishing there is no spinner highlighting. An empty
                        // categoryId opens the size guide instead.
                        if (sizeNotAvailable && TextUtils.isEmpty(categoryId) && isLoading) {
                            showSnackBarWithTrackError(mToolbar, getString(R.string.rich_message_choose_color), Snackbar.LENGTH_LONG, pageSource, false, true, "PDP");
                            return;
                        } else if (!sizeNotAvailable && TextUtils.isEmpty(categoryId) && isLoading) {
                            showSnackBarWithTrackError(mToolbar, getString(R.string.generic_err_msg), Snackbar.LENGTH_LONG, pageSource, false, true, "PDP");
                            return;
                        } else if (TextUtils.isEmpty(categoryId)) {
                            showSizeGuide(false, startEgiftCardCheckout);
                            return;

                        }
                    }
                }

                // Stock is checked first, then at least one delivery mode must be true. Both
                // refusal paths hide the progress HUD before showing their message.
                if(isAvailable) {
                    if (isHomeDelivery || isExpressDelivery2 || isClickAndCollect) {

                        //For Express Checkout
                        boolean isBuyNowEnable = AppPreferences.getInstance(ProductDetailActivity.this).getBoolean("PREFERENCE_IS_BUY_NOW_EXPRESS_CHECKOUT_ENABLE", false);
                        if (startEgiftCardCheckout && isBuyNowEnable) {
                            // For Electronics with a bundle added, bundleList is emptied before
                            // the items are loaded again. Each call gets its index and the total
                            // count. With no bundle items, buy-now runs on its own.
                            if (isBundleAdded && "Electronics".equalsIgnoreCase(productDetail.getRootCategory())) {
                                bundleList.clear();
                                ArrayList<BundleItems> bundleItems = getBundleItems();
                                if (!GeneralUtils.isNullOrEmpty(bundleItems)) {
                                    for (int i = 0; i < bundleItems.size(); i++) {
                                        loadBundleItemDetail(bundleItems.get(i), "", "bundle", "", startEgiftCardCheckout, i, bundleItems.size());
                                    }
                                } else {
                                    buyNow();
                                }

                            } else {
                                buyNow();
                            }

                        } else if (startEgiftCardCheckout) {
                            buyNow();
                        } else {
                            if (isBundleAdded && "Electronics".equalsIgnoreCase(productDetail.getRootCategory())) {
                                bundleList.clear();
                                ArrayList<BundleItems> bundleItems = getBundleItems();
                                if (!GeneralUtils.isNullOrEmpty(bundleItems)) {
                                    for (int i = 0; i < bundleItems.size(); i++) {
                                        loadBundleItemDetail(bundleItems.get(i), "", "bundle", "", startEgiftCardCheckout, i, bundleItems.size());
                                    }
                                } else {
                                    addProductToBag(startEgiftCardCheckout);
                                }


                            } else if (product != null && product.isBundlingSuggestionAvailable() && ProductDetailFragment2.bundleProducts.size() != 0) {
                                showBundleSheet(false);
                            } else {
                                addProductToBag(startEgiftCardCheckout);
                            }
                        }


                    } else {
                        hideProgressHUD();
                        showSnackBarWithTrackError(mToolbar, getString(R.string.selected_pincode_item_not_deliverable), Snackbar.LENGTH_LONG, pageSource, false, true, "PDP");
                    }
                }else{
                    hideProgressHUD();
                    // The snackbar is anchored to the variant dialog's view while that view
                    // exists, else to the toolbar.
                    showSnackBarWithTrackError(detailFragment != null && detailFragment.getView() != null ? detailFragment.getView():mToolbar, getString(R.string.out_of_stock_text), Snackbar.LENGTH_LONG, pageSource, false, true, "PDP");
                }
            }
        } else {

            showSnackBarWithTrackError(detailFragment != null && detailFragment.getView() != null ? detailFragment.getView() : mToolbar, getString(R.string.no_internet_connection_error), Snackbar.LENGTH_LONG, pageSource, true, true, "PDP");
        }


    }

    /**
     * For each seller the special price is used over the MRP, and the value is truncated to int.
     * Zero marks "no minimum yet", so the first priced seller seeds it. For example, 1299.5 then
     * 1100.0 returns "1100". An empty list, or no priced seller, returns "0". otherSellers must be
     * non-null.
     */
    public String getLowestSellerPrice(ArrayList<OtherSellers> otherSellers) {
        int minAmount = 0;
        for (OtherSellers otherSeller : otherSellers) {
            if (otherSeller.getMrpSeller() != null || otherSeller.getSpecialPriceSeller() != null) {
                try {
                    double currentVal;
                    if (otherSeller.getSpecialPriceSeller() != null) {
                        currentVal = otherSeller.getSpecialPriceSeller().getDoubleValue();
                    } else {
                        currentVal = otherSeller.getMrpSeller().getDoubleValue();
                    }

                    if (minAmount == 0) {
                        minAmount = (int) currentVal;
                    }
                    if (currentVal < minAmount) {
                        minAmount = (int) currentVal;
                    }
                } catch (Exception e) {

                }
            }
        }
        return minAmount + "";
    }

    /**
     * An empty winning USS ID shows an error and sends no request.
     */
    public void addToWishList(ProductDetail product1) {
        if (TextUtils.isEmpty(product1.getWinningUssID())) {
            displayToastWithTrackError(getString(R.string.wishlist_error_msg), Toast.LENGTH_SHORT, pageSource, false, true, "PDP");
        } else {
            // screen_load_type is set to 1 before the request goes out.
            screen_load_type = 1;
            // The HUD shown here is hidden in onError or onComplete.
            showProgressHUD(true);
            HttpService.getInstance().addProductToWishList(customerId, product1.getWinningUssID(), "", "", false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CustomerWishLists>() {

                private void openWishList(View v) {
                    Intent intent = new Intent(ProductDetailActivity.this, WishListActivity.class);
                    ProductDetailActivity.this.startActivity(intent);

                }

                private void openWishListOnError(View v) {
                    Intent intent = new Intent(ProductDetailActivity.this, WishListActivity.class);
                    ProductDetailActivity.this.startActivity(intent);
                }

                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(CustomerWishLists response) {
                    // Nothing is updated once the activity is finishing.
                    if (response != null && !isFinishing()) {


                        // On success the flag, icon and state are updated before the snackbar and
                        // the three analytics calls.
                        if (response.isSuccess()) {
                            isWishListed = true;
                            wishListIcon.setImageDrawable(ContextCompat.getDrawable(ProductDetailActivity.this, R.drawable.ic_wish_list_selected));
                            setWishListIcon(true);
                            Fragment fragment1 = detailFragment;
                            Snackbar mSnackbar =
                                    Snackbar.make(fragment1 != null && fragment1.getView() != null ? detailFragment.getView() : mToolbar, getString(R.string.success_product_saved), Snackbar.LENGTH_LONG);

                            mSnackbar.setAction(getString(R.string.view_text), v -> openWishList(v));
                            mSnackbar.show();
                            GeneralUtils.logFacebookEvent(ProductDetailActivity.this, category, customerId, "fb_mobile_add_to_wishlist", product1.getCategoryHierarchy(), product1.getBrandName(), product1.getRootCategory());
                            AnalyticsEvents.logAddToWishlist(ProductDetailActivity.this, product1.getProductListingId(), product1.getProductName(), listingSource, category, product1);
                            CleverTapEvents.trackAddToWishlist(product1, referrer, categoryId);
                        } else if ("Failure".equalsIgnoreCase(response.getStatus()) && "B9207".equalsIgnoreCase(response.getErrorCode())) {
                            // The saved pincode falls back to a fixed default when none is stored.
                            AnalyticsTracker.trackError(getApplicationContext(), pageSource, "PDP", AppPreferences.getInstance(getApplicationContext()).getStringValue("saved_pin_code", "110001"), false, "server side", getString(R.string.rich_message_product_save_error));

                            Fragment fragment = detailFragment;
                            Snackbar mSnackbar =
                                    Snackbar.make(fragment != null && fragment.getView() != null ? detailFragment.getView() : coordinatorLayout, getString(R.string.rich_message_product_save_error), Snackbar.LENGTH_LONG);
                            mSnackbar.setAction(getString(R.string.view_text), v2 -> openWishListOnError(v2));
                            mSnackbar.show();

                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // When the activity is finishing, the HUD is left as it is.
                    if (isFinishing()) {
                        return;
                    }
                    hideProgressHUD();
                    handleRetrofitError(e, pageSource, "PDP");

                }

                @Override
                public void onComplete() {
                    hideProgressHUD();
                }
            });
        }
    }



    /**
     * Every call builds a new dialog and replaces sizeSheet. The price, savings and subtitle views
     * and the button are kept in fields, unlike the rest.
     */
    public void showBundleSheet(final boolean hasBulkVariant) {
        sizeSheet = new BottomSheetDialog(this, R.style.PdpBottomSheetDialog);
        sizeSheet.setContentView(R.layout.size_confirmation_bottom_sheet);
        BottomSheetBehavior behavior = sizeSheet.getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        final RecyclerView bundleRecycler = sizeSheet.findViewById(R.id.bundleRecyclerView);
        final ImageView productImageIcon = sizeSheet.findViewById(R.id.productImage);
        final TextView productName = sizeSheet.findViewById(R.id.productName);
        final LinearLayout bundleHeader = sizeSheet.findViewById(R.id.topLayout);
        final ImageView bundleCloseButton = sizeSheet.findViewById(R.id.close);
        bundlePriceText = sizeSheet.findViewById(R.id.bundlePrice);
        final TextView newTitle = sizeSheet.findViewById(R.id.bundleTopText);
        bundleSubtitleText = sizeSheet.findViewById(R.id.bundleSubtext);
        final TextView bundleSubtext = sizeSheet.findViewById(R.id.bundlePriceDetail);
        bundleSavingsText = sizeSheet.findViewById(R.id.bundleDiscount);
        primaryButton = sizeSheet.findViewById(R.id.btn_apply);
        bundleLayout = sizeSheet.findViewById(R.id.bundleCheckoutLayout);

        boolean showBundleHeading = false;

        //finds if combo discount available or not
        if (ProductDetailFragment2.bundleProducts.size() > 0) {
            for (int i = 0; i < ProductDetailFragment2.bundleProducts.size(); i++) {
                if (ProductDetailFragment2.bundleProducts.get(i).getBundlingDiscount() != null && Double.parseDouble(ProductDetailFragment2.bundleProducts.get(i).getBundlingDiscount()) != 0) {
                    showBundleHeading = true;
                }
            }
        }

        if (showBundleHeading) {
            newTitle.setText("Combo Offers");
        }

        // With a bulk variant the product header is hidden.
        if (hasBulkVariant) {
            bundleHeader.setVisibility(View.GONE);
        } else {
            bundleHeader.setVisibility(View.VISIBLE);
        }

        // product must be non-null here, since it is dereferenced before the null check below.
        productName.setText(product.getProductName());

        // The icon is loaded only when the first gallery group has a first image with a non-empty
        // value.
        if (product != null && !GeneralUtils.isNullOrEmpty(product.getGalleryImagesList()) &&
                GeneralUtils.isLessThan(0, product.getGalleryImagesList().size()) && !GeneralUtils.isNullOrEmpty(product.getGalleryImagesList().get(0).getGalleryImages()) &&
                GeneralUtils.isLessThan(0, product.getGalleryImagesList().get(0).getGalleryImages().size()) && !TextUtils.isEmpty(product.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue()))

            GlideImageLoader.loadBitmapWithoutAnimation(this, product.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue(), false, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    productImageIcon.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });

        bundleRecycler.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bundleRecycler.setLayoutManager(layoutManager);

        BundleProductsAdapter bundleProductsAdapter = new BundleProductsAdapter(this, ProductDetailFragment2.bundleProducts, cartCount, product, this);
        bundleRecycler.setAdapter(bundleProductsAdapter);

        // The click listeners are attached after show() but in the same UI-thread pass, so no
        // click can arrive before they are set.
        sizeSheet.show();

        bundleCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sizeSheet.dismiss();
            }
        });

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The path is chosen by the button label: any text containing "Skip" dismisses the
                // sheet and opens the bag.
                if (primaryButton.getText().toString().contains("Skip")) {
                    sizeSheet.dismiss();
                    AnalyticsTracker.trackSkipAndBuy(bundleProducts, ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getStringValue("saved_pin_code", "110001"), true);
                    final Intent intent = new Intent(ProductDetailActivity.this, MyBagActivity.class);
                    // The bulk-variant skip is handled before the bag is opened.
                    if (hasBulkVariant) {
                        handleBundleAddToCart();
                    }
                    intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "PDP");
                    startActivity(intent);

                } else {
                    RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                    RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                    // Quantities are sent as the string "1" for the base item and for each
                    // associated item.
                    baseItem.setQuantity("1");
                    baseItem.setProductCode(product.getProductListingId());
                    baseItem.setUssID(product.getWinningUssID());
                    ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();
                    ArrayList<BundleProducts> selectedProducts = new ArrayList<>();

                    //looping to find selected products
                    for (BundleProducts junitProduct : bundleProducts) {
                        if (junitProduct.getSelected()) {
                            RequestBundleAmount.BaseItem associatedSubItem = new RequestBundleAmount.BaseItem();
                            associatedSubItem.setQuantity("1");
                            associatedSubItem.setProductCode(junitProduct.getProductListingId());
                            associatedSubItem.setUssID(junitProduct.getWinningUssID());
                            associatedSubItem.setRecommendationType(junitProduct.getRecommendationType());
                            associatedItems.add(associatedSubItem);
                            // Associated items are attached only when at least one product is
                            // selected. With none selected, the request carries only the base
                            // item.
                            requestBundleAmount.setAssociatedItems(associatedItems);
                            selectedProducts.add(junitProduct);
                        }
                    }

                    requestBundleAmount.setBaseItem(baseItem);
                    AnalyticsTracker.trackAddAndBuyBundle(selectedProducts, ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getStringValue("saved_pin_code", "110001"), true);
                    // The bulk path and the normal path pass different flags and the same
                    // "PDP_MODAL" source.
                    if (hasBulkVariant) {
                        addBundleBuyNow(true, false, requestBundleAmount, "PDP_MODAL");
                    } else {
                        addBundleToCart(false, false, requestBundleAmount, true, "PDP_MODAL");
                    }
                }


            }
        });

    }

    /**
     * Returns true if any level of the category hierarchy has exactly this ID. product and its
     * hierarchy must be non-null.
     */
    public boolean isInSpecialCategory() {
        for (CategoryHierarchy child : product.getCategoryHierarchy()) {
            if ("MSH1230".equals(child.getCategoryId())) {
                return true;
            }
        }
        return false;
    }

    public void loadRecentlyViewed() {


        // Each multipart body is a single number in square brackets, so this first one is the text
        // "[10]".
        RequestBody similarBody = RequestBody.create(MediaType.parse("multipart/form-data"), '[' + String.valueOf(10) + ']');
        RequestBody recentlyViewBody = RequestBody.create(MediaType.parse("multipart/form-data"), '[' + com.brasalio.tatacliq.analytics3.AnalyticsKeys.RECENTLY_VIEWED_WIDGET_ID + ']');

        // The last argument is the current time in whole seconds, sent as a string.
        HttpService.getInstance().getMSDRecentlyViewed(null, similarBody, recentlyViewBody, null,
                "" + System.currentTimeMillis() / 1000).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MsdRecommendationResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MsdRecommendationResponse response) {

                if (isFinishing()) {
                    return;
                }
                try {
                    if (response != null) {
                        // Each entry in getData() gets its own slot starting at 4, and the index
                        // advances even for entries that are skipped (not a List, or empty), so
                        // positions stay fixed. For example, with three entries the second is
                        // always slot 5, even if the first was empty.
                        int index = 4;
                        for (Object list : response.getData()) {
                            if (list instanceof List && !GeneralUtils.isNullOrEmpty((List) list)) {
                                // dedupeList is used only when its result is non-empty; otherwise
                                // the raw list is parsed as is. It is called twice on the same
                                // input.
                                List listToParse = !GeneralUtils.isNullOrEmpty(dedupeList((List) list)) ? dedupeList((List) list) : (List) list;

                                Type type = new TypeToken<ArrayList<Object>>() {
                                }.getType();

                                // The list goes through Gson and back into a JSONArray so each
                                // element can be passed on as a JSONObject. getJSONObject throws
                                // if an element is not an object, and the outer catch then drops
                                // this entry and every entry after it.
                                String json = new Gson().toJson(listToParse, type);
                                JSONArray jsonArray = new JSONArray(json);
                                List<JSONObject> jsonObjects = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObjects.add(jsonArray.getJSONObject(i));
                                }

                                // If the pincode has not loaded yet, the parsed list is thrown
                                // away rather than kept for later.
                                if (isPincodeLoaded()) {
                                    updateProductLists(jsonObjects, index, null, false, footerView, product, 10);
                                }
                            }
                            index = index + 1;
                        }

                        // Only an empty list in the second entry clears hasMoreRecommendations.
                        // Nothing in this method sets it back to true.
                        if (!GeneralUtils.isNullOrEmpty(response.getData()) && response.getData().size() > 1 && response.getData().get(1) instanceof List && GeneralUtils.isNullOrEmpty((List) response.getData().get(1))) {
                            hasMoreRecommendations = false;

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GeneralUtils.logError(ProductDetailActivity.this, e);
                }
            }


            @Override
            public void onError(Throwable e) {
                // Errors are ignored apart from the finishing check. The recommendation state is
                // left as it was.
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onComplete() {


            }
        });


    }

    public String getCategoryName2() {
        return this.categoryName;
    }
    TextView titleText;
    private String sellerName;
    PdpTemplateItems pdpTemplateItems;

    private AppCompatTextView emptyText;
    private String categoryName;

    public int getMaxQuantity() {
        return this.displayMode;
    }

    public SpannableString buildBoldTitle() {
        Typeface typeface = ResourcesCompat.getFont(this, R.font.light);
        String text = getResources().getString(R.string.gst_invoice_available);
        SpannableString spannable = new SpannableString(text);
        // The span covers the whole string, from 0 to its length.
        spannable.setSpan(new CustomTypefaceSpan("", typeface), 0, spannable.length(), 34);
        return spannable;
    }

    // Whether the winning seller's listing of the given product is already in the cart
    public boolean isProductInCart(ProductDetail detail) {
        // Returns false on a null cart, a null or empty product list, or a null detail. Otherwise
        // it matches a cart entry whose ussid equals the product's winning ussid.
        if (cartCount != null && detail != null && cartCount.getProducts() != null && cartCount.getProducts().size() > 0) {
            Iterator<CartProduct> iterator = cartCount.getProducts().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getUssid().equals(detail.getWinningUssID())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getProductCode() {
        return pinCode;
    }


    public String getSelectedSize() {
        // Never returns null; an empty or null listingSource gives "".
        return !TextUtils.isEmpty(this.listingSource) ? this.listingSource : "";
    }


    public List<PinCodeResponse> getPinCodeResponses() {
        return pinCodeResponses;
    }



    public void updateDeliveryOptions(final ProductDetail product, final PinCodeResponse response,
                                       String serverPaymentMode, String stockMessage, String shipDate,
                                       String productNotFoundMessage, ArrayList<OtherSellers> sellerList) {
        // Reset even when product is null and the method returns early. The other delivery flags
        // keep their old values in that case.
        this.isClickAndCollect = false;
        if (product == null) {

            return;
        }
        applyProductTag(serverPaymentMode, product, emptyText, false);


        // Read once so that all updates in this call go to the same fragment. Only the fragment
        // that is both added and currently visible is touched. If neither is, the flags still
        // change but no view does.
        Fragment vfr = getVisibleFragment();

        // Baseline: hide every delivery row in the visible fragment before the loop. Each matched
        // mode then shows its own row again, so this must run first.
        if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2)
        {
            pdpFragment.getSpecLayout().setVisibility(View.VISIBLE);
            pdpFragment.getShortInfoView().setVisibility(response != null && response.isQuickDeliveryMode() ? View.VISIBLE : View.GONE);
            pdpFragment.getStockInfoView().setVisibility(View.GONE);
            pdpFragment.getDeliveryLayout().setVisibility(View.GONE);
            pdpFragment.getWarrantyLayout().setVisibility(View.GONE);
            pdpFragment.getSellerInfoLayout().setVisibility(View.GONE);
            pdpFragment.getSizeDivider().setVisibility(View.GONE);
            pdpFragment.getCodLayout().setVisibility("Y".equalsIgnoreCase(product.getIsCOD()) ? View.VISIBLE : View.GONE);
            pdpFragment.getColorsLabel().setVisibility(View.GONE);
        }
        else if(bundleFragment!=null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
        {
            bundleFragment.getStandardEmiLayout().setVisibility(View.VISIBLE);
            bundleFragment.getStatusText().setVisibility(response != null && response.isQuickDeliveryMode() ? View.VISIBLE : View.GONE);
            bundleFragment.getPriceView().setVisibility(View.GONE);
            bundleFragment.getVariantLayout().setVisibility(View.GONE);
            bundleFragment.getBottomLayout().setVisibility(View.GONE);
            bundleFragment.getEmiLayout().setVisibility(View.GONE);
            bundleFragment.getSizeDivider().setVisibility(View.GONE);
            bundleFragment.getOfferRowLayout().setVisibility("Y".equalsIgnoreCase(product.getIsCOD()) ? View.VISIBLE : View.GONE);
            bundleFragment.getExchangeText().setVisibility(View.GONE);
        }

        // Set from the response alone, before any stock check, so it can be true even when the
        // stock branch below is skipped. A null response makes it false.
        isAvailable = response!=null&&response.getIsServicable().equalsIgnoreCase("Y");
        // Delivery modes are shown only when both the pincode response and the winning seller
        // report stock above zero. Every other case, including a null response, falls to the else
        // branch.
        if (response != null && response.getStockCount() > 0 && product.getWinningSellerAvailableStock() > 0)
        {
                // Clear all mode flags so none stays set from an earlier response; the loop below
                // sets only those present in this one.
                isHomeDelivery = false;
                isExpressDelivery2 = false;
                hasSameDayDelivery = false;
                isClickAndCollect = false;
                boolean isDeliverable = false;
                // A mode with an empty type, or one not matched below, is skipped by the default
                // continue and never marks the product deliverable.
                for (ValidDeliveryMode mode : response.getValidDeliveryModes()) {
                    if (!TextUtils.isEmpty(mode.getType())) {
                        String deliveryString;
                        switch (mode.getType()) {
                            case "ED":
                                isExpressDelivery2 = true;
                                deliveryString = GeneralUtils.formatDayLabel(mode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);
                                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
                                    if (!TextUtils.isEmpty(deliveryString)) {
                                        GeneralUtils.setHtmlText(pdpFragment.getStockText(), getString(R.string.stock_short, deliveryString));
                                    } else {
                                        // The label is empty here, so this clears any earlier text
                                        // rather than showing a message.
                                        pdpFragment.getStockText().setText(deliveryString);
                                    }
                                    // The first argument is true for the pdpFragment path and
                                    // false for the bundle path. The second is true only for the
                                    // "SDD" mode.
                                    updateCutoffTime(true, false, mode.getCutoffTime());
                                    pdpFragment.getWarrantyLayout().setVisibility(View.VISIBLE);
                                }
                                else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                                {
                                    if (!TextUtils.isEmpty(deliveryString))
                                    {
                                        GeneralUtils.setHtmlText(bundleFragment.getStockText(), getString(R.string.stock_short, deliveryString));
                                    } else {
                                        bundleFragment.getStockText().setText(deliveryString);
                                    }
                                    updateCutoffTime(false, false, mode.getCutoffTime());
                                    bundleFragment.getBottomLayout().setVisibility(View.VISIBLE);
                                }
                                break;

                            case "HD":
                                isHomeDelivery = true;
                                deliveryString = GeneralUtils.formatDayLabel(mode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", false, false, false);


                                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
                                    if (!TextUtils.isEmpty(deliveryString)) {
                                        GeneralUtils.setHtmlText(pdpFragment.getColorsLabel(), getString(R.string.deliver_product_date, deliveryString));
                                    } else {

                                        // For "HD", an empty date label falls back to
                                        // stockMessage. "SDD" falls back to productNotFoundMessage
                                        // instead.
                                        pdpFragment.getColorsLabel().setText(stockMessage);
                                    }
                                    pdpFragment.getColorsLabel().setVisibility(View.VISIBLE);
                                }
                                 else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                                 {
                                    if (!TextUtils.isEmpty(deliveryString))
                                    {
                                        GeneralUtils.setHtmlText(bundleFragment.getExchangeText(), getString(R.string.deliver_product_date, deliveryString));
                                    }
                                     else {

                                        bundleFragment.getExchangeText().setText(stockMessage);
                                    }

                                    bundleFragment.getExchangeText().setVisibility(View.VISIBLE);
                                }
                                break;

                            case "SDD":
                                hasSameDayDelivery = true;
                                deliveryString = GeneralUtils.formatDayLabel(mode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);

                                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
                                    if (!TextUtils.isEmpty(deliveryString)) {
                                        GeneralUtils.setHtmlText(pdpFragment.getDeliveryText(), getString(R.string.stock_short, deliveryString));
                                    } else {
                                        pdpFragment.getDeliveryText().setText(productNotFoundMessage);
                                    }

                                    updateCutoffTime(true, true, mode.getCutoffTime());
                                    pdpFragment.getDeliveryLayout().setVisibility(View.VISIBLE);
                                }
                                else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                                 {
                                    if (!TextUtils.isEmpty(deliveryString))
                                    {
                                        GeneralUtils.setHtmlText(bundleFragment.getBrandText(), getString(R.string.stock_short, deliveryString));
                                    }
                                     else {

                                        bundleFragment.getBrandText().setText(productNotFoundMessage);
                                    }
                                    updateCutoffTime(false, true, mode.getCutoffTime());
                                    bundleFragment.getVariantLayout().setVisibility(View.VISIBLE);
                                }
                                break;

                            case "CNC":
                                isClickAndCollect = true;
                                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2) {

                                    pdpFragment.getSellerInfoLayout().setVisibility(View.VISIBLE);
                                }
                                 else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2) {

                                    bundleFragment.getEmiLayout().setVisibility(View.VISIBLE);
                                }
                                break;

                            default:
                                continue;
                        }
                        // Only a recognised delivery mode counts as deliverable
                        isDeliverable = true;
                    }
                }

            // Set to true only on this stock branch. The else branch always resets it to false.
            this.deliveryChecked = true;
            // Buttons are enabled here before isDeliverable is known. The branches below change
            // only the message rows, not the buttons.
            updateActionButtons(true);

            if (!isDeliverable) {
                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
                    pdpFragment.getStockInfoView().setVisibility(View.VISIBLE);
                    pdpFragment.getStockInfoText().setText(response.getCheckPinCodeErrorString());
                    // Kept in the static field so the message stays readable after the view
                    // changes. It is never null: a missing string becomes "".
                    deliveryErrorMessage = response != null && response.getCheckPinCodeErrorString()!=null?response.getCheckPinCodeErrorString():"";
                }
                else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                {
                    bundleFragment.getPriceView().setVisibility(View.VISIBLE);
                    bundleFragment.getPriceText().setText(response.getCheckPinCodeErrorString());
                    deliveryErrorMessage = response != null && response.getCheckPinCodeErrorString()!=null?response.getCheckPinCodeErrorString():"";

                    if (product.isExchangeAvailable()) {
                        bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                        bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);
                        if(response!=null && response.isExchangeServiceable())
                        {
                            bundleFragment.getAmountText().setVisibility(View.GONE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_green));

                        }else{
                            bundleFragment.getAmountText().setVisibility(View.VISIBLE);

                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_red));
                        }

                    }
                }
            }
            else {
                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                {
                    pdpFragment.getStockInfoView().setVisibility(View.GONE);
                    pdpFragment.getStockInfoText().setText("");
                } else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                {
                    bundleFragment.getPriceView().setVisibility(View.GONE);
                    bundleFragment.getPriceText().setText("");
                    if (product.isExchangeAvailable()) {
                        bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                        bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);

                        if (response != null && response.isExchangeServiceable()) {

                            bundleFragment.getAmountText().setVisibility(View.GONE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_green));

                        } else {
                            bundleFragment.getAmountText().setVisibility(View.VISIBLE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_red));

                        }
                    }
                }
            }
        } else {
            // Reached when the response is null or either stock count is zero. The cases are tried
            // in order: other sellers available, then quick buy, then fully out of stock. If none
            // matches, no message is shown.
            if (product.getWinningSellerAvailableStock() > 0
                    && !product.isAllOOStock()) {
                // Control passes to applyWinningSeller only when there are other sellers on the
                // product, getMaxQuantity() is above zero and sellerList is non-empty. Otherwise
                // the error row is shown.
                if (!GeneralUtils.isNullOrEmpty(product.getOtherSellers())
                        && getMaxQuantity() > 0
                        && !GeneralUtils.isNullOrEmpty(sellerList)) {

                    applyWinningSeller(product, vfr, sellerList);
                } else {

                    if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
                        pdpFragment.getStockInfoText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                        pdpFragment.getStockInfoView().setVisibility(View.VISIBLE);
                        // Read back from the view so the stored message matches what is displayed.
                        // With a null response this is "".
                        deliveryErrorMessage = pdpFragment.getStockInfoText().getText().toString();
                    }
                    else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                    {
                        bundleFragment.getPriceText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                        bundleFragment.getPriceView().setVisibility(View.VISIBLE);
                        deliveryErrorMessage = bundleFragment.getPriceText().getText().toString();
                        if (product.isExchangeAvailable()) {
                            bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                            bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);
                            if(response != null && response.isExchangeServiceable() )
                            {
                                bundleFragment.getAmountText().setVisibility(View.GONE);
                                bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_green));

                            }else {
                                bundleFragment.getAmountText().setVisibility(View.VISIBLE);
                                bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_red));
                            }
                        }

                    }
                    // Buttons are disabled in this case and in the all-out-of-stock case, but left
                    // enabled in the quick-buy case below.
                    updateActionButtons(false);
                }

            } else if (isQuickBuy && this.selectedIndex > 0
                    && TextUtils.isEmpty(this.categoryId)
                    && !product.isAllOOStock()) {
                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
                    pdpFragment.getStockInfoText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                    pdpFragment.getStockInfoView().setVisibility(View.VISIBLE);
                    deliveryErrorMessage = pdpFragment.getStockInfoText().getText().toString();

                }

                else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                {
                    bundleFragment.getPriceText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                    bundleFragment.getPriceView().setVisibility(View.VISIBLE);
                    deliveryErrorMessage = bundleFragment.getPriceText().getText().toString();

                    if (product.isExchangeAvailable()) {
                        bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                        bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);
                        if(response != null && response.isExchangeServiceable() )
                        {   bundleFragment.getAmountText().setVisibility(View.GONE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_green));

                        }
                        else {
                            bundleFragment.getAmountText().setVisibility(View.VISIBLE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_red));
                        }
                    }
                }
                updateActionButtons(true);
            } else if (product.isAllOOStock()) {
                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
                    pdpFragment.getStockInfoText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                    pdpFragment.getStockInfoView().setVisibility(View.VISIBLE);
                    deliveryErrorMessage = pdpFragment.getStockInfoText().getText().toString();
                }
                 else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                {
                    bundleFragment.getPriceText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                    bundleFragment.getPriceView().setVisibility(View.VISIBLE);
                    deliveryErrorMessage = bundleFragment.getPriceText().getText().toString();
                    if (product.isExchangeAvailable()) {
                        bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                        bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);
                        // This out-of-stock case uses isPickupAvailableForExchange, while the
                        // other cases use isExchangeServiceable. A green truck icon means the
                        // check passed; a red icon plus the amount text means it did not.
                        if(response != null && response.isPickupAvailableForExchange())
                        {
                            bundleFragment.getAmountText().setVisibility(View.GONE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_green));

                        }else {
                            bundleFragment.getAmountText().setVisibility(View.VISIBLE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_red));
                        }
                    }
                }
                updateActionButtons(false);
            }

            // Marks that no successful delivery check applies to the current response.
            this.deliveryChecked = false;
        }
        // Runs for every non-null product, whatever branch was taken.
        trackProductView(product);
    }

    public void showSizeGuide(boolean isAddToCart, boolean isBuyNow) {
        ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.pdp_size_selector_sheet, group, false);
        LinearLayout sizeLayout = (LinearLayout) view.findViewById(R.id.layout_size_options);
        TextView headingText = (TextView) view.findViewById(R.id.pdp_size_sheet_heading);
        // The heading text depends on whether isCncEnabled() is set and on the product's
        // size-or-length value. It falls back to the same default string in both non-matching
        // cases.
        if (isCncEnabled() && product != null && !TextUtils.isEmpty(product.getIsSizeOrLength())
                && product.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(R.string.text_power))) {
            headingText.setText(getString(R.string.text_pdp_select_power_to_proceed));
        } else if (isCncEnabled()) {
            if (product != null && !TextUtils.isEmpty(product.getIsSizeOrLength())
                    && product.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(R.string.text_volume))) {
                headingText.setText(getString(R.string.text_pdp_select_volume_to_proceed));
            } else {
                headingText.setText(getString(R.string.text_pdp_select_size_to_proceed));
            }
        } else {
            headingText.setText(getString(R.string.text_pdp_select_size_to_proceed));
        }
        // Captured when the sheet is built, so the size-guide click below goes to the fragment
        // that was visible when the sheet opened, not when it was tapped.
        final Fragment vfr = getVisibleFragment();
        if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
            pdpFragment.bindSizeOptions(sizeLinks, sizeLinkMap, product, sizeLayout, true, isAddToCart, isBuyNow);
        } else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
            bundleFragment.bindSizeOptions(sizeLinks, sizeLinkMap, product, sizeLayout, true, isAddToCart, isBuyNow);
        } else if (componentAdapter != null) {
            componentAdapter.bindSizeOptions(sizeLinks, sizeLinkMap, product, sizeLayout, true, isAddToCart, isBuyNow);
        }
        LinearLayout sizeGuideLayout = (LinearLayout) view.findViewById(R.id.showSizeGuide);
        if (product.isShowSizeGuide()) {
            sizeGuideLayout.setVisibility(View.VISIBLE);
        } else {
            sizeGuideLayout.setVisibility(View.GONE);
        }
        view.findViewById(R.id.sizeGuideRefer).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View clickedView) {
                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
                    pdpFragment.showSizeGuide();
                } else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
                    bundleFragment.showSizeGuide();
                }
            }
        });
        showBottomSheet(view);
    }


    public void showCutoffTimer(String millis, String day, TextView textView, String msg) {
        long timeLeft = GeneralUtils.getMillisUntil(millis,day,msg);
        // A timeLeft of exactly zero still shows the view and starts the countdown. Only a
        // negative value hides it.
        if (timeLeft >= 0) {
            textView.setVisibility(View.VISIBLE);
            startCountdownTimer(timeLeft, textView);
        } else {
            textView.setVisibility(View.GONE);

        }
    }


    public String getSellerName() {
        return sellerName;
    }


    /**
     * Makes the view visible before starting the shimmer, and stops the shimmer when hiding it.
     */
    public void toggleShimmer(boolean show) {
        if (show) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        } else {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
        }
    }
    private boolean hasPendingOffers;
    String productSource;
    /**
     * Add the current product in Cart
     */
    public void addItemToCartAfterPinCheck(final String productListingId, final String selectedUSSID) {

        // Checks deliverability at the saved pin code before adding; the preference default is
        // used when none was saved. Only the first entry of the response's data list is consulted.
        HttpService.getInstance().checkPinCodeForProductAtPinCode(
                AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), productListingId, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PinCodeResponseListOfDataList>() {
                    @Override
                    public void onSubscribe(final Disposable d) {

                    }

                    @Override
                    public void onNext(final PinCodeResponseListOfDataList pinCodeResponseListData) {

                        boolean isUSSIDFound = false;

                        if (pinCodeResponseListData != null && (pinCodeResponseListData.getListOfDataList().get(0)).getValue()!=null &&
                                (pinCodeResponseListData.getListOfDataList().get(0)).getValue().getPincodeListResponse() != null) {

                            // A seller entry counts only if its USSID contains the selected one
                            // and its serviceable flag is "Y" in any case. The loop keeps scanning
                            // after a match, which does not change the result.
                            for (final PinCodeResponse pinCodeResponse : (pinCodeResponseListData.getListOfDataList().get(0)).getValue().getPincodeListResponse()) {
                                if (pinCodeResponse.getUssid().contains(selectedUSSID) && pinCodeResponse.getIsServicable().equalsIgnoreCase("Y")) {
                                    isUSSIDFound = true;
                                }
                            }
                        }

                        if (isUSSIDFound) {

                            boolean isProductAlreadyExists = false;
                            // Uses an exact USSID match against the last known cart, unlike the
                            // substring match above, so an item already in the bag is reported as
                            // a failure instead of being added twice.
                            if (cartCount != null && product != null && cartCount.getProducts() != null &&
                                    cartCount.getProducts().size() > 0) {
                                for (final CartProduct product1 : cartCount.getProducts()) {
                                    if (product1.getUssid().equals(selectedUSSID)) {
                                        isProductAlreadyExists = true;
                                        break;
                                    }
                                }
                            }

                            if(isProductAlreadyExists){

                                try {
                                    final JSONObject eventData = new JSONObject()
                                            .put(Key.EVENT_NAME.getValue(), Value.ADD_TO_CART_UPDATE.getValue());
                                    eventData.put(Key.PRODUCT_ID.getValue(), productListingId);
                                    eventData.put(Key.STATUS.getValue(), "failed");
                                    eventData.put("failure_message", "Already added in cart");
                                    WelraroConfig.broadcastEvent(ProductDetailActivity.this, eventData);
                                } catch (final JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }

                            }else {

                                // Adds exactly one unit of the selected seller's listing at the
                                // saved pin code.
                                HttpService.getInstance().addItemToCart(productListingId,
                                        selectedUSSID, 1, null, null, null,
                                        AppPreferences.getInstance(ProductDetailActivity.this).getString(
                                                "saved_pin_code", "110001"), false)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<CartCount>() {
                                            @Override
                                            public void onSubscribe(final Disposable d) {
                                                // Do Nothing
                                            }

                                            @Override
                                            public void onNext(final CartCount cartCount1) {
                                                // The activity may be finishing when the response
                                                // arrives, so nothing is updated on a closing
                                                // screen.
                                                if (cartCount1 != null && !isFinishing()) {
                                                    if (cartCount1.isSuccess()) {

                                                        // Keeps the returned cart so a later add of the same
                                                        // USSID is caught by the duplicate check.
                                                        ProductDetailActivity.this.cartCount = cartCount1;
                                                        // Home delivery wins over express, and express wins
                                                        // over click-and-collect. With no flag set, the
                                                        // empty string is sent.
                                                        String fulfillmentType = isHomeDelivery?"HD":isExpressDelivery2?"ED":isClickAndCollect?"CNC":"" ;
                                                        String currency;
                                                        if (currentCurrency != null && !currentCurrency.isEmpty()) {
                                                            currency = currentCurrency;
                                                        } else if (ProductDetailFragment2.productListingId != null && !ProductDetailFragment2.productListingId.isEmpty()) {
                                                            currency = ProductDetailFragment2.productListingId;
                                                        } else {
                                                            currency = "";
                                                        }
                                                        // Category levels 0 to 2 come from the hierarchy
                                                        // only when that index exists and has a name.
                                                        // Otherwise "" is sent, so short or missing
                                                        // hierarchies never index out of range.
                                                        AnalyticsTracker.trackAddToCart(ProductDetailActivity.this, getScreenName(), "PDP",
                                                                AppPreferences.getInstance(ProductDetailActivity.this).getString("saved_pin_code", "110001"),
                                                                !product.isAllOOStock(), product.getProductCategoryName(), product.getProductCategoryId(), product.getProductListingId(),
                                                                String.valueOf(product.getDiscount()),
                                                                product.getProdColor(), product.getProdSizeOnPageLoad(), product.getWinningSellerID(), fulfillmentType, cartCount1 != null && cartCount1.getCountInInteger() == 0,
                                                                product.getBrandName(),
                                                                (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName()))
                                                                ? product.getCategoryHierarchy().get(0).getCategoryName() : "",
                                                                (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName()))
                                                                ? product.getCategoryHierarchy().get(1).getCategoryName() : "",
                                                                (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, product.getCategoryHierarchy().size()) && !TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName()))
                                                                ? product.getCategoryHierarchy().get(2).getCategoryName() : "", "", currency);

                                                        try {
                                                            final JSONObject eventData = new JSONObject()
                                                                    .put(Key.EVENT_NAME.getValue(), Value.ADD_TO_CART_UPDATE.getValue());
                                                            eventData.put(Key.PRODUCT_ID.getValue(), productListingId);
                                                            eventData.put(Key.STATUS.getValue(), "added");
                                                            WelraroConfig.broadcastEvent(ProductDetailActivity.this, eventData);

                                                        } catch (final JSONException jsonException) {
                                                            jsonException.printStackTrace();
                                                        }

                                                    } else {

                                                        try {
                                                            final JSONObject eventData = new JSONObject()
                                                                    .put(Key.EVENT_NAME.getValue(), Value.ADD_TO_CART_UPDATE.getValue());
                                                            eventData.put(Key.PRODUCT_ID.getValue(), productListingId);
                                                            eventData.put(Key.STATUS.getValue(), "failed");
                                                            // The cart response's own error message is passed
                                                            // through as the failure reason.
                                                            eventData.put("failure_message", cartCount1.getErrorMessage());
                                                            WelraroConfig.broadcastEvent(ProductDetailActivity.this, eventData);
                                                        } catch (final JSONException jsonException) {
                                                            jsonException.printStackTrace();
                                                        }

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(final Throwable e) {
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                // The progress HUD is not hidden here; onComplete is
                                                // not called after onError, so the error handler is
                                                // the only cleanup on this path.
                                                handleRetrofitError(e, getScreenName(), "PDP");
                                            }

                                            @Override
                                            public void onComplete() {
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                hideProgressHUD();
                                            }
                                        });
                            }
                        } else {
                            // Reached both when no serviceable seller matched and when the
                            // response had no pin code list.
                            hideProgressHUD();

                            try {
                                final JSONObject eventData = new JSONObject()
                                        .put(Key.EVENT_NAME.getValue(), Value.ADD_TO_CART_UPDATE.getValue());
                                eventData.put(Key.PRODUCT_ID.getValue(), productListingId);
                                eventData.put(Key.STATUS.getValue(), "failed");
                                eventData.put("failure_message", "Not deliverable to pincode");
                                WelraroConfig.broadcastEvent(ProductDetailActivity.this, eventData);
                            } catch (final JSONException jsonException) {
                                jsonException.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Errors are ignored once the activity is finishing, since the HUD and
                        // error UI belong to a closing screen.
                        if (isFinishing()) {
                            return;
                        }
                        hideProgressHUD();
                        handleRetrofitError(e, getScreenName(), "PDP");
                    }

                    @Override
                    public void onComplete() {
                        if (isFinishing()) {
                        }
                    }
                });

    }

    /* Get Bundle Valid flag */
    public boolean isExpanded(){
        // Returns the bundle-valid flag despite the method name.
        return isBundleValid;
    }

    /*
    Get Notify Flag
     */
    public Boolean getNotifyFlag(){
        // Returns isReturnable, which is boxed and stays null until assigned. Callers must check
        // for null before unboxing.
        return isReturnable;
    }

    /**
     * Get the current product Url.
     */
    public String getSelectedProductUrl() {
        // Never returns null; an unset or empty URL becomes "".
        if (productUrl != null && !TextUtils.isEmpty(productUrl)) {
            return productUrl;
        }
        return "";
    }

    public void sortSellersByPrice(ArrayList<OtherSellers> otherSellers)
    {
        Collections.sort(otherSellers, (o1, o2) -> (int) (o1.price() - o2.price()));
    }

    /**
     * Based on the wish list state, update the icon
     */
    public void updateWishlistIcon() {
        // The preference holds the wishlist as a JSON array of USSIDs. An empty value skips the
        // update and leaves the icon as it was.
        final String prodArray = AppPreferences.getInstance(this).getString(
                "PREF_USER_WISHLIST", "");
        if (productDetail != null && !TextUtils.isEmpty(prodArray)) {
            try {
                // Gson parses into a raw List, so matching relies on the stored entries being
                // strings equal to the winning USSID.
                final List<String> wishListArray = new Gson()
                        .fromJson(prodArray, List.class);
                if (wishListArray != null) {
                    if (wishListArray.contains(productDetail
                            .getWinningUssID())) {
                        isWishListed = true;
                        wishListIcon.setImageDrawable(ContextCompat.getDrawable(this,
                                R.drawable.ic_full_wishlist));
                        setWishListIcon(true);
                    } else {
                        isWishListed = false;
                        wishListIcon.setImageDrawable(ContextCompat.getDrawable(this,
                                R.drawable.ic_empty_wishlist));
                        setWishListIcon(false);
                    }
                }
            } catch (final Exception e) {
                GeneralUtils.logError(this, e);
            }
        }
    }

    public void loadBundleItemDetail( final BundleItems data, String pin, String productListingId, String currency,
                                      boolean buyNow, int indexOfTheItem, int  maxItemValue) {
        // Each call clears bundleList, so it only ever holds what this load adds.
        showProgressHUD(true);
        bundleList.clear();
        HttpService.getInstance().getProductDetail(data.getProductCode(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final ProductDetail product) {
                        if (isFinishing()) {
                            return;
                        }
                        // A failed or id-less response, or a product that is fully out of stock,
                        // marks the bundle as not added instead of running the pin check.
                        if( product.isSuccess() && product.getProductListingId()!=null){
                            if(!product.isAllOOStock()){
                                checkPinCodeAndLoad(product,data.getUssid(), currency, pin, productListingId, buyNow, indexOfTheItem, maxItemValue);
                            }else{
                                hideProgressHUD();
                                isBundleAdded=false;
                            }
                        }else {
                            hideProgressHUD();
                            isBundleAdded=false;
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (isFinishing()) {
                            return;
                        }
                        hideProgressHUD();
                        isBundleAdded = false;
                        // When the bundle item cannot be fetched, the main product is still added
                        // to the bag, without the bundle.
                        addToBag(buyNow, false);
                    }

                    @Override
                    public void onComplete() {

                        if (isFinishing()) {
                            return;
                        }

                        // Adds to bag after the last bundle item when no bundle item was added
                        if (!isBundleAdded && indexOfTheItem == maxItemValue-1) {
                            addToBag(buyNow, false);
                        }
                    }
                });

    }

    /**
     * Opens the store selection for the product.
     */
    public void openSelectStore(final PinCodeResponse pinCodeResponse, final ProductDetail product) {
        if(product ==null){return;}

        AnalyticsTracker.trackPickupOptions(true, this, pageSource, "PDP",
                AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), false);
        final Intent intent = new Intent(this, SelectStoreActivity.class);
        intent.putExtra("INTENT_PARAM_PIN_CODE", pinCode);
        intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", product);
        intent.putExtra("INTENT_PARAM_PIN_CODE_RESPONSE", pinCodeResponse);
        intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product details: view cnc store");
        intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
        startActivity(intent);
    }

    /**
     * Collapses the app bar and, when the product fragment is visible, scrolls to its list.
     */
    public void animateAppBarOffset(boolean fromDeepLinkImageCarouselIndex) {
        final Fragment visibleFragment = getVisibleFragment();
        // The app bar's behavior is null unless one is set on its coordinator layout params. In
        // that case no animation runs, but the scroll below still happens.
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams())
                .getBehavior();
        if (behavior != null) {
            final ValueAnimator valueAnimator = ValueAnimator.ofInt();
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // Negative offsets push the bar up. requestLayout applies each frame's offset
                    // immediately.
                    behavior.setTopAndBottomOffset((Integer) animation.getAnimatedValue());
                    appBar.requestLayout();
                }
            });
            // Drives the offset from 0 to -1500 px over 400 ms, slowing down toward the end.
            valueAnimator.setIntValues(0, -1500);
            valueAnimator.setDuration(400);
            valueAnimator.start();
        }
        // Scrolls only while the product fragment is attached and is the one on screen, so the
        // spec list is never scrolled in a hidden fragment.
        if (pdpFragment != null && pdpFragment.isAdded() && visibleFragment instanceof ProductDetailFragment2) {
            if (pdpFragment.getSpecRecycler() != null) {
                scrollToTopDelayed(pdpFragment.getSpecRecycler());
            }
        }

    }

    /**
     * Loads an electronics product and passes it on to the pin code check.
     */
    public void loadElectronicsProduct(final String productListingId, final String pdpFragURL, final String listingifFromListing,
                                       final String ListingViewIndex, final String source, final boolean buyNow) {
        bundleList.clear();
        // source must be non-null. A "discount" source keeps the current product at the head of
        // the cleared bundle list.
        if(source.equalsIgnoreCase("discount")){
            //Add existing product detail
            bundleList.add(productDetail);
        }
        // The check reads the static productDetail, not the id passed in. Non-electronics products
        // make no request and leave the HUD untouched.
        if ("Electronics".equalsIgnoreCase(productDetail.getRootCategory())) {
            showProgressHUD(true);
            HttpService.getInstance().getProductDetail(productListingId, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ProductDetail>() {
                        @Override
                        public void onSubscribe(Disposable d) {
//                        Do Nothing
                        }

                        @Override
                        public void onNext(final ProductDetail productDet) {
                            if (isFinishing()) {
                                return;
                            }
                            findViewById(R.id.scrollView).setBackgroundColor(ContextCompat.getColor(ProductDetailActivity.this,R.color.white));

                            // Replaces the activity's product before the validity check, so a
                            // failed response still overwrites it.
                            product = productDet;
                            listingSource = "";

                            if( productDet !=null && productDet.isSuccess() && productDet.getProductListingId()!=null){
                                // Only an in-stock product whose own root category is still
                                // Electronics goes on to the pin check. Anything else just hides
                                // the HUD.
                                if(!productDet.isAllOOStock()
                                        && "Electronics".equalsIgnoreCase(productDet.getRootCategory())){
                                    checkPinCodeAndLoad(productDet, listingifFromListing, pdpFragURL, ListingViewIndex, source,
                                            buyNow, 9, 9);
                                }else {
                                    hideProgressHUD();
                                }
                            }else {
                                hideProgressHUD();
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            if (isFinishing()) {
                                return;
                            }
                            hideProgressHUD();
                            handleRetrofitError(e, pageSource, "PDP");
                        }

                        @Override
                        public void onComplete() {
                        }

                    });
        }
    }

    public void loadProductDetails(final String productListingId,
                                   final boolean isOnCreate,
                                   final boolean fromProductListing,
                                   final boolean isFromDeepLink,
                                   final boolean fromCart,
                                   final boolean fromWishList,
                                   final boolean fromBundle) {
        // Resets the toolbar state and button label first, so a reload never shows the previous
        // product's state.
        collapsedToolbar = false;
        // The remote-config label is used only after remote config has been fetched; before that,
        // the bundled string resource is shown.
        addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText(): getString(R.string.add_to_bag));
        addToBagButton.setContentDescription(addToBagButton.getText());
        if (!TextUtils.isEmpty(productListingId)) {
            // Clears source, URL and selected variant before the request, so nothing from the
            // previous product survives into the new one.
            productSource = "";
            productUrl = "";
            variantId = null;

            HttpService.getInstance().getProductDetail(productListingId, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProductDetailObserver(this, fromProductListing, isOnCreate, fromBundle, fromCart, fromWishList, isFromDeepLink));

        } else {
            // An empty id shows the error view in place of the content and stops the progress bar
            // at 0.
            collapsedToolbar = true;
            lastScrollRatio = 0.0;
            findViewById(R.id.error).setVisibility(View.VISIBLE);
            findViewById(R.id.scrollView).setVisibility(View.GONE);
            findViewById(R.id.transparentProgressBar).setVisibility(View.GONE);
        }
    }

    public void trackProductView(String pageSource, int listingCounter, String searchKey,String navigationState, ProductDetail product) {
        if (isFinishing() || null == product) {
            return;
        }
        String size = "";
        // Only the first two entries of the category path are used; an empty one is reported as
        // "NA".
        String[] categoryPath = getCategoryPath();
        String productClickCategory = categoryPath[0];
        String productClickSubCategory = categoryPath[1];
        if (TextUtils.isEmpty(productClickCategory)) {
            productClickCategory = "NA";
        }
        if (TextUtils.isEmpty(productClickSubCategory)) {
            productClickSubCategory = "NA";
        }

        if(null != product.getMrpPrice() && !TextUtils.isEmpty(product.getMrpPrice().getFormattedValue())){
            // size carries the MRP text with the rupee sign stripped, e.g. "₹1,299" becomes
            // "1,299". A missing price becomes "NA".
            size = product.getMrpPrice().getFormattedValue().replace("₹", "");
        } else {
            size = "NA";
        }

        AirshipTracker.trackProductView(pageSource,
                product.getProductName(),
                product.getBrandName(),
                size,
                product.getWinningSellerPrice() != null && !TextUtils.isEmpty(product.getWinningSellerPrice().getFormattedValue()) ? product.getWinningSellerPrice().getFormattedValue().replace("₹", "") : "NA",
                searchKey,
                navigationState,
                productClickCategory,
                productClickSubCategory,
                pinCode,
                listingCounter,
                AppPreferences.getInstance(this).getBoolean("PREFERENCE_URBAN_AIRSHIP_ENABLED", false));
    }

    public String getProductListingIdSafe(){
        // Returns "" rather than null when no product or id is loaded.
        return (product!=null && !TextUtils.isEmpty(product.getProductListingId()))? product.getProductListingId():"";
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.impressionCount = selectedQuantity;
    }

    public void setCarouselIndex(final int carouselIndex) {
        this.carouselIndex = carouselIndex;
    }

    /**
     * To avoid duplicacy of product ID's in the list
     */
    public List<Object> dedupeList(List<Object> links){
        // Keeps the first occurrence of each item, in input order, comparing with equals. The cost
        // is quadratic in list size.
        List<Object> list = new ArrayList<>();
        for (Object link: links){
            boolean isDupe = false;
            for (Object item: list){

                if (item.equals(link)){
                    isDupe = true;
                    break;
                }
            }

            if (!isDupe){
                list.add(link);
            }
        }

        try {
            //Remove main product if the links includes it.
            if (list.size() > 0 && product != null &&
                    product.getProductListingId().equalsIgnoreCase(list.get(0).toString())
                    || list.get(0).toString().contains(product.getProductListingId()) ) {
                list.remove(0);
            }
        }catch(Exception e){

        }

        return list;
    }

    public String getDiscountPercent(){
        String discount = "";
        try {
            // Clamps the discount to the fallback amount first, so the result never exceeds 100.
            // The clamp also overwrites discountAmount.
            if (discountAmount > fallbackPosition) {
                discountAmount = fallbackPosition;
            }
            // A zero base returns "" instead of dividing by zero. A null field throws on unboxing
            // and also yields "".
            if(fallbackPosition == 0)
                return "";
            // Integer division truncates, e.g. 333 * 100 / 1000 gives "33".
            discount = String.valueOf(((discountAmount * 100) / fallbackPosition));
        } catch (Exception e) {

        }
        return discount;
    }

    /**
     * Stores the pin code into preference
     *
     * @param currentPinCode Pin Code which needs to be stored.
     */
    public void savePinCode(final String currentPinCode) {
        // Only a non-empty, exactly six-character code is saved, e.g. "5600" is rejected. On
        // rejection, the in-memory pin code is restored from preferences instead.
        if (!TextUtils.isEmpty(currentPinCode) && currentPinCode.length() == 6) {
            pinCode = currentPinCode;
            AppPreferences.getInstance(ProductDetailActivity.this).putString("saved_pin_code", pinCode);
        } else {
            pinCode = AppPreferences.getInstance(ProductDetailActivity.this).getString("saved_pin_code", "110001");
        }
    }

    public String getScreenName() {
        return pageSource;
    }

    public void applyPendingOffers(List<OfferCalloutList> offerCalloutList) {
        // Shows the callouts only while an offer load is pending, and only once per pending flag.
        if (hasPendingOffers) {
            showAllOffers(offerCalloutList);
            hasPendingOffers = false;
        }
    }

    public void setRefreshFlag(Boolean flag){
        refreshFlag = flag;
    }

    public int getDisplayIndex() {
        return bundleMax;
    }
    public void showOfferDetails(List<OfferCalloutList> offerCalloutLists, Integer position) {
        if (!getSupportFragmentManager().isStateSaved() && currentProduct != null) {
            // Any callout sheet still attached is dismissed first, so at most one is on screen.
            if (dataListener != null && dataListener.isAdded())
                dataListener.dismiss();
            dataListener = OfferCalloutFragment.newInstance(offerCalloutLists, position);
            // The sheet is not shown while the activity is finishing, since a transaction then may
            // fail.
            if (!isFinishing())
                dataListener.show(getSupportFragmentManager().beginTransaction(), dataListener.getTag());
        }
        if(eventsTrack != null){
            if (offerCalloutLists != null && offerCalloutLists.size() > 0) {
                // position is unboxed and used as an index into offerCalloutLists. It must be
                // non-null and within the list's range, or this throws. The voucher is stored
                // under that position, so opening the same callout again overwrites its entry.
                eventsTrack.getOffersMap().put(position,offerCalloutLists.get(position).getVoucherIdentifier());
                eventsTrack.setOffers(true);
            }
        }
    }
    /** Follows or unfollows the brand, then updates the button text and the follow tracking (follow flag + brand name) */
    public void toggleBrandFollow(MsdDataNew msdDataNew, Button button) {
        List<FeedData> feedDataList = new ArrayList<>(1);
        List<String> ids = new ArrayList<>(1);
        ids.add(msdDataNew.getId());
        String sourceIdentifier = "YOUR_MSD_API_KEY";
        getString(R.string.following).equals(button.getText().toString());
        // The action is taken from the current label. "Following" means the user is unfollowing;
        // any other text sends "follow".
        feedDataList.add(new FeedData("brand", getString(R.string.following).equals(button.getText().toString()) ? "unfollow" : "follow", ids));
        MsdFeedBackRequest request = new MsdFeedBackRequest(sourceIdentifier, GeneralUtils.getExperienceCloudId(), feedDataList);
        HttpService.getInstance().msdFeedBack(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(BaseResponse response) {
                // Results that arrive after the activity starts finishing are dropped, so no views
                // are touched.
                if (isFinishing())
                    return;
                if (response != null && response.isSuccess()) {

                    // The brands-modified flag is set only after the server accepts the change.
                    AppPreferences.getInstance(ProductDetailActivity.this).putBoolean2("IS_MY_BRANDS_MODIFY", true);

                    // The label flips only on success. The follow flag is 1 after a follow and 2
                    // after an unfollow. A missing brand name is tracked as an empty string.
                    if (button.getText().toString().equalsIgnoreCase(getString(R.string.follow))) {
                        button.setText(getString(R.string.following));
                        if(eventsTrack != null) {
                            eventsTrack.setFollowFlag(1);
                            eventsTrack.setFollowBrandName(!TextUtils.isEmpty(msdDataNew.getBrandName()) ? msdDataNew.getBrandName() : "");
                        }
                    } else {
                        button.setText(getString(R.string.follow));
                        if(eventsTrack != null) {
                            eventsTrack.setFollowFlag(2);
                            eventsTrack.setFollowBrandName(!TextUtils.isEmpty(msdDataNew.getBrandName()) ? msdDataNew.getBrandName() : "");
                        }
                    }

                } else {
                    // On an unsuccessful response the label is set back to its current value, so
                    // the button does not change.
                    if (button.getText().toString().equalsIgnoreCase(getString(R.string.follow))) {
                        button.setText(getString(R.string.follow));
                    } else {
                        button.setText(getString(R.string.following));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                if (isFinishing())
                    return;

                // A network error leaves the label as it was, the same as an unsuccessful
                // response.
                if (button.getText().toString().equalsIgnoreCase(getString(R.string.follow))) {
                    button.setText(getString(R.string.follow));
                } else {
                    button.setText(getString(R.string.following));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected String getTagName() {
        // The tag is the simple class name.
        return this.getClass().getSimpleName();
    }


    public void showAllOffers(List<OfferCalloutList> productResults) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.offer_layout, viewGroup, false);
        AppCompatImageView close_btn = dialogView.findViewById(R.id.imageClose);
        close_btn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismissBottomSheet();
            }
        });
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerviewData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // product must be non-null here, since its listing id is read to build the adapter.
        recyclerView.setAdapter(new OfferAdapter(this, productResults, product.getProductListingId()));
        showBottomSheet(dialogView);
    }
    TextView totalLabel;
    TextView buyLabel;
    TextView extraLabel;

    /** Callouts the product fragment last loaded; openOffers shows them all. */
    public List<OfferCalloutList> offerCalloutList;

    public void openOffers() {
        if (!GeneralUtils.isNullOrEmpty(offerCalloutList))
            showAllOffers(offerCalloutList);
    }

    /** Notify mode shows the template component list. */
    private void setNotifyViewVisible(boolean visible) {
        componentRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHasPendingOffers(boolean hasOffers) {
        this.hasPendingOffers = hasOffers;
    }


    public void setReviewPage(int reviewPage) {
        this.reviewPage = reviewPage;
    }

    public String getDeliveryMessage() {
        return deliveryMessage;
    }

    public void setFreeShipping(Boolean freeShipping) {
        isFreeShipping = freeShipping;
    }

    /**
     * part is cast to float before dividing, so integer truncation does not happen. For example,
     * 25 and 200 give 12.5, which rounds to 13. With total of zero the float result is infinite or
     * NaN. Math.round then returns Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
     */
    public int ratioPercent(int part, int total) {
        float percent = (float) part / total * 100;
        return Math.round(percent);
    }

    public void setExpressDelivery(Boolean expressDelivery) {
        isExpressDelivery = expressDelivery;
    }

    public int getStockCount() {
        // Returns 0 when no variant dialog has been created yet.
        if (detailFragment != null)
            return detailFragment.getStockCount();
        return 0;
    }

    public void setApplianceExchangeAvailable(Boolean applianceExchangeAvailable) {
        isApplianceExchangeAvailable = applianceExchangeAvailable;
    }

    public void setDefaultItemCount2(int defaultItemCount2) {
        this.defaultItemCount2 = defaultItemCount2;
    }

    public void openSizeGuide(String categoryCode, boolean isEyewearType) {
        // Eyewear uses the sizing-details call and passes the result as "sizeGuide". Other
        // categories use the size chart and pass "sizeChartResponse". Both open
        // TableLayoutActivity, and only when a non-null result arrives before the activity
        // finishes.
        if (isEyewearType) {
            HttpService.getInstance().getProductSizingDetails(product.getProductListingId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SizeGuide>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(SizeGuide sizeChart) {
                    if (sizeChart != null && !isFinishing()) {
                        Intent intent = new Intent(ProductDetailActivity.this, TableLayoutActivity.class);
                        intent.putExtra("sizeGuide", sizeChart);
                        intent.putExtra("title", categoryCode);
                        intent.putExtra("isEyeWear", isEyewearType);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            HttpService.getInstance().getSizeChartForProduct(product.getProductListingId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SizeChart>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(SizeChart sizeChart) {
                    if (sizeChart != null && !isFinishing()) {
                        Intent intent = new Intent(ProductDetailActivity.this, TableLayoutActivity.class);
                        intent.putExtra("sizeChartResponse", sizeChart);
                        intent.putExtra("title", categoryCode);
                        intent.putExtra("isEyeWear", isEyewearType);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (isFinishing())
                        return;
                    // The progress HUD is hidden on both error and completion of the size-chart
                    // call, so it cannot stay on screen.
                    hideProgressHUD();
                    handleRetrofitError(e, getScreenName(), "PDP");
                }

                @Override
                public void onComplete() {
                    if (isFinishing())
                        return;
                    hideProgressHUD();

                }
            });
        }
    }

    public void setExchangeable(Boolean exchangeable) {
        isExchangeable = exchangeable;
    }
    public boolean isLoaded = false;
    private boolean cncEnabled;

    public void setRecommendationsReady(Boolean recommendationsReady) {
        isRecommendationsReady = recommendationsReady;
    }

    public void setDefaultItemCount(int defaultItemCount) {
        this.defaultItemCount = defaultItemCount;
    }

    public void showProductListSheet(ArrayList<ProductDetail> productDetails, String title, String successMsg,
                                     String screenName, boolean isQuickBuy) {
        hideProgressHUD();
        // The bundle count and product cache are reset each time the sheet opens, so nothing
        // carries over from an earlier sheet.
        bundleCount = 1;
        productCache = new HashMap<>();
        // The winning seller price is preferred, with the MRP as fallback. If both are null,
        // lastScrollRatio keeps its previous value.
        if (currentProduct != null) {
            if (currentProduct.getWinningSellerPrice() != null) {
                lastScrollRatio = currentProduct.getWinningSellerPrice().getDoubleValue();
            } else {
                if (currentProduct.getMrpPrice() != null) {
                    lastScrollRatio = currentProduct.getMrpPrice().getDoubleValue();
                }
            }
        }
        ViewGroup viewGroup = findViewById(android.R.id.content);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer, viewGroup, false);
        RecyclerView recyclerView = footerView.findViewById(R.id.recyclerviewProducts);
        TextView headingTextView = footerView.findViewById(R.id.headingTextView);
        TextView subtextTextView = footerView.findViewById(R.id.subtextTextView);
        headingTextView.setText(title);
        TextView viewOffers = footerView.findViewById(R.id.viewOffers);
        totalLabel = footerView.findViewById(R.id.txtTotal);
        buyLabel = footerView.findViewById(R.id.buy_now_label);
        addBundleLayout = footerView.findViewById(R.id.addBundleLayout);
        buyNowLayout = footerView.findViewById(R.id.buyNowLayout);
        // "discount" is matched ignoring case and shows only the view-offers action. Every other
        // screen name shows the one-item total and both bundle actions, and replaces the heading
        // with the deal title.
        if (screenName.equalsIgnoreCase("discount")) {
            viewOffers.setVisibility(View.VISIBLE);
        } else {
            viewOffers.setVisibility(View.GONE);
            if (currentProduct != null) {
                if (currentProduct.getWinningSellerPrice() != null)
                    totalLabel.setText(currentProduct.getWinningSellerPrice().getFormattedValueNoDecimal() + " (1 item)");
                else if (currentProduct.getMrpPrice() != null)
                    totalLabel.setText(currentProduct.getMrpPrice().getFormattedValueNoDecimal() + " (1 item)");
            }
            addBundleLayout.setVisibility(View.VISIBLE);
            buyNowLayout.setVisibility(View.VISIBLE);
            headingTextView.setText(getResources().getString(R.string.buy_with_deal));
        }
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new ProductAdapter2(this, productDetails, screenName));
        viewOffers.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackAddBothProductsToCart(bundleList, ProductDetailActivity.this, getScreenName(),
                        "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString2("saved_pin_code", "110001"), product != null && !product.isAllOOStock());
                bundleItems.clear();
                // Only bundle products not already in the cart are queued. The first queued item
                // is passed with index 0.
                for (int i = 0; i < bundleList.size(); i++) {
                    if (!isProductInCart(bundleList.get(i))) {
                        bundleItems.add(bundleList.get(i));
                    }
                }
                if (bundleItems.size() > 0) {
                    dismissBottomSheet();
                    addProductsToCart(bundleItems.get(0), successMsg, 0, isQuickBuy);
                } else {
                    dismissBottomSheet();
                    hideProgressHUD();
                    Toast.makeText(ProductDetailActivity.this.getApplicationContext(), successMsg, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                }
            }

        });
        buyLabel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackAddAndContinueProducts(bundleList, ProductDetailActivity.this, getScreenName(),
                        "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString2("saved_pin_code", "110001"), product != null && !product.isAllOOStock());
                bundleItems.clear();
                for (int i = 0; i < bundleList.size(); i++) {
                    if (!isProductInCart(bundleList.get(i))) {
                        bundleItems.add(bundleList.get(i));
                    }
                }
                if (bundleItems.size() > 0) {
                    dismissBottomSheet();
                    addProductsToCart(bundleItems.get(0), "Success", 0, isQuickBuy);
                } else {
                    dismissBottomSheet();
                    hideProgressHUD();
                    startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                }
            }
        });
        addBundleLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackSkipAndBuy(currentProduct, ProductDetailActivity.this, getScreenName(),
                        "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString2("saved_pin_code", "110001"), currentProduct != null && !currentProduct.isAllOOStock());

                dismissBottomSheet();
                // Quick buy skips the cart check entirely. Otherwise the current product is added
                // only when it is not already in the cart, and the bag opens when it is.
                if (isQuickBuy) {
                    buyNow();
                } else if (!isProductInCart(currentProduct)) {
                    addProductsToCart(currentProduct, "Success", 9, isQuickBuy);
                } else if (!isProductInCart(currentProduct)) {
                    addProductsToCart(currentProduct, "Success", 9, isQuickBuy);
                } else {
                    hideProgressHUD();
                    startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                }
            }
        });
        showBottomSheet(footerView);
    }

    public void setCncEnabled(boolean cncEnabled) {
        this.cncEnabled = cncEnabled;
    }

    @Override
    public void onCartCountChanged(CartCount cartCount) {
        if (cartCount != null) {
            this.cartCount = cartCount;
            // The button state is only re-checked while it shows the go-to-bag label. The label
            // comes from remote config once that has been fetched, otherwise from the string
            // resource. The check and every setText below must use the same source, or the
            // comparison never matches.
            if (addToBagButton.getText().toString().equalsIgnoreCase(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.goto_bag))) {
                if (product != null && cartCount.getProducts() != null && cartCount.getProducts().size() > 0) {
                    boolean isSame = false;
                    for (CartProduct cartProduct1 : cartCount.getProducts()) {
                        // The page product counts as in the cart only when a cart line's ussid
                        // equals the product's winning ussid. A match on product code alone is not
                        // enough.
                        if (cartProduct1.getUssid().equals(product.getWinningUssID())) {
                            isSame = true;
                            break;
                        }
                    }
                    if (isSame) {
                        addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.goToBagPdpText() : getString(R.string.goto_bag));
                    } else {
                        addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_bag));
                    }
                } else {
                    addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_bag));
                }
                // The content description is copied from the final label so screen readers
                // announce what is shown.
                addToBagButton.setContentDescription(addToBagButton.getText());
            }
        }
    }

    public void setErrorShown(boolean errorShown) {
        isErrorShown = errorShown;
    }

    /**
     * Shows the exchange info bottom sheet.
     * A sheet that is already open is dismissed before the new one is shown.
     */
    public void showExchangeInfo(String message) {
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        if (actionListener != null && actionListener.isAdded()) {
            actionListener.dismiss();
        }
        actionListener = ExchangeInfoSheet.newInstance(message);
        // The new sheet is created even while finishing but is shown only when the activity is not
        // finishing.
        if (!isFinishing())
            actionListener.show(getSupportFragmentManager().beginTransaction(), actionListener.getTag());
    }

    /** Scrolls the page so the top of the bundle fragment's pickup layout is in view */
    public void scrollToDetailSection() {
        // The scroll is posted so it runs after layout, when the pickup layout's getTop() holds
        // its laid-out position. bundleFragment must be set by then.
        findViewById(R.id.scrollView).post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.scrollView).scrollTo(0, bundleFragment.getPickupLayout().getTop());
            }
        });
    }

    public String getAppliedFilter() {
        return appliedFilter;
    }

    public PinCodeResponseListOfDataList getPinCodeData() {
        return pinCodeData;
    }

    public void getBagCount(final boolean isRetrying) {
        // isRetrying is also passed to the service, so the retried call can be told apart from the
        // first one.
        HttpService.getInstance().getBagCount(isRetrying).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartCount>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(CartCount cartCount) {

                if (isFinishing())
                    return;

                if (cartCount != null && cartCount.isSuccess()) {

                    if (cartCount.getProducts() != null) {

                        for (CartProduct cartProduct : cartCount.getProducts()) {

                            if (cartProduct != null) {
                                if (product != null && product.getWinningUssID() != null && !product.getWinningUssID().equalsIgnoreCase(cartProduct.getUssid())) {
                                    addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_bag));
                                    addToBagButton.setContentDescription(addToBagButton.getText());
                                }
                            }
                        }
                    } else {
                        addToBagButton.setText(AnalyticsEvents.remoteConfigFetched.booleanValue() ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_bag));
                        addToBagButton.setContentDescription(addToBagButton.getText());
                    }
                    // The new cart count is stored before the badge and cart state are refreshed,
                    // so both read the latest products.
                    ProductDetailActivity.this.cartCount = cartCount;
                    updateCartBadge(cartCount, pageSource, "PDP");
                    refreshNavigationState(true);
                } else if (!isRetrying && (cartCount != null && !cartCount.isSuccess() && "CART001".equalsIgnoreCase(cartCount.getErrorCode()))) {
                    getBagCount(true);
                }
            }

            @Override
            public void onError(Throwable e) {

                if (isFinishing())
                    return;

                // A failed request is retried once, only when handleRetrofitError returns true.
                // Otherwise, and always on the retry, the cart state is refreshed from what is
                // already held.
                if (handleRetrofitError(e, pageSource, "PDP") && !isRetrying)
                    getBagCount(true);
                else
                    refreshNavigationState(true);
            }

            @Override
            public void onComplete() {

            }

        });
    }

    public void setBadgeCount(int badgeCount) {
        this.displayMode = badgeCount;
    }

    private Tooltip priceTooltip;

    /**
     * Static and shared across instances. An empty value means no brand tag override is applied in
     * applyProductTag.
     */
    public static String brandFilter = "";

    /**
     * The first matching condition wins, so reordering the branches changes which label shows.
     * Only the out-of-stock branch turns action buttons off. Every other shown tag turns them on,
     * and showing no tag leaves them as they were. product must be non-null.
     */
    public void applyProductTag(String tag, ProductDetail product, AppCompatTextView tvProductTag, boolean isOverlay) {

        // A null view returns before anything else, including the action-button update.
        if (tvProductTag == null)
            return;

        tvProductTag.setVisibility(View.GONE);
        if (product.isAllOOStock()) {
            tvProductTag.setText(getString(R.string.out_of_stock));
            tvProductTag.setVisibility(View.VISIBLE);
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.ic_out_of_stock_product_label) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            updateActionButtons(false);
        } else if (product.isShowExchangeTag() && product.isExchangeOfferAvailable()) {
            // This branch sets the same background whether or not isOverlay is set.
            tvProductTag.setText(getString(R.string.exchange_offer_available));
            tvProductTag.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_exchange_orders_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            updateActionButtons(true);
        } else if (!TextUtils.isEmpty(product.getIsProductNew()) && "Y".equalsIgnoreCase(product.getIsProductNew())) {
            tvProductTag.setText(!isOverlay ? getString(R.string.tag_text_new) : getString(R.string.tag_text_new_white));
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.new_product_label_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            updateActionButtons(true);
        } else if (!TextUtils.isEmpty(tag)) {
            tvProductTag.setVisibility(View.VISIBLE);
            tvProductTag.setText(tag);
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.product_tag_dynamic_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            updateActionButtons(true);
        } else if (!TextUtils.isEmpty(product.getIsOnlineExclusive()) && "Y".equalsIgnoreCase(product.getIsOnlineExclusive())) {
            tvProductTag.setText(getString(R.string.exclusive_online));
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.exclusive_online_label_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            updateActionButtons(true);
        } else if (product.isShowExchangeTag() && product.isExchangeOfferAvailable()) {
            tvProductTag.setText(getString(R.string.exchange_offer_available));
            tvProductTag.setBackground(!isOverlay ? AppCompatResources.getDrawable(this, R.drawable.ic_exchange_orders_label_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            updateActionButtons(true);
        } else if (product.getDiscount() > 0) {
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.prod_list_tag_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            // For example, a discount of 15 shows "15% Off".
            tvProductTag.setText(product.getDiscount() + "% Off");
            updateActionButtons(true);
        } else if (!TextUtils.isEmpty(product.getIsOfferExisting()) && "Y".equalsIgnoreCase(product.getIsOfferExisting())) {
            tvProductTag.setText(getString(R.string.podala_special));
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.prod_list_tag_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            updateActionButtons(true);
        } else {
            tvProductTag.setVisibility(View.GONE);
        }

        // Runs after the chain, so a brand match replaces whatever tag was chosen, even out of
        // stock. The text is cleared and the view forced visible, but the action-button state set
        // above stays.
        if (!TextUtils.isEmpty(brandFilter) && !TextUtils.isEmpty(product.getBrandName())) {
            if (product.getBrandName().equalsIgnoreCase(brandFilter)) {
                tvProductTag.setBackground(ContextCompat.getDrawable(this, R.drawable.special_add_brand_tag_bg));
                tvProductTag.setVisibility(View.VISIBLE);
                tvProductTag.setText("");
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The login that buy now asked for is done: the bundle products selected go on with the buy
        if (requestCode == USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO && resultCode == RESULT_OK) {

            boolean isAnySelected = false;

            // Anything other than a non-empty suggestion list on a bundling-enabled product skips
            // straight to continueAfterBundleResult.
            if (product != null && product.isBundlingSuggestionAvailable() && ProductDetailFragment2.bundleProducts != null && ProductDetailFragment2.bundleProducts.size() != 0) {

                for (BundleProducts products : ProductDetailFragment2.bundleProducts) {
                    if (products.getSelected())
                        isAnySelected = true;
                }

                // With nothing selected the sheet is shown again instead of requesting a price.
                if (!isAnySelected) {
                    showBundleSheet(true);
                } else {
                    RequestBundleAmount bundleAmount = new RequestBundleAmount();
                    RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                    // The base product is always sent with quantity "1", as is each associated
                    // item.
                    baseItem.setQuantity("1");
                    baseItem.setProductCode(product.getProductListingId());
                    baseItem.setUssID(product.getWinningUssID());
                    ArrayList<RequestBundleAmount.BaseItem> productBundles = new ArrayList<RequestBundleAmount.BaseItem>();
                    for (BundleProducts products : bundleProducts) {
                        if (products.getSelected()) {
                            RequestBundleAmount.BaseItem baseItem1 = new RequestBundleAmount.BaseItem();
                            baseItem1.setQuantity("1");
                            baseItem1.setProductCode(products.getProductListingId());
                            baseItem1.setUssID(products.getWinningUssID());
                            baseItem1.setRecommendationType(products.getRecommendationType());
                            productBundles.add(baseItem1);
                            // Associated items are set only once something in this list is
                            // selected. Otherwise the request carries only the base item.
                            bundleAmount.setAssociatedItems(productBundles);
                        }
                    }

                    bundleAmount.setBaseItem(baseItem);
                    addBundleBuyNow(true, false, bundleAmount, "PDP_WIDGET");
                }
            } else
                buyNowFromCart();
        }
    }

    @Override
    public void onBackPressed() {

        // The overlay is closed first and this consumes the back press. overlayView has no null
        // check, so it must be set before back can be pressed.
        if (overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
            if (priceTooltip != null)
                priceTooltip.dismiss();
        } else if (getVisibleFragment() != null && getVisibleFragment() instanceof RatingReviewFragment && findViewById(R.id.filterSortContainer).getVisibility() == View.VISIBLE) {
            // An IllegalStateException here is ignored, so the filter container is still hidden
            // and the rating preferences are still reset.
            try {
                getSupportFragmentManager().popBackStackImmediate();
            } catch (IllegalStateException e) {
            }
            findViewById(R.id.filterSortContainer).setVisibility(View.GONE);
            // Resets the rating sort to 2 and clears the colour/size filter, so the next visit
            // starts from these values.
            AppPreferences.getInstance(this).putInt("RATING_SORTING_FILTER", 2);
            AppPreferences.getInstance(this).putString("RATING_COLOR_SIZE_FILTER", "");
        } else {
            super.onBackPressed();
        }
    }
    TextView sizeHintText;
    private ProductListAdapter2 bundleAdapter2, colorAdapter, sizeAdapter;
    private TextView sheetCloseText;
    private PriceBreakupDialog cartListener;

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
        toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        initViews();
        ((TextView) findViewById(R.id.textView256)).setText(getString(R.string.exclusive_collections));
        customerId = getIntent().getStringExtra("INTENT_PARAM_PRODUCT_ID");
        // appliedFilter is only assigned when the extra is present, so otherwise it keeps its
        // previous value.
        if (getIntent().getStringExtra("INTENT_PARAM_WESTSIDE_ID") != null)
            appliedFilter = getIntent().getStringExtra("INTENT_PARAM_WESTSIDE_ID");

        double ratio = 1.3;
        setImageAspectRatio(ratio);


        offerList = findViewById(R.id.offer_list);
        alsoBoughtList = findViewById(R.id.also_bought_list);
        bundleList2 = findViewById(R.id.brand_product_list);
        featureList = findViewById(R.id.featured_products_list);
        complementList = findViewById(R.id.complete_look_list);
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
                if (pdpFragment != null && pdpFragment.isAdded() && activeFrag instanceof ProductDetailFragment2) {
                    pdpFragment.validateAndProceed();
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
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.setAction("showHome");
                startActivity(homeIntent);
            }
        });
        findViewById(R.id.cl_header_home_icon).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent homeIntent = new Intent(ProductDetailActivity.this, MainActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
                com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow(product != null ? product.getProductListingId() : "", product != null ? product.getProductCategoryId() : "", AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueOneOneFour);
            }
            if (!isColorSeen && (colorAdapter != null || offerAdapter != null) && bundleList2.getLocalVisibleRect(scrollBounds)) {
                isColorSeen = true;
                discountAmount = 6;
                com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow(product != null ? product.getProductListingId() : "", product != null ? product.getProductCategoryId() : "", AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueZero);
            }
            if (!isSimilarSectionTracked && (sizeAdapter != null || crossSellAdapter != null) && alsoBoughtList.getLocalVisibleRect(scrollBounds)) {
                isSimilarSectionTracked = true;
                discountAmount = 7;
                com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow(product != null ? product.getProductListingId() : "", product != null ? product.getProductCategoryId() : "", AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueFour);
            }
            if (!isBundleSectionTracked && (recentAdapter != null || alsoBoughtAdapter != null) && complementList.getLocalVisibleRect(scrollBounds)) {
                isBundleSectionTracked = true;
                discountAmount = 8;
                com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow(product != null ? product.getProductListingId() : "", product != null ? product.getProductCategoryId() : "", AnalyticsKeys.pageTypePdp, AnalyticsKeys.valueSeven);
            }



            // The later checks below overwrite this value, so the spec or EMI layout (3) takes
            // priority over the wishlist icon (4) and the add-to-cart label.
            if (findViewById(R.id.wishlist_icon).getLocalVisibleRect(scrollBounds))
                    discountAmount = 4;
            if (addToCartLabel != null && addToCartLabel.getLocalVisibleRect(scrollBounds))
                discountAmount = fallbackPosition;
            if (pdpFragment != null && pdpFragment.isAdded() && getVisibleFragment() instanceof ProductDetailFragment2) {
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
                    loadPdpReviews(product);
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
        if (!screenLoadTimed) {
            screenLoadTime = System.currentTimeMillis() - screenLoadTime;
            screenLoadTimed = true;
        }

        // Re-read on every resume so a pin code changed on another screen is picked up.
        pinCode = AppPreferences.getInstance(getApplicationContext()).getString2("saved_pin_code", "110001");

        // Counters reset on each resume so impressions are counted per visible period.
        impressionCount = 0;
        eventsTracked = false;
        trackProductView(product);

        if (product != null) this.updateWishlistIcon();

        refreshPinCodeDisplay();
        AnalyticsEvents.logScreenViewed(this,pageSource,"PDP");
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Restart the screen when it was restored without its product fragment
        if ((!getSupportFragmentManager().isStateSaved())
                && getSupportFragmentManager().getFragments().size() == 1
                && !((getSupportFragmentManager().getFragments().get(0) instanceof ProductDetailFragment2)
                || getSupportFragmentManager().getFragments().get(0) instanceof ProductDetailFragment2) && detailFragment == null){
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

    public void setAdditionalCtaMapJson(String additionalCtaMapJson) {
        this.additionalCtaMapJson = additionalCtaMapJson;
    }

    public boolean isFromSearchResult() {
        return fromSearchResult;
    }

    /** The error view in place of the page content, as loadProductDetails shows it for an empty id. */
    private void showErrorLayout(boolean show) {
        findViewById(R.id.error).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.scrollView).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public boolean isAllOutOfStock() {
        // Returns false while no product is loaded.
        return product != null && product.isAllOOStock();
    }

    public void setPinCodeResponses(List<PinCodeResponse> pinCodeResponses) {
        this.pinCodeResponses = pinCodeResponses;
    }

    public int getImpressionCount() {
        return impressionCount;
    }

    public boolean isInWishList() {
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
    public static String pinErrorMessage = "";
    private boolean cncLoaded;
    private String sellerId;
    private int selectedSizeIndex;
    private Tooltip mToolTip;
    boolean cartAdded;
    public int currentPosition;
    private int carouselImageCount;
    private Integer lastPosition;

    public void refreshPinCodeDisplay() {
        String pincodeText;
        if (getPinCodeData() != null && !TextUtils.isEmpty(getPinCodeData().getCity())) {
            // Prefixes the city when known, for example city "Pune" and pin "411001" give "Pune,
            // 411001".
            pincodeText = String.format("%s, %s", getPinCodeData().getCity(), pinCode);
        } else {
            pincodeText = pinCode;
        }
        // A fragment is updated only if it is both added and the visible one; otherwise no text
        // changes.
        Fragment Visiblefragment = getVisibleFragment();
        if (pdpFragment != null && pdpFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2) {
            pdpFragment.getPincodeTextView().setText(pincodeText);
        } else if (bundleFragment != null && bundleFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2) {
            bundleFragment.getPincodeTextView().setText(pincodeText);
        }
    }

    public ArrayList<BundleItems> getBundleItems() {
        ArrayList<BundleItems> bundleItemList;
        LinkedTreeMap object = new LinkedTreeMap<>();
        try {
            Gson gson = new Gson();
            String json_items = AppPreferences.getInstance(this).getString("PDP_BUNDLED_PRODUCT", "");
            // An empty stored string makes Gson return null, so the Map lookup throws and control
            // goes to the fallback with the empty map from the declaration, which returns an empty
            // list.
            ArrayList bundledItems = (ArrayList) ((Map) gson.fromJson(json_items, Object.class)).get("bundledItems");
            // Stays null unless some entry's primaryProductCode matches, so callers get null
            // rather than an empty list when nothing matches.
            bundleItemList = null;
            if (bundledItems != null) {
                for (Object item : bundledItems) {
                    object = (LinkedTreeMap) item;
                    // The product code is compared case-insensitively with the shared static
                    // productDetail, not with the product field. A missing code throws here and
                    // falls into the fallback.
                    if (object.get("primaryProductCode").toString().equalsIgnoreCase(productDetail.getProductListingId())) {
                        // If "bundleItems" is a single object rather than an array, this cast
                        // throws, and the fallback reads it as one item from the entry being
                        // processed.
                        ArrayList<LinkedTreeMap> bundleItemMaps = (ArrayList<LinkedTreeMap>) object.get("bundleItems");
                        // The list is recreated for each matching entry, so when several entries
                        // match, the last one wins.
                        bundleItemList = new ArrayList<>();
                        if (null != bundleItemMaps) {
                            for (LinkedTreeMap itemMap : bundleItemMaps) {
                                BundleItems bundleItems2 = new BundleItems();
                                bundleItems2.setUssid(itemMap.get("ussid").toString());
                                bundleItems2.setProductCode(itemMap.get("productCode").toString());
                                bundleItemList.add(bundleItems2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            Logger.logWarning("Error",e.getLocalizedMessage());
            // Fall back to reading a single bundle item from the last parsed entry
            LinkedTreeMap bundleItemMap = (LinkedTreeMap) object.get("bundleItems");
            bundleItemList = new ArrayList<>();
            BundleItems bundleItems2 = new BundleItems();
            if (null != bundleItemMap) {
                bundleItems2.setUssid(bundleItemMap.get("ussid").toString());
                bundleItems2.setProductCode(bundleItemMap.get("productCode").toString());
                bundleItemList.add(bundleItems2);
            }
        }
        return bundleItemList;
    }

    public boolean isShowingBundle() {
        return isBundleAdded;
    }

    /**
     * Only pageSource2 is stored; no size state changes.
     */
    public void setSelectedSize(String pageSource2) {
        this.pageSource2 = pageSource2;
    }

    public String getSelectedSellerId() {
        return sellerId;
    }

    public boolean isCncEnabled() {
        return cncEnabled;
    }

    public void tooltipDialogBox(View view) {
        // && binds tighter than ||, so the tooltip opens either when pdpFragment is added or when
        // details are non-empty, whatever the fragment state.
        if (pdpFragment != null && pdpFragment.isAdded() || !GeneralUtils.isNullOrEmpty(productDetail.getDetails())) {
            // Analytics reads the product field, while the tooltip text below reads the static
            // productDetail.
            AnalyticsTracker.trackPdpProductInformation(product.getProductCategoryName(), product.getProductCategoryId(),
                    product.getProductListingId(), product.getBrandName(), this, pageSource, "PDP",
                    AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), false);
            String modelFit = productDetail.getModelFit();
            String fabric = productDetail.getFabric();
            String washCare = productDetail.getWashCare();
            // True when at least one of fabric and washCare is non-empty.
            boolean hasMaterialInfo = !(TextUtils.isEmpty(fabric) && TextUtils.isEmpty(washCare));
            String sizeAndFit = "<b>Size &amp; fit</b><br>" + modelFit + "</br>";
            String materialAndCare = fabric + "</br><br>" + washCare + "</br>";
            String body;
            if (!TextUtils.isEmpty(modelFit) && hasMaterialInfo) {
                body = "<b>Size &amp; fit</b><br>" + modelFit
                        + "</br><b><br>    </br><br>Material &amp; Care</br></b><br>" + materialAndCare;
            } else if (!TextUtils.isEmpty(modelFit)) {
                body = sizeAndFit;
            } else if (hasMaterialInfo) {
                body = "<b>Material &amp; Care</b><br>" + materialAndCare;
            } else {
                body = "";
            }
            String tooltipText = "<font color='#212121'>" + body + "</font>";
            // The combined length is zero only when all three are empty strings. The overlay then
            // stays hidden and no tooltip is built.
            if ((modelFit + fabric + washCare).length() == 0) {
                return;
            }
            // The overlay is made visible before the tooltip opens, so a tap on it can close both.
            overlayView.setVisibility(View.VISIBLE);
            Tooltip.Builder builder = new Tooltip.Builder(this);
            builder.anchor(view, 0, 0, false);
            builder.fadeDuration(700L);
            builder.closePolicy(it.sephiroth.android.library.xtooltip.ClosePolicy.Companion.getTOUCH_ANYWHERE_CONSUME());
            builder.showDuration(0L);
            builder.arrow(true);
            builder.maxWidth(900);
            builder.styleId(R.style.PdpTooltip);
            builder.text(tooltipText);
            builder.overlay(false);
            mToolTip = builder.create();
            mToolTip.doOnHidden(tooltip -> hideOverlayOnDismiss(tooltip));
            mToolTip.show(view, Tooltip.Gravity.TOP, true);
            // Tapping the overlay hides it together with the tooltip
            overlayView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The visibility check makes taps after the overlay is gone do nothing.
                    if (overlayView.getVisibility() == View.VISIBLE) {
                        overlayView.setVisibility(View.GONE);
                        if (mToolTip != null) {
                            mToolTip.dismiss();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPincodeResolved(String pincode) {
        // An empty pin code is reported as an error
        if (TextUtils.isEmpty(pincode)) {
            displayToastWithTrackError(getString(R.string.please_select_a_pin_code),Toast.LENGTH_LONG, pageSource,true, true, "PDP");
            // The message is static, so it is shared by all instances.
            pinErrorMessage = getString(R.string.please_select_a_pin_code);
        } else {
            Fragment Visiblefragment =getVisibleFragment();

            // The pin code goes to pdpFragment when it is added and visible, otherwise to
            // bundleFragment under the same rule, otherwise to the adapter. With no adapter it is
            // dropped.
            if (pdpFragment != null && pdpFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2) {

                pdpFragment.onOptionSelected(pincode, true);
            } else if ((bundleFragment != null && bundleFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2)) {

                bundleFragment.onOptionSelected(pincode, true);

            } else {
                if (componentAdapter != null) {
                    componentAdapter.checkPincode(pincode, true);
                }

            }
        }
    }

    public void updateCncStoreCount(ProductDetail productDetail, PinCodeResponse pinCodeResponse, String pageSource, String sellerId, String productId,
                                    String campaignID, ArrayList<OtherSellers> otherSellers) {
        // The count of the last CNC delivery mode is used
        int cncStoresCount = 0;
        // Only modes of type "CNC" count, and a store counts only with quantity 1 or more. For
        // example, stores with quantities 2, 0 and 1 give a count of 2.
        if ((pinCodeResponse != null) && (pinCodeResponse.getValidDeliveryModes() != null) && (pinCodeResponse.getValidDeliveryModes().size() > 0)) {
            for (ValidDeliveryMode mode : pinCodeResponse.getValidDeliveryModes()) {
                if ("CNC".equalsIgnoreCase(mode.getType())) {
                    // The count is reset for each CNC mode, so counts never add up across modes.
                    cncStoresCount = 0;
                    if (!(GeneralUtils.isNullOrEmpty(mode.getCNCServiceableSlavesData()))) {
                        for (CNCServiceableSlavesData slaves : mode.getCNCServiceableSlavesData()) {
                            if (slaves.getQty() >= 1) {
                                cncStoresCount++;
                            }
                        }
                        Logger.logDebug("store count", String.valueOf(cncStoresCount));
                    }
                }
            }
        }
        // With a zero count the store view keeps its previous text and listener.
        if (cncStoresCount > 0) {
            Fragment Visiblefragment =getVisibleFragment();
            if (pdpFragment != null && pdpFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2) {


                pdpFragment.getStoreCountView().setText(this.getResources().getQuantityString(R.plurals.store_text, cncStoresCount, cncStoresCount));
                pdpFragment.getStoreCountView().setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The listener keeps this call's response and product; a later call
                        // replaces it.
                        openSelectStore(pinCodeResponse, productDetail);
                    }
                });
            } else if ((bundleFragment != null && bundleFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2)) {
                bundleFragment.getStoreCountView().setText(this.getResources().getQuantityString(R.plurals.store_text, cncStoresCount, cncStoresCount));
                bundleFragment.getStoreCountView().setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        openSelectStore(pinCodeResponse, productDetail);
                    }
                });
            }
        } else {
            Fragment Visiblefragment =getVisibleFragment();
            if (pdpFragment != null && pdpFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2) {
            } else if ((bundleFragment != null && bundleFragment.isAdded() && Visiblefragment instanceof ProductDetailFragment2)) {
            }
        }
        // Delivery options are refreshed whatever the store count, after the store view.
        updateDeliveryOptions(productDetail, pinCodeResponse, pageSource, sellerId, productId, campaignID, otherSellers);
    }

    /**
     * Returns isErrorShown.
     */
    public boolean isNotifyEnabled() {
        return isErrorShown;
    }

    public void setNotifyFlag(Boolean status) {

        isReturnable = status;
    }

    /**
     * Returns isFirstShown.
     */
    public boolean isReviewsLoaded() {
        return isFirstShown;
    }

    /**
     * Returns buyNowHighlight.
     */
    public String getSizeLabel() {
        return buyNowHighlight;
    }

    public void updateRatingView(final TextView ratingCount, RelativeLayout ratingLayout, final ProductDetail product, TextView ratingText, TextView viewAllText, TextView totalRatingCount, TextView totalCommentCount) {

        if (product == null)
            return;

        try {
            // Disabled ratings hide the views and return before any click listener is attached.
            if (!product.isDisplayRatingReview()) {
                ratingLayout.setVisibility(View.GONE);
                // These views are looked up in the activity's own layout, not taken from the
                // parameters.
                findViewById(R.id.ratingText).setVisibility(View.GONE);
                findViewById(R.id.nameCount).setVisibility(View.GONE);
                findViewById(R.id.viewAllRating).setVisibility(View.GONE);
                return;
            }

            if (product.getAverageRating() > 0) {
                // Locale.ENGLISH keeps '.' as the decimal separator so Float.parseFloat can read
                // the text back. For example, 4.26 formats to "4.3" and is stored as 4.3f.
                DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                try {
                    product.setAverageRating(Float.parseFloat(df.format(product.getAverageRating())));
                } catch (Exception e) {
                    GeneralUtils.logCrash(this, e, product.getProductListingId(),"Product Id:");
                    // A zero average later hides both ratingText and ratingLayout.
                    product.setAverageRating(0f);
                }

                ratingCount.setText(" " + product.getRatingCount());
                viewAllText.setText(getApplicationContext().getResources().getString(R.string.rating));
                totalRatingCount.setText("" + product.getNumberOfReviews());
                totalCommentCount.setText(getApplicationContext().getResources().getString(R.string.comments));
                totalRatingCount.setVisibility(View.VISIBLE);
                totalCommentCount.setVisibility(View.VISIBLE);

                if (ratingText != null) {
                    // Averages below 3 use the low_rating tint; 3.0 and above use green.
                    if (product.getAverageRating() < 3) {
                        ratingText.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.low_rating));
                    } else {
                        ratingText.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.scan_frame_green_filled));
                    }
                    ratingText.setText("" + product.getAverageRating());
                    ratingText.setVisibility(View.VISIBLE);
                    // Rounding can bring a tiny average down to zero, for example 0.04 to 0.0. The
                    // badge is then hidden even though the outer check passed.
                    if (product.getAverageRating() == 0) {
                        ratingText.setVisibility(View.GONE);
                    }
                }
            } else {
                if (ratingText != null) {
                    ratingText.setText("" + 0);
                    ratingText.setVisibility(View.GONE);
                }
            }

            // The layout is shown whenever the rounded average is above zero; the rating count
            // does not change the outcome.
            if (product.getRatingCount() > 0 && product.getAverageRating() > 0) {
                ratingLayout.setVisibility(View.VISIBLE);
                loadRatingSummary(product);
            } else if (product.getAverageRating() > 0) {
                ratingLayout.setVisibility(View.VISIBLE);
                loadRatingSummary(product);
            } else {

                ratingLayout.setVisibility(View.GONE);

                if (ratingText != null) {
                    ratingText.setText("" + 0);
                    ratingText.setVisibility(View.GONE);
                }
            }

            ratingLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (eventsTrack != null) {
                        eventsTrack.setRateNReview(true);
                    }
                    showRatingFragment(product);

                }
            });
            findViewById(R.id.viewAllRating).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (eventsTrack != null) {
                        eventsTrack.setRateNReview(true);
                    }
                    showRatingFragment(product);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getSelectedSizeIndex() {
        return selectedSizeIndex;
    }

    /**
     * addToBagButton and addToBagText must both be set before this is called.
     */
    public void setButtonsEnabled(boolean enabled) {
        addToBagButton.setClickable(enabled);
        addToBagButton.setEnabled(enabled);
        addToBagText.setClickable(enabled);
        addToBagText.setEnabled(enabled);
    }

    public ArrayList<String> getGalleryImageUrls(ProductDetail prodDetail)
    {
        ArrayList<String> imageUrls = new ArrayList<>(8);
        Map<String , String> galleryMap ;
        String key, value, selectedUrl;
        for (GalleryImagesList imagesList : prodDetail.getGalleryImagesList()) {
            if("Video".equalsIgnoreCase(imagesList.getMediaType())){
                for (Classification2 classification : imagesList.getGalleryImages()) {
                    key = classification.getKey();

                    if("thumbnail".equals(key)){
                        value = classification.getValue();
                        // Video thumbnails carry a "Video" prefix and no "https:" prefix, so
                        // consumers can tell them from image URLs.
                        imageUrls.add("Video"+value);
                    }
                }
            }
            else {
                galleryMap = new HashMap<>(10);
                for (Classification2 img : imagesList.getGalleryImages()) {
                    key = img.getKey();
                    value = img.getValue();
                    if ((key != null) && (value != null)) {
                        // "https:" is prepended to every image value. Entries with a null key or
                        // value are skipped.
                        galleryMap.put(key, "https:" + value);
                    }
                }

                // "product" is preferred over "luxuryProduct".
                if (galleryMap.get("product") != null) {

                    selectedUrl = galleryMap.get("product");

                } else if (galleryMap.get("luxuryProduct") != null) {

                    selectedUrl = galleryMap.get("luxuryProduct");

                } else {

                    selectedUrl = "";

                }

                // selectedUrl is never null here, so every non-video item adds exactly one entry,
                // empty when neither key exists. The output keeps gallery order.
                if (selectedUrl != null) {
                    imageUrls.add(selectedUrl);
                }
            }
        }
        return imageUrls;
    }

    /**
     * Only isSwatchesVisible is set.
     */
    public void setLoading(Boolean status) {

        isSwatchesVisible = status;
    }

    public void addProductsToCart(final ProductDetail productDetail, final String message, final int bundleIndex, boolean isBuyNow) {
        showProgressHUD(true);
        // Each call adds quantity 1 of the product's winning USSID for the current pin code.
        HttpService.getInstance().addItemToCart(productDetail.getProductListingId(), productDetail.getWinningUssID(), 1,
                null, null, null, pinCode, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartCount>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final CartCount cartCount2) {
                        // The response is ignored once the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        cartCount = cartCount2;
                        if (cartCount.isSuccess()) {

                            if (isFinishing()) {
                                return;
                            }
                            // Priority is home delivery, then express, then click-and-collect. The
                            // mode is empty when no flag is set.
                            String deliveryMode = "";
                            if (isHomeDelivery) {
                                deliveryMode = "HD";
                            } else if (isExpressDelivery2) {
                                deliveryMode = "ED";
                            } else if (isClickAndCollect) {
                                deliveryMode = "CNC";
                            }
                            if (!isBuyNow) {
                                String currency;

                                // Currency falls back to the static value in
                                // ProductDetailFragment2, then to an empty string.
                                if (currentCurrency != null && !currentCurrency.isEmpty()) {
                                    currency = currentCurrency;
                                } else if (ProductDetailFragment2.productListingId != null && !ProductDetailFragment2.productListingId.isEmpty()) {
                                    currency = ProductDetailFragment2.productListingId;
                                } else {
                                    currency = "";
                                }

                                AnalyticsTracker.trackAddToCart(ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock(), productDetail.getProductCategoryName(),
                                        productDetail.getProductCategoryId(), productDetail.getProductListingId(), String.valueOf(productDetail.getDiscount()), (productDetail.getProdColor()),
                                        productDetail.getProdSizeOnPageLoad(), productDetail.getWinningSellerID(), deliveryMode, cartCount != null && (cartCount.getCountInInteger()) == 0, productDetail.getBrandName(),
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, productDetail.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName())) ? product.getCategoryHierarchy().get(0).getCategoryName() : "",
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, productDetail.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName())) ? product.getCategoryHierarchy().get(1).getCategoryName() : "",
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, productDetail.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName())) ? product.getCategoryHierarchy().get(2).getCategoryName() : "",
                                        "",
                                        currency);

                            } else {
                                AnalyticsTracker.trackBuyNow(ProductDetailActivity.this, getScreenName(), "PDP", AppPreferences.getInstance(ProductDetailActivity.this).getString("saved_pin_code", "110001"), !productDetail.isAllOOStock(), productDetail.getProductCategoryName(),
                                        productDetail.getProductCategoryId(), productDetail.getProductListingId(), String.valueOf(productDetail.getDiscount()), (productDetail.getProdColor()),
                                        productDetail.getProdSizeOnPageLoad(), productDetail.getWinningSellerID(), deliveryMode, productDetail.getBrandName(),
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, product.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(0).getCategoryName())) ? product.getCategoryHierarchy().get(0).getCategoryName() : "",
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, product.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(1).getCategoryName())) ? product.getCategoryHierarchy().get(1).getCategoryName() : "",
                                        (!GeneralUtils.isNullOrEmpty(product.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, product.getCategoryHierarchy().size())) && !(TextUtils.isEmpty(product.getCategoryHierarchy().get(2).getCategoryName())) ? product.getCategoryHierarchy().get(2).getCategoryName() : "",
                                        "");

                            }
                            cartAdded = true;
                            // Bundle items are added one after another; the last one opens the bag
                            if (bundleIndex != 9) {
                                // bundleIndex is an index into bundleItems, and each success queues the
                                // next item. With three bundle items, adds run for 0, 1 and 2, and
                                // only the add at index 2 shows the toast and opens the bag.
                                if (bundleIndex == (bundleItems.size() - 1)) {
                                    hideProgressHUD();
                                    dismissBottomSheet();
                                    hideProgressHUD();
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                                } else {
                                    addProductsToCart(bundleItems.get(bundleIndex + 1), message, bundleIndex + 1, isBuyNow);
                                }
                            }
                            // When bundleIndex is 9, this add does not chain to another item. The HUD
                            // is hidden and the bag opens after this single add.
                            if (bundleIndex == 9) {
                                hideProgressHUD();
                                startActivity(new Intent(ProductDetailActivity.this, MyBagActivity.class));
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isFinishing()) {
                            return;
                        }
                        // When handleRetrofitError returns true, the same item is requested again
                        // with message "Success" and the same index. Retries repeat for as long as
                        // it keeps returning true.
                        if (handleRetrofitError(t, pageSource, "PDP")) {
                            hideProgressHUD();
                            addProductsToCart(productDetail, "Success", bundleIndex, isBuyNow);
                        } else {
                            hideProgressHUD();
                            showErrorLayout(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns displayMode.
     */
    public int getSelectedTabIndex() {
        return displayMode;
    }

    /**
     * deliverable is a boolean field, so a null status throws a NullPointerException.
     */
    public void setDeliverable(Boolean status) {

        deliverable = status;
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected String getToolbarTitle() {

        return "";
    }

    @Override
    public int getMenuResource() {
        return R.menu.menu_product_detail;
    }

    /**
     * Builds the product-view analytics context data in the background.
     * Expects the product finding method and the {@link ProductDetail} as parameters.
     */
    public static class PdpTrackingTask extends AsyncTask<Object, Void, Void> {
        /**
         * Held weakly so a task that outlives the screen does not keep it in memory.
         */
        private final WeakReference<ProductDetailActivity> activityRef;

        public PdpTrackingTask(ProductDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Object... params) {
            ProductDetailActivity activity = activityRef.get();
            // Skips all work once the screen is gone or closing, since the fields written below
            // belong to it.
            if (activity == null || activity.isFinishing()) return null;

            try {
                // Parameter order is fixed: the finding method string first, then the
                // ProductDetail. A wrong type throws and is swallowed by the outer catch.
                String productFindingMethod = (String) params[0];
                ProductDetail tmpProductDetail = (ProductDetail) params[1];

                if (tmpProductDetail != null) {
                    Map<String, Object> contextData = new HashMap<>();
                    try {
                        contextData.put("tul.user.mcvid", GeneralUtils.getExperienceCloudId());

                        List<CategoryHierarchy> categoryHierarchyList = tmpProductDetail.getCategoryHierarchy();

                        if (!GeneralUtils.isNullOrEmpty(categoryHierarchyList)) {
                            String subSecInOrder = "";
                            String subSecIdInOrder = "";
                            // Walks the hierarchy backwards and prepends, so names end up in list
                            // order with a trailing colon, e.g. Men, Clothing, Shirts gives
                            // "Men:Clothing:Shirts:". Ids are built the same way, so both strings
                            // line up by position.
                            for (int index = categoryHierarchyList.size() - 1; index >= 0; index--) {
                                subSecInOrder = categoryHierarchyList.get(index).getCategoryName() + ":" + subSecInOrder;
                                subSecIdInOrder = categoryHierarchyList.get(index).getCategoryId() + ":" + subSecIdInOrder;
                            }
                            if (!TextUtils.isEmpty(subSecInOrder)) {
                                // split drops the trailing empty piece left by the final colon, so
                                // "Men:Clothing:Shirts:" yields three entries.
                                String[] sectionArray = subSecInOrder.split(":");
                                String sectionIdArr[];
                                sectionIdArr = subSecIdInOrder.split(":");

                                contextData.put("tul.page.siteSubSectionLevel1", sectionArray[0].toLowerCase());

                                if (sectionArray.length > 1)
                                    contextData.put("tul.page.siteSubSectionLevel2", sectionArray[1].toLowerCase());

                                if (sectionArray.length > 2)
                                    contextData.put("tul.page.siteSubSectionLevel3", sectionArray[2].toLowerCase());

                                if (sectionArray.length > 3)
                                    contextData.put("tul.page.siteSubSectionLevel4", sectionArray[3].toLowerCase());

                                // Reset first so a value from an earlier product does not carry
                                // over.
                                activity.buyNowHighlight = "";
                                try {
                                    // The preference holds a JSON map keyed by the lowercased
                                    // top-level category id. Any failure here, including an absent
                                    // preference, leaves the empty string set above; a present map
                                    // without the key sets null.
                                    Map map = new Gson().fromJson(AppPreferences.getInstance(activity.getApplicationContext()).getString("PDP_BUY_NOW_HIGHLIGHTED", ""), Map.class);
                                    activity.buyNowHighlight = (String) map.get(sectionIdArr[0].toLowerCase());
                                } catch (Exception e) {
                                }
                            }
                            // subSecInOrder already ends in a colon, so this gives e.g. "product
                            // details: men:clothing:shirts:blue shirt".
                            activity.pageSource = ("product details: " + subSecInOrder + tmpProductDetail.getProductName()).toLowerCase();
                        } else
                            activity.pageSource = ("product details: " + tmpProductDetail.getProductName()).toLowerCase();

                        // The leading semicolon leaves an empty first field before the listing id.
                        contextData.put("&&products", ";" + tmpProductDetail.getProductListingId().toLowerCase());

                        if (!TextUtils.isEmpty(productFindingMethod)) {
                            contextData.put("tul.page.pdp.productFindingMethod", productFindingMethod.toLowerCase());
                        }
                        contextData.put("tul.event.pdp.prodView", "1");
                        List<String> list = new ArrayList<>(1);

                        if (!GeneralUtils.isNullOrEmpty(tmpProductDetail.getOtherSellers())) {
                            for (OtherSellers otherSellers : tmpProductDetail.getOtherSellers())
                                list.add(otherSellers.getSellerId().toLowerCase());

                            if (!TextUtils.isEmpty(tmpProductDetail.getWinningSellerID())) {
                                list.add(tmpProductDetail.getWinningSellerID().toLowerCase());
                                contextData.put("tul.page.pdp.prodBBSellerID", tmpProductDetail.getWinningSellerID().toLowerCase());
                            }
                            if (list.size() > 0)
                                contextData.put("tul.page.pdp.prodSellerIDs", (TextUtils.join("|", list)).replaceAll("\\|+", "|").toLowerCase());
                        } else {
                            if (!TextUtils.isEmpty(tmpProductDetail.getWinningSellerID())) {
                                contextData.put("tul.page.pdp.prodSellerIDs", tmpProductDetail.getWinningSellerID().toLowerCase());
                                contextData.put("tul.page.pdp.prodBBSellerID", tmpProductDetail.getWinningSellerID().toLowerCase());
                            }
                        }

                        if (!TextUtils.isEmpty(activity.getSellerName())) {
                            contextData.put("tul.component.offer.promoID", activity.getSellerName());
                        }
                        // Marks out of stock when the winning seller has no stock left or every
                        // seller is out of stock.
                        if (tmpProductDetail.getWinningSellerAvailableStock() <= 0 || tmpProductDetail.isAllOOStock()) {
                            contextData.put("tul.event.pdp.prodOOS", "1");
                        }

                        String token = AppPreferences.getInstance(activity).getString("PREF_GCM_TOKEN", "");
                        if (!TextUtils.isEmpty(token)) {
                            contextData.put("tul.component.regToken", token.toLowerCase());
                        }
                        // Falls back to a fixed pin code when none has been saved.
                        contextData.put("tul.variable.pinCode", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"));
                        contextData.put("tul.page.pageName", activity.pageSource);
                        contextData.put("tul.variable.siteSection", "product");
                        if (activity.getIntent().getBooleanExtra("INTENT_PARAM_IS_SEARCH_REDIRECT", false))
                            contextData.put("tul.event.search.searchRedirect", "1");

                        if (!TextUtils.isEmpty(activity.campaignCamId)) {
                            try {
                                // Decodes in place, so the stored id is replaced by its decoded
                                // form before being tracked.
                                activity.campaignCamId = URLDecoder.decode(activity.campaignCamId, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            contextData.put("tul.extCampaign.camID", activity.campaignCamId.toLowerCase());
                            AnalyticsTracker.trackCampaignLink(activity.getBaseContext(), "PDP screen", "PDP", AppPreferences.getInstance(activity.getBaseContext()).getString("saved_pin_code", "110001"), false, activity.campaignCamId.toLowerCase());
                            contextData.put("tul.event.extCampaign.click", "1");
                        }

                        if (!TextUtils.isEmpty(activity.externalGclid))
                            contextData.put("tul.extCampaign.gclid", activity.externalGclid.toLowerCase());

                        // Campaign values are cleared only after a run that reaches here, so a
                        // later run does not report the same campaign click again. An exception
                        // earlier in the block leaves them set.
                        activity.campaignCamId = "";
                        activity.externalGclid = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
