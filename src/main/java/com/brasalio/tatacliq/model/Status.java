/*
 * Pairs a string key with a StatusValue object, as one key/value entry of a status response;
 * either part is null when the JSON lacks it.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Status implements Serializable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private StatusValue value;

    public String getKey() {
        return key;
    }

    public StatusValue getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(StatusValue value) {
        this.value = value;
    }
}
