/*
 * Wraps the list of application properties that Gson reads from the "applicationProperties" key.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ApplicationPropertyList implements Serializable {

    @SerializedName("applicationProperties")
    private List<ApplicationProperty> applicationProperties;

    public List<ApplicationProperty> getApplicationProperties() {
        return applicationProperties;
    }

    public void setApplicationProperties(List<ApplicationProperty> applicationProperties) {
        this.applicationProperties = applicationProperties;
    }
}
