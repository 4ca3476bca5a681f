/*
 * Holds one offer callout that Gson fills from JSON, each field bound to the key named in its
 * @SerializedName, with plain getters and setters and no logic between them. Dates and times stay
 * as the raw strings received, so nothing here parses or orders them. Every field is a String, int
 * or boolean, so Java serialization of an instance does not depend on any other class.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferCalloutList implements Serializable {

    @SerializedName("channel")
    @Expose
    private String channel;

    @SerializedName("couponCode")
    @Expose
    private String couponCode;

    @SerializedName("couponType")
    @Expose
    private String couponType;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Bound to the key "endDateAndTime", not "endDate", so a search by the JSON key will not find
     * this field name.
     */
    @SerializedName("endDateAndTime")
    @Expose
    private String endDate;

    @SerializedName("identifier")
    @Expose
    private String identifier;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("offerType")
    @Expose
    private String offerType;

    /**
     * A primitive int, so a missing key leaves 0, and Gson skips an explicit JSON null for a
     * primitive field, which also leaves 0; neither case can be told apart from a real priority of
     * 0.
     */
    @SerializedName("priority")
    @Expose
    private int priority;

    @SerializedName("promoID")
    @Expose
    private String promoID;

    @SerializedName("promotionDisplayText")
    @Expose
    private String promotionDisplayText;

    /**
     * Same defaults as priority: 0 when the key is absent or null.
     */
    @SerializedName("sequence")
    @Expose
    private int sequence;

    /**
     * Bound to "startDateAndTime" and kept as the raw string, like endDate.
     */
    @SerializedName("startDateAndTime")
    @Expose
    private String startDate;

    @SerializedName("termsAndConditions")
    @Expose
    private String termsAndConditions;

    /**
     * Bound to "offerEndTimerStartDateAndTime"; the field name shares no wording with that key.
     */
    @SerializedName("offerEndTimerStartDateAndTime")
    @Expose
    private String timerStartTime;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("voucherIdentifier")
    @Expose
    private String voucherIdentifier;

    @Expose
    private boolean isPrimaryOffer;

    @Expose
    private boolean isSecondaryOffer;


    public String getChannel() {
        return channel;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getOfferType() {
        return offerType;
    }

    public int getPriority() {
        return priority;
    }

    public String getPromoID() {
        return promoID;
    }

    public String getPromotionDisplayText() {
        return promotionDisplayText;
    }

    public int getSequence() {
        return sequence;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getTimerStartTime() {
        return timerStartTime;
    }

    public String getTitle() {
        return title;
    }

    public String getVoucherIdentifier() {
        return voucherIdentifier;
    }

    public boolean isPrimaryOffer() {
        return isPrimaryOffer;
    }

    public boolean isSecondaryOffer() {
        return isSecondaryOffer;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setPrimaryOffer(boolean primaryOffer) {
        isPrimaryOffer = primaryOffer;
    }

    /**
     * The Integer overload unboxes its argument, so passing null throws NullPointerException. Java
     * picks this overload for an Integer argument and the int overload below for an int argument,
     * so both overloads must keep storing into the same field.
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setPromoID(String promoID) {
        this.promoID = promoID;
    }

    public void setPromotionDisplayText(String promotionDisplayText) {
        this.promotionDisplayText = promotionDisplayText;
    }

    public void setSecondaryOffer(boolean secondaryOffer) {
        isSecondaryOffer = secondaryOffer;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setTimerStartTime(String timerStartTime) {
        this.timerStartTime = timerStartTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoucherIdentifier(String voucherIdentifier) {
        this.voucherIdentifier = voucherIdentifier;
    }

    /**
     * Chosen for int arguments, such as setPriority(3); it stores 3 directly, with no unboxing and
     * no null case.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

}
