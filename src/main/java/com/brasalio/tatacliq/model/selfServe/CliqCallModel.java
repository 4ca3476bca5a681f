/*
 * Holds one page response read by Gson: a status, a message, a page name and type, seo data and a
 * list of Item entries. It has no logic of its own, every field stays null when its key is absent,
 * and it implements neither Parcelable nor Serializable.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.brasalio.tatacliq.model.searchProduct.Seo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CliqCallModel {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("pageName")
    @Expose
    private String pageName;

    @SerializedName("pageType")
    @Expose
    private String pageType;

    @SerializedName("seo")
    @Expose
    private Seo seo;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Starts null and stays null if the JSON has no items key, so callers iterating getItems must
     * check for null first.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public List<Item> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageType() {
        return pageType;
    }

    public Seo getSeo() {
        return seo;
    }

    public String getStatus() {
        return status;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setSeo(Seo seo) {
        this.seo = seo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
