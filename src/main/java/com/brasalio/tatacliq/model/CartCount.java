/*
 * Cart summary model that adds the parsed product list to the inherited cart fields and offers the
 * string count as an int.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.dynamicComponent.CustomerCart;

import java.util.List;

public class CartCount extends CustomerCart {

    /**
     * Gson fills this from either the products or the productList key, whichever the JSON has.
     */
    @SerializedName(value = "products", alternate = "productList")
    @Expose
    private List<CartProduct> products;


    /**
     * Returns 0 for an empty or null count, and also for one that fails to parse, such as "3a",
     * whose exception is caught and printed.
     */
    public int getCountInInteger() {
        int productCount = 0;
        try {
            if (!TextUtils.isEmpty(getCount())) {
                productCount = Integer.parseInt(getCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productCount;
    }

    public List<CartProduct> getProducts() {
        return products;
    }

    public void setProducts(List<CartProduct> products) {
        this.products = products;
    }
}
