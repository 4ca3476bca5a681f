package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The text component of a care web form page (Item.cmsTextComponent): its content text. */
public class CmsTextComponent implements Serializable {
    @SerializedName("content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }
}
