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
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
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
    public String referrer;
    private String pinCode;
    ShimmerFrameLayout shimmerLayout;
    private String cncPinCode;
    ShimmerFrameLayout bottomShimmer;
    String listingSource;
    private int reviewPage;
    private String category;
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
    public boolean isHomeDelivery;
    LinearLayout bundleLayout;
    private AppCompatImageView backButton;
    public boolean isClickAndCollect;
    private AppCompatImageView shareIcon;
    public boolean hasSameDayDelivery;
    View footerView;
    private CoordinatorLayout coordinatorLayout;
    public boolean isAvailable;
    boolean isBundleSectionTracked;
    private boolean reloadPending;
    public boolean deliveryChecked;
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
    private int componentPosition;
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
    int bundleCount = 1;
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
    private ProductDetailFragment pdpFragment;
    private ProductDetailFragment2 detailFragment2;
    private boolean isColorSeen;
    private boolean isFirstSectionTracked;
    private String label;
    private Integer toolbarState;
    private Integer fallbackPosition;
    private int lastOffset;
    private List<JSONObject> appliancesExchangeList;
    private int scrollDepth;
    private int selectedIndex;
    public ProductDetailEventsTrack productDetailEventsTrack;
    private boolean isErrorShown;
    private int nextPage;
    private int totalPages;
    private boolean isMoreOffersAvailable;
    private int displayMode;
    private List<PinCodeResponse> pinCodeResponses;
    private String buyNowHighlight;
    private boolean isSizesAvailable;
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
                        bundleActionButton.setTextColor(getResources().getColor(in.dortarix.hypersdk.R.color.white));
                        bundleActionButton.setBackground(getResources().getDrawable(2131231877));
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
                        bundleActionButton.setTextColor(getResources().getColor(2131099756));
                        bundleActionButton.setBackground(getResources().getDrawable(2131231879));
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
        productDetailEventsTrack = new ProductDetailEventsTrack();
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
        ratingCloseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only acts while the rating fragment is the visible one. Otherwise the broadcast
                // does nothing.
                if (getVisibleFragment() != null && getVisibleFragment() instanceof RatingReviewFragment) {
                    try {
                        // An IllegalStateException from the fragment manager is swallowed, so the
                        // view is still hidden and the filters still reset.
                        getSupportFragmentManager().b1();
                    } catch (IllegalStateException e) {}
                    findViewById(2131363823).setVisibility(View.GONE);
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
                timerText.setText(getResources().getString(2131887131) + " "
                        + String.format("%02d", Long.valueOf(hours)) + ":" + String.format("%02d", Long.valueOf(minutes))
                        + " HRS");
            }
        }.start();
    }

    private void updateToolbarOnOffset(int verticalOffset, AppBarLayout layout) {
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
                    collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, 2131099823));
                    toolbarIcon.setImageResource(2131231525);
                    TextView cartBadge = this.cartBadge;
                    if (cartBadge != null) {
                        cartBadge.setTextColor(ContextCompat.getColor(this, in.dortarix.hypersdk.R.color.white));
                    }
                    setToolBarTitle("");
                    Drawable searchDrawable = this.searchDrawable;
                    if (searchDrawable != null) {
                        searchDrawable.setColorFilter(ContextCompat.getColor(this, 2131099776),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    Drawable myBagDrawable = this.myBagDrawable;
                    if (myBagDrawable != null) {
                        myBagDrawable.setColorFilter(ContextCompat.getColor(this, 2131099776),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    Drawable badgeDrawable = this.badgeDrawable;
                    if (badgeDrawable != null) {
                        badgeDrawable.setColorFilter(ContextCompat.getColor(this,
                                in.dortarix.hypersdk.R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                    }
                    Drawable myWishListDrawable = this.myWishListDrawable;
                    if (myWishListDrawable != null) {
                        myWishListDrawable.setColorFilter(ContextCompat.getColor(this, 2131099776),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    Drawable upArrowDrawable = this.upArrowDrawable;
                    if (upArrowDrawable != null) {
                        upArrowDrawable.setColorFilter(ContextCompat.getColor(this, 2131099776),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                } else {
                    // AppBarLayout reports offsets from 0 down to minus the total scroll range, so
                    // the bar is fully collapsed only at the exact end. For example, a range of
                    // 600 needs an offset of -600.
                    if (Math.abs(verticalOffset) == layout.getTotalScrollRange()) {
                        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, 2131099776));
                        toolbarIcon.setImageResource(2131231526);
                        TextView cartBadge = this.cartBadge;
                        if (cartBadge != null) {
                            cartBadge.setTextColor(ContextCompat.getColor(this, 2131099776));
                        }
                        setToolBarTitle("");
                        Drawable searchDrawable = this.searchDrawable;
                        if (searchDrawable != null) {
                            searchDrawable.setColorFilter(ContextCompat.getColor(this,
                                    in.dortarix.hypersdk.R.color.white), PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable myBagDrawable = this.myBagDrawable;
                        if (myBagDrawable != null) {
                            myBagDrawable.setColorFilter(ContextCompat.getColor(this,
                                    in.dortarix.hypersdk.R.color.white), PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable badgeDrawable = this.badgeDrawable;
                        if (badgeDrawable != null) {
                            badgeDrawable.setColorFilter(ContextCompat.getColor(this,
                                    in.dortarix.hypersdk.R.color.white), PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable myWishListDrawable = this.myWishListDrawable;
                        if (myWishListDrawable != null) {
                            myWishListDrawable.setColorFilter(ContextCompat.getColor(this,
                                    in.dortarix.hypersdk.R.color.white), PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable upArrowDrawable = this.upArrowDrawable;
                        if (upArrowDrawable != null) {
                            upArrowDrawable.setColorFilter(ContextCompat.getColor(this,
                                    in.dortarix.hypersdk.R.color.white), PorterDuff.Mode.SRC_ATOP);
                        }
                        // toolbarState is 2 only in the fully collapsed branch. The other branch
                        // sets it back to 1, matching the constructor default.
                        toolbarState = 2;
                    } else {
                        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, 2131099823));
                        toolbarIcon.setImageResource(2131231525);
                        TextView cartBadge = this.cartBadge;
                        if (cartBadge != null) {
                            cartBadge.setTextColor(ContextCompat.getColor(this, in.dortarix.hypersdk.R.color.white));
                        }
                        setToolBarTitle("");
                        Drawable searchDrawable = this.searchDrawable;
                        if (searchDrawable != null) {
                            searchDrawable.setColorFilter(ContextCompat.getColor(this, 2131099776),
                                    PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable myBagDrawable = this.myBagDrawable;
                        if (myBagDrawable != null) {
                            myBagDrawable.setColorFilter(ContextCompat.getColor(this, 2131099776),
                                    PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable badgeDrawable = this.badgeDrawable;
                        if (badgeDrawable != null) {
                            badgeDrawable.setColorFilter(ContextCompat.getColor(this,
                                    in.dortarix.hypersdk.R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable myWishListDrawable = this.myWishListDrawable;
                        if (myWishListDrawable != null) {
                            myWishListDrawable.setColorFilter(ContextCompat.getColor(this, 2131099776),
                                    PorterDuff.Mode.SRC_ATOP);
                        }
                        Drawable upArrowDrawable = this.upArrowDrawable;
                        if (upArrowDrawable != null) {
                            upArrowDrawable.setColorFilter(ContextCompat.getColor(this, 2131099776),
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
                        findViewById(com.visa.R.id.scrollView).getHitRect(rect);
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
        if (detailFragment != null && detailFragment.isAdded() && fragment instanceof ProductDetailFragment) {
            pdpFragment.updateProductDetails(bundle);
        } else {
            Fragment secondDetailFragment = detailFragment2;
            if (secondDetailFragment != null && secondDetailFragment.isAdded() && fragment instanceof ProductDetailFragment2) {
                detailFragment2.updateProductDetails(bundle);
            }
        }
        updateActionButtons(true);
    }
}
