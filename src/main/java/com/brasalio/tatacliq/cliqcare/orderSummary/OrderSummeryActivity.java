/*
 * Shows the care screen for one ordered item. It takes the product passed in the launching intent
 * and fetches the full transaction for it on each resume. From the first product of the returned
 * order it fills the status, the image and the set of action buttons. When that fetch completes
 * with a product, a usable id and a non-null customer, it loads the newest support ticket
 * (transaction-based items only) and the list of order-related questions. The fields orderProduct,
 * order, orderIdBased and foundStatus are shared by these callbacks, so the transaction load has
 * to run before the ticket and question loads.
 */
package com.brasalio.tatacliq.cliqcare.orderSummary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.microsoft.clarity.fo.a0;
import com.microsoft.clarity.fo.z;
import com.microsoft.clarity.ho.s0;
import com.microsoft.clarity.hq.i;
import com.microsoft.clarity.sl.q0;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.SelectReasonForCancelAndReturnActivity;
import com.brasalio.tatacliq.activities.WriteReviewActivity;
import com.brasalio.tatacliq.cliqcare.home.data.model.CliqCareConfigModel;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.Ticket;
import com.brasalio.tatacliq.model.selfServe.TicketHistoryModel;
import com.brasalio.tatacliq.orderhistoryV2.data.model.CliqCareCTA;
import com.brasalio.tatacliq.orderhistoryV2.data.model.Order;
import com.brasalio.tatacliq.orderhistoryV2.ui.orderDetails.OrderDetailsActivity;
import com.brasalio.tatacliq.profile.modal.CommonBottomSheetActivity;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.tickets.AllTicketActivity;
import com.brasalio.tatacliq.tickets.ticketDetails.TicketDetailActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Implements View.OnClickListener so the buttons wired in setupClickListeners share one onClick
 * dispatch keyed by view id; only the contact view has a handler of its own.
 */
public class OrderSummeryActivity extends BaseActivity<q0>
        implements View.OnClickListener {
    /**
     * Request code passed with startActivityForResult when onClick opens the cancel or return
     * reason screen.
     */
    public final int requestCodeSelfServe = 287;
    public final int requestCodeSecondary = 289;
    public final int requestCodeTertiary = 285;
    /**
     * Held for the life of the activity. Its order and transaction ids decide in onResume whether
     * the transaction can be loaded, and its transaction id is the first choice in
     * loadSelectedTransaction.
     */
    private final NewSelfServeWebForm selfServeForm = NewSelfServeWebForm.getInstance();
    /**
     * Read from HttpService in onCreate. The transaction load's completion goes on to the ticket
     * and question loads only when this is non-null.
     */
    private Customer customer = null;
    com.microsoft.clarity.xg.a tracker;
    private OrderSummaryViewModel viewModel;
    /**
     * Taken from the SELECTED_ORDER_POS extra, 0 by default, and handed unchanged to the questions
     * adapter.
     */
    private int selectedPosition = 0;
    /**
     * Taken from the intent with true as the default. It decides whether delivery dates are copied
     * as they are or reformatted through formatDate.
     */
    private boolean isCliqCareClick = true;
    /**
     * Set from each successful transaction response and null before that. While it is null,
     * invoice shows an error toast and the track and view taps do nothing.
     */
    private Order order;
    private com.microsoft.clarity.al.c questionsAdapter;
    /**
     * Starts as the PRODUCT_INFO extra. It is replaced by the first product of each loaded order,
     * so later clicks and ticket reloads use the server's copy.
     */
    private OrderProduct orderProduct;
    /**
     * The activity itself, assigned in onCreate.
     */
    private Context context;
    /**
     * True when the incoming product's transaction id is empty or null. In that mode the questions
     * request keys on the order id and the ticket history is never loaded.
     */
    private boolean orderIdBased;
    /**
     * Set to "Found" or "Not Found" by the question-load callbacks and read in that load's
     * completion for tracking. It starts empty.
     */
    private String foundStatus = "";
    /**
     * Used to launch the ticket detail and all-tickets screens. Whatever result comes back,
     * onTicketResult reloads the newest ticket, so the card reflects changes made there.
     */
    private final com.microsoft.clarity.i.b<Intent> activityLauncher =
            registerForActivityResult(new com.microsoft.clarity.j.e(), result -> onTicketResult(result));

    /**
     * Parses with the pattern dd-MM-yyyy HH:mm:ss (the variable named outputFormat) and formats
     * with dd MM yyyy, so the time part is dropped and dashes become spaces. Text that fails to
     * parse, including the empty string callers substitute for null, is logged and yields an empty
     * result.
     */
    private String formatDate(String date) {
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        DateFormat inputFormat = new SimpleDateFormat("dd MM yyyy");
        Date formattedDate = null;
        String outputText = "";
        try {
            formattedDate = outputFormat.parse(date);
            outputText = inputFormat.format(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;

    }

    /**
     * Requests one page of tickets for a transaction and fills the ticket card with the first
     * ticket returned. Callers ask for page 0 with size "1", so comparing the response's ticket
     * count against pageSize tells whether more tickets exist than the one shown. Progress is
     * hidden on both success and error, although this method never shows it itself.
     */
    private void loadTicketHistory(int pageNo, String pageSize, String sortOrder, String transactionType, String transactionName) {
        HttpService.getInstance().getTicketList(pageNo, pageSize, sortOrder, transactionType, transactionName).y(com.microsoft.clarity.zq.a.b()).o(com.microsoft.clarity.jq.a.a()).a(new i<TicketHistoryModel>() {
            @Override
            public void onSubscribe(@NonNull com.microsoft.clarity.kq.b d) {
            }

            @Override
            public void onNext(@NonNull TicketHistoryModel response) {
                hideProgressHUD();
                boolean isTicketSuccessful = response.getStatus().equalsIgnoreCase("Success");
                if (isTicketSuccessful && !z.M2(response.getTickets())) {
                    //We are displaying first ticket only, so ticket list should have only 1 ticket
                    Map<String, Boolean> ticketHistory2Switch = response.getTicketHistory2Switch();
                    //if "isAndroidAppOn" is exists and it is true then only proceed
                    boolean apiResponse = ticketHistory2Switch != null && ticketHistory2Switch.containsKey("isAndroidAppOn") && ticketHistory2Switch.get("isAndroidAppOn") != null && ticketHistory2Switch.get("isAndroidAppOn");
                    // The card is filled unless the switch map holds isAndroidAppOn with a false
                    // or null value. A null map, a missing key or a true value all let it through.
                    if ((ticketHistory2Switch == null || !ticketHistory2Switch.containsKey("isAndroidAppOn") || apiResponse)) {
                        // Declared final so the anonymous click listener below can capture this
                        // ticket.
                        final Ticket ticket = response.getTickets().get(0);
                        ((q0) dataBinding)
                                .F.C.E.setText(ticket.getIssueType());
                        ((q0) dataBinding)
                                .F.C.G.setText(normalizeStatus(ticket.getStatus()));
                        //For resolved tickets show `Resolved date` and for showing date we have to check resolvedDate from Json response
                        //For in-progress tickets show `Exp resolution date` and for showing date we have to check resolutionDate from Json response
                        if ("Resolved".equalsIgnoreCase(ticket.getStatus())) {
                            ((q0) dataBinding)
                                    .F.C.H.setText(context.getString(R.string.resolved_on));
                            ((q0) dataBinding)
                                    .F.C.F.setText(ticket.getResolvedDate() != null ? z.U0("dd-MM-yyyy HH:mm:ss", "dd MMM yyyy", ticket.getResolvedDate()) : "");
                        } else {
                            ((q0) dataBinding)
                                    .F.C.H.setText(context.getString(R.string.text_ticket_estimated));
                            ((q0) dataBinding)
                                    .F.C.F.setText(ticket.getResolutionDate() != null ? z.U0("dd-MM-yyyy HH:mm:ss", "dd MMM yyyy", ticket.getResolutionDate()) : "");
                        }
                        ((q0) dataBinding)
                                .F.C.C.setVisibility(View.GONE);
                        // The view above is hidden, so the issue-type text's start and left
                        // margins are set to zero to pull it to the edge. Its top, right and
                        // bottom margins are kept as they were.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((q0) dataBinding)
                                .F.C.E.getLayoutParams();
                        layoutParams.setMarginStart(0);
                        layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);

                        a0.b(((q0) dataBinding)
                                .F.C.G.getContext(), ((q0) dataBinding)
                                .F.C.G, ticket.getStatusImage(), false, -1);

                        ((q0) dataBinding)
                                .F.A.setOnClickListener(new s0() {
                                    @Override
                                    public void c(View view) {
                                        // The ticket goes as the TICKET extra and
                                        // NON_ORDER_IMAGE_RESOURCE is -1. Launching through
                                        // activityLauncher means that coming back from the detail
                                        // screen reloads this card.
                                        Intent intent = new Intent(context, TicketDetailActivity.class);
                                        intent.putExtra("TICKET", ticket);
                                        intent.putExtra("NON_ORDER_IMAGE_RESOURCE", -1);
                                        activityLauncher.b(intent);
                                        com.microsoft.clarity.hk.a.m0("Care_ItemDetails_Questions", "Cliq Care", ticket.getTransactionId(), ticket.getTicketId(), ticket.getStatus());
                                    }
                                });

                        // Both values arrive as strings and are parsed. With ticketCount "3" and
                        // pageSize "1", 3 > 1, so the message reports 3 - 1 = 2 further tickets. A
                        // count equal to the page size leaves the message and the view-all link
                        // untouched.
                        if (Integer.parseInt(response.getTicketCount()) > Integer.parseInt(pageSize)) {
                            ((q0) dataBinding)
                                    .F.D.setText(getString(R.string.more_ticket_view_message, Integer.parseInt(response.getTicketCount()) - 1));
                            ((q0) dataBinding)
                                    .F.D.setVisibility(View.VISIBLE);
                            //show alert, more tickets present
                            ((q0) dataBinding)
                                    .F.F.setVisibility(View.VISIBLE);
                            ((q0) dataBinding)
                                    .F.F.setOnClickListener(new s0() {
                                        @Override
                                        public void c(View view) {
                                            Intent ticketIntent = new Intent(context, AllTicketActivity.class);
                                            ticketIntent.putExtra("INTENT_PARAM_ORDER_PRODUCT", orderProduct);
                                            // The config is read at tap time. The issues page
                                            // config is attached only when config has already
                                            // loaded and contains that page.
                                            CliqCareConfigModel configModel = viewModel.getConfigLiveData().f();
                                            if (configModel != null && configModel.getIssueRaisedByYouPage() != null) {
                                                ticketIntent.putExtra("_ccliqCareConfig", configModel.getIssueRaisedByYouPage());
                                            }
                                            activityLauncher.b(ticketIntent);
                                            com.microsoft.clarity.hk.a.l0("Care_ItemDetails_Questions", "Cliq Care", orderProduct.getTransactionId());
                                        }
                                    });
                        }
                        ((q0) dataBinding).F.B.setVisibility(View.VISIBLE);
                        com.microsoft.clarity.hk.a.h4("Care_ItemDetails_Questions", "Cliq Care");
                    }

                }

            }

            // Maps "In Process", in any letter case, to "In Progress". Any other status, including
            // null, is returned unchanged.
            private String normalizeStatus(String status) {
                if ("In Process".equalsIgnoreCase(status)) {
                    return "In Progress";
                }
                return status;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On failure the card keeps whatever it showed before. The error goes to
                // handleRetrofitError with the screen and page labels.
                hideProgressHUD();
                handleRetrofitError(e, "Care_Homepage", "Cliq Care");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Shows progress, then fetches questions keyed by exactly one id: the order id when
     * orderIdBased is true, otherwise the transaction id, with the other argument null. A response
     * with issues builds a fresh adapter for list H. A null response, no issues or an error shows
     * view E and hides heading W and list H. foundStatus records which of these happened so the
     * completion callback can report it.
     */
    private void loadOrderRelatedQuestions() {
        showProgressHUD(true);
        HttpService.getInstance().getOrderRelatedQuestions(orderIdBased ? orderProduct.getOrderId() : null, !orderIdBased ? orderProduct.getTransactionId() : null)
                .y(com.microsoft.clarity.zq.a.b()).o(com.microsoft.clarity.jq.a.a()).a(new i<OrderRelatedQuestions>() {
                    @Override
                    public void onSubscribe(com.microsoft.clarity.kq.b d) {
                    }

                    @Override
                    public void onNext(OrderRelatedQuestions response) {
                        hideProgressHUD();
                        if (response == null || z.M2(response.getListofIssues())) {
                            ((q0) dataBinding).E.setVisibility(View.VISIBLE);
                            ((q0) dataBinding).W.setVisibility(View.GONE);
                            ((q0) dataBinding).H.setVisibility(View.GONE);
                            foundStatus = "Not Found";
                        } else {
                            CliqCareConfigModel configModel = viewModel.getConfigLiveData().f();
                            // The adapter receives the solution page config only if config has
                            // already arrived. applyConfigPage does not rebuild the adapter, so
                            // config that arrives later does not reach it.
                            questionsAdapter = new com.microsoft.clarity.al.c(context, response, orderProduct, selectedPosition, orderIdBased, configModel != null ? configModel.getSolutionPage() : null);
                            ((q0) dataBinding).H.setAdapter(questionsAdapter);
                            foundStatus = "Found";
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        ((q0) dataBinding).E.setVisibility(View.VISIBLE);
                        ((q0) dataBinding).W.setVisibility(View.GONE);
                        ((q0) dataBinding).H.setVisibility(View.GONE);
                        foundStatus = "Not Found";
                        // On error the no-questions event is sent here. When a response simply had
                        // no questions, the completion callback sends the same event instead.
                        com.microsoft.clarity.hk.a.f4("Care_Order_No_Questions", "Cliq Care", orderIdBased ? orderProduct.getOrderId() : orderProduct.getTransactionId(), orderProduct.getStatusDisplay());
                    }

                    @Override
                    public void onComplete() {
                        // Reports the outcome for the first product of the loaded order. The id
                        // sent is the order id in order-id mode, otherwise that product's
                        // transaction id.
                        if (order != null && z.A3(0, order.getProducts().size())) {
                            com.microsoft.clarity.hk.a.r3("1", order.getProducts().get(0).getStatusDisplay(), orderIdBased ? orderProduct.getOrderId() : order.getProducts().get(0).getTransactionId(),
                                    order.getProducts().get(0).getProductCode(), "Care_ItemDetails_Questions", "Cliq Care", foundStatus, "", false);

                            if ("Not Found".equalsIgnoreCase(foundStatus)) {
                                com.microsoft.clarity.hk.a.f4("Care_Order_No_Questions", "Cliq Care", orderIdBased ? orderProduct.getOrderId() : orderProduct.getTransactionId(), orderProduct.getStatusDisplay());
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the order for the current item and merges delivery dates from the incoming product
     * into the first returned product. It then adopts that product as orderProduct and redraws the
     * status and buttons. On completion it chains to the ticket and question loads, or shows an
     * error toast when the product, its id or the customer is missing. It runs from onResume, so
     * it repeats whenever the screen comes back to the front.
     */
    private void loadSelectedTransaction() {
        showProgressHUD(false);
        // String orderId, String transactionId, Boolean isProductDetails
        String transactionId = TextUtils.isEmpty(selfServeForm.getTransactionId()) ? TextUtils.isEmpty(orderProduct.getTransactionId()) ? "ussid-" + orderProduct.getUssid() : orderProduct.getTransactionId() : selfServeForm.getTransactionId();
        HttpService.getInstance().getSelectedTransaction(selfServeForm.getOrderId(),
                transactionId,
                false)
                .y(com.microsoft.clarity.zq.a.b()).o(com.microsoft.clarity.jq.a.a())
                .a(new i<Order>() {
                    @Override
                    public void onSubscribe(com.microsoft.clarity.kq.b d) {

                    }

                    @Override
                    public void onNext(Order response) {
                        hideProgressHUD();
                        if (orderProduct != null && response != null && !z.M2(response.getProducts())) {
                            // The dates come from the product passed in, not from the server
                            // response. When isCliqCareClick is true, the pickup date and eDD are
                            // copied as they are, with null becoming "". Otherwise the pickup date
                            // and estimateddeliverydate go through formatDate, which turns a
                            // dd-MM-yyyy HH:mm:ss value into dd MM yyyy and turns null or
                            // unparsable values into "".
                            if (isCliqCareClick) {
                                response.getProducts().get(0).setPickUpDateCNC(orderProduct.getPickUpDateCNC() != null ? orderProduct.getPickUpDateCNC() : "");
                                response.getProducts().get(0).seteDD(orderProduct.geteDD() != null ? orderProduct.geteDD() : "");
                            } else {
                                response.getProducts().get(0).setPickUpDateCNC(formatDate(orderProduct.getPickUpDateCNC() != null ? orderProduct.getPickUpDateCNC() : ""));
                                response.getProducts().get(0).seteDD(formatDate(orderProduct.getEstimateddeliverydate() != null ? orderProduct.getEstimateddeliverydate() : ""));
                            }
                        }
                        if (response != null) {
                            order = response;
                            if (!z.M2(order.getProducts())) {
                                if (z.A3(0, order.getProducts().size())) {
                                    // orderProduct is swapped for the first returned product only
                                    // when one was already set. The dates copied just above
                                    // therefore carry into it, and later clicks use server values.
                                    if (orderProduct != null) {
                                        orderProduct = order.getProducts().get(0);
                                    }
                                }
                            }
                            // Copies the response's order id onto the product. Order-id keyed
                            // question requests, bank details and the replacement screens read the
                            // order id from orderProduct.
                            if (orderProduct != null && !TextUtils.isEmpty(response.getOrderId()))
                                orderProduct.setOrderId(response.getOrderId());
                            // Both the status binding and the button visibility read the first
                            // product of this response.
                            bindOrderStatus(response);
                            showActionButtons(response);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, "Care_ItemDetails_Questions", "Cliq Care");
                    }

                    @Override
                    public void onComplete() {
                        // Continues only with a non-null product, a non-null customer, and either
                        // order-id mode or a non-empty transaction id. Anything else ends with the
                        // generic error toast tagged getSelectedTransaction.
                        if (orderProduct != null && (orderIdBased || !TextUtils.isEmpty(orderProduct.getTransactionId())) && customer != null) {
                            //Tickets are loaded only for transaction based requests
                            if (!orderIdBased) {
                                // Page 0 with size "1" fetches just the newest ticket. The ticket
                                // count in the reply then drives the more-tickets message.
                                loadTicketHistory(0, "1", "", "", orderProduct.getTransactionId());
                            }
                            loadOrderRelatedQuestions();
                        } else {
                            displayToastWithTrackErrorWithAPIName("Something went wrong, Please try again", Toast.LENGTH_SHORT, "Care_ItemDetails_Questions", false, false, "Cliq Care", "getSelectedTransaction", "null");
                        }
                    }
                });
    }

    /**
     * Hands applyConfigPage to the config live data and sets up list H with a vertical layout
     * manager, the default item animator and nested scrolling off. It shows the incoming product's
     * name if present, then wires the buttons. No data is loaded here; that is left to onResume.
     */
    private void initViews() {

        viewModel.getConfigLiveData().j(this, o -> applyConfigPage(o));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        ((q0) dataBinding)
                .H.setLayoutManager(linearLayoutManager);
        ((q0) dataBinding)
                .H.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        ((q0) dataBinding)
                .H.setNestedScrollingEnabled(false);
        if (orderProduct != null && !TextUtils.isEmpty(orderProduct.getProductName())) {
            ((q0) dataBinding)
                    .D.setText(orderProduct.getProductName());
        }
        setupClickListeners();
    }

    /**
     * Replaces the item title, the issues heading and the contact text only with non-empty values
     * from the question page config. A null config, a null page or an empty field leaves the
     * layout's own text in place. The contact text view V is also the view that dials support.
     */
    private void applyConfigPage(CliqCareConfigModel o) {
        if (o != null) {
            CliqCareConfigModel.QuestionPage page = o.getQuestionPage();
            if (page != null) {
                // heading
                if (!TextUtils.isEmpty(page.getItemDetailTitle())) {
                    ((q0) dataBinding)
                            .I.setText(page.getItemDetailTitle());
                }
                if (!TextUtils.isEmpty(page.getIssueRegardingYourOrderTitle())) {
                    ((q0) dataBinding)
                            .W.setText(page.getIssueRegardingYourOrderTitle());
                }
                if (!TextUtils.isEmpty(page.getContactNumberText())) {
                    ((q0) dataBinding)
                            .V.setText(page.getContactNumberText());
                }

            }

        }
    }

    /**
     * Ignores the result code and data. Any return from the ticket screens reloads the newest
     * ticket with page 0 and size "1".
     */
    private void onTicketResult(ActivityResult result) {
        loadTicketHistory(0, "1", "", "", orderProduct.getTransactionId());
    }

    /**
     * The number comes from viewModel.getQuestionText() and is placed after "tel:" in an
     * ACTION_DIAL intent, which opens the dialer without placing a call. If no installed app
     * resolves the intent, a long toast shows the number instead.
     */
    private void dialSupport(View v) {
        String phoneNumber = viewModel.getQuestionText();
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        if (callIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(callIntent);
        } else {
            Toast.makeText(
                    this,
                    getString(R.string.snackbar_cannot_make_call, phoneNumber),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Opens the reason screen for the replacement journey with both replacement-journey flags
     * true. cliqCareCancellation separates cancelling a replacement (true) from starting one
     * (false). Unlike the cancel and return paths in onClick, it starts without a request code.
     */
    private void openCancelOrReturn(OrderProduct orderProduct, boolean cliqCareCancellation) {
        Intent intent = new Intent(context, SelectReasonForCancelAndReturnActivity.class);
        intent.putExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", orderProduct);
        intent.putExtra("INTENT_PARAM_ORDER_ID", orderProduct.getOrderId());
        intent.putExtra("INTENT_PARAM_TRANSACTION_ID", orderProduct.getTransactionId());
        intent.putExtra("INTENT_PARAM_SELLER_ORDER_NUMBER", orderProduct.getSellerOrderNo());
        intent.putExtra("INTENT_PARAM_IS_RETURN", orderProduct.isReturned());
        intent.putExtra("INTENT_REPLACEMENT_JOURNEY_INITIATED", true);
        intent.putExtra("INTENT_REPLACEMENT_CLIQ_CARE_JOURNEY_INITIATED", true);
        intent.putExtra("INTENT_REPLACEMENT_CANCELLATION_JOURNEY_INITIATED", cliqCareCancellation);
        startActivity(intent);
    }

    /**
     * Packs the fragment id, the product's return policy URL, the product and a screen label into
     * one Bundle, sent as the intent_extra_arguments extra.
     */
    private void openCommonBottomSheet(int id, OrderProduct product) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", id);
        bundle.putString("common_info_data", product.getReturnPolicyUrl());
        bundle.putSerializable("INTENT_PARAM_ORDER_PRODUCT", product);
        bundle.putString("tul.variable.screenType", "Cliq Care");
        startActivity(new Intent(this, CommonBottomSheetActivity.class).putExtra("intent_extra_arguments", bundle));
    }

    /**
     * Asks the server to send the invoice for the first product of the loaded order, keyed by
     * seller order number and transaction id; onClick checks that both are non-empty before
     * calling. Success shows a short toast, a "Failure" status shows a snackbar with the server's
     * error, and any other response shows nothing. Progress is hidden in onComplete or onError,
     * not in onNext.
     */
    private void requestInvoice2() {
        showProgressHUD(true);
        HttpService.getInstance().requestInvoice(order.getProducts().get(0).getSellerOrderNo(), order.getProducts().get(0).getTransactionId())
                .y(com.microsoft.clarity.zq.a.b()).o(com.microsoft.clarity.jq.a.a()).a(new i<BaseResponse>() {
                    @Override
                    public void onSubscribe(com.microsoft.clarity.kq.b d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {

                        if (response != null && response.isSuccess()) {
                            Toast.makeText(context, context.getString(R.string.invoice_sent), Toast.LENGTH_SHORT).show();
                        } else if (response != null && "Failure".equalsIgnoreCase(response.getStatus())) {
                            showSnackBarWithTrackError(mToolbar, response.getError(), Toast.LENGTH_SHORT, "Care_ItemDetails_Questions", false, true, "Cliq Care");
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, "Care_ItemDetails_Questions", "Cliq Care");
                    }
                });
    }

    /**
     * Shows group G and hides every action button together with its paired view. It then reveals
     * pairs from the first product's CTA flags, where each Boolean flag counts only when it is
     * non-null and true. Track and view-order are mutually exclusive: a trackable product shows S
     * and e0, any other shows T and f0. A product without CTA data gets only T and f0. A null
     * order or null product list leaves everything hidden.
     */
    private void showActionButtons(Order order) {
        ((q0) dataBinding)
                .G.setVisibility(View.VISIBLE);
        ((q0) dataBinding)
                .U.setVisibility(View.GONE);
        ((q0) dataBinding)
                .O.setVisibility(View.GONE);
        ((q0) dataBinding)
                .T.setVisibility(View.GONE);
        ((q0) dataBinding)
                .L.setVisibility(View.GONE);
        ((q0) dataBinding)
                .R.setVisibility(View.GONE);
        ((q0) dataBinding)
                .N.setVisibility(View.GONE);
        ((q0) dataBinding)
                .M.setVisibility(View.GONE);
        ((q0) dataBinding)
                .R.setVisibility(View.GONE);
        ((q0) dataBinding)
                .Q.setVisibility(View.GONE);
        ((q0) dataBinding)
                .S.setVisibility(View.GONE);
        ((q0) dataBinding)
                .K.setVisibility(View.GONE);

        ((q0) dataBinding)
                .e0.setVisibility(View.GONE);
        ((q0) dataBinding)
                .f0.setVisibility(View.GONE);

        ((q0) dataBinding)
                .Z.setVisibility(View.GONE);
        ((q0) dataBinding)
                .d0.setVisibility(View.GONE);
        ((q0) dataBinding)
                .a0.setVisibility(View.GONE);
        ((q0) dataBinding)
                .Y.setVisibility(View.GONE);
        ((q0) dataBinding)
                .X.setVisibility(View.GONE);
        ((q0) dataBinding)
                .b0.setVisibility(View.GONE);
        ((q0) dataBinding)
                .c0.setVisibility(View.GONE);
        if (order != null && order.getProducts() != null) {
            if (z.A3(0, order.getProducts().size())) {
                OrderProduct product = order.getProducts().get(0);
                if (product.getCliqCareCTA() != null) {
                    CliqCareCTA ctas = product.getCliqCareCTA();
                    // Cancel is offered for either normal cancelability or cancel-on-packed. Both
                    // cases are split apart again in onClick.
                    if ((ctas.isCancelable() != null && ctas.isCancelable()) ||
                            (ctas.isCancelOnPackedHOTC() != null && ctas.isCancelOnPackedHOTC())) {
                        ((q0) dataBinding)
                                .L.setVisibility(View.VISIBLE);
                        ((q0) dataBinding)
                                .Z.setVisibility(View.VISIBLE);
                    }
                    if (ctas.isReturnable() != null && ctas.isReturnable()) {
                        ((q0) dataBinding)
                                .R.setVisibility(View.VISIBLE);
                        ((q0) dataBinding)
                                .d0.setVisibility(View.VISIBLE);
                    }
                    if (ctas.isReplaceable() != null && ctas.isReplaceable()) {
                        ((q0) dataBinding)
                                .Q.setVisibility(View.VISIBLE);
                        ((q0) dataBinding)
                                .c0.setVisibility(View.VISIBLE);
                    }
                    if (ctas.isReturnCancelable() != null && ctas.isReturnCancelable()) {
                        ((q0) dataBinding)
                                .N.setVisibility(View.VISIBLE);
                        ((q0) dataBinding)
                                .Y.setVisibility(View.VISIBLE);
                    }
                    if (ctas.isReplacmentCancelable() != null && ctas.isReplacmentCancelable()) {
                        ((q0) dataBinding)
                                .M.setVisibility(View.VISIBLE);
                        ((q0) dataBinding)
                                .b0.setVisibility(View.VISIBLE);
                    }
                    if (ctas.isInvoiceAvailable() != null && ctas.isInvoiceAvailable()) {
                        ((q0) dataBinding)
                                .O.setVisibility(View.VISIBLE);
                        ((q0) dataBinding)
                                .a0.setVisibility(View.VISIBLE);
                    }
                    // Write review has no paired view, unlike the other actions.
                    if (ctas.isWriteReview() != null && ctas.isWriteReview()) {
                        ((q0) dataBinding)
                                .U.setVisibility(View.VISIBLE);
                    }

                    if (ctas.isTrackable() != null && ctas.isTrackable()) {
                        ((q0) dataBinding)
                                .S.setVisibility(View.VISIBLE);
                        ((q0) dataBinding)
                                .T.setVisibility(View.GONE);
                        ((q0) dataBinding)
                                .e0.setVisibility(View.VISIBLE);
                        ((q0) dataBinding)
                                .f0.setVisibility(View.GONE);
                    } else {
                        ((q0) dataBinding)
                                .S.setVisibility(View.GONE);
                        ((q0) dataBinding)
                                .T.setVisibility(View.VISIBLE);
                        ((q0) dataBinding)
                                .e0.setVisibility(View.GONE);
                        ((q0) dataBinding)
                                .f0.setVisibility(View.VISIBLE);
                    }

                    // One button, K, serves both adding and viewing bank details, paired with X.
                    if ((ctas.isAddBankDetail() != null && ctas.isAddBankDetail()) || (ctas.isViewBankDetails() != null && ctas.isViewBankDetails())) {
                        ((q0) dataBinding)
                                .K.setVisibility(View.VISIBLE);
                        ((q0) dataBinding)
                                .X.setVisibility(View.VISIBLE);
                    } else {
                        ((q0) dataBinding)
                                .K.setVisibility(View.GONE);
                        ((q0) dataBinding)
                                .X.setVisibility(View.GONE);
                    }
                } else {
                    ((q0) dataBinding)
                            .T.setVisibility(View.VISIBLE);
                    ((q0) dataBinding)
                            .f0.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Every action button routes to onClick, while V goes to dialSupport. The listeners are set
     * once from initViews and stay in place across the visibility changes made in
     * showActionButtons.
     */
    private void setupClickListeners() {
        ((q0) dataBinding)
                .T.setOnClickListener(this);
        ((q0) dataBinding)
                .L.setOnClickListener(this);
        ((q0) dataBinding)
                .R.setOnClickListener(this);
        ((q0) dataBinding)
                .O.setOnClickListener(this);
        ((q0) dataBinding)
                .N.setOnClickListener(this);
        ((q0) dataBinding)
                .U.setOnClickListener(this);
        ((q0) dataBinding)
                .S.setOnClickListener(this);
        ((q0) dataBinding)
                .K.setOnClickListener(this);
        ((q0) dataBinding)
                .Q.setOnClickListener(this);
        ((q0) dataBinding)
                .M.setOnClickListener(this);
        ((q0) dataBinding)
                .V.setOnClickListener(this::dialSupport);
    }

    /**
     * Fills the date callout title, the status text and the image from the first product. The
     * callout is set only when both levels exist, and the image loads only for a non-empty URL, so
     * those keep their earlier values when the fields are missing. The status falls back to an
     * empty string.
     */
    private void bindOrderStatus(Order order) {
        if (order != null && order.getProducts() != null && z.A3(0, order.getProducts().size())) {
            OrderProduct product = order.getProducts().get(0);
            // order Date
            if (product.getOrderStatusCallout() != null &&
                    product.getOrderStatusCallout().getDateStatusCallout() != null) {
                ((q0) dataBinding).P.setText(product.getOrderStatusCallout().getDateStatusCallout().getTitle());
            }

            // status
            String displayStatusName = "";
            if (product.getStatusDisplay() != null) {
                displayStatusName = product.getStatusDisplay();
            }
            ((q0) dataBinding).C.setText(displayStatusName);
            // order image
            if (z.A3(0, order.getProducts().size()) && !TextUtils.isEmpty(order.getProducts().get(0).getImageURL())) {
                a0.b(context,
                        ((q0) dataBinding).A, order.getProducts().get(0).getImageURL(), true, 0);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order__summery;
    }

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.text_self_serve_title);
    }

    /**
     * Dispatches by view id. Most branches need orderProduct, while invoice, track and view need
     * order from a finished transaction load.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel_order:

                if (orderProduct != null) {
                    // Cancel-on-packed items skip the reason screen. A tracking label is built
                    // from the first non-null of statusDisplay, displayStatusName and
                    // consignmentStatus plus ":Cancel Item Click"; for example, a null
                    // statusDisplay and "Packed" give "Packed:Cancel Item Click". The
                    // packed-cancel description, or "" if it is absent, and the tracker then go to
                    // the helper built on this activity.
                    if (orderProduct.getCliqCareCTA() != null && Boolean.TRUE.equals(orderProduct.getCliqCareCTA().isCancelOnPackedHOTC())) {
                        String cancelClick = (orderProduct.getStatusDisplay() != null ? orderProduct.getStatusDisplay() :
                                (orderProduct.getDisplayStatusName() != null ? orderProduct.getDisplayStatusName(): (orderProduct.getConsignmentStatus() != null ? orderProduct.getConsignmentStatus() : ""))) + ":Cancel Item Click";
                        tracker.a().d("Care_ItemDetails_Questions", "Cliq Care", orderProduct.getTransactionId(), cancelClick);
                        new com.microsoft.clarity.dj.a(OrderSummeryActivity.this).c(orderProduct.getCliqCareCTA().getCancelDescriptionOnPackedHOTC() != null ? orderProduct.getCliqCareCTA().getCancelDescriptionOnPackedHOTC() : "", tracker);
                    } else {
                        // The reason screen receives both the product and the order.
                        // order.getOrderId() is read here, so this path depends on a loaded order.
                        Intent intent = new Intent(OrderSummeryActivity.this, SelectReasonForCancelAndReturnActivity.class);
                        intent.putExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", orderProduct);
                        intent.putExtra("INTENT_PARAM_RETURN_ORDER", order);
                        intent.putExtra("INTENT_PARAM_ORDER_ID", order.getOrderId());
                        intent.putExtra("INTENT_PARAM_TRANSACTION_ID", orderProduct.getTransactionId());
                        intent.putExtra("INTENT_PARAM_SELLER_ORDER_NUMBER", orderProduct.getSellerOrderNo());
                        intent.putExtra("INTENT_PARAM_IS_RETURN", orderProduct.isReturned());
                        startActivityForResult(intent, requestCodeSelfServe);
                    }
                }
                break;
            case R.id.tv_return_order:
                if (orderProduct != null) {
                    //for ofd and out of delivery cancel and return popup
                    if(orderProduct.isOFDReturnPopup()){
                        openCommonBottomSheet(R.id.fragmentOfdStatusPopup, orderProduct);
                        tracker.a().t("Care_ItemDetails_Questions", "Cliq Care", orderProduct.getTransactionId(), "cliqcare:not delivered return click");
                       return;
                    }
                    Intent intent = new Intent(OrderSummeryActivity.this, SelectReasonForCancelAndReturnActivity.class);
                    intent.putExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", orderProduct);
                    intent.putExtra("INTENT_PARAM_RETURN_ORDER", order);
                    intent.putExtra("INTENT_PARAM_ORDER_ID", order.getOrderId());
                    intent.putExtra("INTENT_PARAM_TRANSACTION_ID", orderProduct.getTransactionId());
                    intent.putExtra("INTENT_PARAM_SELLER_ORDER_NUMBER", orderProduct.getSellerOrderNo());
                    // The return flag is forced to true here, while the cancel path passes the
                    // product's own isReturned() value.
                    intent.putExtra("INTENT_PARAM_IS_RETURN", true);
                    startActivityForResult(intent, requestCodeSelfServe);
                }
                break;
            case R.id.tv_write_review:
                if (orderProduct != null) {
                    Intent intent = new Intent(OrderSummeryActivity.this, WriteReviewActivity.class);
                    intent.putExtra("INTENT_PARAM_PRODUCT_ID", orderProduct.getProductCode());
                    startActivity(intent);
                }
                break;
            case R.id.tv_download_invoice:
                if (order != null) {
                    // requestInvoice2 needs both the first product's seller order number and its
                    // transaction id. If either is missing, an error toast tagged requestInvoice
                    // is shown and no request is made.
                    if (TextUtils.isEmpty(order.getProducts().get(0).getSellerOrderNo()) || TextUtils.isEmpty(order.getProducts().get(0).getTransactionId())) {
                        displayToastWithTrackErrorWithAPIName(getString(R.string.snackbar_unexpected_error), Toast.LENGTH_LONG, "Care_ItemDetails_Questions", false, true, "Cliq Care", "requestInvoice", "null");
                        return;
                    }
                    requestInvoice2();
                } else {
                    displayToastWithTrackErrorWithAPIName(getString(R.string.snackbar_unexpected_error), Toast.LENGTH_LONG, "Care_ItemDetails_Questions", false, true, "Cliq Care", "requestInvoice", "order product null");
                }
                break;
            case R.id.tv_track_order:
            case R.id.tv_view_order:
                // Opens order details with only the order id, and only when the check on the app
                // customer passes and an order is loaded. Otherwise the tap does nothing.
                if (z.V2(HttpService.getInstance().getAppCustomer()) && order != null) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("INTENT_PARAM_ORDER_ID", order.getOrderId()); // send direct orderId
                    startActivity(intent);
                }
                break;
            case R.id.tv_add_bank_details:
                if (orderProduct != null)
                    com.microsoft.clarity.fo.i.j(context, orderProduct.getTransactionId(), orderProduct.getOrderId(), "", false);
                break;
            case R.id.tv_cancel_return_request:
                if (orderProduct != null) {
                    Intent intent = new Intent(context, SelectReasonForCancelAndReturnActivity.class);
                    intent.putExtra("INTENT_PARAM_ORDER_ID", orderProduct.getOrderId());
                    intent.putExtra("INTENT_PARAM_TRANSACTION_ID", orderProduct.getTransactionId());
                    intent.putExtra("INTENT_PARAM_SELLER_ORDER_NUMBER", orderProduct.getSellerOrderNo());
                    intent.putExtra("INTENT_PARAM_IS_RETURN", orderProduct.isReturned());
                    // RETURN_REQUEST_CANCEL marks this as cancelling an existing return. Like the
                    // replacement paths, it starts without a request code.
                    intent.putExtra("RETURN_REQUEST_CANCEL", true);
                    intent.putExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", orderProduct);
                    intent.putExtra("INTENT_PARAM_RETURN_ORDER", order);
                    startActivity(intent);
                }
                break;
            case R.id.tv_cancel_replace_request:
                if (orderProduct != null) {
                    // true sets the replacement-cancellation flag in openCancelOrReturn.
                    openCancelOrReturn(orderProduct, true);
                    com.microsoft.clarity.hk.a.J0(OrderSummeryActivity.this, "Cliq Care", "My Account", orderProduct.getProductCode(), true);
                }
                break;
            case R.id.tv_replace_order:
                if (orderProduct != null) {
                    // false leaves the cancellation flag off, so the reason screen starts a new
                    // replacement.
                    openCancelOrReturn(orderProduct, false);
                    com.microsoft.clarity.hk.a.I3(OrderSummeryActivity.this, "Cliq Care", "My Account", true);
                }

                break;
            default:
                break;
        }
    }

    /**
     * setupAsChild is assigned before super.onCreate runs, so any base setup done there already
     * sees it. The view model is created and asked for config before initViews hands it the config
     * callback. Intent extras fill the customer, product, position and click source.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        bindView(R.layout.activity_order__summery);

        viewModel = new ViewModelProvider(this).get(OrderSummaryViewModel.class);
        viewModel.fetchConfigSettings();
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            customer = HttpService.getInstance().getAppCustomer();
            orderProduct = (OrderProduct) intent.getSerializableExtra("PRODUCT_INFO");
            selectedPosition = intent.getIntExtra("SELECTED_ORDER_POS", 0);
            isCliqCareClick = intent.getBooleanExtra("INTENT_IS_CKICK_CARE", true);
            // TextUtils.isEmpty treats null and "" alike. For example, a product whose transaction
            // id is "" makes orderIdBased true, so the questions request sends the order id and
            // the ticket load is skipped.
            orderIdBased = TextUtils.isEmpty(orderProduct.getTransactionId());
        }
        initViews();

    }

    /**
     * Loads the transaction on every resume, which also refreshes the screen after returning from
     * the cancel, return, replace or review screens. In order-id mode it loads whatever ids the
     * form holds. Otherwise both the form's order id and transaction id must be non-empty, or an
     * error toast tagged SelfserveMissingOrderTransactionId is shown and nothing loads.
     */
    @Override
    protected void onResume() {

        super.onResume();
        // selfServeForm is final and assigned at construction, so the else branch can run only if
        // getInstance returned null.
        if (selfServeForm != null) {
            //We have to load layout only when orderId and transactionId is present. Empty value will lead error response
            if (orderIdBased || (!TextUtils.isEmpty(selfServeForm.getOrderId()) && !TextUtils.isEmpty(selfServeForm.getTransactionId()))) {
                loadSelectedTransaction();
            } else {
                displayToastWithTrackErrorWithAPIName(getString(R.string.snackbar_unexpected_error), Toast.LENGTH_LONG, "Care_ItemDetails_Questions", false, true, "Cliq Care", "SelfserveMissingOrderTransactionId", "null");
            }
        } else {
            displayToastWithTrackErrorWithAPIName(getString(R.string.snackbar_unexpected_error), Toast.LENGTH_LONG, "Care_ItemDetails_Questions", false, true, "Cliq Care", "SelfServeNullForm", "null");
        }
    }
}
