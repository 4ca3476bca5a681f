/*
 * Wraps a subscription API reply: a status flag and the list of SubscriptionModel entries that
 * Gson maps from the "status" and "data" keys.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionApiResponse {

    @SerializedName("status")
    private Boolean status;
    @SerializedName("data")
    private List<SubscriptionModel> data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<SubscriptionModel> getData() {
        return data;
    }

    public void setData(List<SubscriptionModel> data) {
        this.data = data;
    }

    /**
     * This is the only declared constructor, so code that builds a response by hand must pass both
     * values. Either value may be null.
     */
    public SubscriptionApiResponse(Boolean status, List<SubscriptionModel> data){
        this.status = status;
        this.data = data;
    }
}
