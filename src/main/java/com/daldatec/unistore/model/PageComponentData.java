/*
 * Holds a page's component list, read from the "mplPageComponent" key, together with its
 * last-modified time, the category id of the request and a dirty flag.
 */
package com.daldatec.unistore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PageComponentData implements Serializable {

    private String lastModifiedTime;

    /**
     * Not initialised, so it is null until set or read from JSON; check it before iterating.
     */
    @SerializedName("mplPageComponent")
    private ArrayList<PageComponent> pageComponent;

    /**
     * Defaults to false; within this class only setDirty changes it.
     */
    private boolean dirty;

    private String requestCategoryId;

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public ArrayList<PageComponent> getPageComponent() {
        return pageComponent;
    }

    public void setPageComponent(ArrayList<PageComponent> pageComponent) {
        this.pageComponent = pageComponent;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getRequestCategoryId() {
        return requestCategoryId;
    }

    public void setRequestCategoryId(String requestCategoryId) {
        this.requestCategoryId = requestCategoryId;
    }
}
