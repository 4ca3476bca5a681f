/*
 * Wraps one list of PSPItems that Gson reads under the key "pspItems".
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WrapperPspItems implements Serializable {

    /**
     * Empty by default, so a missing key gives an empty list rather than null.
     */
    @SerializedName("pspItems")
    @Expose
    private List<PSPItems> pspItems = new ArrayList<>();

    public List<PSPItems> getPspItems() {
        return pspItems;
    }

    public void setPspItems(List<PSPItems> pspItems) {
        this.pspItems = pspItems;
    }
}
