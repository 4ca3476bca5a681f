/*
 * Wraps a list of PlpSLBanner entries.
 */
package com.brasalio.tatacliq.model;

import java.util.List;

public class PlpSLBannerResponse {
    List<PlpSLBanner> items;

    /**
     * Returns the items field; the getter name differs from the field and setter names.
     */
    public List<PlpSLBanner> getPlpSLBanners() {
        return items;
    }

    public void setItems(List<PlpSLBanner> items) {
        this.items = items;
    }
}
