package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved UPI id of the customer (value), with the list position and verified state that the
 * payment screen keeps for it.
 */
public class SavedUPIidDetailsMap implements Serializable {
    @SerializedName("value")
    @Expose
    private VPAValue value;
    private transient int index = -1;
    private transient boolean verified;

    public SavedUPIidDetailsMap(String upiId) {
        this.value = new VPAValue(upiId, true);
    }

    public VPAValue getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
