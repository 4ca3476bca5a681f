/*
 * Describes one delivery option by code, name and a displayCost string, with plain accessors and
 * no checks.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;

public class EligibleDeliveryModes implements Serializable {

    private String code;
    /**
     * The cost is text, so it is shown as received; nothing parses or formats it here.
     */
    private String displayCost;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDisplayCost() {
        return displayCost;
    }

    public void setDisplayCost(String displayCost) {
        this.displayCost = displayCost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
