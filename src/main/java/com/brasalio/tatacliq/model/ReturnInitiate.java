/*
 * Holds the values of one return request for Gson to read or write as JSON. The fields are named
 * for the order line (orderCode, transactionId, ussid), the parent, return and sub reason codes
 * with a comment, the return method with a schedule date and time or store ids, the contact name,
 * phone and address, and the refund mode and type with bank account details. Every value is a
 * String except the store id list. The class performs no checks, so it does not confirm that
 * required fields are set or that the two account numbers agree; any such check is left to the
 * code that fills it.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is a String or a List of Strings, so Java serialization works as long as the list
 * given to storeIds is a serializable implementation; the ArrayList that Gson builds for a List
 * field qualifies.
 */
public class ReturnInitiate implements Serializable {


    @SerializedName("accountHolderName")
    @Expose
    private String accountHolderName;
    /**
     * Because the account number is stored as text, leading zeros are kept intact, and so are
     * digit runs longer than a long could hold.
     */
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;
    /**
     * The three address lines are independent fields. Unset lines stay null, and under Gson's
     * default settings they are left out of the output rather than sent as empty strings.
     */
    @SerializedName("addrLine1")
    @Expose
    private String addrLine1;
    @SerializedName("addrLine2")
    @Expose
    private String addrLine2;
    @SerializedName("addrLine3")
    @Expose
    private String addrLine3;
    @SerializedName("addressType")
    @Expose
    private String addressType;
    @SerializedName("bankName")
    @Expose
    private String bankName;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    /**
     * The JSON key IFSCCode maps to a field whose first letter is lower case, while the getter and
     * setter keep the upper-case spelling, getIFSCCode and setIFSCCode.
     */
    @SerializedName("IFSCCode")
    @Expose
    private String iFSCCode;
    /**
     * This flag is stored as text. If the key is absent from the JSON, the field stays null rather
     * than false.
     */
    @SerializedName("isCODorder")
    @Expose
    private String isCODorder;
    @SerializedName("isDefault")
    @Expose
    private String isDefault;
    @SerializedName("landMark")
    @Expose
    private String landMark;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("orderCode")
    @Expose
    private String orderCode;
    /**
     * The parent, return and sub reason codes are three separate values, and nothing in this class
     * checks that a sub reason belongs to its parent.
     */
    @SerializedName("parentReasonCode")
    @Expose
    private String parentReasonCode;
    /**
     * The phone number and pincode are kept as text, so leading zeros and any formatting
     * characters come through unchanged.
     */
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    /**
     * This is stored separately from accountNumber and never compared with it here, so whatever
     * fills the request must make sure the two values match.
     */
    @SerializedName("reEnterAccountNumber")
    @Expose
    private String reEnterAccountNumber;
    @SerializedName("refundMode")
    @Expose
    private String refundMode;
    @SerializedName("refundType")
    @Expose
    private String refundType;
    @SerializedName("returnMethod")
    @Expose
    private String returnMethod;
    @SerializedName("returnReasonCode")
    @Expose
    private String returnReasonCode;
    @SerializedName("reverseSealAvailable")
    @Expose
    private String reverseSealAvailable;

    /**
     * The date and the time are two separate Strings with no format enforced, so whatever text is
     * set is written out unchanged.
     */
    @SerializedName("scheduleReturnDate")
    @Expose
    private String scheduleReturnDate;

    @SerializedName("scheduleReturnTime")
    @Expose
    private String scheduleReturnTime;


    @SerializedName("state")
    @Expose
    private String state;
    /**
     * This is null until set. With Gson's default settings a null field is omitted from the output
     * entirely, while an empty list is written as [].
     */
    @SerializedName("storeIds")
    @Expose
    private List<String> storeIds = null;
    @SerializedName("subReasonCode")
    @Expose
    private String subReasonCode;
    @SerializedName("title")
    @Expose
    private String title;


    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    @SerializedName("transactionType")
    @Expose
    private String transactionType;
    /**
     * This field binds to the lower-case ussid key, while Reservation binds its field of the same
     * name to USSID.
     */
    @SerializedName("ussid")
    @Expose
    private String ussid;

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAddrLine1() {
        return addrLine1;
    }

    public String getAddrLine2() {
        return addrLine2;
    }

    public String getAddrLine3() {
        return addrLine3;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCity() {
        return city;
    }

    public String getComment() {
        return comment;
    }

    public String getCountry() {
        return country;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIFSCCode() {
        return iFSCCode;
    }

    public String getIsCODorder() {
        return isCODorder;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getLandMark() {
        return landMark;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getParentReasonCode() {
        return parentReasonCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPincode() {
        return pincode;
    }

    public String getReEnterAccountNumber() {
        return reEnterAccountNumber;
    }

    public String getRefundMode() {
        return refundMode;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getReturnMethod() {
        return returnMethod;
    }

    public String getReturnReasonCode() {
        return returnReasonCode;
    }

    public String getReverseSealAvailable() {
        return reverseSealAvailable;
    }

    public String getScheduleReturnDate() {
        return scheduleReturnDate;
    }

    public String getScheduleReturnTime() {
        return scheduleReturnTime;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the live list, so adding to it or removing from it changes this request.
     */
    public List<String> getStoreIds() {
        return storeIds;
    }

    public String getSubReasonCode() {
        return subReasonCode;
    }

    public String getTitle() {
        return title;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getUssid() {
        return ussid;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAddrLine1(String addrLine1) {
        this.addrLine1 = addrLine1;
    }

    public void setAddrLine2(String addrLine2) {
        this.addrLine2 = addrLine2;
    }

    public void setAddrLine3(String addrLine3) {
        this.addrLine3 = addrLine3;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIFSCCode(String iFSCCode) {
        this.iFSCCode = iFSCCode;
    }

    public void setIsCODorder(String isCODorder) {
        this.isCODorder = isCODorder;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setParentReasonCode(String parentReasonCode) {
        this.parentReasonCode = parentReasonCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setReEnterAccountNumber(String reEnterAccountNumber) {
        this.reEnterAccountNumber = reEnterAccountNumber;
    }

    public void setRefundMode(String refundMode) {
        this.refundMode = refundMode;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public void setReturnMethod(String returnMethod) {
        this.returnMethod = returnMethod;
    }

    public void setReturnReasonCode(String returnReasonCode) {
        this.returnReasonCode = returnReasonCode;
    }

    public void setReverseSealAvailable(String reverseSealAvailable) {
        this.reverseSealAvailable = reverseSealAvailable;
    }

    public void setScheduleReturnDate(String scheduleReturnDate) {
        this.scheduleReturnDate = scheduleReturnDate;
    }

    public void setScheduleReturnTime(String scheduleReturnTime) {
        this.scheduleReturnTime = scheduleReturnTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Stores the caller's list without copying it, so later changes to that list show up in this
     * request.
     */
    public void setStoreIds(List<String> storeIds) {
        this.storeIds = storeIds;
    }

    public void setSubReasonCode(String subReasonCode) {
        this.subReasonCode = subReasonCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }
}
