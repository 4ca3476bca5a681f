package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds bank fields read from JSON by Gson and resolves two pairs of overlapping keys: the code
 * getter and the name getter each fall back to a second field when the first is empty. Subclasses
 * such as Bank inherit these fallbacks.
 */
public class BaseBank extends BaseResponse {

    @SerializedName(value = "bankName")
    @Expose
    private String bankName;
    /**
     * Either "bankImageURL" or "logoUrl" in the JSON fills this field; when written back out, only
     * "bankImageURL" is used.
     */
    @SerializedName(value = "bankImageURL", alternate = "logoUrl")
    @Expose
    private String bankImageURL;

    @SerializedName(value = "bankCode")
    @Expose
    private String bankCode;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("emiBank")
    @Expose
    private String emiBank;
    @SerializedName("emiInfo")
    @Expose
    private String emiInfo;


    public String getBankCode() {
        // TextUtils.isEmpty treats null and "" alike, so bankCode "" with code "B1" returns "B1";
        // if both are empty the result is whatever code holds.
        return !TextUtils.isEmpty(bankCode) ? bankCode : code;
    }

    public String getBankImageURL() {
        return bankImageURL;
    }

    public String getBankName() {
        // Same fallback as getBankCode: a null or empty bankName yields emiBank, which may itself
        // be null.
        return !TextUtils.isEmpty(bankName) ? bankName : emiBank;
    }

    public String getCode() {
        return code;
    }

    public String getEmiBank() {
        return emiBank;
    }

    public String getEmiInfo() {
        return emiInfo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankImageURL(String bankImageURL) {
        this.bankImageURL = bankImageURL;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmiBank(String emiBank) {
        this.emiBank = emiBank;
    }

    public void setEmiInfo(String emiInfo) {
        this.emiInfo = emiInfo;
    }
}
