/*
 * Carries one trending keyword: its name and its order, both as strings, plus a header text.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Trends implements Serializable {
	
	@SerializedName("trendingKeywordsName")
	private String trendingKeywordsName; 
	
	@SerializedName("trendingKeywordsOrder")
	private String trendingKeywordsOrder;

	/**
	 * Has no SerializedName, so Gson maps this field by its own name, headerText.
	 */
	private String headerText ;
	
	public String getTrendingKeywordsName() {
		return trendingKeywordsName;
	}

	public void setTrendingKeywordsName(String trendingKeywordsName) {
		this.trendingKeywordsName = trendingKeywordsName;
	}

	public String getTrendingKeywordsOrder() {
		return trendingKeywordsOrder;
	}

	public void setTrendingKeywordsOrder(String trendingKeywordsOrder) {
		this.trendingKeywordsOrder = trendingKeywordsOrder;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}
	
	
}
