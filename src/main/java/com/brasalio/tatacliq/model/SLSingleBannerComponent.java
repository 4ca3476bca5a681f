package com.brasalio.tatacliq.model;

import com.brasalio.tatacliq.model.homepage.SubItems;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A sponsored banner of a listing page: its type (plpBannerComponent or plpShortBannerComponent)
 * and its items, whose hexCode is the product position it goes before.
 */
public class SLSingleBannerComponent implements Serializable {

    @SerializedName("componentId")
    private String componentId;
    @SerializedName("type")
    private String type;
    @SerializedName("items")
    private List<SubItems> items;

    public String getComponentId() {
        return componentId;
    }

    public String getType() {
        return type;
    }

    public List<SubItems> getItems() {
        return items;
    }
}
