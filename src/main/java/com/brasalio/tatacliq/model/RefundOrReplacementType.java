/*
 * Extends BaseResponse with fields that Gson binds from a response. These are comments, a delivery
 * Address, a disclaimer, a product list, a list of modes, an id, a reason and sub-reason, a
 * document reference, a refund type and uploaded image URLs. The accessors only read and write
 * fields. Several Java names differ from their JSON keys, so the annotations, not the names,
 * decide binding.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundOrReplacementType extends BaseResponse {

    @SerializedName("comments")
    @Expose
    private String comments;
    /**
     * Gson builds this nested object as an Address, and the field is null when the key is missing.
     */
    @SerializedName("deliveryAddress")
    @Expose
    private Address deliveryAddress;
    @SerializedName("disclaimer")
    @Expose
    private String disclaimer;

    /**
     * The JSON key "products" binds to productDetails, which is read and written through
     * getProductDetail and setProductDetail. Despite their singular names, those accessors handle
     * the whole list.
     */
    @SerializedName("products")
    @Expose
    private List<ProductDetail> productDetails = null;
    /**
     * The singular JSON key "refundMode" holds an array here, and each element becomes a
     * RefundMode. Inside each element, the "refundMode" key is a string, so the same key name
     * means different things at the two levels.
     */
    @SerializedName("refundMode")
    @Expose
    private List<RefundMode> refundModes = null;
    @SerializedName("returnId")
    @Expose
    private String returnId;
    /**
     * The reason and sub-reason are separate plain strings, and nothing here ties a sub-reason to
     * its reason.
     */
    @SerializedName("returnReason")
    @Expose
    private String returnReason;
    @SerializedName("returnSubReason")
    @Expose
    private String returnSubReason;
    /**
     * This is held as a single string, not as a list or an object.
     */
    @SerializedName("selfCourierDocument")
    @Expose
    private String selfCourierDocument;
    @SerializedName("typeofRefund")
    @Expose
    private String typeofRefund;
    /**
     * This is a list of plain URL strings declared as List, so Gson builds an ArrayList for it. It
     * has no null initializer, unlike the other lists, but an unset field is null anyway.
     */
    @SerializedName("uploadedImageURL")
    @Expose
    private List<String> uploadedImageURL;

    /**
     * @return The comments
     */
    public String getComments() {
        return comments;
    }

    /**
     * @param comments The comments
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * @return The deliveryAddress
     */
    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * @param deliveryAddress The deliveryAddress
     */
    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * @return The disclaimer
     */
    public String getDisclaimer() {
        return disclaimer;
    }

    /**
     * @param disclaimer The disclaimer
     */
    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * @return The products
     */
    public List<ProductDetail> getProductDetail() {
        return productDetails;
    }

    /**
     * @param products The products
     */
    public void setProductDetail(List<ProductDetail> products) {
        this.productDetails = products;
    }

    /**
     * @return The refundModes
     */
    public List<RefundMode> getRefundModes() {
        return refundModes;
    }

    /**
     * @param refundModes The refundModes
     */
    public void setRefundModes(List<RefundMode> refundModes) {
        this.refundModes = refundModes;
    }

    /**
     * @return The returnId
     */
    public String getReturnId() {
        return returnId;
    }

    /**
     * @param returnId The returnId
     */
    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    /**
     * @return The returnReason
     */
    public String getReturnReason() {
        return returnReason;
    }

    /**
     * @param returnReason The returnReason
     */
    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    /**
     * @return The returnSubReason
     */
    public String getReturnSubReason() {
        return returnSubReason;
    }

    /**
     * @param returnSubReason The returnSubReason
     */
    public void setReturnSubReason(String returnSubReason) {
        this.returnSubReason = returnSubReason;
    }

    /**
     * @return The selfCourierDocument
     */
    public String getSelfCourierDocument() {
        return selfCourierDocument;
    }

    /**
     * @param selfCourierDocument The selfCourierDocument
     */
    public void setSelfCourierDocument(String selfCourierDocument) {
        this.selfCourierDocument = selfCourierDocument;
    }

    /**
     * @return The typeofRefund
     */
    public String getTypeofRefund() {
        return typeofRefund;
    }

    /**
     * @param typeofRefund The typeofRefund
     */
    public void setTypeofRefund(String typeofRefund) {
        this.typeofRefund = typeofRefund;
    }

    /**
     * @return The uploadedImageURL
     */
    public List<String> getUploadedImageURL() {
        return uploadedImageURL;
    }

    /**
     * @param uploadedImageURL The uploadedImageURL
     */
    public void setUploadedImageURL(List<String> uploadedImageURL) {
        this.uploadedImageURL = uploadedImageURL;
    }

}
