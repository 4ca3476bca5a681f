package com.brasalio.tatacliq.model;

import java.io.Serializable;

/** Part of an answer of the app's servers, as the models that hold it name it: a store's map point. */
public class Location implements Serializable {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
