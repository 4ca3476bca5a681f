/*
 * Shows one order-related issue for a product, with the product's image, status and date line, the
 * issue type, and its solution text, and lets the user stop at the solution or go on to raise a
 * complaint. onCreate reads the product, the issue list and the selected index from the launching
 * intent, then initViews fills the views, wires the buttons and picks the starting panel. The
 * three show*State methods each set the same four views, so one panel is visible at a time. The
 * primary button and the raise-complaint row open ComplaintRaiseActivity when the selected issue
 * offers any contact channel.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.text.HtmlCompat;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import java.util.Date;

public class QuestionDetailActivity extends BaseActivity {

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.home_item_details);
    }

    /**
     * Set to this activity in onCreate just before initViews; the image loader, analytics calls,
     * intents and the clickable span all take it.
     */
    private Context context;
    private RelativeLayout solutionLayout, confirmLayout;
    private TextView deliveryDateText, solutionText, statusText, productNameText, issueTypeText;
    private ImageView productImage;
    private AppCompatButton secondaryButton, primaryButton, homeButton;
    private OrderProduct orderProduct;
    private OrderRelatedQuestions relatedQuestions;
    /**
     * Fetched once when the activity is constructed; its order id and transaction id fill the
     * {orderCode} and {transactionId} placeholders in the solution link.
     */
    private NewSelfServeWebForm webForm = NewSelfServeWebForm.getInstance();
    private RelativeLayout resolvedLayout;
    private LinearLayout raiseComplaintLayout;
    /**
     * Read from the intent and only passed on to ComplaintRaiseActivity; nothing on this screen
     * depends on it.
     */
    private int selectedOrderPos;
    /**
     * Index into relatedQuestions.getListofIssues() for the issue shown here; stays 0 when the
     * intent has no "SELECTEDPOS" extra.
     */
    private int selectedPos = 0;

    /**
     * Rewrites a solution holding an anchor tag into plain text plus a tappable "Click here" span.
     * Example: "Track it. <a href=page/{orderCode}>Click here</a> now" splits into "Track it. "
     * and " href=page/{orderCode}>Click here</a> now"; splitting the second on ">" gives the url
     * "page/{orderCode}" and the text "Click here", so the result is "Track it.  Click here now"
     * with a double space, and the url gets the form's order id.
     */
    private void setSolutionText(String solution) {
        String thisIsFromHTML = "";

        String url = "";
        Html.fromHtml("");

        // Pull the link target out of the anchor tag and keep only its text in the solution
        if (solution.contains("<a")) {
            // The text before the first "<a" becomes the new solution; any text after a second
            // "<a" is dropped.
            String splitIntoTwo[] = solution.split("<a");
            solution = "" + splitIntoTwo[0];
            // If the anchor part has no "Click here" or "click here" plus a ">", it is dropped
            // entirely, leaving only the text before it and an empty url.
            if ((splitIntoTwo[1].contains("Click here") && splitIntoTwo[1].contains(">"))
                    || (splitIntoTwo[1].contains("click here") && splitIntoTwo[1].contains(">"))) {
                thisIsFromHTML = splitIntoTwo[1];
                // parts[0] is the href attribute, parts[1] the link text ending in "</a", and
                // parts[2] the text after the anchor, absent when nothing follows the closing
                // tag. Any extra attribute or nested tag lands in these slots too.
                String parts[] = thisIsFromHTML.split(">");
                String aLinkUrl = parts[0];
                url = aLinkUrl.replace("href=", "").trim();
                String aLinkText = parts[1];
                aLinkText = aLinkText.replace("</a", "");
                String remainingText = parts.length > 2 ? parts[2] : "";
                solution = solution + " " + aLinkText + remainingText;
            }
        }

        // When the rewritten solution is empty the view keeps whatever text it held before.
        if (!TextUtils.isEmpty(solution))
            solutionText.setText(Html.fromHtml(solution));

        // The link movement method is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the tap background.
        solutionText.setMovementMethod(LinkMovementMethod.getInstance());
        solutionText.setHighlightColor(Color.TRANSPARENT);

        // Placeholders are only filled when the form has the matching id; otherwise the url keeps
        // the literal placeholder text.
        if (webForm != null && !TextUtils.isEmpty(webForm.getOrderId())) {
            if (url.contains("{orderCode}")) {
                url = url.replace("{orderCode}", webForm.getOrderId());
            }
        }

        if (webForm != null && !TextUtils.isEmpty(webForm.getTransactionId())) {
            if (url.contains("{transactionId}")) {
                url = url.replace("{transactionId}", webForm.getTransactionId());
            }
        }

        // Copied into a local that is never reassigned so the anonymous span can capture it.
        String finalUrl = url;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The tap passes the finished url to GeneralUtils.showNotificationSimple with the
                // title "Item Details".
                GeneralUtils.showNotificationSimple(context, finalUrl, "", "Item Details", false, "", "", "");
            }
        };

        // The capitalised form is checked first, so only one spelling is highlighted when both
        // occur.
        if (solution.contains("Click here")) {
            GeneralUtils.highlightText(context, solutionText, "Click here", clickableSpan, getResources().getColor(R.color.color_text_link_default));
        } else if (solution.contains("click here")) {
            GeneralUtils.highlightText(context, solutionText, "click here", clickableSpan, getResources().getColor(R.color.color_text_link_default));
        }
    }

    /**
     * Logs the primary button's label as feedback, then routes the same way as the primary
     * button's click handler.
     */
    private void openComplaint() {
        AnalyticsTracker.trackSelfServeFeedbackWithOrder(context, "1", primaryButton.getText().toString(),
                "Care_Order_Solution", "Cliq Care",
                AppPreferences.getInstance(context).getString2("saved_pin_code",
                        "110001"), true,
                orderProduct.getStatusDisplay(), orderProduct.getTransactionId(), orderProduct.getProductCode(),
                relatedQuestions.getListofIssues().get(selectedPos).getIssueType());

        if (relatedQuestions != null) {
            // Each channel flag counts only when non-null and equal to "YES" ignoring case.
            if ((relatedQuestions.getListofIssues().get(selectedPos).getClick2Call() != null && relatedQuestions.getListofIssues().get(selectedPos).getClick2Call().equalsIgnoreCase("YES")) ||
                    (relatedQuestions.getListofIssues().get(selectedPos).getCall() != null && relatedQuestions.getListofIssues().get(selectedPos).getCall().equalsIgnoreCase("YES")) ||
                    (relatedQuestions.getListofIssues().get(selectedPos).getChat() != null && relatedQuestions.getListofIssues().get(selectedPos).getChat().equalsIgnoreCase("YES"))
                    || (relatedQuestions.getListofIssues().get(selectedPos).getWebform() != null && relatedQuestions.getListofIssues().get(selectedPos).getWebform().equalsIgnoreCase("YES"))) {

                // These extras use the same keys this activity reads in onCreate, with
                // IS_ORDER_RELATED added.
                Intent intent = new Intent(context, ComplaintRaiseActivity.class);
                intent.putExtra("SELECTED_PRODUCT", orderProduct);
                intent.putExtra("QUESTION_DETAILS", relatedQuestions);
                intent.putExtra("SELECTEDPOS", selectedPos);
                intent.putExtra("IS_ORDER_RELATED", true);
                intent.putExtra("SELECTED_ORDER_POS", selectedOrderPos);
                startActivity(intent);
            } else {
                // With no contact channel, the user is shown the solution panel instead.
                showSolutionState();
            }
        }
    }

    /**
     * Hides the solution and confirm panels and the home button, leaving only the resolved panel.
     */
    private void showResolvedState() {
        solutionLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
        homeButton.setVisibility(View.GONE);
        resolvedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves only the confirm panel visible.
     */
    private void showConfirmState() {
        solutionLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.GONE);
        resolvedLayout.setVisibility(View.GONE);
    }

    /**
     * Reads orderProduct, relatedQuestions and selectedPos, so it relies on onCreate having filled
     * them from the intent first.
     */
    private void initViews() {
        productImage = (ImageView) findViewById(R.id.product_image);
        deliveryDateText = (TextView) findViewById(R.id.delivery_date);
        statusText = (TextView) findViewById(R.id.statusTextview);
        issueTypeText = (TextView) findViewById(R.id.issue_type);
        solutionText = (TextView) findViewById(R.id.solution_text);
        homeButton = (AppCompatButton) findViewById(R.id.btn_home);
        secondaryButton = (AppCompatButton) findViewById(R.id.secondary_btn);
        primaryButton = (AppCompatButton) findViewById(R.id.primary_btn);
        solutionLayout = (RelativeLayout) findViewById(R.id.solution_layout);
        confirmLayout = (RelativeLayout) findViewById(R.id.confirm_layout);
        productNameText = (TextView) findViewById(R.id.product_name_textview);
        resolvedLayout = (RelativeLayout) findViewById(R.id.resolved_layout);
        raiseComplaintLayout = (LinearLayout) findViewById(R.id.raise_complaint_layout);

        // Image, name and status are all skipped when the product has no image URL.
        if (orderProduct != null && !TextUtils.isEmpty(orderProduct.getImageURL())) {
            GlideImageLoader.loadIntoView(context, productImage, orderProduct.getImageURL(), true, 0);
            productNameText.setText(orderProduct.getProductName());
            statusText.setText(orderProduct.getStatusDisplay());
        }

        // Date line priority: pickup date first, then delivery date, then, for in-progress
        // statuses, the expected delivery date.
        if (orderProduct != null && !TextUtils.isEmpty(orderProduct.getPickUpDateCNC())) {
            Date ddDate = GeneralUtils.parseDate(orderProduct.getPickUpDateCNC());
            // Date strings are split on spaces: the first token is parsed as the day number for
            // getOrdinalSuffix, the month name comes from the parsed Date formatted as "MMMM", and
            // the third token follows it.
            String[] dateDetails = orderProduct.getPickUpDateCNC().split(" ");
            if (ddDate != null && GeneralUtils.isLessThan(2, dateDetails.length)) {
                String localMonth = (String) DateFormat.format("MMMM", ddDate);
                deliveryDateText.setText(Html.fromHtml(getString(R.string.pickup_from) + " <b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateDetails[0])) + " " + localMonth + " " + dateDetails[2] + "</b>"));
            }
        } else if (orderProduct.getDeliveryDate() != null && !TextUtils.isEmpty(orderProduct.getDeliveryDate())) {
            //Delivery Date
            if (GeneralUtils.isDateBeforeToday(orderProduct.getDeliveryDate())) {
                Date ddDate = GeneralUtils.parseDate(orderProduct.getDeliveryDate());
                String localMonth = (String) DateFormat.format("MMMM", ddDate);
                String[] dateDetails = orderProduct.getDeliveryDate().split(" ");
                if (GeneralUtils.isLessThan(0, dateDetails.length) && GeneralUtils.isLessThan(2, dateDetails.length)) {
                    deliveryDateText.setText(Html.fromHtml(getString(R.string.delivery_date) + " <b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateDetails[0])) + " " + localMonth + " " + dateDetails[2] + "</b>"));
                }
            } else {
                Date ddDate = GeneralUtils.parseDate(orderProduct.getDeliveryDate());
                if (ddDate != null) {
                    String localMonth = (String) DateFormat.format("MMMM", ddDate);
                    String[] dateDetails = orderProduct.getDeliveryDate().split(" ");
                    deliveryDateText.setText(getString(R.string.delivery_date) + " " + GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateDetails[0])) + " " + localMonth + " " + dateDetails[2]);
                }
            }
        } else {
            // For the six listed in-progress statuses the expected delivery date is shown, with "
            // (Delayed)" added once it is past; any other status hides the date line.
            switch (orderProduct.getStatusDisplay()) {
                case "Order Confirmed":
                case "Ready for Collection":
                case "Shipped":
                case "Out For Delivery":
                case "Item Packed":
                case "Order in Process":
                    if (!TextUtils.isEmpty(orderProduct.geteDD())) {
                        if (GeneralUtils.isDateBeforeToday(orderProduct.geteDD())) {
                            Date ddDate = GeneralUtils.parseDate(orderProduct.geteDD());
                            String localMonth = (String) DateFormat.format("MMMM", ddDate);
                            String[] dateDetails = orderProduct.geteDD().split(" ");
                            deliveryDateText.setText(Html.fromHtml(getString(R.string.expected_delivery) + " <b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateDetails[0])) + " " + localMonth + " " + dateDetails[2] + " (Delayed)</b>"));
                        } else {
                            Date ddDate = GeneralUtils.parseDate(orderProduct.geteDD());

                            if (ddDate != null) {
                                String localMonth = (String) DateFormat.format("MMMM", ddDate);
                                String[] dateDetails = orderProduct.geteDD().split(" ");
                                deliveryDateText.setText(Html.fromHtml(getString(R.string.expected_delivery) + " <b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateDetails[0])) + " " + localMonth + " " + dateDetails[2] + "</b>"));
                            }
                        }
                    }
                    break;
                default:
                    deliveryDateText.setVisibility(View.GONE);
                    break;
            }
        }
        // The issue type and solution both come from the entry at selectedPos.
        issueTypeText.setText(relatedQuestions.getListofIssues().get(selectedPos).getIssueType());

        // The check is case-insensitive, but setSolutionText only highlights the exact forms
        // "Click here" and "click here". Other solutions are rendered as legacy-mode HTML with
        // their own links made tappable.
        if (relatedQuestions.getListofIssues().get(selectedPos).getSolution().toLowerCase().contains("click here")) {
            setSolutionText(relatedQuestions.getListofIssues().get(selectedPos).getSolution());
        } else {
            solutionText.setLinksClickable(true);
            solutionText.setMovementMethod(LinkMovementMethod.getInstance());
            solutionText.setText(HtmlCompat.fromHtml(relatedQuestions.getListofIssues().get(selectedPos).getSolution(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }


        // Returns to MainActivity with the action "showHome"; FLAG_ACTIVITY_CLEAR_TOP removes the
        // activities above an existing MainActivity in the task.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackContinueShopping2(context,
                        "Care_Order_Solution",
                        "Cliq Care",
                        AppPreferences.getInstance(context).getString2("saved_pin_code",
                                "110001"), true);
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("showHome");
                startActivity(intent);
            }
        });

        // Logs the secondary button's label, then shows the solution panel.
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackSelfServeFeedbackWithOrder(context, "1", secondaryButton.getText().toString(),
                        "Care_Order_Solution", "Cliq Care",
                        AppPreferences.getInstance(context).getString2("saved_pin_code",
                                "110001"),
                        true, orderProduct.getStatusDisplay(), orderProduct.getTransactionId(), orderProduct.getProductCode(),
                        relatedQuestions.getListofIssues().get(selectedPos).getIssueType());
                showSolutionState();
            }
        });

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackSelfServeFeedbackWithOrder(context, "1", primaryButton.getText().toString(),
                        "Care_Order_Solution", "Cliq Care",
                        AppPreferences.getInstance(context).getString2("saved_pin_code",
                                "110001"), true,
                        orderProduct.getStatusDisplay(), orderProduct.getTransactionId(), orderProduct.getProductCode(),
                        relatedQuestions.getListofIssues().get(selectedPos).getIssueType());

                if (relatedQuestions != null) {
                    if ((relatedQuestions.getListofIssues().get(selectedPos).getClick2Call() != null && relatedQuestions.getListofIssues().get(selectedPos).getClick2Call().equalsIgnoreCase("YES")) ||
                            (relatedQuestions.getListofIssues().get(selectedPos).getCall() != null && relatedQuestions.getListofIssues().get(selectedPos).getCall().equalsIgnoreCase("YES")) ||
                            (relatedQuestions.getListofIssues().get(selectedPos).getChat() != null && relatedQuestions.getListofIssues().get(selectedPos).getChat().equalsIgnoreCase("YES")) ||
                            (relatedQuestions.getListofIssues().get(selectedPos).getWebform() != null && relatedQuestions.getListofIssues().get(selectedPos).getWebform().equalsIgnoreCase("YES"))) {

                        Intent intent = new Intent(context, ComplaintRaiseActivity.class);
                        intent.putExtra("SELECTED_PRODUCT", orderProduct);
                        intent.putExtra("QUESTION_DETAILS", relatedQuestions);
                        intent.putExtra("SELECTEDPOS", selectedPos);
                        intent.putExtra("IS_ORDER_RELATED", true);
                        intent.putExtra("SELECTED_ORDER_POS", selectedOrderPos);
                        startActivity(intent);
                    } else {
                        showSolutionState();
                    }
                }
            }
        });

        // Chooses the starting panel: confirm when the selected issue offers none of chat, call,
        // click-to-call or webform, resolved when it offers any. The constant-first
        // equalsIgnoreCase treats a null flag as "no".
        if (relatedQuestions != null && GeneralUtils.isLessThan(selectedPos, relatedQuestions.getListofIssues().size())) {
            String isChatOpen = relatedQuestions.getListofIssues().get(selectedPos).getChat();
            String isCallOpen = relatedQuestions.getListofIssues().get(selectedPos).getCall();
            String isClick2Call = relatedQuestions.getListofIssues().get(selectedPos).getClick2Call();
            String isWebForm = relatedQuestions.getListofIssues().get(selectedPos).getWebform();

            if (!("YES".equalsIgnoreCase(isChatOpen) || "YES".equalsIgnoreCase(isCallOpen) || "YES".equalsIgnoreCase(isClick2Call) || "YES".equalsIgnoreCase(isWebForm))) {
                showConfirmState();
            } else {
                showResolvedState();
            }
        }

        // The raise-complaint row goes through openComplaint, which applies the same channel check
        // as the primary button.
        raiseComplaintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openComplaint();
            }
        });
    }

    private void showSolutionState() {
        solutionLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.GONE);
        homeButton.setVisibility(View.VISIBLE);
        resolvedLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds its value while the base class's
        // onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            orderProduct = (OrderProduct) intent.getSerializableExtra("SELECTED_PRODUCT");
            relatedQuestions = (OrderRelatedQuestions) intent.getSerializableExtra("QUESTION_DETAILS");
            // Missing index extras fall back to 0.
            selectedPos = intent.getIntExtra("SELECTEDPOS", 0);
            selectedOrderPos = intent.getIntExtra("SELECTED_ORDER_POS", 0);

            if (orderProduct != null && !TextUtils.isEmpty(orderProduct.getStatusDisplay())) {
                // The page-load event is sent only when the product has a status display; it
                // reports the issue type at selectedPos.
                AnalyticsTracker.trackSelfservePageLoad(context, "1",
                        orderProduct.getStatusDisplay(), orderProduct.getTransactionId(), orderProduct.getProductCode(),
                        "Care_Order_Solution",
                        "Cliq Care", AppPreferences.getInstance(context).
                                getString2("saved_pin_code", "110001"),
                        true, "", relatedQuestions.getListofIssues().get(selectedPos).getIssueType());
            }
        }

        // Assigned before initViews so every listener and loader created there receives this
        // activity.
        context = this;

        initViews();
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_questiondetail;
    }
}
