/*
 * Holds one brand banner as three strings mapped from JSON: a logo, an image URL and a web URL.
 * The getters return the stored strings unchanged, so a missing key reads as null. The class
 * implements Serializable so the object can be serialized whole.
 */
package com.brasalio.tatacliq.model.brands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandBanner implements Serializable{
    @SerializedName("brandLogo")
    @Expose
    private String brandLogo;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    /**
     * Stored separately from imageURL; nothing here checks that either string is a well-formed
     * URL.
     */
    @SerializedName("webURL")
    @Expose
    private String webURL;

    /**
     *
     * @return
     * The brandLogo
     */
    public String getBrandLogo() {
        return brandLogo;
    }

    /**
     *
     * @return
     * The imageURL
     */
    public String getImageURL() {
        return imageURL;
    }

    /**
     *
     * @return
     * The webURL
     */
    public String getWebURL() {
        return webURL;
    }

    /**
     *
     * @param brandLogo
     * The brandLogo
     */
    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    /**
     *
     * @param imageURL
     * The imageURL
     */
    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     *
     * @param webURL
     * The webURL
     */
    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
