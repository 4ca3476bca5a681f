/*
 * Holds one magazine post as Gson maps it from JSON: text fields such as title, description and
 * autherName, URLs for the image, video, detail page and sharing, the post id, an int totalFavs
 * and a boolean userFav. Accessors only store and return values, so nothing keeps totalFavs and
 * userFav consistent when either is changed through its setter.
 */
package com.brasalio.tatacliq.model.quemagazine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueMagazinePosts implements Serializable  {
    public String getAutherName() {
        return autherName;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPostDetailUrl() {
        return postDetailUrl;
    }

    public String getPostId() {
        return postId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Primitive int, so a missing totalFavs key leaves it at 0.
     */
    public int getTotalFavs() {
        return totalFavs;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Primitive boolean: an absent userFav in the JSON reads as false, indistinguishable from an
     * explicit false.
     */
    public boolean isUserFav() {
        return userFav;
    }

    public void setAutherName(String autherName) {
        this.autherName = autherName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPostDetailUrl(String postDetailUrl) {
        this.postDetailUrl = postDetailUrl;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalFavs(int totalFavs) {
        this.totalFavs = totalFavs;
    }

    public void setUserFav(boolean userFav) {
        this.userFav = userFav;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The JSON key is spelled autherName, and the field, getter and setter use the same spelling;
     * changing the annotation value would stop Gson from filling this field.
     */
    @SerializedName("autherName")
    @Expose
    private String autherName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imgUrl")
    @Expose
    private String imgUrl;
    @SerializedName("postDetailUrl")
    @Expose
    private String postDetailUrl;
    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("shareUrl")
    @Expose
    private String shareUrl;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("totalFavs")
    @Expose
    private int totalFavs;
    @SerializedName("userFav")
    @Expose
    private boolean userFav;
    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;

}
