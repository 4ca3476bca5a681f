/*
 * Describes one banner: its image, title, text, redirection link and a position kept as a String.
 * A helper turns that position into an int.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeroBanners implements Serializable{

	@SerializedName("plpBannerImage")
	@Expose
	private String plpBannerImage;
	@SerializedName("plpBannerPosition")
	@Expose
	private String plpBannerPosition;
	@SerializedName("plpBannerText")
	@Expose
	private String plpBannerText;
	@SerializedName("plpBannerTitle")
	@Expose
	private String plpBannerTitle;
	@SerializedName("redirectionURL")
	@Expose
	private String redirectionURL;

	public String getPlpBannerImage() {
		return plpBannerImage;
	}

	public String getPlpBannerPosition() {
		return plpBannerPosition;
	}

	/**
	 * Parses the stored position with Integer.parseInt, so "3" and "+3" both give 3. Null, "" or
	 * "3 " throw NumberFormatException, so callers must catch it when the value may be missing or
	 * malformed.
	 */
	public int getPlpBannerPositionInt() {
		return Integer.parseInt(getPlpBannerPosition());
	}

	public String getPlpBannerText() {
		return plpBannerText;
	}

	public String getPlpBannerTitle() {
		return plpBannerTitle;
	}

	public String getRedirectionURL() {
		return redirectionURL;
	}

	public void setPlpBannerImage(String plpBannerImage) {
		this.plpBannerImage = plpBannerImage;
	}

	public void setPlpBannerPosition(String plpBannerPosition) {
		this.plpBannerPosition = plpBannerPosition;
	}

	public void setPlpBannerText(String plpBannerText) {
		this.plpBannerText = plpBannerText;
	}

	public void setPlpBannerTitle(String plpBannerTitle) {
		this.plpBannerTitle = plpBannerTitle;
	}

	public void setRedirectionURL(String redirectionURL) {
		this.redirectionURL = redirectionURL;
	}
}
