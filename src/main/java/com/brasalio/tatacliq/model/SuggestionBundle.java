package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Products suggested to be bought together with a product, one per slot.
 */
public class SuggestionBundle extends BaseResponse {
    @SerializedName("slots")
    @Expose
    private List<BundleProducts> slots;

    public List<BundleProducts> getSlots() {
        return slots;
    }
}
