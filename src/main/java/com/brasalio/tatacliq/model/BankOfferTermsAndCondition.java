package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds the title, description and terms text of one bank offer as read from JSON, plus an
 * isExpanded flag kept alongside them. Accessors are plain, and no field is derived from another.
 */
public class BankOfferTermsAndCondition implements Serializable
{
    @SerializedName("offerDescription")
    @Expose
    private String offerDescription;
    @SerializedName("offerTermsConditions")
    @Expose
    private String offerTermsConditions;
    @SerializedName("offerTitle")
    @Expose
    private String offerTitle;

    private boolean isExpanded;

    public String getOfferDescription()
    {
        return offerDescription;
    }

    public String getOfferTermsConditions()
    {
        return offerTermsConditions;
    }

    public String getOfferTitle()
    {
        return offerTitle;
    }

    public boolean isExpanded()
    {
        return isExpanded;
    }


    public void setExpanded(boolean expanded)
    {
        isExpanded = expanded;
    }

    public void setOfferDescription(String offerDescription)
    {
        this.offerDescription = offerDescription;
    }

    public void setOfferTermsConditions(String offerTermsConditions)
    {
        this.offerTermsConditions = offerTermsConditions;
    }

    public void setOfferTitle(String offerTitle)
    {
        this.offerTitle = offerTitle;
    }
}
