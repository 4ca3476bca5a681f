package com.brasalio.tatacliq.activities;

import com.brasalio.tatacliq.loyalty.model.LoyaltyResponse;
import com.brasalio.tatacliq.model.PaymentModes;

import io.reactivex.functions.BiFunction;

/**
 * Singleton that combines a loyalty response with payment modes and emits the payment modes
 * object.
 */
public final class PaymentModesMapper implements BiFunction<LoyaltyResponse, PaymentModes, PaymentModes> {
    public static final PaymentModesMapper INSTANCE = new PaymentModesMapper();

    private PaymentModesMapper() {

    }

    /**
     * Moves the available loyalty points into the payment modes with nothing paid from them yet.
     * Nothing changes when modes, details or the points balance is null, and modes is returned as
     * given. Otherwise all loyalty points start as remaining, with 0.0 already paid.
     */
    @Override
    public final PaymentModes apply(LoyaltyResponse loyaltyDetails, PaymentModes modes) throws Exception {
        if (modes != null && loyaltyDetails != null && loyaltyDetails.getLoyaltyPoints() != null) {
            loyaltyDetails.setBalancePoints(loyaltyDetails.getLoyaltyPoints());
            loyaltyDetails.setLoyaltyPointsPaidAmount(0.0);
            modes.setLoyaltyDetails(loyaltyDetails);
        }
        return modes;
    }
}
