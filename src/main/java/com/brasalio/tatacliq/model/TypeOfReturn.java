/*
 * Describes one return option with a display name, a code and a callout text, all read by Gson as
 * Strings from keys of the same name.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypeOfReturn {

    @SerializedName("callout")
    @Expose
    private String callout;
    @SerializedName("typeOfReturn")
    @Expose
    private String typeOfReturn;
    /**
     * The code and the display name are separate fields that nothing here keeps in step.
     */
    @SerializedName("typeOfReturnCode")
    @Expose
    private String typeOfReturnCode;

    public String getCallout() {
        return callout;
    }

    public String getTypeOfReturn() {
        return typeOfReturn;
    }

    public String getTypeOfReturnCode() {
        return typeOfReturnCode;
    }

    public void setCallout(String callout) {
        this.callout = callout;
    }

    public void setTypeOfReturn(String typeOfReturn) {
        this.typeOfReturn = typeOfReturn;
    }

    public void setTypeOfReturnCode(String typeOfReturnCode) {
        this.typeOfReturnCode = typeOfReturnCode;
    }

}
