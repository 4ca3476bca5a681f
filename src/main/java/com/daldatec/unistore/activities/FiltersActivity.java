/*
 * Lets the user choose product filter facets, their values and a category from a tree, refetching
 * products after each facet or category change so that the lists match the current selection. It
 * then hands a colon-joined filter string back to the caller with result code 75, or result code
 * 76 on clear. onCreate reads the filters, category facet, ids and sort/ask-experts strings from
 * the intent and builds two lists: facets on the left and the chosen facet's values on the right.
 * Tapping an unselected facet or a category row calls applyFilter. applyFilter builds a string
 * with buildFilterString, calls HttpService.getProducts, and rebuilds facets, selection and
 * categories from the response. flattenCategories and the inner CategoryAdapter share the
 * activity's categories list and its selected-category fields.
 */
package com.daldatec.unistore.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldatec.unistore.adapters.FilterAdapter;
import com.daldatec.unistore.adapters.FilterValueAdapter;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.CategoryProducts;
import com.daldatec.unistore.model.Filter;
import com.daldatec.unistore.model.FilterValue;
import com.daldatec.unistore.model.FiltersCategory;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.daldatec.unistore.util.Logger;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FiltersActivity extends BaseActivity {

    private FilterAdapter filterAdapter;
    /**
     * Category facet from the intent or the latest response; when it has sub-filters, a
     * placeholder Filter holding only its key and name is put at index 0 of filters.
     */
    private Filter filtersCategory;
    private List<Filter> filters;

    private String sortFilterString;
    private String askExpertsFilterString;
    private String categoryId;
    /**
     * Key of the category facet; applyFilter compares a tapped facet's key with it to choose
     * between the category panel and the values panel.
     */
    private String facetKey;

    /**
     * Facet whose values fill the right-hand list; showFilterValues and searchFilterValues both
     * read it, so it must be set before either runs.
     */
    private Filter selectedFilter;
    private RecyclerView filterValuesRecyclerView;
    private FilterValueAdapter filterValueAdapter;
    private String searchQuery;
    public SearchView searchView;
    /**
     * When true, collapseBrandFilters drops brand facets that have exactly one selected value, and
     * buildFilterString prefixes categoryId with "brand:" instead of "category:".
     */
    private boolean isBrand;

    /**
     * Set by flattenCategories when any tree node is selected, or by a category click, and passed
     * on to FilterAdapter.
     */
    private boolean categorySelected;
    private String selectedCategoryId;
    private CategoryAdapter categoryAdapter;
    private String selectedCategoryName;
    /**
     * Flattened category tree, shared by flattenCategories (which appends to it) and
     * CategoryAdapter (which reads it), so it is reset before each re-flatten to avoid duplicate
     * rows.
     */
    private List<FiltersCategory> categories = new ArrayList<>();

    @Override
    protected String getActivityName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showToolbar = true;
        showNavigation = false;
        showCart = false;
        super.onCreate(savedInstanceState);

        filters = (List<Filter>) getIntent().getSerializableExtra("INTENT_PARAM_FILTERS");
        filtersCategory = (Filter) getIntent().getSerializableExtra("INTENT_PARAM_FILTERS_CATEGORY");
        selectedCategoryId = getIntent().getStringExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID");
        // With no category tree only the facet panel is shown; otherwise the category list is
        // built, the placeholder facet is added and the category panel opens.
        if (filtersCategory == null || filtersCategory.getFilters() == null) {
            showFiltersView();
        }
        else {
            setupCategoriesView();
            // The filters extra may be absent, so an empty list is made here so that the
            // placeholder can be inserted.
            if (this.filters == null) {
                this.filters = new ArrayList<>(0);
            }
            // Placed at index 0, so the selection at the end of onCreate makes the category facet
            // the first selected one.
            this.filters.add(0, new Filter(filtersCategory.getKey(), filtersCategory.getName()));
            this.facetKey = filtersCategory.getKey();
            showCategoryView();
        }
        isBrand = getIntent().getBooleanExtra("INTENT_PARAM_IS_A_BRAND", false);
        searchQuery = getIntent().getStringExtra("INTENT_PARAM_SEARCH_QUERY");
        categoryId = getIntent().getStringExtra("INTENT_PARAM_CATEGORY_ID");
        sortFilterString = getIntent().getStringExtra("INTENT_PARAM_SORT_FILTER_STRING");
        askExpertsFilterString = getIntent().getStringExtra("INTENT_PARAM_ASK_EXPERTS_FILTER_STRING");
        searchView = (SearchView) findViewById(R.id.filterValuesSearchView);
        TextView editText = (TextView) searchView.findViewById(in.dortarix.godel.R.id.search_src_text);
        editText.setTypeface(FontUtils.getRegularTypeface(this), Typeface.NORMAL);
        // Collapsing runs before the adapter is created, so a brand facet already narrowed to one
        // value never shows.
        collapseBrandFilters(filters);
        // Price and weight values are fixed ranges, so the search box is hidden when the first
        // facet is either of them.
        if (filters != null && !filters.isEmpty() && ("price".equalsIgnoreCase(filters.get(0).getKey())
             || "weight".equalsIgnoreCase(filters.get(0).getKey()))) {
            searchView.setVisibility(View.GONE);
        }

        final RecyclerView filtersRecyclerView = (RecyclerView) findViewById(R.id.filtersRecyclerView);
        filtersRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        filtersRecyclerView.setHasFixedSize(true);
        filterAdapter = new FilterAdapter(filters);
        filterAdapter.setCategorySelected(categorySelected);
        filterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
            @Override public void onFilterSelected(int position) {
                // Tapping the facet that is already selected does nothing; any other facet
                // triggers a refetch built around it.
                if (!filters.get(position).isSelected()) {
                    applyFilter(filters.get(position));
                }
            }
        });
        filtersRecyclerView.setAdapter(filterAdapter);

        filterValuesRecyclerView = (RecyclerView) findViewById(R.id.filterValuesRecyclerView);
        filterValuesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        filterValuesRecyclerView.setHasFixedSize(true);

        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the default SearchView behaviour;
                // filtering happens on every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Replaces the shown values with those of selectedFilter whose names contain the
                // typed text, then scrolls back to the top.
                filterValueAdapter.setValues(searchFilterValues(newText));
                filterValuesRecyclerView.scrollToPosition(0);
                return true;
            }
        });
        // The first facet starts selected and its values are shown, with the price flag passed to
        // the value adapter.
        if (!filters.isEmpty()) {
            selectedFilter = filters.get(0);
            selectedFilter.setSelected(true);
            showFilterValues("price".equalsIgnoreCase(selectedFilter.getKey()));
        }

        findViewById(R.id.applyFiltersBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent data = new Intent();
                // skipFilters is true, so the search query, sort string and categoryId are left
                // out; fromApplyFilterClick is true, so analytics events fire for the selected
                // values.
                data.putExtra("INTENT_PARAM_FILTERS_STRING", buildFilterString(true,selectedCategoryId,true));
                data.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID", selectedCategoryId);
                setResult(75, data);
                finish();
            }
        });

        findViewById(R.id.clearFiltersBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent data = new Intent();
                // Clearing returns code 76 with an empty category id and no filter string.
                data.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID", "");
                setResult(76, data);
                finish();
            }
        });
    }

    /**
     * Flattens the category tree into categories and attaches it to a new CategoryAdapter in a
     * vertical list.
     */
    private void setupCategoriesView() {
        final RecyclerView catRv = (RecyclerView) findViewById(R.id.recyclerViewCategories);
        catRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        categoryAdapter = new CategoryAdapter(this);
        categoryAdapter.setCategories(flattenCategories(filtersCategory.getFilters()));
        catRv.setAdapter(categoryAdapter);
    }

    /**
     * Depth-first walk that appends each node before its children, so parents precede descendants
     * in the flat list. The "L" is stripped from the level, so "L3" becomes "3", which
     * onBindViewHolder parses as an int. For each selected node, the category name and id are
     * recorded; if several are selected, the last one in walk order wins. The shared field is
     * returned, so callers must clear it first.
     */
    private List<FiltersCategory> flattenCategories(List<FiltersCategory> filtersList) {
        for (FiltersCategory filter:filtersList) {
            filter.setLevel(filter.getLevel().replace("L", ""));
            categories.add(filter);
            if (filter.getSelected()) {
                categorySelected = true;
                selectedCategoryName = filter.getCategoryName();
                selectedCategoryId = filter.getCategoryCode();
            }
            if (filter.getChildFilters() != null && filter.getChildFilters().size() > 0) {
                flattenCategories(filter.getChildFilters());
            }
        }
        return categories;
    }

    /**
     * filter is the tapped facet, or null when a category row was clicked; a non-null filter also
     * makes buildFilterString send analytics events.
     */
    private void applyFilter(final Filter filter) {
        boolean fromPriceFilter = filter != null;
        setLoading(false, false);
        // skipFilters is false here, so the search query, sort string and categoryId become part
        // of the request string.
        final String filterString = buildFilterString(false,selectedCategoryId,fromPriceFilter);
        Logger.debug(getActivityName(), "FiltersActivity.applyFilter final filter string: " + filterString);
        // Only the sent copy has " and Above" swapped for the fixed text; the local filterString
        // keeps the phrase so that success can test for it.
        HttpService.getInstance().getProducts("all", 0, filterString.replace(" and Above", "-₹9,999,999"), true,false,
            new Callback<CategoryProducts>() {
                @Override public void success(CategoryProducts results, Response response) {
                    // The panel is chosen by whether the tapped facet is the category facet; the
                    // choice is revisited below after reselection.
                    if (null != filter && null != filter.getKey()) {
                        if (filter.getKey().equals(facetKey)) {
                            showCategoryView();
                        } else {
                            showFiltersView();
                        }
                    }
                    // The response replaces both the category facet and the facet list, and the
                    // placeholder is re-added at index 0 when a category facet came back.
                    filtersCategory = results.getFacetDataCategory();
                    filters = results.getFilters();
                    if (filtersCategory != null) {
                        filters.add(0, new Filter(filtersCategory.getKey(), filtersCategory.getName()));
                        facetKey = filtersCategory.getKey();
                    }
                    // Facet-tap branch: every new facet is unselected, and the one whose key
                    // matches the tapped facet becomes selectedFilter. When the built string held
                    // " and Above", price values containing that phrase are marked selected again,
                    // since the request carried the swapped text.
                    if (filter != null) {
                        boolean preSelectedFilter = false;
                        for (Filter newFilter : filters) {
                            newFilter.setSelected(false);
                            if (newFilter.getKey().equals(filter.getKey())) {
                                Logger.debug(getActivityName(), "FiltersActivity.success got preselected filter in new filters.. " + newFilter.getKey());
                                if ("price".equalsIgnoreCase(newFilter.getKey())  || "weight".equalsIgnoreCase(newFilter.getKey())) {
                                    searchView.setVisibility(View.GONE);
                                    if ("price".equalsIgnoreCase(newFilter.getKey()) && filterString.contains(" and Above")) {
                                        for (FilterValue v : newFilter.getValues()) {
                                            if (v.getValue().contains(" and Above")) {
                                                v.setSelected(true);
                                            }
                                        }
                                    }
                                }
                                else {
                                    searchView.setVisibility(View.VISIBLE);
                                }
                                selectedFilter = newFilter;
                                preSelectedFilter = true;
                            } else if ("price".equalsIgnoreCase(newFilter.getKey()) && filterString.contains(" and Above")) {
                                for (FilterValue v : newFilter.getValues()) {
                                    if (v.getValue().contains(" and Above")) {
                                        v.setSelected(true);
                                    }
                                }
                            }
                        }
                        collapseBrandFilters(filters);
                        // If no new facet shares the tapped key, the old Filter object stays as
                        // selectedFilter and the values panel is not rebuilt, because
                        // showFilterValues runs only when a match was found.
                        if (!preSelectedFilter) {
                            selectedFilter = filter;
                        }
                        selectedFilter.setSelected(true);
                        // The adapter's own list is cleared and refilled in place rather than
                        // given a new list.
                        filterAdapter.getItems().clear();
                        filterAdapter.getItems().addAll(filters);
                        filterAdapter.setCategorySelected(categorySelected);
                        filterAdapter.notifyDataSetChanged();

                        // The category list is rebuilt only when the category facet is the
                        // selected one and is not itself marked selected; categories is reset
                        // first because flattenCategories appends.
                        if (filtersCategory != null && filtersCategory.getFilters() != null
                                && !filtersCategory.isSelected() && selectedFilter.getKey().equalsIgnoreCase("category")) {
                           categories = new ArrayList<>();
                            categoryAdapter.setCategories(flattenCategories(filtersCategory.getFilters()));
                            categoryAdapter.notifyDataSetChanged();
                        }

                        if (selectedFilter.getKey().equalsIgnoreCase("category")) {
                            showCategoryView();
                        } else {
                            showFiltersView();
                        }
                        if (preSelectedFilter) {
                            showFilterValues("price".equalsIgnoreCase(filter.getKey()));
                        }
                    } else {
                        collapseBrandFilters(filters);
                        filterAdapter.getItems().clear();
                        filterAdapter.getItems().addAll(filters);
                        filterAdapter.setCategorySelected(categorySelected);
                        filterAdapter.notifyDataSetChanged();
                        if (!filters.isEmpty()) {
                            if (("price".equalsIgnoreCase(filters.get(0).getKey())
                                    || "weight".equalsIgnoreCase(filters.get(0).getKey()))) {
                                searchView.setVisibility(View.GONE);
                            }
                            selectedFilter = filters.get(0);
                            selectedFilter.setSelected(true);
                            showFilterValues("price".equalsIgnoreCase(selectedFilter.getKey()));
                        }

                        // Reset before flattening, since flattenCategories appends to this field
                        // and returns it.
                        categories = new ArrayList<>();
                        if (filtersCategory != null && filtersCategory.getFilters() != null) {
                            categoryAdapter.setCategories(flattenCategories(filtersCategory.getFilters()));
                        }
                        if (categoryAdapter != null) {
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }

                    hideLoading();

                }

                // On failure, the loading state is hidden and the error goes to the base handler;
                // the current lists stay unchanged.
                @Override public void failure(RetrofitError error) {
                    hideLoading();
                    handleError(error);
                }
            });
    }

    /**
     * Applies only in brand mode. It matches facets by name "brand", not by key. A brand facet
     * with values A (selected) and B is cut to [A] and removed from the list. With both selected,
     * it is kept as is. Removal happens after the loop to avoid modifying the list while iterating
     * it.
     */
    private void collapseBrandFilters(List<Filter> filters){
        if (isBrand) {
            List<Filter> brandFiltersToRemove = new ArrayList<>(0);
            for (Filter filter : filters) {
                if ("brand".equalsIgnoreCase(filter.getName())) {
                    List<FilterValue> filterValueList = new ArrayList<>();
                    for (int i = 0;i < filter.getValues().size();i++) {
                        if (filter.getValues().get(i).isSelected() )
                            filterValueList.add(filter.getValues().get(i));
                    }
                    if (filterValueList.size() == 1) {
                        filter.setValues(filterValueList);
                        brandFiltersToRemove.add(filter);
                    }
                }
            }
            filters.removeAll(brandFiltersToRemove);
        }
    }

    /**
     * Collects "key:value" parts and joins them with colons. Example: no search query, sort "s",
     * empty ask-experts string, facet "colour" with "red" selected, categoryId "c1", not brand and
     * no selected category id gives ":s:colour:red:category:c1".
     */
    @NonNull private String buildFilterString(boolean skipFilters,String selectedCategoryId,boolean fromApplyFilterClick) {

        List<String> filterParts = new ArrayList<>(0);
        if (!TextUtils.isEmpty(searchQuery) && !skipFilters) {
            filterParts.add(searchQuery);
        }
        if (!skipFilters) {
            // The sort string is added unless the search query part already contains it.
            if(filterParts.size()>0) {
                if (!filterParts.get(0).contains(sortFilterString)) {
                    filterParts.add(sortFilterString);
                }
            }
            else {
                filterParts.add(sortFilterString);
            }
        }

        // Tokens of the ask-experts string; below, an unselected facet value matching token j
        // removes tokens j and j-1 and rewrites the string, so "colour:red:size:m" with "m"
        // unselected becomes "colour:red".
        List<String> ask_expertsfilterList = new ArrayList<>(Arrays.asList( askExpertsFilterString.split(":")));
        for (Filter filter : filters) {
            if (filter.getValues() != null && filter.getValues().size()>0) {
            // Non-category facets are tracked per selected value when fromApplyFilterClick is set;
            // the category facet instead records a single event with the selected category id and
            // name.
            boolean shouldTrack = false;
            if (!filter.getKey().equalsIgnoreCase("category") && fromApplyFilterClick)
                shouldTrack = true;
            else if(filter.getKey().equalsIgnoreCase("category") && fromApplyFilterClick)
                AnalyticsTracker.trackEvent(AppUtils.toKey(filter.getName()),
                        new String[]{this.selectedCategoryId+"-"+selectedCategoryName});
            List<String> allValuesOfParticularKey = new ArrayList<>(0);
            for (FilterValue value : filter.getValues()) {
                if (value.isSelected()) {
                    // Each selected value adds one "key:value" part, whether or not it is tracked.
                    filterParts.add(filter.getKey() + ":" + value.getValue());
                    if (shouldTrack) {
                        // The tracking label is the name alone when it equals the value ignoring
                        // case; otherwise it is "value-name".
                        if (value.getName().equalsIgnoreCase(value.getValue()))
                            allValuesOfParticularKey.add(value.getName());
                        else
                            allValuesOfParticularKey.add(value.getValue()+"-"+value.getName());
                    }
                }
                else{
                    if (ask_expertsfilterList.size()>1) {
                        for (int j = 0; j < ask_expertsfilterList.size(); j++){
                            if (ask_expertsfilterList.get(j).equalsIgnoreCase(value.getValue())){
                                ask_expertsfilterList.remove(j);
                                ask_expertsfilterList.remove(j - 1);
                                askExpertsFilterString = TextUtils.join(":", ask_expertsfilterList);
                                break;
                            }
                        }
                    }
                }
            }
            if (shouldTrack) {
                if (allValuesOfParticularKey.size() > 0){
                    String[] allValues = new String[allValuesOfParticularKey.size()];
                    allValues  = allValuesOfParticularKey.toArray(allValues);
                    AnalyticsTracker.trackEvent(AppUtils.toKey(filter.getName()), allValues);
                }
            }
        }
        }
        // Rebuilds the token list from the possibly shortened string and drops null and empty
        // tokens before the later rejoin.
        List<String> ask_experts_filterListUpdated = new ArrayList<>(Arrays.asList( askExpertsFilterString.split(":")));
        ask_experts_filterListUpdated.removeAll(Collections.singleton(null));
        ask_experts_filterListUpdated.removeAll(Collections.singleton(""));
        List<String> duplicateFiltersToBeRemoved = new ArrayList<>(0);
        // A part found anywhere inside the ask-experts string is dropped, because that string is
        // appended whole further down and would otherwise repeat it.
        for (String part : filterParts){
            if (askExpertsFilterString.contains(part)){
                duplicateFiltersToBeRemoved.add(part);
            }
        }
        filterParts.removeAll(duplicateFiltersToBeRemoved);
        // categoryId is added only when filters are not skipped, so the apply-button string leaves
        // it out.
        if (!skipFilters && !TextUtils.isEmpty(categoryId)) {
            if (isBrand)
                filterParts.add("brand:" + categoryId);
            else
                filterParts.add("category:" + categoryId);
        }
        // Runs of colons left by removed tokens are collapsed to one before appending.
        askExpertsFilterString = TextUtils.join(":", ask_experts_filterListUpdated).replaceAll(":+", ":");
        if (!TextUtils.isEmpty(askExpertsFilterString)){
            filterParts.add(askExpertsFilterString);
        }

        // In each part containing "category", the token after every "category" token is replaced
        // by selectedCategoryId, so "category:c1:colour:red" with id "c9" becomes
        // "category:c9:colour:red". If the joined parts still lack the id, "category:id" is
        // appended.
        if (selectedCategoryId != null) {
            for(int j=0;j<filterParts.size();j++) {
                List<String> filterList = new ArrayList<>(Arrays.asList(filterParts.get(j).split(":")));
                if (filterParts.get(j).contains("category") && filterList.size() > 1) {
                    for (int i = 0; i < filterList.size() - 1; i++) {
                        if (filterList.get(i).equalsIgnoreCase("category")) {
                            i += 1;
                            filterList.set(i, selectedCategoryId);
                        }
                    }
                    filterParts.set(j, TextUtils.join(":", filterList));
                }
            }
            String join = TextUtils.join(":", filterParts);
            if(!join.contains(selectedCategoryId))
                filterParts.add("category:" + selectedCategoryId);
        }

        // A leading colon is added only when there is no search query, and any doubled colons are
        // collapsed.
        return ((TextUtils.isEmpty(searchQuery) ? ":" : "") + TextUtils.join(":", filterParts)).replaceAll(":+", ":");
    }

    private void showFilterValues(boolean isPriceFilter) {
        // The values list is copied, so search results set on the adapter leave the facet's own
        // list untouched; the FilterValue objects themselves are shared.
        filterValueAdapter = new FilterValueAdapter(new ArrayList<>(selectedFilter.getValues()), isPriceFilter);
        filterValuesRecyclerView.setAdapter(filterValueAdapter);
    }

    /**
     * Case-insensitive substring match on value names, skipping null values and null names; an
     * empty query keeps every value that has a name.
     */
    private List<FilterValue> searchFilterValues(String query) {
        query = query.toLowerCase();
        List<FilterValue> values = new ArrayList<>();
        for (FilterValue value : selectedFilter.getValues()) {
            if (value != null && value.getName() != null &&
                    value.getName().toLowerCase().contains(query)) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Exactly one of the two panels is visible; showCategoryView is its mirror.
     */
    private void showFiltersView() {
        findViewById(R.id.filterView).setVisibility(View.VISIBLE);
        findViewById(R.id.filterCategoryView).setVisibility(View.GONE);
    }

    private void showCategoryView() {
        findViewById(R.id.filterView).setVisibility(View.GONE);
        findViewById(R.id.filterCategoryView).setVisibility(View.VISIBLE);
    }

    /**
     * Reads and replaces the activity's categories field directly, so applyFilter and this adapter
     * always see the same list.
     */
    public class CategoryAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
        private final Context context;
        /**
         * Indent in dp per level below the top, converted to pixels at bind time.
         */
        private final int indentUnit = 5;

        private CategoryAdapter(Context context) {
            this.context = context;
        }

        private void setCategories(List<FiltersCategory> categories) {
            FiltersActivity.this.categories = categories;
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_filter_categories, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            final FiltersCategory category = categories.get(position);
            // Parses the level left after flattenCategories stripped the "L" prefix.
            final int level = Integer.parseInt(category.getLevel());

            String nameString;
            // Levels 1 and 2 show the name only; deeper levels append a count when quantity is
            // positive, for example "Shoes" with 12 at level 3 gives "Shoes (12)".
            if (level == 1 || level == 2) {
                nameString = category.getCategoryName();
            }else
            nameString = category.getCategoryName() + ((category.getQuantity() > 0) ? " (" + category.getQuantity() + ")" : "");

            SpannableStringBuilder builder = new SpannableStringBuilder(nameString);
            ForegroundColorSpan grey_light= new ForegroundColorSpan(ContextCompat.getColor(context,R.color.theme_color));
            // The span runs from the end of the name to the end of the text, so only the count
            // suffix is coloured; for names without a count the range is empty.
            builder.setSpan(grey_light,category.getCategoryName().length(),nameString.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Set Values
            viewHolder.nameText.setText(builder);
            viewHolder.nameText.setTypeface(FontUtils.getRegularTypeface(context));
            viewHolder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.background_white_underline_grey_dark));
            // Setup indentation
            if(level == 1) {
                // Level 1 gets no indent, a bold font and 15sp text.
                viewHolder.setIndent(AppUtils.dpToPx(context, indentUnit) * (level - 1), 0);
                viewHolder.nameText.setTypeface(FontUtils.getBoldTypeface(context));
                viewHolder.nameText.setTextSize(15);
            } else {
                // Deeper rows are indented by (level - 1) units and use 15 - level sp, so level 3
                // is indented by two units at 12sp; level 2 also gets the medium font.
                viewHolder.setIndent(AppUtils.dpToPx(context, indentUnit) * (level - 1), 0);
                if (level == 2) {
                    viewHolder.nameText.setTypeface(FontUtils.getMediumTypeface(context));
                }
                viewHolder.nameText.setTextSize(15 - level);
            }
            // Check selected
            if (category.getSelected())
                viewHolder.nameText.setChecked(true);
            else
                viewHolder.nameText.setChecked(false);
            // Listener
            viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                // A selected deeper row is unchecked and the row directly above it in the flat
                // list becomes the selection, then products refetch. A selected level-1 row stays
                // checked with no refetch. An unselected row becomes the selection, and products
                // refetch with a null facet.
                @Override public void onClick(final View v) {

                    if (category.getSelected()) {
                        if (level > 1) {
                            viewHolder.nameText.setChecked(false);
                            if (categories.size() > viewHolder.getAdapterPosition() - 1) {
                                FiltersCategory deleteCat = categories.get(viewHolder.getAdapterPosition() - 1);
                                deleteCat.setSelected(true);
                                selectedCategoryId = deleteCat.getCategoryCode();
                                selectedCategoryName = deleteCat.getCategoryName();
                                categorySelected = true;
                                applyFilter(null);
                            }
                        } else {
                            viewHolder.nameText.setChecked(true);
                            category.setSelected(true);
                        }
                    } else {
                        viewHolder.nameText.setChecked(true);
                        category.setSelected(true);
                        selectedCategoryId = category.getCategoryCode();
                        selectedCategoryName = category.getCategoryName();
                        categorySelected = true;
                        applyFilter(null);
                    }
                }
            });
        }

        @Override public int getItemCount() {
            return categories.size();
        }

        /**
         * Holds the checked text view, and indents a row by padding the whole item view on the
         * left.
         */
        private class CategoryViewHolder extends RecyclerView.ViewHolder {

            private View rootView;
            private AppCompatCheckedTextView nameText;

            private CategoryViewHolder(final View itemView) {
                super(itemView);
                rootView = itemView;
                nameText = (AppCompatCheckedTextView) itemView.findViewById(R.id.filterValueName);
            }

            /**
             * Sets only horizontal padding and clears top and bottom padding to zero.
             */
            private void setIndent(final int left, final int right) {
                rootView.setPadding(left, 0, right, 0);
            }
        }
    }
}
