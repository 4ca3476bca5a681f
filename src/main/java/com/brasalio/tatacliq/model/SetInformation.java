/*
 * Holds one ordered group of classification values under a key: an integer order, a key string and
 * a list of Classification2 entries. The order field defaults to 0 when absent, and the values
 * list stays null until parsed or set.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SetInformation implements Serializable {

    /**
     * Primitive int, so several sets missing "order" all share 0 and sort together.
     */
    @SerializedName("order")
    @Expose
    private int order;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("values")
    @Expose
    private List<Classification2> values = null;

    public String getKey() {
        return key;
    }

    public int getOrder() {
        return order;
    }

    public List<Classification2> getValues() {
        return values;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setValues(List<Classification2> values) {
        this.values = values;
    }
}
