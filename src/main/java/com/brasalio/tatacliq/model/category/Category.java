/*
 * Describes one node of a category tree: a name, a web URL, an image URL and nested subCategories
 * of the same type, plus isChild and isExpended flags. Because subCategories starts as an empty
 * list, a node read without that key keeps the empty list instead of null. Calling
 * setSubCategories(null) still stores null, so callers walking the tree may need to check for it.
 */
package com.brasalio.tatacliq.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category implements Serializable {

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("webURL")
    @Expose
    private String webURL;

    @SerializedName("categoryImageURl")
    @Expose
    private String categoryImageURl;

    @SerializedName("subCategories")
    @Expose
    private List<Category> subCategories = new ArrayList<Category>(0);

    /**
     * Both primitive flags start false and stay false when their JSON keys are absent. setChild
     * and setExpended change them later without touching subCategories.
     */
    @SerializedName("isChild")
    @Expose
    private boolean isChild = false;

    @SerializedName("isExpended")
    @Expose
    private boolean isExpended = false;

    public String getCategoryImageURl() {
        return categoryImageURl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<Category> getSubCategories() {
        return subCategories;
    }

    public String getWebURL() {
        return webURL;
    }

    public boolean isChild() {
        return isChild;
    }

    public boolean isExpended() {
        return isExpended;
    }

    public void setCategoryImageURl(String categoryImageURl) {
        this.categoryImageURl = categoryImageURl;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    public void setExpended(boolean expended) {
        isExpended = expended;
    }

    public void setSubCategories(List<Category> subCategories) {
        this.subCategories = subCategories;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
