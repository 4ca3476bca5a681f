/*
 * Holds one brand entry mapped from JSON by Gson. Each @SerializedName key fills the field of the
 * same meaning, and the getters and setters read or replace values with no checks. Serializable
 * lets it travel with the store lists that hold it.
 */
package com.brasalio.tatacliq.inventa.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssociatedBrands implements Serializable {
    @Expose
    @SerializedName("custom_brand_id")
    private String custom_brand_id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("uuid")
    private String uuid;

    /**
     * Kept as text; nothing here parses it as a number.
     */
    @Expose
    @SerializedName("weight")
    private String weight;

    public String getCustom_brand_id() { return custom_brand_id; }

    public String getName() { return name; }

    public String getUuid() { return uuid; }

    public String getWeight() { return weight; }

    public void setCustom_brand_id(String custom_brand_id) { this.custom_brand_id = custom_brand_id; }

    public void setName(String name) { this.name = name; }

    public void setUuid(String uuid) { this.uuid = uuid; }

    public void setWeight(String weight) { this.weight = weight; }
}
