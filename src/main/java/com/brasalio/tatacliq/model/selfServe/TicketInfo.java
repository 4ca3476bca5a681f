/*
 * Holds one support ticket's fields as a Gson-mapped response, shared through a single lazily
 * created instance. Callers fetch the object with getInstance, fill it through setters as the
 * self-serve flow collects category levels, order codes and issue details, and later read the same
 * values back through getters. Every caller gets the same object and nothing resets it, so values
 * set in one flow stay until they are overwritten. An object parsed by Gson is a separate
 * instance, not the shared one.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

public class TicketInfo extends BaseResponse{
    /**
     * Shared instance; it stays null until the first getInstance call and is never cleared
     * afterwards.
     */
    private static TicketInfo instance;
    /**
     * Each String field starts as an empty string, so its getter returns "" rather than null until
     * a setter or parsed JSON supplies a value; a setter passed null does store null.
     */
    @SerializedName("subIssueType")
    @Expose
    private String subIssueType = "";
    @SerializedName("l0")
    @Expose
    private String l0 = "";
    @SerializedName("l1")
    @Expose
    private String l1 = "";
    @SerializedName("l2")
    @Expose
    private String l2 = "";
    @SerializedName("l3")
    @Expose
    private String l3 = "";
    @SerializedName("l4")
    @Expose
    private String l4 = "";

    /**
     * Unlike the other strings, tat has no initializer, so it reads as null until it is set.
     */
    @SerializedName("tat")
    @Expose
    private String tat;

    @SerializedName("ticketType")
    @Expose
    private String ticketType = "";
    @SerializedName("transactionId")
    @Expose
    private String transactionId = "";
    @SerializedName("orderCode")
    @Expose
    private String orderCode = "";
    @SerializedName("subOrderCode")
    @Expose
    private String subOrderCode = "";
    @SerializedName("issueBucket")
    @Expose
    private String issueBucket = "";
    @SerializedName("issueType")
    @Expose
    private String issueType = "";

    /**
     * The constructor is private, so code outside the class obtains the object only through
     * getInstance.
     */
    private TicketInfo(){

    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TicketInfo getInstance(){
        if (instance == null){
            instance = new TicketInfo();
        }
        return instance;
    }

    public String getIssueBucket() {
        return issueBucket;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getL0() {
        return l0;
    }

    public String getL1() {
        return l1;
    }

    public String getL2() {
        return l2;
    }

    public String getL3() {
        return l3;
    }

    public String getL4() {
        return l4;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getSubIssueType() {
        return subIssueType;
    }

    public String getSubOrderCode() {
        return subOrderCode;
    }

    public String getTat() {
        return tat;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setIssueBucket(String issueBucket) {
        this.issueBucket = issueBucket;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setL0(String l0) {
        this.l0 = l0;
    }

    public void setL1(String l1) {
        this.l1 = l1;
    }

    public void setL2(String l2) {
        this.l2 = l2;
    }

    public void setL3(String l3) {
        this.l3 = l3;
    }

    public void setL4(String l4) {
        this.l4 = l4;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setSubIssueType(String subIssueType) {
        this.subIssueType = subIssueType;
    }

    public void setSubOrderCode(String subOrderCode) {
        this.subOrderCode = subOrderCode;
    }

    public void setTat(String tat) {
        this.tat = tat;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
