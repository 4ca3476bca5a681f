package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a location update.
 */
public class UpdateLocationAPIResponse {

    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status != null && status;
    }
}
