/*
 * Carries a card payment's context from the moment a task starts until its result arrives. The
 * constructor captures the callback, token, reference, card, order, session and URL values.
 * onTaskResult passes them back unchanged, together with the TaskResult, to handleCardTaskResult,
 * so the callback does not have to keep this state itself.
 */
package com.brasalio.tatacliq.adapter.paymentmethodholder;

import com.brasalio.tatacliq.listeners.TaskResultListener;
import com.brasalio.tatacliq.model.CardObject;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.TaskResult;

public final class CardPaymentResultListener implements TaskResultListener {
    public final PaymentMethodHolder.PaymentHolderCallback callback;
    public final String paymentToken;
    public final String paymentReference;
    public final CardObject card;
    public final JustPayOrderResponse justPayOrder;
    public final String sessionId;
    public final String urlParameter;
    public final String returnUrl;

    public CardPaymentResultListener(PaymentMethodHolder.PaymentHolderCallback callback, String paymentToken, String paymentReference, CardObject card, JustPayOrderResponse justPayOrder, String sessionId, String urlParameter, String returnUrl) {
        this.callback = callback;
        this.paymentToken = paymentToken;
        this.paymentReference = paymentReference;
        this.card = card;
        this.justPayOrder = justPayOrder;
        this.sessionId = sessionId;
        this.urlParameter = urlParameter;
        this.returnUrl = returnUrl;
    }

    @Override
    public final void onTaskResult(TaskResult taskResult) {
        // Every field is final, so the callback always receives exactly the values given at
        // construction, whenever and from wherever the result is delivered.
        this.callback.handleCardTaskResult(paymentToken, paymentReference, card, justPayOrder, sessionId, urlParameter, returnUrl, taskResult);
    }
}
