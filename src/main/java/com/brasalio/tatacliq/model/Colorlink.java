package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One colour option of a product: its name, swatch and the product code that opens it.
 */
public class Colorlink implements Serializable {

    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("colorHexCode")
    @Expose
    private String colorHexCode;
    @SerializedName("colorurl")
    @Expose
    private String colorurl;
    @SerializedName("swatchUrl")
    @Expose
    private String swatchUrl;
    @SerializedName("productCode")
    @Expose
    private String productCode;
    @SerializedName("selected")
    @Expose
    private boolean selected;
    @SerializedName("isAvailable")
    @Expose
    private boolean isAvailable;

    public String getColor() {
        return color;
    }

    public String getColorHexCode() {
        return colorHexCode;
    }

    public String getColorurl() {
        return colorurl;
    }

    public String getSwatchUrl() {
        return swatchUrl;
    }

    public String getProductCode() {
        return productCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
