/*
 * A named rating parameter with a visibility flag and an integer rating, read by Gson.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EligibleParamCaptured extends BaseResponse {

    @Expose
    @SerializedName("parameterName")
    private String parameterName;

    /**
     * Boxed, so it is false when the key is absent but null if JSON sends null or the setter is
     * given null.
     */
    @Expose
    @SerializedName("paramVisibility")
    private Boolean paramVisibility = false;

    /**
     * Defaults to 0 when the key is absent.
     */
    @Expose
    @SerializedName("parameterRating")
    private int parameterRating;

    public Boolean getParamVisibility() {
        return paramVisibility;
    }

    public void setParamVisibility(Boolean paramVisibility) {
        this.paramVisibility = paramVisibility;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public int getParameterRating() {
        return parameterRating;
    }

    public void setParameterRating(int parameterRating) {
        this.parameterRating = parameterRating;
    }
}
