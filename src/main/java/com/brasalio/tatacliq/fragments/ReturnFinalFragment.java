/*
 * Handles the last step of a product return. It asks the server which return modes the pickup
 * address allows: scheduled pickup, quick drop at a store, or self courier. The user then picks a
 * mode and its details, and the fragment submits the confirmation. initViews reads the arguments
 * and starts fetchPickupAddressServiceability, whose successful response is stored and drawn by
 * showReturnModes, which hands each mode to its own show method. Adapter callbacks fill the date,
 * time slot and store fields that submitReturnConfirmation reads. Both requests run on the io
 * scheduler, answer on the main thread and share one CompositeDisposable that onDestroyView
 * clears.
 */
package com.brasalio.tatacliq.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AddNewAddressActivity;
import com.brasalio.tatacliq.activities.SelectReasonForCancelAndReturnActivity;
import com.brasalio.tatacliq.activities.WebViewActivity;
import com.brasalio.tatacliq.adapters.StringRadioAdapter;
import com.brasalio.tatacliq.adapters.StoreSelectionAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.listeners.ReturnProductListener;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.ReturnLogistic;
import com.brasalio.tatacliq.model.ReturnModeSelection;
import com.brasalio.tatacliq.model.ReturnModesModel;
import com.brasalio.tatacliq.model.StoreDetails;
import com.brasalio.tatacliq.model.UpdateReturnConfirmationRequest;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Listens to two kinds of adapter: the date and time-slot lists report through onSelected and
 * onDeselected, and the store list reports through onStoreSelected.
 */
public class ReturnFinalFragment extends BaseProductFragment implements StringRadioAdapter.SelectionListener,
    StoreSelectionAdapter.StoreSelectListener {

  private View rootView;
  private TextView continueButton;
  private RecyclerView pickupDateList, pickupTimeList, storeList;
  private TextView deliveryAddressText, deliveryAddressTitle;
  private RadioButton schedulePickupRadio, quickDropRadio, selfCourierRadio;
  /**
   * Last successful serviceability response. It is replaced on every refetch, and both
   * showReturnModes and submitReturnConfirmation read it.
   */
  private ReturnModeSelection returnModeSelection;
  /**
   * transactionId, sellerOrderNumber and returnId come from the fragment arguments and stay null
   * if a key is missing. They go out unchanged with both requests.
   */
  private String transactionId;
  private String sellerOrderNumber;
  private String returnId;
  private String pickupDate;
  private String pickupTimeSlot;
  /**
   * One of "schedulePickup", "quickDrop" or "selfCourier", or null when nothing is chosen. Submit
   * does nothing while it is empty.
   */
  private String selectedReturnMode;
  /**
   * Taken from the latest response. Submit needs it for scheduled pickup and returns without
   * sending if it is null.
   */
  private Address deliveryAddress;
  /**
   * Cleared whenever schedule pickup or self courier is shown, so a quick drop store chosen
   * earlier is not kept once the mode changes.
   */
  private StoreDetails selectedStore;
  private TextView submitButton;
  /**
   * Sent with the serviceability request. It is replaced when an address comes back under request
   * code 1122.
   */
  private String pickUpAddressId;
  /**
   * Holds the subscriptions of both network calls, so onDestroyView can cancel any that are still
   * running.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Every later cast of context to BaseActivity or SelectReasonForCancelAndReturnActivity
    // assumes the host is one of these. Any other host throws ClassCastException on first use.
    this.context = context;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_return_final_screen, container, false);
    // Must run after the inflate, because initViews looks up every view in rootView.
    initViews();
    return rootView;
  }

  private void initViews() {
    continueButton = rootView.findViewById(R.id.continue_button);
    deliveryAddressText = rootView.findViewById(R.id.delivery_address);
    deliveryAddressTitle = rootView.findViewById(R.id.delivery_address_head);
    schedulePickupRadio = rootView.findViewById(R.id.schedule_pickup_online);
    quickDropRadio = rootView.findViewById(R.id.quick_drop);
    selfCourierRadio = rootView.findViewById(R.id.self_courier);
    pickupDateList = rootView.findViewById(R.id.pickup_date_list);
    pickupDateList.setLayoutManager(new LinearLayoutManager(context));
    pickupTimeList = rootView.findViewById(R.id.pickup_time_slot_list);
    pickupTimeList.setLayoutManager(new LinearLayoutManager(context));
    storeList = rootView.findViewById(R.id.select_store_list);
    storeList.setLayoutManager(new LinearLayoutManager(context));
    submitButton = rootView.findViewById(R.id.submit_button);

    // The listener only calls submitReturnConfirmation, and that method checks the mode, store and
    // address itself, so an early tap without a valid choice does nothing.
    submitButton.setOnClickListener(new SafeClickListener() {
      @Override public void onSafeClick(View v) {
        submitReturnConfirmation();
      }
    });
    // The arguments must be read before fetchPickupAddressServiceability runs at the end of this
    // method, because the request sends these ids.
    Bundle extras = getArguments();
    if (extras != null) {
      if (extras.containsKey("INTENT_PARAM_ORDER_ID")) {
        String orderId = extras.getString("INTENT_PARAM_ORDER_ID");
      }
      if (extras.containsKey("INTENT_PARAM_TRANSACTION_ID")) {
        transactionId = extras.getString("INTENT_PARAM_TRANSACTION_ID");
      }
      if (extras.containsKey("INTENT_PARAM_SELLER_ORDER_NUMBER")) {
        sellerOrderNumber = extras.getString("INTENT_PARAM_SELLER_ORDER_NUMBER");
      }
      if (extras.containsKey("INTENT_PARAM_RETURN_ID")) {
        returnId = extras.getString("INTENT_PARAM_RETURN_ID");
      }
      if (extras.containsKey("INTENT_PARAM_PICK_UP_ADDRESS")) {
        pickUpAddressId = extras.getString("INTENT_PARAM_PICK_UP_ADDRESS");
      }
    }

    continueButton.setOnClickListener(new SafeClickListener() {
      @Override public void onSafeClick(View v) {
        // If no pin code is saved, the preference lookup falls back to a fixed default, so the
        // analytics call always gets a non-null pin code.
        String pinCode = AppPreferences.getInstance(context).getString("saved_pin_code", "110001");
        AnalyticsTracker.trackChangeAddressClick(context, "Return final screen",
            "Return Pick up address screen", pinCode, false);
        ((SelectReasonForCancelAndReturnActivity) context).showReturnAutomation(returnId);
      }
    });
    // Starts the first fetch. Every later refetch comes from onActivityResult.
    fetchPickupAddressServiceability();
  }

  /**
   * Shows a progress indicator, then requests return-mode serviceability for the current order,
   * transaction, return and pickup address. Every path through the observer hides that indicator.
   */
  private void fetchPickupAddressServiceability() {
    ((BaseActivity) context).showProgressHUD(false);
    HttpService.getInstance().getPickupAddressReturnPincodeServiceability(sellerOrderNumber, transactionId, returnId,
        pickUpAddressId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new Observer<ReturnModeSelection>() {
          @Override public void onSubscribe(Disposable d) {
            // Storing the subscription lets onDestroyView stop delivery once the view is gone.
            disposables.add(d);

          }

          @Override public void onNext(ReturnModeSelection value) {
            ((BaseActivity) context).hideProgressHUD();
            // A successful response becomes the shown state. Error code B9204 sends the user to
            // add an address with request code 1056. Any other failure, including a null value,
            // only shows an error toast, and the error code is reported as the text "null" when
            // there is no value.
            if (value != null && value.isSuccess()) {
              returnModeSelection = value;
              showReturnModes();
            } else if (value != null && "B9204".equalsIgnoreCase(
                value.getErrorCode())) {
              ((BaseActivity) context).displayToastWithTrackError(
                  "Please add an address to proceed", Toast.LENGTH_LONG,
                  "Return final screen", true, false,
                  "Return Pick up address screen");
              Intent intent = new Intent(context, AddNewAddressActivity.class);
              // The result comes back in onActivityResult. Success refetches; cancelling goes back
              // out of the host.
              startActivityForResult(intent, 1056);
            } else {
              ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(context.getString(R.string.error_brief_title),
                  Toast.LENGTH_LONG, "Return final screen", false, true,
                  "Return Pick up address screen", "getPickupAddrReturnPincodeServcblty",
                  value != null ? value.getErrorCode() : "null");
            }
          }

          // A transport or parsing failure leaves returnModeSelection unchanged, so the previous
          // screen state stays as it was.
          @Override public void onError(Throwable e) {
            ((BaseActivity) context).hideProgressHUD();
            ((BaseActivity) context).handleRetrofitError(e, "Return final screen",
                "Return Pick up address screen");
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Redraws the whole screen from returnModeSelection. It first unchecks every radio and hides
   * every detail container, then shows only what the response allows, so a refetch never leaves a
   * previous mode's panel on screen.
   */
  private void showReturnModes() {
    if (returnModeSelection != null) {
      schedulePickupRadio.setChecked(false);
      quickDropRadio.setChecked(false);
      selfCourierRadio.setChecked(false);
      deliveryAddress = returnModeSelection.getDeliveryAddress();

      showOrderProducts(returnModeSelection.getProducts(),
          returnModeSelection.getBundledAssociatedItems(),
          rootView.findViewById(R.id.details_review_card), true);
      setHighlightedLabel(returnModeSelection.getReturnReason(),
          rootView.findViewById(R.id.return_reason));
      setBoldLabel(returnModeSelection.getReturnSubReason(),
          rootView.findViewById(R.id.return_sub_reason));
      setExpandableText(returnModeSelection.getComments(),
          rootView.findViewById(R.id.text_expandable_lay), false);

      // These containers start hidden. A show method makes the needed ones visible again after the
      // mode is resolved below.
      rootView.findViewById(R.id.complete_delivery_address).setVisibility(View.GONE);
      rootView.findViewById(R.id.pickup_date_container).setVisibility(View.GONE);
      rootView.findViewById(R.id.pickup_time_container).setVisibility(View.GONE);
      rootView.findViewById(R.id.select_store_container).setVisibility(View.GONE);
      rootView.findViewById(R.id.delivery_address_lay).setVisibility(View.GONE);

      if (returnModeSelection.getDeliveryAddress() != null) {
        rootView.findViewById(R.id.delivery_address_lay).setVisibility(View.VISIBLE);
        deliveryAddressTitle.setText(context.getString(R.string.address));
        // The address text is built in three parts. For example, first name A, last name B and
        // complete address C give "A B, C". With an empty last name the result is "AC", because
        // the separator is only added together with the last name.
        String address = "";
        if (!TextUtils.isEmpty(deliveryAddress.getFirstName())) {
          address = address.concat(deliveryAddress.getFirstName());
        }
        if (!TextUtils.isEmpty(deliveryAddress.getLastName())) {
          address = address.concat(" ");
          address = address.concat(deliveryAddress.getLastName());
          address = address.concat(", ");
        }
        address = address + deliveryAddress.getCompleteAddress();
        deliveryAddressText.setText(address);
      }

      // Only the first logistics entry whose transaction id matches this transaction, ignoring
      // case, sets the response message and description. Entries without a transaction id are
      // skipped.
      if (!GeneralUtils.isNullOrEmpty(returnModeSelection.getReturnLogistics())) {
        for (ReturnLogistic logistic : returnModeSelection.getReturnLogistics()) {
          if (!TextUtils.isEmpty(logistic.getTransactionId()) && logistic.getTransactionId().equalsIgnoreCase(transactionId)) {
            ((TextView) rootView.findViewById(R.id.resp_message)).setText(
                logistic.getResponseMessage());
            ((TextView) rootView.findViewById(R.id.resp_desc)).setText(
                logistic.getResponseDescription());
            break;
          }
        }
      }
      // Each mode row sets selectedReturnMode before calling its show method, and submit relies on
      // that value.
      rootView.findViewById(R.id.schedule_pickup_online_lay).setOnClickListener(
          new SafeClickListener() {
            @Override public void onSafeClick(View v) {
              selectedReturnMode = "schedulePickup";
              showSchedulePickup();
            }
          });
      rootView.findViewById(R.id.self_courier_lay).setOnClickListener(new SafeClickListener() {
        @Override public void onSafeClick(View v) {
          selectedReturnMode = "selfCourier";
          showSelfCourier();
        }
      });
      rootView.findViewById(R.id.quick_drop_lay).setOnClickListener(new SafeClickListener() {
        @Override public void onSafeClick(View v) {
          selectedReturnMode = "quickDrop";
          showQuickDrop();
        }
      });
      // The quick drop row needs both the flag and a non-empty store list, while the other two
      // rows follow their flag alone.
      ReturnModesModel returnModes = returnModeSelection.getReturnModes();
      rootView.findViewById(R.id.schedule_pickup_online_lay).setVisibility(
          returnModes.isSchedulePickup() ? View.VISIBLE : View.GONE);
      // Defaults apply only while no mode is chosen, and the checks run in order, so the first one
      // offered wins: schedule pickup, then quick drop, then self courier. An earlier choice that
      // is still offered survives a refetch and is shown again; otherwise it is cleared.
      boolean quickDropOffered = returnModes.isQuickDrop() && !GeneralUtils.isNullOrEmpty(returnModeSelection.getStoreDetails());
      // For example, if the user had picked quickDrop and the refetched response still offers it
      // with stores, showQuickDrop runs again. If quick drop is no longer offered, the mode
      // becomes null and the defaults below pick again.
      if ("schedulePickup".equals(selectedReturnMode) && returnModes.isSchedulePickup()) {
        showSchedulePickup();
      } else if ("quickDrop".equals(selectedReturnMode) && quickDropOffered) {
        showQuickDrop();
      } else if ("selfCourier".equals(selectedReturnMode) && returnModes.isSelfCourier()) {
        showSelfCourier();
      } else {
        selectedReturnMode = null;
      }
      // Example with no earlier choice: schedule pickup off, quick drop on with three stores, self
      // courier on. This check is skipped, the quick drop check sets "quickDrop", and the self
      // courier check is skipped because a mode is now set.
      if (returnModes.isSchedulePickup() && TextUtils.isEmpty(selectedReturnMode)) {
        selectedReturnMode = "schedulePickup";
        showSchedulePickup();
      }
      rootView.findViewById(R.id.quick_drop_lay).setVisibility(
          returnModes.isQuickDrop() && !GeneralUtils.isNullOrEmpty(returnModeSelection.getStoreDetails()) ? View.VISIBLE : View.GONE);
      if (returnModes.isQuickDrop() && !GeneralUtils.isNullOrEmpty(returnModeSelection.getStoreDetails()) && TextUtils.isEmpty(selectedReturnMode)) {
        selectedReturnMode = "quickDrop";
        showQuickDrop();
      }
      rootView.findViewById(R.id.self_courier_lay).setVisibility(
          returnModes.isSelfCourier() ? View.VISIBLE : View.GONE);
      if (returnModes.isSelfCourier() && TextUtils.isEmpty(selectedReturnMode)) {
        selectedReturnMode = "selfCourier";
        showSelfCourier();
      }

      // The processing view is shown whenever a response was drawn, even if no mode is offered.
      rootView.findViewById(R.id.processing_view).setVisibility(View.VISIBLE);
      // No return mode can be offered: let the host refresh
      if ((returnModes.isQuickDrop() && !GeneralUtils.isNullOrEmpty(returnModeSelection.getStoreDetails())) ||
          returnModes.isSchedulePickup() || returnModes.isSelfCourier()) {

      } else if (context instanceof ReturnProductListener) {
        ((ReturnProductListener) context).onRefresh();
      }
    }
  }

  /**
   * Switches to scheduled pickup. It keeps any date and time already chosen, clears the store, and
   * builds new date and time lists from the response. Each list's container is hidden when that
   * list is empty.
   */
  private void showSchedulePickup() {
    selectedStore = null;
    quickDropRadio.setChecked(false);
    selfCourierRadio.setChecked(false);
    // Full alpha here and in self courier; quick drop dims the button until a store is chosen.
    submitButton.setAlpha(1);
    rootView.findViewById(R.id.select_store_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.complete_delivery_address).setVisibility(View.GONE);
    schedulePickupRadio.setChecked(true);

    if (!GeneralUtils.isNullOrEmpty(returnModeSelection.getReturnDates())) {
      rootView.findViewById(R.id.pickup_date_container).setVisibility(View.VISIBLE);
      // The date adapter is built with true and the time adapter with false. Both report back to
      // this fragment, the date through onSelected and the time slot through onDeselected.
      StringRadioAdapter dateAdapter = new StringRadioAdapter(context,
          returnModeSelection.getReturnDates(), true, this);
      pickupDateList.setAdapter(dateAdapter);
    } else {
      rootView.findViewById(R.id.pickup_date_container).setVisibility(View.GONE);
    }

    if (!GeneralUtils.isNullOrEmpty(returnModeSelection.getReturnTimeSlots())) {
      rootView.findViewById(R.id.pickup_time_container).setVisibility(View.VISIBLE);
      StringRadioAdapter timeAdapter = new StringRadioAdapter(context,
          returnModeSelection.getReturnTimeSlots(), false, this);
      pickupTimeList.setAdapter(timeAdapter);
    } else {
      rootView.findViewById(R.id.pickup_time_container).setVisibility(View.GONE);
    }
  }

  /**
   * Switches to self courier. It clears the pickup date, time slot and store, so none of them
   * reach the submit request, and wires the form download button.
   */
  private void showSelfCourier() {
    pickupTimeSlot = null;
    pickupDate = null;
    selectedStore = null;
    submitButton.setAlpha(1);
    rootView.findViewById(R.id.select_store_container).setVisibility(View.GONE);
    schedulePickupRadio.setChecked(false);
    rootView.findViewById(R.id.pickup_date_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.pickup_time_container).setVisibility(View.GONE);
    quickDropRadio.setChecked(false);
    selfCourierRadio.setChecked(true);

    rootView.findViewById(R.id.complete_delivery_address).setVisibility(View.GONE);
    rootView.findViewById(R.id.download_form_btn).setOnClickListener(new SafeClickListener() {
      @Override public void onSafeClick(View v) {
        // Without a network connection only a no-internet toast is shown and nothing is started.
        if (GeneralUtils.isNetworkConnected(context)) {
          Intent intent = new Intent(context, WebViewActivity.class);
          intent.putExtra("INTENT_PARAM_URL",
              returnModeSelection.getSelfCourierDocumentLink());
          intent.putExtra("INTENT_PARAM_TITLE",
              context.getString(R.string.download_self_courier_form));
          intent.putExtra("Download Form", true);
          // The document link goes in as the URL extra, and the intent data is built from the same
          // link through GeneralUtils.getAdobeIdentity.
          intent.setData(Uri.parse(GeneralUtils.getAdobeIdentity(
              returnModeSelection.getSelfCourierDocumentLink())));
          startActivity(intent);
        } else {
          ((BaseActivity) context).displayToastWithTrackError(context.getString(R.string.no_internet), Toast.LENGTH_LONG, "Return final screen", true, true, "Return Pick up address screen");
        }
      }
    });
  }

  /**
   * Switches to quick drop. It clears the pickup date and time and dims the submit button to 0.4
   * alpha; the button stays dimmed until onStoreSelected restores full alpha.
   */
  private void showQuickDrop() {
    pickupTimeSlot = null;
    pickupDate = null;
    schedulePickupRadio.setChecked(false);
    submitButton.setAlpha(0.4f);
    rootView.findViewById(R.id.complete_delivery_address).setVisibility(View.GONE);
    rootView.findViewById(R.id.pickup_date_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.pickup_time_container).setVisibility(View.GONE);
    quickDropRadio.setChecked(true);
    selfCourierRadio.setChecked(false);
    // If the response has no stores, the store container stays hidden from showReturnModes and no
    // adapter is set.
    if (!GeneralUtils.isNullOrEmpty(returnModeSelection.getStoreDetails())) {
      rootView.findViewById(R.id.select_store_container).setVisibility(View.VISIBLE);
      final StoreSelectionAdapter storeAdapter = new StoreSelectionAdapter(context,
          returnModeSelection.getStoreDetails(), this);
      storeList.setAdapter(storeAdapter);
      // With more than two stores the view-all control appears. For example, three stores show it,
      // and tapping it sets the adapter to show all and hides the control. Two stores keep it
      // hidden.
      if (returnModeSelection.getStoreDetails().size() > 2) {
        rootView.findViewById(R.id.view_all_store).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.view_all_store).setOnClickListener(new SafeClickListener() {
          @Override public void onSafeClick(View v) {
            storeAdapter.setShowAll(true);
            rootView.findViewById(R.id.view_all_store).setVisibility(View.GONE);
          }
        });
      } else {
        rootView.findViewById(R.id.view_all_store).setVisibility(View.GONE);
      }
    }
  }

  /**
   * Builds the confirmation request and sends it. It returns silently when no mode is set, when
   * quick drop has no store, or when scheduled pickup has no delivery address.
   */
  private void submitReturnConfirmation() {
    final UpdateReturnConfirmationRequest returnConfirmationRequest = new UpdateReturnConfirmationRequest();
    returnConfirmationRequest.setReturnId(returnId);
    if (TextUtils.isEmpty(selectedReturnMode)) {
      return;
    }
    if ("quickDrop".equalsIgnoreCase(selectedReturnMode)) {
      if (selectedStore == null) {
        return;
      }
      returnConfirmationRequest.setReturnStore(selectedStore);
    }
    if ("schedulePickup".equalsIgnoreCase(selectedReturnMode)) {
      if (deliveryAddress == null) {
        return;
      }
      returnConfirmationRequest.setPickUpAddress(deliveryAddress);
      // The pickup date and time slot are sent as they are and may still be null if the user never
      // picked them.
      returnConfirmationRequest.setPickupDate(pickupDate);
      returnConfirmationRequest.setPickupTimeSlot(pickupTimeSlot);
    }
    // Self courier sends the text "true" as its flag rather than a boolean.
    if ("selfCourier".equalsIgnoreCase(selectedReturnMode)) {
      returnConfirmationRequest.setIsSelfCourier(String.valueOf(true));
    }
    // The loop does not stop at the first match, so if several logistics entries share the
    // transaction id, the last one sets the fulfillment type.
    if (!GeneralUtils.isNullOrEmpty(returnModeSelection.getReturnLogistics())) {
      for (ReturnLogistic logistic : returnModeSelection.getReturnLogistics()) {
        if (!TextUtils.isEmpty(logistic.getTransactionId()) && logistic.getTransactionId().equalsIgnoreCase(transactionId)) {
          returnConfirmationRequest.setReturnFullfillmentType(logistic.getReturnFullfillmentType());
        }
      }
    }
    // The postal code is null when there is no delivery address, as in self courier or quick drop
    // with a missing address.
    AnalyticsTracker.trackModeOfReturn(selectedReturnMode,
        deliveryAddress != null ? deliveryAddress.getPostalCode() : null,
        context,
        "Return final screen", "Return Pick up address screen",
        AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);

    ((BaseActivity) context).showProgressHUD(false);
    // Sends the request with the same order and transaction ids used by the serviceability fetch.
    HttpService.getInstance().updateReturnConfirmation(sellerOrderNumber, transactionId,
        returnConfirmationRequest).subscribeOn(
        Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
      @Override public void onSubscribe(Disposable d) {
        disposables.add(d);

      }

      @Override public void onNext(BaseResponse value) {
        ((BaseActivity) context).hideProgressHUD();
        // On success the host is told the return id, but only if it implements
        // ReturnProductListener. On failure the server's own error text is shown, or a generic
        // title if that text is empty.
        if (value != null && value.isSuccess()) {
          if (context instanceof ReturnProductListener) {
            ((ReturnProductListener) context).onReturnMessage(returnId);
          }
        } else {
          ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(
              value != null && !TextUtils.isEmpty(value.getError()) ? value.getError() :
                  context.getString(R.string.error_brief_title), Toast.LENGTH_LONG,
              "Return final screen", false, true,
              "Return Pick up address screen", "updateReturnConfirmation",
              value != null ? value.getErrorCode() : "null");
        }
      }

      // The progress indicator must be hidden on error too, or it would stay on screen.
      @Override public void onError(Throwable e) {
        ((BaseActivity) context).hideProgressHUD();
        ((BaseActivity) context).handleRetrofitError(e, "Return final screen",
            "Return Pick up address screen");
      }

      @Override public void onComplete() {

      }
    });
  }

  /**
   * Called by the date adapter; the latest value replaces pickupDate.
   */
  @Override public void onSelected(String value) {
    pickupDate = value;
  }

  /**
   * Called by the time-slot adapter; the latest value replaces pickupTimeSlot.
   */
  @Override public void onDeselected(String value) {
    pickupTimeSlot = value;
  }

  /**
   * Choosing a store removes the dimming set by showQuickDrop and makes the store available to
   * submit.
   */
  @Override public void onStoreSelected(StoreDetails storeDetails) {
    submitButton.setAlpha(1);
    selectedStore = storeDetails;
  }

  /**
   * Handles two request codes. Code 1122 with an OK result and a SELECTED_ADDRESS extra changes
   * the pickup address id and refetches. Code 1056 refetches when OK and otherwise leaves through
   * the host's back handling.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
      if (data != null && data.hasExtra("SELECTED_ADDRESS")) {
        Address address = (Address) data.getSerializableExtra("SELECTED_ADDRESS");
        pickUpAddressId = address.getId();
        fetchPickupAddressServiceability();
      }
    } else if (requestCode == 1056) {
      if (resultCode == Activity.RESULT_OK) {
        fetchPickupAddressServiceability();
      } else {
        ((SelectReasonForCancelAndReturnActivity) context).onBackPressed();
      }
    }
  }

  @Override public void onDestroyView() {
    // Clearing before super cancels pending requests, so no callback reaches the views after they
    // are destroyed. The CompositeDisposable can still take new subscriptions if the view is
    // created again.
    disposables.clear();
    super.onDestroyView();
  }

  /**
   * Always returns false for this screen.
   */
  @Override public boolean isActionEnabled() {
    return false;
  }
}
