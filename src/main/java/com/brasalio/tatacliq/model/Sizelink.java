/*
 * Represents one size option of a product, with availability, stock count, product code, selection
 * state, links and image, and it treats options with the same displayed size as equal. getSize
 * hides any size containing "no size", and equals, hashCode and getSizeFloatValue all go through
 * getSize, so that rule applies to every comparison and numeric read. The colour hex code and
 * enabled flag carry no Gson annotations and are meant to be set by app code.
 */
package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sizelink implements Serializable {

    @SerializedName("isAvailable")
    @Expose
    private boolean isAvailable;
    /**
     * Kept as text, as received; no method here parses it.
     */
    @SerializedName("ooStockCount")
    @Expose
    private String ooStockCount;
    @SerializedName("productCode")
    @Expose
    private String productCode;
    @SerializedName("selected")
    @Expose
    private boolean selected;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    private String colorHexCode;
    private boolean isEnabled;

    /**
     * Equality rests only on the size as returned by getSize, so two links with "No Size" and "NO
     * SIZE" both compare as "" and are equal, while other fields such as productCode are ignored.
     * A null argument fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Sizelink)) {
            return false;
        } else
            return TextUtils.equals(getSize(), ((Sizelink) o).getSize());
    }

    /**
     * Never returns null: a null or empty code becomes "".
     */
    public String getColorHexCode() {
        return !TextUtils.isEmpty(colorHexCode) ? colorHexCode : "";
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOoStockCount() {
        return ooStockCount;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * Lowercases before the check, so any casing of "no size" inside the text, e.g. "No Size",
     * returns "". A null size passes through as null.
     */
    public String getSize() {
        if (size != null && size.toLowerCase().contains("no size")) {
            return "";
        }
        return size;
    }

    /**
     * Parses the text after the last hyphen, so "UK-8" gives 8.0 and "10" gives 10.0, since
     * lastIndexOf returns -1 and the substring starts at 0. Text such as "M" or the "" returned
     * for "no size" raises NumberFormatException and yields 0, and a null size skips parsing and
     * also yields 0.
     */
    public float getSizeFloatValue() {
        float sizeValue = 0;
        try {
            if (getSize() != null) {
                sizeValue = Float.parseFloat(getSize()
                        .substring(getSize().lastIndexOf("-") + 1));
            }
        } catch (NumberFormatException e) {
            sizeValue = 0;
        }
        return sizeValue;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Kept consistent with equals: null or empty sizes hash to 0, and equal sizes give equal
     * hashes, so these links work as HashSet or HashMap keys.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(getSize()) ? 0 : getSize().hashCode();
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setColorHexCode(String colorHexCode) {
        this.colorHexCode = colorHexCode;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOoStockCount(String ooStockCount) {
        this.ooStockCount = ooStockCount;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
