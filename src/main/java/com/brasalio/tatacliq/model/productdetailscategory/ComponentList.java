/*
 * Holds one entry of a product detail page template's component list as Gson maps it from JSON: an
 * id string, an int position and a nested ComponentProperties object, each read back through plain
 * getters and setters.
 */
package com.brasalio.tatacliq.model.productdetailscategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

public class ComponentList extends BaseResponse {

    public String getComponentId() {
        return componentId;
    }

    public int getComponentPosition() {
        return componentPosition;
    }

    public ComponentProperties getComponentProperties() {
        return componentProperties;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setComponentPosition(int componentPosition) {
        this.componentPosition = componentPosition;
    }

    public void setComponentProperties(ComponentProperties componentProperties) {
        this.componentProperties = componentProperties;
    }

    @SerializedName("componentId")
    @Expose
    private String componentId;
    /**
     * Declared as a primitive int, so when the JSON omits componentPosition Gson leaves it at 0,
     * and callers cannot tell a missing position from an explicit 0.
     */
    @SerializedName("componentPosition")
    @Expose
    private int componentPosition;

    @SerializedName("componentProperties")
    @Expose
    private ComponentProperties componentProperties;

}
