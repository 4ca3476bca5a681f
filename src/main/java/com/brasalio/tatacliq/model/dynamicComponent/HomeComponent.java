/*
 * Holds the ordered list of PageComponent blocks a page reply carries, on top of BaseResponse.
 */
package com.brasalio.tatacliq.model.dynamicComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class HomeComponent extends BaseResponse {

    /**
     * Null, not empty, when the key is missing, so check before looping.
     */
    @SerializedName("items")
    @Expose
    private List<PageComponent> items = null;

    /**
     *
     * @return
     * The items
     */
    public List<PageComponent> getItems() {
        return items;
    }

    /**
     *
     * @param items
     * The items
     */
    public void setItems(List<PageComponent> items) {
        this.items = items;
    }



}
