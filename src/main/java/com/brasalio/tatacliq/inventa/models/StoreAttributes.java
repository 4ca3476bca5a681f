/*
 * Holds one store attribute read from JSON, such as its key, display name, value and value type,
 * with @Expose and @SerializedName marking each field for Gson. InventaStore keeps a list of
 * these. The accessors read and replace fields without checks, and the value is held as a String
 * whatever value_type names.
 */
package com.brasalio.tatacliq.inventa.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreAttributes implements Serializable {
@Expose
@SerializedName("display_name")
private String display_name;

@Expose
@SerializedName("key")
private String key;

@Expose
@SerializedName("privacy_level")
private String privacy_level;

/**
 * Boxed Boolean, so a missing required key leaves null, and unboxing that null throws
 * NullPointerException.
 */
@Expose
@SerializedName("required")
private Boolean required;

@Expose
@SerializedName("value")
private String value;

@Expose
@SerializedName("value_type")
private String value_type;

    public String getDisplay_name() { return display_name; }

    public String getKey() { return key; }

    public String getPrivacy_level() { return privacy_level; }

    public Boolean getRequired() { return required; }

    public String getValue() { return value; }

    public String getValue_type() { return value_type; }

    public void setDisplay_name(String display_name) { this.display_name = display_name; }

    public void setKey(String key) { this.key = key; }

    public void setPrivacy_level(String privacy_level) { this.privacy_level = privacy_level; }

    public void setRequired(Boolean required) { this.required = required; }

    public void setValue(String value) { this.value = value; }

    public void setValue_type(String value_type) { this.value_type = value_type; }
}
