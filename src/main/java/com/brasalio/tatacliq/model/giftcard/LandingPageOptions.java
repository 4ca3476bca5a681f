/*
 * Carries the price bounds and preset amounts for a gift card landing page. Gson fills a maximum,
 * a minimum and a list of option prices, all of type ProductPrice, and callers read or replace
 * them through getters and setters.
 */
package com.brasalio.tatacliq.model.giftcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.ProductPrice;

import java.util.ArrayList;

public class LandingPageOptions {

    /**
     * Nothing here forces minPrice to be at or below maxPrice, or keeps options inside that range.
     */
    @SerializedName("maxPrice")
    @Expose
    private ProductPrice maxPrice;
    @SerializedName("minPrice")
    @Expose
    private ProductPrice minPrice;
    /**
     * Declared as ArrayList rather than List, so setOptions accepts only an ArrayList. The field
     * stays null when the key is missing.
     */
    @SerializedName("options")
    @Expose
    private ArrayList<ProductPrice> options;

    public ProductPrice getMaxPrice() {
        return maxPrice;
    }

    public ProductPrice getMinPrice() {
        return minPrice;
    }

    public ArrayList<ProductPrice> getOptions() {
        return options;
    }

    public void setMaxPrice(ProductPrice maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(ProductPrice minPrice) {
        this.minPrice = minPrice;
    }

    public void setOptions(ArrayList<ProductPrice> options) {
        this.options = options;
    }
}
