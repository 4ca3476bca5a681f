/*
 * Plain holder for a brand and a common name with no Gson annotations, so any Gson mapping uses
 * the field names brand and commonNAme as keys.
 */
package com.brasalio.tatacliq.model;

public class DortavelProducts {
    String brand;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCommonNAme() {
        return commonNAme;
    }

    public void setCommonNAme(String commonNAme) {
        this.commonNAme = commonNAme;
    }

    String commonNAme;
}
