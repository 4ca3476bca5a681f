/*
 * Carries one brand's details as Gson binds them from JSON: an id, a logo, a name, a nested
 * BrandStoreLink object, a description and a follow flag. The accessors only read and write
 * fields. The class is Serializable, so instances can be passed whole.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductBrandInfo implements Serializable {

    @SerializedName("brandId")
    @Expose
    private String brandId;
    @SerializedName("brandLogo")
    @Expose
    private String brandLogo;
    @SerializedName("brandName")
    @Expose
    private String brandName;

    /**
     * This is a nested object: Gson builds a BrandStoreLink from the JSON object under this key,
     * or leaves the field null if the key is missing.
     */
    @SerializedName("brandStoreLink")
    @Expose
    private BrandStoreLink brandStoreLink;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * This is a primitive boolean, so a missing key leaves it false rather than null. Its
     * accessors are isFollowed() and setFollowed(), not the get/set form the other fields use.
     */
    @SerializedName("isFollowed")
    @Expose
    private boolean isFollowed;


    /**
     * @return The brandId
     */
    public String getBrandId() {
        return brandId;
    }

    /**
     * @param brandId The brandId
     */
    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /**
     * @return The brandLogo
     */
    public String getBrandLogo() {
        return brandLogo;
    }

    /**
     * @param brandLogo The brandLogo
     */
    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    /**
     * @return The brandName
     */
    public String getBrandName() {
        return brandName;
    }

    /**
     * @param brandName The brandName
     */
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * @return The brandStoreLink
     */
    public BrandStoreLink getBrandStoreLink() {
        return brandStoreLink;
    }

    /**
     * @param brandStoreLink The brandStoreLink
     */
    public void setBrandStoreLink(BrandStoreLink brandStoreLink) {
        this.brandStoreLink = brandStoreLink;
    }

    /**
     * @return Brand description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description Brand description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }
}
