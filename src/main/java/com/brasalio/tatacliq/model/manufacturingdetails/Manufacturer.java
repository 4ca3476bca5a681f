package com.brasalio.tatacliq.model.manufacturingdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of the product's manufacturer details (name, address or contact), as the manufacturing
 * details section lists it.
 */
public class Manufacturer implements Serializable {

    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
