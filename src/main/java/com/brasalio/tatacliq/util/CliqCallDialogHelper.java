/*
 * Builds and shows a bottom-sheet dialog that reports the result of a support callback request
 * and, given a Genesys availability model, chooses between an immediate callback, a scheduled
 * call, both, or a "no agent" message. showCallDialog inflates the layout and wires click
 * listeners that either log analytics and return to MainActivity or open CliqCallLanguageActivity.
 * It then applies visibility passes in a fixed order: ticket result, reference-number state, then
 * the Genesys branch, each able to override the ones before it. The static paragraphContent is
 * shared state: the availability branch replaces it from the web form, and the listeners read it
 * at click time.
 */
package com.brasalio.tatacliq.util;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CliqCallLanguageActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.crm.SubmitWebFormTicket;
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent;
import com.brasalio.tatacliq.model.selfServe.DaySlot;
import com.brasalio.tatacliq.model.selfServe.GenesysModel;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.ParentIssueList;
import com.brasalio.tatacliq.model.selfServe.TicketInfo;
import com.brasalio.tatacliq.model.selfServe.TimeSlot;
import com.brasalio.tatacliq.prefs.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Every member is static, so the only state kept between calls is paragraphContent.
 */
public final class CliqCallDialogHelper {

    /**
     * Shared by every dialog this class shows. Because the listeners read this static field when
     * clicked, a later showCallDialog call that reparses it changes what an already open dialog
     * passes on.
     */
    static CMSParagraphComponentContent paragraphContent =   new CMSParagraphComponentContent();
    /**
     * The form layout is first made visible and then hidden, so all four views end up GONE.
     */
    private static void hideViews(View tatacliqCallFormLayout, View referenceSuccessLayout, View referenceSuccessButton, View mainLayout) {
        tatacliqCallFormLayout.setVisibility(VISIBLE);
        referenceSuccessLayout.setVisibility(GONE);
        referenceSuccessButton.setVisibility(GONE);
        mainLayout.setVisibility(GONE);
        tatacliqCallFormLayout.setVisibility(GONE);
    }

    /**
     * Parses an HH:mm:ss time, adds the minutes through Calendar and formats it back in the same
     * pattern. For example, "18:50:00" plus "30" gives "19:20:00", and "23:50:00" plus "20" wraps
     * to "00:10:00". An unparsable time returns "", while non-numeric minutes throw
     * NumberFormatException, which is not caught here.
     */
    private static String addMinutesToTime(String time, String minutes) {
        String finalTime = "";
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, Integer.parseInt(minutes));
            formatter = new SimpleDateFormat("HH:mm:ss");
            finalTime = formatter.format(calendar.getTime());

            String[] startTimelist = time.split(":");
            String[] endTimelist = finalTime.split(":");
            if(GeneralUtils.isLessThan(0, endTimelist.length))
                endTimelist[0] = startTimelist[0];

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalTime;
    }

    /**
     * Returns null both for an empty input and for text the pattern cannot parse, because the
     * ParseException is swallowed. Callers must allow for a null result.
     */
    public static Date parseDate(String format, String date) {
        SimpleDateFormat inputParser = new SimpleDateFormat(format);
        java.util.Date parsed = null;
        try {
            if (!TextUtils.isEmpty(date))
                parsed = inputParser.parse(date);
        } catch (java.text.ParseException e) {
        }
        return parsed;
    }

    /**
     * Precondition: when genesysModel is non-null, sourceActivity and genesysModel.getStatus()
     * must also be non-null. In the availability branch, selfServeWebForm must have at least one
     * item. Any path without an early return reaches the single dialog.show() at the end.
     */
    public static void  showCallDialog(boolean isCallbackRequestAccepted, SubmitWebFormTicket submitWebFormTicket,String sourceActivity, NewSelfServeWebForm selfServeWebForm
                                        , boolean isReferenceNumberVisible, boolean isCallBackRequestPlaced, GenesysModel genesysModel, OrderProduct selectedProduct,
                                        boolean isCancelable, String selectedIssue, boolean isOrderIssue, OrderRelatedQuestions orderRelatedQuestions, int selectedKeywordId, int selectedSubKeywordId
                                        , List<ParentIssueList> selectedRadioButtonIssuesList, int selectedIssuesId, int selectedOptionId, String selectedOptionText, String genesysUrl, Context context) {

        // The content view must be set before the findViewById calls below, or they find nothing.
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(R.layout.tatacliq_callback_form);
        dialog.setCancelable(isCancelable);
        String referenceNumber = "";
        String sla = "";
        if (submitWebFormTicket != null) {
            // A reference of "Duplicate", in any case, is shown as empty text. getReferenceNum()
            // must be non-null here.
            if (submitWebFormTicket.getReferenceNum().equalsIgnoreCase("Duplicate")) {
                referenceNumber = "";
            } else {
                referenceNumber = submitWebFormTicket.getReferenceNum();
            }
            sla = submitWebFormTicket.getSla();
        }

        Gson gson = new Gson();
        TicketInfo.getInstance();
        Random rand = new Random();

        // Every id looked up here must exist in tatacliq_callback_form. A missing one gives null
        // and fails at its first setter or listener call.
        LinearLayout tatacliqCallFormLayout = dialog.findViewById(R.id.layoutCallback);
        LinearLayout referenceSuccessLayout = dialog.findViewById(R.id.layoutSuccess);
        TextView tv_success = dialog.findViewById(R.id.tv_success);
        TextView tv_callback_refresh = dialog.findViewById(R.id.tv_callback_refresh);
        TextView tv_success_message = dialog.findViewById(R.id.tv_success_message);
        AppCompatButton tatacliqCallSuccessButton = dialog.findViewById(R.id.btnReset);
        Button tatacliqCallNotSuccessful = dialog.findViewById(R.id.btnReset1);
        TextView tatacliqTextviewCallback = dialog.findViewById(R.id.tatacliqTextviewCallback);
        LinearLayout mainLayout = dialog.findViewById(R.id.mainLayout);
        RelativeLayout layoutCallback = dialog.findViewById(R.id.layoutStatus2Callback);
        LinearLayout layoutStatus0 = dialog.findViewById(R.id.layoutStatus0);
        TextView textviewCallbackDate = dialog.findViewById(R.id.textviewCallbackDate);
        TextView tv_callback = dialog.findViewById(R.id.tv_callback);
        TextView textviewCallback = dialog.findViewById(R.id.textviewCallback);
        TextView text_view_callback_message = dialog.findViewById(R.id.text_view_callback_message);
        View tatacliqCallBackDivider = dialog.findViewById(R.id.tatacliqCallBackDivider);
        TextView text_view_callback_message_last = dialog.findViewById(R.id.text_view_callback_message_last);
        LinearLayout tatacliqCallDetails = dialog.findViewById(R.id.tatacliqCallDetails);
        RecyclerView tatacliqCallReasons = dialog.findViewById(R.id.tatacliqCallReasons);
        RelativeLayout layoutStatus1Callback = dialog.findViewById(R.id.layoutStatus1Callback);
        TextView textviewCallbackMessage = dialog.findViewById(R.id.textviewCallbackMessage);
        TextView textviewCallbackMessage2 = dialog.findViewById(R.id.textviewCallbackMessage2);

        // Both footer buttons do the same thing: log a continue event labelled by isOrderIssue and
        // isCallbackRequestAccepted, then return to the home screen.
        tatacliqCallNotSuccessful.setOnClickListener(view -> {
            trackAndGoHome(context, isOrderIssue, isCallbackRequestAccepted);
        });

        tatacliqCallSuccessButton.setOnClickListener(view -> {
            trackAndGoHome(context, isOrderIssue, isCallbackRequestAccepted);
        });

        // Unlike launchCallActivity, this sends IS_CALL_ME_NOW true, passes no paragraph content
        // and leaves this dialog open.
        layoutCallback.setOnClickListener(view -> {
            Intent intent = new Intent(context, CliqCallLanguageActivity.class);
            intent.putExtra("SELECTED_ISSUE", selectedIssue);
            intent.putExtra("GENESYS_URL", genesysUrl);
            intent.putExtra("SELECTED_PRODUCT", selectedProduct);
            intent.putExtra("IS_ORDER_RELATED", isOrderIssue);
            intent.putExtra("IS_CALL_ME_NOW", true);
            context.startActivity(intent);
        });

        // These two listeners hide the dialog's sections and then open the language screen with
        // the current paragraphContent, dismissing the dialog.
        layoutStatus1Callback.setOnClickListener(view1 -> {
            hideViews(tatacliqCallFormLayout, referenceSuccessLayout, tatacliqCallSuccessButton, mainLayout);
            launchCallActivity(paragraphContent, tatacliqCallDetails, context, selectedIssue, genesysUrl,selectedProduct,  isOrderIssue, dialog);
        });

        textviewCallbackMessage.setOnClickListener(view1 -> {
            hideViews(tatacliqCallFormLayout, referenceSuccessLayout, tatacliqCallSuccessButton, mainLayout);
            launchCallActivity(paragraphContent, tatacliqCallDetails, context, selectedIssue, genesysUrl,selectedProduct,  isOrderIssue, dialog);
        });

        // In the accepted case, the page-load event carries the real reference number. The pin
        // code falls back to "110001" when none has been saved.
        if (isCallbackRequestAccepted) {

            if (isOrderIssue){
                AnalyticsTracker.trackSelfservePageLoad(context, "1", referenceNumber, "Care_Order_Webform_Success", "Cliq Care",
                        AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
            }else {
                AnalyticsTracker.trackSelfservePageLoad(context, "1", referenceNumber, "Care_Other_Webform_Success", "Cliq Care",
                        AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
            }
            tatacliqCallFormLayout.setVisibility(GONE);
            referenceSuccessLayout.setVisibility(VISIBLE);
            tv_success.setText(referenceNumber);
            // sla is expected as dd-MM-yyyy HH:mm:ss. out_month is the full month name of the
            // parsed date.
            if (!TextUtils.isEmpty(sla)) {
                String out_month = (String) DateFormat.format("MMMM",
                        parseDate("dd-MM-yyyy HH:mm:ss", sla));
                String[] slaList = sla.split(" ");
                String slaDate = "";
                if (slaList.length > 2 ) {
                    slaDate = slaList[1] + " " + slaList[2];
                }

                String[] dateList = null;
                if ((slaList.length > 1 )) {
                    // The date token is split on "-" so that dateList[0] is the day. For example,
                    // "07" parses to 7 before getOrdinalSuffix is applied.
                    dateList = slaList[0].split("-");
                }
                if (dateList != null && dateList.length > 1) {
                    tatacliqTextviewCallback.setText(Html.fromHtml(context.getString(R.string.call_dtialed_on_label) + " <b> " +
                            GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateList[0])) + " " + out_month
                            + "</b>"));
                    tatacliqTextviewCallback.setVisibility(VISIBLE);
                } else {
                    // Only the text is cleared here; the view's visibility is left as it was.
                    tatacliqTextviewCallback.setText("");
                }
            } else {
                tatacliqTextviewCallback.setVisibility(GONE);
            }

        } else {
            // When the request was not accepted, the event is logged with the fixed reference
            // "Duplicate", and the callback form stays visible instead of the success section.
            if (isOrderIssue){
                AnalyticsTracker.trackSelfservePageLoad(context, "1", "Duplicate", "Care_Order_Webform_Duplicate", "Cliq Care",
                        AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
            }else {
                AnalyticsTracker.trackSelfservePageLoad(context, "1", "Duplicate", "Care_Other_Webform_Duplicate", "Cliq Care",
                        AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
            }
            tatacliqCallFormLayout.setVisibility(VISIBLE);
            referenceSuccessLayout.setVisibility(GONE);
        }

        // This pass overrides the ticket-result visibility above. isCallBackRequestPlaced decides
        // whether to show the "request placed" text with a styled button or the "no agent" text
        // without one.
        if (isReferenceNumberVisible) {
            tatacliqCallFormLayout.setVisibility(VISIBLE);
            referenceSuccessLayout.setVisibility(GONE);
            tatacliqCallSuccessButton.setVisibility(GONE);
            mainLayout.setVisibility(GONE);

            if (isCallBackRequestPlaced) {
                tv_callback_refresh.setText(context.getResources().getString(R.string.request_placed));
                tv_success_message.setText(context.getResources().getString(R.string.if_you_have_any_questions));
                tatacliqCallNotSuccessful.setBackground(context.getResources().getDrawable(R.drawable.button_selected_drawable));
                tatacliqCallNotSuccessful.setTextColor(context.getResources().getColor(R.color.tatacliq_colorPrimary));
                tatacliqCallNotSuccessful.setVisibility(VISIBLE);
            } else {
                tv_callback_refresh.setText(context.getResources().getString(R.string.text_no_agent));
                tv_success_message.setText(context.getResources().getString(R.string.please_walk_in_to_cliq_store_or_browse_cliq_contact_for_a_new_call));
                tatacliqCallNotSuccessful.setVisibility(GONE);
            }

        }

        // This branch covers a result coming back from the language screen. "Success" with a
        // preferred slot shows the slot, and "Success" without one shows the wait time. Any other
        // status leaves the earlier visibility unchanged.
        if (genesysModel != null && sourceActivity.equalsIgnoreCase("CliqCallLanguageActivity")) {
            if (genesysModel.getStatus().equalsIgnoreCase("Success") && !TextUtils.isEmpty(genesysModel.getPrefferedSlot())) {
                referenceSuccessLayout.setVisibility(VISIBLE);
                tatacliqCallFormLayout.setVisibility(GONE);
                mainLayout.setVisibility(GONE);
                tatacliqCallBackDivider.setVisibility(GONE);
                text_view_callback_message_last.setVisibility(GONE);
                String slotDate = "";
                String slot = "";

                // The preferred slot is a "-"-separated list of epoch values. The first value
                // gives the day label, and each value becomes an hour prefixed with " - ".
                String[] slots = genesysModel.getPrefferedSlot().split("-");
                if (GeneralUtils.isLessThan(0, slots.length)) {
                    slotDate = GeneralUtils.formatEpochToDayMonth(slots[0]);
                }

                for (int i = 0; i < slots.length; i++) {
                    slot += " - " + GeneralUtils.formatEpochHour(slots[i]);
                }
                textviewCallback.setText(context.getResources().getString(R.string.calling_slot));
                textviewCallback.setVisibility(VISIBLE);
                // replaceFirst strips only the leading hyphen. For two values A and B, " - hA -
                // hB" becomes "  hA - hB", and then ", " and the day label are appended.
                slot = slot.replaceFirst("-", "");
                String callingSlot = slot + ", " + slotDate;
                text_view_callback_message.setText(callingSlot);
                text_view_callback_message.setVisibility(VISIBLE);

            } else if (genesysModel.getStatus().equalsIgnoreCase("Success")) {
                referenceSuccessLayout.setVisibility(VISIBLE);
                tatacliqCallFormLayout.setVisibility(GONE);
                mainLayout.setVisibility(GONE);
                tatacliqCallBackDivider.setVisibility(GONE);
                text_view_callback_message_last.setVisibility(GONE);
                String waitTime = "30 Minutes";
                // The "30" in the template is replaced by the model's wait time, so a wait of 12
                // reads "12 Minutes".
                waitTime = waitTime.replace("30", genesysModel.getWaitTime().toString());
                textviewCallback.setText(context.getResources().getString(R.string.callback_wait));
                textviewCallback.setVisibility(VISIBLE);
                text_view_callback_message.setText(waitTime);
                text_view_callback_message.setVisibility(VISIBLE);
            }
        }
        else if (genesysModel != null) {
            mainLayout.setVisibility(VISIBLE);
            tatacliqCallFormLayout.setVisibility(GONE);
            referenceSuccessLayout.setVisibility(GONE);
            boolean isCurrentDate = true;
            // With no open request, there is no date line to show. The "15" in the later-slot text
            // becomes the wait time, and isCurrentDate turns false, which later selects the
            // "booking closed for today" text.
            if (TextUtils.isEmpty(genesysModel.getOpenRequest())) {
                textviewCallbackDate.setVisibility(GONE);
                tv_callback.setText(Html.fromHtml(context.getResources().getString(R.string.calling_slot_later).replace("15", genesysModel.getWaitTime().toString())));
                isCurrentDate = false;
            } else {
                String pickSlot = "";
                String day = "";
                if (!TextUtils.isEmpty(genesysModel.getOpenRequest())) {
                    // An open request "start-end" formats as "hStart - hEnd". The relative day
                    // label of the start value replaces "today" in the callback_later string.
                    String[] slots = genesysModel.getOpenRequest().split("-");
                    for (int i = 0; i < slots.length; i++) {
                        pickSlot += GeneralUtils.formatEpochHour(slots[i]);
                        if (i == 0) {
                            pickSlot += " - ";
                        }
                    }
                    if (GeneralUtils.isLessThan(0, slots.length)) {
                        day = GeneralUtils.getRelativeDayLabel(slots[0]);
                    }
                }
                String calledTime = context.getResources().getString(R.string.callback_later).replace("today", day) + " <b>" + pickSlot + "</b>";
                textviewCallbackDate.setText(Html.fromHtml(calledTime));
                textviewCallbackDate.setVisibility(VISIBLE);
                tv_callback.setText(context.getResources().getString(R.string.calling_slot_later).replace("15", genesysModel.getWaitTime().toString()));
            }
            // Replaces the shared paragraphContent with the JSON of the first web form item. From
            // here on, the listeners above pass this object on.
            paragraphContent = gson.fromJson(selfServeWebForm.getItems().get(0).getCmsParagraphComponent().getContent(), CMSParagraphComponentContent.class);
            // Every time slot of every day in every available-slot group gets a string number from
            // 0 to 999, drawn by nextInt(1000).
            if (!GeneralUtils.isNullOrEmpty(paragraphContent.getAvailableSlots())) {
                for (int i = 0; i < paragraphContent.getAvailableSlots().size(); i++) {
                    List<DaySlot> daySlotList = paragraphContent.getAvailableSlots().get(i).getDaySlots();
                    for (int j = 0; j < daySlotList.size(); j++) {
                        List<TimeSlot> slotList = daySlotList.get(j).getTimeSlots();
                        for (int k = 0; k < slotList.size(); k++) {
                            int randomInt = rand.nextInt(1000);
                            slotList.get(k).setRandomeNo(Integer.toString(randomInt));
                        }
                    }
                }
            }
            String greetingstartTime = paragraphContent.getBusinessStartTime();
            String greetingLastTime = paragraphContent.getBusinessEndTime();
            paragraphContent.getSlotDuration().intValue();
            // Date.toString() uses the fixed layout EEE MMM dd HH:mm:ss zzz yyyy, so splitting on
            // spaces gives six tokens.
            Date present = Calendar.getInstance().getTime();
            String timeStamp = present.toString();
            String[] value = timeStamp.split(" ");

            int todayCount = genesysModel.getTotalRequestsToday();
            int nextdayCount = genesysModel.getTotalRequestsNextDay();
            int allowedLimit = paragraphContent.getAllowedRequestLimit();
            // A limit is reached at equality: with an allowed limit of 5 and 5 requests today,
            // limitExceededToday is true.
            boolean limitExceededToday = todayCount >= allowedLimit;
            boolean limitExceededForTomorrow = nextdayCount >= allowedLimit;
            paragraphContent.setLimitExceededForToday(limitExceededToday);
            paragraphContent.setLimitExceededForTomorrow(limitExceededForTomorrow);
            // value[3] is the current time of day (HH:mm:ss) from Date.toString()
            String referenceTime = addMinutesToTime(value[3], String.valueOf(genesysModel.getWaitTime()));

            // Checks whether the current time plus the wait still falls within business hours. For
            // example, at 19:50:00 with a wait of 20, the checked time is 20:10:00.
            boolean timeLiesAfterAdded = GeneralUtils.isBetween(referenceTime, greetingstartTime, greetingLastTime);

            // Stored on the shared object so that the language screen receives it through the
            // extra in launchCallActivity.
            paragraphContent.setTimeLiesAfterAdded(timeLiesAfterAdded);

            // If today is unavailable, through the limit or the time, and tomorrow is also full,
            // the limit message is shown and the method returns early.
            if (limitExceededToday == true || timeLiesAfterAdded == false) {
                if (limitExceededForTomorrow == true) {
                    tv_callback_refresh.setText(context.getResources().getString(R.string.text_call_limit_exceeded));
                    tv_success_message.setText(context.getResources().getString(R.string.call_back_closed_tomorrow));
                    tatacliqCallNotSuccessful.setVisibility(INVISIBLE);
                    tatacliqCallFormLayout.setVisibility(VISIBLE);
                    referenceSuccessLayout.setVisibility(GONE);
                    tatacliqCallSuccessButton.setVisibility(GONE);
                    mainLayout.setVisibility(GONE);
                    dialog.show();
                    return;
                }
            }

            boolean isLieBetweenSlotTime = false;
            // Whether the current time itself, and not the time plus the wait, lies within
            // business hours.
            if (GeneralUtils.isLessThan(3, value.length)) {
                isLieBetweenSlotTime = GeneralUtils.isBetween(value[3], greetingstartTime, greetingLastTime);
            }

            // Both flags start from the CMS content and are adjusted by the rules below before a
            // layout is chosen.
            boolean iSCallDialogwebForm = paragraphContent.getCallBackNowFlag();
            boolean allowFutureCall = paragraphContent.getScheduleCallFlag();

            // Within business hours, calling now is kept only if the time plus the wait is still
            // in hours and today's limit is not reached.
            if (isLieBetweenSlotTime == true && iSCallDialogwebForm == true) {
                if(timeLiesAfterAdded== true &&  limitExceededToday== false){
                    iSCallDialogwebForm = true;
                } else {
                    iSCallDialogwebForm = false;
                }
            }

            // With neither option left, or outside hours with scheduling disabled, the "no agent,
            // try again" form is shown and the method returns.
            if ((iSCallDialogwebForm == false && allowFutureCall == false) || (isLieBetweenSlotTime == false && allowFutureCall == false)) {
                tatacliqCallFormLayout.setVisibility(VISIBLE);
                referenceSuccessLayout.setVisibility(GONE);
                tatacliqCallSuccessButton.setVisibility(GONE);
                mainLayout.setVisibility(GONE);
                tv_callback_refresh.setText(context.getResources().getString(R.string.text_no_agent));
                tv_success_message.setText(context.getResources().getString(R.string.text_try_again));
                tatacliqCallNotSuccessful.setVisibility(GONE);
                dialog.show();
                return;
            }

            // Decide whether to offer an immediate call back, a scheduled call, or both
            if ((genesysModel.getWaitTime() > 60 && allowFutureCall == true) || isLieBetweenSlotTime == false) {
                iSCallDialogwebForm = false;
            }

            // This can turn scheduling on even when the CMS flag disabled it.
            if (genesysModel.getWaitTime() > 60 && limitExceededForTomorrow == true && isLieBetweenSlotTime == true) {
                iSCallDialogwebForm = false;
                allowFutureCall = true;
            }

            // A wait of exactly 60 matches neither this rule nor the one above, so the earlier
            // result stands.
            if (isLieBetweenSlotTime == true && limitExceededForTomorrow == true && genesysModel.getWaitTime() < 60) {
                iSCallDialogwebForm = true;
                allowFutureCall = false;
            }

            // Both options are shown together; the early return gives the same single show as the
            // end of the method.
            if (iSCallDialogwebForm && allowFutureCall) {
                layoutStatus0.setVisibility(VISIBLE);
                mainLayout.setVisibility(VISIBLE);
                tatacliqCallFormLayout.setVisibility(GONE);
                referenceSuccessLayout.setVisibility(GONE);
                layoutStatus1Callback.setVisibility(VISIBLE);
                setRequestStatusText(context, textviewCallbackMessage, isCurrentDate);
                // The literal "9 AM-8 PM" in the template is replaced by the business hours,
                // converted from H:mm to K a, so "20:00" reads "8 PM".
                textviewCallbackMessage2.setText(context.getResources().getString(R.string.would_callback_again).replace("9 AM-8 PM",
                        GeneralUtils.formatDate(greetingstartTime, "H:mm", "K a") + " - " + GeneralUtils.formatDate(greetingLastTime, "H:mm", "K a")));
                dialog.show();
                return;

            } else if (iSCallDialogwebForm) {
                mainLayout.setVisibility(VISIBLE);
                tatacliqCallFormLayout.setVisibility(GONE);
                referenceSuccessLayout.setVisibility(GONE);
                layoutStatus1Callback.setVisibility(GONE);
                layoutStatus0.setVisibility(VISIBLE);
            } else if (allowFutureCall) {
                layoutStatus1Callback.setVisibility(VISIBLE);
                textviewCallbackMessage2.setText(context.getResources().getString(R.string.would_callback_again).replace("9 AM-8 PM",
                        GeneralUtils.formatDate(greetingstartTime, "H:mm", "K a") + " - " + GeneralUtils.formatDate(greetingLastTime, "H:mm", "K a")));
                setRequestStatusText(context, textviewCallbackMessage, isCurrentDate);
                tatacliqCallFormLayout.setVisibility(GONE);
                referenceSuccessLayout.setVisibility(GONE);
                layoutCallback.setVisibility(GONE);
                tv_callback.setVisibility(GONE);
                mainLayout.setVisibility(VISIBLE);
                layoutStatus0.setVisibility(VISIBLE);
            } else {
                // The arguments bind by position. mainLayout fills the layoutStatus0 parameter,
                // tv_callback_refresh and tv_success_message receive the two texts, and
                // layoutStatus0 is hidden through the tatacliqCallDetails parameter.
                showDefaultState(context, tatacliqCallFormLayout, referenceSuccessLayout, tatacliqCallSuccessButton, mainLayout, tv_callback_refresh, tv_success_message, tatacliqCallNotSuccessful, layoutStatus0);
            }

        }
        // Reached by every path without an early return, including a null genesysModel.
        dialog.show();
    }

    /**
     * The event label combines the issue type with the request outcome, for example
     * Care_Order_Webform_Duplicate. The dialog is not dismissed here; the home activity is started
     * with CLEAR_TOP and the action "showHome".
     */
    private static void trackAndGoHome(Context context, boolean isOrderIssue, boolean isCallbackRequestAccepted) {
        if (isOrderIssue) {
            AnalyticsTracker.trackSelfserveContinue(context, "1", isCallbackRequestAccepted ? "Care_Order_Webform_Success" : "Care_Order_Webform_Duplicate", "Cliq Care",
                    AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
        }else {
            AnalyticsTracker.trackSelfserveContinue(context, "1", isCallbackRequestAccepted ? "Care_Other_Webform_Success" : "Care_Other_Webform_Duplicate", "Cliq Care",
                    AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), true);
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("showHome");
        context.startActivity(intent);
    }

    /**
     * todaySlot is false only when the model had no open request, and then the "closed for today"
     * text is used.
     */
    private static void setRequestStatusText(Context context, TextView tv_callback, boolean todaySlot){
        if (todaySlot) {
            tv_callback.setText(context.getResources().getString(R.string.text_self_serve_re_schedule_call));
        } else {
            tv_callback.setText(context.getResources().getString(R.string.appointment_booking_closed_for_today));
        }
    }

    /**
     * The parameter names do not match what the one caller passes; see the positional mapping at
     * that call.
     */
    private static void showDefaultState(Context context, View tatacliqCallFormLayout, View referenceSuccessLayout, View tatacliqCallSuccessButton, View layoutStatus0,
                                         TextView tatacliqTextviewCallback, TextView text_view_callback_message_last, View tatacliqCallNotSuccessful, View tatacliqCallDetails) {
        tatacliqCallFormLayout.setVisibility(VISIBLE);
        referenceSuccessLayout.setVisibility(GONE);
        tatacliqCallSuccessButton.setVisibility(GONE);
        layoutStatus0.setVisibility(GONE);
        tatacliqTextviewCallback.setText(context.getResources().getString(R.string.text_no_agent));
        text_view_callback_message_last.setText(context.getResources().getString(R.string.text_try_again));
        tatacliqCallNotSuccessful.setVisibility(INVISIBLE);
        tatacliqCallDetails.setVisibility(GONE);
    }

    /**
     * A null context does nothing, and the dialog stays open. Otherwise the call details are
     * shown, the shared object's call-me-now flag is set to false, the language screen is started,
     * and the dialog is dismissed only if it is still showing.
     */
    private static void launchCallActivity(CMSParagraphComponentContent paragraphContent, View tatacliqCallDetails, Context context
            , String selectedIssue, String genesysUrl, OrderProduct selectedProduct, boolean isOrderIssue, Dialog dialog) {
        tatacliqCallDetails.setVisibility(VISIBLE);
        if (context != null) {
            Intent intent = new Intent(context, CliqCallLanguageActivity.class);
            intent.putExtra("SELECTED_ISSUE", selectedIssue );
            intent.putExtra("GENESYS_URL", genesysUrl);
            intent.putExtra("SELECTED_PRODUCT", selectedProduct);
            intent.putExtra("IS_ORDER_RELATED", isOrderIssue);
            intent.putExtra("BUNDALE_CMS_PARAGRAPH_COMPONENT_CONTENT", paragraphContent);
            paragraphContent.setiSCallMeNow(false);
            context.startActivity(intent);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
