/*
 * Wraps the JSON array under key payment_methods as a list of PaymentMethodDortarix entries. When
 * the key is absent the list is null rather than empty, so code that iterates over it needs a null
 * check first.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentMethodDortarixResponse implements Serializable {
    @Expose
    @SerializedName("payment_methods")
    private List<PaymentMethodDortarix> paymentMethods;

    public List<PaymentMethodDortarix> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethodDortarix> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
