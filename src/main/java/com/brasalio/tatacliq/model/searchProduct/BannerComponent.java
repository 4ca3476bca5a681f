/*
 * Holds one banner as Gson reads it from JSON: an image string, its description, a target url and
 * an icid string. Each field is bound by @SerializedName to the JSON key of the same spelling.
 * Each is marked @Expose, so it is still mapped when Gson is built to skip fields without that
 * annotation.
 */
package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerComponent implements Serializable
{
    @SerializedName("icid")
    @Expose
    private String icid;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * The field name and the JSON key both keep the spelling imageDiscription, so renaming only
     * one side would leave the field unfilled after parsing.
     */
    @SerializedName("imageDiscription")
    @Expose
    private String imageDiscription;
    @SerializedName("url")
    @Expose
    private String url;

    public String getIcid() {
        return icid;
    }

    public void setIcid(String icid) {
        this.icid = icid;
    }

    public String getImageDiscription() {
        return imageDiscription;
    }

    public void setImageDiscription(String imageDiscription) {
        this.imageDiscription = imageDiscription;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
