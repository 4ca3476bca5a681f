/*
 * Carries IMEI and exchange data as Gson maps it from JSON keys, using flat values instead of
 * nested objects. Ids and date-like values are Strings, three amounts are boxed Double, and one
 * flag is a primitive boolean. The accessors only read or write the fields. Compared with
 * VerifyIMEI, detailedCheckPrice is a String here and the bump key is the lowercase "tulBump".
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson sets the fields by reflection through the implicit no-argument constructor, and no field
 * has an initializer, so missing keys leave nulls and false.
 */
public class VerifyIMEINew implements Serializable {

    @SerializedName("guid")
    @Expose
    private String guid;
    @SerializedName("exchangeProductId")
    @Expose
    private String exchangeProductId;
    /**
     * Declared as String; Gson's string handling also accepts a JSON number here and stores its
     * text, for example 1500 becomes "1500".
     */
    @SerializedName("detailedCheckPrice")
    @Expose
    private String detailedCheckPrice;
    @SerializedName("listingId")
    @Expose
    private String listingId;
    @SerializedName("quoteExpiryDate")
    @Expose
    private String quoteExpiryDate;
    @SerializedName("requestId")
    @Expose
    private String requestId;
    @SerializedName("quoteId")
    @Expose
    private String quoteId;
    /**
     * A boxed Double is null when the key is absent, and unboxing that null to double throws
     * NullPointerException. The same holds for exchangeAmountDortavel and TULBump.
     */
    @SerializedName("pickUpCharge")
    @Expose
    private Double pickUpCharge;
    @SerializedName("entry")
    @Expose
    private String entry;
    @SerializedName("IMEINumber")
    @Expose
    private String IMEINumber;
    @SerializedName("exchangeAmountDortavel")
    @Expose
    private Double exchangeAmountDortavel;
    @SerializedName("ussid")
    @Expose
    private String ussid;
    @SerializedName("wishlistName")
    @Expose
    private String wishlistName;
    /**
     * A primitive boolean, so an absent key and an explicit false both read as false.
     */
    @SerializedName("detailCheckNotAllowed")
    @Expose
    private boolean detailCheckNotAllowed;
    /**
     * The key "tulBump" is lowercase while the field and accessors use TULBump; only the key in
     * the annotation decides what is read.
     */
    @SerializedName("tulBump")
    @Expose
    private Double TULBump;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getExchangeProductId() {
        return exchangeProductId;
    }

    public void setExchangeProductId(String exchangeProductId) {
        this.exchangeProductId = exchangeProductId;
    }

    /**
     * Returns the text as stored, not a number; converting it with Double.parseDouble is up to the
     * caller, and that throws on null or non-numeric text.
     */
    public String getDetailedCheckPrice() {
        return detailedCheckPrice;
    }

    public void setDetailedCheckPrice(String detailedCheckPrice) {
        this.detailedCheckPrice = detailedCheckPrice;
    }

    public String getListingId() {
        return listingId;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public String getQuoteExpiryDate() {
        return quoteExpiryDate;
    }

    public void setQuoteExpiryDate(String quoteExpiryDate) {
        this.quoteExpiryDate = quoteExpiryDate;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public Double getPickUpCharge() {
        return pickUpCharge;
    }

    public void setPickUpCharge(Double pickUpCharge) {
        this.pickUpCharge = pickUpCharge;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getIMEINumber() {
        return IMEINumber;
    }

    public void setIMEINumber(String IMEINumber) {
        this.IMEINumber = IMEINumber;
    }

    public Double getExchangeAmountDortavel() {
        return exchangeAmountDortavel;
    }

    public void setExchangeAmountDortavel(Double exchangeAmountDortavel) {
        this.exchangeAmountDortavel = exchangeAmountDortavel;
    }

    public String getUssid() {
        return ussid;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }

    public String getWishlistName() {
        return wishlistName;
    }

    public void setWishlistName(String wishlistName) {
        this.wishlistName = wishlistName;
    }

    public boolean isDetailCheckNotAllowed() {
        return detailCheckNotAllowed;
    }

    public void setDetailCheckNotAllowed(boolean detailCheckNotAllowed) {
        this.detailCheckNotAllowed = detailCheckNotAllowed;
    }

    public Double getTULBump() {
        return TULBump;
    }

    /**
     * The parameter tulBump is stored in the field TULBump.
     */
    public void setTULBump(Double tulBump) {
        this.TULBump = tulBump;
    }
}
