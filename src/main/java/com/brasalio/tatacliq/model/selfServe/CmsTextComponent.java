package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A text block of a CMS page (its content is HTML or plain text). */
public class CmsTextComponent implements Serializable {

    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
