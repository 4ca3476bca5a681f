/*
 * Review entry mapped by Gson: who and what was reviewed, a star rating, the title and body, and a
 * reviewDays string. Every member is a plain getter and setter with no checks. All fields are
 * strings or a float, so Java serialization of an instance needs nothing beyond this class.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCliqReviewsModel implements Serializable {

    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("item")
    private String item;
    /**
     * Primitive float, so a missing key or an explicit JSON null leaves 0.0, while a value such as
     * 3.5 keeps its fraction.
     */
    @Expose
    @SerializedName("noOfStars")
    private float noOfStars;
    @Expose
    @SerializedName("reviewText")
    private String reviewText;
    @Expose
    @SerializedName("reviewTitle")
    private String reviewTitle;
    @Expose
    @SerializedName("reviewDays")
    private String reviewDays;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public float getNoOfStars() {
        return noOfStars;
    }

    public void setNoOfStars(float noOfStars) {
        this.noOfStars = noOfStars;
    }

    public String getReviewDays() {
        return reviewDays;
    }

    public void setReviewDays(String reviewDays) {
        this.reviewDays = reviewDays;
    }

    public String getReviewText() {
        return reviewText;
    }

    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    public String getReviewTitle() {
        return reviewTitle;
    }

    public void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }


}
