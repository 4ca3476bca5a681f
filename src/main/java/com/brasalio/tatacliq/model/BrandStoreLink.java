package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Pairs a web address with the text for a button, both read from JSON by Gson through their own
 * keys and exposed by plain getters and setters; both are null when their keys are absent.
 */
public class BrandStoreLink implements Serializable
{
    @Expose
    @SerializedName("webURL")
    private String webURL;
    @Expose
    @SerializedName("buttonText")
    private String buttonText;

    public String getButtonText() {
        return buttonText;
    }

    public String getWebURL()
    {
        return webURL;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setWebURL(String webURL)
    {
        this.webURL = webURL;
    }


}
