/*
 * Request body pairing a returnId with the chosen typeOfReturn. Both are Strings that Gson writes
 * under keys equal to the field names, and unset ones are left out of the JSON.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateReturnTypeRequestModel {

    @SerializedName("returnId")
    @Expose
    private String returnId;
    @SerializedName("typeOfReturn")
    @Expose
    private String typeOfReturn;

    public String getReturnId() {
        return returnId;
    }

    public String getTypeOfReturn() {
        return typeOfReturn;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public void setTypeOfReturn(String typeOfReturn) {
        this.typeOfReturn = typeOfReturn;
    }
}
