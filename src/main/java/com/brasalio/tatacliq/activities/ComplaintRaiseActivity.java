/*
 * Shows the contact options for one customer-care issue (web form, call, chat, click-to-call) and
 * sends the user to the one they pick. onCreate reads either an order-related issue or a non-order
 * issue from the launching intent. bindViews then wires the buttons, and updateOptionVisibility
 * shows or hides each option from that issue's flags. Click-to-call runs loadCallConfig, which
 * fetches a CMS config and then either posts a lead through startGenesysRequest or opens the call
 * dialog at once. Both requests register with one CompositeDisposable, which onDestroy disposes,
 * and the same issue fields are handed on to the call dialog and the web form screen.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent;
import com.brasalio.tatacliq.model.selfServe.GenesysModel;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.CliqCallDialogHelper;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class ComplaintRaiseActivity extends BaseActivity {
    TextView titleView;
    TextView chatButton;
    TextView homeButton;
    TextView click2CallButton;
    Context context;
    /**
     * Index into orderQuestions' issue list. It is read only on the order-related path and
     * defaults to 0 when the intent omits it.
     */
    private int selectedPos = 0;
    private boolean isOrderRelated;
    private LinearLayout webFormLayout;
    private LinearLayout callLayout;
    private View chatOptionView;
    private View webFormView;
    /**
     * Starts as the shared NewSelfServeWebForm instance and is replaced by the response in
     * loadCallConfig; every call dialog receives whichever object is current.
     */
    private NewSelfServeWebForm webForm = NewSelfServeWebForm.getInstance();
    private LinearLayout chatCallLayout;
    /**
     * Stays empty until loadCallConfig fills it, so call dialogs opened before that would receive
     * an empty issue type.
     */
    private String issueType = "";
    private OrderProduct orderProduct;
    private OrderRelatedQuestions orderQuestions;
    /**
     * Empty until loadCallConfig reads it from the config and adds a trailing slash.
     * startGenesysRequest builds its client from this value, so it only works after loadCallConfig
     * has set it.
     */
    private String genesysApiUrl = "";
    private int orderPosition;
    /**
     * The four fields from here to subIssue describe a non-order issue: the parent list, the
     * chosen parent, the sub-issue index within it, and the sub-issue's text.
     */
    private List<ParentIssueList> parentIssues;
    private int parentIndex;
    private int issuePosition;
    private String subIssue;
    /**
     * Holds every request subscription so onDestroy can cancel them all in one call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Shows the progress HUD and fetches the config page on the io scheduler, delivering the
     * result on the main thread. When a lead request follows, the HUD is left showing and
     * startGenesysRequest hides it later; otherwise this method hides it before the dialog opens.
     */
    private void loadCallConfig(String webFormType) {
        showProgressHUD(true);
        HttpService.getInstance().getSmartEditDefaultPage(webFormType).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<NewSelfServeWebForm>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription lets onDestroy cancel a pending fetch, so these
                // callbacks do not run against a destroyed activity.
                disposables.add(d);
            }

            @Override
            public void onNext(NewSelfServeWebForm webFormData) {

                if (null != webFormData) {

                    try {
                        boolean isTimeBetween = false;

                        Gson gson = new Gson();
                        CMSParagraphComponentContent config = new CMSParagraphComponentContent();

                        // Only the first item's paragraph is read. An empty item list or a missing
                        // component throws, and the catch below handles it.
                        String paragraphContent = webFormData.getItems().get(0).getCmsParagraphComponent().getContent();
                        // The paragraph text is itself a JSON document, parsed by Gson into the
                        // config object. This replaces the empty instance created just above.
                        config = gson.fromJson(paragraphContent, CMSParagraphComponentContent.class);
                        genesysApiUrl = config.getGenesysApiUrl();
                        // A value such as "base" becomes "base/". The slash is added
                        // unconditionally, so a value that already ends in one gets a second.
                        genesysApiUrl = genesysApiUrl + "/";
                        webForm = webFormData;
                        webForm.setGenesysApiUrl(genesysApiUrl);


                        if (webForm != null) {
                            // An order-related issue takes its type from the selected question;
                            // any other issue uses the sub-issue string from the intent.
                            if (isOrderRelated)
                                issueType = orderQuestions.getListofIssues().get(selectedPos).getIssueType();
                            else
                                issueType = subIssue;
                            String startTime = config.getBusinessStartTime();
                            String endTime = config.getBusinessEndTime();
                            Calendar cal = Calendar.getInstance();
                            String time = cal.getTime().toString();
                            // Date.toString() puts the time of day at index 3
                            String[] parts = time.split(" ");
                            // If fewer than four tokens come back, isTimeBetween stays false,
                            // which counts as outside business hours. For example, a time token of
                            // "14:30:05" is compared with the configured start and end times.
                            if (GeneralUtils.isValidIndex(3, parts.length)) {
                                isTimeBetween = GeneralUtils.isTimeInRange(parts[3], startTime, endTime);
                            }

                            // A callback request is made when a call can be scheduled or a call back is possible now
                            if (config.getScheduleCallFlag() || (config.getCallBackNowFlag() && isTimeBetween)) {
                                startGenesysRequest();
                            } else {
                                hideProgressHUD();
                                // The dialog gets a null lead model here, so it works only from
                                // the web form config and the issue fields.
                                CliqCallDialogHelper.showCallDialog(false, null, "ComplaintRaiseActivity", webForm, true, false, null, orderProduct, true, issueType, isOrderRelated, orderQuestions, selectedPos, orderPosition, parentIssues, parentIndex, issuePosition, subIssue, genesysApiUrl, context);
                            }

                        }

                    } catch (Exception e) {
                        // Catches any failure in parsing, indexing or the dialog call, hiding the
                        // HUD so it does not stay on screen.
                        hideProgressHUD();

                        handleRetrofitError(e, "my account: customer care", "my account: customer care");

                    }

                }
            }


            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                // Network or server failure of the config fetch; the HUD is hidden before the
                // error is reported.
                handleRetrofitError(e, "Care_Order_MoreHelp", "Cliq Care");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Posts a lead for the signed-in customer to the client built from genesysApiUrl, then opens
     * the call dialog in a mode chosen by the response. It shows the HUD again even though
     * loadCallConfig left it visible; each callback below hides it once.
     */
    private void startGenesysRequest() {
        showProgressHUD(true);

        GenesysModel body = new GenesysModel();

        // Requires a customer object in HttpService, because the customer id is read from it
        // without a check.
        body.setCustomerId(HttpService.getInstance().getAppCustomer().getCustomerId());
        body.setSource("Zgjei@$Pu");

        HttpService.getInstance().
                getGenesysClient(genesysApiUrl)
                .postLead(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<GenesysModel>() {
                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, "Care_Order_MoreHelp", "Cliq Care");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GenesysModel model) {
                        hideProgressHUD();
                        // Any openRequest other than "NOW" (compared case-insensitively) is
                        // treated as a scheduled call: the model is flagged and passed to the
                        // dialog. "NOW" opens the dialog with no model and a different pair of
                        // mode flags.
                        if (!model.getOpenRequest().equalsIgnoreCase("NOW")) {
                            model.setScheduleCall(true);
                            CliqCallDialogHelper.showCallDialog(false, null, "ComplaintRaiseActivity", webForm, false, false, model, orderProduct, true, issueType, isOrderRelated, orderQuestions, selectedPos, orderPosition, parentIssues, parentIndex, issuePosition, subIssue, genesysApiUrl, context);
                        } else {
                            CliqCallDialogHelper.showCallDialog(false, null, "ComplaintRaiseActivity", webForm, true, true, null, orderProduct, true, issueType, isOrderRelated, orderQuestions, selectedPos, orderPosition, parentIssues, parentIndex, issuePosition, subIssue, genesysApiUrl, context);
                        }

                    }
                });

    }

    /**
     * Decides which contact options show for the current issue. A non-null orderQuestions selects
     * the order path; otherwise the parent/sub-issue path runs. An option counts as on when its
     * flag is non-empty and not "NO", ignoring case, except for the non-order call flag handled
     * below. If both sources are absent or parentIssues is empty, every view keeps its layout
     * default.
     */
    private void updateOptionVisibility() {


        // The separator views are looked up here rather than in bindViews, so they are set before
        // the checks below hide them.
        chatOptionView = findViewById(R.id.view_chat_option);
        webFormView = findViewById(R.id.view_online_complaint);
        if (null != orderQuestions) {
            if (!TextUtils.isEmpty(orderQuestions.getListofIssues().get(selectedPos).getWebform()) && !(orderQuestions.getListofIssues().get(selectedPos).getWebform().toUpperCase().equals("NO"))) {
                webFormLayout.setVisibility(View.VISIBLE);
            } else {
                webFormLayout.setVisibility(View.GONE);
                webFormView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(orderQuestions.getListofIssues().get(selectedPos).getCall()) && !(orderQuestions.getListofIssues().get(selectedPos).getCall().toUpperCase().equals("NO"))) {
                callLayout.setVisibility(View.VISIBLE);
            } else {
                callLayout.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(orderQuestions.getListofIssues().get(selectedPos).getChat()) && !(orderQuestions.getListofIssues().get(selectedPos).getChat().toUpperCase().equals("NO"))) {
                chatButton.setVisibility(View.VISIBLE);
            } else {
                chatButton.setVisibility(View.GONE);
                chatOptionView.setVisibility(View.GONE);
            }


            // The combined chat/call row appears only when both chat and call are on. It also
            // re-shows callLayout, which the earlier call check already controls.
            if (!TextUtils.isEmpty(orderQuestions.getListofIssues().get(selectedPos).getChat()) && !(orderQuestions.getListofIssues().get(selectedPos).getChat().toUpperCase().equals("NO")) && !TextUtils.isEmpty(orderQuestions.getListofIssues().get(selectedPos).getCall()) && !(orderQuestions.getListofIssues().get(selectedPos).getCall().toUpperCase().equals("NO"))) {
                chatCallLayout.setVisibility(View.VISIBLE);
                callLayout.setVisibility(View.VISIBLE);

            } else {
                chatCallLayout.setVisibility(View.GONE);
            }


            // This runs last, so click-to-call reopens chatCallLayout even when the previous step
            // hid it. The chat separator is shown only when chat is also on, so the two buttons
            // are divided only when both appear.
            if (!TextUtils.isEmpty(orderQuestions.getListofIssues().get(selectedPos).getClick2Call()) && !(orderQuestions.getListofIssues().get(selectedPos).getClick2Call().toUpperCase().equals("NO"))) {
                chatCallLayout.setVisibility(View.VISIBLE);
                click2CallButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(orderQuestions.getListofIssues().get(selectedPos).getChat()) && !(orderQuestions.getListofIssues().get(selectedPos).getChat().toUpperCase().equals("NO"))) {
                    chatOptionView.setVisibility(View.VISIBLE);
                } else {
                    chatOptionView.setVisibility(View.GONE);
                }

            } else {
                click2CallButton.setVisibility(View.GONE);
                chatOptionView.setVisibility(View.GONE);
            }
        } else {
            if (null != parentIssues && parentIssues.size() > 0) {
                if (!TextUtils.isEmpty(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getWebform()) && !(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getWebform().toUpperCase().equals("NO"))) {
                    webFormLayout.setVisibility(View.VISIBLE);
                } else {
                    webFormLayout.setVisibility(View.GONE);
                    webFormView.setVisibility(View.GONE);
                }


                // Unlike the other flags, the call option here needs the exact word "Yes",
                // ignoring case. A value such as "Maybe" hides callLayout, yet it still counts as
                // on in the chat/call check below.
                if (!TextUtils.isEmpty(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getCall()) && parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getCall().equalsIgnoreCase("Yes")) {
                    callLayout.setVisibility(View.VISIBLE);
                } else {
                    callLayout.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getChat()) && !(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getChat().toUpperCase().equals("NO"))) {
                    chatButton.setVisibility(View.VISIBLE);
                } else {
                    chatButton.setVisibility(View.GONE);
                    chatOptionView.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getChat()) && !(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getChat().toUpperCase().equals("NO")) && !TextUtils.isEmpty(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getCall()) && !(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getCall().toUpperCase().equals("NO"))) {
                    chatCallLayout.setVisibility(View.VISIBLE);
                } else {
                    chatCallLayout.setVisibility(View.GONE);
                }


                // Same override as on the order path: click-to-call forces the combined row
                // visible, and the separator depends on chat.
                if (!TextUtils.isEmpty(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getClick2Call()) && !(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getClick2Call().equalsIgnoreCase("NO"))) {
                    chatCallLayout.setVisibility(View.VISIBLE);
                    click2CallButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getChat()) && !(parentIssues.get(parentIndex).getListofSubIssues().get(issuePosition).getChat().toUpperCase().equals("NO"))) {
                        chatOptionView.setVisibility(View.VISIBLE);
                    } else {
                        chatOptionView.setVisibility(View.GONE);
                    }

                } else {
                    click2CallButton.setVisibility(View.GONE);
                    chatOptionView.setVisibility(View.GONE);
                }

            }
        }


    }


    /**
     * Binds the views and attaches the click handlers. It must run after onCreate has read the
     * intent fields, because updateOptionVisibility and the listeners read them.
     */
    private void bindViews() {
        titleView = findViewById(R.id.tv_screen_title);
        chatButton = findViewById(R.id.tv_chat_raise);
        click2CallButton = findViewById(R.id.tv_click_to_call);
        webFormLayout = findViewById(R.id.layout_webform);
        chatCallLayout = findViewById(R.id.layout_chat_call);
        callLayout = findViewById(R.id.layout_call);
        homeButton = findViewById(R.id.tv_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOrderRelated) {
                    // The stored pin code is sent with the event, falling back to a fixed default
                    // when none has been saved.
                    AnalyticsTracker.trackHomeClick(context, "1", "Care_Order_MoreHelp", "Cliq Care", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
                } else {
                    AnalyticsTracker.trackHomeClick(context, "1", "Care_Other_MoreHelp", "Cliq Care", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
                }
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // CLEAR_TOP closes the activities above an existing MainActivity in the task,
                // including this one, instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("showHome");
                startActivity(intent);

            }
        });

        click2CallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The config key picks which CMS page loadCallConfig fetches. The catch only
                    // covers synchronous failures while starting the request; request errors
                    // arrive in onError.
                    loadCallConfig("cliq2call-config-file-v1");
                } catch (Exception e) {
                    handleRetrofitError(e, "my account: customer care", "my account: customer care");
                }

            }
        });
        // Runs after the views above are bound, since it changes their visibility.
        updateOptionVisibility();

        webFormLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOrderRelated) {
                    AnalyticsTracker.trackWebFormClick(context, "1", titleView.getText().toString(), "Care_Order_MoreHelp", "Cliq Care", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
                } else {
                    AnalyticsTracker.trackWebFormClick(context, "1", titleView.getText().toString(), "Care_Other_MoreHelp", "Cliq Care", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
                }


                Intent intent = new Intent(context, WCMSProductDetailsActivity.class);
                // The extras depend on the issue kind. The order path forwards the product, the
                // questions and their positions; the other path forwards the parent list, the
                // indexes and the sub-issue text.
                if (isOrderRelated) {
                    intent.putExtra("SELECTED_PRODUCT", orderProduct);
                    intent.putExtra("QUESTION_DETAILS", orderQuestions);
                    intent.putExtra("SELECTEDPOS", selectedPos);
                    intent.putExtra("SELECTED_ISSUE_POS", issuePosition);
                    intent.putExtra("IS_ORDER_RELATED", isOrderRelated);
                    intent.putExtra("SELECTED_ORDER_POS", orderPosition);

                } else {
                    intent.putExtra("IS_ORDER_RELATED", isOrderRelated);
                    // The cast is needed because putExtra has no List overload, so the list object
                    // passed at runtime must actually be serializable.
                    intent.putExtra("INTENT_LIST", (Serializable) parentIssues);
                    intent.putExtra("index", parentIndex);
                    intent.putExtra("SELECTED_ISSUE_POS", issuePosition);
                    intent.putExtra("SELECTED_SUB_ISSUE", subIssue);


                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_complaint_raise;
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.warranty_info_title);
    }

    @Override
    protected String getTagName() {
        // Uses the class name relative to the app package as this screen's tag.
        return this.getLocalClassName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        // Kept for the listeners, analytics calls and dialogs, which need a Context from inside
        // anonymous classes.
        context = this;
        Intent intent = getIntent();
        if (null != intent) {
            isOrderRelated = intent.getBooleanExtra("IS_ORDER_RELATED", false);
            if (isOrderRelated) {
                orderProduct = (OrderProduct) intent.getSerializableExtra("SELECTED_PRODUCT");
                orderQuestions = (OrderRelatedQuestions) intent.getSerializableExtra("QUESTION_DETAILS");
                selectedPos = intent.getIntExtra("SELECTEDPOS", 0);
                orderPosition = intent.getIntExtra("SELECTED_ORDER_POS", 0);

                // Analytics run only when a product was passed. They also index orderQuestions at
                // selectedPos, so the questions must be present whenever a product is.
                if (orderProduct != null) {
                    AnalyticsTracker.trackOrderIssueHelp(context, "1", orderProduct.getStatusDisplay(), orderProduct.getTransactionId(), orderProduct.getProductCode(), "Care_Order_MoreHelp", "Cliq Care", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true, "", orderQuestions.getListofIssues().get(selectedPos).getIssueType());
                }
            } else {
                // An unchecked cast of the serialized extra. A missing extra leaves parentIssues
                // null, which updateOptionVisibility handles by changing nothing.
                parentIssues = (List<ParentIssueList>) getIntent().getExtras().getSerializable("list");
                parentIndex = intent.getIntExtra("index", 0);
                issuePosition = intent.getIntExtra("SELECTED_ISSUE_POS", 0);
                subIssue = intent.getStringExtra("SELECTED_SUB_ISSUE");
                // The event is sent only when the list is non-empty and parentIndex lies within
                // it, so a bad index skips analytics instead of throwing here.
                if (!GeneralUtils.isNullOrEmpty(parentIssues) && GeneralUtils.isValidIndex(parentIndex, parentIssues.size())) {

                    AnalyticsTracker.trackOtherIssueHelp(context, "1", subIssue, parentIssues.get(parentIndex).getParentIssueType(), "Care_Other_MoreHelp", "Cliq Care", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
                }

            }
        }


        // Called after every intent field is set, since the visibility rules and click handlers
        // depend on them.
        bindViews();


    }

    /**
     * No work is done when connectivity changes; requests simply report failures through their
     * error callbacks.
     */
    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy cancels pending config and lead requests, so their
        // callbacks no longer touch views or open dialogs.
        disposables.dispose();
        super.onDestroy();
    }
}
