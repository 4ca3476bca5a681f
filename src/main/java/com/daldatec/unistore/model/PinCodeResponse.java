/*
 * Holds a serviceability answer for one USSID: serviceability, prepaid, COD and COD-limit results
 * kept as strings, a stock count, and the valid delivery modes. Callers compare the string flags
 * as text.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinCodeResponse implements Serializable {

    /**
     * The getter keeps the "getIs" form because the value is a String, not a boolean.
     */
    private String isServicable;

    private String isPrepaidEligible;

    private String cod;

    private String ussid;

    /**
     * A primitive int, so an absent count reads as 0 and cannot be told apart from zero stock.
     */
    private int stockCount;

    private String isCODLimitFailed;

    /**
     * Starts as an empty list, so iteration works until setValidDeliveryModes replaces it,
     * possibly with null.
     */
    private List<ValidDeliveryMode> validDeliveryModes = new ArrayList<>(0);

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getIsCODLimitFailed() {
        return isCODLimitFailed;
    }

    public void setIsCODLimitFailed(String isCODLimitFailed) {
        this.isCODLimitFailed = isCODLimitFailed;
    }

    public String getIsPrepaidEligible() {
        return isPrepaidEligible;
    }

    public void setIsPrepaidEligible(String isPrepaidEligible) {
        this.isPrepaidEligible = isPrepaidEligible;
    }

    public String getIsServicable() {
        return isServicable;
    }

    public void setIsServicable(String isServicable) {
        this.isServicable = isServicable;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public String getUssid() {
        return ussid;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }

    public List<ValidDeliveryMode> getValidDeliveryModes() {
        return validDeliveryModes;
    }

    public void setValidDeliveryModes(List<ValidDeliveryMode> validDeliveryModes) {
        this.validDeliveryModes = validDeliveryModes;
    }
}
