/*
 * Maps the top of a page-content response: a lastModifiedTime string and the list of
 * MplPageComponent sections. Banners and text are then reached through those sections.
 */
package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchProduct implements Serializable
{
    @SerializedName("lastModifiedTime")
    @Expose
    private String lastModifiedTime;
    /**
     * Null when the response has no mplPageComponent key, and otherwise in the order the JSON
     * array gives.
     */
    @SerializedName("mplPageComponent")
    @Expose
    private List<MplPageComponent> mplPageComponent = null;

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public List<MplPageComponent> getMplPageComponent() {
        return mplPageComponent;
    }

    public void setMplPageComponent(List<MplPageComponent> mplPageComponent) {
        this.mplPageComponent = mplPageComponent;
    }

}
