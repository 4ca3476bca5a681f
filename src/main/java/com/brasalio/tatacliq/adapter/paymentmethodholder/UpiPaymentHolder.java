/*
 * Runs the UPI section of the checkout payment list. It fills the section with offer callouts,
 * saved UPI ids, a typed-id field with a verify button and a row of installed UPI apps, and it
 * tracks which of these the shopper picked. A choice lives either in selectedUpi, a saved or typed
 * id the server verified, or in the activity's selectedUpiApp, an app. Setting one clears the
 * other, and that later decides between the app flow and a collect request. A header tap runs an
 * eligibility check and then startPayment. onBinValidated reopens the section, and
 * proceedToPayment places the order and launches a redirect, the app flow or a collect
 * transaction, reporting each failure to analytics and on screen.
 */
package com.brasalio.tatacliq.adapter.paymentmethodholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.checkout.NoCostEmiTermsFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.Authentication;
import com.brasalio.tatacliq.model.BinValidationResponse;
import com.brasalio.tatacliq.model.CollectPaymentAddress;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.JustPayTxnResponse;
import com.brasalio.tatacliq.model.Payment;
import com.brasalio.tatacliq.model.SavedUPIidDetailsMap;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.model.UPIEligibilityResponse;
import com.brasalio.tatacliq.model.UpiOfferCalloutList;
import com.brasalio.tatacliq.model.VerifyVPAResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.ApplianceExchangeDetailsAPI;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GridSpacingDecoration;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import it.sephiroth.android.library.xtooltip.Tooltip;
import it.sephiroth.android.library.xtooltip.ClosePolicy;

import java.util.List;

/**
 * Holds the UPI entry of the payment list. Its fields cache the section's views, the saved and
 * offer lists taken from the adapter's payment modes, and the current saved or typed id choice.
 */
public class UpiPaymentHolder extends PaymentMethodViewHolder {
    private View savedUpiLayout;
    private TextView addVpaText;
    private TextView infoIcon;
    private TextView errorStatusText;
    private TextView errorMessageText;
    private View showMoreSavedLayout;
    private TextView showMoreSavedButton;
    private RecyclerView savedUpiRecycler;
    /**
     * Saved ids from the payment modes' saved-UPI response. It stays null when that response is
     * missing, and the isNullOrEmpty checks below treat that as an empty list.
     */
    private List<SavedUPIidDetailsMap> savedUpiList;
    private EditText upiEditText;
    private TextView verifyButton;
    private TextView validStatusText;
    private RecyclerView upiAppsRecycler;
    private View upiAppsHeader;
    private View upiAppsContainer;
    private TextView showMoreAppsButton;
    private RecyclerView offersRecycler;
    private View offersMoreLayout;
    /**
     * Page opened by the add-VPA link: the stored preference, or the payment modes' how-to page id
     * when that preference is empty.
     */
    private String howItWorksPageId;

    /**
     * While false, the saved list shows at most four rows; showAllSavedUpi sets it and every
     * refreshSections resets it.
     */
    private boolean showAllSaved = false;
    /**
     * The saved or typed id that passed server verification and will receive a collect request;
     * null means no id is chosen. Saved rows compare against it with equals to decide their
     * checkbox and verified label.
     */
    private SavedUPIidDetailsMap selectedUpi;
    private List<UpiOfferCalloutList> upiOffers;
    /**
     * Last terms sheet created from an offer row, handed out by getTermsSheet.
     */
    private NoCostEmiTermsFragment termsSheet;

    /**
     * The context must be a CheckoutActivity, since nearly every method casts it. paymentHelper is
     * assigned before bindViews because bindViews may fall back to the adapter's payment modes for
     * the how-it-works page id.
     */
    public UpiPaymentHolder(Context context, View itemView, PaymentModeAdapter paymentModeAdapter, boolean isGiftCardCheckout) {
        super(context, itemView);
        this.context = context;
        this.paymentHelper = paymentModeAdapter;
        this.isGiftCardCheckout = isGiftCardCheckout;
        LayoutInflater inflater = LayoutInflater.from(context);
        View upiSectionView = inflater.inflate(R.layout.upi_section, null);
        // The section layout is added only while rootLayout has no children, so a rootLayout that
        // already holds views gets no second copy.
        if (upiSectionView != null && rootLayout.getChildCount() == 0) {
            rootLayout.addView(upiSectionView);
        }
        bindViews();
    }

    /**
     * Focus listener of the id field. Gaining focus drops any saved-id or app choice and disables
     * Continue, so the typed id is the only candidate until it is verified; the verify button is
     * shown and enabled again if the text already passes the watcher's check. Losing focus hides
     * all status texts and the button, which hideKeyboardAndFocus relies on when a saved row or
     * app is tapped.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            clearSelection();
            selectedUpi = null;
            ((CheckoutActivity) context).selectedUpiApp = null;
            if (upiAppsRecycler != null && upiAppsRecycler.getAdapter() != null) {
                upiAppsRecycler.getAdapter().notifyDataSetChanged();
            }

            setContinueEnabled(false);
            if (upiEditText.getText().length() > 2 && GeneralUtils.isValidEmail(upiEditText.getText().toString())) {
                verifyButton.setVisibility(View.VISIBLE);
                verifyButton.setEnabled(true);
                verifyButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorPrimaryGreen));
            }
        } else {
            errorStatusText.setVisibility(View.GONE);
            errorMessageText.setVisibility(View.GONE);
            validStatusText.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the section: starts loading apps through the activity when it has none, hides the
     * progress HUD, rebuilds every subsection and toggles this row through the adapter.
     * refreshSections ends by disabling Continue, so the last line re-applies whatever
     * getContinueEnabled reports.
     */
    private void proceedWithUpi() {
        if (GeneralUtils.isNullOrEmpty(((CheckoutActivity) context).upiApps)) {
            ((CheckoutActivity) context).loadUpiApps();
        }
        ((CheckoutActivity) context).hideProgressHUD();

        refreshSections();
        paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "UPI");
        setContinueEnabled(getContinueEnabled());
    }

    /**
     * Unchecks the selected saved row. selectedUpi is cleared before notifyItemChanged because
     * onBindViewHolder draws the checkbox by comparing with it; the index stored during binding
     * names the row to redraw. With a negative index or an empty list nothing changes here, and
     * callers null selectedUpi themselves afterwards.
     */
    private void clearSelection() {
        if (selectedUpi != null && selectedUpi.getIndex() > -1 && !GeneralUtils.isNullOrEmpty(savedUpiList)) {
            int position = selectedUpi.getIndex();
            selectedUpi = null;
            savedUpiRecycler.getAdapter().notifyItemChanged(position);
        }
    }

    /**
     * Creates the saved-id list the first time; later refreshes only notify the existing adapter.
     */
    private void setupSavedList() {
        savedUpiRecycler.setVisibility(View.VISIBLE);
        savedUpiRecycler.setLayoutManager(new LinearLayoutManager(context));
        savedUpiRecycler.setHasFixedSize(true);
        savedUpiRecycler.setAdapter(new SavedUpiAdapter());
    }

    /**
     * Rebuilds offers, saved ids, the typed-id field and the app row from current data, then
     * disables Continue so the shopper must pick again. Offers show at most three, with a more
     * link past three. Saved ids show four rows with a show-more control past four, so five saved
     * ids give four rows plus the button, while exactly four show all rows and no button.
     */
    private void refreshSections() {
        if (!GeneralUtils.isNullOrEmpty(upiOffers)) {
            setupOffers();
            if (upiOffers.size() > 3) {
                offersMoreLayout.setVisibility(View.VISIBLE);
                offersMoreLayout.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        showOffersSheet();
                    }
                });
            } else {
                offersMoreLayout.setVisibility(View.GONE);
            }
        } else {
            offersRecycler.setVisibility(View.GONE);
            offersMoreLayout.setVisibility(View.GONE);
        }
        if (!GeneralUtils.isNullOrEmpty(savedUpiList)) {
            // Every refresh collapses the saved list again.
            showAllSaved = false;
            savedUpiLayout.setVisibility(View.VISIBLE);
            showMoreSavedButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    showAllSavedUpi();
                }
            });
            // On later refreshes the adapter already exists, so only the visibility and data are
            // refreshed.
            if (savedUpiRecycler.getAdapter() == null) {
                setupSavedList();
            } else {
                savedUpiRecycler.setVisibility(View.VISIBLE);
                savedUpiRecycler.getAdapter().notifyDataSetChanged();
            }
            showMoreSavedLayout.setVisibility((savedUpiList.size() > 4 && !showAllSaved) ? View.VISIBLE : View.GONE);
            showMoreSavedButton.setVisibility((savedUpiList.size() > 4 && !showAllSaved) ? View.VISIBLE : View.GONE);
        } else {
            savedUpiLayout.setVisibility(View.GONE);
        }
        setupVpaInput();
        setupUpiApps();
        setContinueEnabled(false);
    }

    /**
     * Builds the offers strip once; when it already has an adapter and is visible, the existing
     * rows stay. The strip gets a subList view of the first three offers, so five offers show
     * offers 0 to 2 here while showOffersSheet lists all five.
     */
    private void setupOffers() {
        if (offersRecycler.getAdapter() != null && offersRecycler.getVisibility() == View.VISIBLE) {
            return;
        }
        offersRecycler.setVisibility(View.VISIBLE);
        offersRecycler.setHasFixedSize(true);
        offersRecycler.setAdapter(new UpiOfferAdapter(upiOffers.subList(0, Math.min(upiOffers.size(), 3))));
    }

    /**
     * Shows installed UPI apps only when the payment modes enable UPI intent and the activity has
     * loaded apps. The grid has two columns when the smaller of the app count and the activity's
     * activeTab is under three, otherwise four: two apps give two columns, and six apps with
     * activeTab 4 give four. The adapter shows spanCount apps at most, and the show-more button
     * appears only when there are more apps than that.
     */
    private void setupUpiApps() {
        if (paymentHelper.getPaymentModes().isUPIIntentEnabled() && !GeneralUtils.isNullOrEmpty(((CheckoutActivity) context).upiApps)) {
            upiAppsHeader.setVisibility(View.VISIBLE);
            int spanCount = Math.min(((CheckoutActivity) context).upiApps.size(), ((CheckoutActivity) context).activeTab) < 3 ? 2 : 4;
            upiAppsRecycler.setLayoutManager(new GridLayoutManager(context, spanCount));
            upiAppsRecycler.setHasFixedSize(true);
            // Item decorations stack on each call, so the spacing is attached only the first time
            // this section is set up.
            if (upiAppsRecycler.getItemDecorationCount() == 0) {
                upiAppsRecycler.addItemDecoration(new GridSpacingDecoration(4, 0, 4, 0));
            }
            upiAppsRecycler.setAdapter(new UpiAppAdapter(spanCount));
            // The show-more handler clears every current choice and disables Continue before
            // opening the activity's app chooser.
            if (((CheckoutActivity) context).upiApps.size() > spanCount) {
                showMoreAppsButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        clearSelection();
                        selectedUpi = null;
                        ((CheckoutActivity) context).selectedUpiApp = null;
                        if (upiAppsRecycler != null && upiAppsRecycler.getAdapter() != null) {
                            upiAppsRecycler.getAdapter().notifyDataSetChanged();
                        }
                        setContinueEnabled(false);
                        ((CheckoutActivity) context).showUpiAppChooser();
                    }
                });
                showMoreAppsButton.setVisibility(View.VISIBLE);
            } else {
                showMoreAppsButton.setVisibility(View.GONE);
            }
            upiAppsContainer.setVisibility(View.VISIBLE);
        } else {
            upiAppsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Expands the saved list: with showAllSaved set, getItemCount returns the full size, so the
     * redraw shows every saved id.
     */
    private void showAllSavedUpi() {
        showAllSaved = true;
        showMoreSavedButton.setVisibility(View.GONE);
        savedUpiRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * Checks an id with the server and, when it is valid, makes it the current choice. holder is
     * null for an id typed in the field and is the tapped row for a saved id; the two paths differ
     * in where status is shown. Asking again for the id already chosen does nothing, with a toast
     * only for saved rows. The call runs on the io scheduler and reports on the main thread, where
     * the HUD shown in onSubscribe is hidden on completion or error.
     */
    private void verifyVpa(SavedUPIidDetailsMap upi, boolean fromClick, SavedUpiAdapter.SavedUpiViewHolder holder) {
        if (upi.equals(selectedUpi)) {
            if (holder != null) {
                Toast.makeText(context, context.getString(R.string.upi_already_selected), Toast.LENGTH_LONG).show();
            }
            return;
        }
        HttpService.getInstance().verifyUPIVPA(upi.getValue().getUpiId(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerifyVPAResponse>() {
                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).hideProgressHUD();
                    }

                    @Override
                    public void onError(Throwable e1) {
                        ((BaseActivity) context).hideProgressHUD();
                        Toast.makeText(context, e1.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ((BaseActivity) context).showProgressHUD(false);
                        // The typed path hides its verify button while the request runs.
                        if (holder == null) {
                            verifyButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(VerifyVPAResponse verifyVPAResponse) {
                        // A missing status counts as a failed verification: it is logged as an API
                        // error with the response serialized by Gson, and the current choice is
                        // left as it was.
                        if (verifyVPAResponse.getUpiStatus() == null) {
                            AnalyticsTracker.trackApiError(context, "checkout",
                                    "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false, "server side", context.getString(R.string.VPA_validation_error_API) + new Gson().toJson(verifyVPAResponse), "upiValidation", "upi status is null");
                            Toast.makeText(context, context.getString(R.string.verfication_failed), Toast.LENGTH_LONG).show();
                        } else {
                            // Status is compared case-insensitively; only VALID selects the id,
                            // and it clears any chosen app so the order goes through the collect
                            // request.
                            if ("VALID".equalsIgnoreCase(verifyVPAResponse.getUpiStatus())) {
                                selectedUpi = upi;
                                ((CheckoutActivity) context).selectedUpiApp = null;
                                if (holder != null) {
                                    holder.savedUpi.setVerified(true);
                                    holder.errorView.setVisibility(View.GONE);
                                    // The whole list is redrawn so the previously checked row
                                    // unchecks and the verified label appears on this one.
                                    savedUpiRecycler.getAdapter().notifyDataSetChanged();
                                } else {
                                    validStatusText.setVisibility(View.VISIBLE);
                                    errorStatusText.setVisibility(View.GONE);
                                    errorMessageText.setVisibility(View.GONE);
                                    Toast.makeText(context, context.getString(R.string.upi_id_verified), Toast.LENGTH_LONG).show();
                                }
                                // Either path enables Continue once an id is verified.
                                setContinueEnabled(true);
                            } else {
                                // A rejected saved id is marked inactive, so its row is dimmed and
                                // later taps on it are ignored by the row's click listener. On the
                                // typed path the choice is dropped instead.
                                if (holder != null) {
                                    holder.savedUpi.getValue().setIsActive(false);
                                    holder.itemView.setAlpha(0.45f);
                                    holder.errorView.setText(verifyVPAResponse.getError());
                                    holder.errorView.setVisibility(View.VISIBLE);
                                } else {
                                    errorStatusText.setVisibility(View.VISIBLE);
                                    errorMessageText.setVisibility(View.VISIBLE);
                                    selectedUpi = null;
                                }
                                setContinueEnabled(false);
                            }
                        }
                        // Saved-row and typed-field checks report to different analytics events,
                        // and only when a status came back.
                        if (!TextUtils.isEmpty(verifyVPAResponse.getUpiStatus())) {
                            if (holder != null) {
                                AnalyticsTracker.trackSavedUpiVerify(context, "checkout", "Payment Screen", verifyVPAResponse.getUpiStatus());
                            } else {
                                AnalyticsTracker.trackUpiVerify(context, "checkout", "Payment Screen", verifyVPAResponse.getUpiStatus());
                            }
                        }
                        // The server's error text goes into the field's error message even for
                        // saved rows, where it stays hidden; the toast is only for a typed id that
                        // was not valid.
                        if (!TextUtils.isEmpty(verifyVPAResponse.getError())) {
                            errorMessageText.setText(verifyVPAResponse.getError());
                            if (holder == null && !"VALID".equalsIgnoreCase(verifyVPAResponse.getUpiStatus())) {
                                Toast.makeText(context, verifyVPAResponse.getError(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                });
    }

    /**
     * Registers this holder with the adapter, then starts the adapter's validation for the UPI
     * type with empty card fields and null extras.
     */
    private void startPayment() {
        paymentHelper.setUpiHolder(this);
        paymentHelper.validateBinWithoutLayout("UPI", "", "", null, null);
    }

    /**
     * Asks the server whether the current cart can pay by UPI. When it can, the HUD shown in
     * onSubscribe stays up while startPayment carries on; a refusal hides the HUD and shows the
     * response error in a snackbar, and a network failure goes to handleRetrofitError.
     */
    private void checkEligibility() {
        HttpService.getInstance().getUPIEligibility(((CheckoutActivity) context).getCart().getCartGuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UPIEligibilityResponse>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e1) {
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e1, "checkout", "Payment Screen");
                    }

                    @Override
                    public void onNext(UPIEligibilityResponse response) {
                        // onComplete does nothing, so the HUD is hidden only on refusal or error
                        // and otherwise left to the payment steps that follow.
                        if (response.isUpiPaymentEligible()) {
                            startPayment();
                        } else {
                            ((BaseActivity) context).hideProgressHUD();
                            ((BaseActivity) context).showSnackBarWithTrackError(((BaseActivity) context).mToolbar, response.getError(), 0, "checkout", false, true, "Payment Screen");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ((BaseActivity) context).showProgressHUD(false);
                    }
                });
    }

    /**
     * Places the order for UPI and then starts the matching payment. It needs the adapter's bin
     * validation response; without one the shopper sees a toast about the exchange device and the
     * row is handed back to the adapter's toggle. On success, the PSP name chooses a redirect or
     * prepaid submit for Stripe, the app flow when an app is chosen, or a collect transaction for
     * selectedUpi.
     */
    private void createDortarixOrder(String country, String postalCode) {
        if (paymentHelper.getBinValidationResponse() != null) {
            // The WhatsApp option is offered only outside gift card checkout, when the preference
            // is on and COD eligibility has not been set.
            if (!isGiftCardCheckout && AppPreferences.getInstance(context).getBoolean("CHECKOUT_SCREEN_WHATSAPP_OPTION", false) && ((CheckoutActivity) context).getCodEligible() == null) {
                ((CheckoutActivity) context).showWhatsAppOption(true);
            }

            String cartGuid = ((CheckoutActivity) context).getCart().getCartGuid();
            CollectPaymentOrderRequest request = ((CheckoutActivity) context).collectPaymentRequest;
            CollectPaymentAddress billingAddress;
            // The billing first name is written into the first address item of the first wrapper
            // of the collect request. Each level is checked before indexing, and the assignment
            // inside the condition runs only after every earlier check passes.
            if (request != null && !GeneralUtils.isNullOrEmpty(request.getWrapperItems()) && !GeneralUtils.isNullOrEmpty(request.getWrapperItems().get(0).getWrapperAddressItems()) && !GeneralUtils.isNullOrEmpty(request.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems()) && (billingAddress = request.getWrapperItems().get(0).getWrapperAddressItems().get(0).getAddressItems().get(0)) != null) {
                billingAddress.setFirstName(((CheckoutActivity) context).getFirstName2());
            }
            // The same collect request goes to the order call, so the first-name update above
            // travels with it.
            HttpService.getInstance().createJustPayOrder(null, country, postalCode, true, "true", "UPI", ((CheckoutActivity) context).collectPaymentRequest, "", "", cartGuid, "UPI", null, null, ((CheckoutActivity) context).isPrepaidOrder(), ((CheckoutActivity) context).getCodEligible())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JustPayOrderResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(JustPayOrderResponse response) {
                            ((CheckoutActivity) context).setPaymentLoading(false);
                            // Failure branch: the order failure is logged first, then the error
                            // code picks the reaction. Codes are compared case-insensitively, and
                            // the first three apply only outside gift card checkout.
                            if (response == null || !response.isSuccess()) {
                                if (context != null) {
                                    AnalyticsTracker.trackOrderFailure(context,
                                            "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                            true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed", "UPI", paymentHelper.getCheckoutToken());
                                    // This code opens the activity's COD error dialog, with the
                                    // response flagged as coming from order creation.
                                    if (!isGiftCardCheckout && "B9078".equalsIgnoreCase(response.getErrorCode())) {
                                        response.setFromCreateDortaRixOrder(true);
                                        ((CheckoutActivity) context).showCodErrorDialog(response, cardLayout);
                                    } else if (!isGiftCardCheckout && "B9064".equalsIgnoreCase(response.getErrorCode())) {
                                        // This code ends checkout with RESULT_OK and tells the
                                        // caller whether the address list changed.
                                        Intent i = new Intent();
                                        i.putExtra("is_address_list_changed", ((CheckoutActivity) context).isAddressListChanged());
                                        ((CheckoutActivity) context).setResult(Activity.RESULT_OK, i);
                                        ((CheckoutActivity) context).finish();
                                    } else if (!isGiftCardCheckout && "B6009".equalsIgnoreCase(response.getErrorCode()) && !TextUtils.isEmpty(response.getErrorMessage())) {
                                        ((BaseActivity) context).displayToastWithTrackError(response.getErrorMessage(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen");
                                    } else if ("E0056".equalsIgnoreCase(response.getErrorCode())) {
                                        // This code and the next one open the payment error dialog
                                        // in any checkout, with the response flagged as coming
                                        // from order creation.
                                        response.setFromCreateDortaRixOrder(true);
                                        ((CheckoutActivity) context).showPaymentErrorDialog(response, cardLayout);
                                    } else if ("E0057".equalsIgnoreCase(response.getErrorCode())) {
                                        response.setFromCreateDortaRixOrder(true);
                                        ((CheckoutActivity) context).showPaymentErrorDialog(response, cardLayout);
                                    } else {
                                        ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar, context.getString(R.string.some_error_occurred), 0, "checkout", false, true, "Payment Screen");
                                    }
                                    ((BaseActivity) context).hideProgressHUD();
                                }
                                return;
                            }
                            // Prepaid orders are tracked by the PSP order id and others by the
                            // Dortarix order id. Both this id and the return URL must be non-empty
                            // for payment to continue.
                            String transactionId = ((CheckoutActivity) context).isPrepaidOrder() ? response.getPspOrderId() : response.getDortarixOrderId();
                            ((CheckoutActivity) context).setDisplayNote(transactionId);
                            String merchantId = response.getDortarixMerchantId();
                            String returnUrl = response.getPspReturnUrl();
                            if (!TextUtils.isEmpty(transactionId) && !TextUtils.isEmpty(returnUrl)) {
                                // The instance is created with a processing status and the order
                                // id and is not kept.
                                new ApplianceExchangeDetailsAPI("processing", response.getOrderId(), context);

                                // The saved cart is cleared only on a first attempt outside gift
                                // card checkout: the buy-now cart for a buy-now checkout,
                                // otherwise the stored cart id and cart.
                                if (!isGiftCardCheckout && !((CheckoutActivity) context).isFailedCheckout()) {
                                    ((CheckoutActivity) context).refreshPayment(true);
                                    if (!((CheckoutActivity) context).isBuyNowCheckout()) {
                                        AppPreferences.getInstance(context).putString2("pref_cart_id", "");
                                        AppPreferences.getInstance(context).putString2("PREFERENCE_USER_CART", "");
                                    } else {
                                        AppPreferences.getInstance(context).putString2("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
                                    }
                                }
                                // Stripe orders need no UPI id. With a redirect URL, a transaction
                                // response is built by hand, with that URL as a GET authentication
                                // step, and passed to launchOnlinePayment, the same call used
                                // after a collect request; without one the order is submitted as
                                // prepaid.
                                if ("Stripe".equalsIgnoreCase(response.getPspName())) {
                                    if (!TextUtils.isEmpty(response.getPspRedirectUrl())) {
                                        final JustPayTxnResponse txnResponse = new JustPayTxnResponse();
                                        Payment payment = new Payment();
                                        Authentication authentication = new Authentication();
                                        authentication.setUrl(response.getPspRedirectUrl());
                                        authentication.setMethod("GET");
                                        payment.setAuthentication(authentication);
                                        txnResponse.setPayment(payment);
                                        ((BaseActivity) context).hideProgressHUD();
                                        ((CheckoutActivity) context).launchOnlinePayment(txnResponse, transactionId, returnUrl, merchantId, "UPI", response.getPspName(), response.getPspOrderId(), response.getPspAuditId(), response.getOrderId());
                                    } else {
                                        submitPrepaidOrder("UPI", transactionId, cartGuid, response);
                                    }
                                } else {
                                    // With an app chosen, the activity continues the app flow from
                                    // the order response. Otherwise a collect request is sent to
                                    // the verified id, so selectedUpi must be set whenever this
                                    // path is reached.
                                    if (((CheckoutActivity) context).selectedUpiApp != null) {
                                        ((CheckoutActivity) context).onJustPayResponse(response);
                                    } else {
                                        HttpService.getInstance().initiateUPITransaction(transactionId, merchantId, selectedUpi.getValue().getUpiId())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<JustPayTxnResponse>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {
                                                    }

                                                    @Override
                                                    public void onNext(JustPayTxnResponse txnResponse) {
                                                        if (context != null) {
                                                            // Only a response carrying an authentication URL can
                                                            // be launched; anything else is logged and reported
                                                            // as a failed transaction.
                                                            if (txnResponse != null && txnResponse.getPayment() != null && txnResponse.getPayment().getAuthentication() != null && txnResponse.getPayment().getAuthentication().getUrl() != null) {
                                                                ((CheckoutActivity) context).launchOnlinePayment(txnResponse, transactionId, returnUrl, merchantId, "UPI", response.getPspName(), response.getPspOrderId(), response.getPspAuditId(), response.getOrderId());
                                                            } else {
                                                                AnalyticsTracker.trackOrderFailure(context,
                                                                        "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                                                        true, ((CheckoutActivity) context).getCart(), "Initiate UPI Transaction API Failed", "UPI", paymentHelper.getCheckoutToken());
                                                                ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar, context.getString(R.string.some_error_occurred), 0, "checkout", false, true, "Payment Screen");
                                                                ((BaseActivity) context).hideProgressHUD();
                                                            }
                                                            ((BaseActivity) context).hideProgressHUD();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable e1) {
                                                        if (context != null) {
                                                            AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                                                                    AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                                                    true, ((CheckoutActivity) context).getCart(), "Initiate Card Transaction API Failed : " + e1.getMessage(), "UPI", paymentHelper.getCheckoutToken());
                                                            ((BaseActivity) context).hideProgressHUD();
                                                            ((BaseActivity) context).handleRetrofitError(e1, "checkout", "Payment Screen");
                                                        }
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        ((BaseActivity) context).hideProgressHUD();
                                                    }
                                                });
                                    }
                                }
                            } else {
                                // A successful reply that lacks a transaction id or return URL is
                                // logged and reported like a failed order.
                                if (context != null) {
                                    AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen",
                                            AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                            true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed", "UPI", paymentHelper.getCheckoutToken());
                                    ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar, context.getString(R.string.some_error_occurred), 0, "checkout", false, true, "Payment Screen");
                                    ((BaseActivity) context).hideProgressHUD();
                                }
                            }
                        }

                        // Network failure of order creation: it stops the payment loading state,
                        // logs the failure with the error message and lets handleRetrofitError
                        // report it.
                        @Override
                        public void onError(Throwable e1) {
                            ((CheckoutActivity) context).setPaymentLoading(false);
                            AnalyticsTracker.trackOrderFailure(context,
                                    "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                    true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed : " + e1.getMessage(), "UPI", paymentHelper.getCheckoutToken());
                            if (context != null) {
                                ((BaseActivity) context).hideProgressHUD();
                                ((BaseActivity) context).handleRetrofitError(e1, "checkout", "Payment Screen");
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            ((CheckoutActivity) context).hideProgressHUD();
            ((CheckoutActivity) context).displayToastWithTrackError(context.getString(R.string.user_has_changed_exchange_device), Toast.LENGTH_LONG, "checkout", false, true, "Payment Screen");
            // Hands the row back to the adapter's toggle, the same call the header makes on an
            // open section.
            paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "UPI");
        }
    }

    /**
     * Clearing focus from the field fires onFocusChanged without focus, which hides the verify
     * button and status texts; the tapped view then takes focus.
     */
    private void hideKeyboardAndFocus(View v) {
        ((CheckoutActivity) context).hideSoftKeypad();
        upiEditText.clearFocus();
        v.requestFocus();
    }

    /**
     * Resets the typed-id field. It finds any of its views not yet found, empties the text, hides
     * the three status texts and shows the verify button with its default background. It then
     * installs the focus listener and a text watcher and logs that the field was shown.
     */
    private void setupVpaInput() {
        if (upiEditText == null) {
            upiEditText = itemView.findViewById(R.id.upi_edit_text);
        }
        if (verifyButton == null) {
            verifyButton = itemView.findViewById(R.id.verify_upi_btn);
        }
        if (validStatusText == null) {
            validStatusText = itemView.findViewById(R.id.verify_btn);
        }
        if (errorStatusText == null) {
            errorStatusText = itemView.findViewById(R.id.error_upi_tv);
        }
        if (errorMessageText == null) {
            errorMessageText = itemView.findViewById(R.id.error_text);
        }
        upiEditText.setText("");
        validStatusText.setVisibility(View.GONE);
        errorStatusText.setVisibility(View.GONE);
        errorMessageText.setVisibility(View.GONE);
        verifyButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_verify_btn));
        verifyButton.setVisibility(View.VISIBLE);
        upiEditText.setOnFocusChangeListener((v, hasFocus) -> {
            onFocusChanged(v, hasFocus);
        });
        // The watcher drives the verify button from the current text; the two other callbacks are
        // empty.
        upiEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit disables Continue. Text longer than two characters that passes
                // GeneralUtils.isValidEmail arms the verify button, and the setup runs only if the
                // button was disabled or hidden, so later keystrokes skip it. Any other text
                // removes the click listener, drops selectedUpi and leaves a grey, disabled
                // button; for example "ab" keeps the button grey whatever it contains.
                setContinueEnabled(false);
                if (s.length() > 2 && GeneralUtils.isValidEmail(s.toString())) {
                    if (!verifyButton.isEnabled() || View.GONE == verifyButton.getVisibility()) {
                        errorStatusText.setVisibility(View.GONE);
                        errorMessageText.setVisibility(View.GONE);
                        validStatusText.setVisibility(View.GONE);
                        verifyButton.setVisibility(View.VISIBLE);
                        verifyButton.setEnabled(true);
                        verifyButton.setOnClickListener(verifyClickListener);
                        verifyButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorPrimaryGreen));
                    }
                } else {
                    // Without a listener, a tap on the grey button cannot start verification.
                    if (verifyButton.hasOnClickListeners()) {
                        verifyButton.setOnClickListener(null);
                    }
                    selectedUpi = null;
                    if (View.GONE == verifyButton.getVisibility()) {
                        errorStatusText.setVisibility(View.GONE);
                        errorMessageText.setVisibility(View.GONE);
                        verifyButton.setVisibility(View.VISIBLE);
                    }
                    if (verifyButton.isEnabled()) {
                        verifyButton.setEnabled(false);
                        verifyButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorPrimaryGrey));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The add-VPA text opens the how-it-works page resolved in bindViews.
        addVpaText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GeneralUtils.openPage(context, howItWorksPageId, context.getString(R.string.how_does_it_work), true, false, "", "",
                        "checkout: add upi vpa", "");
            }
        });
        AnalyticsTracker.trackUpiVpaInputShown(context, "checkout", "Payment Screen");
    }

    /**
     * Verify button action for the typed field: it wraps the text in a new SavedUPIidDetailsMap
     * and verifies it with no holder, which selects the typed-field status path.
     */
    private final SafeClickListener verifyClickListener = new SafeClickListener() {

        @Override
        public void onSafeClick(View view) {
            verifyVpa(new SavedUPIidDetailsMap(upiEditText.getText().toString()), true, null);
        }
    };

    /**
     * Looks up the section's views once the layout is attached; the verify button and the validity
     * text are found later by setupVpaInput.
     */
    private void bindViews() {
        savedUpiLayout = itemView.findViewById(R.id.saved_upi_layout);
        showMoreSavedLayout = itemView.findViewById(R.id.show_more_saved);
        offersMoreLayout = itemView.findViewById(R.id.upi_offers_more_layout);
        addVpaText = itemView.findViewById(R.id.add_vpa_text);
        infoIcon = itemView.findViewById(R.id.upi_vpa_info_icon);
        errorStatusText = itemView.findViewById(R.id.error_upi_tv);
        errorMessageText = itemView.findViewById(R.id.error_text);
        showMoreSavedButton = itemView.findViewById(R.id.show_more_saved_btn);
        savedUpiRecycler = itemView.findViewById(R.id.saved_upi_rv);
        upiAppsRecycler = itemView.findViewById(R.id.upi_apps_rv);
        upiAppsHeader = itemView.findViewById(R.id.upi_apps_header);
        upiAppsContainer = itemView.findViewById(R.id.more_upi_apps_layout);
        showMoreAppsButton = itemView.findViewById(R.id.show_more_upi_apps);
        offersRecycler = itemView.findViewById(R.id.upi_offers_rv);
        howItWorksPageId = AppPreferences.getInstance(itemView.getContext()).getString2("PREF_UPI_HOW_IT_WORKS_PAGEID", "");
        if (TextUtils.isEmpty(howItWorksPageId)) {
            howItWorksPageId = paymentHelper.getPaymentModes().getHowToPageId();
        }
    }

    /**
     * Resets any saved-id or app choice and the typed text, then opens the section. In failed or
     * gift card checkout with UPI intent enabled and no apps loaded yet, it shows the HUD and
     * waits 2500 ms before proceedWithUpi, which starts loading apps and hides the HUD; otherwise
     * the section opens at once.
     */
    public void onBinValidated(BinValidationResponse response) {
        selectedUpi = null;
        ((CheckoutActivity) context).selectedUpiApp = null;
        upiEditText.setText("");
        if ((((CheckoutActivity) context).isFailedCheckout() || ((CheckoutActivity) context).isGiftCardCheckout())
                && paymentHelper.getPaymentModes().isUPIIntentEnabled()
                && GeneralUtils.isNullOrEmpty(((CheckoutActivity) context).upiApps)) {
            ((CheckoutActivity) context).showProgressHUD(false);
            new Handler().postDelayed(() -> proceedWithUpi(), 2500);
        } else {
            proceedWithUpi();
        }
    }

    /**
     * Binds the header and data for this row, then builds the subsections. When the payment modes
     * lack saved ids or offers, those fields keep their earlier values.
     */
    public void bindUpiSection() {
        setCardType("UPI");
        iconView.setText(context.getString(R.string.upi));
        iconView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.bhim_logo), null, null, null);
        actionLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A tap on a collapsed section runs the eligibility check, which leads into
                // payment setup; on an open section it only toggles the row.
                if (rootLayout != null && rootLayout.getVisibility() == View.GONE) {
                    checkEligibility();
                } else {
                    paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "UPI");
                }
            }
        });
        // The note under the header is shown only when the activity allows wallets.
        noteView.setVisibility(((CheckoutActivity) context).isWalletAllowed() ? View.VISIBLE : View.GONE);
        if (paymentHelper.getPaymentModes().getSavedUpiResponse() != null) {
            savedUpiList = paymentHelper.getPaymentModes().getSavedUpiResponse().getSavedUPIidDetailsMap();
        }

        if (paymentHelper.getPaymentModes().getUpiOffers() != null) {
            upiOffers = paymentHelper.getPaymentModes().getUpiOffers().getUpiOfferCalloutList();
        }

        // The info icon shows the saving-ids tooltip above itself, anchored with an x offset of
        // 140, closed by any touch or after 5000 ms, and capped at a width of 700.
        infoIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Tooltip.Builder builder = new Tooltip.Builder(context);
                builder.anchor(infoIcon, 140, 0, false);
                builder.closePolicy(ClosePolicy.Companion.getTOUCH_ANYWHERE_CONSUME());
                builder.showDuration(5000L);
                builder.customView(R.layout.tool_tip_style15, R.id.tooltip_text2);
                builder.text(Html.fromHtml(context.getString(R.string.save_upi_id_tooltip)));
                builder.styleId(R.style.f_12_tool_tip);
                builder.overlay(false);
                builder.maxWidth(700);
                final Tooltip tooltip = builder.create();
                tooltip.show(infoIcon, Tooltip.Gravity.TOP, false);
            }
        });
        refreshSections();
    }

    /**
     * Lists every offer, not just the first three, in the activity's bottom sheet; the content
     * view is passed as parent only for layout parameters and is not attached.
     */
    public void showOffersSheet() {
        ViewGroup rootView = ((CheckoutActivity) context).findViewById(android.R.id.content);
        View sheetView = LayoutInflater.from(context).inflate(R.layout.fragment_upi_offers, rootView, false);
        RecyclerView offersList = sheetView.findViewById(R.id.upi_offers_list);
        offersList.setLayoutManager(new LinearLayoutManager(context));
        offersList.setAdapter(new UpiOfferAdapter(upiOffers));
        ((CheckoutActivity) context).showBottomSheet(sheetView);
    }

    /**
     * Lists offer callouts for both the strip and the sheet, reusing the no-cost EMI offer row
     * layout and its ids.
     */
    class UpiOfferAdapter extends RecyclerView.Adapter<UpiOfferAdapter.UpiOfferViewHolder> {
        List<UpiOfferCalloutList> offers;

        UpiOfferAdapter(List<UpiOfferCalloutList> offers) {
            this.offers = offers;
        }

        class UpiOfferViewHolder extends RecyclerView.ViewHolder {
            TextView offerTitle;
            TextView offerValidity;
            TextView termsLink;

            UpiOfferViewHolder(View itemView) {
                super(itemView);
                termsLink = itemView.findViewById(R.id.no_cost_emi_icici_tnc);
                offerTitle = itemView.findViewById(R.id.no_cost_emi_text);
                offerValidity = itemView.findViewById(R.id.no_cost_emi_offer_validate);
            }
        }

        @Override
        public UpiOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.no_cost_emi_credit_card_offers_list, parent, false);
            return new UpiOfferViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UpiOfferViewHolder holder, final int position) {
            UpiOfferCalloutList offer = offers.get(position);
            GeneralUtils.setHtmlText(holder.offerTitle, offer.getPromotionDisplayText());
            holder.offerValidity.setText(context.getString(R.string.valid_till_date, GeneralUtils.formatDateString(offer.getEndDateAndTime())));
            // The terms link appears only for offers that have terms text.
            if (TextUtils.isEmpty(offer.getTermsAndConditions())) {
                holder.termsLink.setVisibility(View.GONE);
            } else {
                holder.termsLink.setVisibility(View.VISIBLE);
                holder.termsLink.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The terms sheet opens only while the app is in the foreground and the
                        // activity is not finishing; any exception here is logged, and the tap
                        // does nothing more.
                        try {
                            if (!((CliqApplication) context.getApplicationContext()).isAppInBackground()) {
                                termsSheet = new NoCostEmiTermsFragment();
                                Bundle args = new Bundle();
                                args.putString("INTENT_PARAM_NO_COST_EMI_BANK_NAME", "");
                                termsSheet.setArguments(args);
                                termsSheet.setTerms(offer.getTermsAndConditions());
                                FragmentTransaction ft = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
                                if (context != null && !((CheckoutActivity) context).isFinishing()) {
                                    termsSheet.show(ft, termsSheet.getTag());
                                }
                            }
                        } catch (Exception e1) {
                            GeneralUtils.logError(context, e1);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return offers.size();
        }
    }

    /**
     * Returns the last terms sheet created by an offer row, or null if none was opened.
     */
    public NoCostEmiTermsFragment getTermsSheet() {
        return termsSheet;
    }

    /**
     * Places the order using the adapter's billing address. The country arrives as an untyped Gson
     * map, so its isocode entry is read by casting; any failure is logged and leaves the code
     * null. Gift card checkout replaces both the address and the code with the gift card address,
     * whose country is a plain String.
     */
    @Override
    public void proceedToPayment() {
        Address billingAddress = paymentHelper.getAddress();
        String countryCode = null;
        try {
            LinkedTreeMap countryData = (LinkedTreeMap) billingAddress.getCountry();
            countryCode = (String) countryData.get("isocode");
        } catch (Exception e1) {
            GeneralUtils.logException(e1);
        }
        if (isGiftCardCheckout) {
            billingAddress = GeneralUtils.getGiftCardAddress();
            countryCode = (String) billingAddress.getCountry();
        }
        createDortarixOrder(countryCode, billingAddress.getPostalCode());
    }

    /**
     * Hides the keypad, shows the HUD, logs the add-payment-info event for the cart and runs the
     * inventory check for UPI with empty card fields.
     */
    public void startPaymentFlow() {
        ((BaseActivity) context).hideSoftKeypad();
        ((BaseActivity) context).showProgressHUD(false);
        AnalyticsEvents.logAddPaymentInfo(context, ((CheckoutActivity) context).getCart());
        checkInventoryForPayment("UPI", "", "");
    }

    /**
     * Lists saved ids with a checkbox each; tapping a row selects it at once when it is already
     * verified, or verifies it first.
     */
    public class SavedUpiAdapter extends RecyclerView.Adapter<SavedUpiAdapter.SavedUpiViewHolder> {

        class SavedUpiViewHolder extends RecyclerView.ViewHolder {
            CheckBox upiCheckBox;
            TextView errorView;
            TextView verifiedLabel;
            SavedUPIidDetailsMap savedUpi;

            SavedUpiViewHolder(View itemView) {
                super(itemView);
                upiCheckBox = itemView.findViewById(R.id.upi_checkbox);
                errorView = itemView.findViewById(R.id.error_view);
                verifiedLabel = itemView.findViewById(R.id.upi_verified);
            }
        }

        @Override
        public SavedUpiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.upi_saved_item_list, parent, false);
            return new SavedUpiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SavedUpiViewHolder holder, int position) {
            // A holder with no adapter position is skipped. The position is also stored on the
            // model so clearSelection can redraw this row later.
            if (holder.getAdapterPosition() == -1) return;
            final SavedUPIidDetailsMap savedUpi = savedUpiList.get(holder.getAdapterPosition());
            savedUpi.setIndex(holder.getAdapterPosition());
            holder.savedUpi = savedUpi;
            // The selected row is checked, counts as verified and enables Continue each time it is
            // rebound.
            if (savedUpi.equals(selectedUpi)) {
                holder.upiCheckBox.setChecked(true);
                setContinueEnabled(true);
                savedUpi.setVerified(true);
            } else {
                holder.upiCheckBox.setChecked(false);
            }
            // The verified label shows only on the selected row.
            holder.verifiedLabel.setVisibility(holder.savedUpi.isVerified() && savedUpi.equals(selectedUpi) ? View.VISIBLE : View.GONE);
            holder.errorView.setVisibility(View.GONE);
            holder.upiCheckBox.setText(savedUpi.getValue().getUpiId());
            // Inactive ids, including those rejected by verifyVpa, are dimmed to 45% opacity.
            holder.itemView.setAlpha(savedUpi.getValue().getIsActive() ? 1 : 0.45f);
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // A tap first resets every choice and disables Continue, so a failed
                    // verification leaves nothing selected.
                    if (!savedUpi.getValue().getIsActive()) {
                        return;
                    }
                    selectedUpi = null;
                    ((CheckoutActivity) context).selectedUpiApp = null;
                    if (upiAppsRecycler != null && upiAppsRecycler.getAdapter() != null) {
                        upiAppsRecycler.getAdapter().notifyDataSetChanged();
                    }
                    setContinueEnabled(false);
                    hideKeyboardAndFocus(v);
                    // An already verified id is selected without another server call, and the
                    // whole list is redrawn to move the check.
                    if (savedUpi.isVerified()) {
                        selectedUpi = savedUpi;
                        ((CheckoutActivity) context).selectedUpiApp = null;
                        setContinueEnabled(true);
                        savedUpiRecycler.getAdapter().notifyDataSetChanged();
                    } else {
                        verifyVpa(savedUpi, false, holder);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only the first four saved ids are listed until the list is expanded
            return (showAllSaved || savedUpiList.size() < 4) ? savedUpiList.size() : 4;
        }
    }

    /**
     * Shows installed UPI apps in one grid row, at most spanCount of them; the chosen app is
     * stored in the activity, not here.
     */
    class UpiAppAdapter extends RecyclerView.Adapter<UpiAppAdapter.UpiAppViewHolder> {

        private final int spanCount;

        public UpiAppAdapter(int spanCount) {
            this.spanCount = spanCount;
        }

        class UpiAppViewHolder extends RecyclerView.ViewHolder {
            View selectedOverlay;
            ImageView appIcon;
            TextView appName;

            UpiAppViewHolder(View itemView) {
                super(itemView);
                selectedOverlay = itemView.findViewById(R.id.upi_grid_selected);
                appIcon = itemView.findViewById(R.id.upi_icon);
                appName = itemView.findViewById(R.id.upi_app_name);
            }
        }

        @Override
        public UpiAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The four-column grid uses its own item layout, and two columns use the other one.
            View view = LayoutInflater.from(context).inflate(spanCount == 4 ? R.layout.upi_apps_grid : R.layout.upi_apps_grid_3_item, parent, false);
            return new UpiAppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UpiAppViewHolder holder, int position) {
            if (position == -1) return;
            final UPIApp upiApp = ((CheckoutActivity) context).upiApps.get(position);
            // The icon comes from the installed package. If the package is not found, the error is
            // logged and the name is still set.
            try {
                Drawable appIcon = context.getPackageManager().getApplicationInfo(upiApp.getPackageName(), 0)
                        .loadIcon(context.getPackageManager());
                holder.appIcon.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e1) {
                GeneralUtils.logError(context, e1);
            }
            holder.appName.setText(upiApp.getAppName());
            // The overlay is marked selected only for the chosen app, and only while appCtaEnabled
            // is false.
            holder.selectedOverlay.setSelected(((CheckoutActivity) context).selectedUpiApp != null && !((CheckoutActivity) context).appCtaEnabled && upiApp.getPackageName().equals(((CheckoutActivity) context).selectedUpiApp.getPackageName()));
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // A tap drops the saved or typed id. With appCtaEnabled, the app is stored and
                    // the payment retried at once; otherwise the app is stored, the grid redrawn
                    // to mark it and Continue enabled.
                    clearSelection();
                    selectedUpi = null;
                    hideKeyboardAndFocus(v);
                    if (((CheckoutActivity) outerHolder().context).appCtaEnabled) {
                        ((CheckoutActivity) context).selectedUpiApp = upiApp;
                        ((CheckoutActivity) context).retryUpiPayment();
                    } else {
                        ((CheckoutActivity) context).selectedUpiApp = upiApp;
                        notifyDataSetChanged();
                        setContinueEnabled(true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // At most one grid row: six apps with four columns show four, and one app with two
            // columns shows one.
            return Math.min(((CheckoutActivity) context).upiApps.size(), spanCount);
        }

        /**
         * Gives the enclosing holder, which the click listener uses to reach its context.
         */
        private UpiPaymentHolder outerHolder() {
            return UpiPaymentHolder.this;
        }
    }
}
