/*
 * Promotional wallet response that adds to BaseResponse a promotional amount as a ProductPrice and
 * the same dated transaction groups that CliqCashWalletTransaction uses. The two fields are
 * independent: nothing here checks that the amount matches the transactions.
 */
package com.brasalio.tatacliq.model.cliqcash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.ProductPrice;

import java.util.List;

public class PromoCliqCashWalletTransaction extends BaseResponse {
    @Expose
    @SerializedName("promotionalAmount")
    private ProductPrice promotionalAmount;
    /**
     * Shares its element type with CliqCashWalletTransaction, so code that renders one list can
     * render the other.
     */
    @Expose
    @SerializedName("transactions")
    private List<CliqCashTransaction> transactions;

    /**
     * @return The promotionalAmount
     */
    public ProductPrice getPromotionalAmount() {
        return promotionalAmount;
    }

    /**
     * @return The transactions
     */
    public List<CliqCashTransaction> getTransactions() {
        return transactions;
    }

    /**
     * @param promotionalAmount The promotionalAmount
     */
    public void setPromotionalAmount(ProductPrice promotionalAmount) {
        this.promotionalAmount = promotionalAmount;
    }

    /**
     * @param transactions The transactions
     */
    public void setTransactions(List<CliqCashTransaction> transactions) {

        this.transactions = transactions;
    }
}
