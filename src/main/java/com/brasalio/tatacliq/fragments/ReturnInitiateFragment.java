/*
 * Shows a confirmation screen for returning or cancelling an order product and submits the return
 * request built from its arguments. onCreateView inflates the layout and runs initViews, which
 * reads the Bundle written by newInstance. It binds the products, the pickup address or the
 * selected store, and the refund method, then copies order and address data into the shared
 * ReturnInitiate object. The action button opens a confirm dialog whose OK posts
 * submitReturnInitiate after a short delay; that call runs on an IO thread, handles its result on
 * the main thread and finishes the host on success. Changing the store launches a picker for
 * result, and onActivityResult writes the chosen store's id into the same request object.
 */
package com.brasalio.tatacliq.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.activities.CancelOrReturnActivity;
import com.brasalio.tatacliq.activities.SelectStoreActivity;
import com.brasalio.tatacliq.adapters.OrderProductAdapter4;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnInitiate;
import com.brasalio.tatacliq.model.ReturnInitiateResponse;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.ReturnRequestResponse;
import com.brasalio.tatacliq.model.StoreDetails;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.visa.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReturnInitiateFragment extends ToolbarFragment {

    /**
     * Product being returned, read from the arguments; it supplies order codes, transaction id and
     * analytics data.
     */
    private OrderProduct orderProduct;
    private Order order;
    private ReturnProductDetailResponse productDetailResponse;

    /**
     * Return request details from the arguments; they decide whether the change-store link shows,
     * supply the preselected store and are forwarded to the store picker.
     */
    private ReturnRequestResponse returnRequest;

    private AppCompatTextView cancelText;
    private AppCompatTextView addressText;
    private AppCompatTextView dateText;
    private AppCompatTextView timeText;
    private AppCompatTextView cardDigitsText;
    private ImageView cardImage;
    private LinearLayout cardLayout;
    private TextView actionButton;
    private RecyclerView productList;
    /**
     * Set in onCreateView before initViews runs; every view lookup in this class goes through it.
     */
    private View rootView = null;
    /**
     * Host activity cast in onAttach; used as the context and for the progress HUD, toasts, result
     * and finish.
     */
    private CancelOrReturnActivity activity;
    /**
     * Chosen pickup address; null means a store return, which shows the store card instead of the
     * address block.
     */
    private Address address;
    private String screenName;
    private AppCompatTextView titleText;

    private AppCompatTextView bankNameText;
    private AppCompatTextView accountNumberText;

    private LinearLayout addressLayout;
    private LinearLayout bankLayout;
    private LinearLayout scheduleLayout;
    private AppCompatTextView addressTypeText;
    private LinearLayout contentLayout;
    /**
     * Request object from the arguments; fillReturnInitiate and onActivityResult change it in
     * place before submitReturnInitiate sends it.
     */
    private ReturnInitiate returnInitiate;
    private AppCompatTextView changeStoreText;

    //CNC param
    private StoreDetails selectedStore = null;

    private CardView storeCard;
    /**
     * Chooses which store address getStoreAddress prints: true, its initial value, uses the
     * store's return address fields.
     */
    private boolean useReturnAddress = true;

    /**
     * Returns the part plus a separator, or an empty string when the part is null or empty, so
     * skipped parts leave no stray separator. The separator is none when isLastPart, a newline
     * when afterComma, otherwise ", ". For example ("A", false, false) gives "A, " and ("S",
     * false, true) gives "S".
     */
    private String appendAddressPart(String address, boolean afterComma, boolean isLastPart) {
        return TextUtils.isEmpty(address) ? "" : address + (isLastPart ? "" : (afterComma ? "\n" : ", "));
    }

    /**
     * Binds every view and reads all arguments. It runs inside onCreateView before the view is
     * returned, so rootView must already be assigned. The order product, product details and
     * return request are used without null checks and must be present in the arguments. order has
     * no null check before its use below.
     */
    private void initViews() {

        AppCompatTextView headerText = rootView.findViewById(R.id.product);
        titleText = rootView.findViewById(R.id.heading);
        // Default title for a return; it is replaced further down when the product is being
        // cancelled.
        titleText.setText(getString(R.string.confirm_return));
        cardImage = rootView.findViewById(R.id.card_image);
        scheduleLayout = rootView.findViewById(R.id.schedule_layout);
        addressTypeText = rootView.findViewById(R.id.address_type);
        cardDigitsText = rootView.findViewById(R.id.card_text);
        cardLayout = rootView.findViewById(R.id.card_layout);
        changeStoreText = rootView.findViewById(R.id.change_store);
        storeCard = rootView.findViewById(R.id.store_card);

        addressLayout = rootView.findViewById(R.id.address_layout);
        orderProduct = (OrderProduct) getArguments().getSerializable("INTENT_PARAM_ORDER_PRODUCT");
        // order is overwritten only when the argument is present; otherwise it keeps its current
        // value, which is null on a new instance.
        if (((Order) getArguments().getSerializable("INTENT_PARAM_ORDER")) != null) {
            order = (Order) getArguments().getSerializable("INTENT_PARAM_ORDER");
        }
        productDetailResponse = (ReturnProductDetailResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS");
        returnRequest = (ReturnRequestResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL");
        address = (Address) getArguments().getSerializable("INTENT_PARAM_SELECTED_ADDRESS");
        returnInitiate = (ReturnInitiate) getArguments().getSerializable("INTENT_PARAM_RETURN_INITIATE");

        screenName = getArguments().getString("INTENT_PARAM_SCREEN_NAME");

        productList = rootView.findViewById(R.id.product_list);
        // Tells RecyclerView that its size does not depend on adapter contents, so item changes
        // need not trigger a re-layout of the list itself.
        productList.setHasFixedSize(true);
        productList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The adapter shows the products of the return details response.
        productList.setAdapter(new OrderProductAdapter4(activity, productDetailResponse.getOrderProductList()));

        actionButton = rootView.findViewById(R.id.action);
        addressText = rootView.findViewById(R.id.address);
        dateText = rootView.findViewById(R.id.date);
        timeText = rootView.findViewById(R.id.time);
        cancelText = rootView.findViewById(R.id.cancel);
        bankLayout = rootView.findViewById(R.id.bank_layout);
        bankNameText = rootView.findViewById(R.id.bank_name);
        accountNumberText = rootView.findViewById(R.id.account_number);

        // The change-store link is shown only when the return request comes from the store flow.
        if (returnRequest.isComingFromStore()) {
            changeStoreText.setVisibility(View.VISIBLE);
        } else {
            changeStoreText.setVisibility(View.GONE);
        }

        // For a cancellation only the toolbar title and heading switch to cancel wording; the rest
        // of the screen is the same.
        if (orderProduct.isCancel()) {
            activity.setToolBarTitle(getString(in.dortarix.hypersdk.R.string.cancel));
            titleText.setText(R.string.confirm_cancel);
        }

        // Must run after the date, time, address and store views are bound above, since it writes
        // to them.
        updateAddressView();

        contentLayout = rootView.findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.refund_header).setVisibility(View.VISIBLE);

        // Exactly "COD" shows the bank block with the bank name and account number already in the
        // request; any other value, including null, shows the card block.
        if ("COD".equals(order.getPaymentMethod())) {
            cardLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);
            bankNameText.setText(returnInitiate.getBankName());
            accountNumberText.setText(returnInitiate.getAccountNumber());
        } else {
            cardLayout.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);
            // Without stored card digits, the card number row and refund header are hidden and
            // reversal wording is used; with digits, refund wording, the digits and the card brand
            // image are shown.
            if (order.getPaymentCardDigit() == null) {
                rootView.findViewById(R.id.card_number_layout).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.refund_title)).setText(activity.getString(R.string.title_reversal));
                ((TextView) rootView.findViewById(R.id.refund_header)).setText(activity.getString(R.string.header_reversal));
                rootView.findViewById(R.id.refund_header).setVisibility(View.GONE);
            } else {
                ((TextView) rootView.findViewById(R.id.refund_title)).setText(activity.getString(R.string.title_refund));
                ((TextView) rootView.findViewById(R.id.refund_header)).setText(activity.getString(R.string.header_refund));

                rootView.findViewById(R.id.card_number_layout).setVisibility(View.VISIBLE);
                cardDigitsText.setText(order.getPaymentCardDigit());
                showPaymentCardImage();
            }
        }

        // Runs after the views are bound and only changes the request object; it reads order, so
        // order must be non-null by now.
        fillReturnInitiate();

        actionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // The network check comes before either action; when offline a snackbar is shown
                // and nothing else happens, even for the close label.
                if (GeneralUtils.isNetworkAvailable(activity)) {
                    // The trimmed button label decides the action: if it equals the close string
                    // the activity just finishes, otherwise the confirm dialog opens. The label
                    // comes from the layout, since this class never sets it.
                    if (actionButton.getText().toString().trim().equals(getString(R.string.close))) {
                        activity.finish();
                    } else {
                        showConfirmDialog();
                    }
                } else {
                    activity.showSnackBarWithTrackError(activity.mToolbar, getString(R.string.no_internet_connection), 0, screenName, true, true, "Return and Refund");
                }
            }
        });

        changeStoreText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Pin code for the store search: the delivery address postal code if non-empty,
                // else the store's return pin if non-empty, else null. For example, with no
                // delivery address and return pin "X" the result is "X".
                String pinCode = null;

                if (order.getDeliveryAddress() != null && order.getDeliveryAddress().getPostalCode() != null && order.getDeliveryAddress().getPostalCode().length() > 0) {
                    pinCode = order.getDeliveryAddress().getPostalCode();
                } else if (orderProduct.getStoreDetails() != null && orderProduct.getStoreDetails().getReturnPin() != null && orderProduct.getStoreDetails().getReturnPin().length() > 0) {
                    pinCode = orderProduct.getStoreDetails().getReturnPin();
                }

                // This HUD is hidden again at the start of onActivityResult, whatever result the
                // picker returns.
                activity.showProgressHUD(true);

                Intent intent = new Intent(activity, SelectStoreActivity.class);
                intent.putExtra("INTENT_PARAM_PIN_CODE", pinCode);
                intent.putExtra("INTENT_PARAM_ORDER_PRODUCT", orderProduct);
                intent.putExtra("INTENT_PARAM_RETURN_REQUEST_DETAIL", returnRequest);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account: select cnc store");
                intent.putExtra("INTENT_PARAM_SECTION_NAME", "my account");
                // Request code 121 is matched in onActivityResult to read the chosen store.
                startActivityForResult(intent, 121);
            }
        });

        cancelText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Leaves without setting a result, unlike a successful submission.
                activity.finish();
            }
        });
    }

    /**
     * Sends the filled request and handles its single response. The call is made on an RxJava IO
     * thread and delivered on the main thread, so the callbacks can touch views and show toasts.
     * The progress HUD stays up until onNext or onError hides it.
     */
    private void submitReturnInitiate() {
        activity.showProgressHUD(false);

        HttpService.getInstance().returnInitiate(returnInitiate).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ReturnInitiateResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ReturnInitiateResponse response) {
                // All handling is skipped when the host is gone or finishing, so no UI is touched
                // on an activity that is closing.
                if (activity != null && !activity.isFinishing()) {
                    activity.hideProgressHUD();

                    if (response.isSuccess()) {

                        //success
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.return_success_msg), Toast.LENGTH_LONG).show();
                        // Analytics gets the comment stored on the activity and the saved pin
                        // code, with "110001" as the fallback when none is stored.
                        AnalyticsTracker.trackOrderReturn(orderProduct.getProductCode(), orderProduct.getProductCategory(), activity.comment, returnInitiate.getReturnMethod(), activity, "Return Summary", "Returns Info Screen", AppPreferences.getInstance(activity).getString("saved_pin_code", "110001"), false);

                        CleverTapEvents.trackItemReturned(orderProduct);
                        AnalyticsEvents.logItemReturned(activity, orderProduct);

                        // RESULT_OK is set before finish so the result delivered for this activity
                        // marks the return as placed.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();

                    } else {

                        // On a failed response the server's error message is shown as a long toast
                        // and the screen stays open, so the user can try again.
                        activity.displayToastWithTrackError(response.getErrorMessage(), Toast.LENGTH_LONG, "my account: return mode select", false, true, "Return and Refund");

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (activity != null && !activity.isFinishing()) {
                    activity.hideProgressHUD();
                    // Errors from the call go to the activity's shared Retrofit error handler,
                    // tagged with this screen name.
                    activity.handleRetrofitError(e, screenName, "Return and Refund");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Packs all inputs into the arguments Bundle; the keys must stay in step with the ones
     * initViews reads.
     */
    public static ReturnInitiateFragment newInstance(OrderProduct orderProduct, Order order, ReturnProductDetailResponse productDetailResponse,
                                                     ReturnRequestResponse returnRequest, Address address, ReturnInitiate returnInitiate, String screenName) {
        ReturnInitiateFragment fragment = new ReturnInitiateFragment();
        Bundle args = new Bundle();
        args.putSerializable("INTENT_PARAM_ORDER_PRODUCT", orderProduct);
        args.putSerializable("INTENT_PARAM_ORDER", order);
        args.putSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", productDetailResponse);
        args.putSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL", returnRequest);
        args.putSerializable("INTENT_PARAM_SELECTED_ADDRESS", address);
        args.putSerializable("INTENT_PARAM_RETURN_INITIATE", returnInitiate);
        args.putString("INTENT_PARAM_SCREEN_NAME", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies order and product data into the shared request before submission. When a payment
     * method is set and the product is present, it fixes the refund and transaction type codes and
     * sets the COD flag to "Y" or "N" ignoring case; for example "cod" gives "Y". The order code
     * and transaction id come from the order product.
     */
    private void fillReturnInitiate() {

        if (returnInitiate != null) {
            if (!TextUtils.isEmpty(order.getPaymentMethod()) && orderProduct != null) {
                returnInitiate.setRefundType("R");
                returnInitiate.setIsCODorder("COD".equalsIgnoreCase(order.getPaymentMethod()) ? "Y" : "N");
                returnInitiate.setOrderCode(orderProduct.getSellerOrderNo());
                returnInitiate.setTransactionId(orderProduct.getTransactionId());
                returnInitiate.setUssid(orderProduct.getUssid());
                returnInitiate.setTransactionType("01");
            }

            if (!TextUtils.isEmpty(order.getPaymentMethod()) && "COD".equalsIgnoreCase(order.getPaymentMethod())) {

                returnInitiate.setAccountNumber(returnInitiate.getAccountNumber());
                returnInitiate.setReEnterAccountNumber(returnInitiate.getReEnterAccountNumber());
                returnInitiate.setRefundMode(returnInitiate.getRefundMode());
                returnInitiate.setAccountHolderName(returnInitiate.getAccountHolderName());
                returnInitiate.setBankName(returnInitiate.getBankName());
                returnInitiate.setIFSCCode(returnInitiate.getIFSCCode());
                returnInitiate.setTitle(returnInitiate.getTitle());
                returnInitiate.setTransactionId(orderProduct.getTransactionId());
                returnInitiate.setOrderCode(orderProduct.getSellerOrderNo());
            }
        }

        // Address fields are copied only when a pickup address was chosen; for a store return they
        // stay as given, and the store id is set later in onActivityResult. The country is always
        // the localized India string, and the default flag is "YES" or "NO".
        if (address != null) {
            returnInitiate.setAddressType(address.getAddressType());
            returnInitiate.setFirstName(address.getFirstName());
            returnInitiate.setLastName(address.getLastName());
            returnInitiate.setAddrLine1(address.getLine1());
            returnInitiate.setAddrLine2(address.getLine2());
            returnInitiate.setAddrLine3(address.getLine3());
            returnInitiate.setLandMark(address.getLandmark());
            returnInitiate.setPincode(address.getPostalCode());
            returnInitiate.setPhoneNumber(address.getPhone());
            returnInitiate.setCity(address.getCity());
            returnInitiate.setState(address.getState());
            returnInitiate.setCountry(getString(R.string.country_india));
            returnInitiate.setScheduleReturnDate(address.getDate());
            returnInitiate.setScheduleReturnTime(address.getTime());
            returnInitiate.setIsDefault(address.isDefaultAddress() ? "YES" : "NO");
        }
    }

    /**
     * Chooses between pickup address and store: a non-null address shows the schedule and the
     * formatted address, while null hides the address block and shows the store preselected in the
     * return request.
     */
    private void updateAddressView() {
        if (address != null) {

            addressLayout.setVisibility(View.VISIBLE);
            storeCard.setVisibility(View.GONE);
            scheduleLayout.setVisibility(View.VISIBLE);
            dateText.setText(address.getDate());
            timeText.setText(address.getTime());
            addressTypeText.setText(address.getAddressType());

            String selectedAddress = address.getFirstName() + " " + address.getLastName() + ", " + address.getLine1() + (address.getLine2() != null ? address.getLine2() : "") + (address.getLine3() != null ? address.getLine3() : "") + ", ";
            // The landmark goes before the city only when it is non-null; in both cases the text
            // ends with ", India " followed by the formatted phone text.
            if (address.getLandmark() != null) {
                selectedAddress = selectedAddress + address.getLandmark() + ", " + address.getCity() + ", " + address.getState() + " - " + address.getPostalCode() + ", India ";
            } else {
                selectedAddress = selectedAddress + address.getCity() + ", " + address.getState() + " - " + address.getPostalCode() + ", India ";
            }
            selectedAddress = String.format("%s%s", selectedAddress, getString(R.string.address_format3, address.getPhone()));
            addressText.setText(selectedAddress);
        } else {

            addressLayout.setVisibility(View.GONE);
            storeCard.setVisibility(View.VISIBLE);

            selectedStore = returnRequest.getSelectedStore();
            showSelectedStoreDetails();
        }
    }

    /**
     * Hides the image first so no earlier image remains when the order has no card type; a
     * non-empty card type is shown using the drawable from GeneralUtils.
     */
    private void showPaymentCardImage() {
        cardImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(order.getPaymentCard())) {
            cardImage.setVisibility(View.VISIBLE);
            cardImage.setImageDrawable(GeneralUtils.getPaymentCardDrawable(activity, order.getPaymentCard()));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unchecked cast: a host that is not a CancelOrReturnActivity throws ClassCastException
        // here.
        this.activity = (CancelOrReturnActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before initViews, which reads every view through this field.
        this.rootView = inflater.inflate(R.layout.fragment_return_initiate, container, false);
        initViews();
        return this.rootView;
    }

    /**
     * Submission is posted 200 ms later on a Handler for the current thread's looper, while the
     * dialog is cancelled at once.
     */
    private void onReturnConfirmed(DialogInterface dialog, int id) {
        new Handler().postDelayed(() -> {
            submitReturnInitiate();
        }, 200);
        dialog.cancel();
    }

    private void showConfirmDialog() {
        // show confirm dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.confirm_return_msg)
                .setTitle(R.string.confirm_return_title)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                    onReturnConfirmed(dialog, id);

                })
                .setNegativeButton(getString(R.string.dialog_cancel), (dialog, id) -> dialog.cancel());
        // The dialog is shown only while the host is alive and not finishing.
        if (this.activity != null && !this.activity.isFinishing()) {
            builder.create().show();
        }
    }

    private void showSelectedStoreDetails() {
        // Does nothing when no store is set, so the store card keeps its layout text.
        if (selectedStore != null) {
            ((TextView) rootView.findViewById(R.id.store_name)).setText(selectedStore.getDisplayName());
            ((TextView) rootView.findViewById(R.id.store_address)).setText(getStoreAddress());
            ((TextView) rootView.findViewById(R.id.store_time)).setText((selectedStore.getMplOpeningTimeAMPM() + " to ") + selectedStore.getMplClosingTimeAMPM());
            ((TextView) rootView.findViewById(R.id.store_day)).setText(GeneralUtils.getWorkingDaysText(getActivity(), selectedStore.getMplWorkingDays()));
        }
    }

    /**
     * Builds one line from the store's address parts with appendAddressPart, skipping empty parts,
     * then trims the outer whitespace; selectedStore must be non-null. For example return address
     * "A1", empty address2, city "C", state "S" and pin "P" give "A1, C, S - P, ", which trims to
     * "A1, C, S - P,". The pin is not marked as the last part, so its trailing comma remains.
     */
    public String getStoreAddress() {
        StringBuilder storeAddress = new StringBuilder();
        if (useReturnAddress) {
            storeAddress.append(appendAddressPart(selectedStore.getReturnAddress1(), false, false));
            storeAddress.append(appendAddressPart(selectedStore.getReturnAddress2(), false, false));
            storeAddress.append(appendAddressPart(selectedStore.getReturnCity(), false, false));
            storeAddress.append(appendAddressPart(selectedStore.getReturnState(), false, true));
            storeAddress.append(" - ").append(appendAddressPart(selectedStore.getReturnPin(), false, false));
        } else if (selectedStore.getAddress() != null) {

            storeAddress.append(appendAddressPart(selectedStore.getAddress().getLine1(), false, false));
            storeAddress.append(appendAddressPart(selectedStore.getAddress().getLine2(), false, false));
            storeAddress.append(appendAddressPart(selectedStore.getAddress().getCity(), false, false));
            storeAddress.append(appendAddressPart(selectedStore.getAddress().getState(), false, true));
            storeAddress.append(" - ").append(appendAddressPart(selectedStore.getAddress().getPostalCode(), false, false));
        }
        return storeAddress.toString().trim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the HUD that was shown before launching the picker, for any returned request.
        activity.hideProgressHUD();

        if (requestCode == 121 && resultCode == Activity.RESULT_OK) {
            // data is read only for request 121 with RESULT_OK. The chosen store replaces the
            // preselected one on screen, and its slave id becomes the only store id in the
            // request; a null store leaves the request's store ids unchanged.
            selectedStore = (StoreDetails) data.getSerializableExtra("INTENT_PARAM_SELECTED_STORE");
            showSelectedStoreDetails();
            if (selectedStore != null) {
                List<String> slaveIdList = new ArrayList<>();
                slaveIdList.add(selectedStore.getSlaveId());
                returnInitiate.setStoreIds(slaveIdList);
            }
        }
    }
}
