package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to starting a gateway transaction: the payment step to follow.
 */
public class JustPayTxnResponse extends BaseResponse {
    @SerializedName("payment")
    @Expose
    private Payment payment;

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }
}
