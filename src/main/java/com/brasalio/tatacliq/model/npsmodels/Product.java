/*
 * Describes one product line in a form reply, filled by Gson from JSON. It holds mostly string
 * fields, a list of CategoryHierarchy entries and a nested ReturnType object. Every member is a
 * plain field with a getter and setter, so there is no computed state and no required call order.
 * Any key absent from the JSON leaves its field null.
 */
package com.brasalio.tatacliq.model.npsmodels;

import com.brasalio.tatacliq.model.CategoryHierarchy;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    @SerializedName("serialno")
    @Expose
    private String serialno;
    @SerializedName("productcode")
    @Expose
    private String productcode;
    @SerializedName("statusDisplay")
    @Expose
    private String statusDisplay;
    /**
     * This list is null, not empty, when categoryHierarchy is missing from the JSON, so iterate
     * only after a null check.
     */
    @SerializedName("categoryHierarchy")
    @Expose
    private List<CategoryHierarchy> categoryHierarchy = null;
    @SerializedName("logisticName")
    @Expose
    private String logisticName;
    /**
     * price and totalDiscount arrive as strings, so arithmetic needs parsing first and must handle
     * null or non-numeric text.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Dates are kept as strings in whatever format the server sends, and nothing here parses or
     * compares them.
     */
    @SerializedName("deliveryDate")
    @Expose
    private String deliveryDate;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("totalDiscount")
    @Expose
    private String totalDiscount;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("productBrand")
    @Expose
    private String productBrand;
    @SerializedName("sellerID")
    @Expose
    private String sellerID;
    @SerializedName("USSID")
    @Expose
    private String uSSID;
    @SerializedName("sellerorderno")
    @Expose
    private String sellerorderno;
    @SerializedName("consignmentStatus")
    @Expose
    private String consignmentStatus;
    /**
     * The JSON key keeps this exact spelling, so the annotation value must match the server key
     * character for character.
     */
    @SerializedName("returnCompleteionDate")
    @Expose
    private String returnCompleteionDate;
    @SerializedName("sellerName")
    @Expose
    private String sellerName;
    /**
     * Nested object built by Gson from the returnType key. It is a ReturnType here, whereas
     * NPSFormData stores its own returnType as a String.
     */
    @SerializedName("returnType")
    @Expose
    private ReturnType returnType;

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    public List<CategoryHierarchy> getCategoryHierarchy() {
        return categoryHierarchy;
    }

    public void setCategoryHierarchy(List<CategoryHierarchy> categoryHierarchy) {
        this.categoryHierarchy = categoryHierarchy;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public String getSellerID() {
        return sellerID;
    }

    public void setSellerID(String sellerID) {
        this.sellerID = sellerID;
    }

    /**
     * The accessors for uSSID are named getUSSID and setUSSID, and Gson ignores them and reads the
     * field directly.
     */
    public String getUSSID() {
        return uSSID;
    }

    public void setUSSID(String uSSID) {
        this.uSSID = uSSID;
    }

    public String getSellerorderno() {
        return sellerorderno;
    }

    public void setSellerorderno(String sellerorderno) {
        this.sellerorderno = sellerorderno;
    }

    public String getConsignmentStatus() {
        return consignmentStatus;
    }

    public void setConsignmentStatus(String consignmentStatus) {
        this.consignmentStatus = consignmentStatus;
    }

    public String getReturnCompleteionDate() {
        return returnCompleteionDate;
    }

    public void setReturnCompleteionDate(String returnCompleteionDate) {
        this.returnCompleteionDate = returnCompleteionDate;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    /**
     * Returns the nested object itself, so changes made through it show up in this Product.
     */
    public ReturnType getReturnType() {
        return returnType;
    }

    public void setReturnType(ReturnType returnType) {
        this.returnType = returnType;
    }

}
