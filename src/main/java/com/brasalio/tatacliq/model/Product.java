/*
 * Holds one product entry as Gson reads it from JSON. Each private field is bound to a JSON key by
 * @SerializedName, and the getters and setters only read and write those fields, with no checks or
 * conversion. Most values, including dates and the price, stay as raw strings, so any parsing or
 * formatting falls to the caller. The class is Serializable, so a whole instance can be passed or
 * stored through Java serialization.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {

    @SerializedName("deliveryDate")
    @Expose
    private String deliveryDate;
    /**
     * The JSON key is upper-case "EDD" while the field is eDD. The annotation, not the field name,
     * decides binding, so the field can be renamed but the annotation value must stay.
     */
    @SerializedName("EDD")
    @Expose
    private String eDD;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    /**
     * This is a boxed Boolean, so it is null when the JSON lacks the key. Auto-unboxing the
     * getter's result then throws NullPointerException, whereas a primitive boolean would default
     * to false.
     */
    @SerializedName("isCncToHd")
    @Expose
    private Boolean isCncToHd;
    /**
     * Although named like a flag, this is bound as a String, so callers compare its text rather
     * than test a boolean.
     */
    @SerializedName("isGiveAway")
    @Expose
    private String isGiveAway;
    /**
     * This is boxed like isCncToHd, so null stands for an absent key.
     */
    @SerializedName("isReviewed")
    @Expose
    private Boolean isReviewed;
    @SerializedName("pickUpDateCNC")
    @Expose
    private String pickUpDateCNC;
    /**
     * The price arrives as text, not a number, and nothing here parses or validates it.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("productBrand")
    @Expose
    private String productBrand;
    @SerializedName("productName")
    @Expose
    private String productName;
    /**
     * The key is the all-lower-case "productcode". Gson matches keys exactly, so a payload that
     * sends "productCode" would leave this null.
     */
    @SerializedName("productcode")
    @Expose
    private String productcode;
    @SerializedName("sellerorderno")
    @Expose
    private String sellerorderno;
    @SerializedName("statusDisplay")
    @Expose
    private String statusDisplay;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    /**
     * The upper-case JSON key "USSID" maps to the field uSSID, which is exposed as getUSSID and
     * setUSSID.
     */
    @SerializedName("USSID")
    @Expose
    private String uSSID;

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getEDD() {
        return eDD;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Boolean getIsCncToHd() {
        return isCncToHd;
    }

    public String getIsGiveAway() {
        return isGiveAway;
    }

    public Boolean getIsReviewed() {
        return isReviewed;
    }

    public String getPickUpDateCNC() {
        return pickUpDateCNC;
    }

    public String getPrice() {
        return price;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getSellerorderno() {
        return sellerorderno;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getUSSID() {
        return uSSID;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setEDD(String eDD) {
        this.eDD = eDD;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setIsCncToHd(Boolean isCncToHd) {
        this.isCncToHd = isCncToHd;
    }

    public void setIsGiveAway(String isGiveAway) {
        this.isGiveAway = isGiveAway;
    }

    public void setIsReviewed(Boolean isReviewed) {
        this.isReviewed = isReviewed;
    }

    public void setPickUpDateCNC(String pickUpDateCNC) {
        this.pickUpDateCNC = pickUpDateCNC;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setSellerorderno(String sellerorderno) {
        this.sellerorderno = sellerorderno;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUSSID(String uSSID) {
        this.uSSID = uSSID;
    }

}
