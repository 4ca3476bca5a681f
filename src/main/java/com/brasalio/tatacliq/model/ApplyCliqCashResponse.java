/*
 * Carries a cart pricing reply with CliqCash and loyalty flags, discount, payable, total and
 * remaining amounts, read from JSON by Gson on top of the price fields inherited from
 * CartAllPricesObject. Each field is bound to one JSON key and reached through a plain getter and
 * setter, with no logic between them. Boolean flags read as false, and the Double and object
 * fields as null, when their keys are missing from the reply.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyCliqCashResponse extends CartAllPricesObject
{

    @SerializedName("bankOfferError")
    @Expose
    private BankOfferError bankOfferError;
    @SerializedName("cartAmount")
    @Expose
    private CartAmount cartAmount;
    @SerializedName("cliqCashApplied")
    @Expose
    private boolean cliqCashApplied;
    @SerializedName("discount")
    @Expose
    private Double discount;
    /**
     * Bound to the JSON key spelled "paybleAmount"; renaming the Java field is harmless, but the
     * annotation value must keep that exact spelling or the amount stays null.
     */
    @SerializedName("paybleAmount")
    @Expose
    private Double paybleAmount;
    /**
     * Unlike discount and paybleAmount, the total arrives as a String, so callers must parse it
     * before doing arithmetic.
     */
    @SerializedName("totalAmount")
    @Expose
    private String totalAmount;

    @SerializedName("loyaltyPointsApplied")
    @Expose
    private boolean loyaltyPointsApplied;

    /**
     * This flag and remainingAmount below are separate keys that nothing here ties together, so
     * the amount can be non-null while the flag is false, or null while it is true.
     */
    @SerializedName("isRemainingAmount")
    @Expose
    private boolean isRemainingAmount;
    @SerializedName("remainingAmount")
    @Expose
    private Double remainingAmount;

    public BankOfferError getBankOfferError()
    {
        return bankOfferError;
    }

    public void setBankOfferError(BankOfferError bankOfferError)
    {
        this.bankOfferError = bankOfferError;
    }

    public CartAmount getCartAmount()
    {
        return cartAmount;
    }

    public void setCartAmount(CartAmount cartAmount)
    {
        this.cartAmount = cartAmount;
    }

    public boolean isCliqCashApplied()
    {
        return cliqCashApplied;
    }

    public void setCliqCashApplied(boolean cliqCashApplied)
    {
        this.cliqCashApplied = cliqCashApplied;
    }

    public Double getDiscount()
    {
        return discount;
    }

    public void setDiscount(Double discount)
    {
        this.discount = discount;
    }

    public Double getPaybleAmount()
    {
        return paybleAmount;
    }

    public void setPaybleAmount(Double paybleAmount)
    {
        this.paybleAmount = paybleAmount;
    }

    public String getTotalAmount()
    {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    public boolean isLoyaltyPointsApplied()
    {
        return loyaltyPointsApplied;
    }

    public void setLoyaltyPointsApplied(boolean loyaltyPointsApplied)
    {
        this.loyaltyPointsApplied = loyaltyPointsApplied;
    }

    public boolean isRemainingAmount()
    {
        return isRemainingAmount;
    }

    public void setIsRemainingAmount(boolean remainingAmount)
    {
        isRemainingAmount = remainingAmount;
    }

    public Double getRemainingAmount()
    {
        return remainingAmount;
    }

    public void setRemainingAmount(Double remainingAmount)
    {
        this.remainingAmount = remainingAmount;
    }

}
