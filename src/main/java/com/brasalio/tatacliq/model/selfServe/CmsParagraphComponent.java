package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The paragraph component of a care web form page (Item.cmsParagraphComponent): its content text. */
public class CmsParagraphComponent implements Serializable {
    @SerializedName("content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }
}
