/*
 * Holds one cashback offer as read from JSON, with each field bound by @SerializedName to the key
 * of the same name and no logic between the getters and setters. Mode, type, description, dates,
 * status and offer value stay as raw strings, while the cap and the threshold are ProductPrice
 * objects. CliqCashbackResponse carries a list of these, so one instance stands for one entry of
 * that list.
 */
package com.brasalio.tatacliq.model.cliqcash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.ProductPrice;

/**
 * A plain bean with the default constructor; every field starts null until deserialization or a
 * setter fills it, and no getter substitutes a default, so callers must handle null for any key
 * the JSON leaves out.
 */
public class CashbackOffersModel {
    @Expose
    @SerializedName("cashbackMode")
    private String cashbackMode;
    @Expose
    @SerializedName("cashbackType")
    private String cashbackType;
    /**
     * The cap on cashback for this offer is kept as a ProductPrice rather than a number, so its
     * amount is read through that type.
     */
    @Expose
    @SerializedName("maxCashback")
    private ProductPrice maxCashback;
    @Expose
    @SerializedName("offerDesc")
    private String offerDesc;
    /**
     * Start and end dates are stored as the received strings with no format check here, so
     * comparing them with a current date means parsing them first.
     */
    @Expose
    @SerializedName("offerEndDate")
    private String offerEndDate;

    @Expose
    @SerializedName("offerStartDate")
    private String offerStartDate;

    @Expose
    @SerializedName("offerStatus")
    private String offerStatus;
    /**
     * The threshold is a ProductPrice like maxCashback, so the two amounts can be read the same
     * way.
     */
    @Expose
    @SerializedName("offerThreshold")
    private ProductPrice offerThreshold;
    /**
     * The offer value is a string, not a number, so any arithmetic on it needs a conversion first,
     * and a non-numeric value would fail there rather than here.
     */
    @Expose
    @SerializedName("offerValue")
    private String offerValue;

    /**
     * @return The cashbackMode
     */
    public String getCashbackMode() {
        return cashbackMode;
    }

    /**
     * @return The cashbackType
     */
    public String getCashbackType() {
        return cashbackType;
    }

    /**
     * @return The maxCashback
     */
    public ProductPrice getMaxCashback() {
        return maxCashback;
    }

    /**
     * @return The offerDesc
     */
    public String getOfferDesc() {
        return offerDesc;
    }

    /**
     * @return The offerEndDate
     */
    public String getOfferEndDate() {
        return offerEndDate;
    }

    /**
     * @return The offerStartDate
     */
    public String getOfferStartDate() {
        return offerStartDate;
    }

    /**
     * @return The offerStatus
     */
    public String getOfferStatus() {
        return offerStatus;
    }

    /**
     * @return The offerThreshold
     */
    public ProductPrice getOfferThreshold() {
        return offerThreshold;
    }

    /**
     * @return The offerValue
     */
    public String getOfferValue() {
        return offerValue;
    }

    /**
     * @param cashbackMode The cashbackMode
     */
    public void setCashbackMode(String cashbackMode) {
        this.cashbackMode = cashbackMode;
    }

    /**
     * @param cashbackType The cashbackType
     */
    public void setCashbackType(String cashbackType) {
        this.cashbackType = cashbackType;
    }

    /**
     * @param maxCashback The maxCashback
     */
    public void setMaxCashback(ProductPrice maxCashback) {
        this.maxCashback = maxCashback;
    }

    /**
     * @param offerDesc The offerDesc
     */
    public void setOfferDesc(String offerDesc) {
        this.offerDesc = offerDesc;
    }

    /**
     * @param offerEndDate The offerEndDate
     */
    public void setOfferEndDate(String offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

    /**
     * @param offerStartDate The offerStartDate
     */
    public void setOfferStartDate(String offerStartDate) {
        this.offerStartDate = offerStartDate;
    }

    /**
     * @param offerStatus The offerStatus
     */
    public void setOfferStatus(String offerStatus) {
        this.offerStatus = offerStatus;
    }

    /**
     * @param offerThreshold The offerThreshold
     */
    public void setOfferThreshold(ProductPrice offerThreshold) {
        this.offerThreshold = offerThreshold;
    }

    /**
     * @param offerValue The offerValue
     */
    public void setOfferValue(String offerValue) {
        this.offerValue = offerValue;
    }
}
