/*
 * Wraps the single updated flag of a profile-update section; the field is a boxed Boolean while
 * both accessors use primitive boolean.
 */
package com.brasalio.tatacliq.mnl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileUpdate implements IModel{
    @SerializedName("updated")
    @Expose
    Boolean updated;

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
