/*
 * Holds the fields a wallet order call returns, on top of the shared BaseResponse fields, each
 * read by Gson from the JSON key in its @SerializedName. Every value, amount included, stays a
 * String as received, so callers parse or compare it as text.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TPWalletOrderResponse extends BaseResponse {

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("checksum")
    @Expose
    private String checksum;

    /**
     * The JSON key is spelled MCode with a capital M while the field is mCode. The key in the
     * annotation, not the field name, is what Gson matches.
     */
    @SerializedName("MCode")
    @Expose
    private String mCode;

    @SerializedName("narration")
    @Expose
    private String narration;

    @SerializedName("orderId")
    @Expose
    private String orderId;

    @SerializedName("retUrl")
    @Expose
    private String retUrl;

    @SerializedName("txnType")
    @Expose
    private String txnType;

    public String getAmount() {
        return amount;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getMCode() {
        return mCode;
    }

    public String getNarration() {
        return narration;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRetUrl() {
        return retUrl;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setMCode(String mCode) {
        this.mCode = mCode;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }
}
