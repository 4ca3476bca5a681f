/*
 * Maps one node of the category filter tree: a code, a name, a type, level and ranking strings, a
 * quantity, and a selected flag from JSON. Each node holds its own childFilters list of the same
 * type, so the whole tree nests through that one field. CategoryProducts walks this tree through
 * isSelected, getCategoryName, getCategoryCode and getChildFilters to build its hierarchy paths.
 * An extra isExpanded flag rides along with the parsed data.
 */
package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FiltersCategory implements Serializable {

    @Expose
    @SerializedName("categoryCode")
    private String categoryCode;

    @Expose
    @SerializedName("categoryName")
    private String categoryName;

    @Expose
    @SerializedName("categoryType")
    private String categoryType;

    /**
     * Starts as an empty list, so a node without the childFilters key reads as a leaf.
     * CategoryProducts checks the list with GeneralUtils.isNullOrEmpty before recursing into it.
     */
    @Expose
    @SerializedName("childFilters")
    private List<FiltersCategory> childFilters = new ArrayList<FiltersCategory>();

    @Expose
    @SerializedName("level")
    private String level;

    /**
     * Read as a JSON number into a primitive int, so a missing key leaves it at 0.
     */
    @Expose
    @SerializedName("quantity")
    private int quantity;

    @Expose
    @SerializedName("ranking")
    private String ranking;

    /**
     * Defaults to false when the key is missing. CategoryProducts stops walking a level at the
     * first node where this is true.
     */
    @Expose
    @SerializedName("selected")
    private boolean selected;

    @Expose
    private boolean isExpanded;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public List<FiltersCategory> getChildFilters() {
        return childFilters;
    }

    public void setChildFilters(List<FiltersCategory> childFilters) {
        this.childFilters = childFilters;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
