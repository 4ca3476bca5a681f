/*
 * Same shape as EZoneApiResponse, but the data list holds GeoZoneModel entries. Gson fills the
 * annotated fields from the keys totalCount, status, data and tokenParams.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.models.TokenRefreshModel;

/** @noinspection WeakerAccess*/
public class GeoApiResponse {

    /**
     * Stays null after the constructor, which does not take a count.
     */
    @SerializedName("totalCount")
    private String totalCount;
    @SerializedName("status")
    private Boolean status;
    /**
     * A reply without a data key leaves this null, not empty, so readers of getData must check for
     * null.
     */
    @SerializedName("data")
    private List<GeoZoneModel> data;
    @SerializedName("tokenParams")
    private TokenRefreshModel tokenRefreshModel;

    /**
     * Sets status, data and token parameters directly. getStatus returns the stored Boolean, which
     * may be null.
     */
    public GeoApiResponse(Boolean status, List<GeoZoneModel> data, TokenRefreshModel tokenRefreshModel){
        this.status = status;
        this.data = data;
        this.tokenRefreshModel = tokenRefreshModel;
    }

    public List<GeoZoneModel> getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public TokenRefreshModel getTokenRefreshModel() {
        return tokenRefreshModel;
    }

    public void setData(List<GeoZoneModel> data) {
        this.data = data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setTokenRefreshModel(TokenRefreshModel tokenRefreshModel) {
        this.tokenRefreshModel = tokenRefreshModel;
    }
}
