/*
 * Request body holding one customer id; getItem and setItem read and write custId, which Gson
 * writes under the key custId.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CDPRequest {
    @SerializedName("custId")
    @Expose
    private String custId;

    public String getItem() {
        return custId;
    }

    public void setItem(String item) {
        custId = item;
    }
}
