/*
 * Carries a help-topic page response: a list of Item entries with a message, page name, page type,
 * seo data and a status, read from the JSON keys in @SerializedName. Each field is public and also
 * has a getter and setter that use the same field.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.brasalio.tatacliq.model.searchProduct.Seo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes items and seo, so those objects must be
 * serializable too or writing throws NotSerializableException.
 */
public class AllHelpTopicModel implements Serializable {

    @SerializedName("items")
    @Expose
    public List<Item> items = null;

    public List<Item> getItems() {
        return items;
    }

    @SerializedName("message")
    @Expose
    public String message;

    public String getMessage() {
        return message;
    }

    @SerializedName("pageName")
    @Expose
    public String pageName;

    public String getPageName() {
        return pageName;
    }

    @SerializedName("pageType")
    @Expose
    public String pageType;

    public String getPageType() {
        return pageType;
    }

    @SerializedName("seo")
    @Expose
    public Seo seo;

    public Seo getSeo() {
        return seo;
    }

    @SerializedName("status")
    @Expose
    public String status;

    public String getStatus() {
        return status;
    }

    public void setItems(List<Item> items)
    {
        this.items=items;
    }

    public  void setMessage(String message)
    {
        this.message=message;
    }

    public  void setPageName(String pageName)
    {
        this.pageName=pageName;
    }

    public  void setPageType(String pageType)
    {
        this.pageType=pageType;
    }

    public  void setSeo(Seo seo)
    {
        this.seo=seo;
    }
    public  void setStatus(String status)
    {
        this.status=status;
    }

}
