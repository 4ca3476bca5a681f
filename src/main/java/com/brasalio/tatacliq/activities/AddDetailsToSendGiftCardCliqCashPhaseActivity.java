/*
 * Collects the details for sending a gift card: the amount, who receives it, and the sender. On
 * success it creates a gift card cart on the server and opens checkout. onCreate binds views,
 * reads an optional preselected amount from the intent, starts two background fetches, loads the
 * stored customer profile, then wires the listeners. The product info fetch supplies price cards
 * and amount limits; the cashback fetch supplies an offer banner. One shared text watcher re-runs
 * the validators on every edit to enable or disable the continue button. Whether the enabled
 * option label is self or other sets the recipient mode, and validation and submission both read
 * it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.PriceAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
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

import java.util.ArrayList;

/**
 * The activity is its own listener for price-card taps and for the two recipient option rows;
 * onClick tells the rows apart by view id.
 */
public class AddDetailsToSendGiftCardCliqCashPhaseActivity extends BaseActivity implements PriceAdapter.OnPriceClickListener, android.view.View.OnClickListener {
    /**
     * Page name and title are passed to analytics calls and to error reporting in the network
     * callbacks.
     */
    private String pageName = "my account: gift card pdp";
    private String pageTitle = "My Account - Gift Card PDP";

    private TextInputLayout recipientEmailLayout;
    private TextInputLayout confirmEmailLayout;
    private TextInputLayout amountLayout;
    private TextInputLayout senderNameLayout;
    private TextInputLayout senderEmailLayout;
    private RelativeLayout selfOption;
    private RelativeLayout otherOption;
    private TextView selfOptionText;
    private TextView otherOptionText;
    LinearLayout selfDetails;
    LinearLayout otherDetails;
    private TextInputEditText recipientNameInput;
    private TextInputEditText recipientEmailInput;
    private TextInputEditText confirmEmailInput;
    private TextInputEditText amountInput;
    private TextInputEditText messageInput;
    private TextInputEditText senderNameInput;
    private TextInputEditText senderEmailInput;
    private RecyclerView giftAmountList;
    /**
     * These strings are rewritten by the validators and listeners each time they run, so they copy
     * the inputs rather than holding separate state; senderName is set only by loadCustomerDetails
     * and the save button.
     */
    private String recipientName;
    private String recipientEmail;
    private String confirmEmail;
    private String amountText;
    private String senderName;
    private String senderEmail;
    /**
     * Created in onCreate; loadAmountOptions and the amount prefix watcher both call into it, so
     * it must exist before either runs.
     */
    PriceAdapter amountAdapter;
    private TextView continueButton;
    private RelativeLayout editSenderContainer;
    private LinearLayout senderSummaryContainer;
    private TextView editSenderButton;
    private TextView saveSenderButton;
    private TextView senderNameText;

    private RelativeLayout cashbackContainer;
    private TextView cashbackOfferText;
    private TextView cashbackTermsText;

    /**
     * Set from the intent extra in readSelectedAmount or from a tapped price card in
     * onPriceSelected.
     */
    private ProductPrice selectedAmount;
    /**
     * Still null when the adapter is built; it is filled once the product info response arrives.
     */
    private ArrayList<ProductPrice> priceOptions;
    private EGVProductInfoResponse productInfo;
    /**
     * Assigned only from a successful cashback response; while it is null, the banner and the
     * terms link stay inert.
     */
    private CliqCashbackResponse cashbackResponse;

    private Customer customer;

    /**
     * Attached to recipient name, recipient email, confirm email, amount and sender email; every
     * text change recomputes whether continue is enabled.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            updateContinueButtonState();
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };


    /**
     * Re-sets the view's current text as a SpannableStringBuilder so a span can be attached. It
     * then hands the highlight helper a clickable span for the show-all-offers text in the
     * highlight colour.
     */
    private void linkCashbackTerms(TextView textView) {
        textView.setText(new SpannableStringBuilder(textView.getText()));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The terms page opens only when an offer list was actually loaded, so a tap
                // before or without a cashback response does nothing.
                if (cashbackResponse != null&&!GeneralUtils.isNullOrEmpty(cashbackResponse.getCashbackOffers()))
                    GeneralUtils.openPageWithDefaults(AddDetailsToSendGiftCardCliqCashPhaseActivity.this, StaticPageUrls.getCashbackOffersTncUrl(), getString(R.string.txt_tnc), false, null, null, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        GeneralUtils.highlightText(this, textView, getResources().getString(R.string.show_all_cashback_offers), clickableSpan, ContextCompat.getColor(this, R.color.color_blue_yonder));
    }

    /**
     * Hides the banner and its text when there is no response or the offer list is empty;
     * otherwise it builds the sentence from the first offer only.
     */
    private void showCashbackOffer() {
        if (cashbackResponse == null||GeneralUtils.isNullOrEmpty(cashbackResponse.getCashbackOffers())) {
            cashbackOfferText.setVisibility(View.GONE);
            cashbackContainer.setVisibility(View.GONE);
            return;
        }

        CashbackOffersModel cashbackOfferModel = cashbackResponse.getCashbackOffers().get(0);


        cashbackContainer.setVisibility(View.VISIBLE);
        cashbackOfferText.setVisibility(View.VISIBLE);

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // The type comparison ignores case, so "percentage" also takes this branch. With offer
        // value 10, formatted max M and threshold T, the text reads "Get 10% cashback up to M on
        // gift voucher of T and above*".
        if (cashbackOfferModel.getCashbackType().equalsIgnoreCase("Percentage")) {
            ssb.append("Get ");
            ssb.append(cashbackOfferModel.getOfferValue());
            ssb.append("% cashback up to ");
            ssb.append(cashbackOfferModel.getMaxCashback().getFormattedValueNoDecimal());
            ssb.append(" on gift voucher of ");
            ssb.append(cashbackOfferModel.getOfferThreshold().getFormattedValueNoDecimal());
            ssb.append(" and above*");
        } else {
            ssb.append("Get ");
            ssb.append(cashbackOfferModel.getOfferValue());
            ssb.append(" cashback on gift voucher of ");
            ssb.append(cashbackOfferModel.getOfferThreshold().getFormattedValueNoDecimal());
            ssb.append(" and above*");
        }

        cashbackOfferText.setText(ssb);


        // The terms text is set first because linkCashbackTerms wraps whatever text the view holds
        // at that moment.
        cashbackTermsText.setText(getString(R.string.cliq_cash_cashback_tnc_apply));
        linkCashbackTerms(cashbackTermsText);
    }

    /**
     * Parses the customer JSON stored in preferences. The name and email are filled only when the
     * customer passes the completeness check.
     */
    private void loadCustomerDetails() {
        Gson gson = new Gson();
        customer = gson.fromJson(AppPreferences.getInstance(this).getString2("customer_info_object", ""), Customer.class);

        if (GeneralUtils.isCustomerComplete(customer)) {
            // Chooses the display name: a greeting string when both names are empty, "First Last"
            // when both are present, otherwise whichever one exists.
            if (TextUtils.isEmpty(customer.getFirstName()) && TextUtils.isEmpty(customer.getLastName())) {
                senderNameText.setText(getResources().getString(R.string.hello_customer));
            } else if (!TextUtils.isEmpty(customer.getFirstName()) && !TextUtils.isEmpty(customer.getLastName())) {
                senderNameText.setText(customer.getFirstName() + " " + customer.getLastName());
            } else if (!TextUtils.isEmpty(customer.getFirstName())) {
                senderNameText.setText(customer.getFirstName());
            } else {
                senderNameText.setText(customer.getLastName());
            }

            if (!TextUtils.isEmpty(customer.getEmailId())) {
                senderEmailInput.setText(customer.getEmailId());
            }
        }

        // senderName is taken from whatever the summary view now shows, including its layout
        // default when no customer was loaded. It is then copied into the edit field so editing
        // starts from the same value.
        senderName = senderNameText.getText().toString();
        senderNameInput.setText(senderName);
    }

    /**
     * Posts the cart request on the io scheduler and handles results on the main thread. The
     * progress indicator is shown on subscribe and hidden on success, error or completion.
     */
    private void createGiftCardCart(RequestCreateElectronicsGiftCardCartGuid requestCreateElectronicsGiftCardCartGuid) {

        HttpService.getInstance().createEGV(requestCreateElectronicsGiftCardCartGuid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateEGVCartGuidResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressHUD(true);
                    }

                    @Override
                    public void onNext(CreateEGVCartGuidResponse createElectronicsGiftCardCartGuidResponse) {
                        if (createElectronicsGiftCardCartGuidResponse != null && !isFinishing()) {
                            // On success, checkout is opened with the gift-card flag and the whole
                            // response as extras. This activity is not finished, so back returns
                            // here.
                            if (createElectronicsGiftCardCartGuidResponse.isSuccess()) {
                                hideProgressHUD();

                                Intent tscArrangementIntent = new Intent(AddDetailsToSendGiftCardCliqCashPhaseActivity.this, CheckoutActivity.class);
                                tscArrangementIntent.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", true);
                                tscArrangementIntent.putExtra("INTENT_PARAM_GIFT_CARD_CART", createElectronicsGiftCardCartGuidResponse);
                                startActivity(tscArrangementIntent);
                            } else {
                                GeneralUtils.isEmptyString(createElectronicsGiftCardCartGuidResponse.getFormattedError());
                                showSnackBarWithTrackError(mToolbar, createElectronicsGiftCardCartGuidResponse.getFormattedError(), Snackbar.LENGTH_LONG, pageName,false,true, "My Account - Gift Card");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator is hidden only while the activity is alive, but the error
                        // is passed to the shared handler either way.
                        if (!isFinishing()) {
                            hideProgressHUD();
                        }
                        handleRetrofitError(e, pageName, "My Account - Gift Card");
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    /**
     * The enabled state of the two option labels is the recipient mode: selfOptionText enabled
     * means the card goes to the sender. The colours and the visible details section follow that
     * state.
     */
    private void selectRecipientOption(boolean selectOther) {
        if (selectOther) {
            selfOptionText.setEnabled(false);
            otherOptionText.setEnabled(true);
            selfOptionText.setTextColor(ContextCompat.getColor(this, R.color.color_regent_gray));
            otherOptionText.setTextColor(ContextCompat.getColor(this, in.dortarix.hypersdk.R.color.black));

            selfDetails.setVisibility(View.GONE);
            otherDetails.setVisibility(View.VISIBLE);
        } else {
            selfOptionText.setEnabled(true);
            otherOptionText.setEnabled(false);
            selfOptionText.setTextColor(ContextCompat.getColor(this, in.dortarix.hypersdk.R.color.black));
            otherOptionText.setTextColor(ContextCompat.getColor(this, R.color.color_regent_gray));

            selfDetails.setVisibility(View.VISIBLE);
            otherDetails.setVisibility(View.GONE);
        }

        // Self and other mode require different fields, so the button state is recomputed after
        // every switch.
        updateContinueButtonState();
    }

    /**
     * Loads cashback offers for the given product type. A successful response is stored, whether
     * any offers exist is saved to preferences, and the banner is rebuilt.
     */
    private void fetchCashbackDetails(String productType) {
        HttpService.getInstance().getCliqCashbackDetails(productType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CliqCashbackResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressHUDFinishActivityOnBackPressed(true);
                    }

                    @Override
                    public void onNext(CliqCashbackResponse cliqCashbackResponse) {
                        hideProgressHUD();

                        // A null or unsuccessful response leaves cashbackResponse unchanged and
                        // the banner as it was.
                        if (cliqCashbackResponse != null && cliqCashbackResponse.isSuccess()) {
                            cashbackResponse = cliqCashbackResponse;
                            AppPreferences.getInstance(AddDetailsToSendGiftCardCliqCashPhaseActivity.this).putBoolean2("PREFERENCE_IS_CASHBACK_OFFERS_AVAILABLE",!GeneralUtils.isNullOrEmpty(cliqCashbackResponse.getCashbackOffers()));
                            showCashbackOffer();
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
     * Loads gift card product info. On success it fills the price cards and rewrites the amount
     * hint with the server's limits.
     */
    private void fetchEgvProductInfo() {
        HttpService.getInstance().egvProductInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EGVProductInfoResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressHUDFinishActivityOnBackPressed(true);
                    }

                    @Override
                    public void onNext(EGVProductInfoResponse egvProductInfoResponse) {
                        // Callbacks arrive on the main thread after onCreate returns, so
                        // amountAdapter already exists when loadAmountOptions uses it.
                        hideProgressHUD();

                        if (egvProductInfoResponse != null && egvProductInfoResponse.isSuccess()) {
                            productInfo = egvProductInfoResponse;
                            loadAmountOptions();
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
     * Reads an optional ProductPrice extra. The input gets the formatted value without commas, so
     * "1,000" becomes "1000", while amountText keeps the formatted form for the adapter's initial
     * selection.
     */
    private void readSelectedAmount() {
        try {
            selectedAmount = (ProductPrice) getIntent().getSerializableExtra("CLIQ_CASH_SELECTED_AMOUNT");
            if (selectedAmount != null) {
                // This runs before addTextWatchers, so no prefix is added and no button update
                // happens here; onCreate refreshes the button state later.
                amountInput.setText(selectedAmount.getFormattedValueNoDecimal().replace(",",""));
                amountText = selectedAmount.getFormattedValueNoDecimal();
            }
        } catch (Exception e) {
            // Any failure reading the extra, such as an object of the wrong type, is logged and
            // the screen starts with no preselected amount.
            GeneralUtils.logError(this, e);
        }
    }

    /**
     * Looks up every view field; this must run before any other setup method because they all
     * dereference these fields.
     */
    private void bindViews() {
        cashbackTermsText = findViewById(R.id.cashback_offer_tnc);
        cashbackOfferText = findViewById(R.id.cashback_offer_text);
        cashbackContainer = findViewById(R.id.cashback_container);
        giftAmountList = findViewById(R.id.amount_list);
        recipientNameInput = findViewById(R.id.recipientNameInput);
        recipientEmailInput = findViewById(R.id.recipientEmailInput);
        confirmEmailInput = findViewById(R.id.confirmEmailInput);
        amountInput = findViewById(R.id.amountInput);
        messageInput = findViewById(R.id.messageInput);
        senderNameInput = findViewById(R.id.senderNameInput);
        continueButton = findViewById(R.id.continue_button);

        recipientEmailLayout = findViewById(R.id.recipient_email_layout);
        TextInputLayout recipientNameLayout = findViewById(R.id.recipient_name_layout);
        confirmEmailLayout = findViewById(R.id.confirm_email_layout);
        TextInputLayout messageLayout = findViewById(R.id.message_layout);
        amountLayout = findViewById(R.id.amount_layout);
        senderNameLayout = findViewById(R.id.senderNameLayout);
        senderSummaryContainer = findViewById(R.id.sender_summary_container);
        editSenderContainer = findViewById(R.id.edit_sender_container);
        editSenderButton = findViewById(R.id.edit_button);
        saveSenderButton = findViewById(R.id.save_button);
        senderNameText = findViewById(R.id.sender_name_text);
        selfOption = findViewById(R.id.self_option_layout);
        otherOption = findViewById(R.id.other_option_layout);
        selfOptionText = findViewById(R.id.self_option_text);
        otherOptionText = findViewById(R.id.other_option_text);
        selfDetails = findViewById(R.id.self_details);
        otherDetails = findViewById(R.id.other_details);
        senderEmailInput = findViewById(R.id.senderEmailInput);
        senderEmailLayout = findViewById(R.id.sender_email_layout);
    }
    /**
     * Builds the cart request. In self mode the receiver is the sender's own name and sender
     * email; in other mode the recipient inputs are used, trimmed.
     */
    private void submitGiftCard() {
        RequestCreateElectronicsGiftCardCartGuid requestCreateElectronicsGiftCardCartGuid = new RequestCreateElectronicsGiftCardCartGuid();
        if (selfOptionText.isEnabled()) {
            requestCreateElectronicsGiftCardCartGuid.setReceiverName(senderName);
            requestCreateElectronicsGiftCardCartGuid.setReceiverEmailID(senderEmailInput.getText().toString().trim());
        } else {
            requestCreateElectronicsGiftCardCartGuid.setReceiverName(recipientNameInput.getText().toString().trim());
            requestCreateElectronicsGiftCardCartGuid.setReceiverEmailID(recipientEmailInput.getText().toString().trim());
        }

        // The sender name is always the value last saved by loadCustomerDetails or the save
        // button, not the live content of the edit field.
        requestCreateElectronicsGiftCardCartGuid.setFrom(senderName);
        requestCreateElectronicsGiftCardCartGuid.setPhoneNumber("9999999999");
        requestCreateElectronicsGiftCardCartGuid.setMessageOnCard(messageInput.getText().toString().trim().trim());
        // Strips the rupee sign and commas, so "₹2,500" is sent as "2500".
        String amt = amountInput.getText().toString().trim().replace("\u20b9","").replace(",","");
        requestCreateElectronicsGiftCardCartGuid.setPriceSelectedByUserPerQuantity(amt);
        // Each request is for a single card, with a fixed phone number, product id and product
        // type.
        requestCreateElectronicsGiftCardCartGuid.setQuantity("1");

        requestCreateElectronicsGiftCardCartGuid.setProductID("MP000000000127263");

        requestCreateElectronicsGiftCardCartGuid.setProductType("eGiftCard");

        createGiftCardCart(requestCreateElectronicsGiftCardCartGuid);
    }

    /**
     * Falls back to ₹100 and ₹10,000, replacing either bound with the server's formatted value
     * when present. The defaults give "Or enter an amount between ₹100 - ₹10,000".
     */
    private void updateAmountHint() {
        String minPrice = "\u20b9100";
        String maxPrice = "\u20b910,000";

        if (productInfo != null) {
            if (productInfo.getLandingPageOptions() != null && productInfo.getLandingPageOptions().getMinPrice() != null) {
                minPrice = productInfo.getLandingPageOptions().getMinPrice().getFormattedValueNoDecimal();
                productInfo.getLandingPageOptions().getMinPrice().getDoubleValue().doubleValue();
            }

            if (productInfo.getLandingPageOptions() != null && productInfo.getLandingPageOptions().getMaxPrice() != null) {
                maxPrice = productInfo.getLandingPageOptions().getMaxPrice().getFormattedValueNoDecimal();
                productInfo.getLandingPageOptions().getMaxPrice().getDoubleValue().doubleValue();
            }
        }

        amountLayout.setHint("Or enter an amount between " + minPrice +" - " + maxPrice);
    }

    /**
     * The amount field gets two watchers: the shared validation watcher, added first, and the
     * prefix watcher below.
     */
    private void addTextWatchers() {
        recipientNameInput.addTextChangedListener(textWatcher);
        recipientEmailInput.addTextChangedListener(textWatcher);
        confirmEmailInput.addTextChangedListener(textWatcher);
        amountInput.addTextChangedListener(textWatcher);
        senderEmailInput.addTextChangedListener(textWatcher);
        // Keeps the rupee prefix on the amount and syncs the selected price card
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Text without the rupee sign gets it prefixed and the cursor moved to the end.
                // Typing "5" into an empty field, or a tapped card setting "1000", yields "₹5" or
                // "₹1000".
                if(!editable.toString().contains("\u20b9")){
                    // The watcher removes itself around its own setText so the rewrite does not
                    // call it again and recurse; the shared watcher stays attached and still
                    // fires.
                    amountInput.removeTextChangedListener(this);
                    amountInput.setText("\u20b9"+editable.toString());
                    amountInput.setSelection(amountInput.getText().length());
                    amountInput.addTextChangedListener(this);
                }else if(editable.length()==1){
                    amountInput.removeTextChangedListener(this);
                    amountInput.setText("");
                    amountInput.addTextChangedListener(this);
                }
                // Runs after either rewrite, so the adapter always compares against the final
                // field text, prefix included.
                amountAdapter.setSelectedPrice(amountInput.getText().toString());
            }
        });
    }

    /**
     * Errors are cleared while a field has focus and shown when focus leaves it.
     */
    private void setFieldFocusListeners() {
        recipientEmailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    recipientEmailLayout.setError(null);
                } else {
                    showRecipientEmailError();
                }
            }
        });

        senderEmailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    senderEmailLayout.setError(null);
                } else {
                    senderEmailLayout.setError(null);
                    showSenderEmailError();
                }
            }
        });

        confirmEmailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focusing the confirm field also checks the recipient email, which usually has
                // just lost focus.
                if (hasFocus) {
                    confirmEmailLayout.setError(null);
                    showRecipientEmailError();
                } else {
                    showConfirmEmailError();
                }
            }
        });

        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    amountLayout.setError(null);
                } else {
                    showAmountHintError();
                }
            }
        });
    }

    /**
     * These helpers only set an error when the validator returns non-null text; an empty field
     * returns "" and so also passes that check.
     */
    private void showConfirmEmailError() {
        String errorMessage = validateConfirmEmail();
        if (errorMessage != null) {
            confirmEmailLayout.setError(null);
            confirmEmailLayout.setError(errorMessage);
        }
    }

    private void showRecipientEmailError() {
        String errorMessage = validateRecipientEmail();
        if (errorMessage != null) {
            recipientEmailLayout.setError(null);
            recipientEmailLayout.setError(errorMessage);
        }
    }

    private void showSenderEmailError() {
        String errorMessage = validateSenderEmail();
        if (errorMessage != null) {
            senderEmailLayout.setError(null);
            senderEmailLayout.setError(errorMessage);
        }
    }

    /**
     * Shows the amount message as the layout hint rather than as an error. The message matches the
     * normal bounds hint.
     */
    private void showAmountHintError() {
        String errorMessage = validateAmount();
        if (errorMessage != null) {
            amountLayout.setHint(null);
            amountLayout.setHint(errorMessage);
        }
    }

    /**
     * Returns quietly when product info, its landing options or the option list is missing,
     * leaving the adapter as built. Otherwise the adapter gets the options and the current
     * amountText so the matching card can be marked.
     */
    private void loadAmountOptions() {
        if (productInfo == null || productInfo.getLandingPageOptions() == null)
            return;

        priceOptions = productInfo.getLandingPageOptions().getOptions();

        if (GeneralUtils.isNullOrEmpty(priceOptions))
            return;

        amountAdapter.updatePrices(priceOptions, amountText);
    }

    /**
     * Each validator returns null when valid, "" when the field is empty, and a message when
     * invalid, so empty required fields also keep the button disabled. Self mode needs only the
     * sender email and amount.
     */
    private void updateContinueButtonState() {
        if (selfOptionText.isEnabled()) {
            continueButton.setEnabled(validateSenderEmail() == null && validateAmount() == null);
        } else {
            // The email validators also change the confirm layout's icon and error as a side
            // effect, so this per-keystroke check refreshes those too.
            continueButton.setEnabled((validateRecipientEmail() == null) && (validateConfirmEmail() == null) && (validateAmount() == null) && (validateRecipientName() == null));
        }
    }

    /**
     * Checks in order: empty, format, then equality with the recipient email. A mismatch sets its
     * error on the layout directly, so it appears while typing, not only on focus loss.
     */
    private String validateConfirmEmail() {
        recipientEmail = recipientEmailInput.getText().toString();
        confirmEmail = confirmEmailInput.getText().toString();

        if(confirmEmail.isEmpty()){
            return "";
        }else if (!GeneralUtils.isValidEmail(confirmEmail, true)) {
            return "Enter a valid Email ID*";
        }else if(!confirmEmail.equals(recipientEmail)) {
            confirmEmailLayout.setError(null);
            confirmEmailLayout.setError("Please enter same email ID for confirmation");
            confirmEmailLayout.setEndIconDrawable(null);
            return "Please enter same email ID for confirmation";
        }else if(confirmEmail.equals(recipientEmail)){
            confirmEmailLayout.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.checkwhite));
            confirmEmailLayout.setEndIconTintList(null);
            confirmEmailLayout.setError(null);
        }
        return null;
    }

    /**
     * A well-formed recipient email is valid whether or not it matches; only validateConfirmEmail
     * enforces the match. This method updates the confirm field's icon to show the current match
     * state without setting an error.
     */
    private String validateRecipientEmail() {
        recipientEmail = recipientEmailInput.getText().toString();
        confirmEmail = confirmEmailInput.getText().toString();

        if(recipientEmail.isEmpty()){
            return "";
        }else if (!GeneralUtils.isValidEmail(recipientEmail, true)) {
            return "Enter a valid Email ID*";
        }else if(recipientEmail.equals(confirmEmail)){
            confirmEmailLayout.setEndIconDrawable(ContextCompat.getDrawable(this, R.drawable.checkwhite));
            confirmEmailLayout.setEndIconTintList(null);
            confirmEmailLayout.setError(null);
        }else if(!recipientEmail.equals(confirmEmail)) {
            confirmEmailLayout.setEndIconDrawable(null);
            confirmEmailLayout.setError(null);
        }

        return null;
    }

    /**
     * Also refreshes the senderEmail cache; valid means non-empty and passing the shared email
     * check.
     */
    private String validateSenderEmail() {
        senderEmail = senderEmailInput.getText().toString();

        if(senderEmail.isEmpty()) {
            return "";
        }else if (!GeneralUtils.isValidEmail(senderEmail, true)) {
            return "Enter a valid Email ID*";
        }
        return null;
    }

    /**
     * Defaults to 100 and 10000 unless the server supplies bounds, which are inclusive. "₹2,500"
     * parses to 2500 and is valid, "₹50" fails as too low, and "₹150.5" fails because
     * Integer.parseInt throws.
     */
    private String validateAmount() {
        amountText = amountInput.getText().toString();
        String minPrice = "\u20b9100";
        String maxPrice = "\u20b910,000";

        double minVal = 100.0;
        double maxVal = 10000.0;

        if (productInfo != null) {
            if (productInfo.getLandingPageOptions() != null && productInfo.getLandingPageOptions().getMinPrice() != null) {
                minPrice = productInfo.getLandingPageOptions().getMinPrice().getFormattedValueNoDecimal();
                minVal = productInfo.getLandingPageOptions().getMinPrice().getDoubleValue();
            }

            if (productInfo.getLandingPageOptions() != null && productInfo.getLandingPageOptions().getMaxPrice() != null) {
                maxPrice = productInfo.getLandingPageOptions().getMaxPrice().getFormattedValueNoDecimal();
                maxVal = productInfo.getLandingPageOptions().getMaxPrice().getDoubleValue();
            }
        }

        if (amountText.trim().isEmpty() || amountText.equals("\u20b9")) {
            return "Or enter an amount between " + minPrice +" - " + maxPrice;
        } else {
            try {
                String amt = amountText.replace("\u20b9", "").replace(",", "");
                // amountText keeps its rupee sign but loses commas, so later readers of the field
                // see "₹2500".
                amountText = amountText.replace(",","");
                if (!(Integer.parseInt(amt) >= minVal && Integer.parseInt(amt) <= maxVal)) {
                    return "Or enter an amount between " + minPrice +" - " + maxPrice;
                }
            } catch (Exception exception) {
                return "Or enter an amount between " + minPrice +" - " + maxPrice;
            }
        }

        return null;
    }

    /**
     * Any non-empty text counts as a valid name, including whitespace only.
     */
    private String validateRecipientName() {
        recipientName = recipientNameInput.getText().toString();

        if(recipientName.isEmpty())
            return "";
        return null;
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_details_to_send_gift_card_cliq_cash_phase;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.enter_details);
    }

    /**
     * Commas are stripped before the value goes into the input. The prefix watcher then adds the
     * sign and updates the adapter's selection, and the shared watcher re-validates.
     */
    @Override
    public void onPriceSelected(ProductPrice price) {
        selectedAmount = price;
        amountText = price.getFormattedValueNoDecimal().replace(",","");
        if(amountText!=null&&!amountText.isEmpty())
            this.amountInput.setText(amountText);
        // Analytics gets the stored pin code, or the built-in default when none is saved, along
        // with the chosen amount.
        AnalyticsTracker.trackCliqCashPriceCardClick(this, pageName, pageTitle, AppPreferences.getInstance(this).getString2("saved_pin_code","110001"), false, amountText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_option_layout:
                selectRecipientOption(false);
                break;

            case R.id.other_option_layout:
                selectRecipientOption(true);
                break;
        }
    }

    /**
     * setupAsChild is set before super.onCreate so it is already in place while the base class
     * runs its setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);

        bindViews();
        // readSelectedAmount must precede adapter creation so the preselected amount reaches the
        // adapter's constructor.
        readSelectedAmount();
        fetchEgvProductInfo();
        fetchCashbackDetails("EGV");
        // Customer details load before selectRecipientOption, so the first button-state check
        // already sees a prefilled sender email.
        loadCustomerDetails();

        otherOption.setOnClickListener(this);
        selfOption.setOnClickListener(this);
        selectRecipientOption(false);

        amountAdapter = new PriceAdapter(this, priceOptions, amountText);
        amountAdapter.setOnPriceClickListener(this);

        // Shows three price cards per screen width
        giftAmountList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                lp.width = getWidth() / 3 - 20;
                return true;
            }
        });

        giftAmountList.setAdapter(amountAdapter);

        // Focus listeners and watchers are attached last, so the earlier programmatic setText
        // calls trigger neither.
        setFieldFocusListeners();
        addTextWatchers();

        // SafeClickListener wraps the click. After the request is submitted, the proceed event
        // records the amount text and the label of the active recipient option.
        continueButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitGiftCard();
                String recepient = selfOptionText.isEnabled() ? selfOptionText.getText().toString() : otherOptionText.getText().toString();
                AnalyticsTracker.trackCliqCashProceed(AddDetailsToSendGiftCardCliqCashPhaseActivity.this, pageName, pageTitle, AppPreferences.getInstance(AddDetailsToSendGiftCardCliqCashPhaseActivity.this).getString2("saved_pin_code","110001"), false, amountInput.getText().toString().trim(), recepient);
            }
        });

        // Swaps the read-only sender summary for the editable name field.
        editSenderButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                senderSummaryContainer.setVisibility(View.GONE);
                editSenderContainer.setVisibility(View.VISIBLE);
            }
        });

        saveSenderButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is rejected with an inline error. Otherwise the name becomes the
                // submitted senderName and the summary view is restored with it.
                if (senderNameInput.getText().toString().isEmpty()) {
                    senderNameLayout.setError("Sender name is empty");
                } else {
                    senderNameLayout.setError(null);
                    senderName = senderNameInput.getText().toString();
                    editSenderContainer.setVisibility(View.GONE);
                    senderSummaryContainer.setVisibility(View.VISIBLE);
                    senderNameText.setText(senderName);
                }
            }
        });

        // The FAQ and terms links each log an analytics event and then open the page in the app's
        // page viewer with a fixed title.
        findViewById(R.id.btn_have_a_look).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackFaqClick(AddDetailsToSendGiftCardCliqCashPhaseActivity.this,"my account: gift card", "My Account - Gift Card",  AppPreferences.getInstance(AddDetailsToSendGiftCardCliqCashPhaseActivity.this).getString2("saved_pin_code","110001"), false);
                GeneralUtils.openPageWithDefaults(AddDetailsToSendGiftCardCliqCashPhaseActivity.this, "https://www.store.example/adminstatic/html/faq-cash.html", "FAQ's", false, null, null, "");
            }
        });

        findViewById(R.id.cliq_cash_tnc).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackTermsClick(AddDetailsToSendGiftCardCliqCashPhaseActivity.this,"my account: gift card", "My Account - Gift Card",  AppPreferences.getInstance(AddDetailsToSendGiftCardCliqCashPhaseActivity.this).getString2("saved_pin_code","110001"), false);
                GeneralUtils.openPageWithDefaults(AddDetailsToSendGiftCardCliqCashPhaseActivity.this, "https://www.store.example/adminstatic/html/tnc-cash.html", "T&C's", false, null, null, "");
            }
        });
    }
}
