/*
 * Wraps the applicationProperties array of ApplicationProperty entries as Gson reads it. The list
 * has no initializer, so it is null when the key is absent, and callers need to check it before
 * iterating.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class used to return all available application properties.
 */
public class ApplicationPropertyList implements Serializable {


    @Expose
    @SerializedName(value = "applicationProperties")
    private List<ApplicationProperty> applicationProperties;


    public List<ApplicationProperty> getApplicationProperties() {
        return applicationProperties;
    }

    public void setApplicationProperties(List<ApplicationProperty> applicationProperties) {
        this.applicationProperties = applicationProperties;
    }
}
