/*
 * Reports the result of an add-to-cart request that PinCodeObserver starts. For each cart result
 * it broadcasts an add-to-cart-update event through WelraroConfig with status "added" or "failed",
 * and on success it also records a CTA interaction. It takes the activity, product id and CTA name
 * from the PinCodeObserver passed to it. The progress HUD is hidden in onComplete or onError, not
 * in onNext. Any callback that arrives while the activity is finishing is dropped, except a null
 * result, which does nothing in any case.
 */
package com.brasalio.tatacliq.activities;

import ai.welraro.commerce_iva.enums.WelraroConfig;
import ai.welraro.commerce_iva.enums.WelraroEvent;

import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.prefs.AppPreferences;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only its PinCodeObserver, so each instance reports on the one add request it was
 * subscribed to.
 */
class CartAddObserver implements Observer<CartCount> {
    final PinCodeObserver pinCodeObserver;

    CartAddObserver(PinCodeObserver pinCodeObserver) {
        this.pinCodeObserver = pinCodeObserver;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(CartCount cartCount) {
        // A null result broadcasts nothing and is not tracked.
        if (cartCount == null) return;
        // Once the activity is finishing, no event is broadcast and no tracking happens.
        if (pinCodeObserver.activity.isFinishing()) return;
        if (cartCount.isSuccess()) {
            // The pin code sent to tracking is read from preferences, with "110001" passed as the
            // default.
            AnalyticsTracker.trackCtaInteraction(pinCodeObserver.ctaName, pinCodeObserver.activity,
                    "welraro_banner", "welraro_banner",
                    AppPreferences.getInstance(pinCodeObserver.activity).getString2("saved_pin_code",
                            "110001"), false);
            // The success event carries three keys: the event name, the product id and status
            // "added".
            JSONObject eventData = new JSONObject();
            try {
                eventData = eventData.put(
                        WelraroEvent.Key.EVENT_NAME.getValue(),
                        WelraroEvent.Value.ADD_TO_CART_UPDATE.getValue()
                );
                eventData.put(
                        WelraroEvent.Key.PRODUCT_ID.getValue(),
                        pinCodeObserver.productId
                );
                eventData.put(
                        WelraroEvent.Key.STATUS.getValue(),
                        "added"
                );
                WelraroConfig.broadcastEvent(pinCodeObserver.activity, eventData);
            } catch (JSONException e2) {
                // A JSONException is only printed, so no event is broadcast for this result.
                e2.printStackTrace();
            }
        } else {

            // The failure event has the same three keys with status "failed", plus the server's
            // error message under "failure_message". This branch makes no tracking call.
            JSONObject eventData = new JSONObject();
            try {
                eventData = eventData.put(
                        WelraroEvent.Key.EVENT_NAME.getValue(),
                        WelraroEvent.Value.ADD_TO_CART_UPDATE.getValue()
                );
                eventData.put(
                        WelraroEvent.Key.PRODUCT_ID.getValue(),
                        pinCodeObserver.productId
                );
                eventData.put(
                        WelraroEvent.Key.STATUS.getValue(),
                        "failed"
                );
                eventData.put(
                        "failure_message",
                        cartCount.getErrorMessage()
                );
                WelraroConfig.broadcastEvent(pinCodeObserver.activity, eventData);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }

        }

    }

    @Override
    public void onError(Throwable e) {
        // A stream error hides the HUD itself, because onComplete will not follow. It broadcasts
        // "failed" without a failure_message.
        if (pinCodeObserver.activity.isFinishing()) return;
        pinCodeObserver.activity.hideProgressHUD();
        JSONObject eventData = new JSONObject();
        try {
            eventData.put(WelraroEvent.Key.EVENT_NAME.getValue(),
                    WelraroEvent.Value.ADD_TO_CART_UPDATE.getValue());
            eventData.put(WelraroEvent.Key.PRODUCT_ID.getValue(), pinCodeObserver.productId);
            eventData.put(WelraroEvent.Key.STATUS.getValue(), "failed");
            WelraroConfig.broadcastEvent(pinCodeObserver.activity, eventData);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        if (pinCodeObserver.activity.isFinishing()) return;
        // Completion hides the progress HUD; an error hides it in onError.
        pinCodeObserver.activity.hideProgressHUD();
    }
}
