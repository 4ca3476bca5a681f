package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one bank offer as Gson reads it from JSON: its code, title, description, value limits
 * and the banks and payment modes it applies to, plus a selection flag. Each field has a plain
 * getter and setter; nothing validates or converts the values.
 */
public class BankCoupon implements Serializable
{

    /**
     * The JSON key "bankDetails" fills this list; with no initializer it is null, not empty, when
     * the key is absent, so callers must null-check before iterating.
     */
    @SerializedName("bankDetails")
    @Expose
    private List<EligibleBank> eligibleBanks;
    /**
     * Read from the key "paymentModes"; like eligibleBanks it is null when that key is missing.
     */
    @SerializedName("paymentModes")
    @Expose
    private List<EligiblePaymentMode> eligiblePaymentModes;
    @SerializedName("offerCode")
    @Expose
    private String offerCode;
    @SerializedName("offerDescription")
    @Expose
    private String offerDescription;
    /**
     * Maximum discount and minimum cart value are kept as the raw strings from the reply and are
     * never parsed here.
     */
    @SerializedName("offerMaxDiscount")
    @Expose
    private String offerMaxDiscount;
    @SerializedName("offerMinCartValue")
    @Expose
    private String offerMinCartValue;
    @SerializedName("offerTitle")
    @Expose
    private String offerTitle;
    /**
     * Comes from the "isSelected" key but can also be toggled through setSelected; false when the
     * key is absent.
     */
    @SerializedName("isSelected")
    @Expose
    private boolean isSelected;

    public List<EligibleBank> getEligibleBanks()
    {
        return eligibleBanks;
    }

    public List<EligiblePaymentMode> getEligiblePaymentModes()
    {
        return eligiblePaymentModes;
    }

    public String getOfferCode()
    {
        return offerCode;
    }

    public String getOfferDescription()
    {
        return offerDescription;
    }

    public String getOfferMaxDiscount()
    {
        return offerMaxDiscount;
    }

    public String getOfferMinCartValue()
    {
        return offerMinCartValue;
    }

    public String getOfferTitle()
    {
        return offerTitle;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setEligibleBanks(List<EligibleBank> eligibleBanks)
    {
        this.eligibleBanks = eligibleBanks;
    }

    public void setEligiblePaymentModes(List<EligiblePaymentMode> eligiblePaymentModes)
    {
        this.eligiblePaymentModes = eligiblePaymentModes;
    }

    public void setOfferCode(String offerCode)
    {
        this.offerCode = offerCode;
    }

    public void setOfferDescription(String offerDescription)
    {
        this.offerDescription = offerDescription;
    }

    public void setOfferMaxDiscount(String offerMaxDiscount)
    {
        this.offerMaxDiscount = offerMaxDiscount;
    }

    public void setOfferMinCartValue(String offerMinCartValue)
    {
        this.offerMinCartValue = offerMinCartValue;
    }

    public void setOfferTitle(String offerTitle)
    {
        this.offerTitle = offerTitle;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }
}
