/*
 * Shows a product listing whose single adapter list mixes a header entry, products, hero banners,
 * SL banner components and inline category or facet filter cards. A load runs through
 * loadProducts, which fetches SL banners once through loadSlBannerThenProducts, builds the query
 * string and starts the hero-banner and product requests, then requestProducts and
 * fetchProductPage. It ends in renderProducts, which picks grid or list, updates sort, filter
 * badge and title, and interleaves the extras. The sort sheet, ideal-for sheet and filter-screen
 * results rewrite the query and reload page 0 after resetting the stage flags and bannerRequested.
 * An empty first page shows recommendation carousels instead.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.adapters.ItemListAdapter;
import com.brasalio.tatacliq.adapters.ProductCarouselAdapter2;
import com.brasalio.tatacliq.adapters.ProductListingAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.filterV2.activity.FilterV2Activity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.HeroBanners;
import com.brasalio.tatacliq.model.PLPFilterData;
import com.brasalio.tatacliq.model.PlpBannerData;
import com.brasalio.tatacliq.model.PlpSLBanner;
import com.brasalio.tatacliq.model.PlpSLBannerResponse;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.model.msd.MsdWidgetsResponse;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.model.searchProduct.FiltersCategory;
import com.brasalio.tatacliq.model.searchProduct.Product;
import com.brasalio.tatacliq.model.searchProduct.Sort;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.GridSpacingDecoration;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.brasalio.tatacliq.views.ScrollVisibilityListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.android.material.snackbar.Snackbar;

/**
 * Implements AddressAdapter.AddressSelectionListener, answered with a toast of the postal code. It
 * also implements DisplayUnitListener, registered in onCreate, so CleverTap display units fill the
 * banner layout and reach ProductListingAdapter. ProductAnalyticsTask reads fields here on a
 * background thread and writes them back only through runOnUiThread.
 */
@SuppressWarnings("ALL")
public class ProductListingActivity extends BaseActivity implements AddressAdapter.AddressSelectionListener, DisplayUnitListener {
    /**
     * searchQuery is a colon-separated query. Its first segment is the search text, which becomes
     * the title in search mode, and the sort sheet and loadProducts treat its second segment as
     * the sort code. categoryName is the segment after "category:", so
     * "x:relevance:category:abc:brand:y" gives "abc".
     */
    private String searchQuery, categoryName;
    /**
     * Latest rendered response. It starts as an empty object so the sort, filter and ideal-for
     * click handlers have something to read before the first page arrives; renderProducts and
     * back-navigation restores replace it.
     */
    private CategoryProducts categoryProducts = new CategoryProducts();
    /**
     * Owns the mixed item list. Many methods here edit getItems() in place and then notify, so
     * list order is display order: a header entry first on a first page ("0" or a title string),
     * then products with hero banners, SL banner components and Filter cards placed between them.
     */
    private ProductListingAdapter productAdapter;
    /**
     * Swapped by showLoadingState: the shimmer placeholder shows while a page-0 request runs, and
     * contentContainer shows otherwise.
     */
    ShimmerFrameLayout shimmerLayout;
    RelativeLayout contentContainer;
    /**
     * bottomBar slides away and back through hideFilterBar and showFilterBar, and renderProducts
     * retunes its weightSum together with the sort button weight. sortBar is shown only with page
     * 0 or when the list is scrolled back to its top. viewToggleButton flips grid and list, and
     * categoryFilterSection is hidden on every page-0 render.
     */
    private LinearLayout filterBarLayout, viewToggleButton, bottomBar, sortBar, categoryFilterSection;
    /**
     * List and grid buttons; toggleListGrid shows exactly one of them.
     */
    LinearLayout listToggleLayout, gridToggleLayout;
    private LinearLayout sortButton;
    private ProductCarouselAdapter2 carouselAdapter;
    private ItemListAdapter searchListAdapter;
    /**
     * productsRecyclerView shows the listing; the other two are horizontal carousels used only on
     * the empty-results screen.
     */
    private RecyclerView productsRecyclerView, similarProductsRecyclerView, searchListRecyclerView;
    private LinearLayout similarProductsContainer, msdContainer;
    private ScrollView filterScrollView;
    private AppCompatImageView viewToggleIcon;
    private AppCompatTextView filterIconView;
    /**
     * Category chosen on the filter screen. In loadProducts a non-empty selectedCategoryId wins
     * over categoryName as the id for the hero-banner request.
     */
    private String selectedCategoryId, selectedCategoryName;
    /**
     * Query string returned by the filter screen. loadProducts prefers it to searchQuery, but
     * backQuery wins over both.
     */
    private String filtersString;
    private boolean filterChanged;
    private boolean filterOpened;
    /**
     * Flipped by the filter-icon button, and reset when a sort is chosen or the filter screen
     * returns a result; updateViewToggleIcon maps it to the open or close drawable.
     */
    public boolean filterIconExpanded;
    /**
     * Set by onBackPressed so that the next fetchProductPage response replaces categoryProducts
     * and GeneralUtils' stored category products instead of being added to search history. That
     * response clears it again.
     */
    public boolean restoringPrevious;
    /**
     * Passed to every product fetch. When set, pages after the first reuse the preloaded
     * response's query in requestProducts. It is also forwarded to the filter screen and to
     * restarted listings.
     */
    private boolean isPageRedirect;
    /**
     * Total from the latest response's pagination, or 0 without pagination. It drives the title
     * count text, products_count_title, the Adobe Target count text and analytics.
     */
    private int totalResultCount;
    /**
     * True when the response's single L1 category id matches a fixed code. Such listings are
     * forced into list layout with the grid toggle and the bag button hidden.
     */
    private boolean mshCategory;
    /**
     * Latches true once a response's view asks for an image toggle, and only a non-cancelled
     * filter-screen result clears it. While it is true and no ideal-for button is shown,
     * filterBarLayout is displayed.
     */
    private boolean imageToggle;
    private String campaignId, gclid;
    private String pageTitle;
    /**
     * Address of the SL banner feed, taken from the intent. When it is empty,
     * loadSlBannerThenProducts skips the banner request.
     */
    private String richPlpUrl;
    public String msdWidgetId;
    private boolean searchMode;
    private boolean fromSearchView;
    /**
     * When true, readIntentExtras takes filtersString, the selected category and
     * welraroFilterValues from the intent. applyNewIntent sets it on the listing it restarts.
     */
    private boolean progressiveFilters;
    /**
     * Hero banners for the current category. They are cleared before every page-0 load and filled
     * by the getPlpBannerData response, which may arrive before or after the products.
     */
    private PlpBannerData plpBannerData;
    /**
     * Filter string the listing was opened with; it is read only when choosing the header item on
     * the first render.
     */
    private String initialFilters;
    /**
     * Facet keys from GeneralUtils.getFacetList. When the category facet has more than one entry,
     * fetchProductPage keeps only filters with these keys, and the list is passed on to the filter
     * screen.
     */
    private List<String> restrictedFilters;
    /**
     * Per-page flags, reset before each page is merged. They are set when the SL or auto-filter
     * code has already added this page's products, so renderProducts does not add them a second
     * time.
     */
    private boolean bannerInserted;
    private boolean slBannerInserted;
    /**
     * Second-to-last recent search, set on back navigation. Once set, it is the first choice for
     * the query in loadProducts.
     */
    private String backQuery;
    /**
     * One flag per level of the category facet tree. Each stage places or looks up at most one
     * inline filter card and then stays done, so later pages skip it. A sort change resets the
     * first four, applyNewIntent resets all five, and filter result 72 resets the first four.
     */
    private boolean firstStageDone, secondStageDone, thirdStageDone, fourthStageDone, fifthStageDone;
    /**
     * Set when the user picks a sort. From then on responses no longer replace sortCode, and
     * loadProducts writes sortCode into the query's second segment.
     */
    private boolean sortOverridden;
    private boolean categoryFilterEnabled;
    /**
     * fetchInProgress is set while a product request is in flight and cleared on render or error.
     * lastPageReached is set when the rendered page is the last one. loadNextPage does nothing
     * while either flag holds.
     */
    private boolean fetchInProgress;
    private boolean lastPageReached;
    /**
     * Sent with each product request. It is set for searchMode listings that have a searchQuery,
     * and kept only while firstLoad is still true.
     */
    private boolean inStockOnly;
    /**
     * Holds the wall-clock start time from onCreate until the first onResume turns it into elapsed
     * time; it is sent with analytics as the load time.
     */
    private long loadTimeMillis = 0L;

    /**
     * slBannerResponse holds the sorted SL banners, and bannerRequested false makes the next
     * loadProducts fetch them first. Both are cleared on a sort change or applyNewIntent, so
     * banners are requested and placed again.
     */
    PlpSLBannerResponse slBannerResponse = null;
    boolean bannerRequested = false;
    /**
     * Grid mode saved in onPause and restored in onResume when it is above 0.
     */
    private int savedViewType = 0;
    /**
     * True until the first renderProducts. It decides the title fallbacks, the preloaded-search
     * shortcut and whether inStockOnly survives.
     */
    private boolean firstLoad = true;
    /**
     * Current sort code, emphasised in the sort sheet. It is taken from the response's selected
     * sort until sortOverridden is set.
     */
    private String sortCode = "relevance";
    /** Whether product cards show the swatch image of their colour (read by ProductListingAdapter). */
    public boolean swatchEnabled;
    /**
     * Results handed over through the intent. They are rendered without a network call on the
     * initial load, and dropped after the first network fetch that is not an initial load.
     */
    private CategoryProducts preloadedProducts = null;
    /**
     * Running product count used as the slot number for hero banners, reset on clear.
     * loadSlBannerThenProducts also adds the SL banner count to it.
     */
    private int productCount = 0;
    /**
     * Index of the next hero banner to place. It advances only when a banner is placed, so banners
     * go in the order they are listed.
     */
    private int heroBannerIndex = 0;
    /**
     * Products counted by the stage code toward the inline-filter threshold; loadProducts resets
     * it to 0 before each request.
     */
    private int filteredItemCount = 0;
    /**
     * Ideal-for value last tapped. While it is set, loadProducts drops any gender pair from the
     * query and, if the value is still selected, appends filterKey and its value.
     */
    private FilterValue selectedFilterValue;
    private GridSpacingDecoration gridSpacingDecoration;
    /**
     * Key of the ideal-for filter, recorded when its sheet is built and appended to the query by
     * loadProducts.
     */
    private String filterKey = "";
    /**
     * First visible position at the last scroll update, so onScrollUpdated runs its checks only
     * when that position changes.
     */
    private int lastFirstVisible = 0;
    /**
     * Comma-joined "type;id" pairs built by sendPlpAnalytics for the view event.
     */
    private String productIds = "";
    /**
     * Action URL and unit id of the last applied display unit, used when the display banner is
     * clicked.
     */
    private String ctaUrl = "";
    private String displayUnitId = "";
    CartCount cartCount;

    /**
     * Maps a filter name to its chosen values, read from the intent. It feeds buildSearchTitle and
     * getFilterMap and is forwarded on restart; a missing extra makes it null.
     */
    private HashMap<String, ArrayList<String>> welraroFilterValues = new HashMap<>();
    /**
     * JSON items from every recommendation response are appended here, and the whole list backs
     * the similar-products carousel.
     */
    private final List<JSONObject> msdJsonItems = new ArrayList<>();
    /**
     * Category code to facet-key list. It is reparsed on each render and read by getPlpFilters and
     * findFilterForCategory.
     */
    private List<PLPFilterData> plpFilterList = null;
    private final List<Object> pendingItems = new ArrayList<>();
    /**
     * Advanced by the limit on each findFilterForCategory call; a filter is returned only when the
     * caller's item index equals it.
     */
    private int filterCounter = 0;
    /**
     * Next product index at which addSlBanners asks for an inline filter card. Each page starts it
     * at the position preference, and it moves by the same step after each card.
     */
    private int bannerOffset = 0;
    /**
     * Result of the last applyFilterSelection call, reset at the start of each call.
     */
    private Filter pendingFilter = null;
    /**
     * Whether the PLP view event was sent for the current load. Reloads caused by a sort or filter
     * result clear it, so the next render sends the event again.
     */
    public boolean analyticsSent = false;
    /**
     * Search context from the intent, passed unchanged to the PLP view event.
     */
    private String searchKeyword = "";
    private String searchCategory = "";
    private String searchPosition = "";
    private String typedKeyword = "";
    private boolean searchHistory = false;
    private boolean trendingNow = false;
    private boolean autoSearch = false;
    /**
     * Set by onPause and onStop. Afterwards sendPlpAnalytics reports the listing as non-search,
     * and onResume resends the view event.
     */
    private boolean paused = false;
    private int searchType = 1;
    /**
     * JSON object of extra string pairs from the intent. It is parsed into the next view event and
     * then cleared, so it goes out once.
     */
    private String additionalCtaJson = "";
    /**
     * Source label attached to tracking. It starts as "product grid: ", and ProductAnalyticsTask
     * replaces it with the category path or the search-results label.
     */
    public String trackingSource;

    /**
     * Requests one widget for the empty-results screen, sending the widget and page ids as
     * multipart text parts. The first element of the response data is cast to a list of MsdData
     * and handed to searchListAdapter with the response title. A null response, an error or any
     * exception while reading hides msdContainer. searchListAdapter must already exist;
     * renderProducts creates it just before calling this.
     */
    private void loadMsdWidgets() {

        RequestBody widgetIdsBody = RequestBody.create(MediaType.parse("multipart/form-data"), "[8]");
        RequestBody alMlBody = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueOneOneZero + "]");
        RequestBody pageIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), "L3");
        HttpService.getInstance().getMSDBrandInfoAndSimilarDataForHome(widgetIdsBody, alMlBody, null, pageIdBody, false).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdWidgetsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MsdWidgetsResponse recommendationResponse) {
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            if (recommendationResponse != null) {
                                // get(0) and the cast throw on empty or differently shaped data,
                                // and the catch below turns that into a hidden container.
                                List<MsdData> msdDataList = (List<MsdData>) recommendationResponse.getData().get(0);
                                msdContainer.setVisibility(View.VISIBLE);
                                searchListAdapter.updateData(msdDataList, recommendationResponse.getTitle(), false);
                                searchListAdapter.notifyDataSetChanged();

                            } else {
                                msdContainer.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            msdContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) {
                            return;
                        }
                        msdContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Requests the similar-products widgets for the empty-results screen. Each non-empty list in
     * the response data becomes org.json objects appended to msdJsonItems, and a new carousel
     * adapter is built over the whole accumulated list. When nothing is found or a step fails, the
     * container is hidden only if no earlier carousel has items, so an earlier carousel stays
     * visible.
     */
    private void loadMsdRecommendations() {

        RequestBody widgetIdsBody = RequestBody.create(MediaType.parse("multipart/form-data"), "[5,5,10]");
        RequestBody alMlBody = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueSeven + "," + AnalyticsKeys.valueOne + "," + AnalyticsKeys.valueThree + "]");
        HttpService.getInstance().getMSDBrandInfoAndSimilarData(null, widgetIdsBody, alMlBody, null, true, true).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdRecommendationResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MsdRecommendationResponse recommendationResponse) {
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            if (recommendationResponse != null) {

                                StringBuilder recommendedIds = new StringBuilder();

                                // Entries that are not non-empty lists are skipped.
                                for (Object object : recommendationResponse.getData()) {
                                    if (object instanceof List && !GeneralUtils.isNullOrEmpty((List<?>) object)) {
                                        recommendedIds.append(",");
                                        recommendedIds.append(TextUtils.join(",", (List<?>) object));
                                        // Gson writes the parsed list back to JSON text so each
                                        // element can become a JSONObject. An element that is not
                                        // an object makes getJSONObject throw, which ends in the
                                        // catch.
                                        Gson gson = new Gson();
                                        String json = gson.toJson(object, new TypeToken<ArrayList<Object>>() {
                                        }.getType());
                                        JSONArray jsonArray = new JSONArray(json);

                                        for (int j = 0; j < jsonArray.length(); ++j) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                                            msdJsonItems.add(jsonObject);
                                        }
                                    }
                                }

                                if (msdJsonItems != null && !GeneralUtils.isNullOrEmpty(msdJsonItems)) {
                                    similarProductsContainer.setVisibility(View.VISIBLE);
                                    carouselAdapter = new ProductCarouselAdapter2(ProductListingActivity.this, null, "searchpage", getString(R.string.msd_similiar), false, "plp", "PLP", msdJsonItems, true);
                                    similarProductsRecyclerView.setAdapter(carouselAdapter);
                                    carouselAdapter.notifyDataSetChanged();


                                    // Tracks carousel impressions once a scroll comes to rest, not
                                    // while dragging or settling.
                                    similarProductsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                            super.onScrollStateChanged(recyclerView, newState);
                                            if (newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_SETTLING) {
                                                carouselAdapter.trackEvent("PLP", "");
                                            }
                                        }

                                        @Override
                                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                            super.onScrolled(recyclerView, dx, dy);
                                        }
                                    });
                                } else {

                                    if (carouselAdapter == null || !(carouselAdapter.getItemCount() > 0))
                                        similarProductsContainer.setVisibility(View.GONE);
                                }
                            } else {
                                if (carouselAdapter == null || !(carouselAdapter.getItemCount() > 0))
                                    similarProductsContainer.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            if (carouselAdapter == null || !(carouselAdapter.getItemCount() > 0))
                                similarProductsContainer.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) {
                            return;
                        }
                        if (carouselAdapter == null || !(carouselAdapter.getItemCount() > 0))
                            similarProductsContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Walks the category facet level by level and returns the filter to show inline at the current slot, if any
    private Filter applyFilterSelection(CategoryProducts categoryProducts, Filter filter, int totalItemCounter, int filtersCounterLimit, List<Product> products, List<Filter> filterData, boolean fromAutoFilter) {
        // Cleared first so that a call placing nothing returns null, not the card from an earlier
        // call.
        pendingFilter = null;

        // Stage one covers the top level while the facet is unselected. Each call adds the whole
        // page to filteredItemCount, and the card is due once the count reaches the limit and the
        // caller is at the limit index. Example: limit 4, a page of 20, called at index 4: 20 >= 4
        // and 4 == 4, so the stage ends. A single top-level entry descends through
        // applyNestedFilters instead of offering one choice.
        if (filter != null && !GeneralUtils.isNullOrEmpty(filter.getFilters())) {
            if (!firstStageDone && !filter.isSelected()) {
                filteredItemCount = filteredItemCount + products.size();
                if (filteredItemCount >= filtersCounterLimit && totalItemCounter == filtersCounterLimit) {
                    firstStageDone = true;
                    if (filter.getFilters().size() == 1) {
                        applyNestedFilters(filter.getFilters(), categoryProducts, String.valueOf(filtersCounterLimit), totalItemCounter, products, filterData, filter);

                    } else {
                        pendingFilter = filter;
                    }
                }

            } else if (!secondStageDone) {
                // The ternary groups as a ? b : ((c && fromAutoFilter) ? e : f). With
                // fromAutoFilter the test is whether the facet is selected; without it, whether
                // the first entry has child filters. The += runs only when that test passes,
                // because && stops early.
                if ((fromAutoFilter ? filter.isSelected()
                        : GeneralUtils.isLessThan(0, filter.getFilters().size()) && fromAutoFilter
                        ? filter.getFilters().get(0).isSelected()
                        : !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters()))
                        && (filteredItemCount += products.size()) >= filtersCounterLimit
                        && totalItemCounter == filtersCounterLimit) {
                    secondStageDone = true;
                    if (filter.getFilters().get(0).getChildFilters().size() == 1) {
                        applyNestedFilters(filter.getFilters().get(0).getChildFilters(), categoryProducts, String.valueOf(filtersCounterLimit), totalItemCounter, products, filterData, filter);

                    } else {
                        pendingFilter = filter;
                    }
                }
            } else if (!thirdStageDone) {
                // Here the whole chain before ? is the condition. With fromAutoFilter and
                // non-empty levels, the test is whether the first child is selected; otherwise,
                // including every call without fromAutoFilter, it is whether that child has
                // children. If the first child has exactly one child, applyNestedFilters walks
                // down from the first-level list; otherwise the facet itself becomes the card.
                if ((GeneralUtils.isLessThan(0, filter.getFilters().size())
                        && !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters())
                        && GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().size()) && fromAutoFilter
                        ? filter.getFilters().get(0).getChildFilters().get(0).isSelected()
                        : !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters()))
                        && (filteredItemCount += products.size()) >= filtersCounterLimit
                        && totalItemCounter == filtersCounterLimit) {
                    thirdStageDone = true;
                    if (filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().size() == 1) {
                        applyNestedFilters(filter.getFilters().get(0).getChildFilters(), categoryProducts, String.valueOf(filtersCounterLimit), totalItemCounter, products, filterData, filter);

                    } else {
                        pendingFilter = filter;
                    }
                }
            } else if (!fourthStageDone && !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters()) && !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters()) && GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getChildFilters())) {
                if (!GeneralUtils.isLessThan(0, filter.getFilters().size())
                        || !GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().size())
                        || !GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().size())
                        || !fromAutoFilter
                        || filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).isSelected()) {
                    filteredItemCount = filteredItemCount + products.size();
                    pendingFilter = findFilterForCategory(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getCategoryCode(), filterData, filtersCounterLimit, totalItemCounter);
                }

            } else if (!fifthStageDone && GeneralUtils.isLessThan(0, filter.getFilters().size())
                    && GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().size())
                    && GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().size())
                    && GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getChildFilters().size())
                    && filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getChildFilters().size() > 1
                    && (filteredItemCount += products.size()) >= filtersCounterLimit
                    && totalItemCounter == filtersCounterLimit) {
                fifthStageDone = true;
                pendingFilter = filter;
            }
        }
        return pendingFilter;
    }

    /**
     * Formats a positive count with GeneralUtils.formatAmount followed by the items_v2 string. A
     * count of 0 or less gives "", so titles set before a response show no count.
     */
    private String formatResultCount(int count) {
        if (count > 0) {
            return GeneralUtils.formatAmount((double) count) + getString(R.string.items_v2);
        }
        return "";
    }

    /**
     * Slides bottomBar down by its own height and hides sortBar. showFilterBar slides only
     * bottomBar back; sortBar returns when onScrollUpdated finds the list at its top.
     */
    private void hideFilterBar() {
        bottomBar.animate().translationY(bottomBar.getHeight()).setInterpolator(new AccelerateInterpolator(2f)).start();
        sortBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2f)).start();
        sortBar.setVisibility(View.GONE);
    }

    /**
     * Sends PLP-viewed events to CleverTap and the analytics helpers. The CleverTap search event
     * goes out only when the field searchQuery is non-empty, while the parameter of the same name
     * carries the deepest category level or "". It is called from ProductAnalyticsTask off the
     * main thread, so the campaign fields are cleared through runOnUiThread, and later view events
     * send them empty.
     */
    private void trackProductView(List<String> prodList, String level1, String level2, String level3, String level4, String value, String pinCode, String searchQuery, String categoryName, CategoryProducts categoryProducts) {
        if (!TextUtils.isEmpty(this.searchQuery)) {
            CleverTapEvents.trackSearch(searchQuery, categoryName, this.searchQuery);
        }
        CleverTapEvents.trackPlpViewed(searchQuery, categoryName, categoryProducts);
        AnalyticsEvents.logPlpViewed(this, searchQuery, categoryName, categoryProducts);
        runOnUiThread(() -> {
            campaignId = "";
            gclid = "";
        });

        com.brasalio.tatacliq.analytics3.AnalyticsEvents.logPageView(null, categoryName, null, AnalyticsKeys.pageTypePlp);
    }

    /**
     * Looks up the bar views and wires the grid/list toggle; viewToggleButton must already be
     * assigned when this runs, as onCreate ensures.
     */
    private void initViews() {
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        sortBar = (LinearLayout) findViewById(R.id.sortBar);
        categoryFilterSection = (LinearLayout) findViewById(R.id.category_filter_section);
        setupViewToggle();
    }

    /**
     * Counts selected values and fails as soon as a second one appears. Example: values A, B and C
     * with only B selected give true; A and C selected give false at C; none selected gives false.
     */
    private boolean hasSingleSelectedValue(Filter filter) {
        boolean found = false;
        for (FilterValue val : filter.getValues()) {
            if (val.isSelected()) {
                if (found) {
                    return false;
                }
                found = true;
            }
        }
        return found;
    }

    /**
     * Requests the next page unless one is loading or the last page was rendered; in that case the
     * adapter's loadMoreTriggered flag is reset so it can fire again. The page number divides the
     * whole item count, header and banners included, by 20: a header plus 20 products gives 21 /
     * 20 = 1.
     */
    private void loadNextPage() {
        if (fetchInProgress || lastPageReached) {
            productAdapter.loadMoreTriggered = false;
            return;
        }

        Logger.logVerbose(getTagName(), "fetching more products, current size: " + productAdapter.getItems().size());
        // pages hold 20 products
        int pageNumber = productAdapter.getItems().size() / 20;
        loadProducts(pageNumber, false, false);
    }

    private void refreshAdapter() {
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the launch extras. A plain launch takes searchQuery and initialFilters from the
     * extras, while preloaded results supply searchQuery from their current query. In search mode
     * the title is the text before the first colon, so "shoes:relevance" gives "shoes". The title
     * is set while totalResultCount is still 0, so it shows no count until the first render.
     */
    private void readIntentExtras(Intent intent) {
        isPageRedirect = intent.getBooleanExtra("INTENT_PARAM_IS_PAGE_REDIRECT_TYPE", false);
        preloadedProducts = (CategoryProducts) intent.getSerializableExtra("INTENT_PARAM_PLP_DATA");
        pageTitle = intent.getStringExtra("INTENT_PARAM_TITLE");
        searchMode = intent.getBooleanExtra("INTENT_PARAM_IS_FROM_SEARCH_VIEW", false);
        fromSearchView = intent.getBooleanExtra("INTENT_PLP_FROM_SEARCH_VIEW", false);
        searchKeyword = intent.getStringExtra("INTENT_PARAM_SEARCH_KEYWORD");
        typedKeyword = intent.getStringExtra("INTENT_PARAM_SEARCH_KEYWORD_TYPED");
        searchCategory = intent.getStringExtra("INTENT_PARAM_SEARCH_CATEGORY");
        searchPosition = intent.getStringExtra("INTENT_PARAM_SEARCH_POSITION");
        progressiveFilters = intent.getBooleanExtra("INTENT_PARAM_PROGRESSIVE_FILTERS", false);
        // Filter state and welraro values come from the intent only when progressive filters are
        // on.
        if (progressiveFilters) {
            filtersString = intent.getStringExtra("INTENT_PARAM_FILTERS_STRING");
            selectedCategoryId = intent.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID");
            selectedCategoryName = intent.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_NAME");
            welraroFilterValues = (HashMap<String, ArrayList<String>>) intent.getSerializableExtra("WELRARO_FILTER_VALUES");
        }
        if (preloadedProducts == null) {
            searchQuery = intent.getStringExtra("INTENT_PARAM_SEARCH_QUERY");
            if (!TextUtils.isEmpty(searchQuery) && searchMode) {
                pageTitle = new ArrayList<>(Arrays.asList(searchQuery.split(":"))).get(0);
            }
            if (!TextUtils.isEmpty(pageTitle)) {
                AnalyticsEvents.logViewItemList(this, pageTitle);
            }
            initialFilters = intent.getStringExtra("INTENT_PARAM_FILTERS_STRING");
            if (!TextUtils.isEmpty(searchQuery) && searchQuery.contains("category")) {
                // The + 9 skips the length of "category:", and the segment ends at the next colon.
                categoryName = searchQuery.substring(searchQuery.indexOf("category:") + 9).split(":")[0];
            }
        } else if (preloadedProducts.getCurrentQuery() != null && preloadedProducts.getCurrentQuery().getQuery() != null) {
            searchQuery = preloadedProducts.getCurrentQuery().getQuery().getValue();
            // the preloaded results are this listing's search, recorded as a fetched page's search is:
            // its sort and filters go on from it
            GeneralUtils.updateSearchHistory(searchQuery, false);
            GeneralUtils.setDeviceToken(searchQuery);
            if (!TextUtils.isEmpty(searchQuery) && searchMode) {
                pageTitle = new ArrayList<>(Arrays.asList(searchQuery.split(":"))).get(0);
            }
            if (!TextUtils.isEmpty(pageTitle)) {
                AnalyticsEvents.logViewItemList(this, pageTitle);
            }
            if (!TextUtils.isEmpty(searchQuery) && searchQuery.contains("category")) {
                categoryName = searchQuery.substring(searchQuery.indexOf("category:") + 9).split(":")[0];
            }
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            setToolbarTitleWithResult(pageTitle, formatResultCount(totalResultCount));

        }
        if (!TextUtils.isEmpty(searchQuery)) {
            AnalyticsEvents.logViewSearchResults(this, searchQuery);
        }
    }

    /**
     * Posts a style update to the UI thread that reads text, font, size, style, color and visible
     * from json in that order, then the optional fontColor. JSONObject.get throws on a missing
     * key, and the catch ends the update, so one missing key skips every later one. "text" is
     * applied only when setCount is true, prefixed by totalResultCount: 120 and "Products" give
     * "120 Products".
     */
    private void applyTextStyle(final JSONObject json, final View target, final boolean setCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (target == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(json.get("text").toString()) && setCount) {
                        ((TextView) target).setText((setCount ? String.valueOf(totalResultCount) : "") + " " + json.get("text").toString());
                    }
                    if (!TextUtils.isEmpty(json.get("font").toString())) {
                        ((TextView) target).setTypeface(Typeface.create(json.get("font").toString(), Typeface.NORMAL));
                    }
                    if (!TextUtils.isEmpty(json.get("size").toString())) {
                        ((TextView) target).setTextSize(Float.parseFloat(json.get("size").toString()));
                    }
                    if (!TextUtils.isEmpty(json.get("style").toString())) {
                        if (json.get("style").toString().equalsIgnoreCase("bold")) {
                            ((TextView) target).setTypeface(((TextView) target).getTypeface(), Typeface.BOLD);
                        } else if (json.get("style").toString().equalsIgnoreCase("italic")) {
                            ((TextView) target).setTypeface(((TextView) target).getTypeface(), Typeface.ITALIC);
                        } else {
                            ((TextView) target).setTypeface(((TextView) target).getTypeface(), Typeface.NORMAL);
                        }
                    }
                    // With a non-empty fontColor, "color" paints the linearLayoutSort row
                    // background instead of the text, and fontColor colours the text further down.
                    if (!TextUtils.isEmpty(json.get("color").toString())) {
                        if (json.has("fontColor") && !TextUtils.isEmpty(json.get("fontColor").toString())) {
                            ((LinearLayout) ProductListingActivity.this.findViewById(R.id.linearLayoutSort)).setBackgroundColor(Color.parseColor(json.get("color").toString()));
                        } else {
                            ((TextView) target).setTextColor(Color.parseColor(json.get("color").toString()));
                        }
                    }
                    if (!TextUtils.isEmpty(json.get("visible").toString())) {
                        if (json.get("visible").toString().equalsIgnoreCase("yes")) {
                            target.setVisibility(View.VISIBLE);
                        } else {
                            target.setVisibility(View.GONE);
                        }
                    }
                    if (json.has("fontColor") && !TextUtils.isEmpty(json.get("fontColor").toString())) {
                        ((TextView) target).setTextColor(Color.parseColor(json.get("fontColor").toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Merges one response into the list. It loads the filter map and position preference, clears
     * the list on a fresh load, and takes the sort and the total. On page 0 it picks the layout
     * and starts ProductAnalyticsTask. It then updates the filter badge, title and header entry,
     * and adds the page's products with SL banners, inline filter cards or hero banners. An empty
     * page 0, including a null response, shows the empty-results screen with carousels; an empty
     * later page shows an error toast.
     */
    private void renderProducts(CategoryProducts products, boolean clear, int pageNumber) {
        categoryFilterEnabled = AppPreferences.getInstance(ProductListingActivity.this).getBoolean("PREF_MP_ANDROID_PLP_CATEGORY_FILTER", false);
        // Product index at which an inline filter card goes, "4" by default. The facet map comes
        // from preferences and falls back to the bundled files/plp_filter.json asset.
        String position = AppPreferences.getInstance(ProductListingActivity.this).getString2("PREF_PLP_AUTO_FILTER_POSITION", "4");
        String hierarchy = "";
        String filterJson = AppPreferences.getInstance(ProductListingActivity.this).getString2("PREFERENCE_PLP_FILTER_MAP", "");
        if (TextUtils.isEmpty(filterJson))
            filterJson = GeneralUtils.readAssetAsString(getApplicationContext(), "files/plp_filter.json");

        Type plpFilterListType = new TypeToken<List<PLPFilterData>>() {
        }.getType();
        plpFilterList = new Gson().fromJson(filterJson, plpFilterListType);

        productAdapter.setScreenName(trackingSource);
        // A fresh load drops the recycled views and every item, and restarts hero-banner placement
        // from the first banner at slot 0.
        if (clear) {
            if (productsRecyclerView.getLayoutManager() != null) {
                productsRecyclerView.getLayoutManager().removeAllViews();
            }
            productAdapter.getItems().clear();
            heroBannerIndex = 0;
            productCount = 0;
        }

        categoryProducts = products;
        if (products != null) {
            // The server's selected sort is taken only until the user picks one.
            if (!sortOverridden) {
                for (Sort sort : products.getSorts()) {
                    if (sort.isSelected()) {
                        sortCode = sort.getCode();
                        updateSortLabel(sort);
                        break;
                    }
                }
            }

            totalResultCount = products.getPagination() != null ? products.getPagination().getTotalResults() : 0;
            // Per-listing work that runs only for the first page.
            if (pageNumber == 0) {
                categoryFilterSection.setVisibility(View.GONE);
                if (products.getFacetDataCategory() != null && !GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters())) {
                    String[] cat = products.getCategoryHierarchy(products.getFacetDataCategory());
                    // Category path from the second element of the hierarchy, with its first colon
                    // removed. It replaces hierarchy once the layout is chosen and goes to
                    // ProductAnalyticsTask.
                    String categoryPath = !TextUtils.isEmpty(cat[1]) ? cat[1].replaceFirst(":", "") : "";

                    TextUtils.isEmpty(selectedCategoryId);

                    // For this L1 category the list layout is forced: grid spacing is removed, the
                    // bag and toggle are hidden, and the bar is reweighted to 108 of 217.
                    mshCategory = "MSH12".equalsIgnoreCase(products.getSingleL1CategoryId());
                    if (mshCategory) {
                        sortBar.setBackgroundColor(ContextCompat.getColor(ProductListingActivity.this, in.dortarix.hypersdk.R.color.white));
                        productsRecyclerView.removeItemDecoration(gridSpacingDecoration);
                        findViewById(R.id.llBag).setVisibility(View.INVISIBLE);
                        viewToggleButton.setVisibility(View.GONE);
                        findViewById(R.id.viewSeparatorGridList).setVisibility(View.GONE);
                        ((LinearLayout.LayoutParams) sortButton.getLayoutParams()).weight = 108;
                        ((LinearLayout) findViewById(R.id.bottomBar)).setWeightSum(217);
                        productAdapter.applyWelraroBanner(products);
                        productAdapter.setGridMode(2);
                        productAdapter.setFilterData(plpFilterList);
                        showListLayout();
                    } else {

                        viewToggleButton.setVisibility(View.VISIBLE);
                        findViewById(R.id.viewSeparatorGridList).setVisibility(View.VISIBLE);
                        // The preference is a single "categoryKey:LAYOUT" entry. When its key
                        // contains the response's L1 category and the layout part contains "LIST",
                        // list mode is used; otherwise grid. Example: "abc:LIST" with L1 category
                        // "abc" gives list, and no preference gives grid.
                        String defaultLayout = AppPreferences.getInstance(ProductListingActivity.this).getString2("PREF_MP_ANDROID_PLP_DEFAULT_VIEW", "");
                        if (!TextUtils.isEmpty(defaultLayout)) {
                            List<String> l_defaultLayout = new ArrayList<>(Arrays.asList(new String[]{defaultLayout}));
                            if (!GeneralUtils.isNullOrEmpty(l_defaultLayout)) {
                                for (int i = 0; i < l_defaultLayout.size(); i++) {
                                    String[] array = l_defaultLayout.get(i).split(":");
                                    if (array[0].contains(products.getL1Category())) {
                                        hierarchy = array[1];
                                        break;
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(hierarchy) && hierarchy.contains("LIST")) {
                                sortBar.setBackgroundColor(ContextCompat.getColor(ProductListingActivity.this, R.color.white_f6));
                                findViewById(R.id.llBag).setVisibility(View.VISIBLE);
                                productAdapter.applyWelraroBanner(products);
                                productAdapter.setGridMode(2);
                                productAdapter.setFilterData(plpFilterList);
                                showListLayout();
                                viewToggleIcon.setImageResource(R.drawable.ic_grid);
                            } else {
                                sortBar.setBackgroundColor(ContextCompat.getColor(ProductListingActivity.this, R.color.white_f6));
                                findViewById(R.id.llBag).setVisibility(View.VISIBLE);
                                productAdapter.applyWelraroBanner(products);
                                productAdapter.setGridMode(1);
                                productAdapter.setFilterData(plpFilterList);
                                showGridLayout();
                                viewToggleIcon.setImageResource(R.drawable.list);
                            }
                        } else {
                            sortBar.setBackgroundColor(ContextCompat.getColor(ProductListingActivity.this, R.color.white_f6));
                            findViewById(R.id.llBag).setVisibility(View.VISIBLE);
                            productAdapter.applyWelraroBanner(products);
                            productAdapter.setGridMode(1);
                            productAdapter.setFilterData(plpFilterList);
                            showGridLayout();
                            viewToggleIcon.setImageResource(R.drawable.list);
                        }
                    }
                    hierarchy = categoryPath;
                }
                productAdapter.setTotalCount(totalResultCount);
                new ProductAnalyticsTask(this).execute(products, hierarchy);
            }

            // imageToggle is only ever turned on here; a filter-screen result turns it off.
            if (products != null && products.getView() != null && products.getView().isImageToggle() && !imageToggle) {
                imageToggle = products.getView().isImageToggle();
            }

            // The badge counts a selected category facet as one filter.
            int count;
            if (products.getFacetDataCategory() != null && products.getFacetDataCategory().isSelected()) {
                count = 1;
            } else {
                count = 0;
            }

            View idealForButton = findViewById(R.id.linearLayoutIdealFor);
            View divider = findViewById(R.id.viewOne);
            idealForButton.setVisibility(View.GONE);

            // Default weights apply when there is no ideal-for filter; an ideal-for filter or
            // imageToggle widens the bar sum to 376.
            if (!mshCategory) {
                ((LinearLayout.LayoutParams) sortButton.getLayoutParams()).weight = 105f;
                ((LinearLayout) findViewById(R.id.bottomBar)).setWeightSum(268);
            }
            divider.setVisibility(View.GONE);

            if (products.getFilters() != null) {

                ((TextView) findViewById(R.id.text_pop_up_ideal_for)).setText(getString(R.string.filter));

                for (Filter filter : products.getFilters()) {
                    if (filter.getValues() != null) {

                        // A price filter whose only value is an "and Above" range, such as a sole
                        // "5000 and Above", is marked selected so it counts toward the badge and
                        // shows as applied.
                        if ("price".equalsIgnoreCase(filter.getName()) && !GeneralUtils.isNullOrEmpty(filter.getValues())
                                && filter.getValues().size() == 1 && filter.getValues().get(0).getName() != null
                                && filter.getValues().get(0).getName().contains(" and Above")) {
                            filter.getValues().get(0).setSelected(true);
                        }

                        // An ideal-for filter with values shows its button and divider, labelled
                        // with the filter name.
                        if ("IDEAL FOR".equalsIgnoreCase(filter.getName()) && !GeneralUtils.isNullOrEmpty(filter.getValues())) {
                            idealForButton.setVisibility(View.VISIBLE);
                            ((AppCompatTextView) findViewById(R.id.text_ideal_for_filter)).setText(filter.getName());
                            ((LinearLayout.LayoutParams) sortButton.getLayoutParams()).weight = 105f;
                            ((LinearLayout) findViewById(R.id.bottomBar)).setWeightSum(376);
                            divider.setVisibility(View.VISIBLE);
                        }

                        // The button label becomes the first selected value's name. On a second
                        // selected value, the popup title is set back to the filter text and the
                        // scan stops.
                        if ("IDEAL FOR".equalsIgnoreCase(filter.getName()) && !GeneralUtils.isNullOrEmpty(filter.getValues())) {
                            int selectCount = 0;
                            for (FilterValue filterVal : filter.getValues()) {
                                if (filterVal.isSelected()) {
                                    if (selectCount != 0) {
                                        ((TextView) findViewById(R.id.text_pop_up_ideal_for)).setText(getString(R.string.filter));
                                        break;
                                    }
                                    ((TextView) findViewById(R.id.text_ideal_for_filter)).setText(filterVal.getName());
                                    selectCount = 1;
                                }
                            }
                        }

                        // Every other filter adds at most one to the badge, however many of its
                        // values are selected. Example: two brands and one colour selected plus a
                        // selected category facet give 1 + 1 + 1 = 3.
                        if (!"IDEAL FOR".equalsIgnoreCase(filter.getName())) {
                            for (FilterValue value : filter.getValues()) {
                                if (value.isSelected()) {
                                    count++;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            updateFilterBadge(count);
            // With imageToggle and no ideal-for button, the filter-icon button takes a 105 share
            // beside the sort button.
            if (idealForButton.getVisibility() != View.VISIBLE && imageToggle) {
                ((LinearLayout.LayoutParams) sortButton.getLayoutParams()).weight = 105f;
                ((LinearLayout.LayoutParams) filterBarLayout.getLayoutParams()).weight = 105f;
                ((LinearLayout) findViewById(R.id.bottomBar)).setWeightSum(376);
                filterBarLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
        }

        if (this.totalResultCount > 0) {
            ((AppCompatTextView) findViewById(R.id.products_count_title)).setText(getString(R.string.empty_message, Integer.valueOf(this.totalResultCount)));
        }
        productAdapter.setNewLayout(mshCategory);
        // Title fallbacks on the first render, in order: pageTitle, the first SEO breadcrumb, the
        // SEO tag, the L1 category name, then the app name.
        if (firstLoad) {
            if (!TextUtils.isEmpty(pageTitle)) {
                setToolbarTitleWithResult(pageTitle, formatResultCount(totalResultCount));
            } else if (products != null && products.getSeo() != null && !GeneralUtils.isNullOrEmpty(products.getSeo().getBreadcrumbs()) && !TextUtils.isEmpty(products.getSeo().getBreadcrumbs().get(0).getName())) {
                pageTitle = products.getSeo().getBreadcrumbs().get(0).getName();
                setToolbarTitleWithResult(pageTitle, formatResultCount(totalResultCount));
            } else if (products != null && products.getSeo() != null && !TextUtils.isEmpty(products.getSeo().getTag())) {
                pageTitle = products.getSeo().getTag();
                setToolbarTitleWithResult(pageTitle, formatResultCount(totalResultCount));
            } else if (products != null && !TextUtils.isEmpty(products.getL1CategoryName())) {
                pageTitle = products.getL1CategoryName();
                setToolbarTitleWithResult(pageTitle, formatResultCount(totalResultCount));
            } else {
                setToolbarTitleWithResult(getString(in.dortarix.hypersdk.R.string.app_name), formatResultCount(totalResultCount));
            }
            // A spelling suggestion that differs from the query makes a title string the header,
            // points the adapter at the suggested text and swaps the query's first segment:
            // "shose:relevance" with suggestion "shoes" becomes "shoes:relevance". String.replace
            // swaps every occurrence of that segment's text.
            if (!TextUtils.isEmpty(searchQuery) && products != null && !TextUtils.isEmpty(products.getSpellingSuggestion()) &&
                    !searchQuery.equalsIgnoreCase(products.getSpellingSuggestion())) {
                if (products.getPagination() != null && products.getProducts() != null) {
                    productAdapter.setSearchText(products.getSpellingSuggestion());
                    productAdapter.getItems().add(TextUtils.isEmpty(getIntent().getStringExtra("INTENT_PARAM_TITLE")) ? pageTitle : getIntent().getStringExtra("INTENT_PARAM_TITLE"));
                    if (searchQuery.contains(":")) {
                        searchQuery = searchQuery.replace(searchQuery.split(":")[0], products.getSpellingSuggestion());
                    }
                    setToolbarTitleWithResult(products.getSpellingSuggestion(), formatResultCount(totalResultCount));
                } else {
                    productAdapter.getItems().add("0");
                }
            } else if (!TextUtils.isEmpty(initialFilters)) {
                productAdapter.getItems().add("0");
            } else {
                productAdapter.getItems().add("0");
            }
        } else if (pageNumber == 0) {
            productAdapter.getItems().add("0");
            if (!TextUtils.isEmpty(pageTitle)) {
                setToolbarTitleWithResult(pageTitle, formatResultCount(totalResultCount));
            }
        } else if (!TextUtils.isEmpty(pageTitle)) {
            setToolbarTitleWithResult(pageTitle, formatResultCount(totalResultCount));
        }
        // Reset here so loadNextPage can request the next page once this one is merged.
        firstLoad = false;
        fetchInProgress = false;

        if (products != null && !GeneralUtils.isNullOrEmpty(products.getProducts())) {
            productsRecyclerView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);

            // sortBar is shown only with the first page.
            if (pageNumber > 0) {
                sortBar.setVisibility(View.GONE);
            } else {
                sortBar.setVisibility(View.VISIBLE);
            }

            productAdapter.setScreenName(trackingSource);
            // Pages are zero-based: with 3 total pages, page 2 is the last.
            lastPageReached = pageNumber == products.getPagination().getTotalPages() - 1;

            // The flags and the card offset are per page, so each page decides afresh which step
            // adds its products.
            slBannerInserted = false;
            bannerInserted = false;
            bannerOffset = 0;

            // With SL banners, addSlBanners adds every product itself, starting the card offset at
            // the position preference (4 by default). Without them, auto-filtering lets
            // addHeroBanners place a category card, which it does only on page 0.
            if (slBannerResponse != null && !GeneralUtils.isNullOrEmpty(slBannerResponse.getPlpSLBanners())) {
                bannerOffset = bannerOffset + Integer.valueOf(position);
                addSlBanners(slBannerResponse, products, categoryFilterEnabled, bannerOffset, pageNumber);

            } else if (categoryFilterEnabled) {
                addHeroBanners(products, position, pageNumber, true);
            }

            // Hero banners go in by slot, the number of products placed before this point across
            // pages. In grid mode a banner's position is doubled because a row holds two products,
            // so position 3 puts it before the product at slot 6. At most one banner goes before
            // each product and heroBannerIndex moves only on a match, so banners must be listed in
            // ascending position. This page's products are added here only if no earlier step
            // added them.
            if (plpBannerData != null && plpBannerData.getHeroBanners() != null) {
                int slot = productCount;
                productCount = productCount + products.getProducts().size();
                if (productCount > 0 && (!bannerInserted || productAdapter.getItems().size() == 1)) {
                    for (int index = 0; index < products.getProducts().size(); index++) {
                        if (plpBannerData.getHeroBanners().size() > heroBannerIndex && plpBannerData.getHeroBanners().get(heroBannerIndex) != null) {
                            int bannerPosition = productsRecyclerView.getLayoutManager() instanceof GridLayoutManager ? plpBannerData.getHeroBanners().get(heroBannerIndex).getPlpBannerPositionInt() * 2 : plpBannerData.getHeroBanners().get(heroBannerIndex).getPlpBannerPositionInt();
                            if (bannerPosition == slot) {
                                productAdapter.getItems().add(plpBannerData.getHeroBanners().get(heroBannerIndex));
                                productAdapter.getItems().add(products.getProducts().get(index));
                                heroBannerIndex++;
                            } else {
                                productAdapter.getItems().add(products.getProducts().get(index));
                            }
                        } else {
                            productAdapter.getItems().add(products.getProducts().get(index));
                        }
                        slot++;
                    }
                }
            } else {
                // Without hero banners, products are added here unless the SL or filter-card code
                // has already added them.
                if (filteredItemCount <= 0 && !slBannerInserted && !categoryFilterEnabled) {
                    productAdapter.getItems().addAll(products.getProducts());
                } else {
                    if (!bannerInserted && !slBannerInserted || productAdapter.getItems().size() == 1) {
                        productAdapter.getItems().addAll(products.getProducts());
                    }
                    Logger.logVerbose(getTagName(), "Do Nothing For FilterSIze > 0 & banner applied");
                }
            }
            // Posted so the refresh runs after the RecyclerView's current layout pass.
            productsRecyclerView.post(() -> refreshAdapter());

            if (pageNumber == 0) {
                productsRecyclerView.smoothScrollToPosition(0);
            }

            // The view event goes out once per load.
            if (!analyticsSent) {
                sendPlpAnalytics();
            }

        } else if (pageNumber == 0) {
            if (this.menu != null) {
                this.menu.findItem(R.id.action_my_bag).setVisible(false);
            }
            hideMyBag = true;
            similarProductsContainer.setVisibility(View.VISIBLE);
            msdContainer.setVisibility(View.VISIBLE);
            searchListAdapter = new ItemListAdapter(this, null, "SearchList", trackingSource, null, true, null, 1, false);
            searchListRecyclerView.setAdapter(searchListAdapter);
            searchListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_SETTLING) {
                        com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselSwipe("", categoryName, trackingSource, AnalyticsKeys.valueOneOneZero);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            loadMsdRecommendations();

            if (filterScrollView.getVisibility() == View.GONE) {
                filterScrollView.setVisibility(View.VISIBLE);
            }

            loadMsdWidgets();

            TextView noProductsMessage = (TextView) findViewById(R.id.text_empty);
            noProductsMessage.setText(getString(R.string.bag_empty_message));

            noProductsMessage.setTypeface(ResourcesCompat.getFont(ProductListingActivity.this, R.font.font_regular));
            noProductsMessage.setTextColor(ContextCompat.getColor(this, R.color.text_body));
            GeneralUtils.setMargins2(noProductsMessage, 0, 0, 0, 40);
            bottomBar.setVisibility(View.GONE);
            sortBar.setVisibility(View.GONE);
            productsRecyclerView.setVisibility(View.GONE);
        } else {
            displayToastWithTrackErrorWithAPIName(getString(R.string.generic_internet_error_message), Toast.LENGTH_SHORT, trackingSource, false, false, "PLP", "searchProducts", "setProductView");
        }

    }

    /**
     * Shows the close drawable while the filter icon is expanded, and the open one otherwise.
     */
    private void updateViewToggleIcon() {
        if (filterIconExpanded) {
            GeneralUtils.setCompoundDrawableAt(filterIconView, R.drawable.back_view_list_close, 0);
        } else {
            GeneralUtils.setCompoundDrawableAt(filterIconView, R.drawable.back_view_list_open, 0);
        }
    }


    /**
     * Grid mode 2 is list and 1 is grid. From list it switches to grid and shows the list icon,
     * and the reverse from grid. toggleListGrid(true) is called when moving to grid.
     */
    private void setupViewToggle() {
        viewToggleButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (productAdapter != null) {
                    if (productAdapter.getGridMode() == 2) {
                        toggleListGrid(true);
                        productAdapter.setGridMode(1);
                        showGridLayout();
                        viewToggleIcon.setImageResource(R.drawable.list);
                    } else {
                        toggleListGrid(false);
                        productAdapter.setGridMode(2);
                        showListLayout();
                        viewToggleIcon.setImageResource(R.drawable.ic_grid);
                    }
                }
            }
        });
    }

    /**
     * Builds the ideal-for sheet with one row per value of each "IDEAL FOR" filter; a row is
     * emphasised only when it is the single selected value. Tapping an unselected value makes it
     * the only selection. Either kind of tap stores selectedFilterValue, whose key and value
     * loadProducts appends, and reloads page 0.
     */
    private void showIdealForSheet() {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(ProductListingActivity.this).inflate(R.layout.item_bottom_idealfor_popup, viewGroup, false);

        for (final Filter filter : categoryProducts.getFilters()) {
            if ("IDEAL FOR".equalsIgnoreCase(filter.getName())) {
                final boolean hasSingleSelected = hasSingleSelectedValue(filter);
                filterKey = filter.getKey();

                for (final FilterValue filterValue : filter.getValues()) {
                    final TextView textView = new TextView(ProductListingActivity.this);

                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(20, 20, 20, 20);
                    textView.setTypeface(TypefaceProvider.getPrimaryTypeface(ProductListingActivity.this));
                    textView.setTextColor(ContextCompat.getColor(ProductListingActivity.this, in.dortarix.hypersdk.R.color.colorPrimary));
                    textView.setText(filterValue.getName());
                    if (hasSingleSelected && filterValue.isSelected()) {
                        textView.setTypeface(TypefaceProvider.getSecondaryTypeface(ProductListingActivity.this));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    } else {
                        textView.setTypeface(TypefaceProvider.getPrimaryTypeface(ProductListingActivity.this));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }

                    textView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {

                            if (!filterValue.isSelected()) {

                                for (FilterValue value : filter.getValues()) {
                                    value.setSelected(false);
                                }

                                filterValue.setSelected(true);
                                selectedFilterValue = filterValue;
                                textView.setTypeface(TypefaceProvider.getPrimaryTypeface(ProductListingActivity.this));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                loadProducts(0, true, false);
                                dismissBottomSheet();
                            } else {
                                for (FilterValue value : filter.getValues()) {
                                    value.setSelected(false);
                                }
                                // Tapping the only selected value clears it; otherwise it becomes the selection
                                if (!hasSingleSelected) {
                                    filterValue.setSelected(true);
                                }
                                selectedFilterValue = filterValue;
                                loadProducts(0, true, false);
                                dismissBottomSheet();
                            }
                        }
                    });

                    dialogView.findViewById(R.id.idealfor_close_btn).setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            dismissBottomSheet();
                        }
                    });
                    LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.idealfor_linear_layout);
                    linearLayout.addView(textView);
                }
            }
        }
        showBottomSheet(dialogView);
    }

    /**
     * Keeps the first visible position, switches to a two-column grid in which the listed view
     * types span both columns, and re-places hero banners for grid positions. The cast works for
     * either layout because GridLayoutManager extends LinearLayoutManager.
     */
    private void showGridLayout() {
        int scrollIndex = 0;
        if (productsRecyclerView.getLayoutManager() != null) {
            scrollIndex = ((LinearLayoutManager) productsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        final GridLayoutManager layout = new GridLayoutManager(productsRecyclerView.getContext(), 2);
        // The lookup reads the adapter's current view type for each position, so items added later
        // are sized as well; other types take one column.
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // these view types take the full row
                return productAdapter.getItemViewType(position) != 3
                        && productAdapter.getItemViewType(position) != 0
                        && productAdapter.getItemViewType(position) != 9
                        && productAdapter.getItemViewType(position) != 8
                        && productAdapter.getItemViewType(position) != 4
                        && productAdapter.getItemViewType(position) != 6
                        && productAdapter.getItemViewType(position) != 5
                        && productAdapter.getItemViewType(position) != 7
                        ? 1 : layout.getSpanCount();
            }
        });
        productsRecyclerView.setLayoutManager(layout);
        setAdapterWithBanners(true, scrollIndex);
    }

    /**
     * Same as showGridLayout but for a vertical list, keeping the first completely visible
     * position.
     */
    private void showListLayout() {
        int scrollIndex = 0;
        if (productsRecyclerView.getLayoutManager() != null) {
            scrollIndex = ((LinearLayoutManager) productsRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        productsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setAdapterWithBanners(false, scrollIndex);
    }

    /**
     * Builds the sort sheet with one row per sort and emphasises the current sortCode. Picking a
     * different sort rewrites the query's second segment, resets stages one to four and the SL
     * banner state, sets sortOverridden, reloads page 0 and logs the choice. Example:
     * "shoes:relevance:brand:x" with price-asc becomes "shoes:price-asc:brand:x"; String.replace
     * swaps every occurrence of the old sort text.
     */
    private void showSortSheet() {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(ProductListingActivity.this).inflate(R.layout.item_bottom_sort_popup, viewGroup, false);
        for (final Sort sort : categoryProducts.getSorts()) {
            TypedArray typedArray;
            final TextView textView = new TextView(ProductListingActivity.this);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(20, 30, 20, 30);
            // Uses the theme's selectable background for touch feedback; the TypedArray is
            // recycled right away.
            typedArray = ProductListingActivity.this.obtainStyledAttributes(new int[]{com.visa.R.attr.selectableItemBackground});
            textView.setBackgroundResource(typedArray.getResourceId(0, 0));
            typedArray.recycle();
            textView.setTypeface(TypefaceProvider.getPrimaryTypeface(ProductListingActivity.this));
            textView.setTextColor(ContextCompat.getColor(ProductListingActivity.this, in.dortarix.hypersdk.R.color.colorPrimary));
            String sortName = sort.getName();
            // Sorts without a name get a title-cased label derived from their code.
            if (TextUtils.isEmpty(sortName)) {
                if ("relevance".equalsIgnoreCase(sort.getCode())) {
                    sortName = GeneralUtils.toTitleCase(sort.getCode());
                } else if ("name-asc".equalsIgnoreCase(sort.getCode())) {
                    sortName = GeneralUtils.toTitleCase("name ascending");
                } else if ("name-desc".equalsIgnoreCase(sort.getCode())) {
                    sortName = GeneralUtils.toTitleCase("name descending");
                } else if ("price-asc".equalsIgnoreCase(sort.getCode())) {
                    sortName = GeneralUtils.toTitleCase("Price: Low to High");
                } else if ("price-desc".equalsIgnoreCase(sort.getCode())) {
                    sortName = GeneralUtils.toTitleCase("Price: High to Low");
                } else if ("isOffersExisting".equalsIgnoreCase(sort.getCode())) {
                    sortName = GeneralUtils.toTitleCase("offers first");
                } else if ("isProductNew".equalsIgnoreCase(sort.getCode())) {
                    sortName = GeneralUtils.toTitleCase("newest first");
                } else {
                    sortName = GeneralUtils.toTitleCase(sort.getCode());
                }
            }
            if (sortCode.equalsIgnoreCase(sort.getCode())) {
                textView.setTypeface(TypefaceProvider.getSecondaryTypeface(ProductListingActivity.this));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                textView.setTypeface(TypefaceProvider.getPrimaryTypeface(ProductListingActivity.this));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            textView.setText(sortName);
            textView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (!sort.isSelected() || !sort.getCode().equals(sortCode)) {
                        // Saved searches, when present, replace filtersString before the rewrite.
                        // With no filter string, searchQuery is rewritten instead.
                        if (!TextUtils.isEmpty(GeneralUtils.getSavedSearches())) {
                            filtersString = GeneralUtils.getSavedSearches();
                        }
                        if (!TextUtils.isEmpty(filtersString) && filtersString.split(":").length > 1) {
                            String oldSort = filtersString.split(":")[1];
                            filtersString = filtersString.replace(oldSort, sort.getCode());
                        } else if (!TextUtils.isEmpty(searchQuery) && searchQuery.split(":").length > 1) {
                            String oldSort = searchQuery.split(":")[1];
                            searchQuery = searchQuery.replace(oldSort, sort.getCode());
                        }

                        // When recent searches exist and a filter string is in use, the newest
                        // entry is dropped before the reload.
                        if (!GeneralUtils.isNullOrEmpty(GeneralUtils.getRecentSearches()) && !TextUtils.isEmpty(filtersString)) {
                            GeneralUtils.getRecentSearches().remove(GeneralUtils.getRecentSearches().size() - 1);
                        }
                        firstStageDone = false;
                        secondStageDone = false;
                        thirdStageDone = false;
                        fourthStageDone = false;
                        slBannerResponse = null;
                        bannerRequested = false;
                        sortOverridden = true;
                        sortCode = sort.getCode();
                        textView.setTypeface(TypefaceProvider.getPrimaryTypeface(ProductListingActivity.this));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        updateSortLabel(sort);
                        analyticsSent = false;
                        loadProducts(0, true, false);

                        if (findViewById(R.id.llFilterIcon).getVisibility() == View.VISIBLE) {
                            filterIconExpanded = false;
                            updateViewToggleIcon();
                        }
                        AnalyticsTracker.trackSortSelection(sort.getName(), ProductListingActivity.this, trackingSource, "PLP Sort View", AppPreferences.getInstance(ProductListingActivity.this).getString2("saved_pin_code", "110001"), false, "Home Screen", "", "", "", String.valueOf(loadTimeMillis));
                        CleverTapEvents.trackSort(selectedCategoryName, categoryName, sort.getName());
                        AnalyticsEvents.logSort(ProductListingActivity.this, selectedCategoryName, categoryName, sort.getName());
                        dismissBottomSheet();
                    }
                }
            });
            dialogView.findViewById(R.id.sort_close_btn).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    dismissBottomSheet();
                }
            });

            LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.sort_linear_layout);
            linearLayout.addView(textView);
        }
        // Logged each time the sheet opens, with a label that differs in search mode.
        AnalyticsTracker.trackCampaignLink(this, (!searchMode ? "product grid: sort" : "search results page: sort"), "PLP", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, campaignId);
        showBottomSheet(dialogView);

    }

    private void showFilterBar() {
        bottomBar.animate().translationY(0f).setInterpolator(new DecelerateInterpolator(2f)).start();
    }

    /**
     * Shows the first word of the sort name with a down arrow for "high to" names, an up arrow for
     * "low to" names and none otherwise; an unnamed sort hides the label. Example: "Price: High to
     * Low" shows "Price:" with a down arrow.
     */
    private void updateSortLabel(Sort sort) {
        AppCompatTextView textView = (AppCompatTextView) findViewById(R.id.sortLabel);
        if (!TextUtils.isEmpty(sort.getName())) {
            if (sort.getName().toLowerCase().contains("high to")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ProductListingActivity.this, R.drawable.down), null);
            } else if (sort.getName().toLowerCase().contains("low to")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ProductListingActivity.this, R.drawable.up), null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(sort.getName().split(" ")[0]);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every HeroBanners item, then reinserts each banner at its position (doubled in grid
     * mode) plus the number of banners already inserted, stopping at the first banner beyond the
     * list. Example in grid with a header and 20 products (21 items) and positions 2 and 5: 4 < 21
     * becomes index 5, then 10 becomes 12. The adapter is then attached and scrolled to
     * scrollIndex.
     */
    private void setAdapterWithBanners(boolean isGridView, int scrollIndex) {
        if (plpBannerData != null && !GeneralUtils.isNullOrEmpty(plpBannerData.getHeroBanners())) {
            if (productAdapter != null && !GeneralUtils.isNullOrEmpty(productAdapter.getItems())) {
                List<Object> newList = new ArrayList<>();
                int slotNumber = 0;
                int count = 0;
                for (Object object : productAdapter.getItems()) {
                    if (!(object instanceof HeroBanners)) {
                        newList.add(object);
                        count++;
                    }
                }

                for (HeroBanners banner : plpBannerData.getHeroBanners()) {
                    int index = banner.getPlpBannerPositionInt();
                    if (isGridView) {
                        index = index * 2;
                    }
                    if (index < newList.size()) {
                        slotNumber++;
                        index = index + slotNumber;
                        if (newList.size() > index) {
                            newList.add(index, banner);
                        } else {
                            newList.add(banner);
                        }
                    } else {
                        break;
                    }
                }

                Logger.logInfo("count1 and count values ", count + " " + slotNumber);
                productAdapter.getItems().clear();
                productAdapter.getItems().addAll(newList);
                productAdapter.notifyDataSetChanged();
            }
        }
        productsRecyclerView.setAdapter(productAdapter);
        productsRecyclerView.scrollToPosition(scrollIndex);
    }

    /**
     * Adds a page's products with facet filter cards between them. The cards are the unselected
     * multi-value facets listed for categoryCode, placed before every limit-th product until they
     * run out. Example: limit 4, two cards and 20 products put cards before products 4 and 8.
     * bannerInserted is set only when a card is placed.
     */
    private void addSearchBanners(String categoryCode, CategoryProducts categoryProducts, int filtersCounterLimit) {
        if (categoryProducts != null && !GeneralUtils.isNullOrEmpty(categoryProducts.getFilters())) {
            int filterPos = 0;
            int i = filtersCounterLimit;
            Filter filter;
            List<Filter> filterList = getPlpFilters(categoryCode, plpFilterList, categoryProducts.getFilters());
            for (int position = 0; position < categoryProducts.getProducts().size(); position++) {
                if (position == i && filterPos < filterList.size()) {
                    bannerInserted = true;
                    filter = filterList.get(filterPos);
                    productAdapter.getItems().add(filter);
                    productAdapter.getItems().add(categoryProducts.getProducts().get(position));
                    i = i + filtersCounterLimit;
                    filterPos++;
                } else {
                    productAdapter.getItems().add(categoryProducts.getProducts().get(position));
                }
            }
        }
    }

    /**
     * Places the category facet itself, or a deeper card, into a first page holding at least
     * position products, walking the same five stages as applyFilterSelection. A stage with a
     * single entry descends through applyNestedFilters; otherwise the facet goes before product
     * index position and every product is added. Example: position "4" and 20 products put the
     * card before the fifth product. Stage four hands over to addSearchBanners with the
     * third-level category code.
     */
    private void addHeroBanners(CategoryProducts categoryProducts, String position, int pageNumber, boolean isAutoFilterCall) {
        if (!GeneralUtils.isNullOrEmpty(categoryProducts.getProducts()) && categoryProducts.getProducts().size() >= Integer.valueOf(position) && pageNumber == 0) {
            Filter filter = categoryProducts.getFacetDataCategory();
            if (filter != null && !GeneralUtils.isNullOrEmpty(filter.getFilters())) {
                if (!firstStageDone && !filter.isSelected()) {
                    filteredItemCount = filteredItemCount + categoryProducts.getProducts().size();
                    firstStageDone = true;
                    if (filter.getFilters().size() == 1) {
                        bannerInserted = true;
                        applyNestedFilters(filter.getFilters(), categoryProducts, position, 0, null, null, null);
                    } else if (filteredItemCount >= Integer.valueOf(position)) {
                        for (int i = 0; i < categoryProducts.getProducts().size(); i++) {
                            bannerInserted = true;
                            if (i == Integer.valueOf(position)) {
                                productAdapter.getItems().add(filter);
                                productAdapter.getItems().add(categoryProducts.getProducts().get(i));
                            } else {
                                productAdapter.getItems().add(categoryProducts.getProducts().get(i));
                            }
                        }
                    }
                } else if (!secondStageDone) {
                    // Groups as in applyFilterSelection: isAutoFilterCall ? selected : ((size
                    // check && isAutoFilterCall) ? first entry selected : first entry has
                    // children), so non-auto calls test for child filters.
                    if (isAutoFilterCall ? filter.isSelected() : GeneralUtils.isLessThan(0, filter.getFilters().size()) && isAutoFilterCall ? filter.getFilters().get(0).isSelected() : !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters())) {
                        filteredItemCount = filteredItemCount + categoryProducts.getProducts().size();
                        secondStageDone = true;
                        if (filter.getFilters().get(0).getChildFilters().size() == 1) {
                            bannerInserted = true;
                            applyNestedFilters(filter.getFilters().get(0).getChildFilters(), categoryProducts, position, 0, null, null, null);
                        } else if (filteredItemCount >= Integer.valueOf(position)) {
                            for (int i = 0; i < categoryProducts.getProducts().size(); i++) {
                                bannerInserted = true;
                                if (i == Integer.valueOf(position)) {
                                    productAdapter.getItems().add(filter);
                                    productAdapter.getItems().add(categoryProducts.getProducts().get(i));
                                } else {
                                    productAdapter.getItems().add(categoryProducts.getProducts().get(i));
                                }
                            }
                        }
                    }
                } else if (!thirdStageDone) {
                    if ((GeneralUtils.isLessThan(0, filter.getFilters().size()) && !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters()) && GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().size()) && isAutoFilterCall ? filter.getFilters().get(0).getChildFilters().get(0).isSelected() : !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters()))) {
                        filteredItemCount = filteredItemCount + categoryProducts.getProducts().size();
                        thirdStageDone = true;
                        if (filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().size() == 1) {
                            bannerInserted = true;
                            applyNestedFilters(filter.getFilters().get(0).getChildFilters(), categoryProducts, position, 0, null, null, null);
                        } else if (filteredItemCount >= Integer.valueOf(position)) {
                            for (int i = 0; i < categoryProducts.getProducts().size(); i++) {
                                bannerInserted = true;
                                if (i == Integer.valueOf(position)) {
                                    productAdapter.getItems().add(filter);
                                    productAdapter.getItems().add(categoryProducts.getProducts().get(i));
                                } else {
                                    productAdapter.getItems().add(categoryProducts.getProducts().get(i));
                                }
                            }
                        }
                    } else {
                        // No card at this stage; bannerInserted false lets renderProducts add the
                        // products.
                        bannerInserted = false;
                    }
                } else if (!fourthStageDone && !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters()) && !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters()) && GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getChildFilters())) {
                    if (!GeneralUtils.isLessThan(0, filter.getFilters().size())
                            || !GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().size())
                            || !GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().size())
                            || !isAutoFilterCall
                            || filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).isSelected()) {
                        filteredItemCount = filteredItemCount + categoryProducts.getProducts().size();
                        fourthStageDone = true;
                        addSearchBanners(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getCategoryCode(), categoryProducts, Integer.valueOf(position));
                    }
                } else if (!fifthStageDone && GeneralUtils.isLessThan(0, filter.getFilters().size()) && GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().size()) && GeneralUtils.isLessThan(0, filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().size()) && !GeneralUtils.isNullOrEmpty(filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getChildFilters())) {
                    if (filter.getFilters().get(0).getChildFilters().get(0).getChildFilters().get(0).getChildFilters().size() > 1) {
                        filteredItemCount = filteredItemCount + categoryProducts.getProducts().size();
                        fifthStageDone = true;
                        if (filteredItemCount >= Integer.valueOf(position)) {
                            for (int i = 0; i < categoryProducts.getProducts().size(); i++) {
                                bannerInserted = true;
                                if (i == Integer.valueOf(position)) {
                                    productAdapter.getItems().add(filter);
                                    productAdapter.getItems().add(categoryProducts.getProducts().get(i));
                                } else {
                                    productAdapter.getItems().add(categoryProducts.getProducts().get(i));
                                }
                            }
                        }
                    } else {
                        // A single fourth-level entry gives no card, and the products are added
                        // plainly.
                        fifthStageDone = true;
                        for (int i = 0; i < categoryProducts.getProducts().size(); i++) {
                            bannerInserted = true;
                            productAdapter.getItems().add(categoryProducts.getProducts().get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the product at the saved pin code, or at a default when none is saved;
     * PinCodeObserver receives the catalog and base product codes.
     */
    private void checkPinCode(String productId, String catalogId, String baseProductCode) {
        HttpService.getInstance().checkPinCodeForProductAtPinCode(AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), productId, false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PinCodeObserver(this, catalogId, productId, baseProductCode));
    }

    /**
     * Sends the PLP view event. Product ids come from adapter items 1 to 10, skipping the header
     * at 0, as lowercase "type;id," pairs with the last comma cut, so two products give "a;1,b;2".
     * The extra CTA map is parsed once and cleared. After a pause, searchMode is set to false for
     * good, so this event, later events and every later use of searchMode treat the listing as
     * non-search.
     */
    private void sendPlpAnalytics() {
        String productIdList = "";
        productIds = "";

        if (TextUtils.isEmpty("")) {
            if (productAdapter != null) {
                List<Object> items = productAdapter.getItems();

                if (items != null && items.size() > 1 && (LinearLayoutManager) productsRecyclerView.getLayoutManager() != null) {
                    for (int i = 1; i < 11 && i < items.size(); i++) {
                        if (i < items.size() && items.get(i) instanceof Product) {
                            Product product = (Product) items.get(i);
                            productIds += product.getProductCategoryType().toLowerCase() + ";" + product.getProductId().toLowerCase() + ",";
                        }
                    }
                }
            }
        }

        String screenName = searchMode ? "Search Screen" : "Home Screen";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        if (!TextUtils.isEmpty(additionalCtaJson)) {
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedHashMap<String, String>>() {
            }.getType();
            map = gson.fromJson(additionalCtaJson, type);
            additionalCtaJson = "";
        }

        if (paused) {
            searchMode = false;
        }
        String loadTime = String.valueOf(loadTimeMillis);
        String pinCode = AppPreferences.getInstance(this).getString2("saved_pin_code", "110001");
        if (productIds.length() > 0) {
            productIdList = productIds.substring(0, productIds.length() - 1);
        }
        AnalyticsTracker.trackPlpView(this, "PLP", "PLP", screenName, "", "", "", "", loadTime, pinCode, productIdList, campaignId, gclid, (productIds.length() > 0), searchMode, searchHistory, trendingNow, autoSearch, totalResultCount, searchKeyword, typedKeyword, searchCategory, searchPosition, searchType, map);

        analyticsSent = true;
    }

    /**
     * Works like getPlpFilters but returns only the first match, and only when the caller's index
     * equals filterCounter after the counter grows by the limit; a match marks stage four done.
     * Example: with limit 4, a first call at index 4 raises the counter to 4 and returns the first
     * matching facet; a call at index 8 needs the counter to have reached 8.
     */
    private Filter findFilterForCategory(String key, List<Filter> filterData, int filtersCounterLimit, int totalItemCounter) {
        Filter filter = null;
        if (!GeneralUtils.isNullOrEmpty(filterData)) {
            filterCounter = filterCounter + filtersCounterLimit;
            List<Filter> tempList = new ArrayList<>();
            if (!GeneralUtils.isNullOrEmpty(plpFilterList)) {
                for (PLPFilterData data : plpFilterList) {
                    if (!TextUtils.isEmpty(data.getKey()) && data.getKey().equalsIgnoreCase(key)) {
                        for (int i = 0; i < data.getValue().size(); i++) {
                            for (Filter facetData : filterData) {
                                if (facetData.getKey().equalsIgnoreCase(data.getValue().get(i))) {
                                    if (facetData.getSelectedFilterCount() == 0 && !GeneralUtils.isNullOrEmpty(facetData.getValues()) && facetData.getValues().size() > 1) {
                                        Logger.logVerbose("TAG", "Matching data : Facetdata Key : " + facetData.getKey() + " -- PLP Filter : " + data.getValue().get(i));
                                        tempList.add(facetData);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (totalItemCounter == filterCounter && tempList.size() > 0) {
                fourthStageDone = true;
                filter = tempList.get(0);
            }
        }
        return filter;
    }

    /**
     * Adds a page's products with SL banner components and, when auto-filtering, an inline filter
     * card. Before each product, at most one banner not yet placed whose position equals the
     * product's absolute index is added. At index bannerOffset, applyFilterSelection is asked for
     * a card; a returned card goes before the product and moves bannerOffset by offsetStep, for
     * example from 4 to 8. Every product of the page is added here.
     */
    private void addSlBanners(PlpSLBannerResponse plpSLBannerResponse, CategoryProducts categoryProducts, boolean isAutoFilterCall, int offsetStep, int pgeNumber) {

        List<Product> products = categoryProducts.getProducts();
        List<PlpSLBanner> plpSLBanners = plpSLBannerResponse.getPlpSLBanners();
        List<Filter> filterData = categoryProducts.getFilters();
        Filter filter;

        for (int index = 0; index < products.size(); index++) {
            for (int i = 0; i < plpSLBanners.size(); i++) {
                // later pages continue 20 products per page
                int pageOffset = pgeNumber > 0 ? index + 20 * pgeNumber : index;

                // An empty hexCode counts as position 0.
                String position = TextUtils.isEmpty(plpSLBannerResponse.getPlpSLBanners().get(i).getSingleBannerComponent().getItems().get(0).getHexCode()) ? "0" : plpSLBannerResponse.getPlpSLBanners().get(i).getSingleBannerComponent().getItems().get(0).getHexCode();

                // setBannerSet keeps a banner from being placed twice, and the break allows at
                // most one banner before each product. Example: hexCode 3 on page 0 goes before
                // product index 3; on page 1, 23 goes before that page's index 3.
                if (!GeneralUtils.isNullOrEmpty(plpSLBannerResponse.getPlpSLBanners().get(i).getSingleBannerComponent().getItems()) && pageOffset == Integer.valueOf(position) && !plpSLBannerResponse.getPlpSLBanners().get(i).isBannerSet()) {
                    slBannerInserted = true;
                    productAdapter.getItems().add(plpSLBannerResponse.getPlpSLBanners().get(i).getSingleBannerComponent());
                    plpSLBannerResponse.getPlpSLBanners().get(i).setBannerSet(true);
                    break;
                }
            }
            if (isAutoFilterCall && index == bannerOffset) {
                bannerInserted = true;
                filter = applyFilterSelection(categoryProducts, categoryProducts.getFacetDataCategory(), index, bannerOffset, products, filterData, true);
                if (filter != null) {
                    productAdapter.getItems().add(filter);
                    bannerOffset = bannerOffset + offsetStep;
                }
                productAdapter.getItems().add(categoryProducts.getProducts().get(index));
            } else {
                bannerInserted = true;
                productAdapter.getItems().add(categoryProducts.getProducts().get(index));
            }
        }
    }

    /**
     * Walks down while a level has exactly one entry. A leaf at level L3 gets facet cards through
     * addSearchBanners; any other stop uses applyFilterSelection when SL banners exist, and
     * addHeroBanners as a non-auto call otherwise. Example: entry A, then B under A, then C1 and
     * C2 under B: it descends from [A] to [B], then takes the last branch.
     */
    private void applyNestedFilters(List<FiltersCategory> filters, CategoryProducts categoryProducts, String position, int totalItemCounter, List<Product> products, List<Filter> filterData, Filter filter) {
        if (!GeneralUtils.isNullOrEmpty(filters.get(0).getChildFilters()) && filters.get(0).getChildFilters().size() == 1) {
            applyNestedFilters(filters.get(0).getChildFilters(), categoryProducts, position, totalItemCounter, products, filterData, filter);
        } else if (GeneralUtils.isNullOrEmpty(filters.get(0).getChildFilters()) && filters.get(0).getLevel().equalsIgnoreCase("L3")) {
            addSearchBanners(filters.get(0).getCategoryCode(), categoryProducts, Integer.valueOf(position));
        } else {
            if (slBannerResponse != null && !GeneralUtils.isNullOrEmpty(slBannerResponse.getPlpSLBanners())) {
                pendingFilter = applyFilterSelection(categoryProducts, filter, totalItemCounter, Integer.valueOf(position), products, filterData, false);
            } else {
                addHeroBanners(categoryProducts, position, 0, false);
            }
        }
    }

    /**
     * Fetches SL banners once, before the products. bannerRequested is set first so the
     * loadProducts calls below go straight to the products. Without richPlpUrl the products load
     * at once. On a banner response the banners are sorted by numeric hexCode, so 12, 3, 7 become
     * 3, 7, 12; the list is then cleared and the banner count added to productCount. An error
     * still loads the products.
     */
    private void loadSlBannerThenProducts(int pageNumber, boolean clear, boolean initialLoad) {
        bannerRequested = true;
        if (TextUtils.isEmpty(richPlpUrl)) {
            loadProducts(pageNumber, clear, initialLoad);
        } else {
            HttpService.getInstance().getSLBannerData(richPlpUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlpSLBannerResponse>() {
                @Override
                public void onNext(PlpSLBannerResponse plpSLBannerResponse) {
                    if (isFinishing())
                        return;

                    ProductListingActivity.this.slBannerResponse = plpSLBannerResponse;
                    if (!GeneralUtils.isNullOrEmpty(plpSLBannerResponse.getPlpSLBanners())) {
                        Collections.sort(slBannerResponse.getPlpSLBanners(), new Comparator<PlpSLBanner>() {
                            @Override
                            public int compare(PlpSLBanner b1, PlpSLBanner b2) {
                                int pos1 = GeneralUtils.isNullOrEmpty(b1.getSingleBannerComponent().getItems()) ? 0 : Integer.parseInt(TextUtils.isEmpty(b1.getSingleBannerComponent().getItems().get(0).getHexCode()) ? "0" : b1.getSingleBannerComponent().getItems().get(0).getHexCode());
                                int pos2 = GeneralUtils.isNullOrEmpty(b2.getSingleBannerComponent().getItems()) ? 0 : Integer.parseInt(TextUtils.isEmpty(b2.getSingleBannerComponent().getItems().get(0).getHexCode()) ? "0" : b2.getSingleBannerComponent().getItems().get(0).getHexCode());
                                return pos1 - pos2;
                            }
                        });
                    }

                    if (slBannerResponse != null && !GeneralUtils.isNullOrEmpty(slBannerResponse.getPlpSLBanners())) {
                        if (productsRecyclerView.getLayoutManager() != null) {
                            productsRecyclerView.getLayoutManager().removeAllViews();
                        }
                        productAdapter.getItems().clear();
                        productCount = productCount + slBannerResponse.getPlpSLBanners().size();
                        productsRecyclerView.post(() -> refreshList());
                    }

                    loadProducts(pageNumber, clear, initialLoad);

                }

                private void refreshList() {
                    productAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    loadProducts(pageNumber, clear, initialLoad);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });
        }
    }

    /**
     * Builds the query and starts a load; the first call goes through loadSlBannerThenProducts.
     * The query is backQuery, else filtersString, else searchQuery with ":inStockFlag:true"
     * appended when absent, so "shoes:relevance" becomes "shoes:relevance:inStockFlag:true". A
     * leading "::" is shortened, an overridden sort replaces the second segment, an ideal-for pick
     * replaces any gender pair, and runs of colons collapse to one.
     */
    private void loadProducts(int pageNumber, boolean clear, boolean initialLoad) {

        if (!bannerRequested) {
            loadSlBannerThenProducts(pageNumber, clear, initialLoad);
        } else {
            String _searchQuery = "";
            // Reset so the stage code counts only this load's products.
            filteredItemCount = 0;

            if (pageNumber <= 0) {
                showLoadingState(true);
            }

            fetchInProgress = true;

            if (!TextUtils.isEmpty(backQuery)) {
                _searchQuery = backQuery;
            } else if (!TextUtils.isEmpty(filtersString)) {
                _searchQuery = filtersString;
            } else if (!TextUtils.isEmpty(searchQuery)) {
                _searchQuery = searchQuery;

                if (searchMode) {
                    inStockOnly = true;
                }

                if (!_searchQuery.contains("inStockFlag"))
                    _searchQuery = _searchQuery + ":inStockFlag:true";
            }

            if (!TextUtils.isEmpty(_searchQuery) && _searchQuery.startsWith("::")) {
                _searchQuery = _searchQuery.replace("::", ":");
            }

            if (!TextUtils.isEmpty(_searchQuery)) {
                if (sortOverridden && _searchQuery.split(":").length > 1) {
                    String oldSort = _searchQuery.split(":")[1];
                    _searchQuery = _searchQuery.replace(oldSort, sortCode);
                }
                List<Object> tempList = new ArrayList<>();
                List<String> list = new ArrayList<>(Arrays.asList(_searchQuery.split(":")));

                // drop an existing gender key/value pair when an "ideal for" value was picked
                int i = 0;
                // Both the gender key and the value after it are skipped. Example:
                // "a:relevance:gender:x:brand:y" with ideal-for key k and a still-selected value v
                // gives "a:relevance:brand:y:k:v".
                while (i < list.size()) {
                    if (this.selectedFilterValue != null && list.get(i).equalsIgnoreCase("gender")) {
                        i = i + 2;
                        continue;
                    }
                    tempList.add(list.get(i));
                    i = i + 1;
                }

                if (this.selectedFilterValue != null && this.selectedFilterValue.isSelected()) {
                    tempList.add(this.filterKey);
                    tempList.add(this.selectedFilterValue.getValue());
                }

                _searchQuery = TextUtils.join(":", tempList);
                _searchQuery = _searchQuery.replaceAll(":+", ":");
            }

            // In-stock-only lasts for the first load only.
            inStockOnly = inStockOnly && firstLoad;

            if (pageNumber <= 0) {
                String _categoryId = !TextUtils.isEmpty(selectedCategoryId) ? selectedCategoryId : categoryName;
                plpBannerData = null;

                // Preloaded search results are shown directly on the first load, without a
                // request.
                if (searchMode && preloadedProducts != null && firstLoad) {
                    hideProgressHUD();
                    showLoadingState(false);
                    renderProducts(preloadedProducts, clear, 0);
                } else {
                    // With no category id, products are fetched without hero banners; otherwise
                    // the banner request and the product request run side by side.
                    if (TextUtils.isEmpty(_categoryId)) {
                        requestProducts(pageNumber, _searchQuery, clear, initialLoad);
                    } else {
                        HttpService.getInstance().getPlpBannerData(_categoryId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlpBannerData>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(PlpBannerData plpBannerData) {
                                if (isFinishing())
                                    return;

                                ProductListingActivity.this.plpBannerData = plpBannerData;
                                // When banners arrive after a single page (fewer than 21 products)
                                // is already rendered, the current items are rebuilt with each
                                // banner before the product whose index matches its position,
                                // doubled in grid mode, while non-product items keep their place.
                                // Example: in list mode, position 2 puts the banner before the
                                // third product.
                                if (ProductListingActivity.this.plpBannerData != null && ProductListingActivity.this.plpBannerData.getHeroBanners() != null && ProductListingActivity.this.categoryProducts != null && !GeneralUtils.isNullOrEmpty(ProductListingActivity.this.categoryProducts.getProducts()) && ProductListingActivity.this.categoryProducts.getProducts().size() < 21) {
                                    ProductListingActivity.this.productCount = 0;
                                    if (productsRecyclerView.getLayoutManager() != null) {
                                        productsRecyclerView.getLayoutManager().removeAllViews();
                                    }
                                    List<Object> previousItems = new ArrayList<>(productAdapter.getItems());
                                    productAdapter.getItems().clear();
                                    productCount = productCount + categoryProducts.getProducts().size();

                                    if (productCount > 0) {
                                        int count = 0;
                                        int index = 0;
                                        for (Object item : previousItems) {
                                            if (!(item instanceof Product)) {
                                                productAdapter.getItems().add(item);
                                                continue;
                                            }
                                            if (plpBannerData.getHeroBanners().size() > heroBannerIndex && plpBannerData.getHeroBanners().get(heroBannerIndex) != null) {
                                                count = productsRecyclerView.getLayoutManager() instanceof GridLayoutManager ? plpBannerData.getHeroBanners().get(heroBannerIndex).getPlpBannerPositionInt() * 2 : plpBannerData.getHeroBanners().get(heroBannerIndex).getPlpBannerPositionInt();
                                                if (count == index) {
                                                    productAdapter.getItems().add(plpBannerData.getHeroBanners().get(heroBannerIndex));
                                                    productAdapter.getItems().add(item);
                                                    heroBannerIndex = heroBannerIndex + 1;
                                                } else {
                                                    productAdapter.getItems().add(item);
                                                }
                                            } else {
                                                productAdapter.getItems().add(item);
                                            }
                                            index++;
                                        }
                                    }
                                    productsRecyclerView.post(() -> refreshList());
                                }
                            }

                            private void refreshList() {
                                productAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                        requestProducts(pageNumber, _searchQuery, clear, initialLoad);
                    }
                }
            } else {
                requestProducts(pageNumber, _searchQuery, clear, initialLoad);
            }
        }
    }

    /**
     * Chooses between preloaded data and a fetch. Later pages of a page-redirect listing use the
     * preloaded query. An initial load with preloaded data renders it directly; the first other
     * load fetches and drops the preloaded data, so later loads always fetch.
     */
    private void requestProducts(int pageNumber, String searchQuery, boolean clear, boolean initialLoad) {
        String requestQuery = searchQuery;

        if (pageNumber > 0 && isPageRedirect && preloadedProducts != null && preloadedProducts.getCurrentQuery() != null && preloadedProducts.getCurrentQuery().getQuery() != null) {
            requestQuery = preloadedProducts.getCurrentQuery().getQuery().getValue();
        }
        if (preloadedProducts != null) {
            if (initialLoad) {
                if (pageNumber <= 0)
                    showLoadingState(false);
                renderProducts(preloadedProducts, clear, pageNumber);
            } else {
                fetchProductPage(pageNumber, requestQuery, clear);
                preloadedProducts = null;
            }
        } else {
            fetchProductPage(pageNumber, requestQuery, clear);
        }
    }

    /**
     * Asks Adobe Target for the "plpmbox" location with pagetype PLP. The callback ignores the
     * default content and passes anything else to applyAdobeTargetContent.
     */
    private void requestAdobeTarget() {

        try {
            Map<String, String> parameters = new HashMap<String, String>();

            parameters.put("pagetype", "PLP");

            TargetParameters.Builder builder = new TargetParameters.Builder();
            builder.parameters(parameters);
            TargetParameters targetParameters = builder.build();

            AdobeCallback<String> callback = new AdobeCallback<String>() {
                @Override
                public void call(final String content) {
                    if (content.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    applyAdobeTargetContent(content);
                }
            };

            TargetRequest targetRequest = new TargetRequest("plpmbox", targetParameters, "defaultContent", callback);

            List<TargetRequest> targetRequests = new ArrayList<TargetRequest>();
            targetRequests.add(targetRequest);

            HashMap<String, String> parameters1 = new HashMap<String, String>();
            TargetParameters.Builder globalBuilder = new TargetParameters.Builder();
            globalBuilder.profileParameters(parameters1);

            Target.retrieveLocationContent(targetRequests, globalBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches one page and hands it to renderProducts. When the category facet has more than one
     * entry, the filters are trimmed to the restrictedFilters keys. A back-navigation response
     * replaces categoryProducts; any other response records the query in search history, before
     * the finishing check. On error the loader is hidden for page 0 and fetchInProgress is cleared
     * so paging can retry.
     */
    private void fetchProductPage(int pageNumber, final String searchQuery, final boolean clear) {
        if (pageNumber > 0) {
            sortBar.setVisibility(View.GONE);
        }
        HttpService.getInstance().fetchSearchProducts(pageNumber, searchQuery, false, inStockOnly, isPageRedirect, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CategoryProducts>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CategoryProducts products) {
                if (products != null && products.getFacetDataCategory() != null && !GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters()) && products.getFacetDataCategory().getFilters().size() > 1) {
                    if (!GeneralUtils.isNullOrEmpty(restrictedFilters)) {
                        if (!GeneralUtils.isNullOrEmpty(products.getFilters())) {
                            List<Filter> filterList = new ArrayList<>();
                            for (Filter facetData : products.getFilters()) {
                                for (String key : restrictedFilters) {
                                    if (!TextUtils.isEmpty(facetData.getKey()) && key.equalsIgnoreCase(facetData.getKey())) {
                                        filterList.add(facetData);
                                        break;
                                    }
                                }
                            }
                            products.setFilters(filterList);
                        }
                    }
                }
                if (restoringPrevious) {
                    restoringPrevious = false;
                    categoryProducts = products;
                    GeneralUtils.setCategoryProducts(categoryProducts);
                    if (productAdapter != null) {
                        productAdapter.notifyDataSetChanged();
                    }
                } else {
                    try {
                        GeneralUtils.updateSearchHistory(searchQuery, false);
                        GeneralUtils.setDeviceToken(searchQuery);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isFinishing())
                    return;

                if (pageNumber <= 0) {
                    showLoadingState(false);
                }

                renderProducts(products, clear, pageNumber);
            }

            @Override
            public void onError(Throwable e) {
                // The view event is sent even for a failed load, before the finishing check.
                if (!analyticsSent) {
                    sendPlpAnalytics();
                }
                if (isFinishing()) {
                    return;
                }
                handleRetrofitError(e, trackingSource, "PLP");
                if (pageNumber <= 0) {
                    showLoadingState(false);
                }
                fetchInProgress = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Applies Adobe Target JSON to the count title, the filter button, product names and ratings.
     * getJSONObject throws on a missing key instead of returning null, so the first missing key
     * ends the update. With an adapter present, the name and rating styles go to
     * ProductListingAdapter's static override and the list refreshes.
     */
    private void applyAdobeTargetContent(String content) {
        if (content != null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                if (json.getJSONObject("productsNumTitle") != null) {
                    this.applyTextStyle(json.getJSONObject("productsNumTitle"), (AppCompatTextView) this.findViewById(R.id.products_count_title), true);
                }
                if (json.getJSONObject("filterButton") != null) {
                    this.applyTextStyle(json.getJSONObject("filterButton"), (TextView) this.findViewById(R.id.filter_button_text), false);
                }
                if (json.getJSONObject("productTemplate") != null) {
                    if (this.productAdapter != null) {
                        ProductListingAdapter.setOverride(json.getJSONObject("productTemplate"), "prodname");
                        productAdapter.notifyDataSetChanged();
                    } else {
                        this.applyTextStyle(json.getJSONObject("productTemplate"), (TextView) this.findViewById(R.id.text_product_title), false);
                    }
                }
                if (json.getJSONObject("productRatingText") != null) {
                    if (this.productAdapter != null) {
                        ProductListingAdapter.setOverride(json.getJSONObject("productRatingText"), "rating");
                        productAdapter.notifyDataSetChanged();
                    } else {
                        this.applyTextStyle(json.getJSONObject("productRatingText"), (TextView) this.findViewById(R.id.ratingstv), false);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the count on the filter badge, hidden when the count is 0.
     */
    private void updateFilterBadge(int count) {
        TextView badge = (TextView) findViewById(R.id.filter_count_badge);
        if (count > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(String.valueOf(count));
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Sends list-view analytics for a first page off the main thread. It holds the activity weakly
     * and stops when the activity is gone or finishing, and any field it changes is written back
     * through runOnUiThread. At most the first 10 product ids are reported.
     */
    private static class ProductAnalyticsTask extends AsyncTask<Object, Void, Void> {
        private final WeakReference<ProductListingActivity> activityRef;

        ProductAnalyticsTask(ProductListingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Object... objects) {
            ProductListingActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return null;

            try {
                CategoryProducts categoryProducts = (CategoryProducts) objects[0];
                String hierarchy = (String) objects[1];
                int maxItems = 10;
                List<String> prodList = new ArrayList<>(1);
                if (!GeneralUtils.isNullOrEmpty(categoryProducts.getProducts())) {
                    List<Product> plist = categoryProducts.getProducts();
                    if (plist.size() >= maxItems) {
                        plist = plist.subList(0, maxItems);
                    }
                    prodList = new ArrayList<String>(plist.size());
                    for (int index = 0; index < plist.size(); index++) {
                        prodList.add(categoryProducts.getProducts().get(index).getProductId());
                    }
                }

                com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackListView(activity, prodList);
                String pinCode = AppPreferences.getInstance(activity.getBaseContext()).getString2("saved_pin_code", "110001");

                if (categoryProducts.getFacetDataCategory() != null && !GeneralUtils.isNullOrEmpty(categoryProducts.getFacetDataCategory().getFilters())) {

                    String level1 = "", level2 = "", level3 = "", level4 = "";
                    if (!TextUtils.isEmpty(hierarchy)) {
                        // Example: "Women:Shoes:Heels" gives women, shoes, heels and an empty
                        // level4, so the deepest level is heels.
                        String[] level = hierarchy.split(":");
                        level1 = level[0].toLowerCase();
                        level2 = level.length > 1 ? level[1].toLowerCase() : "";
                        level3 = level.length > 2 ? level[2].toLowerCase() : "";
                        level4 = level.length > 3 ? level[3].toLowerCase() : "";
                    }
                    // deepest non-empty category level
                    String searchQuery = TextUtils.isEmpty(level4) ? TextUtils.isEmpty(level3) ? TextUtils.isEmpty(level2) ? level1 : level2 : level3 : level4;
                    String value;
                    if (!activity.searchMode) {
                        // The value keeps two spaces after the colon and becomes trackingSource.
                        value = "product grid:  " + hierarchy;
                        activity.runOnUiThread(() -> activity.trackingSource = value);
                        activity.trackProductView(prodList, level1, level2, level3, level4, value, pinCode, searchQuery, activity.categoryName, categoryProducts);
                    } else {
                        activity.runOnUiThread(() -> activity.trackingSource = "search results page");
                        com.brasalio.tatacliq.analytics3.AnalyticsEvents.logPageView(null, null, null, AnalyticsKeys.searchPrefix + activity.pageTitle);
                        CleverTapEvents.trackSearch(searchQuery, activity.categoryName, activity.searchQuery);
                    }
                } else {
                    if (!activity.searchMode) {
                        activity.runOnUiThread(() -> activity.trackingSource = "product grid: ");
                        activity.trackProductView(prodList, "", "", "", "", "product grid: ", pinCode, "", activity.categoryName, categoryProducts);
                    } else {
                        activity.runOnUiThread(() -> activity.trackingSource = "search results page");
                        com.brasalio.tatacliq.analytics3.AnalyticsEvents.logPageView(null, null, null, AnalyticsKeys.searchPrefix + activity.pageTitle);
                        CleverTapEvents.trackSearch("", activity.categoryName, activity.searchQuery);
                    }
                }
                int totalResults = activity.totalResultCount;
                activity.runOnUiThread(() -> {
                    activity.campaignId = "";
                    activity.gclid = "";
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Filter names per appliance type, matched by buildSearchTitle against welraroFilterValues
     * keys.
     */
    public String[] airConditionerFilterNames = new String[]{"Brand", "Price", "Capacity", "Ratings Star", "Unique Thing"};
    public String[] washingMachineFilterNames = new String[]{"Brand", "Price", "Capacity", "Shop by family size", "Function"};
    public String[] refrigeratorFilterNames = new String[]{"Brand", "Price", "Capacity (Litre)", "Ratings Star", "Cooling Technology"};
    public String[] televisionFilterNames = new String[]{"Brand", "Price", "Screen Size", "Screen Resolution", "Unique Thing"};
    public String[] microwaveFilterNames = new String[]{"Brand", "Price", "Capacity", "Unique Thing"};
    public String[] mobileFilterNames = new String[]{"Brand", "Price", "Colour", "Front Camera", "Internal Storage", "Primary Camera", "RAM Capacity"};
    public String[] headphoneFilterNames = new String[]{"Brand", "Price", "Additional Features", "Battery Operated", "Bluetooth", "Built in Microphone", "Categories", "Color", "Network Type", "Performance Features", "Type", "Unique Thing", "Volume Control", "Wireless"};
    public String[] laptopFilterNames = new String[]{"Brand", "Price", "Screen Size", "Additional Features", "Capacity", "Display Type", "Keyboard", "Operating System", "Optical Drive", "Performance Features", "RAM Capacity", "Touch Screen", "Unique Thing "};

    public String getScreenName() {
        return "PLP";
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_product_listing;
    }

    @Override
    public int getMenuResource() {
        return R.menu.menu_product_listing;
    }

    /**
     * Empty here; readIntentExtras and renderProducts set the title through
     * setToolbarTitleWithResult.
     */
    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    public void onOptionSelected(String value, boolean isLevel) {

    }

    public CategoryProducts getCategoryProducts() {
        return categoryProducts;
    }

    /**
     * Returns null rather than an empty map when there are no values.
     */
    public HashMap<String, ArrayList<String>> getFilterMap() {
        if (welraroFilterValues != null && welraroFilterValues.size() > 0) {
            return welraroFilterValues;
        }
        return null;
    }

    /**
     * Collects facets for the config entry whose key matches the category code, following the
     * config's key order. Each config key takes the first facet with that key that has nothing
     * selected and more than one value. Example: config "abc" mapped to [brand, price], with brand
     * unselected and holding three values and price selected, gives [brand].
     */
    public List<Filter> getPlpFilters(String key, List<PLPFilterData> plpFilterList, List<Filter> filterData) {
        List<Filter> tempList = new ArrayList<>();
        if (!GeneralUtils.isNullOrEmpty(plpFilterList)) {
            for (PLPFilterData data : plpFilterList) {
                if (!TextUtils.isEmpty(data.getKey()) && data.getKey().equalsIgnoreCase(key)) {
                    for (int i = 0; i < data.getValue().size(); i++) {
                        for (Filter facetData : filterData) {
                            if (facetData.getKey().equalsIgnoreCase(data.getValue().get(i))) {
                                if (facetData.getSelectedFilterCount() == 0 && !GeneralUtils.isNullOrEmpty(facetData.getValues()) && facetData.getValues().size() > 1) {
                                    Logger.logVerbose("TAG", "Matching data : Facetdata Key : " + facetData.getKey() + " -- PLP Filter : " + data.getValue().get(i));
                                    tempList.add(facetData);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return tempList;
    }

    /**
     * These getters return "" instead of null.
     */
    public String getSearchQuery() {
        if (!TextUtils.isEmpty(searchQuery))
            return searchQuery;
        else return "";
    }

    public String getSelectedCategoryId() {
        if (!TextUtils.isEmpty(selectedCategoryId))
            return selectedCategoryId;
        else return "";
    }

    public String getFilterString() {
        if (!TextUtils.isEmpty(filtersString))
            return filtersString;
        else
            return "";
    }

    /**
     * Shows the chosen postal code as a toast.
     */
    @Override
    public void onAddressSelected(Address address) {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(getApplicationContext(), address.getPostalCode(), Toast.LENGTH_LONG).show();
    }

    public boolean isSearchView() {
        return this.searchMode;
    }

    /**
     * Applies the first content of a display unit to the banner layout: media goes to ad_logo, the
     * icon to badge_logo, and the message and title are set with their colours. The layout is
     * shown and a viewed event pushed only when media exists. ctaUrl and displayUnitId are kept
     * for the banner click.
     */
    public void applyDisplayUnit(CleverTapDisplayUnit cleverTapDisplayUnit) {
        if (cleverTapDisplayUnit.getContents() != null && cleverTapDisplayUnit.getContents().size() > 0) {
            ctaUrl = cleverTapDisplayUnit.getContents().get(0).getActionUrl();
            displayUnitId = cleverTapDisplayUnit.getUnitID();

            if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getMedia())) {
                GlideImageLoader.loadIntoViewWithListener(this, cleverTapDisplayUnit.getContents().get(0).getMedia(), false, 0, new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        ImageView imageView = (ImageView) findViewById(R.id.ad_logo);
                        imageView.setImageDrawable(resource);

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }

            if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getIcon())) {
                GlideImageLoader.loadIntoViewWithListener(this, cleverTapDisplayUnit.getContents().get(0).getIcon(), false, 0, new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        ImageView imageView = (ImageView) findViewById(R.id.badge_logo);
                        imageView.setImageDrawable(resource);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }

            if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getMessage())) {
                TextView textView = (TextView) findViewById(R.id.msg);
                textView.setText(cleverTapDisplayUnit.getContents().get(0).getMessage());
            }

            if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getMessageColor())) {
                TextView textView = (TextView) findViewById(R.id.msg);
                textView.setTextColor(Color.parseColor(cleverTapDisplayUnit.getContents().get(0).getMessageColor()));
            }

            if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getTitle())) {
                TextView textView = (TextView) findViewById(R.id.pdp_name);
                textView.setText(cleverTapDisplayUnit.getContents().get(0).getTitle());
            }

            if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getTitleColor())) {
                TextView textView = (TextView) findViewById(R.id.pdp_name);
                textView.setTextColor(Color.parseColor(cleverTapDisplayUnit.getContents().get(0).getTitleColor()));
            }

            if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getMedia())) {
                findViewById(R.id.displayBannerLayout).setVisibility(View.VISIBLE);
                CleverTapAPI.getDefaultInstance(this).pushDisplayUnitViewedEventForID(cleverTapDisplayUnit.getUnitID());
            }
        }
    }

    /**
     * Builds a title from welraroFilterValues by matching its keys against the name list for the
     * category id. Names match, ignoring case and spaces, when either contains the other. Example:
     * "Brand" with values X and Y and page title "TVs" gives "Brand X /Y / ,, TVs". With no match,
     * the title is just pageTitle.
     */
    public String buildSearchTitle(String categoryId) {
        String[] categoryArray = new String[8];

        // Exact ids pick one of the name lists; the ids are distinct, so at most one matches.
        if (categoryId.equalsIgnoreCase("AIR_CONDITIONER")) {
            categoryArray = airConditionerFilterNames;
        }

        if (categoryId.equalsIgnoreCase("WASHING_MACHINE")) {
            categoryArray = washingMachineFilterNames;
        }

        if (categoryId.equalsIgnoreCase("REFRIGERATOR")) {
            categoryArray = refrigeratorFilterNames;
        }

        if (categoryId.equalsIgnoreCase("TELEVISION")) {
            categoryArray = televisionFilterNames;
        }

        if (categoryId.equalsIgnoreCase("MICROWAVE")) {
            categoryArray = microwaveFilterNames;
        }


        if (categoryId.equalsIgnoreCase("MOBILE")) {
            categoryArray = mobileFilterNames;
        }

        if (categoryId.equalsIgnoreCase("HEADPHONE")) {
            categoryArray = headphoneFilterNames;
        }

        if (categoryId.equalsIgnoreCase("LAPTOP")) {
            categoryArray = laptopFilterNames;
        }


        String SearchedTitle = "";

        // A key matches a name when either, lowercased with spaces removed, contains the other, so
        // "Brand Name" matches "Brand". One key can match several names and adds its values each
        // time.
        for (String title : categoryArray) {
            for (String titleWelraro : this.welraroFilterValues.keySet()) {
                if (titleWelraro.replace(" ", "").toLowerCase().contains(title.replace(" ", "").toLowerCase()) || title.replace(" ", "").toLowerCase().contains(titleWelraro.replace(" ", "").toLowerCase())) {
                    String HapticFilter = "";
                    for (String value : this.welraroFilterValues.get(titleWelraro)) {
                        HapticFilter = HapticFilter + value + " /";
                    }
                    SearchedTitle = SearchedTitle + title + " " + HapticFilter + " ,";
                }
            }
        }

        if (!SearchedTitle.isEmpty() && SearchedTitle.length() != 0) {
            SearchedTitle = SearchedTitle + ", " + pageTitle;
        } else {
            SearchedTitle = pageTitle;
        }

        return SearchedTitle;
    }

    /**
     * Swaps shimmer and content, starting or stopping the shimmer animation with them.
     */
    public void showLoadingState(final boolean show) {
        if (show) {
            shimmerLayout.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            shimmerLayout.startShimmer();
        } else {
            shimmerLayout.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            shimmerLayout.stopShimmer();
        }
    }

    /**
     * true shows the list button, used while the grid is on screen; false shows the grid button.
     */
    public void toggleListGrid(boolean list) {
        if (list) {
            listToggleLayout.setVisibility(View.VISIBLE);
            gridToggleLayout.setVisibility(View.GONE);
        } else {
            listToggleLayout.setVisibility(View.GONE);
            gridToggleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the filter extras returned by the filter screen. All five stages are reset, and the
     * SL banners will be requested again. Without resetFilters, page 0 reloads here. With it, a
     * new listing is started whose readIntentExtras reads the filters because progressive filters
     * is set, and this one stays on the stack.
     */
    public void applyNewIntent(Intent intent, boolean resetFilters) {
        // Reset filter-matching state before applying new filters
        firstStageDone = false;
        secondStageDone = false;
        thirdStageDone = false;
        fourthStageDone = false;
        fifthStageDone = false;

        slBannerResponse = null;
        bannerRequested = false;

        // Extract all filter-related parameters from intent
        filtersString = intent.getStringExtra("INTENT_PARAM_FILTERS_STRING");
        selectedCategoryId = intent.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID");
        selectedCategoryName = intent.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_NAME");
        welraroFilterValues = (HashMap<String, ArrayList<String>>) intent.getSerializableExtra("WELRARO_FILTER_VALUES");

        // If resetFilters is false, refresh data directly
        if (!resetFilters)
            loadProducts(0, true, false);

        else {
            Intent i = new Intent(this, ProductListingActivity.class);
            i.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID", selectedCategoryId);
            i.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_NAME", selectedCategoryName);
            i.putExtra("INTENT_PARAM_FILTERS_STRING", filtersString);
            i.putExtra("INTENT_PARAM_PROGRESSIVE_FILTERS", true);
            i.putExtra("INTENT_PARAM_IS_PAGE_REDIRECT_TYPE", isPageRedirect);
            i.putExtra("WELRARO_FILTER_VALUES", welraroFilterValues);
            startActivity(i);
        }
        filterChanged = true;
        filterOpened = false;
        pendingItems.clear();
    }

    /**
     * Handles the filter screen's result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logVerbose(getTagName(), "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);

        // 2: filter screen request
        if (requestCode == 2) {

            // Any non-cancelled result collapses the filter icon and clears imageToggle.
            if (resultCode != RESULT_CANCELED && findViewById(R.id.llFilterIcon).getVisibility() == View.VISIBLE) {
                filterIconExpanded = false;
                imageToggle = false;
                filterBarLayout.setVisibility(View.GONE);
                findViewById(R.id.viewOne).setVisibility(View.GONE);
                updateViewToggleIcon();
            }

            // Request code 2 is the FilterV2Activity launch from the filter button. Result 71
            // applies the returned extras through applyNewIntent without a restart. Result 72
            // reloads with the new filter string and category only, keeping welraroFilterValues and
            // fifthStageDone as they are.
            if (resultCode == 71) {
                analyticsSent = false;
                applyNewIntent(data, false);
            } else if (resultCode == 72) {
                analyticsSent = false;
                firstStageDone = false;
                secondStageDone = false;
                thirdStageDone = false;
                fourthStageDone = false;
                filtersString = data.getStringExtra("INTENT_PARAM_FILTERS_STRING");
                selectedCategoryId = data.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID");
                selectedCategoryName = data.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_NAME");
                loadProducts(0, true, false);
                filterChanged = false;
                filterOpened = false;
            }
        }
    }

    /**
     * After the default back handling, if there is more than one recent search, the second-to-last
     * is refetched as a restore. Its response replaces the category products instead of adding
     * history, and the newest entry is dropped. Otherwise history is cleared with an empty query.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!GeneralUtils.isNullOrEmpty(GeneralUtils.getRecentSearches()) && GeneralUtils.getRecentSearches().size() > 1 && GeneralUtils.isLessThan(GeneralUtils.getRecentSearches().size() - 2, GeneralUtils.getRecentSearches().size())) {
            try {
                restoringPrevious = true;
                GeneralUtils.setFlagSet(true);
                backQuery = GeneralUtils.getRecentSearches().get(GeneralUtils.getRecentSearches().size() - 2);
                GeneralUtils.setDeviceToken(backQuery);
                fetchProductPage(0, backQuery, true);
                GeneralUtils.getRecentSearches().remove(GeneralUtils.getRecentSearches().size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            GeneralUtils.updateSearchHistory("", true);
            GeneralUtils.setDeviceToken("");
        }
    }

    /**
     * Sets the base-class flags before super.onCreate, then reads extras, wires the views and
     * starts the first load.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        setupAsChild = true;
        isPlpMenu = true;
        showToolbarIcon = false;
        super.onCreate(bundle);

        // Start time that the first onResume turns into elapsed load time.
        loadTimeMillis = System.currentTimeMillis();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        gridToggleLayout = (LinearLayout) findViewById(R.id.grid_btn);
        listToggleLayout = (LinearLayout) findViewById(R.id.list_btn);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerLayout);
        contentContainer = (RelativeLayout) findViewById(R.id.contentContainer);
        sortButton = (LinearLayout) findViewById(R.id.softButton);

        campaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");

        gclid = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");

        richPlpUrl = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_RICHPLP");

        msdWidgetId = getIntent().getStringExtra("INTENT_PARAM_MSD_WIDGET_ID");

        searchHistory = getIntent().getBooleanExtra("INTENT_PARAM_SEARCH_HISTORY", false);
        trendingNow = getIntent().getBooleanExtra("INTENT_PARAM_TRENDING_NOW", false);
        autoSearch = getIntent().getBooleanExtra("INTENT_PARAM_AUTO_SEARCH", false);
        searchType = getIntent().getIntExtra("INTENT_PARAM_SEARCH_TYPE", 1);

        additionalCtaJson = getIntent().getStringExtra("ADDITIONAL_CTA_MAP_JSON");

        // Default label; ProductAnalyticsTask replaces it after the first page.
        trackingSource = "product grid: ";
        // Must run before the adapter is built, since it sets searchMode and fromSearchView.
        readIntentExtras(getIntent());
        filterBarLayout = (LinearLayout) findViewById(R.id.llFilterIcon);


        viewToggleButton = (LinearLayout) findViewById(R.id.llLocation);
        viewToggleIcon = (AppCompatImageView) findViewById(R.id.imgLocation);
        filterIconView = (AppCompatTextView) findViewById(R.id.txtSwatchMode);

        initViews();

        productsRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        productsRecyclerView.setHasFixedSize(false);
        // Starts in grid mode 1 with spacing between cells; the first render may change the
        // layout.
        productAdapter = new ProductListingAdapter(this, this.searchMode, this.fromSearchView);
        gridSpacingDecoration = new GridSpacingDecoration(2, 2, 2, 2);
        productsRecyclerView.addItemDecoration(gridSpacingDecoration);
        productAdapter.setGridMode(1);
        showGridLayout();

        filterScrollView = (ScrollView) findViewById(R.id.filterScrollView);
        similarProductsContainer = (LinearLayout) findViewById(R.id.suggested_items);
        similarProductsRecyclerView = (RecyclerView) findViewById(R.id.cart_suggested_items);
        similarProductsRecyclerView.setHasFixedSize(false);
        similarProductsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        msdContainer = (LinearLayout) findViewById(R.id.msdContainer);
        searchListRecyclerView = (RecyclerView) findViewById(R.id.searchListRecyclerView);
        searchListRecyclerView.setHasFixedSize(false);
        searchListRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // With no richPlpUrl and preloaded results, this first load renders synchronously. That is
        // why every view renderProducts touches, including the empty-results carousels, is
        // assigned above.
        loadProducts(0, false, true);


        // The filter button opens FilterV2Activity with request code 2 and the current state; when
        // there are no filters, a snackbar says so instead.
        findViewById(R.id.linearLayoutSort).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                filterOpened = true;
                if (!GeneralUtils.isNullOrEmpty(categoryProducts.getFilters())) {
                    Intent intent = new Intent(ProductListingActivity.this, FilterV2Activity.class);
                    intent.putExtra("INTENT_PARAM_CATEGORY_PRODUCTS", categoryProducts);
                    intent.putStringArrayListExtra("INTENT_PARAM_RESTRICTED_FILTERS", (ArrayList<String>) restrictedFilters);
                    intent.putExtra("INTENT_PARAM_SEARCH_QUERY", searchQuery);
                    intent.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID", selectedCategoryId);
                    intent.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_NAME", selectedCategoryName);
                    intent.putExtra("INTENT_PARAM_FILTERS_STRING", filtersString);
                    intent.putExtra("INTENT_PARAM_IS_FROM_SEARCH_VIEW", searchMode);
                    intent.putExtra("INTENT_PARAM_IS_PAGE_REDIRECT_TYPE", isPageRedirect);
                    ProductListingActivity.this.startActivityForResult(intent, 2);
                } else {
                    showSnackBarWithTrackError(mToolbar, getString(R.string.no_product_filter_message), Snackbar.LENGTH_LONG, trackingSource, false, true, "PLP");
                }
            }
        });

        sortButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!GeneralUtils.isNullOrEmpty(categoryProducts.getSorts()))
                    showSortSheet();
            }
        });

        // Opens the sheet once for each ideal-for filter that has values.
        findViewById(R.id.linearLayoutIdealFor).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!GeneralUtils.isNullOrEmpty(categoryProducts.getFilters())) {
                    for (Filter filter : categoryProducts.getFilters()) {
                        if ("IDEAL FOR".equalsIgnoreCase(filter.getName()) && !GeneralUtils.isNullOrEmpty(filter.getValues())) {
                            ProductListingActivity.this.showIdealForSheet();
                        }
                    }
                }
            }
        });

        // Refreshes the list, then toggles the expanded state and its icon.
        filterBarLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                if (filterIconExpanded) {
                    GeneralUtils.setCompoundDrawableAt(filterIconView, R.drawable.back_view_list_open, 0);
                    filterIconExpanded = false;
                } else {
                    filterIconExpanded = true;
                    GeneralUtils.setCompoundDrawableAt(filterIconView, R.drawable.back_view_list_close, 0);
                }
            }
        });


        // Registered as the adapter's pagination callback.
        productAdapter.setPaginationListener(() -> loadNextPage());
        // Hides and shows bottomBar when the listener requests it, and brings sortBar back once
        // the first visible item is at the top.
        productsRecyclerView.addOnScrollListener(new ScrollVisibilityListener(this) {
            @Override
            public void onShowRequested() {
                showFilterBar();
            }

            @Override
            public void onHideRequested() {
                hideFilterBar();
            }

            @Override
            public void onScrollUpdated() {
                if (productsRecyclerView.getLayoutManager() == null) return;
                try {
                    if (categoryProducts == null || GeneralUtils.isNullOrEmpty(categoryProducts.getProducts())) return;
                    // Runs the rest only when the first visible position has changed.
                    if (lastFirstVisible == ((LinearLayoutManager) productsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition()) return;
                    lastFirstVisible = ((LinearLayoutManager) productsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int visibleCount = ((LinearLayoutManager) productsRecyclerView.getLayoutManager()).getChildCount();
                    int firstVisible = lastFirstVisible;
                    if (((LinearLayoutManager) productsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() <= 0 && sortBar.getVisibility() == View.GONE) {
                        sortBar.setVisibility(View.VISIBLE);
                        sortBar.animate().translationY(0f).setInterpolator(new DecelerateInterpolator(2f)).start();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        // Returns to MainActivity's home, clearing activities above it.
        findViewById(R.id.txtMyBag).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(ProductListingActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("showHome");
                ProductListingActivity.this.startActivity(intent);
            }
        });

        // Target content and CleverTap display units arrive asynchronously and restyle the page.
        requestAdobeTarget();
        CleverTapAPI.getDefaultInstance(this).setDisplayUnitListener(this);

        // The click pushes the event and opens ctaUrl, only when a unit supplied one.
        findViewById(R.id.displayBannerLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ctaUrl)) {
                    CleverTapAPI.getDefaultInstance(ProductListingActivity.this).pushDisplayUnitClickedEventForID(displayUnitId);
                    GeneralUtils.showNotificationSimple(ProductListingActivity.this, ctaUrl, "", trackingSource, false, "", "", "");
                }
            }
        });

        // Facet keys read after the first load starts. fetchProductPage reads them when responses
        // arrive, and the filter button forwards them.
        restrictedFilters = GeneralUtils.getFacetList(this);
    }

    /**
     * Applies each unit to the banner. Units whose custom_kv has BrandName are handed to
     * ProductListingAdapter statically; with more than 10 items only positions 0 to 8 are
     * refreshed.
     */
    @Override
    public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> arrayList) {
        for (int index = 0; index < arrayList.size(); index++) {
            CleverTapDisplayUnit cleverTapDisplayUnit = arrayList.get(index);
            this.applyDisplayUnit(cleverTapDisplayUnit);
            if (productAdapter != null && cleverTapDisplayUnit != null) {
                try {
                    if (cleverTapDisplayUnit.getJsonObject() != null && cleverTapDisplayUnit.getJsonObject().has("custom_kv") && cleverTapDisplayUnit.getJsonObject().getJSONObject("custom_kv").has("BrandName")) {
                        ProductListingAdapter.setDisplayUnit(cleverTapDisplayUnit);
                        if (productAdapter.getItemCount() > 10) {
                            productAdapter.notifyItemRangeChanged(0, 9);
                        } else {
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Saves the grid mode, sends the view event if it is still pending, marks the listing paused
     * and resets analytics.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (productAdapter != null) {
            savedViewType = productAdapter.getGridMode();
        }
        boolean edit = filterChanged;
        if (!analyticsSent) {
            sendPlpAnalytics();
        }
        paused = true;
        GeneralUtils.resetAnalytics();
    }

    /**
     * On the first resume the start time becomes elapsed load time: a start at t and a resume at t
     * + 850 ms give 850. Later resumes keep that value. After a pause, an already sent view event
     * is sent again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!paused) {
            loadTimeMillis = System.currentTimeMillis() - loadTimeMillis;
        }

        AnalyticsEvents.logScreenViewed(this, "PLP", "PLP");
        CleverTapEvents.trackPageViewed("PLP", "PLP");
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }

        if (savedViewType > 0 && productAdapter != null) {
            productAdapter.setGridMode(savedViewType);
        }
        if (analyticsSent && paused) {
            sendPlpAnalytics();
        }
        GeneralUtils.setupAnalytics();
    }

    /**
     * Sends a pending view event and marks the listing paused.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!analyticsSent) {
            sendPlpAnalytics();
        }
        paused = true;
    }

    /**
     * Stores the bag count when the response succeeds, then checks the pin code for the product.
     * On an error for which handleRetrofitError returns true, it retries once with isRetry true.
     */
    public void fetchBagCount(boolean isRetry, final String productId, final String catalogId, final String baseProductCode) {
        HttpService.getInstance().getBagCount(isRetry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartCount>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CartCount response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null) {
                    if (response.isSuccess()) {
                        ProductListingActivity.this.cartCount = response;
                    }
                }
                ProductListingActivity.this.checkPinCode(productId, catalogId, baseProductCode);
            }

            @Override
            public void onError(final Throwable e) {
                if (isFinishing()) {
                    return;
                }
                if (handleRetrofitError(e, "Avail Exchange", "PLP")) {
                    if (!isRetry) {
                        fetchBagCount(true, productId, catalogId, baseProductCode);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
