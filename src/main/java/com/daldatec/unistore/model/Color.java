/*
 * Holds a colour name, its hex code string and a colour URL, with plain accessors and no JSON
 * annotations, so a mapper uses the field names as written.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;

public class Color implements Serializable {
    private String color;
    private String colorHexCode;
    private String colorurl;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorHexCode() {
        return colorHexCode;
    }

    public void setColorHexCode(String colorHexCode) {
        this.colorHexCode = colorHexCode;
    }

    public String getColorurl() {
        return colorurl;
    }

    public void setColorurl(String colorurl) {
        this.colorurl = colorurl;
    }
}
