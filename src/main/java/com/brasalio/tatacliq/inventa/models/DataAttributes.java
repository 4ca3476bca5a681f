/*
 * Carries one attribute record read from JSON, with keys such as display_name and value_type
 * mapped to fields by @SerializedName, and accessors that get and set each field without checks.
 * Its fields match StoreAttributes, but it has no @Expose marks and does not implement
 * Serializable.
 */
package com.brasalio.tatacliq.inventa.models;

import com.google.gson.annotations.SerializedName;

public class DataAttributes {

	@SerializedName("display_name")
	private String display_name;

	@SerializedName("key")
	private String key;

	@SerializedName("privacy_level")
	private String privacy_level;

	/**
	 * Boxed Boolean, so it stays null when the JSON omits the key, and unboxing that null into a
	 * boolean throws NullPointerException.
	 */
	@SerializedName("required")
	private Boolean required;

	@SerializedName("value")
	private String value;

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
