/*
 * Models a price both as Gson reads it from JSON and as the app builds it from a bare amount. With
 * default settings Gson finds no no-argument constructor here, so it allocates the object without
 * running either constructor. Each field, including the comma-formatted strings, then holds only
 * what the JSON supplied. The double constructor instead derives every field except isSelected
 * from one amount, fixes the currency to INR, and fills the comma fields through
 * GeneralUtils.formatPrice once the plain strings exist. The string constructor sets only the
 * no-decimal text.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

public class ProductPrice implements Serializable {


    @SerializedName("currencyIso")
    @Expose
    private String currencyIso;
    /**
     * This is a boxed Double, so it is null when the key is absent. The value field below is a
     * primitive float and reads 0 in that case.
     */
    @SerializedName("doubleValue")
    @Expose
    private Double doubleValue;
    @SerializedName("formattedValue")
    @Expose
    private String formattedValue;
    @SerializedName("formattedValueNoDecimal")
    @Expose
    private String formattedValueNoDecimal;
    @SerializedName("priceType")
    @Expose
    private String priceType;
    @SerializedName("value")
    @Expose
    private float value;
    @SerializedName("currencySymbol")
    @Expose
    private String currencySymbol;
    /**
     * This is primitive and left false by both constructors; only setSelected or the JSON key
     * changes it.
     */
    @SerializedName("isSelected")
    @Expose
    private boolean isSelected;


    @SerializedName("commaFormattedValueNoDecimal")
    @Expose
    private String commaFormattedValueNoDecimal;


    @SerializedName("commaFormattedValue")
    @Expose
    private String commaFormattedValue;

    /**
     * Leaves every other field at its default: null strings, null doubleValue, value 0 and
     * isSelected false. The comma fields are not derived here.
     */
    public ProductPrice(String formattedValueNoDecimal) {
        this.formattedValueNoDecimal = formattedValueNoDecimal;

    }

    private String getFormattedAmount(double amount) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
        return formatter.format(amount);
    }

    /**
     * @return The currencyIso
     */
    public String getCurrencyIso() {
        return currencyIso;
    }

    /**
     * @param currencyIso The currencyIso
     */
    public void setCurrencyIso(String currencyIso) {
        this.currencyIso = currencyIso;
    }

    /**
     * @return The doubleValue
     */
    public Double getDoubleValue() {
        return doubleValue;
    }

    /**
     * @param doubleValue The doubleValue
     */
    public void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    /**
     * @return The formattedValue
     */
    public String getFormattedValue() {
        return formattedValue;
    }

    /**
     * @param formattedValue The formattedValue
     */
    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }

    /**
     * @return The formattedValueNoDecimal
     */
    public String getFormattedValueNoDecimal() {
        return formattedValueNoDecimal;
    }

    /**
     * @param formattedValueNoDecimal The formattedValueNoDecimal
     */
    public void setFormattedValueNoDecimal(String formattedValueNoDecimal) {
        this.formattedValueNoDecimal = formattedValueNoDecimal;
    }

    /**
     * @return The priceType
     */
    public String getPriceType() {
        return priceType;
    }

    /**
     * @param priceType The priceType
     */
    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    /**
     * @return The value
     */
    public float getValue() {
        return value;
    }

    /**
     * @param value The value
     */
    public void setValue(float value) {
        this.value = value;
    }

    /**
     * @return The currencySymbol
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * @param currencySymbol The currencySymbol
     */
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * @return The isSelected
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * @param isSelected The isSelected
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * @return The commaFormattedValueNoDecimal
     */
    public String getCommaFormattedValueNoDecimal() {
        return commaFormattedValueNoDecimal;
    }

      /**
     * @param commaFormattedValueNoDecimal The commaFormattedValueNoDecimal
     */
    public void setCommaFormattedValueNoDecimal(String commaFormattedValueNoDecimal) {
        this.commaFormattedValueNoDecimal = commaFormattedValueNoDecimal;
    }

    /**
     * @return The commaFormattedValue
     */
    public String getCommaFormattedValue() {
        return commaFormattedValue;
    }

    /**
     * @param commaFormattedValue The commaFormattedValue
     */
    public void setCommaFormattedValue(String commaFormattedValue) {
        this.commaFormattedValue = commaFormattedValue;
    }

    /**
     * For an amount of 1299.5 this gives doubleValue 1299.5, formattedValue "₹1299.5",
     * formattedValueNoDecimal "₹1299" and value 1299.5f. The concatenation uses Double.toString,
     * so a whole amount such as 500 gives "₹500.0" in formattedValue.
     */
    public ProductPrice(double amount) {
        this.doubleValue = amount;
        this.currencyIso = "INR";
        this.formattedValue = "₹" + amount;
        // The int cast truncates toward zero rather than rounding, so 1299.99 becomes "₹1299" and
        // -2.5 becomes "₹-2". Amounts above Integer.MAX_VALUE clamp to that value.
        this.formattedValueNoDecimal = "₹" + (int) amount;
        this.priceType = "BUY";
        // Narrowing to float keeps about seven significant digits. A large amount with a fraction,
        // such as 12345678.9, becomes 12345679 here, while doubleValue keeps the fraction.
        this.value = (float) amount;
        this.currencySymbol = "₹";


        // The comma fields are derived from formattedValue and formattedValueNoDecimal, so these
        // calls must stay after those are set.
        this.commaFormattedValue = GeneralUtils.formatPrice(null, this.formattedValue, true);
        this.commaFormattedValueNoDecimal = GeneralUtils.formatPrice(null, this.formattedValueNoDecimal, false);
    }
}
