/*
 * Pairs a search query with its timestamp, both kept as plain strings, so the object can be parsed
 * by Gson and serialized as one unit.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchQueryModel implements Serializable {

    public String getQuery() {
        return query;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Declared after the accessors; field order has no effect on Gson's key binding.
     */
    @SerializedName("query")
    @Expose
    private String query;
    @SerializedName("timeStamp")
    @Expose
    private String timeStamp;
}
