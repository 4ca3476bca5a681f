package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Amounts of a bag: totals, discounts, charges and the payable amount, each as a price.
 */
public class CartAmount implements Serializable {
    @SerializedName("bagTotal")
    @Expose
    private ProductPrice bagTotal;
    @SerializedName("bagSubTotal")
    @Expose
    private ProductPrice bagSubTotal;
    @SerializedName("bagDiscount")
    @Expose
    private ProductPrice bagDiscount;
    @SerializedName("cartDiscount")
    @Expose
    private ProductPrice cartDiscount;
    @SerializedName("couponDiscountAmount")
    @Expose
    private ProductPrice couponDiscountAmount;
    @SerializedName("comboDiscountAmount")
    @Expose
    private ProductPrice comboDiscountAmount;
    @SerializedName("noCostEMIDiscountValue")
    @Expose
    private ProductPrice noCostEMIDiscountValue;
    @SerializedName("totalDiscountAmount")
    @Expose
    private ProductPrice totalDiscountAmount;
    @SerializedName("shippingCharge")
    @Expose
    private ProductPrice shippingCharge;
    @SerializedName("additionalDiscount")
    @Expose
    private AdditionalDiscount additionalDiscount;
    @SerializedName("paybleAmount")
    @Expose
    private ProductPrice paybleAmount;
    @SerializedName("totalSavings")
    @Expose
    private ProductPrice totalSavings;

    @SerializedName("noCostEMIOrderValue")
    @Expose
    private ProductPrice noCostEMIOrderValue;
    @SerializedName("noCostEMIInterestValue")
    @Expose
    private ProductPrice noCostEMIInterestValue;
    @SerializedName("noCostEMITotalPayable")
    @Expose
    private ProductPrice noCostEMITotalPayable;
    @SerializedName("noCostEMIPerMonthPayable")
    @Expose
    private ProductPrice noCostEMIPerMonthPayable;
    @SerializedName("noCostEMIConvCharge")
    @Expose
    private ProductPrice noCostEMIConvCharge;
    public ProductPrice getBagTotal() {
        return bagTotal;
    }

    public ProductPrice getBagSubTotal() {
        return bagSubTotal;
    }

    public ProductPrice getBagDiscount() {
        return bagDiscount;
    }

    public ProductPrice getCartDiscount() {
        return cartDiscount;
    }

    public ProductPrice getCouponDiscountAmount() {
        return couponDiscountAmount;
    }

    public ProductPrice getComboDiscountAmount() {
        return comboDiscountAmount;
    }

    public ProductPrice getNoCostEMIDiscountValue() {
        return noCostEMIDiscountValue;
    }

    public ProductPrice getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public ProductPrice getShippingCharge() {
        return shippingCharge;
    }

    public AdditionalDiscount getAdditionalDiscount() {
        return additionalDiscount;
    }

    public ProductPrice getPaybleAmount() {
        return paybleAmount;
    }

    public ProductPrice getTotalSavings() {
        return totalSavings;
    }

    public ProductPrice getNoCostEMIOrderValue() {
        return noCostEMIOrderValue;
    }

    public ProductPrice getNoCostEMIInterestValue() {
        return noCostEMIInterestValue;
    }

    public ProductPrice getNoCostEMITotalPayable() {
        return noCostEMITotalPayable;
    }

    public ProductPrice getNoCostEMIPerMonthPayable() {
        return noCostEMIPerMonthPayable;
    }

    public ProductPrice getNoCostEMIConvCharge() {
        return noCostEMIConvCharge;
    }
}
