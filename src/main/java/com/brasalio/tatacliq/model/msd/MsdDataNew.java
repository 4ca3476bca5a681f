/*
 * Gson model for one recommendation or widget entry, carrying brand, title, links, a follow flag
 * and lists of item ids and recommendations. Several getters smooth over missing data: brandLogo
 * never comes back null, and imageURL comes back as "" when null or empty. The two lists start
 * empty, so they are not null when their keys are absent.
 */
package com.brasalio.tatacliq.model.msd;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsdDataNew implements Serializable
{

    @SerializedName("brandLogo")
    @Expose
    private String brandLogo;
    @SerializedName("brandName")
    @Expose
    private String brandName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("isFollowing")
    @Expose
    private boolean isFollowing;
    /**
     * The elements are untyped Objects, so Gson fills them with whatever JSON values appear:
     * strings, numbers or maps.
     */
    @SerializedName("itemIds")
    @Expose
    private List<Object> itemIds = new ArrayList<>(0);
    @SerializedName("recommendations")
    @Expose
    private List<Object> recommendations = new ArrayList<>(0);
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("webURL")
    @Expose
    private String webURL;

    /**
     * Only null is replaced with "". An empty string is returned as it is.
     */
    public String getBrandLogo() {
        return brandLogo == null ? "" : brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    /**
     * Unlike getBrandLogo, this also maps an empty string to "".
     */
    public String getImageURL() {
        return !TextUtils.isEmpty(imageURL) ? imageURL : "";
    }

    /**
     * Named with "Is" so that it pairs with setIsFollowing.
     */
    public boolean getIsFollowing() {
        return isFollowing;
    }

    public List<Object> getItemIds() {
        return itemIds;
    }

    public List<Object> getRecommendations() {
        return recommendations;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setItemIds(List<Object> itemIds) {
        this.itemIds = itemIds;
    }

    public void setRecommendations(List<Object> recommendations) {
        this.recommendations = recommendations;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

}
