/*
 * Groups four IAResponse results in one Serializable holder so they can be passed together. Each
 * slot is set on its own and starts null, so a reader must check each one before use. The class
 * never derives one slot from another, and any subset may be filled.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;

public class ShowCaseData implements Serializable {

    private IAResponse hotProductsResponse;
    private IAResponse newProductsResponse;
    private IAResponse recentProductsResponse;
    /**
     * Named differently from the other three, but it is the same IAResponse type and maps to the
     * key "hotNowProductInfo".
     */
    private IAResponse hotNowProductInfo;

    public IAResponse getHotProductsResponse() {
        return hotProductsResponse;
    }

    public void setHotProductsResponse(IAResponse hotProductsResponse) {
        this.hotProductsResponse = hotProductsResponse;
    }

    public IAResponse getNewProductsResponse() {
        return newProductsResponse;
    }

    public void setNewProductsResponse(IAResponse newProductsResponse) {
        this.newProductsResponse = newProductsResponse;
    }

    public IAResponse getRecentProductsResponse() {
        return recentProductsResponse;
    }

    public void setRecentProductsResponse(IAResponse recentProductsResponse) {
        this.recentProductsResponse = recentProductsResponse;
    }

    public IAResponse getHotNowProductInfo() {
        return hotNowProductInfo;
    }

    public void setHotNowProductInfo(IAResponse hotNowProductInfo) {
        this.hotNowProductInfo = hotNowProductInfo;
    }
}
