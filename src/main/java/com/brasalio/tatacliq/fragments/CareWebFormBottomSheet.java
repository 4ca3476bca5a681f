/*
 * Shows a bottom-sheet result screen after a care web form or a callback request, picking which
 * panels to show from arguments packed by newInstance. newInstance stores flags, the ticket, the
 * Genesys model, the product and a Gson-encoded web form in the fragment Bundle. onAttach unpacks
 * them and keeps the host as one of three activity types, chosen by the intent tag. setupDialog
 * then inflates the layout, binds views and runs a chain of visibility decisions in which later
 * branches overwrite the visibility set by earlier ones. Buttons either send the user to
 * MainActivity's home action or open CliqCallLanguageActivity with the selected issue, product and
 * parsed CMS slot content.
 */
package com.brasalio.tatacliq.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CliqCallLanguageActivity;
import com.brasalio.tatacliq.activities.ComplaintRaiseActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.WCMSCommunicationDetailsActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.AvailableSlots;
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent;
import com.brasalio.tatacliq.model.selfServe.DaySlot;
import com.brasalio.tatacliq.model.selfServe.GenesysModel;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.model.selfServe.TicketInfo;
import com.brasalio.tatacliq.model.selfServe.TimeSlot;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Fields are filled in onAttach and read in setupDialog, so the fragment depends on the normal
 * lifecycle order in which attach runs before the dialog is set up; building it without
 * newInstance leaves the defaults below in place.
 */
public class CareWebFormBottomSheet extends BottomSheetDialogFragment {

    /**
     * Retry and submit both end in goHomeOrSubmit, so they differ only in which one each branch of
     * setupDialog makes visible.
     */
    private AppCompatButton submitButton, retryButton;
    private LinearLayout formLayout, successLayout, unavailableLayout, callbackLayout, callLanguageLayout;
    private TextView ticketText, titleText, messageText, tatText, openRequestText, waitTimeText, slotTitleText, slotText, waitMinutesText, scheduleHoursText;
    /**
     * Exactly one of these three host references is assigned in onAttach, picked by intentTag; the
     * other two stay null, and goHomeOrSubmit tests them in turn.
     */
    private WCMSCommunicationDetailsActivity wcmsActivity;
    private ComplaintRaiseActivity complaintActivity;

    private CliqCallLanguageActivity cliqCallActivity;
    RelativeLayout scheduleCallLayout, callMeNowLayout;
    Gson gson = new Gson();
    private TextView callMeNowText;
    /**
     * True selects the success panel with ticket and estimated date; false selects the duplicate
     * path with the form panel.
     */
    private boolean isSuccess = false;
    private String ticketId;
    /**
     * Shared singleton whose TAT value, in hours, feeds getEstimatedTatDate.
     */
    private TicketInfo ticketInfo = TicketInfo.getInstance();
    /**
     * Starts empty so the tag comparisons in onAttach have a value when no arguments were set.
     */
    private String intentTag = "";
    private GenesysModel genesysModel = new GenesysModel();
    /**
     * Starts as the shared singleton but is replaced in onAttach by the copy decoded from the
     * Bundle JSON.
     */
    private NewSelfServeWebForm webForm = NewSelfServeWebForm.getInstance();
    private boolean agentAvailable = false;

    private boolean requestInQueue = false;

    /**
     * Applied in setupDialog to both back-press cancelling and outside-touch cancelling.
     */
    private boolean cancellable = false;

    private OrderProduct selectedProduct;

    private String selectedIssue = "";
    private boolean orderRelated = true;
    private String genesysUrl = "";
    /**
     * Default empty content used by the schedule handlers unless the Genesys branch in setupDialog
     * parses real CMS content into it; it is also where the limit and time-window flags are
     * written before being handed on.
     */
    private CMSParagraphComponentContent paragraphContent = new CMSParagraphComponentContent();
    /**
     * Set when the Genesys model reports an open request; updateCallMeNowText uses it to choose
     * between the cancel-and-reschedule text and the know-wait-time text.
     */
    private boolean hasOpenRequest = false;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Source of the per-time-slot numbers written into the parsed slot content.
     */
    private Random random = new Random();
    private int randomNo;
    private List<ParentIssueList> intentList;
    private View slotDivider;




    /**
     * The last visibility call wins, so every main panel, the form layout included, ends up GONE;
     * the schedule and call-me-now text handlers call this just before openCallLanguage makes
     * callLanguageLayout visible.
     */
    private void resetFormLayouts() {
        formLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.GONE);
        formLayout.setVisibility(View.GONE);
    }

    /**
     * Parses an HH:mm:ss time, adds the minutes through Calendar and formats the result back as
     * HH:mm:ss. For example "10:30:00" plus "45" gives "11:15:00"; "23:30:00" plus "45" gives
     * "00:15:00", because only the time of day is kept. On a ParseException the result is the
     * empty string; a non-numeric minutes string throws NumberFormatException from parseInt, which
     * this method does not catch.
     */
    private String addMinutesToTime(String inputTime, String minutesToAdd) {
        String outputTime = "";
        //Create an object of SimpleDateFormat and pass the desired date format.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        try {
            Date d = df.parse(inputTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.MINUTE, Integer.parseInt(minutesToAdd));
            outputTime = new SimpleDateFormat("HH:mm:ss").format(cal.getTime());
            String[] times = inputTime.split(":");
            String[] timePlusWaitTime = outputTime.split(":");

            if (GeneralUtils.isLessThan(0, timePlusWaitTime.length)) {
                timePlusWaitTime[0] = times[0];
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputTime;
    }

    /**
     * Converts the ticket TAT from hours to whole days by integer division and adds those days to
     * the current moment. For example "72" gives 3 days, "47" gives 1 day, and "20" gives 0 days,
     * so the current date is returned. The result uses the pattern dd-MMMM-yyyy hh:mm a with
     * English month names, and it is "" if re-parsing fails.
     */
    private String getEstimatedTatDate() {
        Calendar tatcal = Calendar.getInstance();
        // Locale.ENGLISH keeps the month names and AM/PM markers independent of the device
        // language, so the formatted string can be parsed back and split the same way everywhere.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMMM-yyyy hh:mm a", Locale.ENGLISH);
        String input_date = format.format(tatcal.getTime());
        try {
            // The caller only reaches this method when the TAT string is all digits, so parseInt
            // does not see letters here.
            int days = Integer.parseInt(ticketInfo.getTat()) / 24;
            // Formatting and then parsing back drops the seconds and milliseconds, so the added
            // days start from a minute-precision time.
            tatcal.setTime(format.parse(input_date));
            tatcal.add(Calendar.DAY_OF_YEAR, days);
            input_date = format.format(tatcal.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            input_date = "";
        }
        return input_date;
    }

    /**
     * Packs every argument under a fixed Bundle key that onAttach reads back by the same name, so
     * renaming a key on one side alone silently drops the value. The web form is stored as a Gson
     * JSON string, and only when non-null. The issue list is cast to Serializable, which throws
     * ClassCastException if the supplied List implementation is not serializable.
     */
    public static CareWebFormBottomSheet newInstance(boolean isSuccess, String ticket, String intentTag, NewSelfServeWebForm webForm, boolean isAgentAvailable, boolean requestInQueue, GenesysModel genesysModel, OrderProduct product, boolean isCancellable, String issue, boolean isOrderRelated, OrderRelatedQuestions orderRelatedQuestionArrayList, int selectedIndex, int selectedOrderPos, List<ParentIssueList> IntentList, int issuePos, int selectedIssuePos, String selectedSubIssue, String genesysUrl) {
        CareWebFormBottomSheet fragment = new CareWebFormBottomSheet();
        Bundle args = new Bundle();
        args.putBoolean("BUNDALE_IS_SUCCESS", isSuccess);
        args.putString("BUNDALE_TICKET", ticket);
        args.putString("BUNDALE_TAG_INTENT", intentTag);
        args.putBoolean("BUNDALE_IS_AGENT_AVALABLE", isAgentAvailable);
        args.putBoolean("BUNDALE_IS_REQUEST_IN_QUE", requestInQueue);
        args.putSerializable("BUNDALE_GENESYS_MODEL", genesysModel);
        args.putSerializable("SELECTED_PRODUCT", product);
        args.putBoolean("IS_CANCELLABLE", isCancellable);
        args.putString("SELECTED_ISSUE", issue);
        if (webForm != null) {
            Gson gson = new Gson();
            String json = gson.toJson(webForm);
            args.putString("BUNDALE_CLIQ_CALL_MODEL", json);
        }
        args.putBoolean("IS_ORDER_RELATED", isOrderRelated);
        args.putSerializable("QUESTION_DETAILS", orderRelatedQuestionArrayList);
        args.putInt("SELECTEDPOS", selectedIndex);
        args.putInt("SELECTED_ORDER_POS", selectedOrderPos);
        args.putSerializable("INTENT_LIST", (Serializable) IntentList);
        args.putInt("index", issuePos);
        args.putInt("SELECTED_ISSUE_POS", selectedIssuePos);
        args.putString("SELECTED_SUB_ISSUE", selectedSubIssue);
        args.putString("GENESYS_URL", genesysUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the fields from the arguments, then keeps the context typed by intentTag:
     * "WCMSCommunicationDetailsActivity" goes to wcmsActivity, "CliqCallLanguageActivity" goes to
     * cliqCallActivity, and any other tag goes to complaintActivity (case-insensitive). A
     * mismatched cast is caught and logged, which leaves that reference null; setupDialog reads
     * complaintActivity and cliqCallActivity resources in most branches, so the host must match
     * its tag.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        try {
            Bundle b = getArguments();
            if (b != null) {
                isSuccess = b.getBoolean("BUNDALE_IS_SUCCESS");
                ticketId = b.getString("BUNDALE_TICKET");
                intentTag = b.getString("BUNDALE_TAG_INTENT");
                String json = b.getString("BUNDALE_CLIQ_CALL_MODEL");
                // Replaces the singleton default with the copy decoded from the JSON written by
                // newInstance.
                webForm = gson.fromJson(json, NewSelfServeWebForm.class);
                agentAvailable = b.getBoolean("BUNDALE_IS_AGENT_AVALABLE");
                requestInQueue = b.getBoolean("BUNDALE_IS_REQUEST_IN_QUE");
                genesysModel = (GenesysModel) b.getSerializable("BUNDALE_GENESYS_MODEL");
                selectedProduct = (OrderProduct) b.getSerializable("SELECTED_PRODUCT");
                cancellable = b.getBoolean("IS_CANCELLABLE");
                selectedIssue = b.getString("SELECTED_ISSUE");
                orderRelated = b.getBoolean("IS_ORDER_RELATED");
                OrderRelatedQuestions orderRelatedQuestionArrayList = (OrderRelatedQuestions) b.getSerializable("QUESTION_DETAILS");
                int selectedIndex =  b.getInt("SELECTEDPOS", 0);
                int selectedOrderPos =  b.getInt("SELECTED_ORDER_POS", 0);
                intentList = (List<ParentIssueList>) b.getSerializable("INTENT_LIST");
                int issuePos =  b.getInt("index", 0);
                int selectedIssuePos =  b.getInt("SELECTED_ISSUE_POS", 0);
                String selectedSubIssue = b.getString("SELECTED_SUB_ISSUE");
                genesysUrl = b.getString("GENESYS_URL");

            }
            if(intentTag.equalsIgnoreCase("WCMSCommunicationDetailsActivity"))
                wcmsActivity = (WCMSCommunicationDetailsActivity) context;
            else
            if(intentTag.equalsIgnoreCase("CliqCallLanguageActivity"))
                cliqCallActivity = (CliqCallLanguageActivity) context;
            else
            complaintActivity = (ComplaintRaiseActivity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the result layout into the BottomSheetDialog, binds every view by id and wires the
     * click handlers. It then decides visibility in three passes: success or duplicate, then agent
     * availability, then the Genesys result. Each pass can overwrite the panels set by the one
     * before it.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        bottomSheetDialog = (BottomSheetDialog) dialog;
        bottomSheetDialog.setContentView(R.layout.layout_care_web_form_success);
        // Both calls take the same flag, so back-press cancelling and outside-touch cancelling
        // always agree.
        setCancelable(cancellable);
        bottomSheetDialog.setCanceledOnTouchOutside(cancellable);
        formLayout = bottomSheetDialog.findViewById(R.id.formLayout);
        successLayout = bottomSheetDialog.findViewById(R.id.successLayout);
        ticketText = bottomSheetDialog.findViewById(R.id.questionr_ticket);
        titleText = bottomSheetDialog.findViewById(R.id.questionr_header_lbl);
        messageText = bottomSheetDialog.findViewById(R.id.questionr_hoppeUshortly_lbl);
        submitButton = bottomSheetDialog.findViewById(R.id.btn_questionr_submit);
        retryButton = bottomSheetDialog.findViewById(R.id.btn_questionr_retry);
        tatText = bottomSheetDialog.findViewById(R.id.questionr_tat_lbl);
        unavailableLayout = bottomSheetDialog.findViewById(R.id.unavailable_layout);
        callMeNowLayout = bottomSheetDialog.findViewById(R.id.callMeNowLayout);
        callbackLayout = bottomSheetDialog.findViewById(R.id.callback_layout);
        openRequestText = bottomSheetDialog.findViewById(R.id.request_lbl);
        waitTimeText = bottomSheetDialog.findViewById(R.id.waitTime_layout);
        slotTitleText = bottomSheetDialog.findViewById(R.id.slot_text_title);
        slotText = bottomSheetDialog.findViewById(R.id.slot_text);
        slotDivider = bottomSheetDialog.findViewById(R.id.slot_divider);
        waitMinutesText = bottomSheetDialog.findViewById(R.id.wait_time);
        callLanguageLayout = bottomSheetDialog.findViewById(R.id.language_layout);
        RecyclerView list = bottomSheetDialog.findViewById(R.id.list);
        scheduleCallLayout = bottomSheetDialog.findViewById(R.id.scheduleCallLayout);
        callMeNowText = bottomSheetDialog.findViewById(R.id.call_me_now_text);
        scheduleHoursText = bottomSheetDialog.findViewById(R.id.schedule_timing_text);

        retryButton.setOnClickListener(view -> {
            goHomeOrSubmit();
        });

        submitButton.setOnClickListener(view -> {
            goHomeOrSubmit();
        });

       // Opens the call-language screen in call-me-now mode, using complaintActivity as the
       // launching context; unlike openCallLanguage, it does not pass CMS content or dismiss the
       // sheet.
       callMeNowLayout.setOnClickListener(view -> {
           Intent intent=new Intent(complaintActivity, CliqCallLanguageActivity.class);
           intent.putExtra("SELECTED_ISSUE",selectedIssue);
           intent.putExtra("GENESYS_URL",genesysUrl);
           intent.putExtra("SELECTED_PRODUCT",selectedProduct);
           intent.putExtra("IS_ORDER_RELATED",orderRelated);
           intent.putExtra("IS_CALL_ME_NOW",true);
           startActivity(intent);
        });

        // Both the schedule row and the call-me-now text hide the panels and hand over
        // paragraphContent, which is only real CMS data once the Genesys branch below has parsed
        // it.
        scheduleCallLayout.setOnClickListener(view -> {
            resetFormLayouts();
            openCallLanguage(paragraphContent);

        });

        callMeNowText.setOnClickListener(view -> {
            resetFormLayouts();
            openCallLanguage(paragraphContent);
        });





        // Success path: the analytics event name depends on whether the issue is order-related.
        // The success panel shows the ticket id and, when available, the estimated resolution
        // date.
        if (isSuccess) {
            if(orderRelated)
            AnalyticsTracker.trackSelfservePageLoad(wcmsActivity, "1", ticketId, "Care_Order_Webform_Success", "Cliq Care", (AppPreferences.getInstance(wcmsActivity)).getString2("saved_pin_code", "110001"), true);
            else
                AnalyticsTracker.trackSelfservePageLoad(wcmsActivity, "1", ticketId, "Care_Other_Webform_Success", "Cliq Care", (AppPreferences.getInstance(wcmsActivity)).getString2("saved_pin_code", "110001"), true);

            formLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            ticketText.setText(ticketId);
            // The estimate is computed only when the TAT is present and made only of digits;
            // otherwise the empty string leads to the date line being cleared below.
            String estmDate = ticketInfo == null || TextUtils.isEmpty(ticketInfo.getTat()) || !ticketInfo.getTat().matches("[0-9]+") ? "" : getEstimatedTatDate();
            String[] months;
            String tatDate = "";
            // A formatted estimate such as "07-<Month>-<year> 10:15 AM" splits on spaces into
            // three tokens; the first token split on "-" gives day, month name and year. An empty
            // estimate splits into a single empty token, so months stays null.
            if (estmDate.split(" ").length > 1) {
                tatDate = estmDate.split(" ")[0];
                months = tatDate.split("-");
            } else
                months = null;

            if (estmDate.split(" ").length > 2)
                tatDate = estmDate.split(" ")[1] + " " + estmDate.split(" ")[2];

            if (months != null && months.length > 1) {
                // parseInt on the day drops a leading zero, so a day field of "07" is shown as 7
                // in bold with the month and year.
                tatText.setText(Html.fromHtml(getString(R.string.tat_lbl) + " <b> " + Integer.parseInt(months[0]) + " " + months[1] + " " + months[2] + "</b>"));
                tatText.setVisibility(View.VISIBLE);
            } else
                tatText.setText("");
        } else {
            // Duplicate path: the event is logged with "Duplicate" in place of the ticket id, and
            // the form panel is shown instead of the success panel.
            if(orderRelated)
            AnalyticsTracker.trackSelfservePageLoad(wcmsActivity, "1", "Duplicate", "Care_Order_Webform_Duplicate", "Cliq Care", (AppPreferences.getInstance(wcmsActivity)).getString2("saved_pin_code", "110001"), true);
            else
                AnalyticsTracker.trackSelfservePageLoad(wcmsActivity, "1", "Duplicate", "Care_Other_Webform_Duplicate", "Cliq Care", (AppPreferences.getInstance(wcmsActivity)).getString2("saved_pin_code", "110001"), true);

            formLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);

        }

        // When an agent is available, the form panel replaces whatever the success/duplicate pass
        // chose. A queued request gets the pending title and a filled retry button; otherwise the
        // hang-on title is shown and retry is hidden.
        if (agentAvailable) {
            formLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            unavailableLayout.setVisibility(View.GONE);
            if (requestInQueue) {
                titleText.setText(complaintActivity.getResources().getString(R.string.request_pending));
                messageText.setText(complaintActivity.getResources().getString(R.string.associate_call_back));
                retryButton.setBackground(complaintActivity.getResources().getDrawable(R.drawable.btn_selected_background));
                retryButton.setTextColor(complaintActivity.getResources().getColor(R.color.whiteFfffff));
                retryButton.setVisibility(View.VISIBLE);

            } else {
                titleText.setText(complaintActivity.getResources().getString(R.string.hang_on_lbl));
                messageText.setText(complaintActivity.getResources().getString(R.string.choose_best_option));
                retryButton.setVisibility(View.GONE);
            }

        }

        // A Genesys result from the call-language screen shows a success panel. A successful
        // status with a preferred slot shows the slot; a successful status without one shows the
        // expected wait. Any other status leaves the panels from the earlier passes unchanged.
        if (genesysModel != null && intentTag.equalsIgnoreCase("CliqCallLanguageActivity")) {
            if (genesysModel.getStatus().equalsIgnoreCase("Success")
                    && !TextUtils.isEmpty(genesysModel.getPrefferedSlot())) {
                successLayout.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
                unavailableLayout.setVisibility(View.GONE);
                slotDivider.setVisibility(View.GONE);
                waitMinutesText.setVisibility(View.GONE);

                String date = "";
                String time = "";

                // The preferred slot is a "-"-separated list of epoch values; the date comes from
                // the first value and every value is formatted as an hour.
                String[] dateList = genesysModel.getPrefferedSlot().split("-");
                if (GeneralUtils.isLessThan(0, dateList.length)) {
                    date = GeneralUtils.formatEpochToDayMonth(dateList[0]);
                }

                // Each hour is prefixed with " - ", so two values build " - A - B". replaceFirst
                // then removes only the first dash, leaving "  A - B", and the date is appended
                // after a comma.
                for (int i = 0; i < dateList.length; i++) {
                    time = time + " - " + GeneralUtils.formatEpochHour(dateList[i]);
                }

                slotTitleText.setText(cliqCallActivity.getResources().getString(R.string.slot_selected));
                slotTitleText.setVisibility(View.VISIBLE);
                slotText.setText(time.replaceFirst("-", "") + ", " + date);
                slotText.setVisibility(View.VISIBLE);
            }else if(genesysModel.getStatus().equalsIgnoreCase("Success")) {
                successLayout.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
                unavailableLayout.setVisibility(View.GONE);
                slotDivider.setVisibility(View.GONE);
                waitMinutesText.setVisibility(View.GONE);
                // Substitutes the wait into the fixed text, so a wait of 45 shows "45 Minutes".
                String time = "30 Minutes".replace("30", genesysModel.getWaitTime().toString());

                slotTitleText.setText(cliqCallActivity.getResources().getString(R.string.expected_wait_time));
                slotTitleText.setVisibility(View.VISIBLE);
                slotText.setText(time);
                slotText.setVisibility(View.VISIBLE);
            }
        } else if (genesysModel != null) {
            unavailableLayout.setVisibility(View.VISIBLE);
            formLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);

            if (TextUtils.isEmpty(genesysModel.getOpenRequest())) {
                openRequestText.setVisibility(View.GONE);
                // With no open request, the wait time replaces the literal "15" inside the
                // confirmation resource string, and the HTML is rendered.
                waitTimeText.setText(Html.fromHtml(complaintActivity.getResources().getString(R.string.wait_for_confirmation).replace("15", genesysModel.getWaitTime().toString())));
            } else {
                String date = "";
                String time = "";

                if (!TextUtils.isEmpty(genesysModel.getOpenRequest())) {
                    // An open request "start-end" in epoch values becomes "A - B": the separator
                    // is added only after the first value. The relative day label from the first
                    // value replaces the word "today" in the request-placed string.
                    String[] dateList = genesysModel.getOpenRequest().split("-");

                    for (int i = 0; i < dateList.length; i++) {
                        time = time + GeneralUtils.formatEpochHour(dateList[i]);

                        if (i == 0) {
                            time = time + " - ";
                        }

                    }
                    if (GeneralUtils.isLessThan(0, dateList.length)) {
                        date = GeneralUtils.getRelativeDayLabel(dateList[0]);
                    }
                }

                String openRequestText = complaintActivity.getResources().getString(R.string.request_placed).replace("today", date);
                this.openRequestText.setText(Html.fromHtml(openRequestText + " <b>" +time +"</b>"));
                this.openRequestText.setVisibility(View.VISIBLE);
                // Recorded so updateCallMeNowText offers cancelling the ongoing request instead of
                // the wait-time text.
                hasOpenRequest = true;
                this.waitTimeText.setText(complaintActivity.getResources().getString(R.string.wait_for_confirmation).replace("15", genesysModel.getWaitTime().toString()));
            }
            // The CMS paragraph of the first web-form item carries JSON that is parsed into
            // paragraphContent; this needs a decoded web form with at least one item.
            String cms_paragraph_component_content = webForm.getItems().get(0).getCmsParagraphComponent().getContent();
            //convert the json to object
            Gson gson=new Gson();
             paragraphContent = gson.fromJson(cms_paragraph_component_content, CMSParagraphComponentContent.class);

            // Every time slot of every day of every available-slot group gets an independent
            // number from 0 to 999 stored as a string; separate draws can repeat.
            if (!(GeneralUtils.isNullOrEmpty(paragraphContent.getAvailableSlots()))) {
                for (int i = 0; i < paragraphContent.getAvailableSlots().size(); i++) {
                    AvailableSlots availableSlot = paragraphContent.getAvailableSlots().get(i);
                    List<DaySlot> daySlotList = availableSlot.getDaySlots();
                    for (int j = 0; j < daySlotList.size(); j++) {
                        DaySlot daySlotItem = daySlotList.get(j);
                        List<TimeSlot> timeSlotList = daySlotItem.getTimeSlots();
                        for (int k = 0; k < timeSlotList.size(); k++) {
                            randomNo = random.nextInt(1000);
                            TimeSlot timeSlot = timeSlotList.get(k);
                            timeSlot.setRandomeNo(Integer.toString(randomNo));
                        }
                    }

                }

            }

            String businessStartTime = paragraphContent.getBusinessStartTime();
            String businessEndTime = paragraphContent.getBusinessEndTime();
            int slotDuration = paragraphContent.getSlotDuration();
            Date now = Calendar.getInstance().getTime();
            String waitTime = String.valueOf(genesysModel.getWaitTime());
            // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so index 3 of the space
            // split is the current HH:mm:ss time.
            String[] currentTime = now.toString().split(" ");
            int totalRequestsToday = genesysModel.getTotalRequestsToday();
            int totalRequestsNextDay = genesysModel.getTotalRequestsNextDay();
            int allowedRequestLimit = paragraphContent.getAllowedRequestLimit();
            // A limit counts as reached at equality: 5 requests with an allowed limit of 5 marks
            // the day as exceeded.
            boolean isLimitExceededforToday = totalRequestsToday >= allowedRequestLimit ? true : false;
            boolean isLimitExceededforTomorrow = totalRequestsNextDay >= allowedRequestLimit ? true : false;
            // These flags and the time-window result are stored on paragraphContent so that
            // CliqCallLanguageActivity receives them through openCallLanguage.
            paragraphContent.setLimitExceededForToday(isLimitExceededforToday);
            paragraphContent.setLimitExceededForTomorrow(isLimitExceededforTomorrow);
            // Checks whether now plus the wait still falls within business hours; for example, at
            // 19:40:00 with a wait of 30 the tested time is 20:10:00.
            boolean isWaitTimeBetweenStartEndTime = GeneralUtils.isBetween(addMinutesToTime(currentTime[3], waitTime), businessStartTime, businessEndTime);
            paragraphContent.setTimeLiesAfterAdded(isWaitTimeBetweenStartEndTime);
            // If today cannot take a call (its limit is reached, or the wait runs past business
            // hours) and tomorrow is also full, the sheet shows the sorry message and returns.
            // Returning here skips the drag callback installed at the end of this method.
            if ((isLimitExceededforToday || !isWaitTimeBetweenStartEndTime) && isLimitExceededforTomorrow) {
                titleText.setText(complaintActivity.getResources().getString(R.string.sorry_lbl));
                messageText.setText(complaintActivity.getResources().getString(R.string.check_back));
                retryButton.setVisibility(View.INVISIBLE);
                formLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                unavailableLayout.setVisibility(View.GONE);
                return;
            }
            // Whether the current time itself is inside business hours; it falls back to false
            // depending on how many tokens the date split produced.
            boolean isBetween = GeneralUtils.isLessThan(3, currentTime.length) ?GeneralUtils.isBetween(currentTime[3], businessStartTime, businessEndTime):false;
            boolean isCallBackNow = paragraphContent.getCallBackNowFlag();
            boolean isScheduleCall = paragraphContent.getScheduleCallFlag();
            // Inside business hours with call-back enabled, call-back now survives only if the
            // wait fits and today's limit is not reached. For example, in hours with the flag on,
            // a fitting wait but today full gives false. Outside hours the CMS flag is kept as it
            // is.
            isCallBackNow = isBetween && isCallBackNow ? (isWaitTimeBetweenStartEndTime && !isLimitExceededforToday) : isCallBackNow;

            // Entered when at least one option is still on and either the current time is in hours
            // or scheduling is allowed; otherwise the busy-agents message is shown.
            if ((isCallBackNow || isScheduleCall) && (isBetween || isScheduleCall)) {

                // Outside hours call-back now is always off; inside hours it is also dropped when
                // the wait exceeds 60 and scheduling is available.
                if ((genesysModel.getWaitTime() > 60 && isScheduleCall) || !isBetween) {
                    isCallBackNow = false;
                }

                // Inside hours with a wait over 60 and tomorrow full, only scheduling is offered.
                // A wait of exactly 60 matches neither this rule nor the next one.
                if (genesysModel.getWaitTime() > 60 && isLimitExceededforTomorrow && isBetween) {
                    isCallBackNow = false;
                    isScheduleCall = true;
                }

                // Inside hours with a wait under 60 and tomorrow full, only call-back now is
                // offered.
                if (isBetween && isLimitExceededforTomorrow && genesysModel.getWaitTime() < 60) {
                    isCallBackNow = true;
                    isScheduleCall = false;
                }

                // Both options are shown. The schedule hours replace the literal "9 AM-8 PM" in
                // the resource text with the business start and end times, converted by
                // GeneralUtils.formatDate from the H:mm pattern to the K a pattern.
                if (isCallBackNow && isScheduleCall) {
                    callbackLayout.setVisibility(View.VISIBLE);
                    unavailableLayout.setVisibility(View.VISIBLE);
                    formLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.GONE);
                    scheduleCallLayout.setVisibility(View.VISIBLE);
                    updateCallMeNowText();
                    scheduleHoursText.setText(complaintActivity.getResources().getString(R.string.from_to_open_time)
                            .replace("9 AM-8 PM", GeneralUtils.formatDate(businessStartTime, "H:mm", "K a") + " - " + GeneralUtils.formatDate(businessEndTime, "H:mm", "K a")));
                    return;

                } else {

                    // Call-back only: the callback panel is shown without the schedule row.
                    if (isCallBackNow) {
                        unavailableLayout.setVisibility(View.VISIBLE);
                        formLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.GONE);
                        scheduleCallLayout.setVisibility(View.GONE);
                        callbackLayout.setVisibility(View.VISIBLE);
                    } else if (isScheduleCall) {
                        scheduleCallLayout.setVisibility(View.VISIBLE);
                        scheduleHoursText.setText(complaintActivity.getResources().getString(R.string.from_to_open_time)
                                .replace("9 AM-8 PM", GeneralUtils.formatDate(businessStartTime, "H:mm", "K a") + " - " + GeneralUtils.formatDate(businessEndTime, "H:mm", "K a")));
                        updateCallMeNowText();
                        formLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.GONE);
                        callMeNowLayout.setVisibility(View.GONE);
                        waitTimeText.setVisibility(View.GONE);
                        unavailableLayout.setVisibility(View.VISIBLE);
                        callbackLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Neither option remains after the adjustments above.
                        showUnavailableState();
                    }

                }


            } else {
                // No usable option: the form panel explains that agents are busy, and the method
                // returns before the drag callback is installed.
                formLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                unavailableLayout.setVisibility(View.GONE);
                titleText.setText(complaintActivity.getResources().getString(R.string.hang_on_lbl));
                messageText.setText(complaintActivity.getResources().getString(R.string.agents_are_assisting_customer));
                retryButton.setVisibility(View.GONE);
                return;
            }

        }


        // Keep the sheet expanded whenever the user starts dragging it
        try {
            // BottomSheetDialog's behavior is read by reflection through the private field name
            // "behavior". If that field does not exist or cannot be read, the exception is logged
            // and the sheet keeps its default drag handling.
            Field behaviorField = bottomSheetDialog.getClass().getDeclaredField("behavior");
            behaviorField.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorField.get(bottomSheetDialog);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Any drag is turned into the expanded state, so the user cannot pull the
                    // sheet down to collapse it.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the call-me-now caption from hasOpenRequest, so it must run after the Genesys
     * open-request check has set that flag.
     */
    private void updateCallMeNowText() {
        if(hasOpenRequest)
            callMeNowText.setText(complaintActivity.getResources().getString(R.string.cancel_ongoing_request_schedule));
        else
            callMeNowText.setText(complaintActivity.getResources().getString(R.string.knw_wait_time));
    }

    /**
     * Same busy-agents form as the fallback branch in setupDialog, except that retry is INVISIBLE,
     * so it keeps its space, and the callback panel is hidden.
     */
    private void showUnavailableState() {
        formLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.GONE);
        titleText.setText(complaintActivity.getResources().getString(R.string.hang_on_lbl));
        messageText.setText(complaintActivity.getResources().getString(R.string.agents_are_assisting_customer));
        retryButton.setVisibility(View.INVISIBLE);
        callbackLayout.setVisibility(View.GONE);

    }

    /**
     * Logs the continue click with an event name built from orderRelated and isSuccess. It then
     * opens MainActivity with the "showHome" action and CLEAR_TOP from the first non-null host,
     * tried in the order WCMS, complaint, cliq call. If all three are null, nothing is started.
     */
    private void goHomeOrSubmit() {
        if(orderRelated) {
            String click_name = isSuccess ? "Care_Order_Webform_Success" : "Care_Order_Webform_Duplicate";
            AnalyticsTracker.trackSelfserveContinue(wcmsActivity, "1", click_name, "Cliq Care", (AppPreferences.getInstance(wcmsActivity)).getString2("saved_pin_code", "110001"), true);
        }else {
            String click_name = isSuccess ? "Care_Other_Webform_Success" : "Care_Other_Webform_Duplicate";
            AnalyticsTracker.trackSelfserveContinue(wcmsActivity, "1", click_name, "Cliq Care", (AppPreferences.getInstance(wcmsActivity)).getString2("saved_pin_code", "110001"), true);
        }
        if (wcmsActivity != null) {
            Intent intent = new Intent(wcmsActivity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("showHome");
            startActivity(intent);
        } else if (complaintActivity != null) {
            Intent intent = new Intent(complaintActivity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("showHome");
            startActivity(intent);
        }

        else if (cliqCallActivity != null) {
            Intent intent = new Intent(cliqCallActivity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("showHome");
            startActivity(intent);
        }

    }
    /**
     * Shows the language layout. When content is present, it starts CliqCallLanguageActivity from
     * complaintActivity with the issue, URL, product, order flag and CMS content, marks the
     * content as not call-me-now, and dismisses the sheet if it is still showing.
     */
    private void openCallLanguage(CMSParagraphComponentContent paragraphContent) {
        callLanguageLayout.setVisibility(View.VISIBLE);
        if (paragraphContent != null)  {
            Intent intent=new Intent(complaintActivity, CliqCallLanguageActivity.class);
            intent.putExtra("SELECTED_ISSUE",selectedIssue);
            intent.putExtra("GENESYS_URL",genesysUrl);
            intent.putExtra("SELECTED_PRODUCT",selectedProduct);
            intent.putExtra("IS_ORDER_RELATED",orderRelated);
            intent.putExtra("BUNDALE_CMS_PARAGRAPH_COMPONENT_CONTENT",paragraphContent);
            paragraphContent.setiSCallMeNow(false);
            complaintActivity.startActivity(intent);
            if(bottomSheetDialog.isShowing())
            bottomSheetDialog.dismiss();
        }
    }
}
