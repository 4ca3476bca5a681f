/*
 * Gson model for a product size chart: an image URL and position, an optional tabular size guide,
 * and status and type strings. It is Serializable so a whole chart can go into a Bundle, which
 * works only if SizeGuideTabularWsData is serializable as well.
 */
package com.brasalio.tatacliq.model.sizeChart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SizeChart implements Serializable {

    @SerializedName("imagePosition")
    @Expose
    private Integer imagePosition;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("sizeGuideTabularWsData")
    @Expose
    private SizeGuideTabularWsData sizeGuideTabularWsData;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("type")
    @Expose
    private String type;

    public Integer getImagePosition() {
        return imagePosition;
    }

    public String getImageURL() {
        return imageURL;
    }

    public SizeGuideTabularWsData getSizeGuideTabularWsData() {
        return sizeGuideTabularWsData;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setImagePosition(Integer imagePosition) {
        this.imagePosition = imagePosition;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setSizeGuideTabularWsData(SizeGuideTabularWsData sizeGuideTabularWsData) {
        this.sizeGuideTabularWsData = sizeGuideTabularWsData;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

}
