/*
 * Models one wishlist as Gson reads it: its product list, a count, a name and a creation value
 * kept as a String.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WishList implements Serializable {

    /**
     * Starts as an empty ArrayList of capacity 0, so a missing key leaves an empty list; an
     * explicit "products": null in the JSON makes Gson set the field to null.
     */
    @SerializedName("products")
    @Expose
    private List<WishListProduct> products = new ArrayList<WishListProduct>(0);
    /**
     * count comes from the JSON as sent and is not derived from products.size(), so the two can
     * differ.
     */
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("creation")
    @Expose
    private String creation;

    public List<WishListProduct> getProducts() {
        return products;
    }

    public void setProducts(List<WishListProduct> products) {
        this.products = products;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreation() {
        return creation;
    }

    public void setCreation(String creation) {
        this.creation = creation;
    }
}
