package com.brasalio.tatacliq.model.selfServe;

import com.brasalio.tatacliq.model.BaseResponse;

/**
 * An answer of the app's servers that the service interfaces return: a care web form page. One
 * instance (getInstance) also carries the order and transaction that the care screens are about.
 */
public class NewSelfServeWebForm extends BaseResponse {

    private static NewSelfServeWebForm instance;

    private String orderId;
    private String transactionId;

    public static synchronized NewSelfServeWebForm getInstance() {
        if (instance == null) {
            instance = new NewSelfServeWebForm();
        }
        return instance;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
