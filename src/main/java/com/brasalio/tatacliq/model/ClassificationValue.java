/*
 * Wraps two lists from JSON: nested Classification2 entries under "classificationList" and plain
 * strings under "classificationValues". Both start as null, so an absent key leaves its getter
 * returning null rather than an empty list.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClassificationValue implements Serializable {
    @Expose
    @SerializedName("classificationList")
    private List<Classification2> classificationList = null;
    @Expose
    @SerializedName("classificationValues")
    private List<String> classificationValues = null;

    public List<Classification2> getClassificationList() {
        return classificationList;
    }

    public List<String> getClassificationValues() {
        return classificationValues;
    }

    public void setClassificationList(List<Classification2> classificationList) {
        this.classificationList = classificationList;
    }

    public void setClassificationValues(List<String> classificationValues) {
        this.classificationValues = classificationValues;
    }
}
