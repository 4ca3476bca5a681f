/*
 * Maps a product search or category listing response: the products, facet filters, the category
 * facet, sorts, pagination, SEO and view flags, plus a spelling suggestion and a redirect url.
 * Beyond the plain accessors it reads the category facet tree. getCategoryHierarchy walks the
 * FiltersCategory nodes under a selected facet and builds colon-joined name and code paths in two
 * instance fields. The L1 getters read only the first level of that facet.
 */
package com.brasalio.tatacliq.model.searchProduct;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryProducts implements Serializable {

    @Expose
    @SerializedName("currentQuery")
    private CurrentQuery currentQuery;

    @Expose
    @SerializedName("facetdatacategory")
    private Filter facetdatacategory;

    /**
     * The JSON key facetdata lands here; starting as an empty list means a response without the
     * key yields an empty list rather than null.
     */
    @Expose
    @SerializedName("facetdata")
    private List<Filter> filters = new ArrayList<Filter>(0);

    @Expose
    @SerializedName("keywordRedirectUrl")
    private String keywordRedirectUrl;

    @Expose
    @SerializedName("pagination")
    private Pagination pagination;

    /**
     * Filled from the JSON key searchresult and starts empty for the same reason as the filters
     * list.
     */
    @Expose
    @SerializedName("searchresult")
    private List<Product> products = new ArrayList<Product>(0);

    @Expose
    @SerializedName("seo")
    private Seo seo;

    @Expose
    @SerializedName("sorts")
    private List<Sort> sorts = new ArrayList<Sort>(0);

    @Expose
    @SerializedName("spellingSuggestion")
    private String spellingSuggestion;

    @Expose
    @SerializedName("view")
    private ViewData view;

    @Expose
    private String categoryHierarchy="";

    /**
     * Holds the code path that matches categoryHierarchy, segment for segment, in the same order.
     */
    @Expose
    private String categoryIdHierarchy="";

    /**
     * Walks the list in order and appends ":"+name and ":"+code for every node it passes. It stops
     * this level at the first selected node and recurses into the child filters of each unselected
     * node before moving on. For example, with [A unselected having child A1 selected, B
     * selected], it recurses into A, appends A1 and returns, then appends B, giving ":A:A1:B".
     */
    private void getCategoryFilter(List<FiltersCategory> categoryFilters) {
        for (FiltersCategory filtersCategory : categoryFilters) {
            if (filtersCategory.isSelected()) {
                this.categoryHierarchy += ":" + filtersCategory.getCategoryName();
                this.categoryIdHierarchy += ":" + filtersCategory.getCategoryCode();
                // This return ends only the current level; a caller one level up keeps looping
                // over its remaining siblings.
                return;
            } else {
                this.categoryHierarchy += ":" + filtersCategory.getCategoryName();
                this.categoryIdHierarchy += ":" + filtersCategory.getCategoryCode();

                // Only non-empty child lists are walked, so leaf nodes end their branch here.
                if (!GeneralUtils.isNullOrEmpty(filtersCategory.getChildFilters()))
                    getCategoryFilter(filtersCategory.getChildFilters());
            }
        }
    }

    /**
     * The parameter shadows the field of the same name, so the walk uses the argument and not the
     * parsed facet. It must be non-null, and its filter list must be non-null when it is selected.
     * The result holds the code path at index 0 and the name path at index 1. The two fields are
     * never reset, so each call appends to whatever earlier calls left in them.
     */
    public String[] getCategoryHierarchy(Filter facetdatacategory) {
        if (facetdatacategory.isSelected()) {

            getCategoryFilter(facetdatacategory.getFilters());

            return new String[]{categoryIdHierarchy, categoryHierarchy};
        }
        // When the facet is not selected nothing is appended, and the current field values come
        // back, which are empty strings on a fresh object.
        return new String[]{categoryIdHierarchy, categoryHierarchy};
    }

    public CurrentQuery getCurrentQuery() {
        return currentQuery;
    }

    public void setCurrentQuery(CurrentQuery currentQuery) {
        this.currentQuery = currentQuery;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public String getKeywordRedirectUrl() {
        return keywordRedirectUrl;
    }

    public void setKeywordRedirectUrl(String keywordRedirectUrl) {
        this.keywordRedirectUrl = keywordRedirectUrl;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public Seo getSeo() {
        return seo;
    }

    public void setSeo(Seo seo) {
        this.seo = seo;
    }

    public List<Sort> getSorts() {
        return sorts;
    }

    public void setSorts(List<Sort> sorts) {
        this.sorts = sorts;
    }

    public String getSpellingSuggestion() {
        return spellingSuggestion;
    }

    public void setSpellingSuggestion(String spellingSuggestion) {
        this.spellingSuggestion = spellingSuggestion;
    }

    public ViewData getView() {
        return view;
    }

    public void setView(ViewData view) {
        this.view = view;
    }

    public Filter getFacetDataCategory() {
        return facetdatacategory;
    }

    public void setFacetDataCategory(Filter facetdatacategory) {
        this.facetdatacategory = facetdatacategory;
    }

    /**
     * Returns the category code of the first facet entry. It returns "" when the facet is null,
     * GeneralUtils.isNullOrEmpty reports its list, the first entry is null, or TextUtils.isEmpty
     * finds the code null or zero-length.
     */
    public String getL1Category() {
        String b2cCategory = "";
        if (facetdatacategory != null
                && !GeneralUtils.isNullOrEmpty(facetdatacategory.getFilters())
                && facetdatacategory.getFilters().get(0) != null
                && !TextUtils.isEmpty((facetdatacategory.getFilters().get(0)).getCategoryCode())) {
            b2cCategory = (facetdatacategory.getFilters().get(0)).getCategoryCode();
        }
        return b2cCategory;
    }

    /**
     * Same first-entry lookup as getL1Category, but it returns the category name and falls back to
     * "".
     */
    public String getL1CategoryName() {
        String b2cCategoryName = "";
        if (facetdatacategory != null
                && !GeneralUtils.isNullOrEmpty(facetdatacategory.getFilters())
                && !TextUtils.isEmpty((facetdatacategory.getFilters().get(0)).getCategoryName())) {
            b2cCategoryName = (facetdatacategory.getFilters().get(0)).getCategoryName();
        }
        return b2cCategoryName;
    }

    /**
     * Gives a code only when the facet list has exactly one entry; with two or more entries, or
     * none, the result is "".
     */
    public String getSingleL1CategoryId() {
        String b2cCategoryName = "";
        if (facetdatacategory != null
                && !GeneralUtils.isNullOrEmpty(facetdatacategory.getFilters())) {
            if (facetdatacategory.getFilters().size() == 1) {
                 // The code is returned without an emptiness check, so a null code comes back as
                 // null rather than "".
                 b2cCategoryName = (facetdatacategory.getFilters().get(0)).getCategoryCode();
            }
        }
        return b2cCategoryName;
    }
}
