/*
 * Response model that adds two things to the fields inherited from BaseResponse: a list of
 * OrderNotification entries and an unread total, both read from JSON keys of the same names.
 */
package com.brasalio.tatacliq.model.alerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class Alerts extends BaseResponse {

    /**
     * Starts as null and stays null when the JSON has no orderNotifications key.
     */
    @SerializedName("orderNotifications")
    @Expose
    private List<OrderNotification> orderNotifications = null;
    /**
     * This is a boxed Integer, so a missing key leaves it null and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("unReadCount")
    @Expose
    private Integer unReadCount;

    /**
     * @return The orderNotifications
     */
    public List<OrderNotification> getOrderNotifications() {
        return orderNotifications;
    }

    /**
     * @return The unReadCount
     */
    public Integer getUnReadCount() {
        return unReadCount;
    }

    /**
     * @param orderNotifications The orderNotifications
     */
    public void setOrderNotifications(List<OrderNotification> orderNotifications) {
        this.orderNotifications = orderNotifications;
    }

    /**
     * @param unReadCount The unReadCount
     */
    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

}
