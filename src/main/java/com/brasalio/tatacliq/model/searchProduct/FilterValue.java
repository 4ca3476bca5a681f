package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One value of a facet, with the number of products that have it. */
public class FilterValue implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    /** The query that the listing asks for when this value is toggled. */
    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("hexColor")
    private String hexColor;

    @Expose
    @SerializedName("selected")
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public String getHexColor() {
        return hexColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
