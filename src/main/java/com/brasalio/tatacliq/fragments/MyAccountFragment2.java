/*
 * Lists the user's orders, with an optional year filter and paging, beside recommendation
 * carousels and a CleverTap banner. onCreate reads the paging flag, then onViewCreated stores
 * rootView and calls bindViews. bindViews wires the views for that mode, draws cached orders from
 * the static lastOrders and starts the Adobe Target request whose answer decides which carousels
 * load. Every order request goes through fetchOrders, either loudly (HUD, loading flag, a page
 * appended) or silently (changed orders merged in place). Review callbacks, the rating broadcast
 * and returns from the order detail screens use the silent form.
 */
package com.brasalio.tatacliq.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.bumptech.glide.request.target.CustomTarget;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MSDDrivenPLPActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.activities.OrderHistoryActivity;
import com.brasalio.tatacliq.activities.ReviewGuideLineActivity;
import com.brasalio.tatacliq.adapters.OrderListAdapter;
import com.brasalio.tatacliq.adapters.ItemListAdapter;
import com.brasalio.tatacliq.adapters.ProductCarouselAdapter2;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.listeners.IndexListener;
import com.brasalio.tatacliq.listeners.ReviewListener;
import com.brasalio.tatacliq.listeners.DualFlagListener;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderListData;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.model.msd.MsdWidgetsResponse;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.ProductReviewDialog;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Annotation;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.HttpException;

/**
 * The order adapter is handed this instance as several of its callbacks, and CleverTap delivers
 * display units to it through DisplayUnitListener.
 */
public class MyAccountFragment2 extends Fragment implements DualFlagListener,
        ReviewListener, DisplayUnitListener {

    /**
     * Carousel containers, shown or hidden by the load callbacks of their sections.
     */
    private LinearLayout recentlyViewedLayout, topPicksLayout, discoverMoreLayout;
    /**
     * loading and allOrdersLoaded gate loadNextPage. loading is true from the start of a
     * non-silent fetch until it completes or fails, and allOrdersLoaded once the adapter holds as
     * many orders as the server counted. The three visibility flags come from the Target offer and
     * are read by the carousel load callbacks.
     */
    private boolean allOrdersLoaded,
            loading,
            recentlyViewedVisible,
            topPicksVisible,
            discoverMoreVisible;
    /**
     * Read from the arguments in onCreate, before bindViews runs. True selects the year spinner,
     * paging and the my-account error and empty views; false selects the earlier-orders variants
     * and no paging.
     */
    private boolean paginationEnabled = false;
    private BaseActivity hostActivity;
    private CliqSpinner yearSpinner;
    private RecyclerView orderList;
    private OrderListAdapter orderAdapter;
    private View rootView;
    private TextView emptyStateButton, topPicksViewAll, recentlyViewedViewAll;
    /**
     * These and emptyStateButton point to the paginated or the earlier-orders views, depending on
     * paginationEnabled when bindViews ran.
     */
    private LinearLayout errorLayout, emptyOrdersLayout;
    /**
     * selectedYear is null for the spinner's first entry and the year text otherwise, and goes
     * straight into each order request. The two display-unit strings are filled by
     * renderDisplayUnit and read by the banner click handler, which does nothing while the URL is
     * empty.
     */
    private String selectedYear, displayUnitActionUrl = "", displayUnitId = "";
    /**
     * Spinner position of the applied filter; position 0 is the six-month entry.
     */
    private int selectedYearIndex = 0;
    /**
     * Both carousel adapters are recreated on each successful load, and the item lists are rebuilt
     * from each answer.
     */
    private ProductCarouselAdapter2 topPicksAdapter, recentlyViewedAdapter;
    private RecyclerView topPicksRecycler, recentlyViewedRecycler, discoverMoreRecycler;
    private List<JSONObject> topPicksItems = new ArrayList<>();
    private List<JSONObject> recentlyViewedItems = new ArrayList<>();
    /**
     * Set before a silent refresh so that its answer is stored as sessionOrders; cleared once an
     * answer that has orders arrives.
     */
    boolean refreshPending = false;
    /**
     * Page and page size of the order last opened in detail, used to refetch only that page when
     * the detail screen returns OK.
     */
    private int lastPageNumber = 0, lastPageSize;
    /**
     * Static, so both survive this fragment being recreated and are shared by every instance:
     * lastOrders holds the last data drawn or handed in, sessionOrders the answer of the last
     * review-driven refresh.
     */
    public static OrderListData sessionOrders, lastOrders;
    private ItemListAdapter discoverMoreAdapter;

    /**
     * Registered in bindViews for the local "rating-submitted" broadcast and removed in onDestroy.
     * It refetches the first ten orders silently, so matching rows are updated in place rather
     * than appended.
     */
    private BroadcastReceiver ratingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchOrders(0, 10, selectedYear, true);
        }
    };

    /**
     * Only inflates; binding waits for onViewCreated so that rootView is set first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_account_layout_v2, container, false);
    }

    /**
     * Builds the horizontal carousel and its adapter once, with no data; loadDiscoverMore later
     * fills it through updateData.
     */
    private void setupDiscoverMoreRecycler(View view) {
        discoverMoreRecycler = (RecyclerView) view.findViewById(R.id.rvDiscoverMore);
        discoverMoreRecycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(
                hostActivity, LinearLayoutManager.HORIZONTAL, false);
        discoverMoreRecycler.setLayoutManager(mLayoutManager3);
        discoverMoreAdapter = new ItemListAdapter(hostActivity, null,
                "SearchList", "search", null, true, null, 1, true);
        discoverMoreRecycler.setAdapter(discoverMoreAdapter);

        discoverMoreRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // RecyclerView has three scroll states, so passing both checks means
                // SCROLL_STATE_IDLE: one swipe event is logged each time a scroll comes to rest,
                // not on every frame.
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                        AnalyticsEvents.logCarouselSwipe("", "", "MyAccount",
                                AnalyticsKeys.valueOneOneZero);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Runs on every onViewCreated, so each view reference is refreshed for the new view. It
     * finishes by drawing cached orders, setting up the carousels, starting the Target request and
     * registering for rating broadcasts.
     */
    private void bindViews(View view) {
        recentlyViewedLayout = view.findViewById(R.id.layout_recently_viewed);
        topPicksLayout = view.findViewById(R.id.layout_top_picks);
        discoverMoreLayout = view.findViewById(R.id.layout_discover_more);
        topPicksViewAll = view.findViewById(R.id.tv_top_pick_view_all);
        recentlyViewedViewAll = view.findViewById(R.id.tv_recently_viewed_view_all);
        orderList = view.findViewById(R.id.order_list_my_account);
        yearSpinner = view.findViewById(R.id.sp_select_years);
        orderList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(hostActivity,
                LinearLayoutManager.VERTICAL, false);
        orderList.setLayoutManager(mLayoutManager);
        // The adapter starts with no rows; paginationEnabled tells it whether to offer loading
        // more.
        orderAdapter = new OrderListAdapter(hostActivity, this, new ArrayList<>(0), paginationEnabled, this, this, this);
        TextView retryBtn;
        // The two modes use different error, empty and retry views; the year spinner and the
        // load-more listener are wired only when paging.
        if (paginationEnabled) {
            errorLayout = view.findViewById(R.id.error_screen);
            emptyOrdersLayout = view.findViewById(R.id.empty_orders_layout);
            emptyStateButton = emptyOrdersLayout.findViewById(R.id.btn_shop_now);
            retryBtn = view.findViewById(R.id.retry_order_history);
            // Position 0 is the six-month entry; after it come the years from the current one down
            // to 2016 inclusive, newest first, so position n from 1 up is n-1 years before the
            // current year.
            List<String> priorityOptions = new ArrayList<>();
            priorityOptions.add("Last 6 months");
            int i;
            Calendar calendar = Calendar.getInstance();
            i = calendar.get(Calendar.YEAR);
            while (i >= 2016) {
                priorityOptions.add(String.valueOf(i));
                calendar.add(Calendar.YEAR, -1);
                i = calendar.get(Calendar.YEAR);
            }
            yearSpinner.setData(priorityOptions);
            // Restores the filter when the view is recreated, since selectedYear outlives the
            // view.
            if (!TextUtils.isEmpty(selectedYear)) {
                yearSpinner.setSelectItem(selectedYear);
            }
            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    // The guard skips a position that is already applied, including the one
                    // applyYearFilter sets through setSelection after storing its index, so one
                    // choice does not fetch twice. Position 0 maps to a null year.
                    if (selectedYearIndex != position)
                        applyYearFilter(position == 0 ? null : (String) yearSpinner.getSelectedItem(), position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            // The adapter calls back here when it wants the next page; loadNextPage decides
            // whether one is due.
            orderAdapter.setLoadMoreListener(() -> loadNextPage());
        } else {
            retryBtn = view.findViewById(R.id.tv_view_earlier_orders);
            errorLayout = view.findViewById(R.id.error_screen_view_earlier_orders);
            emptyOrdersLayout = view.findViewById(R.id.empty_earlier_orders_layout);
            emptyStateButton = emptyOrdersLayout.findViewById(R.id.btn_shop_now);
        }
        emptyStateButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Inside MainActivity the host is cast to IndexListener and asked for index 0, and
                // a failed cast or call only prints its stack trace. In OrderHistoryActivity the
                // activity finishes with RESULT_OK and the redirect extra for its caller. Other
                // hosts get no action.
                if (hostActivity instanceof MainActivity) {
                    try {
                        ((IndexListener) hostActivity).onIndexSelected(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (hostActivity instanceof OrderHistoryActivity) {
                    Intent i = new Intent();
                    i.putExtra("intent_extra_redirect_to_home", true);
                    hostActivity.setResult(Activity.RESULT_OK, i);
                    hostActivity.finish();
                }
            }
        });
        retryBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Retry clears the rows and both totals, as applyYearFilter does, then restarts
                // from the first page with the progress HUD shown.
                orderAdapter.setOrders(new ArrayList<>(0));
                orderAdapter.setTotalResults(0);
                orderAdapter.setTotalOrders(0);
                fetchOrders(0, 10, selectedYear, false);
            }
        });
        // The adapter is attached before showOrders so cached rows fill it at once; showOrders
        // ignores null.
        orderList.setAdapter(orderAdapter);
        // lastOrders is static, so data handed in by the host or kept from a previous instance is
        // drawn without a new request.
        showOrders(lastOrders);
        // Units arrive later in onDisplayUnitsLoaded.
        CleverTapAPI.getDefaultInstance(hostActivity).setDisplayUnitListener(this);
        view.findViewById(R.id.rvRelatedPriceComparison).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner stays inert until renderDisplayUnit has stored an action URL; a click
                // then reports the click for the stored unit ID and opens the URL as a deep link.
                if (!TextUtils.isEmpty(displayUnitActionUrl)) {
                    CleverTapAPI.getDefaultInstance(hostActivity).pushDisplayUnitClickedEventForID(displayUnitId);
                    GeneralUtils.handleDeepLink(hostActivity, displayUnitActionUrl, "", "My Account", false, "", "", "");
                }
            }
        });
        // The recyclers must exist before fetchTargetOffers, whose answer may load data into them.
        setupTopPicksRecycler(view);
        setupRecentlyViewedRecycler(view);
        setupDiscoverMoreRecycler(view);
        setupViewAllClicks();
        fetchTargetOffers();
        // Unregistering first keeps a single registration when bindViews runs again for a
        // recreated view, since the same receiver object is used each time.
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(ratingReceiver);
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(ratingReceiver,
                new IntentFilter("rating-submitted"));
    }

    /**
     * Only the layout is set here; loadRecentlyViewed creates the adapter on each successful load.
     */
    private void setupRecentlyViewedRecycler(View view) {
        recentlyViewedRecycler = (RecyclerView) view.findViewById(R.id.rvRecentlyViewed);
        recentlyViewedRecycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(
                hostActivity, LinearLayoutManager.HORIZONTAL, false);
        recentlyViewedRecycler.setLayoutManager(mLayoutManager2);
    }

    private void setupTopPicksRecycler(View view) {
        topPicksRecycler = (RecyclerView) view.findViewById(R.id.rvTopPicks);
        topPicksRecycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                hostActivity, LinearLayoutManager.HORIZONTAL, false);
        topPicksRecycler.setLayoutManager(mLayoutManager);
    }

    /**
     * totalResults holds the page size the server reported, so the next page index is rows loaded
     * divided by page size: 20 rows at size 10 asks for page 2 with size 10. The zero check avoids
     * dividing by zero and blocks paging right after a reset until the first page lands; loading
     * stops a second request while one is pending, and allOrdersLoaded stops it at the end.
     */
    private void loadNextPage() {
        if (!loading && !allOrdersLoaded && orderAdapter.getTotalResults() != 0) {
            fetchOrders(orderAdapter.getOrders().size() / orderAdapter.getTotalResults(),
                    orderAdapter.getTotalResults(), selectedYear, false);
        }
    }

    /**
     * Both links open the same listing screen and differ only in the widget key; the product and
     * category IDs are empty.
     */
    private void setupViewAllClicks() {
        topPicksViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMsdPlp("", "", AnalyticsKeys.valueEleven);
            }
        });
        recentlyViewedViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMsdPlp("", "", AnalyticsKeys.valueSeven);
            }
        });
    }

    /**
     * A loud call (silently false) sets loading, shows the HUD for page 0 or below, appends
     * returned orders and updates the totals and the empty or error views. A silent call leaves
     * loading and the HUD alone and, when the answer has orders, merges each one into the adapter
     * with updateOrder. The request runs on the IO scheduler and its callbacks on the main thread,
     * so the view code below runs on the UI thread.
     */
    private void fetchOrders(final int pageNumber, final int pageSize, String selectedYear, final boolean silently) {
        if (!silently) {
            // loading is cleared again in onComplete, in onError or in the failure branch of
            // onNext.
            loading = true;
            if (pageNumber <= 0)
                hostActivity.showProgressHUD(true);
        }
        // An earlier error screen is hidden at once; the callbacks show it again if this request
        // fails on the first page.
        errorLayout.setVisibility(View.GONE);
        HttpService.getInstance().getAllOrders(pageNumber, pageSize, selectedYear)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderListData>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OrderListData response) {
                        if (response != null && !GeneralUtils.isNullOrEmpty(response.getOrders())) {
                            // Only an answer with orders replaces sessionOrders; an empty one
                            // leaves refreshPending set for the next fetch.
                            if (refreshPending) {
                                setSessionOrders(response);
                                refreshPending = false;
                            }
                            // Copies order-level status onto every product of an order, but only
                            // when the order has products and all four status strings are
                            // non-empty; otherwise the products keep their own values.
                            for (Order order : response.getOrders()) {
                                if (order != null && !GeneralUtils.isNullOrEmpty(order.getProducts())
                                        && !TextUtils.isEmpty(order.getCalloutMessage())
                                        && !TextUtils.isEmpty(order.getOrderStatusCode())
                                        && !TextUtils.isEmpty(order.getOrderStatusName())
                                        && !TextUtils.isEmpty(order.getDisplayStatusName())) {
                                    for (OrderProduct product : order.getProducts()) {
                                        product.setCalloutMessage(order.getCalloutMessage());
                                        product.setDisplayStatusName(order.getDisplayStatusName());
                                        product.setOrderStatusCode(order.getOrderStatusCode());
                                        product.setOrderStatusName(order.getOrderStatusName());
                                    }
                                }
                            }
                        }
                        // A silent answer with orders ends here. A silent answer without orders
                        // falls to the next branch and is handled as a loud one, appending
                        // nothing.
                        if (silently && response != null && !GeneralUtils.isNullOrEmpty(response.getOrders())) {
                            for (Order order : response.getOrders()) {
                                orderAdapter.updateOrder(order);
                                orderAdapter.notifyDataSetChanged();
                            }
                        } else if (response != null && !"Failure".equalsIgnoreCase(response.getStatus())) {
                            // setTotalResults receives the page size, which loadNextPage divides
                            // by.
                            orderAdapter.setTotalResults(response.getPageSize());
                            orderAdapter.setTotalOrders(response.getTotalNoOfOrders());
                            orderAdapter.setSelectedYearIndex(selectedYearIndex);
                            if (!GeneralUtils.isNullOrEmpty(response.getOrders())) {
                                for (Order order : response.getOrders()) {
                                    // Each order records the page it came from, so
                                    // openOrderDetails can later refetch just that page.
                                    order.setPageNumber(pageNumber);
                                    order.setPageSize(pageSize);
                                }
                                orderAdapter.appendOrders(response.getOrders());
                            }
                            orderAdapter.notifyDataSetChanged();
                            // The empty state is chosen when the server total is zero or this page
                            // has no orders.
                            if (response.getTotalNoOfOrders() == 0 || GeneralUtils.isNullOrEmpty(response.getOrders())) {
                                orderList.setVisibility(View.GONE);
                                if (rootView != null)
                                    rootView.findViewById(R.id.tv_orderHistory).setVisibility(View.GONE);
                                emptyOrdersLayout.setVisibility(View.VISIBLE);
                                if (paginationEnabled)
                                    rootView.findViewById(R.id.btn_shop_now_section).setVisibility(View.VISIBLE);
                                ((TextView) emptyOrdersLayout.findViewById(R.id.empty_error_txt)).setText(hostActivity.getString(R.string.your_order_will_appear));
                            } else {
                                if (paginationEnabled)
                                    rootView.findViewById(R.id.btn_shop_now_section).setVisibility(View.GONE);
                                emptyOrdersLayout.setVisibility(View.GONE);
                                orderList.setVisibility(View.VISIBLE);
                                if (rootView != null)
                                    rootView.findViewById(R.id.tv_orderHistory).setVisibility(View.VISIBLE);
                                // Paging ends when the adapter row count equals the server total:
                                // after pages of 10, 10 and 5 against a total of 25, the count is
                                // 25 and loadNextPage stops asking.
                                allOrdersLoaded = orderAdapter.getOrders().size() == response.getTotalNoOfOrders();
                            }
                        } else {
                            // Reached for a null answer or one whose status is "Failure" in any
                            // letter case.
                            emptyOrdersLayout.setVisibility(View.GONE);
                            if (!silently)
                                loading = false;
                            // check for error, redirecting to error screen.
                            if (pageNumber <= 0 && orderAdapter != null && GeneralUtils.isNullOrEmpty(orderAdapter.getOrders())) {
                                errorLayout.setVisibility(View.VISIBLE);
                                if (paginationEnabled)
                                    rootView.findViewById(R.id.btn_shop_now_section).setVisibility(View.VISIBLE);
                                ((TextView) rootView.findViewById(paginationEnabled ? R.id.error_screen_txt_my_account : R.id.error_screen_txt_view_earlier_order)).setText(hostActivity.getString(R.string.unexpected_error));
                            } else
                                hostActivity.displayToastWithTrackErrorWithAPIName(hostActivity.getString(R.string.unexpected_error), Toast.LENGTH_LONG,
                                        "my account: my orders", false, true, "My account", "orderhistorylist_V1", response != null ? response.getErrorCode() : "null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!silently)
                            loading = false;
                        // Only a failed first page swaps in the error screen and hides the HUD,
                        // with the no-internet text for UnknownHostException and the generic text
                        // otherwise. A failed later page keeps its rows. RxJava does not call
                        // onComplete after onError, so the HUD is hidden here.
                        if (pageNumber <= 0) {
                            emptyOrdersLayout.setVisibility(View.GONE);
                            hostActivity.hideProgressHUD();
                            errorLayout.setVisibility(View.VISIBLE);
                            orderList.setVisibility(View.GONE);
                            if (rootView != null)
                                rootView.findViewById(R.id.tv_orderHistory).setVisibility(View.GONE);
                            if (paginationEnabled)
                                rootView.findViewById(R.id.btn_shop_now_section).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(paginationEnabled ? R.id.error_screen_txt_my_account : R.id.error_screen_txt_view_earlier_order)).setText(e instanceof UnknownHostException ? hostActivity.getString(R.string.internet_is_not_working) : hostActivity.getString(R.string.unexpected_error));
                        }
                        // Runs for every failure, first page or not.
                        hostActivity.handleRetrofitError(e, "my account: my orders", "My account");
                    }

                    @Override
                    public void onComplete() {
                        // Paging is unblocked when a non-silent stream completes or fails, not when
                        // onNext runs on success.
                        if (!silently)
                            loading = false;
                        // The HUD shown for page 0 or below is hidden here after success; onError
                        // covers failure.
                        if (pageNumber <= 0) {
                            hostActivity.hideProgressHUD();
                        }
                    }
                });
    }

    /**
     * Asks Adobe Target for the "myaccountRecos" location with "defaultContent" as the fallback
     * and empty parameter and profile maps. The callback hands any content other than the fallback
     * to handleTargetResponse. An exception while building or sending the request only prints a
     * stack trace, and no carousel loads.
     */
    private void fetchTargetOffers() {
        try {

            HashMap<String, String> defaultContent = new HashMap<>();
            TargetParameters targetParameters = new TargetParameters.Builder()
                    .parameters(defaultContent)
                    .build();
            TargetRequest targetRequest = new TargetRequest("myaccountRecos", targetParameters, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String value) {
                    Logger.e("HELPME", ">>>>>>>>>>>> value: " + value);
                    // The fallback text means no offer was returned, so nothing loads and the
                    // carousels keep their current state.
                    if (value.equalsIgnoreCase("defaultContent")) return;
                    handleTargetResponse(value);
                }
            });

            List<TargetRequest> targetRequests = new ArrayList<>();
            targetRequests.add(targetRequest);

            HashMap<String, String> data = new HashMap<>();
            TargetParameters parameters = new TargetParameters.Builder()
                    .profileParameters(data)
                    .build();

            // The request is sent here; the callback runs when Target answers.
            Target.retrieveLocationContent(targetRequests, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the offer as JSON with sections topPicks, recentlyViewed and DiscoverMore. In each, a
     * layoutVisibility whose text is "true" in any case, whether a JSON boolean or a string, sets
     * the matching flag and starts that load; any other value clears the flag. ViewAllVisible
     * shows or hides the section's link. The flag is set before the load starts because the load
     * callbacks check it.
     */
    private void handleTargetResponse(String response) {
        if (response == null || TextUtils.isEmpty(response)) return;

        try {
            JSONObject jsonObject = new JSONObject(response);

            // recentlyViewed and DiscoverMore are read only inside this block, so an offer without
            // topPicks applies neither. getJSONObject throws JSONException for a missing or
            // non-object key and the catch below swallows it, so a missing recentlyViewed also
            // leaves DiscoverMore unapplied.
            if (jsonObject.has("topPicks") && jsonObject.getJSONObject("topPicks") != null) {
                if (jsonObject.getJSONObject("topPicks").has("layoutVisibility")) {
                    setTopPicksVisible(jsonObject.getJSONObject("topPicks").get("layoutVisibility")
                            .toString().equalsIgnoreCase("true"));
                    if (jsonObject.getJSONObject("topPicks").get("layoutVisibility")
                            .toString().equalsIgnoreCase("true")) {
                        loadTopPicks();
                    }
                }
                if (jsonObject.getJSONObject("topPicks").has("ViewAllVisible")) {
                    topPicksViewAll.setVisibility(jsonObject.getJSONObject("topPicks").get("ViewAllVisible")
                            .toString().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
                }
                if (jsonObject.getJSONObject("recentlyViewed").has("layoutVisibility")) {
                    setRecentlyViewedVisible(jsonObject.getJSONObject("recentlyViewed").get("layoutVisibility")
                            .toString().equalsIgnoreCase("true"));
                    if (jsonObject.getJSONObject("recentlyViewed").get("layoutVisibility")
                            .toString().equalsIgnoreCase("true")) {
                        // load recently views
                        loadRecentlyViewed();
                    }
                }
                if (jsonObject.getJSONObject("recentlyViewed").has("ViewAllVisible")) {
                    recentlyViewedViewAll.setVisibility(jsonObject.getJSONObject("recentlyViewed").get("ViewAllVisible")
                            .toString().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
                }
                if (jsonObject.getJSONObject("DiscoverMore").has("layoutVisibility")) {
                    setDiscoverMoreVisible(jsonObject.getJSONObject("DiscoverMore").get("layoutVisibility")
                            .toString().equalsIgnoreCase("true"));
                    if (jsonObject.getJSONObject("DiscoverMore").get("layoutVisibility")
                            .toString().equalsIgnoreCase("true")) {
                        loadDiscoverMore();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends three multipart text parts, one carrying the widget key valueOneOneZero, and gives the
     * first element of the answer's data to the discover-more adapter. A null answer, an exception
     * while binding or a request error hides the section; an answer that arrives while the flag is
     * false changes nothing.
     */
    private void loadDiscoverMore() {
        // The parts are plain text with the multipart form-data media type, and their values go to
        // the server as written.
        RequestBody productCodes = RequestBody.create(MediaType.parse("multipart/form-data"), "[8]");
        RequestBody mappKey = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueOneOneZero + "]");
        RequestBody count = RequestBody.create(MediaType.parse("multipart/form-data"), "L3");        // for discover more
        HttpService.getInstance().getMSDBrandInfoAndSimilarDataForHome(productCodes, mappKey, null, count, false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdWidgetsResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MsdWidgetsResponse response) {
                        // UI work is skipped once the host activity is finishing.
                        if (hostActivity.isFinishing()) return;
                        try {
                            if (response != null) {
                                if (isDiscoverMoreVisible()) {
                                    // The first data entry is cast to a list of MsdData without a
                                    // check; an empty data list throws here and the catch hides
                                    // the section.
                                    final List<MsdData> msdItems = (List<MsdData>) response.getData().get(0);
                                    discoverMoreLayout.setVisibility(View.VISIBLE);
                                    discoverMoreAdapter.updateData(msdItems, response.getTitle(), false);
                                    discoverMoreAdapter.notifyDataSetChanged();
                                }

                            } else {
                                discoverMoreLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            discoverMoreLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        discoverMoreLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Requests the recently-viewed widget with key valueSeven and flattens every non-empty list in
     * the answer's data into JSONObjects, concatenated in order. With items and the flag set, a
     * new adapter replaces any earlier one. A null answer, no items, an exception or an error
     * hides the section only when no earlier adapter has items, so a carousel already on screen
     * survives a failed reload.
     */
    private void loadRecentlyViewed() {
        RequestBody count = RequestBody.create(MediaType.parse("multipart/form-data"), "[10]");  // for recently views
        RequestBody mappKey = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueSeven + "]");  // for recently views
        HttpService.getInstance().getMSDBrandInfoAndSimilarData(null, count, mappKey,
                null, true, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdRecommendationResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MsdRecommendationResponse response) {
                        if (hostActivity.isFinishing()) return;
                        try {
                            if (response != null) {
                                // json to products
                                recentlyViewedItems = new ArrayList<>();
                                for (Object msdData : response.getData()) {
                                    if ((msdData instanceof List) && !GeneralUtils.isNullOrEmpty((List) msdData)) {
                                        // Gson writes the list as a JSON string so that org.json
                                        // can rebuild each entry as a JSONObject for the adapter;
                                        // an entry that is not an object makes getJSONObject
                                        // throw, and the catch handles it.
                                        String data = new Gson().toJson(msdData, new TypeToken<ArrayList<Object>>() {
                                        }.getType());       // products
                                        JSONArray dataObjArray = new JSONArray(data);
                                        for (int i = 0; i < dataObjArray.length(); i++) {
                                            recentlyViewedItems.add(dataObjArray.getJSONObject(i));
                                        }
                                    }

                                }
                                if (recentlyViewedItems != null && !(GeneralUtils.isNullOrEmpty(recentlyViewedItems))) {

                                    if (isRecentlyViewedVisible()) {
                                        recentlyViewedLayout.setVisibility(View.VISIBLE);
                                        recentlyViewedAdapter = new ProductCarouselAdapter2(hostActivity,
                                                null, "myaccountpage", getString(R.string.recently_viewed_items),
                                                false, "myaccount", "My account",
                                                recentlyViewedItems, false);
                                        recentlyViewedRecycler.setAdapter(recentlyViewedAdapter);
                                        recentlyViewedAdapter.notifyDataSetChanged();

                                        // A listener is added each time this branch runs; when a
                                        // scroll comes to rest it reports a carousel event through
                                        // whichever adapter the field holds at that moment.
                                        recentlyViewedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                super.onScrollStateChanged(recyclerView, newState);
                                                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                                                    if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                                                        recentlyViewedAdapter.trackEvent("My account", "");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                super.onScrolled(recyclerView, dx, dy);
                                            }
                                        });
                                    }
                                } else {
                                    if (recentlyViewedAdapter == null || recentlyViewedAdapter.getItemCount() <= 0) {
                                        recentlyViewedLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                if (recentlyViewedAdapter == null || recentlyViewedAdapter.getItemCount() <= 0) {
                                    recentlyViewedLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (recentlyViewedAdapter == null || recentlyViewedAdapter.getItemCount() <= 0) {
                                recentlyViewedLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (recentlyViewedAdapter == null || recentlyViewedAdapter.getItemCount() <= 0) {
                            recentlyViewedLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as loadRecentlyViewed but with key valueEleven, the top-picks title and the
     * adapter's last flag set to true, writing topPicksItems, topPicksAdapter and topPicksLayout.
     */
    private void loadTopPicks() {
        RequestBody productCodes = RequestBody.create(MediaType.parse("multipart/form-data"), "[10]");  // for top picks
        RequestBody mappKey = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueEleven + "]");     // for top picks
        HttpService.getInstance().getMSDBrandInfoAndSimilarData(null, productCodes,
                mappKey, null, true, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdRecommendationResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MsdRecommendationResponse response) {
                        if (hostActivity.isFinishing()) return;
                        try {
                            if (response != null) {
                                // json to products
                                topPicksItems = new ArrayList<>();
                                for (Object msdData : response.getData()) {
                                    if ((msdData instanceof List) && !GeneralUtils.isNullOrEmpty((List) msdData)) {
                                        String data = new Gson().toJson(msdData, new TypeToken<ArrayList<Object>>() {
                                        }.getType());       // products
                                        JSONArray dataObjArray = new JSONArray(data);
                                        for (int i = 0; i < dataObjArray.length(); i++) {
                                            topPicksItems.add(dataObjArray.getJSONObject(i));
                                        }
                                    }

                                }
                                if (topPicksItems != null && !(GeneralUtils.isNullOrEmpty(topPicksItems))) {
                                    if (isTopPicksVisible()) {
                                        topPicksLayout.setVisibility(View.VISIBLE);
                                        topPicksAdapter = new ProductCarouselAdapter2(hostActivity,
                                                null, "myaccountpage", getString(R.string.top_picks_for_you),
                                                false, "myaccount", "My account",
                                                topPicksItems, true);
                                        topPicksRecycler.setAdapter(topPicksAdapter);
                                        topPicksAdapter.notifyDataSetChanged();

                                        topPicksRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                super.onScrollStateChanged(recyclerView, newState);
                                                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                                                    if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                                                        topPicksAdapter.trackEvent("My account", "");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                super.onScrolled(recyclerView, dx, dy);
                                            }
                                        });
                                    }
                                } else {
                                    if (topPicksAdapter == null || topPicksAdapter.getItemCount() <= 0) {
                                        topPicksLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                if (topPicksAdapter == null || topPicksAdapter.getItemCount() <= 0) {
                                    topPicksLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (topPicksAdapter == null || topPicksAdapter.getItemCount() <= 0) {
                                topPicksLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (topPicksAdapter == null || topPicksAdapter.getItemCount() <= 0) {
                            topPicksLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Read by the discover-more callback, so the flag from the latest Target offer decides whether
     * an answer is shown.
     */
    public boolean isDiscoverMoreVisible() {
        return this.discoverMoreVisible;
    }

    /**
     * An empty product name closes the review dialog and the HUD; otherwise the name and image URL
     * go to the adapter.
     */
    @Override
    public void onReviewIdsReceived(String productName, String productImageUrl) {
        if (TextUtils.isEmpty(productName)) {
            hostActivity.hideProgressHUD();
            ProductReviewDialog.dismissDialog();
        } else {
            orderAdapter.setDeliveryInfo(productName, productImageUrl);
        }
    }

    public boolean isRecentlyViewedVisible() {
        return this.recentlyViewedVisible;
    }

    public boolean isTopPicksVisible() {
        return this.topPicksVisible;
    }

    /**
     * Null or empty IDs are left out of the intent rather than sent empty; the search-view flag is
     * always false and the profile ID always empty here.
     */
    public void openMsdPlp(String msdOmniId, String msdOmniIds, String msdWidgetId) {
        Intent i = new Intent(hostActivity, MSDDrivenPLPActivity.class);
        if (!TextUtils.isEmpty(msdOmniId))
            i.putExtra("INTENT_MSD_PLP_PRODID", msdOmniId);
        if (!TextUtils.isEmpty(msdOmniIds))
            i.putExtra("INTENT_MSD_PLP_CATID", msdOmniIds);
        i.putExtra("INTENT_PARAM_IS_FROM_SEARCH_VIEW", false);
        i.putExtra("INTENT_PARAM_MSD_WIDGET_ID", msdWidgetId);
        i.putExtra("INTENT_PARAM_MSD_PROFILE_ID", "");
        hostActivity.startActivity(i);
    }

    /**
     * Clears the adapter's rows and both totals, so rows of the old filter don't mix with the new
     * ones and loadNextPage's zero check blocks paging until the new first page arrives.
     * selectedYearIndex is stored before setSelection, so a spinner callback for that position
     * sees the same index and does not fetch again.
     */
    public void applyYearFilter(String selectedYear, int index) {
        this.selectedYear = selectedYear;
        this.selectedYearIndex = index;
        orderAdapter.setOrders(new ArrayList<>(0));
        orderAdapter.setTotalResults(0);
        orderAdapter.setTotalOrders(0);
        yearSpinner.setSelection(index);
        orderList.setVisibility(View.GONE);
        if (rootView != null)
            rootView.findViewById(R.id.tv_orderHistory).setVisibility(View.GONE);
        fetchOrders(0, 10, selectedYear, false);
    }

    /**
     * rootView must be set before bindViews, because showOrders and the fetch callbacks look views
     * up through it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews(view);
    }

    /**
     * Prefers sessionOrders over lastOrders and returns null when neither is set; both are static,
     * so the value can come from another instance.
     */
    public OrderListData getCurrentOrderData() {
        if (sessionOrders != null)
            return sessionOrders;
        else if (lastOrders != null)
            return lastOrders;
        else
            return null;
    }

    public int getSelectedYearIndex() {
        return selectedYearIndex;
    }

    /**
     * A unit without contents changes nothing; otherwise only its first content item is used. The
     * action URL and unit ID are kept for the banner click, images load through Glide into the two
     * image views, texts and colours apply only when non-empty, and the banner is then shown and a
     * viewed event pushed for the unit.
     */
    public void renderDisplayUnit(CleverTapDisplayUnit unit) {
        if (unit.getContents() != null && unit.getContents().size() > 0) {
            displayUnitActionUrl = unit.getContents().get(0).getActionUrl();
            displayUnitId = unit.getUnitID();
            if (!TextUtils.isEmpty(unit.getContents().get(0).getMedia())) {
                // The media image is applied whenever Glide delivers it, which can be after the
                // banner is already visible.
                GlideImageLoader.loadDrawable(hostActivity, unit.getContents().get(0).getMedia(), false, 0, new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        ((ImageView) rootView.findViewById(R.id.ivRelatedPriceComparison)).setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
            // The icon becomes the background image, made visible only once it has loaded.
            if (!TextUtils.isEmpty(unit.getContents().get(0).getIcon())) {
                GlideImageLoader.loadDrawable(hostActivity, unit.getContents().get(0).getIcon(), false, 0, new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        ((ImageView) rootView.findViewById(R.id.ivBackgroundRelatedPriceComparison)).setImageDrawable(resource);
                        ((ImageView) rootView.findViewById(R.id.ivBackgroundRelatedPriceComparison)).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
            if (!TextUtils.isEmpty(unit.getContents().get(0).getMessage())) {
                ((TextView) rootView.findViewById(R.id.tvButtonRelatedPriceComparison))
                        .setText(unit.getContents().get(0).getMessage());
            }
            // Colour strings must be in a form Color.parseColor accepts, such as #RRGGBB; it
            // throws IllegalArgumentException otherwise.
            if (!TextUtils.isEmpty(unit.getContents().get(0).getMessageColor())) {
                ((TextView) rootView.findViewById(R.id.tvButtonRelatedPriceComparison))
                        .setTextColor(Color.parseColor(unit.getContents().get(0).getMessageColor()));
            }
            if (!TextUtils.isEmpty(unit.getContents().get(0).getTitle())) {
                ((TextView) rootView.findViewById(R.id.tvTitleRelatedPriceComparison))
                        .setText(unit.getContents().get(0).getTitle());
            }
            if (!TextUtils.isEmpty(unit.getContents().get(0).getTitleColor())) {
                ((TextView) rootView.findViewById(R.id.tvTitleRelatedPriceComparison))
                        .setTextColor(Color.parseColor(unit.getContents().get(0).getTitleColor()));
            }
            rootView.findViewById(R.id.rvRelatedPriceComparison).setVisibility(View.VISIBLE);
            CleverTapAPI.getDefaultInstance(hostActivity).pushDisplayUnitViewedEventForID(unit.getUnitID());
        }
    }

    public void setDiscoverMoreVisible(boolean discoverMoreVisible) {
        this.discoverMoreVisible = discoverMoreVisible;
    }

    /**
     * A non-null argument is kept in lastOrders even when the fragment is not added; drawing needs
     * isAdded. An error flag gives the error screen with the server text or the generic one. A
     * zero total with old history present gives the empty state, with shop-now shown when paging.
     * A zero total otherwise gives the empty state with shop-now hidden. Any other total gives the
     * list with its totals.
     */
    public void showOrders(final OrderListData orderListData) {
        if (orderListData != null) {
            lastOrders = orderListData;
        }
        if (orderListData != null && isAdded()) {
            // Without paging, the contact-us and invoice section shows by default and is hidden
            // only when orders are listed.
            if (!paginationEnabled) {
                rootView.findViewById(R.id.contact_us_invoice_section).setVisibility(View.VISIBLE);
            }
            if (!orderListData.isHasError()) {
                if (orderListData.getTotalNoOfOrders() == 0 && orderListData.isOldOrderHistoryPresent()) {
                    orderList.setVisibility(View.GONE);
                    if (rootView != null)
                        rootView.findViewById(R.id.tv_orderHistory).setVisibility(View.GONE);
                    emptyOrdersLayout.setVisibility(View.VISIBLE);
                    if (paginationEnabled)
                        rootView.findViewById(R.id.btn_shop_now_section).setVisibility(View.VISIBLE);
                    ((TextView) emptyOrdersLayout.findViewById(R.id.empty_error_txt)).setText(hostActivity.getString(R.string.your_order_will_appear));
                } else if (orderListData.getTotalNoOfOrders() == 0) {
                    orderList.setVisibility(View.GONE);
                    if (rootView != null)
                        rootView.findViewById(R.id.tv_orderHistory).setVisibility(View.GONE);
                    emptyOrdersLayout.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.btn_shop_now_section).setVisibility(View.GONE);
                    ((TextView) emptyOrdersLayout.findViewById(R.id.empty_error_txt)).setText(hostActivity.getString(R.string.your_order_will_appear));
                } else {
                    if (!paginationEnabled) {
                        rootView.findViewById(R.id.contact_us_invoice_section).setVisibility(View.GONE);
                    }
                    orderList.setVisibility(View.VISIBLE);
                    if (rootView != null)
                        rootView.findViewById(R.id.tv_orderHistory).setVisibility(View.VISIBLE);
                    orderAdapter.setTotalResults(orderListData.getPageSize());
                    orderAdapter.setTotalOrders(orderListData.getTotalNoOfOrders());
                    // Inside MainActivity the data replaces the rows; in other hosts it is
                    // appended to what the adapter already holds.
                    if (hostActivity instanceof MainActivity) {
                        orderAdapter.setOrders(orderListData.getOrders());
                    } else
                        orderAdapter.appendOrders(orderListData.getOrders());
                    orderAdapter.notifyDataSetChanged();

                    // Only paginated mode tracks the end of the list, since only it wires the
                    // load-more listener.
                    if (paginationEnabled) {
                        allOrdersLoaded = orderAdapter.getOrders().size() == orderListData.getTotalNoOfOrders();
                    }

                }
            } else {
                orderList.setVisibility(View.GONE);
                if (rootView != null)
                    rootView.findViewById(R.id.tv_orderHistory).setVisibility(View.GONE);
                emptyOrdersLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(paginationEnabled ? R.id.error_screen_txt_my_account : R.id.error_screen_txt_view_earlier_order)).setText(!TextUtils.isEmpty(orderListData.getError()) ? orderListData.getError() : hostActivity.getString(R.string.unexpected_error));
            }
        }
    }

    public void setRecentlyViewedVisible(boolean recentlyViewedVisible) {
        this.recentlyViewedVisible = recentlyViewedVisible;
    }

    public void setTopPicksVisible(boolean topPicksVisible) {
        this.topPicksVisible = topPicksVisible;
    }

    /**
     * Orders fetched by the host: drawn at once when the view exists (hiding an earlier error
     * screen and empty state, as a fetch of its own does; showOrders shows the empty state
     * again for an empty answer, the error screen for an error), else by bindViews.
     */
    public void setOrderListData(OrderListData orderListData) {
        lastOrders = orderListData;
        if (rootView != null) {
            errorLayout.setVisibility(View.GONE);
            emptyOrdersLayout.setVisibility(View.GONE);
            showOrders(orderListData);
        }
    }

    public OrderListData getOrderListData() {
        return lastOrders;
    }

    /**
     * Static, so getCurrentOrderData in any instance returns it.
     */
    public void setSessionOrders(OrderListData orderListData) {
        sessionOrders = orderListData;
    }

    /**
     * Keeps the order's page and size for onActivityResult, then opens its details with request
     * code 1007.
     */
    public void openOrderDetails(Order order) {
        lastPageNumber = order.getPageNumber();
        lastPageSize = order.getPageSize();
        Intent orderIntent = new Intent(hostActivity, OrderDetailsActivity.class);
        orderIntent.putExtra("INTENT_PARAM_ORDER_ID", order.getOrderId());
        startActivityForResult(orderIntent, 1007);
    }

    /**
     * Same as openOrderDetails for one transaction, flagged as transaction details, with request
     * code 1006.
     */
    public void openTransactionDetails(Order order, String transaction) {
        lastPageNumber = order.getPageNumber();
        lastPageSize = order.getPageSize();
        Intent orderIntent = new Intent(hostActivity, OrderDetailsActivity.class);
        orderIntent.putExtra("INTENT_PARAM_ORDER_ID", order.getOrderId());
        orderIntent.putExtra("INTENT_PARAM_TRANSACTION_ID", transaction);
        orderIntent.putExtra("INTENT_IS_TRANSACTION_DETAILS", true);
        startActivityForResult(orderIntent, 1006);
    }

    /**
     * Ignored once the host is gone or finishing. A review means it was submitted, so the dialog
     * closes and a toast confirms. A null review starts a silent first-page refetch whose answer,
     * if it has orders, becomes sessionOrders.
     */
    @Override
    public void onReviewLoaded(Review review) {
        if (hostActivity != null && !hostActivity.isFinishing()) {
            if (review != null) {
                ProductReviewDialog.dismissDialog();
                Toast.makeText(hostActivity.getApplicationContext(), hostActivity.getString(R.string.review_submitted), Toast.LENGTH_LONG).show();
            }
            if (review == null) {
                refreshPending = true;
                fetchOrders(0, 10, selectedYear, true);
            }
        }
    }

    /**
     * The guideline screen opens only while the host's fragment manager has not saved its state;
     * otherwise the request is dropped. Without guidelines, a feedback-popup event starts the same
     * silent refresh as a null review.
     */
    @Override
    public void onFlagsChanged(boolean shouldShowReviewGuideLine, boolean isFromFeedbackPopUp) {
        if (shouldShowReviewGuideLine) {
            if (hostActivity != null && !hostActivity.getSupportFragmentManager().isStateSaved()) {
                AnalyticsTracker.trackReviewGuidelines(hostActivity,
                        "MyAccount", "My account");
                Intent i = new Intent(hostActivity, ReviewGuideLineActivity.class);
                startActivity(i);
            }
        } else if (isFromFeedbackPopUp) {
            refreshPending = true;
            fetchOrders(0, 10, selectedYear, true);
        }
    }

    /**
     * Only an OK result from the two detail screens counts. For an order from page 0 the host is
     * also asked to refresh when it implements OrderRefreshListener. Then the order's own page is
     * refetched silently and changed orders merge in place: an order from page 2 of size 10
     * refetches page 2 with size 10, without the HUD.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == 1007 || requestCode == 1006)) {
            if (lastPageNumber == 0 && hostActivity instanceof OrderRefreshListener)
                ((OrderRefreshListener) hostActivity).refreshOrders();
            fetchOrders(lastPageNumber, lastPageSize, selectedYear, true);
        }
    }

    /**
     * A context that is not a BaseActivity leaves hostActivity null; the ClassCastException is
     * only printed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            hostActivity = (BaseActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before any view exists, so bindViews sees the flag; missing arguments or a missing key
     * leave paging off.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            paginationEnabled = arguments.getBoolean("is_pagination_enabled");
        }
    }

    /**
     * Removes the rating receiver registered in bindViews so broadcasts stop reaching a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hostActivity != null && ratingReceiver != null)
            LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(ratingReceiver);
    }

    /**
     * Units render in order into the same views and fields, so with several units that have
     * contents the last one's texts, action URL and ID remain.
     */
    @Override
    public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> displayUnits) {
        for (int i = 0; i < displayUnits.size(); i++) {
            this.renderDisplayUnit(displayUnits.get(i));
        }
    }

    /**
     * Handled as a rating-and-review failure. The HUD is hidden first. An HTTP error body is
     * converted to BaseResponse with the client's Retrofit converter, and each listed error shows
     * its own toast: the server message for reason "invalid", a field text for "missing" with
     * subject headline, comment or rating, and the generic text for type "NullPointerError".
     * Non-HTTP errors and any exception while converting go to handleRetrofitError.
     */
    @Override
    public void onError(Throwable e) {
        if (hostActivity != null && !hostActivity.isFinishing()) {
            hostActivity.hideProgressHUD();
            try {
                if (e instanceof HttpException) {
                    ResponseBody responseBody = ((HttpException) e).response().errorBody();
                    Converter<ResponseBody, BaseResponse> errorConverter =
                            HttpService.getInstance().cliqRetrofit.responseBodyConverter(BaseResponse.class, new Annotation[0]);
                    // An HTTP error without a body shows nothing beyond hiding the HUD.
                    if (responseBody != null) {
                        BaseResponse response = errorConverter.convert(responseBody);
                        if (response != null && !GeneralUtils.isNullOrEmpty(response.getErrors())) {
                            for (com.brasalio.tatacliq.model.Error error : response.getErrors()) {
                                if ("invalid".equalsIgnoreCase(error.getReason())) {
                                    hostActivity.displayToastWithTrackError(error.getMessage(), Toast.LENGTH_LONG,
                                            "product details: rating and review", false, true, "My account");
                                } else if ("missing".equalsIgnoreCase(error.getReason())) {
                                    // A "missing" error with any other subject shows no toast.
                                    if ("headline".equalsIgnoreCase(error.getSubject())) {
                                        hostActivity.displayToastWithTrackError("Title is required", Toast.LENGTH_LONG,
                                                "product details: rating and review", true, true, "My account");
                                    } else if ("comment".equalsIgnoreCase(error.getSubject())) {
                                        hostActivity.displayToastWithTrackError("Comment field is required", Toast.LENGTH_LONG,
                                                "product details: rating and review", true, true, "My account");
                                    } else if ("rating".equalsIgnoreCase(error.getSubject())) {
                                        hostActivity.displayToastWithTrackError(hostActivity.getString(R.string.rating_cannot_be_zero), Toast.LENGTH_LONG,
                                                "product details: rating and review", true, true, "My account");
                                    }
                                }
                                // Checked for every error whatever its reason, so a single error
                                // can produce two toasts.
                                if ("NullPointerError".equalsIgnoreCase(error.getType())) {
                                    hostActivity.displayToastWithTrackErrorWithAPIName(hostActivity.getString(R.string.unexpected_error), Toast.LENGTH_LONG,
                                            "product details: rating and review", false, true, "My account", "orderhistorylist_V1", "NullPointer");
                                }
                            }
                        }
                    }
                } else {
                    hostActivity.handleRetrofitError(e, "product details: rating and review", "My account");
                }
            } catch (Exception ex) {
                hostActivity.handleRetrofitError(e, "product details: rating and review", "My account");
            }
        }
    }

    /**
     * Implemented by hosts that keep their own order list; onActivityResult calls refreshOrders
     * after an order from page 0 changes on a detail screen.
     */
    public interface OrderRefreshListener {

        void refreshOrders();

    }

}
