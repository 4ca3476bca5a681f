/*
 * Holds only the status flag of a JSON reply.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

public class AnalyticsApiResponse {

    @SerializedName("status")
    private Boolean status;

    /**
     * The parameter is a primitive, so a constructed instance always has a non-null status. An
     * instance decoded by Gson can still have null when the key is missing.
     */
    public AnalyticsApiResponse(boolean status){
        this.status=status;
    }
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
