/*
 * Gathers the values for a gift card request: first and last name, message, receiver name and
 * email, product id and type, quantity, per-unit price, sender and mobile number. Gson maps each
 * value to its JSON key. Fields prefixed with m are written under unprefixed keys, and every
 * value, including quantity and price, is a string. The accessors add no logic, and the class is
 * Serializable so a filled instance can be passed whole.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestCreateElectronicsGiftCardCartGuid implements Serializable {

    @Expose
    @SerializedName("firstName")
    private String mFirstName;

    @Expose
    @SerializedName("lastName")
    private String mLastName;

    @Expose
    @SerializedName("messageOnCard")
    private String mMessageOnCard;

    @Expose
    @SerializedName("receiverName")
    private String mReceiverName;

    @Expose
    @SerializedName("receiverEmailID")
    private String mReceiverEmailID;

    @Expose
    @SerializedName("productID")
    private String mProductID;

    /**
     * The quantity and the price below are strings, so numeric formatting and checks fall to the
     * caller.
     */
    @Expose
    @SerializedName("quantity")
    private String mQuantity;

    @Expose
    @SerializedName("priceSelectedByUserPerQuantity")
    private String mPriceSelectedByUserPerQuantity;

    /**
     * This field is unprefixed like mobileNumber and productType, so the field name matches its
     * JSON key and its getter is getFrom.
     */
    @Expose
    @SerializedName("from")
    private String from;

    /**
     * This is exposed through getPhoneNumber and setPhoneNumber, while the field and JSON key are
     * mobileNumber, so search for both names when changing it.
     */
    @Expose
    @SerializedName("mobileNumber")
    private String mobileNumber;

    @Expose
    @SerializedName("productType")
    private String productType;

    public String getFirstName() {
        return mFirstName;
    }

    public String getFrom() {
        return from;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getMessageOnCard() {
        return mMessageOnCard;
    }

    public String getPhoneNumber() {
        return mobileNumber;
    }

    public String getPriceSelectedByUserPerQuantity() {
        return mPriceSelectedByUserPerQuantity;
    }

    public String getProductID() {
        return mProductID;
    }

    public String getProductType() {
        return productType;
    }

    public String getQuantity() {
        return mQuantity;
    }

    public String getReceiverEmailID() {
        return mReceiverEmailID;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public void setMessageOnCard(String mMessageOnCard) {
        this.mMessageOnCard = mMessageOnCard;
    }

    public void setPhoneNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPriceSelectedByUserPerQuantity(String mPriceSelectedByUserPerQuantity) {
        this.mPriceSelectedByUserPerQuantity = mPriceSelectedByUserPerQuantity;
    }

    public void setProductID(String mProductID) {
        this.mProductID = mProductID;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setQuantity(String mQuantity) {
        this.mQuantity = mQuantity;
    }

    public void setReceiverEmailID(String mReceiverEmailID) {
        this.mReceiverEmailID = mReceiverEmailID;
    }

    public void setReceiverName(String mReceiverName) {
        this.mReceiverName = mReceiverName;
    }
}
