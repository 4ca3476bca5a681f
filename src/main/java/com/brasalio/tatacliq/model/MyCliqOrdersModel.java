/*
 * Order line mapped by Gson with a category, list price, discounted price and quantity, all kept
 * as strings exactly as the JSON sends them. Nothing here parses or checks them, so a caller doing
 * arithmetic must parse each value and handle null, which is what a missing key leaves.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCliqOrdersModel implements Serializable {

    @Expose
    @SerializedName("itemCategory")
    private String itemCategory;
    /**
     * Kept as text, so any currency symbol or grouping in the JSON string reaches the caller
     * unchanged.
     */
    @Expose
    @SerializedName("actualPrice")
    private String actualPrice;
    @Expose
    @SerializedName("discountedPrice")
    private String discountedPrice;
    @Expose
    @SerializedName("quantity")
    private String quantity;

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
