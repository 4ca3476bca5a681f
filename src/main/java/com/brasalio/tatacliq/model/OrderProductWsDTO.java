/*
 * Holds one ordered product as a plain bean that Gson fills from JSON and writes back to it. Every
 * field is a String tagged with @Expose and @SerializedName, and each getter or setter only reads
 * or assigns its field, with no checks or conversion. Values such as price stay as the text the
 * JSON carried, so any parsing into numbers is left to the code that reads them. Unlike the other
 * model classes here, this one does not implement Serializable.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderProductWsDTO  {

    @Expose
    @SerializedName("imageURL")
    private String imageURL;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("productBrand")
    private String productBrand;
    @Expose
    @SerializedName("productColour")
    private String productColour;
    @Expose
    @SerializedName("productName")
    private String productName;
    @Expose
    @SerializedName("productSize")
    private String productSize;
    @Expose
    @SerializedName("productcode")
    private String productcode;
    @Expose
    @SerializedName("sellerID")
    private String sellerID;
    @Expose
    @SerializedName("sellerName")
    private String sellerName;
    /**
     * Gson compares keys case-sensitively, so the lower-case sellerorderno must match the payload
     * exactly.
     */
    @Expose
    @SerializedName("sellerorderno")
    private String sellerorderno;
    @Expose
    @SerializedName("transactionId")
    private String transactionId;
    /**
     * The JSON key USSID fills a field that starts with a lower-case u, and getUSSID and setUSSID
     * read and write that field. The key, not the field name, is what must match the payload.
     */
    @Expose
    @SerializedName("USSID")
    private String uSSID;

    public String getImageURL() {
        return imageURL;
    }

    public String getPrice() {
        return price;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getProductColour() {
        return productColour;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSize() {
        return productSize;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getSellerID() {
        return sellerID;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerorderno() {
        return sellerorderno;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getUSSID() {
        return uSSID;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public void setProductColour(String productColour) {
        this.productColour = productColour;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setSellerID(String sellerID) {
        this.sellerID = sellerID;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerorderno(String sellerorderno) {
        this.sellerorderno = sellerorderno;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUSSID(String uSSID) {
        this.uSSID = uSSID;
    }



}
