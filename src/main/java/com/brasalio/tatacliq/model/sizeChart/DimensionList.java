/*
 * Holds one cell of a size chart row, a dimension name and value with a column position, and sorts
 * cells by that position.
 */
package com.brasalio.tatacliq.model.sizeChart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DimensionList implements Comparable<DimensionList>, Serializable {
    /**
     * Defaults to "99" when the JSON omits it, so such cells sort after any cell with a smaller
     * position.
     */
    @SerializedName("columnPosition")
    @Expose
    private String columnPosition="99";
    @SerializedName("dimension")
    @Expose
    private String dimension;
    @SerializedName("dimensionValue")
    @Expose
    private String dimensionValue;

    public String getColumnPosition() {
        return columnPosition;
    }

    public String getDimension() {
        return dimension;
    }

    public String getDimensionValue() {
        return dimensionValue;
    }

    public void setColumnPosition(String columnPosition) {
        this.columnPosition = columnPosition;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setDimensionValue(String dimensionValue) {
        this.dimensionValue = dimensionValue;
    }

    /**
     * Parses both positions as integers, so "2" sorts before "10". A null or non-numeric position
     * throws NumberFormatException.
     */
    @Override
    public int compareTo(DimensionList o) {
        return Integer.valueOf(this.getColumnPosition()).compareTo(Integer.valueOf(o.getColumnPosition()));
    }
}
