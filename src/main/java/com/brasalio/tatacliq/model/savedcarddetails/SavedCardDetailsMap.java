/*
 * Pairs a String key with a Value object holding one saved card's details, plus a separate
 * cvvValue string; Gson fills all three from the keys named in the annotations, and since Value
 * also implements Serializable the whole object can go through Java serialization.
 */
package com.brasalio.tatacliq.model.savedcarddetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SavedCardDetailsMap implements Serializable {

    public String getCvvValue() {
        return cvvValue;
    }

    public String getKey() {
        return key;
    }

    public Value getValue() {
        return value;
    }

    public void setCvvValue(String cvvValue) {
        this.cvvValue = cvvValue;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    @SerializedName("cvvValue")
    @Expose
    private String cvvValue;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private Value value;

}
