/*
 * Holds one seller's offer for a product: prices, stock, fulfilment, return and payment flags, and
 * the delivery modes the seller supports. Every scalar value, including stock and the yes/no
 * flags, is kept as a String, so callers parse or compare the text themselves. The constructor
 * starts both lists empty, so their getters return non-null lists until a setter replaces them.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OtherSellers implements Serializable {

    private String replacement;

    /**
     * Prices are kept as text; converting them to numbers is left to callers.
     */
    private String sellerMRP;

    private String sellerSpecialPrice;

    private String fullfillmentType;

    private String USSID;

    /**
     * isCOD and isEMIEligible are strings rather than booleans, so a check must compare text
     * instead of testing truth.
     */
    private String isCOD;

    /**
     * Typed as a list of Specifications, unlike eligibleDeliveryModes, which holds DeliveryMode
     * objects.
     */
    private List<Specifications> deliveryModesATP;

    /**
     * Stock is also a string; a numeric comparison needs parsing first.
     */
    private String availableStock;

    private String sellerAssociationstatus;

    private String sellerName;

    private String buyBoxWeightage;

    private String returnPolicy;

    private String sellerMOP;

    private String sellerId;

    private String isEMIEligible;

    private List<DeliveryMode> eligibleDeliveryModes;

    /**
     * Empty lists let code iterate the delivery modes before any data is set.
     */
    public OtherSellers() {
        deliveryModesATP = new ArrayList<>(0);
        eligibleDeliveryModes = new ArrayList<>(0);
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getUSSID() {
        return USSID;
    }

    public void setUSSID(String USSID) {
        this.USSID = USSID;
    }

    public String getAvailableStock() {
        return availableStock;
    }

    public void setAvailableStock(String availableStock) {
        this.availableStock = availableStock;
    }

    public String getBuyBoxWeightage() {
        return buyBoxWeightage;
    }

    public void setBuyBoxWeightage(String buyBoxWeightage) {
        this.buyBoxWeightage = buyBoxWeightage;
    }

    public String getFullfillmentType() {
        return fullfillmentType;
    }

    public void setFullfillmentType(String fullfillmentType) {
        this.fullfillmentType = fullfillmentType;
    }

    public String getIsCOD() {
        return isCOD;
    }

    public void setIsCOD(String isCOD) {
        this.isCOD = isCOD;
    }

    public String getIsEMIEligible() {
        return isEMIEligible;
    }

    public void setIsEMIEligible(String isEMIEligible) {
        this.isEMIEligible = isEMIEligible;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }

    public String getReturnPolicy() {
        return returnPolicy;
    }

    public void setReturnPolicy(String returnPolicy) {
        this.returnPolicy = returnPolicy;
    }

    public String getSellerAssociationstatus() {
        return sellerAssociationstatus;
    }

    public void setSellerAssociationstatus(String sellerAssociationstatus) {
        this.sellerAssociationstatus = sellerAssociationstatus;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerMOP() {
        return sellerMOP;
    }

    public void setSellerMOP(String sellerMOP) {
        this.sellerMOP = sellerMOP;
    }

    public String getSellerMRP() {
        return sellerMRP;
    }

    public void setSellerMRP(String sellerMRP) {
        this.sellerMRP = sellerMRP;
    }

    public String getSellerSpecialPrice() {
        return sellerSpecialPrice;
    }

    public void setSellerSpecialPrice(String sellerSpecialPrice) {
        this.sellerSpecialPrice = sellerSpecialPrice;
    }

    public List<Specifications> getDeliveryModesATP() {
        return deliveryModesATP;
    }

    /**
     * Stores the reference as given, so a null argument undoes the constructor's empty default;
     * the same holds for setEligibleDeliveryModes.
     */
    public void setDeliveryModesATP(List<Specifications> deliveryModesATP) {
        this.deliveryModesATP = deliveryModesATP;
    }

    public List<DeliveryMode> getEligibleDeliveryModes() {
        return eligibleDeliveryModes;
    }

    public void setEligibleDeliveryModes(List<DeliveryMode> eligibleDeliveryModes) {
        this.eligibleDeliveryModes = eligibleDeliveryModes;
    }
}
