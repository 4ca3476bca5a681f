/*
 * Holds one store suggestion mapped by Gson from the "storeDestinationUrl", "storeImageUrl" and
 * "storeTitle" keys, kept serializable. It exposes the three strings through plain getters and
 * setters and does no checking or formatting of its own. Any key missing from the JSON leaves its
 * field null, so callers must be ready for null values.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestionStoreDetails implements Serializable {
	@Expose
	@SerializedName("storeDestinationUrl")
	private String storeDestinationUrl;
	@Expose
	@SerializedName("storeImageUrl")
	private String storeImageUrl;
	@Expose
	@SerializedName("storeTitle")
	private String storeTitle;

	public String getStoreDestinationUrl() {
		return this.storeDestinationUrl;
	}

	public String getStoreImageUrl() {
		return this.storeImageUrl;
	}

	public String getStoreTitle() {
		return this.storeTitle;
	}

	public void setStoreDestinationUrl(String storeDestinationUrl) {
		this.storeDestinationUrl = storeDestinationUrl;
	}

	public void setStoreImageUrl(String storeImageUrl) {
		this.storeImageUrl = storeImageUrl;
	}

	public void setStoreTitle(String storeTitle) {
		this.storeTitle = storeTitle;
	}
}
