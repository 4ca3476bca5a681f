/*
 * Lists either filter values or categories as tappable rows on a product listing screen. On a tap
 * it rebuilds the listing query and hands it back to the ProductListingActivity in a new Intent.
 * The click reads the current filter string, search query, category and filter map from the
 * activity and marks the tapped value selected. It also folds category facet data into the
 * adapter's own category list, then flattens every selected filter value into a colon-separated
 * query string. The string fields and the filters list are state shared between the click handler
 * and buildFilterString, so they are filled before the string is built. Taps do nothing unless the
 * context is a ProductListingActivity.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.model.searchProduct.FiltersCategory;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FilterAdapter2 extends RecyclerView.Adapter<FilterAdapter2.FilterViewHolder> {

    private Context context;
    private List<Filter> filters;
    private List<FilterValue> filterValues;
    private List<FiltersCategory> categories;
    /**
     * Keys are filter keys and values are lists of selected value strings. The map is replaced by
     * the activity's map on each tap, then added to while the query is built.
     */
    private HashMap<String, ArrayList<String>> selectedFilters = new HashMap<>();
    private CategoryProducts categoryProducts;
    /**
     * Working state for one tap: each tap overwrites queryString, secondaryQuery and categoryCode
     * before they are used.
     */
    private String queryString = "", categoryCode = "", categoryName = "", filterQuery = "", secondaryQuery = "";

    /**
     * Both lists are stored by reference, and collectCategories later appends to the categories
     * list passed in here, so the caller's list grows too.
     */
    public FilterAdapter2(Context context, List<FiltersCategory> categories, List<FilterValue> filterValues) {
        if (this.categories != null) this.categories.clear();
        if (this.filterValues != null) this.filterValues.clear();
        categoryCode = "";
        categoryName = "";
        queryString = "";
        filterQuery = "";
        secondaryQuery = "";
        if (this.selectedFilters != null) selectedFilters.clear();
        this.context = context;
        this.categories = categories;
        this.filterValues = filterValues;
    }

    @Override
    public int getItemCount() {
        // Filter values take priority: when filterValues has entries the row count follows it and
        // categories is ignored. Otherwise categories sets the count, and with neither the count
        // is 0.
        return !GeneralUtils.isNullOrEmpty(filterValues) ? filterValues.size() : !GeneralUtils.isNullOrEmpty(categories) ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subfilter_item, parent, false);
        return new FilterViewHolder(view);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView textView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.filter_val);
        }

        public void bind(final int position) {
            // The text follows the same priority as getItemCount, values first and then category
            // names. A null or empty name shows as empty text.
            if (categories != null) {
                if (!GeneralUtils.isNullOrEmpty(filterValues)) {
                    textView.setText(!TextUtils.isEmpty(filterValues.get(position).getName()) ? filterValues.get(position).getName() : "");
                } else
                    textView.setText(!TextUtils.isEmpty(categories.get(position).getCategoryName()) ? categories.get(position).getCategoryName() : "");
            } else if (filterValues != null) {
                textView.setText(!TextUtils.isEmpty(filterValues.get(position).getName()) ? filterValues.get(position).getName() : "");
            }
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (context instanceof ProductListingActivity) {
                        // The pending promo replaces the activity's filter string only when the
                        // promo is non-empty and the global flag is set.
                        queryString = !TextUtils.isEmpty(GeneralUtils.getPendingPromo()) && GeneralUtils.isFlagSet() ? GeneralUtils.getPendingPromo() : ((ProductListingActivity) context).getFilterString();
                        secondaryQuery = ((ProductListingActivity) context).getSearchQuery();
                        categoryCode = ((ProductListingActivity) context).getSelectedCategoryId();
                        // A category tap counts only when the adapter was built with categories
                        // and no filter values; the tapped category's code and name then override
                        // the activity's. Otherwise the row is treated as a filter value: its name
                        // becomes categoryName and it is marked selected so that buildFilterString
                        // picks it up.
                        if (categories != null && filterValues == null && GeneralUtils.isLessThan(position, categories.size())) {
                            categoryCode = categories.get(position).getCategoryCode();
                            categoryName = categories.get(position).getCategoryName();
                        } else {
                            categoryName = filterValues.get(position).getName();
                            filterValues.get(position).setSelected(true);
                        }

                        // The flag is cleared first, so the next tap takes the activity's products
                        // instead of the pending set. The tapped name is matched against each
                        // filter's values without regard to case.
                        if (GeneralUtils.getCategoryProducts() != null && GeneralUtils.isFlagSet()) {
                            GeneralUtils.setFlagSet(false);
                            categoryProducts = GeneralUtils.getCategoryProducts();
                            if (!GeneralUtils.isNullOrEmpty(categoryProducts.getFilters())) {
                                // Marks the first matching value in each filter as selected
                                for (Filter filter : categoryProducts.getFilters()) {
                                    if (filter.getValues() == null) continue;
                                    for (FilterValue filterValue : filter.getValues()) {
                                        if (!TextUtils.isEmpty(filterValue.getName()) && filterValue.getName().equalsIgnoreCase(categoryName)) {
                                            filterValue.setSelected(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else
                            categoryProducts = ((ProductListingActivity) context).getCategoryProducts();

                        // When categoryProducts is null, filters keeps whatever it held from the
                        // previous tap.
                        if (categoryProducts != null) {
                            filters = categoryProducts.getFilters();
                        }
                        // With no filters an empty list is used, so the loop in buildFilterString
                        // has nothing to walk. Otherwise a Filter built from the category facet's
                        // key and name is inserted at index 0 of the list returned by getFilters.
                        if (GeneralUtils.isNullOrEmpty(filters)) {
                            filters = new ArrayList<>(0);
                        } else if (categoryProducts != null && categoryProducts.getFacetDataCategory() != null) {
                            filters.add(0, new Filter(categoryProducts.getFacetDataCategory().getKey(), !TextUtils.isEmpty(categoryProducts.getFacetDataCategory().getName()) ? categoryProducts.getFacetDataCategory().getName() : ""));
                        }

                        // Runs only in filter-value mode. It walks the facet's category tree so
                        // that a selected category there sets categoryCode and categoryName.
                        if (filterValues != null && categoryProducts != null && categoryProducts.getFacetDataCategory() != null && !GeneralUtils.isNullOrEmpty(categoryProducts.getFacetDataCategory().getFilters())) {
                            collectCategories(categoryProducts.getFacetDataCategory().getFilters(), position);
                        }
                        // The activity's current map is the base, and buildFilterString adds an
                        // entry for each filter that has a selected value.
                        selectedFilters = ((ProductListingActivity) context).getFilterMap();
                        launchFilteredResults(buildFilterString(), categoryCode, categoryName);
                    }
                }
            });
        }

        /**
         * Hides the keyboard, then puts the query, category code and name, and the selected filter
         * map into an Intent and passes it to the activity's applyNewIntent with true.
         */
        private void launchFilteredResults(String query, String categoryCode, String categoryName) {
            ((ProductListingActivity) context).hideSoftKeypad();
            Intent intent = new Intent();
            intent.putExtra("INTENT_PARAM_FILTERS_STRING", query);
            intent.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_ID", categoryCode);
            intent.putExtra("INTENT_PARAM_FILTERS_SELECTED_CATEGORY_NAME", categoryName);
            intent.putExtra("WELRARO_FILTER_VALUES", selectedFilters);
            ((ProductListingActivity) context).applyNewIntent(intent, true);
        }

        /**
         * Walks the tree depth first and adds each category to the adapter's categories list
         * before its children. Every "L" is removed from the level, so "L2" becomes "2". A
         * selected category sets the code and name, a later selected one overrides an earlier one,
         * and the tapped filter value is marked selected. Any exception, such as a null level, is
         * printed and ends the walk, and what was already added stays in the list.
         */
        private void collectCategories(List<FiltersCategory> list, int currentPos) {
            try {
                for (FiltersCategory data : list) {
                    data.setLevel(data.getLevel().replace("L", ""));
                    FilterAdapter2.this.categories.add(data);
                    if (data.isSelected()) {
                        FilterAdapter2.this.categoryCode = data.getCategoryCode();
                        FilterAdapter2.this.categoryName = data.getCategoryName();
                        FilterAdapter2.this.filterValues.get(currentPos).setSelected(true);
                    }
                    if (!GeneralUtils.isNullOrEmpty(data.getChildFilters())) {
                        collectCategories(data.getChildFilters(), currentPos);
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        // Builds the colon-separated query from the base query, the category and the selected filter values
        private String buildFilterString() {
            List<String> stringList = new ArrayList<>();
            boolean searchFlag = false;
            // The base query keeps the first two colon-separated parts. Example:
            // "shoes:relevance:brand:x" gives "shoes:relevance". ":relevance:brand:x" splits into
            // "", "relevance" and the rest, so only "relevance" is kept and searchFlag restores
            // the leading colon at the end. secondaryQuery is used only when queryString has no
            // colon.
            if (!TextUtils.isEmpty(queryString) && queryString.contains(":")) {
                searchFlag = queryString.startsWith(":");
                filterQuery = searchFlag ? queryString.split(":")[1] : queryString.split(":")[0] + ":" + queryString.split(":")[1];
                stringList.add(filterQuery);
            } else if (!TextUtils.isEmpty(secondaryQuery) && secondaryQuery.contains(":")) {
                searchFlag = secondaryQuery.startsWith(":");
                filterQuery = searchFlag ? secondaryQuery.split(":")[1] : secondaryQuery.split(":")[0] + ":" + secondaryQuery.split(":")[1];
                stringList.add(filterQuery);
            }
            // Entries can be whole pairs such as "shoes:relevance", so this check matches only an
            // entry that is exactly "category". The category and its code go in as two entries
            // that join to "category:code".
            if (!stringList.contains("category") && !TextUtils.isEmpty(categoryCode)) {
                stringList.add("category");
                stringList.add(categoryCode);
            }
            // For a brand filter the saved map value is the display name; for other filters it is
            // the value string. Each selected value also adds "key:value" to the query. A filter
            // with at least one selected value replaces the activity's map entry for its key, and
            // filters with none leave that entry unchanged.
            for (Filter data : filters) {
                ArrayList<String> valueList = new ArrayList<>();
                if (data.getValues() != null && data.getValues().size() > 0) {
                    for (FilterValue value : data.getValues()) {
                        if (value.isSelected()) {
                            if (data.getKey().equalsIgnoreCase("brand") && !TextUtils.isEmpty(value.getName())) {
                                valueList.add(value.getName());
                            } else if (!TextUtils.isEmpty(value.getValue()))
                                valueList.add(value.getValue());
                            selectedFilters.put(data.getKey(), valueList);
                            stringList.add(data.getKey() + ":" + value.getValue());
                        }
                    }
                }
            }
            // Joining and collapsing runs of colons, then splitting and dropping empty parts,
            // removes any leading or trailing colons. Example: with searchFlag set and entries
            // "relevance", "category" and "c1", the result is ":relevance:category:c1".
            filterQuery = TextUtils.join(":", stringList).replaceAll(":+", ":");
            List<String> stringList1 = new ArrayList<>(Arrays.asList(filterQuery.split(":")));
            stringList1.removeAll(Collections.singleton(null));
            stringList1.removeAll(Collections.singleton(""));
            filterQuery = TextUtils.join(":", stringList1).replaceAll(":+", ":");
            return searchFlag ? ":" + filterQuery : filterQuery;
        }
    }
}
