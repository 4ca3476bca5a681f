package com.brasalio.tatacliq.model.homepage;

import com.brasalio.tatacliq.model.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A CMS page (home page, brand or category landing page, help topics) as the default-page service
 * returns it: its type and name and the components it lists, in order, with the service status.
 */
public class HomePageMBoxComponents extends BaseResponse {

    @SerializedName("pageType")
    @Expose
    private String pageType;

    @SerializedName("pageName")
    @Expose
    private String pageName;

    @SerializedName("items")
    @Expose
    private List<Item> items;

    public String getPageType() {
        return pageType;
    }

    public String getPageName() {
        return pageName;
    }

    public List<Item> getItems() {
        return items;
    }
}
