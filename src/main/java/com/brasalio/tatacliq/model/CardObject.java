/*
 * Holds card details in snake_case fields whose names match their JSON keys, so Gson reads and
 * writes them under the same spelling. Every value is a string, which keeps leading zeros: an
 * expiry month of "07" stays "07" instead of becoming 7. The class is Serializable and has only
 * getters and setters.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardObject implements Serializable {
    @SerializedName("card_number")
    @Expose
    private String card_number;
    /**
     * Year and month are separate strings with no validation here, so callers decide what counts
     * as a valid expiry date.
     */
    @SerializedName("card_exp_year")
    @Expose
    private String card_exp_year;
    @SerializedName("card_exp_month")
    @Expose
    private String card_exp_month;
    @SerializedName("card_security_code")
    @Expose
    private String card_security_code;
    @SerializedName("name_on_card")
    @Expose
    private String name_on_card;
    @SerializedName("merchant_id")
    @Expose
    private String merchant_id;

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

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getName_on_card() {
        return name_on_card;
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

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setName_on_card(String name_on_card) {
        this.name_on_card = name_on_card;
    }
}
