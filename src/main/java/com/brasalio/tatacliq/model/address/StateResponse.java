package com.brasalio.tatacliq.model.address;

import com.brasalio.tatacliq.model.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The states that an address can name.
 */
public class StateResponse extends BaseResponse {
    @SerializedName("states")
    @Expose
    private List<State> states;

    public List<State> getStates() {
        return states;
    }
}
