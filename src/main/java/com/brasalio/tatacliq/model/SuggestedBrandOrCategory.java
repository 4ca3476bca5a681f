/*
 * Holds one search suggestion, either a brand or a category, mapped by Gson, along with a few
 * locally set display values. getQueryString turns its keyword, category code and brand flag into
 * a colon-separated search query.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestedBrandOrCategory implements Serializable {
	@Expose
	@SerializedName("categoryCode")
	private String categoryCode;
	@Expose
	@SerializedName("categoryName")
	private String categoryName;
	private String destinationUrl;
	@Expose
	@SerializedName("isBrand")
	private boolean isBrand;
	private boolean isMerchandise;
	@Expose
	@SerializedName("keyword")
	private String keyword;
	@Expose
	@SerializedName("solrKeyword")
	private String solrKeyword;
	private String storeImageUrl;
	@Expose
	@SerializedName("suggestedWord")
	private String suggestedWord;
	private String title;
	private boolean isStore;
	@Expose
	@SerializedName("suggestionText")
	private String suggestionText;

	public SuggestedBrandOrCategory() {
		// Setting isStore to false repeats the field's default value; both constructors do it, so
		// a new suggestion is never marked as a store.
		this.isStore = false;
	}

	/**
	 * Fills only suggestionText, which getQueryString falls back to when solrKeyword is empty.
	 */
	public SuggestedBrandOrCategory(String suggestText) {
		this.isStore = false;
		this.suggestionText = suggestText;
	}

	public String getCategoryCode() {
		return this.categoryCode;
	}

	public String getCategoryName() {
		return this.categoryName;
	}

	public String getDestinationUrl() {
		return this.destinationUrl;
	}

	public String getKeyword() {
		return this.keyword;
	}

	/**
	 * The query starts with solrKeyword if it is non-empty, else with suggestionText. When both
	 * are null, String.valueOf makes that start "null". With no category code the query is
	 * "start:relevance". With a code it gains ":brand:CODE" when isBrand is set, or else
	 * ":category:CODE". For example, solrKeyword "shoes", code "C1" and isBrand true give
	 * "shoes:relevance:brand:C1". An empty categoryCode wins over isBrand, so a brand without a
	 * code gets the plain form.
	 */
	public String getQueryString() {
		String othersKeyword = "";
		if (TextUtils.isEmpty(this.categoryCode)) {
			othersKeyword = (new StringBuilder(String.valueOf(!TextUtils.isEmpty(this.solrKeyword)?this.solrKeyword:this.suggestionText))).append(":").append("relevance").toString();
		} else if (this.isBrand) {
			othersKeyword = (new StringBuilder(String.valueOf(!TextUtils.isEmpty(this.solrKeyword)?this.solrKeyword:this.suggestionText))).append(":").append("relevance").append(":").append("brand").append(":").append(this.categoryCode).toString();
		} else {
			othersKeyword = (new StringBuilder(String.valueOf(!TextUtils.isEmpty(this.solrKeyword)?this.solrKeyword:this.suggestionText))).append(":").append("relevance").append(":").append("category").append(":").append(this.categoryCode).toString();
		}

		return othersKeyword;
	}

	public String getSolrKeyword() {
		return this.solrKeyword;
	}

	public String getStoreImageUrl() {
		return this.storeImageUrl;
	}

	public String getSuggestText() {
		return this.suggestionText;
	}

	public String getSuggestedWord() {
		return this.suggestedWord;
	}

	public String getTitle() {
		return this.title;
	}

	public boolean isBrand() {
		return this.isBrand;
	}

	public boolean isMerchandise() {
		return this.isMerchandise;
	}

	public boolean isStore() {
		return this.isStore;
	}

	public void setBrand(boolean brand) {
		this.isBrand = brand;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setDestinationUrl(String destinationUrl) {
		this.destinationUrl = destinationUrl;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setMerchandise(boolean merchandise) {
		this.isMerchandise = merchandise;
	}

	public void setSolrKeyword(String solrKeyword) {
		this.solrKeyword = solrKeyword;
	}

	public void setStore(boolean store) {
		this.isStore = store;
	}

	public void setStoreImageUrl(String storeImageUrl) {
		this.storeImageUrl = storeImageUrl;
	}

	public void setSuggestText(String suggestText) {
		this.suggestionText = suggestText;
	}

	public void setSuggestedWord(String suggestedWord) {
		this.suggestedWord = suggestedWord;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
