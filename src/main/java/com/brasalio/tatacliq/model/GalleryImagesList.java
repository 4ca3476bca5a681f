package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One media entry of a product's gallery: its type (Image or Video) and the images of each size, as key/value pairs.
 */
public class GalleryImagesList implements Serializable {

    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    @SerializedName("galleryImages")
    @Expose
    private List<Classification2> galleryImages;

    public String getMediaType() {
        return mediaType;
    }

    public List<Classification2> getGalleryImages() {
        return galleryImages;
    }
}
