package com.brasalio.tatacliq.activities;

import com.brasalio.tatacliq.loyalty.model.LoyaltyResponse;
import com.brasalio.tatacliq.model.PaymentModes;

import io.reactivex.functions.BiFunction;

/**
 * Singleton that combines a loyalty response with payment modes and emits the payment modes
 * object.
 */
public final class PaymentModesMapper implements BiFunction {
    public static final PaymentModesMapper INSTANCE = new PaymentModesMapper();

    private PaymentModesMapper() {

    }

    @Override
    public final Object apply(Object response, Object modes) throws Exception {
        // These casts throw ClassCastException if the arguments are not these types.
        LoyaltyResponse loyaltyResponse = ((LoyaltyResponse) response);
        PaymentModes paymentModes = ((PaymentModes) modes);
        CheckoutActivity.access$54400(loyaltyResponse, paymentModes);
        return paymentModes;
    }
}
