/*
 * Adds to BaseResponse one nested returnModes object, which Gson decodes into a ReturnModesModel
 * of boolean mode flags. The field stays null if the key is absent.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnInitiateResponse extends BaseResponse {

    @SerializedName("returnModes")
    @Expose
    private ReturnModesModel returnModes;

    /**
     * 
     * @return
     *     The returnModes
     */
    public ReturnModesModel getReturnModes() {
        return returnModes;
    }

    /**
     * 
     * @param returnModes
     *     The returnModes
     */
    public void setReturnModes(ReturnModesModel returnModes) {
        this.returnModes = returnModes;
    }

}
