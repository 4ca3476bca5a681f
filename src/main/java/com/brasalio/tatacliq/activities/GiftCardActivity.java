/*
 * Runs the screen for buying an electronic gift card. onCreate binds the views and requests the
 * product info. A successful response is stored in productInfo, after which showGiftCard asks for
 * wallet OTP verification when needed, loads the card image and wires the amount, message and
 * proceed controls. A preset tap and typed text both write the shared selectedPrice. Proceed
 * checks the inputs in turn, builds a cart request and, once the cart is created, opens
 * CheckoutActivity with the cart response. A failed OTP result closes the screen.
 */
package com.brasalio.tatacliq.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.CreateEGVCartGuidResponse;
import com.brasalio.tatacliq.model.EGVProductInfoResponse;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.RequestCreateElectronicsGiftCardCartGuid;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.model.VerifyWalletOtpResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.GridSpacingDecoration;
import com.brasalio.tatacliq.views.CliqCashActivationDialog;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the dismiss listener of the wallet OTP dialog; its onDismiss does nothing.
 */
public class GiftCardActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    private NestedScrollView scrollView;
    private RecyclerView priceRecycler;
    private ImageView cardImage;
    /**
     * The last view that received a field error, so that an EditText's inline error can be cleared
     * before the next error is shown.
     */
    View errorView;
    private TextView selectedPriceText, priceHint;
    private TextView messagePreview;
    /**
     * Null until a preset is tapped or the amount field is edited. After that it is either a
     * shared object from amountOptions or a new ProductPrice built from the typed text.
     */
    private ProductPrice selectedPrice;
    private GiftCardAmountAdapter amountAdapter;
    private List<ProductPrice> amountOptions = new ArrayList<>();
    private TextView proceedButton;
    private EditText amountInput;
    private EditText messageInput;
    private EGVProductInfoResponse productInfo;
    private EditText senderNameInput;
    private EditText emailInput;
    private String screenName = "my account: gift card";
    /**
     * Holds a wall-clock timestamp taken in onCreate, and in onResume is turned into elapsed
     * milliseconds.
     */
    private long startTime = 0;
    private String sourceScreen = "";

    private void scrollToView(View view) {
        // getTop is measured in the parent's coordinates; the 50 pixel offset keeps the field a
        // little below the top edge.
        scrollView.scrollTo(0, view.getTop() - 50);
    }

    /**
     * Guards calls that arrive after a delay, so the HUD is not touched while the activity is
     * finishing.
     */
    private void hideProgressIfAlive() {
        if (!isFinishing()) {
            hideProgressHUD();
        }
    }

    /**
     * With an empty formatArg1 the plain string is used; otherwise both args fill the format, e.g.
     * gift_amount_hint receives the minimum and maximum prices. The error goes to a snackbar and,
     * for an EditText, inline with focus; the scroll then brings the view into sight.
     */
    private void showFieldError(final View view, int stringRsId, String formatArg1, String formatArg2, boolean showPopUP) {
        final String errorMessage;
        if (formatArg1.length() < 1)
            errorMessage = getString(stringRsId);
        else
            errorMessage = getString(stringRsId, formatArg1, formatArg2);
        // Clears the previous field's inline error so only the latest offending field stays
        // marked.
        if (errorView != null && errorView instanceof EditText) {
            ((EditText) errorView).setError(null);
        }
        showSnackBarWithTrackError(mToolbar, errorMessage,
                 Snackbar.LENGTH_LONG, screenName, showPopUP, true, "My Account - Gift Card");
        if (view instanceof EditText) {
            ((EditText) view).setError(errorMessage);
            view.requestFocus();
        }
        // Posted so the scroll runs on a later pass of the main loop, after the focus and error
        // changes have been applied.
        scrollView.post(() -> {
            scrollToView(view);
        });
        errorView = view;

    }

    /**
     * Replaces amountOptions with the response's presets. The custom amount field gets a hint and
     * watcher only when customization is available; otherwise the cancel separator is hidden. The
     * adapter is created at the end, so the watcher's use of amountAdapter happens only on later
     * edits.
     */
    private void bindProductInfo(EGVProductInfoResponse responseData) {
        amountOptions = responseData.getAmountOptions().getOptions();
        if (responseData.isCustomizationAvailable()) {
            ((EditText) amountInput).setHint(getString(R.string.gift_amount_hint,
                    responseData.getAmountOptions().getMinPrice().getFormattedValueNoDecimal(), responseData.getAmountOptions()
                            .getMaxPrice().getFormattedValueNoDecimal()));
            ((EditText) amountInput).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String amount = editable.toString();
                    // A leading zero is rejected. For example, typing "0" empties the field, which
                    // re-enters this watcher with empty text. The price then shows "₹0" with the
                    // hint visible, and every preset is deselected.
                    if (amount.startsWith("0")) {
                        amountInput.setText(null);
                        updatePriceText("");
                        selectAmount(-1);
                        amountAdapter.notifyDataSetChanged();
                    } else {
                        // Every edit not starting with "0" replaces selectedPrice with one built
                        // from the text. This includes empty text when the field is cleared.
                        selectedPrice = new ProductPrice(amount);

                        // A length of 1 means the first character of a new typed amount. The
                        // preset highlight is dropped then, not on every keystroke.
                        if (editable.length() == 1) {
                            selectAmount(-1);
                            amountAdapter.notifyDataSetChanged();
                        }
                        updatePriceText(TextUtils.isEmpty(amount) ? "" : amount);
                    }

                }
            });
        } else {
            findViewById(R.id.cancelSeparator).setVisibility(View.GONE);
        }
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Falls back to the hint string whenever the message is empty, so the preview
                // never shows blank text.
                messagePreview.setText(editable.length() == 0 ? getString(R.string.gift_message_preview_hint) : editable);
            }
        });
        // Checks run in order: an amount is chosen, a typed amount lies in [min, max], the email
        // is valid, and the sender name is non-blank. The first failure shows its error and stops;
        // only when all pass and productInfo exists is the cart submitted.
        proceedButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Catches both "nothing chosen yet" and a price built from empty text.
                if (selectedPrice == null || TextUtils.isEmpty(selectedPrice.getFormattedValueNoDecimal())) {
                    showFieldError(priceRecycler, R.string.choose_amount_error, "", "", true);
                    return;
                } else {
                    // Only typed text is range-checked. A preset tap empties the field, so presets
                    // skip this block.
                    String price = amountInput.getText().toString().replace("₹", "");
                    try {
                        if (!TextUtils.isEmpty(price)) {
                            // Bounds are inclusive. With, say, a minimum of 100, typing "50" fails
                            // the first test and the hint message is shown with both limits.
                            if (Double.parseDouble(price) < responseData.getAmountOptions()
                                    .getMinPrice().getDoubleValue()
                                    || Double.parseDouble(price) > responseData.getAmountOptions()
                                    .getMaxPrice().getDoubleValue()) {
                                showFieldError(amountInput, R.string.gift_amount_hint,
                                        responseData.getAmountOptions()
                                                .getMinPrice().getFormattedValueNoDecimal(),
                                        responseData.getAmountOptions()
                                                .getMaxPrice().getFormattedValueNoDecimal(), true);
                                return;
                            }
                        }
                    } catch (Exception exception) {
                        // Text that does not parse as a number is only logged, and validation
                        // continues with the email.
                        exception.printStackTrace();
                    }
                }
                String email = emailInput.getText().toString().trim();
                if (TextUtils.isEmpty(email) || !GeneralUtils.isValidEmail(email, false))
                {
                    showFieldError(emailInput, R.string.edit_profile_error_email, "", "", true);
                }
                else
                {
                    if (TextUtils.isEmpty(senderNameInput.getText().toString().trim()))
                    {
                        // Whitespace-only names are emptied before the error is shown.
                        senderNameInput.setText("");
                        showFieldError(senderNameInput, R.string.empty_text, "", "", true);
                    }
                    else
                    {
                        // When productInfo is null, a click that passes validation does nothing.
                        if (productInfo != null)
                            submitGiftCard();
                    }
                }
            }
        });
        //choose amount layout
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        // Four preset amounts per row, scrolling vertically.
        priceRecycler.setLayoutManager(gridLayoutManager);
        priceRecycler.setHasFixedSize(true);
        // Turned off so the grid's scrolling is not nested inside the outer NestedScrollView.
        priceRecycler.setNestedScrollingEnabled(false);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(0, 5,
                5, 10);
        priceRecycler.addItemDecoration(gridSpacingDecoration);
        // The adapter reads the amountOptions field directly, so it shows whatever list the field
        // currently holds.
        amountAdapter = new GiftCardAmountAdapter();
        priceRecycler.setAdapter(amountAdapter);
    }

    /**
     * Does nothing without product info. The OTP dialog opens over the screen while the image load
     * and view binding continue behind it.
     */
    private void showGiftCard() {
        if (productInfo == null) {
            return;
        }
        if (!productInfo.isWalletOtpVerified())
            showWalletOtpDialog(productInfo);

        // The HUD is hidden about a third of a second later rather than at once;
        // hideProgressIfAlive skips it if the activity is finishing by then.
        new Handler().postDelayed(this::hideProgressIfAlive, 330);
        GlideImageLoader.loadIntoViewWithListener(GiftCardActivity.this, cardImage,
                productInfo.getGiftCartImageUrl(), true, 0, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning true marks the failure as handled, so Glide does not pass it
                        // on to the target.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                      DataSource dataSource, boolean isFirstResource) {
                        cardImage.setImageBitmap(resource);
                        // Returning false lets Glide also deliver the bitmap to the target after
                        // it is set here.
                        return false;
                    }
                });
        bindProductInfo(productInfo);
    }

    /**
     * Examples: "" shows "₹0" and reveals the hint; "500" shows "₹500"; "₹500" is shown unchanged
     * and hides the hint.
     */
    private void updatePriceText(String selected) {
        selectedPriceText.setText(selected.length() == 0 ? "₹0" : selected.startsWith("₹")
                ? selected : "₹" + selected);
        priceHint.setVisibility(selected.length() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks only the given position as selected. With -1, every option is cleared and
     * selectedPrice is left as it was. Callers must notify the adapter for the highlight to
     * redraw.
     */
    private void selectAmount(int position) {
        for (int i = 0; i < amountOptions.size(); i++) {
            if (i == position) {
                selectedPrice = amountOptions.get(i);
                selectedPrice.setSelected(true);
                updatePriceText(selectedPrice.getFormattedValueNoDecimal());
            } else
                amountOptions.get(i).setSelected(false);
        }
    }

    /**
     * Shows the HUD on subscribe and delivers results on the main thread. On success it opens
     * checkout in gift card mode with the cart response as an extra. Otherwise it shows the
     * server's error, or the generic error text when the server's message is a generic one.
     */
    private void createGiftCardCart(RequestCreateElectronicsGiftCardCartGuid requestCreateElectronicsGiftCardCartGuid) {
        HttpService.getInstance().createEGV(requestCreateElectronicsGiftCardCartGuid).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<CreateEGVCartGuidResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showProgressHUD(true);
            }

            @Override
            public void onNext(CreateEGVCartGuidResponse createEGVCartGuidResponse) {
                // Nothing is shown for a missing response or once the activity is finishing.
                if (createEGVCartGuidResponse == null || isFinishing()) {
                    return;
                }
                if (createEGVCartGuidResponse.isSuccess()) {
                    hideProgressHUD();
                    Intent intent = new Intent(GiftCardActivity.this, CheckoutActivity.class);
                    intent.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", true);
                    intent.putExtra("INTENT_PARAM_GIFT_CARD_CART", createEGVCartGuidResponse);
                    startActivity(intent);
                } else {
                    showSnackBarWithTrackError(mToolbar, GeneralUtils.isGenericErrorMessage(createEGVCartGuidResponse.getFormattedError())
                            ? getString(R.string.generic_error) : createEGVCartGuidResponse.getFormattedError(),
                             Snackbar.LENGTH_LONG, screenName, false,
                            true, "My Account - Gift Card");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isFinishing())
                    hideProgressHUD();
                // Error handling still runs when the activity is finishing; only the HUD call is
                // guarded.
                handleRetrofitError(e, screenName, "My Account - Gift Card");
            }

            @Override
            public void onComplete() {
                // Also hides the HUD after the failure branch, which does not hide it itself.
                hideProgressHUD();
            }
        });
    }

    /**
     * Empty or null messages are ignored and no snackbar appears.
     */
    private void showSnackBar(String message) {
        if (!TextUtils.isEmpty(message))
            Snackbar.make(mToolbar, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Logs the gift card initiation, then loads the product info. The HUD used here finishes the
     * activity if back is pressed. A successful response is stored and displayed; an unsuccessful
     * one only leaves the HUD for onComplete to hide. A network error hides the info layout.
     */
    private void fetchProductInfo() {
        // The saved pin code is used, with "110001" when none is stored.
        AnalyticsTracker.trackGiftCardInitiation(GiftCardActivity.this, screenName, "My Account - Gift Card",
                AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), false,
                sourceScreen, String.valueOf(startTime));
        HttpService.getInstance().egvProductInfo().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<EGVProductInfoResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showProgressHUDFinishActivityOnBackPressed(true);
            }

            @Override
            public void onNext(EGVProductInfoResponse createEGVCartGuidResponse) {
                if (createEGVCartGuidResponse != null && createEGVCartGuidResponse.isSuccess()) {
                    productInfo = createEGVCartGuidResponse;
                    showGiftCard();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isFinishing()) {
                    hideProgressHUD();
                    showSnackBar("");
                    handleRetrofitError(e, screenName, "My Account - Gift Card");
                    // Hides the gift card form so nothing can be entered without product info.
                    findViewById(R.id.gift_card_info_layout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                hideProgressHUD();
            }
        });
    }

    /**
     * Must run before fetchProductInfo, since every later step uses these fields.
     */
    private void bindViews() {
        scrollView = findViewById(R.id.scrollView);
        priceRecycler = findViewById(R.id.priceRecycler);
        cardImage = findViewById(R.id.cardImage);
        messagePreview = findViewById(R.id.messagePreview);
        selectedPriceText = findViewById(R.id.priceAmount);
        priceHint = findViewById(R.id.priceHint);
        proceedButton = findViewById(R.id.proceed);
        amountInput = findViewById(R.id.amountInput);
        emailInput = findViewById(R.id.emailInput);
        senderNameInput = findViewById(R.id.senderNameInput);
        messageInput = findViewById(R.id.messageInput);
    }

    /**
     * Builds the cart request from the current inputs. The email is trimmed, as in
     * validation. The price comes from selectedPrice, which holds either a preset or
     * the typed text, with "₹" removed.
     */
    private void submitGiftCard() {
        RequestCreateElectronicsGiftCardCartGuid requestCreateElectronicsGiftCardCartGuid = new RequestCreateElectronicsGiftCardCartGuid();
        requestCreateElectronicsGiftCardCartGuid.setReceiverEmailID(emailInput.getText().toString().trim());
        // Unlike the email, the sender name is sent untrimmed.
        requestCreateElectronicsGiftCardCartGuid.setFrom(senderNameInput.getText().toString());
        requestCreateElectronicsGiftCardCartGuid.setPhoneNumber("9999999999");
        requestCreateElectronicsGiftCardCartGuid.setMessageOnCard(messageInput.getText().toString());
        // Removes any "₹" so the amount is sent as bare digits.
        requestCreateElectronicsGiftCardCartGuid.setPriceSelectedByUserPerQuantity(selectedPrice
                .getFormattedValueNoDecimal().replace("₹", ""));
        requestCreateElectronicsGiftCardCartGuid.setQuantity("1");
        requestCreateElectronicsGiftCardCartGuid.setProductID("MP000000000127263");
        requestCreateElectronicsGiftCardCartGuid.setProductType("eGiftCard");
        createGiftCardCart(requestCreateElectronicsGiftCardCartGuid);
    }

    /**
     * The dialog's result is routed to onWalletOtpResult. It is shown only while the activity is
     * not finishing.
     */
    private void showWalletOtpDialog(EGVProductInfoResponse productInfoResponse) {

        Dialog dialog = new CliqCashActivationDialog(GiftCardActivity.this,
                productInfoResponse, result -> onWalletOtpResult(result));
        dialog.setOnDismissListener(this);

        if (!isFinishing())
            dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * On success the wallet flags in productInfo are updated from the verification response. Any
     * other result closes the screen, so the form cannot be used without verification.
     */
    private void onWalletOtpResult(TaskResult taskResult) {
        if (taskResult.isSuccessful()) {
            VerifyWalletOtpResponse response = (VerifyWalletOtpResponse) taskResult.getData();
            productInfo.setWalletCreated(response.isWalletCreated());
            productInfo.setWalletOtpVerified(response.isWalletOtpVerified());
        } else {
            finish();
        }
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.gift_card);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_gift_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place during the base class's
        // creation work.
        super.setupAsChild = true;
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        bindViews();
        // Null when the launching intent did not include the extra.
        sourceScreen = getIntent().getStringExtra("BUNDLE_SOURCE_SCREEN");
        fetchProductInfo();
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with setupAnalytics in onResume.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();

        GeneralUtils.setupAnalytics();
        // On the first resume this turns the creation timestamp into milliseconds elapsed since
        // onCreate.
        startTime = System.currentTimeMillis() - startTime;
        final String exTrackingCampid = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        AnalyticsTracker.trackCampaignLink(GiftCardActivity.this, screenName, "My Account - Gift Card",
                AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), false, exTrackingCampid);
        AnalyticsEvents.logScreenViewed(GiftCardActivity.this,
                screenName, "My Account - Gift Card");
    }

    /**
     * Lays out the preset amounts from the outer amountOptions list. The highlight comes from each
     * option's selected flag.
     */
    private class GiftCardAmountAdapter extends RecyclerView.Adapter<GiftCardAmountAdapter.AmountViewHolder> {


        @Override
        public void onBindViewHolder(AmountViewHolder holder, int position) {
            // Uses the holder's current adapter position for the text, the style and the click
            // handler.
            holder.amountText.setText(amountOptions.get(holder.getAdapterPosition()).getFormattedValueNoDecimal());
            if (amountOptions.get(holder.getAdapterPosition()).isSelected()) {
                holder.itemView.setBackground(ContextCompat.getDrawable(GiftCardActivity.this, R.drawable.blue_stroke_gradient_bg));
                holder.amountText.setTextColor(ContextCompat.getColor(GiftCardActivity.this, R.color.colorPrimaryDark));
            } else {
                holder.itemView.setBackground(ContextCompat.getDrawable(GiftCardActivity.this, R.drawable.grey_capsule));
                holder.amountText.setTextColor(ContextCompat.getColor(GiftCardActivity.this, R.color.colorPrimary));
            }
            // The listener is replaced on each bind, so it always refers to this holder's current
            // position.
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // Clearing must come first: it fires the amount watcher, which resets
                    // selectedPrice from empty text. selectAmount then sets the preset; in reverse
                    // order the preset would be overwritten.
                    amountInput.setText("");
                    amountInput.setError(null);
                    selectAmount(holder.getAdapterPosition());
                    // Rebinds every item, because the previously highlighted option can be at any
                    // position.
                    GiftCardAmountAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public AmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GiftCardActivity.this).
                    inflate(R.layout.layout_price_item, parent, false);
            return new AmountViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Empty until product info is bound, so the grid starts with no items.
            return amountOptions.size();
        }

        class AmountViewHolder extends RecyclerView.ViewHolder {

            TextView amountText;

            AmountViewHolder(View itemView) {
                super(itemView);
                amountText = itemView.findViewById(R.id.amount);
            }
        }
    }

}
