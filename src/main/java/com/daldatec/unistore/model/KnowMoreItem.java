/*
 * Wraps a single string in a Serializable object with one getter and one setter.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;

public class KnowMoreItem implements Serializable {

    private String knowMoreItem;

    public String getKnowMoreItem() {
        return knowMoreItem;
    }

    public void setKnowMoreItem(String knowMoreItem) {
        this.knowMoreItem = knowMoreItem;
    }
}
