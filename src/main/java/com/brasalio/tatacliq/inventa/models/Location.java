package com.brasalio.tatacliq.inventa.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A store's position as the store SDK hands it over.
 */
public class Location implements Serializable {
    @Expose
    @SerializedName("timestamp")
    private long timestamp;

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;
}
