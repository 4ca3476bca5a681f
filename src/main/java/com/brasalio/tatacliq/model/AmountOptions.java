/*
 * Holds a price range as maxPrice and minPrice ProductPrice values plus a list of option amounts,
 * filled by Gson from their keys. Gson writes the fields directly rather than calling setters, so
 * minPrice is still read from the JSON.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AmountOptions implements Serializable {

    @SerializedName("maxPrice")
    @Expose
    private ProductPrice maxPrice;
    @SerializedName("minPrice")
    @Expose
    private ProductPrice minPrice;
    @SerializedName("options")
    @Expose
    private List<ProductPrice> options;

    /**
     *
     * @return
     * The maxPrice
     */
    public ProductPrice getMaxPrice() {
        return maxPrice;
    }

    /**
     * Does not store the given price.
     */
    public void setMinPrice(ProductPrice minPrice) {

    }

    /**
     *
     * @param maxPrice
     * The maxPrice
     */
    public void setMaxPrice(ProductPrice maxPrice) {
        this.maxPrice = maxPrice;
    }

    /**
     *
     * @return
     * The options
     */
    public List<ProductPrice> getOptions() {
        return options;
    }

    /**
     *
     * @param options
     * The options
     */
    public void setOptions(List<ProductPrice> options) {
        this.options = options;
    }

    /**
     *
     * @return
     * The minPrice
     */
    public ProductPrice getMinPrice() {
        // Returns whatever Gson stored from the minPrice key, or null when that key was absent.
        return minPrice;
    }

}
