/*
 * Gson model that pairs a component name with its list of URL entries. It is Serializable so the
 * whole object can travel in a Bundle or Intent, which works only if the UrlList elements are
 * serializable too.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImageURLlist implements Serializable {

    @SerializedName("componentName")
    @Expose
    private String componentName;
    @SerializedName("urlList")
    @Expose
    private List<UrlList> urlList = null;

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public List<UrlList> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<UrlList> urlList) {
        this.urlList = urlList;
    }

}
