/*
 * Builds the checkout activity's pincode list in the background, then decides on the main thread
 * whether the chosen address can be attached. It reads the activity, the address and the isLoading
 * flag through the CartResponseObserver that started it. Every response must be serviceable ("Y"
 * in any case). When isLoading is set, every exchange product also needs pickup. Otherwise the
 * activity finishes with result code 19 and the address-list-changed flag.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseList;

class PinCodeCheckTask extends AsyncTask<Void, Void, PinCodeResponseList> {

    private final CartResponseObserver observer;

    PinCodeCheckTask(CartResponseObserver cartResponseObserver) {
        this.observer = cartResponseObserver;
    }

    @Override
    protected PinCodeResponseList doInBackground(Void... params) {
        return observer.checkoutActivity.buildPinCodeList();
    }

    @Override
    protected void onPostExecute(PinCodeResponseList pinCodeResponseList) {
        super.onPostExecute(pinCodeResponseList);
        if (pinCodeResponseList != null) {
            // Starts true only for a non-empty list, so an empty list counts as not serviceable.
            boolean arePinCodesServicable = pinCodeResponseList.getPinCodeResponseList().size() > 0;
            boolean isExchangePickupUnavailable = false;
            for (PinCodeResponse pinCodeResponse : pinCodeResponseList.getPinCodeResponseList()) {
                // Checked before the serviceability test, so an exchange problem on the item that
                // breaks the loop is still recorded.
                if (observer.checkoutActivity.isLoading && pinCodeResponse.isExChangeProduct() && !pinCodeResponse.isPickupAvailableForExchange()) {
                    isExchangePickupUnavailable = true;
                }
                if (!"Y".equalsIgnoreCase(pinCodeResponse.getIsServicable())) {
                    arePinCodesServicable = false;
                    break;
                }
            }
            if (observer.checkoutActivity.isLoading && isExchangePickupUnavailable) {
                arePinCodesServicable = false;
            }
            if (arePinCodesServicable) {
                observer.checkoutActivity.attachAddress(observer.address, false);
            } else {
                observer.checkoutActivity.hideProgressHUD();
                Intent intent = new Intent();
                intent.putExtra("is_address_list_changed", observer.checkoutActivity.addressListChanged);
                observer.checkoutActivity.setResult(19, intent);
                observer.checkoutActivity.finish();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("is_address_list_changed", observer.checkoutActivity.addressListChanged);
            observer.checkoutActivity.setResult(19, intent);
            observer.checkoutActivity.finish();
        }
    }
}
