/*
 * Holds the parsed result of an IMEI check and exchange quote as Gson reads it from JSON. Each
 * field is bound to the key named in its @SerializedName, and the getters and setters only read or
 * write those fields, with no checks or derived values. Amounts are nested MaxExchangeAmount
 * objects, lists are ArrayLists of other model types, and flags are primitive booleans. No method
 * depends on another, so calls may come in any order. Java serialization of an instance also needs
 * every non-null nested object to be Serializable.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson writes the fields directly by reflection rather than calling the setters, so any logic
 * added to a setter is skipped during parsing.
 */
public class VerifyIMEI implements Serializable {

    @SerializedName("error")
    @Expose
    private String error;
    /**
     * Key matching is case-sensitive, so the JSON must spell "IMEINumber" exactly; a key such as
     * "imeiNumber" is ignored and the field stays null.
     */
    @SerializedName("IMEINumber")
    @Expose
    private String IMEINumber;
    @SerializedName("entry")
    @Expose
    private String entry;
    /**
     * status and type are kept as plain Strings; this class checks no allowed values, so comparing
     * them is up to the callers.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Amounts are nested MaxExchangeAmount objects, so the JSON value here must be an object; a
     * bare number makes Gson fail with JsonSyntaxException, and the same applies to every
     * MaxExchangeAmount field.
     */
    @SerializedName("totalExchangeCashback")
    @Expose
    private MaxExchangeAmount totalExchangeCashback;
    @SerializedName("ussid")
    @Expose
    private String ussid;
    @SerializedName("exchangeCancelMessage")
    @Expose
    private String exchangeCancelMessage;
    @SerializedName("exchangeProductId")
    @Expose
    private String exchangeProductId;
    /**
     * The key "TULBump" is capitalised, whereas VerifyIMEINew reads "tulBump"; because matching is
     * case-sensitive, the two classes read different keys.
     */
    @SerializedName("TULBump")
    @Expose
    private MaxExchangeAmount TULBump;

    /**
     * Gson builds instances through this no-argument constructor, and no field has an initializer,
     * so any key absent from the JSON leaves its field null, or false for the boolean flags.
     */
    public VerifyIMEI() {
    }

    /**
     * Returns the isAuto field declared further down; a method may use a field before its
     * declaration.
     */
    public boolean isAuto() {
        return isAuto;
    }

    /**
     * Named setAuto, not setIsAuto; Gson ignores accessor names, so this does not affect which key
     * fills the field.
     */
    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    /**
     * Holds the ArrayList Gson created, or null when the key is absent, so check for null before
     * iterating; the same holds for makeModelDetails and exchangeTrackDiagram.
     */
    @SerializedName("exchangePaymentDetails")
    @Expose
    private ArrayList<ExchangePaymentDetails> exchangePaymentDetails;

    @SerializedName("exchangeBrandName")
    @Expose
    private String exchangeBrandName;

    @SerializedName("exchangeBrandId")
    @Expose
    private String exchangeBrandId;

    @SerializedName("exchangeModelName")
    @Expose
    private String exchangeModelName;

    /**
     * The key is singular and maps one ExchangePriceDetails object, so a JSON array under this key
     * fails to parse.
     */
    @SerializedName("exchangePriceDetail")
    @Expose
    private ExchangePriceDetails exchangePriceDetail;

    @SerializedName("makeModelDetails")
    @Expose
    private ArrayList<MakeModelDetails> makeModelDetails;

    @SerializedName("guid")
    @Expose
    private String guid;

    @SerializedName("listingId")
    @Expose
    private String listingId;

    /**
     * A primitive boolean cannot tell an absent key from an explicit false, since both read as
     * false; this applies to every boolean flag in the class.
     */
    @SerializedName("isDetailCheckNew")
    @Expose
    private boolean isDetailCheckNew;

    @SerializedName("detailedCheckCashback")
    @Expose
    private MaxExchangeAmount detailedCheckCashback;

    @SerializedName("detailedCheckPrice")
    @Expose
    private MaxExchangeAmount detailedCheckPrice;

    /**
     * The Java name differs from the key "dortavelMaxMinDiff". Renaming the field leaves parsing
     * unchanged, but changing the annotation changes which key is read.
     */
    @SerializedName("dortavelMaxMinDiff")
    @Expose
    private MaxExchangeAmount dortavelMinMax;

    @SerializedName("dortavelMaximumAmount")
    @Expose
    private MaxExchangeAmount dortavelMaximumAmount;

    /**
     * Read here as a MaxExchangeAmount object, while VerifyIMEINew reads the same key as a plain
     * Double, so each class expects a different JSON shape for it.
     */
    @SerializedName("exchangeAmountDortavel")
    @Expose
    private MaxExchangeAmount exchangeAmountDortavel;

    /**
     * The value stays as the raw JSON string; no parsing or format check happens in this class, so
     * callers must parse it themselves. The same holds for exchangePickupPromiseDate and
     * quoteExpiryDate.
     */
    @SerializedName("exchangePickedUpDate")
    @Expose
    private String exchangePickedUpDate;

    @SerializedName("exchangePickupPromiseDate")
    @Expose
    private String exchangePickupPromiseDate;

    @SerializedName("exchangeTrackDiagram")
    @Expose
    private ArrayList<ExchangeTrackDiagram> exchangeTrackDiagram;


    @SerializedName("requestId")
    @Expose
    private String requestId;

    @SerializedName("quoteId")
    @Expose
    private String quoteId;

    @SerializedName("quoteExpiryDate")
    @Expose
    private String quoteExpiryDate;

    /**
     * The field name pickUpCharge differs from the key "pickupCharge" in the case of one letter;
     * only the annotation decides which key is read.
     */
    @SerializedName("pickupCharge")
    @Expose
    private MaxExchangeAmount pickUpCharge;

    @SerializedName("quoteExpiredMessage")
    @Expose
    private String quoteExpiredMessage;

    /**
     * The key has no "is" prefix, unlike isDetailCheckNew and the later flags whose keys begin
     * with "is".
     */
    @SerializedName("quoteExpired")
    @Expose
    private boolean quoteExpired;

    @SerializedName("detailCheckErrorMessage")
    @Expose
    private String detailCheckErrorMessage;

    @SerializedName("effectiveModelName")
    @Expose
    private String effectiveModelName;

    @SerializedName("effectiveAmount")
    @Expose
    private MaxExchangeAmount effectiveAmount;

    @SerializedName("isPickupAvailableForExchange")
    @Expose
    private boolean isPickupAvailableForExchange;

    @SerializedName("isAccountDetailsSaved")
    @Expose
    private boolean isAccountDetailsSaved;

    /**
     * The getter and setter for this field sit near the top of the class, next to the constructor.
     */
    @SerializedName("isAuto")
    @Expose
    private boolean isAuto;

    @SerializedName("isIMEIVerified")
    @Expose
    private boolean isIMEIVerified;

    @SerializedName("detailCheckNotAllowed")
    @Expose
    private boolean detailCheckNotAllowed;

    public boolean isDetailCheckNotAllowed() {
        return detailCheckNotAllowed;
    }

    public void setDetailCheckNotAllowed(boolean detailCheckNotAllowed) {
        this.detailCheckNotAllowed = detailCheckNotAllowed;
    }

    public boolean isAccountDetailsSaved() {
        return isAccountDetailsSaved;
    }

    public void setAccountDetailsSaved(boolean accountDetailsSaved) {
        isAccountDetailsSaved = accountDetailsSaved;
    }

    public boolean isIMEIVerified() {
        return isIMEIVerified;
    }

    public void setIMEIVerified(boolean IMEIVerified) {
        isIMEIVerified = IMEIVerified;
    }

    /**
     * Returns the "error" text as sent, or null when the key is missing; nothing in this class
     * fills it from other fields.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getIMEINumber() {
        return IMEINumber;
    }

    public void setIMEINumber(String IMEINumber) {
        this.IMEINumber = IMEINumber;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MaxExchangeAmount getTotalExchangeCashback() {
        return totalExchangeCashback;
    }

    public void setTotalExchangeCashback(MaxExchangeAmount totalExchangeCashback) {
        this.totalExchangeCashback = totalExchangeCashback;
    }

    public String getUssid() {
        return ussid;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }

    public String getExchangeCancelMessage() {
        return exchangeCancelMessage;
    }

    public void setExchangeCancelMessage(String exchangeCancelMessage) {
        this.exchangeCancelMessage = exchangeCancelMessage;
    }

    public String getExchangeProductId() {
        return exchangeProductId;
    }

    public void setExchangeProductId(String exchangeProductId) {
        this.exchangeProductId = exchangeProductId;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes appear in
     * this object; setExchangePaymentDetails likewise keeps the caller's list reference.
     */
    public ArrayList<ExchangePaymentDetails> getExchangePaymentDetails() {
        return exchangePaymentDetails;
    }

    public void setExchangePaymentDetails(ArrayList<ExchangePaymentDetails> exchangePaymentDetails) {
        this.exchangePaymentDetails = exchangePaymentDetails;
    }

    public String getExchangeBrandName() {
        return exchangeBrandName;
    }

    public void setExchangeBrandName(String exchangeBrandName) {
        this.exchangeBrandName = exchangeBrandName;
    }

    public String getExchangeBrandId() {
        return exchangeBrandId;
    }

    public void setExchangeBrandId(String exchangeBrandId) {
        this.exchangeBrandId = exchangeBrandId;
    }

    public String getExchangeModelName() {
        return exchangeModelName;
    }

    public void setExchangeModelName(String exchangeModelName) {
        this.exchangeModelName = exchangeModelName;
    }

    public ExchangePriceDetails getExchangePriceDetail() {
        return exchangePriceDetail;
    }

    public void setExchangePriceDetail(ExchangePriceDetails exchangePriceDetail) {
        this.exchangePriceDetail = exchangePriceDetail;
    }

    public ArrayList<MakeModelDetails> getMakeModelDetails() {
        return makeModelDetails;
    }

    public void setMakeModelDetails(ArrayList<MakeModelDetails> makeModelDetails) {
        this.makeModelDetails = makeModelDetails;
    }

    public String getListingId() {
        return listingId;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * The accessor drops the "is" prefix of the field and key; Gson uses the field, so the
     * accessor name does not matter for parsing.
     */
    public boolean isDetailCheckNew() {
        return isDetailCheckNew;
    }

    public void setDetailCheckNew(boolean detailCheckNew) {
        isDetailCheckNew = detailCheckNew;
    }

    public MaxExchangeAmount getDetailedCheckCashback() {
        return detailedCheckCashback;
    }

    public void setDetailedCheckCashback(MaxExchangeAmount detailedCheckCashback) {
        this.detailedCheckCashback = detailedCheckCashback;
    }

    public MaxExchangeAmount getDetailedCheckPrice() {
        return detailedCheckPrice;
    }

    public void setDetailedCheckPrice(MaxExchangeAmount detailedCheckPrice) {
        this.detailedCheckPrice = detailedCheckPrice;
    }

    public MaxExchangeAmount getDortavelMinMax() {
        return dortavelMinMax;
    }

    public void setDortavelMinMax(MaxExchangeAmount dortavelMinMax) {
        this.dortavelMinMax = dortavelMinMax;
    }

    public MaxExchangeAmount getExchangeAmountDortavel() {
        return exchangeAmountDortavel;
    }

    public void setExchangeAmountDortavel(MaxExchangeAmount exchangeAmountDortavel) {
        this.exchangeAmountDortavel = exchangeAmountDortavel;
    }

    public String getExchangePickedUpDate() {
        return exchangePickedUpDate;
    }

    public void setExchangePickedUpDate(String exchangePickedUpDate) {
        this.exchangePickedUpDate = exchangePickedUpDate;
    }

    public String getExchangePickupPromiseDate() {
        return exchangePickupPromiseDate;
    }

    public void setExchangePickupPromiseDate(String exchangePickupPromiseDate) {
        this.exchangePickupPromiseDate = exchangePickupPromiseDate;
    }

    public ArrayList<ExchangeTrackDiagram> getExchangeTrackDiagram() {
        return exchangeTrackDiagram;
    }

    public void setExchangeTrackDiagram(ArrayList<ExchangeTrackDiagram> exchangeTrackDiagram) {
        this.exchangeTrackDiagram = exchangeTrackDiagram;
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

    public String getQuoteExpiryDate() {
        return quoteExpiryDate;
    }

    public void setQuoteExpiryDate(String quoteExpiryDate) {
        this.quoteExpiryDate = quoteExpiryDate;
    }

    /**
     * getPickupCharge and getPickUpCharge return the same field, and both setters write it, so the
     * last call through either pair wins.
     */
    public MaxExchangeAmount getPickupCharge() {
        return pickUpCharge;
    }

    public void setPickupCharge(MaxExchangeAmount pickupCharge) {
        this.pickUpCharge = pickupCharge;
    }

    public String getQuoteExpiredMessage() {
        return quoteExpiredMessage;
    }

    public void setQuoteExpiredMessage(String quoteExpiredMessage) {
        this.quoteExpiredMessage = quoteExpiredMessage;
    }

    public boolean isQuoteExpired() {
        return quoteExpired;
    }

    public void setQuoteExpired(boolean quoteExpired) {
        this.quoteExpired = quoteExpired;
    }

    public String getDetailCheckErrorMessage() {
        return detailCheckErrorMessage;
    }

    public void setDetailCheckErrorMessage(String detailCheckErrorMessage) {
        this.detailCheckErrorMessage = detailCheckErrorMessage;
    }

    public String getEffectiveModelName() {
        return effectiveModelName;
    }

    public void setEffectiveModelName(String effectiveModelName) {
        this.effectiveModelName = effectiveModelName;
    }

    public MaxExchangeAmount getEffectiveAmount() {
        return effectiveAmount;
    }

    public void setEffectiveAmount(MaxExchangeAmount effectiveAmount) {
        this.effectiveAmount = effectiveAmount;
    }

    public boolean isPickupAvailableForExchange() {
        return isPickupAvailableForExchange;
    }

    public void setPickupAvailableForExchange(boolean pickupAvailableForExchange) {
        isPickupAvailableForExchange = pickupAvailableForExchange;
    }

    /**
     * Same field as getPickupCharge; either name may be used.
     */
    public MaxExchangeAmount getPickUpCharge() {
        return pickUpCharge;
    }

    public void setPickUpCharge(MaxExchangeAmount pickUpCharge) {
        this.pickUpCharge = pickUpCharge;
    }

    public MaxExchangeAmount getDortavelMaximumAmount() {
        return dortavelMaximumAmount;
    }

    public void setDortavelMaximumAmount(MaxExchangeAmount dortavelMaximumAmount) {
        this.dortavelMaximumAmount = dortavelMaximumAmount;
    }

    /**
     * Returns the object read from the capitalised "TULBump" key, or null when that key is absent.
     */
    public MaxExchangeAmount getTULBump() {
        return TULBump;
    }

    public void setTULBump(MaxExchangeAmount TULBump) {
        this.TULBump = TULBump;
    }
}
