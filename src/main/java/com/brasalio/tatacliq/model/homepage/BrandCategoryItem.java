/*
 * Models one brand-category block for the home page as Gson reads it. It holds a title, image and
 * web URLs, a brand logo, a subtype, a list of Brand objects, followed brands as MsdData entries,
 * and nested Item children. Two boolean flags, isChild and isExpended, start as false and change
 * through setChild and setExpended. Because the class is Serializable, every non-null object it
 * holds must also be Serializable for Java serialization to succeed.
 */
package com.brasalio.tatacliq.model.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.brands.Brand;
import com.brasalio.tatacliq.model.msd.MsdData;

import java.io.Serializable;
import java.util.List;

public class BrandCategoryItem implements Serializable {
    @SerializedName("brandLogo")
    @Expose
    private String brandLogo;

    @SerializedName("brands")
    @Expose
    private List<Brand> brands;

    /**
     * Followed brands use the MsdData type, which is separate from the Brand entries held in
     * brands.
     */
    @SerializedName("followedBrands")
    @Expose
    private List<MsdData> followedBrands;

    @SerializedName("imageURL")
    @Expose
    private String imageURL;

    /**
     * Each Item can hold its own list of Item, so a category can nest items as deeply as the JSON
     * does.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items;

    @SerializedName("subType")
    @Expose
    private String subType;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("webURL")
    @Expose
    private String webURL;

    /**
     * Filled from the isChild key and false when that key is missing. The getter is isChild() and
     * the setter is setChild, following boolean bean naming.
     */
    @SerializedName("isChild")
    @Expose
    private boolean isChild = false;


    /**
     * Filled only from the JSON key spelled isExpended. Changing that key string makes Gson leave
     * the flag at false.
     */
    @SerializedName("isExpended")
    @Expose
    private boolean isExpended= false;

    public String getBrandLogo() {
        return brandLogo;
    }

    /**
     * Returns the stored list reference, so changes made through it change this item's brands.
     */
    public List<Brand> getBrands() {
        return brands;
    }

    public List<MsdData> getFollowedBrands() {
        return followedBrands;
    }

    public String getImageURL() {
        return imageURL;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public String getWebURL() {
        return webURL;
    }

    public boolean isChild() {
        return isChild;
    }

    public boolean isExpended() {
        return isExpended;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    public void setExpended(boolean expended) {
        isExpended = expended;
    }

    public void setFollowedBrands(List<MsdData> followedBrands) {
        this.followedBrands = followedBrands;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
