/*
 * Extends BaseResponse with a list of StoreDetails entries that Gson binds from the JSON key
 * "returnStoreDetailsList". The accessors add no logic.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickDropStoresList extends BaseResponse{

    /**
     * This starts as null and stays null when the response omits the key, so an absent list and an
     * empty one can be told apart.
     */
    @SerializedName("returnStoreDetailsList")
    @Expose
    private List<StoreDetails> returnStoreDetailsList = null;

    /**
     *
     * @return
     * The returnStoreDetailsList
     */
    public List<StoreDetails> getReturnStoreDetailsList() {
        return returnStoreDetailsList;
    }

    /**
     *
     * @param returnStoreDetailsList
     * The returnStoreDetailsList
     */
    public void setReturnStoreDetailsList(List<StoreDetails> returnStoreDetailsList) {
        this.returnStoreDetailsList = returnStoreDetailsList;
    }

}
