/*
 * Holds mbox and widgetPlatform, read by Gson from a postParams object inside a PageComponent.
 */
package com.brasalio.tatacliq.model.dynamicComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostParams implements Serializable {
    /**
     * Both are plain strings, null when their keys are missing; nothing here checks their values.
     */
    @SerializedName("mbox")
    @Expose
    private String mbox;
    @SerializedName("widgetPlatform")
    @Expose
    private String widgetPlatform;

    /**
     *
     * @return
     * The mbox
     */
    public String getMbox() {
        return mbox;
    }

    /**
     *
     * @param mbox
     * The mbox
     */
    public void setMbox(String mbox) {
        this.mbox = mbox;
    }

    /**
     *
     * @return
     * The widgetPlatform
     */
    public String getWidgetPlatform() {
        return widgetPlatform;
    }
    /**
     *
     * @param widgetPlatform
     * The widgetPlatform
     */
    public void setWidgetPlatform(String widgetPlatform) {
        this.widgetPlatform = widgetPlatform;
    }

}
