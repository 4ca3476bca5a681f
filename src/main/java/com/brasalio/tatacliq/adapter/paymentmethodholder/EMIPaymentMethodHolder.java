/*
 * Drives the EMI option in the checkout payment list, from eligibility through bank and tenure
 * choice to card entry and payment. resetForm fetches eligibility first, and the credit-card and
 * debit-card toggles then load either no-cost banks, whose coupons act as tenures, or standard EMI
 * banks, whose terms rates act as tenures. Selections live in fields shared by every step:
 * isNoCostMode, isDebitCardSelected, the selected bank, coupon or rate, tenureAdapter and
 * isDetailsShown. refreshTenures redraws the tenure grid and cost breakdown from those fields.
 * onPayClick first inflates the card form and, on a second press, validates the card and leads to
 * createCardPayment, which creates the order and then starts a card or server-side EMI
 * transaction.
 */
package com.brasalio.tatacliq.adapter.paymentmethodholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.adapters.BankListAdapter;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.checkout.NoCostEmiBreakupFragment;
import com.brasalio.tatacliq.checkout.NoCostEmiTermsFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.ApplyCouponsResponse;
import com.brasalio.tatacliq.model.Authentication;
import com.brasalio.tatacliq.model.Bank;
import com.brasalio.tatacliq.model.BaseTenureModel;
import com.brasalio.tatacliq.model.BinValidationResponse;
import com.brasalio.tatacliq.model.CardObject;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.EMIBankList;
import com.brasalio.tatacliq.model.EmiBankResponse;
import com.brasalio.tatacliq.model.EmiEligibility;
import com.brasalio.tatacliq.model.EmiTermsRate;
import com.brasalio.tatacliq.model.JustPayOrderResponse;
import com.brasalio.tatacliq.model.JustPayTxnResponse;
import com.brasalio.tatacliq.model.NoCostEMIBank;
import com.brasalio.tatacliq.model.NoCostEMIBankListResponse;
import com.brasalio.tatacliq.model.NoCostEMICoupon;
import com.brasalio.tatacliq.model.NoCostEMIItemBreakUp;
import com.brasalio.tatacliq.model.NoCostEMITermsAndCondition;
import com.brasalio.tatacliq.model.Payment;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.ApplianceExchangeDetailsAPI;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;

/**
 * Holder for the EMI row of the payment list; it also takes bank taps from BankListAdapter through
 * onNoCostBankSelected and onEmiBankSelected, and its host context is cast to CheckoutActivity
 * everywhere, so it only works inside that activity.
 */
public class EMIPaymentMethodHolder extends PaymentMethodViewHolder implements BankListAdapter.OnBankSelectedListener {

    /**
     * Tells applyNoCostCoupon what to resume after a release made with selectionMode 2: CC_EMI and
     * DC_EMI re-run the toggle handlers, NCE reloads no-cost banks, S_EMI reloads standard banks,
     * and RESET matches no case, so nothing follows it.
     */
    private enum EmiOperation {
        S_EMI, NCE, CC_EMI, DC_EMI, RESET;
    }

    /**
     * Bank whose coupons fill the tenure grid in no-cost mode; set by selectBank, or by
     * applyNoCostCoupon when selectionMode is 1, and read by proceedToPayment for the bank code
     * sent with the order.
     */
    private NoCostEMIBank selectedNoCostBank;
    /**
     * Coupon chosen as the tenure in no-cost mode; its selected flag is kept in step with the
     * server apply/release state by applyNoCostCoupon, and the release path sends this coupon's
     * code.
     */
    private NoCostEMICoupon selectedNoCostCoupon;
    /**
     * Last apply response; its cart amount feeds the no-cost breakdown and the monthly amount in
     * showEmiDetails, and it is cleared whenever the coupon is released.
     */
    private ApplyCouponsResponse couponsResponse;
    /**
     * Kept so loadBreakUp(true) can refresh an already open breakup sheet and so
     * getEmiBreakUpFragment can hand it out.
     */
    private NoCostEmiBreakupFragment emiBreakUpFragment;
    private NoCostEmiTermsFragment termsFragment;
    /**
     * True while the no-cost bank list is on screen; it picks coupons over terms rates in
     * refreshTenures, tenure binding, showCostBreakdown, showEmiDetails and proceedToPayment.
     */
    private boolean isNoCostMode;
    /**
     * resetForm clears layout_dynamic_cc when this is true and layout_dynamic_dc when it is false.
     */
    private boolean isDcMode;

    /**
     * Up to four no-cost banks that have an image URL, shown as the grid; rebuilt on each
     * successful loadNoCostBanks.
     */
    private final List<NoCostEMIBank> featuredNoCostBanks = new ArrayList<>();
    /**
     * No-cost banks listed in the spinner: banks with an image URL come first in response order,
     * and banks without one follow.
     */
    private final List<NoCostEMIBank> otherNoCostBanks = new ArrayList<>();
    /**
     * Standard EMI counterpart of featuredNoCostBanks, filled by loadEmiBanks with the same
     * four-image rule.
     */
    private final List<EMIBankList> featuredEmiBanks = new ArrayList<>();
    private final List<EMIBankList> otherEmiBanks = new ArrayList<>();
    /**
     * Set only by a successful eligibility call in resetForm; onCcEmiClick, onDcEmiClick and the
     * debit how-it-works tooltip read it, so that call has to finish before the toggles are used.
     */
    private EmiEligibility eligibility;

    /**
     * Standard-mode bank whose terms rates fill the tenure grid; its code goes into the order when
     * isNoCostMode is false.
     */
    private EMIBankList selectedEmiBank;
    /**
     * False while the user is choosing bank and tenure, true once showEmiDetails has added the
     * card form; onPayClick uses it to tell the first press from the submit press.
     */
    private boolean isDetailsShown;
    /**
     * Terms rate chosen in standard mode; its term, rate, interest and installment feed the
     * breakdown, the details form and the order.
     */
    private EmiTermsRate selectedTermsRate;
    /**
     * Set to null whenever the bank changes so refreshTenures rebuilds the grid from the new
     * bank's coupons or rates.
     */
    private EmiTenureAdapter tenureAdapter;

    /**
     * Grid adapters are rebuilt only when null, so the show methods and resets null them to force
     * a fresh list.
     */
    private BankListAdapter emiBankAdapter;
    private BankListAdapter noCostBankAdapter;

    /**
     * Views of the inflated card form, bound by bindEmiViews, so they stay null until
     * showEmiDetails has run at least once.
     */
    private TextView ccTitleView, bankNameView, tenureView, monthlyAmountView, cardErrorView, dcEmiMessageView, payButton;
    private EditText nameOnCardInput;
    /**
     * bankSpinner is reassigned from the active container by showNoCostBanks and showEmiBanks;
     * resetSelection calls setData on it, so one of those must have run first.
     */
    private CliqSpinner monthSpinner, yearSpinner, bankSpinner;

    private RecyclerView emiBankRecycler, tenureRecycler, noCostBankRecycler;

    /**
     * Expiry years for yearSpinner, refilled by bindEmiViews.
     */
    private final ArrayList<String> years = new ArrayList<>();

    /**
     * Credit and debit EMI toggles; their right-hand drawable shows the on or off state, and their
     * text is set from the eligibility result.
     */
    private final TextView ccEmiLabel;
    private final TextView dcEmiLabel;

    /**
     * Picks layout_dynamic_dc over layout_dynamic_cc as the working container and is passed to the
     * bank list, standard bank and order requests as the debit flag.
     */
    private boolean isDebitCardSelected = false;

    public EMIPaymentMethodHolder(Context context, View itemView,
                                  PaymentModeAdapter adapter,
                                  boolean isGiftCardCheckout) {
        super(context, itemView);
        this.paymentHelper = adapter;
        this.isGiftCardCheckout = isGiftCardCheckout;

        // Inflated without a parent and added only when rootLayout has no child, so the EMI layout
        // is placed at most once in the holder.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.check_item_emi, null);
        if (inflatedView != null && rootLayout.getChildCount() == 0) {
            rootLayout.addView(inflatedView);
        }

        ccEmiLabel = itemView.findViewById(R.id.iv_cc_emi_offer);
        dcEmiLabel = itemView.findViewById(R.id.iv_dc_emi_offer);
    }

    /**
     * Shared by the card-form title and the pay button. Tapping the title goes back from the card
     * form to the tenure step: it clears isDetailsShown, re-enables the pay button, restores the
     * header and title row and removes the card form.
     */
    private final SafeClickListener onOptionClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (view.getId() == ccTitleView.getId()) {
                isDetailsShown = false;
                ((CheckoutActivity) context).updatePayButtonState(true);
                ((CheckoutActivity) context).setHeaderTitle(context.getString(R.string.select_emi_options));
                itemView.findViewById(R.id.layout_title_cc).setVisibility(View.VISIBLE);
                if (isDebitCardSelected) {
                    // Each container holds the EMI type view at index 0 and, after showEmiDetails,
                    // the card form at index 1, so removing index 1 drops only the form.
                    if (((LinearLayout) itemView.findViewById(R.id.layout_dynamic_dc)).getChildCount() == 2) {
                        ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_dc)).removeViewAt(1);
                    }
                } else {
                    if (((LinearLayout) itemView.findViewById(R.id.layout_dynamic_cc)).getChildCount() == 2) {
                        ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_cc)).removeViewAt(1);
                    }
                }
                if (getStatusView() != null) {
                    getStatusView().setText("");
                    getStatusView().setVisibility(View.GONE);
                }
            } else if (view.getId() == payButton.getId()) {
                onPayClick();
            }
        }
    };

    /**
     * Drops the no-cost selection and leaves no-cost mode, empties the spinner and redraws
     * tenures, then removes any card form from the credit container; resetAndShowNoCostBanks calls
     * it just before showNoCostBanks.
     */
    private void resetSelection() {
        selectedNoCostBank = null;
        // The coupon's selected flag is cleared before the reference is dropped, so the shared
        // model object does not stay marked as applied.
        if (selectedNoCostCoupon != null) {
            selectedNoCostCoupon.setSelected(false);
        }
        selectedNoCostCoupon = null;
        couponsResponse = null;
        // Nulling the adapter makes showNoCostBanks build a new one with no bank highlighted.
        noCostBankAdapter = null;
        bankSpinner.setData(new ArrayList<String>());
        isNoCostMode = false;
        isDetailsShown = false;
        // With isNoCostMode now false, refreshTenures hides the tenure container unless a standard
        // bank with rates is still selected.
        refreshTenures();
        itemView.findViewById(R.id.layout_title_cc).setVisibility(View.VISIBLE);
        if (((LinearLayout) itemView.findViewById(R.id.layout_dynamic_cc)).getChildCount() == 2) {
            ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_cc)).removeViewAt(1);
        }
    }

    /**
     * Set by the toggle handlers from the eligibility flags; refreshTenures shows
     * tv_emi_elgibility_message only when it is true.
     */
    private boolean isNoCostEligible = false;

    /**
     * Handles a tap on the credit EMI toggle; it does nothing while isK0Enabled is true. An open
     * credit section is closed. An applied coupon is released first and the tap is replayed
     * through EmiOperation.CC_EMI, which re-enters here with no coupon. Otherwise the debit
     * section is closed and no-cost or standard banks are loaded.
     */
    private void onCcEmiClick() {
        if (!((CheckoutActivity) context).isK0Enabled()) {
            if (getStatusView() != null) {
                getStatusView().setText("");
                getStatusView().setVisibility(View.GONE);
            }
            // An open credit container means this tap closes it.
            if (itemView.findViewById(R.id.layout_dynamic_cc).getVisibility() == View.VISIBLE) {
                resetCcSection();
            } else if (selectedNoCostCoupon != null) {
                ((BaseActivity) context).showProgressHUD(false);
                // After the release succeeds, applyNoCostCoupon nulls selectedNoCostCoupon and
                // calls onCcEmiClick again, which then reaches the loading branch.
                applyNoCostCoupon(false, selectedNoCostCoupon, 2, null, tenureAdapter != null ? tenureAdapter.getSelectedPosition() : -1, EmiOperation.CC_EMI);
            } else {
                isDebitCardSelected = false;
                // Closing the debit section keeps only one container open at a time.
                resetDcSection();
                // No-cost banks are offered only when the stored eligibility says credit no-cost
                // EMI is allowed; otherwise the standard bank list is loaded.
                if (eligibility.isCCNoCostEMIEligible()) {
                    isNoCostEligible = true;
                    loadNoCostBanks(false);
                } else {
                    isNoCostEligible = false;
                    ((BaseActivity) context).showProgressHUD(false);
                    loadEmiBanks(false);
                }
                // Turns the credit toggle's indicator on while its section opens.
                ccEmiLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(context, R.drawable.ic_bank_toggle_on), null);
            }
        }
    }

    /**
     * Debit twin of onCcEmiClick, gated on isK0Enabled2; it sets isDebitCardSelected to true
     * before loading, so loadEmiBanks asks for debit banks and the bank views go into
     * layout_dynamic_dc.
     */
    private void onDcEmiClick() {
        if (!((CheckoutActivity) context).isK0Enabled2()) {
            if (getStatusView() != null) {
                getStatusView().setText("");
                getStatusView().setVisibility(View.GONE);
            }
            if (itemView.findViewById(R.id.layout_dynamic_dc).getVisibility() == View.VISIBLE) {
                resetDcSection();
            } else if (selectedNoCostCoupon != null) {
                ((BaseActivity) context).showProgressHUD(false);
                // The replay through EmiOperation.DC_EMI re-enters this handler once the coupon is
                // released.
                applyNoCostCoupon(false, selectedNoCostCoupon, 2, null, tenureAdapter != null ? tenureAdapter.getSelectedPosition() : -1, EmiOperation.DC_EMI);
            } else {
                isDebitCardSelected = true;
                resetCcSection();
                if (eligibility.isDCNoCostEMIEligible()) {
                    isNoCostEligible = true;
                    loadNoCostBanks(true);
                } else {
                    isNoCostEligible = false;
                    ((BaseActivity) context).showProgressHUD(false);
                    loadEmiBanks(false);
                }
                dcEmiLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(context, R.drawable.ic_bank_toggle_on), null);
            }
        }
    }

    /**
     * Number of eligible products reported by the no-cost bank call; showNoCostBanks compares it
     * with the cart's non-give-away items.
     */
    private int eligibleProductCount;

    /**
     * Fetches no-cost EMI banks for the cart, with the debit flag and a flag that is true when
     * either isK0Enabled or isK0Enabled2 is set. On success it splits banks into grid and spinner
     * lists and, in the K0 modes, preselects the first coupon of the first bank that has coupons
     * before showNoCostBanks. The progress indicator is hidden in onError and onComplete.
     */
    private void loadNoCostBanks(boolean isDcTransaction) {
        ((BaseActivity) context).showProgressHUD(false);
        HttpService.getInstance()
                .getNoCostEMIBanks(((CheckoutActivity) context).getCart().getCartGuid(),
                        ((CheckoutActivity) context).isK0Enabled() || ((CheckoutActivity) context).isK0Enabled2(),
                        isDcTransaction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoCostEMIBankListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NoCostEMIBankListResponse noCostEMIBankListResponse) {
                        // A null or unsuccessful response shows the default error and, in the K0
                        // modes, sends the user to order history; an empty bank list shows nothing
                        // and leaves the previous lists in place.
                        if (noCostEMIBankListResponse != null && noCostEMIBankListResponse.isSuccess()) {
                            if (!GeneralUtils.isNullOrEmpty(noCostEMIBankListResponse.getNoCostEMIBanks())) {
                                featuredNoCostBanks.clear();
                                otherNoCostBanks.clear();
                                // Up to four banks with a logo are featured; other banks with a logo come first in the spinner
                                int index = 0;
                                for (NoCostEMIBank bank : noCostEMIBankListResponse.getNoCostEMIBanks()) {
                                    if (!TextUtils.isEmpty(bank.getBankImageURL()) && featuredNoCostBanks.size() < 4) {
                                        featuredNoCostBanks.add(bank);
                                    } else if (!TextUtils.isEmpty(bank.getBankImageURL())) {
                                        // index counts image banks placed so far, so they stay
                                        // ahead of banks without an image. For example, with A to
                                        // D featured, then E with an image, F without one and G
                                        // with one, the spinner list ends up as E, G, F.
                                        otherNoCostBanks.add(index, bank);
                                        index++;
                                    } else {
                                        otherNoCostBanks.add(bank);
                                    }
                                }
                                // Stored before showNoCostBanks, which reads it for the
                                // eligibility note.
                                eligibleProductCount = noCostEMIBankListResponse.getNumEligibleProducts();
                                if (!GeneralUtils.isNullOrEmpty(featuredNoCostBanks) || !GeneralUtils.isNullOrEmpty(otherNoCostBanks)) {
                                    // In the K0 modes the featured list is tried first, then the
                                    // spinner list; if neither first bank has coupons, nothing is
                                    // preselected.
                                    if (((CheckoutActivity) context).isK0Enabled() || ((CheckoutActivity) context).isK0Enabled2()) {
                                        if (!GeneralUtils.isNullOrEmpty(featuredNoCostBanks) && !GeneralUtils.isNullOrEmpty(featuredNoCostBanks.get(0).getNoCostEMICoupons())) {
                                            selectedNoCostCoupon = featuredNoCostBanks.get(0).getNoCostEMICoupons().get(0);
                                            selectedNoCostBank = featuredNoCostBanks.get(0);
                                        } else if (!GeneralUtils.isNullOrEmpty(otherNoCostBanks) && !GeneralUtils.isNullOrEmpty(otherNoCostBanks.get(0).getNoCostEMICoupons())) {
                                            selectedNoCostCoupon = otherNoCostBanks.get(0).getNoCostEMICoupons().get(0);
                                            selectedNoCostBank = otherNoCostBanks.get(0);
                                        }
                                        if (selectedNoCostCoupon != null) {
                                            // Marking the preselected coupon as selected lets the
                                            // tenure tick and the release logic treat it as
                                            // applied.
                                            selectedNoCostCoupon.setSelected(true);
                                        }
                                    }
                                    showNoCostBanks();
                                }
                            }
                        } else {
                            ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(context.getString(R.string.default_error_message), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "noCostEmiTenureList", noCostEMIBankListResponse != null ? noCostEMIBankListResponse.getErrorCode() : "null");
                            // In the K0 modes a failed load sends the user to order history.
                            if (((CheckoutActivity) context).isK0Enabled() || ((CheckoutActivity) context).isK0Enabled2()) {
                                ((CheckoutActivity) context).openOrderHistory();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                        // Mirrors the failure branch of onNext for network errors: hide the
                        // indicator, report the error, and leave for order history in the K0
                        // modes.
                        if (((CheckoutActivity) context).isK0Enabled() || ((CheckoutActivity) context).isK0Enabled2()) {
                            ((CheckoutActivity) context).openOrderHistory();
                        }
                    }

                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).hideProgressHUD();
                    }
                });
    }


    /**
     * Fetches standard EMI banks using the payable amount as a string, the cart GUID, two fixed
     * flags and the debit flag. With isBackToOthers false it rebuilds both bank lists and calls
     * showEmiBanks; with true it only toggles the row through the adapter. Every call in this
     * class passes false.
     */
    private void loadEmiBanks(boolean isBackToOthers) {
        HttpService.getInstance()
                .getBankDetailsForEMI(String.valueOf(((CheckoutActivity) context).getCart().getCartAmount().getPaybleAmount().getDoubleValue()),
                        ((CheckoutActivity) context).getCart().getCartGuid(),
                        false,
                        true,
                        isDebitCardSelected)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmiBankResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EmiBankResponse emiBankResponse) {
                        // Messages are chosen in order: a non-empty bank list is used; otherwise
                        // the response's error text, then its message, then the default string is
                        // shown.
                        if (emiBankResponse != null && !GeneralUtils.isNullOrEmpty(emiBankResponse.getBankList())) {
                            if (!isBackToOthers) {
                                featuredEmiBanks.clear();
                                otherEmiBanks.clear();
                                int index = 0;
                                for (EMIBankList emiBank : emiBankResponse.getBankList()) {
                                    if (!TextUtils.isEmpty(emiBank.getBankImageURL()) && featuredEmiBanks.size() < 4) {
                                        featuredEmiBanks.add(emiBank);
                                    } else if (!TextUtils.isEmpty(emiBank.getBankImageURL())) {
                                        otherEmiBanks.add(index, emiBank);
                                        index++;
                                    } else {
                                        otherEmiBanks.add(emiBank);
                                    }
                                }
                                if (!GeneralUtils.isNullOrEmpty(featuredEmiBanks) || !GeneralUtils.isNullOrEmpty(otherEmiBanks)) {
                                    showEmiBanks();
                                }
                            } else {
                                // Leaves the bank lists as they are and only asks the adapter to
                                // toggle the EMI row.
                                paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "EMI");
                            }
                        } else if (emiBankResponse != null && !TextUtils.isEmpty(emiBankResponse.getError())) {
                            ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(emiBankResponse.getError(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "getBankDetailsforEMI", emiBankResponse != null ? emiBankResponse.getErrorCode() : "null");
                        } else if (emiBankResponse != null && !TextUtils.isEmpty(emiBankResponse.getMessage())) {
                            ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(emiBankResponse.getMessage(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "getBankDetailsforEMI", emiBankResponse != null ? emiBankResponse.getErrorCode() : "null");
                        } else {
                            ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(context.getString(R.string.default_error_message), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "getBankDetailsforEMI", emiBankResponse != null ? emiBankResponse.getErrorCode() : "null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                    }

                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).hideProgressHUD();
                    }
                });
    }

    /**
     * Fetches the per-item no-cost breakup. With isFromRedeem false it builds and shows a new
     * breakup sheet carrying the bank name and eligible product count; with true it only pushes
     * the data into the sheet already held. applyNoCostCoupon uses true for selectionMode 3.
     */
    private void loadBreakUp(boolean isFromRedeem) {
        HttpService.getInstance()
                .getNoCostEMIItemBreakUpDetails(((CheckoutActivity) context).getCart().getCartGuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoCostEMIItemBreakUp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NoCostEMIItemBreakUp response) {
                        // Responses that arrive after the activity has started finishing are
                        // dropped.
                        if (response != null && !((CheckoutActivity) context).isFinishing()) {
                            if (response.isSuccess()) {
                                if (!isFromRedeem) {
                                    try {
                                        // The sheet is shown only while the app is not in the
                                        // background, and any exception from building or showing
                                        // it is logged instead of thrown.
                                        if (!((CliqApplication) context.getApplicationContext()).isAppInBackground()) {
                                            emiBreakUpFragment = new NoCostEmiBreakupFragment();
                                            if (selectedNoCostBank != null) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("INTENT_PARAM_NO_COST_EMI_BANK_NAME", selectedNoCostBank.getBankName());
                                                bundle.putInt("INTENT_PARAM_NO_COST_ELIGIBLE_PRODUCT_COUNT", eligibleProductCount);
                                                emiBreakUpFragment.setArguments(bundle);
                                            }
                                            emiBreakUpFragment.showBreakUp(response, EMIPaymentMethodHolder.this);
                                            FragmentTransaction ft = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
                                            if (context != null && !((CheckoutActivity) context).isFinishing()) {
                                                emiBreakUpFragment.show(ft, emiBreakUpFragment.getTag());
                                            }
                                        }
                                    } catch (Exception e) {
                                        GeneralUtils.logError(context, e);
                                    }
                                } else {
                                    // The refresh path needs a sheet already created by an earlier
                                    // call with false; otherwise nothing is updated.
                                    if (emiBreakUpFragment != null) {
                                        emiBreakUpFragment.showBreakUp(response, EMIPaymentMethodHolder.this);
                                    }
                                }
                            } else {
                                ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(response.getError(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "noCostEmiItemBreakUp", "null");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                    }

                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).hideProgressHUD();
                    }
                });
    }

    /**
     * Once the card form is bound, waits 100 ms and then focuses focusedField and asks for the
     * soft keyboard; the response argument is not read, and any exception is printed.
     */
    public void focusCardField(BinValidationResponse response) {
        if (nameOnCardInput != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (focusedField != null) {
                            focusedField.requestFocus();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(focusedField, InputMethodManager.SHOW_IMPLICIT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100L);
        }
    }

    /**
     * Binds the card form inflated by showEmiDetails, registers its error text as the status view,
     * wires the title and pay taps, fills the expiry years and sets the debit eligibility note. It
     * has to run before proceedToPayment, submitEmiPayment or clearInputs can use the card fields.
     */
    private void bindEmiViews(LinearLayout container) {
        this.cardLayout = container;
        ccTitleView = container.findViewById(R.id.tv_cc_emi_title);
        bankNameView = container.findViewById(R.id.tv_selected_bank);
        tenureView = container.findViewById(R.id.tv_selected_tenure_months);
        monthlyAmountView = container.findViewById(R.id.tv_selected_tenure_amount);
        cardNumberField = container.findViewById(R.id.et_credit_card_number);
        nameOnCardInput = expiryField = container.findViewById(R.id.et_name_on_card); // the base class binds the name field as expiryField
        monthSpinner = container.findViewById(R.id.spinner_month);
        yearSpinner = container.findViewById(R.id.spinner_year);
        cardErrorView = container.findViewById(R.id.tv_error_cc_valid);
        dcEmiMessageView = container.findViewById(R.id.tv_dc_emi_eligible);
        // Other steps in this class clear the status view, so the form's error text becomes the
        // view they reset.
        setStatusView(cardErrorView);
        monthSpinner.setContext(context);
        yearSpinner.setContext(context);
        cvvField = container.findViewById(R.id.et_credit_card_cvv);
        payButton = container.findViewById(R.id.tv_pay_emi_button);
        ccTitleView.setOnClickListener(onOptionClickListener);
        payButton.setOnClickListener(onOptionClickListener);
        bindCardFields("EMI", isDebitCardSelected);
        Calendar calendar = Calendar.getInstance();
        // The list is cleared first because this method runs each time the form is re-added, and
        // the loop would otherwise append another 20 years.
        if (!GeneralUtils.isNullOrEmpty(years)) {
            years.clear();
        }
        // The current year plus the next 19, in order, so index 0 is the current year.
        for (int i = 0; i < 20; i++) {
            years.add(String.valueOf(calendar.get(Calendar.YEAR)));
            calendar.add(Calendar.YEAR, 1);
        }
        yearSpinner.setData(years);

        ((CheckoutActivity) context).setHeaderTitle(context.getString(R.string.enter_card_details));
        // The debit note appears only when debit is selected and the eligibility result carries a
        // non-empty message.
        if (eligibility != null && !TextUtils.isEmpty(eligibility.getDCEMIEligibleMessage()) && isDebitCardSelected) {
            dcEmiMessageView.setText(eligibility.getDCEMIEligibleMessage());
            dcEmiMessageView.setVisibility(View.VISIBLE);
        } else {
            dcEmiMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * Places the EMI order. It needs a BIN validation result from the adapter; without one it
     * shows an error and toggles the row. It builds the card object, sets the first name on the
     * first address item, and calls the order API with the card's first six digits and card type.
     * On success it branches to redirect, prepaid submit, a card transaction after an eligibility
     * check, or a server-side EMI transaction.
     */
    private void createCardPayment(String number, String name, String year, String month, String cvv, String fName, String lName, String line1, String line2, String line3, String city, String state, String country, String postalCode, String bankCode, String tenure, String bankTranCode) {
        if (paymentHelper.getBinValidationResponse() != null) {

            // Shows an extra checkout option only for non-gift-card checkout, when the boolean
            // preference is on and COD eligibility is null.
            if (!isGiftCardCheckout && AppPreferences.getInstance(context).getBoolean("CHECKOUT_SCREEN_WHATSAPP_OPTION", false) && ((CheckoutActivity) context).getCodEligible() == null) {
                ((CheckoutActivity) context).showWhatsAppOption(Boolean.TRUE);
            }

            final CardObject cardObj = new CardObject();
            cardObj.setCard_number(number);
            cardObj.setMerchant_id(paymentHelper.getPaymentModes().getMerchantId());
            cardObj.setCard_exp_month(month);
            cardObj.setCard_exp_year(year);
            cardObj.setCard_security_code(cvv);
            cardObj.setName_on_card(name);

            CollectPaymentOrderRequest collectPaymentOrderRequest = ((CheckoutActivity) context).collectPaymentRequest;
            // Each level is checked before get(0), so the first-name update runs only when the
            // first wrapper, wrapper address and address item all exist.
            if (collectPaymentOrderRequest != null
                    && !GeneralUtils.isNullOrEmpty(collectPaymentOrderRequest
                    .getWrapperItems())
                    && !GeneralUtils.isNullOrEmpty(collectPaymentOrderRequest
                    .getWrapperItems().get(0).getWrapperAddressItems())
                    && !GeneralUtils.isNullOrEmpty(collectPaymentOrderRequest
                    .getWrapperItems().get(0).getWrapperAddressItems()
                    .get(0).getAddressItems())
                    && collectPaymentOrderRequest.getWrapperItems().get(0)
                    .getWrapperAddressItems().get(0).getAddressItems()
                    .get(0) != null) {
                // The request held by the activity is changed in place, so the order call below
                // sends this first name.
                collectPaymentOrderRequest
                        .getWrapperItems()
                        .get(0)
                        .getWrapperAddressItems()
                        .get(0)
                        .getAddressItems()
                        .get(0)
                        .setFirstName(
                                ((CheckoutActivity) context).getFirstName2());
            }

            // An empty card type skips the eligibility check and goes straight to
            // initiateEmiTransaction.
            final String cardType = GeneralUtils.getCardType(cardObj.getCard_number()).toUpperCase();
            HttpService.getInstance()
                    .createJustPayOrder(cardObj, country, postalCode, true,
                            "true",
                            paymentHelper.getBinValidationResponse()
                                    .getBankName(),
                            ((CheckoutActivity) context).collectPaymentRequest,
                            cardObj.getCard_number().substring(0, 6), cardType,
                            ((CheckoutActivity) context).getCart()
                                    .getCartGuid(), "EMI", bankTranCode, tenure,
                            ((CheckoutActivity) context).isPrepaidOrder(),
                            ((CheckoutActivity) context).getCodEligible(),
                            isDebitCardSelected)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JustPayOrderResponse>() {

                        // Callback for the card transaction; a successful result ends here, and a
                        // failed one retries through the server-side EMI transaction with the same
                        // card details.
                        private void onCardTransactionResult(JustPayOrderResponse response, String pspOrderId, String dortarixMerchantId, String pspReturnUrl, String cardNumber, String cardName, String expiryYear, String expiryMonth, String securityCode, String emiBank, String emiTenure, TaskResult result) {
                            // The SDK transaction failed, fall back to the server-side EMI transaction
                            if (!result.isSuccessful()) {
                                initiateEmiTransaction(response, pspOrderId, dortarixMerchantId, pspReturnUrl, cardNumber, cardName, expiryYear, expiryMonth, securityCode, emiBank, emiTenure);
                            }
                        }

                        // Builds the JSON payload for the card transaction. emiTenure must be a
                        // numeric string because it is parsed with Integer.parseInt, and a
                        // successful eligibility result adds authType OTP and the payable amount.
                        private void startCardTransaction(String pspOrderId, String paymentMethod, String cardName, String cardNumber, String expiryMonth, String expiryYear, String securityCode, String emiBank, String emiTenure, JustPayOrderResponse response, String dortarixMerchantId, String pspReturnUrl, TaskResult result) {
                            JSONObject paymentInfo = new JSONObject();
                            try {
                                paymentInfo.put("orderId", pspOrderId);
                                paymentInfo.put("paymentMethod", paymentMethod);
                                paymentInfo.put("nameOnCard", cardName);
                                paymentInfo.put("cardNumber", cardNumber);
                                paymentInfo.put("cardExpMonth", expiryMonth);
                                paymentInfo.put("cardExpYear", expiryYear);
                                paymentInfo.put("cardSecurityCode", securityCode);
                                paymentInfo.put("saveToLocker", true);
                                paymentInfo.put("isEmi", true);
                                paymentInfo.put("emiBank", emiBank);
                                paymentInfo.put("emiTenure", Integer.parseInt(emiTenure));
                                paymentInfo.put("emiType", "STANDARD_EMI");
                                paymentInfo.put("clientAuthToken", response.getClientAuthToken());
                                if (result.isSuccessful()) {
                                    paymentInfo.put("authType", "OTP");
                                    paymentInfo.put("amount", ((CheckoutActivity) context).getCart().getCartAmount().getPaybleAmount().getDoubleValue().toString());
                                }
                                ((CheckoutActivity) context).processCardTransaction("EMI", response, paymentInfo,
                                        transactionResult -> onCardTransactionResult(response, pspOrderId, dortarixMerchantId, pspReturnUrl, cardNumber, cardName, expiryYear, expiryMonth, securityCode, emiBank, emiTenure, transactionResult));
                            } catch (JSONException e) {
                                // A JSON error is logged and the flow falls back to the
                                // server-side EMI transaction, so the user still gets a payment
                                // attempt.
                                GeneralUtils.logCrash(context, e, "CCDCHolder freshCardPayload", "HyperSDK_cardTxn");
                                initiateEmiTransaction(response, pspOrderId, dortarixMerchantId, pspReturnUrl, cardNumber, cardName, expiryYear, expiryMonth, securityCode, emiBank, emiTenure);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JustPayOrderResponse response) {
                            ((CheckoutActivity) context).setPaymentLoading(false);
                            if (response != null && response.isSuccess()) {
                                // Prepaid orders use the PSP order id; others use the id from
                                // getDortarixOrderId.
                                final String pspOrderId = ((CheckoutActivity) context).isPrepaidOrder()
                                        ? response.getPspOrderId() : response.getDortarixOrderId();
                                ((CheckoutActivity) context).setOrderId(pspOrderId);
                                String dortarixMerchantId = response.getDortarixMerchantId();
                                String pspReturnUrl = response.getPspReturnUrl();
                                // Both the order id and the return URL are needed to continue; if
                                // either is empty, failure is tracked and a snackbar is shown.
                                if (!TextUtils.isEmpty(pspOrderId) && !TextUtils.isEmpty(pspReturnUrl)) {
                                    // The exchange details object is only constructed, with status
                                    // "processing" and the order id.
                                    new ApplianceExchangeDetailsAPI("processing", response.getOrderId(), context);

                                    // Except for gift-card or failed checkouts, the payment is
                                    // refreshed and the stored cart is cleared: the cart id and
                                    // user cart for a normal checkout, or only the buy-now cart
                                    // object for buy-now.
                                    if (!isGiftCardCheckout && !((CheckoutActivity) context).isFailedCheckout()) {
                                        ((CheckoutActivity) context).refreshPayment(true);
                                        if (!((CheckoutActivity) context)
                                                .isBuyNowCheckout()) {
                                            AppPreferences.getInstance(context).putString2("pref_cart_id", "");
                                            AppPreferences.getInstance(context).putString2("PREFERENCE_USER_CART", "");
                                        } else {
                                            AppPreferences.getInstance(context).putString2("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
                                        }
                                    }

                                    // For the PSP named in the literal, a redirect URL is wrapped
                                    // in a response with GET authentication so launchOnlinePayment
                                    // can open it; without a URL the order is submitted as
                                    // prepaid.
                                    if ("Stripe".equalsIgnoreCase(response.getPspName())) {
                                        if (!TextUtils.isEmpty(response.getPspRedirectUrl())) {
                                            JustPayTxnResponse justPayTxnResponse = new JustPayTxnResponse();
                                            Payment payment = new Payment();
                                            Authentication authentication = new Authentication();
                                            authentication.setMethod("GET");
                                            authentication.setUrl(response.getPspRedirectUrl());
                                            payment.setAuthentication(authentication);
                                            justPayTxnResponse.setPayment(payment);
                                            ((BaseActivity) context).hideProgressHUD();
                                            ((CheckoutActivity) context).launchOnlinePayment(justPayTxnResponse, pspOrderId, pspReturnUrl, dortarixMerchantId, "EMI", response.getPspName(), response.getPspOrderId(), response.getPspAuditId(), response.getOrderId());
                                        } else {
                                            submitPrepaidOrder("EMI", pspOrderId, ((CheckoutActivity) context).getCart().getCartGuid(), response);
                                        }
                                    } else if (!TextUtils.isEmpty(cardType)) {
                                        // Card eligibility check before handing the card to the payment SDK
                                        ((CheckoutActivity) context).checkCardEligibility(cardObj.getCard_number().substring(0, 6), "",
                                                result -> startCardTransaction(pspOrderId, cardType, name, number, month, year, cvv, bankCode, tenure, response, dortarixMerchantId, pspReturnUrl, result));
                                    } else {
                                        initiateEmiTransaction(response, pspOrderId, dortarixMerchantId, pspReturnUrl,
                                                number, name, year, month, cvv, bankCode, tenure);
                                    }
                                } else {
                                    if (context != null) {
                                        AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed", "EMI", paymentHelper.getCheckoutToken());
                                        ((BaseActivity) context).showSnackBarWithTrackError(((CheckoutActivity) context).mToolbar, context.getString(R.string.something_went_wrong), 0, "checkout", false, true, "Payment Screen");
                                        ((BaseActivity) context).hideProgressHUD();
                                    }
                                }
                            } else {
                                // Failure is tracked first, then the error code picks the
                                // handling: dialogs for B9078, E0056 and E0057; for B9064 outside
                                // gift-card checkout, finishing with RESULT_OK and the
                                // address-changed extra; toasts for B6009 with a message, B9355
                                // and E0025; otherwise a generic snackbar.
                                AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed", "EMI", paymentHelper.getCheckoutToken());
                                if ("B9078".equalsIgnoreCase(response.getErrorCode())) {
                                    // The flag tells the dialog that the error came from order
                                    // creation.
                                    response.setFromCreateDortaRixOrder(true);
                                    ((CheckoutActivity) context).showCodErrorDialog(response, cardLayout);
                                } else if (!isGiftCardCheckout && "B9064".equalsIgnoreCase(response.getErrorCode())) {
                                    Intent intent = new Intent();
                                    intent.putExtra("is_address_list_changed", ((CheckoutActivity) context).isAddressListChanged());
                                    ((CheckoutActivity) context).setResult(Activity.RESULT_OK, intent);
                                    ((CheckoutActivity) context).finish();
                                } else if ("B6009".equalsIgnoreCase(response.getErrorCode()) && !TextUtils.isEmpty(response.getErrorMessage())) {
                                    ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(response.getErrorMessage(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "createJustPayOrder", "B6009");
                                } else if ("B9355".equalsIgnoreCase(response.getErrorCode())) {
                                    ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(response.getErrorMessage(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "createJustPayOrder", "B9355");
                                } else if ("E0056".equalsIgnoreCase(response.getErrorCode())) {
                                    response.setFromCreateDortaRixOrder(true);
                                    ((CheckoutActivity) context).showPaymentErrorDialog(response, cardLayout);
                                } else if ("E0057".equalsIgnoreCase(response.getErrorCode())) {
                                    response.setFromCreateDortaRixOrder(true);
                                    ((CheckoutActivity) context).showPaymentErrorDialog(response, cardLayout);
                                } else if ("E0025".equalsIgnoreCase(response.getErrorCode())) {
                                    ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(response.getErrorMessage(), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "createJustPayOrder", "E0025");
                                } else {
                                    ((BaseActivity) context).showSnackBarWithTrackErrorWithAPIName(((CheckoutActivity) context).mToolbar, context.getString(R.string.something_went_wrong), 0, "checkout", false, true, "Payment Screen", "createJustPayOrder", "");
                                }
                                ((BaseActivity) context).hideProgressHUD();
                            }
                        }

                        // Network errors clear payment loading, track the failure with the
                        // exception text, hide the indicator and report the error.
                        @Override
                        public void onError(Throwable e) {
                            ((CheckoutActivity) context).setPaymentLoading(false);
                            AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity) context).getCart(), "Create Dortarix Order API Failed : " + e.getMessage(), "EMI", paymentHelper.getCheckoutToken());
                            ((BaseActivity) context).hideProgressHUD();
                            ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            ((CheckoutActivity) context).hideProgressHUD();
            ((CheckoutActivity) context).displayToastWithTrackError(context.getString(R.string.enter_valid_ard_number), Toast.LENGTH_LONG, "checkout", false, true, "Payment Screen");
            // Without a BIN result no order is sent; the row is toggled through the adapter after
            // the error toast.
            paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "EMI");
        }
    }

    /**
     * Closes the credit section. Removing every child means the next open inflates the EMI type
     * view again. The pay button is disabled, the no-cost grid selection is cleared and the toggle
     * indicator is set to off.
     */
    private void resetCcSection() {
        ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_cc)).removeAllViews();
        ((CheckoutActivity) context).updatePayButtonState(false);
        if (noCostBankAdapter != null) {
            noCostBankAdapter.clearSelection();
        }
        itemView.findViewById(R.id.layout_dynamic_cc).setVisibility(View.GONE);
        ccEmiLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(context, R.drawable.ic_bank_toggle_off), null);
    }

    /**
     * Closes the debit section like resetCcSection, and also clears the standard grid selection
     * and the status text.
     */
    private void resetDcSection() {
        ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_dc)).removeAllViews();
        ((CheckoutActivity) context).updatePayButtonState(false);
        if (emiBankAdapter != null) {
            emiBankAdapter.clearSelection();
        }
        if (getStatusView() != null) {
            getStatusView().setText("");
            getStatusView().setVisibility(View.GONE);
        }
        itemView.findViewById(R.id.layout_dynamic_dc).setVisibility(View.GONE);
        dcEmiLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(context, R.drawable.ic_bank_toggle_off), null);
    }

    /**
     * Server-side EMI transaction used when no card type is known or the card transaction fails. A
     * response with an authentication URL opens online payment with the PSP ids from the order
     * response; any other response tracks a failure and shows a snackbar. Callbacks are skipped if
     * context is null.
     */
    private void initiateEmiTransaction(final JustPayOrderResponse justPayOrderResponse, final String pspOrderId, final String dortarixMerchantId, final String pspReturnUrl, final String cardNumber, final String cardName, final String expiryYear, final String expiryMonth, final String cvv, final String bankCode, final String tenure) {
        HttpService.getInstance().initiateEMITransaction(pspOrderId, dortarixMerchantId, cardNumber, cardName, expiryYear, expiryMonth, cvv, true, bankCode, tenure)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JustPayTxnResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JustPayTxnResponse response) {
                        if (context != null) {
                            if (response != null && response.getPayment() != null && response.getPayment().getAuthentication() != null && response.getPayment().getAuthentication().getUrl() != null) {
                                ((CheckoutActivity) context).launchOnlinePayment(response, pspOrderId, pspReturnUrl, dortarixMerchantId, "EMI", justPayOrderResponse.getPspName(), justPayOrderResponse.getPspOrderId(), justPayOrderResponse.getPspAuditId(), justPayOrderResponse.getOrderId());
                            } else {
                                AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity) context).getCart(), "Initiate EMI Transaction Failed", "EMI", paymentHelper.getCheckoutToken());
                                ((BaseActivity) context).showSnackBarWithTrackErrorWithAPIName(((CheckoutActivity) context).mToolbar, context.getString(R.string.something_went_wrong), 0, "checkout", false, true, "Payment Screen", "initiateEMITransaction", "");
                            }
                            ((BaseActivity) context).hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context != null) {
                            AnalyticsTracker.trackOrderFailure(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, ((CheckoutActivity) context).getCart(), "Initiate EMI Transaction Failed : " + e.getMessage(), "EMI", paymentHelper.getCheckoutToken());
                            ((BaseActivity) context).hideProgressHUD();
                            ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Bottom sheet explaining why EMI is unavailable; the close icon dismisses it, an outside
     * touch cancels it, and opening it is tracked with the static current cart.
     */
    private void showInfoSheet(View view) {
        ViewGroup viewGroup = ((CheckoutActivity) context).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_layout_temprorary_disabled2, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.sheetTitle)).setText(context.getText(R.string.emi_payment_infomessage));
        ((TextView) dialogView.findViewById(R.id.textDetails)).setText(context.getText(R.string.emi_necessary_info));
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                ((CheckoutActivity) context).dismissBottomSheet();
            }
        });
        ((CheckoutActivity) context).showBottomSheet(dialogView);
        ((CheckoutActivity) context).getBottomSheetDialog().setCanceledOnTouchOutside(true);
        AnalyticsTracker.trackPaymentMethodDisabledInfo(context, "checkout", "checkout", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, CheckoutActivity.currentCart, "EMI", ((CheckoutActivity) context).isLoyaltySelected());
    }

    /**
     * Called with the form already validated; it collects card and address data and calls
     * createCardPayment. The bank code, tenure and transaction code come from the no-cost coupon
     * and bank, or from the standard bank and rate. For example, a no-cost coupon with tenure 6
     * sends "6" with "NCEMI", while standard mode sends the rate's term and null.
     */
    @Override
    public void proceedToPayment() {
        Address cardAddress = GeneralUtils.getGiftCardAddress();
        // The gift-card address is read first, so its country must be a String; a failed lookup
        // below keeps this value.
        String cardIsoCode = (String) cardAddress.getCountry();
        if (!isGiftCardCheckout) {
            cardAddress = paymentHelper.getAddress();
            try {
                // For normal checkout the country is a map parsed from JSON, and its "isocode"
                // entry is used; any exception is printed and the gift-card value stays.
                cardIsoCode = (String) ((LinkedTreeMap) cardAddress.getCountry()).get("isocode");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        createCardPayment(cardNumberField.getText().toString().replaceAll(" ", ""), nameOnCardInput.getText().toString(),
                yearSpinner.getSelectedItem().toString(), monthSpinner.getSelectedItem().toString(),
                cvvField.getText().toString(), cardAddress.getFirstName(), cardAddress.getLastName(), cardAddress.getLine1(), cardAddress.getLine2(), cardAddress.getLine3(), cardAddress.getCity(), cardAddress.getState(), cardIsoCode, cardAddress.getPostalCode(), isNoCostMode ? selectedNoCostBank.getBankCode() : selectedEmiBank.getCode(), isNoCostMode ? String.valueOf(selectedNoCostCoupon.getTenure()) : selectedTermsRate.getTerm(), isNoCostMode ? "NCEMI" : null);
    }

    /**
     * Resets or opens the EMI row. A manual tap on the row that is already selected only toggles
     * it. Outside the K0 modes it clears the card form and selection, collapses both sections and
     * fetches eligibility before opening the row. In the K0 modes an automatic call shows the
     * preselected label, opens the row and loads no-cost banks; a manual call that gets past the
     * first check does nothing.
     */
    public void resetForm(boolean isManual) {
        if (isManual && paymentHelper.getSelectedPosition() == getAdapterPosition()) {
            paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "EMI");
            return;
        }
        if (!((CheckoutActivity) context).isK0Enabled() && !((CheckoutActivity) context).isK0Enabled2()) {
            // The card fields exist only after bindEmiViews, so they are cleared only if all five
            // are bound.
            if (cardNumberField != null && nameOnCardInput != null && cvvField != null && monthSpinner != null && yearSpinner != null) {
                cardNumberField.setText("");
                nameOnCardInput.setText("");
                cvvField.setText("");
                monthSpinner.setSelection(0);
                yearSpinner.setSelection(0);
            }
            noCostBankAdapter = null;
            emiBankAdapter = null;
            selectedNoCostBank = null;
            selectedEmiBank = null;
            if (selectedNoCostCoupon != null) {
                selectedNoCostCoupon.setSelected(false);
            }
            selectedNoCostCoupon = null;
            couponsResponse = null;
            isDetailsShown = false;
            ccEmiLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.drawable.ic_bank_toggle_off), null);
            dcEmiLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.drawable.ic_bank_toggle_off), null);
            if (isDcMode) {
                ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_cc)).removeAllViewsInLayout();
            } else {
                ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_dc)).removeAllViewsInLayout();
            }
            isNoCostMode = false;
            itemView.findViewById(R.id.layout_dynamic_dc).setVisibility(View.GONE);
            itemView.findViewById(R.id.layout_dynamic_cc).setVisibility(View.GONE);
            if (getStatusView() != null) {
                getStatusView().setText("");
                getStatusView().setVisibility(View.GONE);
            }
            HttpService.getInstance().getEmiEligibility(((CheckoutActivity) context).getCart().getCartGuid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<EmiEligibility>() {
                        // Unlike the other calls, this one shows the progress indicator when it
                        // subscribes; onError and onComplete hide it.
                        @Override
                        public void onSubscribe(Disposable d) {
                            ((BaseActivity) context).showProgressHUD(false);
                        }

                        @Override
                        public void onNext(EmiEligibility response) {
                            // A server error string is tracked even when the response reports
                            // success.
                            if (response != null && !TextUtils.isEmpty(response.getError())) {
                                AnalyticsTracker.trackError(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false, "server side", response.getError());
                            }
                            if (response.isSuccess()) {
                                eligibility = response;
                                // Each label is shown only for its eligible card type, and its
                                // text tells no-cost from zero-cost EMI by the matching no-cost
                                // flag.
                                if (response.isCCEMIEligible()) {
                                    ccEmiLabel.setText(context.getString(response.isCCNoCostEMIEligible() ?
                                            R.string.no_cost_emi_cc : R.string.zero_cost_emi_cc));
                                    ccEmiLabel.setVisibility(View.VISIBLE);
                                } else {
                                    ccEmiLabel.setVisibility(View.GONE);
                                }
                                if (response.isDCEMIEligible()) {
                                    dcEmiLabel.setText(context.getString(response.isDCNoCostEMIEligible() ?
                                            R.string.no_cost_emi_dc : R.string.zero_cost_emi_dc));
                                    dcEmiLabel.setVisibility(View.VISIBLE);
                                } else {
                                    dcEmiLabel.setVisibility(View.GONE);
                                }
                                // The row opens if any of the four eligibility flags is true;
                                // otherwise the error or default message is shown.
                                if (response.isCCEMIEligible() || response.isDCEMIEligible() || response.isCCNoCostEMIEligible() || response.isDCNoCostEMIEligible()) {
                                    paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "EMI");
                                } else {
                                    ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(response.getError() != null ? response.getError() : context.getString(R.string.default_error_message), Toast.LENGTH_SHORT, "checkout", false, false, "Payment Screen", "getEmiEligibility", response.getErrorCode() != null ? response.getErrorCode() : "null");
                                }
                            } else {
                                // On failure the non-EMI products are listed when present;
                                // otherwise the error is shown, and the K0 modes leave for order
                                // history.
                                if (!GeneralUtils.isNullOrEmpty(response.getNonEmiProducts())) {
                                    ((CheckoutActivity) context).showNonEmiProducts(response.getNonEmiProducts());
                                } else {
                                    ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(response.getError(), Toast.LENGTH_SHORT, "checkout", false, false, "Payment Screen", "getEmiEligibility", response.getErrorCode() != null ? response.getErrorCode() : "null");
                                }
                                if (((CheckoutActivity) context).isK0Enabled() || ((CheckoutActivity) context).isK0Enabled2()) {
                                    ((CheckoutActivity) context).openOrderHistory();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((BaseActivity) context).hideProgressHUD();
                            ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                            if (((CheckoutActivity) context).isK0Enabled() || ((CheckoutActivity) context).isK0Enabled2()) {
                                ((CheckoutActivity) context).openOrderHistory();
                            }
                        }

                        @Override
                        public void onComplete() {
                            ((BaseActivity) context).hideProgressHUD();
                        }
                    });
        } else {
            if (!isManual) {
                // isK0Enabled2 is checked first, so the debit label wins when both flags are true;
                // the debit flag for loadNoCostBanks comes from isK0Enabled2 as well.
                if (((CheckoutActivity) context).isK0Enabled2()) {
                    dcEmiLabel.setText(context.getString(R.string.dc_no_cost_emi_preselected));
                    dcEmiLabel.setVisibility(View.VISIBLE);
                    ccEmiLabel.setVisibility(View.GONE);
                } else if (((CheckoutActivity) context).isK0Enabled()) {
                    ccEmiLabel.setText(context.getString(R.string.cc_no_cost_emi_preselected));
                    ccEmiLabel.setVisibility(View.VISIBLE);
                    dcEmiLabel.setVisibility(View.GONE);
                }
                paymentHelper.togglePaymentMode(getAdapterPosition(), (LinearLayout) itemView, "EMI");
                loadNoCostBanks(((CheckoutActivity) context).isK0Enabled2());
            }
        }
    }

    /**
     * NCE tab tap from the standard list: an applied coupon is released first and resumed through
     * EmiOperation.NCE; otherwise no-cost banks are loaded for the current card type.
     */
    private void onNceClick(View view) {
        if (selectedNoCostCoupon != null) {
            ((BaseActivity) context).showProgressHUD(false);
            applyNoCostCoupon(false, selectedNoCostCoupon, 2, null, tenureAdapter != null ? tenureAdapter.getSelectedPosition() : -1, EmiOperation.NCE);
        } else {
            ((BaseActivity) context).showProgressHUD(false);
            loadNoCostBanks(isDebitCardSelected);
        }
    }

    /**
     * Special EMI tab tap from the no-cost list: an applied coupon is released first and resumed
     * through EmiOperation.S_EMI, which loads the standard banks.
     */
    private void onSpecialEmiClick(View view) {
        if (selectedNoCostCoupon != null) {
            ((BaseActivity) context).showProgressHUD(false);
            applyNoCostCoupon(false, selectedNoCostCoupon, 2, null, tenureAdapter != null ? tenureAdapter.getSelectedPosition() : -1, EmiOperation.S_EMI);
        } else {
            ((BaseActivity) context).showProgressHUD(false);
            loadEmiBanks(false);
        }
    }

    /**
     * Two-column grid of tenures holding either NoCostEMICoupon or EmiTermsRate items through
     * BaseTenureModel. selectedPosition is -1 when none is chosen, and a row is ticked only when
     * its model is selected and its position equals selectedPosition.
     */
    public class EmiTenureAdapter extends RecyclerView.Adapter<EmiTenureAdapter.EmiTenureViewHolder> {

        private List<BaseTenureModel> tenures = null;
        private int selectedPosition = -1;

        public EmiTenureAdapter(List<BaseTenureModel> tenures) {
            this.tenures = tenures;
        }

        @Override
        public int getItemCount() {
            // The list given to the constructor must not be null.
            return tenures.size();
        }

        @Override
        public void onBindViewHolder(EmiTenureViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public EmiTenureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmiTenureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emi_tenure, parent, false));
        }

        /**
         * No notify call is made, so the new value shows on the next bind, such as after
         * refreshTenures sets the adapter again.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public class EmiTenureViewHolder extends RecyclerView.ViewHolder {

            private final TextView tenureText;
            private final AppCompatCheckBox selectionCheckBox;

            public EmiTenureViewHolder(View itemView) {
                super(itemView);
                tenureText = itemView.findViewById(R.id.tv_tenure);
                selectionCheckBox = itemView.findViewById(R.id.cbox_select);
            }

            /**
             * Shows the month count and the tick and wires the tap. No-cost items give an int
             * tenure; standard items give a term string parsed with Integer.parseInt, so "12"
             * shows as 12 months.
             */
            public void bind(int position) {
                final int tPosition = position;
                final BaseTenureModel tenure = tenures.get(position);
                if (tenure != null) {
                    tenureText.setText(context.getString(R.string.emi_tenure_months, isNoCostMode ? tenure.getTenure() : Integer.parseInt(tenure.getTerm())));
                    selectionCheckBox.setBackground(ContextCompat.getDrawable(context, tenure.isSelected() && tPosition == selectedPosition ? R.drawable.ic_cbox_tick_on : R.drawable.ic_cbox_tick_off));
                    itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            // Taps are ignored in the K0 modes, which keeps the preselected
                            // tenure.
                            if (!((CheckoutActivity) context).isK0Enabled() && !((CheckoutActivity) context).isK0Enabled2()) {
                                if (isNoCostMode) {
                                    ((BaseActivity) context).showProgressHUD(false);
                                    // A no-cost tap toggles the coupon at this position. An
                                    // unselected coupon is applied, and a selected one is
                                    // released. If another coupon is applied, applyNoCostCoupon
                                    // releases it and then applies this one. selectionMode 0 means
                                    // that only the tenures are redrawn afterwards.
                                    applyNoCostCoupon(!tenure.isSelected(), selectedNoCostBank.getNoCostEMICoupons().get(tPosition), 0, null, tPosition, EmiOperation.RESET);
                                } else {
                                    // Tapping the ticked standard tenure clears it; any other tap
                                    // picks that bank's rate at the same position. The older
                                    // rate's flag is not cleared, so the position check in the
                                    // tick keeps only the current row ticked.
                                    if (selectedPosition == tPosition) {
                                        selectedPosition = -1;
                                        if (selectedTermsRate != null) {
                                            selectedTermsRate.setSelected(false);
                                        }
                                        selectedTermsRate = null;
                                    } else {
                                        selectedPosition = tPosition;
                                        selectedTermsRate = selectedEmiBank.getEmiTermsRates().get(tPosition);
                                        if (selectedTermsRate != null) {
                                            selectedTermsRate.setSelected(true);
                                        }
                                    }
                                    // Redraws the grid and shows or hides the standard breakdown
                                    // for the new choice.
                                    refreshTenures();
                                }
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Applies or releases a no-cost coupon on the server, then updates the selection and UI.
     * selectionMode 0 is a tenure tap, 1 a bank switch that then stores bank, 2 a release that
     * resumes emiOperation, and 3 a reapply that also refreshes the breakup sheet. A successful
     * release from an apply request is followed by a second call that applies coupon.
     */
    private void applyNoCostCoupon(final boolean applyCoupon, final NoCostEMICoupon coupon, final int selectionMode, final NoCostEMIBank bank, final int tenurePosition, EmiOperation emiOperation) {
        // A different coupon that is already applied has to be released first
        final boolean addOrRemoveCoupon = applyCoupon
                ? (selectedNoCostCoupon == null || !selectedNoCostCoupon.isSelected() || selectedNoCostCoupon.getEmicouponCode().equalsIgnoreCase(coupon.getEmicouponCode()))
                : applyCoupon;
        // When releasing, the code sent is the held coupon's, so selectedNoCostCoupon must be set
        // on any release path.
        HttpService.getInstance()
                .applyOrReleaseNoCostEmiCoupon(addOrRemoveCoupon, addOrRemoveCoupon ? coupon.getEmicouponCode() : selectedNoCostCoupon.getEmicouponCode(),
                        ((CheckoutActivity) context).getCart().getCartGuid(), ((CheckoutActivity) context).getPaymentToken(), ((CheckoutActivity) context).isBuyNowCheckout())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApplyCouponsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApplyCouponsResponse applyCouponsResponse) {
                        if (applyCouponsResponse != null && applyCouponsResponse.isSuccess()) {
                            // The new coupon is stored only if nothing is applied yet; re-applying
                            // the coupon that is already selected leaves the selection as it is.
                            if (addOrRemoveCoupon && (selectedNoCostCoupon == null || !selectedNoCostCoupon.isSelected())) {
                                selectedNoCostCoupon = coupon;
                                selectedNoCostCoupon.setSelected(addOrRemoveCoupon);

                            } else if (!addOrRemoveCoupon && selectedNoCostCoupon != null) {
                                selectedNoCostCoupon.setSelected(addOrRemoveCoupon);
                                selectedNoCostCoupon = null;
                                couponsResponse = null;
                            }
                            ((CheckoutActivity) context).applyCouponResponse(applyCouponsResponse);
                            // Here an apply request turned into a release of a different coupon.
                            // For example, with 3-month coupon A applied and 6-month coupon B
                            // tapped, A is released, selectedNoCostCoupon becomes null, and this
                            // call applies B.
                            if (applyCoupon && !addOrRemoveCoupon) {
                                applyNoCostCoupon(applyCoupon, coupon, 0, null, tenurePosition, emiOperation);
                            } else {

                                if (applyCoupon) {
                                    ((CheckoutActivity) context).setCouponCodeAndOrderId(selectedNoCostCoupon != null ? selectedNoCostCoupon.getEmicouponCode() : null, selectedNoCostBank != null ? selectedNoCostBank.getBankName() : null);
                                }
                                ((BaseActivity) context).hideProgressHUD();
                                // The breakdown is drawn from this response before the bank and
                                // tenures are updated below.
                                showCostBreakdown(applyCouponsResponse);
                                if (selectionMode == 1) {
                                    selectedNoCostBank = bank;
                                    // bankName gets the bank code and cardBrand the bank name, the
                                    // same as in selectBank.
                                    bankName = selectedNoCostBank.getBankCode();
                                    cardBrand = selectedNoCostBank.getBankName();
                                    // Nulling the adapter makes the redraw below build tenures
                                    // from the newly chosen bank.
                                    tenureAdapter = null;
                                }
                                // Only a release made with selectionMode 2 resumes the operation
                                // that asked for it; every other success redraws the tenures
                                // instead.
                                if (!applyCoupon && selectionMode == 2) {
                                    switch (emiOperation) {
                                        case CC_EMI:
                                            onCcEmiClick();
                                            break;
                                        case DC_EMI:
                                            onDcEmiClick();
                                            break;
                                        case NCE:
                                            loadNoCostBanks(isDebitCardSelected);
                                            break;
                                        case S_EMI:
                                            loadEmiBanks(false);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    refreshTenures();
                                }
                                if (selectionMode == 3) {
                                    loadBreakUp(true);
                                }
                                if (tenureAdapter != null) {
                                    // The tapped position is kept on apply and cleared on release.
                                    tenureAdapter.setSelectedPosition(applyCoupon ? tenurePosition : -1);
                                }
                                if (!applyCoupon) {
                                    ((BaseActivity) context).displayToastWithTrackError(context.getString(R.string.no_cost_emi_released_successfully), Toast.LENGTH_SHORT, "checkout", true, false, "Payment Screen");
                                }
                            }
                        } else if (addOrRemoveCoupon && applyCouponsResponse != null && "B9599".equalsIgnoreCase(applyCouponsResponse.getErrorCode())) {
                            selectedNoCostCoupon = coupon;
                            ((BaseActivity) context).hideProgressHUD();
                            refreshTenures();
                            if (tenureAdapter != null) {
                                tenureAdapter.setSelectedPosition(applyCoupon ? tenurePosition : -1);
                            }
                            ((CheckoutActivity) context).showPaymentErrorDialog(applyCouponsResponse, cardLayout);
                        } else {
                            ((BaseActivity) context).hideProgressHUD();
                            ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(!TextUtils.isEmpty(applyCouponsResponse.getError()) ? applyCouponsResponse.getError() : context.getString(R.string.default_error_message), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "applyNoCostEMI", applyCouponsResponse != null ? applyCouponsResponse.getErrorCode() : "null");
                            // Any other failure shows the error or default message and redraws the
                            // tenures, so the grid reflects the unchanged selection.
                            refreshTenures();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) context).hideProgressHUD();
                        ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                        refreshTenures();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Grid tap on a no-cost bank: the spinner goes back to its hint row, which its listener
     * ignores, before the bank is selected.
     */
    @Override
    public void onNoCostBankSelected(NoCostEMIBank bank) {
        if (bankSpinner != null) {
            bankSpinner.setSelection(0);
            bankSpinner.setBackgroundResource(R.drawable.white_box_gray_border_2dp_selector);
        }
        if (bank != null) {
            selectBank(bank, null);
        }
    }

    /**
     * Grid tap on a standard bank; the spinner is reset to its hint before the bank is selected.
     */
    @Override
    public void onEmiBankSelected(EMIBankList emiBank) {
        if (bankSpinner != null) {
            bankSpinner.setSelection(0);
        }
        if (emiBank != null) {
            selectBank(null, emiBank);
        }
    }

    /**
     * Switches the chosen bank; exactly one argument is expected to be non-null, matching the
     * current mode. It shows the bank's EMI info text when present. An applied no-cost coupon is
     * released first through selectionMode 1, which finishes the switch in applyNoCostCoupon.
     * Otherwise it stores the bank, copies its code and name into bankName and cardBrand, and
     * rebuilds the tenures.
     */
    private void selectBank(NoCostEMIBank noCostBank, EMIBankList emiBank) {

        if (noCostBank != null) {
            ((CheckoutActivity) context).setSelectedBankName(noCostBank.getBankName());
        }

        if (noCostBank != null && !TextUtils.isEmpty(noCostBank.getEmiInfo())) {
            ((TextView) itemView.findViewById(R.id.tv_emi_bank_info)).setText(noCostBank.getEmiInfo());
            itemView.findViewById(R.id.tv_emi_bank_info).setVisibility(View.VISIBLE);
        } else if (emiBank != null && !TextUtils.isEmpty(emiBank.getEmiInfo())) {
            ((TextView) itemView.findViewById(R.id.tv_emi_bank_info)).setText(emiBank.getEmiInfo());
            itemView.findViewById(R.id.tv_emi_bank_info).setVisibility(View.VISIBLE);
        } else {
            itemView.findViewById(R.id.tv_emi_bank_info).setVisibility(View.GONE);
        }

        // Switching banks releases the currently applied no cost EMI coupon first
        if (isNoCostMode && selectedNoCostCoupon != null && selectedNoCostCoupon.isSelected()) {
            ((BaseActivity) context).showProgressHUD(false);
            // The early return leaves the rest of the switch to the release callback, which sets
            // selectedNoCostBank to noCostBank and nulls the adapter.
            applyNoCostCoupon(false, selectedNoCostCoupon, 1, noCostBank, tenureAdapter != null ? tenureAdapter.getSelectedPosition() : -1, EmiOperation.RESET);
            return;
        }

        ((CheckoutActivity) context).updatePayButtonState(false);
        // No-cost mode needs a non-null noCostBank here, and standard mode a non-null emiBank.
        if (isNoCostMode) {
            selectedNoCostBank = noCostBank;
            bankName = noCostBank.getBankCode();
            cardBrand = selectedNoCostBank.getBankName();
            tenureAdapter = null;
        } else {
            // The previous rate is unselected so its flag does not carry over to a later pick.
            if (selectedTermsRate != null) {
                selectedTermsRate.setSelected(false);
            }
            tenureAdapter = null;
            selectedTermsRate = null;
            selectedEmiBank = emiBank;
            bankName = emiBank.getBankCode();
            cardBrand = selectedEmiBank.getBankName();
        }
        refreshTenures();
    }

    /**
     * Fills the active container with the no-cost bank choice. Outside the K0 modes it clears any
     * no-cost selection; in the K0 modes it keeps the preselection from loadNoCostBanks and turns
     * on the matching toggle. It then sets the tab look, the grid, the spinner and the eligibility
     * note before redrawing the tenures.
     */
    private void showNoCostBanks() {
        isNoCostMode = true;
        emiBankAdapter = null;
        selectedEmiBank = null;
        isDetailsShown = false;
        if (!((CheckoutActivity) context).isK0Enabled() && !((CheckoutActivity) context).isK0Enabled2()) {
            selectedNoCostBank = null;
            selectedNoCostCoupon = null;
        }
        if (((CheckoutActivity) context).isK0Enabled2()) {
            // isK0Enabled2 forces debit mode so the debit container and debit indicator are used.
            isDebitCardSelected = true;
            dcEmiLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.drawable.ic_bank_toggle_on), null);
        } else if (((CheckoutActivity) context).isK0Enabled()) {
            ccEmiLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.drawable.ic_bank_toggle_on), null);
        }
        if (selectedTermsRate != null) {
            selectedTermsRate.setSelected(false);
        }
        selectedTermsRate = null;
        LinearLayout llBank = (LinearLayout) (isDebitCardSelected ?
                itemView.findViewById(R.id.layout_dynamic_dc) :
                itemView.findViewById(R.id.layout_dynamic_cc));
        // The EMI type view is inflated only into an empty container, so reopening reuses it.
        if (llBank.getChildCount() == 0) {
            llBank.addView(LayoutInflater.from(context).inflate(R.layout.item_emi_type, null));
        }
        // The NCE tab is the current tab, so its listener is removed and only the special EMI tab
        // stays tappable.
        llBank.findViewById(R.id.tv_emi_type_nce).setOnClickListener(null);
        TextView nceLabel = llBank.findViewById(R.id.tv_emi_type_nce);
        TextView specialEmiLabel = llBank.findViewById(R.id.tv_emi_type_special);
        nceLabel.setSelected(true);
        specialEmiLabel.setSelected(false);
        nceLabel.setTypeface(ResourcesCompat.getFont(context, R.font.lato_bold));
        specialEmiLabel.setTypeface(ResourcesCompat.getFont(context, R.font.lato_regular));
        llBank.findViewById(R.id.tv_emi_type_special).setOnClickListener(view -> onSpecialEmiClick(view));
        itemView.findViewById(R.id.tv_emi_select_a_bank).setVisibility(View.VISIBLE);
        noCostBankRecycler = llBank.findViewById(R.id.rv_banks);
        bankSpinner = llBank.findViewById(R.id.spinner_banks);
        // That image view stays hidden until refreshTenures shows it for a selected bank.
        itemView.findViewById(R.id.iv_bajaj_finance).setVisibility(View.GONE);
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint entry, so it never selects a bank.
                if (position > 0) {
                    onBankSpinnerSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ((CheckoutActivity) context).setHeaderTitle(context.getString(R.string.select_emi_options));
        ((CheckoutActivity) context).updatePayButtonState(false);
        // Any card form left at index 1 is removed so the user is back at bank selection.
        if (isDebitCardSelected) {
            if (((LinearLayout) itemView.findViewById(R.id.layout_dynamic_dc)).getChildCount() == 2) {
                ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_dc)).removeViewAt(1);
            }
            itemView.findViewById(R.id.layout_dynamic_dc).setVisibility(View.VISIBLE);
        } else {
            if (((LinearLayout) itemView.findViewById(R.id.layout_dynamic_cc)).getChildCount() == 2) {
                ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_cc)).removeViewAt(1);
            }
            itemView.findViewById(R.id.layout_dynamic_cc).setVisibility(View.VISIBLE);
        }
        itemView.findViewById(R.id.tv_emi_elgibility).setVisibility(View.GONE);
        // Give-away products are left out of the count. For example, 3 products with 1 give-away
        // give 2 items; if 1 product is eligible, the note shows with 1.
        if (((CheckoutActivity) context).getCart() != null && !GeneralUtils.isNullOrEmpty(((CheckoutActivity) context).getCart().getProducts())) {
            // Give-away items are not counted as EMI eligible products
            int eligibleItems = 0;
            for (CartProduct product : ((CheckoutActivity) context).getCart().getProducts()) {
                if (!"Y".equalsIgnoreCase(product.getIsGiveAway())) {
                    eligibleItems++;
                }
            }
            if (eligibleItems > eligibleProductCount) {
                itemView.findViewById(R.id.tv_emi_elgibility).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.tv_emi_elgibility)).setText(context.getString(R.string.no_cost_emi_item_eligibility, eligibleProductCount));
            }
        }
        if (!GeneralUtils.isNullOrEmpty(featuredNoCostBanks)) {
            noCostBankRecycler.setVisibility(View.VISIBLE);

            if (noCostBankAdapter == null) {
                // The adapter is reused if it already exists; its last argument tells it whether
                // one of the K0 modes is on.
                noCostBankAdapter = new BankListAdapter(context, null, featuredNoCostBanks, null, this, ((CheckoutActivity) context).isK0Enabled() || ((CheckoutActivity) context).isK0Enabled2());
            }
            if (((CheckoutActivity) context).isK0Enabled() || ((CheckoutActivity) context).isK0Enabled2()) {
                // In the K0 modes bankName and cardBrand come from the last featured bank.
                bankName = featuredNoCostBanks.get(featuredNoCostBanks.size() - 1).getBankCode();
                cardBrand = featuredNoCostBanks.get(featuredNoCostBanks.size() - 1).getBankName();
            }
            noCostBankRecycler.setAdapter(noCostBankAdapter);
            noCostBankRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        } else {
            noCostBankRecycler.setVisibility(View.GONE);
        }
        if (!GeneralUtils.isNullOrEmpty(otherNoCostBanks)) {
            bankSpinner.setVisibility(View.VISIBLE);
            List<String> banks = new ArrayList<>();
            for (NoCostEMIBank bank : otherNoCostBanks) {
                banks.add(bank.getBankName());
            }

            bankSpinner.setData(banks);
            // In the K0 modes the spinner is locked to its last entry, and that bank's code and
            // name overwrite the values set from the grid, so the spinner's bank wins when both
            // lists have entries.
            if ((((CheckoutActivity) context).isK0Enabled() || ((CheckoutActivity) context).isK0Enabled2()) && !GeneralUtils.isNullOrEmpty(banks)) {
                bankSpinner.setOnItemSelectedListener(null);
                bankSpinner.setEnabled(false);
                bankSpinner.setClickable(false);
                bankSpinner.setSelectItem(banks.get(banks.size() - 1));
                bankName = otherNoCostBanks.get(otherNoCostBanks.size() - 1).getBankCode();
                cardBrand = otherNoCostBanks.get(otherNoCostBanks.size() - 1).getBankName();
            }
        } else {
            bankSpinner.setVisibility(View.GONE);
        }
        refreshTenures();
    }

    /**
     * Fills the active container with the standard bank choice. It always clears the no-cost and
     * standard selections and leaves no-cost mode, sets the special EMI tab as current, wires the
     * NCE tab, builds the grid and spinner from the standard lists, and redraws the tenures.
     */
    private void showEmiBanks() {
        isNoCostMode = false;
        noCostBankAdapter = null;
        selectedNoCostBank = null;
        selectedNoCostCoupon = null;
        isDetailsShown = false;
        selectedEmiBank = null;
        selectedTermsRate = null;
        LinearLayout llBank = (LinearLayout) (isDebitCardSelected ?
                itemView.findViewById(R.id.layout_dynamic_dc) :
                itemView.findViewById(R.id.layout_dynamic_cc));
        if (llBank.getChildCount() == 0) {
            llBank.addView(LayoutInflater.from(context).inflate(R.layout.item_emi_type, null));
        }
        itemView.findViewById(R.id.tv_emi_elgibility).setVisibility(View.GONE);
        // The special EMI tab is current here, so only the NCE tab keeps a listener.
        llBank.findViewById(R.id.tv_emi_type_special).setOnClickListener(null);
        TextView nceLabel = llBank.findViewById(R.id.tv_emi_type_nce);
        TextView specialEmiLabel = llBank.findViewById(R.id.tv_emi_type_special);
        nceLabel.setSelected(false);
        specialEmiLabel.setSelected(true);
        nceLabel.setTypeface(ResourcesCompat.getFont(context, R.font.lato_regular));
        specialEmiLabel.setTypeface(ResourcesCompat.getFont(context, R.font.lato_bold));
        llBank.findViewById(R.id.tv_emi_type_nce).setOnClickListener(view -> onNceClick(view));
        // The select-a-bank title and conditions link belong to the no-cost view and are hidden
        // here.
        itemView.findViewById(R.id.tv_emi_select_a_bank).setVisibility(View.GONE);
        emiBankRecycler = llBank.findViewById(R.id.rv_banks);
        bankSpinner = llBank.findViewById(R.id.spinner_banks);
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    onBankSpinnerSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ((CheckoutActivity) context).setHeaderTitle(context.getString(R.string.select_emi_options));
        ((CheckoutActivity) context).updatePayButtonState(false);
        if (isDebitCardSelected) {
            if (((LinearLayout) itemView.findViewById(R.id.layout_dynamic_dc)).getChildCount() == 2) {
                ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_dc)).removeViewAt(1);
            }
            itemView.findViewById(R.id.layout_dynamic_dc).setVisibility(View.VISIBLE);
        } else {
            if (((LinearLayout) itemView.findViewById(R.id.layout_dynamic_cc)).getChildCount() == 2) {
                ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_cc)).removeViewAt(1);
            }
            itemView.findViewById(R.id.layout_dynamic_cc).setVisibility(View.VISIBLE);
        }
        itemView.findViewById(R.id.tv_emi_elgibility).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_conditions_apply).setVisibility(View.GONE);

        if (!GeneralUtils.isNullOrEmpty(featuredEmiBanks)) {
            emiBankRecycler.setVisibility(View.VISIBLE);
            if (emiBankAdapter == null) {
                // The no-cost lists and K0 flag are not passed, so the grid shows standard banks.
                emiBankAdapter = new BankListAdapter(context, null, null, featuredEmiBanks, this, false);
            }
            emiBankRecycler.setAdapter(emiBankAdapter);
            emiBankRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        } else {
            emiBankRecycler.setVisibility(View.GONE);
        }
        if (!GeneralUtils.isNullOrEmpty(otherEmiBanks)) {
            bankSpinner.setVisibility(View.VISIBLE);
            List<String> banks = new ArrayList<>();
            for (EMIBankList bank : otherEmiBanks) {
                banks.add(bank.getBankName());
            }
            bankSpinner.setData(banks);
        } else {
            bankSpinner.setVisibility(View.GONE);
        }
        refreshTenures();
    }

    /**
     * Redraws the tenure area from the current mode and selection. It disables the pay button,
     * sets the side links per card type, hides the container when no bank with tenures is chosen,
     * and builds the adapter when it is null. It shows the cost breakdown only for a coupon or
     * rate that belongs to the current bank.
     */
    private void refreshTenures() {
        ((CheckoutActivity) context).updatePayButtonState(false);
        ((CheckoutActivity) context).setHeaderTitle(context.getString(R.string.select_emi_options));
        tenureRecycler = itemView.findViewById(R.id.rv_tenures);
        tenureRecycler.setVisibility(View.VISIBLE);
        tenureRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        // On credit, the conditions link and image appear only once a no-cost bank is chosen; on
        // debit, the image is always shown, the how-it-works tooltip opens the page named in the
        // eligibility result, and the conditions link appears only with a no-cost bank.
        if (!isDebitCardSelected) {
            itemView.findViewById(R.id.tooltip_how_it_works).setVisibility(View.GONE);
            itemView.findViewById(R.id.tooltip_how_it_works).setOnClickListener(null);
            if (isNoCostMode && selectedNoCostBank != null) {
                itemView.findViewById(R.id.iv_bajaj_finance).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.tv_conditions_apply).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.tv_conditions_apply).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        loadTermsAndConditions();
                    }
                });
            } else {
                itemView.findViewById(R.id.iv_bajaj_finance).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_conditions_apply).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_conditions_apply).setOnClickListener(null);
            }
        } else {
            itemView.findViewById(R.id.iv_bajaj_finance).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tv_conditions_apply).setVisibility(isNoCostMode && selectedNoCostBank != null ? View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.tooltip_how_it_works).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tooltip_how_it_works).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (eligibility != null && eligibility.getDcwPageId() != null) {
                        GeneralUtils.openPage(context, eligibility.getDcwPageId(),
                                context.getString(R.string.activity_title_dcw_emi), true, false,
                                "", "", "checkout: dc emi how it works", "");
                    }
                }
            });
            itemView.findViewById(R.id.tv_conditions_apply).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    loadTermsAndConditions();
                }
            });
        }
        // The method returns here unless there is a no-cost bank with coupons in no-cost mode, or
        // a standard bank with rates in standard mode. For example, no-cost mode with no bank
        // chosen fails the outer test and passes the inner one, so the container is hidden.
        if (!isNoCostMode || selectedNoCostBank == null || GeneralUtils.isNullOrEmpty(selectedNoCostBank.getNoCostEMICoupons())) {
            if (isNoCostMode || selectedEmiBank == null || GeneralUtils.isNullOrEmpty(selectedEmiBank.getEmiTermsRates())) {
                itemView.findViewById(R.id.cl_emi_tenure_container).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_emi_elgibility_message).setVisibility(!isNoCostEligible ? View.GONE : View.VISIBLE);
                return;
            }
        }
        // A non-null adapter is reused, so a bank switch must null it to show the new bank's
        // tenures.
        if (tenureAdapter == null) {
            List<BaseTenureModel> tenures = new ArrayList<>();
            if (isNoCostMode) {
                for (NoCostEMICoupon coupon : selectedNoCostBank.getNoCostEMICoupons()) {
                    tenures.add(coupon);
                }
            } else {
                for (EmiTermsRate terms : selectedEmiBank.getEmiTermsRates()) {
                    tenures.add(terms);
                }
            }
            tenureAdapter = new EmiTenureAdapter(tenures);

            // In the K0 modes the first tenure is preselected, the coupon and bank are recorded on
            // the activity, and couponsResponse is built from the cart amount so the breakdown can
            // be drawn without an apply call; selectedNoCostCoupon must already be set.
            if (((CheckoutActivity) context).isK0Enabled() || ((CheckoutActivity) context).isK0Enabled2()) {
                tenureAdapter.setSelectedPosition(0);
                ((CheckoutActivity) context).setCouponCodeAndOrderId(selectedNoCostCoupon.getEmicouponCode(), selectedNoCostBank.getBankName());
                couponsResponse = new ApplyCouponsResponse();
                couponsResponse.setCartAmount(((CheckoutActivity) context).getCart().getCartAmount());
            }
        }
        tenureRecycler.setAdapter(tenureAdapter);
        itemView.findViewById(R.id.cl_emi_tenure_container).setVisibility(View.VISIBLE);
        // The contains checks show a breakdown only for a coupon or rate in the current bank's
        // list, so a choice left over from another bank is hidden.
        if (isNoCostMode && selectedNoCostCoupon != null && !GeneralUtils.isNullOrEmpty(selectedNoCostBank.getNoCostEMICoupons())
                && selectedNoCostBank.getNoCostEMICoupons().contains(selectedNoCostCoupon)) {
            showCostBreakdown(couponsResponse);
        } else if (!isNoCostMode && selectedTermsRate != null && !GeneralUtils.isNullOrEmpty(selectedEmiBank.getEmiTermsRates())
                && selectedEmiBank.getEmiTermsRates().contains(selectedTermsRate)) {
            showCostBreakdown(null);
        } else {
            itemView.findViewById(R.id.cl_cost_breakdown).setVisibility(View.GONE);
        }
        itemView.findViewById(R.id.tv_emi_elgibility_message).setVisibility(!isNoCostEligible ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the chosen no-cost bank's terms using its getCode value and shows them in a terms
     * sheet; nothing happens without a selected bank.
     */
    private void loadTermsAndConditions() {
        if (selectedNoCostBank != null) {
            ((BaseActivity) context).showProgressHUD(false);
            HttpService.getInstance().getNoCostEMITermsAndCondition(selectedNoCostBank.getCode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NoCostEMITermsAndCondition>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(NoCostEMITermsAndCondition response) {
                            // An unsuccessful response shows nothing beyond hiding the progress
                            // indicator in onComplete.
                            if (response != null && response.isSuccess()) {
                                try {
                                    // As with the breakup sheet, the terms sheet is shown only
                                    // while the app is not in the background, and failures are
                                    // logged.
                                    if (!((CliqApplication) context.getApplicationContext()).isAppInBackground()) {
                                        termsFragment = new NoCostEmiTermsFragment();
                                        if (selectedNoCostBank != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("INTENT_PARAM_NO_COST_EMI_BANK_NAME", selectedNoCostBank.getBankName());
                                            termsFragment.setArguments(bundle);
                                        }
                                        termsFragment.setTerms(response.getTermsAndCondition());
                                        FragmentTransaction ft = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
                                        if (context != null && !((CheckoutActivity) context).isFinishing()) {
                                            termsFragment.show(ft, termsFragment.getTag());
                                        }
                                    }
                                } catch (Exception e) {
                                    GeneralUtils.logError(context, e);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((BaseActivity) context).hideProgressHUD();
                            ((BaseActivity) context).handleRetrofitError(e, "checkout", "Payment Screen");
                        }

                        @Override
                        public void onComplete() {
                            ((BaseActivity) context).hideProgressHUD();
                        }
                    });
        }
    }

    /**
     * Hides the breakdown, then shows it and enables the pay button only for a no-cost coupon
     * whose response carries a no-cost order value, or for a standard rate. No-cost mode stores
     * the response as couponsResponse and fills the prices from its cart amount; standard mode
     * fills them from the rate.
     */
    private void showCostBreakdown(ApplyCouponsResponse responseBody) {
        if (itemView.findViewById(R.id.cl_cost_breakdown) != null) {
            itemView.findViewById(R.id.cl_cost_breakdown).setVisibility(View.GONE);
        }
        if ((isNoCostMode && selectedNoCostCoupon != null && responseBody != null
                && responseBody.getCartAmount() != null && responseBody.getCartAmount().getNoCostEMIOrderValue() != null)
                || (!isNoCostMode && selectedTermsRate != null)) {
            ((CheckoutActivity) context).updatePayButtonState(true);
            itemView.findViewById(R.id.cl_cost_breakdown).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.layout_interest_rate).setVisibility(View.GONE);
            itemView.findViewById(R.id.layout_convenience_fee).setVisibility(View.GONE);
            if (isNoCostMode) {
                couponsResponse = responseBody;
                itemView.findViewById(R.id.tv_you_will_pay_title).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.tv_interest_title).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.tv_emi_amount_title2).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.layout_no_cost_discount).setVisibility(View.VISIBLE);

                GeneralUtils.setPriceText(context, (TextView) itemView.findViewById(R.id.tv_order_value), String.valueOf(responseBody.getCartAmount().getNoCostEMIOrderValue().getDoubleValue()));
                GeneralUtils.setPriceText(context, (TextView) itemView.findViewById(R.id.tv_interest), String.valueOf(responseBody.getCartAmount().getNoCostEMIInterestValue().getDoubleValue()));
                // The discount is negated before display, so a discount of 500.0 is passed on as
                // "-500.0".
                GeneralUtils.setPriceText(context, (TextView) itemView.findViewById(R.id.tv_no_cost_amount), String.valueOf(-responseBody.getCartAmount().getNoCostEMIDiscountValue().getDoubleValue()));
                GeneralUtils.setPriceText(context, (TextView) itemView.findViewById(R.id.tv_you_will_pay), String.valueOf(responseBody.getCartAmount().getNoCostEMITotalPayable().getDoubleValue()));
                GeneralUtils.setPriceText(context, (TextView) itemView.findViewById(R.id.tv_emi_amount), String.valueOf(responseBody.getCartAmount().getNoCostEMIPerMonthPayable().getDoubleValue()));

                // The convenience fee row and bank info are shown only when the response has a fee
                // value.
                if (responseBody.getCartAmount().getNoCostEMIConvCharge() != null
                        && responseBody.getCartAmount().getNoCostEMIConvCharge().getDoubleValue() != null) {

                    itemView.findViewById(R.id.layout_convenience_fee).setVisibility(View.VISIBLE);
                    GeneralUtils.setPriceText(context, (TextView) itemView.findViewById(R.id.tv_emi_convenience_fee), String.valueOf(responseBody.getCartAmount().getNoCostEMIConvCharge().getDoubleValue()));

                    if (!TextUtils.isEmpty(selectedNoCostBank.getEmiInfo())) {
                        ((TextView) itemView.findViewById(R.id.tv_emi_bank_info)).setText(selectedNoCostBank.getEmiInfo());
                        itemView.findViewById(R.id.tv_emi_bank_info).setVisibility(View.VISIBLE);
                    }
                }

                itemView.findViewById(R.id.tv_view_breakup).setVisibility(View.VISIBLE);
                // The link shows the progress indicator and opens a new breakup sheet through
                // loadBreakUp(false).
                itemView.findViewById(R.id.tv_view_breakup).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        ((BaseActivity) context).showProgressHUD(false);
                        loadBreakUp(false);
                    }
                });
            } else {
                itemView.findViewById(R.id.tv_view_breakup).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_you_will_pay_title).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_interest_title).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_emi_amount_title2).setVisibility(View.GONE);
                itemView.findViewById(R.id.layout_interest_rate).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.layout_no_cost_discount).setVisibility(View.GONE);

                ((TextView) itemView.findViewById(R.id.tv_interest_rate)).setText(String.format("%s%%", selectedTermsRate.getInterestRate()));
                GeneralUtils.setPriceText(context, (TextView) itemView.findViewById(R.id.tv_interest), selectedTermsRate.getInterestPayable());
                GeneralUtils.setPriceText(context, (TextView) itemView.findViewById(R.id.tv_emi_amount), selectedTermsRate.getMonthlyInstallment());
                if (!TextUtils.isEmpty(selectedTermsRate.getEmiConvCharge())) {
                    itemView.findViewById(R.id.layout_convenience_fee).setVisibility(View.VISIBLE);
                    GeneralUtils.setPriceText(context, (TextView) itemView.findViewById(R.id.tv_emi_convenience_fee), selectedTermsRate.getEmiConvCharge());
                }
            }
        }
    }

    /**
     * Second step after tenure choice: adds the card form under the active section with the bank,
     * tenure and monthly amount, then marks details as shown and disables the pay button. It
     * returns early unless standard mode has a bank, or no-cost mode has a selected coupon.
     */
    private void showEmiDetails() {
        // The guard lets standard mode with a bank through at once, and lets no-cost mode through
        // only when the coupon is set and its flag is true.
        if ((isNoCostMode || selectedEmiBank == null)) {
            if (!isNoCostMode || selectedNoCostCoupon == null || !selectedNoCostCoupon.isSelected()) {
                return;
            }
        }
        View detailsView = LayoutInflater.from(context).inflate(R.layout.item_emi_selected, null);
        if (isDebitCardSelected) {
            itemView.findViewById(R.id.layout_title_cc).setVisibility(View.GONE);
            ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_dc)).addView(detailsView);
            bindEmiViews((LinearLayout) detailsView);
            bankNameView.setText((isNoCostMode ? selectedNoCostBank : selectedEmiBank).getBankName());
            if (isNoCostMode) {
                tenureView.setText(context.getString(R.string.tenure_months, String.valueOf(selectedNoCostCoupon.getTenure()), context.getString(R.string.no_cost_emi)));
            } else {
                // The standard tenure line adds "% p.a." after the formatted term and rate.
                tenureView.setText(context.getString(R.string.tenure_months, selectedTermsRate.getTerm(), selectedTermsRate.getInterestRate()) + "% p.a.");
            }
            GeneralUtils.setPriceText(context, monthlyAmountView, isNoCostMode ?
                    String.valueOf(couponsResponse.getCartAmount().getNoCostEMIPerMonthPayable().getDoubleValue()) :
                    selectedTermsRate.getMonthlyInstallment());
        } else {
            itemView.findViewById(R.id.layout_title_cc).setVisibility(View.GONE);
            ((LinearLayout) itemView.findViewById(R.id.layout_dynamic_cc)).addView(detailsView);
            bindEmiViews((LinearLayout) detailsView);
            bankNameView.setText((isNoCostMode ? selectedNoCostBank : selectedEmiBank).getBankName());
            if (isNoCostMode) {
                tenureView.setText(context.getString(R.string.tenure_months, String.valueOf(selectedNoCostCoupon.getTenure()), context.getString(R.string.no_cost_emi)));
            } else {
                tenureView.setText(context.getString(R.string.tenure_months, selectedTermsRate.getTerm(), selectedTermsRate.getInterestRate()) + "% p.a.");
            }
            GeneralUtils.setPriceText(context, monthlyAmountView, isNoCostMode ?
                    String.valueOf(couponsResponse.getCartAmount().getNoCostEMIPerMonthPayable().getDoubleValue()) :
                    selectedTermsRate.getMonthlyInstallment());
        }
        // With this set, the next onPayClick submits instead of showing the form again.
        isDetailsShown = true;
        ((CheckoutActivity) context).updatePayButtonState(false);
    }

    /**
     * Submit step: hides the keyboard, and when EMI is eligible and the needed selection exists,
     * validates the card. It then starts the inventory check with the card's first six digits and
     * tracks the pay click. When not eligible, it shows errorMessage or the default message.
     */
    private void submitEmiPayment() {
        ((BaseActivity) context).hideSoftKeypad();
        if (emiEligible) {
            // This returns unless no-cost mode has a bank, coupon and apply response, or standard
            // mode has a bank.
            if ((!isNoCostMode || selectedNoCostBank == null || selectedNoCostCoupon == null || couponsResponse == null)
                    && (isNoCostMode || selectedEmiBank == null)) {
                return;
            }
            if (validateCardDetails(cardNumberField, nameOnCardInput, monthSpinner, yearSpinner, cvvField)) {
                final String cardNumber = cardNumberField.getText().toString().replaceAll(" ", "");
                ((BaseActivity) context).showProgressHUD(false);
                ((BaseActivity) context).hideSoftKeypad();
                AnalyticsEvents.logAddPaymentInfo(context, ((CheckoutActivity) context).getCart());
                checkInventoryForPayment(
                        "EMI", cardNumber.substring(0, 6), "");

                AnalyticsTracker.trackEmiPayNowClick(context, "checkout", "Payment Screen", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), isNoCostMode ? String.valueOf(selectedNoCostCoupon.getTenure())
                        : selectedTermsRate.getTerm(), (isNoCostMode ? selectedNoCostBank : selectedEmiBank).getBankName(), isDebitCardSelected, isNoCostMode);
            }
        } else {
            ((CheckoutActivity) context).displayToastWithTrackErrorWithAPIName(!TextUtils.isEmpty(errorMessage) ? errorMessage : context.getString(R.string.default_error_message), Toast.LENGTH_SHORT, "checkout", false, true, "Payment Screen", "startEMIPayment", "null");
        }
    }

    /**
     * Maps a spinner position to the matching bank in the current mode's spinner list. The adapter
     * count must exceed the list size, meaning the hint row is present. For example, a hint plus 3
     * banks gives count 4, and position 2 picks otherNoCostBanks.get(1). The grid selection is
     * cleared so only one source appears chosen.
     */
    private void onBankSpinnerSelected(int position) {
        NoCostEMIBank bank = null;
        EMIBankList emiBank = null;
        // The spinner's first entry is a hint, so bank entries start at position 1
        if (isNoCostMode && bankSpinner.getAdapter().getCount() > otherNoCostBanks.size() && position != 0) {
            bank = otherNoCostBanks.get(position - 1);
            if (noCostBankAdapter != null) {
                noCostBankAdapter.clearSelection();
            }
        } else if (!isNoCostMode && bankSpinner.getAdapter().getCount() > otherEmiBanks.size() && position != 0) {
            emiBank = otherEmiBanks.get(position - 1);
            if (emiBankAdapter != null) {
                emiBankAdapter.clearSelection();
            }
        }
        selectBank(bank, emiBank);
    }

    /**
     * Applies the held coupon again for the held bank; since it is the coupon already selected, a
     * success keeps the selection, and selectionMode 3 also refreshes the open breakup sheet. A
     * coupon must be selected.
     */
    public void reapplyNoCostCoupon(int selectionMode) {
        applyNoCostCoupon(true, selectedNoCostCoupon, selectionMode, selectedNoCostBank, tenureAdapter != null ? tenureAdapter.getSelectedPosition() : -1, EmiOperation.NCE);
    }

    /**
     * Lets callers reach the breakup sheet created by loadBreakUp, or null if none was shown.
     */
    public NoCostEmiBreakupFragment getEmiBreakUpFragment() {
        return emiBreakUpFragment;
    }

    /**
     * Lets callers reach the terms sheet created by loadTermsAndConditions, or null if none was
     * shown.
     */
    public NoCostEmiTermsFragment getTermsFragment() {
        return termsFragment;
    }

    /**
     * Needs a chosen coupon or rate for the current mode; the first press shows the card form and
     * the next press submits it, and with nothing chosen it asks for a tenure.
     */
    public void onPayClick() {
        if ((isNoCostMode && selectedNoCostCoupon != null)
                || (!isNoCostMode && selectedTermsRate != null)) {
            if (!isDetailsShown) {
                showEmiDetails();
            } else {
                submitEmiPayment();
            }
        } else {
            ((BaseActivity) context).displayToastWithTrackError(context.getString(R.string.emi_select_tenure), Toast.LENGTH_SHORT, "checkout", true, true, "Payment Screen");
        }
    }

    /**
     * Exposes whether the card form is currently shown.
     */
    public boolean isDetailsShown2() {
        return isDetailsShown;
    }

    /**
     * The pay button is enabled last because showNoCostBanks disables it through refreshTenures.
     */
    public void resetAndShowNoCostBanks() {
        resetSelection();
        showNoCostBanks();
        if (getStatusView() != null) {
            getStatusView().setText("");
            getStatusView().setVisibility(View.GONE);
        }
        ((CheckoutActivity) context).updatePayButtonState(true);
    }

    /**
     * Clears each card field that is bound; before showEmiDetails all of them are null and nothing
     * happens.
     */
    public void clearInputs() {
        if (cardNumberField != null) {
            cardNumberField.setText("");
        }
        if (nameOnCardInput != null) {
            nameOnCardInput.setText("");
        }
        if (cvvField != null) {
            cvvField.setText("");
        }
        if (monthSpinner != null) {
            monthSpinner.setSelection(0);
        }
        if (yearSpinner != null) {
            yearSpinner.setSelection(0);
        }
    }

    /**
     * refreshTenures disables the pay button, so it is turned back on afterwards.
     */
    public void refreshDisplay() {
        refreshTenures();
        ((CheckoutActivity) context).updatePayButtonState(true);
    }

    /**
     * When loyalty is selected or the checkout is card-based, EMI is not offered and the info
     * sheet is shown through the action button.
     */
    public void setupOptions() {
        // The row's label and icon are set whether or not EMI is offered.
        iconView.setText(context.getString(R.string.emi_payment_text));
        iconView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_emi_option_selected), null, null, null);
        if (!((CheckoutActivity) context).isLoyaltySelected() && !((CheckoutActivity) context).isCardCheckout()) {
            // The K0 modes open the row at once, while the other modes wait for taps on the row
            // and the two toggles; the two conditions are complementary, so exactly one branch
            // runs.
            if (((CheckoutActivity) context).isK0Enabled() || ((CheckoutActivity) context).isK0Enabled2()) {
                resetForm(false);
            }
            if (!((CheckoutActivity) context).isK0Enabled() && !((CheckoutActivity) context).isK0Enabled2()) {
                actionLayout.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        resetForm(true);
                    }
                });
                ccEmiLabel.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        onCcEmiClick();
                    }
                });
                dcEmiLabel.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        onDcEmiClick();
                    }
                });
            }
        } else {
            // When EMI is not offered, the action button opens the info sheet instead.
            bindActionButton(view -> showInfoSheet(view));
        }
    }

    /**
     * Left empty, so plain bank taps from BankListAdapter have no effect on this row.
     */
    @Override
    public void onBankSelected(Bank bank) {

    }
}
