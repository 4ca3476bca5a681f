/*
 * Pairs a dimension label with a list of DimensionItem entries. The list starts empty while the
 * label starts null, so a caller can iterate at once but must null-check the text.
 */
package com.daldatec.unistore.model;

import java.util.ArrayList;
import java.util.List;

public class SizeGuides {

    private List<DimensionItem> dimensionList = new ArrayList<>(0);
    private String dimension;

    public List<DimensionItem> getDimensionList() {
        return dimensionList;
    }

    public void setDimensionList(List<DimensionItem> dimensionList) {
        this.dimensionList = dimensionList;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }
}
