package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The trending search keywords, in their order. */
public class TrendingKeyword extends BaseResponse {

    @SerializedName("trendingKeywords")
    private List<Trends> trendsList;

    public List<Trends> getTrendsList() {
        return trendsList;
    }
}
