package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Search suggestions for typed text: completed texts, then the top categories and brands. */
public class Suggestions extends BaseResponse {

    @SerializedName("suggestionText")
    private List<String> suggestionText = new ArrayList<String>(0);
    @SerializedName("topBrands")
    private List<SuggestedBrandOrCategory> topBrands = new ArrayList<SuggestedBrandOrCategory>(0);
    @SerializedName("topCategories")
    private List<SuggestedBrandOrCategory> topCategories = new ArrayList<SuggestedBrandOrCategory>(0);

    public List<String> getSuggestionText() {
        return suggestionText;
    }

    public List<SuggestedBrandOrCategory> getTopBrands() {
        return topBrands;
    }

    public List<SuggestedBrandOrCategory> getTopCategories() {
        return topCategories;
    }
}
