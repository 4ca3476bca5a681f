/*
 * Gson-mapped description of a promotion an item may qualify for: identifiers, title and text,
 * bundle link, validity dates, eligible USSID list, an image URL, a display sequence and timer
 * settings. Every member is a direct field getter or setter with no checks. Dates and the timer
 * start are kept as the raw strings from the JSON, so any parsing or comparison happens in the
 * caller. Two fields, sequence and imageUrl, accept either a primary or a secondary JSON key,
 * which lets one class read both kinds of offer.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PotentialPromotions implements Serializable {

    /**
     * Kept unparsed, alongside the separate offerEndDate; nothing here relates the two.
     */
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("messageID")
    @Expose
    private String messageID;
    @SerializedName("bundlepromolink")
    @Expose
    private String bundlepromolink;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("offerEndDate")
    @Expose
    private String offerEndDate;
    /**
     * Filled from either primaryOfferSequence or secondaryOfferSequence. If both keys appear, the
     * last one Gson reads wins, and serializing writes primaryOfferSequence. Being an int, it
     * stays 0 when neither key is present. For example, {"secondaryOfferSequence": 2} gives
     * getSequence() == 2.
     */
    @SerializedName(value = "primaryOfferSequence", alternate = {"secondaryOfferSequence"})
    @Expose
    private int sequence;
    @SerializedName("promoID")
    @Expose
    private String promoID;
    @SerializedName("bundlepromolinkname")
    @Expose
    private String bundlepromolinkname;
    /**
     * A raw string like endDate; no ordering against endDate is enforced.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("offerStartDate")
    @Expose
    private String offerStartDate;
    /**
     * Explicitly null rather than empty, so getEligibleUSSIDList returns null when the key is
     * missing, and callers must check before iterating.
     */
    @SerializedName("eligibleUSSIDList")
    @Expose
    private List<String> eligibleUSSIDList = null;
    /**
     * Uses the same two-key mapping as sequence: primaryOfferImageUrl or secondaryOfferImageUrl
     * fills it, and output uses the primary key.
     */
    @SerializedName(value = "primaryOfferImageUrl", alternate = {"secondaryOfferImageUrl"})
    @Expose
    private String imageUrl;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * A primitive, so it is false when the key is absent. Its accessors are isToShowTimer and
     * setToShowTimer, and the setter drops the is prefix.
     */
    @SerializedName("isToShowTimer")
    @Expose
    private boolean isToShowTimer;
    /**
     * Left as the string received; nothing here checks it against isToShowTimer.
     */
    @SerializedName("timerStartTime")
    @Expose
    private String timerStartTime;
    @SerializedName("messageDetails")
    @Expose
    private String messageDetails;

    /**
     * No args constructor for use in serialization
     *
     */
    public PotentialPromotions() {
    }

    /**
     *
     * @return
     * The endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     *
     * @param endDate
     * The endDate
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     *
     * @return
     * The messageID
     */
    public String getMessageID() {
        return messageID;
    }

    /**
     *
     * @param messageID
     * The messageID
     */
    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    /**
     *
     * @return
     * The bundlepromolink
     */
    public String getBundlepromolink() {
        return bundlepromolink;
    }

    /**
     *
     * @param bundlepromolink
     * The bundlepromolink
     */
    public void setBundlepromolink(String bundlepromolink) {
        this.bundlepromolink = bundlepromolink;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     * The offerEndDate
     */
    public String getOfferEndDate() {
        return offerEndDate;
    }

    /**
     *
     * @param offerEndDate
     * The offerEndDate
     */
    public void setOfferEndDate(String offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

    /**
     *
     * @return
     * The promoID
     */
    public String getPromoID() {
        return promoID;
    }

    /**
     *
     * @param promoID
     * The promoID
     */
    public void setPromoID(String promoID) {
        this.promoID = promoID;
    }

    /**
     *
     * @return
     * The bundlepromolinkname
     */
    public String getBundlepromolinkname() {
        return bundlepromolinkname;
    }

    /**
     *
     * @param bundlepromolinkname
     * The bundlepromolinkname
     */
    public void setBundlepromolinkname(String bundlepromolinkname) {
        this.bundlepromolinkname = bundlepromolinkname;
    }

    /**
     *
     * @return
     * The startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     *
     * @param startDate
     * The startDate
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     *
     * @return
     * The offerStartDate
     */
    public String getOfferStartDate() {
        return offerStartDate;
    }

    /**
     *
     * @param offerStartDate
     * The offerStartDate
     */
    public void setOfferStartDate(String offerStartDate) {
        this.offerStartDate = offerStartDate;
    }

    /**
     *
     * @return
     * The eligibleUSSIDList
     */
    public List<String> getEligibleUSSIDList() {
        return eligibleUSSIDList;
    }

    /**
     *
     * @param eligibleUSSIDList
     * The eligibleUSSIDList
     */
    public void setEligibleUSSIDList(List<String> eligibleUSSIDList) {
        this.eligibleUSSIDList = eligibleUSSIDList;
    }

    /**
     *
     * @return
     * The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     *
     * @param imageUrl
     * The imageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     * The isToShowTimer
     */
    public boolean isToShowTimer() {
        return isToShowTimer;
    }

    /**
     *
     * @param isToShowTimer
     * The isToShowTimer
     */
    public void setToShowTimer(boolean isToShowTimer) {
        this.isToShowTimer = isToShowTimer;
    }

    /**
     *
     * @return
     * The timerStartTime
     */
    public String getTimerStartTime() {
        return timerStartTime;
    }

    /**
     *
     * @param timerStartTime
     * The timerStartTime
     */
    public void setTimerStartTime(String timerStartTime) {
        this.timerStartTime = timerStartTime;
    }

    /**
     *
     * @return
     * The messageDetails
     */
    public String getMessageDetails() {
        return messageDetails;
    }

    /**
     *
     * @param messageDetails
     * The messageDetails
     */
    public void setMessageDetails(String messageDetails) {
        this.messageDetails = messageDetails;
    }

    /**
     * Returns whichever of the two sequence keys filled the field, or 0 if neither appeared.
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * Stored as given; there is no range or uniqueness check across promotions.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
