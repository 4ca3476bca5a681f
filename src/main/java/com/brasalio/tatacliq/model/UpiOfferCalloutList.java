/*
 * Describes one UPI offer callout: provider, name, display text, image, terms, channel, offer
 * type, identifier, priority, sequence, and start and end times, all read by Gson from keys equal
 * to the field names. The start and end times stay Strings and are not parsed here, so any check
 * that an offer is live must parse them first. Despite the List in its name, each instance is one
 * entry; UpiOffers holds the list of them.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpiOfferCalloutList {

    @SerializedName("channel")
    @Expose
    private String channel;
    @SerializedName("endDateAndTime")
    @Expose
    private String endDateAndTime;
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
     * Integer rather than int, so a missing priority key leaves null, and unboxing it, for example
     * in a sort comparator, throws NullPointerException.
     */
    @SerializedName("priority")
    @Expose
    private Integer priority;
    @SerializedName("promotionDisplayText")
    @Expose
    private String promotionDisplayText;
    /**
     * Also null when absent. This class orders nothing by priority or sequence, so callers decide
     * how the two combine.
     */
    @SerializedName("sequence")
    @Expose
    private Integer sequence;
    /**
     * Kept as the raw response text. Comparing two such Strings orders them by characters, not by
     * time, unless their format happens to sort that way.
     */
    @SerializedName("startDateAndTime")
    @Expose
    private String startDateAndTime;
    @SerializedName("termsAndConditions")
    @Expose
    private String termsAndConditions;
    @SerializedName("upiProviderName")
    @Expose
    private String upiProviderName;

    public String getChannel() {
        return channel;
    }

    public String getEndDateAndTime() {
        return endDateAndTime;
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

    public Integer getPriority() {
        return priority;
    }

    public String getPromotionDisplayText() {
        return promotionDisplayText;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getStartDateAndTime() {
        return startDateAndTime;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getUpiProviderName() {
        return upiProviderName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEndDateAndTime(String endDateAndTime) {
        this.endDateAndTime = endDateAndTime;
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

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setPromotionDisplayText(String promotionDisplayText) {
        this.promotionDisplayText = promotionDisplayText;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setStartDateAndTime(String startDateAndTime) {
        this.startDateAndTime = startDateAndTime;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setUpiProviderName(String upiProviderName) {
        this.upiProviderName = upiProviderName;
    }
}
