/*
 * Maps the seo object of a listing response. It holds alternate and canonical URLs, a breadcrumb
 * list, a description, keywords, a relNext value, a tag and a title, each kept as a raw string.
 * CategoryProducts holds one instance under the key seo.
 */
package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Seo implements Serializable {

    /**
     * Both URL fields are strings copied as they arrive, with no parsing or checking.
     */
    @Expose
    @SerializedName("alternateURL")
    private String alternateURL;

    /**
     * Starts as null and stays null when the key is absent, unlike the list fields of
     * CategoryProducts, which start as empty lists.
     */
    @Expose
    @SerializedName("breadcrumbs")
    private List<BreadCrumb> breadcrumbs = null;

    @Expose
    @SerializedName("canonicalURL")
    private String canonicalURL;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * A single string as sent, not split into separate keywords.
     */
    @Expose
    @SerializedName("keywords")
    private String keywords;

    /**
     * Null when the response carries no relNext key.
     */
    @Expose
    @SerializedName("relNext")
    private String relNext;

    @Expose
    @SerializedName("tag")
    private String tag;

    @Expose
    @SerializedName("title")
    private String title;

    public String getAlternateURL() {
        return alternateURL;
    }

    public void setAlternateURL(String alternateURL) {
        this.alternateURL = alternateURL;
    }

    public List<BreadCrumb> getBreadcrumbs() {
        return breadcrumbs;
    }

    public void setBreadcrumbs(List<BreadCrumb> breadcrumbs) {
        this.breadcrumbs = breadcrumbs;
    }

    public String getCanonicalURL() {
        return canonicalURL;
    }

    public void setCanonicalURL(String canonicalURL) {
        this.canonicalURL = canonicalURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getRelNext() {
        return relNext;
    }

    public void setRelNext(String relNext) {
        this.relNext = relNext;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
