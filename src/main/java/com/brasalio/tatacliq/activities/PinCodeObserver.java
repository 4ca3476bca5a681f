/*
 * Handles the pin-code serviceability reply for an add-to-cart started from
 * ProductListingActivity. It scans the first data entry's pincode responses for a serviceable
 * entry whose ussid contains this observer's ussid. If there is none, it hides the HUD and
 * broadcasts a failed update, "Not deliverable to pincode". If the ussid is already in the
 * activity's cart, it broadcasts "Already added in cart". Otherwise it sends an add request for
 * quantity 1 and passes the result to a CartAddObserver, which reads this observer's final fields.
 * A stream error goes to the activity's Retrofit error handler.
 */
package com.brasalio.tatacliq.activities;

import ai.welraro.commerce_iva.enums.WelraroConfig;
import ai.welraro.commerce_iva.enums.WelraroEvent;

import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.PinCodeResponseListProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are final because CartAddObserver reads them after the add request returns.
 */
class PinCodeObserver implements Observer<PinCodeResponseListOfDataList> {
    final ProductListingActivity activity;

    final String ussid;
    final String productId;
    final String ctaName;

    PinCodeObserver(ProductListingActivity activity, String ussId, String productId, String ctaName) {
        this.activity = activity;
        this.ussid = ussId;
        this.productId = productId;
        this.ctaName = ctaName;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(PinCodeResponseListOfDataList pinCodeResponseListOfDataList) {
        // Stays false unless a matching, serviceable entry is found, and also when the response or
        // any nested value is null.
        boolean addToCart = false;
        // Only element 0 of the data list is examined, and it is cast to
        // PinCodeResponseListProduct. The null checks cover the response, that element's value and
        // its pincode list.
        if (pinCodeResponseListOfDataList != null && ((PinCodeResponseListProduct) pinCodeResponseListOfDataList.getListOfDataList().get(0))
                .getValue() != null &&
                ((PinCodeResponseListProduct) pinCodeResponseListOfDataList.getListOfDataList().get(0))
                        .getValue().getPincodeListResponse() != null) {
            for (PinCodeResponse r : ((PinCodeResponseListProduct) pinCodeResponseListOfDataList
                    .getListOfDataList().get(0))
                    .getValue().getPincodeListResponse()) {
                // The match is a substring test, not an equality test: a response ussid "XYZ123"
                // matches an observer ussid "123". Any one serviceable match sets the flag. A
                // later non-serviceable match does not clear it.
                if (r.getUssid().contains(ussid)) {
                    // Serviceability compares with "Y" ignoring case, so "y" also counts.
                    if (r.getIsServicable().equalsIgnoreCase("Y"))
                        addToCart = true;
                }
            }
        }
        if (addToCart) {
            boolean present = false;
            // The cart check uses exact equality, unlike the substring match above. It stops at
            // the first equal ussid. A null or empty cart counts as not present.
            if (activity.cartCount != null && activity.cartCount.getProducts() != null &&
                    activity.cartCount.getProducts().
                            size() > 0) {
                for (CartProduct cartProd : activity.cartCount.getProducts()) {
                    if (cartProd.getUssid().equals(ussid)) {
                        present = true;
                        break;
                    }
                }
            }
            if (present) {
                // The HUD is hidden here because no further request follows on this path.
                activity.hideProgressHUD();

                JSONObject eventData = new JSONObject();
                try {
                    eventData = eventData.put(
                            WelraroEvent.Key.EVENT_NAME.getValue(),
                            WelraroEvent.Value.ADD_TO_CART_UPDATE.getValue()
                    );
                    eventData.put(
                            WelraroEvent.Key.PRODUCT_ID.getValue(),
                            productId
                    );
                    eventData.put(
                            WelraroEvent.Key.STATUS.getValue(),
                            "failed"
                    );
                    eventData.put(
                            "failure_message",
                            "Already added in cart"
                    );
                    WelraroConfig.broadcastEvent(activity, eventData);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            } else {

                // Adds quantity 1 using the saved pin code, with "110001" as the default. The
                // request runs on the io scheduler and the result is delivered on the main thread,
                // because CartAddObserver updates the activity. The HUD stays visible until
                // CartAddObserver hides it.
                HttpService.getInstance()
                        .addItemToCart(productId, ussid, 1, null,
                                null, null, AppPreferences.getInstance(activity).getString2("saved_pin_code",
                                        "110001"), false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CartAddObserver(this));
            }
        } else {
            // Reached when no serviceable ussid matched, including when the response was null.
            activity.hideProgressHUD();
            JSONObject eventData = new JSONObject();
            try {
                eventData = eventData.put(
                        WelraroEvent.Key.EVENT_NAME.getValue(),
                        WelraroEvent.Value.ADD_TO_CART_UPDATE.getValue()
                );
                eventData.put(
                        WelraroEvent.Key.PRODUCT_ID.getValue(),
                        productId
                );
                eventData.put(
                        WelraroEvent.Key.STATUS.getValue(),
                        "failed"
                );
                eventData.put(
                        "failure_message",
                        "Not deliverable to pincode"
                );
                WelraroConfig.broadcastEvent(activity, eventData);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (activity.isFinishing()) return;
        activity.hideProgressHUD();

        // Errors are labelled "PLP" with the activity's tracking source. Unlike
        // CartAddObserver.onError, no add-to-cart-update event is broadcast here.
        activity.handleRetrofitError(e, activity.trackingSource, "PLP");
    }

    @Override
    public void onComplete() {
        if (activity.isFinishing()) return;
    }
}
