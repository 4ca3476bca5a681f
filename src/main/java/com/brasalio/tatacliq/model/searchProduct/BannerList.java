/*
 * Holds one entry of a banner list, with the same four JSON keys as BannerComponent: icid, image,
 * imageDiscription and url. BannersListComponent collects these into its bannerslist, and the
 * class is Serializable so such lists can be written with their owner.
 */
package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerList implements Serializable
{
    @SerializedName("icid")
    @Expose
    private String icid;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Both the key and the field are spelled imageDiscription, and they must change together for
     * Gson to keep filling the value.
     */
    @SerializedName("imageDiscription")
    @Expose
    private String imageDiscription;
    @SerializedName("url")
    @Expose
    private String url;

    /**
     *
     * @return
     * The icid
     */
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
