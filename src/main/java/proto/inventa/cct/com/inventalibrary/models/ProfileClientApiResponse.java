/*
 * Wraps a profile client API reply read by Gson: status and auth flags, a message and a list of
 * ProfileConfigData entries, reached through plain getters and setters.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileClientApiResponse {

    /**
     * With no no-args constructor, Gson skips this one when deserializing. A missing key leaves
     * its field null, so data may be null rather than an empty list.
     */
    public ProfileClientApiResponse(Boolean status, Boolean auth, String message, List<ProfileConfigData> data) {
        this.status = status;
        this.auth = auth;
        this.message = message;
        this.data = data;
    }

    @SerializedName("status")
    private Boolean status;

    public Boolean getAuth() {
        return auth;
    }

    public void setAuth(Boolean auth) {
        this.auth = auth;
    }

    @SerializedName("auth")
    private Boolean auth;

    public List<ProfileConfigData> getData() {
        return data;
    }

    public void setData(List<ProfileConfigData> data) {
        this.data = data;
    }

    @SerializedName("data")
    private List<ProfileConfigData> data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SerializedName("message")
    private String message;
}
