/*
 * Maps one section of the page content: a sectionId plus three optional component lists for
 * banners, text and banner lists. SearchProduct holds a list of these sections. Each list stays
 * null when its key is absent from the section's JSON, so readers must null-check every list
 * separately.
 */
package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MplPageComponent implements Serializable
{
    /**
     * Kept as a plain string, exactly as it appears under the JSON key sectionId.
     */
    @SerializedName("sectionId")
    @Expose
    private String sectionId;

    /**
     * Each entry is a single BannerComponent; by contrast, bannerslistComponents nests a further
     * list of BannerList entries inside each element.
     */
    @SerializedName("bannerComponents")
    @Expose
    private List<BannerComponent> bannerComponents = null;

    @SerializedName("textComponents")
    @Expose
    private List<TextComponent> textComponents = null;

    /**
     * The JSON key is bannerslistComponents, whose letter case differs from the Java type name
     * BannersListComponent.
     */
    @SerializedName("bannerslistComponents")
    @Expose
    private List<BannersListComponent> bannerslistComponents = null;

    public List<BannerComponent> getBannerComponents() {
        return bannerComponents;
    }

    public void setBannerComponents(List<BannerComponent> bannerComponents) {
        this.bannerComponents = bannerComponents;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public List<TextComponent> getTextComponents() {
        return textComponents;
    }

    public void setTextComponents(List<TextComponent> textComponents) {
        this.textComponents = textComponents;
    }

    public List<BannersListComponent> getBannerslistComponents() {
        return bannerslistComponents;
    }

    public void setBannerslistComponents(List<BannersListComponent> bannerslistComponents) {
        this.bannerslistComponents = bannerslistComponents;
    }
}
