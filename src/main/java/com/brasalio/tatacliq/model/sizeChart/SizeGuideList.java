/*
 * One size chart row: a size label plus the list of dimension cells for that size, filled by Gson.
 */
package com.brasalio.tatacliq.model.sizeChart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SizeGuideList implements Serializable {
    /**
     * Null when the JSON omits the key; the cells arrive in JSON order and are not sorted here.
     */
    @SerializedName("dimensionList")
    @Expose
    private List<DimensionList> dimensionList = null;
    @SerializedName("dimensionSize")
    @Expose
    private String dimensionSize;

    public List<DimensionList> getDimensionList() {
        return dimensionList;
    }

    public String getDimensionSize() {
        return dimensionSize;
    }

    public void setDimensionList(List<DimensionList> dimensionList) {
        this.dimensionList = dimensionList;
    }

    public void setDimensionSize(String dimensionSize) {
        this.dimensionSize = dimensionSize;
    }
}
