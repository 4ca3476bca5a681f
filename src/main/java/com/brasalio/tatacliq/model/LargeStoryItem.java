package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One large story card of the product page: a title, a description and an image, in display order.
 */
public class LargeStoryItem implements Serializable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("order")
    @Expose
    private int order;

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public int getOrder() {
        return order;
    }
}
