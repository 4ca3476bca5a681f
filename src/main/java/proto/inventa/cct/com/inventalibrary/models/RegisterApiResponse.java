/*
 * Models a registration reply that Gson fills from JSON: a status flag and a list of
 * RegisteredData under data. It has no explicit constructor, so both fields start null.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterApiResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("data")
    private List<RegisteredData> data;


    public List<RegisteredData> getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(List<RegisteredData> data) {
        this.data = data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
