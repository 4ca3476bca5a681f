/*
 * Describes one brand tied to a notification, filled from JSON by Gson through @SerializedName and
 * read or replaced with plain accessors. Its four JSON keys match AssociatedBrands, but the id is
 * reached as customBrandId, so code moving between the two classes must use different getter
 * names.
 */
package com.brasalio.tatacliq.inventa.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InventaNotificationBrand implements Serializable {

    /**
     * Maps the snake_case key custom_brand_id onto a camelCase field.
     */
    @Expose
    @SerializedName("custom_brand_id")
    private String customBrandId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("weight")
    private String weight;

    public String getCustomBrandId() {
        return customBrandId;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWeight() {
        return weight;
    }

    public void setCustomBrandId(String customBrandId) {
        this.customBrandId = customBrandId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
