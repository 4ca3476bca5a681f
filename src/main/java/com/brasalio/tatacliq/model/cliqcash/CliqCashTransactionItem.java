/*
 * Describes a single wallet transaction entry: amount and closing balance as ProductPrice, card,
 * order and transaction details as strings, and a list of OrderInfo records, each read from the
 * JSON key of the same name. Three further fields, date, previousDate and currentDate, carry no
 * JSON annotations and are meant to be filled through setters. getCurrentDate is the only accessor
 * with logic: it returns currentDate when set and otherwise date. CliqCashTransaction holds a list
 * of these entries under one date string.
 */
package com.brasalio.tatacliq.model.cliqcash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.ProductPrice;

import java.io.Serializable;
import java.util.List;

public class CliqCashTransactionItem implements Serializable {
    /**
     * Unlike the annotated fields, which start null, date and previousDate start as empty strings,
     * so a fresh item yields "" from their getters rather than null.
     */
    private String date = "";
    private String previousDate = "";
    @Expose
    @SerializedName("amount")
    private ProductPrice amount;
    @Expose
    @SerializedName("cardNumber")
    private String cardNumber;
    @Expose
    @SerializedName("cardProgramGroup")
    private String cardProgramGroup;
    /**
     * The closing balance is a ProductPrice like amount, so both are read through the same type.
     */
    @Expose
    @SerializedName("closingBalance")
    private ProductPrice closingBalance;
    @Expose
    @SerializedName("expiryDate")
    private String expiryDate;
    /**
     * A list that is stored and returned by reference; it is null when the JSON has no orderInfo
     * key.
     */
    @Expose
    @SerializedName("orderInfo")
    private List<OrderInfo> orderInfo;
    @Expose
    @SerializedName("orderNo")
    private String orderNo;
    @Expose
    @SerializedName("redeemStartDate")
    private String redeemStartDate;
    /**
     * Transaction date and time arrive as separate strings and are never combined here.
     */
    @Expose
    @SerializedName("transactionDate")
    private String transactionDate;
    @Expose
    @SerializedName("transactionId")
    private String transactionId;
    @Expose
    @SerializedName("transactionName")
    private String transactionName;
    @Expose
    @SerializedName("transactionStatus")
    private String transactionStatus;
    @Expose
    @SerializedName("transactionTime")
    private String transactionTime;
    @Expose
    @SerializedName("transactionType")
    private String transactionType;

    /**
     * Starts null; while it stays null, getCurrentDate falls back to date.
     */
    private String currentDate;

    /**
     * @return The amount
     */
    public ProductPrice getAmount() {
        return amount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * @return The cardProgramGroup
     */
    public String getCardProgramGroup() {
        return cardProgramGroup;
    }

    /**
     * @return The closingBalance
     */
    public ProductPrice getClosingBalance() {
        return closingBalance;
    }

    /**
     * Picks currentDate when it is non-null and otherwise date. Example: a fresh item returns ""
     * from date; after setDate("a") it returns "a"; after setCurrentDate("b") it returns "b"
     * whatever date holds.
     */
    public String getCurrentDate() {
        if (currentDate == null) {
            return date;
        }
        return currentDate;
    }

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

    /**
     * @return The expiryDate
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * @return The orderInfo
     */
    public List<OrderInfo> getOrderInfo() {
        return orderInfo;
    }

    /**
     * @return The orderNo
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Returns "" until setPreviousDate is called, and null only if null was passed to it.
     */
    public String getPreviousDate() {
        return previousDate;
    }

    /**
     * @return The redeemStartDate
     */
    public String getRedeemStartDate() {
        return redeemStartDate;
    }

    /**
     * @return The transactionDate
     */
    public String getTransactionDate() {
        return transactionDate;
    }

    /**
     * @return The transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * @return The transactionName
     */
    public String getTransactionName() {
        return transactionName;
    }

    /**
     * @return The transactionStatus
     */
    public String getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * @return The transactionTime
     */
    public String getTransactionTime() {
        return transactionTime;
    }

    /**
     * @return The transactionType
     */
    public String getTransactionType() {
        return transactionType;
    }

    /**
     * @param amount The amount
     */
    public void setAmount(ProductPrice amount) {
        this.amount = amount;
    }

    /**
     * @param cardNumber The cardNumber
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * @param cardProgramGroup The cardProgramGroup
     */
    public void setCardProgramGroup(String cardProgramGroup) {
        this.cardProgramGroup = cardProgramGroup;
    }

    /**
     * @param closingBalance The closingBalance
     */
    public void setClosingBalance(ProductPrice closingBalance) {
        this.closingBalance = closingBalance;
    }

    /**
     * Passing null here restores the fallback, so getCurrentDate returns date again.
     */
    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * @param date The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @param expiryDate The expiryDate
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * @param orderInfo The orderInfo
     */
    public void setOrderInfo(List<OrderInfo> orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * @param orderNo The orderNo
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPreviousDate(String previousDate) {
        this.previousDate = previousDate;
    }

    /**
     * @param redeemStartDate The redeemStartDate
     */
    public void setRedeemStartDate(String redeemStartDate) {
        this.redeemStartDate = redeemStartDate;
    }

    /**
     * @param transactionDate The transactionDate
     */
    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    /**
     * @param transactionId The transactionId
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * @param transactionName The transactionName
     */
    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }

    /**
     * @param transactionStatus The transactionStatus
     */
    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    /**
     * @param transactionTime The transactionTime
     */
    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    /**
     * @param transactionType The transactionType
     */
    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
