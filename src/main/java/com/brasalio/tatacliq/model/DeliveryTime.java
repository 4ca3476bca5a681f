/*
 * Serializable Gson model that pairs a raw date string with its display form. Both values are
 * stored and returned as given.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryTime implements Serializable {

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("formattedDate")
    private String formattedDate;

    /**
     * Leaves both fields null until set or deserialized.
     */
    public DeliveryTime() {

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }
}
