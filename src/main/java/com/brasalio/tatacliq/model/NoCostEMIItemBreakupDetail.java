/*
 * Per-line breakdown entry mapped by Gson: identifiers for the product and entry, a quantity
 * string, an eligibility flag and five ProductPrice amounts for the line. Each member is a plain
 * getter and setter with no arithmetic, so nothing here ties lineValue, the discount, the bank
 * interest and lineTotalValue together. The class is Serializable, but writing an instance with
 * non-null ProductPrice fields through Java serialization throws NotSerializableException unless
 * ProductPrice is itself Serializable.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoCostEMIItemBreakupDetail implements Serializable {

    @SerializedName("productTitle")
    @Expose
    private String productTitle;
    @SerializedName("entryNumber")
    @Expose
    private String entryNumber;
    @SerializedName("productCode")
    @Expose
    private String productCode;
    /**
     * The key is matched case-sensitively as "USSID", so the annotation must keep that spelling
     * even if the field is renamed.
     */
    @SerializedName("USSID")
    @Expose
    private String USSID;
    /**
     * Kept as a string, so a caller that multiplies line amounts by it must parse it first and
     * handle null.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @SerializedName("isNoCostEMIEligible")
    @Expose
    private boolean isNoCostEMIEligible;
    @SerializedName("perMonthEMILineValue")
    @Expose
    private ProductPrice perMonthEMILineValue;
    @SerializedName("noCostEMILineDiscount")
    @Expose
    private ProductPrice noCostEMILineDiscount;
    @SerializedName("lineValue")
    @Expose
    private ProductPrice lineValue;

    /**
     * The key string "lineBankInterst" is matched exactly, so it must keep this spelling to stay
     * bound to the JSON.
     */
    @SerializedName("lineBankInterst")
    @Expose
    private ProductPrice lineBankInterst;

    @SerializedName("lineTotalValue")
    @Expose
    private ProductPrice lineTotalValue;

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getEntryNumber() {
        return entryNumber;
    }

    public void setEntryNumber(String entryNumber) {
        this.entryNumber = entryNumber;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public boolean isNoCostEMIEligible() {
        return isNoCostEMIEligible;
    }

    public void setNoCostEMIEligible(boolean noCostEMIEligible) {
        isNoCostEMIEligible = noCostEMIEligible;
    }

    public ProductPrice getPerMonthEMILineValue() {
        return perMonthEMILineValue;
    }

    public void setPerMonthEMILineValue(ProductPrice perMonthEMILineValue) {
        this.perMonthEMILineValue = perMonthEMILineValue;
    }

    public ProductPrice getNoCostEMILineDiscount() {
        return noCostEMILineDiscount;
    }

    public void setNoCostEMILineDiscount(ProductPrice noCostEMILineDiscount) {
        this.noCostEMILineDiscount = noCostEMILineDiscount;
    }

    public ProductPrice getLineValue() {
        return lineValue;
    }

    public void setLineValue(ProductPrice lineValue) {
        this.lineValue = lineValue;
    }

    public ProductPrice getLineBankInterst() {
        return lineBankInterst;
    }

    public void setLineBankInterst(ProductPrice lineBankInterst) {
        this.lineBankInterst = lineBankInterst;
    }

    public ProductPrice getLineTotalValue() {
        return lineTotalValue;
    }

    public void setLineTotalValue(ProductPrice lineTotalValue) {
        this.lineTotalValue = lineTotalValue;
    }

    public String getUSSID() {
        return USSID;
    }

    public void setUSSID(String USSID) {
        this.USSID = USSID;
    }
}
