/*
 * Groups Classification2 specifications under a group name read from JSON.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Classifications implements Serializable {
    @Expose
    @SerializedName("groupName")
    private String groupName;
    /**
     * Starting with an empty list means a response without "specifications" still yields a
     * non-null, empty list from the getter. A setter call with null can still make it null.
     */
    @Expose
    @SerializedName("specifications")
    private List<Classification2> specifications = new ArrayList<>(0);

    public String getGroupName() {
        return groupName;
    }

    public List<Classification2> getSpecifications() {
        return specifications;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setSpecifications(List<Classification2> specifications) {
        this.specifications = specifications;
    }
}
