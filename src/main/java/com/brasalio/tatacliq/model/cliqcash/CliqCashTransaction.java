/*
 * Groups the transactions that share one date string: the date key and an items list of
 * CliqCashTransactionItem, both read from JSON. It is Serializable and is the list element of both
 * wallet transaction responses.
 */
package com.brasalio.tatacliq.model.cliqcash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CliqCashTransaction implements Serializable {
    @Expose
    @SerializedName("date")
    private String date;
    /**
     * The field names its element type in full while the getter and setter use the short name;
     * both are the same class. The setter keeps the given list reference and the getter returns
     * it, so changes made through either show up here.
     */
    @Expose
    @SerializedName("items")
    private List<com.brasalio.tatacliq.model.cliqcash.CliqCashTransactionItem> items;

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

    public List<CliqCashTransactionItem> getItems() {
        return items;
    }

    /**
     * @param date The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setItems(List<CliqCashTransactionItem> items) {
        this.items = items;
    }


}
