package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One facet of a listing (brand, colour, price...): its values, or for the category facet its
 * category tree.
 */
public class Filter implements Serializable {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("selected")
    private boolean selected;

    @Expose
    @SerializedName("isRangeApplied")
    private boolean isRangeApplied;

    @Expose
    @SerializedName("values")
    private List<FilterValue> values = new ArrayList<FilterValue>(0);

    /** The category tree of the category facet; null for a facet of values. */
    @Expose
    @SerializedName("filters")
    private List<FiltersCategory> filters;

    private boolean isExpanded;

    public Filter() {
    }

    public Filter(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isRangeApplied() {
        return isRangeApplied;
    }

    public List<FilterValue> getValues() {
        return values;
    }

    public List<FiltersCategory> getFilters() {
        return filters;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /** How many of its values are selected. */
    public int getSelectedFilterCount() {
        int count = 0;
        for (FilterValue value : values) {
            if (value.isSelected()) {
                count++;
            }
        }
        return count;
    }
}
