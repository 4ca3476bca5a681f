/*
 * Callbacks for the return flow: a return request, its validation, loaded return details, a
 * message to show, and a request to refresh.
 */
package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.ReturnProductDetailResponse;

public interface ReturnProductListener {
    void onReturnRequested(String orderId, String productCode, String refundType, String reason, String quantity);
    void onReturnValidated(String orderId, String productCode, String refundType);
    void onReturnDetailLoaded(String orderId, String productCode, String refundType, ReturnProductDetailResponse response);
    void onReturnMessage(String message);
    void onRefresh();
}
