/*
 * Shows the self-serve answer for one sub-issue of a customer-care issue list and offers ways to
 * get more help. initViews reads the issue list and two positions from the launching intent,
 * renders the sub-issue's solution (through setSolutionText when it has a "click here" link) and
 * picks a starting panel from the sub-issue's chat, call, click-to-call and webform flags. Chat,
 * call and call-to-action taps record feedback analytics when a list is present, then either open
 * ComplaintRaiseActivity with the same extras or switch to the support panel. The three show
 * methods each leave one of the support, unavailable and webform panels visible and hide the rest,
 * with the home button shown only alongside the support panel.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.io.Serializable;
import java.util.List;

public class IssuesDetailActivity extends BaseActivity {
    private Context context;
    private RelativeLayout supportLayout, unavailableLayout, webformLayout;
    private AppCompatButton chatButton, callButton, homeButton;
    /**
     * Positions into parentIssues and into that entry's sub-issue list; both default to 0 when the
     * intent lacks them.
     */
    private int parentIndex, subIssuePos;
    private String subIssueName;
    /**
     * Shared instance whose order and transaction ids fill the {orderCode} and {transactionId}
     * placeholders in a solution link.
     */
    private NewSelfServeWebForm webFormData = NewSelfServeWebForm.getInstance();
    /**
     * Read from the "list" extra; null when that extra is absent, in which case the tap handlers
     * skip analytics and complaint routing.
     */
    private List<ParentIssueList> parentIssues;
    private TextView parentTitleText, subTitleText, solutionHeader, solutionText, footerTitle, footerSubtitle;
    private LinearLayout footerLayout;
    private LinearLayout callToActionLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base setup
        // runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        context = this;
        initViews();

    }

    /**
     * Turns a solution holding one anchor into plain text, keeps the anchor target as tappableText
     * and makes the "Click here" phrase tappable. Example: "Track it. <a
     * href=/orders/{orderCode}>Click here</a> now" splits on "<a" into "Track it. " and "
     * href=/orders/{orderCode}>Click here</a> now", then on ">" into " href=/orders/{orderCode}",
     * "Click here</a" and " now", giving the text "Track it.  Click here now" and the target
     * "/orders/{orderCode}".
     */
    private void setSolutionText(String solution) {
        String tappableText = "", spanOne = "", spanTwo = "";
        Html.fromHtml("");
        // Only the text before the first anchor and the piece right after it are used; anything
        // after a second "<a" is dropped.
        if (solution.contains("<a")) {
            String spans[] = solution.split("<a");
            spanOne = spans[0];
            // The phrase is matched only as "Click here" or "click here"; without it the else
            // branch keeps just the text before the anchor.
            if ((spans[1].contains("Click here") && spans[1].contains(">")) || (spans[1].contains("click here") && spans[1].contains(">"))) {
                String temp[] = spans[1].split(">");
                // Removing "href=" leaves any quotes that surrounded the target in place.
                tappableText = temp[0].replace("href=", "").trim();
                spanTwo = temp[1].replace("</a", "");
                // text after the link is absent when the link closes the solution
                solution = spanOne + " " + spanTwo + (temp.length > 2 ? temp[2] : "");
            } else {
                solution = spanOne;
            }

        }
        // An empty result leaves the view's earlier text unchanged.
        if (!TextUtils.isEmpty(solution)) solutionText.setText(Html.fromHtml(solution));
        // LinkMovementMethod is what lets spans in the view receive taps; the transparent
        // highlight stops a coloured box from flashing over the tapped text.
        solutionText.setMovementMethod(LinkMovementMethod.getInstance());
        solutionText.setHighlightColor(Color.TRANSPARENT);
        // Placeholders are filled from the shared web-form instance using whatever ids it holds
        // when this runs.
        if (tappableText.contains("{orderCode}")) {
            tappableText = tappableText.replace("{orderCode}", webFormData.getOrderId());
        }
        if (tappableText.contains("{transactionId}")) {
            tappableText = tappableText.replace("{transactionId}", webFormData.getTransactionId());
        }
        // Copied into an effectively final local so the anonymous span can capture it.
        String finalTappableText = tappableText;
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View textView) {
                GeneralUtils.showNotificationSimple(context, finalTappableText, "", "Item Details", false, "", "", "");
            }
        };
        // The capitalised phrase is checked first, so when both spellings occur only "Click here"
        // is highlighted.
        if (solution.contains("Click here")) {
            GeneralUtils.highlightText(context, solutionText, "Click here", clickableSpan, getResources().getColor(R.color.app_deals_text_color));
        } else if (solution.contains("click here")) {
            GeneralUtils.highlightText(context, solutionText, "click here", clickableSpan, getResources().getColor(R.color.app_deals_text_color));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_issue_detail;
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    /**
     * Records the call button's label as feedback, then routes the current sub-issue: if any of
     * its webform, chat, call or click-to-call flags is "YES" in any case, ComplaintRaiseActivity
     * opens with the same list, positions and sub-issue name this screen received; otherwise the
     * support panel is shown. Does nothing when no list was passed.
     */
    private void raiseComplaint() {
        if(parentIssues!=null) {
            AnalyticsTracker.trackSelfServeFeedback(context, "1", callButton.getText().toString(), "Care_Other_Solution", "Cliq Care", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, subIssueName, parentIssues.get(parentIndex).getParentIssueType());

            // && binds tighter than ||, so each null check guards only its own equalsIgnoreCase.
            if (parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getWebform() != null && parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getWebform().equalsIgnoreCase("YES")
                    || parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getChat() != null && parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getChat().equalsIgnoreCase("YES")
                    || parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getCall() != null && parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getCall().equalsIgnoreCase("YES")
                    || parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getClick2Call() != null && parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getClick2Call().equalsIgnoreCase("YES")) {
                Intent i = new Intent(context, ComplaintRaiseActivity.class);
                // The raise screen is told this issue is not order related.
                i.putExtra("IS_ORDER_RELATED", false);
                i.putExtra("list", (Serializable) parentIssues);
                i.putExtra("index", parentIndex);
                i.putExtra("SELECTED_ISSUE_POS", subIssuePos);
                i.putExtra("SELECTED_SUB_ISSUE", subIssueName);
                startActivity(i);
            } else {
                showSupportButtons();
            }
        }
    }

    private void showChatLayout() {
        supportLayout.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.GONE);
        homeButton.setVisibility(View.GONE);
        webformLayout.setVisibility(View.VISIBLE);

    }

    private void showUnavailableLayout() {
        supportLayout.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.GONE);
        webformLayout.setVisibility(View.GONE);

    }

    /**
     * Binds views, reads the launch extras, fills the screen when the parent position is valid and
     * wires the four tap handlers, which are attached even when the list is missing.
     */
    private void initViews() {
        homeButton = findViewById(R.id.orderDetailHome);
        parentTitleText = findViewById(R.id.parent_title);
        subTitleText = findViewById(R.id.sub_title);
        solutionHeader = findViewById(R.id.solution_header);
        solutionText = findViewById(R.id.desc_ts);
        chatButton = findViewById(R.id.chatText);
        callButton = findViewById(R.id.callText);
        supportLayout = findViewById(R.id.support_layout);
        unavailableLayout = findViewById(R.id.unavailable_layout);
        CardView supportCard = findViewById(R.id.cardview_support);
        footerTitle = findViewById(R.id.footer_desc_stext);
        footerSubtitle = findViewById(R.id.footer_desc_text);
        footerLayout = findViewById(R.id.footer);
        webformLayout = findViewById(R.id.webform_layout);
        callToActionLayout = findViewById(R.id.call_to_action_layout);

        Intent i = getIntent();
        if (i != null) {
            parentIssues = (List<ParentIssueList>) getIntent().getExtras().getSerializable("list");
            parentIndex = i.getIntExtra("index", 0);
            subIssueName = i.getStringExtra("SELECTED_SUB_ISSUE");
            subIssuePos = i.getIntExtra("SELECTED_ISSUE_POS", 0);
        }

        // subIssuePos must lie within the chosen parent's sub-issue list, since only parentIndex
        // is bounds-checked.
        if (parentIssues != null && GeneralUtils.isLessThan(parentIndex, parentIssues.size())) {
            AnalyticsTracker.trackSelfServeArPageLoad(context, "1", subIssueName, parentIssues.get(parentIndex).getParentIssueType(), "Care_Other_Solution", "Cliq Care", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true);
            parentTitleText.setText(parentIssues.get(parentIndex).getParentIssueType());
            solutionHeader.setText(subIssueName);
            // Solutions mentioning "click here" in any case go through setSolutionText; others
            // render as legacy-mode HTML with their own links made tappable.
            if (parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getSolution().toLowerCase().contains("click here")) {
                setSolutionText(parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getSolution());
            } else {
                solutionText.setLinksClickable(true);
                solutionText.setMovementMethod(LinkMovementMethod.getInstance());
                solutionText.setText(HtmlCompat.fromHtml(parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getSolution(),
                        HtmlCompat.FROM_HTML_MODE_LEGACY));

            }
            // Example: "Payment related" becomes "Payment", which then replaces each "non order"
            // in the helpOtherText string.
            String noOrderTitle = parentIssues.get(parentIndex).getParentIssueType().replace("related", "").trim();//Replace related text in non order .
            subTitleText.setText(context.getString(R.string.helpOtherText).replace("non order", noOrderTitle));
            String chatPref = parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getChat();
            String callPref = parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getCall();
            String clickToCallPref = parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getClick2Call();
            String webform = parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getWebform();
            // The literal comes first so a null flag counts as not "YES"; any one flag picks the
            // webform panel, none picks the unavailable panel.
            if ("YES".equalsIgnoreCase(chatPref) || "YES".equalsIgnoreCase(callPref) || "YES".equalsIgnoreCase(clickToCallPref) || "YES".equalsIgnoreCase(webform)) {
                showChatLayout();
            } else {
                showUnavailableLayout();
            }
            // Title, subtitle and footer are hidden, though the footer texts are still filled
            // below.
            parentTitleText.setVisibility(View.GONE);
            subTitleText.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            footerTitle.setText(parentIssues.get(parentIndex).getParentIssueType());
            footerSubtitle.setText(context.getString(R.string.helpOtherText).replace("non order", noOrderTitle));


        }


        //Home button to navigate to home
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackSelfserveContinue(context, "1", "Care_Other_Solution", "Cliq Care", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true);

                // CLEAR_TOP returns to an existing MainActivity in the task by finishing the
                // activities above it; "showHome" is the action that activity receives.
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("showHome");
                startActivity(intent);
            }
        });

        // Chat always ends on the support panel; only the analytics call depends on a list being
        // present.
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (parentIssues != null) {
                    AnalyticsTracker.trackSelfServeFeedback(context, "1", chatButton.getText().toString(), "Care_Other_Solution", "Cliq Care", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, subIssueName, parentIssues.get(parentIndex).getParentIssueType());

                }
                showSupportButtons();
            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (parentIssues != null) {
                    AnalyticsTracker.trackSelfServeFeedback(context, "1", callButton.getText().toString(), "Care_Other_Solution", "Cliq Care", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true, subIssueName, parentIssues.get(parentIndex).getParentIssueType());

                    // Same feedback event and routing as raiseComplaint, written out inline.
                    if (parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getWebform() != null && parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getWebform().equalsIgnoreCase("YES")
                            || parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getChat() != null && parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getChat().equalsIgnoreCase("YES")
                            || parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getCall() != null && parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getCall().equalsIgnoreCase("YES")
                            || parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getClick2Call() != null && parentIssues.get(parentIndex).getListofSubIssues().get(subIssuePos).getClick2Call().equalsIgnoreCase("YES")) {
                        Intent i = new Intent(context, ComplaintRaiseActivity.class);
                        i.putExtra("IS_ORDER_RELATED", false);
                        i.putExtra("list", (Serializable) parentIssues);
                        i.putExtra("index", parentIndex);
                        i.putExtra("SELECTED_ISSUE_POS", subIssuePos);
                        i.putExtra("SELECTED_SUB_ISSUE", subIssueName);
                        startActivity(i);
                    } else {
                        showSupportButtons();
                    }
                }
            }
        });
        // This area also records the call button's label, since it goes through raiseComplaint.
        callToActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                raiseComplaint();
            }
        });
    }


    /**
     * Unlike the other two show methods, this one makes the home button visible.
     */
    private void showSupportButtons() {
        // Shows the support layout together with the home button
        supportLayout.setVisibility(View.VISIBLE);
        unavailableLayout.setVisibility(View.GONE);
        homeButton.setVisibility(View.VISIBLE);
        webformLayout.setVisibility(View.GONE);
    }

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.customer_care_toolbar_title);
    }


}
