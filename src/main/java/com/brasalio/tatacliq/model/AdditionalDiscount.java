/*
 * Pairs two ProductPrice amounts, the total additional discount and the shipping discount, as Gson
 * reads them. Either one is null when its key is absent, so callers check before reading a price
 * from it.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdditionalDiscount implements Serializable {

    /**
     * Both fields reuse ProductPrice, so the shape of each amount is whatever that type defines
     * rather than anything set here.
     */
    @SerializedName("totalAdditionalDiscount")
    @Expose
    private ProductPrice totalAdditionalDiscount;
    @SerializedName("shippingDiscount")
    @Expose
    private ProductPrice shippingDiscount;

    /**
     * @return The totalAdditionalDiscount
     */
    public ProductPrice getTotalAdditionalDiscount() {
        return totalAdditionalDiscount;
    }

    /**
     * @param totalAdditionalDiscount The totalAdditionalDiscount
     */
    public void setTotalAdditionalDiscount(ProductPrice totalAdditionalDiscount) {
        this.totalAdditionalDiscount = totalAdditionalDiscount;
    }

    public ProductPrice getShippingDiscount() {
        return shippingDiscount;
    }

    public void setShippingDiscount(ProductPrice shippingDiscount) {
        this.shippingDiscount = shippingDiscount;
    }
}
