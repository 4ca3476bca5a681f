/*
 * Stand-in for the payment SDK's safe-browser parameters: what the app sets for one payment page.
 */
package in.dortarix.juspaysafe;

import java.util.Map;

public class BrowserParams {
    private String clientId;
    private String merchantId;
    private String transactionId;
    private String orderId;
    private String amount;
    private String customerId;
    private String customerEmail;
    private Map<String, String> customHeaders;
    private String url;
    private String postData;
    private boolean displayHomeAsUpEnabled;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setCustomHeaders(Map<String, String> customHeaders) {
        this.customHeaders = customHeaders;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setDisplayHomeAsUpEnabled(boolean displayHomeAsUpEnabled) {
        this.displayHomeAsUpEnabled = displayHomeAsUpEnabled;
    }
}
