/*
 * Carries the ImageURLlist entries from an upload reply, in addition to what BaseResponse holds.
 */
package com.brasalio.tatacliq.model.crm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.selfServe.ImageURLlist;

import java.util.ArrayList;
import java.util.List;

public class UploadFile extends BaseResponse {

    /**
     * Starts as an empty ArrayList, so a reply without the key still gives an empty list, but an
     * explicit JSON null or a null passed to the setter replaces it with null.
     */
    @SerializedName("imageURLlist")
    @Expose
    private List<ImageURLlist> imageURLlist = new ArrayList<ImageURLlist>();

    /**
     *
     * @return
     * The imageURLlist
     */
    public List<ImageURLlist> getImageURLlist() {
        return imageURLlist;
    }

    /**
     *
     * @param imageURLlist
     * The imageURLlist
     */
    public void setImageURLlist(List<ImageURLlist> imageURLlist) {
        this.imageURLlist = imageURLlist;
    }
}
