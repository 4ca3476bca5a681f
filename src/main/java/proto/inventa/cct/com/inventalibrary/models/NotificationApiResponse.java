/*
 * Decodes a notification list reply: a status flag, a count string and NotificationModel entries.
 */
package proto.inventa.cct.com.inventalibrary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationApiResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("totalCount")
    private String totalCount;

    @SerializedName("data")
    private List<NotificationModel> data;

    /**
     * totalCount is not a parameter, so a constructed instance gets it only through setTotalCount.
     */
    public NotificationApiResponse(Boolean status, List<NotificationModel> data) {
        this.status = status;
        this.data = data;
        this.totalCount=totalCount;
    }

    public List<NotificationModel> getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(List<NotificationModel> data) {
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
