/*
 * Pairs a string key with a ContentValue, both mapped explicitly to the JSON keys "key" and
 * "value". Because the annotations fix the names, renaming either field leaves parsing unchanged.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductContent implements Serializable {
    @SerializedName("value")
    private ContentValue value;

    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ContentValue getValue() {
        return value;
    }

    public void setValue(ContentValue value) {
        this.value = value;
    }
}
