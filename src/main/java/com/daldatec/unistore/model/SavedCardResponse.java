/*
 * Wraps the list of SavedCard entries. Despite "Map" in its name the field is a List, and it is
 * null until set because it has no initializer.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;
import java.util.List;

public class SavedCardResponse implements Serializable {

    private List<SavedCard> savedCardDetailsMap;

    public List<SavedCard> getSavedCardDetailsMap() {
        return savedCardDetailsMap;
    }

    public void setSavedCardDetailsMap(List<SavedCard> savedCardDetailsMap) {
        this.savedCardDetailsMap = savedCardDetailsMap;
    }
}
