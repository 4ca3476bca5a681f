/*
 * Wraps the list of saved card entries returned by the server so Gson can map the
 * "savedCardDetailsMap" key onto it; the list is null until parsed or set.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.savedcarddetails.SavedCardDetailsMap;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the whole response can be put in a Bundle or Intent along with its card
 * entries, if those are Serializable too.
 */
public class SavedCardResponse implements Serializable {

    @SerializedName("savedCardDetailsMap")
    @Expose
    private List<SavedCardDetailsMap> savedCardDetailsMap;

    public List<SavedCardDetailsMap> getSavedCardDetailsMap() {
        return savedCardDetailsMap;
    }

    public void setSavedCardDetailsMap(
            List<SavedCardDetailsMap> savedCardDetailsMap) {
        this.savedCardDetailsMap = savedCardDetailsMap;
    }

}
