/*
 * Product entry mapped by Gson with a brand, name, image URL, two ProductPrice values under "mrp"
 * and "mop", and an identifier read from the "USSID" key into the field ussid. The class is
 * Serializable, but Java serialization of an instance with non-null prices throws
 * NotSerializableException unless ProductPrice is Serializable too.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NonEmiProduct implements Serializable {
    @SerializedName("productBrand")
    @Expose
    private String productBrand;

    @SerializedName("productName")
    @Expose
    private String productName;

    @SerializedName("imageURL")
    @Expose
    private String imageURL;

    @SerializedName("mrp")
    @Expose
    private ProductPrice mrp;

    @SerializedName("mop")
    @Expose
    private ProductPrice mop;

    /**
     * The JSON key is upper case while the field and its accessors are lower case; only the
     * annotation string decides which key binds.
     */
    @SerializedName("USSID")
    @Expose
    private String ussid;

    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public ProductPrice getMrp() {
        return mrp;
    }

    public void setMrp(ProductPrice mrp) {
        this.mrp = mrp;
    }

    public ProductPrice getMop() {
        return mop;
    }

    public void setMop(ProductPrice mop) {
        this.mop = mop;
    }

    public String getUssid() {
        return ussid;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }
}
