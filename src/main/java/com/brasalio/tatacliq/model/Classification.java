/*
 * Key and value pair parsed by Gson from the key and value JSON fields, where the value is a
 * nested ClassificationValue object rather than a string. It is Serializable like the other models
 * here.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Classification implements Serializable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private ClassificationValue value;


    public String getKey() {
        return this.key;
    }

    public ClassificationValue getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(ClassificationValue value) {
        this.value = value;
    }
}
