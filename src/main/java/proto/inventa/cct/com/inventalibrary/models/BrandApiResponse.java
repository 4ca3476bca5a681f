/*
 * Decodes a brand list reply: a status flag, a count and BrandDataModel entries.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandApiResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("totalCount")
    private String totalCount;

    @SerializedName("data")
    private List<BrandDataModel> data;

    /**
     * Sets only status and data.
     */
    public BrandApiResponse(Boolean status, List<BrandDataModel> data) {
        this.status = status;
        this.data = data;
    }

    public List<BrandDataModel> getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(List<BrandDataModel> data) {
        this.data = data;

    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
