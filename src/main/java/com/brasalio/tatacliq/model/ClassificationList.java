/*
 * Holds one classification block parsed from JSON by Gson: flags for whether it starts open and
 * shows left/right controls, nested Classification2, HomeClassification and PriceBreakup lists,
 * text fields, and a Value object. Each getter returns its stored field unchanged and each setter
 * overwrites it, with no checks or defaults applied. The class is Serializable, so it can be
 * passed through Java serialization as a whole.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClassificationList implements Serializable {

    @SerializedName("defaultOpen")
    private boolean defaultOpen;
    @SerializedName("showleftRight")
    private boolean showleftRight;
    /**
     * The explicit null initializers match Java's default, so a missing "classifications" or
     * "priceBreakups" key leaves the getter returning null, not an empty list; callers must
     * null-check.
     */
    @Expose
    @SerializedName("classifications")
    private List<Classification2> classifications = null;
    @Expose
    @SerializedName("details")
    private String details;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("homeClassifications")
    private List<HomeClassification> homeClassifications;
    @Expose
    @SerializedName("priceBreakups")
    private List<PriceBreakup> priceBreakups = null;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("value")
    private Value value;
    /**
     * viewLayoutInflate and subTitle have no Gson annotations, so they are filled only by setters
     * or by Gson matching the bare field name. They default to 0 and null.
     */
    private int viewLayoutInflate;
    private String subTitle;

    public List<Classification2> getClassifications() {
        return classifications;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public List<HomeClassification> getHomeClassifications() {
        return homeClassifications;
    }

    public List<PriceBreakup> getPriceBreakups() {
        return priceBreakups;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public Value getValue() {
        return value;
    }

    public int getViewLayoutInflate() {
        return viewLayoutInflate;
    }

    public boolean isDefaultOpen() {
        return defaultOpen;
    }

    public boolean isShowleftRight() {
        return showleftRight;
    }

    public void setClassifications(List<Classification2> classifications) {
        this.classifications = classifications;
    }

    public void setDefaultOpen(boolean defaultOpen) {
        this.defaultOpen = defaultOpen;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setHomeClassifications(List<HomeClassification> homeClassifications) {
        this.homeClassifications = homeClassifications;
    }

    public void setPriceBreakups(List<PriceBreakup> priceBreakups) {
        this.priceBreakups = priceBreakups;
    }

    public void setShowleftRight(boolean showleftRight) {
        this.showleftRight = showleftRight;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    public void setViewLayoutInflate(int viewLayoutInflate) {
        this.viewLayoutInflate = viewLayoutInflate;
    }
}
