/*
 * Holds product size measurements as plain strings, each with one getter and one setter and no
 * other logic. Nothing parses, converts or validates a value, so each field stays null until its
 * setter runs, and callers must interpret numbers and units themselves.
 */
package com.daldatec.unistore.model;

public class DimensionItem {

    private String dimensionSize;
    /**
     * The unit lives apart from dimensionSize and dimensionValue; no code here links them, so a
     * caller showing a value must pair it with this unit on its own.
     */
    private String dimensionUnit;
    private String dimensionValue;
    private String footlength;
    private String euroSize;
    private String usSize;
    /**
     * Inch and cm fields are independent: setting inchesBeltSize never updates cmsBeltSize, so the
     * two can disagree if only one is written.
     */
    private String inchesBeltSize;
    private String inchesWaistSize;
    private String inchesBeltLength;
    private String cmsBeltSize;
    private String cmsWaistSize;
    /**
     * Age is text like the others, so any format the source sends is kept unchanged.
     */
    private String age;


    public String getDimensionSize() {
        return dimensionSize;
    }

    public void setDimensionSize(String dimensionSize) {
        this.dimensionSize = dimensionSize;
    }

    public String getDimensionUnit() {
        return dimensionUnit;
    }

    public void setDimensionUnit(String dimensionUnit) {
        this.dimensionUnit = dimensionUnit;
    }

    public String getDimensionValue() {
        return dimensionValue;
    }

    public void setDimensionValue(String dimensionValue) {
        this.dimensionValue = dimensionValue;
    }

    public String getFootlength() {
        return footlength;
    }

    public void setFootlength(String footlength) {
        this.footlength = footlength;
    }

    public String getEuroSize() {
        return euroSize;
    }

    public void setEuroSize(String euroSize) {
        this.euroSize = euroSize;
    }

    public String getUsSize() {
        return usSize;
    }

    public void setUsSize(String usSize) {
        this.usSize = usSize;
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

    public String getInchesBeltLength() {
        return inchesBeltLength;
    }

    public void setInchesBeltLength(String inchesBeltLength) {
        this.inchesBeltLength = inchesBeltLength;
    }

    public String getCmsBeltSize() {
        return cmsBeltSize;
    }

    public void setCmsBeltSize(String cmsBeltSize) {
        this.cmsBeltSize = cmsBeltSize;
    }

    public String getCmsWaistSize() {
        return cmsWaistSize;
    }

    public void setCmsWaistSize(String cmsWaistSize) {
        this.cmsWaistSize = cmsWaistSize;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
