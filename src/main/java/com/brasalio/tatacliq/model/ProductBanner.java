/*
 * Extends BaseResponse with the list of banner items that Gson fills from the JSON key "items".
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductBanner extends BaseResponse {

    /**
     * This starts as null and stays null when the key is absent, so callers check it before
     * iterating.
     */
    @SerializedName("items")
    @Expose
    private List<ProductBannerItem> items = null;

    /**
     * @return The items
     */
    public List<ProductBannerItem> getItems() {
        return items;
    }

    /**
     * @param items The items
     */
    public void setItems(List<ProductBannerItem> items) {
        this.items = items;
    }
}
