/*
 * Holds one page of order history as Gson parses it: the orders under the orderData key, the page
 * size, a total order count and a flag for older history. orders starts as an empty list, and each
 * setter stores its value as given.
 */
package com.brasalio.tatacliq.orderhistoryV2.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderListData extends BaseResponse {
    @SerializedName("oldOrderHistoryPresent")
    @Expose
    private boolean oldOrderHistoryPresent;
    /**
     * The JSON key orderData differs from the Java name orders; setOrders can replace the list
     * with null.
     */
    @SerializedName("orderData")
    @Expose
    private List<Order> orders = new ArrayList<Order>(0);
    @SerializedName("pageSize")
    @Expose
    private int pageSize;
    @SerializedName("totalNoOfOrders")
    @Expose
    private int totalNoOfOrders;

    /**
     * Has no Gson annotations, unlike the fields above; callers set it through setHasError.
     */
    private boolean hasError;

    public List<Order> getOrders() {
        return orders;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalNoOfOrders() {
        return totalNoOfOrders;
    }

    public boolean isHasError() {
        return hasError;
    }

    public boolean isOldOrderHistoryPresent() {
        return oldOrderHistoryPresent;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }


    public void setOldOrderHistoryPresent(boolean oldOrderHistoryPresent) {
        this.oldOrderHistoryPresent = oldOrderHistoryPresent;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalNoOfOrders(int totalNoOfOrders) {
        this.totalNoOfOrders = totalNoOfOrders;
    }
}
