package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Part of an answer of the app's servers: where one uploaded care attachment is kept (ImageURLlist.urlList). */
public class UrlList implements Serializable {

    @SerializedName("fileURL")
    private String fileURL;

    public String getFileURL() {
        return fileURL;
    }
}
