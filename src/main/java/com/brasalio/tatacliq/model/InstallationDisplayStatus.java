/*
 * Holds one key with an InstallationStatusValue, filled by Gson from the "key" and "value" JSON
 * fields.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializing an instance with a non-null value requires InstallationStatusValue to be
 * Serializable; otherwise Java throws NotSerializableException.
 */
public class InstallationDisplayStatus implements Serializable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private InstallationStatusValue value;

    public String getKey() {
        return key;
    }

    public InstallationStatusValue getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(InstallationStatusValue value) {
        this.value = value;
    }
}
