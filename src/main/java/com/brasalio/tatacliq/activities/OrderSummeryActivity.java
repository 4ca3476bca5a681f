/*
 * Shows one ordered item for customer-care self-service. On every resume it fetches the
 * transaction named by the shared self-serve form, then fills in the product image, status and a
 * delivery or pickup line, shows or hides the action buttons, and loads the order-related
 * questions list. Data moves from the intent extras into fields in onCreate, then through
 * loadSelectedTransaction. Its onNext replaces mOrder and mSelectedProduct, and its onComplete
 * starts loadOrderQuestions, so questions are fetched only after a transaction has arrived.
 * onClick reads mOrder, which stays null until a fetch delivers an order, and mSelectedProduct to
 * open cancel, return, details or review screens or to request an invoice.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.IssueListAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.google.android.material.snackbar.Snackbar;

public class OrderSummeryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Singleton shared with other screens; onResume reads its order id and transaction id to
     * decide which transaction to fetch.
     */
    private final NewSelfServeWebForm selfServeForm = NewSelfServeWebForm.getInstance();
    /**
     * Set in onCreate only when an intent is present; loadOrderQuestions needs it for the email or
     * mobile identifier, and loadSelectedTransaction's onComplete skips the questions call when it
     * is null.
     */
    private Customer mCustomer = null;
    private ImageView productImage;
    private TextView productNameText;
    private TextView statusText;
    private TextView deliveryDateText;
    private TextView viewOrderDetailsButton;
    private TextView cancelButton;
    private TextView returnButton;
    private TextView requestInvoiceButton;
    private TextView cancelReturnButton;
    private TextView writeReviewButton;
    private TextView viewOrderDetailsLabel;
    private Context mContext;
    /**
     * Null until loadSelectedTransaction delivers an order; after that it is replaced on each
     * resume.
     */
    private Order mOrder;
    /**
     * Starts as the PRODUCT_INFO extra and is swapped for the first product of the fetched order,
     * which then carries the copied dates and the order id.
     */
    private OrderProduct mSelectedProduct;
    /**
     * Passed through unchanged to IssueListAdapter; defaults to 0 when the extra is absent.
     */
    private int selectedOrderPosition = 0;
    /**
     * Chooses how pickup and delivery dates from the intent product are copied in
     * loadSelectedTransaction: raw when true, reformatted by formatDate when false.
     */
    private boolean isClickCare = true;

    /**
     * Holds "Found" or "Not Found" after the questions call so onComplete can report it to
     * analytics; stays empty if the call never reaches onNext or onError.
     */
    private String mQuestionsStatus = "";

    private LinearLayout noQuestionsLayout;
    private RecyclerView questionsRecycler;
    private IssueListAdapter issueListAdapter;

    /**
     * Turns a "dd-MM-yyyy HH:mm:ss" string into "dd MM yyyy", dropping the time and swapping
     * dashes for spaces. That is the space-separated shape showDeliveryInfo later splits into day,
     * month and year.
     */
    private String formatDate(String dateStr) {
        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date date = inputFormat.parse(dateStr);
            DateFormat outputFormat = new SimpleDateFormat("dd MM yyyy");
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.cliq_care_track_orders);
    }

    @Override
    protected String getTagName() {
        return this.getLocalClassName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cliq_care_order_summery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set while the base class's
        // onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        mContext = this;

        Intent mIntent = getIntent();
        if (mIntent != null) {
            // The customer comes from the shared HttpService, not from the intent.
            mCustomer = HttpService.getInstance().getAppCustomer();
            mSelectedProduct = (OrderProduct) mIntent.getSerializableExtra("PRODUCT_INFO");
            selectedOrderPosition = mIntent.getIntExtra("SELECTED_ORDER_POS", 0);
            // Defaults to true, so callers that omit the extra get the raw-date path in
            // loadSelectedTransaction.
            isClickCare = mIntent.getBooleanExtra("INTENT_IS_CKICK_CARE", true);
        }
        // Views are bound here, but the order data only arrives later from onResume, so until then
        // only the product name from the intent is shown.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the cancel, return or review screens, so
        // the status and buttons are refetched each time.
        if (selfServeForm != null) {
            // Both ids must be non-empty; otherwise no request is made and only a generic error
            // toast is shown and tracked with a reason label.
            if (!TextUtils.isEmpty(selfServeForm.getOrderId()) && !TextUtils.isEmpty(selfServeForm.getTransactionId())) {
                loadSelectedTransaction();
            } else {
                displayToastWithTrackErrorWithAPIName(getString(R.string.error_generic), Toast.LENGTH_LONG, "Care_Order_Questions", false, true, "Cliq Care", "SelfserveMissingOrderTransactionId", "null");
            }
        } else {
            displayToastWithTrackErrorWithAPIName(getString(R.string.error_generic), Toast.LENGTH_LONG, "Care_Order_Questions", false, true, "Cliq Care", "SelfServeNullForm", "null");
        }
    }

    private void loadOrderQuestions() {
        // Shows the progress HUD; hideProgressHUD is called in both onNext and onError.
        showProgressHUD(true);
        // Uses the mobile number only when the login type equals "mobileNumber" ignoring case. An
        // empty or any other login type sends the email id, e.g. login type "EMAIL" sends
        // getEmailId(). The transaction id is always that of the first product.
        HttpService.getInstance()
                .getOrderRelatedQuestions(TextUtils.isEmpty(mCustomer.getLoginType()) || !mCustomer.getLoginType().equalsIgnoreCase("mobileNumber") ? mCustomer.getEmailId() : mCustomer.getMobileNumber(), mOrder.getProducts().get(0).getTransactionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderRelatedQuestions>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderRelatedQuestions response) {
                        hideProgressHUD();
                        // A null response or an empty issue list both count as no questions.
                        if (response == null || GeneralUtils.isNullOrEmpty(response.getListofIssues())) {
                            noQuestionsLayout.setVisibility(View.VISIBLE);
                            questionsRecycler.setVisibility(View.GONE);
                            mQuestionsStatus = "Not Found";
                        } else {
                            // In this branch the visibility of noQuestionsLayout and
                            // questionsRecycler is left as it is.
                            issueListAdapter = new IssueListAdapter(mContext, response, mSelectedProduct, selectedOrderPosition);
                            questionsRecycler.setAdapter(issueListAdapter);
                            mQuestionsStatus = "Found";

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls either onError or onComplete, not both, so a failed call
                        // hides the HUD here and sends no page-load analytics.
                        hideProgressHUD();
                        mQuestionsStatus = "Not Found";
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after a successful stream. The index check guards get(0) on
                        // the product list before the first product's status, transaction id and
                        // product code are tracked.
                        if (mOrder != null && GeneralUtils.isValidIndex(0, mOrder.getProducts().size())) {

                            AnalyticsTracker.trackSelfservePageLoad(mContext,
                                    "1",
                                    mOrder.getProducts().get(0).getStatusDisplay(),
                                    mOrder.getProducts().get(0).getTransactionId(),
                                    mOrder.getProducts().get(0).getProductCode(),
                                    "Care_Order_Questions", "Cliq Care",
                                    AppPreferences.getInstance(mContext).getString2("saved_pin_code", "110001"), true, mQuestionsStatus, "");
                        }
                    }
                });
    }

    private void loadSelectedTransaction() {
        // Both values come from the self-serve form; onResume has already checked that they are
        // non-empty.
        showProgressHUD(false);
        HttpService.getInstance().getSelectedTransaction(selfServeForm.getOrderId(), selfServeForm.getTransactionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Order>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Order order) {
                        hideProgressHUD();
                        // The fetched order has no pickup or estimated dates of its own here, so
                        // they are copied onto its first product from the intent product. A null
                        // source date becomes "" rather than staying null.
                        if (mSelectedProduct != null && order != null) {
                            if (isClickCare) {
                                order.getProducts().get(0).setPickUpDateCNC(mSelectedProduct.getPickUpDateCNC() != null ? mSelectedProduct.getPickUpDateCNC() : "");
                                order.getProducts().get(0).seteDD(mSelectedProduct.geteDD() != null ? mSelectedProduct.geteDD() : "");
                            } else {
                                // In this mode the values go through formatDate, so a date that
                                // cannot be parsed becomes "". The delivery date is read from
                                // getEstimateddeliverydate instead of geteDD.
                                order.getProducts().get(0).setPickUpDateCNC(formatDate(mSelectedProduct.getPickUpDateCNC() != null ? mSelectedProduct.getPickUpDateCNC() : ""));
                                order.getProducts().get(0).seteDD(formatDate(mSelectedProduct.getEstimateddeliverydate() != null ? mSelectedProduct.getEstimateddeliverydate() : ""));
                            }
                        }
                        if (order != null) {
                            mOrder = order;
                            // The intent product is replaced only when one was passed in and the
                            // fetched order has at least one product; the replacement is the first
                            // product, which now holds the copied dates.
                            if (!GeneralUtils.isNullOrEmpty(order.getProducts()) && GeneralUtils.isValidIndex(0, order.getProducts().size()) && mSelectedProduct != null)
                                mSelectedProduct = order.getProducts().get(0);
                            // Stamps the order id on the product, because the cancel-return click
                            // reads the order id from mSelectedProduct, not from mOrder.
                            if (!TextUtils.isEmpty(order.getOrderId()) && mSelectedProduct != null)
                                mSelectedProduct.setOrderId(order.getOrderId());
                            // The delivery line is drawn before the buttons; both read the first
                            // product of the order just stored in mOrder.
                            showDeliveryInfo(order);
                            updateActionVisibility(order);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure mOrder keeps whatever an earlier resume stored, and the
                        // questions list is not loaded because onComplete is not called after
                        // onError.
                        hideProgressHUD();
                    }

                    @Override
                    public void onComplete() {
                        // Questions are loaded only when there is an order whose first product has
                        // a transaction id and a customer is known; otherwise a short toast is
                        // shown and the getSelectedTransaction failure is tracked.
                        if (mOrder != null && !TextUtils.isEmpty(mOrder.getProducts().get(0).getTransactionId()) && mCustomer != null) {
                            loadOrderQuestions();
                        } else {
                            displayToastWithTrackErrorWithAPIName("Something went wrong, Please try again", Toast.LENGTH_SHORT,
                                    "Care_Order_Questions", false, false, "Cliq Care",
                                    "getSelectedTransaction", "null");
                        }
                    }
                });
    }

    /**
     * Binds every view once. The fields bound here are used by later callbacks, so it must run
     * before any network result arrives, which onCreate ensures by calling it after reading the
     * extras.
     */
    private void initViews() {
        viewOrderDetailsLabel = (TextView) findViewById(R.id.viewOrderDetailsLabel);
        productImage = (ImageView) findViewById(R.id.product_image);
        productNameText = (TextView) findViewById(R.id.product_name);
        // Kept local; nothing else in the class uses the description view.
        TextView productDescriptionText = (TextView) findViewById(R.id.product_description);
        statusText = (TextView) findViewById(R.id.order_status);
        deliveryDateText = (TextView) findViewById(R.id.delivery_info);
        viewOrderDetailsButton = (TextView) findViewById(R.id.view_order_details);
        cancelButton = (TextView) findViewById(R.id.cancel_order);
        returnButton = (TextView) findViewById(R.id.return_order);
        requestInvoiceButton = (TextView) findViewById(R.id.request_invoice);
        cancelReturnButton = (TextView) findViewById(R.id.cancel_order_return);
        writeReviewButton = (TextView) findViewById(R.id.writeReviewButton);

        //issues list
        noQuestionsLayout = (LinearLayout) findViewById(R.id.error_view);
        questionsRecycler = (RecyclerView) findViewById(R.id.questionsRecycler);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getApplicationContext());
        questionsRecycler.setLayoutManager(layoutManager);
        questionsRecycler.setItemAnimator(new DefaultItemAnimator());
        // The list sits inside another scrolling layout, so nested scrolling is turned off and the
        // recycler is given a fixed size.
        questionsRecycler.setHasFixedSize(true);
        questionsRecycler.setNestedScrollingEnabled(false);
        // Before any fetch, only the product name from the intent can be shown; a null or empty
        // name leaves the layout's own text.
        if (mSelectedProduct != null) {
            if (!TextUtils.isEmpty(mSelectedProduct.getProductName()))
                productNameText.setText(mSelectedProduct.getProductName());
        }
        setClickListeners();
    }

    /**
     * Sends the first product's seller order number and transaction id; onClick checks both are
     * non-empty before calling.
     */
    private void requestInvoice2() {
        showProgressHUD(true);
        HttpService.getInstance().requestInvoice(mOrder.getProducts().get(0).getSellerOrderNo(), mOrder.getProducts().get(0).getTransactionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // A successful response shows a toast. A response whose status is
                        // "Failure", in any case, shows the server's error in a snackbar. Any
                        // other response shows nothing.
                        if (response != null && response.isSuccess()) {
                            Toast.makeText(mContext, mContext.getString(R.string.invoice_mail_success_toast), Toast.LENGTH_SHORT).show();
                        } else if (response != null && "Failure".equalsIgnoreCase(response.getStatus())) {
                            showSnackBarWithTrackError(mToolbar, response.getError(), Snackbar.LENGTH_LONG, "my account: order detail", false, true, "my account: customer care");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, "my account: customer care", "my account: order detail");
                    }

                    @Override
                    public void onComplete() {
                        // The HUD is hidden in onComplete or onError rather than in onNext, since
                        // exactly one of them ends the stream.
                        hideProgressHUD();
                    }
                });
    }

    /**
     * Every button and divider is first set to GONE, so refetching on each resume cannot leave a
     * stale action visible. Each flag or status rule below then turns its own action back on. The
     * method reads mOrder, which the caller has just set to the passed order.
     */
    private void updateActionVisibility(Order order) {
        findViewById(R.id.actions_divider).setVisibility(View.VISIBLE);
        writeReviewButton.setVisibility(View.GONE);
        requestInvoiceButton.setVisibility(View.GONE);
        viewOrderDetailsButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        returnButton.setVisibility(View.GONE);
        cancelReturnButton.setVisibility(View.GONE);
        returnButton.setVisibility(View.GONE);
        findViewById(R.id.track_order_divider).setVisibility(View.GONE);
        findViewById(R.id.orderLegacyDivider).setVisibility(View.GONE);
        findViewById(R.id.cancel_divider).setVisibility(View.GONE);
        findViewById(R.id.return_divider).setVisibility(View.GONE);
        findViewById(R.id.request_bill_divider).setVisibility(View.GONE);
        findViewById(R.id.cancel_return_divider).setVisibility(View.GONE);
        if (mOrder.getProducts().get(0).isCancel()) {
            cancelButton.setVisibility(View.VISIBLE);
            findViewById(R.id.cancel_divider).setVisibility(View.VISIBLE);
        }
        if (mOrder.getProducts().get(0).isReturned()) {
            returnButton.setVisibility(View.VISIBLE);
            findViewById(R.id.return_divider).setVisibility(View.VISIBLE);
        }
        if (mOrder.getProducts().get(0).isReturnCancelable()) {
            cancelReturnButton.setVisibility(View.VISIBLE);
            findViewById(R.id.cancel_return_divider).setVisibility(View.VISIBLE);
        }
        // The invoice action needs three things: the invoice flag, a consignment status of
        // DELIVERED or ORDER_COLLECTED with underscore, and a display status of DELIVERED or ORDER
        // COLLECTED with a space.
        if (mOrder.getProducts().get(0).isInvoiceAvailable()) {
            if ((mOrder.getProducts().get(0).getConsignmentStatus() != null &&
                    (mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("DELIVERED") ||
                    mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("ORDER_COLLECTED"))) && ((mOrder.getProducts().get(0).getStatusDisplay().
                            equalsIgnoreCase("DELIVERED") || mOrder.getProducts().get(0).getStatusDisplay().equalsIgnoreCase("ORDER COLLECTED")))) {
                requestInvoiceButton.setVisibility(View.VISIBLE);
                findViewById(R.id.request_bill_divider).setVisibility(View.VISIBLE);
            }

        }
        // The details and track actions are considered only for orders whose consignment status is
        // known and is not PAYMENT_PENDING or PAYMENT_TIMEOUT.
        if (mOrder.getProducts().get(0).getConsignmentStatus() != null &&
                !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("PAYMENT_PENDING") &&
                !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("PAYMENT_TIMEOUT")) {

            // Orders where isEgvOrder is true, and products whose giveaway flag is "Y", get
            // neither the label nor the button.
            if (mOrder == null || (!mOrder.isEgvOrder() && !mOrder.getProducts().get(0).getIsGiveAway().equalsIgnoreCase("Y"))) {

                // For the listed in-transit or return-in-progress display statuses, compared
                // ignoring case, the label form of view-details is shown. Every other status gets
                // the button form instead. Both views are handled by the same case in onClick.
                if (mOrder.getProducts().get(0).getStatusDisplay().equalsIgnoreCase("Item Packed") ||
                        mOrder.getProducts().get(0).getStatusDisplay().equalsIgnoreCase("SHIPPED") ||
                        mOrder.getProducts().get(0).getStatusDisplay().equalsIgnoreCase("Out For Delivery") ||
                        mOrder.getProducts().get(0).getStatusDisplay().equalsIgnoreCase("Attempted not delivered") ||
                        mOrder.getProducts().get(0).getStatusDisplay().equalsIgnoreCase("Could not be delivered") ||
                        mOrder.getProducts().get(0).getStatusDisplay().equalsIgnoreCase("Return Initiated") ||
                        mOrder.getProducts().get(0).getStatusDisplay().equalsIgnoreCase("Pick up Scheduled") ||
                        mOrder.getProducts().get(0).getStatusDisplay().equalsIgnoreCase("Return Requested")) {
                    viewOrderDetailsLabel.setVisibility(View.VISIBLE);
                    viewOrderDetailsButton.setVisibility(View.GONE);
                    findViewById(R.id.track_order_divider).setVisibility(View.VISIBLE);
                    findViewById(R.id.orderLegacyDivider).setVisibility(View.GONE);
                } else {
                    viewOrderDetailsLabel.setVisibility(View.GONE);
                    viewOrderDetailsButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.track_order_divider).setVisibility(View.GONE);
                    findViewById(R.id.orderLegacyDivider).setVisibility(View.VISIBLE);
                }
            }
        }
        // Write review appears only when the consignment status is known and is none of the listed
        // in-progress or failed states, and the display status reads DELIVERED or ORDER COLLECTED.
        if (mOrder.getProducts().get(0).getConsignmentStatus() != null && !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("ORDER_ALLOCATED")
                && !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("PACKED")
                && !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("RETURNINITIATED_BY_RTO")
                && !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("OUT_FOR_DELIVERY")
                && !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("HOTC")
                && !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("UNDELIVERED")
                && !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("CANCELLATION_INITIATED")
                && !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("PAYMENT_TIMEOUT")
                && !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("PICK_CONFIRMED")
                && !mOrder.getProducts().get(0).getConsignmentStatus().equalsIgnoreCase("ORDER_UNCOLLECTED")) {
            if (mOrder.getProducts().get(0).getStatusDisplay().equalsIgnoreCase("DELIVERED") || mOrder.getProducts().get(0).getStatusDisplay().equalsIgnoreCase("ORDER COLLECTED")) {
                writeReviewButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * All actions are routed to this activity's onClick and told apart by view id.
     */
    private void setClickListeners() {
        viewOrderDetailsButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        requestInvoiceButton.setOnClickListener(this);
        cancelReturnButton.setOnClickListener(this);
        writeReviewButton.setOnClickListener(this);
        viewOrderDetailsLabel.setOnClickListener(this);
    }

    /**
     * Fills the status text and one date line. A non-empty pickup date takes precedence, then the
     * delivery date, then an estimated date chosen by status. Every date branch splits the string
     * on spaces and uses part 0 as the day number and part 2 as the year, with the month name
     * taken from the parsed date. That matches formatDate output such as "dd MM yyyy".
     */
    private void showDeliveryInfo(Order order) {
        if (order != null && GeneralUtils.isValidIndex(0, order.getProducts().size())) {
            String pickupDate = (order.getProducts()).get(0).getPickUpDateCNC() != null ?
                    (order.getProducts()).get(0).getPickUpDateCNC() : "";
            String deliveryDate = GeneralUtils.convertDateFormat((order.getProducts()).get(0).getDeliveryDate());
            String statusDisplay = (order.getProducts()).get(0).getStatusDisplay() != null ?
                    (order.getProducts()).get(0).getStatusDisplay() : "";
            String estimatedDelivery = (order.getProducts()).get(0).geteDD() != null ? (order
                    .getProducts()).get(0).geteDD() : "";
            // The converted delivery date is written back to the selected product so screens
            // opened from onClick receive it.
            if (mSelectedProduct != null)
                mSelectedProduct.setDeliveryDate(deliveryDate);
            statusText.setText(statusDisplay);
            if (pickupDate != null && !TextUtils.isEmpty(pickupDate)) {
                // A pickup date produces text only for "Ready for Collection" or "Order in
                // Process", ignoring case; for other statuses the date line keeps its previous
                // text.
                if (!statusDisplay.equalsIgnoreCase("Ready for Collection") && !statusDisplay.equalsIgnoreCase("Order in Process")) {
                } else {
                    // "MMMM" gives the full month name; GeneralUtils.formatDayOfMonth is given the
                    // day as an int, parsed from the first space-separated part.
                    String month = (String) android.text.format.DateFormat.format("MMMM", GeneralUtils.parseDate(pickupDate));
                    String[] dateParts = pickupDate.split(" ");
                    deliveryDateText.setText(Html.fromHtml(getString(R.string.ready_for_collection)
                            + " <b>" + GeneralUtils.formatDayOfMonth(Integer.parseInt(dateParts[0])) + " " + month + " " + dateParts[2] + "</b>"));
                }

            } else if (deliveryDate != null && !TextUtils.isEmpty(deliveryDate)) {
                // Past and future delivery dates both use the order_delivered wording; the future
                // branch writes nothing when parseDate returns null.
                if (GeneralUtils.isPastDate(deliveryDate)) {
                    String month = (String) android.text.format.DateFormat.format("MMMM", GeneralUtils.parseDate(deliveryDate));

                    String[] dateParts = deliveryDate.split(" ");
                    deliveryDateText.setText(Html.fromHtml(getString(R.string.order_delivered)
                            + " <b>" + GeneralUtils.formatDayOfMonth(Integer.parseInt(dateParts[0])) + " " + month + " " + dateParts[2] + "</b>"));
                } else {
                    Date publishDate = null;
                    publishDate = GeneralUtils.parseDate(deliveryDate);
                    if (publishDate != null) {
                        String month = (String) android.text.format.DateFormat.format("MMMM", publishDate);

                        String[] dateParts = deliveryDate.split(" ");
                        deliveryDateText.setText(Html.fromHtml(getString(R.string.order_delivered)
                                + " <b>" + GeneralUtils.formatDayOfMonth(Integer.parseInt(dateParts[0])) + " " + month + " " + dateParts[2] + "</b>"));
                    }
                }
            } else if (statusDisplay == null || TextUtils.isEmpty(statusDisplay)) {
            } else {
                // Unlike the checks above, this switch matches exact, case-sensitive strings. For
                // example, "SHIPPED" in upper case falls to default, while "Shipped" shows the
                // estimated date.
                switch (statusDisplay) {
                    case "Order Confirmed":
                    case "Ready for Collection":
                    case "Shipped":
                    case "Out For Delivery":
                    case "Item Packed":
                    case "Order in Process": {
                        if (!TextUtils.isEmpty(estimatedDelivery)) {
                            // An estimated date already in the past gets " (Delayed)" appended
                            // inside the bold text.
                            if (GeneralUtils.isPastDate(estimatedDelivery)) {
                                String month = (String) android.text.format.DateFormat.format("MMMM", GeneralUtils.parseDate(estimatedDelivery));
                                String[] dateParts = estimatedDelivery.split(" ");
                                deliveryDateText.setText(Html.fromHtml(getString(R.string.order_delivery_on)
                                        + " <b>" + GeneralUtils.formatDayOfMonth(Integer.parseInt(dateParts[0])) + " " + month + " " + dateParts[2] + " (Delayed)" + "</b>"));

                            } else {
                                Date publishDate = null;

                                publishDate = GeneralUtils.parseDate(estimatedDelivery);
                                if (publishDate != null) {
                                    String month = (String) android.text.format.DateFormat.format("MMMM", publishDate);
                                    String[] dateParts = estimatedDelivery.split(" ");
                                    deliveryDateText.setText(Html.fromHtml(getString(R.string.order_delivery_on)
                                            + " <b>" + GeneralUtils.formatDayOfMonth(Integer.parseInt(dateParts[0])) + " " + month + " " + dateParts[2] + "</b>"));
                                }
                            }
                        }
                        break;
                    }
                    default:
                        // Nothing in this class sets the date line visible again, so once hidden
                        // it stays hidden for later resumes of this screen.
                        deliveryDateText.setVisibility(View.GONE);
                        break;
                }
            }
            // The image is loaded only when the first product has a non-empty URL; otherwise the
            // view keeps its previous image.
            if (GeneralUtils.isValidIndex(0, order.getProducts().size())
                    && !TextUtils.isEmpty(order.getProducts().get(0).getImageURL())) {
                GlideImageLoader.loadImage(mContext, productImage, (order.getProducts()).get(0).getImageURL(), true, 0);
            }
        }
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    public void onClick(View view) {
        // The view-details button and label share one case, so both open the same screen.
        switch (view.getId()) {
            case R.id.view_order_details:
            case R.id.viewOrderDetailsLabel:
                // Details open only for a valid customer, read fresh from HttpService, and only
                // once an order has been fetched; otherwise the click does nothing.
                if (GeneralUtils.isValidCustomer(HttpService.getInstance().getAppCustomer())) {
                    if (mOrder != null) {
                        Intent orderSummaryActivity = new Intent(mContext, OrderDetailsActivity.class);
                        orderSummaryActivity.putExtra("INTENT_PARAM_ORDER_ID", mOrder.getOrderId());
                        startActivity(orderSummaryActivity);
                    }
                }
                break;
            case R.id.cancel_order:

                // Cancel and return start the same reason-selection screen with request code 287
                // and the same extras. The difference is the IS_RETURN flag: the product's own
                // isReturned value here, forced to true for return.
                if (mSelectedProduct != null) {
                    Intent intent = new Intent(this, SelectReasonForCancelAndReturnActivity.class);
                    intent.putExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", mSelectedProduct);
                    intent.putExtra("INTENT_PARAM_RETURN_ORDER", mOrder);
                    intent.putExtra("INTENT_PARAM_ORDER_ID", mOrder.getOrderId());
                    intent.putExtra("INTENT_PARAM_TRANSACTION_ID", mSelectedProduct.getTransactionId());
                    intent.putExtra("INTENT_PARAM_SELLER_ORDER_NUMBER", mSelectedProduct.getSellerOrderNo());
                    intent.putExtra("INTENT_PARAM_IS_RETURN", mSelectedProduct.isReturned());
                    startActivityForResult(intent, 287);
                }
                break;
            case R.id.return_order:
                if (mSelectedProduct != null) {
                    Intent intent = new Intent(this, SelectReasonForCancelAndReturnActivity.class);
                    intent.putExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", mSelectedProduct);
                    intent.putExtra("INTENT_PARAM_RETURN_ORDER", mOrder);
                    intent.putExtra("INTENT_PARAM_ORDER_ID", mOrder.getOrderId());
                    intent.putExtra("INTENT_PARAM_TRANSACTION_ID", mSelectedProduct.getTransactionId());
                    intent.putExtra("INTENT_PARAM_SELLER_ORDER_NUMBER", mSelectedProduct.getSellerOrderNo());
                    intent.putExtra("INTENT_PARAM_IS_RETURN", true);
                    startActivityForResult(intent, 287);
                }
                break;
            // Cancelling a return starts the screen with RETURN_REQUEST_CANCEL set and takes the
            // order id from the product, stamped in loadSelectedTransaction, rather than from
            // mOrder. It uses startActivity, so no result code comes back.
            case R.id.cancel_order_return:
                if (mSelectedProduct != null) {
                    Intent intent = new Intent(mContext, SelectReasonForCancelAndReturnActivity.class);
                    intent.putExtra("INTENT_PARAM_ORDER_ID", mSelectedProduct.getOrderId());
                    intent.putExtra("INTENT_PARAM_TRANSACTION_ID", mSelectedProduct.getTransactionId());
                    intent.putExtra("INTENT_PARAM_SELLER_ORDER_NUMBER", mSelectedProduct.getSellerOrderNo());
                    intent.putExtra("INTENT_PARAM_IS_RETURN", mSelectedProduct.isReturned());
                    intent.putExtra("RETURN_REQUEST_CANCEL", true);
                    intent.putExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", mSelectedProduct);
                    intent.putExtra("INTENT_PARAM_RETURN_ORDER", mOrder);
                    startActivity(intent);
                }
                break;
            case R.id.request_invoice:
                if (mOrder != null) {
                    // Both the seller order number and the transaction id of the first product
                    // must be non-empty before the invoice request is sent; otherwise a generic
                    // error is shown and tracked.
                    if (!TextUtils.isEmpty((mOrder.getProducts()).get(0).getSellerOrderNo()) && !TextUtils.isEmpty((mOrder.getProducts()).get(0).getTransactionId()))
                        requestInvoice2();
                    else
                        displayToastWithTrackErrorWithAPIName(getString(R.string.error_generic), Toast.LENGTH_LONG, "Care_Order_Questions", false, true, "Cliq Care", "requestInvoice", "null");
                } else
                    displayToastWithTrackErrorWithAPIName(getString(R.string.error_generic), Toast.LENGTH_LONG, "Care_Order_Questions", false, true, "Cliq Care", "requestInvoice", "order product null");
                break;
            case R.id.writeReviewButton:
                // Only the product code is passed to the review screen.
                if (mSelectedProduct != null) {
                    Intent writeReview = new Intent(this, WriteReviewActivity.class);
                    writeReview.putExtra("INTENT_PARAM_PRODUCT_ID", mSelectedProduct.getProductCode());
                    startActivity(writeReview);
                }
                break;
        }
    }
}
