/*
 * Wraps a status flag and a list of ActiveStoreModel entries decoded from a JSON reply.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveStoresResponse {
    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    @SerializedName("data")
    private List<ActiveStoreModel> data;

    public ActiveStoresResponse(Boolean status, List<ActiveStoreModel> data) {
        this.status = status;
        this.data = data;
    }

    public List<ActiveStoreModel> getData() {
        return data;
    }

    public void setData(List<ActiveStoreModel> data) {
        this.data = data;
    }
}
