/*
 * Holds a list of Colorlink colour options together with a single Sizelink, read by Gson from
 * colorOptions and sizelink.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VariantTheme implements Serializable {

    @SerializedName("colorOptions")
    @Expose
    private List<Colorlink> colorOptions = null;
    @SerializedName("sizelink")
    @Expose
    private Sizelink sizelink;

    public List<Colorlink> getColorOptions() {
        return colorOptions;
    }

    public Sizelink getSizelink() {
        return sizelink;
    }

    public void setColorOptions(List<Colorlink> colorOptions) {
        this.colorOptions = colorOptions;
    }

    public void setSizelink(Sizelink sizelink) {
        this.sizelink = sizelink;
    }

}
