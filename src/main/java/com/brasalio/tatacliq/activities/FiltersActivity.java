/*
 * Lets the user pick product filters for a listing and returns the resulting filter query to the
 * calling screen. onCreate reads the current products, query and category from the intent, puts a
 * category entry at the top of the filter list, sets aside the "IDEAL FOR" filter and shows the
 * first filter's values. Choosing another filter or a category calls fetchFilteredProducts, which
 * rebuilds the query with buildFilterString, requests products off the main thread and hands the
 * reply to applyCategoryProducts to refresh both lists. Apply and reset close the screen through
 * finishWithResult, either with the query, category and chosen values or with empty strings.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.FilterAdapter;
import com.brasalio.tatacliq.adapters.FilterValueAdapter;
import com.brasalio.tatacliq.adapters.FiltersCategoryAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.model.searchProduct.FiltersCategory;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FiltersActivity extends BaseActivity {

    /**
     * Stays null until setupValuesAdapter takes its category branch, which gives it a fresh list
     * before flattenCategories appends to it.
     */
    private List<FiltersCategory> categoryTree = null;

    /**
     * Filters shown in the left list; index 0 holds the category entry whenever the product data
     * has a category facet.
     */
    private List<Filter> filters;
    private Filter selectedFilter;
    private CategoryProducts categoryProducts;

    private FiltersCategoryAdapter categoryAdapter;
    private FilterValueAdapter valuesAdapter;
    private FilterAdapter filtersAdapter;

    private AppCompatEditText searchEditText;

    private RecyclerView valuesRecycler;
    private RecyclerView filterRecycler;

    private LinearLayout priceWeightLayout;

    /**
     * Query passed in by the caller; buildFilterString takes its leading part as the prefix of
     * every rebuilt query.
     */
    private String initialFiltersString;
    /**
     * Last query built by buildFilterString; applyCategoryProducts reads it to find the open-ended
     * price bound.
     */
    private String filtersString;

    private boolean categorySelected;

    private String selectedCategoryId;
    private String selectedCategoryName;
    private String searchQuery;

    private boolean isPageRedirect;
    /**
     * Maps each filter key to its chosen values and goes back to the caller; buildFilterString
     * fills it and never clears it, so a key set in an earlier call keeps its list until that key
     * is written again.
     */
    private HashMap<String, ArrayList<String>> selectedValues = new HashMap<>();

    public int selectedFilterCount =0;
    /**
     * Held outside the filters list so it is not shown as its own row, but its selected values
     * still reach the query.
     */
    private Filter idealForFilter;
    /**
     * Keys of the filters allowed to appear after a refetch; loaded at the end of onCreate and
     * read only in the fetch callback.
     */
    private List<String> allowedFilterKeys;

    // Flattens the category tree into categoryTree and remembers the selected category.
    private List<FiltersCategory> flattenCategories(List<FiltersCategory> categories) {
        for (FiltersCategory category : categories) {
            // Removes the "L" prefix from the level, so a level of "L2" becomes "2".
            category.setLevel(category.getLevel().replace("L", ""));
            categoryTree.add(category);
            if (category.isSelected()) {
                categorySelected = true;
                selectedCategoryId = category.getCategoryCode();
                selectedCategoryName = category.getCategoryName();
            }
            // Recursion adds children right after their parent, so the flat list keeps tree order,
            // e.g. parent, its children, then the next parent.
            if (!(GeneralUtils.isNullOrEmpty(category.getChildFilters()))) {
                flattenCategories(category.getChildFilters());
            }
        }
        return categoryTree;
    }

    /**
     * Shows a progress overlay, sends the rebuilt query for the first page on the io scheduler and
     * handles the reply on the main thread; selectedFilter is the row to keep selected once the
     * reply arrives, or null to select the first one.
     */
    private void fetchFilteredProducts(final Filter selectedFilter) {
        showProgressHUD(true);
        String filters = buildFilterString();

        HttpService.getInstance().fetchSearchProducts(0, filters, true, false, isPageRedirect, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CategoryProducts>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(CategoryProducts categoryProducts) {
                        // Skips the UI work when the reply comes after the activity has started
                        // finishing.
                        if (isFinishing())
                            return;
                        hideProgressHUD();
                        // Trims the filters to the allowed keys only when the category facet has
                        // more than one entry and both lists are non-empty; otherwise the reply's
                        // filters are used as they are.
                        if (categoryProducts != null && categoryProducts.getFacetDataCategory() != null
                                                    && !GeneralUtils.isNullOrEmpty(categoryProducts.getFacetDataCategory().getFilters())
                                                    && categoryProducts.getFacetDataCategory().getFilters().size() > 1) {
                            if (!GeneralUtils.isNullOrEmpty(allowedFilterKeys) && !GeneralUtils.isNullOrEmpty(categoryProducts.getFilters())) {
                                List<Filter> newFilters = new ArrayList<>();
                                for (Filter filter : categoryProducts.getFilters()) {
                                    for (String allowedFilter : allowedFilterKeys) {
                                        // Keys are compared ignoring case, and the break adds each
                                        // filter at most once even when allowedFilterKeys repeats
                                        // a key.
                                        if (!TextUtils.isEmpty(filter.getKey()) && allowedFilter.equalsIgnoreCase(filter.getKey())) {
                                            newFilters.add(filter);
                                            break;
                                        }
                                    }
                                }
                                categoryProducts.setFilters(newFilters);
                            }
                        }
                        applyCategoryProducts(categoryProducts, selectedFilter);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isFinishing())
                            return;
                        hideProgressHUD();
                        // The error is labelled for search results or for the product grid,
                        // depending on which screen opened this one.
                        handleRetrofitError(throwable, getIntent().getBooleanExtra("INTENT_PARAM_IS_FROM_SEARCH_VIEW", false) ? "search results page: filter" : "product grid: filter", "Filters");
                    }

                    @Override
                    public void onComplete() {}

                });
    }

    /**
     * Case-insensitive substring match on the selected filter's value names; an empty name matches
     * every value whose name is not null, so clearing the search box shows the full list again.
     */
    private List<FilterValue> filterValuesByName(String name) {
        name = name.toLowerCase();
        List<FilterValue> filteredValues = new ArrayList<>();
        for (FilterValue filterValue: selectedFilter.getValues()) {
            if (filterValue != null && filterValue.getName() != null
                    && filterValue.getName().toLowerCase().contains(name)) {
                filteredValues.add(filterValue);
            }
        }
        return filteredValues;
    }

    // Builds the colon-separated filter query from the initial query, the category and all selected values.
    private String buildFilterString() {

        // Tokens are joined with ":" at the end, so one token may hold a pair such as "brand:X" or
        // a bare word such as "category".
        List<String> filterTokens = new ArrayList<>();
        boolean colonExists = false;
        if (!TextUtils.isEmpty(initialFiltersString) &&
                initialFiltersString.contains(":")) {
            // For ":relevance:brand:X" split gives ["", "relevance", "brand", "X"], so the prefix
            // is "relevance" and the leading colon is put back on return; for
            // "shoes:relevance:brand:X" the prefix is "shoes:relevance".
            colonExists = initialFiltersString.startsWith(":");
            filtersString = colonExists ? initialFiltersString.split(":")[1] : initialFiltersString.split(":")[0] + ":" + initialFiltersString.split(":")[1];
            filterTokens.add(filtersString);
        } else if (!TextUtils.isEmpty(searchQuery) && searchQuery.contains(":")) {
            colonExists = searchQuery.startsWith(":");
            filtersString = colonExists ? searchQuery.split(":")[1] : searchQuery.split(":")[0] + ":" + searchQuery.split(":")[1];
            filterTokens.add(filtersString);
        }
        // contains compares whole tokens, so the category pair is added unless the prefix is
        // exactly "category".
        if (!filterTokens.contains("category") && !TextUtils.isEmpty(selectedCategoryId)) {
            filterTokens.add("category");
            filterTokens.add(selectedCategoryId);
        }
        for (Filter filter : filters) {
            ArrayList<String> values = new ArrayList<>();
            if (filter.getValues() != null && filter.getValues().size() > 0) {
                for (FilterValue value : filter.getValues()) {
                    if (value.isSelected()) {
                        // Brand values are stored under their name and all others under their
                        // value, but the query token always uses the value.
                        if(filter.getKey().equalsIgnoreCase("brand")) {
                            values.add(value.getName());
                        }
                        else {
                            values.add(value.getValue());
                        }
                        selectedValues.put(filter.getKey(),values);
                        filterTokens.add(filter.getKey() + ":" + value.getValue());
                    }
                }
            }
        }

        // The "IDEAL FOR" filter is outside filters, so its selected values are added in their own
        // pass.
        if (idealForFilter != null && !GeneralUtils.isNullOrEmpty(idealForFilter.getValues())) {
            for (FilterValue value : idealForFilter.getValues()) {
                if (value.isSelected()) {
                    filterTokens.add(idealForFilter.getKey() + ":" + value.getValue());
                }
            }
        }

        // Collapses repeated colons and then drops empty parts, e.g. tokens ["relevance", "",
        // "brand:X"] give "relevance::brand:X", then "relevance:brand:X".
        filtersString = TextUtils.join(":", filterTokens).replaceAll(":+", ":");
        List<String> strings = new ArrayList<>(Arrays.asList(filtersString.split(":")));
        strings.removeAll(Collections.singleton(null));
        strings.removeAll(Collections.singleton(""));
        filtersString = TextUtils.join(":", strings).replaceAll(":+", ":");
        return colonExists ? ":" + filtersString : filtersString;
    }

    /**
     * A position of -1 is ignored, and tapping the filter already selected does not refetch.
     */
    private void onFilterSelected(int position) {
        if (position > -1 && !filters.get(position).isSelected()) {
            fetchFilteredProducts(filters.get(position));
        }
    }

    /**
     * The selected values map goes back with the query and category, so the caller receives both
     * the raw query and the values per key.
     */
    private void finishWithResult(String filterString, String categoryId, String categoryIName, int resCode) {
        hideSoftKeypad();

        Intent intent = new Intent();
        intent.putExtra("INTENT_PARAM_FILTERS_STRING", filterString);
        intent.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID", categoryId);
        intent.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_NAME", categoryIName);
        intent.putExtra("WELRARO_FILTER_VALUES", selectedValues);
        setResult(resCode, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        hideSoftKeypad();

        super.onBackPressed();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_filters;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.filters);
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Assigned before super.onCreate so it is already set while the base class runs its own
        // onCreate.
        setupAsChild = true;

        super.onCreate(savedInstanceState);

        filterRecycler = findViewById(R.id.filter_list);
        valuesRecycler = findViewById(R.id.values_list);
        filterRecycler.setLayoutManager(new LinearLayoutManager(this));
        valuesRecycler.setLayoutManager(new LinearLayoutManager(this));

        categoryProducts = (CategoryProducts) getIntent().getSerializableExtra("INTENT_PARAM_CATEGORY_PRODUCTS");
        searchQuery = getIntent().getStringExtra("INTENT_PARAM_SEARCH_QUERY");
        initialFiltersString = getIntent().getStringExtra("INTENT_PARAM_FILTERS_STRING");
        selectedCategoryId = getIntent().getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID");
        selectedCategoryName = getIntent().getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_NAME");
        isPageRedirect = getIntent().getBooleanExtra("INTENT_PARAM_IS_PAGE_REDIRECT_TYPE", false);
        priceWeightLayout = findViewById(R.id.sort_layout);
        searchEditText = findViewById(R.id.search_edittext);

        if (categoryProducts != null) {
            filters = categoryProducts.getFilters();
        }

        // A missing or empty filter list becomes an empty list, so later code can iterate it
        // without null checks; the category entry is only added when filters already exist.
        if (GeneralUtils.isNullOrEmpty(filters)) {
            filters = new ArrayList<>(0);
        } else {
            if(categoryProducts != null && categoryProducts.getFacetDataCategory() != null) {
                // Adds a row built from the category facet's key and name at index 0, so the
                // category appears first and is selected by default.
                filters.add(0, new Filter(categoryProducts.getFacetDataCategory().getKey(), categoryProducts.getFacetDataCategory().getName()));
            }
        }

        // Runs after the category row is added and before the first row is selected, so "IDEAL
        // FOR" is never the default selection.
        removeIdealFor();

        if (!GeneralUtils.isNullOrEmpty(filters)) {
            selectedFilter = filters.get(0);
            selectedFilter.setSelected(true);
            setupValuesAdapter("price".equalsIgnoreCase(selectedFilter.getKey()), "category".equalsIgnoreCase(selectedFilter.getKey()), "exchangeAvailableFilter".equalsIgnoreCase(selectedFilter.getKey()));
        }

        filtersAdapter = new FilterAdapter(this);
        filtersAdapter.setFilters(filters);
        filtersAdapter.setCategoryApplied(categorySelected);
        filtersAdapter.setClickListener(FiltersActivity.this::onFilterSelected);
        filterRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        filterRecycler.setAdapter(filtersAdapter);

        // Price and weight values are not searched by name, so the search box is hidden when one
        // of them is the first filter.
        if (filters != null && !filters.isEmpty() && ("price".equalsIgnoreCase(filters.get(0).getKey()) || "weight".equalsIgnoreCase(filters.get(0).getKey()))) {
            searchEditText.setVisibility(View.GONE);
        }
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters by name only when the selected filter has no nested filters and a values
                // adapter exists, i.e. not while the category tree is showing.
                if (selectedFilter != null && selectedFilter.getFilters() == null && valuesAdapter != null) {
                    valuesAdapter.updateValues(filterValuesByName(String.valueOf(s)));
                    valuesRecycler.scrollToPosition(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        findViewById(R.id.apply_filters_textview).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Returns the freshly built query with result code 71; reset below returns empty
                // strings with code 72.
                finishWithResult(buildFilterString(), selectedCategoryId, selectedCategoryName, 71);
                AnalyticsTracker.trackFilterUsage(FiltersActivity.this, "Filters Screen", "PLP Filter View", AppPreferences.getInstance(FiltersActivity.this).getString2("saved_pin_code", "110001"), false, categoryProducts, getIntent().getBooleanExtra("INTENT_PARAM_IS_FROM_SEARCH_VIEW", false), buildFilterString());
            }
        });

        findViewById(R.id.reset_textview).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
            finishWithResult("", "", "", 72);
            }
        });

        AnalyticsTracker.trackCampaignLink(this, "Filters Screen", "PLP Filter View", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, "");
        AnalyticsEvents.logScreenViewed(this, "Filters Screen", "PLP Filter View");
        // Loaded last, after the first values list is shown; only fetch replies read it.
        allowedFilterKeys = GeneralUtils.getFacetList(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with setupAnalytics in onResume, so analytics is reset while the screen is not in
        // front.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();

        GeneralUtils.setupAnalytics();
    }

    /**
     * Called by the category list; stores the chosen category and refetches with no filter to
     * keep, so the first filter is selected in the reply.
     */
    public void selectCategory(FiltersCategory category, boolean isSelected) {
        selectedCategoryId = category.getCategoryCode();
        selectedCategoryName = category.getCategoryName();
        categorySelected = isSelected;
        fetchFilteredProducts(null);
    }

    @Override
    protected void doOnOnlineTasks() {}

    @Override
    protected void doOnOfflineTasks() {}
    /**
     * Finds the first filter named "IDEAL FOR" ignoring case, keeps it in idealForFilter and takes
     * it out of filters.
     */
    private void removeIdealFor() {

        if(!GeneralUtils.isNullOrEmpty(filters)) {
            for (Filter tempFilter : filters) {
                if (tempFilter != null && "IDEAL FOR".equalsIgnoreCase(tempFilter.getName())) {
                    idealForFilter = tempFilter;
                    break;
                }
            }
            filters.remove(idealForFilter);
        }
    }

    /**
     * A size of zero or less shows a blank badge instead of "0".
     */
    public void setAppliedCount(int size) {
        if(filtersAdapter != null && filtersAdapter.selectedCountView != null) {
            if(size > 0){
                filtersAdapter.selectedCountView.setText(String.valueOf(size));
            }
            else {
                filtersAdapter.selectedCountView.setText("");
            }
        }
    }

    /**
     * Replaces the filters with those from the reply, re-adds the category row, then either
     * reselects the row whose key matches previousselectedFilter or selects the first row.
     */
    private void applyCategoryProducts(CategoryProducts categoryProducts, Filter previousselectedFilter) {
        CategoryProducts tempCategoryProducts = categoryProducts;
        this.categoryProducts = categoryProducts;
        this.filters = categoryProducts.getFilters();
        if (this.filters == null) {
            this.filters = new ArrayList<>();
        }
        this.removeIdealFor();

        // Clearing the search box makes the new value list start unfiltered.
        searchEditText.setText("");
        if(tempCategoryProducts.getFacetDataCategory() != null) {
            this.filters.add(0, new Filter(tempCategoryProducts.getFacetDataCategory().getKey(), tempCategoryProducts.getFacetDataCategory().getName()));
        }
        if (previousselectedFilter != null) {
            boolean found = false;
            for (Filter tempFilter: filters) {
                // Every row is unselected first, so only the matched or previous filter ends up
                // selected.
                tempFilter.setSelected(false);
                // Keys are compared with case, unlike the key checks elsewhere in this class.
                if (tempFilter.getKey().equals(previousselectedFilter.getKey())) {
                    Logger.logVerbose(getTagName(), "FiltersActivity.success got preselected filter in new filters.. " + tempFilter.getKey());
                    found = true;
                    if ("price".equalsIgnoreCase(tempFilter.getKey()) || "weight".equalsIgnoreCase(tempFilter.getKey())) {
                        priceWeightLayout.setVisibility(View.GONE);
                        // An open-ended upper price bound selects the "and Above" value.
                        if ("price".equalsIgnoreCase(tempFilter.getKey()) && filtersString.contains("-₹9,999,999"))
                        {
                            for (FilterValue item:tempFilter.getValues()
                                 ) {
                                if(item.getValue().contains(" and Above"))
                                    item.setSelected(true);
                            }
                        }

                    } else {
                        priceWeightLayout.setVisibility(View.VISIBLE);
                    }
                    selectedFilter = tempFilter;
                } else if ("price".equalsIgnoreCase(tempFilter.getKey()) && filtersString.contains("-₹9,999,999"))
                {
                    for (FilterValue item: tempFilter.getValues()) {
                        if(item.getValue().contains(" and Above"))
                            item.setSelected(true);
                    }
                }
            }
            // When the reply no longer has the previous key, the old Filter object stays selected
            // and the values list is not rebuilt.
            if (!found)
                selectedFilter = previousselectedFilter;
            selectedFilter.setSelected(true);
            filtersAdapter.getFilters().clear();
            filtersAdapter.setFilters(filters);
            filtersAdapter.setCategoryApplied(categorySelected);
            filtersAdapter.notifyDataSetChanged();
            if (found) {
                setupValuesAdapter("price".equalsIgnoreCase(previousselectedFilter.getKey()), "category".equalsIgnoreCase(previousselectedFilter.getKey()), "exchangeAvailableFilter".equalsIgnoreCase(previousselectedFilter.getKey()));
            }
        }
        else {
            filtersAdapter.getFilters().clear();
            filtersAdapter.setFilters(filters);
            filtersAdapter.setCategoryApplied(categorySelected);
            filtersAdapter.notifyDataSetChanged();
            // With no filters at all nothing is selected and the values list stays as it was.
            if (!filters.isEmpty()) {
                if ("price".equalsIgnoreCase(filters.get(0).getKey()) || "weight".equalsIgnoreCase(filters.get(0).getKey())) {
                    priceWeightLayout.setVisibility(View.GONE);
                }
                selectedFilter = filters.get(0);
                selectedFilter.setSelected(true);
                setupValuesAdapter("price".equalsIgnoreCase(selectedFilter.getKey()), "category".equalsIgnoreCase(selectedFilter.getKey()), "exchangeAvailableFilter".equalsIgnoreCase(selectedFilter.getKey()));
            }
        }
    }

    /**
     * Puts the right adapter on the values list: the flattened category tree, the exchange values,
     * or the plain values with price mode on only for price.
     */
    private void setupValuesAdapter(boolean isPrice, boolean isCategory, boolean isExchangeSelected) {

        // Removes the old adapter first, so the previous filter's rows do not show while the new
        // adapter is built.
        valuesRecycler.setAdapter(null);

        if (isCategory) {

            // A new list is needed because flattenCategories appends to categoryTree, and reusing
            // the old one would show every category twice.
            categoryTree = new ArrayList<>();
            priceWeightLayout.setVisibility(View.GONE);


            categoryAdapter = new FiltersCategoryAdapter(this);
            if (!GeneralUtils.isNullOrEmpty(categoryProducts.getFacetDataCategory().getFilters())) {
                categoryAdapter.setCategories(flattenCategories(categoryProducts.getFacetDataCategory().getFilters()));
            }
            valuesRecycler.setAdapter(categoryAdapter);

        } else if ( isExchangeSelected) {

            priceWeightLayout.setVisibility(View.GONE);
            // Exchange values are shown in normal mode even when isPrice is set; the values are
            // copied into a new list so the adapter's list is separate from the filter's own list.
            valuesAdapter = new FilterValueAdapter(this, new ArrayList<>(selectedFilter.getValues()), false);
            valuesRecycler.setAdapter(valuesAdapter);


        } else {

            valuesAdapter = new FilterValueAdapter(this, new ArrayList<>(selectedFilter.getValues()), isPrice);
            valuesRecycler.setAdapter(valuesAdapter);

        }
    }
}
