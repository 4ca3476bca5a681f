/*
 * Holds a header, a list of description lines, an image string and a name from JSON. It also
 * offers an emptiness check over the fields that carry display content.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomComponentResponse {
    @SerializedName("header")
    private String header;
    @SerializedName("description")
    private List<String> description;
    @SerializedName("image")
    private String image;
    @SerializedName("name")
    private String name;

    public List<String> getDescription() {
        return description;
    }

    public String getHeader() {
        return header;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns true only when header, image and description are all null. The name is ignored, and
     * an empty list or "" counts as present, so {"header": ""} is not empty.
     */
    public boolean isObjEmpty() {
        return header == null && image == null && description == null;
    }

    public void setDescription(List<String> description) {
        this.description = description;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }
}
