/*
 * Pairs a list of GalleryImage objects, starting empty, with a mediaType string.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GalleryImages implements Serializable {

    private List<GalleryImage> galleryImages = new ArrayList<>(0);
    private String mediaType;

    public List<GalleryImage> getGalleryImages() {
        return galleryImages;
    }

    /**
     * Under JavaBeans naming this setter defines a property galleryImagesList, separate from the
     * galleryImages property read by getGalleryImages.
     */
    public void setGalleryImagesList(List<GalleryImage> galleryImages) {
        this.galleryImages = galleryImages;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
