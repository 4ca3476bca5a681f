/*
 * One row of the sizeguide model: a size label with the DimensionList2 records that belong to it,
 * filled by Gson.
 */
package com.brasalio.tatacliq.model.sizeguide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SizeGuideList implements Serializable{
    /**
     * Holds DimensionList2, unlike the sizeChart SizeGuideList, which holds DimensionList; null
     * when the key is absent.
     */
    @SerializedName("dimensionList")
    @Expose
    private List<DimensionList2 > dimensionList = null;
    @SerializedName("dimensionSize")
    @Expose
    private String dimensionSize;

    public List<DimensionList2> getDimensionList() {
        return dimensionList;
    }

    public String getDimensionSize() {
        return dimensionSize;
    }

    public void setDimensionList(List<DimensionList2> dimensionList) {
        this.dimensionList = dimensionList;
    }

    public void setDimensionSize(String dimensionSize) {
        this.dimensionSize = dimensionSize;
    }
}
