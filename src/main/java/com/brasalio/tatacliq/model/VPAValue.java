/*
 * Holds a UPI ID with an active flag. Two values are treated as equal when their UPI IDs match.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class VPAValue implements Serializable {

    @SerializedName("isActive")
    @Expose
    private Boolean isActive;

    @SerializedName("upiId")
    @Expose
    private String upiId;

    public VPAValue(String upiId, boolean isActive) {
        this.upiId = upiId;
        this.isActive = isActive;
    }

    /**
     * Compares upiId only and ignores isActive, so a HashSet of these keeps one entry per ID.
     * Adding an ID with true and then the same ID with false keeps the first entry. The getClass
     * check means a subclass instance never equals a plain VPAValue.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VPAValue vpaValue = (VPAValue) o;
        return Objects.equals(getUpiId(), vpaValue.getUpiId());
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public String getUpiId() {
        return upiId;
    }

    /**
     * Hashes upiId alone, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getUpiId());
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }
}
