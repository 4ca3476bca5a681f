/*
 * Holds the payment-options payload that Gson deserializes. On top of the wallet fields from
 * CliqCashWalletInfoResponse it adds the payment mode list, bank and UPI offers, saved cards and
 * UPI handles, merchant credentials, UPI intent settings and logo data. Every member is a plain
 * field with a getter and setter, except getMerchantId, which substitutes a placeholder for a
 * missing value. A Gson instance built to require @Expose reads and writes only the annotated
 * fields, so under that setting loyaltyDetailsResponse and isNoCostEMIEligible are filled only
 * through their setters.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.loyalty.model.LoyaltyResponse;

import java.util.ArrayList;
import java.util.List;

public class PaymentModes extends CliqCashWalletInfoResponse {
    @Expose
    @SerializedName("combinedLogoURL")
    private String combinedLogoURL;

    @Expose
    @SerializedName("upiOffers")
    private UpiOffers upiOffers;

    @Expose
    @SerializedName("whatsappText")
    private String whatsappText;

    /**
     * Starts as an empty list, so getUpiAppPackageList returns a usable list when the key is
     * absent; a null passed to setUpiAppPackageList replaces it.
     */
    @Expose
    @SerializedName("upiAppPackageList")
    private List<String> upiAppPackageList = new ArrayList<>(0);

    /**
     * The JSON key keeps the is prefix given in SerializedName, while the accessor pair is
     * isUPIIntentEnabled and setUPIIntentEnabled; when the key is absent the field stays false.
     */
    @Expose
    @SerializedName("isUPIIntentEnabled")
    private boolean isUPIIntentEnabled;

    @Expose
    @SerializedName("merchantKey")
    private String merchantKey;

    @Expose
    @SerializedName("howToPageId")
    private String howToPageId;

    @Expose
    @SerializedName("cliqCash")
    private CliqCash cliqCash;

    /**
     * Read through getMerchantId, which never returns null.
     */
    @Expose
    @SerializedName("merchantID")
    private String merchantId;

    /**
     * The 5 is only the initial capacity of the backing array; the list starts empty and can hold
     * any number of entries.
     */
    @Expose
    @SerializedName("providerSpecificLOGOMap")
    private List<KeyValName> providerSpecificLOGOMap = new ArrayList<>(5);

    /**
     * Empty by default, like upiAppPackageList, so callers can iterate it without a null check
     * unless a setter stored null.
     */
    @Expose
    @SerializedName("paymentModes")
    private List<PaymentMode> paymentModes = new ArrayList<>(0);

    @Expose
    @SerializedName("paymentOffers")
    private PaymentOffers paymentOffers;

    /**
     * A primitive, so it reads 0.0 when the key is missing rather than null.
     */
    @Expose
    @SerializedName("minimumLoyaltyThreshold")
    private double minimumLoyaltyThreshold;

    private LoyaltyResponse loyaltyDetailsResponse;

    @Expose
    @SerializedName("cliqCashApplied")
    private boolean cliqCashApplied;

    /**
     * Also unannotated; false until setNoCostEMIEligible is called.
     */
    private boolean isNoCostEMIEligible;

    public PaymentModes() {
    }

    public CliqCash getCliqCash() {
        return cliqCash;
    }

    public String getCombinedLogoURL() {
        return combinedLogoURL;
    }

    public String getHowToPageId() {
        return howToPageId;
    }

    public LoyaltyResponse getLoyaltyDetails() {
        return loyaltyDetailsResponse;
    }

    /**
     * Returns the literal placeholder "YOUR_MERCHANT_ID" only when the field is null; an empty
     * string is returned unchanged. For example, a response without merchantID yields the
     * placeholder, while merchantID "" yields "".
     */
    public String getMerchantId() {
        return (null == merchantId) ? "YOUR_MERCHANT_ID" : merchantId;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public double getMinimumLoyaltyThreshold() {
        return minimumLoyaltyThreshold;
    }

    public List<PaymentMode> getPaymentModes() {
        return paymentModes;
    }

    public PaymentOffers getPaymentOffers() {
        return paymentOffers;
    }

    @Expose
    @SerializedName("savedUpiResponse")
    private SavedUPIResponse savedUpiResponse;

    @Expose
    @SerializedName("savedCardResponse")
    private SavedCardResponse savedCardResponse;

    public List<KeyValName> getProviderSpecificLOGOMap() {
        return providerSpecificLOGOMap;
    }

    public SavedCardResponse getSavedCardResponse() {
        return savedCardResponse;
    }

    public SavedUPIResponse getSavedUpiResponse() {
        return savedUpiResponse;
    }

    public List<String> getUpiAppPackageList() {
        return upiAppPackageList;
    }

    public UpiOffers getUpiOffers() {
        return upiOffers;
    }

    public String getWhatsappText() {
        return whatsappText;
    }

    public boolean isCliqCashApplied() {
        return cliqCashApplied;
    }

    public boolean isNoCostEMIEligible() {
        return isNoCostEMIEligible;
    }

    public boolean isUPIIntentEnabled() {
        return isUPIIntentEnabled;
    }

    public void setCliqCash(CliqCash cliqCash) {
        this.cliqCash = cliqCash;
    }

    public void setCliqCashApplied(boolean cliqCashApplied) {
        this.cliqCashApplied = cliqCashApplied;
    }

    public void setCombinedLogoURL(String combinedLogoURL) {
        this.combinedLogoURL = combinedLogoURL;
    }

    public void setHowToPageId(String howToPageId) {
        this.howToPageId = howToPageId;
    }

    public void setLoyaltyDetails(LoyaltyResponse loyaltyDetailsResponse) {
        this.loyaltyDetailsResponse = loyaltyDetailsResponse;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public void setMinimumLoyaltyThreshold(double minimumLoyaltyThreshold) {
        this.minimumLoyaltyThreshold = minimumLoyaltyThreshold;
    }

    public void setNoCostEMIEligible(boolean noCostEMIEligible) {
        isNoCostEMIEligible = noCostEMIEligible;
    }

    public void setPaymentModes(List<PaymentMode> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public void setPaymentOffers(PaymentOffers paymentOffers) {
        this.paymentOffers = paymentOffers;
    }

    public void setProviderSpecificLOGOMap(List<KeyValName> providerSpecificLOGOMap) {
        this.providerSpecificLOGOMap = providerSpecificLOGOMap;
    }

    public void setSavedCardResponse(SavedCardResponse savedCardResponse) {
        this.savedCardResponse = savedCardResponse;
    }

    public void setSavedUpiResponse(SavedUPIResponse savedUpiResponse) {
        this.savedUpiResponse = savedUpiResponse;
    }

    public void setUPIIntentEnabled(boolean UPIIntentEnabled) {
        isUPIIntentEnabled = UPIIntentEnabled;
    }

    public void setUpiAppPackageList(List<String> upiAppPackageList) {
        this.upiAppPackageList = upiAppPackageList;
    }

    public void setUpiOffers(UpiOffers upiOffers) {
        this.upiOffers = upiOffers;
    }

    public void setWhatsappText(String whatsappText) {
        this.whatsappText = whatsappText;
    }
}
