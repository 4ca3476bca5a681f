/*
 * Defines a Retrofit call that posts a product rating and review comment as form-encoded fields.
 * The reply is delivered to the callback as a String. The interface is package-private.
 */
package com.daldatec.unistore.services;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

interface ACMServices {

    @FormUrlEncoded
    @POST("/tul/ratingAndReview.jssp")
    void sendRatingtoACM(@Field("userId")String userId,
                         @Field("productSku")String productSku,
                         @Field("rating")String rating,
                         @Field("reviewComments")String reviewComments,
                         @Field("submitted")String date,
                         @Field("sourcetype")String source,
                         Callback<String> response);



}
