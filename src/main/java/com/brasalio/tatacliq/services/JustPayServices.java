/*
 * Declares Retrofit endpoints for a payment gateway, each returning an RxJava Observable that
 * sends its request when subscribed. Most calls POST form-encoded fields to "txns", with the
 * payment type and response options fixed in the query string. Card details can also be POSTed to
 * "card/tokenize", and a GET lists a merchant's payment methods. The interface is package-private,
 * so only code in the services package can create it through Retrofit.
 */
package com.brasalio.tatacliq.services;

import com.brasalio.tatacliq.model.JustPayTxnResponse;
import com.brasalio.tatacliq.model.PaymentMethodDortarixResponse;
import com.brasalio.tatacliq.model.TokenizeResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

interface JustPayServices {

    /**
     * Both payment_method_type and payment_method come from the caller here, unlike the card
     * endpoints, whose query fixes the type to CARD.
     */
    @FormUrlEncoded
    @POST("txns?redirect_after_payment=true&format=json")
    Observable<JustPayTxnResponse> initiateNetbankingTransaction(
            @Field("payment_method_type") String payment_method_type,
            @Field("order_id") String orderId,
            @Field("merchant_id") String merchant_id,
            @Field("payment_method") String payment_method);

    /**
     * Boolean fields such as save_to_locker are sent as the text "true" or "false".
     */
    @FormUrlEncoded
    @POST("txns?payment_method_type=CARD&redirect_after_payment=true&format=json")
    io.reactivex.Observable<JustPayTxnResponse> initiateCardTransaction(
            @Field("order_id") String orderId,
            @Field("merchant_id") String merchant_id,
            @Field("card_number") String cardNumber,
            @Field("name_on_card") String nameOnCard,
            @Field("card_exp_year") String cardYear,
            @Field("card_exp_month") String cardMonth,
            @Field("card_security_code") String securityCode,
            @Field("save_to_locker") boolean save);

    /**
     * A saved card is identified by card_token, so the security code is the only card detail sent
     * with it.
     */
    @FormUrlEncoded
    @POST("txns?payment_method_type=CARD&redirect_after_payment=true&format=json")
    io.reactivex.Observable<JustPayTxnResponse> initiateSavedCardTransaction(
            @Field("order_id") String orderId,
            @Field("merchant_id") String merchant_id,
            @Field("card_token") String cardToken,
            @Field("card_security_code") String securityCode);


    /**
     * Takes the same fields as initiateCardTransaction plus is_emi, emi_bank and emi_tenure, on
     * the same URL.
     */
    @FormUrlEncoded
    @POST("txns?payment_method_type=CARD&redirect_after_payment=true&format=json")
    io.reactivex.Observable<JustPayTxnResponse> initiateEMITransaction(
            @Field("order_id") String orderId,
            @Field("merchant_id") String merchant_id,
            @Field("card_number") String cardNumber,
            @Field("name_on_card") String nameOnCard,
            @Field("card_exp_year") String cardYear,
            @Field("card_exp_month") String cardMonth,
            @Field("card_security_code") String securityCode,
            @Field("save_to_locker") boolean save,
            @Field("is_emi") boolean is_emi,
            @Field("emi_bank") String emiBank,
            @Field("emi_tenure") String emiTenure);


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL; the relative "txns" paths keep that path. The merchant id is URL-encoded into
     * the path.
     */
    @GET("/merchants/{merchant_id}/paymentmethods")
    io.reactivex.Observable<PaymentMethodDortarixResponse> getPaymentMethods(@Path("merchant_id") String merchantId);


    @FormUrlEncoded
    @POST("card/tokenize")
    io.reactivex.Observable<TokenizeResponse> tokenize(
            @Field("merchant_id") String merchantId,
            @Field("card_number") String cardNumber,
            @Field("card_exp_month") String cardMonth,
            @Field("card_exp_year") String cardYear,
            @Field("card_security_code") String securityCode,
            @Field("name_on_card") String nameOnCard
    );

    /**
     * Here redirect_after_payment and format travel as form fields, where the other txns calls put
     * them in the query string.
     */
    @FormUrlEncoded
    @POST("txns")
    io.reactivex.Observable<JustPayTxnResponse> initiateWalletTransaction(
            @Field("order_id") String orderId,
            @Field("merchant_id") String merchant_id,
            @Field("payment_method") String payment_method,
            @Field("payment_method_type") String paymentMethodType,
            @Field("redirect_after_payment") boolean redirect_after_payment,
            @Field("format") String format
    );

    /**
     * For UPI collect the query fixes the payment type, method and txn_type, and the payer's
     * virtual payment address goes in upi_vpa.
     */
    @FormUrlEncoded
    @POST("txns?payment_method_type=UPI&payment_method=UPI&txn_type=UPI_COLLECT&redirect_after_payment=true&format=json")
    io.reactivex.Observable<JustPayTxnResponse> initiateUPITransaction(
            @Field("order_id") String orderId,
            @Field("merchant_id") String merchant_id,
            @Field("upi_vpa") String upi_vpa
    );
}
