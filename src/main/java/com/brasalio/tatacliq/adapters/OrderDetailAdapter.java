/*
 * Feeds the order-detail RecyclerView with one order, laid out as a header row, an optional
 * payment-retry row, one row per product and a closing summary row, or as product rows only in
 * exchange mode. setOrder must run before binding, because the item count, the view types and the
 * product offset all read the order and the cached retryPaymentEnabled flag it computes. Product
 * rows show consignment status, exchange pickup and cashback state, store pickup details, an order
 * or installation progress tracker and rating controls, and they route taps to the hosting
 * OrderDetailsActivity or start other screens. The exchange cashback flow runs
 * loadExchangePaymentOptions, then the payment sheet from showPaymentOptions, then
 * submitExchangePayment, which writes its confirmation into the row view held by the static
 * exchangeCashbackText. Every HttpService request here subscribes on the io scheduler and observes
 * on the main thread, because its handlers touch views.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CRMPhaseTwoActivity;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.activities.OrderSummeryActivity;
import com.brasalio.tatacliq.activities.OrderTrackingDetailsActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.RatingReviewJourneyActivity;
import com.brasalio.tatacliq.activities.WriteReviewActivity;
import com.brasalio.tatacliq.adapter.holder.ColorSwatchViewHolder;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.BankDetails;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CollectAccountInfoExchange;
import com.brasalio.tatacliq.model.ExchangePaymentDetails;
import com.brasalio.tatacliq.model.ExchangeTrackDiagram;
import com.brasalio.tatacliq.model.InstallationDisplayStatus;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.OrderStatus;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Uses the base RecyclerView.ViewHolder type so that four unrelated holder classes can share one
 * list. The int view type from getItemViewType decides which holder onCreateViewHolder builds and
 * which bind method onBindViewHolder calls.
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean showAll;
    /**
     * The host screen. Rows use it for inflation, resources, starting other screens and callbacks
     * such as showAwbUpdateSheet, startReturnFlow, startCancelOrReturn and the progress HUD. The
     * product holder also passes it to the ColorSwatchViewHolder constructor.
     */
    private OrderDetailsActivity activity;
    private LayoutInflater inflater;
    /**
     * Kept apart from activity, but openAddBankDetails and openChangeAddress cast it to
     * OrderDetailsActivity, so callers must pass that activity here as well.
     */
    private Context context;
    private Order order;
    /**
     * When true, every position is a product row: the header, retry and summary rows are left out.
     * Each product row then shows its own order date, order id, transaction id and help link,
     * because no header row exists.
     */
    private boolean exchangeMode;
    /**
     * Computed once in setOrder and not recomputed while binding. It decides whether position 1 is
     * the retry row, which moves the summary row and every product index down by one more
     * position.
     */
    private boolean retryPaymentEnabled;
    /**
     * Held as a field so that a tap arriving while the sheet is still showing does not open a
     * second one. showPaymentOptions replaces it with a new dialog once the old one is no longer
     * showing.
     */
    BottomSheetDialog paymentDialog;
    /**
     * The wallet choice in the payment sheet. It is a field because the confirm button and both
     * radio listeners read it after showPaymentOptions has returned.
     */
    RadioButton cliqRadio;
    /**
     * Set by the confirm button from the fetched details list and passed to submitExchangePayment.
     * Because it is a field, it lasts from one sheet to the next: a confirm tap that finds no
     * matching mode sends the earlier pick, or null if there was none.
     */
    ExchangePaymentDetails selectedPaymentDetails;

    /**
     * Static and reassigned in every ProductHolder constructor and whenever a row's change link is
     * tapped, so it holds the cashback view of the row that started the payment flow.
     * submitExchangePayment writes the confirmation text into that view.
     */
    public static TextView exchangeCashbackText;
    /**
     * Stores both contexts. The inflater comes from the activity, so header, retry and summary
     * rows inflate with the activity's theme.
     */
    public OrderDetailAdapter(Context ctx, OrderDetailsActivity activity) {
        this.activity = activity;
        this.context = ctx;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Needs a non-null order, because it reads the retry link at once. The retry row counts as
     * enabled only when the order has a non-empty retry link and the stored preference is true;
     * the preference is taken as true when it has never been written.
     */
    public void setOrder(Order order, boolean exchangeMode) {
        this.order = order;
        this.exchangeMode = exchangeMode;
        this.retryPaymentEnabled = !TextUtils.isEmpty(order.getPaymentRetryLink()) && AppPreferences.getInstance(context).getBoolean("PREFERENCE_IS_RETRY_PAYMENT_ENABLED", true);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until an order with at least one product is set. The type and bind methods
        // dereference order and its products, so they are never reached before that.
        if (order != null && !GeneralUtils.isNullOrEmpty(order.getProducts())) {
            // Outside exchange mode the count adds the header and summary rows, plus the retry row
            // when enabled. For example, 3 products give 6 rows with retry (header, retry, three
            // products, summary) and 5 rows without it.
            return exchangeMode ? order.getProducts().size() : order.getProducts().size() + (retryPaymentEnabled ? 3 : 2);
        }
        return 0;
    }

    // 1: header, 4: payment retry, 3: order summary, 2: product
    @Override
    public int getItemViewType(int position) {
        // Maps positions as follows: 0 is the header, 1 is the retry row when enabled, the last
        // position is the summary, and every other position is a product. In exchange mode all
        // three tests fail, so every row gets type 2.
        if (!exchangeMode && position == 0) {
            return 1;
        } else if (!exchangeMode && retryPaymentEnabled && position == 1) {
            return 4;
        } else if (!exchangeMode && position == (retryPaymentEnabled ? order.getProducts().size() + 2 : order.getProducts().size() + 1)) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout. Any value other than 1, 4 or 3 falls through to a
        // product row, which matches the default branch of getItemViewType.
        if (viewType == 1) {
            return new OrderHeaderHolder(inflater.inflate(R.layout.item_order_header, parent, false));
        } else if (viewType == 4) {
            return new PaymentRetryHolder(inflater.inflate(R.layout.item_payment_retry, parent, false));
        } else if (viewType == 3) {
            return new OrderSummaryHolder(inflater.inflate(R.layout.item_order_summary, parent, false));
        } else {
            // Product rows use a new inflater built from the activity instead of the cached one,
            // but it is the same context, so the theme is the same.
            return new ProductHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.order_product_single_item_new, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each cast matches the holder that onCreateViewHolder built for the same view type. The
        // exchangeMode tests repeat what getItemViewType already guarantees, because that method
        // never returns 1, 3 or 4 in exchange mode.
        if (!exchangeMode && getItemViewType(position) == 1) {
            ((OrderHeaderHolder) viewHolder).bindHeader(order);
        } else if (!exchangeMode && retryPaymentEnabled && getItemViewType(position) == 4) {
            ((PaymentRetryHolder) viewHolder).bindRetry(order);
        } else if (!exchangeMode && getItemViewType(position) == 3) {
            ((OrderSummaryHolder) viewHolder).bindSummary(order);
        } else {
            try {
                // Converts a list position to a product index by removing the rows above the
                // products. With retry, position 2 becomes product 0; without retry, position 1
                // does. In exchange mode no rows come before the products, so the position is the
                // index.
                int productPos = position;
                if (!exchangeMode) {
                    if (retryPaymentEnabled) {
                        productPos = position - 2;
                    } else {
                        productPos = position - 1;
                    }
                }
                ((ProductHolder) viewHolder).bindProduct(productPos);
            } catch (ParseException e) {
                // A ParseException from the exchange pickup dates stops bindProduct at the point
                // of the throw. Views it had not reached yet keep whatever the recycled holder
                // showed before.
                e.printStackTrace();
            }
        }
    }

    public void loadExchangePaymentOptions(final String status,OrderProduct product) {
        // Fetches the stored exchange payment details for this order, passing an empty string as
        // the second argument. The result is delivered on the main thread because onNext builds a
        // dialog.
        HttpService.getInstance().getAccountInfoExchange(order.getOrderId(), "").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CollectAccountInfoExchange>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CollectAccountInfoExchange accountInfoExchange) {
                // Only a status of "Success", compared ignoring case, opens the sheet. Any other
                // status, and any request error, leaves the screen unchanged with no message.
                if (accountInfoExchange.getStatus().equalsIgnoreCase("Success")) {
                    showPaymentOptions(accountInfoExchange.getExchangePaymentDetails(), product);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the exchange payment sheet with two choices, the wallet radio and an account radio,
     * which the listeners below keep mutually exclusive. Confirm either submits straight away or
     * hands off to the add-account screen. The list and the product are captured by every
     * listener, so each tap works on the data from this fetch.
     */
    private void showPaymentOptions(final ArrayList<ExchangePaymentDetails> exchangePaymentDetails, final OrderProduct product) {
        // Builds nothing while a sheet from an earlier tap is still showing, so a double tap opens
        // only one sheet.
        if (paymentDialog == null || !paymentDialog.isShowing()) {
            paymentDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
            paymentDialog.setContentView(R.layout.order_payment_method);
            final RelativeLayout paymentLayout = paymentDialog.findViewById(R.id.layout_payment_option);
            final RelativeLayout accountLayout = paymentDialog.findViewById(R.id.layout_add_account);
            final LinearLayout bankLayout = paymentDialog.findViewById(R.id.layout_linear_bank);
            final RadioButton radioButton = paymentDialog.findViewById(R.id.bank_account_radio_btn);
            cliqRadio = paymentDialog.findViewById(R.id.cliq_radio_btn);
            ImageView image = paymentDialog.findViewById(R.id.close_payment_dialog);
            ImageView close = paymentDialog.findViewById(R.id.img_button_close);
            TextView changeLink = paymentDialog.findViewById(R.id.text_change_link);
            TextView title = paymentDialog.findViewById(R.id.account_title);
            TextView bankName = paymentDialog.findViewById(R.id.text_bank);
            TextView iFSCCode = paymentDialog.findViewById(R.id.text_IFSC);
            TextView accountNumber = paymentDialog.findViewById(R.id.text_account_number);
            final TextView button = paymentDialog.findViewById(R.id.button_confirm_payment);
            TextView addButton = paymentDialog.findViewById(R.id.button_add_account);
            // The add-account panel starts hidden. The change link hides it again and brings back
            // the option list.
            accountLayout.setVisibility(View.GONE);
            // With more than one stored mode, the option list is shown and the account entry fills
            // the bank card. With one or no entry the loop does not run: the bank card keeps its
            // layout text and the wallet choice starts checked.
            if (exchangePaymentDetails.size() > 1) {
                paymentLayout.setVisibility(View.VISIBLE);
                for (ExchangePaymentDetails details : exchangePaymentDetails) {
                    // Each matching entry overwrites the same views, so if several modes contain
                    // "ACCOUNT", the last one in the list is the one shown.
                    if (details.getExchangePaymentMode().contains("ACCOUNT")) {
                        radioButton.setText("Your Account");
                        // Shows the IFSC code from index 7 onward. A code shorter than seven
                        // characters makes substring throw while the sheet is being built.
                        iFSCCode.setText(details.getiFSCCode().substring(7));
                        String accNo = "";
                        // Masks every character except the last four. A 12-character number gives
                        // eight asterisks followed by its last four characters. For fewer than
                        // four characters the loop does not run and the substring below gets a
                        // negative index and throws.
                        for (int i = 0; i < details.getAccountNumber().length() - 4; i++) {
                            accNo += "*";
                        }
                        accountNumber.setText(accNo + details.getAccountNumber().substring(details.getAccountNumber().length() - 4));
                        title.setText(details.getAccountHolderName());
                        bankName.setText(details.getBankName());
                    }
                }
            } else {
                // One stored entry or none leaves the bank card unfilled, so the wallet choice is
                // checked as the default.
                cliqRadio.setChecked(true);
            }

            // Add-account: dismisses the sheet, then passes the first stored entry as the starting
            // BankDetails. get(0) needs the list to have at least one entry.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentDialog.dismiss();
                    // The product given to openAddBankDetails then carries this order's id.
                    product.setOrderId(order.getOrderId());
                    BankDetails bankDetails = new BankDetails();
                    bankDetails.setAccountHolderName(exchangePaymentDetails.get(0).getAccountHolderName());
                    bankDetails.setAccountNumber(exchangePaymentDetails.get(0).getAccountNumber());
                    bankDetails.setBankName(exchangePaymentDetails.get(0).getBankName());
                    bankDetails.setIfscCode(exchangePaymentDetails.get(0).getiFSCCode());
                    bankDetails.setTitle(exchangePaymentDetails.get(0).getTitle());
                    ((OrderDetailsActivity) context).openAddBankDetails(bankDetails,product);
                }
            });
            // Only switches panels back to the option list; no selection changes.
            changeLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentLayout.setVisibility(View.VISIBLE);
                    accountLayout.setVisibility(View.GONE);
                }
            });
            // Both close icons only dismiss the sheet; nothing is submitted and
            // selectedPaymentDetails is not touched.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentDialog.dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentDialog.dismiss();
                }
            });
            // Confirm takes one of three paths based on the radio state. The order id is copied
            // onto the product first, because every path passes the product on.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    product.setOrderId(order.getOrderId());
                    // Wallet path: the last entry whose mode contains the wallet marker becomes
                    // the selection, the sheet closes, and the submit call gets a null masked
                    // account. A null masked account selects the wallet wording when the call
                    // succeeds.
                    if (cliqRadio.isChecked()) {
                        if (exchangePaymentDetails != null) {
                            for (ExchangePaymentDetails details : exchangePaymentDetails) {
                                if (details.getExchangePaymentMode().contains("CLIQ"))
                                    selectedPaymentDetails = details;
                            }
                        }
                        paymentDialog.dismiss();
                        submitExchangePayment(product, selectedPaymentDetails,"Exchange Cashback will be credited in your <b>CLiQ Cash wallet</b> within 48hours, post old phone pick up.",null);
                    } else if (radioButton.isChecked() && radioButton.getText().toString().contains("Add")) {
                        paymentDialog.dismiss();
                        // With a fetched list, the first entry fills the starting form. Without
                        // one, the add screen opens with null details.
                        if (exchangePaymentDetails != null) {
                            BankDetails bankDetails = new BankDetails();
                            bankDetails.setAccountHolderName(exchangePaymentDetails.get(0).getAccountHolderName());
                            bankDetails.setAccountNumber(exchangePaymentDetails.get(0).getAccountNumber());
                            bankDetails.setBankName(exchangePaymentDetails.get(0).getBankName());
                            bankDetails.setIfscCode(exchangePaymentDetails.get(0).getiFSCCode());
                            bankDetails.setTitle(exchangePaymentDetails.get(0).getTitle());
                            ((OrderDetailsActivity) context).openAddBankDetails(bankDetails,product);
                        } else {
                            ((OrderDetailsActivity) context).openAddBankDetails(null,product);
                        }
                    } else {
                        // Bank path: covers the account radio with its "Your Account" label, and
                        // also the case where neither radio is checked. In both cases the last
                        // entry whose mode contains "BANK" is submitted.
                        paymentDialog.dismiss();
                        if (exchangePaymentDetails != null) {
                            for (ExchangePaymentDetails details : exchangePaymentDetails) {
                                if (details.getExchangePaymentMode().contains("BANK"))
                                    selectedPaymentDetails = details;
                            }
                        }
                        // Builds the mask from the text already on screen, whose last four
                        // characters are the real ones. Eight asterisks plus four digits becomes
                        // six asterisks plus the same four digits. Shown text shorter than four
                        // characters makes substring throw.
                        String maskedAccount = "******" + accountNumber.getText().toString().substring(accountNumber.getText().toString().length() - 4);
                        submitExchangePayment(product, selectedPaymentDetails,"Exchange Cashback will be credited in your ac. no. <b>" + maskedAccount + "</b> within 48hours, post old phone pick up.",maskedAccount);

                    }
                }
            });

            // The two radios are kept exclusive by hand: checking this one unchecks the wallet
            // radio. The bank card is shown only when the label names an existing account, not
            // when it still offers "Add".
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        cliqRadio.setChecked(false);
                        if (radioButton.getText().toString().contains("Add")) {
                            bankLayout.setVisibility(View.GONE);
                        } else {
                            bankLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Checking the wallet clears the account radio and hides the bank card, so no account
            // details stay on screen for a wallet choice.
            cliqRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        radioButton.setChecked(false);
                        bankLayout.setVisibility(View.GONE);
                    }
                }
            });
            // Show is reached only when the guard let a new dialog be built, so an open sheet is
            // never shown twice.
            paymentDialog.show();
        }
    }

    /**
     * Sends the chosen payment details for the product's exchange. When a response arrives, it
     * writes a confirmation into the row view held in exchangeCashbackText and opens a message
     * sheet. A non-null maskedAccount selects the account wording; null selects the wallet
     * wording.
     */
    public void submitExchangePayment(OrderProduct product,ExchangePaymentDetails selectedPaymentDetails, final String msg, final String maskedAccount) {
        // The product must carry exchange details, because the exchange product id is read from
        // them while the request is being built.
        HttpService.getInstance().submitExchangePaymentInfo(order.getOrderId(), product.getTransactionId(), product.getExchangeDetails().getExchangeProductId(),selectedPaymentDetails)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseInfoResponse) {
                        // The response body is not inspected: any onNext updates the row text and
                        // shows the sheet.
                        if (maskedAccount != null) {
                            exchangeCashbackText.setText(Html.fromHtml("You will receive Exchange Cashback in your ac<b>" + maskedAccount + "</b>, post old phone pick up"));
                            showMessageSheet("You will receive Exchange Cashback in your ac " + maskedAccount + " within 48 hours, post old phone pick up");
                        } else {
                            exchangeCashbackText.setText(Html.fromHtml("You will receive Exchange Cashback in your <b>CLiQ Cash wallet</b>, post old phone pick up."));
                            showMessageSheet("You will receive Exchange Cashback in your CLiQ Cash wallet within 48hours, post old phone pick up.");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getLocalizedMessage();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds a new modal sheet on each call, with a single OK button that only dismisses it.
     */
    private void showMessageSheet(String msg) {
        final BottomSheetDialog layout = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        layout.setContentView(R.layout.message_alert_sheet);
        TextView text_ok = layout.findViewById(R.id.text_ok);
        TextView text_qualities = layout.findViewById(R.id.text_message);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.dismiss();
            }
        });

        text_qualities.setText(msg);
        layout.show();
    }

    /**
     * One order product per row. The constructor looks up the views once. bindProduct rewrites
     * them for each position and sets every click listener again, so a recycled row never keeps
     * the listener, and therefore the product, of its previous position.
     */
    public class ProductHolder extends ColorSwatchViewHolder {

        /**
         * Despite its name, this view gets the product price through GeneralUtils.setPriceText.
         */
        private TextView quantityText;

        private TextView productNameText;
        private TextView productSizeText;
        private TextView deliveryModeText;
        private TextView sellerNameText;
        private TextView statusLabel;
        /**
         * Status callout under the product. It is hidden unless some text is left after the
         * callout rules in bindProduct.
         */
        private TextView calloutText;
        /**
         * Label beside the delivery date. It switches between the delivered and the collected
         * wording.
         */
        private TextView deliveryStatusLabel;
        private TextView deliveryDateText;
        private TextView orderDateText;
        private TextView orderIdText;
        private TextView transactionIdText;
        private LinearLayout cancelLayout;
        private LinearLayout returnedLayout;
        private LinearLayout installationStatusLayout;
        private LinearLayout installationLayout;
        private ImageView productImage;
        /**
         * Tapping this header expands or collapses detailsLayout and flips the chevron in
         * expandArrow.
         */
        private LinearLayout toggleLayout;
        private LinearLayout detailsLayout;
        private ImageView expandArrow;
        private TextView trackButton;
        private LinearLayout exchangeLayout;
        private TextView cancelMessageText;
        private TextView exchangeAmountText;
        private TextView bumpText;
        private LinearLayout bumpLayout;
        /**
         * Shows the total exchange cashback from the exchange price details.
         */
        private TextView cashbackText;
        private TextView effectiveAmountText;
        private TextView pickupChargeText;
        private TextView exchangeModelText;
        private TextView dateText;
        private TextView effectivePriceText;
        private TextView dateLabelText;
        /**
         * Opens the exchange payment options for this row's product. It is rebound on each bind so
         * that it captures the current product.
         */
        private TextView changeLink;
        /**
         * Bound to layout_linear_bank. It is hidden whenever a tracking, cashback, cancellation or
         * return state takes over the exchange card.
         */
        private LinearLayout pickupInfoLayout;
        private LinearLayout dateLayout;
        private LinearLayout cancelledLayout;
        /**
         * Shown only when the product reports isReturnCancelable. A tap starts
         * startCancelOrReturn.
         */
        private LinearLayout returnCancelableLayout;
        private TextView eddBreachText;
        private LinearLayout minMaxLayout;
        private TextView minMaxText;
        /**
         * Container for the rating views. It is hidden on every bind and shown again only for
         * delivered, collected or return-stage statuses.
         */
        private View ratingSection;
        private ConstraintLayout ratedLayout;
        private ConstraintLayout unratedLayout;
        private TextView ratingText;
        private TextView reviewButton;
        private TextView reviewedText;
        private ImageView starIcon1;
        private ImageView starIcon2;
        private ImageView starIcon3;
        private ImageView starIcon4;
        private ImageView starIcon5;

        /**
         * The super constructor receives the activity together with the view, which is why this
         * holder is an inner class with access to the adapter's fields.
         */
        private ProductHolder(View view) {
            super(view, activity);
            productNameText = view.findViewById(R.id.product_name);
            quantityText = view.findViewById(R.id.quantity);
            productSizeText = view.findViewById(R.id.product_size);
            deliveryModeText = view.findViewById(R.id.txt_delivery_mode);
            deliveryDateText = view.findViewById(R.id.txt_delivery_date);
            sellerNameText = view.findViewById(R.id.seller_name_txt);
            statusLabel = view.findViewById(R.id.txt_status);
            calloutText = view.findViewById(R.id.view_status_callout);
            deliveryStatusLabel = view.findViewById(R.id.delivered_ll);
            returnedLayout = view.findViewById(R.id.return_layout);
            orderDateText = view.findViewById(R.id.order_date);
            orderIdText = view.findViewById(R.id.order_id);
            transactionIdText = view.findViewById(R.id.transaction_id);
            installationStatusLayout = view.findViewById(R.id.layout_installation_status);
            installationLayout = view.findViewById(R.id.layout_installation_details_main);
            cancelLayout = view.findViewById(R.id.cancel_layout);
            productImage = view.findViewById(R.id.img);
            expandArrow = view.findViewById(R.id.arrow);
            toggleLayout = view.findViewById(R.id.linearLayoutHeader);
            detailsLayout = view.findViewById(R.id.linearLayoutList);
            exchangeLayout = view.findViewById(R.id.layout_exchange_details_main);
            cancelMessageText = view.findViewById(R.id.cancel_message_text);
            trackButton = view.findViewById(R.id.button_track_exchange);
            exchangeAmountText = view.findViewById(R.id.text_exchange_amount);
            bumpText = view.findViewById(R.id.text_bump);
            bumpLayout = view.findViewById(R.id.order_bump_layout);
            cashbackText = view.findViewById(R.id.text_cashback);
            effectiveAmountText = view.findViewById(R.id.text_effective_price);
            pickupChargeText = view.findViewById(R.id.text_pickUp_charge);
            exchangeModelText = view.findViewById(R.id.text_model_name);
            dateText = view.findViewById(R.id.text_date);
            effectivePriceText = view.findViewById(R.id.effective_price);
            dateLabelText = view.findViewById(R.id.text_date_label);
            changeLink = view.findViewById(R.id.text_change_link);
            exchangeCashbackText = view.findViewById(R.id.text_exchange_cashback_msg);
            pickupInfoLayout = view.findViewById(R.id.layout_linear_bank);
            dateLayout = view.findViewById(R.id.layout_date);
            cancelledLayout = view.findViewById(R.id.exchange_cancelled_layout);
            returnCancelableLayout = view.findViewById(R.id.return_cancel_layout);
            eddBreachText = view.findViewById(R.id.edd_breach_text);
            minMaxLayout = view.findViewById(R.id.minmax_layout);
            minMaxText = view.findViewById(R.id.text_minmax);
            ratingSection = view.findViewById(R.id.order_product_rating_section);
            // Rating ids are resolved inside ratingSection, so views with the same ids elsewhere
            // in the row are never picked up.
            ratedLayout = ratingSection.findViewById(R.id.order_product_rated_layout);
            unratedLayout = ratingSection.findViewById(R.id.order_product_unrated_layout);
            ratingText = ratingSection.findViewById(R.id.text_rating);
            reviewButton = ratingSection.findViewById(R.id.text_review_button);
            reviewedText = ratingSection.findViewById(R.id.text_reviewed);
            starIcon1 = ratingSection.findViewById(R.id.icon_star_1);
            starIcon2 = ratingSection.findViewById(R.id.icon_star_2);
            starIcon3 = ratingSection.findViewById(R.id.icon_star_3);
            starIcon4 = ratingSection.findViewById(R.id.icon_star_4);
            starIcon5 = ratingSection.findViewById(R.id.icon_star_5);
        }

        /**
         * Binds product pos of the order. The sections run in a fixed order, and later ones
         * override visibility set by earlier ones: exchange header, reset of recycled views,
         * exchange card, store pickup, callout, progress tracker or installation steps, then
         * rating. Parsing the exchange pickup dates can throw ParseException.
         */
        public void bindProduct(int pos) throws ParseException {

            // In exchange mode each row shows the order date, order id and transaction id, because
            // that mode has no header row.
            if (exchangeMode) {
                itemView.findViewById(R.id.arrow_rl).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.card_return).setVisibility(View.GONE);
                itemView.findViewById(R.id.layout_single_horizontal_status).setVisibility(View.VISIBLE);
                if (order.getOrderDate() != null) {
                    // Three y letters still print the full year when formatting, and the English
                    // locale keeps month names in English whatever the device language.
                    SimpleDateFormat spf = new SimpleDateFormat("dd MMM yyy", Locale.ENGLISH);
                    Date date = order.getOrderDate();
                    String newDateString = spf.format(date);
                    orderDateText.setText(activity.getResources().getString(R.string.order_placed, String.valueOf(newDateString)));
                }
                if (!TextUtils.isEmpty(order.getOrderId()))
                    orderIdText.setText(activity.getResources().getString(R.string.order_id_new, order.getOrderId()));
                if (!TextUtils.isEmpty(order.getProducts().get(pos).getTransactionId()))
                    transactionIdText.setText(activity.getResources().getString(R.string.transaction_id_new, order.getProducts().get(pos).getTransactionId()));

                // Inside this branch exchangeMode is true, so the help link is always shown here.
                itemView.findViewById(R.id.error_cta).setVisibility(exchangeMode ? View.VISIBLE : View.GONE);
                itemView.findViewById(R.id.error_cta).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The analytics call reads the saved pin code preference and uses a fixed
                        // fallback when it is missing.
                        AnalyticsTracker.trackHelpAndSupportClick(context,"my account: order detail","Return and Refund",AppPreferences.getInstance(context).getString2("saved_pin_code","110001"),false);
                        // A single-product order with a transaction id goes to the self-serve
                        // summary for that product, and the shared NewSelfServeWebForm instance
                        // receives the order and transaction ids before the screen starts. Any
                        // other order opens the general support screen.
                        if (order.getProducts().size() == 1 && order.getProducts().get(0).getTransactionId()!=null) {
                            NewSelfServeWebForm newSelfServeWebForm = NewSelfServeWebForm.getInstance();

                            Intent intent = new Intent(context, OrderSummeryActivity.class);
                            intent.putExtra("PRODUCT_INFO", (Serializable) order.getProducts().get(0));
                            intent.putExtra("SELECTED_ORDER_POS", 0);
                            intent.putExtra("INTENT_IS_CKICK_CARE", false);
                            newSelfServeWebForm.setOrderId(order.getOrderId());
                            newSelfServeWebForm.setTransactionId(order.getProducts().get(0).getTransactionId());
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, CRMPhaseTwoActivity.class));
                        }

                    }
                });
            } else {
                // Outside exchange mode the status strip stays visible and the arrow is hidden.
                // The order-level header row shows the ids instead.
                itemView.findViewById(R.id.layout_single_horizontal_status).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.arrow_rl).setVisibility(View.GONE);
            }

            // Resets views that a recycled holder may have left visible. Later steps show them
            // again only when their own condition holds.
            itemView.findViewById(R.id.view_status_callout).setVisibility(View.GONE);
            itemView.findViewById(R.id.ll_track_order).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.cart_not_available).setVisibility(View.GONE);
            ratingSection.setVisibility(View.GONE);

            if (order != null && !GeneralUtils.isNullOrEmpty(order.getProducts())) {
                final OrderProduct product = order.getProducts().get(pos);
                if (product != null) {
                    returnCancelableLayout.setVisibility(product.isReturnCancelable() ? View.VISIBLE : View.GONE);
                    // The rating section appears only after delivery or collection, or in a return
                    // or refund state. Every other status keeps it hidden from the reset above.
                    if ("DELIVERED".equalsIgnoreCase(product.getConsignmentStatus()) || "ORDER_COLLECTED".equalsIgnoreCase(product.getConsignmentStatus()) ||
                            "RETURN_CANCELLED_CUS".equalsIgnoreCase(product.getConsignmentStatus()) || "RETURN_COMPLETED".equalsIgnoreCase(product.getConsignmentStatus()) || "REFUND_INITIATED".equalsIgnoreCase(product.getConsignmentStatus())
                            || "RETURN_CLOSED".equalsIgnoreCase(product.getConsignmentStatus()) || "REVERSE_AWB_ASSIGNED".equalsIgnoreCase(product.getConsignmentStatus()) || "RETURN_REQUESTED".equalsIgnoreCase(product.getConsignmentStatus()) || "RETURN_DECLINED".equalsIgnoreCase(product.getConsignmentStatus())) {
                        ratingSection.setVisibility(View.VISIBLE);
                    }
                    returnedLayout.setVisibility(product.isReturned() ? View.VISIBLE : View.GONE);
                    cancelLayout.setVisibility(product.isCancel() ? View.VISIBLE : View.GONE);
                    // The AWB update link is shown only when getAwbPopupLink equals "Y", ignoring
                    // case. The listener below is attached even while the link is hidden.
                    itemView.findViewById(R.id.update_shipment_awb).setVisibility("Y".equalsIgnoreCase(product.getAwbPopupLink()) ? View.VISIBLE : View.GONE);
                    // send_invoice is made visible here and hidden otherwise.
                    if (product.isInvoiceAvailable() && ("DELIVERED".equalsIgnoreCase(product.getConsignmentStatus()) || "HOTC".equalsIgnoreCase(product.getConsignmentStatus()) || "ORDER_COLLECTED".equalsIgnoreCase(product.getConsignmentStatus()))) {
                        itemView.findViewById(R.id.send_invoice).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.send_invoice).setVisibility(View.GONE);
                    }
                    itemView.findViewById(R.id.update_shipment_awb).setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            activity.showAwbUpdateSheet(product);
                        }
                    });
                    // Shows the exchange diagram sheet. The product must have exchange details.
                    // The button itself is made visible further down only when a track diagram
                    // exists.
                    trackButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnalyticsTracker.trackOdTrackExchange(context, "my account: order detail", "Return and Refund", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false);
                            if (product.getExchangeDetails().getExchangeTrackDiagram() != null) {
                                showTrackingDialog(product.getExchangeDetails().getExchangeTrackDiagram());
                            }
                        }
                    });
                    changeLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status ends up as the mode of the last stored entry: "default"
                            // for the wallet mode, "account" for any other mode, and "default"
                            // when nothing is stored.
                            String status = "default";
                            if (product.getExchangeDetails().getExchangePaymentDetails() != null) {
                                for (ExchangePaymentDetails details : product.getExchangeDetails().getExchangePaymentDetails()) {
                                    status = details.getExchangePaymentMode().equalsIgnoreCase("CLIQ_CASH") ? "default" : "account";
                                }
                            }
                            // The shared view is repointed before the request starts, so the later
                            // success handler writes into this row and not into the row most
                            // recently created.
                            exchangeCashbackText = itemView.findViewById(R.id.text_exchange_cashback_msg);
                            loadExchangePaymentOptions(status,product);
                        }
                    });

                    // The exchange card reads every price through getExchangePriceDetail. The
                    // amount, cashback, effective amount and pickup charge values must all be
                    // present; only the bump and min-max values may be null.
                    if (product.getExchangeDetails() != null) {
                        exchangeLayout.setVisibility(View.VISIBLE);
                        exchangeModelText.setText(product.getExchangeDetails().getExchangeModelName());
                        exchangeAmountText.setText(product.getExchangeDetails().getExchangePriceDetail().getExchangeAmountDortavel().getFormattedValueNoDecimal());
                        exchangeAmountText.setText(product.getExchangeDetails().getExchangePriceDetail().getExchangeAmountDortavel().getFormattedValueNoDecimal());
                        // The bump row and the min-max row each hide when their value is missing,
                        // so a recycled row does not keep the previous product's figures.
                        if (product.getExchangeDetails().getExchangePriceDetail().getTULBump() != null) {
                            bumpLayout.setVisibility(View.VISIBLE);
                            bumpText.setText(product.getExchangeDetails().getExchangePriceDetail().getTULBump().getFormattedValueNoDecimal());
                        } else {
                            bumpLayout.setVisibility(View.GONE);
                        }
                        if (product.getExchangeDetails().getExchangePriceDetail().getGetDortavelMinMax() != null) {
                            minMaxLayout.setVisibility(View.VISIBLE);
                            minMaxText.setText(product.getExchangeDetails().getExchangePriceDetail().getGetDortavelMinMax().getFormattedValueNoDecimal());
                        } else {
                            minMaxLayout.setVisibility(View.GONE);
                        }
                        cashbackText.setText(product.getExchangeDetails().getExchangePriceDetail().getTotalExchangeCashback().getFormattedValueNoDecimal());
                        // The product name is rendered in bold through HTML inside the
                        // effective-price caption.
                        effectivePriceText.setText(Html.fromHtml("Effective Price for <b> " + product.getProductName() + "</b>"));
                        effectiveAmountText.setText(product.getExchangeDetails().getExchangePriceDetail().getEffectiveAmount().getFormattedValueNoDecimal());
                        // The charge line is written only when the formatted value contains a
                        // non-zero digit. "₹0" is skipped and "₹150" is shown. When skipped, the
                        // text view is cleared.
                        if (product.getExchangeDetails().getExchangePriceDetail().getPickupCharge().getFormattedValueNoDecimal().matches(".*[1-9].*"))
                            pickupChargeText.setText(Html.fromHtml("Pick Up Charge: <b>" + product.getExchangeDetails().getExchangePriceDetail().getPickupCharge().getFormattedValueNoDecimal() + "</b>"));
                        else
                            pickupChargeText.setText("");
                        // Cancellation: a status containing CANCELLATION or ORDER_CANCELLED hides
                        // the pickup info and the date and shows the exchange cancel message in
                        // red. From here on the consignment status must be non-null, because
                        // contains is called on it.
                        if (product.getConsignmentStatus().contains("CANCELLATION") || product.getConsignmentStatus().contains("ORDER_CANCELLED")) {
                            pickupInfoLayout.setVisibility(View.GONE);
                            trackButton.setVisibility(View.VISIBLE);
                            cancelMessageText.setVisibility(View.VISIBLE);
                            cancelMessageText.setTextColor(activity.getResources().getColor(R.color.red));
                            cancelMessageText.setText(product.getExchangeDetails().getExchangeCancelMessage());
                            trackButton.setVisibility(View.GONE);
                            dateLayout.setVisibility(View.GONE);
                        } else {
                            cancelMessageText.setVisibility(View.GONE);
                            // The promise date is parsed with an ISO-like local date-time pattern
                            // and shown as day, short month and year. An unparseable value throws
                            // out of bindProduct. Without a promise date, a fixed fallback text is
                            // shown.
                            if (product.getExchangeDetails().getExchangePickupPromiseDate() != null) {
                                dateLayout.setVisibility(View.VISIBLE);
                                // These formatters set no locale, so they use the device default,
                                // unlike the English formatter used for the order date.
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                Date date = inputFormat.parse(product.getExchangeDetails().getExchangePickupPromiseDate());
                                String outputDateStr = outputFormat.format(date);
                                dateText.setText(outputDateStr);
                                dateLabelText.setText("Est. Pick Up by: ");
                            } else {
                                dateLayout.setVisibility(View.VISIBLE);
                                dateText.setText("Within 3 days of Product Delivery");
                            }
                            // Runs after the promise-date step, so an actual pickup date replaces
                            // the estimate in the same views and the label changes to the
                            // picked-up wording.
                            if (product.getExchangeDetails().getExchangePickedUpDate() != null) {
                                dateLayout.setVisibility(View.VISIBLE);
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                Date date = inputFormat.parse(product.getExchangeDetails().getExchangePickedUpDate());
                                String outputDateStr = outputFormat.format(date);
                                dateText.setText(outputDateStr);
                                dateLabelText.setText("Exchange Picked up by: ");
                            }
                        }
                        // The message is chosen per entry, so the last entry decides. A bank
                        // account shows six asterisks and its last four characters; any other mode
                        // shows the wallet wording. An account number shorter than four characters
                        // makes substring throw.
                        if (product.getExchangeDetails().getExchangePaymentDetails() != null) {
                            for (ExchangePaymentDetails details : product.getExchangeDetails().getExchangePaymentDetails()) {
                                if (details.getExchangePaymentMode().contains("BANK_ACCOUNT")) {
                                    String accNo = "******" + details.getAccountNumber().substring(details.getAccountNumber().length() - 4);
                                    ((TextView) itemView.findViewById(R.id.text_exchange_cashback_msg)).setText(Html.fromHtml("You will receive Exchange Cashback in a/c no <b>" + accNo + "</b>, post old phone pick up"));
                                } else {
                                    ((TextView) itemView.findViewById(R.id.text_exchange_cashback_msg)).setText(Html.fromHtml("You will receive Exchange Cashback in <b>CLiQ Cash wallet</b>, post old phone pick up"));
                                }
                            }
                        }
                        // A track diagram switches the card from the pickup info to the track
                        // button. Without a diagram, the pickup info is shown again.
                        if (product.getExchangeDetails() != null && product.getExchangeDetails().getExchangeTrackDiagram() != null) {
                            trackButton.setVisibility(View.VISIBLE);
                            pickupInfoLayout.setVisibility(View.GONE);
                        } else {
                            trackButton.setVisibility(View.GONE);
                            pickupInfoLayout.setVisibility(View.VISIBLE);
                        }
                        // Diagram steps are read only when the status lacks CANCELLATION. A
                        // completed "Cashback Credited" step turns the card into a green success
                        // state, and dateText shows the account mask or the wallet label from the
                        // last payment entry.
                        if (!product.getConsignmentStatus().contains("CANCELLATION") && product.getExchangeDetails().getExchangeTrackDiagram() != null) {
                            for (final ExchangeTrackDiagram diagram : product.getExchangeDetails().getExchangeTrackDiagram()) {
                                if (diagram.getStatus() != null && diagram.getStatus().equalsIgnoreCase("Complete") && diagram.getCustomerFacingName().equalsIgnoreCase("Cashback Credited")) {
                                    pickupInfoLayout.setVisibility(View.GONE);
                                    dateText.setText("");
                                    dateLabelText.setText("Cashback Credited: ");
                                    trackButton.setVisibility(View.GONE);
                                    cancelMessageText.setVisibility(View.VISIBLE);
                                    cancelMessageText.setText("Exchange has been processed sucessfully.");
                                    cancelMessageText.setTextColor(context.getResources().getColor(in.dortarix.hypersdk.R.color.green));
                                    if (product.getExchangeDetails().getExchangePaymentDetails() != null) {
                                        for (ExchangePaymentDetails details : product.getExchangeDetails().getExchangePaymentDetails()) {
                                            if (details.getExchangePaymentMode().contains("BANK_ACCOUNT")) {
                                                String accNo = "******" + details.getAccountNumber().substring(details.getAccountNumber().length() - 4);
                                                dateText.setText("Ac no. " + accNo);
                                            } else {
                                                dateText.setText("CLiQ Cash");
                                            }
                                        }
                                    }

                                }
                                // A completed "Cancelled" step hides the pickup, date, cancelled
                                // and track views and shows the step's own display message in red.
                                if (diagram.getStatus() != null && diagram.getStatus().equalsIgnoreCase("Complete") && diagram.getCustomerFacingName().equalsIgnoreCase("Cancelled")) {
                                    pickupInfoLayout.setVisibility(View.GONE);
                                    dateLayout.setVisibility(View.GONE);
                                    cancelledLayout.setVisibility(View.GONE);
                                    trackButton.setVisibility(View.GONE);
                                    cancelMessageText.setText(diagram.getDisplayMessage());
                                    cancelMessageText.setTextColor(context.getResources().getColor(R.color.red));
                                }
                            }
                        }
                        // Runs after the diagram checks, so a cancel message always ends with the
                        // message shown in red and the track button and date hidden, whatever the
                        // diagram set before.
                        if (product.getExchangeDetails().getExchangeCancelMessage() != null) {
                            cancelMessageText.setVisibility(View.VISIBLE);
                            cancelMessageText.setTextColor(activity.getResources().getColor(R.color.red));
                            cancelMessageText.setText(product.getExchangeDetails().getExchangeCancelMessage());
                            trackButton.setVisibility(View.GONE);
                            dateLayout.setVisibility(View.GONE);
                        }
                        // After delivery, cancellation or any return or refund status, the pickup
                        // info is hidden, even if the diagram check showed it.
                        if ("RETURN_CANCELLED_CUS".equalsIgnoreCase(product.getConsignmentStatus()) || "RETURN_COMPLETED".equalsIgnoreCase(product.getConsignmentStatus()) || "REFUND_INITIATED".equalsIgnoreCase(product.getConsignmentStatus())
                                || "RETURN_CLOSED".equalsIgnoreCase(product.getConsignmentStatus()) || "REVERSE_AWB_ASSIGNED".equalsIgnoreCase(product.getConsignmentStatus()) || "RETURN_REQUESTED".equalsIgnoreCase(product.getConsignmentStatus())
                                || "RETURN_INITIATED".equalsIgnoreCase(product.getConsignmentStatus()) || "DELIVERED".equalsIgnoreCase(product.getConsignmentStatus()) || product.getConsignmentStatus().equalsIgnoreCase("ORDER_CANCELLED")
                                || product.getConsignmentStatus().contains("REFUND") || "RETURN_DECLINED".equalsIgnoreCase(product.getConsignmentStatus()) || product.getConsignmentStatus().equalsIgnoreCase("DELIVERED")) {
                            pickupInfoLayout.setVisibility(View.GONE);
                        }
                        if ("RETURN_CANCELLED_CUS".equalsIgnoreCase(product.getConsignmentStatus()) || "RETURN_COMPLETED".equalsIgnoreCase(product.getConsignmentStatus()) || "REFUND_INITIATED".equalsIgnoreCase(product.getConsignmentStatus())
                                || "RETURN_CLOSED".equalsIgnoreCase(product.getConsignmentStatus()) || "REVERSE_AWB_ASSIGNED".equalsIgnoreCase(product.getConsignmentStatus()) || "RETURN_REQUESTED".equalsIgnoreCase(product.getConsignmentStatus())
                                || "RETURN_INITIATED".equalsIgnoreCase(product.getConsignmentStatus()) || "DELIVERED".equalsIgnoreCase(product.getConsignmentStatus()) || product.getConsignmentStatus().equalsIgnoreCase("ORDER_CANCELLED")
                                || product.getConsignmentStatus().contains("REFUND") || "RETURN_DECLINED".equalsIgnoreCase(product.getConsignmentStatus()) || product.getConsignmentStatus().equalsIgnoreCase("DELIVERED")) {
                            pickupInfoLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Products without exchange details hide the whole exchange card.
                        exchangeLayout.setVisibility(View.GONE);
                    }

                    // The store block is shown only for products that are not giveaways and whose
                    // delivery code is click-and-collect, ignoring case. A null delivery mode or
                    // an empty code also hides it.
                    if ("Y".equalsIgnoreCase(product.getIsGiveAway()) || product.getSelectedDeliveryMode() == null
                            || TextUtils.isEmpty(product.getSelectedDeliveryMode().getCode()) || !product.getSelectedDeliveryMode().getCode().equalsIgnoreCase("click-and-collect")) {
                        itemView.findViewById(R.id.store_details_ll).setVisibility(View.GONE);
                    } else {
                        itemView.findViewById(R.id.store_details_ll).setVisibility(View.VISIBLE);
                        // The address is joined as the display name, a newline, then the non-empty
                        // address lines and city, each followed by ", ", then the postal code.
                        // Name "S", line1 "L", city "C" and postal "P" give "S\nL, C, P". An empty
                        // postal code leaves a trailing ", ".
                        String addressTxt = "";
                        if (product.getStoreDetails() != null) {
                            if (!TextUtils.isEmpty(product.getStoreDetails().getDisplayName()))
                                addressTxt += product.getStoreDetails().getDisplayName() + "\n";
                            if (product.getStoreDetails().getAddress() != null) {
                                if (!TextUtils.isEmpty(product.getStoreDetails().getAddress().getLine1()))
                                    addressTxt += product.getStoreDetails().getAddress().getLine1() + ", ";
                                if (!TextUtils.isEmpty(product.getStoreDetails().getAddress().getLine2()))
                                    addressTxt += product.getStoreDetails().getAddress().getLine2() + ", ";
                                if (!TextUtils.isEmpty(product.getStoreDetails().getAddress().getLine3()))
                                    addressTxt += product.getStoreDetails().getAddress().getLine3() + ", ";
                                if (!TextUtils.isEmpty(product.getStoreDetails().getAddress().getCity()))
                                    addressTxt += product.getStoreDetails().getAddress().getCity() + ", ";
                                if (!TextUtils.isEmpty(product.getStoreDetails().getAddress().getPostalCode()))
                                    addressTxt += product.getStoreDetails().getAddress().getPostalCode();
                            }
                        }
                        ((TextView) itemView.findViewById(R.id.store_address_txt)).setText(addressTxt);

                        // The address row is shown even when there are no store details, in which
                        // case its text is empty.
                        itemView.findViewById(R.id.store_address_ll).setVisibility(View.VISIBLE);
                        if (product.getStoreDetails() != null) {
                            // Working days are formatted by GeneralUtils.formatWorkingDays and put
                            // into the store_open_close string, with the opening and closing times
                            // joined by "-".
                            String weekRange = GeneralUtils.formatWorkingDays(activity, product.getStoreDetails().getMplWorkingDays());
                            ((TextView) itemView.findViewById(R.id.store_hours_text)).setText(activity.getString(R.string.store_open_close, weekRange, product.getStoreDetails().getMplOpeningTimeAMPM() + "-" + product.getStoreDetails().getMplClosingTimeAMPM()));

                            itemView.findViewById(R.id.store_phone_ll).setVisibility(View.VISIBLE);
                            // The call button is shown only when the store has a contact number.
                            if (!TextUtils.isEmpty(product.getStoreDetails().getStoreContactNumber())) {
                                ((TextView) itemView.findViewById(R.id.store_phone_txt)).setText(product.getStoreDetails().getStoreContactNumber());
                                itemView.findViewById(R.id.call_store_ll).setVisibility(View.VISIBLE);
                            } else
                                itemView.findViewById(R.id.call_store_ll).setVisibility(View.GONE);
                        }
                    }


                    // A non-empty status display string is shown in the not-sellable banner.
                    // Otherwise the banner is hidden.
                    if (!TextUtils.isEmpty(product.getStatusDisplay())) {
                        itemView.findViewById(R.id.not_sellable_ll).setVisibility(View.VISIBLE);
                        ((TextView) itemView.findViewById(R.id.not_sellable_title_txt)).setText(product.getStatusDisplay());
                    } else {
                        itemView.findViewById(R.id.not_sellable_ll).setVisibility(View.GONE);

                    }

                    // The product name opens the product detail screen only when isClickable is
                    // true, and passes this screen's name as the source.
                    itemView.findViewById(R.id.product_name_ll).setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (product.isClickable()) {
                                Intent intent = new Intent(activity, ProductDetailActivity.class);
                                intent.putExtra("INTENT_PARAM_PRODUCT_ID", product.getProductCode());
                                intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "my account: order detail");
                                activity.startActivity(intent);
                            }
                        }
                    });
                    // Logs the analytics event, then sendInvoice asks the backend to send the
                    // invoice. The button is visible only under the invoice condition above.
                    itemView.findViewById(R.id.send_invoice).setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            AnalyticsTracker.trackOdExchangeReturns(context, "my account: order detail", "Return and Refund", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false);
                            sendInvoice(product);
                        }
                    });
                    itemView.findViewById(R.id.button_write_review).setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            Intent intent = new Intent(activity, WriteReviewActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", product.getProductCode());
                            activity.startActivity(intent);
                        }
                    });

                    // The cancel link starts the return flow with true; the returned link further
                    // down passes false. An exchange product first logs an exchange-cancel event.
                    cancelLayout.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (product.getExchangeDetails() != null) {
                                AnalyticsTracker.trackOdExchangeCancel(context, "my account: order detail", "Return and Refund", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false);
                            }
                            activity.startReturnFlow(true, product);
                        }
                    });

                    returnCancelableLayout.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            activity.startCancelOrReturn(true, product);
                        }
                    });

                    // Image, name and price are set on every bind, without conditions.
                    GlideImageLoader.loadIntoView(activity, productImage, product.getImageURL(), true, 0);
                    productNameText.setText(product.getProductName());
                    GeneralUtils.setPriceText(activity, quantityText, product.getPrice());
                    // Size and colour are combined: "M" and "Red" give "M | Red", a colour alone
                    // gives "Red", and neither gives empty text.
                    if (!TextUtils.isEmpty(product.getProductSize())) {
                        productSizeText.setText(product.getProductSize());
                    } else {
                        productSizeText.setText("");
                    }

                    if (!TextUtils.isEmpty(product.getProductColourName())) {
                        if (!TextUtils.isEmpty(product.getProductSize())) {
                            productSizeText.append(" | " + product.getProductColourName());
                        } else {
                            productSizeText.setText(product.getProductColourName());
                        }
                    }

                    // Shown again on every bind because an earlier bind of this holder may have
                    // hidden the delivery date.
                    itemView.findViewById(R.id.layout_delivery_details).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.delivery_date).setVisibility(View.VISIBLE);

                    // Giveaways hide the callout, status, date, price and size and show the
                    // giveaway banner. Other products reverse that and collapse the installation
                    // details until the installation branch opens them.
                    if ("Y".equalsIgnoreCase(product.getIsGiveAway())) {
                        itemView.findViewById(R.id.view_status_callout).setVisibility(View.GONE);
                        itemView.findViewById(R.id.layout_installation_status).setVisibility(View.GONE);
                        itemView.findViewById(R.id.delivery_date).setVisibility(View.GONE);
                        itemView.findViewById(R.id.quantity).setVisibility(View.GONE);
                        itemView.findViewById(R.id.product_size).setVisibility(View.GONE);
                        itemView.findViewById(R.id.cart_not_available).setVisibility(View.GONE);
                        itemView.findViewById(R.id.give_away_ll).setVisibility(View.VISIBLE);
                    } else {
                        itemView.findViewById(R.id.view_status_callout).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.layout_installation_status).setVisibility(View.VISIBLE);
                        installationLayout.setVisibility(View.GONE);
                        itemView.findViewById(R.id.delivery_date).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.quantity).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.product_size).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.give_away_ll).setVisibility(View.GONE);
                    }

                    // The delivery mode row is hidden, then shown with a fixed label only for
                    // click-and-collect with a non-empty mode name.
                    View qrDeliveryModeLayout = itemView.findViewById(R.id.ll_delivery_mode);

                    qrDeliveryModeLayout.setVisibility(View.GONE);

                    if (product.getSelectedDeliveryMode() != null && !TextUtils.isEmpty(product.getSelectedDeliveryMode().getName()) && !TextUtils.isEmpty(product.getSelectedDeliveryMode().getCode()) && "click-and-collect".equalsIgnoreCase(product.getSelectedDeliveryMode().getCode())) {
                        qrDeliveryModeLayout.setVisibility(View.VISIBLE);
                        deliveryModeText.setText("QUiQ PiQ");
                    }

                    // The callout has three sources, tried in order: the product's own callout
                    // message when it is delivered and not returned; otherwise the callout of the
                    // last status entry; otherwise nothing, which hides both the callout and the
                    // date row.
                    if ("DELIVERED".equalsIgnoreCase(product.getConsignmentStatus()) && !product.isReturned() && !TextUtils.isEmpty(product.getCalloutMessage())) {
                        calloutText.setText(product.getCalloutMessage());
                        // The status is DELIVERED here, so the delivered label and date are used.
                        // An empty delivery date hides the date row.
                        if ("DELIVERED".equalsIgnoreCase(product.getConsignmentStatus())) {
                            deliveryStatusLabel.setText(context.getResources().getString(R.string.delivery_date));
                            deliveryDateText.setText(!TextUtils.isEmpty(product.getDeliveryDate()) ? GeneralUtils.shiftDate(product.getDeliveryDate(), "0", "dd MMM yyyy", "MMM dd yyyy") : "");
                            if (TextUtils.isEmpty(product.getDeliveryDate())) {
                                itemView.findViewById(R.id.delivery_date).setVisibility(View.GONE);
                            }
                        } else if ("ORDER_COLLECTED".equalsIgnoreCase(product.getConsignmentStatus())) {
                            deliveryStatusLabel.setText(context.getResources().getString(R.string.collected_date));
                            deliveryDateText.setText(!TextUtils.isEmpty(product.getDeliveryDate()) ? GeneralUtils.shiftDate(product.getDeliveryDate(), "0", "dd MMM yyyy", "MMM dd yyyy") : "");
                            if (TextUtils.isEmpty(product.getDeliveryDate())) {
                                itemView.findViewById(R.id.delivery_date).setVisibility(View.GONE);
                            }
                        } else {
                            itemView.findViewById(R.id.delivery_date).setVisibility(View.GONE);
                        }
                    } else if (!GeneralUtils.isNullOrEmpty(product.getStatusDisplayMessages())) {
                        installationLayout.setVisibility(View.GONE);
                        // Picks the last status entry and the last item in its status list: 3
                        // entries whose last holds 2 items give indices 2 and 1. That status list
                        // must not be empty, or the index becomes -1 and get throws.
                        int mainSize = product.getStatusDisplayMessages().size() - 1;
                        int subSize = product.getStatusDisplayMessages().get(mainSize).getValue().getStatusList().size() - 1;
                        // The same date-label rules as above, but here they apply to the collected
                        // status too. Any other status hides the date row.
                        if ("DELIVERED".equalsIgnoreCase(product.getConsignmentStatus())) {
                            deliveryStatusLabel.setText(context.getResources().getString(R.string.delivery_date));
                            deliveryDateText.setText(!TextUtils.isEmpty(product.getDeliveryDate()) ? GeneralUtils.shiftDate(product.getDeliveryDate(), "0", "dd MMM yyyy", "MMM dd yyyy") : "");
                            if (TextUtils.isEmpty(product.getDeliveryDate())) {
                                itemView.findViewById(R.id.delivery_date).setVisibility(View.GONE);
                            }
                        } else if ("ORDER_COLLECTED".equalsIgnoreCase(product.getConsignmentStatus())) {
                            deliveryStatusLabel.setText(context.getResources().getString(R.string.collected_date));
                            deliveryDateText.setText(!TextUtils.isEmpty(product.getDeliveryDate()) ? GeneralUtils.shiftDate(product.getDeliveryDate(), "0", "dd MMM yyyy", "MMM dd yyyy") : "");
                            if (TextUtils.isEmpty(product.getDeliveryDate())) {
                                itemView.findViewById(R.id.delivery_date).setVisibility(View.GONE);
                            }
                        } else {
                            itemView.findViewById(R.id.delivery_date).setVisibility(View.GONE);
                        }
                        // The callout is trimmed, so the separator checks below see its real last
                        // character.
                        String statusCallout = product.getStatusDisplayMessages().get(mainSize).getValue().getStatusList().get(subSize).getCallout();
                        if (!TextUtils.isEmpty(statusCallout))
                            statusCallout = statusCallout.trim();

                        if (!TextUtils.isEmpty(statusCallout)) {
                            if ("DELIVERED".equalsIgnoreCase(product.getConsignmentStatus()) || "ORDER_COLLECTED".equalsIgnoreCase(product.getConsignmentStatus())) {
                                // For delivered or collected items, the callout is kept only for a
                                // returned product that has a return policy and a delivery date.
                                // It gets the date from addDaysToDate; every other case clears it,
                                // which hides it later.
                                if (product.isReturned() && !TextUtils.isEmpty(product.getReturnPolicy()) && !TextUtils.isEmpty(product.getDeliveryDate())) {
                                    String dateStr = GeneralUtils.addDaysToDate(product.getDeliveryDate(), product.getReturnPolicy(), "dd MMM yyyy", "MMM dd yyyy");
                                    if (!TextUtils.isEmpty(dateStr)) {
                                        // "Return by" becomes "Return by: X" and "Return by:"
                                        // becomes "Return by: X", so an existing colon is never
                                        // doubled.
                                        statusCallout += statusCallout.endsWith(":") ? " " : ": ";
                                        statusCallout += dateStr;
                                    } else {
                                        statusCallout = "";
                                    }
                                } else {
                                    statusCallout = "";
                                }
                            } else {
                                // Forward-journey callouts are extended with a date or cleared by
                                // one of four cases. A callout that is not forward-journey keeps
                                // its trimmed text.
                                if (product.isForwardJourney()) {
                                    String orderDateStr = "";
                                    if (order.getOrderDate() != null) {
                                        orderDateStr = GeneralUtils.convertDateFormat(order.getOrderDate(), "dd MMM yyyy", "MMM dd yyyy");
                                    }
                                    // The three collection statuses count the return policy from
                                    // the order date. This branch uses " : " as the separator, so
                                    // "Collect by" becomes "Collect by : X".
                                    if (("READY_FOR_COLLECTION".equalsIgnoreCase(product.getConsignmentStatus()) || "ORDER_UNCOLLECTED".equalsIgnoreCase(product.getConsignmentStatus()) || "CNC_INITIATED".equalsIgnoreCase(product.getConsignmentStatus())) && !TextUtils.isEmpty(product.getReturnPolicy()) && !TextUtils.isEmpty(orderDateStr)) {
                                        String dateStr = GeneralUtils.addDaysToDate(orderDateStr, product.getReturnPolicy(), "dd MMM yyyy", "MMM dd yyyy");
                                        if (!TextUtils.isEmpty(dateStr)) {
                                            statusCallout += statusCallout.endsWith(":") ? " " : " : ";
                                            statusCallout += dateStr;
                                        } else {
                                            statusCallout = "";
                                        }
                                    } else if ("ORDER_UNCOLLECTED".equalsIgnoreCase(product.getConsignmentStatus()) && !TextUtils.isEmpty(product.getReturnPolicy())) {
                                        // Reached for ORDER_UNCOLLECTED only when the order date
                                        // string is empty. It falls back to the date of the first
                                        // message of the chosen status item, and that message list
                                        // must not be empty.
                                        String date = product.getStatusDisplayMessages().get(mainSize).getValue().getStatusList().get(subSize).getStatusMessageList().get(0).getDate();
                                        if (TextUtils.isEmpty(date)) {
                                            date = "";
                                        }
                                        if (!TextUtils.isEmpty(date)) {
                                            statusCallout += statusCallout.endsWith(":") ? " " : " : ";
                                            statusCallout += date;
                                        } else {
                                            statusCallout = "";
                                        }
                                    } else if (product.getSelectedDeliveryMode() != null && !TextUtils.isEmpty(product.getSelectedDeliveryMode().getCode()) && "click-and-collect".equalsIgnoreCase(product.getSelectedDeliveryMode().getCode()) &&
                                            ("ORDER_CONFIRMED".equalsIgnoreCase(product.getConsignmentStatus()) || "ORDER_ALLOCATED".equalsIgnoreCase(product.getConsignmentStatus()) ||
                                                    "PICK_CONFIRMED".equalsIgnoreCase(product.getConsignmentStatus()) || "PACKED".equalsIgnoreCase(product.getConsignmentStatus()))) {
                                        // Click-and-collect items still before pickup (confirmed,
                                        // allocated, pick confirmed or packed) show neither a date
                                        // row nor a callout.
                                        itemView.findViewById(R.id.delivery_date).setVisibility(View.GONE);
                                        statusCallout = "";
                                    } else if (!TextUtils.isEmpty(product.getEstimateddeliverydate())) {
                                        try {
                                            // The estimated delivery date is tried first with "MMM
                                            // dd yyyy", then with "dd-MM-yyyy HH:mm:ss" when
                                            // formatDayLabel returns empty. If both come back
                                            // empty the callout is cleared. Any exception leaves
                                            // the callout without a date.
                                            String dateStr = GeneralUtils.formatDayLabel(product.getEstimateddeliverydate(), "MMM dd yyyy", true, true, false);
                                            if (TextUtils.isEmpty(dateStr))
                                                dateStr = GeneralUtils.formatDayLabel(product.getEstimateddeliverydate(), "dd-MM-yyyy HH:mm:ss", true, true, false);
                                            if (!TextUtils.isEmpty(dateStr)) {
                                                statusCallout += statusCallout.endsWith(":") ? " " : " : ";
                                                statusCallout += dateStr;
                                            } else {
                                                statusCallout = "";
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(statusCallout)) {
                                // A forward-journey callout with a colon is split at its first
                                // colon: the text before it gets the medium font, and the text
                                // from the next character to the end gets the regular font.
                                // "Delivery by : X" gives "Delivery by " (12 characters), so
                                // medium covers 0 to 12 and regular covers 13 to the end; the
                                // colon itself gets no span.
                                if (product.isForwardJourney() && statusCallout.contains(":")) {
                                    String[] statusCalloutSplit = statusCallout.split(":");
                                    Typeface qbFont = ResourcesCompat.getFont(context, R.font.font_medium);
                                    Typeface qbFont5 = ResourcesCompat.getFont(context, R.font.font_regular);
                                    SpannableStringBuilder builder = new SpannableStringBuilder(statusCallout);
                                    builder.setSpan(new CustomTypefaceSpan("", qbFont), 0, statusCalloutSplit[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    builder.setSpan(new CustomTypefaceSpan("", qbFont5), statusCalloutSplit[0].length() + 1, statusCallout.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    calloutText.setText(builder);
                                } else {
                                    // A forward-journey callout equal to the
                                    // estimated_delivery_date_not_applicable_text resource is
                                    // hidden instead of shown.
                                    if (product.isForwardJourney() && !statusCallout.contains(":") && statusCallout.equalsIgnoreCase(context.getResources().getString(R.string.estimated_delivery_date_not_applicable_text))) {
                                        calloutText.setVisibility(View.GONE);
                                    } else {
                                        calloutText.setText(statusCallout);
                                    }
                                }
                            } else {
                                calloutText.setVisibility(View.GONE);
                            }
                        } else {
                            calloutText.setVisibility(View.GONE);
                        }
                    } else {
                        // No status messages and no product callout: the callout and the date row
                        // both stay hidden.
                        itemView.findViewById(R.id.delivery_date).setVisibility(View.GONE);
                        calloutText.setVisibility(View.GONE);
                    }
                    // The EDD breach message is shown only when the product has one, and hidden
                    // otherwise, so recycled rows are cleared.
                    if (!TextUtils.isEmpty(product.getEddBreachMessage())) {
                        eddBreachText.setVisibility(View.VISIBLE);
                        eddBreachText.setText(product.getEddBreachMessage());
                    } else {
                        eddBreachText.setVisibility(View.GONE);
                    }

                    // The seller line uses the sold_by format string; an empty seller name clears
                    // it.
                    if (!TextUtils.isEmpty(product.getSellerName()))
                        sellerNameText.setText(activity.getResources().getString(R.string.sold_by, product.getSellerName()));
                    else
                        sellerNameText.setText("");


                    // Flips detailsLayout and the chevron. This state lives only in the views, so
                    // a recycled row keeps whatever expanded state it had before.
                    toggleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (detailsLayout.getVisibility() == View.VISIBLE) {
                                detailsLayout.setVisibility(View.GONE);
                                expandArrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.chevron_down));
                            } else {
                                detailsLayout.setVisibility(View.VISIBLE);
                                expandArrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.chevron_up));
                            }
                        }
                    });

                    // Exchange products first log an extra seller-exchange event. Every product
                    // then logs the journey-start and return-or-replace events before
                    // startReturnFlow is called with false.
                    returnedLayout.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (product.getExchangeDetails() != null) {
                                AnalyticsTracker.trackExchangeThroughSeller(context, "my account: order detail", "Return and Refund", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false);
                            }
                            AnalyticsTracker.trackReturnJourneyInitiate(context, "my account: order detail", "Return and Refund", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false);
                            AnalyticsTracker.trackReturnOrReplaceClick(context, "my account: order detail", "Return and Refund", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false);
                            activity.startReturnFlow(false, product);
                        }
                    });

                    // The progress tracker is built only for products past the four payment states
                    // that also have status display messages. All other products go to the final
                    // branch, which hides tracking and may show the not-available banner.
                    if (!"PAYMENT_FAILED".equalsIgnoreCase(product.getConsignmentStatus()) && !"PAYMENT_PENDING".equalsIgnoreCase(product.getConsignmentStatus())
                            && !"PAYMENT_SUCCESSFUL".equalsIgnoreCase(product.getConsignmentStatus()) && !"PAYMENT_TIMEOUT".equalsIgnoreCase(product.getConsignmentStatus()) && !GeneralUtils.isNullOrEmpty(product.getStatusDisplayMessages())) {
                        // The COD flag is set on the product from the order's payment method on
                        // every bind, before the status list is built from that product.
                        if (order != null && !TextUtils.isEmpty(order.getPaymentMethod()) && order.getPaymentMethod().equalsIgnoreCase("COD"))
                            product.setPaymentMethodCOD(true);
                        else
                            product.setPaymentMethodCOD(false);
                        List<OrderStatus> statusList = product.getUpdatedOrderStatuses(activity);
                        itemView.findViewById(R.id.layout_single_horizontal_status).setVisibility(View.VISIBLE);

                        // Hides all three steps, greys their dots and hides their info rows so a
                        // recycled row starts blank. Only entries in statusList turn steps back
                        // on.
                        itemView.findViewById(R.id.layout_status_1).setVisibility(View.GONE);
                        itemView.findViewById(R.id.layout_status_2).setVisibility(View.GONE);
                        itemView.findViewById(R.id.layout_status_3).setVisibility(View.GONE);
                        ((ImageView) itemView.findViewById(R.id.image_status_dot_1)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_grey_dot));
                        ((ImageView) itemView.findViewById(R.id.image_status_dot_2)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_grey_dot));
                        ((ImageView) itemView.findViewById(R.id.image_status_dot_3)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_grey_dot));
                        itemView.findViewById(R.id.status_info_1).setVisibility(View.GONE);
                        itemView.findViewById(R.id.status_info_2).setVisibility(View.GONE);
                        itemView.findViewById(R.id.status_info_3).setVisibility(View.GONE);
                        itemView.findViewById(R.id.layout_installation_status).setVisibility(View.GONE);
                        // The order steps appear only for items that are not giveaways and not yet
                        // delivered or collected. Delivered items may go to the installation
                        // branch instead.
                        if (!"Y".equalsIgnoreCase(product.getIsGiveAway()) && !"DELIVERED".equalsIgnoreCase(product.getConsignmentStatus()) && !"ORDER_COLLECTED".equalsIgnoreCase(product.getConsignmentStatus())) {
                            itemView.findViewById(R.id.layout_installation_status).setVisibility(View.VISIBLE);
                            installationLayout.setVisibility(View.GONE);
                            for (final OrderStatus orderStatus : statusList) {
                                // Entries are routed by their status: "first", "middle" and
                                // "final" fill steps one, two and three, and any other value is
                                // skipped.
                                if ("first".equalsIgnoreCase(orderStatus.getStatus())) {
                                    itemView.findViewById(R.id.layout_status_1).setVisibility(View.VISIBLE);
                                    ((TextView) itemView.findViewById(R.id.text_status_title_1)).setText(orderStatus.getCustomerFacingName());
                                    ((TextView) itemView.findViewById(R.id.text_status_date_1)).setText(orderStatus.getDateTime());
                                    // An enabled first step gets a green dot and the line drawable
                                    // on both connectors.
                                    if (orderStatus.isEnabled()) {
                                        ((ImageView) itemView.findViewById(R.id.image_status_dot_1)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_green_dot));
                                        itemView.findViewById(R.id.line_status_1).setBackground(ContextCompat.getDrawable(activity, R.drawable.status_line_bg));
                                        itemView.findViewById(R.id.line_status_2).setBackground(ContextCompat.getDrawable(activity, R.drawable.status_line_bg));
                                    }
                                } else if ("middle".equalsIgnoreCase(orderStatus.getStatus())) {
                                    itemView.findViewById(R.id.layout_status_2).setVisibility(View.VISIBLE);
                                    ((TextView) itemView.findViewById(R.id.text_status_title_2)).setText(orderStatus.getCustomerFacingName());
                                    ((TextView) itemView.findViewById(R.id.text_status_date_2)).setText(orderStatus.getDateTime());
                                    // Carrier name and AWB are shown only for forward journeys
                                    // with an AWB, and only in HOTC, "Out For Delivery" or
                                    // UNDELIVERED.
                                    if (product.isForwardJourney() && !TextUtils.isEmpty(product.getTrackingAWB())) {
                                        if (!TextUtils.isEmpty(product.getLogisticsName()) && (product.getConsignmentStatus().equalsIgnoreCase("HOTC") || product.getConsignmentStatus().equalsIgnoreCase("Out For Delivery") || product.getConsignmentStatus().equalsIgnoreCase("UNDELIVERED")))
                                            ((TextView) itemView.findViewById(R.id.logistics_name_txt)).setText(activity.getString(R.string.logistics_name) + product.getLogisticsName());
                                        if (!TextUtils.isEmpty(product.getTrackingAWB()) && (product.getConsignmentStatus().equalsIgnoreCase("HOTC") || product.getConsignmentStatus().equalsIgnoreCase("Out For Delivery") || product.getConsignmentStatus().equalsIgnoreCase("UNDELIVERED")))
                                            ((TextView) itemView.findViewById(R.id.text_consignment_no)).setText(activity.getString(R.string.consignment_no) + product.getTrackingAWB());
                                        if (!GeneralUtils.isNullOrEmpty(orderStatus.getStatusMessageList())) {
                                            // The track link is visible only in those three
                                            // in-transit statuses. It gets its listener whenever
                                            // the middle step has messages.
                                            if (!product.getConsignmentStatus().equalsIgnoreCase("HOTC") && !product.getConsignmentStatus().equalsIgnoreCase("Out For Delivery") && !product.getConsignmentStatus().equalsIgnoreCase("UNDELIVERED"))
                                                itemView.findViewById(R.id.ll_track_order).setVisibility(View.GONE);
                                            else
                                                itemView.findViewById(R.id.ll_track_order).setVisibility(View.VISIBLE);
                                            itemView.findViewById(R.id.ll_track_order).setOnClickListener(new SafeClickListener() {
                                                @Override
                                                public void onSafeClick(View v) {

                                                    // HOTC without a "SHIPPED" status display gets an
                                                    // alert instead of the tracking screen.
                                                    // getStatusDisplay must be non-null here.
                                                    if (product.getConsignmentStatus().equalsIgnoreCase("HOTC") && !product.getStatusDisplay().equalsIgnoreCase("SHIPPED")) {
                                                        GeneralUtils.showAlertDialog(context.getString(R.string.cannot_track_order_no_details), context);
                                                    } else {
                                                        Intent intent = new Intent(activity, OrderTrackingDetailsActivity.class);
                                                        intent.putExtra("INTENT_PARAM_ORDER_ID", order.getOrderId());
                                                        // The tapped step's OrderStatus is passed to the
                                                        // tracking screen together with the order id.
                                                        intent.putExtra("INTENT_PARAM_ORDER_PRODUCT", orderStatus);
                                                        activity.startActivity(intent);
                                                        CleverTapEvents.trackOrderTracking(product);
                                                        AnalyticsEvents.logTrackOrder(context,product);
                                                    }

                                                }
                                            });
                                        }
                                    }
                                    // An enabled middle step turns its dot and title green and
                                    // fills connector 1 with horizontal_progress_done. A disabled
                                    // middle step uses that colour for its title and sets the
                                    // third dot grey.
                                    if (orderStatus.isEnabled()) {
                                        ((ImageView) itemView.findViewById(R.id.image_status_dot_2)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_green_dot));
                                        itemView.findViewById(R.id.line_status_2).setBackground(ContextCompat.getDrawable(activity, R.drawable.status_line_bg));
                                        itemView.findViewById(R.id.line_status_1).setBackgroundColor(ContextCompat.getColor(activity, R.color.horizontal_progress_done));
                                        ((TextView) itemView.findViewById(R.id.text_status_title_2)).setTextColor(ContextCompat.getColor(activity, R.color.green_text));
                                    } else {
                                        ((TextView) itemView.findViewById(R.id.text_status_title_2)).setTextColor(ContextCompat.getColor(activity, R.color.horizontal_progress_done));
                                        itemView.findViewById(R.id.line_status_1).setBackground(ContextCompat.getDrawable(activity, R.drawable.status_line_bg));
                                        ((ImageView) itemView.findViewById(R.id.image_status_dot_3)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_grey_dot));
                                    }
                                } else if ("final".equalsIgnoreCase(orderStatus.getStatus())) {
                                    itemView.findViewById(R.id.layout_status_3).setVisibility(View.VISIBLE);
                                    ((TextView) itemView.findViewById(R.id.text_status_title_3)).setText(orderStatus.getCustomerFacingName());
                                    ((TextView) itemView.findViewById(R.id.text_status_date_3)).setText(orderStatus.getDateTime());
                                    // A final step whose key is DELIVERED or ORDER_COLLECTED and
                                    // that has messages sets the track listener; the link's
                                    // visibility is not changed here.
                                    if (("DELIVERED".equalsIgnoreCase(orderStatus.getKey()) || "ORDER_COLLECTED".equalsIgnoreCase(orderStatus.getKey())) && !GeneralUtils.isNullOrEmpty(orderStatus.getStatusMessageList())) {
                                        itemView.findViewById(R.id.ll_track_order).setOnClickListener(new SafeClickListener() {
                                            @Override
                                            public void onSafeClick(View v) {
                                                Intent intent = new Intent(activity, OrderTrackingDetailsActivity.class);
                                                intent.putExtra("INTENT_PARAM_ORDER_ID", order.getOrderId());
                                                intent.putExtra("INTENT_PARAM_ORDER_PRODUCT", orderStatus);
                                                activity.startActivity(intent);
                                                CleverTapEvents.trackOrderTracking(product);
                                                AnalyticsEvents.logTrackOrder(context,product);
                                            }
                                        });
                                    }
                                    if (orderStatus.isEnabled()) {
                                        ((TextView) itemView.findViewById(R.id.text_status_title_3)).setTextColor(ContextCompat.getColor(activity, R.color.green_text));
                                        ((ImageView) itemView.findViewById(R.id.image_status_dot_3)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_green_dot));
                                        if (itemView.findViewById(R.id.layout_status_2).getVisibility() == View.VISIBLE)
                                            itemView.findViewById(R.id.line_status_2).setBackgroundColor(ContextCompat.getColor(context, R.color.horizontal_progress_done));
                                        else
                                            itemView.findViewById(R.id.line_status_1).setBackgroundColor(ContextCompat.getColor(context, R.color.horizontal_progress_done));
                                    } else
                                        ((TextView) itemView.findViewById(R.id.text_status_title_3)).setTextColor(ContextCompat.getColor(activity, R.color.horizontal_progress_done));
                                }
                            }
                        } else if ("DELIVERED".equalsIgnoreCase(product.getConsignmentStatus()) && product.isForwardJourney() && !GeneralUtils.isNullOrEmpty(product.getInstallationDisplayMsg())) {
                            // Installation: a delivered forward-journey product with installation
                            // messages gets up to three installation steps in place of the order
                            // steps.
                            installationLayout.setVisibility(View.VISIBLE);
                            installationStatusLayout.setVisibility(View.GONE);
                            itemView.findViewById(R.id.layout_estimated_date).setVisibility(View.VISIBLE);

                            TextView estimatedInstallDateTitle = itemView.findViewById(R.id.estimated_date);
                            TextView estimatedInstallDate = itemView.findViewById(R.id.estimated_txt);
                            itemView.findViewById(R.id.installation_text_1);
                            itemView.findViewById(R.id.installation_text_2);
                            TextView installationCallout1 = itemView.findViewById(R.id.text_installation_callout_1);
                            TextView installationCallout2 = itemView.findViewById(R.id.text_installation_callout_2);
                            TextView installationCallout3 = itemView.findViewById(R.id.text_installation_callout_3);
                            TextView cancelTitle = itemView.findViewById(R.id.cancelled_txt);
                            TextView cancelDate = itemView.findViewById(R.id.cancelled_date);
                            List<InstallationDisplayStatus> oreList = product.getInstallationDisplayMsg();

                            // Without a completion date the estimate row is hidden. Otherwise it
                            // shows the label and the date reformatted by shiftDate.
                            if (product.getEstimatedCompletionDate() == null) {
                                itemView.findViewById(R.id.layout_estimated_date).setVisibility(View.GONE);
                            } else {
                                itemView.findViewById(R.id.layout_estimated_date).setVisibility(View.VISIBLE);
                                estimatedInstallDateTitle.setVisibility(View.GONE);
                                estimatedInstallDate.setVisibility(View.VISIBLE);
                                String spannable = "Estimated Installation Date by: ";
                                spannable += !TextUtils.isEmpty(product.getEstimatedCompletionDate()) ? GeneralUtils.shiftDate(product.getEstimatedCompletionDate(), "0", "dd MMM yyyy", "dd MMM yyyy") : "";
                                SpannableString ss = new SpannableString(spannable);
                                Typeface qbFont = ResourcesCompat.getFont(context, R.font.font_regular);
                                Typeface qbFont5 = ResourcesCompat.getFont(context, R.font.font_medium);
                                // The medium font covers the first 30 characters, the label up to
                                // the colon. The regular font starts at index 31, the space before
                                // the date. The colon at index 30 gets neither span.
                                ss.setSpan(new CustomTypefaceSpan("", qbFont5), 0, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ss.setSpan(new CustomTypefaceSpan("", qbFont), 31, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                estimatedInstallDate.setText(ss);
                            }
                            // Only the first one, two or three entries control the dots. A step
                            // counts as complete only when its status equals "Completed" exactly,
                            // case included.
                            if (oreList.size() == 1) {
                                if (oreList.get(0).getValue().getStatus().equals("Completed")) {
                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_1)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_green_dot));
                                    itemView.findViewById(R.id.line_installation_1).setBackground(ContextCompat.getDrawable(activity, R.drawable.status_line_bg));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_1)).setText(oreList.get(0).getValue().getCustomerFacingName());
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_1)).setTextColor(ContextCompat.getColor(activity, R.color.green_text));
                                    ((TextView) itemView.findViewById(R.id.text_installation_date_1)).setText(oreList.get(0).getValue().getDate() + " | " + oreList.get(0).getValue().getTime());
                                    // A completed step shows its callout. A pending step still
                                    // writes the callout text but keeps the view hidden.
                                    if (oreList.get(0).getValue().getCallOut() != null && !oreList.get(0).getValue().getCallOut().isEmpty()) {
                                        installationCallout1.setVisibility(View.VISIBLE);
                                        installationCallout1.setText(oreList.get(0).getValue().getCallOut());
                                    }
                                } else {
                                    if (oreList.get(0).getValue().getCallOut() != null && !oreList.get(0).getValue().getCallOut().isEmpty()) {
                                        installationCallout1.setVisibility(View.GONE);
                                        installationCallout1.setText(oreList.get(0).getValue().getCallOut());
                                    }
                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_1)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_grey_dot));
                                    itemView.findViewById(R.id.line_installation_1).setBackground(ContextCompat.getDrawable(activity, R.drawable.status_line_bg));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_1)).setText(oreList.get(0).getValue().getCustomerFacingName());
                                }
                            } else if (oreList.size() == 2) {
                                // With two entries, the first step's date is written without the
                                // time, while the second step shows date and time.
                                if (oreList.get(0).getValue().getStatus().equals("Completed")) {
                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_1)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_green_dot));
                                    itemView.findViewById(R.id.line_installation_1).setBackgroundColor(ContextCompat.getColor(activity, R.color.horizontal_progress_done));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_1)).setText(oreList.get(0).getValue().getCustomerFacingName());
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_1)).setTextColor(ContextCompat.getColor(activity, R.color.green_text));
                                    ((TextView) itemView.findViewById(R.id.text_installation_date_1)).setText(oreList.get(0).getValue().getDate());
                                    if (oreList.get(0).getValue().getCallOut() != null && !oreList.get(0).getValue().getCallOut().isEmpty()) {
                                        installationCallout1.setVisibility(View.VISIBLE);
                                        installationCallout1.setText(oreList.get(0).getValue().getCallOut());
                                    }
                                } else {
                                    if (oreList.get(0).getValue().getCallOut() != null && !oreList.get(0).getValue().getCallOut().isEmpty()) {
                                        installationCallout1.setVisibility(View.GONE);
                                        installationCallout1.setText(oreList.get(0).getValue().getCallOut());
                                    }
                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_1)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_grey_dot));
                                    itemView.findViewById(R.id.line_installation_1).setBackground(ContextCompat.getDrawable(activity, R.drawable.status_line_bg));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_1)).setText(oreList.get(0).getValue().getCustomerFacingName());
                                }
                                if (oreList.get(1).getValue().getStatus().equals("Completed")) {
                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_2)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_green_dot));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_2)).setText(oreList.get(1).getValue().getCustomerFacingName());
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_2)).setTextColor(ContextCompat.getColor(activity, R.color.green_text));
                                    ((TextView) itemView.findViewById(R.id.text_installation_date_2)).setText(oreList.get(1).getValue().getDate() + " | " + oreList.get(1).getValue().getTime());
                                    if (oreList.get(1).getValue().getCallOut() != null && !oreList.get(1).getValue().getCallOut().isEmpty()) {
                                        installationCallout2.setVisibility(View.VISIBLE);
                                        installationCallout2.setText(oreList.get(1).getValue().getCallOut());
                                    }
                                } else {
                                    if (oreList.get(1).getValue().getCallOut() != null && !oreList.get(1).getValue().getCallOut().isEmpty()) {
                                        installationCallout2.setVisibility(View.GONE);
                                        installationCallout2.setText(oreList.get(1).getValue().getCallOut());
                                    }
                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_2)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_grey_dot));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_2)).setText(oreList.get(1).getValue().getCustomerFacingName());
                                }
                            } else if (oreList.size() == 3 || oreList.size() > 3) {
                                // With three or more entries, the first three fill the dots. The
                                // step 3 title and date come from the last entry, but its callout
                                // comes from the third, so the two differ when there are more than
                                // three entries.
                                if (oreList.get(0).getValue().getStatus().equals("Completed")) {
                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_1)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_green_dot));
                                    itemView.findViewById(R.id.line_installation_1).setBackgroundColor(ContextCompat.getColor(activity, R.color.horizontal_progress_done));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_1)).setText(oreList.get(0).getValue().getCustomerFacingName());
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_1)).setTextColor(ContextCompat.getColor(activity, R.color.green_text));
                                    ((TextView) itemView.findViewById(R.id.text_installation_date_1)).setText(oreList.get(0).getValue().getDate() + " | " + oreList.get(0).getValue().getTime());
                                    if (oreList.get(0).getValue().getCallOut() != null && !oreList.get(0).getValue().getCallOut().isEmpty()) {
                                        installationCallout1.setVisibility(View.VISIBLE);
                                        installationCallout1.setText(oreList.get(0).getValue().getCallOut());
                                    }
                                } else {
                                    if (oreList.get(0).getValue().getCallOut() != null && !oreList.get(0).getValue().getCallOut().isEmpty()) {
                                        installationCallout1.setVisibility(View.GONE);
                                        installationCallout1.setText(oreList.get(0).getValue().getCallOut());
                                    }
                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_1)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_grey_dot));
                                    itemView.findViewById(R.id.line_installation_1).setBackground(ContextCompat.getDrawable(activity, R.drawable.status_line_bg));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_1)).setText(oreList.get(0).getValue().getCustomerFacingName());
                                }
                                if (oreList.get(1).getValue().getStatus().equals("Completed")) {
                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_2)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_green_dot));
                                    itemView.findViewById(R.id.line_installation_2).setBackgroundColor(ContextCompat.getColor(activity, R.color.horizontal_progress_done));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_2)).setText(oreList.get(1).getValue().getCustomerFacingName());
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_2)).setTextColor(ContextCompat.getColor(activity, R.color.green_text));
                                    ((TextView) itemView.findViewById(R.id.text_installation_date_2)).setText(oreList.get(1).getValue().getDate() + " | " + oreList.get(1).getValue().getTime());
                                    if (oreList.get(1).getValue().getCallOut() != null && !oreList.get(1).getValue().getCallOut().isEmpty()) {
                                        installationCallout2.setVisibility(View.VISIBLE);
                                        installationCallout2.setText(oreList.get(1).getValue().getCallOut());
                                    }
                                } else {
                                    if (oreList.get(1).getValue().getCallOut() != null && !oreList.get(1).getValue().getCallOut().isEmpty()) {
                                        installationCallout2.setVisibility(View.GONE);
                                        installationCallout2.setText(oreList.get(1).getValue().getCallOut());
                                    }
                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_2)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_grey_dot));
                                    itemView.findViewById(R.id.line_installation_2).setBackground(ContextCompat.getDrawable(activity, R.drawable.status_line_bg));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_2)).setText(oreList.get(1).getValue().getCustomerFacingName());
                                }
                                // A completed third step hides the installation layouts and shows
                                // an outcome chosen by its key: completion date, cancellation date
                                // or reschedule date.
                                if (oreList.get(2).getValue().getStatus().equals("Completed")) {

                                    installationLayout.setVisibility(View.GONE);
                                    installationStatusLayout.setVisibility(View.GONE);
                                    itemView.findViewById(R.id.layout_cancellation).setVisibility(View.GONE);
                                    if (oreList.get(2).getKey().equals("REQUEST_COMPLETED")) {
                                        if (product.getInstallationCompletedDate() == null) {
                                            itemView.findViewById(R.id.layout_estimated_date).setVisibility(View.GONE);
                                        } else {
                                            itemView.findViewById(R.id.layout_estimated_date).setVisibility(View.VISIBLE);
                                            // Here estimated_txt gets the label and estimated_date
                                            // gets the date, the reverse of how the estimate case
                                            // above uses them.
                                            estimatedInstallDateTitle.setVisibility(View.VISIBLE);
                                            estimatedInstallDate.setVisibility(View.VISIBLE);
                                            estimatedInstallDate.setText("Installation Completed On: ");
                                            estimatedInstallDateTitle.setVisibility(View.VISIBLE);
                                            String spannable = "";
                                            spannable += !TextUtils.isEmpty(product.getInstallationCompletedDate()) ? GeneralUtils.shiftDate(product.getInstallationCompletedDate(), "0", "dd MMM yyyy", "dd MMM yyyy") : "";
                                            estimatedInstallDateTitle.setText(spannable);
                                        }
                                    } else if (oreList.get(2).getKey().equals("REQUEST_CANCELLED")) {
                                        itemView.findViewById(R.id.layout_estimated_date).setVisibility(View.GONE);
                                        if (oreList.get(2).getValue().getDate() == null) {
                                            itemView.findViewById(R.id.layout_cancellation).setVisibility(View.GONE);
                                        } else {
                                            itemView.findViewById(R.id.layout_cancellation).setVisibility(View.VISIBLE);
                                            cancelTitle.setText("Installation Cancelled On: ");
                                            String spannable = "";
                                            spannable += !TextUtils.isEmpty(oreList.get(2).getValue().getDate()) ? GeneralUtils.shiftDate(oreList.get(2).getValue().getDate(), "0", "dd MMM yyyy", "dd MMM yyyy") : "";
                                            cancelDate.setText(spannable);
                                        }
                                    } else if (oreList.get(2).getKey().equals("REQUEST_RESCHEDULE")) {
                                        itemView.findViewById(R.id.layout_estimated_date).setVisibility(View.VISIBLE);
                                        if (oreList.get(2).getValue().getDate() == null) {
                                            itemView.findViewById(R.id.layout_cancellation).setVisibility(View.VISIBLE);
                                        } else {
                                            itemView.findViewById(R.id.layout_cancellation).setVisibility(View.VISIBLE);
                                            cancelTitle.setText("Installation Rescheduled On: ");
                                            String spannable = "";
                                            spannable += !TextUtils.isEmpty(oreList.get(2).getValue().getDate()) ? GeneralUtils.shiftDate(oreList.get(2).getValue().getDate(), "0", "dd MMM yyyy", "dd MMM yyyy") : "";
                                            cancelDate.setText(spannable);
                                        }

                                    } else {
                                        itemView.findViewById(R.id.layout_cancellation).setVisibility(View.GONE);
                                    }

                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_3)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_green_dot));
                                    itemView.findViewById(R.id.line_installation_2).setBackgroundColor(ContextCompat.getColor(activity, R.color.horizontal_progress_done));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_3)).setText(oreList.get(oreList.size() - 1).getValue().getCustomerFacingName());
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_3)).setTextColor(ContextCompat.getColor(activity, R.color.green_text));
                                    ((TextView) itemView.findViewById(R.id.text_installation_date_3)).setText(oreList.get(oreList.size() - 1).getValue().getDate() + " | " + oreList.get(oreList.size() - 1).getValue().getTime());
                                    if (oreList.get(2).getValue().getCallOut() != null && !oreList.get(2).getValue().getCallOut().isEmpty()) {
                                        installationCallout3.setVisibility(View.VISIBLE);
                                        installationCallout3.setText(oreList.get(2).getValue().getCallOut());
                                    }
                                } else {
                                    if (oreList.get(2).getValue().getCallOut() != null && !oreList.get(2).getValue().getCallOut().isEmpty()) {
                                        installationCallout3.setVisibility(View.GONE);
                                        installationCallout3.setText(oreList.get(2).getValue().getCallOut());
                                    }
                                    ((ImageView) itemView.findViewById(R.id.image_installation_dot_3)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.status_grey_dot));
                                    itemView.findViewById(R.id.line_installation_2).setBackground(ContextCompat.getDrawable(activity, R.drawable.status_line_bg));
                                    ((TextView) itemView.findViewById(R.id.text_installation_title_3)).setText(oreList.get(oreList.size() - 1).getValue().getCustomerFacingName());
                                }

                            }
                        }
                    } else {
                        // Payment-state products and products without status messages hide the
                        // status, installation, estimate and write-review views. The not-available
                        // banner shows the status display only for deliveries that are not
                        // click-and-collect.
                        statusLabel.setVisibility(View.GONE);
                        installationStatusLayout.setVisibility(View.GONE);
                        itemView.findViewById(R.id.layout_estimated_date).setVisibility(View.GONE);
                        itemView.findViewById(R.id.button_write_review).setVisibility(View.GONE);
                        itemView.findViewById(R.id.cart_not_available).setVisibility(View.VISIBLE);
                        if (product != null && product.getSelectedDeliveryMode() != null && !TextUtils.isEmpty(product.getSelectedDeliveryMode().getCode()) && !TextUtils.isEmpty(product.getStatusDisplay()) && !product.getSelectedDeliveryMode().getCode().equalsIgnoreCase("click-and-collect"))
                            ((TextView) itemView.findViewById(R.id.cart_not_available_txt)).setText(product.getStatusDisplay());
                        else
                            itemView.findViewById(R.id.cart_not_available).setVisibility(View.GONE);
                    }

                    if (product != null) {
                        // A rated product shows its value and the review actions. An unrated
                        // product shows the row of five stars instead.
                        if (product.isRated()) {
                            unratedLayout.setVisibility(View.GONE);
                            ratedLayout.setVisibility(View.VISIBLE);
                            try {
                                // Whole ratings are shown without decimals: 4.0 gives "4" while
                                // 4.5 stays "4.5".
                                int i = (int) product.getUserRating();
                                if (product.getUserRating() == i)
                                    ratingText.setText(String.valueOf(i));
                                else
                                    ratingText.setText(String.valueOf(product.getUserRating()));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Ratings below three get the unfilled star: 2.5 gives 25, which is
                            // under 30; 3.0 gives 30, which gets the filled star.
                            if (product.getUserRating() * 10 < 30) {
                                ratingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.star_icon_unfilled, 0);
                            } else {
                                ratingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.star_icon_filled, 0);
                            }
                            // The button reads "Rate Qualities" when parameters are configured but
                            // have no rating. When the product is reviewed, the button is hidden
                            // and the reviewed text shows. Otherwise it reads "Write a Review".
                            if (product.isParamConfigured() && !product.isParamRatingPresent()) {
                                reviewedText.setVisibility(View.GONE);
                                reviewButton.setVisibility(View.VISIBLE);
                                reviewButton.setText("Rate Qualities");
                            } else if (product.isReviewed()) {
                                reviewedText.setVisibility(View.VISIBLE);
                                reviewButton.setVisibility(View.GONE);
                            } else {
                                reviewedText.setVisibility(View.GONE);
                                reviewButton.setVisibility(View.VISIBLE);
                                reviewButton.setText("Write a Review");
                            }
                        } else {
                            unratedLayout.setVisibility(View.VISIBLE);
                            ratedLayout.setVisibility(View.GONE);
                        }
                    }

                    // Each star starts a new rating carrying that star count.
                    starIcon1.setOnClickListener(view -> rateOneStar(product, view));
                    starIcon2.setOnClickListener(view -> rateTwoStars(product, view));
                    starIcon3.setOnClickListener(view -> rateThreeStars(product, view));
                    starIcon4.setOnClickListener(view -> rateFourStars(product, view));
                    starIcon5.setOnClickListener(view -> rateFiveStars(product, view));

                    // The listener is chosen by reading back the label set above. Changing the
                    // "Rate Qualities" text in one place but not the other sends taps to
                    // editReview.
                    if(reviewButton.getText().toString().trim().equalsIgnoreCase("Rate Qualities"))
                    {
                        reviewButton.setOnClickListener(view -> editRatingQualities(product, view));
                    }
                    else {
                        reviewButton.setOnClickListener(view -> editReview(product, view));
                    }
                }
            }
        }
        /**
         * New ratings pass isEdit false and openScreen -1. Only the star count differs between the
         * five methods.
         */
        private void rateOneStar(OrderProduct product, View view)
        {
            int starClicked = 1;
            openRatingReview(starClicked,false,-1,product);
        }

        private void rateTwoStars(OrderProduct product, View view)
        {
            int starClicked = 2;
            openRatingReview(starClicked,false, -1,product);
        }

        private void rateThreeStars(OrderProduct product, View view)
        {
            int starClicked = 3;
            openRatingReview(starClicked,false, -1,product);
        }
        private void rateFourStars(OrderProduct product, View view)
        {
            int starClicked = 4;
            openRatingReview(starClicked,false, -1,product);
        }

        private void rateFiveStars(OrderProduct product, View view)
        {
            int starClicked = 5;
            openRatingReview(starClicked,false, -1,product);
        }

        /**
         * Edits parameter ratings with openScreen 1. The rating is cast down to an int, so 4.5 is
         * passed as 4.
         */
        private void editRatingQualities(OrderProduct product, View view)
        {
            int starClicked = (int)product.getUserRating();
            openRatingReview(starClicked,true,1,product);
        }

        /**
         * Edits the review with openScreen 2, using the same cast rating as the star count.
         */
        private void editReview(OrderProduct product, View view)
        {
            int starClicked = (int)product.getUserRating();
            openRatingReview(starClicked, true, 2, product);
        }
    }

    private void sendInvoice(OrderProduct product) {
        // The HUD is shown before the request, and onError or onComplete hides it.
        activity.showProgressHUD(true);
        HttpService.getInstance().requestInvoice(product.getSellerOrderNo(), product.getTransactionId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseInfoResponse) {
                        // A finishing activity skips the result. onComplete still follows and
                        // hides the HUD.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // Success shows a toast. A "Failure" status, compared ignoring case, shows
                        // the server's error in a snackbar. Any other status shows nothing.
                        if (baseInfoResponse != null && baseInfoResponse.isSuccess()) {
                            Toast.makeText(activity, activity.getString(R.string.text_invoice_send), Toast.LENGTH_SHORT).show();
                        } else if (baseInfoResponse != null && "Failure".equalsIgnoreCase(baseInfoResponse.getStatus())){
                            activity.showSnackBarWithTrackErrorWithAPIName(activity.mToolbar, baseInfoResponse.getError(),Snackbar.LENGTH_LONG,"my account: order detail", false, true,"my account","sendInvoice","response failure");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors hide the HUD and pass the throwable with this screen's names to
                        // the activity's shared error handling.
                        activity.hideProgressHUD();
                        activity.handleRetrofitError(e,"my account: order detail", "my account");
                    }

                    @Override
                    public void onComplete() {
                        activity.hideProgressHUD();
                    }
                });
    }

    /**
     * Bottom sheet for editing who collects the order. It validates the name and mobile number and
     * submits through the activity only when both pass.
     */
    private void showPickupPersonDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_pick_person_details, null);
        final AppCompatEditText pickupPersonET = view.findViewById(R.id.et_pickup_person_name);
        final AppCompatEditText personEditText = view.findViewById(R.id.et_pickup_number);

        // Logs opening the sheet with the saved pin code preference and its fixed fallback.
        AnalyticsTracker.trackCampaignLink(activity,"my account: update pick up person","my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),false,"");
        view.findViewById(R.id.imgCross).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                activity.dismissBottomSheet();
            }
        });
        // The fields are prefilled only when both the stored name and the mobile are non-empty.
        if (!TextUtils.isEmpty(order.getPickupPersonMobile()) && !TextUtils.isEmpty(order.getPickupPersonName())) {
            pickupPersonET.setText(order.getPickupPersonName().trim());
            personEditText.setText(order.getPickupPersonMobile());
        }
        view.findViewById(R.id.btnDone).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                boolean nameDone = false;
                boolean numberDone = false;

                // A blank name shows the error and returns.
                if (TextUtils.isEmpty(pickupPersonET.getText())) {
                    pickupPersonET.setError(activity.getResources().getString(R.string.checkout_pickup_person_name_cannot_be_blank));
                    // the number is not validated while the name is blank
                    return;
                } else if (pickupPersonET.getText() != null && pickupPersonET.getText().toString().trim().length() < 4) {
                    // The name must have at least four characters after trimming: "Al " trims to 2
                    // and fails.
                    pickupPersonET.setError(activity.getResources().getString(R.string.blank_pick_up_name));
                } else if (pickupPersonET.getText() != null && pickupPersonET.getText().toString().trim().length() < 4) {
                    pickupPersonET.setError(activity.getResources().getString(R.string.blank_pick_up_name));
                } else {
                    pickupPersonET.setError(null);
                    nameDone = true;
                }

                if (TextUtils.isEmpty(personEditText.getText())) {
                    personEditText.setError(activity.getResources().getString(R.string.checkout_address_mobile_cannot_be_blank));
                } else if (personEditText.getText() != null && personEditText.getText().length() < 10) {
                    // The length check uses the raw text, so a 9-character entry fails here before
                    // isValidMobileNumber runs.
                    personEditText.setError(activity.getResources().getString(R.string.checkout_address_mobile_number_wrong));
                } else if (!GeneralUtils.isValidMobileNumber(personEditText.getText().toString())) {
                    // Numbers of ten or more characters still have to pass
                    // GeneralUtils.isValidMobileNumber.
                    personEditText.setError(activity.getResources().getString(R.string.enter_valid_pick_up_number));
                } else {
                    personEditText.setError(null);
                    numberDone = true;
                }

                // Submits only when both checks passed. Name and number are trimmed before they
                // are sent with the order id.
                if (nameDone && numberDone) {
                    activity.submitPickupPerson(order.getOrderId(), pickupPersonET.getText().toString().trim(), personEditText.getText().toString().trim());
                }

            }
        });

        activity.showBottomSheet(view);
    }



    /**
     * Four-step exchange tracking sheet. Each entry is matched to a step by its display message.
     */
    private void showTrackingDialog(ArrayList<ExchangeTrackDiagram> exchangeTrackDiagram) {
        final BottomSheetDialog layout = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        layout.setContentView(R.layout.exchange_tracking_diagram);
        ImageView initiatedImage = layout.findViewById(R.id.image_status_dot_1);
        ImageView pickupImage = layout.findViewById(R.id.image_status_dot_2);
        ImageView completeImage = layout.findViewById(R.id.image_status_dot_3);
        ImageView paymentImage = layout.findViewById(R.id.image_status_dot_4);
        TextView initiatedLine = layout.findViewById(R.id.line_status_1);
        TextView pickupLine = layout.findViewById(R.id.line_status_2);
        TextView completeLine = layout.findViewById(R.id.line_status_3);
        TextView initiatedTitle = layout.findViewById(R.id.text_status_title_1);
        TextView initiatedDate = layout.findViewById(R.id.text_status_date_1);
        TextView pickUpTitle = layout.findViewById(R.id.text_status_title_2);
        TextView pickupDate = layout.findViewById(R.id.text_status_date_2);
        TextView completeTitle = layout.findViewById(R.id.text_status_title_3);
        TextView completeDate = layout.findViewById(R.id.text_status_date_3);
        TextView paymentTitle = layout.findViewById(R.id.text_status_title_4);
        TextView paymentDate = layout.findViewById(R.id.text_status_date_4);
        FrameLayout completedLayout = layout.findViewById(R.id.layout_status_3);

        // Each completed step turns its dot green, bolds its title and unbolds the titles of
        // earlier steps, so with entries in order only the latest completed step stays bold.
        // getDisplayMessage and getStatus must be non-null.
        for (ExchangeTrackDiagram diagram : exchangeTrackDiagram) {
            if (diagram.getDisplayMessage().equalsIgnoreCase("EXCHANGE_INITIATED") && diagram.getStatus().equalsIgnoreCase("Complete")) {
                initiatedImage.setImageDrawable(context.getResources().getDrawable(R.drawable.status_green_dot));
                initiatedLine.setBackground(context.getResources().getDrawable(R.drawable.overlap_circle_green));
                initiatedTitle.setText(Html.fromHtml(diagram.getCustomerFacingName()));
                initiatedTitle.setTypeface(Typeface.DEFAULT_BOLD);
                initiatedDate.setText(diagram.getDisplayDate() + " | " + diagram.getDisplayTime());
            }

            // Pickup started: greens step two and its connector and unbolds step one.
            if (diagram.getDisplayMessage().equalsIgnoreCase("PICKUP_INITIATED") && diagram.getStatus().equalsIgnoreCase("Complete")) {
                pickupImage.setImageDrawable(context.getResources().getDrawable(R.drawable.status_green_dot));
                pickupLine.setBackground(context.getResources().getDrawable(R.drawable.overlap_circle_green));
                pickUpTitle.setText(Html.fromHtml(diagram.getCustomerFacingName()));
                initiatedTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                pickUpTitle.setTypeface(Typeface.DEFAULT_BOLD);
                pickupDate.setText(diagram.getDisplayDate() + " | " + diagram.getDisplayTime());
            }

            // Pickup done: greens step three and its connector and unbolds steps one and two.
            if (diagram.getDisplayMessage().equalsIgnoreCase("PICKUP_COMPLETE") && diagram.getStatus().equalsIgnoreCase("Complete")) {
                completeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.status_green_dot));
                completeLine.setBackground(context.getResources().getDrawable(R.drawable.overlap_circle_green));
                completeTitle.setText(Html.fromHtml(diagram.getCustomerFacingName()));
                initiatedTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                pickUpTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                completeTitle.setTypeface(Typeface.DEFAULT_BOLD);
                completeDate.setText(diagram.getDisplayDate() + " | " + diagram.getDisplayTime());
            }
            // Payment done: fills the fourth slot and leaves it as the only bold title.
            if (diagram.getDisplayMessage().equalsIgnoreCase("PAYMENT_COMPLETED") && diagram.getStatus().equalsIgnoreCase("Complete")) {
                paymentImage.setImageDrawable(context.getResources().getDrawable(R.drawable.status_green_dot));
                paymentTitle.setText(Html.fromHtml(diagram.getCustomerFacingName()));
                paymentDate.setText(diagram.getDisplayDate() + " | " + diagram.getDisplayTime());
                initiatedTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                pickUpTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                completeTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                paymentTitle.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // A cancelled pickup reuses the fourth slot for the cancellation in bold and hides
            // step three. Unlike the others, this step does not need a "Complete" status.
            if (diagram.getDisplayMessage().contains("PICKUP_CANCEL")) {
                completedLayout.setVisibility(View.GONE);
                paymentImage.setImageDrawable(context.getResources().getDrawable(R.drawable.status_green_dot));
                paymentTitle.setText(Html.fromHtml("<b>" + diagram.getCustomerFacingName() + "</b>"));
                paymentDate.setText(diagram.getDisplayDate() + " | " + diagram.getDisplayTime());
                initiatedTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                pickUpTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                paymentTitle.setTypeface(Typeface.DEFAULT_BOLD);
            }

        }
        // The sheet is built fresh on each tap, so no state carries over between openings.
        layout.show();
    }

    private class OrderHeaderHolder extends RecyclerView.ViewHolder {
        private TextView orderDateText;
        private TextView orderIdText;

        private OrderHeaderHolder(View view) {
            super(view);
            orderDateText = view.findViewById(R.id.header_order_date);
            orderIdText = view.findViewById(R.id.header_order_id);
        }

        /**
         * Shows the order id, and the placed date only when the order has one; otherwise the date
         * view stays hidden.
         */
        public void bindHeader(Order order) {
            orderIdText.setText(activity.getString(R.string.order_id_text, order.getOrderId()));
            orderDateText.setVisibility(View.GONE);
            if (order.getOrderDate() != null) {
                SimpleDateFormat spf = new SimpleDateFormat("dd MMM yyy", Locale.ENGLISH);
                Date date = order.getOrderDate();
                String newDateString = spf.format(date);
                orderDateText.setText(String.format(activity.getResources().getString(R.string.order_placed), String.valueOf(newDateString)));
                orderDateText.setVisibility(View.VISIBLE);
            }
        }
    }

    private class PaymentRetryHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView retryButton;
        private AppCompatTextView calloutText;
        private LinearLayout calloutLayout;

        private PaymentRetryHolder(View view) {
            super(view);
            calloutText = view.findViewById(R.id.text_payment_retry_callout);
            retryButton = view.findViewById(R.id.text_payment_retry);
            calloutLayout = view.findViewById(R.id.layout_payment_retry);
        }

        /**
         * Shows the retry callout and the retry button for orders in a failed or pending payment
         * state.
         */
        public void bindRetry(final Order order) {
            String paymentStatus = order.getOrderStatusCode();
            calloutLayout.setVisibility(View.GONE);
            // The callout needs a non-empty status code and message, and the status must be
            // pending, timeout or failed.
            if (!TextUtils.isEmpty(paymentStatus) && !TextUtils.isEmpty(order.getCalloutMessage()) && ("PAYMENT_PENDING".equalsIgnoreCase(paymentStatus) || "PAYMENT_TIMEOUT".equalsIgnoreCase(paymentStatus)
                    || "PAYMENT_FAILED".equalsIgnoreCase(paymentStatus))) {
                calloutLayout.setVisibility(View.VISIBLE);
                calloutText.setText(order.getCalloutMessage());
            }

            // Reads the preference again instead of the cached retryPaymentEnabled, so the button
            // follows the current setting.
            retryButton.setVisibility(!TextUtils.isEmpty(order.getPaymentRetryLink()) && AppPreferences.getInstance(context).getBoolean("PREFERENCE_IS_RETRY_PAYMENT_ENABLED", true) ? View.VISIBLE : View.GONE);

            retryButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The tap checks the link and the preference once more before opening the link
                    // through GeneralUtils.
                    if (!TextUtils.isEmpty(order.getPaymentRetryLink()) && AppPreferences.getInstance(context).getBoolean("PREFERENCE_IS_RETRY_PAYMENT_ENABLED", true)) {
                        GeneralUtils.handleFailedOrderLink(context, order.getPaymentRetryLink());
                        AnalyticsTracker.trackRetryPayment(context,"my account: order detail", "my account: my orders", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false);
                    }
                }
            });
        }
    }

    private class OrderSummaryHolder extends RecyclerView.ViewHolder {
        OrderSummaryHolder(View view) {
            super(view);
        }

        /**
         * Binds order totals, payment method, delivery address and the pickup-person edit link. A
         * null order hides the whole row.
         */
        public void bindSummary(Order order) {
            if (order != null) {
                // Uses the same help routing as the exchange-mode product row: the self-serve
                // summary for a single product with a transaction id, general support otherwise.
                itemView.findViewById(R.id.error_cta).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        AnalyticsTracker.trackHelpAndSupportClick(context, "my account: order detail", "Return and Refund", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false);
                        if (order.getProducts().size() == 1 && order.getProducts().get(0).getTransactionId()!=null) {
                            NewSelfServeWebForm newSelfServeWebForm = NewSelfServeWebForm.getInstance();

                            Intent intent = new Intent(context, OrderSummeryActivity.class);
                            intent.putExtra("PRODUCT_INFO", (Serializable) order.getProducts().get(0));
                            intent.putExtra("SELECTED_ORDER_POS", 0);
                            intent.putExtra("INTENT_IS_CKICK_CARE", false);
                            newSelfServeWebForm.setOrderId(order.getOrderId());
                            newSelfServeWebForm.setTransactionId(order.getProducts().get(0).getTransactionId());
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, CRMPhaseTwoActivity.class));
                        }

                    }
                });
                itemView.findViewById(R.id.edit_pickup_person_details).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        showPickupPersonDialog();
                    }
                });
                // The pickup-person editor is shown only when getIsPickupUpdatable is true.
                itemView.findViewById(R.id.edit_pickup_person_details).setVisibility(order.getIsPickupUpdatable() ? View.VISIBLE : View.GONE);
                itemView.findViewById(R.id.address_ll).setVisibility(View.VISIBLE);
                // Missing totals and charges are shown as "0" through the same price formatter.
                if (order.getOrderAmount() != null && order.getOrderAmount().getBagTotal() != null)
                    GeneralUtils.setPriceText(activity, (TextView) itemView.findViewById(R.id.bag_total_text), order.getOrderAmount().getBagTotal().getFormattedValue());
                else
                    GeneralUtils.setPriceText(activity, (TextView) itemView.findViewById(R.id.bag_total_text), "0");
                if (order.getDeliveryCharge() != null)
                    GeneralUtils.setPriceText(activity, (TextView) itemView.findViewById(R.id.delivery_charge_text), order.getDeliveryCharge());
                else
                    GeneralUtils.setPriceText(activity, (TextView) itemView.findViewById(R.id.delivery_charge_text), "0");

                // Discounts get a "-" prefix only when positive: 200 shows as "-" plus the
                // formatted price, and 0 shows with no sign.
                if (order.getOrderAmount() != null && order.getOrderAmount().getTotalDiscountAmount() != null)
                    ((TextView) itemView.findViewById(R.id.total_discount_text)).setText((order.getOrderAmount().getTotalDiscountAmount().getDoubleValue() > 0 ? "-" : "") + GeneralUtils.formatPrice(context, order.getOrderAmount().getTotalDiscountAmount().getFormattedValue()));
                else
                    ((TextView) itemView.findViewById(R.id.total_discount_text)).setText(GeneralUtils.formatPrice(context, "0"));

                if (order.getOrderAmount() != null && order.getOrderAmount().getCouponDiscountAmount() != null)
                    ((TextView) itemView.findViewById(R.id.coupon_discount_text)).setText((order.getOrderAmount().getCouponDiscountAmount().getDoubleValue() > 0 ? "-" : "") + GeneralUtils.formatPrice(context, order.getOrderAmount().getCouponDiscountAmount().getFormattedValue()));
                else
                    ((TextView) itemView.findViewById(R.id.coupon_discount_text)).setText(GeneralUtils.formatPrice(context, "0"));

                if (order.getConvenienceCharge() != null)
                    GeneralUtils.setPriceText(activity, (TextView) itemView.findViewById(R.id.convenience_charge_text), order.getConvenienceCharge());
                else
                    GeneralUtils.setPriceText(activity, (TextView) itemView.findViewById(R.id.convenience_charge_text), "0");

                // The amount deducted from the wallet is shown negative when positive; null or
                // zero shows "0".
                if (order.getCliqCashAmountDeducted() != null && order.getCliqCashAmountDeducted() > 0)
                    ((TextView) itemView.findViewById(R.id.cliq_cash_text)).setText((order.getCliqCashAmountDeducted() > 0 ? "-" : "") + GeneralUtils.formatPrice(context, String.valueOf(order.getCliqCashAmountDeducted())));
                else
                    ((TextView) itemView.findViewById(R.id.cliq_cash_text)).setText(GeneralUtils.formatPrice(context, "0"));
                if (order.getOrderAmount() != null && order.getOrderAmount().getPaybleAmount() != null)
                    GeneralUtils.setPriceText(activity, (TextView) itemView.findViewById(R.id.order_total_text), order.getOrderAmount().getPaybleAmount().getFormattedValue());
                else
                    GeneralUtils.setPriceText(activity, (TextView) itemView.findViewById(R.id.order_total_text), "0");

                // The payment method row stays hidden unless the order names a method.
                itemView.findViewById(R.id.layout_payment_method).setVisibility(View.GONE);
                // A wallet-only payment shows its name alone. Any other method gets the wallet
                // appended after " | " when a wallet amount was deducted.
                if (!TextUtils.isEmpty(order.getPaymentMethod()) && "Cliq Cash".equalsIgnoreCase(order.getPaymentMethod())) {
                    ((TextView) itemView.findViewById(R.id.payment_method_text)).setText(order.getPaymentMethod());
                    itemView.findViewById(R.id.layout_payment_method).setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(order.getPaymentMethod())) {
                    String paymentMethod = order.getPaymentMethod();
                    if (order.getCliqCashAmountDeducted() != null && order.getCliqCashAmountDeducted() > 0)
                        paymentMethod += " | CLiQ Cash";
                    ((TextView) itemView.findViewById(R.id.payment_method_text)).setText(paymentMethod);
                    itemView.findViewById(R.id.layout_payment_method).setVisibility(View.VISIBLE);
                }

                // The change-address link is visible only when isCDA is true; it opens the
                // activity's address change for this order.
                itemView.findViewById(R.id.change_address_text).setVisibility(order.isCDA() ? View.VISIBLE : View.GONE);
                itemView.findViewById(R.id.change_address_text).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        ((OrderDetailsActivity) context).openChangeAddress(order);
                    }
                });
                itemView.findViewById(R.id.delivering_to_ll).setVisibility(View.GONE);
                // The address reads as first and last name, then ", " and the complete address,
                // then the formatted phone on a new line. Empty parts are skipped.
                if (order.getDeliveryAddress() != null) {
                    Address address = order.getDeliveryAddress();
                    String addressText = "";
                    if (!TextUtils.isEmpty(address.getFirstName()))
                        addressText += address.getFirstName();
                    if (!TextUtils.isEmpty(address.getLastName()))
                        addressText += " " + address.getLastName();
                    String addressStr = address.getCompleteAddress();
                    if (!TextUtils.isEmpty(addressStr))
                        addressText += ", " + addressStr;
                    if (!TextUtils.isEmpty(address.getPhone()))
                        addressText += "\n" + GeneralUtils.formatWithResource(context, address.getPhone());
                    ((TextView) itemView.findViewById(R.id.address_text)).setText(addressText);
                    itemView.findViewById(R.id.delivering_to_ll).setVisibility(View.VISIBLE);
                }
            } else {
                // A null order hides the row's view.
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the rating journey screen with the star count, the edit flag, the screen to open,
     * fixed source names and the product's brand, name, image and code.
     */
    public void openRatingReview(int numOfStar,boolean isEdit, int openScreen, OrderProduct product)
    {
        Intent ratingReviewIntent = new Intent(context, RatingReviewJourneyActivity.class);
        ratingReviewIntent.putExtra("StarClicked", numOfStar);
        ratingReviewIntent.putExtra("isEdit", isEdit);
        ratingReviewIntent.putExtra("openScreen",openScreen);
        ratingReviewIntent.putExtra("mFrom", "my account: order detail");
        ratingReviewIntent.putExtra("screenType", "my account: my orders");
        ratingReviewIntent.putExtra("BrandName", product.getProductBrand());
        ratingReviewIntent.putExtra("ProductDescription", product.getProductName());
        ratingReviewIntent.putExtra("ImageUrl", product.getImageURL());
        ratingReviewIntent.putExtra("productCode", product.getProductCode());
        context.startActivity(ratingReviewIntent);
    }
}
