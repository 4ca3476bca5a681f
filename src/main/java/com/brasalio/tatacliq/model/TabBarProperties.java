package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One tab of the bottom navigation as the tab bar configuration (APP_TABBAR_CONFIGURATION) gives
 * it: its place, name, icons, and what it opens ("Default" tabs by identifier, "wcms" tabs a CMS
 * page).
 */
public class TabBarProperties implements Serializable {

    @Expose
    @SerializedName("position")
    private String position;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("tabIdentifier")
    private String tabIdentifier;

    @Expose
    @SerializedName("pageID")
    private String pageID;

    @Expose
    @SerializedName("image_url")
    private String image_url;

    @Expose
    @SerializedName("tabBarSelectedImage")
    private String tabBarSelectedImage;

    public String getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTabIdentifier() {
        return tabIdentifier;
    }

    public String getPageID() {
        return pageID;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTabBarSelectedImage() {
        return tabBarSelectedImage;
    }
}
