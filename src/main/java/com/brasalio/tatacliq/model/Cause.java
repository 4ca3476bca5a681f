/*
 * Gson model of an error cause: an error code string together with a nested RootCause. It is
 * Serializable, so Java serialization can write it along with any serializable object that holds
 * it.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Cause implements Serializable {

    @Expose
    @SerializedName("errorCode")
    private String errorCode;
    @Expose
    @SerializedName("rootCause")
    private RootCause rootCause;


    public String getErrorCode() {
        return this.errorCode;
    }

    public RootCause getRootCause() {
        return this.rootCause;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setRootCause(RootCause rootCause) {
        this.rootCause = rootCause;
    }
}
