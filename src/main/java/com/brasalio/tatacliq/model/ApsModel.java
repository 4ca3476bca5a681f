/*
 * Holds a few string fields plus a nested AlertModel, each bound by Gson to a JSON key, with a
 * getter and setter per field and no other logic. None of the fields carries @Expose, so a Gson
 * instance set to exclude un-exposed fields would leave every one of them null.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApsModel implements Serializable
{

    @SerializedName("alert")
    private AlertModel alertModel;
    @SerializedName("badge")
    private String badge;
    @SerializedName("category")
    private String category;
    /**
     * The JSON key contains a hyphen, which no Java field name can hold, so only this annotation
     * binds it.
     */
    @SerializedName("mutable-content")
    private String mutableContent;
    @SerializedName("sound")
    private String sound;

    public AlertModel getAlertModel()
    {
        return alertModel;
    }

    public String getBadge()
    {
        return badge;
    }

    public String getCategory()
    {
        return category;
    }

    public String getMutableContent()
    {
        return mutableContent;
    }

    public String getSound()
    {
        return sound;
    }

    public void setAlertModel(AlertModel alertModel)
    {
        this.alertModel = alertModel;
    }

    public void setBadge(String badge)
    {
        this.badge = badge;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setMutableContent(String mutableContent)
    {
        this.mutableContent = mutableContent;
    }

    public void setSound(String sound)
    {
        this.sound = sound;
    }
}
