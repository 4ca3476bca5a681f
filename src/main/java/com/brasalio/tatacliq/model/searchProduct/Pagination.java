package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Which page of a listing an answer holds. */
public class Pagination implements Serializable {

    @Expose
    @SerializedName("currentPage")
    private int currentPage;

    @Expose
    @SerializedName("pageSize")
    private int pageSize;

    @Expose
    @SerializedName("totalPages")
    private int totalPages;

    @Expose
    @SerializedName("totalResults")
    private int totalResults;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalResults() {
        return totalResults;
    }
}
