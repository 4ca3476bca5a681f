/*
 * Response model for a size guide: an image URL, a header block of text and image links, and a
 * list of per-size rows, all filled by Gson.
 */
package com.brasalio.tatacliq.model.sizeguide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class SizeGuide  extends BaseResponse{
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("sizeGuideHeader")
    @Expose
    private SizeGuideHeader sizeGuideHeader;
    /**
     * Resolves to this package's SizeGuideList, whose rows hold DimensionList2 records, not to the
     * sizeChart class of the same name; null when the key is absent.
     */
    @SerializedName("sizeGuideList")
    @Expose
    private List<SizeGuideList> sizeGuideList = null;

    public String getImageURL() {
        return imageURL;
    }

    public SizeGuideHeader getSizeGuideHeader() {
        return sizeGuideHeader;
    }

    public List<SizeGuideList> getSizeGuideList() {
        return sizeGuideList;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setSizeGuideHeader(SizeGuideHeader sizeGuideHeader) {
        this.sizeGuideHeader = sizeGuideHeader;
    }

    public void setSizeGuideList(List<SizeGuideList> sizeGuideList) {
        this.sizeGuideList = sizeGuideList;
    }
}
