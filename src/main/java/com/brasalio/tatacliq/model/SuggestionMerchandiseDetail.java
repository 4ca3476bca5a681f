/*
 * Holds one merchandise suggestion mapped by Gson from the "merchandiseLink" and
 * "merchandiseTitle" keys, kept serializable. It exposes those two strings through plain getters
 * and setters, with no defaults: a key missing from the JSON leaves its field null.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestionMerchandiseDetail implements Serializable {
	@Expose
	@SerializedName("merchandiseLink")
	private String merchandiseLink;
	@Expose
	@SerializedName("merchandiseTitle")
	private String merchandiseTitle;

	public String getMerchandiseLink() {
		return this.merchandiseLink;
	}

	public String getMerchandiseTitle() {
		return this.merchandiseTitle;
	}

	public void setMerchandiseLink(String merchandiseLink) {
		this.merchandiseLink = merchandiseLink;
	}

	public void setMerchandiseTitle(String merchandiseTitle) {
		this.merchandiseTitle = merchandiseTitle;
	}
}
