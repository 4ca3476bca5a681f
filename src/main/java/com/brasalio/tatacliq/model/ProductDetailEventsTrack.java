/*
 * Mutable record of product detail page interactions: boolean flags for sections and actions, a
 * product description, a map of offers keyed by integer, and brand-follow data. It has no JSON
 * annotations and does not implement Serializable. Each field has a matching getter and setter
 * with no checks. Until a setter runs, the flags read false, the strings read "", the map is empty
 * and followFlag is 0.
 */
package com.brasalio.tatacliq.model;

import java.util.HashMap;

public class ProductDetailEventsTrack {

    private boolean offers;
    private boolean soldBy;
    private boolean rateNReview;
    private boolean productDetails;
    private boolean similarProductIcon;
    private boolean share;

    private boolean visitBrandStore;
    /**
     * Starts as "" rather than null, so reading it before any set is safe for string calls.
     * setProductDescription can still store null.
     */
    private String productDescription="";

    /**
     * Starts empty, so getOffersMap returns a usable map until setOffersMap replaces it. The
     * getter hands out this same map, so a caller's puts change this object's state.
     */
    private HashMap<Integer,String> offersMap = new HashMap<>();

    private boolean standardEmi;
    private boolean noCostEmi;
    private boolean exchangeAvailable;
    private boolean codAvailable;
    private boolean manufacturingInfo;
    private boolean buyOnEmi;

    /**
     * Starts at 0. Nothing in this class gives meaning to any other value.
     */
    private int followFlag = 0;
    /**
     * Starts as "" so string checks work before setFollowBrandName is called.
     */
    private String followBrandName="";

    public String getFollowBrandName() {
        return followBrandName;
    }

    public int getFollowFlag() {
        return followFlag;
    }

    public HashMap<Integer, String> getOffersMap() {
        return offersMap;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public boolean isBuyOnEmi() {
        return buyOnEmi;
    }

    public boolean isCodAvailable() {
        return codAvailable;
    }

    public boolean isExchangeAvailable() {
        return exchangeAvailable;
    }

    public boolean isManufacturingInfo() {
        return manufacturingInfo;
    }

    public boolean isNoCostEmi() {
        return noCostEmi;
    }

    public boolean isOffers() {
        return offers;
    }

    public boolean isProductDetails() {
        return productDetails;
    }

    public boolean isRateNReview() {
        return rateNReview;
    }

    public boolean isShare() {
        return share;
    }

    public boolean isSimilarProductIcon() {
        return similarProductIcon;
    }

    public boolean isSoldBy() {
        return soldBy;
    }

    public boolean isStandardEmi() {
        return standardEmi;
    }

    public boolean isVisitBrandStore() {
        return visitBrandStore;
    }

    public void setBuyOnEmi(boolean buyOnEmi) {
        this.buyOnEmi = buyOnEmi;
    }

    public void setCodAvailable(boolean codAvailable) {
        this.codAvailable = codAvailable;
    }

    public void setExchangeAvailable(boolean exchangeAvailable) {
        this.exchangeAvailable = exchangeAvailable;
    }

    public void setFollowBrandName(String followBrandName) {
        this.followBrandName = followBrandName;
    }

    public void setFollowFlag(int followFlag) {
        this.followFlag = followFlag;
    }

    public void setManufacturingInfo(boolean manufacturingInfo) {
        this.manufacturingInfo = manufacturingInfo;
    }

    public void setNoCostEmi(boolean noCostEmi) {
        this.noCostEmi = noCostEmi;
    }

    public void setOffers(boolean offers) {
        this.offers = offers;
    }

    /**
     * Swaps in the caller's map reference rather than copying its entries, and passing null
     * removes the default empty map.
     */
    public void setOffersMap(HashMap<Integer, String> offersMap) {
        this.offersMap = offersMap;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductDetails(boolean productDetails) {
        this.productDetails = productDetails;
    }

    public void setRateNReview(boolean rateNReview) {
        this.rateNReview = rateNReview;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public void setSimilarProductIcon(boolean similarProductIcon) {
        this.similarProductIcon = similarProductIcon;
    }

    public void setSoldBy(boolean soldBy) {
        this.soldBy = soldBy;
    }

    public void setStandardEmi(boolean standardEmi) {
        this.standardEmi = standardEmi;
    }

    public void setVisitBrandStore(boolean visitBrandStore) {
        this.visitBrandStore = visitBrandStore;
    }
}
