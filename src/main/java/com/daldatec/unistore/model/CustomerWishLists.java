/*
 * Holds a status string and the customer's wish lists, read from the "wishList" key. isSuccess
 * checks the status against DisplayUtils.successStatuses, and findWishListByName looks a list up
 * by its name.
 */
package com.daldatec.unistore.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.daldatec.unistore.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerWishLists {
    private String status;
    @SerializedName("wishList")
    private List<WishList> wishLists;

    public CustomerWishLists() {
        this.wishLists = new ArrayList<WishList>(0);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<WishList> getWishLists() {
        return wishLists;
    }

    public void setWishLists(List<WishList> wishLists) {
        this.wishLists = wishLists;
    }

    public boolean isSuccess() {
        return DisplayUtils.successStatuses.contains(status);
    }

    /**
     * @param listName wishlist name
     * @return returns wishlist object with given name if yes otherwise null
     */
    public WishList findWishListByName(String listName) {
        // A null or empty name, or having no lists, returns null before the loop starts.
        if (TextUtils.isEmpty(listName) || wishLists == null || wishLists.isEmpty()) {
            return null;
        }
        for (WishList list : wishLists) {
            // The match ignores case and the first one wins: with lists "Default" and "default",
            // asking for "DEFAULT" returns "Default".
            if (list.getName().equalsIgnoreCase(listName)) {
                return list;
            }
        }
        return null;
    }


}
