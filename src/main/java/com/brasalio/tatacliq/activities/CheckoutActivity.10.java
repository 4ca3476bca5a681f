package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapter.paymentmethodholder.CardPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.EMIPaymentMethodHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.NetBankingPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.PaymentOptionViewHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.PaytmPaymentHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.SavedCardHolder;
import com.brasalio.tatacliq.adapter.paymentmethodholder.UpiPaymentHolder;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.adapters.PaymentModeAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankCouponsFragment;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.checkout.NoCostEmiTermsFragment2;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.ApplyCliqCashResponse;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.CNCServiceableSlavesData;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CollectPaymentAddress;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.FailedOrderPinCodeAndAddress;
import com.brasalio.tatacliq.model.NoCostEMITermsAndCondition;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.ServiceableSlavesItem;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.model.UPIApp;
import com.brasalio.tatacliq.model.ValidDeliveryMode;
import com.brasalio.tatacliq.model.WrapperItems;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.CliqCashActivationDialog;
import com.brasalio.tatacliq.views.SafeClickListener;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CheckoutActivity extends LocationActivity
    implements AddressListAdapter.AddressSelectionListener,
    BankCouponAdapter.CouponActionListener,
    DisplayUnitListener {

  /**
   * Static, so it is shared by every instance of this screen. The loyalty analytics call reads it.
   */
  public static Cart currentCart;
  /**
   * Shared across instances and defaults to "COD". Only the Netbanking, EMI, Paytm and UPI
   * branches of proceedWithSelectedPaymentMode overwrite it.
   */
  public static String paymentMode = "COD";
  private boolean bankPromotionApplied;
  private boolean isFailedCheckout;
  Cart cart;
  private RecyclerView recyclerView;
  private TextView summaryText;
  private SwitchCompat loyaltySwitch;
  private CliqCashActivationDialog bankSpinner;
  private PaymentModeAdapter paymentModeAdapter;
  private PaymentModes paymentModes;
  private boolean loyaltyPointsApplied;
  private Address selectedAddress;
  public UPIApp selectedUpiApp;
  public List<UPIApp> upiApps;
  private String pendingPaymentId;
  private EditText addressLine2Input;
  private int checkoutStep;
  private int giftItemCount;
  String payableAmount;
  private boolean cliqCashApplied2;
  private BankCoupon bankCoupon;
  private BankCouponsFragment bottomSheetDialog;
  private BankOffersFragment addressManager;
  /**
   * Created eagerly so the background task and onPostExecute never see a null list holder.
   */
  public ServiceableSlavesItemList serviceableSlaves = new ServiceableSlavesItemList();
  public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();
  boolean isLoading = false;
  private String couponCode = null;
  private boolean isPaymentInProgress = false;
  private boolean checkoutPending = false;
  private boolean isGiftCardCheckout2 = false;
  /**
   * Starts true and is replaced only by a successful loyalty response.
   */
  private boolean hasRemainingAmount = true;
  private CompoundButton.OnCheckedChangeListener cliqCashListener = null;
  private Boolean isCliqCashEligible;
  private boolean isPaymentDisabled;
  private final CompoundButton.OnCheckedChangeListener switchListener;
  private boolean isCartInvalid;
  private String cartErrorMessage;
  private boolean isPrepaidOrder;
  private boolean isPaymentAllowed;
  private boolean isNetBankingSelected;

  private void showAddGiftCardSheet() {
    ViewGroup root = (ViewGroup) findViewById(android.R.id.content);

    // Inflated against the content root for layout params but not attached; showBottomSheet
    // displays it.
    View bottomSheet = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_add_gift_card, root, false);

    ((EditText) bottomSheet.findViewById(R.id.full_name_input))
        .setOnEditorActionListener(
            (view, actionId, event) -> handleEditorAction(bottomSheet, view, actionId, event));

    bottomSheet.findViewById(R.id.btn_confirm).setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        submitCliqVoucher(bottomSheet);
      }
    });

    AnalyticsTracker.trackCampaignLink(
        this,
        "checkout: add gift card",
        "checkout",
        AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"),
        false,
        "");

    showBottomSheet(bottomSheet);
  }

  /**
   * Attaches each product's pin code response by matching ussid, ignoring case, with the first
   * match winning. The cart's products are replaced only when both lists are non-empty.
   */
  private void applyFailedOrderAddress(FailedOrderPinCodeAndAddress addressResponse) {
    this.selectedAddress = addressResponse.getSelectedAddress();
    // Runs before the background task, whose result is written into collectPaymentRequest.
    buildPaymentAddressRequest();
    List<CartProduct> products = addressResponse.getProducts();
    List<PinCodeResponse> pinCodeResponses = addressResponse.getPinCodeResponseList();
    if (!GeneralUtils.isNullOrEmpty(pinCodeResponses)
        && !GeneralUtils.isNullOrEmpty(products)) {
      for (CartProduct cartProduct : products) {
        for (PinCodeResponse pinCodeResponse : pinCodeResponses) {
          if (pinCodeResponse.getUssid() != null
              && pinCodeResponse.getUssid().equalsIgnoreCase(cartProduct.getUssid())) {
            cartProduct.setPinCodeResponse(pinCodeResponse);
            break;
          }
        }
      }
      cart.setProducts(addressResponse.getProducts());
    }
    AsyncTask<Void, Void, ServiceableSlavesItemList> asyncTask =
        new AsyncTask<Void, Void, ServiceableSlavesItemList>() {
          @Override
          protected ServiceableSlavesItemList doInBackground(Void... voids) {
            // For a null or empty cart, the shared serviceableSlaves is returned without its item
            // list being replaced.
            if (cart != null
                && cart.getProducts() != null
                && !cart.getProducts().isEmpty()) {
              ArrayList<ServiceableSlavesItem> cartItemsList =
                  new ArrayList<ServiceableSlavesItem>();
              for (CartProduct product : cart.getProducts()) {
                ServiceableSlavesItem serviceableSlavesItem = new ServiceableSlavesItem();
                // Products without a pin code response, and those flagged "Y" as giveaways, are
                // skipped. They are neither added nor allowed to empty the list.
                if (product.getPinCodeResponse() != null
                    && !"Y".equalsIgnoreCase(product.getIsGiveAway())) {
                  serviceableSlavesItem.setDeliveryMode(product.getSelectedDeliveryModeCode());
                  serviceableSlavesItem.setQuantity(product.getQtySelectedByUser());
                  serviceableSlavesItem.setUssId(product.getPinCodeResponse().getUssid());
                  boolean productPresent = false;
                  if (!GeneralUtils.isNullOrEmpty(
                      product.getPinCodeResponse().getValidDeliveryModes())) {
                    for (ValidDeliveryMode deliveryMode :
                        product.getPinCodeResponse().getValidDeliveryModes()) {
                      // A product counts as present once any valid delivery mode type matches its
                      // selected mode, ignoring case. Each mode's type must be non-null because
                      // equalsIgnoreCase is called on it.
                      if (deliveryMode
                          .getType()
                          .equalsIgnoreCase(serviceableSlavesItem.getDeliveryMode())) {
                        if ("CNC".equalsIgnoreCase(serviceableSlavesItem.getDeliveryMode())) {
                          for (CNCServiceableSlavesData cncServiceableSlavesData :
                              deliveryMode.getCNCServiceableSlavesData()) {
                            // There is no break, so every store whose id matches the selected CNC
                            // store overwrites these fields and the last match wins. If no store
                            // matches, the item is still added with its store fields unset.
                            if (cncServiceableSlavesData
                                .getStoreId()
                                .equalsIgnoreCase(product.getSelectedStoreCNC())) {
                              serviceableSlavesItem.setFulfilmentType(
                                  cncServiceableSlavesData.getFulfillmentType());
                              serviceableSlavesItem.setServiceableSlaves(
                                  cncServiceableSlavesData.getServiceableSlaves());
                              serviceableSlavesItem.setStoreId(product.getSelectedStoreCNC());
                            }
                          }
                        } else {
                          serviceableSlavesItem.setFulfilmentType(
                              deliveryMode.getFulfilmentType());
                          serviceableSlavesItem.setServiceableSlaves(
                              deliveryMode.getServiceableSlaves());
                        }
                        productPresent = true;
                      }
                    }
                  }
                  // A product without a matching delivery mode invalidates the whole list
                  if (!productPresent) {
                    cartItemsList.clear();
                    break;
                  } else {
                    cartItemsList.add(serviceableSlavesItem);
                  }
                }
              }
              // An empty list here makes onPostExecute show the failure toast and open order
              // history instead of fetching payment modes.
              serviceableSlaves.setItem(cartItemsList);
            }
            return serviceableSlaves;
          }

          @Override
          protected void onPostExecute(ServiceableSlavesItemList serviceablePincode) {
            super.onPostExecute(serviceablePincode);
            List<ServiceableSlavesItemList> serviceableSlavesItemList = new ArrayList<>();
            serviceableSlavesItemList.add(serviceablePincode);
            ((WrapperItems) collectPaymentRequest.getWrapperItems().get(0))
                .setWrapperInventoryItems(serviceableSlavesItemList);
            if (serviceablePincode != null
                && !(GeneralUtils.isNullOrEmpty(serviceablePincode.getItem()))) {
              fetchPaymentModes(null, false);
              isNetBankingSelected = true;
            } else {
              hideProgressHUD();
              displayToastWithTrackError(
                  getString(R.string.payment_order_failed), Toast.LENGTH_SHORT, "checkout", false, false, "checkout");
              openOrderHistory();
            }
          }

          @Override
          protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
          }

          @Override
          protected void onPreExecute() {
            super.onPreExecute();
          }
        };
    // This runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
    // default serial executor. The cart is read off the main thread here.
    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * -1 matches none of the special result codes, so a successful release applies payment modes
   * with refresh.
   */
  private void releaseLoyaltyPoints2() {
    openPaymentScreen(-1);
  }

  private void prepareCollectPayment() {
    // An invalid cart stops here, and the toast appears only when an error message is present.
    if (isCartInvalid) {
      if (!TextUtils.isEmpty(cartErrorMessage)) {
        displayToastWithTrackError(
            cartErrorMessage, Toast.LENGTH_LONG, "checkout", false, false, "checkout");
      }
      return;
    }
    if (recyclerView == null || paymentModeAdapter == null) {
      return;
    }

    if (this.collectPaymentRequest != null
        && !GeneralUtils.isNullOrEmpty(this.collectPaymentRequest.getWrapperItems())) {
      if (isPrepaidOrder) {
        // Only the wrapper item list is checked for emptiness. For prepaid orders, the nested
        // address lists must each hold at least one element.
        CollectPaymentAddress address =
            this.collectPaymentRequest
                .getWrapperItems()
                .get(0)
                .getWrapperAddressItems()
                .get(0)
                .getAddressItems()
                .get(0);

        address.setAddressType("Shipping");
      }
      // PSP items are reset on every attempt before the selected mode runs.
      this.collectPaymentRequest.getWrapperItems().get(0).setWrapperPspItems(null);
    }
    proceedWithSelectedPaymentMode();
  }

  private void fetchTermsAndConditions(String tnCUrl) {
    showProgressHUD(true);
    HttpService.getInstance()
        .getTncData(tnCUrl)
        .z(io.reactivex.w.a.b())
        .p(io.reactivex.r.b.a.a())
        .subscribe(
            new Observer<NoCostEMITermsAndCondition>() {
              @Override
              public void onSubscribe(Disposable d) {}

              @Override
              public void onNext(NoCostEMITermsAndCondition noCostEMITermsAndCondition) {
                // A null or unsuccessful response shows nothing. The progress HUD is still hidden
                // in onComplete.
                if (noCostEMITermsAndCondition != null && noCostEMITermsAndCondition.isSuccess()) {
                  // show commits a fragment transaction, which can throw if the activity state is
                  // already saved. The exception is logged rather than crashing checkout.
                  try {
                    NoCostEmiTermsFragment2 noCostEmiTermsFragment2 =
                        new NoCostEmiTermsFragment2();
                    noCostEmiTermsFragment2.setTermsAndTitle(
                        noCostEMITermsAndCondition.getTermsAndCondition(),
                        "Sample Loyalty Programme");
                    noCostEmiTermsFragment2.show(getSupportFragmentManager().beginTransaction(), "");
                  } catch (Exception exception) {
                    GeneralUtils.logError(CheckoutActivity.this, exception);
                  }
                }
              }

              @Override
              public void onError(Throwable exception) {
                hideProgressHUD();
                handleRetrofitError(exception, "checkout", "Checkout Screen");
              }

              @Override
              public void onComplete() {
                hideProgressHUD();
              }
            });
  }

  /**
   * Once the field grows past 5 lines, the parent is asked not to intercept touches so the field
   * can scroll itself. Returning false lets the EditText still handle the event.
   */
  private boolean handleEditTextTouch(View v, MotionEvent event) {

    if (addressLine2Input.getLineCount() > 5) {
      v.getParent().requestDisallowInterceptTouchEvent(true);
      // Both tests check only the low bit of the action. ACTION_UP (1) passes, and so does
      // ACTION_CANCEL (3), so the parent gets the touch back on either.
      if ((event.getAction() & MotionEvent.ACTION_UP) != 0
          && (event.getActionMasked() & MotionEvent.ACTION_UP) != 0) {
        v.getParent().requestDisallowInterceptTouchEvent(false);
      }
    }
    return false;
  }

  /**
   * Does nothing unless payment modes with loyalty details are loaded. resultCode picks the
   * follow-up on success: 108 applies payment modes without refresh and shows the payment step,
   * 206 applies CliqCash, and any other value, such as -1, applies them with refresh. On a failed
   * response, 201 leaves the switch as it is.
   */
  private void openPaymentScreen(int resultCode) {
    if (paymentModes != null && paymentModes.getLoyaltyDetails() != null) {

      HttpService.getInstance()
          .releaseLoyaltyPoints(
              cart.getCartGuid(),
              paymentModes.getLoyaltyDetails().getLoyaltyPoints(),
              paymentModes.getLoyaltyDetails().getLoyaltyPoints())
          .z(io.reactivex.w.a.b())
          .p(io.reactivex.r.b.a.a())
          .subscribe(
              new Observer<ApplyCliqCashResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                  showProgressHUD(false);
                }

                @Override
                public void onNext(ApplyCliqCashResponse response) {
                  hideProgressHUD();
                  if (response == null || !response.isSuccess()) {
                    // A null or unsuccessful response flips the loyalty switch back unless
                    // resultCode is 201. A network error at onError flips it back for every code.
                    if (resultCode != 201) {
                      GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
                    }
                    refreshCartSummary();

                    if (response != null && response.getCartAmount() != null) {
                      if (bankCoupon != null) {
                        bankCoupon.setSelected(response.isBankPromotionApplied());
                      }
                      cart.setCartAmount(response.getCartAmount());

                      CartAmount amount = response.getCartAmount();

                      // Optional amounts are sent as "" when null. Bag total and payable amount
                      // are dereferenced directly, so the response's cart amount must carry both.
                      showPriceBreakup(
                          amount.getBagTotal().getFormattedValue(),
                          amount.getTotalDiscountAmount() == null
                              ? ""
                              : amount.getTotalDiscountAmount().getFormattedValue(),
                          amount.getBagDiscount() == null
                              ? ""
                              : amount.getBagDiscount().getFormattedValue(),
                          amount.getCouponDiscountAmount() == null
                              ? ""
                              : amount.getCouponDiscountAmount().getFormattedValue(),
                          amount.getShippingCharge() == null
                              ? ""
                              : amount.getShippingCharge().getFormattedValue(),
                          amount.getAdditionalDiscount(),
                          (response.isCliqCashApplied()
                                  && response.getCliqCashPaidAmount() != null)
                              ? response.getCliqCashPaidAmount().getFormattedValue()
                              : "",
                          (response.isLoyaltyPointsApplied()
                                  && response.getLoyaltyPointsPaidAmount() != null)
                              ? response.getLoyaltyPointsPaidAmount().getFormattedValue()
                              : "",
                          amount.getCartDiscount() == null
                              ? ""
                              : amount.getCartDiscount().getFormattedValue(),
                          amount.getNoCostEMIDiscountValue() == null
                              ? ""
                              : amount.getNoCostEMIDiscountValue().getFormattedValue(),
                          amount.getPaybleAmount().getFormattedValue(),
                          amount.getBagSubTotal() != null
                              ? amount.getBagSubTotal().getFormattedValue()
                              : "",
                          amount.getTotalSavings() != null
                              ? amount.getTotalSavings().getFormattedValue()
                              : "");
                      displayToastWithTrackError(
                          response.getFormattedError(), Toast.LENGTH_LONG, "checkout", false, true, "checkout");
                    }

                    hideProgressHUD();
                  } else {
                    onLoyaltyPointsReleased();

                    bankPromotionApplied = response.isBankPromotionApplied();
                    loyaltyPointsApplied = response.isLoyaltyPointsApplied();

                    if (paymentModes != null && paymentModes.getLoyaltyDetails() != null) {
                      // Both the balance and the paid amount are read without null checks, so a
                      // successful response must include them.
                      paymentModes
                          .getLoyaltyDetails()
                          .setLoyaltyPointsBalance(response.getLoyaltyPointsBalance().getDoubleValue());
                      paymentModes
                          .getLoyaltyDetails()
                          .setLoyaltyPointsPaidAmount(response.getLoyaltyPointsPaidAmount().getDoubleValue());
                    }
                    if (bankCoupon != null) {
                      bankCoupon.setSelected(response.isBankPromotionApplied());
                    }

                    refreshCartSummary();

                    // Must be stored before updateRemainingAmountView runs below, since that view
                    // reads the new state.
                    hasRemainingAmount = response.isRemainingAmount();

                    if (response.getCartAmount() != null
                        && response.getCartAmount().getPaybleAmount() != null) {
                      cart.setCartAmount(response.getCartAmount());
                      CartAmount amount = response.getCartAmount();

                      showPriceBreakup(
                          amount.getBagTotal().getFormattedValue(),
                          amount.getTotalDiscountAmount() == null
                              ? ""
                              : amount.getTotalDiscountAmount().getFormattedValue(),
                          amount.getBagDiscount() == null
                              ? ""
                              : amount.getBagDiscount().getFormattedValue(),
                          amount.getCouponDiscountAmount() == null
                              ? ""
                              : amount.getCouponDiscountAmount().getFormattedValue(),
                          amount.getShippingCharge() == null
                              ? ""
                              : amount.getShippingCharge().getFormattedValue(),
                          amount.getAdditionalDiscount(),
                          (response.isCliqCashApplied()
                                  && response.getCliqCashPaidAmount() != null)
                              ? response.getCliqCashPaidAmount().getFormattedValue()
                              : "",
                          (response.isLoyaltyPointsApplied()
                                  && response.getLoyaltyPointsPaidAmount() != null)
                              ? response.getLoyaltyPointsPaidAmount().getFormattedValue()
                              : "",
                          amount.getCartDiscount() == null
                              ? ""
                              : amount.getCartDiscount().getFormattedValue(),
                          amount.getNoCostEMIDiscountValue() == null
                              ? ""
                              : amount.getNoCostEMIDiscountValue().getFormattedValue(),
                          amount.getPaybleAmount().getFormattedValue(),
                          amount.getBagSubTotal() != null
                              ? amount.getBagSubTotal().getFormattedValue()
                              : "",
                          amount.getTotalSavings() != null
                              ? amount.getTotalSavings().getFormattedValue()
                              : "");
                    }

                    showLoyaltyPoints();
                    updateRemainingAmountView();

                    if (resultCode == 108) {
                      applyPaymentModes(false);
                      setPaymentStepVisible(true);
                    } else if (resultCode == 206) {
                      applyCliqCashCoupon();
                    } else {
                      applyPaymentModes(true);
                      hideProgressHUD();
                    }
                    // Analytics tracking for the loyalty points toggle
                    AnalyticsTracker.trackLoyaltyPointToggle(
                        CheckoutActivity.this,
                        "checkout",
                        "checkout",
                        AppPreferences.getInstance(CheckoutActivity.this)
                            .getString2("saved_pin_code", "110001"),
                        true,
                            currentCart,
                        "",
                        paymentModes.getLoyaltyDetails(),
                        isLoyaltySelected());
                  }
                }

                @Override
                public void onError(Throwable exception) {
                  GeneralUtils.toggleCheckedSilently(loyaltySwitch, switchListener);
                  hideProgressHUD();
                  handleRetrofitError(exception, "checkout", "checkout");
                }

                @Override
                public void onComplete() {}
              });
    }
  }

  private void openOrderConfirmation(String orderSolrIds) {
    Logger.logDebug(
        "OnlinePaymentActivity", "Starting OrderConfirmationActivity: showOrderConfirmationActivity");
    GeneralUtils.showDebugToast(
        this,
        "OrderId: "
            + orderSolrIds
            + ", isCollectFlow: "
            + isPrepaidOrder
            + ",isGiftCardFlow: "
            + isGiftCardCheckout2
            + ", isFailedPayment: "
            + isFailedCheckout
            + ", Rating Above Limit: "
            + getRatingLimit()
            + ",isBuyNow: "
            + isBuyNowCheckout);
    Intent intent = new Intent(this, OrderConfirmationActivity.class);
    intent.putExtra("INTENT_PARAM_ORDER_ID", orderSolrIds);
    intent.putExtra("INTENT_PARAM_IS_PREPAID_ORDER", isPrepaidOrder);
    intent.putExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", isGiftCardCheckout2);
    intent.putExtra("is_failed_checkout", isFailedCheckout);
    intent.putExtra("IN_APP_RATING_ABOVE_LIMIT", getRatingLimit());
    intent.putExtra("is_buy_now_checkout", isBuyNowCheckout);
    startActivity(intent);
    // The HUD is hidden after the confirmation screen has been started.
    hideProgressHUD();
  }

  private void proceedWithSelectedPaymentMode() {
    RecyclerView.ViewHolder viewHolder =
        recyclerView.findViewHolderForAdapterPosition(
            paymentModeAdapter.getSelectedPosition());

    // isCliqCashEligible is a Boolean and is unboxed here, so it must be set before this runs.
    // Dispatch continues only when CliqCash is eligible or a UPI app is chosen. Otherwise a toast
    // is shown: the card message if no holder is laid out at the selected position, the general
    // message if one is.
    if (isCliqCashEligible || selectedUpiApp != null) {

    } else if (viewHolder == null) {
      displayToastWithTrackError(
          getString(R.string.text_card_payment_validation_msg),
          Toast.LENGTH_LONG,
          "checkout", true, true, "checkout");
      return;
    } else {
      displayToastWithTrackError(
          getString(R.string.text_payment_validation_msg),
          Toast.LENGTH_LONG,
          "checkout", true, true, "checkout");
      return;
    }

    // In each branch, a prepaid order that is not yet allowed to pay goes to onPrepaidCheckout
    // instead. EMI and generic options also require the holder's needsPrepaidCheckout. If the
    // holder is null or of another type, nothing happens.
    if (viewHolder instanceof CardPaymentHolder) {
      if (isPrepaidOrder && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((CardPaymentHolder) viewHolder).submitCardDetails();
      }
    } else if (viewHolder instanceof SavedCardHolder) {
      if (isPrepaidOrder && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((SavedCardHolder) viewHolder).validateAndPay();
      }
    } else if (viewHolder instanceof NetBankingPaymentHolder) {
      if (isPrepaidOrder && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((NetBankingPaymentHolder) viewHolder).onPayClicked();

        // paymentMode is set only after the holder call. Card, saved card and generic options
        // leave the previous value in place.
        CheckoutActivity.paymentMode = "Netbanking";
      }
    } else if (viewHolder instanceof EMIPaymentMethodHolder) {
      if (isPrepaidOrder && ((EMIPaymentMethodHolder) viewHolder).needsPrepaidCheckout() && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((EMIPaymentMethodHolder) viewHolder).proceedWithEmi();

        CheckoutActivity.paymentMode = "EMI";
      }
    } else if (viewHolder instanceof PaytmPaymentHolder) {
      if (isPrepaidOrder && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((PaytmPaymentHolder) viewHolder).proceedWithPaytm();
        CheckoutActivity.paymentMode = "Paytm";
      }
    } else if (viewHolder instanceof PaymentOptionViewHolder) {
      if (isPrepaidOrder && !isPaymentAllowed && ((PaymentOptionViewHolder) viewHolder).needsPrepaidCheckout()) {
        onPrepaidCheckout();
      } else {
        ((PaymentOptionViewHolder) viewHolder).proceedWithPayment();

      }
    } else if (viewHolder instanceof UpiPaymentHolder) {
      if (isPrepaidOrder && !isPaymentAllowed) {
        onPrepaidCheckout();
      } else {
        ((UpiPaymentHolder) viewHolder).startPaymentFlow();
        CheckoutActivity.paymentMode = "UPI";
      }
    }
  }

  private void setPaymentSectionVisibility(int visibility) {
    View paymentSection = findViewById(R.id.section_payment);
    paymentSection.setVisibility(visibility);
  }

  private void onCliqCashToggled(CompoundButton buttonView, boolean isChecked) {

    // The toggle is tracked before any branch, so both checking and unchecking are recorded.
    AnalyticsTracker.trackMyCliqBalanceToggle(
        isChecked,
        CheckoutActivity.this,
        "checkout",
        "Checkout Screen",
        AppPreferences.getInstance(CheckoutActivity.this).getString2("saved_pin_code", "110001"),
        false);

    // A coupon code, empty or null counting as none, takes priority over applied loyalty points.
    // Only when neither is set is CliqCash applied directly.
    if (isChecked) {
      if (!TextUtils.isEmpty(couponCode)) {
        showConfirmationSheet();
      } else if (loyaltyPointsApplied) {
        showChangeAddressDialog();
      } else {
        applyCliqCashCoupon();
      }
    } else {
      clearCliqCash();
    }
  }

  private void showPaymentOptionsDialog() {
    // Only one dialog is kept. A new one is built on each call and is not shown once the activity
    // is finishing, since a dialog cannot attach to a finishing window.
    if (bankSpinner != null && bankSpinner.isShowing()) return;
    bankSpinner =
        new CliqCashActivationDialog(
            this, paymentModes, result -> handleWalletOtpResult(result));
    bankSpinner.setCanceledOnTouchOutside(true);
    bankSpinner.setOnDismissListener(dialog -> {});
    if (!isFinishing()) bankSpinner.show();
  }

  private void proceedWithCheckout() {
    Customer customer = HttpService.getInstance().getAppCustomer();
    // A complete customer with no email must update it first. Address submission starts only on
    // the other path.
    if (GeneralUtils.isCustomerComplete(customer) && TextUtils.isEmpty(customer.getEmailId())) {
      showUpdateEmailSheet();
    } else {
      showProgressHUD(true);
      submitAddress();
    }
  }

}
