/*
 * Gson response holding a product list and the customer's named wish lists. findWishListByName
 * searches the wish lists by name, ignoring case.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerWishLists extends BaseResponse {

    /**
     * Package-private. It starts as an empty list but can be replaced with null by JSON or by the
     * setter.
     */
    @Expose
    @SerializedName("productList")
    List<CustomWishListProduct> productList = new ArrayList<>(0);

    @Expose
    @SerializedName("wishList")
    private List<WishList> wishLists = new ArrayList<>(0);

    public CustomerWishLists() {
    }

    public List<WishList> getWishLists() {
        return wishLists;
    }

    public void setWishLists(List<WishList> wishLists) {
        this.wishLists = wishLists;
    }

    public List<CustomWishListProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<CustomWishListProduct> productList) {
        this.productList = productList;
    }

    /**
     * Returns the first wish list whose name equals name ignoring case ("party" matches "Party").
     * It returns null for an empty name, a null or empty list, or no match.
     */
    public WishList findWishListByName(final String name) {

        WishList wishList = null;

        if (!TextUtils.isEmpty(name) && wishLists != null && !wishLists.isEmpty()) {

            for (WishList query : wishLists) {

                if (query.getName().equalsIgnoreCase(name)) {

                    wishList = query;

                    break;
                }
            }
        }

        return wishList;
    }
}
