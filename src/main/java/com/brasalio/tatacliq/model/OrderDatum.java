/*
 * Holds a shorter per-order record for Gson: id, date, payment method, gift-voucher flag, resend
 * state and a list of Product. Every field is boxed or a reference, so each one stays null when
 * its key is absent, with no defaults filled in.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderDatum implements Serializable {

@SerializedName("isEgvOrder")
@Expose
private Boolean isEgvOrder;
/**
 * Kept as the raw String, not parsed into a Date.
 */
@SerializedName("orderDate")
@Expose
private String orderDate;
@SerializedName("orderId")
@Expose
private String orderId;
@SerializedName("paymentMethod")
@Expose
private String paymentMethod;
/**
 * Null, not empty, when "products" is missing, so callers iterating getProducts need a null check.
 */
@SerializedName("products")
@Expose
private List<Product> products = null;
@SerializedName("resendAttemptedCount")
@Expose
private Integer resendAttemptedCount;
/**
 * Boxed Boolean; unboxing it in a condition throws NullPointerException when the key was absent.
 */
@SerializedName("resendAvailable")
@Expose
private Boolean resendAvailable;

public Boolean getIsEgvOrder() {
return isEgvOrder;
}

public void setIsEgvOrder(Boolean isEgvOrder) {
this.isEgvOrder = isEgvOrder;
}

public String getOrderDate() {
return orderDate;
}

public void setOrderDate(String orderDate) {
this.orderDate = orderDate;
}

public String getOrderId() {
return orderId;
}

public void setOrderId(String orderId) {
this.orderId = orderId;
}

public String getPaymentMethod() {
return paymentMethod;
}

public void setPaymentMethod(String paymentMethod) {
this.paymentMethod = paymentMethod;
}

public List<Product> getProducts() {
return products;
}

public void setProducts(List<Product> products) {
this.products = products;
}

public Integer getResendAttemptedCount() {
return resendAttemptedCount;
}

public void setResendAttemptedCount(Integer resendAttemptedCount) {
this.resendAttemptedCount = resendAttemptedCount;
}

public Boolean getResendAvailable() {
return resendAvailable;
}

public void setResendAvailable(Boolean resendAvailable) {
this.resendAvailable = resendAvailable;
}

}
