package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to applying or releasing a coupon, CLiQ Cash or loyalty points: the new cart amount and what is paid by each.
 */
public class ApplyCouponsResponse extends BaseResponse {
    @SerializedName("cartAmount")
    @Expose
    private CartAmount cartAmount;
    @SerializedName("couponMessage")
    @Expose
    private String couponMessage;
    @SerializedName("isBankPromotionApplied")
    @Expose
    private boolean isBankPromotionApplied;
    @SerializedName("isCliqCashApplied")
    @Expose
    private boolean isCliqCashApplied;
    @SerializedName("isLoyaltyPointsApplied")
    @Expose
    private boolean isLoyaltyPointsApplied;
    @SerializedName("isRemainingAmount")
    @Expose
    private boolean isRemainingAmount;
    @SerializedName("cliqCashBalance")
    @Expose
    private ProductPrice cliqCashBalance;
    @SerializedName("cliqCashPaidAmount")
    @Expose
    private ProductPrice cliqCashPaidAmount;
    @SerializedName("loyaltyPointsBalance")
    @Expose
    private ProductPrice loyaltyPointsBalance;
    @SerializedName("loyaltyPointsPaidAmount")
    @Expose
    private ProductPrice loyaltyPointsPaidAmount;

    public CartAmount getCartAmount() {
        return cartAmount;
    }

    public void setCartAmount(CartAmount cartAmount) {
        this.cartAmount = cartAmount;
    }

    public String getCouponMessage() {
        return couponMessage;
    }

    public boolean isBankPromotionApplied() {
        return isBankPromotionApplied;
    }

    public boolean isCliqCashApplied() {
        return isCliqCashApplied;
    }

    public boolean isLoyaltyPointsApplied() {
        return isLoyaltyPointsApplied;
    }

    public boolean isRemainingAmount() {
        return isRemainingAmount;
    }

    public ProductPrice getCliqCashBalance() {
        return cliqCashBalance;
    }

    public ProductPrice getCliqCashPaidAmount() {
        return cliqCashPaidAmount;
    }

    public ProductPrice getLoyaltyPointsBalance() {
        return loyaltyPointsBalance;
    }

    public void setLoyaltyPointsBalance(ProductPrice loyaltyPointsBalance) {
        this.loyaltyPointsBalance = loyaltyPointsBalance;
    }

    public ProductPrice getLoyaltyPointsPaidAmount() {
        return loyaltyPointsPaidAmount;
    }
}
