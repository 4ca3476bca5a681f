/*
 * Wraps the server's list of saved UPI entries; the JSON key is spelled "savedUpiDetailsMap" while
 * the Java name differs in case, and @SerializedName binds the two.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SavedUPIResponse {

    @SerializedName("savedUpiDetailsMap")
    @Expose
    private List<SavedUPIidDetailsMap> savedUPIidDetailsMap = null;

    public List<SavedUPIidDetailsMap> getSavedUPIidDetailsMap() {
        return savedUPIidDetailsMap;
    }

    public void setSavedUPIidDetailsMap(List<SavedUPIidDetailsMap> savedUPIidDetailsMap) {
        this.savedUPIidDetailsMap = savedUPIidDetailsMap;
    }

}
