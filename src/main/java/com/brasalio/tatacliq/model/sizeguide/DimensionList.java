/*
 * Holds one size-guide row of measurements that Gson fills from JSON, all kept as strings. Each
 * field is bound to a JSON key by @SerializedName and marked @Expose, so it stays included even
 * when Gson is set to skip fields without that annotation. The class is Serializable, so a row can
 * travel in an Intent extra or a Bundle.
 */
package com.brasalio.tatacliq.model.sizeguide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The values are copied without parsing or unit conversion, so a numeric size arrives as text such
 * as "32". Callers must parse a value themselves before doing arithmetic or sorting on it.
 */
public class DimensionList implements Serializable {
    @SerializedName("cmsBeltSize")
    @Expose
    private String cmsBeltSize;

    @SerializedName("dimension")
    @Expose
    private String dimension;

    /**
     * These accessors appear before their field, but declaration order makes no difference to Java
     * or to Gson's mapping.
     */
    public String getDimensionSize() {
        return dimensionSize;
    }

    public void setDimensionSize(String dimensionSize) {
        this.dimensionSize = dimensionSize;
    }

    /**
     * Maps the JSON key "dimensionSize". It is read through getDimensionSize, which is declared
     * above this field.
     */
    @SerializedName("dimensionSize")
    @Expose
    private String dimensionSize;

    /**
     * Each of the remaining fields maps the JSON key of the same spelling. A key that is absent
     * from the JSON leaves its field null.
     */
    @SerializedName("dimensionUnit")
    @Expose
    private String dimensionUnit;
    @SerializedName("dimensionValue")
    @Expose
    private String dimensionValue;
    @SerializedName("euroSize")
    @Expose
    private String euroSize;
    @SerializedName("footlength")
    @Expose
    private String footlength;
    @SerializedName("inchesBeltLength")
    @Expose
    private String inchesBeltLength;
    @SerializedName("inchesBeltSize")
    @Expose
    private String inchesBeltSize;
    @SerializedName("inchesWaistSize")
    @Expose
    private String inchesWaistSize;
    @SerializedName("usSize")
    @Expose
    private String usSize;

    public String getCmsBeltSize() {
        return cmsBeltSize;
    }

    public void setCmsBeltSize(String cmsBeltSize) {
        this.cmsBeltSize = cmsBeltSize;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getDimensionValue() {
        return dimensionValue;
    }

    public void setDimensionValue(String dimensionValue) {
        this.dimensionValue = dimensionValue;
    }

    public String getEuroSize() {
        return euroSize;
    }

    public void setEuroSize(String euroSize) {
        this.euroSize = euroSize;
    }

    public String getFootlength() {
        return footlength;
    }

    public void setFootlength(String footlength) {
        this.footlength = footlength;
    }

    public String getInchesBeltLength() {
        return inchesBeltLength;
    }

    public void setInchesBeltLength(String inchesBeltLength) {
        this.inchesBeltLength = inchesBeltLength;
    }

    public String getInchesBeltSize() {
        return inchesBeltSize;
    }

    public void setInchesBeltSize(String inchesBeltSize) {
        this.inchesBeltSize = inchesBeltSize;
    }

    public String getInchesWaistSize() {
        return inchesWaistSize;
    }

    public void setInchesWaistSize(String inchesWaistSize) {
        this.inchesWaistSize = inchesWaistSize;
    }

    public String getUsSize() {
        return usSize;
    }

    public void setUsSize(String usSize) {
        this.usSize = usSize;
    }

    public String getDimensionUnit() {
        return dimensionUnit;
    }

    public void setDimensionUnit(String dimensionUnit) {
        this.dimensionUnit = dimensionUnit;
    }
}
