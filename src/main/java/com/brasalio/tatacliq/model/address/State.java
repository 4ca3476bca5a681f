/*
 * Holds a state's code, country key and name as plain strings mapped from JSON keys of the same
 * names. PinCodeData carries one of these next to its pin code. Each getter returns the stored
 * value unchanged, so any key missing from the JSON reads back as null.
 */
package com.brasalio.tatacliq.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class State implements Serializable{

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("countryKey")
    @Expose
    private String countryKey;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * 
     * @return
     *     The code
     */
    public String getCode() {
        return code;
    }

    /**
     * 
     * @return
     *     The countryKey
     */
    public String getCountryKey() {
        return countryKey;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param code
     *     The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 
     * @param countryKey
     *     The countryKey
     */
    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

}
