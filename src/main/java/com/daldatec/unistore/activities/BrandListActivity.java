/*
 * Shows the sub-brands of one brand, chosen by the title passed in the launching intent, as a
 * vertical list with a fast scroller, plus a two-column grid of the user's favourite brands among
 * those sub-brands. Control runs onCreate, then loadAllBrands, whose callback picks the matching
 * brand and then calls setupBrandList and loadFavoriteBrands; after that first load, each onResume
 * refetches the favourites. A search bar pinned at the bottom slides up under the toolbar when
 * tapped, filters the list by substring as the user types or speaks, and slides back down on back
 * press. Public methods let other code add or remove favourites, open a brand page and derive a
 * brand's URL code.
 */
package com.daldatec.unistore.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.adapters.BrandAdapter2;
import com.daldatec.unistore.adapters.BrandFavoriteCallback;
import com.daldatec.unistore.adapters.FavoriteBrandsAdapter;
import com.daldatec.unistore.adapters.RecyclerViewFastScroller;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.AllBrands;
import com.daldatec.unistore.model.Brand;
import com.daldatec.unistore.model.FavoriteBrandsAndCategories;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.PageComponentData;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.DisplayUtils;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BrandListActivity extends BaseActivity {

    /**
     * Computed once in onCreate from the screen width; see computeItemWidth for the formula.
     */
    public int itemWidth;
    /**
     * Brand from the full catalogue whose name equals brandTitle; its sub-brands feed both the
     * list and the search.
     */
    private Brand selectedBrand;
    /**
     * Title taken from the intent extra; in the "My Favourites" case it is replaced by the name of
     * an AtoZ brand once the catalogue arrives.
     */
    private String brandTitle;
    private RecyclerView brandsRecyclerView;
    private RecyclerViewFastScroller fastScroller;
    private BrandAdapter2 brandAdapter;
    private SearchView searchView;
    private ImageButton micButton;
    /**
     * Declared final with a constant value, so it can serve as a case label in onActivityResult.
     */
    private final int speechRequestCode = 100;
    private AllBrands allBrands = new AllBrands();
    /**
     * Becomes true only after a non-null catalogue has been handled, so onResume skips the refresh
     * while the first load is still pending.
     */
    private boolean dataLoaded;
    private RecyclerView favoritesRecyclerView;
    /**
     * Kept in a field so setupBrandList can remove the same listener instance once the data is
     * ready.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;


    @Override
    protected String getActivityName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_list;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A title equal to the current one, ignoring case, reloads the screen in place: adapters
        // are detached first so no stale rows show while the new catalogue loads. Any other title
        // finishes this screen and restarts it with CLEAR_TOP.
        if (brandTitle.equalsIgnoreCase(intent.getStringExtra("INTENT_PARAM_DRAWER_CHILD_TITLE"))) {
            brandTitle = intent.getStringExtra("INTENT_PARAM_DRAWER_CHILD_TITLE");
            favoritesRecyclerView.setAdapter(null);
            brandsRecyclerView.setAdapter(null);
            fastScroller.setRecyclerView(null);
            loadAllBrands();
            setToolbarTitle(brandTitle);
            TextView selectedBrandTitle = (TextView) findViewById(R.id.selectedBrandTitle);
            selectedBrandTitle.setText(getString(R.string.text_brand_list_activity_all) + brandTitle);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        }
    }

    /**
     * Fetches the whole brand catalogue. Retrofit delivers the callback on the main thread after
     * onCreate has returned, so the views that onCreate assigns after this call are ready when the
     * callback runs.
     */
    private void loadAllBrands() {
        HttpService.getInstance().getAllBrands(new Callback<AllBrands>() {
            @Override
            public void success(AllBrands allBrands, Response response) {
                onBrandsLoaded(allBrands, response);
            }

            public void onBrandsLoaded(AllBrands allBrands, Response response) {
                BrandListActivity.this.allBrands = allBrands;
                // For a favourites title, the loop does not break, so the last brand whose layout
                // structure is "AtoZ" becomes brandTitle. The toolbar still shows "My Favourites".
                if (brandTitle.contains("My Favourites")) {
                    if (BrandListActivity.this.allBrands != null) {
                        for(Brand brand : BrandListActivity.this.allBrands.getShopByBrand()){
                            if(brand.getLayoutStructure().equalsIgnoreCase("AtoZ")){
                                brandTitle = brand.getBrandName();
                            }
                        }
                    }
                    BrandListActivity.this.setToolbarTitle("My Favourites");
                }
                // Only a non-null catalogue sets up the list and starts the favourites request,
                // and that request is what later hides the progress indicator.
                if (BrandListActivity.this.allBrands != null) {
                    selectedBrand = BrandListActivity.this.findBrandByName(brandTitle);
                    setupBrandList();
                    loadFavoriteBrands();
                    dataLoaded = true;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error);
                hideProgress();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useCustomToolbar = true;
        super.onCreate(savedInstanceState);
        itemWidth = computeItemWidth();
        // The progress indicator stays up until a favourites callback or the catalogue failure
        // callback hides it.
        showProgress(true, false);
        brandTitle = getIntent().getStringExtra("INTENT_PARAM_DRAWER_CHILD_TITLE");
        setToolbarTitle(brandTitle);
        TextView selectedBrandTitle = (TextView) findViewById(R.id.selectedBrandTitle);
        selectedBrandTitle.setText(getString(R.string.text_brand_list_activity_all) + brandTitle);
        loadAllBrands();

        favoritesRecyclerView = (RecyclerView) findViewById(R.id.brandsListRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        favoritesRecyclerView.setLayoutManager(layoutManager);
        int decorationWidth = getResources().getDimensionPixelSize(R.dimen.size_4);
        favoritesRecyclerView.addItemDecoration(new BrandItemDecoration(decorationWidth));

        brandsRecyclerView = (RecyclerView) findViewById(R.id.brandsRecyclerView);
        fastScroller = (RecyclerViewFastScroller) findViewById(R.id.fastscroller);

        // After each layout, shows the fast scroller only when the list starts at the top and
        // holds more items than fit. For example, 30 brands with rows 0 to 9 visible gives 10
        // visible, and 30 > 10, so the scroller is shown. A first visible position other than 0 or
        // NO_POSITION leaves the visibility as it was.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                int firstVisiblePosition = findFirstVisibleItemPosition();
                switch (firstVisiblePosition) {
                    case 0:
                        int lastVisiblePosition = findLastVisibleItemPosition();
                        int visibleItemCount = (lastVisiblePosition - firstVisiblePosition) + 1;
                        fastScroller.setVisibility((brandAdapter.getItemCount() > visibleItemCount) ? View.VISIBLE : View.GONE);
                        break;
                    case RecyclerView.NO_POSITION:
                        fastScroller.setVisibility(View.GONE);
                        break;
                }
            }
        };

        brandsRecyclerView.setLayoutManager(linearLayoutManager);

        // Connect the recycler to the scroller (to let the scroller scroll the list)
        fastScroller.setRecyclerView(brandsRecyclerView);

        // Inflate the scroller's views from XML
        fastScroller.inflateViews(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        // Touching the list hides the soft keyboard and takes focus off the search field.
        // Returning false lets the list still handle the touch and scroll.
        findViewById(R.id.brandsRecyclerView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                InputMethodManager methodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View currentFocus = BrandListActivity.this.getCurrentFocus();
                if (currentFocus != null) {
                    methodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                searchView.clearFocus();
                return false;
            }
        });

        micButton = (ImageButton) findViewById(R.id.micIcon);
        micButton.setEnabled(false);

        searchView = (SearchView) findViewById(R.id.brandSearchView);
        // Reaches the SearchView's inner text field by walking child indices 0, 2, 1 and 0. The
        // casts depend on the support library's internal layout of SearchView, and would throw if
        // that hierarchy differed.
        LinearLayout searchBar = (LinearLayout) searchView.getChildAt(0);
        LinearLayout linearLayout1 = (LinearLayout) searchBar.getChildAt(2);
        LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(1);
        SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) linearLayout2.getChildAt(0);
        autoComplete.setTextColor(ContextCompat.getColor(this,R.color.color6));
        autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = AppUtils.textFilter;
        // Replaces any existing input filters with the shared AppUtils.textFilter alone.
        autoComplete.setFilters(filterArray);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false when searchBrands gives null leaves the list untouched. A
                // non-null result, even an empty one, replaces the adapter's rows and jumps to the
                // top.
                boolean filtered = false;
                List<Brand> filteredBrands = searchBrands(newText);
                if (filteredBrands != null) {
                    brandAdapter.setBrands(filteredBrands);
                    brandsRecyclerView.scrollToPosition(0);
                    filtered = true;
                }
                return filtered;
            }
        });

        // Keeps the search layout at the bottom edge: y = screenHeight minus the buttons row
        // height minus toolbarOffset. It runs on every global layout until setupBrandList removes
        // it; after that, only onBackPressed recomputes the position.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int searchLayoutY = DisplayUtils.screenHeight - BrandListActivity.this.findViewById(R.id.brandSearchButtonsLayout).getHeight() - DisplayUtils.toolbarOffset;
                findViewById(R.id.brandSearchLayout).setY(searchLayoutY);
            }
        };
        ViewTreeObserver viewTreeObserver = findViewById(R.id.brandSearchButtonsLayout).getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * If no brand matched brandTitle, building the adapter throws, the exception is printed, and
     * the list and search click handler stay unset. The mic listener below is attached either way.
     */
    private void setupBrandList() {
        try {
            brandAdapter = new BrandAdapter2(new ArrayList<>(selectedBrand.getSubBrands()), brandTitle, BrandListActivity.this);
            brandsRecyclerView.setAdapter(brandAdapter);
            ViewTreeObserver viewTreeObserver = findViewById(R.id.brandSearchButtonsLayout).getViewTreeObserver();
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);

            // Tapping the bottom buttons row enters search mode. It puts a white-tinted back arrow
            // in the toolbar that goes through onBackPressed, animates the search layout up to the
            // toolbar wrapper's height, hides the title, shows the search field and enables the
            // mic button.
            findViewById(R.id.brandSearchButtonsLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setToolbarTitle(brandTitle);
                    BrandListActivity.this.getSupportActionBar().setIcon(null);
                    Drawable upArrow = ContextCompat.getDrawable(BrandListActivity.this, R.drawable.back_button);
                    upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    toolbar.setNavigationIcon(upArrow);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });

                    float y = BrandListActivity.this.findViewById(R.id.toolbarWrapper).getHeight();
                    if (AppConfig.debugMode)
                        Log.d(getActivityName(), "BrandListActivity.brandSearchButtonsLayout onClick toolbarHeight=" + y);
                    findViewById(R.id.brandSearchLayout).animate().translationY(y);
                    findViewById(R.id.selectedBrandTitle).setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                    micButton.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoiceSearch();
            }
        });
    }

    /**
     * Matches case-insensitively by substring against sub-brand names, lowercased with the default
     * locale, and keeps the catalogue order. An empty query matches every sub-brand, and a null
     * name counts as "" so it matches only an empty query. The result is null when there is no
     * selected brand or it has no sub-brands.
     */
    private List<Brand> searchBrands(String query) {
        query = query.toLowerCase();

        List<Brand> filteredBrandList = new ArrayList<>();
        if (selectedBrand != null && selectedBrand.getSubBrands() != null) {
            for (Brand brand : selectedBrand.getSubBrands()) {
                String text = (brand.getBrandName() != null) ? brand.getBrandName().toLowerCase() : "";
                if (text.contains(query)) {
                    filteredBrandList.add(brand);
                }
            }
        } else {
            filteredBrandList = null;
        }
        return filteredBrandList;
    }

    @Override
    public void onBackPressed() {
        final SearchView searchView = (SearchView) findViewById(R.id.brandSearchView);
        // A hidden search field means the screen is not in search mode, so the default back
        // behaviour applies.
        if (searchView.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            InputMethodManager methodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            methodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            searchView.clearFocus();
            // Waits 200 ms after closing the keyboard before resetting. Clearing the query goes
            // through onQueryTextChange with "", which restores the full list. The search layout
            // is then sent back to the same bottom position the layout listener used, and the mic
            // is disabled.
            findViewById(R.id.brandSearchLayout).postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchView.setQuery("", false);
                    searchView.setVisibility(View.GONE);
                    findViewById(R.id.selectedBrandTitle).setVisibility(View.VISIBLE);
                    int searchLayoutY = DisplayUtils.screenHeight - BrandListActivity.this.findViewById(R.id.brandSearchButtonsLayout).getHeight() - DisplayUtils.toolbarOffset;
                    findViewById(R.id.brandSearchLayout).animate().translationY(searchLayoutY);
                    findViewById(R.id.brandSearchLayout).setY(searchLayoutY);
                    micButton.setEnabled(false);
                }
            }, 200L);
        }
    }

    /**
     * Exact, case-sensitive comparison against the top-level catalogue brands, with the first
     * match winning. An empty or null name returns null without matching anything.
     */
    private Brand findBrandByName(String brandName) {
        Brand selectedBrand = null;
        for (Brand superBrand : allBrands.getShopByBrand()) {
            if (!TextUtils.isEmpty(brandName) && brandName.equals(superBrand.getBrandName())) {
                selectedBrand = superBrand;
                break;
            }
        }
        return selectedBrand;
    }

    /**
     * Also called from onResume, so it has to tolerate an adapter already being set on the
     * favourites grid.
     */
    private void loadFavoriteBrands() {
        HttpService.getInstance().getAllFavoriteBrandsAndCategories(new Callback<FavoriteBrandsAndCategories>() {
            @Override
            public void success(FavoriteBrandsAndCategories favoriteBrandsAndCategories, Response response) {
                onFavoritesLoaded(favoriteBrandsAndCategories, response);
            }

            public void onFavoritesLoaded(FavoriteBrandsAndCategories favoriteBrandsAndCategories, Response response) {
                hideProgress();
                // Looks the brand up again by brandTitle rather than using the selectedBrand
                // field, so it follows the current title.
                Brand selectedBrand = findBrandByName(brandTitle);

                // A null or empty favourites list returns early and leaves the grid as it was, not
                // cleared.
                if (favoriteBrandsAndCategories.getFavBrandList() != null && favoriteBrandsAndCategories.getFavBrandList().size() > 0) {

                    if (selectedBrand != null) {
                        List<Brand> favBrandList = new ArrayList<>();
                        // Pairs each favourite with sub-brands by brand code, ignoring case, and
                        // copies its selected flag onto the sub-brand. A favourite that appears
                        // twice adds the matching sub-brand twice. When nothing matches, the
                        // grid's adapter is removed.
                        for (Brand favoriteBrand : favoriteBrandsAndCategories.getFavBrandList()) {
                            if (favoriteBrand.getBrandCodeFromUrlOrCode() != null) {
                                for (Brand subBrand : selectedBrand.getSubBrands()) {
                                    if (subBrand.getBrandCodeFromUrlOrCode() != null && subBrand.getBrandCodeFromUrlOrCode().equalsIgnoreCase(favoriteBrand.getBrandCodeFromUrlOrCode())) {
                                        subBrand.setSelected(favoriteBrand.isSelected());
                                        favBrandList.add(subBrand);
                                    }
                                }
                            }
                        }

                        if (favBrandList.size() > 0) {
                            favoritesRecyclerView.setAdapter(new FavoriteBrandsAdapter(BrandListActivity.this, favBrandList, brandTitle));
                        } else {
                            favoritesRecyclerView.setAdapter(null);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                handleError(error);
            }
        });
    }

    /**
     * Sets the brand's URL code from the last path segment of its URL, with a leading "c-"
     * removed, and returns the same brand object. For example, "/brands/c-abc" gives "abc", and
     * "/brands/xyz" gives "xyz". Because split drops trailing empty strings, a URL ending in "/"
     * uses the segment before the slash.
     */
    public Brand computeUrlCode(Brand brand) {
        List<String> brandUrlParts = Arrays.asList(brand.getBrandUrl().split("/"));
        String brandUrlLastPart = brandUrlParts.get(brandUrlParts.size() - 1);
        if (brandUrlLastPart.startsWith("c-")) {
            brand.setUrlCode(brandUrlLastPart.substring(2));
        } else {
            brand.setUrlCode(brandUrlLastPart);
        }
        return brand;
    }

    /**
     * Shows progress, then asks the server to add the code as a favourite of type "brand". On
     * success it increments the stored favourite-brand count, for example from 3 to 4, before
     * notifying the callback. On failure the callback hears of it before handleError runs.
     */
    public void addFavoriteBrand(String categoryTypeCode, final BrandFavoriteCallback callback) {
        showProgress(true, false);
        HttpService.getInstance().addFavCategoriesBrands(categoryTypeCode, "brand", new Callback<GenericResponse>() {
            @Override
            public void success(GenericResponse genericResponse, Response response) {
                onFavoriteAdded(genericResponse, response);
            }

            public void onFavoriteAdded(GenericResponse genericResponse, Response response) {
                hideProgress();
                SharedPreferences sharedPreferences = HttpService.getInstance().getSharedPreferences();
                int favsCount = sharedPreferences.getInt("PREFERENCE_FAVORITE_BRANDS_COUNT", 0);
                sharedPreferences.edit().putInt("PREFERENCE_FAVORITE_BRANDS_COUNT", ++favsCount).apply();
                adapter.notifyDataSetChanged();
                callback.onSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                callback.onFailure();
                handleError(error);
            }
        });
    }

    /**
     * The mirror of addFavoriteBrand. The stored count is decremented only while above zero, so it
     * never goes negative. callback.onSuccess is called even when the count was already 0.
     */
    public void removeFavoriteBrand(String categoryTypeCode, final BrandFavoriteCallback callback) {
        showProgress(true, false);
        HttpService.getInstance().deleteFavCategoriesBrands(categoryTypeCode, "brand", new Callback<GenericResponse>() {
            @Override
            public void success(GenericResponse genericResponse, Response response) {
                onFavoriteRemoved(genericResponse, response);
            }

            public void onFavoriteRemoved(GenericResponse genericResponse, Response response) {
                hideProgress();
                SharedPreferences sharedPreferences = HttpService.getInstance().getSharedPreferences();
                int favsCount = sharedPreferences.getInt("PREFERENCE_FAVORITE_BRANDS_COUNT", 0);
                if (favsCount > 0) {
                    sharedPreferences.edit().putInt("PREFERENCE_FAVORITE_BRANDS_COUNT", --favsCount).apply();
                    adapter.notifyDataSetChanged();
                }
                callback.onSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                callback.onFailure();
                handleError(error);
            }
        });
    }

    /**
     * Showing speech input dialog
     */
    private void startVoiceSearch() {
        // Asks for free-form speech in the device's default locale. Devices with no recognizer
        // throw ActivityNotFoundException, which is shown to the user as a snackbar instead of
        // crashing.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");
        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(toolbar, getString(R.string.snackbar_your_device_doesnt_support_speech_input), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case speechRequestCode: {
                // Only a successful result with data is used, and the first recognised phrase is
                // taken. Setting it as the query with submit true sends it through the same
                // listener that filters the list as text changes.
                if (resultCode == RESULT_OK && null != intent) {
                    ArrayList<String> result = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    searchView.setQuery(result.get(0), true);
                }
                break;
            }

        }
    }

    /**
     * Fetches CMS data for the category. When it has a page component, a BrandPageActivity opens
     * with that data. Otherwise a ProductListActivity opens flagged as a brand. A null response
     * opens nothing. Both targets get the category ID upper-cased.
     */
    public void openCmsBrand(final String categoryID, final String categoryName) {
        HttpService.getInstance().getCMSBrandData(categoryID,new Callback<PageComponentData>() {
            @Override
            public void success(PageComponentData pageComponentData, Response response) {
                onCmsDataLoaded(pageComponentData,response);
            }

            public void onCmsDataLoaded(PageComponentData pageComponentData, Response response) {
                hideProgress();
                if (pageComponentData != null) {
                    if (pageComponentData.getPageComponent() != null) {
                        Intent intent = new Intent(BrandListActivity.this, BrandPageActivity.class);
                        intent.putExtra("INTENT_PARAM_PAGECOMPONENT_DATA", pageComponentData);
                        intent.putExtra("INTENT_PARAM_CATEGORY_ID", categoryID.toUpperCase());
                        intent.putExtra("INTENT_PARAM_CATEGORY_NAME", categoryName);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(BrandListActivity.this, ProductListActivity.class);
                        intent.putExtra("INTENT_PARAM_CATEGORY_ID", categoryID.toUpperCase());
                        intent.putExtra("INTENT_PARAM_IS_A_BRAND", true);
                        intent.putExtra("INTENT_PARAM_CATEGORY_NAME", categoryName);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                handleError(error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped on the first resume, which follows onCreate before data arrives. Later resumes,
        // such as returning from a brand page, refetch favourites so the grid reflects changes
        // made elsewhere.
        if (dataLoaded) {
            showProgress(true, false);
            loadFavoriteBrands();
        }
        // Every resume reports brandTitle as the screen name, so the favourites case reports the
        // substituted AtoZ brand name once the catalogue has loaded.
        AnalyticsTracker.trackScreen(brandTitle);
    }

    private int computeItemWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int padding = this.getResources().getDimensionPixelOffset(R.dimen.size_4);
        // Half of the screen width minus four paddings, scaled by 0.688. For example, 1080 px with
        // an 8 px padding gives (1080 - 32) / 2 = 524, then 524 * 0.688 = 360.5. The compound
        // assignment truncates that to 360.
        int width = ((displayMetrics.widthPixels - (4 * padding)) / 1) / 2;
        width *= 0.688F;
        return width;
    }

    //Margin decoration for RecyclerView
    public class BrandItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        private BrandItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }
}
