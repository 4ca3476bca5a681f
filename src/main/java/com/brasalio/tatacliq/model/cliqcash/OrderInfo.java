package com.brasalio.tatacliq.model.cliqcash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One product of the order that a CLiQ Cash transaction belongs to: its name and quantity. */
public class OrderInfo implements Serializable {
    @Expose
    @SerializedName("productName")
    private String productName;
    @Expose
    @SerializedName("quantity")
    private int quantity;

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }
}
