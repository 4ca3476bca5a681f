/*
 * Shows a product listing filled from recommendation widget responses. onCreate calls
 * loadMsdDrivenPlp when the intent carries a widget id and loadMsdWidgetsForPlp when it does not.
 * Both requests end in one of two paths. The first is showMsdResults, which puts raw JSON products
 * into msdAdapter. The second is loadProductsInfo and then showProductResults, which put
 * ProductInfo results into productAdapter. The useMsdAdapter flag records the path taken and
 * decides which adapter the grid and list layout helpers attach. An empty first page turns the
 * screen into a "no products" view with brand and similar-item carousels. Requests run on the io
 * scheduler, and their onNext and onError handlers run on the main thread and return early once
 * the activity is finishing.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.brasalio.tatacliq.adapters.RecommendationAdapter;
import com.brasalio.tatacliq.adapters.RecommendationAdapter2;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.HeroBanners;
import com.brasalio.tatacliq.model.PlpBannerData;
import com.brasalio.tatacliq.model.ProductInfo;
import com.brasalio.tatacliq.model.ProductInfoData;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.model.msd.MsdDataNew;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.model.msd.MsdWidgetsResponse;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.GridSpacingDecoration;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.brasalio.tatacliq.views.ScrollVisibilityListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A recommendation listing screen built on BaseActivity. It also receives address picks through
 * AddressAdapter.AddressSelectionListener and CleverTap display units through DisplayUnitListener,
 * which feed the optional banner at the top.
 */
public class MSDDrivenPLPActivity extends BaseActivity implements AddressAdapter.AddressSelectionListener, DisplayUnitListener {


    /**
     * pageLoading and lastPage are read by clearPendingFlag to hide the load-more footer. Both
     * show methods reset pageLoading to false, and lastPage is recomputed from the page index and
     * pageCount on every non-empty result.
     */
    private boolean pageLoading, lastPage;

    /**
     * Holds ProductInfo results when useMsdAdapter is false. Its view type 1 means grid and 2
     * means list, as toggleLayoutMode and onResume use them.
     */
    private RecommendationAdapter2 productAdapter;
    private RecyclerView productRecycler;

    /**
     * Created only in the empty-state branch of the show methods, just before
     * loadBrandInfoAndSimilar runs, because loadBrandProducts writes that request's products into
     * it.
     */
    private ProductCarouselAdapter2 brandAdapter;
    private RecyclerView brandRecycler;


    /**
     * Replaced with a fresh adapter in the empty-state branch before loadMsdWidgets(false) fills
     * it. Its section is similarSection.
     */
    private ItemListAdapter similarAdapter;
    private RecyclerView similarRecycler;

    /**
     * Created in setupSimilarRecycler before loadMsdWidgets(true), which writes into it. It drives
     * the bottom carousel inside similarSection2.
     */
    private ItemListAdapter similarAdapter2;
    private RecyclerView bottomRecycler;

    /**
     * Set to false on the first page of either path and passed to the active adapter's setGridMode
     * on every show call.
     */
    private boolean bannerShown;
    private LinearLayout headerLayout;
    /**
     * Comes from the INTENT_PARAM_IS_FROM_SEARCH_VIEW extra. TrackingTask uses it to pick the page
     * name and to decide whether to log a search page view.
     */
    private boolean fromSearch;
    /**
     * Product count shown in the header. showProductResults adds each batch to it, so two batches
     * of 6 give 12. showMsdResults replaces it with the current list size. TrackingTask treats 0
     * as a null-search result.
     */
    private int totalItems;
    private String pageTitle;
    /**
     * Starts as the recommendations label. TrackingTask overwrites it from a background thread, so
     * it is volatile, which makes the new value visible to main-thread readers such as onResume
     * and the adapters' screen-name setters.
     */
    public volatile String pageName = "Recommendations Plp page";
    /**
     * 0 means no view type has been saved yet. onPause stores productAdapter's view type here, and
     * onResume reapplies it only when it is above 0.
     */
    private int savedLayoutMode = 0;

    /**
     * When this holds hero banners, the show methods run the banner index walk in place of
     * appending the new results. setupAdapterWithBanners also merges these banners into the
     * current item list.
     */
    private PlpBannerData bannerData;

    private LinearLayout topLinearLayout, similarSection, similarSection2, productsContainer;

    private GridSpacingDecoration itemDecoration;
    /**
     * Both are volatile because TrackingTask clears them on a background thread. A non-empty
     * campaignCamId makes onResume send campaign-link tracking instead of a plain page view.
     */
    private volatile String campaignCamId, gclid;
    /**
     * Read from the intent. A non-empty value selects loadMsdDrivenPlp and is sent as the
     * bracketed reco_limit list. Comparing it with the AnalyticsKeys widget constants picks the
     * response shape to parse. It also labels the carousel analytics in the scroll listener.
     */
    public String msdWidgetId;

    private LinearLayout bottomBar;
    private RecommendationAdapter msdAdapter;
    /**
     * Starts true, so the first useGridLayout in onCreate attaches msdAdapter before any data
     * arrives. loadMsdDrivenPlp sets it to false when it falls back to ProductInfo results. It is
     * read again on every span lookup and layout switch.
     */
    private boolean useMsdAdapter = true; // flag to track data source
    /**
     * True until the first show call. Only that call switches to grid mode and sets the switch
     * icon.
     */
    private boolean initialLoad = true;
    RelativeLayout contentContainer;
    ShimmerFrameLayout shimmerLayout;
    LinearLayout gridModeLayout, listModeLayout;
    /**
     * Armed when a request starts without an experience cloud id. The request's onError clears it
     * and retries once, and only if the id has appeared since.
     */
    private boolean retryOnError = false;
    private int heroBannerCount = 0;
    /**
     * Position in bannerData's hero banner list. The show methods advance it past banners whose
     * slot matches a row being added.
     */
    private int heroBannerIndex = 0;
    /**
     * First visible adapter position seen by the last scroll update. Scroll analytics are
     * considered only when this position changes.
     */
    private int lastFirstVisible = 0;
    private String productId = "";
    private String profileId = "";
    /**
     * Product ids kept when a response entry holds one item or none. It stays null until such an
     * entry arrives. Its size sets pageCount and can replace totalItems in the count label, and
     * the scroll listeners do nothing while it is null or empty.
     */
    private List<Object> productItems = null;
    /**
     * pageCount is derived from productItems in groups of six. currentPage starts at 0 and is
     * advanced by the scroll listener up to pageCount. Every show call receives currentPage - 1
     * clamped at 0 as the page index, so both 0 and 1 mean the first page.
     */
    private int pageCount = 0;
    private int currentPage = 0;
    /**
     * 0 until the first change in the first visible position has been handled, then 1. This keeps
     * the carousel swipe and show events to at most one attempt per activity.
     */
    private int pageViewTracked = 0;
    /**
     * previousStart and nextIndex form a window over productItems that moves forward four ids each
     * time the list is scrolled to the bottom and comes to rest.
     */
    private int previousStart = 0;
    private int nextIndex = 0;
    /**
     * Passed as the source argument to the carousel show events and to brandAdapter.trackEvent.
     */
    private String trackingSource;

    /**
     * Set from the first content of the latest display unit. The banner click handler acts only
     * when bannerActionUrl is non-empty and reports the click with bannerUnitId.
     */
    private String bannerActionUrl = "";
    private String bannerUnitId = "";
    /**
     * Set in onCreate and subtracted from the current time in onResume to get the load time sent
     * with the page view.
     */
    private long loadStartTime = 0L;

    /**
     * Shows the chosen address's postal code as a long toast. Nothing is shown once the activity
     * is finishing.
     */
    @Override
    public void onAddressSelected(Address address) {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(getApplicationContext(), address.getPostalCode(), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the search flag that readIntentExtras read from the intent.
     */
    public boolean isFromSearch() {
        return fromSearch;
    }


    /**
     * Loads the similar-items widget and shows it in one of two carousels. When ifFromCdp is true
     * the result goes to similarSection2 and similarAdapter2; when false it goes to similarSection
     * and similarAdapter. The chosen adapter must already exist, so setupSimilarRecycler and the
     * empty-state branches create it before calling this. A null response, a parse failure or a
     * network error hides the chosen section.
     */
    private void loadMsdWidgets(final boolean ifFromCdp) {
        // Each field is sent as a multipart/form-data text part. List-valued fields are written as
        // bracketed arrays, so the widget constant is wrapped in brackets on the next line.
        RequestBody contentType = RequestBody.create(MediaType.parse("multipart/form-data"), "[8]");
        RequestBody bankId = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.SIMILAR_WIDGET_ID + "]");
        RequestBody level = RequestBody.create(MediaType.parse("multipart/form-data"), "L3");
        HttpService.getInstance().getMSDBrandInfoAndSimilarDataForHome(contentType, bankId, null, level, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdWidgetsResponse>() {
                    @Override
                    public void onNext(MsdWidgetsResponse response) {
                        if (isFinishing()) return;

                        if (response != null) {

                            try {
                                // Serialises the first element of getData back to JSON and reads
                                // it again as List<MsdData>, which gives the untyped response the
                                // type the adapter needs. An empty data list or a shape mismatch
                                // throws here and falls into the catch that hides the section.
                                List<MsdData> msdDatas = new Gson().fromJson(new Gson().toJson(response.getData().get(0)), new TypeToken<List<MsdData>>() {}.getType());
                                if (ifFromCdp) {
                                    similarSection2.setVisibility(View.VISIBLE);
                                    similarAdapter2.updateData(msdDatas, response.getTitle(), false);
                                    similarAdapter2.notifyDataSetChanged();
                                } else {
                                    similarSection.setVisibility(View.VISIBLE);
                                    similarAdapter.updateData(msdDatas, response.getTitle(), false);
                                    similarAdapter.notifyDataSetChanged();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (ifFromCdp) {
                                    similarSection2.setVisibility(View.GONE);
                                } else {
                                    similarSection.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (ifFromCdp) {
                                similarSection2.setVisibility(View.GONE);
                            } else {
                                similarSection.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) return;
                        if (ifFromCdp) {
                            similarSection2.setVisibility(View.GONE);
                        } else {
                            similarSection.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() { }

                    @Override
                    public void onSubscribe(Disposable d) { }
                });
    }


    /**
     * Requests the main recommendation list for msdWidgetId and sorts the response into one of two
     * display paths. If the response holds two or more JSON products in any entry, they go
     * straight to showMsdResults. Otherwise the ids kept in productItems go through
     * loadProductsInfo, or the empty state is shown when there are none. The page index passed on
     * is currentPage - 1 clamped at 0.
     */
    private void loadMsdDrivenPlp() {

        RequestBody productsVal = null;
        // The product id part is optional. For a null or empty productId no part is built and null
        // is passed to the request. Otherwise the id is sent upper-cased.
        if (!TextUtils.isEmpty(productId)) {
            productsVal = RequestBody.create(MediaType.parse("multipart/form-data"), productId.toUpperCase());

        }

        RequestBody reco_score_thresh = RequestBody.create(MediaType.parse("multipart/form-data"), "[30]");
        RequestBody reco_limit = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + msdWidgetId + "]");
        // The experience cloud id is checked only to arm the single retry in onError; this request
        // does not send it.
        String experienceCloudId = GeneralUtils.getExperienceCloudId();
        if (TextUtils.isEmpty(experienceCloudId)) {
            retryOnError = true;
        }

        // The last argument is the current Unix time in whole seconds, computed with integer
        // division. For example, 12,345 ms becomes "12".
        HttpService.getInstance().getMSDdrivenPlpList(reco_score_thresh, reco_limit, productsVal, true, profileId,
                        String.valueOf(System.currentTimeMillis() / 1000L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdRecommendationResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(MsdRecommendationResponse response) {
                        if (isFinishing()) return;

                        if (response != null) {
                            // Collects JSON product objects across every data entry of the
                            // response. Its emptiness decides between showMsdResults and the
                            // ProductInfo path.
                            List<JSONObject> finalOutputProducts = new ArrayList<>();
                            try {
                                // Three response shapes are handled. For ITEM_IDS_WIDGET_ID each
                                // entry is an object with itemIds. For NESTED_ITEM_IDS_WIDGET_ID
                                // each entry is a list whose first element has itemIds. For any
                                // other id each entry is itself the list of items.
                                if (msdWidgetId.equalsIgnoreCase(AnalyticsKeys.ITEM_IDS_WIDGET_ID)) {
                                    for (Object dataObject : response.getData()) {
                                        Gson gson = new Gson();
                                        MsdDataNew msdDataItem = gson.fromJson(gson.toJson(dataObject), MsdDataNew.class);
                                        try {
                                            String productsInnerList = new Gson().toJson(msdDataItem.getItemIds(), new TypeToken<ArrayList<Object>>() {
                                            }.getType());
                                            JSONArray jsonArray = new JSONArray(productsInnerList);
                                            // With two or more item objects, they are rendered
                                            // directly as JSON products. With one or none, the
                                            // item ids are kept in productItems, which later go
                                            // through loadProductsInfo. Any failure skips only
                                            // this entry.
                                            if (jsonArray.length() > 1) {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    finalOutputProducts.add(jsonArray.getJSONObject(i));
                                                }
                                            } else {
                                                productItems = new Gson().fromJson(productsInnerList, new TypeToken<List<Object>>() {}.getType());
                                                // Integer division happens before Math.round. For
                                                // example, 13 ids give 13 / 6 = 2, so pageCount is
                                                // 3, and 5 ids give 0 + 1 = 1. A later single-item
                                                // entry overwrites both productItems and pageCount,
                                                // so the last such entry wins.
                                                pageCount = (int) Math.round(productItems.size() / 6) + 1;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    useMsdAdapter = true;
                                } else if (msdWidgetId.equalsIgnoreCase(AnalyticsKeys.NESTED_ITEM_IDS_WIDGET_ID)) {
                                    for (Object dataObject : response.getData()) {
                                        // The cast assumes each data entry is a list. An empty
                                        // list is skipped before its first element is read.
                                        if (!GeneralUtils.isNullOrEmpty((List<Object>) dataObject)) {
                                            Gson gson = new Gson();
                                            MsdDataNew msdDataItem = gson.fromJson(gson.toJson(((List<Object>) dataObject).get(0)), MsdDataNew.class);
                                            try {
                                                String listOfProducts = new Gson().toJson(msdDataItem.getItemIds(), new TypeToken<ArrayList<Object>>() {
                                                }.getType());
                                                JSONArray arrayOfJsonObj = new JSONArray(listOfProducts);
                                                if (arrayOfJsonObj.length() > 1) {
                                                    for (int i = 0; i < arrayOfJsonObj.length(); i++)
                                                        finalOutputProducts.add(arrayOfJsonObj.getJSONObject(i));
                                                } else {
                                                    productItems = new Gson().fromJson(listOfProducts, new TypeToken<List<Object>>() {}.getType());
                                                    pageCount = (int) Math.round(productItems.size() / 6) + 1;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        useMsdAdapter = true;
                                    }
                                } else {
                                    for (Object dataObject : response.getData()) {
                                        // Entries that are not non-empty lists are skipped. The
                                        // list is re-serialised so that org.json can decide
                                        // whether it holds product objects.
                                        if (dataObject instanceof List && !GeneralUtils.isNullOrEmpty((List<Object>) dataObject)) {
                                            try {
                                                String listOfProducts = new Gson().toJson(dataObject, new TypeToken<ArrayList<Object>>() {
                                                }.getType());
                                                JSONArray arrayOfJsonObj = new JSONArray(listOfProducts);
                                                if (arrayOfJsonObj.length() > 1) {
                                                    for (int i = 0; i < arrayOfJsonObj.length(); i++)
                                                        finalOutputProducts.add(arrayOfJsonObj.getJSONObject(i));
                                                } else {
                                                    // Keeps the response's own list object instead of a
                                                    // Gson copy. The scroll listener's paging window
                                                    // then works over these ids.
                                                    productItems = (List<Object>) dataObject;
                                                    pageCount = (int) Math.round(productItems.size() / 6) + 1;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                                // Any collected JSON product selects the msdAdapter path.
                                // Otherwise useMsdAdapter becomes false so later layout switches
                                // attach productAdapter. With no ids the empty state is shown;
                                // with ids they are comma-joined, so [A1, B2] becomes "A1,B2", and
                                // fetched as ProductInfo.
                                if (!GeneralUtils.isNullOrEmpty(finalOutputProducts)) {
                                    useMsdAdapter = true;
                                    // The page index comes from currentPage: 0 and 1 both give
                                    // page 0, while 3 gives page 2.
                                    showMsdResults(finalOutputProducts, currentPage == 1, currentPage > 0 ? currentPage - 1 : 0);
                                } else {
                                    useMsdAdapter = false;

                                    if (GeneralUtils.isNullOrEmpty(productItems)) {
                                        showProductResults(null, currentPage == 1, currentPage > 0 ? currentPage - 1 : 0);
                                    } else {
                                        loadProductsInfo(TextUtils.join(",", productItems));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) return;
                        // A failed attempt that started without an experience cloud id is retried
                        // once, and only when an id has become available since. Otherwise the
                        // empty state replaces the shimmer.
                        if (retryOnError && !TextUtils.isEmpty(GeneralUtils.getExperienceCloudId())) {
                            retryOnError = false;
                            loadMsdDrivenPlp();
                        } else {
                            showProductResults(null, currentPage == 1, currentPage > 0 ? currentPage - 1 : 0);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches ProductInfo for a comma-separated id list and hands it to showProductResults.
     * Nothing is requested for a null or empty list. An empty result or an error shows the empty
     * state through a null argument.
     */
    private void loadProductsInfo(String productsVal) {
        if (TextUtils.isEmpty(productsVal)) return;

        HttpService.getInstance().getProductsInfo(productsVal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductInfo>() {
                    @Override
                    public void onNext(ProductInfo response) {
                        if (isFinishing()) return;

                        if (response != null && !GeneralUtils.isNullOrEmpty(response.getResults())) {
                            showProductResults(response, currentPage == 1, currentPage > 0 ? currentPage - 1 : 0);
                            // Records the first result's listing id so trackMatchedProduct can
                            // find the matching JSON object. The cast expects results to hold
                            // ProductInfoData items.
                            trackMatchedProduct(((ProductInfoData) response.getResults().get(0)).getProductListingId());
                        } else {
                            showProductResults(null, currentPage == 1, currentPage > 0 ? currentPage - 1 : 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) return;
                        showProductResults(null, currentPage == 1, currentPage > 0 ? currentPage - 1 : 0);
                    }

                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override public void onComplete() { }
                });
    }

    /**
     * trackMatchedProduct searches allProducts and appends each hit to matchedProducts. The scroll
     * listener sends carousel events only while matchedProducts has more entries than the first
     * visible position. onCreate clears matchedProducts before loadMsdDrivenPlp.
     */
    private List<JSONObject> allProducts = new ArrayList<>();
    private List<JSONObject> matchedProducts = new ArrayList<>();

    /**
     * Compares the product_id of each non-null object in allProducts with productId, ignoring
     * case, and appends the first match only. JSON read errors are swallowed, so a failure just
     * records nothing.
     */
    private void trackMatchedProduct(String productId) {
        try {
            if (!GeneralUtils.isNullOrEmpty(allProducts)) {
                for (int i = 0; i < allProducts.size(); i++) {
                    if (allProducts.get(i) != null && allProducts.get(i).has("product_id") && allProducts.get(i).get("product_id").toString().equalsIgnoreCase(productId)) {
                        matchedProducts.add(allProducts.get(i));
                        break;
                    }
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Fetches ProductInfo for the brand carousel ids and shows topLinearLayout with brandAdapter
     * filled. An empty result or an error hides that section instead. brandAdapter must already be
     * assigned, which the empty-state branch does before starting this chain.
     */
    private void loadBrandProducts(String productsVal) {

        if (TextUtils.isEmpty(productsVal)) return;

        HttpService.getInstance().getProductsInfo(productsVal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductInfo response) {
                        if (isFinishing()) return;

                        if (response != null && !GeneralUtils.isNullOrEmpty(response.getResults())) {
                            topLinearLayout.setVisibility(View.VISIBLE);
                            brandAdapter.updateProducts(response.getResults(), false);
                            brandAdapter.notifyDataSetChanged();
                        } else {
                            topLinearLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) return;

                        topLinearLayout.setVisibility(View.GONE);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Used when no widget id came with the intent. It requests the default widgets, or the given
     * widget when msdWidgetId is set, flattens every list entry of the response into one id string
     * and passes that to loadProductsInfo. It arms the same single retry as loadMsdDrivenPlp.
     */
    private void loadMsdWidgetsForPlp() {

        String experienceCloudId = GeneralUtils.getExperienceCloudId();
        if (TextUtils.isEmpty(experienceCloudId)) {
            retryOnError = true;
        }
        RequestBody reco_score_thresh = RequestBody.create(MediaType.parse("multipart/form-data"), "[30]");
        // With a widget id the limit list is just that id in brackets. Otherwise it is three
        // AnalyticsKeys values joined by commas inside brackets.
        RequestBody reco_limit = RequestBody.create(MediaType.parse("multipart/form-data"), (!TextUtils.isEmpty(msdWidgetId)) ? "[" + msdWidgetId + "]" :
                "[" + AnalyticsKeys.valueSeven + "," + AnalyticsKeys.valueOne + "," + AnalyticsKeys.valueThree + "]");

        HttpService.getInstance().getMSDWIdgetsForPlp(null, reco_score_thresh, reco_limit, null, profileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdRecommendationResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MsdRecommendationResponse response) {
                        if (isFinishing()) return;

                        if (response != null) {


                            try {
                                StringBuilder productsIds = new StringBuilder();
                                for (Object dataObject : response.getData()) {
                                    if (dataObject instanceof List && !GeneralUtils.isNullOrEmpty((List<Object>) dataObject)) {
                                        productsIds.append(",").append(TextUtils.join(",", (List<Object>) dataObject));
                                    }
                                }
                                // Normalises the joined ids. For example, entries [A, B] and [C]
                                // build ",A,B,C"; replaceFirst drops the leading comma, runs of
                                // commas left by blank ids collapse to one, and spaces are
                                // removed, so "A, B" becomes "A,B".
                                String productsVal = productsIds.toString().replaceFirst(",", "").replaceAll(",+", ",").replaceAll(" ", "");
                                loadProductsInfo(productsVal);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) return;
                        // This uses the same retry rule as loadMsdDrivenPlp: one retry, and only
                        // when an experience cloud id has become available after an attempt that
                        // started without one.
                        if (retryOnError && !TextUtils.isEmpty(GeneralUtils.getExperienceCloudId())) {
                            retryOnError = false;
                            loadMsdWidgetsForPlp();
                        }


                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fills the brand carousel on the empty-state page. It requests three widgets, with limits and
     * widget ids sent as two parallel bracketed lists, flattens the returned id lists in the same
     * way as loadMsdWidgetsForPlp, and hands them to loadBrandProducts. A null response, a parse
     * error or a network error hides topLinearLayout.
     */
    private void loadBrandInfoAndSimilar() {
        RequestBody recoLimits = RequestBody.create(MediaType.parse("multipart/form-data"), "[5,5,20]");
        RequestBody widgetList = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueSeven + "," + AnalyticsKeys.valueOne + "," + AnalyticsKeys.valueThree + "]");

        HttpService.getInstance().getMSDBrandInfoAndSimilarData(null, recoLimits, widgetList, null, true, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdRecommendationResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MsdRecommendationResponse response) {
                        if (isFinishing()) return;

                        if (response != null) {
                            try {
                                StringBuilder productsIds = new StringBuilder();
                                for (Object dataObject : response.getData()) {
                                    if (dataObject instanceof List && !GeneralUtils.isNullOrEmpty((List<Object>) dataObject)) {
                                        productsIds.append(",").append(TextUtils.join(",", (List<Object>) dataObject));
                                    }
                                }
                                String productsVal = productsIds.toString().replaceFirst(",", "").replaceAll(",+", ",").replaceAll(" ", "");
                                loadBrandProducts(productsVal);
                            } catch (Exception e) {
                                topLinearLayout.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        } else {
                            topLinearLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) return;

                        topLinearLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the count on the cart badge when it is above zero. Zero or a negative count hides the
     * badge.
     */
    private void updateCartBadge(int cartCount) {
        TextView cartCountTextView = findViewById(R.id.cart_item_count);

        if (cartCount > 0) {
            cartCountTextView.setVisibility(View.VISIBLE);
            cartCountTextView.setText(String.valueOf(cartCount));
        } else {
            cartCountTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the active adapter between list (view type 2) and grid (view type 1). It also swaps
     * the layout manager and the switch icon, and shows the matching mode label. useMsdAdapter
     * picks which adapter is switched, so it must already reflect the path that filled the list.
     */
    private void toggleLayoutMode(AppCompatImageView switchButton, View view) {
        if (!useMsdAdapter) {
            // Normal adapter toggle
            if (productAdapter.getProductViewType() == 2) {
                setGridModeVisible(true);
                productAdapter.setProductViewType(1);
                useGridLayout();
                switchButton.setImageResource(R.drawable.ic_plp_list_mode2);
            } else {
                setGridModeVisible(false);
                productAdapter.setProductViewType(2);
                useLinearLayout();
                switchButton.setImageResource(R.drawable.ic_plp_list_mode1);
            }
        } else {
            // MSD adapter toggle
            if (useMsdAdapter) {
                if (msdAdapter.getProductViewType() == 2) {
                    setGridModeVisible(true);
                    msdAdapter.setProductViewType(1);
                    useGridLayout();
                    switchButton.setImageResource(R.drawable.ic_plp_list_mode2);
                } else {
                    setGridModeVisible(false);
                    msdAdapter.setProductViewType(2);
                    useLinearLayout();
                    switchButton.setImageResource(R.drawable.ic_plp_list_mode1);
                }
            }
        }
    }

    /**
     * Registered in onCreate as productAdapter's load-more listener. While a page is loading or
     * the last page has been reached, it turns off the adapter's load-more footer.
     */
    private void clearPendingFlag() {
        if (pageLoading || lastPage) {
            productAdapter.showLoadMore = false;
        }
    }

    /**
     * Posted through productRecycler.post by showProductResults, so the full refresh runs in a
     * later main-thread message rather than inside the show call.
     */
    private void notifyProductAdapter() {
        productAdapter.notifyDataSetChanged();
    }

    /**
     * The msdAdapter counterpart of notifyProductAdapter, posted the same way by showMsdResults.
     */
    private void notifyMsdAdapter() {
        msdAdapter.notifyDataSetChanged();
    }

    /**
     * Sends list-view and null-search analytics off the main thread. A WeakReference keeps the
     * task from holding the activity alive. The work is skipped when the activity is gone or
     * finishing.
     */
    private static class TrackingTask extends AsyncTask<Object, Void, Void> {
        private WeakReference<MSDDrivenPLPActivity> activityRef;

        TrackingTask(MSDDrivenPLPActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Object... params) {
            MSDDrivenPLPActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return null;

            try {
                // Reports the list view with an empty list of initial capacity one.
                com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackListView(activity, new ArrayList<>(1));

                AppPreferences.getInstance(activity.getBaseContext())
                        .getString2("saved_pin_code", "110001");

                // Overwrites pageName from this background thread. A search-originated page also
                // logs a search page view under the RPLP page id.
                if (!activity.fromSearch) {
                    activity.pageName = "product grid: ";
                } else {
                    activity.pageName = "search results page";
                    com.brasalio.tatacliq.analytics3.AnalyticsEvents.logPageView(null, null, null, activity.getTrackingPageId());
                }

                // No products counted yet is reported as a null search result, along with the
                // saved pin code or the default string given to getString2.
                if (activity.totalItems == 0) {
                    AnalyticsTracker.trackNullSearchResult(activity, activity.getTrackingPageId(),
                            activity.getTrackingPageId(),
                            AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false);
                }

                // Clearing the campaign id here makes later onResume calls send the plain PLP page
                // view instead of campaign-link tracking.
                activity.campaignCamId = "";
                activity.gclid = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Fixed page id used by every tracking call here and by brandAdapter.trackEvent.
     */
    public String getTrackingPageId() {
        return "RPLP";
    }

    /**
     * Looks up the bottom bar and header and wires the layout switch. The click lambda captures
     * the switch icon view so that toggleLayoutMode can change its image. onCreate calls this
     * after both adapters exist, so a tap always finds them.
     */
    private void initViews() {


        bottomBar = findViewById(R.id.bottomBar);

        headerLayout = findViewById(R.id.header_layout);
        AppCompatImageView switchButton = findViewById(R.id.reco_change_layout_image);
        findViewById(R.id.reco_change_layout_container).setOnClickListener(v -> {
            toggleLayoutMode(switchButton, v);
        });
    }

    /**
     * Reads the title and the search flag, logs a view-item-list event when there is a title, and
     * sets the toolbar title, falling back to the app name. The search-results event needs
     * categoryId, so onCreate sets that field before calling this.
     */
    private void readIntentExtras(Intent intent) {
        intent.getBooleanExtra("INTENT_PARAM_IS_PAGE_REDIRECT_TYPE", false);
        pageTitle = intent.getStringExtra("INTENT_PARAM_TITLE");
        fromSearch = intent.getBooleanExtra("INTENT_PARAM_IS_FROM_SEARCH_VIEW", false);
        intent.getBooleanExtra("INTENT_PLP_FROM_SEARCH_VIEW", false);

        if (!TextUtils.isEmpty(pageTitle)) {
            AnalyticsEvents.logViewItemList(this, pageTitle);
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            setToolBarTitle(pageTitle);
        } else {
            setToolBarTitle(getString(R.string.app_name));
        }
        if (!TextUtils.isEmpty(categoryId)) {
            AnalyticsEvents.logViewSearchResults(this, categoryId);
        }
    }

    private String categoryId;

    /**
     * Shows one batch of ProductInfo results in productAdapter. It first hides the shimmer and
     * updates the header count. A null or empty batch turns page 0 into the empty-state view and
     * shows an error toast for later pages. A non-empty batch is appended, unless hero banners
     * exist, then the adapter refresh is posted and product-view tracking runs.
     */
    private void showProductResults(ProductInfo products, boolean isBackNavigation, int page) {

        showShimmer(false);
        productAdapter.setScreenName(pageName);
        if (products != null) {
            // Adds this batch to the running total, so batches of 6 and 4 give 10.
            totalItems += products.getResults().size();

            // Only the first page of the first load switches to grid mode and resets the header
            // background.
            if (page == 0) {
                AppCompatImageView switchButton = findViewById(R.id.reco_change_layout_image);
                if (products != null && initialLoad) {
                    bannerShown = false;
                    headerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.app_default_bg_color));
                    findViewById(R.id.reco_change_layout_container).setVisibility(View.VISIBLE);
                    productAdapter.setProductViewType(1);
                    useGridLayout();
                    switchButton.setImageResource(R.drawable.ic_plp_list_mode2);
                }
            }


            // Hides the logo view and resizes the products container within the bottom bar's
            // weight sum. This runs for every non-null result, even one with an empty list.
            findViewById(R.id.reco_tv_reco_by_belmont_logo).setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) productsContainer.getLayoutParams()).weight = 108.0F;

            ((LinearLayout) findViewById(R.id.bottomBar)).setWeightSum(217.0F);

            updateCartBadge(0);

        }

        TextView totalCountView = (AppCompatTextView) findViewById(R.id.tv_total_products_count);
        // The label shows totalItems when it is above 22 or when no id list exists, and the id
        // list size otherwise. For example, 6 loaded with 13 ids shows 13, and 30 loaded shows 30.
        totalCountView.setText(getString(R.string.format_products_count, totalItems > 22 || productItems == null ? totalItems : productItems.size()));

        productAdapter.setGridMode(bannerShown);


        if (!TextUtils.isEmpty(pageTitle)) {
            setToolBarTitle(String.valueOf(pageTitle));
        }
        // Both flags are cleared before the empty check, so even an empty first response ends the
        // initial-load handling.
        initialLoad = false;
        pageLoading = false;
        // An empty first page becomes the "no products" view with carousels. An empty later page
        // only shows an error toast that is also tracked with the client call name.
        if (products == null || (GeneralUtils.isNullOrEmpty(products.getResults()))) {
            if (page == 0) {
                if (menu != null) {
                    menu.findItem(R.id.action_cart).setVisible(false);
                }
                hideMyBag = true;
                topLinearLayout.setVisibility(View.VISIBLE);
                similarSection.setVisibility(View.VISIBLE);

                // A fresh adapter replaces the one used before, and loadMsdWidgets(false) below
                // fills it.
                similarAdapter = new ItemListAdapter(MSDDrivenPLPActivity.this, null, "SearchList", pageName, null, true, null, 1, false);

                similarRecycler.setAdapter(similarAdapter);

                similarRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Carousel analytics fire only when the scroll comes to rest, not while it
                        // is being dragged or is settling.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)
                            return;

                        com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow("", trackingSource, pageName, AnalyticsKeys.SIMILAR_WIDGET_ID);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                    }
                });

                brandAdapter = new ProductCarouselAdapter2(MSDDrivenPLPActivity.this, null, "plp", getString(R.string.more_from_brand), true, "plp", "RPLP", null, true);
                brandRecycler.setAdapter(brandAdapter);
                brandRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override

                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)

                            return;

                        brandAdapter.trackEvent(getTrackingPageId(), trackingSource);

                    }

                    @Override

                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        super.onScrolled(recyclerView, dx, dy);

                    }

                });
                // Both carousel adapters are assigned above this point, so the brand and
                // similar-items requests find them non-null when their results arrive.
                loadBrandInfoAndSimilar();
                if (scrollView.getVisibility() == View.GONE) {
                    scrollView.setVisibility(View.VISIBLE);
                }


                loadMsdWidgets(false);


                TextView titleTextView1 = findViewById(R.id.tv_no_items);
                titleTextView1.setText(getString(R.string.no_products_found));
                titleTextView1.setTypeface(ResourcesCompat.getFont(MSDDrivenPLPActivity.this, R.font.muliregular));
                titleTextView1.setTextColor(ContextCompat.getColor(this, R.color.app_tv_hint));
                GeneralUtils.setMargins2(titleTextView1, 0, 0, 0, 40);
                // Hides the bottom bar, header and product grid, which leaves only the no-items
                // text and the carousels in the scroll view.
                bottomBar.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                productRecycler.setVisibility(View.GONE);
            } else {
                displayToastWithTrackErrorWithAPIName(getString(R.string.error_something_went_wrong),
                        Toast.LENGTH_SHORT, pageName, false, true, getTrackingPageId(), "Client: setProductViewFromMsd", "page = 0 ");
            }

            return;
        }

        productRecycler.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        productAdapter.setScreenName(pageName);
        // The last page is reached when the zero-based page index reaches pageCount - 1.
        lastPage = page >= pageCount - 1;

        if (bannerData != null && (bannerData.getHeroBanners() != null)) {
            int k = heroBannerCount;
            heroBannerCount = k;

            // Skip the hero banners whose position falls into the rows added now
            if (k > 0) {
                // For example, with heroBannerCount 2, heroBannerIndex 0, a grid layout and a
                // banner at position 1, the compared slot is 2. k runs through 2 and 3, so it
                // matches at 2 and heroBannerIndex becomes 1.
                for (int i = 0; i < heroBannerCount; i++, k++) {
                    if ((bannerData.getHeroBanners().size() > heroBannerIndex) && (bannerData.getHeroBanners().get(heroBannerIndex) != null) &&
                            (((productRecycler.getLayoutManager()) instanceof GridLayoutManager) ? (bannerData.getHeroBanners().get(heroBannerIndex).getPlpBannerPositionInt() * 2) : bannerData.getHeroBanners().get(heroBannerIndex).getPlpBannerPositionInt()) == k) {
                        heroBannerIndex++;
                    }
                }
            }
        } else {
            // Without hero banners the batch is appended to the adapter's existing items.
            productAdapter.getItems().addAll(products.getResults());
        }


        // The next page index follows the same rule as the count label.
        productAdapter.setNextPageIndex(totalItems > 22 || productItems == null ? totalItems : productItems.size());
        productRecycler.post(() -> notifyProductAdapter());
        if (page == 0) {
            // Only the first page scrolls back to the top.
            productRecycler.smoothScrollToPosition(0);
        }

        // Runs only for a non-empty batch, because empty results return earlier.
        trackProductView(products);
    }

    /**
     * The counterpart of showProductResults for JSON products in msdAdapter. It differs in three
     * ways: totalItems is replaced by the batch size rather than added to, the hero position is
     * set after appending, and no product-view tracking runs. Empty results lead to the same
     * empty-state view on page 0 and a tracked toast otherwise.
     */
    private void showMsdResults(List<JSONObject> products, boolean isBackNavigation, int page) {

        showShimmer(false);
        msdAdapter.setPreviousScreenName(pageName);

        if (products != null) {
            totalItems = products.size();

            if (page == 0) {
                AppCompatImageView switchButton = findViewById(R.id.reco_change_layout_image);
                if (products != null && initialLoad) {
                    bannerShown = false;
                    headerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.app_default_bg_color));
                    findViewById(R.id.reco_change_layout_container).setVisibility(View.VISIBLE);
                    msdAdapter.setProductViewType(1);
                    useGridLayout();
                    switchButton.setImageResource(R.drawable.ic_plp_list_mode2);
                }
            }


            findViewById(R.id.reco_tv_reco_by_belmont_logo).setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) productsContainer.getLayoutParams()).weight = 108.0F;

            ((LinearLayout) findViewById(R.id.bottomBar)).setWeightSum(217.0F);

            updateCartBadge(0);
        }

        TextView totalCountView = (AppCompatTextView) findViewById(R.id.tv_total_products_count);
        // The label shows totalItems when it is above 22. Otherwise it shows the id list size, or
        // totalItems when there is no id list. For example, 4 products with no ids shows 4, and 4
        // products with 13 ids shows 13.
        totalCountView.setText(getString(R.string.format_products_count, totalItems > 22 ? totalItems : productItems != null ? productItems.size() : totalItems));

        msdAdapter.setGridMode(bannerShown);


        if (!TextUtils.isEmpty(pageTitle)) {
            setToolBarTitle(String.valueOf(pageTitle));
        }
        initialLoad = false;
        pageLoading = false;
        // An empty first page builds the same empty-state view as showProductResults. A later
        // empty page shows the toast without the call-name details.
        if (products == null || (GeneralUtils.isNullOrEmpty(products))) {
            if (page == 0) {
                if (menu != null) {
                    menu.findItem(R.id.action_cart).setVisible(false);
                }
                hideMyBag = true;
                topLinearLayout.setVisibility(View.VISIBLE);
                similarSection.setVisibility(View.VISIBLE);
                similarAdapter = new ItemListAdapter(MSDDrivenPLPActivity.this, null, "SearchList", pageName, null, true, null, 1, false);
                similarRecycler.setAdapter(similarAdapter);

                similarRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)
                            return;

                        com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow("", trackingSource, pageName, AnalyticsKeys.SIMILAR_WIDGET_ID);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                    }
                });

                brandAdapter = new ProductCarouselAdapter2(MSDDrivenPLPActivity.this, null, "plp", getString(R.string.more_from_brand), true, "plp", "RPLP", null, true);
                brandRecycler.setAdapter(brandAdapter);
                brandRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override

                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)

                            return;

                        brandAdapter.trackEvent(getTrackingPageId(), trackingSource);

                    }

                    @Override

                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        super.onScrolled(recyclerView, dx, dy);

                    }

                });
                // The carousel adapters are assigned above before these requests start, because
                // their callbacks write into them.
                loadBrandInfoAndSimilar();
                if (scrollView.getVisibility() == View.GONE) {
                    scrollView.setVisibility(View.VISIBLE);


                }
                loadMsdWidgets(false);

                TextView titleTextView1 = findViewById(R.id.tv_no_items);
                titleTextView1.setText(getString(R.string.no_products_found));
                titleTextView1.setTypeface(ResourcesCompat.getFont(MSDDrivenPLPActivity.this, R.font.muliregular));
                titleTextView1.setTextColor(ContextCompat.getColor(this, R.color.app_tv_hint));
                GeneralUtils.setMargins2(titleTextView1, 0, 0, 0, 40);
                bottomBar.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                productRecycler.setVisibility(View.GONE);
            } else {
                displayToastWithTrackError(getString(R.string.error_something_went_wrong),
                        Toast.LENGTH_SHORT, pageName, false, true, getTrackingPageId());
            }

            return;
        }

        productRecycler.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        msdAdapter.setPreviousScreenName(pageName);
        // For example, with pageCount 1, page 0 is already the last page.
        lastPage = page >= pageCount - 1;

        if (bannerData != null && (bannerData.getHeroBanners() != null)) {
            int k = heroBannerCount;
            heroBannerCount = k;

            // Skip the hero banners whose position falls into the rows added now
            if (k > 0) {
                // Same banner walk as in showProductResults. In a list layout the banner position
                // is compared as it is; in a grid layout it is doubled.
                for (int i = 0; i < heroBannerCount; i++, k++) {
                    if ((bannerData.getHeroBanners().size() > heroBannerIndex) && (bannerData.getHeroBanners().get(heroBannerIndex) != null) &&
                            (((productRecycler.getLayoutManager()) instanceof GridLayoutManager) ? (bannerData.getHeroBanners().get(heroBannerIndex).getPlpBannerPositionInt() * 2) : bannerData.getHeroBanners().get(heroBannerIndex).getPlpBannerPositionInt()) == k) {
                        heroBannerIndex++;
                    }
                }
            }
        } else {

            // Appends the JSON products to the adapter's list when there are no hero banners.
            msdAdapter.getProducts().addAll(products);
        }
        // Passes the current batch size, the same value the header count uses.
        msdAdapter.setHeroPosition(totalItems);
        productRecycler.post(() -> notifyMsdAdapter());

        if (page == 0) {
            productRecycler.smoothScrollToPosition(0);
        }
    }

    /**
     * Called at the end of onCreate for every launch. It shows the bottom carousel section and
     * creates its adapter before loadMsdWidgets(true), which writes the similar-items result into
     * that adapter.
     */
    private void setupSimilarRecycler() {
        similarSection2.setVisibility(View.VISIBLE);



        similarAdapter2 = new ItemListAdapter(MSDDrivenPLPActivity.this, null, "SearchList", pageName, null, true, null, 1, false);

        bottomRecycler.setAdapter(similarAdapter2);

        bottomRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)
                    return;

                com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow("", trackingSource, pageName, AnalyticsKeys.SIMILAR_WIDGET_ID);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });


        loadMsdWidgets(true);

    }

    /**
     * Swaps in a two-column grid and keeps the scroll position. The first visible position is read
     * from the old manager; the cast works for both managers because GridLayoutManager extends
     * LinearLayoutManager. setupAdapterWithBanners then reattaches the adapter and scrolls back to
     * that position. In onCreate no manager exists yet, so the position is 0.
     */
    private void useGridLayout() {
        final int pos = productRecycler.getLayoutManager() != null ?
                ((LinearLayoutManager) productRecycler.getLayoutManager()).findFirstVisibleItemPosition()
                : 0;
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(productRecycler.getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads useMsdAdapter on every lookup, so spans follow whichever adapter is
                // current. View types 0, 3, 4 and 5 take both columns, and every other type takes
                // one.
                if (!useMsdAdapter) {
                    switch (productAdapter.getItemViewType(position)) {
                        case 3:
                        case 0:
                        case 4:
                        case 5: // FULL SPAN
                            return gridLayoutManager.getSpanCount();
                        default:
                            return 1; // half width
                    }
                } else {
                    switch (msdAdapter.getItemViewType(position)) {
                        case 3:
                        case 0:
                        case 4:
                        case 5: // FULL SPAN
                            return gridLayoutManager.getSpanCount();
                        default:
                            return 1; // half width
                    }
                }
            }
        });


        productRecycler.setLayoutManager(gridLayoutManager);
        setupAdapterWithBanners(true, pos);

    }

    /**
     * Swaps in a vertical list and keeps the scroll position. Unlike the grid switch, it keeps the
     * first completely visible position.
     */
    private void useLinearLayout() {
        final int pos = productRecycler.getLayoutManager() != null ?
                ((LinearLayoutManager) productRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition()
                : 0;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        productRecycler.setLayoutManager(linearLayoutManager);
        setupAdapterWithBanners(false, pos);
    }

    /**
     * Slides the bottom bar back to its resting place, decelerating. The scroll listener calls
     * this from onShowRequested.
     */
    private void showBottomBar() {
        bottomBar.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2f))
                .start();
    }

    /**
     * Slides the bottom bar down by its own height, which moves it out of view, accelerating. The
     * scroll listener calls this from onHideRequested.
     */
    private void hideBottomBar() {
        bottomBar.animate()
                .translationY(bottomBar.getHeight())
                .setInterpolator(new AccelerateInterpolator(2f))
                .start();
    }

    private ScrollView scrollView;

    /**
     * setupAsChild and isPlpMenu are set before super.onCreate so that the base class sees them,
     * and views are looked up only after it returns. The rest wires the adapters, layout managers
     * and carousels, starts the first request with the shimmer showing, and installs the scroll,
     * home, banner and display-unit listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        isPlpMenu = true;
        super.onCreate(savedInstanceState);
        loadStartTime = System.currentTimeMillis();
        mToolbar = findViewById(R.id.toolbar);

        listModeLayout = findViewById(R.id.list_mode_layout);
        gridModeLayout = findViewById(R.id.grid_mode_layout);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        contentContainer = findViewById(R.id.contentContainer);
        productsContainer = findViewById(R.id.products_container);
        Intent intent = getIntent();

        // categoryId must be assigned before readIntentExtras, which logs a search-results event
        // when it is non-empty.
        campaignCamId = intent.getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        intent.getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        msdWidgetId = intent.getStringExtra("INTENT_PARAM_MSD_WIDGET_ID");
        categoryId = intent.getStringExtra("INTENT_MSD_PLP_CATID");
        productId = intent.getStringExtra("INTENT_MSD_PLP_PRODID");
        profileId = intent.getStringExtra("INTENT_PARAM_MSD_PROFILE_ID");
        readIntentExtras(intent);


        productRecycler = (RecyclerView) findViewById(R.id.rv_list_common);
        productRecycler.setHasFixedSize(false);
        // Both adapters are created before initViews and useGridLayout, which reach them through
        // the layout switch and the span lookup.
        productAdapter = new RecommendationAdapter2(this);
        msdAdapter = new RecommendationAdapter(this);
        initViews();
        // The spacing decoration is added once here. Later layout-manager swaps keep the same
        // RecyclerView, so it is not added again.
        itemDecoration = new GridSpacingDecoration(2, 2, 2, 2);
        productRecycler.addItemDecoration(itemDecoration);
        productAdapter.setProductViewType(1);
        msdAdapter.setProductViewType(1);
        // useMsdAdapter is still true at this point, so the grid is first built around msdAdapter.
        useGridLayout();

        scrollView = findViewById(R.id.reco_plp_scroll_view);
        topLinearLayout = findViewById(R.id.reco_top_linear);
        brandRecycler = (RecyclerView) findViewById(R.id.rv_same_brand);
        brandRecycler.setHasFixedSize(false);
        brandRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        similarSection = findViewById(R.id.reco_similar_rv_section);
        similarRecycler = (RecyclerView) findViewById(R.id.rv_similar_borders);
        similarRecycler.setHasFixedSize(false);
        similarRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        similarSection2 = findViewById(R.id.reco_similar_rv_section_last);
        bottomRecycler = (RecyclerView) findViewById(R.id.rv_similar_borders_last);
        bottomRecycler.setHasFixedSize(false);
        bottomRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // The bottom bar stays hidden and the shimmer covers the content until a show method calls
        // showShimmer(false).
        bottomBar.setVisibility(View.GONE);
        showShimmer(true);
        // A widget id selects the direct recommendation request. Otherwise the default widgets are
        // fetched.
        if (!TextUtils.isEmpty(msdWidgetId)) {
            matchedProducts.clear();
            loadMsdDrivenPlp();

        } else {

            loadMsdWidgetsForPlp();
        }
        setupSimilarRecycler();
        // Turns off productAdapter's load-more footer when it asks for more while a page is
        // loading or the last page has been reached.
        productAdapter.setLoadMoreListener(() ->

                clearPendingFlag());
        // Sends scroll analytics, moves the paging window when the list reaches its bottom, and
        // shows or hides the bottom bar on request. Both scroll callbacks do nothing until
        // productItems holds ids.
        productRecycler.addOnScrollListener(new ScrollVisibilityListener(this) {
            @Override
            public void onScrollUpdated() {

                if (productRecycler.getLayoutManager() == null) return;
                try {

                    if (productItems == null) return;

                    if (GeneralUtils.isNullOrEmpty(productItems)) return;

                    if (lastFirstVisible != ((LinearLayoutManager) productRecycler.getLayoutManager()).findFirstVisibleItemPosition()) {
                        final int firstPos = ((LinearLayoutManager) productRecycler.getLayoutManager()).findFirstVisibleItemPosition();

                        lastFirstVisible = firstPos;
                        // Both checks run only on the first change of position after launch.
                        // pageViewTracked is set to 1 even when matchedProducts is too short for
                        // either event, so later changes send nothing.
                        if (pageViewTracked == 0) {
                            if (matchedProducts != null && matchedProducts.size() > lastFirstVisible) {
                                com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselSwipe("", "", pageName, msdWidgetId);
                            }
                        }
                        if (pageViewTracked == 0) {
                            if (matchedProducts != null && matchedProducts.size() > lastFirstVisible) {
                                com.brasalio.tatacliq.analytics3.AnalyticsEvents.logCarouselShow("", "", "RPLP", msdWidgetId);
                            }
                            pageViewTracked = 1;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);

                if (productItems == null) {
                    return;
                }

                if (GeneralUtils.isNullOrEmpty(productItems)) return;
                try {
                    // Acts only when the list can scroll no further down and has come to rest. For
                    // example, with 10 ids and pageCount 2, successive bottoms give windows
                    // starting at 0, 4 and 8 with currentPage 1, 2 and 2. Once nextIndex is at
                    // least 10, nothing more happens.
                    if (!productRecycler.canScrollVertically(1) && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                        if ((nextIndex >= productItems.size()) || (previousStart >= (productItems.size() - 1))) {

                        } else {
                            previousStart = nextIndex;
                            nextIndex = nextIndex + 4;

                            if (currentPage == pageCount) {

                                currentPage = pageCount;
                                if (previousStart >= (productItems.size() - 1)) {
                                    return;
                                }
                            } else if (currentPage < pageCount) {
                                currentPage++;
                                // nextIndex is capped at the id count so that the check above
                                // stops further moves.
                                if (nextIndex >= productItems.size()) {
                                    nextIndex = productItems.size();
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onShowRequested() {
                showBottomBar();
            }

            @Override
            public void onHideRequested() {
                hideBottomBar();
            }
        });

        // Returns to the home screen: CLEAR_TOP drops activities above an existing home activity,
        // NO_ANIMATION skips the transition, and the showHome action is set on the intent.
        findViewById(R.id.go_to_home).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent i = new Intent(MSDDrivenPLPActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setAction("showHome");
                startActivity(i);
            }
        });
        // Registers this activity to receive display units. onDisplayUnitsLoaded fills the banner
        // views that the click handler below uses.
        CleverTapAPI.getDefaultInstance(this).setDisplayUnitListener(this);
        // A tap does something only after a display unit has supplied an action URL. It reports
        // the click for that unit id and then opens the URL through the notification helper.
        findViewById(R.id.container_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bannerActionUrl)) {
                    CleverTapAPI.getDefaultInstance(MSDDrivenPLPActivity.this).pushDisplayUnitClickedEventForID(bannerUnitId);

                    GeneralUtils.showNotificationSimple(MSDDrivenPLPActivity.this, bannerActionUrl, "", pageName, false, "", "", "");
                }
            }
        });


    }

    /**
     * Builds listToAdd from the current non-banner items and inserts each hero banner after its
     * position, doubled in grid mode. It then attaches the adapter chosen by useMsdAdapter and
     * scrolls to index. For example, with 6 items, a grid and banners at 1 and 2, the first goes
     * in at 3 and the second at 6. The loop stops at the first banner whose position is not below
     * the list size.
     */
    private void setupAdapterWithBanners(boolean isGrid, int index) {
        List<Object> listToAdd = new ArrayList<>();
        if (bannerData != null && !GeneralUtils.isNullOrEmpty(bannerData.getHeroBanners())) {
            if (productAdapter != null && !GeneralUtils.isNullOrEmpty(productAdapter.getItems())) {
                int iFrom = 0, index2 = 0;
                for (Object object_1 : productAdapter.getItems()) {
                    if (!(object_1 instanceof HeroBanners)) {
                        listToAdd.add(object_1);
                        iFrom++;
                    }
                }

                for (HeroBanners banner_1 : bannerData.getHeroBanners()) {
                    int position = banner_1.getPlpBannerPositionInt();
                    if (isGrid) {
                        position = position * 2; // Adjust for grid layout
                    }
                    if (position < listToAdd.size()) {
                        index2++;
                        if (listToAdd.size() > (position + index2))
                            listToAdd.add(position + index2, banner_1);
                        else
                            listToAdd.add(banner_1);
                    } else
                        break;
                }
                Logger.logInfo("count1 and count values ", iFrom + " " + index2);
            }

        }
        if (useMsdAdapter) {
            productRecycler.setAdapter(msdAdapter);
        } else {
            productRecycler.setAdapter(productAdapter);

        }
        // Restores the position captured before the layout manager was replaced, so switching
        // modes keeps the user near the same item.
        productRecycler.scrollToPosition(index);

    }

    /**
     * Renders every loaded unit in order. Each one writes the same banner views and click fields,
     * so the last unit with contents decides the click target.
     */
    @Override
    public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            renderDisplayUnit(arrayList.get(i));
        }
    }

    public void renderDisplayUnit(CleverTapDisplayUnit displayUnit) {
        // Each Display Unit is composed of a List of Display Unit Contents; only the first one is used.
        if (displayUnit.getContents() != null && displayUnit.getContents().size() > 0) {
            // The action URL and unit id are kept for the banner click handler, which ignores taps
            // while the URL is empty.
            bannerActionUrl = displayUnit.getContents().get(0).getActionUrl();
            bannerUnitId = displayUnit.getUnitID();
            // Images load asynchronously through Glide targets. The icon view becomes visible only
            // once its image is ready.
            if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getMedia()))
                GlideImageLoader.loadDrawable(this, displayUnit.getContents().get(0).getMedia(), false, 0, new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        ((ImageView) findViewById(R.id.image)).setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });

            if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getIcon()))
                GlideImageLoader.loadDrawable(this, displayUnit.getContents().get(0).getIcon(), false, 0, new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        ((ImageView) findViewById(R.id.icon)).setImageDrawable(resource);
                        ((ImageView) findViewById(R.id.icon)).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getMessage()))
                ((TextView) findViewById(R.id.content)).setText(displayUnit.getContents().get(0).getMessage());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse as a
            // colour.
            if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getMessageColor()))
                ((TextView) findViewById(R.id.content)).setTextColor(Color.parseColor(displayUnit.getContents().get(0).getMessageColor()));

            if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getTitle()))
                ((TextView) findViewById(R.id.title)).setText(displayUnit.getContents().get(0).getTitle());
            if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getTitleColor()))
                ((TextView) findViewById(R.id.title)).setTextColor(Color.parseColor(displayUnit.getContents().get(0).getTitleColor()));
            // The banner becomes visible whenever the unit has at least one content, even if some
            // of the fields above were empty.
            findViewById(R.id.container_banner).setVisibility(View.VISIBLE);

            // Use this when you've displayed the Display Unit
            CleverTapAPI.getDefaultInstance(this).pushDisplayUnitViewedEventForID(displayUnit.getUnitID());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logVerbose(getTagName(), "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (requestCode == 2) {
            if (resultCode == 71) {
                data.getStringExtra("INTENT_PARAM_FILTERS_STRING");
                data.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID");
                data.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_NAME");

            } else if (resultCode == 72) {
                data.getStringExtra("INTENT_PARAM_FILTERS_STRING");
                data.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID");
                data.getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_NAME");
            }
        }

    }

    /**
     * Empty here because the toolbar title is set through setToolBarTitle in readIntentExtras and
     * in both show methods.
     */
    @Override
    protected String getToolbarTitle() {
        return "";
    }

    /**
     * Layout inflated for this screen, holding the shimmer, product grid, carousels, bottom bar
     * and banner views looked up in onCreate.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_msd_driven_plp;
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public int getMenuResource() {
        return R.menu.menu_home;
    }

    /**
     * Sends page-view analytics on every resume. The load time is measured from onCreate, so later
     * resumes report larger values. It then refreshes productAdapter and reapplies the view type
     * saved in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The elapsed milliseconds since the start timestamp are sent with the page view. For
        // example, a start at 1,000 and a resume at 1,850 give 850.
        long loadTime = System.currentTimeMillis() - loadStartTime;
        // A campaign id still set at this point selects campaign-link tracking. After TrackingTask
        // has cleared it, the plain PLP page view is sent with the load time.
        if (!TextUtils.isEmpty(campaignCamId)) {
            AnalyticsTracker.trackCampaignLink(this, pageName, getTrackingPageId(), AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, campaignCamId);
        } else {
            AnalyticsTracker.trackPlpPageView(this, pageName, getTrackingPageId(), "Home Screen", "", "", "", "", String.valueOf(loadTime),
                    AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, null, "", Boolean.TRUE);
        }

        CleverTapEvents.trackPageViewed(pageName, getTrackingPageId());
        AnalyticsEvents.logScreenViewed(this, pageName, getTrackingPageId());

        // Refreshes productAdapter's rows on return. msdAdapter is not refreshed here.
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }

        if (savedLayoutMode > 0 && productAdapter != null) {
            productAdapter.setProductViewType(savedLayoutMode);
        }
        GeneralUtils.setupAnalytics();
    }

    /**
     * Saves productAdapter's view type so onResume can restore it, and resets analytics state on
     * the way out.
     */
    @Override
    protected void onPause() {
        super.onPause();


        if (productAdapter != null) {
            savedLayoutMode = productAdapter.getProductViewType();
        }
        GeneralUtils.resetAnalytics();
    }

    @Override
    public void onOptionSelected(String item, boolean isChecked) {

    }


    /**
     * Shows the shimmer in place of the content while loading, and the content in place of the
     * shimmer afterwards. The animation starts and stops together with the visibility change.
     */
    public void showShimmer(boolean isLoading) {
        if (isLoading) {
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
     * Shows the grid-mode label when isGrid is true and the list-mode label otherwise.
     * toggleLayoutMode calls this with the mode it is switching to.
     */
    public void setGridModeVisible(boolean isGrid) {
        if (isGrid) {
            gridModeLayout.setVisibility(View.VISIBLE);
            listModeLayout.setVisibility(View.GONE);
        } else {
            gridModeLayout.setVisibility(View.GONE);
            listModeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a TrackingTask for the shown batch. Any exception from starting the task, such as
     * executing it twice, is swallowed, so tracking never interrupts the display.
     */
    public void trackProductView(ProductInfo products) {
        try {
            new TrackingTask(this).execute(products, "");
        } catch (Exception e) {
        }
    }
}
