package com.brasalio.tatacliq.model.msd;

import com.brasalio.tatacliq.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Recommendations of the MSD service: data holds one list of products (as JSON objects) for each
 * widget asked for, in the order asked.
 */
public class MsdRecommendationResponse extends BaseResponse {
    @SerializedName("data")
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
