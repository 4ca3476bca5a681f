/*
 * A plain holder for a phone brand and name, with no JSON mapping. The constructor takes the brand
 * first, then the name.
 */
package com.brasalio.tatacliq.model;

public class MEPhoneModel {
    private String mName;
    private String mBrand;

    public MEPhoneModel(String brand, String name) {
        mName = name;
        mBrand = brand;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the same field as getName.
     */
    public String  getmName (){
        return  mName;
    }

    public void setBrand(String mBrand) {
        this.mBrand = mBrand;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
