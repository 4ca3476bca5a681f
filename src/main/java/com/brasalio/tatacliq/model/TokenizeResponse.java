/*
 * Carries the result of a card tokenize call: a token, a fingerprint, a nested card object and the
 * flat card fields, mapped by Gson from snake_case keys equal to the field names. It implements
 * Serializable, so the whole object, pspName included, can pass through Java serialization.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenizeResponse implements Serializable {

    /**
     * Gson reads either a token key or an id key into this field, and always writes it back under
     * token.
     */
    @Expose
    @SerializedName(alternate = {"id"}, value = "token")
    private String token;

    @Expose
    @SerializedName("fingerprint")
    private String fingerprint;

    /**
     * Holds a nested object parsed from the card key, separate from the flat card_ fields below.
     */
    @Expose
    @SerializedName("card")
    private StripeCard card;

    @Expose
    @SerializedName("card_number")
    private String card_number;

    @Expose
    @SerializedName("card_security_code")
    private String card_security_code;

    @Expose
    @SerializedName("card_exp_month")
    private String card_exp_month;

    @Expose
    @SerializedName("card_exp_year")
    private String card_exp_year;

    @Expose
    @SerializedName("name_on_card")
    private String name_on_card;

    @Expose
    @SerializedName("merchant_id")
    private String merchant_id;

    private String pspName;

    public StripeCard getCard() {
        return card;
    }

    public String getCard_exp_month() {
        return card_exp_month;
    }

    public String getCard_exp_year() {
        return card_exp_year;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getCard_security_code() {
        return card_security_code;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getName_on_card() {
        return name_on_card;
    }

    public String getPspName() {
        return pspName;
    }

    public String getToken() {
        return token;
    }

    public void setCard(StripeCard card) {
        this.card = card;
    }

    public void setCard_exp_month(String card_exp_month) {
        this.card_exp_month = card_exp_month;
    }

    public void setCard_exp_year(String card_exp_year) {
        this.card_exp_year = card_exp_year;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setCard_security_code(String card_security_code) {
        this.card_security_code = card_security_code;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setName_on_card(String name_on_card) {
        this.name_on_card = name_on_card;
    }

    public void setPspName(String pspName) {
        this.pspName = pspName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
