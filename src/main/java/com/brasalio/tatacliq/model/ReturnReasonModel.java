package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An answer of the app's servers that the service interfaces return: the return or cancel reasons of a transaction. */
public class ReturnReasonModel extends BaseResponse {

    @SerializedName("products")
    private List<OrderProduct> products;
    @SerializedName("bundledAssociatedItems")
    private List<OrderProduct> bundledAssociatedItems;
    @SerializedName("returnReasonMap")
    private List<ReturnReasonMap> returnReasonMap;
    @SerializedName("showReverseSealFrJwlry")
    private String showReverseSealFrJwlry;

    public List<OrderProduct> getProducts() {
        return products;
    }

    public List<OrderProduct> getBundledAssociatedItems() {
        return bundledAssociatedItems;
    }

    public List<ReturnReasonMap> getReturnReasonMap() {
        return returnReasonMap;
    }

    public String getShowReverseSealFrJwlry() {
        return showReverseSealFrJwlry;
    }
}
