/*
 * Wraps a profile API reply read by Gson: status and auth flags, a message, a validation string, a
 * total count and a list of ProfileDataModel entries. It does not extend RealmObject, unlike the
 * stored models.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileApiResponse {

    /**
     * With no no-args constructor, Gson creates instances without running this one and fills
     * fields only from JSON keys. totalCount and validation are set only by the JSON or by their
     * setters.
     */
    public ProfileApiResponse(Boolean status, Boolean auth, String message, List<ProfileDataModel> data) {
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

    /**
     * The count arrives as a String, so callers must parse it themselves.
     */
    @SerializedName("totalCount")
    private String totalCount;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<ProfileDataModel> getData() {
        return data;
    }

    public void setData(List<ProfileDataModel> data) {
        this.data = data;
    }

    @SerializedName("data")
    private List<ProfileDataModel> data;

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

    @SerializedName("validation")
    private String validation;


    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }
}
