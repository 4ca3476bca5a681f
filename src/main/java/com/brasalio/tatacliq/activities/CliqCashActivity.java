/*
 * Shows the signed-in user's cliq cash wallet screen: the balance, recent wallet transactions, an
 * expiring-amount notice, cashback offers and entry points to top-up, gift-card, promo and
 * tutorial pages. Each onResume calls fetchUserCliqCash, and when that response shows the wallet
 * created and OTP-verified it chains fetchPageActions (which may call fetchCashbackDetails),
 * fetchExpiringCliqCash and fetchPromoStatement; otherwise it opens the wallet activation dialog
 * instead. Every network call subscribes on the RxJava io scheduler and delivers to the main
 * thread, where results are stored in fields that click handlers and redraw methods read later.
 * The OTP, voucher pin and gift-card balance dialogs are held in fields so a repeated tap does not
 * stack a second copy.
 */
package com.brasalio.tatacliq.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.RenderScript;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.CashbackOffersAdapter;
import com.brasalio.tatacliq.adapters.CliqCashTransactionAdapter;
import com.brasalio.tatacliq.adapters.IconListAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.CliqCash;
import com.brasalio.tatacliq.model.RedeemCliqVoucherModel;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.model.VerifyWalletOtpResponse;
import com.brasalio.tatacliq.model.cliqcash.CashbackOffersModel;
import com.brasalio.tatacliq.model.cliqcash.CliqCashActionResponse;
import com.brasalio.tatacliq.model.cliqcash.CliqCashExpiringResponse;
import com.brasalio.tatacliq.model.cliqcash.CliqCashTransaction;
import com.brasalio.tatacliq.model.cliqcash.CliqCashTransactionItem;
import com.brasalio.tatacliq.model.cliqcash.CliqCashWalletTransaction;
import com.brasalio.tatacliq.model.cliqcash.CliqCashbackResponse;
import com.brasalio.tatacliq.model.cliqcash.PromoCliqCashWalletTransaction;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.BitmapBlurHelper;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.CashbackOffersDialog;
import com.brasalio.tatacliq.views.CheckGiftCardBalanceDialog;
import com.brasalio.tatacliq.views.CliqCashActivationDialog;
import com.brasalio.tatacliq.views.CliqVoucherRedeemDialog;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implementing these three interfaces lets the activity itself be handed to the OTP dialog as its
 * dismiss listener, to the voucher pin dialog's redeem callback and to CashbackOffersAdapter as
 * its offer click listener.
 */
public class CliqCashActivity extends BaseActivity implements DialogInterface.OnDismissListener,
        CliqVoucherRedeemDialog.VoucherRedeemListener, CashbackOffersAdapter.OfferClickListener {

    /**
     * Last successful wallet details response. It stays null until the first load succeeds, and
     * while it is null fetchUserCliqCash uses the progress HUD that finishes the activity on back
     * press. The top-up button, showPinDialog and the OTP and voucher callbacks read it or patch
     * its fields in place.
     */
    private CliqCash cliqCash;
    /**
     * Kept so showWalletOtpDialog can skip building a second activation dialog while one is
     * showing, and so a later verified wallet load can dismiss a stale one.
     */
    private CliqCashActivationDialog walletOtpDialog;
    /**
     * Replaced by a fresh instance on each open unless the previous instance is still showing.
     */
    private CliqVoucherRedeemDialog pinDialog;
    /**
     * Same reuse rule as pinDialog; its dismissal also hides the blurred background.
     */
    private CheckGiftCardBalanceDialog balanceDialog;
    private CashbackOffersDialog offerDialog;
    private TextView giftCardsAvailableBalanceText;
    private TextView walletNotCreatedText;
    private TextView giftCardsAddToWallet;
    private TextView giftCardsCheckBalance;
    /**
     * Both cards start hidden and become visible only when the page-actions response sets their
     * flags.
     */
    private CardView giftCardsCard, promoCard;
    private TextView cliqCashExpiryDate;
    private TextView cliqCashCheckBalance;
    private LinearLayout mExpiringContainer;
    private LinearLayout cashbackOffersContainer;
    private RecyclerView transactionsLayout;
    /**
     * Holds a blurred snapshot of the page behind the balance dialog; it is hidden again 100 ms
     * after that dialog is dismissed.
     */
    private ImageView blurBgView;
    /**
     * Set when the tutorial returns RESULT_OK; the next wallet load, whether it succeeds or fails,
     * clears it and opens the pin dialog once.
     */
    private boolean refreshAfterTutorial = false;
    /**
     * Holds the onCreate timestamp; on the first resume it is overwritten with the milliseconds
     * elapsed since then.
     */
    private long pageLoadStartMillis = 0;

    /**
     * Flattened list of transaction items, each stamped with its parent day's date and the
     * preceding item's date. It is null until the first non-empty transaction response, after that
     * it is cleared and refilled in place, so the adapter keeps the same reference. The view-all
     * button serializes it for the filter page.
     */
    private List<CliqCashTransactionItem> transactions;
    private CliqCashTransactionAdapter transactionsAdapter;
    /**
     * Last successful cashback response; updateCashbackOffers reads it to build the offer list.
     */
    private CliqCashbackResponse cashbackResponse;
    private CashbackOffersAdapter cashbackOffersAdapter;
    private RecyclerView cashbackOffersRecyclerView;
    /**
     * Last successful expiring-amount response; updateExpiringDisplay reads it.
     */
    private CliqCashExpiringResponse cliqCashExpiringResponse;
    /**
     * Set only when the promo statement succeeds with at least one transaction. While it is set,
     * the promo card opens PromoCliqCashActivity at once; while null, a tap fetches the statement
     * first.
     */
    private PromoCliqCashWalletTransaction promotionalCashTransactionList;

    /**
     * Left empty, so connectivity changes trigger no reload; the two tutorial links check
     * connectivity at click time instead.
     */
    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected void doOnOfflineTasks() {
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cliq_cash;
    }

    /**
     * Uses the runtime class, so a subclass would report its own simple name rather than this one.
     */
    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.text_cliq_cash);
    }

    /**
     * Binds views, hides every optional section until flags arrive, and wires click handlers. No
     * data is fetched here; onResume starts the wallet load, so it also runs on every return to
     * this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already in place when
        // BaseActivity.onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        setTheme(R.style.CliqCashTheme);

        // Start point for the load time that onResume derives.
        this.pageLoadStartMillis = System.currentTimeMillis();

        cashbackOffersContainer = (LinearLayout) findViewById(R.id.cashbackOffersContainer);
        cashbackOffersRecyclerView = (RecyclerView) findViewById(R.id.cashbackOfersList);
        // The offers list gets a vertical LinearLayoutManager here; updateCashbackOffers only
        // swaps adapters on it later.
        cashbackOffersRecyclerView.setLayoutManager(new LinearLayoutManager(CliqCashActivity.this));
        noTopUpLayout = (LinearLayout) findViewById(R.id.walletActivationContainer);
        walletNotCreatedText = (TextView) findViewById(R.id.walletNotCreatedText);
        giftCardsAvailableBalanceText = (TextView) findViewById(R.id.giftCardsAvailableBalanceText);
        TextView walletNotActivatedLearnMoreText = (TextView) findViewById(R.id.walletNotActivatedLearnMoreText);
        giftCardsAddToWallet = (TextView) findViewById(R.id.giftCardsAddToWallet);
        giftCardsCheckBalance = (TextView) findViewById(R.id.giftCardsCheckBalance);
        giftCardsCard = (CardView) findViewById(R.id.giftCardsCheckBalanceCard);
        promoCard = (CardView) findViewById(R.id.promoCliqCard);
        cliqCashExpiryDate = (TextView) findViewById(R.id.cliqCashExpiryDate);
        cliqCashCheckBalance = (TextView) findViewById(R.id.cliqCashCheckBalance);
        giftCardsCard = (CardView) findViewById(R.id.giftCardsCheckBalanceCard);
        topUpLayout = (LinearLayout) findViewById(R.id.walletCreatedContainer);
        blurBgView = (ImageView) findViewById(R.id.blur_bg_view);
        mExpiringContainer= (LinearLayout) findViewById(R.id.cliqCashExpiringContainer);
        TextView availableBalanceHelpText = (TextView) findViewById(R.id.currentCliqCashHelpText);
        // Starts with check balance, gift cards, promo and top-up hidden and the activation
        // container shown, so nothing optional appears before fetchPageActions returns its flags.
        applyPageActions(null);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            availableBalanceHelpText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(this, R.drawable.ic_received_gift_card_phase3));
        } else {
            availableBalanceHelpText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(this, R.drawable.ic_received_gift_card_phase3));
        }

        // Opens the check-balance page directly, unlike the cliqCashCheckBalance view, which shows
        // the in-page balance dialog.
        giftCardsCheckBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent checkBalance = new Intent(CliqCashActivity.this, CliqCashCheckBalancePhase3Activity.class);
                startActivity(checkBalance);
            }
        });
        // Opens the landing page after tracking. This and the other analytics calls read the saved
        // pin code preference, falling back to a fixed default when none is stored.
        findViewById(R.id.btnAddCash).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackBuyGiftCard(CliqCashActivity.this, "my account: cliq cash",
                        "My Account - Cliq Cash",
                        AppPreferences.getInstance(CliqCashActivity.this).getString2("saved_pin_code", "110001"), false);
                Intent buyGiftCard = new Intent(CliqCashActivity.this, CliqCashLandingPhase3Activity.class);
                startActivity(buyGiftCard);
            }
        });
        // Opens the FAQ page through GeneralUtils.openPageWithDefaults with its own page title.
        findViewById(R.id.faqText).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackFaqClick(CliqCashActivity.this, "my account: cliq cash",
                        "My Account - Cliq Cash",
                        AppPreferences.getInstance(CliqCashActivity.this).getString2("saved_pin_code", "110001"), false);
                GeneralUtils.openPageWithDefaults(CliqCashActivity.this,
                        "https://www.shop.example/adminstatic/html/faq-cliqcash.html", "FAQ's", false, null, null, "");
            }
        });

        // Same pattern as the FAQ link, for the terms page.
        findViewById(R.id.tncText).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackTermsClick(CliqCashActivity.this, "my account: cliq cash",
                        "My Account - Cliq Cash",
                        AppPreferences.getInstance(CliqCashActivity.this).getString2("saved_pin_code", "110001"), false);
                GeneralUtils.openPageWithDefaults(CliqCashActivity.this,
                        "https://www.shop.example/adminstatic/html/tnc-cliqcash.html", "T&C's", false, null, null, "");
            }
        });

        // Any touch on the page background hides the soft keypad; onRootTouch returns false so the
        // touch is not consumed and scrolling or clicks still work.
        findViewById(R.id.my_account_cliq_cash_background).setOnTouchListener(
                (v, event) -> onRootTouch(v, event));

        // Top-up forwards the formatted total balance only once a wallet response with a balance
        // has loaded; before that the extra is simply absent.
        findViewById(R.id.btnTopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CliqCashActivity.this, CliqCashTopUpPhase3Activity.class);

                if(cliqCash!=null && cliqCash.getTotalCliqCashBalance()!=null)
                    intent.putExtra("INTENT_PARAM_CLIQ_CASH_TOTAL_AMOUNT", cliqCash.getTotalCliqCashBalance().getFormattedValue());

                startActivity(intent);

                AnalyticsTracker.trackCliqCashAddTopUp(
                        CliqCashActivity.this, "my account: cliq cash",
                        "My Account - Cliq Cash",
                        AppPreferences.getInstance(CliqCashActivity.this)
                                .getString2("saved_pin_code", "110001"), false);
            }
        });

        // Uses the prefetched promo statement when present; otherwise fetchPromoStatement(true,
        // true) shows progress and opens the page when transactions arrive, or shows an error
        // toast.
        promoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(promotionalCashTransactionList!=null) {
                    Intent promoCashTransaction = new Intent(CliqCashActivity.this, PromoCliqCashActivity.class);
                    promoCashTransaction.putExtra("CLIQ_CASH_PROMO_TRANSACTION_LIST", promotionalCashTransactionList);
                    startActivity(promoCashTransaction);
                } else
                    fetchPromoStatement(true, true);
            }
        });

        // Grey description followed by a bold red "know more" suffix; tapping this text opens the
        // tutorial.
        GeneralUtils.setTextFromHtml(walletNotCreatedText, "<font color='#4A4A4A'>" + getString(R.string.txt_why_use_cliq_cash_desc) +
                "</font>" + "<font color='#FF1744'><b> " + getString(R.string.know_more) + "</b></font>");

        transactionsLayout = (RecyclerView) findViewById(R.id.transactionsHolderLayout);
        RecyclerView whatYouCanUseCliqCash = (RecyclerView) findViewById(R.id.whatYouCanDoText);
        whatYouCanUseCliqCash.setAdapter(new IconListAdapter(this));

        // This listener is set again on each successful wallet load, because a failed load clears
        // it.
        giftCardsAddToWallet.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showPinDialog();
            }
        });

        // Looks up the same view already held in the cliqCashCheckBalance field and opens the
        // in-page balance dialog.
        findViewById(R.id.cliqCashCheckBalance).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showBalanceDialog();
            }
        });

        // Wraps the current list in a CliqCashTransaction and passes it as a Gson JSON string
        // extra. If no transactions have loaded yet, items is null and Gson omits that field by
        // default.
        findViewById(R.id.viewAllTransactions).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(CliqCashActivity.this, CliqCashWalletTransactionFilterActivity.class);
                CliqCashTransaction transactions = new CliqCashTransaction();
                transactions.setItems(CliqCashActivity.this.transactions);
                intent.putExtra("CLIQ_CASH_TRANSACTION_LIST", new Gson().toJson(transactions));
                startActivity(intent);
            }
        });
        // Works only while online; offline taps do nothing. Request code 109 is what
        // onActivityResult matches to set refreshAfterTutorial.
        walletNotCreatedText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (GeneralUtils.isNetworkConnected(CliqCashActivity.this)) {
                    Intent intent = new Intent(CliqCashActivity.this, CliQCashTutorialActivity.class);
                    startActivityForResult(intent, 109);
                }
            }
        });
        // Same tutorial launch and request code as the description text above.
        walletNotActivatedLearnMoreText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (GeneralUtils.isNetworkConnected(CliqCashActivity.this)) {
                    Intent intent = new Intent(CliqCashActivity.this, CliQCashTutorialActivity.class);
                    startActivityForResult(intent, 109);
                }
            }
        });
    }

    /**
     * Paired with GeneralUtils.setupAnalytics in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
    }

    /**
     * Reloads the wallet on every resume, so changes made on pages opened from here show when the
     * user returns. Android calls onActivityResult before onResume, so refreshAfterTutorial is
     * already set when this load runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchUserCliqCash();

        // On the first resume this becomes the elapsed milliseconds from onCreate.
        pageLoadStartMillis = System.currentTimeMillis() - pageLoadStartMillis;
        GeneralUtils.setupAnalytics();
        // The campaign id from the launching intent goes to the campaign-link tracking call below;
        // it may be null.
        String externalCampaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");

        AnalyticsTracker.trackCampaignLink(
                CliqCashActivity.this, "my account: cliq cash",
                "My Account - Cliq Cash",
                AppPreferences.getInstance(CliqCashActivity.this).getString2("saved_pin_code", "110001"), false, externalCampaignId);
        AnalyticsEvents.logScreenViewed(CliqCashActivity.this, "my account: cliq cash", "My Account - Cliq Cash");

    }

    /**
     * Loads the flags that decide which sections show. Flags are strings parsed with
     * Boolean.parseBoolean, so only "true" in any letter case counts as on; null or any other text
     * counts as off. When the cashback flag is on, offers for both modes are requested in a single
     * call with "TOPUP|EGV".
     */
    private void fetchPageActions(boolean isShowProgress) {
        // fetchUserCliqCash passes true, so a progress HUD shows until onComplete or onError.
        showProgressHUD(isShowProgress);
        HttpService.getInstance().getCliqCashPageActions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CliqCashActionResponse>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(CliqCashActionResponse cliqCashActionResponse) {
                        // A null or unsuccessful response hides every optional section again, as
                        // at startup.
                        if (cliqCashActionResponse != null && cliqCashActionResponse.isSuccess()) {
                            applyPageActions(cliqCashActionResponse);
                            if(Boolean.parseBoolean(cliqCashActionResponse.isCashbackOffers()))
                                fetchCashbackDetails("TOPUP|EGV");
                        } else
                            applyPageActions(null);
                    }

                    // A network failure also falls back to the hidden layout before reporting the
                    // error.
                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        applyPageActions(null);
                        handleRetrofitError(e, "my account: cliq cash",
                                "My Account - Cliq Cash");
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    /**
     * Stores a successful response, records in preferences whether any offers exist, and redraws
     * the offer list. An unsuccessful response changes nothing.
     */
    private void fetchCashbackDetails(String cashbackMode) {
        HttpService.getInstance().getCliqCashbackDetails(cashbackMode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CliqCashbackResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Back press during this load finishes the activity, not just the HUD.
                        showProgressHUDFinishActivityOnBackPressed(true);
                    }

                    @Override
                    public void onNext(CliqCashbackResponse cliqCashbackResponse) {
                        hideProgressHUD();
                        if (cliqCashbackResponse != null && cliqCashbackResponse.isSuccess()) {
                            CliqCashActivity.this.cashbackResponse = cliqCashbackResponse;
                            // Written only on success, so a failed call leaves the previous stored
                            // value.
                            AppPreferences.getInstance(CliqCashActivity.this).putBoolean2("PREFERENCE_IS_CASHBACK_OFFERS_AVAILABLE", !GeneralUtils.isNullOrEmpty(cliqCashbackResponse.getCashbackOffers()));
                            updateCashbackOffers();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Because the HUD from onSubscribe finishes the activity on back press,
                        // the error may arrive after finishing; in that case neither the HUD nor
                        // error reporting is touched.
                        if(!isFinishing()) {
                            hideProgressHUD();
                            handleRetrofitError(e, "my account: cliq cash",
                                    "My Account - Gift Card");
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    /**
     * Runs in two modes. The background prefetch (false, false) is silent on every failure. The
     * tap mode (true, true) shows progress, opens the promo page on success and shows a toast or
     * error on failure.
     */
    private void fetchPromoStatement(boolean isShowProgress, final boolean isOpenTransactionPage) {
        HttpService.getInstance().getPromotionalCashStatement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PromoCliqCashWalletTransaction>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (isShowProgress) {
                            showProgressHUD(true);
                        }
                    }

                    @Override
                    public void onNext(PromoCliqCashWalletTransaction promoCliqCashWalletTransaction) {
                        hideProgressHUD();
                        if(promoCliqCashWalletTransaction!=null) {
                            if(promoCliqCashWalletTransaction.isSuccess()) {
                                // A successful but empty statement leaves the field null, so the
                                // next card tap fetches again; in tap mode it opens nothing and
                                // shows no toast.
                                if (!GeneralUtils.isNullOrEmpty(promoCliqCashWalletTransaction.getTransactions())) {
                                    CliqCashActivity.this.promotionalCashTransactionList = promoCliqCashWalletTransaction;
                                    if(isOpenTransactionPage) {
                                        Intent promoCashTransaction = new Intent(CliqCashActivity.this, PromoCliqCashActivity.class);
                                        promoCashTransaction.putExtra("CLIQ_CASH_PROMO_TRANSACTION_LIST", CliqCashActivity.this.promotionalCashTransactionList);
                                        startActivity(promoCashTransaction);
                                    }
                                }
                            } else
                                if (isOpenTransactionPage)
                                    displayToastWithTrackErrorWithAPIName(!TextUtils.isEmpty(promoCliqCashWalletTransaction.getError()) ?
                                            promoCliqCashWalletTransaction.getError() : getString(R.string.snackbar_unexpected_error),
                                            Toast.LENGTH_LONG, "", false, true, "My Account - Cliq Cash",
                                            "getPromotionalCashStatement", "null");

                        } else if (isOpenTransactionPage)
                            displayToastWithTrackErrorWithAPIName(getString(R.string.snackbar_unexpected_error),
                                    Toast.LENGTH_LONG, "my account: cliq cash", false, true,
                                    "My Account - Cliq Cash", "getPromotionalCashStatement", "null");
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        // Errors are reported only in tap mode; the background prefetch fails
                        // quietly.
                        if (isOpenTransactionPage)
                            handleRetrofitError(e, "my account: cliq cash",
                                    "My Account - Cliq Cash");
                    }

                    // The HUD is hidden in onNext and onError, not here.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reloads wallet details and drives the rest of the page from them. The HUD kind depends on
     * whether a wallet has loaded before.
     */
    private void fetchUserCliqCash() {
        // On the first load, back press finishes the activity; later reloads use the plain HUD
        // over content already drawn.
        if (cliqCash == null) {
            showProgressHUDFinishActivityOnBackPressed(true);
        } else {
            showProgressHUD(true);
        }
        HttpService.getInstance().getUserCliqCashDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CliqCash>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(CliqCash cliqCashResponse) {
                        if (cliqCashResponse != null && cliqCashResponse.isSuccess()) {
                            cliqCash = cliqCashResponse;
                            // Re-attached here because onError sets this listener to null.
                            giftCardsAddToWallet.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    showPinDialog();
                                }
                            });
                            if(cliqCashResponse.getTotalCliqCashBalance()!=null)
                                updateBalanceDisplay(false);

                            // Both flags must be true before the page actions, expiring amount and
                            // promo statement load. If either is false, the activation dialog
                            // opens and those loads do not start, so the sections keep the state
                            // applyPageActions(null) set.
                            if (cliqCashResponse.isWalletCreated() && cliqCashResponse.isWalletOtpVerified()) {
                                hideProgressHUD();
                                // A verified load closes any activation dialog still on screen.
                                if (walletOtpDialog != null && walletOtpDialog.isShowing()) {
                                    walletOtpDialog.dismiss();
                                }
                                // Only the page-actions load shows progress; the expiring and
                                // promo loads run without it.
                                fetchPageActions(true);
                                fetchExpiringCliqCash(false);
                                fetchPromoStatement(false, false);
                                updateBalanceDisplay(false);
                            } else {
                                showWalletOtpDialog();
                                hideProgressHUD();
                            }

                            // A non-empty header text from the server replaces the title; an empty
                            // one keeps the existing title.
                            if (!TextUtils.isEmpty(cliqCashResponse.getKeyCallOutCliqCash())) {
                                TextView title = (TextView) findViewById(R.id.headerCliqCashTitle);
                                title.setText(cliqCashResponse.getKeyCallOutCliqCash());
                            }
                        } else {
                            String errorMessage;
                            if (cliqCashResponse == null) {
                                errorMessage = getString(R.string.snackbar_unexpected_error);
                            } else {
                                // Server messages that GeneralUtils classifies as generic are
                                // replaced with the app's own unexpected-error string.
                                errorMessage = GeneralUtils.isGenericErrorMessage(cliqCashResponse.getFormattedError())
                                        ? getString(R.string.snackbar_unexpected_error) : cliqCashResponse.getFormattedError();
                            }
                            displayToastWithTrackErrorWithAPIName(errorMessage, Toast.LENGTH_LONG,
                                    "my account: cliq cash", false, true,
                                    "My Account - Cliq Cash", "getUserCliqCashDetails", cliqCashResponse != null ? cliqCashResponse.getErrorCode() : "null");
                        }

                        // After the tutorial, the pin dialog opens once; showPinDialog itself
                        // diverts to the activation dialog when the wallet is not OTP-verified.
                        if (refreshAfterTutorial) {
                            refreshAfterTutorial = false;
                            showPinDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed balance load, the add-to-wallet text stops opening the
                        // pin dialog. A later successful load sets the listener again.
                        giftCardsAddToWallet.setOnClickListener(null);
                        handleRetrofitError(e, "my account: cliq cash",
                                "My Account - Cliq Cash");
                        hideProgressHUD();
                        // On failure cliqCash may still be null, so this showPinDialog call opens
                        // the activation dialog.
                        if (refreshAfterTutorial) {
                            refreshAfterTutorial = false;
                            showPinDialog();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    /**
     * Each flag shows or hides one section. The top-up flag switches between the two containers,
     * so exactly one of them is visible. A null argument hides all optional sections and shows the
     * activation container. An exception during parsing is printed and leaves the visibilities set
     * before it.
     */
    private void applyPageActions(CliqCashActionResponse actions) {
        if ( actions != null) {
            try {
                if (Boolean.parseBoolean(actions.getCheckBalance()))
                    cliqCashCheckBalance.setVisibility(View.VISIBLE);
                else
                    cliqCashCheckBalance.setVisibility(View.GONE);

                if (Boolean.parseBoolean(actions.getGiftCards()))
                    giftCardsCard.setVisibility(View.VISIBLE);
                else
                    giftCardsCard.setVisibility(View.GONE);

                if (Boolean.parseBoolean(actions.getPromoCliqCash()))
                    promoCard.setVisibility(View.VISIBLE);
                else
                    promoCard.setVisibility(View.GONE);

                if (Boolean.parseBoolean(actions.getTopUp())) {
                    topUpLayout.setVisibility(View.VISIBLE);
                    noTopUpLayout.setVisibility(View.GONE);
                } else {
                    topUpLayout.setVisibility(View.GONE);
                    noTopUpLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {e.printStackTrace();}
        } else {
            cliqCashCheckBalance.setVisibility(View.GONE);
            giftCardsCard.setVisibility(View.GONE);
            promoCard.setVisibility(View.GONE);
            topUpLayout.setVisibility(View.GONE);
            noTopUpLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the blur first, then the keyboard, using the toolbar's window token; the keyboard step
     * is skipped while the activity is finishing.
     */
    private void dismissBlurBackground() {
        blurBgView.setVisibility(View.GONE);
        if (!isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);
            }
        }
    }

    private boolean onRootTouch(View view, MotionEvent event) {
        hideSoftKeypad();
        return false;
    }

    /**
     * Handler() binds to the main looper because dismiss listeners run on the main thread. The
     * hide runs 100 ms later, and hideKeyboardIfAttached rechecks isFinishing since the activity
     * may finish during that delay.
     */
    private void onPinDialogDismissed(DialogInterface dialogInterface) {
        Handler handler = new Handler();
        handler.postDelayed(() -> hideKeyboardIfAttached(), 100);
    }

    /**
     * After the same 100 ms delay, removes the blurred background and hides the keyboard.
     */
    private void onBalanceDialogDismissed(DialogInterface dialogInterface) {
        Handler handler = new Handler();
        handler.postDelayed(() -> dismissBlurBackground(), 100);
    }

    private void hideKeyboardIfAttached() {
        if (!isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);
            }
        }
    }

    /**
     * On success, copies the verified balance and wallet flags into the loaded wallet and redraws
     * the balance; updateBalanceDisplay(false) still fetches transactions when none are cached.
     * Page actions, expiring amount and promo are not loaded here; they load on the next
     * fetchUserCliqCash. With no wallet loaded yet, a full reload runs instead. A failed result
     * finishes the activity.
     */
    private void onWalletOtpVerified(TaskResult taskResult) {
        if (taskResult.isSuccessful()) {
            // On success the result data must be a VerifyWalletOtpResponse, otherwise this cast
            // throws ClassCastException.
            VerifyWalletOtpResponse response = (VerifyWalletOtpResponse) taskResult.getData();
            if (cliqCash != null) {
                cliqCash.setBalanceClearedAsOf(response.getBalanceClearedAsOf());
                cliqCash.setTotalCliqCashBalance(response.getTotalCliqCashBalance());
                cliqCash.setWalletCreated(response.isWalletCreated());
                cliqCash.setWalletOtpVerified(response.isWalletOtpVerified());
                updateBalanceDisplay(false);
            } else {
                fetchUserCliqCash();
            }
        } else {
            finish();
        }
    }

    /**
     * Builds a new dialog on each call; touching outside cancels it. The bottom-sheet container's
     * background is cleared to transparent before showing.
     */
    private void showCashbackOfferDialog(CashbackOffersModel offerModel) {
        offerDialog = new CashbackOffersDialog(this, offerModel);
        offerDialog.setCanceledOnTouchOutside(true);
        offerDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        offerDialog.show();
    }

    /**
     * Adding a gift card requires a loaded wallet that is OTP-verified; otherwise the activation
     * dialog opens, and no click is tracked.
     */
    private void showPinDialog() {
        if (cliqCash == null || !cliqCash.isWalletOtpVerified()) {
            showWalletOtpDialog();
        } else {
            AnalyticsTracker.trackAddGiftCardClick(CliqCashActivity.this, "my account: cliq cash",
                    "My Account - Cliq Cash",
                    AppPreferences.getInstance(CliqCashActivity.this).getString2("saved_pin_code", "110001"), false);
            // Returns early while a pin dialog is showing; otherwise the old instance is dropped
            // and a new one is built.
            if (pinDialog != null && pinDialog.isShowing()) {
                return;
            } else if (pinDialog != null) {
                pinDialog = null;
            }

            pinDialog = new CliqVoucherRedeemDialog(this);
            pinDialog.setOnDismissListener((dialog) -> onPinDialogDismissed(dialog));

            // Showing on a finishing activity is skipped; the dialog is still created and
            // assigned.
            if (!isFinishing()) {
                pinDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
                pinDialog.show();
            }
        }
    }

    /**
     * Toggled only by applyPageActions: exactly one of the two is visible at any time after
     * onCreate.
     */
    private LinearLayout noTopUpLayout;
    private LinearLayout topUpLayout;

    /**
     * Opens the gift-card balance dialog and places a blurred snapshot of the page behind it.
     */
    private void showBalanceDialog() {
        AnalyticsTracker.trackAddGiftCardClick(CliqCashActivity.this, "my account: cliq cash",
                "My Account - Cliq Cash",
                AppPreferences.getInstance(CliqCashActivity.this).getString2("saved_pin_code", "110001"), false);
        if (balanceDialog != null && balanceDialog.isShowing()) {
            return;
        } else if (balanceDialog != null) {
            balanceDialog = null;
        }

        balanceDialog = new CheckGiftCardBalanceDialog(this);
        balanceDialog.setOnDismissListener((dialog) -> onBalanceDialogDismissed(dialog));

        if (!isFinishing()) {
            balanceDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
            balanceDialog.show();

            // A new RenderScript context is created for each time the dialog opens.
            final BitmapBlurHelper blurImpl = new BitmapBlurHelper(RenderScript.create(CliqCashActivity.this));
            final int blurTargetId = R.id.my_account_cliq_cash_background;

            Bitmap sentBitmap = BitmapBlurHelper.createViewBitmap(findViewById(blurTargetId));
            final float retainedPercent = 10f;
            final int roundingAdjust = 1;

            // blurred snapshot of the page shown behind the dialog
            final Bitmap bitmap = blurImpl.blurBitmap(sentBitmap, retainedPercent, roundingAdjust);

            // Glide draws the blurred bitmap into the background view, which stays visible until
            // onBalanceDialogDismissed hides it.
            Glide.with(CliqCashActivity.this).load(bitmap).into(blurBgView);
            blurBgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while the list is null. The adapter is created once with the shared list; later
     * calls hand it the same list through updateData and notify it.
     */
    private void refreshTransactionList() {
        if (transactions != null) {
            findViewById(R.id.layoutHeaderTransactions).setVisibility(View.VISIBLE);
            if (transactionsAdapter == null) {
                transactionsAdapter = new CliqCashTransactionAdapter(this, transactions, true);
                transactionsLayout.setAdapter(transactionsAdapter);
            } else {
                transactionsAdapter.updateData(transactions, true);
                transactionsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Passes the current cliqCash, which is null when called before the first successful load. The
     * verification result goes to onWalletOtpVerified, and dismissal reaches onDismiss, which is
     * empty.
     */
    private void showWalletOtpDialog() {
        if (walletOtpDialog != null && walletOtpDialog.isShowing()) {
            return;
        }

        walletOtpDialog = new CliqCashActivationDialog(this, cliqCash,
                (TaskResult result) -> CliqCashActivity.this.onWalletOtpVerified(result));
        walletOtpDialog.setOnDismissListener(CliqCashActivity.this);

        if (!isFinishing()) {
            walletOtpDialog.show();
        }
    }

    /**
     * Redraws the balance and, when asked or when no transactions are cached, reloads them. The
     * rupee sign is stripped; for example "₹1,234.50" becomes "1,234.50", and the span covers
     * "50". makeAPICalls is true only from onVoucherRedeemed, so redeeming a voucher always
     * reloads transactions.
     */
    private void updateBalanceDisplay(boolean makeAPICalls) {
        if (cliqCash!=null && cliqCash.getTotalCliqCashBalance() != null) {
            String balance = cliqCash.getTotalCliqCashBalance().getFormattedValue().replace("\u20B9", "").trim();

            // the last two characters are drawn in a separate text size
            SpannableStringBuilder sb = new SpannableStringBuilder(balance);
            final AbsoluteSizeSpan currencySpan = new
                    AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.cliq_cash_balance_decimals));
            sb.setSpan(currencySpan, balance.length() - 2, balance.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            this.giftCardsAvailableBalanceText.setText(sb);
        }

        if (makeAPICalls || GeneralUtils.isNullOrEmpty(transactions)) {
            fetchWalletTransactions();
        }
    }

    /**
     * OTP dialog dismissal triggers nothing; follow-up work happens in onWalletOtpVerified.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the tutorial sets the flag; a cancelled tutorial leaves it
        // false.
        if (requestCode == 109 && resultCode == Activity.RESULT_OK) {
            refreshAfterTutorial = true;
        }
    }

    /**
     * Loads transactions with no filters (both arguments null) and flattens each day's items into
     * the shared list.
     */
    private void fetchWalletTransactions() {
        HttpService.getInstance().getWalletTransactions(null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CliqCashWalletTransaction>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showProgressHUD(true);
                    }

                    @Override
                    public void onNext(CliqCashWalletTransaction response) {
                        hideProgressHUD();
                        if (response!=null) {
                            if(response.isSuccess()) {
                                // An empty transaction response keeps the previous list and
                                // adapter untouched.
                                if (!GeneralUtils.isNullOrEmpty(response.getTransactions())) {
                                    // Cleared in place rather than replaced, so the existing
                                    // adapter still holds the same list.
                                    if (CliqCashActivity.this.transactions != null)
                                        CliqCashActivity.this.transactions.clear();
                                    else
                                        CliqCashActivity.this.transactions = new ArrayList<>();

                                    // Example: day D1 with items a and b, then day D2 with item c;
                                    // a gets previous date "", b gets D1 and c gets D1. A day
                                    // whose item list is empty or null is skipped and does not
                                    // change prevDate.
                                    String prevDate ="";
                                    for (CliqCashTransaction transaction : response.getTransactions()) {
                                        if (transaction!=null && !GeneralUtils.isNullOrEmpty(transaction.getItems())) {
                                            for (CliqCashTransactionItem transactionItem : transaction.getItems()) {
                                                transactionItem.setDate(transaction.getDate());
                                                transactionItem.setPreviousDate(prevDate);
                                                CliqCashActivity.this.transactions.add(transactionItem);
                                                prevDate = transaction.getDate();
                                            }
                                        }
                                    }
                                    refreshTransactionList();
                                }
                            } else
                                displayToastWithTrackErrorWithAPIName(!TextUtils.isEmpty(response.getError()) ?
                                        response.getError() : getString(R.string.snackbar_unexpected_error),
                                        Toast.LENGTH_LONG, "my account: cliq cash", false, true,
                                        "My Account - Cliq Cash", "getWalletTransactions", response!=null ? response.getErrorCode() : "null");
                        } else
                            displayToastWithTrackErrorWithAPIName(getString(R.string.snackbar_unexpected_error),
                                    Toast.LENGTH_LONG, "my account: cliq cash", false, true,
                                    "My Account - Cliq Cash", "getWalletTransactions", "null");
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        // Unlike the other loads, the error is reported with an empty first label.
                        handleRetrofitError(e, "", "My Account - Cliq Cash");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds "<amount> CLIQ Cash will expire on <date>", or "is expiring at" when
     * GeneralUtils.daysUntil returns 0. The second argument to formatOrderDate is true only in
     * that same-day case. Nothing changes when there is no response or no amount.
     */
    private void updateExpiringDisplay() {
        if (cliqCashExpiringResponse != null &&
                cliqCashExpiringResponse.getAmount() != null) {
            mExpiringContainer.setVisibility(View.VISIBLE);
            final String formattedValue = cliqCashExpiringResponse.getAmount().getFormattedValueNoDecimal();
            cliqCashExpiryDate.setText(formattedValue);

            SpannableStringBuilder sb = new SpannableStringBuilder(formattedValue);
            // The text view already holds formattedValue, so its length equals the amount's length
            // and this span makes just the amount bold.
            sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, cliqCashExpiryDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int daysToExpiry = GeneralUtils.daysUntil(cliqCashExpiringResponse.getExpiryDateTime());

            if (daysToExpiry == 0) {
                sb.append(" CLIQ Cash is expiring at ");
                int boldStart = sb.length();
                sb.append(GeneralUtils.formatOrderDate(cliqCashExpiringResponse.getExpiryDateTime(), true));
            } else {
                sb.append(" CLIQ Cash will expire on ");
                int boldStart = sb.length();
                sb.append(GeneralUtils.formatOrderDate(cliqCashExpiringResponse.getExpiryDateTime(), false));
                // For expiry on a later day, the appended date is also bold.
                sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), boldStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cliqCashExpiryDate.setText(sb, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Builds a new adapter from the stored response each time, with this activity as the click
     * listener; no offers hides the whole container.
     */
    private void updateCashbackOffers() {
        if(this.cashbackResponse!=null && !GeneralUtils.isNullOrEmpty(this.cashbackResponse.getCashbackOffers())) {
            cashbackOffersContainer.setVisibility(View.VISIBLE);
            this.cashbackOffersAdapter = new CashbackOffersAdapter(this,
                    this.cashbackResponse.getCashbackOffers(), this);
            this.cashbackOffersRecyclerView.setAdapter(this.cashbackOffersAdapter);
        } else
            cashbackOffersContainer.setVisibility(View.GONE);
    }

    /**
     * Shows progress only when asked; fetchUserCliqCash passes false.
     */
    private void fetchExpiringCliqCash(boolean shouldShowProgressHUD) {
        showProgressHUD(shouldShowProgressHUD);
        HttpService.getInstance().getCliqCashExpiring()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CliqCashExpiringResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(CliqCashExpiringResponse cliqCashExpiringResponse) {
                        // A successful response with no amount is stored, but
                        // updateExpiringDisplay then leaves the container's visibility as it was.
                        if (cliqCashExpiringResponse != null && cliqCashExpiringResponse.isSuccess()) {
                            CliqCashActivity.this.cliqCashExpiringResponse = cliqCashExpiringResponse;
                            updateExpiringDisplay();
                        } else {
                            // Any unsuccessful or null response hides the expiring notice.
                            mExpiringContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        mExpiringContainer.setVisibility(View.GONE);
                        handleRetrofitError(e, "my account: cliq cash",
                                "My Account - Cliq Cash");
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    /**
     * Called from the offer list; opens the offer's terms dialog.
     */
    @Override
    public void onOfferTermsClicked(CashbackOffersModel model) {
        showCashbackOfferDialog(model);
    }

    /**
     * The cleared-as-of time becomes the device's current local time in the
     * "yyyy-MM-dd'T'HH:mm:ss" pattern with English digits. The new balance comes from the redeem
     * response, and passing true to updateBalanceDisplay forces a transaction reload. With no
     * wallet loaded, only the transaction reload runs.
     */
    @Override
    public void onVoucherRedeemed(RedeemCliqVoucherModel response) {
        if(this.cliqCash!=null) {
            this.cliqCash.setBalanceClearedAsOf(new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
            this.cliqCash.setTotalCliqCashBalance(response.getTotalCliqCashBalance());
        }
        updateBalanceDisplay(true);
    }

    @Override
    public void onOfferIconClicked(CashbackOffersModel model) {
        // Modes are matched ignoring case; a mode other than TOPUP or EGV opens nothing, yet the
        // click is still tracked below with the offer description.
        if(model.getCashbackMode().equalsIgnoreCase("TOPUP")) {
            Intent topUp = new Intent(CliqCashActivity.this, CliqCashTopUpPhase3Activity.class);
            startActivity(topUp);
        } else if(model.getCashbackMode().equalsIgnoreCase("EGV")) {
            Intent buyOnlineEGV = new Intent(CliqCashActivity.this, AddDetailsToSendGiftCardCliqCashPhaseActivity.class);
            startActivity(buyOnlineEGV);
        }
        AnalyticsTracker.trackCliqCashOfferClick(
                CliqCashActivity.this, "my account: cliq cash",
                "My Account - Cliq Cash",
                AppPreferences.getInstance(CliqCashActivity.this)
                        .getString2("saved_pin_code", "110001"), false, model.getOfferDesc());
    }
}
