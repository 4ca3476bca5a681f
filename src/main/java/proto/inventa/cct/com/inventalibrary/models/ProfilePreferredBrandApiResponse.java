/*
 * Wraps a preferred-brand API reply that Gson reads from JSON: a status flag and the list of
 * ProfilePreferredBrandDataModel entries under data.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfilePreferredBrandApiResponse {

    /**
     * Boxed Boolean, so it stays null when the reply has no status key; callers that unbox it must
     * handle that case.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("data")
    private List<ProfilePreferredBrandDataModel> data;


    public ProfilePreferredBrandApiResponse(Boolean status, List<ProfilePreferredBrandDataModel> data) {
        this.status = status;
        this.data = data;
    }

    public List<ProfilePreferredBrandDataModel> getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(List<ProfilePreferredBrandDataModel> data) {
        this.data = data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
