/*
 * Carries four display strings, a title and subtitle plus an overlay title and subtitle, mapped by
 * Gson from JSON keys of the same names. The getters and setters pass values through unchanged and
 * supply no defaults, so a key missing from the payload yields null from its getter.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Intro {

    /**
     * The overlay pair and the plain pair are independent fields; nothing here requires one pair
     * to be set when the other is, or checks that they differ.
     */
    @SerializedName("overlaySubtitle")
    @Expose
    private String overlaySubtitle;
    @SerializedName("overlayTitle")
    @Expose
    private String overlayTitle;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("title")
    @Expose
    private String title;

    /**
     * 
     * @return
     *     The overlaySubtitle
     */
    public String getOverlaySubtitle() {
        return overlaySubtitle;
    }

    /**
     * 
     * @param overlaySubtitle
     *     The overlaySubtitle
     */
    public void setOverlaySubtitle(String overlaySubtitle) {
        this.overlaySubtitle = overlaySubtitle;
    }

    /**
     * 
     * @return
     *     The overlayTitle
     */
    public String getOverlayTitle() {
        return overlayTitle;
    }

    /**
     * 
     * @param overlayTitle
     *     The overlayTitle
     */
    public void setOverlayTitle(String overlayTitle) {
        this.overlayTitle = overlayTitle;
    }

    /**
     * 
     * @return
     *     The subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * 
     * @param subtitle
     *     The subtitle
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
