/*
 * Describes a zone read from JSON: name, city, state, address, image, call-to-action text, radius,
 * loitering delay, timestamp and operating time, each mapped through @Expose and @SerializedName.
 * Accessors return stored values as they are, except getName, which replaces a null name with an
 * empty string. The g_id key is reached through getGID and setGID rather than names built from the
 * field.
 */
package com.brasalio.tatacliq.inventa.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZoneDetails implements Serializable {

	@Expose
	@SerializedName("call_to_action_text")
	private String call_to_action_text;

	@Expose
	@SerializedName("city")
	private String city;

	@Expose
	@SerializedName("g_id")
	private String g_id;

	@Expose
	@SerializedName("img_url")
	private String img_url;

	@Expose
	@SerializedName("location")
	private String location;

	/**
	 * Numbers arrive as Double, and a null means the key was missing, so callers must check before
	 * unboxing.
	 */
	@Expose
	@SerializedName("loitering_delay")
	private Double loitering_delay;

	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("radius")
	private Double radius;

	@Expose
	@SerializedName("state")
	private String state;

	/**
	 * Held as Double, unlike the String timestamp in InventaNotificationParent, so values from the
	 * two classes need converting before they can be compared.
	 */
	@Expose
	@SerializedName("timestamp")
	private Double timestamp;

	@Expose
	@SerializedName("zoneAddress")
	private String zoneAddress;

	@Expose
	@SerializedName("zoneOperatingTime")
	private String zoneOperatingTime;

	@Expose
	@SerializedName("zone_description")
	private String zone_description;

	public String getCall_to_action_text() {
		return call_to_action_text;
	}

	public String getCity() {
		return city;
	}

	public String getGID() {
		return g_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getLocation() {
		return location;
	}

	public Double getLoitering_delay() {
		return loitering_delay;
	}

	/**
	 * Returns "" for a null name so callers can use string methods without a null check.
	 * setName(null) still stores null, and only this getter hides it.
	 */
	public String getName() {
		if (name == null) {
			return "";
		}
		return name;
	}

	public Double getRadius() {
		return radius;
	}

	public String getState() {
		return state;
	}

	public Double getTimestamp() {
		return timestamp;
	}

	public String getZoneAddress() {
		return zoneAddress;
	}

	public String getZoneOperatingTime() {
		return zoneOperatingTime;
	}

	public String getZone_description() {
		return zone_description;
	}

	public void setCall_to_action_text(String call_to_action_text) {
		this.call_to_action_text = call_to_action_text;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setGID(String g_id) {
		this.g_id = g_id;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLoitering_delay(Double loitering_delay) {
		this.loitering_delay = loitering_delay;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRadius(Double radius) {
		this.radius = radius;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTimestamp(Double timestamp) {
		this.timestamp = timestamp;
	}

	public void setZoneAddress(String zoneAddress) {
		this.zoneAddress = zoneAddress;
	}

	public void setZoneOperatingTime(String zoneOperatingTime) {
		this.zoneOperatingTime = zoneOperatingTime;
	}

	public void setZone_description(String zone_description) {
		this.zone_description = zone_description;
	}
}
