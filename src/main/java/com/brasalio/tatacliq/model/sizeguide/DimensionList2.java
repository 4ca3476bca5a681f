/*
 * Flat record of one size entry's measurements in the sizeguide package, holding eleven string
 * fields such as belt, waist, foot length, and European and US sizes. Gson fills each field from
 * the JSON key of the same name, and SizeGuideList keeps a list of these for each size.
 */
package com.brasalio.tatacliq.model.sizeguide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so the records can travel inside a serialized SizeGuideList. Every field is a
 * String, numbers included, and none has a default, so a missing key leaves null.
 */
public class DimensionList2 implements Serializable {
    @SerializedName("cmsBeltSize")
    @Expose
    private String cmsBeltSize;
    /**
     * dimension, dimensionSize, dimensionUnit and dimensionValue are kept as separate raw strings;
     * this class neither joins nor converts any of them.
     */
    @SerializedName("dimension")
    @Expose
    private String dimension;
    @SerializedName("dimensionSize")
    @Expose
    private String dimensionSize;
    @SerializedName("dimensionUnit")
    @Expose
    private String dimensionUnit;
    @SerializedName("dimensionValue")
    @Expose
    private String dimensionValue;
    /**
     * euroSize and usSize are stored independently, and no conversion between the two happens
     * here.
     */
    @SerializedName("euroSize")
    @Expose
    private String euroSize;
    @SerializedName("footlength")
    @Expose
    private String footlength;
    /**
     * The inch-based belt and waist values sit beside cmsBeltSize with no link between them in
     * code, so each must be set on its own.
     */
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

    public String getDimension() {
        return dimension;
    }

    public String getDimensionSize() {
        return dimensionSize;
    }

    public String getDimensionUnit() {
        return dimensionUnit;
    }

    public String getDimensionValue() {
        return dimensionValue;
    }

    public String getEuroSize() {
        return euroSize;
    }

    public String getFootlength() {
        return footlength;
    }

    public String getInchesBeltLength() {
        return inchesBeltLength;
    }

    public String getInchesBeltSize() {
        return inchesBeltSize;
    }

    public String getInchesWaistSize() {
        return inchesWaistSize;
    }

    public String getUsSize() {
        return usSize;
    }

    public void setCmsBeltSize(String cmsBeltSize) {
        this.cmsBeltSize = cmsBeltSize;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setDimensionSize(String dimensionSize) {
        this.dimensionSize = dimensionSize;
    }

    public void setDimensionUnit(String dimensionUnit) {
        this.dimensionUnit = dimensionUnit;
    }

    public void setDimensionValue(String dimensionValue) {
        this.dimensionValue = dimensionValue;
    }

    public void setEuroSize(String euroSize) {
        this.euroSize = euroSize;
    }

    public void setFootlength(String footlength) {
        this.footlength = footlength;
    }

    public void setInchesBeltLength(String inchesBeltLength) {
        this.inchesBeltLength = inchesBeltLength;
    }

    public void setInchesBeltSize(String inchesBeltSize) {
        this.inchesBeltSize = inchesBeltSize;
    }

    public void setInchesWaistSize(String inchesWaistSize) {
        this.inchesWaistSize = inchesWaistSize;
    }

    public void setUsSize(String usSize) {
        this.usSize = usSize;
    }
}
