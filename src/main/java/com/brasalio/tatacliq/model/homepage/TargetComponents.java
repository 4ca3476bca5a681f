package com.brasalio.tatacliq.model.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The body of one CMS component of a page (banner, carousel, strip, paragraph...): its title,
 * its tiles (items) and the links and colours it is drawn with. A component fills only the fields
 * its type uses.
 */
public class TargetComponents implements Serializable {

    @SerializedName("componentId")
    @Expose
    private String componentId;

    @SerializedName("items")
    @Expose
    private List<SubItems> items;

    @SerializedName("fetchURL")
    @Expose
    private String fetchURL;

    @SerializedName("backupURL")
    @Expose
    private String backupURL;

    @SerializedName("postParams")
    @Expose
    private PostParams postParams;

    @SerializedName("backgroundImageURL")
    @Expose
    private String backgroundImageURL;

    @SerializedName("endHexCode")
    @Expose
    private String endHexCode;

    @SerializedName("iconImageURL")
    @Expose
    private String iconImageURL;

    @SerializedName("subType")
    @Expose
    private String subType;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("webURL")
    @Expose
    private String webURL;

    @SerializedName("videoURL")
    @Expose
    private String videoURL;

    @SerializedName("imageURL")
    @Expose
    private String imageURL;

    @SerializedName("brandLogo")
    @Expose
    private String brandLogo;

    @SerializedName("backgroundHexCode")
    @Expose
    private String backgroundHexCode;

    @SerializedName("btnText")
    @Expose
    private String btnText;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("endDate")
    @Expose
    private String endDate;

    @SerializedName("offers")
    @Expose
    private List<SubItems> offers;

    @SerializedName("startDate")
    @Expose
    private String startDate;

    @SerializedName("itemIds")
    @Expose
    private List<String> itemIds;

    @SerializedName("startHexCode")
    @Expose
    private String startHexCode;

    @SerializedName("interval")
    @Expose
    private String interval;

    @SerializedName("content")
    @Expose
    private String content;

    public String getComponentId() {
        return componentId;
    }

    public List<SubItems> getItems() {
        return items;
    }

    public String getFetchURL() {
        return fetchURL;
    }

    public String getBackupURL() {
        return backupURL;
    }

    public PostParams getPostParams() {
        return postParams;
    }

    public String getBackgroundImageURL() {
        return backgroundImageURL;
    }

    public String getEndHexCode() {
        return endHexCode;
    }

    public String getIconImageURL() {
        return iconImageURL;
    }

    public String getSubType() {
        return subType;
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

    public String getVideoURL() {
        return videoURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBackgroundHexCode() {
        return backgroundHexCode;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<SubItems> getOffers() {
        return offers;
    }

    public String getStartDate() {
        return startDate;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public String getStartHexCode() {
        return startHexCode;
    }

    public String getInterval() {
        return interval;
    }

    public String getContent() {
        return content;
    }
}
