package com.brasalio.tatacliq.model.brands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One brand of the brands page's A-Z list: its name and the page it opens.
 */
public class Brand implements Serializable {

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
}
