package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A facet of a search answer: whether it is selected and its category filters. */
public class Filter implements Serializable {

    @SerializedName("selected")
    private boolean selected;
    @SerializedName("filters")
    private List<FiltersCategory> filters = new ArrayList<>(0);

    public boolean isSelected() {
        return selected;
    }

    public List<FiltersCategory> getFilters() {
        return filters;
    }
}
