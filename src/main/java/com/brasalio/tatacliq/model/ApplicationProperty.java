/*
 * Trims surrounding whitespace from name and value each time they are read, leaving the stored
 * strings exactly as received.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A single application property as a name/value pair.
 */
public class ApplicationProperty implements Serializable {


    @Expose
    @SerializedName(value = "name")
    private String name;

    /**
     * Defaults to "true", so a property whose JSON has no value key reads as "true"; an explicit
     * null replaces the default, and getValue then returns null.
     */
    @Expose
    @SerializedName(value = "value")
    private String value = "true";

    /**
     * A null name comes back as null, not as an empty string.
     */
    public String getName() {
        if (this.name != null)
            return name.trim();
        else
            return name;
    }

    public String getValue() {
        if (this.value != null)
            return value.trim();
        else
            return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
