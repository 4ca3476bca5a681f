package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a list of offer terms taken from the JSON key "coupons" together with an offer count, on
 * top of the status and error fields of BaseResponse.
 */
public class BankOffersTermsAndCondition extends BaseResponse
{
    @SerializedName("coupons")
    @Expose
    private List<BankOfferTermsAndCondition> bankOfferTermsAndConditions;
    /**
     * Read as its own key, not computed from the list, so it may differ from the list's size.
     */
    @SerializedName("totalOffers")
    @Expose
    private int totalOffers;

    public List<BankOfferTermsAndCondition> getBankOfferTermsAndConditions()
    {
        return bankOfferTermsAndConditions;
    }

    public int getTotalOffers()
    {
        return totalOffers;
    }

    public void setBankOfferTermsAndConditions(List<BankOfferTermsAndCondition> bankOfferTermsAndConditions)
    {
        this.bankOfferTermsAndConditions = bankOfferTermsAndConditions;
    }

    public void setTotalOffers(int totalOffers)
    {
        this.totalOffers = totalOffers;
    }
}
