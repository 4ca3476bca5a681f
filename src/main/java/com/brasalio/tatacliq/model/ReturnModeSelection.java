/*
 * Binds a return-options response from JSON on top of BaseResponse's fields. It covers the
 * products and bundled associated items, the delivery address, a nested ReturnModesModel of mode
 * flags, candidate return dates and time slots, store details, logistics entries, uploaded image
 * URLs and several text fields. Three text fields accept an alternate key when read, so one class
 * can take two JSON namings. One list is bound to a key named after a class other than its element
 * type. There is no logic: each getter returns the stored reference and each setter replaces it.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike ReturnLogistic and ReturnModesModel, this class does not declare Serializable itself.
 * Whether instances can go through Java serialization depends on BaseResponse and on the nested
 * types.
 */
public class ReturnModeSelection extends BaseResponse {


    /**
     * This list is null when the key is absent and empty when the JSON holds [], so code that
     * iterates over it must allow for both.
     */
    @SerializedName("bundledAssociatedItems")
    @Expose
    private List<OrderProduct> bundledAssociatedItems = null;
    /**
     * Gson reads either comments or pickupuserComments into this field. If both keys appear, the
     * one later in the input wins, because both write to the same field. Output always uses the
     * key comments.
     */
    @SerializedName(value = "comments",alternate = {"pickupuserComments"})
    @Expose
    private String comments;
    @SerializedName("deliveryAddress")
    @Expose
    private Address deliveryAddress;
    @SerializedName("productRichAttrOfQuickDrop")
    @Expose
    private String productRichAttrOfQuickDrop;

    @SerializedName("products")
    @Expose
    private List<OrderProduct> products = null;

    /**
     * returnDates and returnTimeSlots are independent lists of text. Nothing here pairs a date
     * with a slot or parses either value.
     */
    @SerializedName("returnDates")
    @Expose
    private List<String> returnDates = null;
    @SerializedName("returnId")
    @Expose
    private String returnId;
    /**
     * The key returnLogisticsResponseDTO is bound to a list of ReturnLogistic, not to the
     * ReturnLogisticsResponseDTO class. Each array element is therefore read with ReturnLogistic's
     * fields, which include returnFullfillmentType.
     */
    @SerializedName("returnLogisticsResponseDTO")
    @Expose
    private List<ReturnLogistic> returnLogistics = null;
    /**
     * This is a primitive boolean, so a missing key reads as false and cannot be told apart from
     * an explicit false.
     */
    @SerializedName("returnLogisticsAvailability")
    @Expose
    private boolean returnLogisticsAvailability;
    /**
     * Decoded into a ReturnModesModel, or left null when the key is absent, so reading any mode
     * flag needs a null check on this object first.
     */
    @SerializedName("returnModes")
    @Expose
    private ReturnModesModel returnModes;
    /**
     * This field and returnSubReason each accept a pickup-prefixed alternate key when read, so
     * JSON in either naming fills the same field. Output uses the primary name.
     */
    @SerializedName(value = "returnReason",alternate = {"pickupReturnReason"})
    @Expose
    private String returnReason;
    @SerializedName(value = "returnSubReason",alternate = {"pickupReturnSubReason"})
    @Expose
    private String returnSubReason;
    @SerializedName("returnTimeSlots")
    @Expose
    private List<String> returnTimeSlots = null;
    /**
     * The link is held as plain text, and nothing here checks that it is a well-formed URL.
     */
    @SerializedName("selfCourierDocumentLink")
    @Expose
    private String selfCourierDocumentLink;
    @SerializedName("sellerRichAttrOfQuickDrop")
    @Expose
    private String sellerRichAttrOfQuickDrop;

    /**
     * The field is named storeDetails but binds to the JSON key returnStoreDetailsList, and only
     * the key has to match the payload.
     */
    @SerializedName("returnStoreDetailsList")
    @Expose
    private List<StoreDetails> storeDetails = null;

    /**
     * Each image entry is decoded into its own UploadedImageURL object rather than kept as a bare
     * string.
     */
    @SerializedName("uploadedImageURL")
    @Expose
    private List<UploadedImageURL> uploadedImageURL = null;


    /**
     * 
     * @return
     *     The bundledAssociatedItems
     */
    public List<OrderProduct> getBundledAssociatedItems() {
        return bundledAssociatedItems;
    }

    /**
     * 
     * @param bundledAssociatedItems
     *     The bundledAssociatedItems
     */
    public void setBundledAssociatedItems(List<OrderProduct> bundledAssociatedItems) {
        this.bundledAssociatedItems = bundledAssociatedItems;
    }

    /**
     * 
     * @return
     *     The comments
     */
    public String getComments() {
        return comments;
    }

    /**
     * 
     * @param comments
     *     The comments
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * 
     * @return
     *     The deliveryAddress
     */
    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * 
     * @param deliveryAddress
     *     The deliveryAddress
     */
    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * 
     * @return
     *     The productRichAttrOfQuickDrop
     */
    public String getProductRichAttrOfQuickDrop() {
        return productRichAttrOfQuickDrop;
    }

    /**
     * 
     * @param productRichAttrOfQuickDrop
     *     The productRichAttrOfQuickDrop
     */
    public void setProductRichAttrOfQuickDrop(String productRichAttrOfQuickDrop) {
        this.productRichAttrOfQuickDrop = productRichAttrOfQuickDrop;
    }

    /**
     * 
     * @return
     *     The products
     */
    public List<OrderProduct> getProducts() {
        return products;
    }

    /**
     * 
     * @param products
     *     The products
     */
    public void setProducts(List<OrderProduct> products) {
        this.products = products;
    }


    /**
     * 
     * @return
     *     The returnDates
     */
    public List<String> getReturnDates() {
        return returnDates;
    }

    /**
     * 
     * @param returnDates
     *     The returnDates
     */
    public void setReturnDates(List<String> returnDates) {
        this.returnDates = returnDates;
    }

    /**
     * 
     * @return
     *     The returnId
     */
    public String getReturnId() {
        return returnId;
    }

    /**
     * 
     * @param returnId
     *     The returnId
     */
    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    /**
     * 
     * @return
     *     The returnLogisticsResponseDTO
     */
    public List<ReturnLogistic> getReturnLogistics() {
        // Returns the stored list itself, so changes made through it alter this response object.
        return returnLogistics;
    }

    /**
     * 
     * @param returnLogistics
     *     The returnLogisticsResponseDTO
     */
    public void setReturnLogistics(List<ReturnLogistic> returnLogistics) {
        this.returnLogistics = returnLogistics;
    }

    /**
     * 
     * @return
     *     The returnLogisticsAvailability
     */
    public boolean isReturnLogisticsAvailability() {
        // The getter uses the is prefix because the field is a primitive boolean.
        return returnLogisticsAvailability;
    }

    /**
     * 
     * @param returnLogisticsAvailability
     *     The returnLogisticsAvailability
     */
    public void setReturnLogisticsAvailability(boolean returnLogisticsAvailability) {
        this.returnLogisticsAvailability = returnLogisticsAvailability;
    }

    /**
     * 
     * @return
     *     The returnModes
     */
    public ReturnModesModel getReturnModes() {
        return returnModes;
    }

    /**
     * 
     * @param returnModes
     *     The returnModes
     */
    public void setReturnModes(ReturnModesModel returnModes) {
        this.returnModes = returnModes;
    }

    /**
     * 
     * @return
     *     The returnReason
     */
    public String getReturnReason() {
        return returnReason;
    }

    /**
     * 
     * @param returnReason
     *     The returnReason
     */
    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    /**
     * 
     * @return
     *     The returnSubReason
     */
    public String getReturnSubReason() {
        return returnSubReason;
    }

    /**
     * 
     * @param returnSubReason
     *     The returnSubReason
     */
    public void setReturnSubReason(String returnSubReason) {
        this.returnSubReason = returnSubReason;
    }

    /**
     * 
     * @return
     *     The returnTimeSlots
     */
    public List<String> getReturnTimeSlots() {
        return returnTimeSlots;
    }

    /**
     * 
     * @param returnTimeSlots
     *     The returnTimeSlots
     */
    public void setReturnTimeSlots(List<String> returnTimeSlots) {
        this.returnTimeSlots = returnTimeSlots;
    }

    /**
     * 
     * @return
     *     The selfCourierDocumentLink
     */
    public String getSelfCourierDocumentLink() {
        return selfCourierDocumentLink;
    }

    /**
     * 
     * @param selfCourierDocumentLink
     *     The selfCourierDocumentLink
     */
    public void setSelfCourierDocumentLink(String selfCourierDocumentLink) {
        this.selfCourierDocumentLink = selfCourierDocumentLink;
    }

    /**
     * 
     * @return
     *     The sellerRichAttrOfQuickDrop
     */
    public String getSellerRichAttrOfQuickDrop() {
        return sellerRichAttrOfQuickDrop;
    }

    /**
     * 
     * @param sellerRichAttrOfQuickDrop
     *     The sellerRichAttrOfQuickDrop
     */
    public void setSellerRichAttrOfQuickDrop(String sellerRichAttrOfQuickDrop) {
        this.sellerRichAttrOfQuickDrop = sellerRichAttrOfQuickDrop;
    }

    /**
     * 
     * @return
     *     The storeDetails
     */
    public List<StoreDetails> getStoreDetails() {
        return storeDetails;
    }

    /**
     * 
     * @param storeDetails
     *     The storeDetails
     */
    public void setStoreDetails(List<StoreDetails> storeDetails) {
        this.storeDetails = storeDetails;
    }
    /**
     * 
     * @return
     *     The uploadedImageURL
     */
    public List<UploadedImageURL> getUploadedImageURL() {
        return uploadedImageURL;
    }

    /**
     * 
     * @param uploadedImageURL
     *     The uploadedImageURL
     */
    public void setUploadedImageURL(List<UploadedImageURL> uploadedImageURL) {
        this.uploadedImageURL = uploadedImageURL;
    }


}
