/*
 * Wallet history response that adds to BaseResponse a list of CliqCashTransaction groups, each
 * holding one date and its transaction items. The list is stored and returned by reference and is
 * null when the key is absent.
 */
package com.brasalio.tatacliq.model.cliqcash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.List;

public class CliqCashWalletTransaction extends BaseResponse {
    @Expose
    @SerializedName("transactions")
    private List<CliqCashTransaction> transactions;

    /**
     * @return The transactions
     */
    public List<CliqCashTransaction> getTransactions() {
        return transactions;
    }

    /**
     * @param transactions The transactions
     */
    public void setTransactions(List<CliqCashTransaction> transactions) {
        this.transactions = transactions;
    }
}
