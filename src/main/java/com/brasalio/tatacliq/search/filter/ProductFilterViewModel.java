/*
 * Holds the state behind a product filter screen: it turns the search query or category path, a
 * category code and the selected filter values into a colon-separated filter string, fetches
 * products for it through HttpService, and publishes the result through LiveData. Each fetched
 * result is trimmed to the allowed filter keys, given a synthetic category row at index 0, and
 * kept in the products field. The category-tree selection helpers, mergeWithCurrentQuery and
 * addCategoryFilter all read that field. The filters field is the same list object as
 * products.getFilters(), so buildFilterString and removeIdealFor work on the fetched list itself.
 * Setters such as setQuery, setCategoryPath, setMshCode, setAllowedKeys and setIncludeAll feed the
 * next fetchProducts call.
 */
package com.brasalio.tatacliq.search.filter;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.model.searchProduct.FiltersCategory;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProductFilterViewModel extends ViewModel {
    /**
     * Carries the latest products, or null after a failed fetch or a result without facet category
     * data; it is written through setValue, so only from the main thread.
     */
    private MutableLiveData<CategoryProducts> productsLiveData = new MutableLiveData<>();
    private MutableLiveData<FiltersCategory> categoryLiveData = new MutableLiveData<>();
    /**
     * The highlighted filter row; addCategoryFilter selects the category row only while this is
     * null, so an earlier choice survives a refetch.
     */
    private Filter selectedFilter;
    /**
     * Set by removeIdealFor to the filter it takes out of filters; buildFilterString still appends
     * this filter's selected values.
     */
    private Filter idealFilter;
    private boolean selectionMade;
    private CategoryProducts products;
    /**
     * Assigned from products.getFilters() in addCategoryFilter, so it shares the list object, and
     * its edits, with the current products.
     */
    private List<Filter> filters;
    private FiltersCategory selectedCategory;
    private boolean includeAll;
    private String categoryPath;
    private String query;
    private String mshCode, sortOrder;
    private String filterString;
    /**
     * Maps a filter key to its selected entries: display names for the brand key, values for every
     * other key. buildFilterString rebuilds the entry for each key it walks.
     */
    private HashMap<String, ArrayList<String>> selectedFilterValues = new HashMap<>();
    /**
     * Holds each fetch subscription so onCleared can stop callbacks once the ViewModel is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A case-insensitive list of filter keys to keep; when null or empty, retainAllowedFilters
     * leaves the filters as they are.
     */
    private List<String> allowedKeys;
    /** The category the filter screen's category tree has selected ("" when deselected). */
    private String selectedCategoryCode, selectedCategoryName;
    private boolean filterSelected, categoryDeselected;
    private int expandedCategoryPosition, selectedCategoryPosition;
    private boolean childCategorySelected;
    private int selectedChildPosition, selectedGrandChildPosition;

    /**
     * Keeps, in server order, each filter whose key equals an allowed key, ignoring case. It acts
     * only when the facet category has more than one filter and both allowedKeys and the filters
     * are non-empty. Filters with an empty key are dropped. The break stops one filter being added
     * twice when allowedKeys repeats a key. Example: allowed [brand, price] and filters [Brand,
     * colour, price] give [Brand, price].
     */
    private void retainAllowedFilters(CategoryProducts products) {
        if (products != null && products.getFacetDataCategory() != null && !GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters()) && products.getFacetDataCategory().getFilters().size() > 1) {
            if (!GeneralUtils.isNullOrEmpty(allowedKeys) && !GeneralUtils.isNullOrEmpty(products.getFilters())) {
                List<Filter> filters = new ArrayList<>();
                for (Filter filter : products.getFilters()) {
                    for (String key : allowedKeys) {
                        if (!TextUtils.isEmpty(filter.getKey()) && key.equalsIgnoreCase(filter.getKey())) {
                            filters.add(filter);
                            break;
                        }
                    }
                }
                products.setFilters(filters);
            }
        }
    }

    public void setAllowedKeys(List<String> allowedKeys) {
        this.allowedKeys = allowedKeys;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setMshCode(String selectedParentCategory) {
        this.mshCode = selectedParentCategory;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Sets the selected flag on the child at position, under the first child of the first facet
     * filter, and clears it on every other child. indexOf gives the first equal element's index. A
     * position with no match leaves every child deselected.
     */
    public void selectChildAt(int position) {
        if (products != null && products.getFacetDataCategory() != null && !GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters()) && !GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters().get(0).getChildFilters()) && (!GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).getChildFilters()))) {
            List<FiltersCategory> childFilters = new ArrayList<>();
            for (FiltersCategory filtersCategory : products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).getChildFilters()) {
                if (products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).getChildFilters().indexOf(filtersCategory) == position) {
                    filtersCategory.setSelected(true);
                } else {
                    filtersCategory.setSelected(false);
                }
                childFilters.add(filtersCategory);
            }
            // The new list holds the same objects in the same order; only their flags changed.
            products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).setChildFilters(childFilters);
        }
    }

    public void selectGrandChildAt(int grandChildPosition, int position) {
        // A bounds check with GeneralUtils.isLessThan on position against the child count comes
        // before get(position) reads the grandchildren.
        if (products != null && products.getFacetDataCategory() != null && !GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters()) && !GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters().get(0).getChildFilters()) && (!GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).getChildFilters())) && GeneralUtils.isLessThan(position, products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).getChildFilters().size()) && !GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).getChildFilters().get(position).getChildFilters())) {
            List<FiltersCategory> childFilters = new ArrayList<>();
            for (FiltersCategory filtersCategory : products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).getChildFilters().get(position).getChildFilters()) {
                if (products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).getChildFilters().get(position).getChildFilters().indexOf(filtersCategory) == grandChildPosition) {
                    filtersCategory.setSelected(true);
                } else {
                    filtersCategory.setSelected(false);
                }
                childFilters.add(filtersCategory);
            }
            products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).getChildFilters().get(position).setChildFilters(childFilters);
        }
    }

    /**
     * Clears the selected flag on the grandchildren of every child, then lets selectChildAt pick
     * the child at position. Choosing a new child therefore never leaves a grandchild selected
     * from an earlier branch.
     */
    public void resetAndSelectChild(int position) {
        if (products != null && products.getFacetDataCategory() != null && !GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters()) && !GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters().get(0).getChildFilters()) && (!GeneralUtils.isNullOrEmpty(products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).getChildFilters()))) {
            List<FiltersCategory> childFilters = new ArrayList<>();
            for (FiltersCategory filtersCategory : products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).getChildFilters()) {
                if (!GeneralUtils.isNullOrEmpty(filtersCategory.getChildFilters())) {
                    List<FiltersCategory> grandChildren = new ArrayList<>();
                    for (FiltersCategory filtersCategory1 : filtersCategory.getChildFilters()) {
                        filtersCategory1.setSelected(false);
                        grandChildren.add(filtersCategory1);
                    }
                    filtersCategory.setChildFilters(grandChildren);
                }
                childFilters.add(filtersCategory);
            }
            products.getFacetDataCategory().getFilters().get(0).getChildFilters().get(0).setChildFilters(childFilters);
            selectChildAt(position);
        }
    }

    /**
     * Builds the filter string, collapses a leading run of colons, and requests the products. The
     * includeAll flag set by setIncludeAll or setPageRedirect is passed along with the request.
     */
    public void fetchProducts(boolean doNotMerge) {
        String finalQuery = buildFilterString(doNotMerge);

        // The ":::" test must come first because a "::" test would also match it. replace rewrites
        // every occurrence, not just the leading one. Example: buildFilterString can return
        // "::category:X" after it adds its own ":" to a merged string that already starts with
        // one; this step turns it into ":category:X".
        if (finalQuery.startsWith(":::")) {
            finalQuery = finalQuery.replace(":::", ":");
        } else if (finalQuery.startsWith("::")) {
            finalQuery = finalQuery.replace("::", ":");
        }
        Logger.logVerbose("TAG", "Filter String : " + finalQuery);
        // The request runs on the io scheduler and delivers on the main thread, which the LiveData
        // setValue in setProducts requires.
        HttpService.getInstance().fetchSearchProducts(0, finalQuery, true, false, includeAll, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CategoryProducts>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onCleared cancel a request still in
                        // flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CategoryProducts categoryProducts) {
                        // The products field is set before addCategoryFilter, which reads it rather
                        // than its argument; the products are published once trimmed and with their
                        // category row, so the screen's rows and these filters share positions.
                        if (categoryProducts != null && categoryProducts.getFacetDataCategory() != null) {
                            products = categoryProducts;
                            retainAllowedFilters(categoryProducts);
                            addCategoryFilter(categoryProducts.getFilters());
                            setProducts(categoryProducts);
                        } else {
                            setProducts(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure publishes null, so observers treat it like a response without
                        // facet data.
                        setProducts(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Assembles the filter string. It also writes to fields: it can rewrite query, it fills
     * mshCode, and it updates filterString and selectedFilterValues. It walks the filters list
     * that addCategoryFilter assigns. When doNotMerge is true, the result is the filter string
     * itself. Otherwise the result goes through mergeWithCurrentQuery, which gives "" when
     * products has no current query.
     */
    public String buildFilterString(boolean doNotMerge) {
        List<String> params = new ArrayList<>();
        boolean startsWithColon = false;

        // Base path taken from the query, else from the category path
        if (!TextUtils.isEmpty(query) && query.contains(":")) {
            if (query.startsWith("::")) {
                query = query.replace("::", ":");
            }
            // The MSH code is taken from the query only when merging; the category-path branch
            // below takes it either way. Only the first section starting with "MSH" is used, and
            // only while mshCode is empty.
            if (!doNotMerge && query.contains("category")) {
                if (TextUtils.isEmpty(mshCode)) {
                    String[] pathArray = query.split(":");
                    for (String section : pathArray) {
                        if (section.startsWith("MSH")) {
                            mshCode = section;
                            break;
                        }
                    }
                }
            }
            startsWithColon = query.startsWith(":");
            boolean queryNotEmpty = GeneralUtils.isLessThan(1, query.split(":").length);
            // Only the first one or two sections are kept. Example: ":relevance:category:MSH1"
            // starts with a colon, so it yields "relevance". "shirts:relevance:x" yields
            // "shirts:relevance". A leading-colon query with no second section yields "".
            filterString = startsWithColon ? queryNotEmpty ? query.split(":")[1] : "" : query.split(":")[0] + ":" + (queryNotEmpty ? query.split(":")[1] : "");
            params.add(filterString);
        } else if (!TextUtils.isEmpty(categoryPath) && categoryPath.contains(":")) {
            startsWithColon = categoryPath.startsWith(":");
            if (categoryPath.contains("category")) {
                if (TextUtils.isEmpty(mshCode)) {
                    String[] pathArray = categoryPath.split(":");
                    for (String section : pathArray) {
                        if (section.startsWith("MSH")) {
                            mshCode = section;
                            break;
                        }
                    }
                }
            }
            boolean pathNotEmpty = GeneralUtils.isLessThan(1, categoryPath.split(":").length);
            filterString = startsWithColon ? pathNotEmpty ? categoryPath.split(":")[1] : "" : categoryPath.split(":")[0] + ":" + (pathNotEmpty ? categoryPath.split(":")[1] : "");
            params.add(filterString);
        }

        // Append the category code if it is not there yet
        if (!params.contains("category") && !TextUtils.isEmpty(mshCode)) {
            params.add("category");
            params.add(mshCode);
        }

        // Append the selected filter values
        for (Filter filter : filters) {
            ArrayList<String> allValues = new ArrayList<>();
            // Removing the key first means a filter with nothing selected drops out of the map.
            // The put below runs only when a value is selected.
            selectedFilterValues.remove(filter.getKey());
            if (filter.getValues() != null && filter.getValues().size() > 0) {

                for (FilterValue filterValue : filter.getValues()) {
                    if (filterValue.isSelected()) {
                        // The map stores the display name for the brand key, but the query
                        // parameter always uses getValue. Example: a brand value named "Alpha"
                        // with value "A1" puts "Alpha" in the map and "brand:A1" in params.
                        if (filter.getKey().equalsIgnoreCase("brand")) {
                            allValues.add(filterValue.getName());
                        } else {
                            allValues.add(filterValue.getValue());
                        }
                        selectedFilterValues.put(filter.getKey(), allValues);
                        params.add(filter.getKey() + ":" + filterValue.getValue());
                    }
                }

            }
        }

        // The "IDEAL FOR" filter is no longer in filters after removeIdealFor, so its selected
        // values are added here on their own.
        if (idealFilter != null && !GeneralUtils.isNullOrEmpty(idealFilter.getValues())) {
            for (FilterValue filterValue : idealFilter.getValues()) {
                if (filterValue.isSelected()) {
                    params.add(idealFilter.getKey() + ":" + filterValue.getValue());
                }
            }
        }

        String finalQuery;
        // Joining, collapsing runs of colons, then removing empty sections removes the blanks left
        // by empty entries and by a leading colon. Example: ["shirts:", "category", "MSH1",
        // "colour:red"] becomes "shirts:category:MSH1:colour:red". Any leading colon is put back
        // below from startsWithColon.
        filterString = TextUtils.join(":", params).replaceAll(":+", ":");
        List<String> paramsList = new ArrayList<>(Arrays.asList(filterString.split(":")));
        paramsList.removeAll(Collections.singleton(null));
        paramsList.removeAll(Collections.singleton(""));
        filterString = TextUtils.join(":", paramsList).replaceAll(":+", ":");

        // Four outcomes. With doNotMerge and a leading colon, the result is ":" plus the filter
        // string. With doNotMerge and no colon, it is the bare filter string. Merging with a colon
        // gives ":" plus the merged string. Merging without one gives the merged string.
        if (!doNotMerge) {
            finalQuery = mergeWithCurrentQuery(startsWithColon ? ":" + filterString : filterString);
        } else {
            finalQuery = "";
        }
        if (startsWithColon) {
            finalQuery = ":" + (doNotMerge ? filterString : finalQuery);
        } else if (doNotMerge) {
            finalQuery = filterString;
        }

        return finalQuery;
    }

    public MutableLiveData<CategoryProducts> getProductsLiveData() {
        return productsLiveData;
    }

    public Filter getSelectedFilter() {
        return selectedFilter;
    }

    public HashMap<String, ArrayList<String>> getSelectedFilterValues() {
        return selectedFilterValues;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public MutableLiveData<FiltersCategory> getCategoryLiveData() {
        return categoryLiveData;
    }

    // Carries the collectionIds pair and the relevance sort of the current query over to the new filter string
    public String mergeWithCurrentQuery(String filterString) {
        String productOrder = "";
        String collectionsId;
        String relevance = "relevance";

        if (filterString.startsWith("::")) {
            filterString = filterString.replace("::", ":");
        } else if (filterString.startsWith(":::")) {
            filterString = filterString.replace(":::", ":");
        }

        try {
            if (products != null && products.getCurrentQuery() != null && products.getCurrentQuery().getQuery() != null && !TextUtils.isEmpty(products.getCurrentQuery().getQuery().getValue()) && !TextUtils.isEmpty(filterString)) {
                String currentQuery = products.getCurrentQuery().getQuery().getValue();

                List<String> currentQueryList = new ArrayList<>(Arrays.asList(currentQuery.split(":")));
                List<String> newQueryList = new ArrayList<>(Arrays.asList((filterString.split(":"))));

                collectionsId = "";
                // Takes the first section equal to "collectionIds", ignoring case, together with
                // the section after it. If "collectionIds" is the last section, it is carried
                // alone.
                for (String item : currentQueryList) {
                    if (item.equalsIgnoreCase("collectionIds")) {
                        collectionsId = item;
                    } else if (!TextUtils.isEmpty(collectionsId)) {
                        collectionsId = collectionsId + ":" + item;
                        break;
                    }
                }

                // This is a substring test on the whole new string, so "relevance" anywhere in it
                // stops the prefix from being added.
                if (!filterString.contains(relevance)) {
                    for (String item : currentQueryList) {
                        if (item.equalsIgnoreCase(relevance)) {
                            productOrder = relevance;
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(collectionsId)) {
                    newQueryList.add(collectionsId);
                }

                if (!TextUtils.isEmpty(productOrder)) {
                    newQueryList.add(0, productOrder);
                }

                // Example: current ":relevance:collectionIds:C1:colour:red" and input
                // ":category:MSH1" join to "relevance::category:MSH1:collectionIds:C1". Collapsing
                // the colons gives "relevance:category:MSH1:collectionIds:C1".
                return TextUtils.join(":", newQueryList).replaceAll(":+", ":");

            } else {
                return "";
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    public String getMshCode() {
        return mshCode;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public boolean isSelectionMade() {
        return selectionMade;
    }

    public void onSelectionCleared(boolean selectionMade) {
    }

    /**
     * Takes the first filter named "IDEAL FOR", ignoring case, into idealFilter and removes it
     * from filters. That list is the products' own list, so products.getFilters() loses it too. If
     * none matches, idealFilter keeps its earlier value.
     */
    public void removeIdealFor() {
        if (!GeneralUtils.isNullOrEmpty(filters)) {
            for (Filter filter : filters) {
                if (filter != null && "IDEAL FOR".equalsIgnoreCase(filter.getName())) {
                    idealFilter = filter;
                    break;
                }
            }
            filters.remove(idealFilter);
        }
    }

    /**
     * Keeping products here lets the selection helpers and mergeWithCurrentQuery read the same
     * object that observers receive.
     */
    public void setProducts(CategoryProducts products) {
        this.products = products;
        productsLiveData.setValue(products);
    }

    /**
     * Only the new filter's flag is set. A previously selected filter keeps whatever flag it had.
     */
    public void selectFilter(Filter filter) {
        if (filter != null) {
            this.selectedFilter = filter;
            this.selectedFilter.setSelected(true);
        }
    }

    public void addCategoryFilter(List<Filter> filters) {
        // This works on the products' own list in place. The synthetic category Filter is inserted
        // at index 0 of that shared list, and selected while no filter is chosen yet.
        this.filters = products.getFilters();
        if (!GeneralUtils.isNullOrEmpty(this.filters) && products != null && products.getFacetDataCategory() != null && !TextUtils.isEmpty(products.getFacetDataCategory().getKey()) && !TextUtils.isEmpty(products.getFacetDataCategory().getName())) {
            // The category row is built from the facet category's key and name. The guard needs a
            // non-empty filter list, so an empty list gets no category row.
            this.filters.add(0, new Filter(products.getFacetDataCategory().getKey(), products.getFacetDataCategory().getName()));
            if (selectedFilter == null) {
                selectFilter(this.filters.get(0));
            }
        }
    }

    /**
     * Stores the category, marks that a selection was made, and emits it on categoryLiveData.
     * setValue restricts this to the main thread.
     */
    public void updateSelectedCategory(FiltersCategory selectedCategory) {
        this.selectedCategory = selectedCategory;
        setSelectionMade(true);
        categoryLiveData.setValue(this.selectedCategory);
    }

    public void setIncludeAll(boolean includeAll) {
        this.includeAll = includeAll;
    }

    /** A listing reached by a page redirect asks for its filters the same way (the flag fetchProducts sends). */
    public void setPageRedirect(boolean pageRedirect) {
        // Writes the same field as setIncludeAll, so whichever of the two runs last decides the
        // flag.
        this.includeAll = pageRedirect;
    }

    public String getSelectedCategoryCode() {
        return selectedCategoryCode;
    }

    public void setSelectedCategoryCode(String selectedCategoryCode) {
        this.selectedCategoryCode = selectedCategoryCode;
    }

    public void setSelectedCategoryName(String selectedCategoryName) {
        this.selectedCategoryName = selectedCategoryName;
    }

    public boolean isFilterSelected() {
        return filterSelected;
    }

    public void setFilterSelected(boolean filterSelected) {
        this.filterSelected = filterSelected;
    }

    public void setCategoryDeselected(boolean categoryDeselected) {
        this.categoryDeselected = categoryDeselected;
    }

    public void setExpandedCategoryPosition(int expandedCategoryPosition) {
        this.expandedCategoryPosition = expandedCategoryPosition;
    }

    public void setSelectedCategoryPosition(int selectedCategoryPosition) {
        this.selectedCategoryPosition = selectedCategoryPosition;
    }

    public void setChildCategorySelected(boolean childCategorySelected) {
        this.childCategorySelected = childCategorySelected;
    }

    /**
     * The child and grandchild positions are stored together so they always describe the same tree
     * path.
     */
    public void setSelectedChildPosition(int selectedChildPosition, int selectedGrandChildPosition) {
        this.selectedChildPosition = selectedChildPosition;
        this.selectedGrandChildPosition = selectedGrandChildPosition;
    }

    public void setSelectionMade(boolean selectionMade) {
        this.selectionMade = selectionMade;
    }

    @Override
    protected void onCleared() {
        // clear disposes pending subscriptions so no result reaches this ViewModel after it is
        // cleared.
        disposables.clear();
        super.onCleared();
    }
}
