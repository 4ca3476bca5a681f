/*
 * Pairs one Colorlink and one Sizelink, read by Gson from colorlink and sizelink. Either one is
 * null when its key is missing, so check both before use.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VariantOption implements Serializable {

    @SerializedName("colorlink")
    @Expose
    private Colorlink colorlink;
    @SerializedName("sizelink")
    @Expose
    private Sizelink sizelink;

    public Colorlink getColorlink() {
        return colorlink;
    }

    public Sizelink getSizelink() {
        return sizelink;
    }

    public void setColorlink(Colorlink colorlink) {
        this.colorlink = colorlink;
    }

    public void setSizelink(Sizelink sizelink) {
        this.sizelink = sizelink;
    }
}
