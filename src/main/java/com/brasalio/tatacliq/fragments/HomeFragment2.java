/*
 * Shows the home page as a list of server-defined components, with shimmer placeholders while it
 * loads. A shared static instance and a static tabBarProperties decide which page to fetch.
 * setupViews builds placeholders from cached component types, then posts a refresh that requests
 * the page through HttpService on an io thread. The response items go to HomeItemsTask, which may
 * reorder the first two on a pool thread and then installs a HomePageAdapter on the main thread,
 * or shows the placeholder layout when the list is empty. Pull-to-refresh and the refresh text
 * repeat the fetch; onResume logs page views and resets one-shot state on MainActivity.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.adapters.HomePageAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.TabBarProperties;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.HomepageCache;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HomeFragment2 extends ToolbarFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shared fragment handed out by getInstance; setupViews reads it to attach the scroll
     * listener, so that listener lands on this fragment's list only when this fragment is the
     * current instance.
     */
    public static HomeFragment2 instance;

    private MainActivity hostActivity;


    /**
     * Set through setTabBarProperties; loadHomePage reads its page id and fetches nothing while it
     * is null.
     */
    public static TabBarProperties tabBarProperties;

    private View rootView = null;
    private RecyclerView recyclerView;
    private HomePageAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout placeholderLayout;

    /**
     * Read from the arguments in onCreate and cleared after the first tracked onResume, so the
     * footer-tab parameters are sent only once.
     */
    private boolean footerTabClick = false;

    /**
     * Divides the position by a third of the item count using integer division; for example,
     * position 10 of 30 items gives 10 / (30 / 3) = 1.
     */
    private void updateScrollProgress(int visiblePosition, int totalCount) {
        try {
            // Result is unused; division by zero for fewer than three items is swallowed
            Math.round(visiblePosition / (totalCount / 3));
        } catch (Exception e) {

        }
    }

    /**
     * The argument becomes loadHomePage's loadComponentsData flag, which only affects error and
     * completion handling: startRefresh passes true and pull-to-refresh passes false.
     */
    private void refreshPage(boolean fullScreenLoader) {
        if (hostActivity != null) {
            setScrollViewVisible(false);
            hostActivity.runOnUiThread(() -> loadHomePage(fullScreenLoader));
        }
    }

    private void startRefresh() {
        refreshPage(true);
    }

    /**
     * Passing true always replaces the shared instance with a new fragment; passing false reuses
     * the existing one, creating it on first use, so instance always ends up pointing at the
     * returned fragment.
     */
    public static HomeFragment2 getInstance(boolean createNewInstance) {
        if (createNewInstance) {
            instance = new HomeFragment2();
            return instance;
        }

        if (instance == null) {
            instance = new HomeFragment2();
        }
        return instance;
    }

    ScrollView scrollView;
    /**
     * initViews must run first because it binds scrollView and shimmerContainer before
     * placeholders are added. The first load is posted to swipeRefreshLayout so it runs after the
     * view is attached rather than during inflation.
     */
    private void setupViews() {
        initViews();
        recyclerView = rootView.findViewById(R.id.home_categories_recyclerView);
        TextView refresh = rootView.findViewById(R.id.text_refresh);
        placeholderLayout = rootView.findViewById(R.id.rl_placeholder_layout);

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        AppPreferences.getInstance(hostActivity).getString("HOME_PAGE_MBOX_1", CliqApplication.getInstance().appLifecycleState.getCurrentState());
        setupToolbar(rootView, "", hostActivity, false);

        swipeRefreshLayout.post(() -> startRefresh());

        refresh.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setScrollViewVisible(true);
                onRefresh();
            }
        });

        // The guard skips attaching the listener while the shared instance or its list is unset.
        if(instance != null && instance.recyclerView != null) {
            instance.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (layoutManager.findFirstVisibleItemPosition() < layoutManager.getItemCount())
                        updateScrollProgress(layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.getItemCount());
                }
            });
        }
    }

    /**
     * Stops the swipe spinner immediately, fetches on an io thread and delivers results on the
     * main thread. Each emission's items go to a new HomeItemsTask. With loadComponentsData true,
     * an error reveals the placeholder layout; with false, the current content stays in place.
     */
    private void loadHomePage(boolean loadComponentsData) {

        swipeRefreshLayout.setRefreshing(false);

        if(tabBarProperties != null) {
            HttpService.getInstance()
                    .getDefaultPage(tabBarProperties.getPageID())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HomePageMBoxComponents>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(HomePageMBoxComponents homePageMBoxComponents) {
                            // Runs on the thread-pool executor so this task does not wait behind
                            // other AsyncTasks on the default serial executor.
                            new HomeItemsTask(HomeFragment2.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, homePageMBoxComponents.getItems());
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (hostActivity != null) {
                                if(loadComponentsData) {
                                    placeholderLayout.setVisibility(View.VISIBLE);
                                    setScrollViewVisible(false);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (hostActivity != null) {
                                if(loadComponentsData) {
                                    setScrollViewVisible(false);
                                }
                            }
                        }
                    });
        }
    }


    public static void setTabBarProperties(TabBarProperties properties) {
        tabBarProperties = properties;
    }

    LinearLayout shimmerContainer;

    /**
     * Adds one shimmer per cached home item, in cache order, mapped through the cache's component
     * type. With no cached items or no host, the four default shimmers are used; types that
     * addShimmerView does not recognise add nothing.
     */
    public void loadComponentPlaceholders() {

        List<Item> items = new ArrayList<>();
        if (hostActivity != null) {
            items.addAll(new HomepageCache().getHomepageItems(hostActivity));
            if ( items.size() > 0) {
                for (int i = 0; i < items.size() ; i++) {
                    addShimmerView(new HomepageCache().getComponentType(items.get(i).getComponentName()));
                }
            } else {
                addDefaultShimmers();
            }
        } else {
            addDefaultShimmers();
        }
    }

    public void hideScrollView() {
        if(scrollView != null)
            scrollView.setVisibility(View.GONE);
    }

    public void initViews() {
        scrollView = rootView.findViewById(R.id.scrollView);
        shimmerContainer = rootView.findViewById(R.id.ll_shimmer_container);

        loadComponentPlaceholders();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (MainActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if(getArguments() != null) {
            footerTabClick = getArguments().getBoolean("FOOTER_TAB_CLICK", false);
        }
    }

    /**
     * rootView is kept across view recreation, so setupViews and the first load run only once per
     * fragment object, and later calls return the same tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            setupViews();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
    }

    /**
     * The wishlist flag only triggers a redraw of the adapter row at selectedIndex and is not
     * cleared here. The page view is logged unless the activity was opened from a view intent.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppPreferences.getInstance(hostActivity).getBoolean("IS_MY_WISHLIST_MODIFY", false)) {
            if (adapter != null) {
                adapter.notifyItemChanged(adapter.selectedIndex);
            }
        }

        if (!hostActivity.fromViewIntent) {
            AnalyticsEvents.logPageView(null, null, null, AnalyticsKeys.pageTypeHome);
            GeneralUtils.setupAnalytics();

            HashMap<String,String> cusParam = new HashMap<>();
            if(footerTabClick){
                cusParam.put("tul.event.footerTabClick","1");
                cusParam.put("tul.component.footer.tab.name", "brand");
                footerTabClick = false;
            }

            AnalyticsTracker.trackCampaignWithParams(hostActivity, "home", "Custom Page",
                    AppPreferences.getInstance(hostActivity).getString("saved_pin_code", "110001"),
                    false, hostActivity.campaignId, cusParam);

        } else {
            GeneralUtils.setupAnalytics();
        }

        // Reset after either branch, so only the first resume after a view intent skips page-view
        // tracking, and the campaign id is used once.
        hostActivity.fromViewIntent = false;
        hostActivity.campaignId = "";
        hostActivity.pendingData = "";

    }

    /**
     * Also asks the host to refetch application properties, then reloads with loadComponentsData
     * false.
     */
    @Override
    public void onRefresh() {
        hostActivity.fetchApplicationProperties(true);
        AppPreferences.getInstance(hostActivity).getString("HOME_PAGE_MBOX_1", CliqApplication.getInstance().appLifecycleState.getCurrentState());
        refreshPage(false);
    }

    /**
     * Static with a WeakReference so a pending task does not keep the fragment alive; both steps
     * re-check that the fragment and host still exist and that the host is not finishing.
     */
    private static class HomeItemsTask extends AsyncTask<List<Item>, Void, List<Item>> {

        private WeakReference<HomeFragment2> fragmentRef;

        HomeItemsTask(HomeFragment2 fragment) {
            this.fragmentRef = new WeakReference<HomeFragment2>(fragment);
        }

        @SafeVarargs
        @Override
        protected final List<Item> doInBackground(List<Item>... params) {
            List<Item> items = params[0];

            final HomeFragment2 fragment = fragmentRef.get();
            if(fragment != null
                    && fragment.hostActivity != null
                    && !fragment.hostActivity.isFinishing()) {
                // With at least two items and a landing-page title component first, the first two
                // swap places in the response list itself; for example, [title, banner, grid]
                // becomes [banner, title, grid].
                if (!GeneralUtils.isNullOrEmpty(items) && items.size() > 1
                        && items.get(0).getLandingPageTitleComponent() != null) {
                    Collections.swap(items, 0, 1);
                }
            }

            return items;
        }

        @Override
        protected void onPostExecute(List<Item> items) {
            super.onPostExecute(items);
            final HomeFragment2 fragment = fragmentRef.get();
            if(fragment != null
                    && fragment.hostActivity != null
                    && !fragment.hostActivity.isFinishing()) {
                // A new adapter replaces any previous one on every load; its cart-count callback
                // writes into the toolbar badge only when that view exists in the activity layout.
                if(!GeneralUtils.isNullOrEmpty(items)) {
                    fragment.placeholderLayout.setVisibility(View.GONE);
                    fragment.adapter = new HomePageAdapter(fragment.hostActivity, items, "home", "Custom Page");
                    fragment.recyclerView.setAdapter(fragment.adapter);

                    fragment.adapter.setListener(cartCount -> {
                        if(!fragment.hostActivity.isFinishing()) {
                            if (fragment.hostActivity.findViewById(R.id.tv_cart_item_count) != null) {
                                ((TextView) fragment.hostActivity.findViewById(R.id.tv_cart_item_count)).setText(cartCount);
                            }
                        }
                    });
                    com.brasalio.tatacliq.analytics2.AnalyticsEvents.logHomePageLoadType(fragment.hostActivity, "home-adobe");

                } else {
                    fragment.placeholderLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only ever sets VISIBLE, so a false argument leaves visibility unchanged; hiding goes through
     * hideScrollView.
     */
    public void setScrollViewVisible(final boolean visible) {
        if(hostActivity != null)
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (visible) scrollView.setVisibility(View.VISIBLE);
                }
            });

    }


    /**
     * Maps a component type to a shimmer layout, appends it to the container in call order and
     * starts its animation; each layout needs a shimmer_view_container view for startShimmer.
     * Types 7, 9 and 13 share one layout, as do 18 and 20; unknown types add nothing.
     */
    public void addShimmerView(int componentType) {
        View shimmerLayout = null;

        switch (componentType) {
            case 1:
                shimmerLayout = getLayoutInflater().inflate(R.layout.homepage_banner_shimmer, shimmerContainer, false);
                shimmerContainer.addView(shimmerLayout);
                break;
            case 3:
                shimmerLayout = getLayoutInflater().inflate(R.layout.homepage_image_carousel_shimmer, shimmerContainer, false);
                shimmerContainer.addView(shimmerLayout);
                break;
            case 2:
                shimmerLayout = getLayoutInflater().inflate(R.layout.homepage_shop_by_categories_shimmer, shimmerContainer, false);
                shimmerContainer.addView(shimmerLayout);
                break;
            case 7:
            case 9:
            case 13:
                shimmerLayout = getLayoutInflater().inflate(R.layout.homepage_featured_products_shimmer, shimmerContainer, false);
                shimmerContainer.addView(shimmerLayout);
                break;
            case 16:
                shimmerLayout = getLayoutInflater().inflate(R.layout.homepage_carousel_shimmer, shimmerContainer, false);
                shimmerContainer.addView(shimmerLayout);
                break;
            case 18:
            case 20:
                shimmerLayout = getLayoutInflater().inflate(R.layout.homepage_compact_grid_shimmer, shimmerContainer, false);
                shimmerContainer.addView(shimmerLayout);
                break;
            case 30:
                shimmerLayout = getLayoutInflater().inflate(R.layout.homepage_search_bar_shimmer, shimmerContainer, false);
                shimmerContainer.addView(shimmerLayout);
                break;
            case 12:
                shimmerLayout = getLayoutInflater().inflate(R.layout.homepage_story_card_shimmer, shimmerContainer, false);
                shimmerContainer.addView(shimmerLayout);
                break;
            default:
                break;
        }

        if(shimmerLayout != null) {
            ShimmerFrameLayout shimmerFrameLayout = shimmerLayout.findViewById(R.id.shimmer_view_container);
            shimmerFrameLayout.startShimmer();
        }
    }

    /**
     * Adds the banner, categories, image-carousel and featured-products shimmers in that order,
     * used when no cached component list is available.
     */
    public void addDefaultShimmers() {
        addShimmerView(1);
        addShimmerView(2);
        addShimmerView(3);
        addShimmerView(7);
    }
}
