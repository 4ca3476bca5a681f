package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Adds display, availability, EMI range, priority and selection fields read from JSON by Gson to
 * the bank fields of BaseBank. Every accessor here is a plain getter or setter; the name and code
 * fallbacks come from the inherited getters.
 */
public class Bank extends BaseBank
{

    @SerializedName("displayName")
    @Expose
    private String displayName;
    /**
     * The JSON key "isAvailable" is read as a String, not a boolean, so any check on it has to
     * compare text.
     */
    @SerializedName("isAvailable")
    @Expose
    private String available;
    /**
     * Both EMI limits stay Strings as received; callers must parse them before comparing them with
     * an amount.
     */
    @SerializedName("emiLowerLimit")
    @Expose
    private String emiLowerLimit;
    @SerializedName("emiUpperLimit")
    @Expose
    private String emiUpperLimit;
    @Expose
    @SerializedName("priority")
    private boolean priority;
    @Expose
    @SerializedName("isSelected")
    private boolean isSelected;

    public String getAvailable()
    {
        return available;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getEmiLowerLimit()
    {
        return emiLowerLimit;
    }

    public String getEmiUpperLimit()
    {
        return emiUpperLimit;
    }

    public boolean getPriority()
    {
        return priority;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setAvailable(String available)
    {
        this.available = available;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setEmiLowerLimit(String emiLowerLimit)
    {
        this.emiLowerLimit = emiLowerLimit;
    }

    public void setEmiUpperLimit(String emiUpperLimit)
    {
        this.emiUpperLimit = emiUpperLimit;
    }


    public void setPriority(boolean priority)
    {
        this.priority = priority;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }
}
