/*
 * Holds ids, a customer name and mobile number, status and source texts, slot strings, request
 * totals, a wait time and an error message, all read and written by Gson. The JSON keys come from
 * @SerializedName and mostly start with a capital letter, so the Java field names, some
 * capitalized and some not, have no effect on the wire format. It has only getters and setters and
 * implements Serializable; since every field is a String, an Integer or the boolean
 * isScheduleCall, an instance can travel in a Bundle, and any key missing from the JSON leaves its
 * field null, apart from isScheduleCall.
 */
package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenesysModel implements Serializable {
    /**
     * The field itself is named IssueType, but Gson uses the annotation value, so renaming the
     * Java field leaves the JSON unchanged while changing the annotation value changes the wire
     * format.
     */
    @SerializedName("IssueType")
    @Expose
    private String IssueType;

    @SerializedName("CustomerId")
    @Expose
    private String customerId;

    @SerializedName("CustomerName")
    @Expose
    private String CustomerName;

    @SerializedName("MobileNo")
    @Expose
    private String MobileNo;

    @SerializedName("Source")
    @Expose
    private String Source;

    @SerializedName("Language")
    @Expose
    private String Language;

    @SerializedName("OrderId")
    @Expose
    private String OrderId;

    @SerializedName("Status")
    @Expose
    private String Status;

    @SerializedName("RecUpdated")
    @Expose
    private String RecUpdated;

    @SerializedName("RequestSource")
    @Expose
    private String RequestSource;

    @SerializedName("OpenRequest")
    @Expose
    private String openRequest;

    /**
     * Its key is lowercase camel case while its neighbours start with a capital letter; Gson
     * matches keys case-sensitively, so a reply spelling it another way leaves this field null.
     */
    @SerializedName("genesysApiUrl")
    @Expose
    private String genesysApiUrl;

    @SerializedName("CallbackType")
    @Expose
    private String CallbackType;

    /**
     * PreferredSlot and PrefferedSlot map to two different JSON keys and are independent fields;
     * setting one never fills the other, so code must use whichever key the other side actually
     * sends.
     */
    @SerializedName("PreferredSlot")
    @Expose
    private String PreferredSlot;

    @SerializedName("PrefferedSlot")
    @Expose
    private String PrefferedSlot;

    @SerializedName("TransactionId")
    @Expose
    private String TransactionId;

    /**
     * A primitive with an initial false, so a missing key and an explicit false look the same;
     * Gson skips a JSON null for a primitive field, which also leaves false.
     */
    @SerializedName("isScheduleCall")
    @Expose
    private boolean isScheduleCall = false;

    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;

    /**
     * waitTime and the two request totals are Integer, so null means the reply did not include
     * them; unboxing one into an int without a check throws NullPointerException.
     */
    @SerializedName("WaitTime")
    @Expose
    private Integer waitTime;

    @SerializedName("TotalRequestsToday")
    @Expose
    private Integer TotalRequestsToday;

    @SerializedName("TotalRequestsNextDay")
    @Expose
    private Integer TotalRequestsNextDay;

    public Integer getTotalRequestsToday() {
        return TotalRequestsToday;
    }

    public Integer getTotalRequestsNextDay() {
        return TotalRequestsNextDay;
    }

    public void setTotalRequestsToday(Integer totalRequestsToday) {
        TotalRequestsToday = totalRequestsToday;
    }

    public void setTotalRequestsNextDay(Integer totalRequestsNextDay) {
        TotalRequestsNextDay = totalRequestsNextDay;
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * Returns false unless set to true; never null.
     */
    public boolean isScheduleCall() {
        return isScheduleCall;
    }

    public void setScheduleCall(boolean scheduleCall) {
        isScheduleCall = scheduleCall;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    /**
     * Each slot getter returns only its own key's value; neither spelling falls back to the other.
     */
    public String getPrefferedSlot() {
        return PrefferedSlot;
    }

    public String getPreferredSlot() {
        return PreferredSlot;
    }

    public void setPreferredSlot(String preferredSlot) {
        PreferredSlot = preferredSlot;
    }

    public void setPrefferedSlot(String prefferedSlot) {
        PrefferedSlot = prefferedSlot;
    }

    public String getCallbackType() {
        return CallbackType;
    }

    public void setCallbackType(String callbackType) {
        CallbackType = callbackType;
    }


    public String getGenesysApiUrl() {
        return genesysApiUrl;
    }

    public void setGenesysApiUrl(String genesysApiUrl) {
        this.genesysApiUrl = genesysApiUrl;
    }

    public String getOpenRequest() {
        return openRequest;
    }

    public void setOpenRequest(String openRequest) {
        this.openRequest = openRequest;
    }

    public String getIssueType() {
        return IssueType;
    }

    public String getStatus() {
        return Status;
    }

    public String getRecUpdated() {
        return RecUpdated;
    }

    public String getRequestSource() {
        return RequestSource;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getSource() {
        return Source;
    }

    public String getLanguage() {
        return Language;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setIssueType(String issueType) {
        IssueType = issueType;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setRecUpdated(String recUpdated) {
        RecUpdated = recUpdated;
    }

    public void setRequestSource(String requestSource) {
        RequestSource = requestSource;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setSource(String source) {
        Source = source;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }
}
