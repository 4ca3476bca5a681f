/*
 * Result of a gift card balance check that adds to BaseResponse the card number, program name,
 * expiry date string and remaining amount as a ProductPrice. All four come straight from their
 * JSON keys, with no derivation or validation, and any key the payload omits leaves its field
 * null.
 */
package com.brasalio.tatacliq.model.cliqcash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.ProductPrice;

public class GiftCardCheckBalanceResponse extends BaseResponse {
    /**
     * The balance is a ProductPrice, the same type that the other models in this package use for
     * amounts.
     */
    @Expose
    @SerializedName("amount")
    private ProductPrice amount;
    @Expose
    @SerializedName("cardNumber")
    private String cardNumber;
    @Expose
    @SerializedName("cardProgramName")
    private String cardProgramName;
    /**
     * The expiry date is a raw string; nothing here parses it or compares it with today.
     */
    @Expose
    @SerializedName("expiryDate")
    private String expiryDate;

    public ProductPrice getAmount() {
        return amount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardProgramName() {
        return cardProgramName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setAmount(ProductPrice amount) {
        this.amount = amount;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardProgramName(String cardProgramName) {
        this.cardProgramName = cardProgramName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
