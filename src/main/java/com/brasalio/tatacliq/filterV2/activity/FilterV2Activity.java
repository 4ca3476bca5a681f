/*
 * Runs a filter screen with a list of filter keys, a pane showing the values of the selected key,
 * and a search box that narrows those values. onCreate reads products, query, category and
 * restriction extras from the launching Intent, seeds ProductFilterViewModel with them, and
 * observes its product and category LiveData. Tapping an unselected key sets filterPending and
 * asks the view model to fetch products. The next product emission uses up that flag, marks the
 * matching key selected and shows its values. The clear and count views end the activity with an
 * Intent that carries filter extras and a result code.
 */
package com.brasalio.tatacliq.filterV2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.filter.adapter.FilterCategoryAdapter;
import com.brasalio.tatacliq.filter.adapter.FilterListAdapter;
import com.brasalio.tatacliq.filter.adapter.FilterValueAdapter;
import com.brasalio.tatacliq.view.text.TextViewHelper;
import com.brasalio.tatacliq.search.filter.ProductFilterViewModel;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.model.searchProduct.FiltersCategory;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class FilterV2Activity extends BaseActivity {
    /**
     * Latest product payload. It starts from the Intent extra and is replaced by each non-null
     * emission, and observeFiltersCategory hands it back to the view model.
     */
    private CategoryProducts categoryProducts;
    private FilterListAdapter filterAdapter;
    private FilterCategoryAdapter facetAdapter;
    private FilterValueAdapter valueAdapter;
    private LinearLayout categoryLayout;
    private AppCompatEditText searchEditText;
    private RecyclerView filterRecyclerView;
    private RecyclerView valueRecyclerView;
    public ProductFilterViewModel filterViewModel;
    private String searchQuery;
    private String filtersString;
    /**
     * Read from the same extra as initialCategoryId, but this one can change through
     * setSelectedCategoryId and is what a null emission restores as the msh code.
     */
    private String selectedCategoryId;
    private String initialCategoryId;
    /**
     * The key tapped most recently. After the fetch it is matched against the fresh key list by
     * case-insensitive key, not by identity.
     */
    private Filter selectedFilter;
    /**
     * Set in onFilterClicked and cleared by the next product emission, so only the first result
     * after a tap reselects a key and resets the search box.
     */
    private boolean filterPending;
    private int selectedIndex;
    /**
     * Passed to the key adapter's setCategorySelected on every rebind, so a change takes effect
     * only at the next refresh.
     */
    private boolean showAllValues;
    /**
     * Passed to both fetchProducts and buildFilterString, so setting it changes the next fetch and
     * the filter string sent back on apply.
     */
    private boolean localFilter;
    private boolean pageRedirect;
    private List<String> restrictedFilters;
    private AppCompatTextView clearButton;
    private AppCompatTextView resultCountView;

    private void addSearchTextWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only filters keys that carry values directly; keys with nested filters,
                // such as category facets, leave the pane untouched.
                if (filterViewModel.getSelectedFilter() != null && filterViewModel.getSelectedFilter().getFilters() == null) {
                    if (valueAdapter != null) {
                        valueAdapter.updateValues(filterValuesByName(String.valueOf(s)));
                        // The list can shrink under the current scroll offset, so it jumps back to
                        // the first match.
                        valueRecyclerView.scrollToPosition(0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setCategoryProducts(CategoryProducts categoryProducts) {
        this.categoryProducts = categoryProducts;
    }

    /**
     * Runs once at the end of onCreate, after initViews has found filterRecyclerView. It seeds the
     * key list from the view model, and later refreshes come from the products observer.
     */
    private void setupFilterAdapter() {

        filterAdapter = new FilterListAdapter(this);
        filterAdapter.setFilters(filterViewModel.getFilters());
        filterAdapter.setCategorySelected(showAllValues);

        filterAdapter.setItemClickListener(this::onFilterClicked);
        filterRecyclerView.setAdapter(filterAdapter);
    }

    /**
     * Returns early when the view model has no products LiveData. Category keys reuse one
     * FilterCategoryAdapter, while exchange and other keys get a fresh FilterValueAdapter on each
     * call; the exchange adapter always gets a false price flag.
     */
    private void showFilterValues(boolean isPrice, boolean isCategory, boolean isExchangeAvailable, CategoryProducts categoryProducts) {
        if (filterViewModel.getProductsLiveData() == null)
            return;
        if (isCategory) {
            categoryLayout.setVisibility(View.GONE);
            if (facetAdapter == null) {
                // Uses the field, which the observer has already set to the same payload it passes
                // in, so either source gives the same facet data on first build.
                facetAdapter = new FilterCategoryAdapter(this, this.categoryProducts.getFacetDataCategory());
                facetAdapter.setListener(new FilterCategoryAdapter.FilterListener() {
                });
            } else {
                facetAdapter.updateFilter(categoryProducts.getFacetDataCategory());
            }
            // The adapter is only swapped when a different type is attached, so repeated category
            // refreshes update in place.
            if (valueRecyclerView.getAdapter() == null || !(valueRecyclerView.getAdapter() instanceof FilterCategoryAdapter)) {
                valueRecyclerView.setAdapter(facetAdapter);
            }
        } else if (isExchangeAvailable) {
            categoryLayout.setVisibility(View.GONE);
            valueAdapter = new FilterValueAdapter(this, filterViewModel.getSelectedFilter().getValues(), false);
            valueRecyclerView.setAdapter(valueAdapter);
        } else {
            // Unlike the category and exchange branches, this one leaves categoryLayout visibility
            // as the caller set it, for example hidden for price or weight.
            valueAdapter = new FilterValueAdapter(this, filterViewModel.getSelectedFilter().getValues(), isPrice);
            valueRecyclerView.setAdapter(valueAdapter);
        }
    }

    /**
     * The fetch result arrives through the products observer, which reads selectedFilter when
     * filterPending is set.
     */
    private void selectFilter(Filter filter) {
        selectedFilter = filter;
        filterViewModel.fetchProducts(localFilter);
    }

    /**
     * Case-insensitive substring match that keeps value order and skips null values or names. For
     * example, "Blu" keeps "Navy Blue" and "blue", and an empty query keeps every named value.
     */
    private List<FilterValue> filterValuesByName(String query) {
        query = query.toLowerCase();
        List<FilterValue> filterValues = new ArrayList<>();
        for (FilterValue filterValue : filterViewModel.getSelectedFilter().getValues()) {
            if (filterValue != null && filterValue.getName() != null && filterValue.getName().toLowerCase().contains(query)) {
                filterValues.add(filterValue);
            }
        }
        return filterValues;
    }

    private void initViews() {
        categoryLayout = findViewById(R.id.ll_category_type);
        searchEditText = findViewById(R.id.et_search);
        filterRecyclerView = findViewById(R.id.filter_recycler_view);
        valueRecyclerView = findViewById(R.id.values_recycler_view);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        valueRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        clearButton = findViewById(R.id.atv_clear);
        resultCountView = findViewById(R.id.products_count_view);

        // Clear returns empty strings with result code 72. WELRARO_FILTER_VALUES is still attached
        // if the view model holds selected values.
        clearButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finishWithResult("", "", "", 72);
            }
        });

        resultCountView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Apply builds the string with the current localFilter flag and passes the view
                // model's msh code and sort order into the id and name slots with result code 71.
                finishWithResult(filterViewModel.buildFilterString(localFilter), filterViewModel.getMshCode(), filterViewModel.getSortOrder(), 71);
            }
        });
        addSearchTextWatcher();
    }

    /**
     * Negative positions and the key already selected are ignored, so tapping the open key never
     * refetches. The progress HUD shown here is hidden at the top of the next product emission.
     */
    private void onFilterClicked(int position) {
        if (position > -1 && !filterViewModel.getFilters().get(position).isSelected()) {

            showProgressHUD(true);
            // Set before the fetch so the emission that follows is handled as the answer to this
            // tap.
            filterPending = true;
            selectFilter(filterViewModel.getFilters().get(position));
        }
    }

    /**
     * Hides the keyboard before leaving. The values extra is added only for a non-empty list, and
     * setResult runs before finish so the caller receives the data.
     */
    private void finishWithResult(String filtersString, String selectedCategoryId, String selectedCategoryName, int result) {
        hideSoftKeypad();

        Intent data = new Intent();
        data.putExtra("INTENT_PARAM_FILTERS_STRING", filtersString);
        data.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID", selectedCategoryId);
        data.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_NAME", selectedCategoryName);
        if (filterViewModel != null && filterViewModel.getSelectedFilterValues() != null && filterViewModel.getSelectedFilterValues().size() > 0) {
            data.putExtra("WELRARO_FILTER_VALUES", filterViewModel.getSelectedFilterValues());
        }
        setResult(result, data);
        finish();
    }

    /**
     * Every emission hides the progress HUD. A non-null payload updates the count, rebinds the key
     * list, then either completes a pending tap or redraws the current key's values. A null
     * payload only restores the msh code.
     */
    private void observeCategoryProducts() {
        filterViewModel.getProductsLiveData().observe(this, new Observer<CategoryProducts>() {
            @Override
            public void onChanged(CategoryProducts categoryProducts) {
                hideProgressHUD();

                if (categoryProducts != null) {
                    setCategoryProducts(categoryProducts);
                    if (!filterViewModel.isSelectionMade()) {
                        // Without a prior selection, the label shows the pagination total only
                        // when the facet category data has exactly one filter, and 0 otherwise.
                        // For example, two category facets give 0, and one facet with no
                        // pagination also gives 0.
                        if (categoryProducts.getFacetDataCategory() == null || GeneralUtils.isNullOrEmpty(categoryProducts.getFacetDataCategory().getFilters()) || categoryProducts.getFacetDataCategory().getFilters().size() != 1){
                            TextViewHelper.setCountLabel(resultCountView, 0);
                        } else {
                            TextViewHelper.setCountLabel(resultCountView, categoryProducts == null || categoryProducts.getPagination() == null ? 0 : categoryProducts.getPagination().getTotalResults());
                        }
                    }
                    if (filterAdapter != null) {
                        filterAdapter.setFilters(categoryProducts.getFilters());
                        filterAdapter.setCategorySelected(showAllValues);
                        filterAdapter.notifyDataSetChanged();
                    }

                    if (filterPending) {
                        filterPending = false;
                        // Clears the previous key's search. This fires the TextWatcher, which
                        // filters against whatever key is still selected at that moment.
                        searchEditText.setText("");

                        boolean filterFound = false;
                        // Clears the flag on every key, then picks the tapped key again from this
                        // payload. Price and weight hide the category layout, and every other key
                        // shows it.
                        if (selectedFilter != null) {
                            for (Filter filter : categoryProducts.getFilters()) {
                                filter.setSelected(false);
                                if (filter.getKey().equalsIgnoreCase(selectedFilter.getKey())) {
                                    if (!"price".equalsIgnoreCase(filter.getKey()) && !"weight".equalsIgnoreCase(filter.getKey())) {
                                        categoryLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        categoryLayout.setVisibility(View.GONE);
                                        // An open-ended price range selects the "and Above" bucket
                                        if("price".equalsIgnoreCase(filter.getKey()) && filterViewModel.buildFilterString(false).contains("-\u20b99,999,999") && !GeneralUtils.isNullOrEmpty(filter.getValues())){
                                            for(FilterValue val : filter.getValues()){
                                                if(val.getValue().contains(" and Above")){
                                                    val.setSelected(true);
                                                }
                                            }
                                        }
                                    }
                                    // The view model switches to this payload's instance of the
                                    // key, so the values shown come from the new response.
                                    filterViewModel.selectFilter(filter);
                                    filterFound = true;
                                } else if("price".equalsIgnoreCase(filter.getKey()) && filterViewModel.buildFilterString(false).contains("-\u20b99,999,999")){
                                    for(FilterValue val : filter.getValues()){
                                        if(val.getValue().contains(" and Above")){
                                            val.setSelected(true);
                                        }
                                    }
                                }
                            }
                            // If the tapped key is missing from the new list, the old instance
                            // stays selected, but the values pane is not rebuilt because
                            // showFilterValues only runs when a match was found.
                            if (!filterFound) {
                                filterViewModel.selectFilter(selectedFilter);
                            }

                            filterViewModel.getSelectedFilter().setSelected(true);
                            // The list is rebound a second time because the selection flags
                            // changed after the first rebind.
                            filterAdapter.getFilters().clear();
                            filterAdapter.setFilters(categoryProducts.getFilters());
                            filterAdapter.setCategorySelected(showAllValues);
                            filterAdapter.notifyDataSetChanged();
                            if (filterFound) {
                                showFilterValues(
                                        "price".equalsIgnoreCase(filterViewModel.getSelectedFilter().getKey()),
                                        "category".equalsIgnoreCase(filterViewModel.getSelectedFilter().getKey()),
                                        "exchangeAvailableFilter".equalsIgnoreCase(filterViewModel.getSelectedFilter().getKey()),
                                        categoryProducts);
                            }
                        } else {
                            // With no stored key, the first key of the payload becomes the default
                            // selection, and an empty list leaves the values pane as it was.
                            filterAdapter.getFilters().clear();
                            filterAdapter.setFilters(categoryProducts.getFilters());
                            filterAdapter.setCategorySelected(showAllValues);
                            filterAdapter.notifyDataSetChanged();
                            if (!GeneralUtils.isNullOrEmpty(categoryProducts.getFilters())) {
                                if ("price".equalsIgnoreCase(categoryProducts.getFilters().get(0).getKey())
                                        || "weight".equalsIgnoreCase(categoryProducts.getFilters().get(0).getKey())) {
                                    categoryLayout.setVisibility(View.GONE);
                                }
                                filterViewModel.selectFilter(categoryProducts.getFilters().get(0));
                                filterViewModel.getSelectedFilter().setSelected(true);
                                showFilterValues(
                                        "price".equalsIgnoreCase(filterViewModel.getSelectedFilter().getKey()),
                                        "category".equalsIgnoreCase(filterViewModel.getSelectedFilter().getKey()),
                                        "exchangeAvailableFilter".equalsIgnoreCase(filterViewModel.getSelectedFilter().getKey()),
                                        categoryProducts);
                            }
                        }
                    } else {
                        // Not from a tap, so the current key's values are redrawn from the new
                        // payload, provided a key with a non-empty name is selected.
                        if (filterViewModel != null && filterViewModel.getSelectedFilter() != null && !TextUtils.isEmpty(filterViewModel.getSelectedFilter().getKey())) {
                            showFilterValues(
                                    "price".equalsIgnoreCase(filterViewModel.getSelectedFilter().getKey()),
                                    "category".equalsIgnoreCase(filterViewModel.getSelectedFilter().getKey()),
                                    "exchangeAvailableFilter".equalsIgnoreCase(filterViewModel.getSelectedFilter().getKey()),
                                    categoryProducts);
                        }
                    }

                } else {
                    // A null payload puts the selected category id back as the msh code when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(selectedCategoryId)) {
                        filterViewModel.setMshCode(selectedCategoryId);
                    }
                }
            }
        });
    }

    private void observeFiltersCategory() {
        // Sets the count label from the category quantity, or 0 on null, then hands the stored
        // product payload back to the view model.
        filterViewModel.getCategoryLiveData().observe(this, new Observer<FiltersCategory>() {
            @Override
            public void onChanged(FiltersCategory filtersCategory) {
                TextViewHelper.setCountLabel(resultCountView, filtersCategory != null ? filtersCategory.getQuantity() : 0);
                filterViewModel.setProducts(categoryProducts);
            }
        });
    }

    @Override
    protected void doOnOfflineTasks() {
    }

    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_filter_layout_v2;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.filter_label);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        showToolbarIcon = false;
        super.onCreate(savedInstanceState);
        categoryProducts = (CategoryProducts) getIntent().getSerializableExtra("INTENT_PARAM_CATEGORY_PRODUCTS");
        searchQuery = getIntent().getStringExtra("INTENT_PARAM_SEARCH_QUERY");
        filtersString = getIntent().getStringExtra("INTENT_PARAM_FILTERS_STRING");
        // Both fields read the same extra. Only selectedCategoryId can change later, and
        // initialCategoryId is what goes to setSortOrder.
        selectedCategoryId = getIntent().getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID");
        initialCategoryId = getIntent().getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID");
        pageRedirect = getIntent().getBooleanExtra("INTENT_PARAM_IS_PAGE_REDIRECT_TYPE", false);
        restrictedFilters = getIntent().getStringArrayListExtra("INTENT_PARAM_RESTRICTED_FILTERS");

        // LiveData calls lifecycle observers only once the activity is started, so the views and
        // key adapter created later in onCreate exist by the first callback.
        filterViewModel = new ViewModelProvider(this).get(ProductFilterViewModel.class);
        observeCategoryProducts();
        observeFiltersCategory();

        if (categoryProducts != null) {
            // Exactly one category facet counts as a selection already made, and the products
            // observer then leaves the count label alone.
            if (categoryProducts.getFacetDataCategory() != null && !GeneralUtils.isNullOrEmpty(categoryProducts.getFacetDataCategory().getFilters()) && categoryProducts.getFacetDataCategory().getFilters().size() == 1) {
                filterViewModel.setSelectionMade(true);
            }
        }
        // Seeds the view model from the extras before any fetch: products and their filters,
        // query, category path, msh code, sort order and allowed keys.
        filterViewModel.setProducts(categoryProducts);
        if (categoryProducts != null) {
            filterViewModel.addCategoryFilter(categoryProducts.getFilters());
        }
        filterViewModel.setQuery(filtersString);
        filterViewModel.setCategoryPath(searchQuery);
        filterViewModel.setMshCode(selectedCategoryId);
        filterViewModel.setSortOrder(initialCategoryId);
        filterViewModel.setIncludeAll(false);
        filterViewModel.setAllowedKeys(restrictedFilters);
        filterViewModel.setPageRedirect(pageRedirect);

        // initViews must come before setupFilterAdapter because the adapter is attached to
        // filterRecyclerView, which initViews looks up.
        initViews();
        filterViewModel.removeIdealFor();
        setupFilterAdapter();
    }


    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    public void setLocalFilter(boolean localFilter) {
        this.localFilter = localFilter;
    }

    /**
     * A positive count becomes the adapter's label text, and zero or a negative count clears it.
     * Before the key adapter exists, the call does nothing.
     */
    public void setResultCount(int resultCount) {
        if (filterAdapter != null) {
            if (resultCount > 0) {
                filterAdapter.setLabelText(String.valueOf(resultCount));
            } else {
                filterAdapter.setLabelText("");
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setShowAllValues(boolean showAllValues) {
        this.showAllValues = showAllValues;
    }

    /**
     * Takes effect the next time a null product emission restores the msh code.
     */
    public void setSelectedCategoryId(String selectedCategoryId) {
        this.selectedCategoryId = selectedCategoryId;
    }
}
