/*
 * Holds a breakdown of cart prices on top of DifferentPaymentMethodError: subtotal, delivery,
 * coupon and other discounts, total, and the balance and paid-amount pairs under the cliqCash and
 * loyaltyPoints keys, each as a ProductPrice that Gson reads. No method sums or checks them, so
 * any agreement between the total and its parts depends on the response.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartAllPricesObject extends DifferentPaymentMethodError {
    @SerializedName("subTotalPrice")
    @Expose
    private ProductPrice subTotalPrice;

    /**
     * Each ProductPrice field in this class is null when its key is absent, so check it before
     * reading its contents.
     */
    @SerializedName("cliqCashBalance")
    @Expose
    private ProductPrice cliqCashBalance;

    @SerializedName("cliqCashPaidAmount")
    @Expose
    private ProductPrice cliqCashPaidAmount;

    @SerializedName("deliveryCharges")
    @Expose
    private ProductPrice deliveryCharges;

    @SerializedName("appliedCouponDiscount")
    @Expose
    private ProductPrice appliedCouponDiscount;

    @SerializedName("otherDiscount")
    @Expose
    private ProductPrice otherDiscount;

    /**
     * Same key name as Cart.totalPrice, but typed as ProductPrice here, so the two classes cannot
     * share a parsed value directly.
     */
    @SerializedName("totalPrice")
    @Expose
    private ProductPrice totalPrice;

    @SerializedName("loyaltyPointsBalance")
    @Expose
    private ProductPrice loyaltyPointsBalance;

    /**
     * Primitive, so a missing key reads as false; Cart declares a field under the same key.
     */
    @SerializedName("isBankPromotionApplied")
    @Expose
    private boolean isBankPromotionApplied;

    /**
     * Gson reads either loyaltyPointsPaidAmount or loyaltyPaidAmount into this field, and if a
     * response carries both, the one appearing last in the object wins. On output it is written
     * only as loyaltyPointsPaidAmount. For example, {"loyaltyPaidAmount":{...}} fills it just as
     * the primary key would.
     */
    @SerializedName(value = "loyaltyPointsPaidAmount", alternate = "loyaltyPaidAmount")
    @Expose
    private ProductPrice loyaltyPointsPaidAmount;

    public ProductPrice getAppliedCouponDiscount() {
        return appliedCouponDiscount;
    }

    public ProductPrice getCliqCashBalance() {
        return cliqCashBalance;
    }

    public ProductPrice getCliqCashPaidAmount() {
        return cliqCashPaidAmount;
    }

    public ProductPrice getDeliveryCharges() {
        return deliveryCharges;
    }

    public ProductPrice getLoyaltyPointsBalance() {
        return loyaltyPointsBalance;
    }

    public ProductPrice getLoyaltyPointsPaidAmount() {
        return loyaltyPointsPaidAmount;
    }

    public ProductPrice getOtherDiscount() {
        return otherDiscount;
    }

    public ProductPrice getSubTotalPrice() {
        return subTotalPrice;
    }

    public ProductPrice getTotalPrice() {
        return totalPrice;
    }

    public boolean isBankPromotionApplied() {
        return isBankPromotionApplied;
    }

    public void setAppliedCouponDiscount(ProductPrice appliedCouponDiscount) {
        this.appliedCouponDiscount = appliedCouponDiscount;
    }

    public void setBankPromotionApplied(boolean bankPromotionApplied) {
        isBankPromotionApplied = bankPromotionApplied;
    }

    public void setCliqCashBalance(ProductPrice cliqCashBalance) {
        this.cliqCashBalance = cliqCashBalance;
    }

    public void setCliqCashPaidAmount(ProductPrice cliqCashPaidAmount) {
        this.cliqCashPaidAmount = cliqCashPaidAmount;
    }

    public void setDeliveryCharges(ProductPrice deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public void setLoyaltyPointsBalance(ProductPrice loyaltyPointsBalance) {
        this.loyaltyPointsBalance = loyaltyPointsBalance;
    }

    public void setLoyaltyPointsPaidAmount(ProductPrice loyaltyPointsPaidAmount) {
        this.loyaltyPointsPaidAmount = loyaltyPointsPaidAmount;
    }

    public void setOtherDiscount(ProductPrice otherDiscount) {
        this.otherDiscount = otherDiscount;
    }

    public void setSubTotalPrice(ProductPrice subTotalPrice) {
        this.subTotalPrice = subTotalPrice;
    }

    public void setTotalPrice(ProductPrice totalPrice) {
        this.totalPrice = totalPrice;
    }
}
