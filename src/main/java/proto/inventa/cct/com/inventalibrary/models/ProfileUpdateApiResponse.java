/*
 * Models the reply to a profile update: a status flag, the updated ProfileDataModel under data and
 * a validation string, filled by Gson from JSON.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

public class ProfileUpdateApiResponse {

    @SerializedName("status")
    private Boolean status;

    /**
     * A single profile object here, not a list as in the preferred-brand replies.
     */
    @SerializedName("data")
    private ProfileDataModel data;

    @SerializedName("validation")
    private String validation;


    /**
     * Leaves validation null; only Gson or setValidation set it.
     */
    public ProfileUpdateApiResponse(Boolean status, ProfileDataModel data) {
        this.status = status;
        this.data = data;
    }

    public ProfileDataModel getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getValidation() {
        return validation;
    }

    public void setData(ProfileDataModel data) {
        this.data = data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }
}
