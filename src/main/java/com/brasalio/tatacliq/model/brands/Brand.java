package com.brasalio.tatacliq.model.brands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.brasalio.tatacliq.views.indexable.IndexableItem;

import java.io.Serializable;

/**
 * One brand of the brands page's A-Z list: its name and the page it opens.
 */
public class Brand implements IndexableItem, Serializable {

    @SerializedName("brandName")
    @Expose
    private String brandName;

    @SerializedName("webURL")
    @Expose
    private String webURL;

    public String getBrandName() {
        return brandName;
    }

    public String getWebURL() {
        return webURL;
    }

    /** Brands are indexed by their name. */
    @Override
    public String getFieldIndexBy() {
        return brandName;
    }

    /** Brand names are in Latin letters: there is no romanised form to keep. */
    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
    }
}
