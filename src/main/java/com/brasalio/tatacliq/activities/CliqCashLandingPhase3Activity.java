/*
 * Landing screen for CliqCash that lists gift card amounts and cashback offers and sends the user
 * to top-up, redeem, send-gift-card or wallet verification. onCreate binds views, sets up the
 * lists and starts two loads, EGV product info and cashback offers. Both run on the io scheduler,
 * deliver on the main thread and share a CompositeDisposable that onDestroy clears. egvProductInfo
 * gates the price, gift card, top-up and redeem taps: while it is null a tap fetches it, an
 * unverified wallet gets the verification dialog, and otherwise the flow starts. A successful
 * verification fills cliqCash and refetches the info.
 */
package com.brasalio.tatacliq.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.CashbackOffersAdapter;
import com.brasalio.tatacliq.adapters.DrawableListAdapter;
import com.brasalio.tatacliq.adapters.ProductPriceAdapter2;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.CliqCash;
import com.brasalio.tatacliq.model.EGVProductInfoResponse;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.RedeemCliqVoucherModel;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.model.VerifyWalletOtpResponse;
import com.brasalio.tatacliq.model.cliqcash.CashbackOffersModel;
import com.brasalio.tatacliq.model.cliqcash.CliqCashbackResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CashbackOffersDialog;
import com.brasalio.tatacliq.views.CheckGiftCardBalanceDialog;
import com.brasalio.tatacliq.views.CliqCashActivationDialog;
import com.brasalio.tatacliq.views.CliqVoucherRedeemDialog;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CliqCashLandingPhase3Activity extends BaseActivity implements ProductPriceAdapter2.PriceClickListener,
        DialogInterface.OnDismissListener, CliqVoucherRedeemDialog.VoucherRedeemListener, CashbackOffersAdapter.OfferClickListener {

    private RecyclerView egvRecyclerView;
    private RecyclerView horizontalRecyclerView;
    LinearLayout redeemLayout;
    LinearLayout topUpLayout;
    TextView sendGiftCardText;
    TextView buyGiftCardText;
    LinearLayout cashbackOffersContainer;
    private RecyclerView cashbackRecyclerView;
    ProductPriceAdapter2 egvAdapter;
    /**
     * Created empty by showWalletVerificationDialog when absent and handed to the activation
     * dialog. onWalletVerified later copies the OTP response into it.
     */
    private CliqCash cliqCash;
    private CheckGiftCardBalanceDialog redeemDialog;
    private CliqCashActivationDialog walletVerificationDialog;
    private CliqVoucherRedeemDialog topUpDialog;
    private CashbackOffersDialog cashbackOffersDialog;
    /**
     * Null until the first successful info response. Each gated handler checks it before reading
     * isWalletOtpVerified.
     */
    private EGVProductInfoResponse egvProductInfo;
    private ArrayList<ProductPrice> productPrices = new ArrayList<>();
    private CashbackOffersAdapter cashbackAdapter;
    private CliqCashbackResponse cashbackResponse;
    /**
     * Holds the subscriptions of every fetch so that onDestroy can dispose of them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onOfferIconClicked(CashbackOffersModel offerModel) {
        // Only the TOPUP and EGV modes, compared ignoring case, open a screen; any other mode just
        // records the analytics event. The saved pin code goes with the event and falls back to a
        // fixed default when none is stored.
        if (offerModel.getCashbackMode().equalsIgnoreCase("TOPUP")) {
            startActivity(new Intent(this, CliqCashTopUpPhase3Activity.class));
        } else if (offerModel.getCashbackMode().equalsIgnoreCase("EGV")) {
            startActivity(new Intent(this, AddDetailsToSendGiftCardCliqCashPhaseActivity.class));
        }
        AnalyticsTracker.trackCliqCashOfferClick(this, "my account: gift card",
                "My Account - Gift Card",
                AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"),
                false, offerModel.getOfferDesc());
    }

    @Override
    public void onOfferTermsClicked(CashbackOffersModel offerModel) {
        showCashbackOffersDialog(offerModel);
    }

    private void showCashbackOffersDialog(CashbackOffersModel cashBackOffer) {

        // A new dialog is built on every terms tap. The dialog window's design_bottom_sheet view
        // gets a transparent background before the dialog is shown.
        cashbackOffersDialog = new CashbackOffersDialog(CliqCashLandingPhase3Activity.this, cashBackOffer);
        cashbackOffersDialog.setCanceledOnTouchOutside(true);
        cashbackOffersDialog.getWindow().findViewById(in.dortarix.hypersdk.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        cashbackOffersDialog.show();
    }

    private void showTopUpDialog() {
        // Top-up opens only for an OTP-verified wallet; otherwise the wallet verification dialog
        // appears instead.
        if (egvProductInfo != null && egvProductInfo.isWalletOtpVerified()) {
            // Returning while a top-up dialog is already showing keeps repeated taps from stacking
            // dialogs.
            if (topUpDialog != null && topUpDialog.isShowing()) return;
            if (topUpDialog != null) {
                topUpDialog = null;
            }
            topUpDialog = new CliqVoucherRedeemDialog(CliqCashLandingPhase3Activity.this);
            // The dismiss handler schedules the keyboard to be hidden 100 ms later.
            topUpDialog.setOnDismissListener(dialog -> {
                onTopUpDialogDismiss(dialog);
            });
            // This can run from a fetch callback after the user has left, so the dialog is not
            // shown on an activity that is finishing.
            if (!isFinishing()) {
                topUpDialog.getWindow().findViewById(in.dortarix.hypersdk.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
                topUpDialog.show();
            }
        } else {
            showWalletVerificationDialog();
        }
    }

    private void showRedeemDialog() {
        // Same gating as showTopUpDialog, applied to the gift card balance dialog.
        if (egvProductInfo != null && egvProductInfo.isWalletOtpVerified()) {
            if (redeemDialog != null && redeemDialog.isShowing()) return;
            if (redeemDialog != null) {
                redeemDialog = null;
            }
            redeemDialog = new CheckGiftCardBalanceDialog(CliqCashLandingPhase3Activity.this);
            redeemDialog.setOnDismissListener(dialog -> {
                onRedeemDialogDismiss(dialog);
            });
            if (!isFinishing()) {
                redeemDialog.getWindow().findViewById(in.dortarix.hypersdk.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
                redeemDialog.show();
            }
        } else {
            showWalletVerificationDialog();
        }
    }

    private void showWalletVerificationDialog() {
        // A verification dialog that is already up is left alone rather than replaced.
        if (walletVerificationDialog != null && walletVerificationDialog.isShowing()) return;
        // An empty CliqCash is created when none exists, so onWalletVerified has an object to copy
        // the response fields into.
        if (cliqCash == null) {
            cliqCash = new CliqCash();
        }
        walletVerificationDialog = new CliqCashActivationDialog(this, cliqCash, result -> {
            onWalletVerified(result);
        });
        // The activity itself is the dismiss listener, and its onDismiss body is empty.
        walletVerificationDialog.setOnDismissListener(this);
        if (!isFinishing()) {
            walletVerificationDialog.show();
        }
    }

    private void applyLandingPageOptions() {
        if (egvProductInfo != null) {
            if (egvProductInfo.getLandingPageOptions() != null) {
                // productPrices takes whatever options list the response carries. The adapter is
                // updated only when that list has entries, so a null or empty list leaves the
                // previously shown prices in place.
                productPrices = egvProductInfo.getLandingPageOptions().getOptions();
                if (!GeneralUtils.isNullOrEmpty(productPrices))
                    egvAdapter.setPrices(productPrices);
            }
        }
    }

    private void showCashbackOffers() {
        // The offers section appears only when the response holds at least one offer; a missing
        // response or an empty list hides it.
        if (cashbackResponse != null && !GeneralUtils.isNullOrEmpty(cashbackResponse.getCashbackOffers())) {
            cashbackOffersContainer.setVisibility(View.VISIBLE);
            cashbackAdapter = new CashbackOffersAdapter(this, cashbackResponse.getCashbackOffers(), this);
            cashbackRecyclerView.setAdapter(cashbackAdapter);
        } else {
            cashbackOffersContainer.setVisibility(View.GONE);
        }
    }

    private void fetchCashbackDetails(String cashbackMode) {
        // onCreate calls this with the "EGV" mode. The progress HUD is shown on subscribe and
        // hidden in onNext and onComplete, and in onError only while the activity is not
        // finishing.
        HttpService.getInstance().getCliqCashbackDetails(cashbackMode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CliqCashbackResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        showProgressHUDFinishActivityOnBackPressed(true);
                    }

                    @Override
                    public void onNext(CliqCashbackResponse response) {
                        hideProgressHUD();
                        // A null or unsuccessful response only hides the HUD, and the offers
                        // section keeps whatever visibility it had.
                        if (response != null && response.isSuccess()) {
                            cashbackResponse = response;
                            // The stored flag records whether this response contained any offers.
                            AppPreferences.getInstance(CliqCashLandingPhase3Activity.this).putBoolean2("PREFERENCE_IS_CASHBACK_OFFERS_AVAILABLE",
                                    !GeneralUtils.isNullOrEmpty(response.getCashbackOffers()));
                            showCashbackOffers();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isFinishing()) {
                            hideProgressHUD();
                            handleRetrofitError(e, "my account: gift card", "My Account - Gift Card");
                        }

                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    /**
     * When openDialog is set, it runs once the info arrives.
     */
    private void fetchEgvProductInfo(final Runnable openDialog) {
        // onCreate and the price and gift card handlers call this with null. The top-up and redeem
        // taps pass their show method.
        HttpService.getInstance().egvProductInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<EGVProductInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        showProgressHUDFinishActivityOnBackPressed(true);
                    }

                    @Override
                    public void onNext(EGVProductInfoResponse response) {
                        hideProgressHUD();
                        if (response != null && response.isSuccess()) {
                            // The pending dialog runs only after egvProductInfo is stored, because
                            // the show methods read isWalletOtpVerified from it. An error or
                            // unsuccessful response drops the pending dialog, so the user must tap
                            // again.
                            egvProductInfo = response;
                            applyLandingPageOptions();
                            if (openDialog != null)
                                openDialog.run();
                            // The callout text replaces the display text only when the response
                            // supplies a non-empty value.
                            if (!TextUtils.isEmpty(response.getKeyCallOutEgv()))
                                ((TextView) findViewById(R.id.tv_cash_display_text)).setText(response.getKeyCallOutEgv());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isFinishing()) {
                            hideProgressHUD();
                            handleRetrofitError(e, "my account: gift card", "My Account - Gift Card");
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    private void bindViews() {
        egvRecyclerView = findViewById(R.id.egv_recycler_view);
        horizontalRecyclerView = findViewById(R.id.horizontalRecyclerView);
        redeemLayout = findViewById(R.id.layoutGiftCardRedeem);
        topUpLayout = findViewById(R.id.layoutTopUp);
        // sendGiftCardText is bound to the buyGiftCardText id and buyGiftCardText to
        // viewGiftCardBalance. The click handlers in onCreate follow these fields, not the ids.
        sendGiftCardText = findViewById(R.id.buyGiftCardText);
        buyGiftCardText = findViewById(R.id.viewGiftCardBalance);
        cashbackOffersContainer = findViewById(R.id.layoutOfferedCashbacks);
        cashbackRecyclerView = findViewById(R.id.recyclerViewOfferedCashbacks);
    }

    private void setupRecyclerViews() {
        egvAdapter = new ProductPriceAdapter2(this);
        egvAdapter.setListener(this);
        // Amounts are laid out three per row. The cashback list gets its layout manager here but
        // receives an adapter only in showCashbackOffers.
        egvRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        egvRecyclerView.setAdapter(egvAdapter);
        horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        horizontalRecyclerView.setAdapter(new DrawableListAdapter(this));
        cashbackRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_egv_landing;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.cliq_cash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);

        // Views must be bound and egvAdapter created before the fetches start, because their
        // callbacks write into egvAdapter and the offers container.
        bindViews();
        setupRecyclerViews();

        // Both loads start together, and neither waits for the other.
        fetchEgvProductInfo(null);
        fetchCashbackDetails("EGV");

        buyGiftCardText.setOnClickListener(this::onEgvCardClicked);
        sendGiftCardText.setOnClickListener(this::onSendGiftCardClicked);
        topUpLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // With info already loaded the dialog opens at once. Otherwise the info is fetched
                // first and showTopUpDialog runs as the callback.
                if (egvProductInfo != null) {
                    showTopUpDialog();
                } else {
                    fetchEgvProductInfo(CliqCashLandingPhase3Activity.this::showTopUpDialog);
                }
            }
        });
        // With no product info yet, the tap fetches it and then opens the redeem dialog.
        redeemLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (egvProductInfo != null) {
                    showRedeemDialog();
                } else {
                    fetchEgvProductInfo(CliqCashLandingPhase3Activity.this::showRedeemDialog);
                }
            }
        });
        findViewById(R.id.layoutFaqs).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The FAQ and terms taps each record an analytics event with the saved pin code
                // before opening their help page through openPageWithDefaults.
                AnalyticsTracker.trackFaqClick(CliqCashLandingPhase3Activity.this,
                        "my account: gift card",
                        "My Account - Gift Card",
                        AppPreferences.getInstance(CliqCashLandingPhase3Activity.this).getString2("saved_pin_code", "110001"),
                        false);
                GeneralUtils.openPageWithDefaults(CliqCashLandingPhase3Activity.this, "https://www.store.example/help/faq.html", "FAQ's", false, null, null, "");
            }
        });
        findViewById(R.id.layoutTerms).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackTermsClick(CliqCashLandingPhase3Activity.this,
                        "my account: gift card", "My Account - Gift Card",
                        AppPreferences.getInstance(CliqCashLandingPhase3Activity.this).getString2("saved_pin_code", "110001"),
                        false);
                GeneralUtils.openPageWithDefaults(CliqCashLandingPhase3Activity.this, "https://www.store.example/help/terms.html", "T&C's",
                        false, null, null, "");
            }
        });
    }

    private void onEgvCardClicked(View view) {
        // A tap before the info has loaded only starts a fetch and does not resume the flow, so
        // the user must tap again. A verified wallet goes straight to the send-gift-card screen.
        if (egvProductInfo != null) {
            if (egvProductInfo.isWalletOtpVerified()) {
                startActivity(new Intent(CliqCashLandingPhase3Activity.this, AddDetailsToSendGiftCardCliqCashPhaseActivity.class));
            } else {
                showWalletVerificationDialog();
            }
        } else {
            fetchEgvProductInfo(null);
        }
    }

    private void onSendGiftCardClicked(View view) {
        // Same routing as onEgvCardClicked, ending on the same send-gift-card screen.
        if (egvProductInfo != null) {
            if (egvProductInfo.isWalletOtpVerified()) {
                startActivity(new Intent(CliqCashLandingPhase3Activity.this, AddDetailsToSendGiftCardCliqCashPhaseActivity.class));
            } else {
                showWalletVerificationDialog();
            }
        } else {
            fetchEgvProductInfo(null);
        }
    }

    @Override
    protected void doOnOfflineTasks() {
    }

    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected void onDestroy() {
        // clear disposes of every pending request before the base teardown, so no fetch callback
        // reaches the views of a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onPriceSelected(ProductPrice price) {
        // The analytics event fires on every tap, before the info and verification checks run.
        AnalyticsTracker.trackCliqCashPriceCardClick(CliqCashLandingPhase3Activity.this, "my account: gift card",
                "My Account - Gift Card",
                AppPreferences.getInstance(CliqCashLandingPhase3Activity.this)
                        .getString2("saved_pin_code",
                                "110001"),
                false, price.getFormattedValueNoDecimal());
        if (egvProductInfo != null) {
            if (egvProductInfo.isWalletOtpVerified()) {
                Intent intent = new Intent(CliqCashLandingPhase3Activity.this,
                        AddDetailsToSendGiftCardCliqCashPhaseActivity.class);
                // The selected ProductPrice is passed to the send-gift-card screen under this
                // extra key.
                intent.putExtra("CLIQ_CASH_SELECTED_AMOUNT", price);
                startActivity(intent);
            } else {
                showWalletVerificationDialog();
            }
        } else {
            fetchEgvProductInfo(null);
        }
    }

    private void hideSoftKeyboard() {
        // This runs 100 ms after a dialog closes, when the activity may already be finishing. The
        // toolbar's window token identifies the window whose keyboard is closed.
        if (!isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);
            }
        }
    }

    private void hideSoftKeyboardAfterDismiss() {
        if (!isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);
            }
        }
    }

    private void onTopUpDialogDismiss(DialogInterface dialog) {
        // Hiding is posted 100 ms after the dismissal rather than done inside the callback itself.
        new Handler().postDelayed(() -> hideSoftKeyboardAfterDismiss(), 100);
    }

    private void onRedeemDialogDismiss(DialogInterface dialog) {
        new Handler().postDelayed(() -> hideSoftKeyboard(), 100);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onVoucherRedeemed(RedeemCliqVoucherModel redeemCliqVoucherModel) {
    }

    private void onWalletVerified(TaskResult result) {
        // A failed verification closes the landing screen. Success copies the wallet fields into
        // cliqCash and reloads egvProductInfo.
        if (result.isSuccessful()) {
            // The result data is cast directly to VerifyWalletOtpResponse.
            VerifyWalletOtpResponse response = (VerifyWalletOtpResponse) result.getData();
            cliqCash.setBalanceClearedAsOf(response.getBalanceClearedAsOf());
            cliqCash.setTotalCliqCashBalance(response.getTotalCliqCashBalance());
            cliqCash.setWalletCreated(response.isWalletCreated());
            cliqCash.setWalletOtpVerified(response.isWalletOtpVerified());
            // The refetch replaces egvProductInfo, whose isWalletOtpVerified flag gates the
            // top-up, redeem, price and gift card taps.
            fetchEgvProductInfo(null);
        } else {
            finish();
        }
    }
}
