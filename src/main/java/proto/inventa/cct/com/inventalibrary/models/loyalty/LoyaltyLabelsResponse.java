/*
 * Gson target for a page of loyalty labels: a status flag, a total count kept as text, and the
 * LoyaltyLabel list. The getters return fields directly, while each setter wraps its assignment in
 * a catch that discards ResponseFieldException.
 */
package proto.inventa.cct.com.inventalibrary.models.loyalty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.ResponseFieldException;

public class LoyaltyLabelsResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * This is a String, not a number, so callers must parse it and handle null or non-numeric
     * text.
     */
    @SerializedName("totalCount")
    @Expose
    private String totalCount;
    /**
     * Explicitly null, so a reply without "data" yields null, not an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<LoyaltyLabel> data = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        try {
            this.status = status;
        } catch (ResponseFieldException mae) {

        }
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        try {
            this.totalCount = totalCount;
        } catch (ResponseFieldException mae) {

        }
    }

    public List<LoyaltyLabel> getData() {
        return data;
    }

    /**
     * The catch discards ResponseFieldException, so the caller gets no signal if the assignment
     * fails.
     */
    public void setData(List<LoyaltyLabel> data) {
        try {
            this.data = data;
        } catch (ResponseFieldException mae) {

        }
    }
}
