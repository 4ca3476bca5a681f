/*
 * Retrofit interface that sends card number, expiry month, expiry year and CVC as form-encoded
 * fields to v1/tokens and gets back a TokenizeResponse. The bracketed field names nest the values
 * under card in the form body.
 */
package com.brasalio.tatacliq.services;

import com.brasalio.tatacliq.model.TokenizeResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StripeServices {
    @POST("v1/tokens")
    @FormUrlEncoded
    Observable<TokenizeResponse> tokenize(@Field("card[number]") String cardNumber,
                                                       @Field("card[exp_month]") String expMonth,
                                                       @Field("card[exp_year]") String expYear,
                                                       @Field("card[cvc]") String cvc);
}
