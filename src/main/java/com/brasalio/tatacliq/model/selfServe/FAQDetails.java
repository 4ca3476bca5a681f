/*
 * Holds the same page fields as CliqCallModel, namely status, message, page name and type, seo
 * data and a list of Item entries, all read by Gson, but implements Serializable so an instance
 * can go into a Bundle or Intent extra. Java serialization of an instance also serializes the Seo
 * and Item objects it holds, so each of those must be serializable at run time or writeObject
 * throws NotSerializableException.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.brasalio.tatacliq.model.searchProduct.Seo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FAQDetails implements Serializable {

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
     * Null when the items key is absent, so callers must check before iterating.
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
