/*
 * Describes one trending keyword: its name, its order kept as a String, and a header text. Only
 * the first two are mapped from JSON by Gson.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Trends implements Serializable {

    @SerializedName("trendingKeywordsName")
    @Expose
    private String trendingKeywordsName;
    @SerializedName("trendingKeywordsOrder")
    @Expose
    private String trendingKeywordsOrder;
    private String headerText;

    public String getHeaderText() {
        return headerText;
    }

    public String getTrendingKeywordsName() {
        return trendingKeywordsName;
    }

    public String getTrendingKeywordsOrder() {
        return trendingKeywordsOrder;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setTrendingKeywordsName(String trendingKeywordsName) {
        this.trendingKeywordsName = trendingKeywordsName;
    }

    public void setTrendingKeywordsOrder(String trendingKeywordsOrder) {
        this.trendingKeywordsOrder = trendingKeywordsOrder;
    }
}
