/*
 * Maps the view object of a listing response: two display flags, imageToggle and showGalleryView.
 * Both read false when their keys are absent.
 */
package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewData implements Serializable {

    /**
     * A primitive boolean, so a missing key and an explicit false cannot be told apart.
     */
    @Expose
    @SerializedName("imageToggle")
    private boolean imageToggle;

    @Expose
    @SerializedName("showGalleryView")
    private boolean showGalleryView;

    public boolean isImageToggle() {
        return imageToggle;
    }

    public void setImageToggle(boolean imageToggle) {
        this.imageToggle = imageToggle;
    }

    public boolean isShowGalleryView() {
        return showGalleryView;
    }

    public void setShowGalleryView(boolean showGalleryView) {
        this.showGalleryView = showGalleryView;
    }
}
