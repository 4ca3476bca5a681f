/*
 * Holds one landmark as a name string and a code string, both mapped from JSON keys. PinCodeData
 * keeps a list of these, and both classes are Serializable so the whole object can be serialized.
 */
package com.brasalio.tatacliq.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Landmark implements Serializable {

    @SerializedName("landmark")
    @Expose
    private String landmark;
    /**
     * The JSON key is spelled landmarksCode, with a plural s, and must match exactly or the field
     * stays null.
     */
    @SerializedName("landmarksCode")
    @Expose
    private String landmarksCode;

    /**
     * @return The landmark
     */
    public String getLandmark() {
        return landmark;
    }

    /**
     * @return The landmarksCode
     */
    public String getLandmarksCode() {
        return landmarksCode;
    }

    /**
     * @param landmark The landmark
     */
    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    /**
     * @param landmarksCode The landmarksCode
     */
    public void setLandmarksCode(String landmarksCode) {
        this.landmarksCode = landmarksCode;
    }

}
