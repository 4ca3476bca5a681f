package com.brasalio.tatacliq.activities;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.RecommendationAdapter3;
import com.brasalio.tatacliq.analytics.AnalyticsEvents;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.events.PageEvents;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.tracking.EventTracker;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Product detail screen. It keeps one recommendation adapter per section and reacts to app bar
 * offset changes, cart count updates and CleverTap display units.
 */
public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener, CartCountListener, DisplayUnitListener {

    public CartCount cartCount;
    public boolean isLoading;
    HashMap<String, ProductDetail> productCache = new HashMap<>();
    public int selectedIndex;
    public String categoryId = "";
    public String category = "";
    public ProductDetail product;
    String listingSource;

    private AppCompatImageView backButton;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView filterRecycler;
    private RecommendationAdapter3 sellerAdapter;
    private RelativeLayout contentLayout;
    private RelativeLayout emptyLayout;
    private TextView emptyMessage;
    private ProgressBar loadingBar;
    private List<JSONObject> currentList;
    private boolean reloadPending;
    private RecommendationAdapter3 offerAdapter;
    private RecommendationAdapter3 alsoBoughtAdapter;
    private RecommendationAdapter3 bundleViewAdapter;
    private RecyclerView bundleList2;
    private RecyclerView offerList;
    private RecyclerView alsoBoughtList;
    private RecyclerView complementList;
    private RecommendationAdapter3 crossSellAdapter;
    /**
     * Stays null until something assigns it, so readers must check for null.
     */
    public HashMap<String, Sizelink> sizeLinkMap = null;
    TextView bundleSavingsText;
    private Integer fallbackPosition;
    public boolean isFloatingBarAdded = false;
    private boolean isFlagSet = false;
    double lastScrollRatio;
    public String currentCurrency;
    public String referrer = "";
    String pageSource;
    public boolean isHomeDelivery = false, isExpressDelivery2 = false, isClickAndCollect = false;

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
                                        showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.empty_error_msg), -1, pageSource,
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
                                        filterTitle.setTypeface(TypefaceProvider.getExpandedTypeface(getBaseContext()));
                                        GeneralUtils.expandView(body);
                                    } else {
                                        fiterArrow.setImageResource(R.drawable.arrow_down);
                                        filterTitle.setTypeface(TypefaceProvider.getCollapsedTypeface(getBaseContext()));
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
                                    showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.empty_error_msg), -1, pageSource, false,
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
                                    filterTitle.setTypeface(TypefaceProvider.getExpandedTypeface(getBaseContext()));
                                    GeneralUtils.expandView(body);
                                } else {
                                    fiterArrow.setImageResource(R.drawable.arrow_down);
                                    filterTitle.setTypeface(TypefaceProvider.getCollapsedTypeface(getBaseContext()));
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
                                showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.empty_error_msg), -1, pageSource,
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
                                showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.empty_error_msg), -1, pageSource, false,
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
                            showSnackBarWithTrackError(coordinatorLayout, getResources().getString(R.string.empty_error_msg), -1, pageSource,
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
        AnalyticsTracker.trackAddToCart(this, product.getProductListingId(), category);
        PageEvents.logAddToCart(product.getProductListingId(), listingSource, category, AnalyticsKeys.pageTypePdp);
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
                EventTracker.trackAddToCart(this, getScreenName(), "PDP", AppPreferences.getInstance(this).getString("saved_pin_code", "110001"),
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


}
