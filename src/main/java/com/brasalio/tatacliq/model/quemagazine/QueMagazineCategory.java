/*
 * Represents one magazine category as Gson maps it from JSON: id, name, slug, a post count and a
 * pair of icon URLs for enabled and disabled states. Every field, the count included, is a String,
 * set and read only through matching accessors.
 */
package com.brasalio.tatacliq.model.quemagazine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueMagazineCategory implements Serializable {

    public String getIconDisabledUrl() {
        return iconDisabledUrl;
    }

    public String getIconEnabledUrl() {
        return iconEnabledUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The post count is kept as text exactly as received, so showing it needs no conversion, but
     * arithmetic or sorting by count needs parsing and a plan for null or non-numeric values.
     */
    public String getPostCount() {
        return postCount;
    }

    public String getSlug() {
        return slug;
    }

    public void setIconDisabledUrl(String iconDisabledUrl) {
        this.iconDisabledUrl = iconDisabledUrl;
    }

    public void setIconEnabledUrl(String iconEnabledUrl) {
        this.iconEnabledUrl = iconEnabledUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    @SerializedName("iconDisabledUrl")
    @Expose
    private String iconDisabledUrl;
    @SerializedName("iconEnabledUrl")
    @Expose
    private String iconEnabledUrl;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("postCount")
    @Expose
    private String postCount;
    @SerializedName("slug")
    @Expose
    private String slug;

}
