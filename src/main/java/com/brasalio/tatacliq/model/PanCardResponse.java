/*
 * Extends BaseResponse with nine String fields that Gson binds from JSON: headings, labels and
 * messages, plus a customer name and an order ID. No field has a preset value, so any key missing
 * from the payload leaves its field null. Nothing here checks or formats the text, and each
 * accessor only reads or assigns its field.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanCardResponse extends BaseResponse {
    @Expose
    @SerializedName("buttonLabel")
    private String buttonLabel;
    @Expose
    @SerializedName("customerName")
    private String customerName;
    @Expose
    @SerializedName("heading1")
    private String heading1;
    @Expose
    @SerializedName("heading2")
    private String heading2;
    /**
     * The order ID is kept as a String exactly as received, so leading zeros or letters survive
     * unchanged.
     */
    @Expose
    @SerializedName("orderID")
    private String orderID;
    /**
     * Gson matches the key pancadNumberheader exactly as spelled, so the JSON must use this same
     * spelling for the field to be filled.
     */
    @Expose
    @SerializedName("pancadNumberheader")
    private String pancadNumberheader;
    /**
     * Keys in this class mix casing, as in pansubheading, uploadPancardMessage and
     * uploadimageButton. Gson compares keys case-sensitively, so each key must match the payload
     * exactly as written.
     */
    @Expose
    @SerializedName("pansubheading")
    private String pansubheading;
    @Expose
    @SerializedName("uploadPancardMessage")
    private String uploadPancardMessage;
    @Expose
    @SerializedName("uploadimageButton")
    private String uploadimageButton;
    public String getButtonLabel() {
        return buttonLabel;
    }
    public String getCustomerName() {
        return customerName;
    }
    public String getHeading1() {
        return heading1;
    }
    public String getHeading2() {
        return heading2;
    }
    public String getOrderID() {
        return orderID;
    }
    public String getPancadNumberheader() {
        return pancadNumberheader;
    }
    public String getPansubheading() {
        return pansubheading;
    }
    public String getUploadPancardMessage() {
        return uploadPancardMessage;
    }
    public String getUploadimageButton() {
        return uploadimageButton;
    }
    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    public void setHeading1(String heading1) {
        this.heading1 = heading1;
    }
    public void setHeading2(String heading2) {
        this.heading2 = heading2;
    }
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
    public void setPancadNumberheader(String pancadNumberheader) {
        this.pancadNumberheader = pancadNumberheader;
    }
    public void setPansubheading(String pansubheading) {
        this.pansubheading = pansubheading;
    }
    public void setUploadPancardMessage(String uploadPancardMessage) {
        this.uploadPancardMessage = uploadPancardMessage;
    }
    public void setUploadimageButton(String uploadimageButton) {
        this.uploadimageButton = uploadimageButton;
    }
}
