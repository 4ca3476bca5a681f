/*
 * Groups size chart rows under one unit: a unit string, display text, and the SizeGuideList rows
 * measured in that unit. It sits between SizeGuideTabularWsData and SizeGuideList.
 */
package com.brasalio.tatacliq.model.sizeChart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UnitList implements Serializable {
    /**
     * The JSON key is all lower case, "displaytext", matching the field name.
     */
    @SerializedName("displaytext")
    @Expose
    private String displaytext;
    /**
     * Rows of the sizeChart package's SizeGuideList type; null when the key is absent.
     */
    @SerializedName("sizeGuideList")
    @Expose
    private List<SizeGuideList> sizeGuideList = null;
    @SerializedName("unit")
    @Expose
    private String unit;

    public String getDisplaytext() {
        return displaytext;
    }

    public List<SizeGuideList> getSizeGuideList() {
        return sizeGuideList;
    }

    public String getUnit() {
        return unit;
    }

    public void setDisplaytext(String displaytext) {
        this.displaytext = displaytext;
    }

    public void setSizeGuideList(List<SizeGuideList> sizeGuideList) {
        this.sizeGuideList = sizeGuideList;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
