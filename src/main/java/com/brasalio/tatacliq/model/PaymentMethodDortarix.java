/*
 * Describes one payment method from a list that Gson reads from JSON. Its snake_case keys map
 * through @SerializedName to camelCase fields: payment_method to paymentMethod and
 * payment_method_type to paymentMethodType, while description keeps its name. All three are
 * Strings and stay null when their key is absent.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethodDortarix implements Serializable {
    @Expose
    @SerializedName("payment_method")
    private String paymentMethod;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("payment_method_type")
    private String paymentMethodType;

    public String getDescription() {
        return description;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }
}
