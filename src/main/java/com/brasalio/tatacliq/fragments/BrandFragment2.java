/*
 * Builds one brand tab from a serialized BrandCategoryItem: a hero banner pager, a collapsible
 * horizontal strip of followed brands and an indexed, searchable list of all brands, each section
 * hidden when its list is null or empty. onAttach stores the host activity, onCreate reads the
 * item and tab name from the arguments, and onCreateView inflates the layout and runs the three
 * setup steps, so host and brandItem must be set before the view is built. Typing filters brands
 * into the search layout, and focusing the search field animates the app bar shut and hides the
 * index bar. Becoming visible logs analytics and dismisses the keyboard.
 */
package com.brasalio.tatacliq.fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.BannerPagerAdapter;
import com.brasalio.tatacliq.adapters.BrandSearchAdapter;
import com.brasalio.tatacliq.adapters.MsdGridAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.brands.Brand;
import com.brasalio.tatacliq.model.homepage.BrandCategoryItem;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.ScalePageTransformer;
import com.brasalio.tatacliq.views.CliqRecyclerView;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.brasalio.tatacliq.views.indexable.IndexableLayout;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment2 extends ToolbarFragment {
    /**
     * Set in onAttach; initViews and every setup step use it for resources, pixel conversion and
     * adapters, so they rely on onAttach having run before onCreateView.
     */
    private BaseActivity host;
    private View rootView = null;
    private RecyclerView msdGridRecyclerView;
    /**
     * Only its enabled flag is touched here: the search watcher sets it true while the query is
     * non-empty and false when it is empty.
     */
    private CliqRecyclerView recycler;
    /**
     * Stays null when no arguments were given, and initViews then leaves every section as
     * inflated.
     */
    private BrandCategoryItem brandItem;
    private String tabName;

    private LinearLayout topBrandList, followedBrandsList, mainBrandsList;
    private NestedScrollView nestedScrollView;
    private EditText searchEdit;
    private FrameLayout searchListLayout;
    private BrandSearchAdapter brandAdapter;
    private ViewPager topBrandBannerPager;
    private IndexableLayout indexableLayout;
    private ImageView arrowImage;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingTB;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Arguments are read before super.onCreate; retaining the instance keeps brandItem and
        // tabName on the same object across configuration changes, while onCreateView still
        // rebuilds the view each time.
        setRetainInstance(true);
        if (bundle != null) {
            brandItem = (BrandCategoryItem) bundle.getSerializable("bundle_for_brand");
            tabName = bundle.getString("BUNDLE_BRAND_TAB_NAME");
        }
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so container only supplies layout params; initViews reads
        // rootView, so this assignment has to come first.
        rootView = inflater.inflate(R.layout.fragment_brand_tab, container, false);
        initViews();
        return rootView;
    }

    private void initViews(){
        topBrandList = rootView.findViewById(R.id.top_brand_list);
        followedBrandsList = rootView.findViewById(R.id.followed_brands);
        mainBrandsList = rootView.findViewById(R.id.main_brands_list);
        searchListLayout = rootView.findViewById(R.id.search_list_layout);
        msdGridRecyclerView = rootView.findViewById(R.id.brand_list);
        appBarLayout = rootView.findViewById(R.id.brand_appbar);
        recycler = rootView.findViewById(R.id.brand_recyclerview);
        indexableLayout = rootView.findViewById(R.id.indexableLayout);
        nestedScrollView = rootView.findViewById(R.id.nsv);
        topBrandBannerPager = rootView.findViewById(R.id.brand_view_pager);
        arrowImage = rootView.findViewById(R.id.view_all_arrow);
        searchEdit = rootView.findViewById(R.id.et_search_bar_list_header);
        collapsingTB = rootView.findViewById(R.id.toolbar_layout);

        // Gives the followed-brands strip wrap-content width and a fixed 96 dp height converted to
        // pixels through host.
        msdGridRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                GeneralUtils.dipToPixels(host, 96.0f)));

        // The order matters: setupFollowedBrands overwrites the topBrandList margins after
        // setupHeroBanner, and setupBrands may replace the layout params of followedBrandsList.
        if(brandItem != null){
            setupHeroBanner();
            setupFollowedBrands();
            setupBrands();
        }
    }

    private void setupHeroBanner(){
        if(GeneralUtils.isNullOrEmpty(brandItem.getItems())){
            topBrandList.setVisibility(View.GONE);
        }else{
            topBrandList.setVisibility(View.VISIBLE);
            // With child clipping off and three offscreen pages kept, neighbouring pages stay laid
            // out and can be drawn beside the centred page while ScalePageTransformer scales them.
            topBrandBannerPager.setClipChildren(false);
            topBrandBannerPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.brand_banner_page_margin));
            topBrandBannerPager.setOffscreenPageLimit(3);
            topBrandBannerPager.setPageTransformer(false, new ScalePageTransformer(host, 180, 0.21f, false));
            // Only reached when getItems() is non-empty, which setupHeroAdapter needs because it
            // reads element 0.
            setupHeroAdapter();
        }
    }

    private void setupFollowedBrands(){
        if(GeneralUtils.isNullOrEmpty(brandItem.getFollowedBrands())){
            followedBrandsList.setVisibility(View.GONE);
            // Without followed brands the hero banner gets brand_banner_margin on top and
            // brand_banner_bottom_margin below; with them it gets brand_banner_margin on both
            // sides. The cast requires topBrandList's parent to be a LinearLayout.
            int bottomMargin = (int) host.getResources().getDimension(R.dimen.brand_banner_bottom_margin);
            int topMargin = (int) host.getResources().getDimension(R.dimen.brand_banner_margin);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBrandList.getLayoutParams();
            params.setMargins(0,topMargin,0,bottomMargin);
            topBrandList.setLayoutParams(params);

        }else{
            followedBrandsList.setVisibility(View.VISIBLE);
            int margins = (int) host.getResources().getDimension(R.dimen.brand_banner_margin);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBrandList.getLayoutParams();
            params.setMargins(0,margins,0,margins);
            topBrandList.setLayoutParams(params);
            // The strip scrolls horizontally, and its adapter gets the same "brand: " + tabName
            // string that the banner and search adapters receive.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false);
            MsdGridAdapter msdGridAdapter = new MsdGridAdapter(host, brandItem.getFollowedBrands(),
                    "brand: " + tabName);
            msdGridRecyclerView.setItemAnimator(new DefaultItemAnimator());
            int horizontalSpacing = GeneralUtils.dipToPixels(host, 8.0f);
            // Example: if horizontalSpacing comes out as 16 px, verticalSpacing is 16 / 4 = 4 px,
            // giving insets left 16, top 4, right 16, bottom 4, with the first item's left doubled
            // to 32.
            int verticalSpacing = horizontalSpacing / 4;
            msdGridRecyclerView.addItemDecoration(
                    new SpacingItemDecoration(horizontalSpacing,
                            verticalSpacing,
                            horizontalSpacing,
                            verticalSpacing));
            msdGridRecyclerView.setLayoutManager(layoutManager);
            msdGridRecyclerView.setAdapter(msdGridAdapter);

            LinearLayout headerLayout = rootView.findViewById(R.id.header_linearr);
            final LinearLayout animationView = rootView.findViewById(R.id.brand_list_layout);
            // The branch is picked by the current visibility of brand_list_layout: GONE expands it
            // and shows the up arrow, anything else collapses it and shows the down arrow.
            headerLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if(animationView.getVisibility() == View.GONE){
                        arrowImage.setImageResource(R.drawable.ic_arrow_up);
                        GeneralUtils.expandView(animationView);
                    }else{
                        arrowImage.setImageResource(R.drawable.ic_arrow_down);
                        GeneralUtils.collapseView(animationView);
                    }
                }
            });
        }
    }

    private void setupBrands(){
        if(GeneralUtils.isNullOrEmpty(brandItem.getBrands())) {
            searchListLayout.setVisibility(View.GONE);
            mainBrandsList.setVisibility(View.GONE);
            ((AppBarLayout.LayoutParams) collapsingTB.getLayoutParams()).setScrollFlags(0);
            followedBrandsList.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1000
            ));
        }
        else {
            searchListLayout.setVisibility(View.VISIBLE);
            mainBrandsList.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(host);
            indexableLayout.setLayoutManager(layoutManager);
            indexableLayout.setOverlayStyle_MaterialDesign(Color.RED);
            indexableLayout.setCompareMode(2);
            indexableLayout.setStickyEnable(false);
            indexableLayout.setShowAllLetters(false);
            indexableLayout.setSearchEditViewBind(searchEdit);
            brandAdapter = new BrandSearchAdapter(host, tabName, "brand: " + tabName);
            indexableLayout.setAdapter(brandAdapter);
            // The full list is set after the adapter is attached; the search watcher later swaps
            // filtered sublists into this same adapter.
            brandAdapter.setBrands(brandItem.getBrands());
            setupSearch();
        }
    }

    private void setupHeroAdapter(){
        // Only the first category item is used: the items of its hero banner component become the
        // pages, and the item itself is passed along too.
        BannerPagerAdapter bPagerAdapter = new BannerPagerAdapter(host, brandItem.getItems().get(0).getHeroBannerComponent().getItems(), "brand: " + tabName, brandItem.getItems().get(0));
        topBrandBannerPager.setAdapter(bPagerAdapter);
    }

    private void setupSearch(){
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs a case-insensitive substring test over the full brand list.
                // Example: "AL" becomes "al" and matches "Alpha" and "Royal". An empty query
                // matches every brand, because contains("") is true, so clearing the field puts
                // the whole list back into the search layout.
                CharSequence filterableString = s.toString().toLowerCase();
                recycler.enabled = filterableString.length() > 0;
                List<Brand> filterList = new ArrayList<>();
                for (int i = 0; i < brandItem.getBrands().size(); i++) {
                    if (brandItem.getBrands().get(i).getBrandName().toLowerCase().contains(filterableString)) {
                        filterList.add(brandItem.getBrands().get(i));
                    }
                }
                // With no matches the search layout is hidden and the scroll view shown again, and
                // the adapter keeps the list it held before.
                if (filterList.size() > 0) {
                    nestedScrollView.setVisibility(View.GONE);
                    searchListLayout.setVisibility(View.VISIBLE);
                    brandAdapter.setBrands(filterList);
                } else {
                    nestedScrollView.setVisibility(View.VISIBLE);
                    searchListLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Gaining focus collapses the app bar and hides the index bar; losing focus, as after the
     * clearFocus in onResume, only shows the index bar again and does not expand the app bar.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            animateAppBarCollapse();
            indexableLayout.setIndexBarVisibility(false);
        } else {
            indexableLayout.setIndexBarVisibility(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity is not a BaseActivity.
        host = (BaseActivity) context;
    }

    /**
     * The argument keys must match the ones read in onCreate and setMenuVisibility.
     */
    public static BrandFragment2 newInstance(BrandCategoryItem brandItem, String tabName) {
        BrandFragment2 brandFragment2Instance = new BrandFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_for_brand", brandItem);
        bundle.putString("BUNDLE_BRAND_TAB_NAME", tabName);
        brandFragment2Instance.setArguments(bundle);
        return brandFragment2Instance;
    }

    /**
     * The focused view supplies the window token, so this returns without action when detached,
     * when the service is unavailable or when nothing has focus.
     */
    public void hideKeyboard() {
        if (host != null) {
            InputMethodManager inputManager = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager == null || host.getCurrentFocus() == null) {
                return;
            }
            inputManager.hideSoftInputFromWindow(host.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Gives every item the same insets and doubles only the left inset of the item at layout
     * position 0, so the strip starts with a wider gap.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int left, right, top, bottom;

        SpacingItemDecoration(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = left;
            outRect.top = top;
            outRect.right = right;
            outRect.bottom = bottom;

            // the first item gets a double left inset
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = this.left * 2;
            } else {
                outRect.left = this.left;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the focus listener is set, clearing focus first calls onSearchFocusChanged with
        // false and restores the index bar; the keyboard is hidden afterwards.
        searchEdit.clearFocus();
        hideKeyboard();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Reads tabName from the arguments here too, because this can be called before onCreate
        // has stored it.
        if (getArguments() != null) tabName = getArguments().getString("BUNDLE_BRAND_TAB_NAME");

        if (menuVisible && tabName != null) {
            // Each time the tab becomes visible it logs a page view named from the lowercased tab
            // name plus brandlistPrefix, and a campaign link carrying the saved pin code or a
            // fixed default.
            AnalyticsEvents.logPageView(null, null, null, tabName.toLowerCase() + AnalyticsKeys.brandlistPrefix);
            AnalyticsTracker.trackCampaignLink(host, "brand: " + tabName,
                    "Brand Search Page", AppPreferences.getInstance(host).getString2("saved_pin_code", "110001"), false, "");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // searchEdit is null until onCreateView, and this callback can run before it.
            if (null != searchEdit) searchEdit.clearFocus();
            hideKeyboard();
        }
    }

    private void animateAppBarCollapse() {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();

        if (behavior != null) {
            // Moves the behavior's offset from 0 to -900 px over 400 ms with deceleration; with a
            // null behavior nothing animates.
            ValueAnimator valueAnimator = ValueAnimator.ofInt();
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(valueAnimator1 -> applyAppBarOffset(behavior, valueAnimator1));
            valueAnimator.setIntValues(0, -900);
            valueAnimator.setDuration(400);
            valueAnimator.start();
        }
    }

    private void applyAppBarOffset(AppBarLayout.Behavior behavior, ValueAnimator valueAnimator) {
        // Requesting layout after each offset makes the app bar and the content below it take the
        // new position.
        behavior.setTopAndBottomOffset((Integer) valueAnimator.getAnimatedValue());
        appBarLayout.requestLayout();
    }
}
