/*
 * Describes one page of reviews: paging counters, the reviews on this page, whether the current
 * user has rated, and that user's own review held apart in userReview. It extends BaseResponse, so
 * its keys are read alongside whatever that base type maps. Callers read totalNoOfPages and
 * pageNumber to decide whether another page exists.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllReviews extends BaseResponse {

    /**
     * Primitive ints default to 0 when a key is absent, so a missing page number or count cannot
     * be told apart from a real zero.
     */
    @SerializedName("pageNumber")
    @Expose
    private int pageNumber;
    @SerializedName("pageSize")
    @Expose
    private int pageSize;
    @SerializedName("totalNoOfPages")
    @Expose
    private int totalNoOfPages;
    @SerializedName("totalNoOfReviews")
    @Expose
    private int totalNoOfReviews;
    /**
     * Primitive boolean, so an absent userRated key reads as false.
     */
    @SerializedName("userRated")
    @Expose
    private boolean userRated;
    @SerializedName("userReview")
    @Expose
    private Review userReview;
    /**
     * Starts as null, unlike the pre-filled lists in APlusContent and AddressItems, so callers
     * must null-check it when the reviews key is missing.
     */
    @SerializedName("reviews")
    @Expose
    private List<Review> reviews = null;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalNoOfPages() {
        return totalNoOfPages;
    }

    public void setTotalNoOfPages(int totalNoOfPages) {
        this.totalNoOfPages = totalNoOfPages;
    }

    public int getTotalNoOfReviews() {
        return totalNoOfReviews;
    }

    public void setTotalNoOfReviews(int totalNoOfReviews) {
        this.totalNoOfReviews = totalNoOfReviews;
    }

    public Review getUserReview() {
        return userReview;
    }

    public void setUserReview(Review userReview) {
        this.userReview = userReview;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    public boolean isUserRated() {
        return userRated;
    }

    public void setUserRated(boolean userRated) {
        this.userRated = userRated;
    }

}
