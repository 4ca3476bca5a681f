/*
 * Carries the display settings of one template component as Gson reads them from JSON:
 * string-valued positions, a reviews limit kept as text, a share flag and separate mobile and web
 * links. Each field is a private slot reached only through its own getter and setter, with no
 * checks or conversion in between.
 */
package com.brasalio.tatacliq.model.productdetailscategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

public class ComponentProperties extends BaseResponse {

    public String getComponentScrollingPosition() {
        return componentScrollingPosition;
    }

    public String getComponentSliderDotsPosition() {
        return componentSliderDotsPosition;
    }

    public String getMobileURL() {
        return mobileURL;
    }

    /**
     * The limit arrives and is stored as a String, so a caller needing a number must parse it and
     * handle null or non-numeric text itself.
     */
    public String getReviewsOnScreenLimit() {
        return reviewsOnScreenLimit;
    }

    /**
     * Returns a primitive boolean, so a response without shareButton reads as false.
     */
    public boolean getShareButton() {
        return shareButton;
    }

    public String getTagPosition() {
        return tagPosition;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setComponentScrollingPosition(String componentScrollingPosition) {
        this.componentScrollingPosition = componentScrollingPosition;
    }

    public void setComponentSliderDotsPosition(String componentSliderDotsPosition) {
        this.componentSliderDotsPosition = componentSliderDotsPosition;
    }

    public void setMobileURL(String mobileURL) {
        this.mobileURL = mobileURL;
    }

    public void setReviewsOnScreenLimit(String reviewsOnScreenLimit) {
        this.reviewsOnScreenLimit = reviewsOnScreenLimit;
    }

    public void setShareButton(boolean shareButton) {
        this.shareButton = shareButton;
    }

    public void setTagPosition(String tagPosition) {
        this.tagPosition = tagPosition;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @SerializedName("componentScrollingPosition")
    @Expose
    private String componentScrollingPosition;
    @SerializedName("componentSliderDotsPosition")
    @Expose
    private String componentSliderDotsPosition;
    @SerializedName("mobileURL")
    @Expose
    private String mobileURL;
    @SerializedName("reviewsOnScreenLimit")
    @Expose
    private String reviewsOnScreenLimit;
    @SerializedName("shareButton")
    @Expose
    private boolean shareButton;
    @SerializedName("tagPosition")
    @Expose
    private String tagPosition;
    /**
     * The JSON key is webURL while the field is webUrl; the annotation, not the field name,
     * decides the key, so keep it when renaming the field.
     */
    @SerializedName("webURL")
    @Expose
    private String webUrl;

}
