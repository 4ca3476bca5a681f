/*
 * Shows the store's home page: on first view it fills a scroll container with shimmer placeholders
 * shaped like the cached component list, then requests the default home page over HTTP on an IO
 * thread. Each response is saved to HomepageCache and handed to HomePageLoadTask, which reorders
 * it off the main thread and installs a new HomePageAdapter on the RecyclerView, or shows the
 * error view when the list is empty. The adapter is held in a static field set by the latest
 * successful load, and the fragment itself in a static instance managed by getInstance.
 * Swipe-to-refresh and the retry button rerun the same fetch, and onResume refreshes the greeting,
 * one wishlist row and the analytics calls.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.brasalio.tatacliq.BuildConfig;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.adapters.HomePageAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.airship.AirshipTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.HomepageCache;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeFragment extends ToolbarFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Passed to the campaign tracker on each resume; onPause removes a single trailing '|' from
     * it.
     */
    public String pageHistory = "";
    private View rootView = null;
    /**
     * Shared instance returned by getInstance and used by scrollToTop; being static, it outlives
     * any one view.
     */
    private static HomeFragment instance = null;
    private MainActivity hostActivity = null;

    /**
     * Static so that applyTargetContent, which has no fragment reference, can tell whether a page
     * has been loaded; replaced on every successful load.
     */
    private static HomePageAdapter adapter;

    private RelativeLayout errorView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;

    /**
     * Read from the FOOTER_TAB_CLICK argument in onCreate and cleared once the first resume
     * reports it, so only one page view is tagged as a footer tab click.
     */
    private boolean footerTabClicked = false;

    private ScrollView scrollView;
    /**
     * Receives the shimmer placeholders; each is inflated with this as parent but attached
     * explicitly with addView.
     */
    private LinearLayout container;

    private long loadTime = 0;


    /**
     * Titles the toolbar with the hi string plus the first name when the customer record is
     * complete and has a first name; otherwise it uses the welcome string.
     */
    private void updateGreeting() {
        Customer customer = HttpService.getInstance().getAppCustomer();
        if (GeneralUtils.isCustomerComplete(customer) && !TextUtils.isEmpty(customer.getFirstName())) {
            setupToolbar(rootView, getResources().getString(R.string.hi) + " " + customer.getFirstName(), hostActivity, false);
        } else {
            setupToolbar(rootView, getResources().getString(R.string.welcome), hostActivity, false);
        }
    }

    /**
     * Does nothing while the fragment is detached (hostActivity null). The change is queued on the UI
     * thread, so it runs after the current work.
     */
    private void setContentVisibleAsync(boolean visible) {
        if (hostActivity != null) {
            hostActivity.runOnUiThread(() -> setScrollViewVisible(visible));
        }
    }

    /**
     * Appends one shimmer placeholder for a component type code and starts its animation. Codes 7,
     * 9 and 13 share the multi-grid layout, and 18 and 20 share the compact grid; any code not
     * listed adds nothing. Each listed layout needs a view with id shimmerLayout, because the
     * result of findViewById is used without a null check.
     */
    private void addShimmerPlaceholder(int componentType) {
        View placeholderView = null;
        switch (componentType) {
            case 1:
                placeholderView = getLayoutInflater().inflate(R.layout.layout_component_hero_banner_shimmer, container, false);
                container.addView(placeholderView);
                break;
            case 2:
                placeholderView = getLayoutInflater().inflate(R.layout.layout_component_category_shimmer, container, false);
                container.addView(placeholderView);
                break;
            case 3:
                placeholderView = getLayoutInflater().inflate(R.layout.layout_component_abcd_shimmer, container, false);
                container.addView(placeholderView);
                break;
            case 7:
            case 9:
            case 13:
                placeholderView = getLayoutInflater().inflate(R.layout.layout_component_multi_grid_banner_shimmer, container, false);
                container.addView(placeholderView);
                break;
            case 12:
                placeholderView = getLayoutInflater().inflate(R.layout.layout_component_story_card_shimmer, container, false);
                container.addView(placeholderView);
                break;
            case 16:
                placeholderView = getLayoutInflater().inflate(R.layout.layout_component_carousel_shimmer, container, false);
                container.addView(placeholderView);
                break;
            case 18:
            case 20:
                placeholderView = getLayoutInflater().inflate(R.layout.layout_component_compact_grid_shimmer, container, false);
                container.addView(placeholderView);
                break;
            case 30:
                placeholderView = getLayoutInflater().inflate(R.layout.layout_component_search_bar_shimmer, container, false);
                container.addView(placeholderView);
                break;
            default:
                break;
        }
        if (placeholderView != null) {
            ShimmerFrameLayout shimmerFrameLayout = placeholderView.findViewById(R.id.shimmerLayout);
            shimmerFrameLayout.startShimmer();
        }
    }

    /**
     * Fallback set used when there is no cached layout: hero banner, category, the abcd block and
     * a multi-grid banner, in that order.
     */
    private void addDefaultPlaceholders() {
        addShimmerPlaceholder(1);
        addShimmerPlaceholder(2);
        addShimmerPlaceholder(3);
        addShimmerPlaceholder(7);
    }


    /**
     * Replaces the cached home page with the new item list. A null context or an empty list
     * returns before clearData, so an empty response never wipes the previous cache that
     * addComponentPlaceholders reads on the next start.
     */
    private void cacheHomeItems(Context context, List<Item> itemList) {
        if (context == null) {
            return;
        }
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        HomepageCache homepageCache = new HomepageCache();
        homepageCache.clearData(context);
        homepageCache.saveHomepageData(context, itemList, "0", null);
    }


    /**
     * Post-processes a fetched item list and installs it. The fragment is held only through a
     * WeakReference, so a task still running after the fragment is gone does not keep it alive.
     * Both phases stop early when the fragment or its activity is gone or the activity is
     * finishing.
     */
    private static class HomePageLoadTask extends AsyncTask<List<Item>, Void, List<Item>> {
        private final WeakReference<HomeFragment> fragmentRef;

        HomePageLoadTask(HomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }


        @SafeVarargs
        @Override
        protected final List<Item> doInBackground(List<Item>... homeItems) {
            // The list is changed in place, and the same object the caller passed in is returned.
            List<Item> processedItems = homeItems[0];
            HomeFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.hostActivity == null || fragment.hostActivity.isFinishing()) {
                return processedItems;
            }
            // Moves a leading landing-page title component into second place, so [title, banner,
            // grid] becomes [banner, title, grid]; a one-item list is left alone because there is
            // nothing to swap with.
            if (!GeneralUtils.isNullOrEmpty(processedItems) && processedItems.size() > 1 && processedItems.get(0).getLandingPageTitleComponent() != null) {
                Collections.swap(processedItems, 0, 1);
            }

            return processedItems;
        }

        @Override
        protected void onPostExecute(List<Item> processedItems) {
            super.onPostExecute(processedItems);
            HomeFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.hostActivity == null || fragment.hostActivity.isFinishing()) {
                return;
            }

            if (!GeneralUtils.isNullOrEmpty(processedItems)) {
                fragment.errorView.setVisibility(View.GONE);
                // A trailing null entry is appended, so a server list of 8 items reaches the
                // adapter as 9 entries, and the adapter has to handle a null last position.
                processedItems.add(null);
                // Sets the static adapter that applyTargetContent checks before it uses any Target
                // content.
                adapter = new HomePageAdapter(fragment.hostActivity, processedItems, "home", "home");
                fragment.recyclerView.setAdapter(adapter);

                // Copies a saved search text from the adapter into the activity's tvSearch view,
                // provided that view exists and the activity is still running.
                adapter.setListener(savedSearchText -> {
                    if (!fragment.hostActivity.isFinishing() && fragment.hostActivity.findViewById(R.id.tvSearch) != null) {
                        ((TextView) fragment.hostActivity.findViewById(R.id.tvSearch)).setText(savedSearchText);
                    }
                });

                AnalyticsEvents.logHomePageLoadType(fragment.hostActivity, "home-adobe");

                // Adobe Target content is requested only while MainActivity.savedTabId is 0;
                // incrementing it afterwards makes later loads skip the request.
                if (MainActivity.savedTabId == 0) {
                    requestTargetContent();
                    MainActivity.savedTabId++;
                }


            } else {
                // A null or empty list shows the error view with its retry button, and any adapter
                // already attached stays in place.
                fragment.errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses a Target offer and hands quickLinkComponentDesc, abcTitleDesc and titleComponent to
     * HomePageAdapter.cacheComponentData, but only once a page has loaded and the adapter exists.
     * getJSONObject throws when titleComponent is missing, so the first two keys are already
     * cached and the exception is only printed; malformed JSON is printed and ignored in the same
     * way.
     */
    private static void applyTargetContent(String json) {
        if (json != null && !TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (adapter == null) {
                    return;
                }

                HomePageAdapter.cacheComponentData(jsonObject, "quickLinkComponentDesc");
                HomePageAdapter.cacheComponentData(jsonObject, "abcTitleDesc");
                if (jsonObject.getJSONObject("titleComponent") != null) {
                    HomePageAdapter.cacheComponentData(jsonObject, "titleComponent");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks Adobe Target for the homembox location with pagetype=home. When Target has no offer,
     * the callback receives the default string 'defaultContent', which is ignored; any other
     * content goes to applyTargetContent. Exceptions thrown while building or sending the request
     * are printed and swallowed.
     */
    private static void requestTargetContent() {
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("pagetype", "home");
            TargetParameters targetParams = new TargetParameters.Builder().parameters(parameters).build();

            TargetRequest targetRequest = new TargetRequest("homembox", targetParams, "defaultContent", new AdobeCallback<String>() {
                @Override
                public void call(String content) {
                    if (content.equalsIgnoreCase("defaultContent")) {
                        return;
                    }
                    applyTargetContent(content);
                }
            });

            List<TargetRequest> targetRequests = new ArrayList<>();
            targetRequests.add(targetRequest);
            Map<String, String> queryMap = new HashMap<>();
            TargetParameters targetParametersForPrefetchedContent = new TargetParameters.Builder().profileParameters(queryMap).build();
            Target.retrieveLocationContent(targetRequests, targetParametersForPrefetchedContent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isUserRefresh is true for the first load from initViews and false for a swipe refresh or
     * retry. Only the true case asks for the scroll view to be shown and lets a failed request
     * show the error view.
     */
    private void loadHomePage(String pageId, boolean isUserRefresh) {
        if (hostActivity != null && isUserRefresh) {
            setContentVisibleAsync(true);
        }
        refreshDefaultPage(isUserRefresh);
    }

    /**
     * Builds placeholders from the last cached page so the shimmer matches its layout: one
     * placeholder per cached item, in order, using HomepageCache's type code for each component
     * name. With no host activity or an empty cache it falls back to the four default
     * placeholders.
     */
    private void addComponentPlaceholders() {
        if (hostActivity != null) {
            List<Item> homeItems = new ArrayList<>(new HomepageCache().getHomepageItems(hostActivity));
            if (homeItems.size() > 0) {
                for (int i = 0; i < homeItems.size(); i++) {
                    addShimmerPlaceholder(new HomepageCache().getComponentType(homeItems.get(i).getComponentName()));
                }
            } else {
                addDefaultPlaceholders();
            }
        } else {
            addDefaultPlaceholders();
        }
    }


    /**
     * Does nothing while detached; otherwise the fetch is queued on the UI thread, so it starts
     * after the current callback finishes.
     */
    private void refreshDefaultPage(boolean isUserRefresh) {
        if (hostActivity != null) {
            setContentVisibleAsync(false);
            hostActivity.runOnUiThread(() -> {
                fetchDefaultPage(isUserRefresh);
            });
        }
    }


    /**
     * Passing true always replaces the shared instance with a fresh fragment, which scrollToTop
     * then targets. Passing false reuses the existing instance and creates one only if none exists
     * yet.
     */
    public static HomeFragment getInstance(boolean setHomeInstance) {
        if (setHomeInstance) {
            instance = new HomeFragment();
            return instance;
        }
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }


    /**
     * Sets up views in a fixed order: bindViews adds placeholders first, then the list and the
     * swipe layout are configured. The first load is posted to swipeRefresh, so it runs once that
     * view is attached.
     */
    private void initViews() {
        bindViews();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        TextView retryBtn = ((TextView) rootView.findViewById(R.id.btnRetry));
        errorView = rootView.findViewById(R.id.errorHome);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        // Reads the page id from the HOME_PAGE_MBOX_1 preference, defaulting to the app's default
        // home mbox; loadMboxContent falls back again if the stored value is empty.
        String pageId = AppPreferences.getInstance(hostActivity).getString2("HOME_PAGE_MBOX_1",
                CliqApplication.getInstance().appLifecycleState.getDefaultHomePageMbox());
        final String pageIdFinal = pageId;
        swipeRefresh.post(() -> loadMboxContent(pageIdFinal));
        // Retry shows the scroll view and then runs the same path as a swipe refresh.
        retryBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setContentVisibleAsync(true);
                onRefresh();
            }
        });
    }

    private void bindViews() {
        scrollView = rootView.findViewById(R.id.sv);
        container = (LinearLayout) rootView.findViewById(R.id.parent);
        addComponentPlaceholders();
    }

    /**
     * Stops the swipe spinner at once, fetches the defaulthomepage payload on an IO thread and
     * handles the result on the main thread. onNext caches the items and starts HomePageLoadTask
     * on the thread pool. onError shows the error view only when isUserRefresh is true, so a
     * failed swipe refresh or retry leaves the current page in place.
     */
    private void fetchDefaultPage(final boolean isUserRefresh) {
        swipeRefresh.setRefreshing(false);
        boolean debugMode = BuildConfig.DEBUG;
        HttpService.getInstance().getDefaultPage("defaulthomepage")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomePageMBoxComponents>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final HomePageMBoxComponents value) {
                        cacheHomeItems(hostActivity, value.getItems());
                        new HomePageLoadTask(HomeFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value.getItems());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (hostActivity != null && isUserRefresh) {
                            errorView.setVisibility(View.VISIBLE);
                            setContentVisibleAsync(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (hostActivity != null && isUserRefresh) {
                            setContentVisibleAsync(false);
                        }
                    }
                });
    }

    /**
     * Does nothing before bindViews has assigned scrollView.
     */
    public void hideScrollView() {
        if (scrollView != null) {
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to the default home mbox when the stored id is empty, then starts the initial
     * load with isUserRefresh true.
     */
    private void loadMboxContent(String pageId) {
        String pageIdFinal = TextUtils.isEmpty(pageId)
                ? CliqApplication.getInstance().appLifecycleState.getDefaultHomePageMbox() : pageId;
        loadHomePage(pageIdFinal, true);
    }

    /**
     * Only a true argument changes anything; hiding goes through hideScrollView.
     */
    private void setScrollViewVisible(boolean visible) {
        if (visible) scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolls the list of the shared instance, whichever fragment getInstance last created; it
     * does nothing before that fragment has built its views.
     */
    public static void scrollToTop() {
        if (instance != null && instance.recyclerView != null) {
            instance.recyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, and any other context fails this cast.
        hostActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Screen tracking follows the PREFERENCE_URBAN_AIRSHIP_ENABLED flag, which counts as false
        // when unset.
        AirshipTracker.trackScreen("home page", AppPreferences.getInstance(hostActivity).getBoolean("PREFERENCE_URBAN_AIRSHIP_ENABLED", false));

        loadTime = System.currentTimeMillis();
        loadTime = System.currentTimeMillis() - loadTime;

        if (getArguments() != null) {
            footerTabClicked = getArguments().getBoolean("FOOTER_TAB_CLICK", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is recreated, unless
        // CliqApplication.hasLoadedMenu is set. Rebuilding reruns initViews, which adds
        // placeholders again and starts a new load.
        if (rootView == null || CliqApplication.hasLoadedMenu) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops one trailing '|' from the history when the screen is left.
        if (pageHistory.endsWith("|") && pageHistory.length() > 0) {
            pageHistory = pageHistory.substring(0, pageHistory.length() - 1);
        }
        GeneralUtils.resetAnalytics();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateGreeting();

        // After a wishlist change, the adapter's selectedIndex row is redrawn. The post defers the
        // redraw to a later frame, and it is skipped entirely while the list is scrolling or
        // computing layout.
        if (AppPreferences.getInstance(hostActivity).getBoolean("IS_MY_WISHLIST_MODIFY", false) && adapter != null) {
            if (recyclerView != null && !recyclerView.isComputingLayout() && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(adapter.selectedIndex);
                    }
                });
            }
        }

        // A page view is logged only when the activity was not opened from a view intent, while
        // analytics is set up either way. The intent flag, campaign id and pending data are then
        // reset, so later resumes count as normal visits.
        if (!hostActivity.fromViewIntent) {
            com.brasalio.tatacliq.analytics3.AnalyticsEvents.logPageView(null, null, null, AnalyticsKeys.pageTypeHome);
            GeneralUtils.setupAnalytics();
        } else {
            GeneralUtils.setupAnalytics();
        }
        hostActivity.fromViewIntent = false;
        hostActivity.campaignId = "";
        hostActivity.pendingData = "";

        CleverTapEvents.trackPageViewed("home", "homepage");

        AnalyticsEvents.logScreenViewed(hostActivity, "home", "Home");

        HashMap<String, String> footerTabMap = new HashMap<>();
        if (footerTabClicked) {
            footerTabMap.put("tul.event.footerTabClick", "1");
            footerTabMap.put("tul.component.footer.tab.name", "home");
            footerTabClicked = false;
        }
        // Falls back to pin code 110001 when none has been saved.
        AnalyticsTracker.trackCampaignWithSearchBar(pageHistory, hostActivity, "home", "Home",
                AppPreferences.getInstance(hostActivity).getString2("saved_pin_code",
                        "110001"), false, hostActivity.campaignId, searchBarVisible, footerTabMap);
    }


    @Override
    public void onRefresh() {
        hostActivity.fetchApplicationProperties(true);
        String pageId = AppPreferences.getInstance(hostActivity).getString2("HOME_PAGE_MBOX_1",
                CliqApplication.getInstance().appLifecycleState.getDefaultHomePageMbox());
        String pageIdFinal = TextUtils.isEmpty(pageId) ? CliqApplication.getInstance().appLifecycleState.getDefaultHomePageMbox()
                : pageId;
        loadHomePage(pageIdFinal, false);
    }
}
