/*
 * Holds one search suggestion as parsed by Gson: the typed keyword, the search-engine keyword and
 * suggested word, two numbered merchandise title and link pairs plus a list of merchandise
 * details, and a store block with title, image, destination URL and details. Every field is plain
 * data with a matching getter and setter, and any key missing from the JSON leaves its field null.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SolrSuggest implements Serializable {

    /**
     * keyword, solrKeyword and suggestedWord are bound to three distinct JSON keys and kept
     * separately; nothing here derives one from another.
     */
    @SerializedName("keyword")
    @Expose
    private String keyword;

    /**
     * Has no initializer, unlike the lists in the serviceability models, so it is null when the
     * JSON omits it and callers must check before iterating.
     */
    @SerializedName("merchandiseDetails")
    @Expose
    private List<SuggestionMerchandiseDetail> merchandiseDetails;

    /**
     * The numbered link and title fields form two parallel slots, each slot's link and title
     * coming from separate keys with the same suffix.
     */
    @SerializedName("merchandiseLink1")
    @Expose
    private String merchandiseLink1;
    @SerializedName("merchandiseLink2")
    @Expose
    private String merchandiseLink2;
    @SerializedName("merchandiseTitle1")
    @Expose
    private String merchandiseTitle1;
    @SerializedName("merchandiseTitle2")
    @Expose
    private String merchandiseTitle2;
    @SerializedName("solrKeyword")
    @Expose
    private String solrKeyword;
    /**
     * The store fields are independent values; a store title may be present while the destination
     * URL or details are missing.
     */
    @SerializedName("storeDestinationUrl")
    @Expose
    private String storeDestinationUrl;

    /**
     * Nested object parsed by Gson into SuggestionStoreDetails; null when the "storeDetails" key
     * is absent.
     */
    @SerializedName("storeDetails")
    @Expose
    private SuggestionStoreDetails storeDetails;

    @SerializedName("storeImageUrl")
    @Expose
    private String storeImageUrl;
    @SerializedName("storeTitle")
    @Expose
    private String storeTitle;
    @SerializedName("suggestedWord")
    @Expose
    private String suggestedWord;

    public String getKeyword() {
        return keyword;
    }

    /**
     * Returns the list as held, so changes by the caller alter this suggestion.
     */
    public List<SuggestionMerchandiseDetail> getMerchandiseDetails() {
        return merchandiseDetails;
    }

    public String getMerchandiseLink1() {
        return merchandiseLink1;
    }

    public String getMerchandiseLink2() {
        return merchandiseLink2;
    }

    public String getMerchandiseTitle1() {
        return merchandiseTitle1;
    }

    public String getMerchandiseTitle2() {
        return merchandiseTitle2;
    }

    public String getSolrKeyword() {
        return solrKeyword;
    }

    public String getStoreDestinationUrl() {
        return storeDestinationUrl;
    }

    public SuggestionStoreDetails getStoreDetails() {
        return storeDetails;
    }

    public String getStoreImageUrl() {
        return storeImageUrl;
    }

    public String getStoreTitle() {
        return storeTitle;
    }

    public String getSuggestedWord() {
        return suggestedWord;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMerchandiseDetails(
            List<SuggestionMerchandiseDetail> merchandiseDetails) {
        this.merchandiseDetails = merchandiseDetails;
    }

    public void setMerchandiseLink1(String merchandiseLink1) {
        this.merchandiseLink1 = merchandiseLink1;
    }

    public void setMerchandiseLink2(String merchandiseLink2) {
        this.merchandiseLink2 = merchandiseLink2;
    }

    public void setMerchandiseTitle1(String merchandiseTitle1) {
        this.merchandiseTitle1 = merchandiseTitle1;
    }

    public void setMerchandiseTitle2(String merchandiseTitle2) {
        this.merchandiseTitle2 = merchandiseTitle2;
    }

    public void setSolrKeyword(String solrKeyword) {
        this.solrKeyword = solrKeyword;
    }

    public void setStoreDestinationUrl(String storeDestinationUrl) {
        this.storeDestinationUrl = storeDestinationUrl;
    }

    public void setStoreDetails(SuggestionStoreDetails storeDetails) {
        this.storeDetails = storeDetails;
    }

    public void setStoreImageUrl(String storeImageUrl) {
        this.storeImageUrl = storeImageUrl;
    }

    public void setStoreTitle(String storeTitle) {
        this.storeTitle = storeTitle;
    }

    public void setSuggestedWord(String suggestedWord) {
        this.suggestedWord = suggestedWord;
    }
}
