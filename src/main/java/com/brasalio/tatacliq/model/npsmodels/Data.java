package com.brasalio.tatacliq.model.npsmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The content of an NPS form (NPSFormData.data): its titles, the product it asks about and the rating rows. */
public class Data {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("product")
    @Expose
    private Product product;
    @SerializedName("ratings")
    @Expose
    private List<Rating> ratings;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Product getProduct() {
        return product;
    }

    public List<Rating> getRatings() {
        return ratings;
    }
}
