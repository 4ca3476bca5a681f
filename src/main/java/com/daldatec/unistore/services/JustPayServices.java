package com.daldatec.unistore.services;

import com.daldatec.unistore.model.JustPayTxnResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

interface JustPayServices
{
    @FormUrlEncoded
    @POST("/txns?payment_method_type=CARD&redirect_after_payment=true&format=json")
    void initiateCardTransaction(
            @Field("order_id") String orderId,
            @Field("merchant_id") String merchantId,
            @Field("card_number") String cardNumber,
            @Field("name_on_card") String name_on_card,
            @Field("card_exp_year") String card_exp_year,
            @Field("card_exp_month") String card_exp_month,
            @Field("card_security_code") String card_security_code,
            @Field("save_to_locker") boolean save_to_locker,
            Callback<JustPayTxnResponse> callback);

    @FormUrlEncoded
    @POST("/txns?payment_method_type=CARD&redirect_after_payment=true&format=json")
    void initiateEMITransaction(
            @Field("order_id") String orderId,
            @Field("merchant_id") String merchantId,
            @Field("card_number") String cardNumber,
            @Field("name_on_card") String name_on_card,
            @Field("card_exp_year") String card_exp_year,
            @Field("card_exp_month") String card_exp_month,
            @Field("card_security_code") String card_security_code,
            @Field("save_to_locker") boolean save_to_locker,
            @Field("is_emi") boolean is_emi,
            @Field("emi_bank") String emi_bank,
            @Field("emi_tenure") String emi_tenure,
            Callback<JustPayTxnResponse> callback);

    @FormUrlEncoded
    @POST("/txns?payment_method_type=NB&redirect_after_payment=true&format=json")
    void initiateNetbankingTransaction(
            @Field("order_id") String orderId,
            @Field("merchant_id") String merchantId,
            @Field("payment_method") String payment_method,
            Callback<JustPayTxnResponse> callback);

    @FormUrlEncoded
    @POST("/txns?payment_method_type=CARD&redirect_after_payment=true&format=json")
    void initiateSavedCardTransaction(
            @Field("order_id") String orderId,
            @Field("merchant_id") String merchantId,
            @Field("card_token") String card_token,
            @Field("card_security_code") String card_security_code,
            Callback<JustPayTxnResponse> callback);

    @FormUrlEncoded
    @POST("/txns?payment_method_type=WALLET&redirect_after_payment=true&format=json")
    void initiateWalletTransaction(
            @Field("order_id") String orderId,
            @Field("merchant_id") String merchantId,
            @Field("payment_method") String payment_method,
            Callback<JustPayTxnResponse> callback);
}
