package com.brasalio.tatacliq.activities;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.RecommendationAdapter3;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.BundleItems;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.model.msd.MsdDataNew;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.RoundedCornerImageView;
import com.brasalio.tatacliq.views.SafeClickListener;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

public class ProductDetailActivity extends LocationActivity implements
        AppBarLayout.OnOffsetChangedListener, CartCountListener, DisplayUnitListener {

    /**
     * Static and shared across instances. trackProductView sends whatever value is here at that
     * moment.
     */
    public static String deliveryErrorMessage = "";

    double lastScrollRatio;
    private AppCompatImageView backButton;

    public ProductDetail product;
    private RecyclerView recommendedGrid, filterRecycler, alsoBoughtList2, bundleRecycler, featureList;
    public CartCount cartCount;
    boolean isBundleAdded = false;

    private boolean reloadPending, fromSearchResult = false;
    private Integer fallbackPosition;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout contentLayout, emptyLayout;
    public int selectedIndex;
    private RecommendationAdapter3 offerAdapter;
    private RecommendationAdapter3 alsoBoughtAdapter;
    private RecommendationAdapter3 bundleViewAdapter;
    private RecommendationAdapter3 sellerAdapter;
    private ProgressBar loadingBar;
    private TextView emptyMessage;
    TextView bundleSavingsText;

    private int impressionCount;
    private List<JSONObject> currentList;

    public String currentCurrency;
    public String categoryId = "";
    public ArrayList<Sizelink> sizeLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;
    public String category = "";
    String pageSource;
    public String referrer = "";
    public long screenLoadTime = 0;
    public boolean isLoading, isAvailable = false;
    public boolean deliveryChecked = false;
    private String deliveryMessage;
    /**
     * Static, so one instance is shared by every ProductDetailActivity. addProductToBag reads its
     * USSID and root category, while other checks read the product field.
     */
    public static ProductDetail productDetail = new ProductDetail();
    ArrayList<ProductDetail> bundleList = new ArrayList<ProductDetail>();
    private int bundleMax;
    private String pinCode, campaignCamId, appliedFilter, additionalCtaMapJson;

    HashMap<String, ProductDetail> productCache = new HashMap<>();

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
                            findViewById(2131364690).setOnClickListener(new SafeClickListener() {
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
                            LinearLayout bundleFooterLayout = findViewById(2131364677);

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
                        findViewById(2131361796).setOnClickListener(new SafeClickListener() {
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
                                showBundleSuggestions();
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
}
