package com.brasalio.tatacliq.model.msd;

import com.brasalio.tatacliq.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An answer of the app's servers that the service interfaces return. */
public class MsdRecommendationResponse extends BaseResponse {

    /** One entry per widget asked for; each entry is the list of recommended products. */
    @SerializedName("data")
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
