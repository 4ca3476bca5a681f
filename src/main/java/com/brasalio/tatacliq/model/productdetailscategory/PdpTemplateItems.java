/*
 * Describes one product detail page template as Gson reads it: code, name and templateIs strings
 * plus an ordered list of ComponentList entries. The getter returns the stored list itself, not a
 * copy, so changes made through it show in this object.
 */
package com.brasalio.tatacliq.model.productdetailscategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class PdpTemplateItems extends BaseResponse {


    public List<ComponentList> getComponentList() {
        return componentList;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getTemplateIs() {
        return templateIs;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setComponentList(List<ComponentList> componentList) {
        this.componentList = componentList;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTemplateIs(String templateIs) {
        this.templateIs = templateIs;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Starts as null and stays null when the JSON has no componentList key, so callers must check
     * for null before iterating rather than expect an empty list.
     */
    @SerializedName("componentList")
    @Expose
    private List<ComponentList> componentList = null;

    @SerializedName("templateCode")
    @Expose
    private String templateCode;
    @SerializedName("templateIs")
    @Expose
    private String templateIs;
    @SerializedName("templateName")
    @Expose
    private String templateName;

}
