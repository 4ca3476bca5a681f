/*
 * Response model that Gson fills with a component name and a single banner component; it extends
 * BaseResponse and adds only these two fields, each with a plain getter and setter.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

public class WebForm extends BaseResponse {
    @SerializedName("componentName")
    @Expose
    private String componentName;
    /**
     * Stays null when the response has no singleBannerComponent key.
     */
    @SerializedName("singleBannerComponent")
    @Expose
    private SingleBannerComponent singleBannerComponent;

    public String getComponentName() {
        return componentName;
    }

    public SingleBannerComponent getSingleBannerComponent() {
        return singleBannerComponent;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setSingleBannerComponent(SingleBannerComponent singleBannerComponent) {
        this.singleBannerComponent = singleBannerComponent;
    }
}
