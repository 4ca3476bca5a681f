/*
 * Response that adds to BaseResponse the cashbackOffers list, each element a CashbackOffersModel.
 * The list is stored and returned by reference and stays null when the JSON omits the key.
 */
package com.brasalio.tatacliq.model.cliqcash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class CliqCashbackResponse extends BaseResponse {
    @Expose
    @SerializedName("cashbackOffers")
    private List<CashbackOffersModel> cashbackOffers;

    public List<CashbackOffersModel> getCashbackOffers() {
        return cashbackOffers;
    }

    public void setCashbackOffers(List<CashbackOffersModel> cashbackOffers) {
        this.cashbackOffers = cashbackOffers;
    }
}
