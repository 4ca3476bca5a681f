/*
 * Extends the base response with the cart GUID and three amounts returned when the cart is
 * created: discounts, payable amount and total price.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateEGVCartGuidResponse extends BaseResponse {
    /**
     * The amounts are boxed Long, so a key missing from the JSON leaves the getter returning null.
     * Unboxing such a value into a long throws NullPointerException.
     */
    @Expose
    @SerializedName("discounts")
    private Long mDiscounts;
    @Expose
    @SerializedName("egvCartGuid")
    private String mEgvCartGuid;
    @Expose
    @SerializedName("paybleAmount")
    private Long mPaybleAmount;
    @Expose
    @SerializedName("totalPrice")
    private Long mTotalPrice;

    public Long getDiscounts() {
        return mDiscounts;
    }

    public String getEgvCartGuid() {
        return mEgvCartGuid;
    }

    public Long getPaybleAmount() {
        return mPaybleAmount;
    }

    public Long getTotalPrice() {
        return mTotalPrice;
    }

    public void setDiscounts(Long mDiscounts) {
        this.mDiscounts = mDiscounts;
    }

    public void setEgvCartGuid(String mEgvCartGuid) {
        this.mEgvCartGuid = mEgvCartGuid;
    }

    public void setPaybleAmount(Long mPaybleAmount) {
        this.mPaybleAmount = mPaybleAmount;
    }

    public void setTotalPrice(Long mTotalPrice) {
        this.mTotalPrice = mTotalPrice;
    }
}
