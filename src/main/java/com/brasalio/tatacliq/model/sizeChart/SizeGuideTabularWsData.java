/*
 * Top of the tabular size chart model: two tip strings and a list of UnitList entries, each of
 * which holds its own rows of sizes.
 */
package com.brasalio.tatacliq.model.sizeChart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SizeGuideTabularWsData implements Serializable {
    @SerializedName("tip1")
    @Expose
    private String tip1;
    @SerializedName("tip2")
    @Expose
    private String tip2;
    /**
     * Null rather than an empty list when the JSON has no unitList key.
     */
    @SerializedName("unitList")
    @Expose
    private List<UnitList> unitList = null;

    public String getTip1() {
        return tip1;
    }

    public String getTip2() {
        return tip2;
    }

    public List<UnitList> getUnitList() {
        return unitList;
    }

    public void setTip1(String tip1) {
        this.tip1 = tip1;
    }

    public void setTip2(String tip2) {
        this.tip2 = tip2;
    }

    public void setUnitList(List<UnitList> unitList) {
        this.unitList = unitList;
    }
}
