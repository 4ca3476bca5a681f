/*
 * Holds three string lists from JSON: image entries, video entries and text entries.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentValue implements Serializable
{
    /**
     * Each list starts empty, so a response missing any of these keys still gives callers a
     * non-null list to iterate. A setter call with null can still replace that.
     */
    @Expose
    @SerializedName("imageList")
    private List<String> imageList = new ArrayList<>(0);
    @Expose
    @SerializedName("videoList")
    private List<String> videoList = new ArrayList<>(0);
    @Expose
    @SerializedName("textList")
    private List<String> textList = new ArrayList<>(0);

    public List<String> getImageList() {
        return imageList;
    }

    public List<String> getTextList() {
        return textList;
    }

    public List<String> getVideoList() {
        return videoList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
    }

    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
    }
}
