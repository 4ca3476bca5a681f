package com.brasalio.tatacliq.model.msd;

import com.brasalio.tatacliq.model.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An answer of the recommendation servers: its data holds one entry per requested widget, each a
 * list of recommended items as Gson reads them (maps), or another value when the widget is empty.
 */
public class MsdRecommendationResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
