/*
 * Pairs a primary product code with a list of BundleItems; the package-private fields carry no
 * Gson annotations, so Gson maps them by field name and skips them when limited to exposed fields.
 */
package com.brasalio.tatacliq.model;

import java.util.ArrayList;

public class BundledItems {

    String primaryProductCode;
    ArrayList<BundleItems> bundleItems;

    public ArrayList<BundleItems> getBundleItems() {
        return bundleItems;
    }

    public String getPrimaryProductCode() {
        return primaryProductCode;
    }

    public void setBundleItems(ArrayList<BundleItems> bundleItems) {
        this.bundleItems = bundleItems;
    }

    public void setPrimaryProductCode(String primaryProductCode) {
        this.primaryProductCode = primaryProductCode;
    }
}
