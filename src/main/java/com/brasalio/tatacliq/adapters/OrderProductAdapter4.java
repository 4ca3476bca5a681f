/*
 * Shows each product of an order as one RecyclerView row. For exchange orders it also runs a
 * bottom-sheet flow where the user picks where the exchange cashback is paid. bind fills a row
 * from its OrderProduct and from the adapter's mode flags; in exchange mode it opens
 * showExchangeSheet once per product, recorded in the adapter-wide exchangeSheetShown list. From
 * the sheet, the user can pass bank details to the host activity, refetch account data through
 * fetchAccountInfo so the sheet reopens in change mode, or send the chosen payment with
 * submitExchangePayment, whose response opens showConfirmationSheet. Both network calls subscribe
 * on the io scheduler and handle results on the Android main thread.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.OrderConfirmationActivity;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.activities.WriteReviewActivity;
import com.brasalio.tatacliq.adapter.holder.ColorSwatchViewHolder;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.model.ApplianceExchangePayload;
import com.brasalio.tatacliq.model.BankDetails;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CollectAccountInfoExchange;
import com.brasalio.tatacliq.model.ExchangePaymentDetails;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.ApplianceExchangeUtils;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderProductAdapter4 extends RecyclerView.Adapter<OrderProductAdapter4.OrderProductViewHolder> {

  /**
   * When true, the write-review link can show and tapping a non-EGV row opens order details. Rows
   * with exchange details also swap the exchange panels for a one-line exchange phone summary.
   */
  private boolean orderDetailsMode = false;

  /**
   * Used for inflation, resources, dialogs and starting activities. The sheet handlers cast it to
   * OrderConfirmationActivity, so the exchange flows need that activity as the host.
   */
  private Context context;

  /**
   * A null or empty list gives zero rows; bind reads this list by position.
   */
  private List<OrderProduct> products;
  /**
   * Stays null with the two-argument constructor. bind guards its EGV checks against null, but the
   * sheet, submit and fetch paths read it directly, so they need the order-backed constructor.
   */
  private Order order;

  /**
   * When true, bind shows exchange or appliance panels and may open the cashback sheet
   * automatically.
   */
  private boolean exchangeMode;
  /**
   * Screen name passed as the first label to every analytics call in this adapter.
   */
  private String screenName = "my account: order detail";
  /**
   * Products whose default sheet has already been opened, checked with contains and therefore with
   * OrderProduct's equals. It lives on the adapter, so it outlives the view holders that
   * RecyclerView recycles.
   */
  private List<OrderProduct> exchangeSheetShown = new ArrayList<>();

  /**
   * Plain list mode: order stays null, and both exchange mode and order-details mode are off.
   */
  public OrderProductAdapter4(Context context, List<OrderProduct> products) {

    this.context = context;
    this.products = products;
    this.orderDetailsMode = false;

  }

  @Override public int getItemCount() {
    return (!GeneralUtils.isNullOrEmpty(products)) ? products.size() : 0;
  }

  /**
   * The holder reads its product from the shared list itself, so only the position is passed.
   */
  @Override public void onBindViewHolder(OrderProductViewHolder viewHolder, int position) {

    viewHolder.bind(position);
  }

  @Override public OrderProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row view itself.
    return new OrderProductViewHolder(
        LayoutInflater.from(context).inflate(R.layout.layout_order_product_item, viewGroup, false));
  }

  /**
   * Takes the products from order.getProducts(), so order must be non-null. The flags are set
   * after the chained constructor has reset orderDetailsMode to false.
   */
  public OrderProductAdapter4(Context context, Order order, boolean orderDetailsMode, boolean exchangeMode) {
    this(context, order.getProducts());
    this.order = order;
    this.orderDetailsMode = orderDetailsMode;
    this.exchangeMode = exchangeMode;
  }

  /**
   * Finds a row's views once and keeps them. It also owns the exchange sheet flow for the product
   * it shows. The colour swatch is drawn by the inherited applySwatch.
   */
  public class OrderProductViewHolder extends ColorSwatchViewHolder {

    private TextView productName;
    private TextView priceText;
    private TextView originalPriceText;
    private ImageView productImage;
    private TextView sizeText;
    private TextView expiryDateText;
    private TextView cardNumberText;
    private LinearLayout exchangePhoneLayout;
    private TextView totalCashbackText;
    private TextView exchangeModelText;
    private TextView pickupChargeText;
    private TextView changeExchangeButton;
    private LinearLayout exchangeDetailsLayout;
    private TextView exchangePhoneText;
    private TextView cashbackText;
    private TextView sizeLabelText;
    private LinearLayout applianceLayout;
    private TextView applianceText;
    /**
     * Payment option sent on confirm. It lives on the holder and is only replaced when a mode
     * matches, so without a match the earlier value, or null, is submitted.
     */
    ExchangePaymentDetails selectedPayment;
    private LinearLayout bankDetailsLayout;

    /**
     * Success sheet showing the message as HTML. Its button closes the host confirmation activity
     * and starts MainActivity with action "MY_ACC". With FLAG_ACTIVITY_CLEAR_TOP, an existing
     * MainActivity in the task is brought forward and the activities above it are cleared.
     */
    private void showConfirmationSheet(String message) {
      BottomSheetDialog dialog;
      dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
      dialog.setContentView(R.layout.layout_payment_confirmation_exchange);
      TextView goToAccountButton = dialog.findViewById(R.id.text_to_account);
      TextView messageText = dialog.findViewById(R.id.message_text);
      goToAccountButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          ((OrderConfirmationActivity) context).finish();
          // Dismissing before leaving keeps the dialog from outliving the finished activity
          // window.
          dialog.dismiss();
          Intent intent = new Intent(context, MainActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.setAction("MY_ACC");
          context.startActivity(intent);
        }
      });
      messageText.setText(Html.fromHtml(message));
      dialog.show();
    }

    /**
     * Builds the cashback sheet from the given payment modes. A mode of "default", in any case,
     * shows the saved-bank layout; any other value, such as "change", shows the add or change
     * layout.
     */
    private void showExchangeSheet(ArrayList<ExchangePaymentDetails> paymentModes,
        OrderProduct product, String mode) {
      BottomSheetDialog dialog;
      dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
      dialog.setContentView(R.layout.exchange_bottom_sheet);
      RelativeLayout addBankLayout = dialog.findViewById(R.id.layout_edit_bank_info);
      RelativeLayout defaultBankLayout = dialog.findViewById(R.id.layout_default_bank);
      RadioButton accountRadio = dialog.findViewById(R.id.account_radio_button);
      RadioButton cliqCashRadio = dialog.findViewById(R.id.cliq_radio_button);
      ImageView closeButton = dialog.findViewById(R.id.image_close);
      ImageView defaultCloseButton = dialog.findViewById(R.id.image_default_bank);
      TextView changeAcc = dialog.findViewById(R.id.text_change_account);
      TextView holderName = dialog.findViewById(R.id.text_bank_holder_name);
      TextView bankName = dialog.findViewById(R.id.text_bank_name);
      TextView ifsc = dialog.findViewById(R.id.text_ifsc);
      TextView accNo = dialog.findViewById(R.id.text_bank_account_number);
      TextView confirmExchange = dialog.findViewById(R.id.text_confirm_exchange);
      TextView addAccText = dialog.findViewById(R.id.add_account_text);
      TextView descriptionText = dialog.findViewById(R.id.text_exchange_description);
      LinearLayout addBankInfoLayout = dialog.findViewById(R.id.add_bank_info_layout);

      if (mode.equalsIgnoreCase("default")) {
        defaultBankLayout.setVisibility(View.VISIBLE);
        addBankLayout.setVisibility(View.GONE);
      }
      else {
        defaultBankLayout.setVisibility(View.GONE);
        addBankLayout.setVisibility(View.VISIBLE);
      }
      // Each entry overwrites the description, so the last entry in the list decides the text. For
      // example, with a bank entry followed by a wallet entry, the bank fields are filled but the
      // wallet text is what shows.
      for (ExchangePaymentDetails pm : paymentModes) {
        if (paymentModes.size() >= 1) {
          if (pm.getExchangePaymentMode().contains("BANK_ACCOUNT")) {
            // Mask all but the last four digits of the account number
            String accNumberSavedCard = "";
            // Masking adds one star for each character beyond the last four: "123456789012" (12
            // characters) gives 8 stars plus "9012", so "********9012". The substring needs at
            // least four characters.
            for (int i = 0; i < pm.getAccountNumber().length() - 4; i++) {
              accNumberSavedCard = accNumberSavedCard + "*";
            }
            accNumberSavedCard =
                accNumberSavedCard + pm.getAccountNumber().substring(pm.getAccountNumber().length() - 4);
            descriptionText.setText(Html.fromHtml(
                "Exchange Cashback will be credited in your ac. no. <b>" + accNumberSavedCard
                    + "</b> within 48hours, post old phone pick up.  \n" + "\n"
                    + "You can also change it later from Order Details Page"));
            accountRadio.setText("Your Account");
            // Shows seven stars followed by the IFSC from index 7 onward, so the code must be at
            // least seven characters long.
            ifsc.setText("*******" + pm.getiFSCCode().substring(7));
            // Same masking again, this time for the account field on the sheet rather than the
            // description.
            String accNumber = "";
            for (int i = 0; i < pm.getAccountNumber().length() - 4; i++) {
              accNumber = accNumber + "*";
            }
            accNumber = accNumber + pm.getAccountNumber().substring(pm.getAccountNumber().length() - 4);
            accNo.setText(accNumber);
            holderName.setText(pm.getAccountHolderName());
            bankName.setText(pm.getBankName());
          }
          else {
            descriptionText.setText(Html.fromHtml(
                "Exchange Cashback will be credited in your <b>CLiQ Cash wallet</b> within 48hours, post old phone pick up.  \n"
                    + "\n" + "You can also change it later from Order Details Page"));
          }
        }
      }
      // Add-account link. It uses the order reference number when the order id is null and stores
      // that id on the product. It then passes the first payment mode's bank data to the host as
      // prefill, so paymentModes must not be empty.
      addAccText.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          dialog.dismiss();
          AnalyticsTracker.trackOcChangeAccount(context, screenName, "My Account - Order Details",
              AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
          String orderId = order.getOrderId() != null ? order.getOrderId() : order.getOrderRefNo();
          product.setOrderId(orderId);

          BankDetails bankDetails = new BankDetails();
          bankDetails.setAccountHolderName(paymentModes.get(0).getAccountHolderName());
          bankDetails.setAccountNumber(paymentModes.get(0).getAccountNumber());
          bankDetails.setBankName(paymentModes.get(0).getBankName());
          bankDetails.setIfscCode(paymentModes.get(0).getiFSCCode());
          bankDetails.setTitle(paymentModes.get(0).getTitle());

          ((OrderConfirmationActivity) context).openAddBankDetails(bankDetails, product);
        }
      });
      // Dismisses this sheet and refetches account data; on success a new sheet opens in change
      // mode.
      changeAcc.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          dialog.dismiss();
          fetchAccountInfo(product);
        }
      });
      closeButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          dialog.dismiss();
        }
      });
      defaultCloseButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          dialog.dismiss();
        }
      });
      // Confirm button: stores order.getOrderId() on the product, then branches on which radio is
      // checked.
      confirmExchange.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          product.setOrderId(order.getOrderId());
          // Wallet branch: the last mode whose type contains "CLIQ" becomes the selection, and the
          // fixed wallet message is passed to the confirmation sheet.
          if (cliqCashRadio.isChecked()) {
            if (paymentModes != null) {
              for (ExchangePaymentDetails paymentMode : paymentModes) {
                if (paymentMode.getExchangePaymentMode().contains("CLIQ")) {
                  selectedPayment = paymentMode;
                }
              }
            }
            AnalyticsTracker.trackOcCliqCash(context, screenName, "My Account - Order Details",
                AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
            dialog.dismiss();
            submitExchangePayment(selectedPayment, "You will receive Exchange Cashback credited in your CLiQ Cash wallet within 48 hours, post old phone pick up");
          }
          else {
            AnalyticsTracker.trackOcAccountDetailsCm(context, screenName,
                "My Account - Order Details", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
            // The loop above relabels this radio "Your Account" whenever a bank mode is present,
            // so this add-account branch can only run when the list held no bank entry.
            if (accountRadio.isChecked() && accountRadio.getText().toString().contains("Add")) {
              dialog.dismiss();
              if (paymentModes != null) {
                String orderId = order.getOrderId() != null ? order.getOrderId() : order.getOrderRefNo();
                product.setOrderId(orderId);

                BankDetails bankDetails = new BankDetails();
                bankDetails.setAccountHolderName(paymentModes.get(0).getAccountHolderName());
                bankDetails.setAccountNumber(paymentModes.get(0).getAccountNumber());
                bankDetails.setBankName(paymentModes.get(0).getBankName());
                bankDetails.setIfscCode(paymentModes.get(0).getiFSCCode());
                bankDetails.setTitle(paymentModes.get(0).getTitle());

                ((OrderConfirmationActivity) context).openAddBankDetails(bankDetails, product);
              }
              else {
                ((OrderConfirmationActivity) context).openAddBankDetails(null, product);
              }
            }
            else {
              // Bank branch: the last mode containing "BANK" is selected. The displayed account
              // text is already masked, so masking it again keeps it unchanged: "********9012"
              // stays "********9012".
              dialog.dismiss();
              String accNumber = "";
              if (paymentModes != null) {
                for (ExchangePaymentDetails mode : paymentModes) {
                  if (mode.getExchangePaymentMode().contains("BANK")) {
                    selectedPayment = mode;
                  }
                }
              }
              for (int i = 0; i < accNo.getText().toString().length() - 4; i++) {
                accNumber = accNumber + "*";
              }
              accNumber = accNumber + accNo.getText().toString().substring(accNo.getText().toString().length() - 4);
              submitExchangePayment(selectedPayment, "You will receive Exchange Cashback credited in your "+accNumber+ " Bank Account</b>, post old phone pick up.");
            }
          }
        }
      });

      // The two radios are kept exclusive by hand: checking one unchecks the other. The bank info
      // block shows only while the account label lacks "Add".
      accountRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          if (b) {
            AnalyticsTracker.trackOcAccountDetails(context, screenName,
                "My Account - Order Details", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"),
                false);
            cliqCashRadio.setChecked(false);
            if (accountRadio.getText().toString().contains("Add")) {
              addBankInfoLayout.setVisibility(View.GONE);
            }
            else {
              addBankInfoLayout.setVisibility(View.VISIBLE);
            }
          }
        }
      });

      // Choosing the wallet always hides the bank info block.
      cliqCashRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          if (b) {
            accountRadio.setChecked(false);
            addBankInfoLayout.setVisibility(View.GONE);
          }
        }
      });

      dialog.show();
    }

    /**
     * The confirmation sheet appears only when a response arrives. Errors show a short message.
     */
    private void submitExchangePayment(ExchangePaymentDetails selectedPayment, String message) {
      // Uses the order reference number when the order id is null, the same fallback the
      // add-account paths use.
      String orderId = order.getOrderId() != null ? order.getOrderId() : order.getOrderRefNo();
      // Only the order id and the selected payment are sent; the two middle arguments are null.
      HttpService.getInstance().submitExchangePaymentInfo(orderId, null, null, selectedPayment)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<BaseResponse>() {
            @Override public void onSubscribe(Disposable d) {
            }

            @Override public void onNext(BaseResponse baseResponse) {
              // The confirmation sheet opens for each response item, whatever that response
              // contains.
              showConfirmationSheet(message);
            }

            @Override public void onError(Throwable e) {
              Toast.makeText(context, R.string.err_msg_something_went_wrong, Toast.LENGTH_SHORT).show();
            }

            @Override public void onComplete() {
            }
          });
    }

    /**
     * Runs for every bind of a recycled holder. Each visibility and text set on the shared views
     * has a matching else branch, so a reused row does not keep the state of a previous product.
     */
    public void bind(int position) {
      final OrderProduct product = products.get(position);
      if (product != null) {
        GlideImageLoader.loadIntoView(context, productImage, product.getImageURL(), true, 0);
        // The review link shows only in order-details mode and only when the order exists and is
        // not an EGV order.
        itemView.findViewById(R.id.text_write_review)
            .setVisibility(orderDetailsMode && order != null && !order.isEgvOrder() ? View.VISIBLE : View.GONE);
        productName.setText(product.getProductName());
        if (order != null && order.isEgvOrder()) {
          expiryDateText.setVisibility(View.VISIBLE);
          cardNumberText.setVisibility(View.VISIBLE);
          // In exchange mode, an empty card number is replaced by a placeholder resource string.
          if(exchangeMode && TextUtils.isEmpty(order.getEgvCardNumber())) {
            cardNumberText.setText(context.getString(R.string.card_number_within_24_hours));
          } else {
            cardNumberText.setText(order.getEgvCardNumber());
          }

          if (!TextUtils.isEmpty(order.getCardExpiryDate())) {
            expiryDateText.setText("Expiry Date: " + order.getCardExpiryDate());
          }

          itemView.findViewById(R.id.layout_size).setVisibility(View.GONE);
          priceText.setVisibility(View.GONE);
          itemView.findViewById(R.id.text_color).setVisibility(View.GONE);
        }
        else {
          expiryDateText.setVisibility(View.GONE);
          cardNumberText.setVisibility(View.GONE);
          priceText.setVisibility(View.VISIBLE);
        }

        // Uses getPriceValue when getPrice is empty; for example, "" and "499" shows 499.
        String price = !TextUtils.isEmpty(product.getPrice()) ? product.getPrice() : product.getPriceValue();


        GeneralUtils.setPriceText(context, priceText, price);

        // The struck-through original price is built from getPrice and then hidden regardless.
        originalPriceText.setText(context.getString(R.string.china_price, product.getPrice()));
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceText.setVisibility(View.GONE);

        // Size and colour apply only when there is no order or the order is not EGV; the EGV
        // branch above already hid them.
        if (order == null || !order.isEgvOrder()) {
          if (!TextUtils.isEmpty(product.getProductSize())) {
            itemView.findViewById(R.id.layout_size).setVisibility(View.VISIBLE);
            // When the product's label matches either the size or the length resource, its own
            // label plus ": " is shown; otherwise the generic size label is used.
            if (!TextUtils.isEmpty(product.getIsSizeOrLength()) && product.getIsSizeOrLength()
                .equalsIgnoreCase(context.getResources().getString(R.string.RBM_TSHIRT_size))) {
              sizeLabelText.setText(product.getIsSizeOrLength().concat(": "));
            }
            else if (!TextUtils.isEmpty(product.getIsSizeOrLength()) && product.getIsSizeOrLength()
                .equalsIgnoreCase(context.getResources().getString(R.string.length_units))) {
              sizeLabelText.setText(product.getIsSizeOrLength().concat(": "));
            }
            else {
              sizeLabelText.setText(context.getResources().getString(R.string.size_units));
            }
            sizeText.setText(product.getProductSize());
          }
          else {
            itemView.findViewById(R.id.layout_size).setVisibility(View.GONE);
          }

          applySwatch(product.getProductColourCode(), itemView.findViewById(R.id.text_color));
        }
        itemView
            .findViewById(R.id.text_write_review)
            .setOnClickListener(
                new SafeClickListener() {
                  @Override
                  public void onSafeClick(View v) {
                    AnalyticsTracker.trackMyAccountLinkClick(
                        context,
                        screenName,
                        "My Account - Order Details",
                        AppPreferences.getInstance(context).getString("saved_pin_code", "110001"),
                        false,
                        "Write a Review");
                    Intent intent = new Intent(context, WriteReviewActivity.class);
                    intent.putExtra("INTENT_PARAM_PRODUCT_ID", product.getProductCode());
                    context.startActivity(intent);
                  }
                });
        // Re-wired on each bind so the click acts on the product now shown in this row.
        changeExchangeButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            AnalyticsTracker.trackOcCliqCash(context, screenName,
                "My Account - Order Details", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"),
                false);
            fetchAccountInfo(product);
          }
        });
        // Exchange mode has three cases: the product has exchange details, its USSID is in an
        // appliance exchange, or neither.
        if (exchangeMode) {
          if (product.getExchangeDetails() != null) {
            exchangeDetailsLayout.setVisibility(View.VISIBLE);
            applianceLayout.setVisibility(View.GONE);
            exchangePhoneLayout.setVisibility(View.GONE);
            bankDetailsLayout.setVisibility(View.VISIBLE);
            // As in the sheet, the last payment entry decides the cashback text, and bank entries
            // are masked to their last four characters.
            for (ExchangePaymentDetails pm : product.getExchangeDetails().getExchangePaymentDetails()) {
              if (pm.getExchangePaymentMode().contains("BANK_ACCOUNT")) {
                String accNumberSavedCard = "";
                for (int i = 0; i < pm.getAccountNumber().length() - 4; i++) {
                  accNumberSavedCard = accNumberSavedCard + "*";
                }
                accNumberSavedCard = accNumberSavedCard + pm.getAccountNumber().substring(pm.getAccountNumber().length() - 4);
                cashbackText.setText(Html.fromHtml("You will receive Exchange Cashback in a/c no. "+accNumberSavedCard+
                    ", post old phone pick up"));
              }
              else {
                cashbackText.setText(Html.fromHtml("You will receive Exchange Cashback in CLiQ Cash wallet, post old phone pick up"));
              }
            }

            exchangeModelText.setText(product.getExchangeDetails().getExchangeModelName());
            // Total cashback is shown in bold using the no-decimal formatted value.
            totalCashbackText.setText(Html.fromHtml("<b> Total Exchange Cashback : " + product.getExchangeDetails()
                .getExchangePriceDetail()
                .getTotalExchangeCashback()
                .getFormattedValueNoDecimal()));

            // A formatted pickup charge with no nonzero digit counts as no charge, so "0" skips
            // this text while "100" shows it. When skipped, the text is cleared.
            if (product.getExchangeDetails()
                .getExchangePriceDetail()
                .getPickupCharge()
                .getFormattedValueNoDecimal()
                .matches(".*[1-9].*")) {
              pickupChargeText.setText(Html.fromHtml("Pick Up Charge: <b>"
                  + product.getExchangeDetails().getExchangePriceDetail().getPickupCharge().getFormattedValueNoDecimal()
                  + "</b>"));
            } else {
              pickupChargeText.setText("");
            }
            // This runs inside bind, so the sheet opens only the first time this product is
            // bound, not on rebinds while scrolling.
            if (product.getExchangeDetails().getExchangePaymentDetails() != null
                && !exchangeSheetShown.contains(product)) {
              exchangeSheetShown.add(product);
              showExchangeSheet(product.getExchangeDetails().getExchangePaymentDetails(), product, "default");
            }
          }

          else {

            // The appliance name comes from a JSON payload stored in preferences under
            // "APPLIANCE_EXCHANGE_PAYLOAD". If several entries share this USSID, the last one's
            // brand and model type, followed by " AC", is shown.
            if (ApplianceExchangeUtils.isUssidInExchange(product.getUssid(), context)) {
              exchangeDetailsLayout.setVisibility(View.GONE);
              applianceLayout.setVisibility(View.VISIBLE);
              Gson gson = new Gson();
              ApplianceExchangePayload payload = gson.fromJson(
                  AppPreferences.getInstance(context).getString("APPLIANCE_EXCHANGE_PAYLOAD", ""),
                  ApplianceExchangePayload.class);
              for (int i=0; i<payload.getExchangeDetails().size();i++) {
                if(payload.getExchangeDetails().get(i).getUssid().equals(product.getUssid())) {
                  applianceText.setText(payload.getExchangeDetails().get(i).getBrandName()+"-"
                  +payload.getExchangeDetails().get(i).getModelType()+" AC");
                }
              }
            }

            else {
              // Neither case applies, so both exchange panels are hidden for this row.
              exchangeDetailsLayout.setVisibility(View.GONE);
              applianceLayout.setVisibility(View.GONE);
            }
          }
        }

        // Runs after the exchange-mode block, so in order-details mode it overrides those panels
        // with a single line, ellipsized at the end, naming the exchange model.
        if(orderDetailsMode && product.getExchangeDetails() != null) {
          exchangeDetailsLayout.setVisibility(View.GONE);
          applianceLayout.setVisibility(View.GONE);
          exchangePhoneText.setMaxLines(1);
          exchangePhoneText.setEllipsize(TextUtils.TruncateAt.END);
          exchangePhoneText.setText("Exchange Phone: "+product.getExchangeDetails().getExchangeModelName());
          exchangePhoneLayout.setVisibility(View.VISIBLE);
        }
      }
      // Set outside the null check, so even a null product row gets the listener. It only
      // navigates in order-details mode, which reads order without a null check.
      itemView.setOnClickListener(new SafeClickListener() {
        @Override public void onSafeClick(View view) {
          if (orderDetailsMode && !order.isEgvOrder()) {
            Intent intent = new Intent(context, OrderDetailsActivity.class);
            intent.putExtra("INTENT_PARAM_ORDER_ID", order.getOrderId());
            context.startActivity(intent);
          }
        }
      });
    }

    /**
     * Fetches the account details again and reopens the sheet in "change" mode. Only a status of
     * "Success", in any case, opens it; other statuses show nothing and errors show a short
     * message.
     */
    public void fetchAccountInfo(OrderProduct product) {
      // Same order id fallback as the submit path; the second argument is an empty string.
      String orderId = order.getOrderId() != null ? order.getOrderId() : order.getOrderRefNo();
      HttpService.getInstance().getAccountInfoExchange(orderId, "")
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<CollectAccountInfoExchange>() {
            @Override public void onSubscribe(Disposable d) {

            }

            @Override public void onNext(CollectAccountInfoExchange collectAccountInfoExchange) {
              // The sheet reopens in change mode with the freshly fetched payment modes, not the
              // ones held on the product.
              if (collectAccountInfoExchange.getStatus().equalsIgnoreCase("Success")) {
                showExchangeSheet(collectAccountInfoExchange.getExchangePaymentDetails(), product, "change");
              }
            }

            @Override public void onError(Throwable e) {
              Toast.makeText(context, R.string.err_msg_something_went_wrong, Toast.LENGTH_SHORT).show();
            }

            @Override public void onComplete() {

            }
          });
    }

    /**
     * Looks up the row's views once so bind can reuse them. Size layout, colour text and review
     * link are still looked up in bind on each call.
     */
    private OrderProductViewHolder(View itemView) {
      super(itemView, context);

      productName = itemView.findViewById(R.id.text_product_name);
      priceText = itemView.findViewById(R.id.taglayout);
      originalPriceText = itemView.findViewById(R.id.text_old_price);
      productImage = itemView.findViewById(R.id.product_imageview);
      sizeText = itemView.findViewById(R.id.product_size);
      ImageView colorIcon = itemView.findViewById(R.id.img_ic_colour);
      expiryDateText = itemView.findViewById(R.id.text_expiryDate);
      cardNumberText = itemView.findViewById(R.id.text_card_number);
      exchangePhoneLayout = itemView.findViewById(R.id.layout_exchange_phone);
      totalCashbackText = itemView.findViewById(R.id.text_total_cashback);
      exchangeModelText = itemView.findViewById(R.id.text_exchange_model);
      pickupChargeText = itemView.findViewById(R.id.text_pickup_charge);
      changeExchangeButton = itemView.findViewById(R.id.change_option_text);
      exchangeDetailsLayout = itemView.findViewById(R.id.layout_exchange_details);
      exchangePhoneText = itemView.findViewById(R.id.text_exchange_phone);
      bankDetailsLayout = itemView.findViewById(R.id.layout_bank_details);
      cashbackText = itemView.findViewById(R.id.text_bank_details);
      sizeLabelText = itemView.findViewById(R.id.text_size_label);
      applianceLayout = itemView.findViewById(R.id.layout_exchange_appliance);
      applianceText = itemView.findViewById(R.id.text_exchange_appliance);
    }
  }
}
