/*
 * Shows one order's details, loaded from the order id passed in the starting intent. Each onResume
 * fetches the order through HttpService, and populateOrderDetails then fills the header, pickup
 * contact, delivery address and payment rows. It also inflates one row per ordered product,
 * carrying price, store, status train, tracking data, rating and cancel or return actions. The
 * pickup contact can be edited and resent, invoices requested, ratings opened through
 * loadProductDetails, and cancel or return screens started from a row. The activity field
 * shippingStatus is written while rows are built and read again in the same row's shipping branch.
 */
package com.daldatec.unistore.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gigya.socialize.GSKeyNotFoundException;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.Address;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.Order;
import com.daldatec.unistore.model.OrderProduct;
import com.daldatec.unistore.model.OrderStatus;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import java.io.InvalidClassException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderDetailsActivity extends BaseActivity {

    /**
     * Read from the intent in onCreate and reused for every fetch and for the pickup update
     * request.
     */
    private String orderId;
    /**
     * Holds the last enabled "shipping" status seen while building product rows; the same row's
     * shipping branch reads it right after its status loop.
     */
    private OrderStatus shippingStatus;


    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        showBackNavigation = true;
        super.onCreate(savedInstanceState);

        orderId = getIntent().getStringExtra("INTENT_PARAM_ORDER_ID");

        // Any touch on the content area hides the soft keyboard of the focused view; returning
        // false leaves the touch unconsumed, so child views still receive it.
        findViewById(R.id.contentView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager inputManager = (InputMethodManager) OrderDetailsActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = OrderDetailsActivity.this.getCurrentFocus();
                if (focusedView != null) {
                    inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        // Kept hidden until the first product row is added, so a half-filled screen is not shown;
        // an order with no products leaves it hidden.
        findViewById(R.id.contentView).setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the cancel, return or tracking screens fetches
        // the order again and rebuilds the rows.
        AnalyticsTracker.trackOrderDetailsScreen();
        showProgressDialog(true, false);
        HttpService.getInstance().getOrderDetails(orderId, new Callback<Order>() {
            @Override
            public void success(Order order, Response response) {
                handleOrderDetails(order, response);
            }

            // Hides the progress dialog in both cases; a null order leaves the screen as it was,
            // with the content still hidden on a first load.
            void handleOrderDetails(Order order, Response response) {
                hideProgressDialog();
                if (order != null) {
                    populateOrderDetails(order);
                    // The activity title becomes the order id reported by the server.
                    setTitle(order.getOrderId());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                handleRetrofitError(error);
            }
        });


    }

    /**
     * Fills every view from one Order; called after each fetch, so anything it adds to a container
     * must first clear the old content.
     */
    private void populateOrderDetails(final Order order) {

        TextView createdOnHeading = (TextView) findViewById(R.id.createdOnHeading);
        TextView itemsHeading = (TextView) findViewById(R.id.itemsHeading);
        TextView orderTotalHeading = (TextView) findViewById(R.id.orderTotalHeading);
        createdOnHeading.setTypeface(FontUtils.getBoldFont(this));
        itemsHeading.setTypeface(FontUtils.getBoldFont(this));
        orderTotalHeading.setTypeface(FontUtils.getBoldFont(this));

        TextView createdOn = (TextView) findViewById(R.id.createdOn);
        TextView orderItemsNum = (TextView) findViewById(R.id.orderItemsNum);
        TextView orderTotal = (TextView) findViewById(R.id.orderTotal);
        createdOn.setTypeface(FontUtils.getRegularFont(this));
        orderItemsNum.setTypeface(FontUtils.getRegularFont(this));
        orderTotal.setTypeface(FontUtils.getRegularFont(this));

        LinearLayout deliveryAddLayout = (LinearLayout) findViewById(R.id.deliveryAddLayout);
        final LinearLayout pickupLayout = (LinearLayout) findViewById(R.id.pickupLayout);
        final CardView cardView = (CardView) findViewById(R.id.cardView);
        TextView deliveryAddressHeading = (TextView) findViewById(R.id.deliveryAddressHeading);

        TextView paymentByHeading = (TextView) findViewById(R.id.paymentByHeading);
        deliveryAddressHeading.setTypeface(FontUtils.getBoldFont(this));
        paymentByHeading.setTypeface(FontUtils.getBoldFont(this));

        TextView pickUpPersonText = (TextView) findViewById(R.id.pickUpPersonText);
        final TextView pickupAddress = (TextView) findViewById(R.id.pickupAddress);
        TextView changeAddressLink  = (TextView) findViewById(R.id.changeAddressLink);
        final EditText pickUpNameEt  = (EditText) findViewById(R.id.pickUpNameEt);
        final EditText pickUpPhoneEt  = (EditText) findViewById(R.id.pickUpPhoneEt);
        AppCompatButton continueBtn = (AppCompatButton) findViewById(R.id.continueBtn);
        TextView name = (TextView) findViewById(R.id.name);
        final TextView address = (TextView) findViewById(R.id.address);
        final TextView address1 = (TextView) findViewById(R.id.address1);
        TextView phone = (TextView) findViewById(R.id.phone);
        name.setTypeface(FontUtils.getRegularFont(this));
        address.setTypeface(FontUtils.getRegularFont(this));
        address1.setTypeface(FontUtils.getRegularFont(this));
        pickUpPhoneEt.setTypeface(FontUtils.getRegularFont(this));
        pickUpPersonText.setTypeface(FontUtils.getBoldFont(this));
        pickupAddress.setTypeface(FontUtils.getRegularFont(this));
        changeAddressLink.setTypeface(FontUtils.getRegularFont(this));
        pickUpNameEt.setTypeface(FontUtils.getRegularFont(this));
        phone.setTypeface(FontUtils.getRegularFont(this));
        continueBtn.setTypeface(FontUtils.getRegularFont(this));
        // The name field gets the shared alphanumeric input filter; the continue handler then
        // applies a stricter letters-and-spaces check.
        InputFilter[] filterAlphaNumericOnly = new InputFilter[]{AppUtils.alphaNumericFilter};
        pickUpNameEt.setFilters(filterAlphaNumericOnly);


        // Gives an abbreviated weekday, abbreviated month, two-digit day and four-digit year,
        // always with English names whatever the device locale; a null order date leaves the field
        // untouched.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MMM dd yyyy", Locale.ENGLISH);
        if (order.getOrderDate() != null) {
            createdOn.setText(dateFormat.format(order.getOrderDate()));
        }

        final Address deliveryAddress = order.getDeliveryAddress();

        // Both flags depend only on the order, not on the loop index, so any non-empty product
        // list gives the same result, while an empty list leaves both false and hides both
        // sections.
        boolean isPickUp =  false;
        boolean hasDeliveryAddress =  false;
        for (int i=0;i< order.getProducts().size(); i++) {

            // Pickup counts only when both name and mobile are non-empty; a name without a mobile
            // keeps the pickup section hidden.
            if((!TextUtils.isEmpty(order.getPickupPersonName()) && (!TextUtils.isEmpty(order.getPickupPersonMobile())))) {

                isPickUp = true;

            }
            // A delivery address counts when first name and Line1 are non-null; an empty string
            // still passes this check.
            if((deliveryAddress != null) && (deliveryAddress.getFirstName() != null && deliveryAddress.getLine1() != null)){
                hasDeliveryAddress = true;

            }
        }

        if(hasDeliveryAddress){
            deliveryAddLayout.setVisibility(View.VISIBLE);
        }
        if(isPickUp) {
            pickupLayout.setVisibility(View.VISIBLE);
            // The summary line joins name and mobile with ", "; the edit fields are pre-filled
            // with the same values.
            pickupAddress.setText(order.getPickupPersonName()+", "+order.getPickupPersonMobile());
            pickUpNameEt.setText(order.getPickupPersonName());
            pickUpPhoneEt.setText(order.getPickupPersonMobile());

            // The change link appears only when the server marks pickup details as updatable;
            // otherwise the edit card cannot be opened from here.
            if(order.getIsPickupUpdatable()){
                changeAddressLink.setVisibility(View.VISIBLE);
                changeAddressLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focusedView = getCurrentFocus();
                        if (focusedView != null) {
                            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        // The link toggles the edit card; on opening, the cursor goes to the end
                        // of both fields so typing appends to the current values.
                        if(cardView.getVisibility() == View.VISIBLE){
                            cardView.setVisibility(View.GONE);
                        }else{
                            cardView.setVisibility(View.VISIBLE);
                            pickUpNameEt.setSelection( pickUpNameEt.getText().length());
                            pickUpPhoneEt.setSelection(pickUpPhoneEt.getText().length());
                        }
                    }
                });
            }else{
                changeAddressLink.setVisibility(View.GONE);
            }

            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isPhoneValid = true;
                    boolean isNameValid = true;
                    // Phone rule: empty gives the mandatory error and fewer than ten characters
                    // gives the validity error, so 9 digits fail and 10 or more pass; no upper
                    // limit is checked here.
                    if (TextUtils.isEmpty(pickUpPhoneEt.getText())) {
                        pickUpPhoneEt.setError(getResources().getString(R.string.mandatory_text));
                        isPhoneValid = false;
                    } else if (pickUpPhoneEt.getText().length() < 10) {
                        pickUpPhoneEt.setError(getResources().getString(R.string.phone_validity_text));
                        isPhoneValid = false;
                    } else {
                        pickUpPhoneEt.setError(null);
                        isPhoneValid = true;
                    }

                    if (TextUtils.isEmpty(pickUpNameEt.getText())) {
                        pickUpNameEt.setError(getResources().getString(R.string.mandatory_text));
                        isNameValid = false;
                    } else if (!(Pattern.compile("^[a-zA-Z ]+").matcher(pickUpNameEt.getText().toString()).matches())) {
                        pickUpNameEt.setError(getResources().getString(R.string.name_validity_text));
                        isNameValid = false;
                    } else {
                        pickUpNameEt.setError(null);
                        isNameValid = true;
                    }

                    // Both fields are checked before deciding, so errors show on both at once; the
                    // request is sent only when both pass.
                    if (isNameValid && isPhoneValid) {

                        showProgressDialog(true, false);
                        HttpService.getInstance().updatePickupDetails(orderId, pickUpNameEt.getText().toString(), pickUpPhoneEt.getText().toString(), new Callback<GenericResponse>() {
                            @Override
                            public void success(GenericResponse genericResponse, Response response) {
                                handlePickupResponse(genericResponse, response);
                            }

                            private void handlePickupResponse(GenericResponse genericResponse,Response response) {

                                hideProgressDialog();
                                // The card closes whatever the outcome. On success the summary
                                // shows the newly typed values; otherwise it goes back to the
                                // order's original pickup values and the server's error text is
                                // shown in a snackbar.
                                cardView.setVisibility(View.GONE);
                                if (genericResponse.isSuccess()) {
                                    pickupAddress.setText(pickUpNameEt.getText()+", "+pickUpPhoneEt.getText());
                                } else {
                                    pickupAddress.setText(order.getPickupPersonName()+", "+order.getPickupPersonMobile());
                                    Snackbar.make(rootView, genericResponse.getError(), Snackbar.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                hideProgressDialog();
                                handleRetrofitError(error);
                            }
                        });
                    }
                }
            });

        }

        // The count is the number of product entries in the order, not a sum of quantities.
        orderItemsNum.setText(String.valueOf(order.getProducts().size()));
        // The total is shown as the server string, with no formatting applied.
        orderTotal.setText(order.getTotalOrderAmount());

        if (deliveryAddress != null) {
            String nameStr = deliveryAddress.getFirstName();
            // The last name is appended with one space only when non-empty, so a missing last name
            // leaves just the first name.
            if (!TextUtils.isEmpty(deliveryAddress.getLastName())) {
                nameStr = nameStr + " " + deliveryAddress.getLastName();
            }
            name.setText(nameStr);

            // This flag is set by Line1 and decides whether Line2 and Line3 get a ", " separator.
            // It is reset before the town, state and postal part, where the town and the state
            // set it.
            boolean nextAddrComp = false;
            String addressLine1 = "";
            if (!TextUtils.isEmpty(deliveryAddress.getLine1())) {
                addressLine1 = addressLine1 + deliveryAddress.getLine1();
                nextAddrComp = true;
            }
            if (!TextUtils.isEmpty(deliveryAddress.getLine2())) {
                if (nextAddrComp) addressLine1 = addressLine1 + ", ";
                addressLine1 = addressLine1 + deliveryAddress.getLine2();
            }
            if (!TextUtils.isEmpty(deliveryAddress.getLine3())) {
                if (nextAddrComp) addressLine1 = addressLine1 + ", ";
                addressLine1 = addressLine1 + deliveryAddress.getLine3();
            }

            // Town, state and postal code are joined with ", " and " IN" is always added; for
            // example town empty, state "S", code "123" gives "S, 123 IN", and all three empty
            // gives " IN".
            String addressLine2 = "";
            nextAddrComp = false;
            if (!TextUtils.isEmpty(deliveryAddress.getTown())) {
                addressLine2 = addressLine2 + deliveryAddress.getTown();
                nextAddrComp = true;
            }
            if (!TextUtils.isEmpty(deliveryAddress.getState())) {
                if (nextAddrComp) addressLine2 = addressLine2 + ", ";
                addressLine2 = addressLine2 + deliveryAddress.getState();
                nextAddrComp = true;
            }
            if (!TextUtils.isEmpty(deliveryAddress.getPostalCode())) {
                if (nextAddrComp) addressLine2 = addressLine2 + ", ";
                addressLine2 = addressLine2 + deliveryAddress.getPostalCode();
            }
            // The suffix is added even when nothing came before it.
            addressLine2 += " IN";

            address.setText(addressLine1);
            address1.setText(addressLine2);
            phone.setText(deliveryAddress.getPhone());
        }

        // No payment method turns the row into a status row reading "Pending"; the same condition
        // later hides each product's status train.
        if (TextUtils.isEmpty(order.getPaymentMethod())) {
            ((TextView) findViewById(R.id.paymentByHeading)).setText("Payment Status");
            ((TextView) findViewById(R.id.paymentBy)).setText("Pending");
        } else {
            ((TextView) findViewById(R.id.paymentBy)).setText(order.getPaymentMethod());
        }

        LinearLayout orderProductsLayout = (LinearLayout) findViewById(R.id.orderProductsLayout);
        // Clears rows from the previous fetch, since onResume rebuilds the list each time.
        orderProductsLayout.removeAllViews();

        // Each product gets its own inflated row; the final locals captured below belong to that
        // row, so its listeners act only on its own views.
        for (final OrderProduct product : order.getProducts()) {

            View productLayout = LayoutInflater.from(this).inflate(R.layout.item_order_detail_product, null);

            TextView  storeDetail = (TextView) productLayout.findViewById(R.id.storeDetail);
            storeDetail.setTypeface(FontUtils.getRegularFont(this));

            TextView orderProductName = (TextView) productLayout.findViewById(R.id.orderProductName);
            TextView orderProductAttributes = (TextView) productLayout.findViewById(R.id.orderProductAttributes);
            TextView orderProductPrice = (TextView) productLayout.findViewById(R.id.orderProductPrice);
            orderProductName.setTypeface(FontUtils.getBoldFont(this));
            orderProductPrice.setTypeface(FontUtils.getBoldFont(this));
            orderProductAttributes.setTypeface(FontUtils.getRegularFont(this));
            TextView sendInvoiceBtn = (TextView) productLayout.findViewById(R.id.sendInvoiceBtn);
            sendInvoiceBtn.setTypeface(FontUtils.getRegularFont(this));
            // OR-ing the underline flag keeps any paint flags the view already had.
            sendInvoiceBtn.setPaintFlags(sendInvoiceBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            final TextView rateViewBtn  = (TextView) productLayout.findViewById(R.id.rate_view_txt_btn);
            rateViewBtn.setTypeface(FontUtils.getBoldFont(this));

            final TextView reviewRatingText  = (TextView) productLayout.findViewById(R.id.review_rating_text);
            reviewRatingText.setTypeface(FontUtils.getBoldFont(this));

            final LinearLayout reviewRatingLayout = (LinearLayout) productLayout.findViewById(R.id.review_rating_linearLayout);
            final LinearLayout starsLayout       = (LinearLayout) productLayout.findViewById(R.id.starsLayout);


            // "https:" is put in front of whatever the product returns, so a value starting with
            // "//" becomes a full https URL.
            String imageURL = "https:" + product.getImageURL();

            com.a.a_2 imageLoader = (com.a.a_2) new com.a.a_2(productLayout)
                    .a(R.id.orderProductImage)
                    .a(new com.a.a.b_2("image.user@auth.example", "IMAGE_AUTH_PASSWORD"));

            imageLoader.a(imageURL, false, true, 0, 0, null, -2, Float.MAX_VALUE);
            // The same prefixed URL is handed to the product details screen when the row is
            // tapped.
            final String finalImageURL = imageURL;
            productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailsActivity.this, ProductDetailsActivity.class);
                    intent.putExtra("INTENT_PARAM_SHOW_DEFAULT_SIZE_IN_PDP", true);
                    intent.putExtra("INTENT_PARAM_PRODUCT_ID", product.getProductCode());
                    intent.putExtra("INTENT_PARAM_PRODUCT_URL", finalImageURL);
                    intent.putExtra("INTENT_PARAM_PRODUCT_NAME", product.getProductName());
                    // The price extra uses the same currency prefix as the row's price text.
                    intent.putExtra("INTENT_PARAM_PRODUCT_MRP", "\u20b9" + product.getPrice());
                    intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "Order details product");
                    startActivity(intent);
                }
            });

            orderProductName.setText(product.getProductName());
            orderProductPrice.setText(String.valueOf("\u20b9" + product.getPrice()));

            TextView orderId =  (TextView)  productLayout.findViewById(R.id.orderId);
            orderId.setTypeface(FontUtils.getBoldFont(this));
            // Each row shows its own seller order number, not the overall order id used in the
            // title.
            orderId.setText(String.valueOf(getString(R.string.text_activity_order_details_seller_order_no) + product.getSellerOrderNo()));

            // The attributes line is hidden when empty, so rows without attributes take less
            // height.
            if (TextUtils.isEmpty(product.getAttributeString())) {
                orderProductAttributes.setVisibility(View.GONE);
            } else {
                orderProductAttributes.setVisibility(View.VISIBLE);
                orderProductAttributes.setText(product.getAttributeString());
            }


            // The row divider is always hidden here.
            productLayout.findViewById(R.id.divider).setVisibility(View.GONE);

            TextView orderCancelReturnBtn = (TextView) productLayout.findViewById(R.id.orderCancelReturnBtn);

            // Label choice: cancel sets one text and returned sets the other, with the returned
            // text applied last; the button is hidden when neither flag is set.
            if (product.isCancel()) {
                orderCancelReturnBtn.setText(getString(R.string.text_activity_order_details_cancel));
            }
            if (product.isReturned()) {
                orderCancelReturnBtn.setText(getString(R.string.text_activity_order_details_return));
            }
            if (!(product.isCancel() || product.isReturned())) {
                orderCancelReturnBtn.setVisibility(View.GONE);
            }

            // The listener is attached even when the button is hidden; openCancelOrReturn decides
            // between the two screens from isCancel.
            orderCancelReturnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCancelOrReturn(order, product);
                }
            });

            //delivery status
            final TextView textStatusDetails = (TextView) productLayout.findViewById(R.id.textStatusDetails);
            textStatusDetails.setTypeface(FontUtils.getBoldFont(this));
            final TextView textViewLogisticsName = (TextView) productLayout.findViewById(R.id.textViewLogisticsName);
            textViewLogisticsName.setTypeface(FontUtils.getBoldFont(this));
            final TextView textViewAWB = (TextView) productLayout.findViewById(R.id.textViewAWB);
            textViewAWB.setTypeface(FontUtils.getBoldFont(this));

            final TextView viewDetails = (TextView) productLayout.findViewById(R.id.viewDetails);
            final RelativeLayout orderStatusLayout = (RelativeLayout) productLayout.findViewById(R.id.orderStatusLayout);
            final TextView  textViewDisclaimerMissedCanel = (TextView) productLayout.findViewById(R.id.textViewDisclaimerMissedCancelation);
            textViewDisclaimerMissedCanel.setTypeface(FontUtils.getBoldFont(this));
            // The missed-cancellation note appears only when the display status is "SHIPPING" in
            // any case and cancel is no longer offered; other statuses hide it, and a cancellable
            // shipping row keeps the layout's visibility.
            if("SHIPPING".equalsIgnoreCase(product.getStatusDisplay())){
                if(!product.isCancel()){
                    textViewDisclaimerMissedCanel.setVisibility(View.VISIBLE);
                    textViewDisclaimerMissedCanel.setText(getString(R.string.text_activity_order_details_missed_the_cancellation));
                }
            }else{
                textViewDisclaimerMissedCanel.setVisibility(View.GONE);
            }
            // Rating lookup and the rate button listener are set up only for a logged-in customer;
            // otherwise the rate views keep their layout state.
            Customer appCustomer = HttpService.getInstance().getAppCustomer();
            if (AppUtils.isLoggedIn(appCustomer)) {

                // Show the user's own rating, or offer a rating once delivered and not returned
                com.gigya.socialize.d params = new com.gigya.socialize.d();
                // The query uses the customer id as sender and the product code as both stream id
                // and tag, limiting it to this user's comments on this product.
                params.a("senderUID", appCustomer.getCustomerId());
                params.a("streamID", product.getProductCode());
                params.a("tag", product.getProductCode());


                com.gigya.socialize.android.a_2.a().a("comments.getUserComments",
                        params,
                        new com.gigya.socialize.g() {
                            @Override
                            public void a(String response, com.gigya.socialize.f eventObj, Object context) {
                                try {

                                    if (eventObj.a() == 0) {
                                        int responseCode = eventObj.c().b("statusCode");
                                        if (responseCode == 200) {
                                            if (eventObj.c().g("comments").a() != 0) {
                                                double rating = eventObj.c().g("comments").a(0).f("ratings").b("_overall", 0.0);
                                                // This branch reveals the rating block with the star
                                                // row and "your rating" text instead of the rate
                                                // button.
                                                reviewRatingLayout.setVisibility(View.VISIBLE);
                                                starsLayout.setVisibility(View.VISIBLE);
                                                reviewRatingText.setText(R.string.your_rating);
                                                showRatingStars(rating, starsLayout);
                                            } else {
                                                // Only enabled statuses count. For example Delivered
                                                // enabled with Return disabled offers rating, while
                                                // Delivered and Return both enabled, or Delivered
                                                // disabled, offers nothing.
                                                boolean delivered = false;
                                                boolean returnStatus = false;
                                                for (OrderStatus orderStatus : product.getOrderStatuses()) {

                                                    if (orderStatus.isEnabled()) {

                                                        if ("Delivered".equalsIgnoreCase(orderStatus.getStatus())) {
                                                            delivered = true;
                                                        } else if ("Return".equalsIgnoreCase(orderStatus.getStatus())) {
                                                            returnStatus = true;
                                                        }
                                                    }
                                                }
                                                if (!returnStatus && delivered) {
                                                    reviewRatingLayout.setVisibility(View.VISIBLE);
                                                    rateViewBtn.setVisibility(View.VISIBLE);
                                                    reviewRatingText.setText(R.string.how_was_the_product);
                                                }
                                            }
                                        }
                                    }
                                } catch (InvalidClassException e) {
                                    e.printStackTrace();
                                } catch (GSKeyNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        com.gigya.socialize.android.a_2.a().e());

                // Tapping rate first fetches full product details, because the rating screen is
                // opened from a ProductDetail rather than from the order line.
                rateViewBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadProductDetails(product.getProductCode());
                    }
                });
            }

            // The store line is bold colored label text followed by "name, city - postal"; missing
            // parts become empty strings, so a missing city gives "Name,  - 123".
            if (product.getStoreDetails() != null) {
                storeDetail.setVisibility(View.VISIBLE);
                String s1 = "";
                String s2 = "";
                String s3 = "";
                if (product.getStoreDetails().getDisplayName() != null) {
                    s1 = product.getStoreDetails().getDisplayName();
                }

                if (product.getStoreDetails().getAddress() != null) {
                    if (product.getStoreDetails().getAddress().getCity() != null) {
                        s2 = product.getStoreDetails().getAddress().getCity();
                    }

                    if (product.getStoreDetails().getAddress().getPostalCode() != null) {
                        s3 = product.getStoreDetails().getAddress().getPostalCode();
                    }
                }
                String s = "<font color='#414143'><b>" + getString(R.string.text_pick_up_store) + "</b></font>";

                storeDetail.setText(Html.fromHtml(s + s1 + ", " + s2 + " - " + s3));
            } else {
                storeDetail.setVisibility(View.GONE);
            }

            // Giveaway items ("Y" in any case) and orders without a payment method hide the status
            // train; a giveaway's price is replaced by the free text.
            if(("Y".equalsIgnoreCase(product.getIsGiveAway()))|| (TextUtils.isEmpty(order.getPaymentMethod()))){
                orderStatusLayout.setVisibility(View.GONE);
                productLayout.findViewById(R.id.llProcessTrain).setVisibility(View.GONE);
                if("Y".equalsIgnoreCase(product.getIsGiveAway())) {
                    ((TextView) productLayout.findViewById(R.id.orderProductPrice)).setText(getString(R.string.text_activity_order_confirmation_free));
                }

            }else{

                LinearLayout processTrain =  (LinearLayout) productLayout.findViewById(R.id.processTrain);
                LinearLayout processTrainText =  (LinearLayout) productLayout.findViewById(R.id.processTrainText);

                // Tracks whether the last enabled status in the loop is "shipping": an enabled
                // non-shipping status resets it and disabled statuses leave it alone, so Shipping
                // then Delivered, both enabled, ends false.
                boolean isSipping = false;
                // A one-element array lets the anonymous listeners read a value assigned later in
                // the loop, since captured locals must be final.
                final OrderStatus[] rowShippingStatus = new OrderStatus[1];
                // Each status adds one icon and one label, each with weight 1 and width 0, so four
                // statuses split the row into equal quarters and labels line up under icons.
                for (final OrderStatus status : product.getOrderStatuses()) {
                    LinearLayout processIconItem = (LinearLayout) LayoutInflater.from(this)
                            .inflate(R.layout.item_order_status_icon, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    processIconItem.setLayoutParams(params);

                    TextView itemProcessStatusText = (TextView) LayoutInflater.from(this)
                            .inflate(R.layout.item_order_status_text, null);
                    itemProcessStatusText.setTypeface(FontUtils.getRegularFont(this));

                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    textParams.weight = 1;
                    itemProcessStatusText.setLayoutParams(textParams);
                    ImageView iconImage = (ImageView) processIconItem.findViewById(R.id.statusIcon);
                    // Reset on every status; its final visibility is decided after the loop.
                    viewDetails.setVisibility(View.GONE);
                    if (status.isEnabled()) {
                        if("shipping".equalsIgnoreCase(status.getStatus())){
                            // An enabled shipping status shows the invoice link; otherwise it
                            // keeps its layout visibility.
                            sendInvoiceBtn.setVisibility(View.VISIBLE);
                            // This is an activity field that is overwritten for each product with
                            // an enabled shipping status. The click handlers below read this
                            // product's own copy when clicked, not when the row is built.
                            shippingStatus = status;
                            rowShippingStatus[0] = status;
                            isSipping = true;
                        }else{
                            isSipping = false;
                        }
                        // Enabled statuses get the checked icon and a click that shows their own
                        // message; disabled ones get the pending icon and no click.
                        iconImage.setImageResource(R.drawable.icon_red_checked);
                        processIconItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                textStatusDetails.setText(status.getMessage());

                                // On tapping an icon, carrier and AWB appear only for a shipping
                                // status with a tracking AWB, and the details link only when that
                                // status has more than one message.
                                if (!TextUtils.isEmpty(product.getTrackingAWB()) && status.getStatus().equalsIgnoreCase("shipping")) {
                                    textViewLogisticsName.setText(String.valueOf(getString(R.string.text_logistics_name) + product.getLogisticsName()));
                                    textViewAWB.setText(String.valueOf(getString(R.string.text_awb_no) + product.getTrackingAWB()));
                                    textViewLogisticsName.setVisibility(View.VISIBLE);
                                    textViewAWB.setVisibility(View.VISIBLE);
                                    if(status.getStatusMessageList() != null){
                                        if(status.getStatusMessageList().size() > 1)
                                            viewDetails.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    viewDetails.setVisibility(View.GONE);
                                    textViewLogisticsName.setVisibility(View.GONE);
                                    textViewAWB.setVisibility(View.GONE);
                                }

                            }
                        });

                        // Set again for every enabled status, but each version reads
                        // rowShippingStatus at click time, so all send this row's shipping status
                        // to the tracking screen.
                        viewDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(OrderDetailsActivity.this,OrderTrackingDetailsActivity.class);
                                intent.putExtra( "INTENT_PARAM_ORDER_PRODUCT", rowShippingStatus[0] );
                                startActivity(intent);
                                AnalyticsTracker.trackOrderAction("Track");
                            }
                        });
                        productLayout.findViewById(R.id.llProcessTrain).setOnClickListener(null);
                    } else {
                        iconImage.setImageResource(R.drawable.icon_status_pending);
                        processIconItem.setOnClickListener(null);

                    }

                    itemProcessStatusText.setText(status.getStatus());
                    if (status.isEnabled()) {
                        // As statuses are processed in order, the details text ends up holding the
                        // last enabled status's message.
                        textStatusDetails.setText(status.getMessage());
                    }
                    processTrain.addView(processIconItem);
                    processTrainText.addView(itemProcessStatusText);
                }

                // Invoice requests send this row's seller order number and transaction id.
                sendInvoiceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestInvoice(product);
                    }
                });
                orderStatusLayout.setVisibility(View.VISIBLE);
                productLayout.findViewById(R.id.llProcessTrain).setVisibility(View.VISIBLE);
                // Tracking info shows when the last enabled status is shipping and an AWB exists.
                // Here shippingStatus was set by this same row's loop, so it matches
                // rowShippingStatus[0].
                if(isSipping){
                    if(!TextUtils.isEmpty(product.getTrackingAWB())){
                        textViewLogisticsName.setText(String.valueOf(getString(R.string.text_logistics_name) + product.getLogisticsName()));
                        textViewAWB.setText(String.valueOf(getString(R.string.text_awb_no) + product.getTrackingAWB()));
                        textViewLogisticsName.setVisibility(View.VISIBLE);
                        textViewAWB.setVisibility(View.VISIBLE);
                        if(shippingStatus.getStatusMessageList() != null){
                            if(shippingStatus.getStatusMessageList().size() > 1)
                                viewDetails.setVisibility(View.VISIBLE);
                        }
                    }else{
                        viewDetails.setVisibility(View.GONE);
                        textViewLogisticsName.setVisibility(View.GONE);
                        textViewAWB.setVisibility(View.GONE);
                    }
                }else{
                    viewDetails.setVisibility(View.GONE);
                    textViewLogisticsName.setVisibility(View.GONE);
                    textViewAWB.setVisibility(View.GONE);
                }
            }

            // The row is added only after all its parts are set, and the first added row makes the
            // content area visible.
            orderProductsLayout.addView(productLayout);
            findViewById(R.id.contentView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Success shows the invoice-sent toast without reading the response body; network failures go
     * to the shared retrofit error handler.
     */
    private void requestInvoice(final OrderProduct product) {

        showProgressDialog(true, false);
        AnalyticsTracker.trackOrderAction("Send Invoice");
        HttpService.getInstance().sendInvoice(product.getSellerOrderNo(), product.getTransactionId(),
                new Callback<GenericResponse>() {
                    @Override
                    public void success(GenericResponse genericResponse, Response response) {
                        handleInvoiceResponse(genericResponse, response);
                    }

                    private void handleInvoiceResponse(GenericResponse genericResponse, Response response) {
                        hideProgressDialog();
                        Toast.makeText(OrderDetailsActivity.this, getString(R.string.invoice_sent), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        handleRetrofitError(error);
                    }
                });
    }

    /**
     * Draws five stars, filling those whose index is below the rounded rating: 3.5 rounds to 4
     * filled and 1 empty, 3.4 gives 3, and any rating of 5 or more fills all five.
     */
    private void showRatingStars(double rating, LinearLayout stars) {

        stars.removeAllViews();

        for (int idx = 0; idx < 5; idx++) {

            ImageView star = new ImageView(this);
            if (idx < Math.round(rating)) {
                star.setImageResource(R.drawable.star_filled);
            } else {
                star.setImageResource(R.drawable.star_unfilled);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 10 pixel right margin keeps the stars apart.
            params.setMargins(0, 0, 10, 0);
            stars.addView(star,params);
        }
    }

    /**
     * Fetches the product for the given code and, on a non-null result, passes it to
     * openProductRating with this activity as context; an empty code sends no request.
     */
    public void loadProductDetails(String productCd) {
        showProgressDialog(true, false);
        if (!TextUtils.isEmpty(productCd)) {
            HttpService.getInstance().getProductDetails(productCd, new Callback<ProductDetail>() {
                @Override
                public void success(ProductDetail productDetail, Response response) {
                    handleProductDetail(productDetail, response);
                }

                private void handleProductDetail(ProductDetail productDetail, Response response) {
                    hideProgressDialog();
                    if (productDetail != null) {
                        openProductRating(OrderDetailsActivity.this, productDetail);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressDialog();
                    handleRetrofitError(error);
                }
            });
        }
    }

    /**
     * isCancel picks the cancel screen, and every other case goes to the return screen; both get
     * the whole order and the product as extras and log the matching analytics action.
     */
    private void openCancelOrReturn(Order order, OrderProduct product) {

        if (product.isCancel()) {
            Intent intent = new Intent(this, CancelOrderActivity.class);
            intent.putExtra("INTENT_PARAM_ORDER", order);
            intent.putExtra("INTENT_PARAM_ORDER_PRODUCT", product);
            startActivity(intent);
            AnalyticsTracker.trackOrderAction("Cancel");
        } else {
            Intent intent = new Intent(this, ReturnOrderActivity.class);
            intent.putExtra("INTENT_PARAM_ORDER", order);
            intent.putExtra("INTENT_PARAM_ORDER_PRODUCT", product);
            startActivity(intent);
            AnalyticsTracker.trackOrderAction("Return");
        }

    }
}
