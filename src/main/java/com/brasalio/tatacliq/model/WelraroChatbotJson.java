/*
 * Describes one chatbot banner entry read from JSON: banner text, three image URLs, link text, the
 * category and page type it applies to, and display flags. The getters come before the fields, and
 * each boolean flag has both a get and an is accessor returning the same field.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, so an instance, and a WelraroChatbotJsonList holding them,
 * passes through Java serialization.
 */
public class WelraroChatbotJson implements Serializable {

	public String getBannerDescription() {
		return bannerDescription;
	}

	public String getBannerImageUrl() {
		return bannerImageUrl;
	}

	public String getBannerImageUrl1() {
		return bannerImageUrl1;
	}

	public String getBannerImageUrl2() {
		return bannerImageUrl2;
	}

	public String getBannerLinkText() {
		return bannerLinkText;
	}

	public String getBannerTitle() {
		return bannerTitle;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getPageType() {
		return pageType;
	}

	public boolean getShowBanner() {
		return showBanner;
	}

	public boolean getShowOnSamsungPlpClpPdp() {
		return showOnSamsungPlpClpPdp;
	}

	/**
	 * Unlike the two boolean flags, showWidget is a String, so callers test its text, and a
	 * missing key leaves it null rather than false.
	 */
	public String getShowWidget() {
		return showWidget;
	}

	public boolean isShowBanner() {
		return showBanner;
	}

	public boolean isShowOnSamsungPlpClpPdp() {
		return showOnSamsungPlpClpPdp;
	}

	@SerializedName("bannerDescription")
	@Expose
	private String bannerDescription;
	@SerializedName("bannerImageUrl")
	@Expose
	private String bannerImageUrl;
	/**
	 * bannerImageUrl1 and bannerImageUrl2 are separate keys from bannerImageUrl, so any of the
	 * three may be null on its own.
	 */
	@SerializedName("bannerImageUrl1")
	@Expose
	private String bannerImageUrl1;
	@SerializedName("bannerImageUrl2")
	@Expose
	private String bannerImageUrl2;
	@SerializedName("bannerLinkText")
	@Expose
	private String bannerLinkText;
	@SerializedName("bannerTitle")
	@Expose
	private String bannerTitle;
	@SerializedName("categoryCode")
	@Expose
	private String categoryCode;
	@SerializedName("categoryName")
	@Expose
	private String categoryName;
	@SerializedName("pageType")
	@Expose
	private String pageType;
	/**
	 * A primitive boolean, so a missing "showBanner" key reads as false, the same as an explicit
	 * false; showOnSamsungPlpClpPdp does the same.
	 */
	@SerializedName("showBanner")
	@Expose
	private boolean showBanner;
	@SerializedName("showOnSamsungPlpClpPdp")
	@Expose
	private boolean showOnSamsungPlpClpPdp;
	@SerializedName("showWidget")
	@Expose
	private String showWidget;

	public void setBannerDescription(String bannerDescription) {
		this.bannerDescription = bannerDescription;
	}

	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}

	public void setBannerImageUrl1(String bannerImageUrl1) {
		this.bannerImageUrl1 = bannerImageUrl1;
	}

	public void setBannerImageUrl2(String bannerImageUrl2) {
		this.bannerImageUrl2 = bannerImageUrl2;
	}

	public void setBannerLinkText(String bannerLinkText) {
		this.bannerLinkText = bannerLinkText;
	}

	public void setBannerTitle(String bannerTitle) {
		this.bannerTitle = bannerTitle;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public void setShowBanner(boolean showBanner) {
		this.showBanner = showBanner;
	}

	public void setShowOnSamsungPlpClpPdp(boolean showOnSamsungPlpClpPdp) {
		this.showOnSamsungPlpClpPdp = showOnSamsungPlpClpPdp;
	}

	public void setShowWidget(String showWidget) {
		this.showWidget = showWidget;
	}
}
