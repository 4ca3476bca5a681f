/*
 * Pairs a string key with a StatusValue, which in turn holds a list of StatusDetail entries. This
 * is the top of the key, value and list nesting used for status data.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;

public class Status implements Serializable {

    private String key;
    private StatusValue value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public StatusValue getValue() {
        return value;
    }

    public void setValue(StatusValue value) {
        this.value = value;
    }
}
