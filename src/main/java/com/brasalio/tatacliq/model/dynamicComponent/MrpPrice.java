/*
 * Holds a price as Gson reads it: currency code and symbol, a numeric amount, and a ready-made
 * display string sent alongside. The display string is stored as received and is not built from
 * the other fields.
 */
package com.brasalio.tatacliq.model.dynamicComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;
import java.util.Locale;

public class MrpPrice {
    @SerializedName("currencyIso")
    @Expose
    private String currencyIso;
    @SerializedName("currencySymbol")
    @Expose
    private String currencySymbol;
    /**
     * The amount is held as a boxed Integer, null when the key is missing, so unboxing it without
     * a check throws NullPointerException.
     */
    @SerializedName("doubleValue")
    @Expose
    private Integer doubleValue;
    /**
     * Taken from the reply as is; changing the amount through setDoubleValue does not update this
     * text.
     */
    @SerializedName("formattedValue")
    @Expose
    private String formattedValue;
    /**
     *
     * @return
     * The currencyIso
     */
    public String getCurrencyIso() {
        return currencyIso;
    }
    /**
     *
     * @param currencyIso
     * The currencyIso
     */
    public void setCurrencyIso(String currencyIso) {
        this.currencyIso = currencyIso;
    }
    /**
     *
     * @return
     * The currencySymbol
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }
    /**
     *
     * @param currencySymbol
     * The currencySymbol
     */
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
    /**
     *
     * @return
     * The doubleValue
     */
    public Integer getDoubleValue() {
        return doubleValue;
    }
    /**
     *
     * @param doubleValue
     * The doubleValue
     */
    public void setDoubleValue(Integer doubleValue) {
        this.doubleValue = doubleValue;
    }
    /**
     *
     * @return
     * The formattedValue
     */
    public String getFormattedValue() {
        return formattedValue;
    }
    /**
     *
     * @param formattedValue
     * The formattedValue
     */
    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }

    private String getFormatedAmount(double amount) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
        return formatter.format(amount);
    }

}
