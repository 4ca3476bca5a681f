/*
 * Extends GenericResponse with a convenience charge and a total price, both kept as strings
 * exactly as received, with no parsing or arithmetic.
 */
package com.daldatec.unistore.model;

public class CODEligibilityResponse extends GenericResponse {
    private String convenienceCharge;
    private String totalPrice;

    public String getConvenienceCharge() {
        return convenienceCharge;
    }

    public void setConvenienceCharge(String convenienceCharge) {
        this.convenienceCharge = convenienceCharge;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
