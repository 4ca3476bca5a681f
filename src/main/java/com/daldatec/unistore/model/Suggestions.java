/*
 * Holds search suggestions as three lists, plain suggestion strings plus top brands and top
 * categories, which callers read or replace whole through the accessors.
 */
package com.daldatec.unistore.model;

import java.util.ArrayList;
import java.util.List;

public class Suggestions {
    /**
     * Each list starts empty rather than null, so a getter returns an empty list until a setter
     * stores another; a setter keeps whatever reference it gets, including null.
     */
    private List<String> suggestionText = new ArrayList<String>(0);
    private List<SuggestedBrandOrCategory> topBrands = new ArrayList<SuggestedBrandOrCategory>(0);
    private List<SuggestedBrandOrCategory> topCategories = new ArrayList<SuggestedBrandOrCategory>(0);

    public List<String> getSuggestionText() {
        return suggestionText;
    }

    public void setSuggestionText(List<String> suggestionText) {
        this.suggestionText = suggestionText;
    }

    public List<SuggestedBrandOrCategory> getTopBrands() {
        return topBrands;
    }

    public void setTopBrands(List<SuggestedBrandOrCategory> topBrands) {
        this.topBrands = topBrands;
    }

    public List<SuggestedBrandOrCategory> getTopCategories() {
        return topCategories;
    }

    public void setTopCategories(List<SuggestedBrandOrCategory> topCategories) {
        this.topCategories = topCategories;
    }

}
