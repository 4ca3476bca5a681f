/*
 * Holds three strings, a merchant id, an order id and a return URL, with plain accessors; nothing
 * here checks that any of them is present.
 */
package com.daldatec.unistore.model;

public class JustPayOrderResponse {

    private String dortarixMerchantId;

    private String dortarixOrderId;

    /**
     * The return URL is kept as given; no parsing or validation happens in this class.
     */
    private String dortarixReturnUrl;

    public String getDortarixMerchantId() {
        return dortarixMerchantId;
    }

    public void setDortarixMerchantId(String dortarixMerchantId) {
        this.dortarixMerchantId = dortarixMerchantId;
    }

    public String getDortarixOrderId() {
        return dortarixOrderId;
    }

    public void setDortarixOrderId(String dortarixOrderId) {
        this.dortarixOrderId = dortarixOrderId;
    }

    public String getDortarixReturnUrl() {
        return dortarixReturnUrl;
    }

    public void setDortarixReturnUrl(String dortarixReturnUrl) {
        this.dortarixReturnUrl = dortarixReturnUrl;
    }

}
