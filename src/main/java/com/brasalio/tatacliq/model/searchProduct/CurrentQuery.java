package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The query that a listing answer was computed for ("text:sort:facet:value..."). */
public class CurrentQuery implements Serializable {

    @Expose
    @SerializedName("query")
    private Query query;

    public Query getQuery() {
        return query;
    }

    public static class Query implements Serializable {

        @Expose
        @SerializedName("value")
        private String value;

        public String getValue() {
            return value;
        }
    }
}
