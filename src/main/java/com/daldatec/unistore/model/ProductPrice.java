/*
 * Carries one price twice, as a double for arithmetic and as ready-made display text. The two are
 * set independently, so nothing keeps them in agreement, and a caller changing one must update the
 * other.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;

public class ProductPrice implements Serializable {

    private double doubleValue;
    private String formattedValue;

    public double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }
}
