/*
 * Models the reply to a preferred-brand update: a status flag, the resulting brand links under
 * data and a validation string, all filled by Gson from JSON.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfilePreferredBrandUpdateApiResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("data")
    private List<ProfilePreferredBrandDataModel> data;

    @SerializedName("validation")
    private String validation;


    /**
     * Sets only status and data; validation stays null until Gson or setValidation fills it.
     */
    public ProfilePreferredBrandUpdateApiResponse(Boolean status, List<ProfilePreferredBrandDataModel> data) {
        this.status = status;
        this.data = data;
    }

    public List<ProfilePreferredBrandDataModel> getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getValidation() {
        return validation;
    }

    public void setData(List<ProfilePreferredBrandDataModel> data) {
        this.data = data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }
}
