package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds the answer of the bundled-prices call: the number of items in the bundle and what they
 * cost together.
 */
public class TotalBundlingAmount implements Serializable {

    public static class TotalBundling implements Serializable {

        @SerializedName("bundlingItemcount")
        @Expose
        private String bundlingItemcount;
        @SerializedName("paybleAmount")
        @Expose
        private ProductPrice paybleAmount;

        public String getBundlingItemcount() {
            return bundlingItemcount;
        }

        public ProductPrice getPaybleAmount() {
            return paybleAmount;
        }
    }
}
