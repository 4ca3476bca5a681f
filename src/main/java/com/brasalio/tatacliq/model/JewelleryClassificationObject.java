/*
 * Holds one named jewellery classification entry whose value is a
 * JewelleryClassificationValueList. That list can in turn hold more of these objects, so entries
 * nest into a tree of any depth.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JewelleryClassificationObject implements Serializable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private JewelleryClassificationValueList value;

    public String getKey() {
        return key;
    }

    public JewelleryClassificationValueList getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(JewelleryClassificationValueList value) {
        this.value = value;
    }
}
