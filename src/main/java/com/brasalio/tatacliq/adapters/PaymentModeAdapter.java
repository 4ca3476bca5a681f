/*
 * Builds the checkout list of payment modes and tracks which row is expanded. The constructor
 * filters the server's modes into paymentModeList, putting a built-in saved-card entry first when
 * saved cards exist and loyalty or EMI-only mode is off; checkedStates holds one expanded flag per
 * row. getItemViewType maps each mode key to a view type from 0 to 8, and that type decides both
 * which holder is created and how it is bound. Holders call back into togglePaymentMode to expand
 * or collapse rows, and into validateBin to check a card BIN with the server. The response is
 * stored, then passed to the active holder and to CheckoutActivity. The selection fields are
 * shared by toggling and the BIN callbacks, which collapse the selected row on failure.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.adapter.paymentmethodholder.CardPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.EMIPaymentMethodHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.NetBankingPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.PaymentMethodViewHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.PaymentOptionViewHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.PaytmPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.SavedCardHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.UpiPaymentHolder;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.BinValidationResponse;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.PaymentMode;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RecyclerView adapter with one row per available payment mode; every row uses the same item
 * layout, and the holder class chosen by view type fills it.
 */
public class PaymentModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row layout of the currently expanded mode, paired with selectedPosition; both are cleared
     * together when the same row is toggled a second time.
     */
    private LinearLayout selectedLayout = null;
    /**
     * -1 means no row is expanded; initPaymentModes sets it to 0 when the saved-card entry heads
     * the list.
     */
    private int selectedPosition = -1;
    /**
     * Set through setUpiHolder and used only when a UPI BIN validation succeeds, so it must be set
     * before that happens.
     */
    private UpiPaymentHolder upiHolder;
    /**
     * Assigned when onCreateViewHolder builds view type 0; validateBin reads its adapter position
     * and writes its selectedPosition.
     */
    private SavedCardHolder savedCardHolder;
    /**
     * One flag per entry of paymentModeList, true while that row is expanded; togglePaymentMode
     * indexes it by adapter position.
     */
    private boolean[] checkedStates = null;
    private final LayoutInflater inflater;

    /**
     * Latest BIN validation result, which may be null; reset to null whenever a row collapses.
     */
    private BinValidationResponse binValidationResponse;
    private List<PaymentMode> paymentModeList;
    /**
     * Built-in saved-card entry created in initPaymentModes; it is still null when the guard below
     * checks it, so at most one is made.
     */
    private PaymentMode selectedPaymentMode;

    private final CheckoutActivity checkoutActivity;
    private final PaymentModes paymentModes;
    private final boolean isLoggedIn;
    private final Cart cart;
    private final Address address;


    public PaymentModeAdapter(CheckoutActivity checkoutActivity, PaymentModes paymentModes,
                              boolean isLoggedIn, Cart cart, Address address) {
        this.checkoutActivity = checkoutActivity;
        this.paymentModes = paymentModes;
        this.isLoggedIn = isLoggedIn;
        this.cart = cart;
        this.address = address;

        // Must run after paymentModes and checkoutActivity are assigned, because it reads both and
        // calls back into the activity.
        initPaymentModes();
        // Pay stays disabled until togglePaymentMode or a BIN response enables it.
        checkoutActivity.updatePayButtonState(false);
        inflater = (LayoutInflater) checkoutActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void initPaymentModes() {
        paymentModeList = new ArrayList<>();
        // LinkedHashMap keeps insertion order, so rows follow the server's order after the leading
        // saved-card entry; a repeated key replaces the value but keeps its first slot.
        Map<String, PaymentMode> availablePaymentModeMap = new LinkedHashMap<>();
        boolean isValidSavedCardData = false;

        if (paymentModes != null && !GeneralUtils.isNullOrEmpty(paymentModes.getPaymentModes())) {

            // The built-in saved-card entry is added only when loyalty and EMI-only are both off,
            // saved-card details exist, and no entry was made yet; it enters the map first so that
            // it ends up first.
            if (!checkoutActivity.isLoyaltyApplicable ()
                    && !checkoutActivity.isEmiOnlyMode ()
                    && selectedPaymentMode == null
                    && paymentModes.getSavedCardResponse() != null
                    && !GeneralUtils.isNullOrEmpty(paymentModes.getSavedCardResponse ().getSavedCardDetailsMap())
                    && !paymentModeList.contains(selectedPaymentMode)) {

                isValidSavedCardData = true;
                selectedPaymentMode = new PaymentMode();
                selectedPaymentMode.setKey("Saved Card");
                selectedPaymentMode.setValue(true);
                availablePaymentModeMap.put("Saved Card", selectedPaymentMode); //for default Saved Card mode
            }

            for (PaymentMode pm : paymentModes.getPaymentModes()) {
                // Only modes whose value flag is true get through. Under loyalty or EMI-only, EMI
                // is the only key kept; otherwise a server "Saved Card" entry replaces the
                // built-in one only if saved-card data was valid, and is dropped otherwise.
                if (pm.isValue()) {
                    if (checkoutActivity.isLoyaltyApplicable () || checkoutActivity.isEmiOnlyMode ()) {
                        if ("EMI".equalsIgnoreCase(pm.getKey())) {
                            availablePaymentModeMap.put(pm.getKey(), pm);
                        }
                    } else {
                        if("Saved Card".equalsIgnoreCase(pm.getKey()) && isValidSavedCardData){
                            availablePaymentModeMap.put(pm.getKey(), pm);
                        }
                        else if(!"Saved Card".equalsIgnoreCase(pm.getKey())) {
                            availablePaymentModeMap.put(pm.getKey(), pm);
                        }
                    }
                }
            }
        }

        if (availablePaymentModeMap.size() > 0) {
            // The saved-card entry becomes row 0, and selectedPosition 0 marks it as already
            // expanded before any tap.
            if (availablePaymentModeMap.containsKey("Saved Card")) {
                selectedPosition = 0;
                paymentModeList.add(availablePaymentModeMap.get("Saved Card"));
            }

            // Keys here match case-sensitively, unlike getItemViewType. "Loyalty" and "Cliq Cash"
            // only trigger activity setup and never become rows, and "Saved Card" falls to default
            // because it was added above. Example: keys Saved Card, Credit Card, Loyalty, COD give
            // rows [Saved Card, Credit Card, COD] plus one setupLoyaltyViews call.
            for (String key : availablePaymentModeMap.keySet()) {
                switch (key) {
                    case "Loyalty":
                        checkoutActivity.setupLoyaltyViews();
                        break;
                    case "Cliq Cash":
                        if (checkoutActivity.isCliqCashEnabled ()) {
                            checkoutActivity.scrollToBottomIfNeeded();
                        }
                        break;
                    case "UPI":
                        if (checkoutActivity.isCouponApplicable()) {
                            paymentModeList.add(availablePaymentModeMap.get("UPI"));
                        }
                        break;
                    case "Credit Card":
                        paymentModeList.add(availablePaymentModeMap.get("Credit Card"));
                        break;
                    case "PAYTM":
                        paymentModeList.add(availablePaymentModeMap.get("PAYTM"));
                        break;
                    case "Netbanking":
                        paymentModeList.add(availablePaymentModeMap.get("Netbanking"));
                        break;
                    case "Debit Card":
                        paymentModeList.add(availablePaymentModeMap.get("Debit Card"));
                        break;
                    case "EMI":
                        paymentModeList.add(availablePaymentModeMap.get("EMI"));
                        break;
                    case "COD":
                        paymentModeList.add(availablePaymentModeMap.get("COD"));
                        break;
                    case "PayPal":
                        if (checkoutActivity.isLoyaltyRedeemed()) {
                            paymentModeList.add(availablePaymentModeMap.get("PayPal"));
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // The flags array is sized to the final list; when the saved card was preselected, row 0
        // starts expanded, though selectedLayout is still null until a holder sets it.
        checkedStates = new boolean[paymentModeList.size()];
        if (selectedPosition != -1) {
            checkedStates[0] = true;
        }
    }

    @Override
    public int getItemCount() {
        return paymentModeList.size();
    }

    // view types: 0 saved card, 1 credit card, 2 debit card, 3 net banking, 4 EMI,
    // 5 COD, 6 Paytm, 7 PayPal, 8 UPI
    @Override
    public int getItemViewType(int position) {
        // Keys are compared ignoring case; an unknown key returns -1, for which onCreateViewHolder
        // returns null.
        int paymentModeType;
        PaymentMode paymentMode = paymentModeList.get(position);
        if ("Saved Card".equalsIgnoreCase(paymentMode.getKey())) {
            paymentModeType = 0;
        } else if ("Credit Card".equalsIgnoreCase(paymentMode.getKey())) {
            paymentModeType = 1;
        } else if ("Debit Card".equalsIgnoreCase(paymentMode.getKey())) {
            paymentModeType = 2;
        } else if ("Netbanking".equalsIgnoreCase(paymentMode.getKey())) {
            paymentModeType = 3;
        } else if ("EMI".equalsIgnoreCase(paymentMode.getKey())) {
            paymentModeType = 4;
        } else if ("COD".equalsIgnoreCase(paymentMode.getKey())) {
            paymentModeType = 5;
        } else if ("PAYTM".equalsIgnoreCase(paymentMode.getKey())) {
            paymentModeType = 6;
        } else if ("PayPal".equalsIgnoreCase(paymentMode.getKey())) {
            paymentModeType = 7;
        } else if ("UPI".equalsIgnoreCase(paymentMode.getKey())) {
            paymentModeType = 8;
        }
        else {
            return -1;
        }
        return paymentModeType;
    }

    /**
     * Shows the progress HUD, runs the BIN check for the cart on the io scheduler, and handles the
     * result on the main thread. One error code takes the error-sheet path. Any other result is
     * applied to the activity and passed to the matching holder. Bank gateway status is then
     * checked for any non-null response.
     */
    public void validateBin(final String paymentMode, String binNumber, String cardBrand, final Integer cardPosition, final LinearLayout layout,final TextView orderNote) {
        checkoutActivity.showProgressHUD(false);
        HttpService.getInstance().binValidation(paymentMode,binNumber,cardBrand,cart.getCartGuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BinValidationResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BinValidationResponse binValidationResponse) {
                        // Stored before branching, so getBinValidationResponse always returns the
                        // latest result, including null.
                        PaymentModeAdapter.this.binValidationResponse=binValidationResponse;
                        if (binValidationResponse!=null && "B9599".equalsIgnoreCase(binValidationResponse.getErrorCode())) {
                            // move focus to the card number field for card based modes
                            if ("Credit Card".equalsIgnoreCase(paymentMode) || "Debit Card".equalsIgnoreCase(paymentMode) || "EMI".equalsIgnoreCase(paymentMode)){
                                if(layout!=null && layout.findViewById(R.id.cardNumberEditText)!=null){
                                    layout.findViewById(R.id.cardNumberEditText).requestFocus();
                                }
                            }
                            // Runs when the error sheet closes. Calling togglePaymentMode with the
                            // selected position collapses that row: its flag goes from true to
                            // false, and because position equals selectedPosition, the selection
                            // resets to -1. When a no-cost EMI code is set, the call goes to
                            // applyCoupon instead.
                            DialogInterface.OnDismissListener listener = dialog -> {

                                // detach the focus listener while the selected mode is toggled
                                View.OnFocusChangeListener focusChangeListener=layout!=null && layout.findViewById(R.id.cardNumberEditText)!=null?layout.findViewById(R.id.cardNumberEditText).getOnFocusChangeListener():null;
                                if(layout!=null && focusChangeListener!=null) {
                                    layout.findViewById(R.id.cardNumberEditText).setOnFocusChangeListener(null);
                                }

                                if (selectedPosition >= 0) {
                                    togglePaymentMode(selectedPosition, selectedLayout, null);
                                }

                                // set the listener again on the card number field
                                if(layout!=null && focusChangeListener!=null){
                                   layout.findViewById(R.id.cardNumberEditText).setOnFocusChangeListener(focusChangeListener);
                                }

                            };

                            checkoutActivity.hideProgressHUD();

                            // Redraws the saved-card row before the sheet opens, but only when the
                            // active holder is the saved-card holder and a card index was given.
                            if (checkoutActivity.getSelectedUpiViewHolder() instanceof SavedCardHolder
                                    && cardPosition != null) {
                                notifyItemChanged(savedCardHolder.getAdapterPosition());
                            }

                            checkoutActivity.showPaymentErrorSheet(binValidationResponse, null, listener,layout);

                        } else {
                            checkoutActivity.hideProgressHUD();
                            // A failure inside applyBinValidation is caught so that the response
                            // still reaches the holders below.
                            try {
                                checkoutActivity.applyBinValidation(binValidationResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // UPI responses go to upiHolder. Other modes go to whichever holder
                            // the activity reports as selected: the saved-card holder first takes
                            // the card index, the EMI holder gets focusCardField, and any other
                            // holder type gets nothing.
                            if ("UPI".equalsIgnoreCase(paymentMode))
                                upiHolder.onBinValidated(binValidationResponse);
                            else {
                                PaymentMethodViewHolder paymentMethodViewHolder = checkoutActivity.getSelectedUpiViewHolder();
                                if (paymentMethodViewHolder instanceof SavedCardHolder) {
                                    if (cardPosition != null) savedCardHolder.selectedPosition = cardPosition;
                                    ((SavedCardHolder) paymentMethodViewHolder).onBinValidated(binValidationResponse);
                                } else if (paymentMethodViewHolder instanceof CardPaymentHolder) {
                                    ((CardPaymentHolder) paymentMethodViewHolder).onBinValidated(binValidationResponse);
                                } else if(paymentMethodViewHolder instanceof EMIPaymentMethodHolder) {
                                    ((EMIPaymentMethodHolder) paymentMethodViewHolder).focusCardField(binValidationResponse);
                                }
                            }

                            // A null response shares the onError handling: refresh the holder when
                            // a no-cost EMI code is set, otherwise show an error toast and
                            // collapse the selected row.
                            if(binValidationResponse == null) {
                                if(!TextUtils.isEmpty(checkoutActivity.getNoCostEmiCode())) {
                                    checkoutActivity.notifySelectedPaymentHolder();
                                } else {
                                    checkoutActivity.displayToastWithTrackError(checkoutActivity.getString(R.string.unable_to_process_the_request), Toast.LENGTH_LONG, "checkout", false, true, "checkout");
                                    if (selectedPosition >= 0) {
                                        togglePaymentMode(selectedPosition, selectedLayout, null);
                                    }
                                }
                            }
                        }
                        // Runs on both branches above. It first clears the selection flag and
                        // order note. Status 0 then marks the method selected, stores the error
                        // message as the order note and disables pay. Example: status 0 with a
                        // message shows it in orderNote; any other status leaves orderNote empty
                        // and hidden.
                        if(binValidationResponse!=null)
                        {

                            checkoutActivity.setPaymentMethodSelected(false);
                            checkoutActivity.setOrderNote("");
                            if(orderNote!=null)
                            {
                                orderNote.setText("");
                                orderNote.setVisibility(View.GONE);
                            }
                            if(binValidationResponse.getBankGatewayStatus()==0)
                            {
                                checkoutActivity.setPaymentMethodSelected(true);
                                checkoutActivity.setOrderNote(binValidationResponse.getErrorMsg());
                                checkoutActivity.updatePayButtonState(false);
                                if(orderNote!=null && !TextUtils.isEmpty(binValidationResponse.getErrorMsg()))
                                {
                                    orderNote.setText(binValidationResponse.getErrorMsg());
                                    orderNote.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same recovery as a null response, after the activity reports the error.
                        checkoutActivity.hideProgressHUD();
                        checkoutActivity.handleRetrofitError(e, "checkout", "checkout");
                        if(!TextUtils.isEmpty(checkoutActivity.getNoCostEmiCode())) {
                            checkoutActivity.notifySelectedPaymentHolder();
                        } else {
                            checkoutActivity.displayToastWithTrackError(checkoutActivity.getString(R.string.unable_to_process_the_request), Toast.LENGTH_LONG, "checkout", false, true, "checkout");
                            if (selectedPosition >= 0) {
                                togglePaymentMode(selectedPosition, selectedLayout, null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
    /**
     * With a null layout, validateBin skips focusing the card field and detaching its focus
     * listener.
     */
    public void validateBinWithoutLayout(final String paymentMode, String binNumber, String cardBrand, final Integer cardPosition,final TextView orderNote) {
        validateBin(paymentMode,binNumber,cardBrand,cardPosition,null,orderNote);
    }

    /**
     * Expands or collapses the row at position. With a no-cost EMI code set, the whole toggle is
     * handed to applyCoupon. Otherwise the tapped row's flag flips, and a different row that was
     * expanded is collapsed. The selection fields then move to the tapped row, or clear if it was
     * already selected.
     */
    public void togglePaymentMode(int position, LinearLayout layout, String paymentMode) {
        checkoutActivity.selectedUpiApp = null;

        if (!TextUtils.isEmpty(checkoutActivity.getNoCostEmiCode())) {
            checkoutActivity.applyCoupon(4, null, null,
                    checkoutActivity.getNoCostEmiCode(), position, layout, paymentMode, false);
        } else {

            checkoutActivity.setPaymentMethodSelected(false);
            checkoutActivity.setOrderNote("");
            if (position != -1) {

                // The tag marks UPI rows so that, if this row is later collapsed as the previous
                // selection, its rupee symbol can be restored.
                layout.setTag("UPI".equals(paymentMode) ? "UPI" : null);
                // Collapsing hides the dropdown and content, disables pay and discards the last
                // BIN result, since it belonged to this row.
                if (checkedStates[position]) {
                    checkedStates[position] = false;
                    ((ImageView) layout.findViewById(R.id.expandImageView)).setImageDrawable(ContextCompat.getDrawable(checkoutActivity, R.drawable.expand_ic));
                    checkoutActivity.updatePayButtonState(false);
                    layout.findViewById(R.id.dropDownLayout).setVisibility(View.GONE);
                    layout.findViewById(R.id.root_layout).setVisibility(View.GONE);
                    binValidationResponse=null;
                    if("UPI".equals(paymentMode)) {
                        layout.findViewById(R.id.rupeeSymbolImageView).setVisibility(checkoutActivity.isWalletAllowed() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    // The pin code comes from preferences, with a fixed default when none is
                    // saved.
                    AnalyticsTracker.trackPaymentMethodSelection(
                            checkoutActivity,
                            "checkout",
                            "Checkout Screen",
                            AppPreferences.getInstance(checkoutActivity).getString2("saved_pin_code", "110001"),
                            true,
                            CheckoutActivity.currentCart,
                            paymentMode
                    );


                    checkedStates[position] = true;
                    checkoutActivity.findViewById(R.id.nestedScrollView).scrollTo(0, checkoutActivity.findViewById(R.id.paymentMethodLayout).getTop());
                    ((ImageView) layout.findViewById(R.id.expandImageView)).setImageDrawable(ContextCompat.getDrawable(checkoutActivity, R.drawable.collapse_ic));
                    // Types 0, 1, 2 and 6 all get the payment-details header. Pay is enabled, then
                    // disabled again for 0, 1 and 2, so only type 6 ends enabled. Type 3 sets the
                    // header and leaves the button state as it was; types 4, 5, 7 and 8 end
                    // disabled.
                    if (getItemViewType(position) == 0
                            || getItemViewType(position) == 1
                            || getItemViewType(position) == 2
                            || getItemViewType(position) == 6) {
                        checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.payment_details));
                        if (getItemViewType(position) != 3) {
                            checkoutActivity.updatePayButtonState(true);
                        }
                        if (getItemViewType(position) == 0
                                || getItemViewType(position) == 1
                                || getItemViewType(position) == 2
                        ) {
                            checkoutActivity.updatePayButtonState(false);
                        }
                    } else if (getItemViewType(position) == 3) {
                        checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.payment_details));

                    } else if (getItemViewType(position) == 4) {
                        checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.emi_details));
                        checkoutActivity.updatePayButtonState(false);
                    } else if (getItemViewType(position) == 5) {
                        checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.pay_on_delivery));
                        checkoutActivity.updatePayButtonState(false);
                    } else if (getItemViewType(position) == 7) {
                        checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.payment_details));
                        checkoutActivity.updatePayButtonState(false);
                    } else if (getItemViewType(position) == 8) {
                        checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.payment_details));
                        checkoutActivity.updatePayButtonState(false);
                    }
                    layout.findViewById(R.id.dropDownLayout).setVisibility(View.VISIBLE);
                    // the chosen mode's content (its holder's root_layout) shows with it
                    layout.findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
                    // The rupee symbol is hidden on any expanded row; for UPI rows it comes back
                    // only on collapse, if the wallet is allowed.
                    layout.findViewById(R.id.rupeeSymbolImageView).setVisibility(View.GONE);
                }
                // Collapses the previously expanded row when a different row was tapped. Its flag
                // is flipped, not set to false. Example: flags [true,false,false] with selection
                // 0, tap row 2: row 2 becomes true, row 0 flips, giving [false,false,true] and
                // selection 2.
                if (selectedLayout != null && selectedPosition != -1 && selectedPosition != position) {
                    ((ImageView) selectedLayout.findViewById(R.id.expandImageView)).setImageDrawable(ContextCompat.getDrawable(checkoutActivity, R.drawable.expand_ic));
                    checkoutActivity.findViewById(R.id.nestedScrollView).scrollTo(0,
                            checkoutActivity.findViewById(R.id.paymentMethodLayout).getTop());
                    selectedLayout.findViewById(R.id.dropDownLayout).setVisibility(View.GONE);
                    selectedLayout.findViewById(R.id.root_layout).setVisibility(View.GONE);
                    checkedStates[selectedPosition] = !checkedStates[selectedPosition];
                    if(selectedLayout.getTag() != null && "UPI".equals(selectedLayout.getTag())) {
                        selectedLayout.findViewById(R.id.rupeeSymbolImageView).setVisibility(checkoutActivity.isWalletAllowed() ? View.VISIBLE : View.GONE);
                    }
                }
            }

            // Tapping the selected row again clears the selection; any other tap makes the tapped
            // row the selection.
            if (selectedPosition == position) {
                selectedLayout = null;
                selectedPosition = -1;
            } else {
                selectedLayout = layout;
                selectedPosition = position;
            }
        }
    }

    public BinValidationResponse getBinValidationResponse() {
        return binValidationResponse;
    }

    /**
     * -1 when no row is expanded.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public PaymentModes getPaymentModes() {
        return paymentModes;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Calls each holder's bind method. Types 0 to 6 also set the screen header when they are
        // the first row, with type 5 using the pay-on-delivery title; types 7 and 8 never set it,
        // and -1 binds nothing.
        switch (getItemViewType(position)) {
            case 0:
                if (position == 0) {
                    checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.payment_details));
                }
                ((SavedCardHolder) holder).setupClickListeners();
                break;

            case 1:
                if (position == 0) {
                    checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.payment_details));
                }
                ((CardPaymentHolder) holder).bindViews();
                break;

            case 2:
                if (position == 0) {
                    checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.payment_details));
                }
                ((CardPaymentHolder) holder).bindViews();
                break;

            case 3:
                if (position == 0) {
                    checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.payment_details));
                }
                ((NetBankingPaymentHolder) holder).setupListeners();
                break;

            case 4:
                if (position == 0) {
                    checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.payment_details));
                }
                ((EMIPaymentMethodHolder) holder).setupOptions();
                break;

            case 5:
                if (position == 0) {
                    checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.pay_on_delivery));
                }
                ((PaymentOptionViewHolder) holder).bindView();
                break;

            case 6:
                if (position == 0) {
                    checkoutActivity.setHeaderTitle(checkoutActivity.getString(R.string.payment_details));
                }
                ((PaytmPaymentHolder) holder).setupListeners();
                break;

            case 7:
                ((PaymentOptionViewHolder) holder).bindView();
                break;

            case 8:
                ((UpiPaymentHolder) holder).bindUpiSection();
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type inflates the same row layout. Types 1 and 2 share CardPaymentHolder with a
        // different mode label, and types 5 and 7 share PaymentOptionViewHolder, told apart by the
        // last flag.
        View view = inflater.inflate(R.layout.row_payment_mode_item, parent, false);

        switch (viewType) {
            case 0:
                // Saved-card selection is tracked when its holder is created, since that row
                // starts expanded without any tap reaching togglePaymentMode.
                AnalyticsTracker.trackPaymentMethodSelection(
                        checkoutActivity,
                        "checkout",
                        "Checkout Screen",
                        AppPreferences.getInstance(checkoutActivity).getString2("saved_pin_code", "110001"),
                        true,
                        CheckoutActivity.currentCart,
                        "Saved Card"
                );
                // The reference is kept for validateBin, which reads and updates this holder
                // directly.
                return savedCardHolder = new SavedCardHolder(checkoutActivity, this, view, isLoggedIn);
            case 1:
                return new CardPaymentHolder(checkoutActivity, this, view, "Credit Card", isLoggedIn);
            case 2:
                return new CardPaymentHolder(checkoutActivity, this, view, "Debit Card", isLoggedIn);
            case 3:
                return new NetBankingPaymentHolder(checkoutActivity, view, this, isLoggedIn);
            case 4:
                return new EMIPaymentMethodHolder(checkoutActivity, view, this, isLoggedIn);
            case 5:
                return new PaymentOptionViewHolder(checkoutActivity, view, this, isLoggedIn, false);
            case 6:
                return new PaytmPaymentHolder(checkoutActivity, view, this, isLoggedIn);
            case 7:
                return new PaymentOptionViewHolder(checkoutActivity, view, this, isLoggedIn, true);
            case 8:
                return new UpiPaymentHolder(checkoutActivity, view, this, isLoggedIn);
            default:
                break;
        }
        // Reached only for an unknown view type, including the -1 from getItemViewType.
        return null;
    }

    @Nullable
    public String getCheckoutToken() {
        // Returns the activity's checkout start time, which may be null.
        return checkoutActivity.getCheckoutStartTime();
    }

    public Address getAddress() {
        // Never returns null; callers get an empty Address when none was passed in.
        if (address != null) {
            return address;
        } else {
            return new Address();
        }
    }

    /**
     * Lets a holder register its row layout; this replaces selectedLayout without changing
     * selectedPosition, for example for the preselected saved-card row.
     */
    public void setSelectedLayout(LinearLayout selectedLayout) {
        this.selectedLayout = selectedLayout;
    }

    public void setUpiHolder(UpiPaymentHolder upiHolder) {
        this.upiHolder = upiHolder;
    }

}
