/*
 * Money value mapped by Gson that holds a number twice (doubleValue and value) and several
 * ready-made string forms of it. The class has a no-argument constructor, so Gson runs the field
 * initializers, and a key missing from the JSON keeps "0" or 0.0 rather than null.
 * commaFormattedValueNoDecimal has no initializer and stays null when its key is absent. The class
 * is Serializable, so a whole instance can be passed through Java serialization.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

public class MaxExchangeAmount implements Serializable {
    @Expose
    @SerializedName("commaFormattedValueNoDecimal")
    private String commaFormattedValueNoDecimal;

    @Expose
    @SerializedName("currencyIso")
    private String currencyIso = "0";

    /**
     * Boxed Double, so an explicit JSON null replaces the 0.0 default, and unboxing that value
     * then throws NullPointerException.
     */
    @Expose
    @SerializedName("doubleValue")
    private Double doubleValue = 0.0;

    @Expose
    @SerializedName("formattedValue")
    private String formattedValue = "0";

    @Expose
    @SerializedName("formattedValueNoDecimal")
    private String formattedValueNoDecimal = "0";

    @Expose
    @SerializedName("priceType")
    private String priceType = "0";

    @Expose
    @SerializedName("value")
    private Double value = 0.0;

    /**
     * Formats with NumberFormat for the device's default locale, which groups digits and keeps up
     * to three decimals. Under an English locale 1234567.891 becomes "1,234,567.891" and 12.5
     * becomes "12.5".
     */
    private String getFormatedAmount(double doubleValue) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        return numberFormat.format(doubleValue);
    }

    public String getCommaFormattedValueNoDecimal() {
        return commaFormattedValueNoDecimal;
    }

    public void setCommaFormattedValueNoDecimal(String commaFormattedValueNoDecimal) {
        this.commaFormattedValueNoDecimal = commaFormattedValueNoDecimal;
    }

    public String getCurrencyIso() {
        return currencyIso;
    }

    public void setCurrencyIso(String currencyIso) {
        this.currencyIso = currencyIso;
    }

    public Double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }

    public String getFormattedValueNoDecimal() {
        return formattedValueNoDecimal;
    }

    public void setFormattedValueNoDecimal(String formattedValueNoDecimal) {
        this.formattedValueNoDecimal = formattedValueNoDecimal;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

}
