package com.brasalio.tatacliq.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.model.ApplyCouponsResponse;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.BinValidationResponse;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.DifferentPaymentMethodError;
import com.brasalio.tatacliq.model.DifferentPaymentMethodError.ParentAPI;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;
import java.util.List;

/**
 * Checkout screen that listens for address selection, coupon actions and CleverTap display units.
 */
public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {

    String payableAmount;
    Cart cart;
    /**
     * Static so it can be read outside an instance; it is passed to analytics as the cart.
     */
    public static Cart currentCart;
    public List<UPIApp> upiApps;
    public UPIApp selectedUpiApp;

    private CleverTapDisplayUnit displayUnit;
    private RecyclerView recyclerView;
    private TextView textView;
    private String ctUnitId, ctActionUrl;
    private SwitchCompat cliqCashSwitch, loyaltySwitch;
    private boolean cliqCashApplied;
    private boolean loyaltyPointsApplied;
    private PaymentModes paymentModes;
    private BankCoupon bankCoupon;
    /**
     * Returned by getNoCostEmiCode and retried from the error sheet actions.
     */
    private String couponCode = null;
    private String emiPromoCodeAlt = null;
    private boolean bankPromotionApplied;
    private String appliedCouponCode;
    private boolean isPaymentInProgress = false;
    private boolean isFailedCheckout;
    private int keyboardHeight;
    /**
     * While set, the COD error action does not release CliQ Cash or loyalty points.
     */
    private boolean checkoutPending = false;
    private boolean isGiftCardCheckout = false;
    /**
     * Defaults to true until a bin validation response replaces it.
     */
    private boolean hasRemainingAmount = true;
    private CompoundButton.OnCheckedChangeListener cliqCashListener = null;
    private final CompoundButton.OnCheckedChangeListener switchListener;
    private String pendingPaymentId;

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.order_summary);
    }

    /**
     * Does nothing unless both the response and its cart amount are present. It updates the wallet
     * flags, the switches, the payable amount and the cart totals from the server result.
     */
    public void applyBinValidation(BinValidationResponse response) {
        if (response != null && response.getCartAmount() != null) {
            cliqCashApplied = response.isCliqCashApplied();
            loyaltyPointsApplied = response.isLoyaltyPointsApplied();
            if (paymentModes != null && paymentModes.getLoyaltyDetails() != null) {
                paymentModes.getLoyaltyDetails().setPaidAmount(response.getLoyaltyPointsPaidAmount().getDoubleValue());
            }
            // Flip the switch only when it disagrees with the server result. The
            // insufficient-balance note shows whenever CliQ Cash ends up off.
            if (null != cliqCashSwitch && cliqCashSwitch.isChecked() != response.isCliqCashApplied()) {
                GeneralUtils.toggleCheckedSilently(cliqCashSwitch, cliqCashListener);
                findViewById(R.id.checkout_cliq_cash_insufficent).setVisibility(cliqCashSwitch.isChecked() ? View.GONE : View.VISIBLE);
            }
            GeneralUtils.setCheckedSilently(response.isLoyaltyPointsApplied(), loyaltySwitch, switchListener);
            findViewById(R.id.checkout_loyalty_points_credit).setVisibility(isLoyaltySelected() ? View.VISIBLE : View.GONE);
            findViewById(R.id.checkout_Insufficient).setVisibility(isLoyaltySelected()?View.VISIBLE:View.GONE);
            // Stays true until the first bin validation response replaces it.
            hasRemainingAmount = response.isRemainingAmount();
            payableAmount = String.valueOf(response.getTotalPrice().getDoubleValue());
            cart.setCartAmount(response.getCartAmount());
            CartAmount cartAmount = response.getCartAmount();
            // Optional amounts become "" when absent. Bag total and payable amount are read
            // without a null check, so the response must carry them. Wallet amounts are passed
            // only when that wallet is applied.
            showPriceBreakup(
                    cartAmount.getBagTotal().getFormattedValue(),
                    cartAmount.getTotalDiscountAmount() == null ? "" : cartAmount.getTotalDiscountAmount().getFormattedValue(),
                    cartAmount.getBagDiscount() == null ? "" : cartAmount.getBagDiscount().getFormattedValue(),
                    cartAmount.getCouponDiscountAmount() == null ? "" : cartAmount.getCouponDiscountAmount().getFormattedValue(),
                    cartAmount.getShippingCharge() == null ? "" : cartAmount.getShippingCharge().getFormattedValue(),
                    cartAmount.getAdditionalDiscount(),
                    response.isCliqCashApplied() && response.getCliqCashPaidAmount() != null ? response.getCliqCashPaidAmount().getFormattedValue() : "",
                    response.isLoyaltyPointsApplied() && response.getLoyaltyPointsPaidAmount() != null ? response.getLoyaltyPointsPaidAmount().getFormattedValue() : "",
                    cartAmount.getCartDiscount() == null ? "" : cartAmount.getCartDiscount().getFormattedValue(),
                    cartAmount.getNoCostEMIDiscountValue() == null ? "" : cartAmount.getNoCostEMIDiscountValue().getFormattedValue(),
                    cartAmount.getPaybleAmount().getFormattedValue(),
                    cartAmount.getBagSubTotal() != null ? cartAmount.getBagSubTotal().getFormattedValue() : "",
                    cartAmount.getTotalSavings() != null ? cartAmount.getTotalSavings().getFormattedValue() : "");
            try {
                AnalyticsTracker.trackBankOfferOnPaymentCheckout(
                        this,
                        "checkout",
                        "checkout",
                        AppPreferences.getInstance(this).getString("saved_pin_code", "110001"),
                        true,
                        currentCart,
                        bankPromotionApplied, (null != response.getBankName() && !TextUtils.isEmpty(response.getBankName())) ? response.getBankName() : "");
            } catch (Exception ex) {

            }
        }
    }

    /**
     * COD errors reuse the payment error sheet with no bank coupon and no dismiss listener.
     */
    public void showCodErrorDialog(DifferentPaymentMethodError error, LinearLayout container) {
        showPaymentErrorSheet(error, null, null, container);
    }

    /**
     * Does nothing for a null error. Otherwise it builds the sheet from the error and wires its
     * two actions differently for COD and non-COD errors.
     */
    public void showPaymentErrorSheet(DifferentPaymentMethodError error, BankCoupon bankCoupon, DialogInterface.OnDismissListener onDismissListener, LinearLayout container) {
        if (error != null) {
            ViewGroup contentView = findViewById(android.R.id.content);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_different_payment_method_selected, contentView, false);
            // APPLY_CART_COUPON errors must be ApplyCouponsResponse instances, because they are
            // cast to read the coupon message. For CREATE_JUS_PAY_ORDER the detail text is left as
            // the layout sets it.
            if(error.getCurrentAPI()!= ParentAPI.CREATE_JUS_PAY_ORDER)
                ((TextView) view.findViewById(R.id.layout_different_payment_method_selected_textview_error_detail)).setText(error.getCurrentAPI()== ParentAPI.APPLY_CART_COUPON? ((ApplyCouponsResponse)error).getCouponMessage():error.getError());
            ((TextView) view.findViewById(R.id.layout_different_payment_method_selected_textview_header)).setText(error.getErrorHeader(this));
            ((TextView) view.findViewById(R.id.layout_different_payment_method_selected_action_one)).setText(error.getFirstActionText(this));
            ((TextView) view.findViewById(R.id.action2)).setText(error.getSecondActionText(this));
            // Hidden by default. It is shown only for a cart coupon error with a bank coupon,
            // where the argument wins over the field, or for a no-cost EMI error with an alternate
            // EMI code.
            view.findViewById(R.id.tv_coupon_eligibility).setVisibility(View.GONE);
            if (error.getCurrentAPI() == ParentAPI.APPLY_CART_COUPON && (bankCoupon != null || this.bankCoupon!=null)) {
                view.findViewById(R.id.tv_coupon_eligibility).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_coupon_eligibility)).setText(getString(R.string.bank_coupon_eligibility,
                        bankCoupon!=null?bankCoupon.getOfferTitle():this.bankCoupon.getOfferTitle(),
                GeneralUtils.getEligiblePaymentSummary(bankCoupon!=null?bankCoupon.getEligibleBanks():this.bankCoupon.getEligibleBanks(),
                        bankCoupon!=null?bankCoupon.getEligiblePaymentModes():this.bankCoupon.getEligiblePaymentModes())));
            } else if(error.getCurrentAPI()== ParentAPI.APPLY_NO_COST_EMI && !TextUtils.isEmpty(emiPromoCodeAlt)) {
                view.findViewById(R.id.tv_coupon_eligibility).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_coupon_eligibility)).setText(getString(R.string.eligible_emi, emiPromoCodeAlt));
            }
            // For non-COD errors, each error and success line is shown only when its text is
            // non-empty.
            if (!error.isFromCOD()) {
                boolean userCouponError = error.getUserCoupon() != null && !error.getUserCoupon().isSuccess();
                boolean bankOfferError = error.getBankOffer() != null && !error.getBankOffer().isSuccess();
                boolean noCostEmiError = error.getNoCostEMICoupon() != null && !error.getNoCostEMICoupon().isSuccess();
                view.findViewById(R.id.tv_first_error).setVisibility(!TextUtils.isEmpty(error.getFirstError(this)) ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_first_error)).setText(error.getFirstError(this));
                view.findViewById(R.id.tv_second_error).setVisibility(!TextUtils.isEmpty(error.getSecondError(this)) ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_second_error)).setText(error.getSecondError(this));
                view.findViewById(R.id.tv_third_error).setVisibility(!TextUtils.isEmpty(error.getThirdError(this) ) ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_third_error)).setText(error.getThirdError(this));
                // The success container is shown only when at least one success line has text.
                if (!TextUtils.isEmpty(error.getFirstSuccess(this)) || !TextUtils.isEmpty(error.getSecondSuccess(this))) {
                    view.findViewById(R.id.status_container).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_first_success).setVisibility(!TextUtils.isEmpty(error.getFirstSuccess(this)) ? View.VISIBLE : View.GONE);
                    ((TextView) view.findViewById(R.id.tv_first_success)).setText(error.getFirstSuccess(this));
                    view.findViewById(R.id.tv_second_success).setVisibility(!TextUtils.isEmpty(error.getSecondSuccess(this)) ? View.VISIBLE : View.GONE);
                    ((TextView) view.findViewById(R.id.tv_second_success)).setText(error.getSecondSuccess(this));
                }
                view.findViewById(R.id.action2).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // The first argument depends on the parent API: 7 for cart coupon, 8 for
                        // no-cost EMI, 3 for anything else. For no-cost EMI the activity's own
                        // couponCode is sent, not a code from the error.
                        removeOrApplyCoupons(error.getCurrentAPI() == ParentAPI.APPLY_CART_COUPON ? 7 : error.getCurrentAPI() == ParentAPI.APPLY_NO_COST_EMI ? 8 : 3,
                                error.getUserCoupon() != null && !TextUtils.isEmpty(error.getUserCoupon().getCouponCode()) ? error.getUserCoupon().getCouponCode() : null,
                                error.getBankOffer() != null && !TextUtils.isEmpty(error.getBankOffer().getCouponCode()) ? error.getBankOffer().getCouponCode() : null,
                                error.getNoCostEMICoupon() != null ? couponCode : null, -1,
                                null, null, false, bankCoupon);
                    }
                });

                // Hide the failure block when none of the three coupon results failed. That
                // includes the case where all three are absent.
                if (!userCouponError && !bankOfferError && !noCostEmiError) {
                    view.findViewById(R.id.rl_failed_org).setVisibility(View.GONE);
                }

                view.findViewById(R.id.layout_different_payment_method_selected_action_one).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // Detach the coupon field's focus listener while the sheet closes, then restore it
                        View.OnFocusChangeListener focusListener = null;
                        // focusListener stays null when the container or field is missing. The
                        // restore below is then skipped as well.
                        if(container!= null && container.findViewById(R.id.checkout_coupon_text_input)!=null) {
                            focusListener = container.findViewById(R.id.checkout_coupon_text_input).getOnFocusChangeListener();
                            container.findViewById(R.id.checkout_coupon_text_input).setOnFocusChangeListener(null);
                        }
                        dismissBottomSheet();
                        // A no-cost EMI error only closes the sheet; a cart coupon error reopens
                        // the coupons dialog.
                        if(error.getCurrentAPI() == ParentAPI.APPLY_CART_COUPON || error.getCurrentAPI()==ParentAPI.APPLY_NO_COST_EMI) {
                            if(error.getCurrentAPI() == ParentAPI.APPLY_CART_COUPON)
                                showCouponsDialog();
                        } else if (!TextUtils.isEmpty(couponCode)) {
                            // Retry the stored no-cost EMI code before falling back to reapplying
                            // payment modes.
                            applyCoupon(6, null, null, couponCode, -1,container,null,false);
                        } else {
                            applyPaymentModes(true);
                        }
                        if(container!= null && container.findViewById(R.id.checkout_coupon_text_input)!=null){
                            container.findViewById(R.id.checkout_coupon_text_input).setOnFocusChangeListener(focusListener);
                        }
                    }
                });
            } else {
                // COD errors show one persistent message and never the per-coupon failure block.
                view.findViewById(R.id.persistent_error).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.persistent_error)).setText(error.getErrorMessage());
                view.findViewById(R.id.rl_failed_org).setVisibility(View.GONE);
                view.findViewById(R.id.layout_different_payment_method_selected_action_one).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // Priority is the no-cost EMI code, then CliQ Cash, then loyalty points,
                        // then payment modes. Wallet releases are skipped while checkoutPending is
                        // set. Here the sheet closes after the action runs; in the other branch it
                        // closes before.
                        if (!TextUtils.isEmpty(couponCode)) {
                            applyCoupon(6, null, null , couponCode, -1,null,null,false);
                        } else if (cliqCashApplied && !checkoutPending) {
                            clearCliqCash();
                        } else if (isLoyaltySelected() && !checkoutPending) {
                            releaseLoyaltyPoints2();
                        } else {
                            applyPaymentModes(true);
                        }
                        dismissBottomSheet();
                    }

                });


                view.findViewById(R.id.action2).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // An empty string, not null, is sent for the bank offer when no bank
                        // coupon is selected.
                        applyCoupon(3, cart.getAppliedCoupon(), CheckoutActivity.this.bankCoupon != null && CheckoutActivity.this.bankCoupon.isSelected() ? CheckoutActivity.this.bankCoupon.getOfferCode() : "", couponCode, -1,null,null,false);
                    }
                });
            }

            // Set after both branches so a failed checkout always hides the second action,
            // whatever a branch configured.
            view.findViewById(R.id.action2).setVisibility(isFailedCheckout ? View.GONE : View.VISIBLE);

            // Shown last, after every view and listener on the sheet is set.
            showBottomSheet(view, onDismissListener, -1);
        }
    }

    public int getSelectedPosition() {
        return keyboardHeight;
    }

    public String getNoCostEmiCode() {return couponCode;}

    /**
     * The CliQ Cash section is always refreshed first; the scroll call is skipped for gift card
     * checkout.
     */
    public void scrollToBottomIfNeeded() {
        setupCliqCashSection();
        if (!isGiftCardCheckout)
            ((NestedScrollView) findViewById(R.id.checkout_scrollview)).H(0, findViewById(R.id.checkout_first_content_layout).getBottom());
    }

    public String getPaymentToken() {
        return appliedCouponCode;
    }

    public void showDisplayUnit(CleverTapDisplayUnit cleverTapDisplayUnit) {

        // Returns before touching any field when there is no content. Only the first content item
        // is used.
        if (cleverTapDisplayUnit.getContents() == null || cleverTapDisplayUnit.getContents().size() <= 0) {
            return;
        }
        ctActionUrl = cleverTapDisplayUnit.getContents().get(0).getActionUrl();
        ctUnitId = cleverTapDisplayUnit.getUnitID();
        // Stored before the images load, so callers see the unit even if a load never completes.
        displayUnit = cleverTapDisplayUnit;
        // Each field is applied only when non-empty, so earlier text, colours and images stay
        // otherwise.
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getMedia()))
            GlideImageLoader.loadDrawable(this, cleverTapDisplayUnit.getContents().get(0).getMedia(), false, 0, new com.bumptech.glide.request.h.c<Drawable>() {
                @Override
                public void d(Drawable drawable, com.bumptech.glide.request.i.b<? super Drawable> transition) {
                    ((ImageView) findViewById(R.id.checkout_max_cashback_feature_image)).setImageDrawable(drawable);

                }

                @Override
                public void c(Drawable placeholder) {
                }
            });
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getIcon()))
            GlideImageLoader.loadDrawable(this, cleverTapDisplayUnit.getContents().get(0).getIcon(), false, 0, new com.bumptech.glide.request.h.c<Drawable>() {
                @Override
                public void d(Drawable drawable, com.bumptech.glide.request.i.b<? super Drawable> transition) {
                    ((ImageView) findViewById(R.id.checkout_max_cashback_logo)).setImageDrawable(drawable);
                    // The logo becomes visible only once its icon has loaded.
                    findViewById(R.id.checkout_max_cashback_logo).setVisibility(View.VISIBLE);
                }

                @Override
                public void c(Drawable placeholder) {
                }
            });
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getMessage()))
            ((TextView) findViewById(R.id.checkout_max_cashback_title)).setText(cleverTapDisplayUnit.getContents().get(0).getMessage());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getMessageColor()))
            ((TextView) findViewById(R.id.checkout_max_cashback_title)).setTextColor(Color.parseColor(cleverTapDisplayUnit.getContents().get(0).getMessageColor()));
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getTitle()))
            ((TextView) findViewById(R.id.checkout_max_cashback_info)).setText(cleverTapDisplayUnit.getContents().get(0).getTitle());
        if (!TextUtils.isEmpty(cleverTapDisplayUnit.getContents().get(0).getTitleColor()))
            ((TextView) findViewById(R.id.checkout_max_cashback_info)).setTextColor(Color.parseColor(cleverTapDisplayUnit.getContents().get(0).getTitleColor()));
        // The banner is shown and the viewed event pushed only while the recycler view is visible.
        // Otherwise the content is filled in but no view is recorded.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            findViewById(R.id.checkout_max_cashback).setVisibility(View.VISIBLE);
            CleverTapAPI.getDefaultInstance(this).pushDisplayUnitViewedEventForID(cleverTapDisplayUnit.getUnitID());
        }
    }

}
