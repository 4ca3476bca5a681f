/*
 * Gson response model for a banner component: an id, a title and the list of Item entries it
 * shows, on top of the BaseResponse fields.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class SingleBannerComponent extends BaseResponse {

    @SerializedName("componentId")
    @Expose
    private String componentId;
    @SerializedName("items")
    @Expose
    private List<Item> items = null;
    @SerializedName("title")
    @Expose
    private String title;

    public String getComponentId() {
        return componentId;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
