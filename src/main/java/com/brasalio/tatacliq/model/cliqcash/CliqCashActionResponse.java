/*
 * Response body that adds five string values on top of BaseResponse, one for each of the keys
 * cashbackOffers, checkBalance, giftCards, promoCliqCash and topUp. Each value is the raw JSON
 * text, and a key missing from the payload leaves its field null.
 */
package com.brasalio.tatacliq.model.cliqcash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

public class CliqCashActionResponse extends BaseResponse {
    @Expose
    @SerializedName("cashbackOffers")
    private String cashbackOffers;
    @Expose
    @SerializedName("checkBalance")
    private String checkBalance;
    @Expose
    @SerializedName("giftCards")
    private String giftCards;
    @Expose
    @SerializedName("promoCliqCash")
    private String promoCliqCash;
    @Expose
    @SerializedName("topUp")
    private String topUp;

    /**
     * Despite the is prefix this returns the stored String unchanged, so callers compare its text
     * (and check for null) rather than reading a boolean.
     */
    public String isCashbackOffers() {
        return cashbackOffers;
    }

    public String getCheckBalance() {
        return checkBalance;
    }

    public String getGiftCards() {
        return giftCards;
    }

    public String getPromoCliqCash() {
        return promoCliqCash;
    }

    public String getTopUp() {
        return topUp;
    }

    public void setCashbackOffers(String cashbackOffers) {
        this.cashbackOffers = cashbackOffers;
    }

    public void setCheckBalance(String checkBalance) {
        this.checkBalance = checkBalance;
    }

    public void setGiftCards(String giftCards) {
        this.giftCards = giftCards;
    }

    public void setPromoCliqCash(String promoCliqCash) {
        this.promoCliqCash = promoCliqCash;
    }

    public void setTopUp(String topUp) {
        this.topUp = topUp;
    }
}
