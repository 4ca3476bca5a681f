package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

/** An answer of the app's servers that the service interfaces return: where an uploaded return image is kept. */
public class UploadedImageURL extends BaseResponse {

    @SerializedName("URL")
    private String URL;

    public String getURL() {
        return URL;
    }
}
