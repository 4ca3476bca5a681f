package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The underlying cause of a server error, as its detail message.
 */
public class RootCause implements Serializable {
    @Expose
    @SerializedName("detailMessage")
    private String detailMessage;

    public String getDetailMessage() {
        return detailMessage;
    }
}
