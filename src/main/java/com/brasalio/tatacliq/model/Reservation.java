/*
 * Carries one reservation record that Gson reads from or writes to JSON, with each field bound to
 * its JSON key by @SerializedName. Every scalar value is held as a String, including the quantity,
 * the lead time and the is-prefixed flags, so callers must parse or compare the text themselves.
 * Nested inventory entries come as a list of SlavesInventoryInfo objects. The class has no logic:
 * getters return the stored values and setters replace them.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * When an instance goes through Java serialization, the slavesInventoryInfo list is written too,
 * so its elements must also be serializable.
 */
public class Reservation implements Serializable {

    /**
     * Kept as text, so a value such as "5" has to be parsed by the caller, and a missing key
     * leaves null rather than zero.
     */
    @SerializedName("availableQuantity")
    @Expose
    private String availableQuantity;
    @SerializedName("deliveryMode")
    @Expose
    private String deliveryMode;
    @SerializedName("fulfilmentType")
    @Expose
    private String fulfilmentType;
    /**
     * This flag holds whatever text the JSON carried, as do the other is-prefixed fields below. A
     * missing key gives null, not false, so callers must test for null before comparing the value.
     */
    @SerializedName("isCODEligible")
    @Expose
    private String isCODEligible;
    @SerializedName("isFragile")
    @Expose
    private String isFragile;
    @SerializedName("isPrecious")
    @Expose
    private String isPrecious;
    @SerializedName("isScheduled")
    @Expose
    private String isScheduled;
    @SerializedName("leadTimeForDelivery")
    @Expose
    private String leadTimeForDelivery;
    @SerializedName("reservationStatus")
    @Expose
    private String reservationStatus;
    /**
     * Stays null when the key is absent. A JSON array that is present but empty gives an empty
     * list instead, so readers must handle both cases.
     */
    @SerializedName("slavesInventoryInfo")
    @Expose
    private List<SlavesInventoryInfo> slavesInventoryInfo = null;
    @SerializedName("transportMode")
    @Expose
    private String transportMode;
    /**
     * The JSON key is the upper-case USSID, while ReturnInitiate binds its ussid field to the
     * lower-case ussid key. JSON shaped for one class therefore does not fill this field of the
     * other.
     */
    @SerializedName("USSID")
    @Expose
    private String ussid;

    public String getAvailableQuantity() {
        return availableQuantity;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public String getFulfilmentType() {
        return fulfilmentType;
    }

    public String getIsCODEligible() {
        return isCODEligible;
    }

    public String getIsFragile() {
        return isFragile;
    }

    public String getIsPrecious() {
        return isPrecious;
    }

    public String getIsScheduled() {
        return isScheduled;
    }

    public String getLeadTimeForDelivery() {
        return leadTimeForDelivery;
    }

    public String getReservationStatus() {
        return reservationStatus;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this object.
     */
    public List<SlavesInventoryInfo> getSlavesInventoryInfo() {
        return slavesInventoryInfo;
    }

    public String getTransportMode() {
        return transportMode;
    }

    public String getUssid() {
        return ussid;
    }

    public void setAvailableQuantity(String availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setFulfilmentType(String fulfilmentType) {
        this.fulfilmentType = fulfilmentType;
    }

    public void setIsCODEligible(String isCODEligible) {
        this.isCODEligible = isCODEligible;
    }

    public void setIsFragile(String isFragile) {
        this.isFragile = isFragile;
    }

    public void setIsPrecious(String isPrecious) {
        this.isPrecious = isPrecious;
    }

    public void setIsScheduled(String isScheduled) {
        this.isScheduled = isScheduled;
    }

    public void setLeadTimeForDelivery(String leadTimeForDelivery) {
        this.leadTimeForDelivery = leadTimeForDelivery;
    }

    public void setReservationStatus(String reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    public void setSlavesInventoryInfo(List<SlavesInventoryInfo> slavesInventoryInfo) {
        this.slavesInventoryInfo = slavesInventoryInfo;
    }

    public void setTransportMode(String transportMode) {
        this.transportMode = transportMode;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }
}
