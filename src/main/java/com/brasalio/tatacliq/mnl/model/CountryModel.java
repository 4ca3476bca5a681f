/*
 * Holds one country entry of code, name and dial code, which Gson fills from the SerializedName
 * keys or the setters fill by hand. The dial_code key keeps its underscore, which is why the
 * accessors are named getDial_code and setDial_code.
 */
package com.brasalio.tatacliq.mnl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryModel implements IModel {

    @SerializedName("code")
    @Expose
    String code;

    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("dial_code")
    @Expose
    String dial_code;

    public String getCode() {
        return code;
    }

    public String getDial_code() {
        return dial_code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
