/*
 * Holds two string parameters, mbox and widgetPlatform, that Gson maps to and from JSON keys of
 * the same names. The class is Serializable, so it can be carried through Java serialization.
 */
package com.brasalio.tatacliq.model.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostParams implements Serializable {


    /**
     * Both fields stay null until they are set or read from JSON, and nothing here checks their
     * content.
     */
    @SerializedName("mbox")
    @Expose
    private String mbox;
    @SerializedName("widgetPlatform")
    @Expose
    private String widgetPlatform;

    public String getMbox() {
        return mbox;
    }

    public String getWidgetPlatform() {
        return widgetPlatform;
    }

    public void setMbox(String mbox) {
        this.mbox = mbox;
    }

    public void setWidgetPlatform(String widgetPlatform) {
        this.widgetPlatform = widgetPlatform;
    }
}
