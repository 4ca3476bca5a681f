/*
 * Gson model of one seller's offer for a product, carrying stock, payment and exchange flags,
 * delivery modes, return details and two prices. The JSON keys come from the @SerializedName
 * annotations. Most flags stay as the strings the JSON sends, while the four exchange and
 * selection flags are booleans. getDiscount and price work from the two ProductPrice fields,
 * mrpSeller and specialPriceSeller, and each falls back when one of them is null. Implementing
 * Serializable lets the object go through Java serialization, provided its nested types support it
 * too.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OtherSellers implements Serializable {

    /**
     * Kept as a string exactly as sent, so callers must parse it themselves before comparing stock
     * amounts.
     */
    @SerializedName("availableStock")
    @Expose
    private String availableStock;
    /**
     * Stays null when the key is absent, so callers must null-check before iterating.
     */
    @SerializedName("eligibleDeliveryModes")
    @Expose
    private List<DeliveryMode> eligibleDeliveryModes = null;
    /**
     * Like the other boolean fields, this reads false when the key is missing from the JSON.
     */
    @SerializedName("exchangeAvailable")
    @Expose
    private boolean exchangeAvailable;
    @SerializedName("exchangeOfferAvailable")
    @Expose
    private boolean exchangeOfferAvailable;
    @SerializedName("fullfillmentType")
    @Expose
    private String fullfillmentType;
    @SerializedName("gstEligible")
    @Expose
    private String gstEligible;
    /**
     * A string flag rather than a boolean, and getIsCOD returns it unchanged, so any check against
     * it is a string comparison that must allow for null.
     */
    @SerializedName("isCOD")
    @Expose
    private String isCOD;
    @SerializedName("isEMIEligible")
    @Expose
    private String isEMIEligible;
    @SerializedName("maxExchangeAmount")
    @Expose
    private MaxExchangeAmount maxExchangeAmount;
    /**
     * Together with specialPriceSeller, this is the source for both getDiscount and price.
     */
    @SerializedName("mrpSeller")
    @Expose
    private ProductPrice mrpSeller;
    @SerializedName("replacement")
    @Expose
    private String replacement;
    @SerializedName("returnPolicy")
    @Expose
    private String returnPolicy;
    @SerializedName("selected")
    @Expose
    private boolean selected;
    @SerializedName("sellerAssociationstatus")
    @Expose
    private String sellerAssociationstatus;
    @SerializedName("sellerId")
    @Expose
    private String sellerId;
    @SerializedName("sellerName")
    @Expose
    private String sellerName;
    @SerializedName("showExchangeTag")
    @Expose
    private boolean showExchangeTag;
    @SerializedName("specialPriceSeller")
    @Expose
    private ProductPrice specialPriceSeller;
    /**
     * The upper-case JSON key matches the field name, and the getter and setter keep that
     * spelling.
     */
    @SerializedName("USSID")
    @Expose
    private String USSID;

    public String getAvailableStock() {
        return availableStock;
    }

    /**
     * Percent off the seller MRP, rounded down to a whole percent. For MRP 999 and special price
     * 700: (999 - 700) / 999 * 100 = 29.93, giving 29. Returns 0 when there is no MRP or no special price.
     */
    public int getDiscount() {
        if (mrpSeller == null || specialPriceSeller == null)
            return 0;
        else {
            // The MRP is used as the divisor, so an MRP of 0 gives infinity or NaN, which the int
            // cast turns into Integer.MAX_VALUE or 0. A special price above MRP gives a negative
            // result, and floor rounds it away from zero: MRP 500 with special 550 gives -10.
            return (int) Math.floor(((mrpSeller.getDoubleValue() - specialPriceSeller.getDoubleValue())) / (mrpSeller.getDoubleValue()) * 100);
        }
    }

    public List<DeliveryMode> getEligibleDeliveryModes() {
        return eligibleDeliveryModes;
    }

    public String getFullfillmentType() {
        return fullfillmentType;
    }

    public String getGstEligible() {
        // Turns both null and "" into "", so callers can call equals on the result without a null
        // check.
        return !TextUtils.isEmpty(gstEligible) ? gstEligible : "";
    }

    public String getIsCOD() {
        return isCOD;
    }

    public String getIsEMIEligible() {
        return isEMIEligible;
    }

    public MaxExchangeAmount getMaxExchangeAmount() {
        return maxExchangeAmount;
    }

    public ProductPrice getMrpSeller() {
        return mrpSeller;
    }

    public String getReplacement() {
        return replacement;
    }

    public String getReturnPolicy() {
        return returnPolicy;
    }

    public String getSellerAssociationstatus() {
        return sellerAssociationstatus;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public ProductPrice getSpecialPriceSeller() {
        return specialPriceSeller;
    }

    public String getUSSID() {
        return USSID;
    }

    public boolean isExchangeAvailable() {
        return exchangeAvailable;
    }

    public boolean isExchangeOfferAvailable() {
        return exchangeOfferAvailable;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowExchangeTag() {
        return showExchangeTag;
    }

    /**
     * Returns the special price when it is present, otherwise the MRP, otherwise 0. With special
     * 700 and MRP 999 it returns 700. It reads getValue as a float, unlike getDiscount, which uses
     * getDoubleValue.
     */
    public float price() {
        float price = 0;

        // The special price wins even when it equals or exceeds the MRP, because only its presence
        // is checked.
        if (null != specialPriceSeller) {
            price = specialPriceSeller.getValue();

        } else if (null != mrpSeller) {
            price = mrpSeller.getValue();
        }

        return price;
    }

    public void setAvailableStock(String availableStock) {
        this.availableStock = availableStock;
    }

    public void setEligibleDeliveryModes(List<DeliveryMode> eligibleDeliveryModes) {
        this.eligibleDeliveryModes = eligibleDeliveryModes;
    }

    public void setExchangeAvailable(boolean exchangeAvailable) {
        this.exchangeAvailable = exchangeAvailable;
    }

    public void setExchangeOfferAvailable(boolean exchangeOfferAvailable) {
        this.exchangeOfferAvailable = exchangeOfferAvailable;
    }

    public void setFullfillmentType(String fullfillmentType) {
        this.fullfillmentType = fullfillmentType;
    }

    public void setGstEligible(String gstEligible) {
        this.gstEligible = gstEligible;
    }

    public void setIsCOD(String isCOD) {
        this.isCOD = isCOD;
    }

    public void setIsEMIEligible(String isEMIEligible) {
        this.isEMIEligible = isEMIEligible;
    }

    public void setMaxExchangeAmount(MaxExchangeAmount maxExchangeAmount) {
        this.maxExchangeAmount = maxExchangeAmount;
    }

    public void setMrpSeller(ProductPrice mrpSeller) {
        this.mrpSeller = mrpSeller;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }

    public void setReturnPolicy(String returnPolicy) {
        this.returnPolicy = returnPolicy;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSellerAssociationstatus(String sellerAssociationstatus) {
        this.sellerAssociationstatus = sellerAssociationstatus;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setShowExchangeTag(boolean showExchangeTag) {
        this.showExchangeTag = showExchangeTag;
    }

    public void setSpecialPriceSeller(ProductPrice specialPriceSeller) {
        this.specialPriceSeller = specialPriceSeller;
    }

    public void setUSSID(String USSID) {
        this.USSID = USSID;
    }
}
