/*
 * Models a store API reply that Gson fills from JSON: an auth flag, a status flag, a message and
 * the list of StoreDataModel entries under data.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreApiResponse {

    /**
     * Both auth and status are boxed Boolean fields and stay null when their keys are missing,
     * since no constructor sets defaults.
     */
    @SerializedName("auth")
    private Boolean auth;

    @SerializedName("data")
    private List<StoreDataModel> data;


    @SerializedName("message")
    private String message;


    @SerializedName("status")
    private Boolean status;


    public Boolean getAuth() {
        return auth;
    }

    public List<StoreDataModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAuth(Boolean auth) {
        this.auth = auth;
    }

    public void setData(List<StoreDataModel> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
