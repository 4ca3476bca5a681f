/*
 * Holds the bounds and preset amounts for a gift card top-up. Gson maps maxPrice, minPrice and
 * options to ProductPrice values; the shape matches LandingPageOptions, but options is typed as a
 * List.
 */
package com.brasalio.tatacliq.model.giftcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.ProductPrice;

import java.util.List;

public class TopUpOptions {

    @SerializedName("maxPrice")
    @Expose
    private ProductPrice maxPrice;
    @SerializedName("minPrice")
    @Expose
    private ProductPrice minPrice;
    /**
     * Null until Gson or setOptions assigns it, so a missing key leaves no list at all rather than
     * an empty one.
     */
    @SerializedName("options")
    @Expose
    private List<ProductPrice> options = null;

    /**
     * Explicit no-argument constructor, which Gson can use to create the instance before it sets
     * the fields.
     */
    public TopUpOptions() {
    }

    public ProductPrice getMaxPrice() {
        return maxPrice;
    }

    public ProductPrice getMinPrice() {
        return minPrice;
    }

    public List<ProductPrice> getOptions() {
        return options;
    }

    public void setMaxPrice(ProductPrice maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(ProductPrice minPrice) {
        this.minPrice = minPrice;
    }

    public void setOptions(List<ProductPrice> options) {
        this.options = options;
    }
}
