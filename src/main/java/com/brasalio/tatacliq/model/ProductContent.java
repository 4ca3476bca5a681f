/*
 * Pairs a string key with a nested ContentValue object, both read by Gson from the JSON keys "key"
 * and "value". The accessors add no logic.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductContent implements Serializable {

    @SerializedName("key")
    @Expose
    private String key;
    /**
     * This is typed as a ContentValue object, so Gson can bind it only when the JSON under "value"
     * is an object, not a plain string.
     */
    @SerializedName("value")
    @Expose
    private ContentValue value;

    /**
     * @return The key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key The key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return The value
     */
    public ContentValue getValue() {
        return value;
    }

    /**
     * @param value The value
     */
    public void setValue(ContentValue value) {
        this.value = value;
    }

}
