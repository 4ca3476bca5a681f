package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Carries a bin check flag, card type, bank name, gateway status, CliqCash and loyalty flags and a
 * full breakdown of cart prices as ProductPrice objects, read from JSON by Gson on top of the
 * fields of DifferentPaymentMethodError. Apart from a default gateway status of 1 and a bank name
 * getter that never returns null, accessors are plain. emiEligibilityChecked is the only field
 * with no Gson annotation and is set by callers.
 */
public class BinValidationResponse extends DifferentPaymentMethodError
{
    @SerializedName("binCheck")
    @Expose
    private boolean binCheck;

    /**
     * Starts at 1, and because the class declares a no-argument constructor Gson runs this
     * initializer, so the value stays 1 when the reply has no "bankGatewayStatus" key and only a
     * present key overrides it.
     */
    @SerializedName("bankGatewayStatus")
    @Expose
    private int bankGatewayStatus = 1;

    @SerializedName("cardType")
    @Expose
    private String cardType;
    @SerializedName("errorMsg")
    @Expose
    private String errorMsg;
    @SerializedName("bankName")
    @Expose
    private String bankName;
    @Expose
    @SerializedName("cartAmount")
    private CartAmount cartAmount;

    /**
     * Each price part arrives as a ProductPrice object and is null when its key is missing; this
     * class does no arithmetic between them, so totals must be taken as sent rather than
     * recomputed from the parts.
     */
    @Expose
    @SerializedName("convCharges")
    private ProductPrice convCharges;
    @Expose
    @SerializedName("deliveryCost")
    private ProductPrice deliveryCost;
    @Expose
    @SerializedName("subTotal")
    private ProductPrice subTotal;
    @Expose
    @SerializedName("totalPrice")
    private ProductPrice totalPrice;
    @Expose
    @SerializedName("totalDiscount")
    private ProductPrice totalDiscount;
    @Expose
    @SerializedName("cliqCashPaidAmount")
    private ProductPrice cliqCashPaidAmount;
    @Expose
    @SerializedName("cliqCashBalance")
    private ProductPrice cliqCashBalance;
    @Expose
    @SerializedName("totalPriceInclConv")
    private ProductPrice totalPriceInclConv;
    /**
     * Accepts either "loyaltyPointsPaidAmount" or "loyaltyPaidAmount", so replies using either
     * name fill the same field; output uses the first name.
     */
    @Expose
    @SerializedName(value = "loyaltyPointsPaidAmount", alternate = "loyaltyPaidAmount")
    private ProductPrice loyaltyPointsPaidAmount;

    /**
     * Likewise read from "loyaltyPointsApplied" or "loyaltyApplied", and false when neither key is
     * present.
     */
    @Expose
    @SerializedName(value = "loyaltyPointsApplied", alternate = "loyaltyApplied")
    private boolean loyaltyPointsApplied;

    @SerializedName("cliqCashApplied")
    @Expose
    private boolean cliqCashApplied;
    @Expose
    @SerializedName("ebsDown")
    private boolean ebsDown;
    private boolean emiEligibilityChecked;


    /**
     * Read from the "isRemainingAmount" key and false when it is missing; unlike
     * ApplyCliqCashResponse, this class has no matching amount field.
     */
    @SerializedName("isRemainingAmount")
    @Expose
    private boolean isRemainingAmount;

    public int getBankGatewayStatus()
    {
        return bankGatewayStatus;
    }

    public boolean isRemainingAmount()
    {
        return isRemainingAmount;
    }

    /**
     * This explicit no-argument constructor is what lets the bankGatewayStatus initializer apply
     * during Gson parsing; without any no-argument constructor Gson allocates the object without
     * running field initializers.
     */
    public BinValidationResponse()
    {
    }

    public String getBankName()
    {
        // Maps null to "" but leaves an empty string as is, so callers can append or compare
        // without a null check.
        return bankName == null ? "" : bankName;
    }

    public String getCardType()
    {
        return cardType;
    }

    public CartAmount getCartAmount()
    {
        return cartAmount;
    }

    public ProductPrice getCliqCashBalance()
    {
        return cliqCashBalance;
    }

    public ProductPrice getCliqCashPaidAmount()
    {
        return cliqCashPaidAmount;
    }

    public ProductPrice getConvCharges()
    {
        return convCharges;
    }

    public ProductPrice getDeliveryCost()
    {
        return deliveryCost;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public ProductPrice getLoyaltyPointsPaidAmount()
    {
        return loyaltyPointsPaidAmount;
    }


    public ProductPrice getSubTotal()
    {
        return subTotal;
    }

    public ProductPrice getTotalDiscount()
    {
        return totalDiscount;
    }

    public ProductPrice getTotalPrice()
    {
        return totalPrice;
    }

    public ProductPrice getTotalPriceInclConv()
    {
        return totalPriceInclConv;
    }

    public boolean isBinCheck()
    {
        return binCheck;
    }

    public boolean isCliqCashApplied()
    {
        return cliqCashApplied;
    }

    public boolean isEbsDown()
    {
        return ebsDown;
    }

    public boolean isEmiEligibilityChecked()
    {
        return emiEligibilityChecked;
    }

    public boolean isLoyaltyPointsApplied()
    {
        return loyaltyPointsApplied;
    }

    public void setBankGatewayStatus(int bankGatewayStatus)
    {
        this.bankGatewayStatus = bankGatewayStatus;
    }

    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    public void setBinCheck(boolean binCheck)
    {
        this.binCheck = binCheck;
    }

    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    public void setCartAmount(CartAmount cartAmount)
    {
        this.cartAmount = cartAmount;
    }

    public void setCliqCashApplied(boolean cliqCashApplied)
    {
        this.cliqCashApplied = cliqCashApplied;
    }

    public void setCliqCashBalance(ProductPrice cliqCashBalance) {
        this.cliqCashBalance = cliqCashBalance;
    }

    public void setCliqCashPaidAmount(ProductPrice cliqCashPaidAmount)
    {
        this.cliqCashPaidAmount = cliqCashPaidAmount;
    }

    public void setConvCharges(ProductPrice convCharges)
    {
        this.convCharges = convCharges;
    }

    public void setDeliveryCost(ProductPrice deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public void setEbsDown(boolean ebsDown)
    {
        this.ebsDown = ebsDown;
    }

    public void setEmiEligibilityChecked(boolean emiEligibilityChecked)
    {
        this.emiEligibilityChecked = emiEligibilityChecked;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public void setLoyaltyPointsApplied(boolean loyaltyPointsApplied)
    {
        this.loyaltyPointsApplied = loyaltyPointsApplied;
    }

    public void setLoyaltyPointsPaidAmount(ProductPrice loyaltyPointsPaidAmount)
    {
        this.loyaltyPointsPaidAmount = loyaltyPointsPaidAmount;
    }

    public void setRemainingAmount(boolean remainingAmount)
    {
        isRemainingAmount = remainingAmount;
    }

    public void setSubTotal(ProductPrice subTotal) {
        this.subTotal = subTotal;
    }

    public void setTotalDiscount(ProductPrice totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setTotalPrice(ProductPrice totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalPriceInclConv(ProductPrice totalPriceInclConv) {
        this.totalPriceInclConv = totalPriceInclConv;
    }
}
