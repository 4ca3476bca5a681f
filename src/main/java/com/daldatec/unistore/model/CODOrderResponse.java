/*
 * Extends GenericResponse with an order id and an OTP status string. Both are stored as given and
 * never interpreted here.
 */
package com.daldatec.unistore.model;

public class CODOrderResponse extends GenericResponse {
    private String orderId;
    private String otpStatus;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOtpStatus() {
        return otpStatus;
    }

    public void setOtpStatus(String otpStatus) {
        this.otpStatus = otpStatus;
    }
}
