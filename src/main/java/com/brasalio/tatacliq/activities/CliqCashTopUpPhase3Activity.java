/*
 * Lets a signed-in customer pick or type a top-up amount, checks it against a server-supplied
 * minimum and maximum, and sends it as a one-unit gift-card cart request that opens checkout on
 * success. onCreate binds the views, reads the customer from preferences and starts separate
 * network loads for product info, cashback offers and, if needed, the balance. Their results land
 * in fields that later steps read: productInfo drives the price cards, the hint and the valid
 * range, and the customer name and email gate submission. A text watcher keeps the amount field
 * prefixed with ₹, keeps the adapter selection in step with it and enables the submit button only
 * while validateAmount reports no error.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.ProductPriceAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.CliqCash;
import com.brasalio.tatacliq.model.CreateEGVCartGuidResponse;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.EGVProductInfoResponse;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.RequestCreateElectronicsGiftCardCartGuid;
import com.brasalio.tatacliq.model.cliqcash.CashbackOffersModel;
import com.brasalio.tatacliq.model.cliqcash.CliqCashbackResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.StaticPageUrls;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CliqCashTopUpPhase3Activity extends BaseActivity implements ProductPriceAdapter.OnPriceSelectedListener {

    private TextView submitButton;
    private RecyclerView recyclerView;
    private TextInputEditText amountInput;
    private TextInputLayout amountLayout;
    /**
     * Last amount text seen by validateAmount or onPriceSelected; validateAmount stores it with
     * commas removed but the ₹ kept, and populateAmounts hands it to the adapter as the current
     * value.
     */
    private String amount;
    @Nullable
    private ProductPriceAdapter adapter;
    /**
     * Null until loadEgvProductInfo succeeds; until then validation and the hint fall back to the
     * literal 100 to 10000 range.
     */
    @Nullable
    private EGVProductInfoResponse productInfo;
    @Nullable
    private ProductPrice selectedPrice;
    private String pageName = "my account: cliq cash topup";
    private String screenName = "My Account - Cliq Cash TopUP";
    private TextView balanceView;
    private Customer customer;
    /**
     * Stays null when the stored customer is incomplete or has no name, which makes isFormValid
     * return false.
     */
    private String customerName;
    private String customerEmail;
    private TextView tncView, offersTextView;
    /**
     * Set only by a successful cashback response; both showCashbackOffers and the terms span check
     * it before use.
     */
    private CliqCashbackResponse cashbackResponse;
    private RelativeLayout offersLayout;
    /**
     * Set only by fetchCliqCashBalance, and it decides which progress call that method makes.
     */
    private CliqCash cliqCash;

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.cliq_cash_toolbar_title);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cliqcash_topup_phase3;
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already in place while the base class sets
        // up the screen.
        setupAsChild = true;
        super.onCreate(savedInstanceState);

        balanceView = findViewById(R.id.btnBalanceText);
        recyclerView = findViewById(R.id.price_list);
        amountInput = findViewById(R.id.amount_input);
        amountLayout = findViewById(R.id.amount_input_layout);
        submitButton = findViewById(R.id.submit_button);
        tncView = findViewById(R.id.tv_tnc_cliq);
        offersTextView = findViewById(R.id.giftcard_tv_offers);
        offersLayout = findViewById(R.id.giftcard_layout_offers);
        // These loads run at the same time without waiting on each other; each shows the progress
        // HUD when subscribed and hides it on its own result, so one finishing can hide the HUD
        // while another is still pending.
        loadEgvProductInfo();
        loadCustomerInfo();
        loadCashbackDetails("TOPUP");

        initBalance();

        // The adapter starts with no prices. Responses are delivered through the main thread, so
        // they run after onCreate returns and find the adapter already set; populateAmounts fills
        // it later.
        adapter = new ProductPriceAdapter(this, null, "");
        adapter.setOnPriceSelectedListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                // each item takes about a third of the parent width
                lp.width = (getWidth() / 3) - 30;
                return true;
            }
        });
        recyclerView.setAdapter(adapter);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is removed around each setText because setText would otherwise call
                // afterTextChanged again and recurse. Typing "5" into an empty field becomes "₹5",
                // with the cursor moved to the end.
                if (!s.toString().contains("₹")) {
                    amountInput.removeTextChangedListener(this);
                    amountInput.setText("₹" + s.toString());
                    amountInput.setSelection(amountInput.getText().length());
                    amountInput.addTextChangedListener(this);
                } else {
                    // When deleting leaves only "₹", the field is cleared so it shows as empty;
                    // the next digit typed gets the prefix again from the branch above.
                    if (s.length() == 1) {
                        amountInput.removeTextChangedListener(this);
                        amountInput.setText("");
                        amountInput.addTextChangedListener(this);
                    }
                }
                // Passes the full displayed text, ₹ included, so the adapter can update its
                // selection on each edit.
                adapter.setSelectedPrice(amountInput.getText().toString());
                // validateAmount also writes or clears the error on the layout, so it runs on
                // every edit, not just on submit.
                if (validateAmount() == null)
                    submitButton.setEnabled(true);
                else
                    submitButton.setEnabled(false);

                submitButton.setEnabled(validateAmount() == null);
            }
        });


        // faq
        findViewById(R.id.tnc_cliq_text).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The saved pin code falls back to the literal default when none is stored; the
                // same lookup is used by each tracking call on this screen.
                AnalyticsTracker.trackFaqClick(CliqCashTopUpPhase3Activity.this, "my account: gift card", "My Account - Gift Card", AppPreferences.getInstance(CliqCashTopUpPhase3Activity.this).getString2("saved_pin_code", "110001"), false);
                GeneralUtils.openPageWithDefaults(CliqCashTopUpPhase3Activity.this, "https://www.assets.example/adminstatic/html/faq-cash.html", "FAQ's", false, null, null, "");
            }
        });

        // tnc
        findViewById(R.id.faq_cliq_text).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                AnalyticsTracker.trackTermsClick(CliqCashTopUpPhase3Activity.this, "my account: gift card", "My Account - Gift Card", AppPreferences.getInstance(CliqCashTopUpPhase3Activity.this).getString2("saved_pin_code", "110001"), false);
                GeneralUtils.openPageWithDefaults(CliqCashTopUpPhase3Activity.this, "https://www.assets.example/adminstatic/html/tnc-cash.html", "T&C's", false, null, null, "");
            }
        });


        // Submit gift card
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // isFormValid only checks that the name, email and amount are present. The range
                // is enforced earlier, by the watcher enabling the button only while
                // validateAmount returns null.
                if (isFormValid()) {
                    submitGiftCard();
                    // submitGiftCard returns before the network response arrives, so this tracking
                    // call runs whether or not the cart is later created.
                    AnalyticsTracker.trackCliqCashAddAmount(CliqCashTopUpPhase3Activity.this, pageName, screenName, AppPreferences.getInstance(CliqCashTopUpPhase3Activity.this).getString2("saved_pin_code", "110001"), false, amountInput.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Does nothing when the product info, its top-up options or the option list is missing or
     * empty, which leaves the adapter with no cards.
     */
    private void populateAmounts() {
        if (productInfo != null && productInfo.getTopUpOptions() != null) {
            List<ProductPrice> prices = productInfo.getTopUpOptions().getOptions();
            if (!GeneralUtils.isNullOrEmpty(prices)) {
                adapter.setPrices(prices, amount);
            }
        }
    }

    /**
     * Presence checks only; an amount of just "₹" cannot reach here, because the watcher clears a
     * lone symbol.
     */
    private boolean isFormValid() {
        // name
        if (TextUtils.isEmpty(customerName)) {

            return false;
        }

        // email
        if (TextUtils.isEmpty(customerEmail)) {

            return false;
        }

        if (TextUtils.isEmpty(amountInput.getText().toString())) {

            return false;
        }

        return true;
    }

    /**
     * Returns null when the amount is valid, otherwise the message it has also set as the layout
     * error. It clears the hint in every branch, so the hint from updateAmountHint lasts only
     * until the first edit. Examples with the default bounds: "₹1,500" gives digits "1500" and
     * returns null; "₹50" gives "Enter an amount between ₹100 - ₹10,000"; "₹12.5" makes parseInt
     * throw and takes the catch branch with the same message.
     */
    private String validateAmount() {
        amount = amountInput.getText().toString();
        String errorMessage = null;
        double minNumber = 100.00;
        double maxNumber = 10000.00;
        // the min and the max value come from the top up options
        String minAmt = "₹100", maxAmt = "₹10,000";
        if (productInfo != null) {
            if (productInfo.getTopUpOptions() != null && productInfo.getTopUpOptions().getMinPrice() != null) {
                minAmt = productInfo.getTopUpOptions().getMinPrice().getFormattedValueNoDecimal();
                minNumber = productInfo.getTopUpOptions().getMinPrice().getDoubleValue();
            }
            if (productInfo.getTopUpOptions() != null && productInfo.getTopUpOptions().getMaxPrice() != null) {
                maxAmt = productInfo.getTopUpOptions().getMaxPrice().getFormattedValueNoDecimal();
                maxNumber = productInfo.getTopUpOptions().getMaxPrice().getDoubleValue();
            }
        }
        // An empty field, or one holding only the symbol, counts as an error, so an empty field
        // keeps submit disabled.
        if (!amount.trim().isEmpty() && !amount.equals("₹")) {
            try {
                // remove the currency symbol
                String digits = amount.replace("₹", "").replace(",", "");
                amount = amount.replace(",", "");

                // Both bounds are inclusive and the amount must parse as a whole int, so decimals
                // or overlong digit strings fall into the catch branch.
                if (Integer.parseInt(digits) >= minNumber && Integer.parseInt(digits) <= maxNumber) {
                    amountLayout.setHint(null);
                    amountLayout.setError(null);
                } else {
                    amountLayout.setError(null);
                    amountLayout.setHint(null);
                    errorMessage = "Enter an amount between " + minAmt + " - " + maxAmt;
                    amountLayout.setError(errorMessage);
                }
            } catch (Exception e) {
                // the amount could not be read as a whole number
                amountLayout.setHint(null);
                errorMessage = "Enter an amount between " + minAmt + " - " + maxAmt;
                amountLayout.setError(errorMessage);
            }
        } else {
            amountLayout.setError(null);
            amountLayout.setHint(null);
            errorMessage = "Enter an amount between " + minAmt + " - " + maxAmt;
            amountLayout.setError(errorMessage);
        }
        return errorMessage;

    }

    @Override
    public void onPriceSelected(ProductPrice price) {
        // price card selected
        selectedPrice = price;
        // setText below fires the text watcher, which adds the ₹ prefix if the formatted value
        // lacks it, revalidates and updates the submit button.
        amount = selectedPrice.getFormattedValueNoDecimal();
        // An empty or null formatted value leaves the field as it was, but it is still tracked.
        if (amount != null && !amount.isEmpty()) {
            amountInput.setText(amount);
        }

        AnalyticsTracker.trackCliqCashPriceCardClick(this, pageName, screenName, AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, amount);
    }

    // get cashback offers details
    private void loadCashbackDetails(String cashbackType) {
        // On success it stores the response, records in preferences whether any offers exist and
        // redraws the offer banner; an unsuccessful response changes nothing.
        HttpService.getInstance().getCliqCashbackDetails(cashbackType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CliqCashbackResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showProgressHUDFinishActivityOnBackPressed(true);
            }

            @Override
            public void onNext(CliqCashbackResponse response) {
                hideProgressHUD();
                if (response != null && response.isSuccess()) {
                    cashbackResponse = response;
                    AppPreferences.getInstance(CliqCashTopUpPhase3Activity.this).putBoolean2("PREFERENCE_IS_CASHBACK_OFFERS_AVAILABLE", !GeneralUtils.isNullOrEmpty(response.getCashbackOffers()));
                    showCashbackOffers();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Error reporting and hiding the HUD are skipped once the activity is finishing.
                if (!isFinishing()) {
                    hideProgressHUD();
                    handleRetrofitError(e, pageName, "My Account - Gift Card");
                }
            }

            @Override
            public void onComplete() {
                hideProgressHUD();
            }
        });
    }

    /**
     * Shows only the first offer. For example, a "Percentage" offer with value 5, maximum ₹100 and
     * threshold ₹1000 reads "Get 5% cashback up to ₹100 on top-up of ₹1000 and above*"; any other
     * type prints the value without the percent sign or cap.
     */
    private void showCashbackOffers() {

        if (cashbackResponse == null || GeneralUtils.isNullOrEmpty(cashbackResponse.getCashbackOffers())) {
            offersTextView.setVisibility(View.GONE);
            offersLayout.setVisibility(View.GONE);
            return;
        }
        CashbackOffersModel cashbackOffersModel = cashbackResponse.getCashbackOffers().get(0);
        offersLayout.setVisibility(View.VISIBLE);
        offersTextView.setVisibility(View.VISIBLE);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (cashbackOffersModel.getCashbackType().equalsIgnoreCase("Percentage")) {
            sb.append("Get ");
            sb.append(cashbackOffersModel.getOfferValue());
            sb.append("% cashback up to ");
            sb.append(cashbackOffersModel.getMaxCashback().getFormattedValueNoDecimal());
            sb.append(" on top-up of ");
            sb.append(cashbackOffersModel.getOfferThreshold().getFormattedValueNoDecimal());
            sb.append(" and above*");
        } else {
            sb.append("Get ");
            sb.append(cashbackOffersModel.getOfferValue());
            sb.append(" cashback on top-up of ");
            sb.append(cashbackOffersModel.getOfferThreshold().getFormattedValueNoDecimal());
            sb.append(" and above*");
        }
        offersTextView.setText(sb);
        // The terms text is set only when an offer is shown, then made clickable.
        tncView.setText(getString(R.string.getCashback_tnc));
        makeTncClickable(tncView);
    }

    private void makeTncClickable(TextView tv) {
        // Wraps the current text in a SpannableStringBuilder so a span can be attached to it.
        tv.setText(new SpannableStringBuilder(tv.getText()));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the offers terms page only while offers are loaded; the span itself stays
                // attached either way.
                if (cashbackResponse != null && !GeneralUtils.isNullOrEmpty(cashbackResponse.getCashbackOffers())) {
                    GeneralUtils.openPageWithDefaults(CliqCashTopUpPhase3Activity.this, StaticPageUrls.getCashbackOffersTncUrl(), getString(R.string.showcashback_offers), false, null, null, "");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour given below but drops the default underline.
                ds.setUnderlineText(false);
            }
        };
        // Hands the terms substring, the span and the grey colour to highlightText, which applies
        // them to tv.
        GeneralUtils.highlightText(this, tv, getResources().getString(R.string.read_cliqcash_tnc), clickableSpan, ContextCompat.getColor(this, R.color.parallel_ways_gray));
    }

    private void initBalance() {
        // use the balance passed in the intent, if any
        String balance = getIntent().getStringExtra("INTENT_PARAM_CLIQ_CASH_TOTAL_AMOUNT");
        // The extra is shown exactly as passed, with no formatting; only its absence triggers a
        // server fetch.
        if (balance != null) {
            balanceView.setText(balance);
        } else {
            // otherwise load it from the server
            fetchCliqCashBalance();
        }
    }

    private void fetchCliqCashBalance() {
        // Uses one progress call before any balance is loaded and the other after; since cliqCash
        // is only set in this method, the first fetch always takes the first branch.
        if (cliqCash == null)
            showProgressHUDFinishActivityOnBackPressed(true);
        else
            showProgressHUD(true);
        HttpService.getInstance().getUserCliqCashDetails().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CliqCash>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CliqCash response) {
                if (response != null && response.isSuccess()) {
                    cliqCash = response;
                    if (response.getTotalCliqCashBalance() != null) {
                        // A successful response with no total leaves the balance text empty.
                        balanceView.setText(response.getTotalCliqCashBalance().getFormattedValue());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // After a failed balance load the submit button's listener is removed, so taps on
                // it do nothing for the rest of this screen.
                submitButton.setOnClickListener(null);
                handleRetrofitError(e, "my account: cliq cash", "My Account - Cliq Cash");
                hideProgressHUD();
            }

            @Override
            public void onComplete() {
                hideProgressHUD();
            }
        });
    }

    /**
     * Uses the stored customer as both receiver and sender and strips the symbol and commas from
     * the amount, so "₹1,500" is sent as "1500". Quantity is one, and the product ID and type are
     * fixed.
     */
    private void submitGiftCard() {
        RequestCreateElectronicsGiftCardCartGuid requestCreateElectronicsGiftCardCartGuid = new RequestCreateElectronicsGiftCardCartGuid();
        requestCreateElectronicsGiftCardCartGuid.setReceiverEmailID(customerEmail);
        requestCreateElectronicsGiftCardCartGuid.setReceiverName(customerName);
        requestCreateElectronicsGiftCardCartGuid.setFrom(customerName);
        requestCreateElectronicsGiftCardCartGuid.setPhoneNumber("9999999999");
        requestCreateElectronicsGiftCardCartGuid.setMessageOnCard("");
        requestCreateElectronicsGiftCardCartGuid.setPriceSelectedByUserPerQuantity(amountInput.getText().toString().trim().replace("₹", "").replace(",", ""));
        requestCreateElectronicsGiftCardCartGuid.setQuantity("1");
        requestCreateElectronicsGiftCardCartGuid.setProductID("MP000000000127263");
        requestCreateElectronicsGiftCardCartGuid.setProductType("topUp");
        createGiftCardCart(requestCreateElectronicsGiftCardCartGuid);
    }

    private void createGiftCardCart(RequestCreateElectronicsGiftCardCartGuid requestCreateElectronicsGiftCardCartGuid) {
        HttpService.getInstance().createEGV(requestCreateElectronicsGiftCardCartGuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CreateEGVCartGuidResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showProgressHUD(true);
            }

            @Override
            public void onNext(CreateEGVCartGuidResponse response) {
                // A null response, or one arriving after the activity began finishing, is ignored;
                // in that case onComplete still hides the HUD.
                if (response != null && !isFinishing()) {
                    if (response.isSuccess()) {
                        hideProgressHUD();
                        Intent intent = new Intent(CliqCashTopUpPhase3Activity.this, CheckoutActivity.class);
                        intent.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", true);
                        // putExtra accepts the response object only because its type is
                        // Serializable or Parcelable, which lets checkout read the created cart.
                        intent.putExtra("INTENT_PARAM_GIFT_CARD_CART", response);
                        startActivity(intent);
                    } else {
                        // A failed response stays on this screen and shows the server's formatted
                        // error; the HUD is hidden in onComplete.
                        showSnackBarWithTrackError(mToolbar, response.getFormattedError(), Snackbar.LENGTH_LONG, pageName, false, true, "My Account - Gift Card");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isFinishing()) {
                    hideProgressHUD();
                }
                // The error is reported even while finishing; only hiding the HUD is skipped.
                handleRetrofitError(e, pageName, "My Account - Gift Card");
            }

            @Override
            public void onComplete() {
                hideProgressHUD();
            }
        });
    }

    // customer name and email
    private void loadCustomerInfo() {
        // An empty stored string makes Gson return null, so customer can be null here.
        customer = new Gson().fromJson(AppPreferences.getInstance(this).getString2("customer_info_object", ""), Customer.class);
        if (GeneralUtils.isCustomerComplete(customer)) {
            if (!TextUtils.isEmpty(customer.getFirstName()) || !TextUtils.isEmpty(customer.getLastName())) {

                // Both names are joined with one space; if only one is present, that one is used
                // alone.
                if (!TextUtils.isEmpty(customer.getFirstName()) && !TextUtils.isEmpty(customer.getLastName())) {
                    customerName = customer.getFirstName() + " " + customer.getLastName();
                } else if (!TextUtils.isEmpty(customer.getFirstName())) {
                    customerName = customer.getFirstName();
                } else if (!TextUtils.isEmpty(customer.getLastName())) {
                    customerName = customer.getLastName();
                } else {
                    customerName = getResources().getString(R.string.not_specified);
                }
            }

            // email exists
            if (!TextUtils.isEmpty(customer.getEmailId())) {

                // An empty email leaves customerEmail null, so isFormValid will block submission.
                customerEmail = customer.getEmailId();
            }
        }
    }

    private void loadEgvProductInfo() {
        HttpService.getInstance().egvProductInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EGVProductInfoResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showProgressHUDFinishActivityOnBackPressed(true);
            }

            @Override
            public void onNext(EGVProductInfoResponse response) {
                hideProgressHUD();
                // On success it fills the price cards first, then replaces the hint with the
                // server's range.
                if (response != null && response.isSuccess()) {
                    productInfo = response;
                    populateAmounts();
                    updateAmountHint();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isFinishing()) {
                    hideProgressHUD();
                    handleRetrofitError(e, pageName, "My Account - Gift Card");
                }
            }

            @Override
            public void onComplete() {
                hideProgressHUD();
            }
        });

    }

    /**
     * Reads the bounds the same way validateAmount does; with no server bounds the hint reads
     * "Other amount  ₹100 - ₹10,000", with two spaces after the label.
     */
    private void updateAmountHint() {
        double minNumber = 100.00;
        double maxNumber = 10000.00;
        String minAmt = "₹100", maxAmt = "₹10,000";
        if (productInfo != null) {
            if (productInfo.getTopUpOptions() != null && productInfo.getTopUpOptions().getMinPrice() != null) {
                minAmt = productInfo.getTopUpOptions().getMinPrice().getFormattedValueNoDecimal();
                minNumber = productInfo.getTopUpOptions().getMinPrice().getDoubleValue();
            }
            if (productInfo.getTopUpOptions() != null && productInfo.getTopUpOptions().getMaxPrice() != null) {
                maxAmt = productInfo.getTopUpOptions().getMaxPrice().getFormattedValueNoDecimal();
                maxNumber = productInfo.getTopUpOptions().getMaxPrice().getDoubleValue();
            }
        }
        amountLayout.setHint("Other amount" + "  " + minAmt + " - " + maxAmt);
    }
}
