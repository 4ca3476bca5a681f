/*
 * Gson target for a subscription-store reply, pairing a status flag with the
 * SubscriptionStoreModel list under "data". It declares no constructor, so both fields stay null
 * until Gson or a setter fills them.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionStoreResponse {

    @SerializedName("data")
    private List<SubscriptionStoreModel> data;

    @SerializedName("status")
    private Boolean status;

    public List<SubscriptionStoreModel> getData() {
        return data;
    }

    public void setData(List<SubscriptionStoreModel> data) {
        this.data = data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
