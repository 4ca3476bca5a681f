/*
 * Handles the cart returned for a chosen checkout address and decides whether checkout on
 * CheckoutActivity can go on. A cart with products is stored on the activity and its price breakup
 * is shown. Each product gets its first offered delivery mode preselected, and exchange details
 * are reconciled. A PinCodeCheckTask is then started with this observer, so the background check
 * reaches the same activity and address. An empty product list closes the activity with RESULT_OK,
 * and a null cart shows an error toast. A failed request retries address selection once when the
 * error handler allows it.
 */
package com.brasalio.tatacliq.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.util.ApplianceExchangeUtils;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CartResponseObserver implements Observer<Cart> {

    /**
     * Package-visible, like address, so PinCodeCheckTask can read them after its background work.
     */
    final CheckoutActivity checkoutActivity;
    final Address address;
    /**
     * True when this observer belongs to a repeated request; onError then stops instead of calling
     * selectAddress again, which limits the retry to one.
     */
    final boolean isRetry;

    CartResponseObserver(CheckoutActivity checkoutActivity, Address address, boolean isRetry) {
        this.checkoutActivity = checkoutActivity;
        this.address = address;
        this.isRetry = isRetry;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Cart cart) {
        //check for cart products and call pincode API
        if (cart != null) {
            if (!GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                // Both the instance field and the static currentCart get the new cart, so code
                // reading either sees the same object.
                checkoutActivity.cart = cart;
                CheckoutActivity.currentCart = cart;
                checkoutActivity.payableAmount = cart.getTotalPrice();
                // The breakup is shown only when the cart carries an amount block; bag total and
                // payable amount are read without null checks, while each optional part becomes an
                // empty string when absent.
                if (cart.getCartAmount() != null) {
                    checkoutActivity.payableAmount = cart.getTotalPrice();
                    final CartAmount cartAmount = cart.getCartAmount();
                    checkoutActivity.showPriceBreakup(cartAmount.getBagTotal().getFormattedValue(),
                            cartAmount.getTotalDiscountAmount() == null ? "" : cartAmount.getTotalDiscountAmount().getFormattedValue(),
                            cartAmount.getBagDiscount() == null ? "" : cartAmount.getBagDiscount().getFormattedValue(),
                            cartAmount.getCouponDiscountAmount() == null ? "" : cartAmount.getCouponDiscountAmount().getFormattedValue(),
                            cartAmount.getShippingCharge() == null ? "" : cartAmount.getShippingCharge().getFormattedValue(),
                            cartAmount.getAdditionalDiscount(),
                            "", "",
                            cartAmount.getCartDiscount() == null ? "" : cartAmount.getCartDiscount().getFormattedValue(),
                            cartAmount.getNoCostEMIDiscountValue() == null ? "" : cartAmount.getNoCostEMIDiscountValue().getFormattedValue(),
                            cartAmount.getPaybleAmount().getFormattedValue(),
                            cartAmount.getBagSubTotal() != null ? cartAmount.getBagSubTotal().getFormattedValue() : "",
                            cartAmount.getTotalSavings() != null ? cartAmount.getTotalSavings().getFormattedValue() : ""
                    );
                }
                if (!GeneralUtils.isNullOrEmpty(cart.getProducts())) {
                    for (CartProduct product : cart.getProducts()) {
                        // Selects the first delivery mode offered for the pincode and quantity and
                        // clears store details; products with no modes keep their current
                        // selection.
                        if (!GeneralUtils.isNullOrEmpty(product.getDeliveryModesForPincodeAndQuantity())) {
                            product.setSelectedDeliveryMode(product.getDeliveryModesForPincodeAndQuantity().get(0));
                            product.setStoreDetails(null);
                        }
                        // Any product with exchange details sets isLoading, which PinCodeCheckTask
                        // later reads to require pickup availability for exchange items.
                        if (product.getExchangeDetails() != null) {
                            checkoutActivity.isLoading = true;
                        }
                    }
                }
                // Stale exchange entries are removed before hasExchangeDetails is asked, so the
                // appliance pincode check runs only for exchanges still tied to cart products.
                ApplianceExchangeUtils.removeStaleExchangeDetails(cart.getProducts(), checkoutActivity);
                if (ApplianceExchangeUtils.hasExchangeDetails(checkoutActivity)) {
                    checkoutActivity.checkAppliancePincode2(cart);
                }
                // Runs buildPinCodeList off the main thread on the shared pool; the task's
                // onPostExecute then either attaches the address or finishes the activity.
                new PinCodeCheckTask(CartResponseObserver.this).executeOnExecutor(AsyncTask
                        .THREAD_POOL_EXECUTOR);
            } else {
                // With no products the checkout screen closes with RESULT_OK and reports whether
                // the address list changed.
                checkoutActivity.hideProgressHUD();
                Intent intent = new Intent();
                intent.putExtra("is_address_list_changed", checkoutActivity.addressListChanged);
                checkoutActivity.setResult(Activity.RESULT_OK, intent);
                checkoutActivity.finish();
            }
        } else {
            checkoutActivity.displayToastWithTrackErrorWithAPIName(checkoutActivity.getString(R.string.save_to_wishlist_error),
                    Toast.LENGTH_LONG, "checkout", false, true, "checkout", "cartDetailsCNC",
                    "null");
            checkoutActivity.hideProgressHUD();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Calls selectAddress again with the retry flag set only when handleRetrofitError returns
        // true and this is the first attempt; otherwise the progress HUD is hidden and the flow
        // stops.
        if (checkoutActivity.handleRetrofitError(e, "checkout", "checkout") && !isRetry) {
            checkoutActivity.selectAddress(address, true);
        } else {
            checkoutActivity.hideProgressHUD();
        }
    }

    @Override
    public void onComplete() {

    }
}
