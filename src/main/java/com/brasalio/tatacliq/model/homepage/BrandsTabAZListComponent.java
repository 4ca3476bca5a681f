package com.brasalio.tatacliq.model.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A CMS component made of titled groups (the brands page's A-Z tabs, a landing page's header
 * and hierarchy): each group is a BrandCategoryItem.
 */
public class BrandsTabAZListComponent implements Serializable {

    @SerializedName("items")
    @Expose
    private List<BrandCategoryItem> items;

    public List<BrandCategoryItem> getItems() {
        return items;
    }
}
