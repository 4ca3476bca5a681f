/*
 * Gson model of a pincode check result for one product, covering serviceability, COD and prepaid
 * flags, exchange pickup details, valid delivery modes and stock count. Most yes/no answers stay
 * raw strings, and isQuickDeliveryMode is the only one converted to a boolean here.
 * checkPinCodeErrorString carries no JSON annotations and is meant to be filled through its
 * setter. The remaining members are plain getters and setters with no validation.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PinCodeResponse implements Serializable {

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("cod")
    @Expose
    private String cod;
    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;
    @SerializedName("exchangeServiceable")
    @Expose
    private boolean exchangeServiceable;
    /**
     * Kept as a string, as are cod, isPrepaidEligible and isServicable, so their meaning depends
     * on the string values callers compare against.
     */
    @SerializedName("isCODLimitFailed")
    @Expose
    private String isCODLimitFailed;
    /**
     * The field name itself starts with "is", so its accessors are isExChangeProduct and
     * setExChangeProduct.
     */
    @SerializedName("isExChangeProduct")
    @Expose
    private boolean isExChangeProduct;
    @SerializedName("isPickupAvailableForExchange")
    @Expose
    private boolean isPickupAvailableForExchange;
    @SerializedName("isPrepaidEligible")
    @Expose
    private String isPrepaidEligible;
    @SerializedName("isServicable")
    @Expose
    private String isServicable;
    @SerializedName("pickupCharge")
    @Expose
    private MaxExchangeAmount pickupCharge;
    @SerializedName("quickDeliveryMode")
    @Expose
    private String quickDeliveryMode;
    @SerializedName("validDeliveryModes")
    @Expose
    private List<ValidDeliveryMode> validDeliveryModes = null;
    /**
     * Defaults to 0 when the key is missing, which cannot be told apart from a stock of zero.
     */
    @SerializedName("stockCount")
    @Expose
    private int stockCount;
    @SerializedName("ussid")
    @Expose
    private String ussid;
    private String checkPinCodeErrorString;

    public String getCheckPinCodeErrorString() {
        return checkPinCodeErrorString;
    }

    public String getCity() {
        return city;
    }

    public String getCod() {
        return cod;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the same field as isExchangeServiceable, so the two getters always agree.
     */
    public boolean getExchangeServiceable() {
        return exchangeServiceable;
    }

    public String getIsCODLimitFailed() {
        return isCODLimitFailed;
    }

    public String getIsPrepaidEligible() {
        return isPrepaidEligible;
    }

    public String getIsServicable() {
        return isServicable;
    }

    public MaxExchangeAmount getPickupCharge() {
        return pickupCharge;
    }

    public boolean isQuickDeliveryMode() {
        // Only empty and "N" in any letter case count as false. For example, null gives false, "n"
        // gives false, and "Y" or "true" gives true.
        return !TextUtils.isEmpty(quickDeliveryMode) && !"N".equalsIgnoreCase(quickDeliveryMode);
    }

    public int getStockCount() {
        return stockCount;
    }

    public String getUssid() {
        return ussid;
    }

    /**
     * Null when the key is absent, so callers must check before use.
     */
    public List<ValidDeliveryMode> getValidDeliveryModes() {
        return validDeliveryModes;
    }

    public boolean isExChangeProduct() {
        return isExChangeProduct;
    }

    public boolean isExchangeServiceable() {
        return exchangeServiceable;
    }

    public boolean isPickupAvailableForExchange() {
        return isPickupAvailableForExchange;
    }

    public void setCheckPinCodeErrorString(String checkPinCodeErrorString) {
        this.checkPinCodeErrorString = checkPinCodeErrorString;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExChangeProduct(boolean exChangeProduct) {
        isExChangeProduct = exChangeProduct;
    }

    public void setExchangeServiceable(boolean exchangeServiceable) {
        this.exchangeServiceable = exchangeServiceable;
    }

    public void setIsCODLimitFailed(String isCODLimitFailed) {
        this.isCODLimitFailed = isCODLimitFailed;
    }

    public void setIsPrepaidEligible(String isPrepaidEligible) {
        this.isPrepaidEligible = isPrepaidEligible;
    }

    public void setIsServicable(String isServicable) {
        this.isServicable = isServicable;
    }

    public void setPickupAvailableForExchange(boolean pickupAvailableForExchange) {
        isPickupAvailableForExchange = pickupAvailableForExchange;
    }

    public void setPickupCharge(MaxExchangeAmount pickupCharge) {
        this.pickupCharge = pickupCharge;
    }

    public void setQuickDeliveryMode(String quickDeliveryMode) {
        this.quickDeliveryMode = quickDeliveryMode;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }

    public void setValidDeliveryModes(List<ValidDeliveryMode> validDeliveryModes) {
        this.validDeliveryModes = validDeliveryModes;
    }
}
