/*
 * Groups three lists read by Gson from classificationList, classificationListJwlry and
 * classificationListValueJwlry: two lists of element objects and one of plain Strings. Each list
 * is null when its key is missing. The setters store the given list as is, so later changes to it
 * show through the getters.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Value implements Serializable {

    @SerializedName("classificationList")
    @Expose
    private List<Classification2> classificationList;
    @SerializedName("classificationListJwlry")
    @Expose
    private List<ClassificationListJwlry> classificationListJwlry;
    /**
     * Holds plain Strings rather than ClassificationListJwlry objects, so its entries carry no
     * fields of their own.
     */
    @SerializedName("classificationListValueJwlry")
    @Expose
    private List<String> classificationListValueJwlry;

    public List<Classification2> getClassificationList() {
        return classificationList;
    }

    public List<ClassificationListJwlry> getClassificationListJwlry() {
        return classificationListJwlry;
    }

    public List<String> getClassificationListValueJwlry() {
        return classificationListValueJwlry;
    }

    public void setClassificationList(List<Classification2> classificationList) {
        this.classificationList = classificationList;
    }

    public void setClassificationListJwlry(List<ClassificationListJwlry> classificationListJwlry) {
        this.classificationListJwlry = classificationListJwlry;
    }

    public void setClassificationListValueJwlry(List<String> classificationListValueJwlry) {
        this.classificationListValueJwlry = classificationListValueJwlry;
    }

}
