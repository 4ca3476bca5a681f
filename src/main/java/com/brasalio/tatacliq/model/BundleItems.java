package com.brasalio.tatacliq.model;

/**
 * Holds two strings, ussid and productCode, with plain getters and setters; the fields are
 * package-private and carry no Gson annotations.
 */
public class BundleItems {
    String ussid;
    String productCode;

    public String getProductCode() {
        return productCode;
    }

    public String getUssid() {
        return ussid;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setUssid(String ussid) {
        this.ussid = ussid;
    }
}
