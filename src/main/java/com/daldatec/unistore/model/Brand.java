/*
 * Represents a brand that may hold nested sub-brands, read by Gson from several JSON shapes. The
 * name and code fields accept alternate keys, so the same class fits both menu entries and
 * sub-brand entries. Besides its accessors, getBrandCodeFromUrlOrCode derives a code from the URL
 * when none was given and stores it in urlCode.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Brand implements Serializable {
    /**
     * Gson fills brandName from "menu_brand_name", or from "sub_brand_name" or "name" when one of
     * those keys appears instead.
     */
    @SerializedName(alternate = {"sub_brand_name", "name"},
            value = "menu_brand_name")
    private String brandName;
    @SerializedName(value = "menu_brand_logo")
    private String brandLogo;
    @SerializedName("layoutStructure")
    private String layoutStructure;
    /**
     * Read from "sub_brand_code" or, alternatively, from "code".
     */
    @SerializedName(
            alternate = {"code"}, value = "sub_brand_code")
    private String brandCode;
    @SerializedName(value = "sub_brand_logo")
    private String subBrandLogo;
    /**
     * Has no annotation, and besides its setter it is overwritten by getBrandCodeFromUrlOrCode
     * with a value derived from the URL.
     */
    private String urlCode;
    @SerializedName(value = "sub_brand_url")
    private String brandUrl;
    @SerializedName(value = "subBrandImageUrl")
    private String brandImageUrl;
    private BrandGroup brandGroup;
    /**
     * Same type as the parent, so brands can nest to any depth.
     */
    @SerializedName("subBrands")
    private List<Brand> subBrands;
    @SerializedName(value = "isSelected")
    private boolean selected;
    /**
     * Not annotated, so with Gson's default naming it maps to the key "isFav"; its setter is named
     * setIsFav.
     */
    private boolean isFav;

    public Brand() {
        // Empty by default so getSubBrands returns an empty list until it is replaced.
        subBrands = new ArrayList<Brand>(0);
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getLayoutStructure() {
        return layoutStructure;
    }

    public void setLayoutStructure(String layoutStructure) {
        this.layoutStructure = layoutStructure;
    }

    public List<Brand> getSubBrands() {
        return subBrands;
    }

    public void setSubBrands(List<Brand> subBrands) {
        this.subBrands = subBrands;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    public BrandGroup getBrandGroup() {
        return brandGroup;
    }

    public void setBrandGroup(BrandGroup brandGroup) {
        this.brandGroup = brandGroup;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }


    public String getUrlCode() {
        return urlCode;
    }

    public void setUrlCode(String urlCode) {
        this.urlCode = urlCode;
    }

    public String getSubBrandLogo() {
        return subBrandLogo;
    }

    public void setSubBrandLogo(String subBrandLogo) {
        this.subBrandLogo = subBrandLogo;
    }

    /**
     * returns the brand code if set, otherwise the code taken from the last segment of the brand url
     */
    public String getBrandCodeFromUrlOrCode() {
        // An explicit code always wins, and an empty string still counts as set here.
        if (this.brandCode != null) {
            return brandCode;
        }
        // Otherwise takes the last path segment and drops a leading "c-": for "/brands/c-abc123"
        // the last field is "c-abc123" and urlCode becomes "abc123". Because split discards
        // trailing empty strings, "a/b/" also yields "b".
        if (brandUrl != null && brandUrl.length() > 0) {
            String[] fields = brandUrl.split("/");
            String code = fields[fields.length - 1];
            if (code.startsWith("c-")) {
                urlCode = code.substring(2);
            } else {
                urlCode = code;
            }
        }
        // When brandUrl is null or empty this returns whatever urlCode already holds, which may be
        // null.
        return urlCode;
    }
}
