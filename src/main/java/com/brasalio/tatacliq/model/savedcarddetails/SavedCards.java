/*
 * Groups the saved payment entries Gson reads from one response: a list of SavedCardDetailsMap
 * card entries and a list of SavedUPIidDetailsMap entries, each with its own getter and setter.
 */
package com.brasalio.tatacliq.model.savedcarddetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.SavedUPIidDetailsMap;

import java.util.List;

public class SavedCards extends BaseResponse {


    public List<SavedCardDetailsMap> getSavedCardDetailsMap() {
        return savedCardDetailsMap;
    }

    public void setSavedCardDetailsMap(List<SavedCardDetailsMap> savedCardDetailsMap) {
        this.savedCardDetailsMap = savedCardDetailsMap;
    }
    public List<SavedUPIidDetailsMap> getSavedUpiDetails() {
        return savedUpiDetailsMap;
    }

    public void setSavedUpiDetails(List<SavedUPIidDetailsMap> savedUpiDetailsMap) {
        this.savedUpiDetailsMap = savedUpiDetailsMap;
    }
    @SerializedName("savedCardDetailsMap")
    @Expose
    private List<SavedCardDetailsMap> savedCardDetailsMap = null;

    /**
     * The field is savedUpiDetailsMap but the JSON key is savedUPIDetailsMap, and the accessors
     * are named getSavedUpiDetails and setSavedUpiDetails; both lists stay null when their key is
     * absent.
     */
    @SerializedName("savedUPIDetailsMap")
    @Expose
    private List<SavedUPIidDetailsMap> savedUpiDetailsMap = null;


}
