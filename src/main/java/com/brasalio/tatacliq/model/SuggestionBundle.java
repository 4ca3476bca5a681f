package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Products suggested to be bought together with a product, one per slot.
 */
public class SuggestionBundle extends BaseResponse {
    @SerializedName("slots")
    @Expose
    private ArrayList<BundleProducts> slots;

    public ArrayList<BundleProducts> getSlots() {
        return slots;
    }
}
