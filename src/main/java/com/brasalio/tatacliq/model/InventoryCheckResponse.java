/*
 * Reports an inventory check, plus the BaseResponse fields: a price change message, the reserved
 * items and the ids that failed. The lists have no setters, so they come only from JSON or from
 * their empty defaults.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InventoryCheckResponse extends BaseResponse {

    @SerializedName("priceChangeNotificationMsg")
    @Expose
    private String priceChangeNotificationMsg;


    @SerializedName("reservationItem")
    @Expose
    private List<Reservation> reservationItem = new ArrayList<Reservation>(0);
    @SerializedName("failedUSSIDs")
    @Expose
    private List<String> failedUSSIDs = new ArrayList<String>(0);

    /**
     * Gson replaces the empty default with null when the JSON sends null. This getter then returns
     * a new empty list that is not stored, so adding to it changes nothing in the response.
     */
    public List<String> getFailedUSSIDs() {
        return failedUSSIDs == null ? new ArrayList<String>() : failedUSSIDs;
    }

    public String getPriceChangeNotificationMsg() {
        return priceChangeNotificationMsg;
    }

    public List<Reservation> getReservationItem() {
        return reservationItem;
    }

	public void setPriceChangeNotificationMsg(String priceChangeNotificationMsg) {
		this.priceChangeNotificationMsg = priceChangeNotificationMsg;
	}
}
