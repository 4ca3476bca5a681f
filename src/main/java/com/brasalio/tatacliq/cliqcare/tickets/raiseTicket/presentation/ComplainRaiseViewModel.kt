/*
 * Backs the contact-us screen for raising a care complaint. On creation it rebuilds the selected
 * issue from SavedStateHandle, using one of two layouts: an order-related product and question
 * list, or a parent issue list with sub-issues. It turns that issue's YES/NO switches into the
 * contact options and starts loading the care config into a StateFlow and LiveData. Clicks from
 * CliqCareContactUsActivity come in through onClickEvent. The click-to-call path reads the
 * callback config, checks business hours, wait time and request limits, and emits one event to the
 * screen: either a message bundle or a "callback_choice" bundle.
 */
package com.brasalio.tatacliq.cliqcare.tickets.raiseTicket.presentation

import android.os.Bundle
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.microsoft.clarity.fh.d
import com.microsoft.clarity.fh.g
import com.microsoft.clarity.fl.b
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.vi.i
import com.brasalio.base.presentation.viewmodel.BaseViewModel
import com.brasalio.tatacliq.CliqApplication
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.cliqcare.home.data.model.CliqCareConfigModel
import com.brasalio.tatacliq.cliqcare.tickets.raiseTicket.presentation.models.CliqCareContactUsCTA
import com.brasalio.tatacliq.model.OrderProduct
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent
import com.brasalio.tatacliq.model.selfServe.GenesysModel
import com.brasalio.tatacliq.model.selfServe.ListOfIssue
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions
import com.brasalio.tatacliq.model.selfServe.ParentIssueList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Every callback outcome reaches the UI only through emitEvent on viewModelScope, so results
 * arrive asynchronously after the click that started them.
 */
class ComplainRaiseViewModel(
    private val utilityUseCase: g,
    private val complainRaiseUseCase: b,
    private val commonUseCase: d,
    networkHelper: com.microsoft.clarity.dh.a,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(networkHelper) {

    /**
     * One tracker instance is shared by trackGenieEvent and both tracking click branches.
     */
    private val analyticsTracker = com.microsoft.clarity.fl.a()

    /**
     * Set once in init from "IS_ORDER_RELATED" and never changed afterwards; it decides which
     * saved keys are read and which fields feed analytics and issueType.
     */
    private var isOrderRelated: Boolean = false
    var selectedProduct: OrderProduct? = null
        private set
    var questionDetails: OrderRelatedQuestions? = null
        private set
    /**
     * Index into questionDetails.listofIssues, read only when the flow is order-related; defaults
     * to 0 if the key is absent.
     */
    var selectedPos: Int = 0
        private set
    var parentIssueList: List<ParentIssueList>? = null
        private set
    /**
     * Index into parentIssueList; together with selectedIssuePos it picks a sub-issue when the
     * flow is not order-related.
     */
    var parentIndex: Int = 0
        private set
    var selectedIssuePos: Int = 0
        private set
    var selectedOrderPos: Int = 0
        private set
    var selectedSubIssue: String? = null
        private set
    /**
     * Filled in init from the NewSelfServeWebForm.getInstance() singleton rather than from saved
     * state.
     */
    var webForm: NewSelfServeWebForm? = null
    /**
     * Overwritten by getClickToCallConfig with the selected issue type or sub-issue name, and can
     * become null there.
     */
    var issueType: String? = ""
    /**
     * Written by getClickToCallConfig with a trailing "/" appended to the config URL.
     */
    var genesysUrl: String = ""

    /**
     * Stays null when a saved index is out of range, which turns every contact option off.
     */
    private var selectedIssue: ListOfIssue? = null

    val contactUsCta: CliqCareContactUsCTA

    /**
     * Starts as a default CliqCareConfigModel, so collectors see an empty config until
     * fetchConfigSettings finishes.
     */
    private val configState = MutableStateFlow(CliqCareConfigModel())

    /**
     * Starts as null so observers can tell "not loaded yet" apart from an explicit false.
     */
    private val callbackAvailableState =
        MutableLiveData<Boolean>(null)
    val callbackAvailable: LiveData<Boolean> get() = callbackAvailableState

    val configFlow: StateFlow<CliqCareConfigModel>
        get() = configState.asStateFlow()

    /**
     * Prefers a non-blank contact number from the loaded config; a blank or missing one falls back
     * to complainRaiseUseCase.b().
     */
    val contact_number: String
        get() {
            return configState.value.contactUsPage?.contactNumber
                ?.takeIf { it.isNotBlank() }
                ?: complainRaiseUseCase.b()
        }

    init {
        // Read before the branches below, so it is set in both flows.
        webForm = NewSelfServeWebForm.getInstance()
        // A missing key counts as not order-related, so the else branch reads the generic
        // issue-list keys.
        isOrderRelated = savedStateHandle["IS_ORDER_RELATED"] ?: false
        if (isOrderRelated) {
            selectedProduct = savedStateHandle["SELECTED_PRODUCT"]
            questionDetails = savedStateHandle["QUESTION_DETAILS"]
            selectedPos = savedStateHandle["SELECTEDPOS"] ?: selectedPos
            selectedOrderPos = savedStateHandle["SELECTED_ORDER_POS"] ?: selectedOrderPos
            // getOrNull keeps a stale or out-of-range position from throwing; it yields a null
            // issue instead.
            selectedIssue = questionDetails?.listofIssues?.getOrNull(selectedPos)
        } else {
            // Non-order flow: the issue is found by going from the parent list at parentIndex to
            // its sub-issue at selectedIssuePos. For example, index 1 and position 2 pick
            // list[1].listofSubIssues[2].
            parentIssueList = savedStateHandle["list"]
            parentIndex = savedStateHandle["index"] ?: parentIndex
            selectedIssuePos = savedStateHandle["SELECTED_ISSUE_POS"] ?: selectedIssuePos
            selectedSubIssue = savedStateHandle["SELECTED_SUB_ISSUE"]
            selectedIssue =
                parentIssueList?.getOrNull(parentIndex)?.listofSubIssues?.getOrNull(selectedIssuePos)
        }
        // Contact options enabled for the selected issue
        contactUsCta = CliqCareContactUsCTA(
            selectedIssue?.webform.equals("YES", true),
            selectedIssue?.call.equals("YES", true),
            selectedIssue?.chat.equals("YES", true),
            selectedIssue?.click2Call.equals("YES", true),
            false
        )
        // Runs last, after contactUsCta is assigned, and does not wait; the config arrives later
        // through configState and callbackAvailableState.
        fetchConfigSettings()
    }

    /**
     * Logs only when the source is exactly "genie". The order-related flow sends product status,
     * ids and the selected issue's type, while the generic flow sends nulls for those and the
     * parent issue type instead.
     */
    private fun trackGenieEvent(
        genieSource: String
    ) {
        if (genieSource == "genie") {
            if (isOrderRelated) {
                analyticsTracker.a(
                    "Care_Order_MoreHelp",
                    "Cliq Care",
                    "chatbot:Chat with Us",
                    selectedProduct?.statusDisplay,
                    selectedProduct?.orderId,
                    selectedProduct?.productCode,
                    selectedProduct?.transactionId,
                    questionDetails?.listofIssues?.getOrNull(selectedPos)?.issueType,
                    true
                )
            } else {
                analyticsTracker.a(
                    "Care_Order_MoreHelp",
                    "Cliq Care",
                    "chatbot:Chat with Us",
                    null,
                    null,
                    null,
                    null,
                    parentIssueList?.getOrNull(parentIndex)?.parentIssueType,
                    true
                )
            }
        }
    }

    /**
     * Joins whichever of the three titles are non-blank, one per line, in a fixed order. For
     * example, title "A", a blank subtitle and tip "B" give "A\nB". When all three are blank or
     * the page is null, the string resource text_self_serve_title_not_work1 is returned instead.
     */
    fun getContactDetails(contactUsPage: CliqCareConfigModel.ContactUsPage?): String {
        val buffer = StringBuffer()
        contactUsPage?.letUshelpTitle?.takeIf { it.isNotBlank() }?.let { buffer.append(it) }
        contactUsPage?.convenientSubTitle?.takeIf { it.isNotBlank() }?.let {
            // The newline goes in only after earlier text, so there is never a leading or doubled
            // separator.
            if (buffer.isNotBlank()) buffer.append("\n")
            buffer.append(it)
        }
        contactUsPage?.proTipTitle?.takeIf { it.isNotBlank() }?.let {
            if (buffer.isNotBlank()) buffer.append("\n")
            buffer.append(it)
        }
        if (buffer.isBlank()) {
            buffer.append(CliqApplication.h().getString(R.string.text_self_serve_title_not_work1))
        }
        return buffer.toString()
    }
    /**
     * Loads the care config stored under "cliq-care-content-android" and publishes it. It runs
     * once, from init.
     */
    private fun fetchConfigSettings() {
        viewModelScope.launch {
            val json = utilityUseCase.b("cliq-care-content-android") as String?

            if (json == null) {
                // With no stored JSON, an empty ContactUsPage is published so readers such as
                // contact_number find a page object instead of null.
                configState.value = CliqCareConfigModel(
                    contactUsPage = CliqCareConfigModel.ContactUsPage()
                )


                // Keeps any value already posted; otherwise it turns the initial null into false
                // so observers leave the loading state.
                callbackAvailableState.value = callbackAvailableState.value ?: false

            } else {
                try {
                    // Gson maps the JSON onto CliqCareConfigModel; malformed JSON is caught below.
                    val parsed = Gson().fromJson(json, CliqCareConfigModel::class.java)
                    configState.value = parsed

                    // isChatBotEnabled: from ContactUsPage
                    val isChatBotEnabled: Boolean? =
                        configState.value.contactUsPage?.chatBotData?.isChatBotEnable

                    // May post null when the config has no chatBotData.
                    callbackAvailableState.value = isChatBotEnabled
                } catch (e: JsonSyntaxException) {
                    // On malformed JSON the config stays at its default, and the callback flag
                    // settles the same way as in the no-JSON case.
                    callbackAvailableState.value = callbackAvailableState.value ?: false
                    com.microsoft.clarity.nh.f.a.b("CliqCareConfigError", e.message)
                }
            }
        }
    }
    /**
     * Click-to-call entry point. It parses the "cliq2call-config-file-v1" content, decides whether
     * a callback can be offered now, and either hands off to initiateCallback or emits a "no
     * agent" message. Any exception from parsing or the time checks goes to commonUseCase.a with
     * fixed labels.
     */
    private fun getClickToCallConfig() {
        viewModelScope.launch{
            val urlConfig =
                utilityUseCase.b(
                    "cliq2call-config-file-v1"
                ) as String?
            try {
                val cms2CallContent =
                    Gson().fromJson(urlConfig, CMSParagraphComponentContent::class.java)
                genesysUrl = cms2CallContent.genesysApiUrl
                genesysUrl += "/"
                val businessStartTime = cms2CallContent.getBusinessStartTime()
                val businessEndTime = cms2CallContent.getBusinessEndTime()
                val todayDate: Date = Calendar.getInstance().time
                val todayStringDate: String = todayDate.toString()
                // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so splitting on
                // spaces puts the clock time "HH:mm:ss" at index 3.
                val currentTime: Array<String> = todayStringDate.split(" ".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // Set here because the callback flow may read it: the order-related flow uses the
                // selected issue's type, the other flow the saved sub-issue name.
                issueType = if (isOrderRelatedFlag()) questionDetails?.listofIssues?.getOrNull(selectedPos)?.issueType else selectedSubIssue

                var isServiceDeskRequired: Boolean = false

                // When the split does not give the needed token, the service desk check counts as
                // false.
                isServiceDeskRequired = if (z.A3(3, currentTime.size)) {
                    z.D2(
                        currentTime[3], businessStartTime, businessEndTime
                    )
                } else {
                    false
                }

                // A schedule-call flag is enough by itself; call-back-now also needs the time
                // check above to pass.
                if (cms2CallContent.scheduleCallFlag == true || (cms2CallContent.callBackNowFlag == true && isServiceDeskRequired)) {
                    initiateCallback(cms2CallContent.genesysApiUrl, cms2CallContent)
                } else {
                    val bundle1 =
                        Bundle()
                    bundle1.putInt("title", R.string.text_no_agent)
                    bundle1.putInt("subTitle", R.string.text_please_try_or_choose_other)
                    emitEvent(
                        viewModelScope,
                        com.microsoft.clarity.nh.c.a("callback_already_scheduled", bundle1)
                    )
                }
            } catch (exc: Exception) {
                commonUseCase.a(exc,
                        "my account: customer care",
                        "my account: customer care",
                        false,
                        null,
                        "200")
            }
        }

    }

    /**
     * Asks the Genesys endpoint (url plus "/") for the customer's callback state and turns it into
     * one UI event. The event is a notice for an existing immediate callback, a limit or no-agent
     * notice, or a "callback_choice" bundle carrying the allowed options. Each early return below
     * exits the whole function, because let is inline.
     */
    private suspend fun initiateCallback(genesysUrl: String?, cms2CallContent: CMSParagraphComponentContent) {
        genesysUrl?.let {
            val url = it + "/"
            val result = complainRaiseUseCase.c(url)
            when (result) {
                is i<*> -> {
                    // Only an i result is read as a GenesysModel; a null model emits nothing.
                    val model = result.a() as GenesysModel?

                    model?.let {
                        // An open request of "NOW", in any case, means a call-back-now is already
                        // pending, so no new options are offered.
                        if (model.openRequest.equals("NOW", true)) {
                            val bundle1 =
                                Bundle()
                            bundle1.putInt("title", R.string.text_already_have_a_callback)
                            bundle1.putInt("subTitle", R.string.text_call_you_soon)
                            emitEvent(
                                viewModelScope,
                                com.microsoft.clarity.nh.c.a("callback_already_scheduled", bundle1)
                            )
                            return
                        }

                        val bundle =
                            Bundle()
                        val addTime = StringBuilder()
                        var alreadyScheduled = false
                        // Any other non-blank openRequest is read as a "start-end" range of epoch
                        // seconds; the first and last parts become hour labels joined by "-".
                        if (model.openRequest != null && model.openRequest.isNotBlank()) {
                            val times =
                                model.openRequest.split("-")
                            val formatter =
                                SimpleDateFormat("h aa", Locale.ENGLISH)
                            try {
                                // Seconds are multiplied by 1000 because SimpleDateFormat.format
                                // takes milliseconds. If parsing fails, addTime keeps whatever was
                                // appended before the failure.
                                addTime.append(formatter.format(times[0].toLong() * 1000))
                                if (addTime.isNotBlank()) {
                                    addTime.append("-")
                                }
                                addTime.append(formatter.format(times[times.size - 1].toLong() * 1000))
                            } catch (e: Exception) {
                                // empty catch block
                            }
                            var day = "today"
                            try {
                                // The day label is "tomorrow" whenever the start time does not
                                // fall today.
                                if (!DateUtils.isToday(times[0].toLong() * 1000)) {
                                    day = "tomorrow"
                                }
                            } catch (e: Exception) {
                            }
                            bundle.putInt(
                                "call_scheduled_resource", R.string.text_already_shedule_call
                            )
                            bundle.putString("call_scheduled_day", day)
                            bundle.putString("call_scheduled_time", addTime.toString())

                            alreadyScheduled = true
                        }
                        bundle.putInt(
                            "call_expectation_resource", R.string.text_expect_call
                        )
                        bundle.putInt("call_expectation_time", model.waitTime.toInt())
                        val openRequestToday: Int = model.totalRequestsToday.toInt()
                        val openRequestNextDay: Int = model.totalRequestsNextDay.toInt()
                        // A day counts as full once its request count reaches the allowed limit.
                        // For example, with a limit of 50, 50 requests today mark today as
                        // exceeded.
                        var limitExceededForToday =
                            cms2CallContent.getAllowedRequestLimit().toInt() <= openRequestToday
                        var limitExceededForTomorrow =
                            cms2CallContent.getAllowedRequestLimit().toInt() <= openRequestNextDay
                        val c = Calendar.getInstance()
                        // Projects when a call would happen by adding the wait time in minutes to
                        // now.
                        c.add(Calendar.MINUTE, model.waitTime.toInt())
                        val strDate: String =
                            SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                                .format(c.time)
                        // Fixed-width zero-padded "HH:mm:ss" strings sort the same as times, so
                        // compareTo works as a range check. For example, now 17:40 plus a
                        // 30-minute wait gives "18:10:00", which fails against an end of
                        // "18:00:00".
                        var isTimeLiesAfterAdded =
                            (strDate.compareTo(cms2CallContent.businessStartTime)
                                    >= 0) && ((strDate.compareTo(cms2CallContent.businessEndTime)
                                    <= 0))
                        // The computed flags are stored on the content object, which is later put
                        // into the choice bundle as "cliq2CallContent".
                        cms2CallContent.limitExceededForToday = limitExceededForToday
                        cms2CallContent.limitExceededForTomorrow = limitExceededForTomorrow
                        cms2CallContent.timeLiesAfterAdded = isTimeLiesAfterAdded
                        // Stops when tomorrow is full and today cannot take a call, either because
                        // today is full or because the projected call time falls outside hours.
                        if ((limitExceededForToday || !isTimeLiesAfterAdded)
                            && limitExceededForTomorrow
                        ) {
                            val bundle1 =
                                Bundle()
                            bundle1.putInt("title", R.string.text_call_limit_exceeded)
                            bundle1.putInt("subTitle", R.string.text_be_patient)
                            emitEvent(
                                viewModelScope,
                                com.microsoft.clarity.nh.c.a("callback_already_scheduled", bundle1)
                            )
                            return
                        }
                        val calendar = Calendar.getInstance()
                        val mCurrentTime: String =
                            SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                                .format(calendar.time)
                        // Same string range check, applied to the current time without the wait.
                        val withinBusinessHours =
                            (mCurrentTime.compareTo(cms2CallContent.businessStartTime) >= 0
                                    && (mCurrentTime.compareTo(cms2CallContent.businessEndTime) <= 0))
                        var callNow = cms2CallContent.callBackNowFlag
                        var scheduleCall = cms2CallContent.scheduleCallFlag
                        // Inside business hours, an enabled call-now survives only if the
                        // projected time fits and today is not full.
                        if (withinBusinessHours) {
                            if (callNow) {
                                callNow = isTimeLiesAfterAdded && !limitExceededForToday
                            }
                        }
                        // When call-now is not possible and scheduling is disabled, there is
                        // nothing to offer, so the no-agent notice is sent.
                        if (!callNow || !withinBusinessHours) {
                            if (!scheduleCall) {
                                val bundle1 =
                                    Bundle()
                                bundle1.putInt("title", R.string.text_no_agent)
                                bundle1.putInt("subTitle", R.string.text_try_again)
                                emitEvent(
                                    viewModelScope,
                                    com.microsoft.clarity.nh.c.a("callback_already_scheduled", bundle1)
                                )
                                return
                            }
                        }
                        // A wait over 60 minutes forces scheduling when it is allowed, and outside
                        // hours call-now is always dropped.
                        if (model.waitTime.toInt() > 60 && scheduleCall) {
                            callNow = false
                        } else if (!withinBusinessHours) {
                            callNow = false
                        }
                        // When tomorrow is full but we are inside hours, exactly one option is
                        // forced. A wait over 60 minutes leaves only scheduling; otherwise only
                        // call-now. For example, a 45-minute wait inside hours gives call-now true
                        // and schedule false.
                        if (limitExceededForTomorrow && withinBusinessHours && model.waitTime.toInt() > 60) {
                            scheduleCall = true
                            callNow = false
                        } else if (limitExceededForTomorrow && withinBusinessHours) {
                            callNow = true
                            scheduleCall = false
                        }
                        // Builds a readable hours range, so "09:00:00" and "21:00:00" become "9 AM
                        // - 9 PM".
                        val crmCallBackContentTiming = StringBuilder()
                        try {
                            val date1: Date? =
                                SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                                    .parse(cms2CallContent.getBusinessStartTime())
                            crmCallBackContentTiming.append(
                                if (date1 != null)
                                    SimpleDateFormat("h a", Locale.ENGLISH)
                                        .format(date1)
                                else
                                    null
                            )
                            crmCallBackContentTiming.append(" - ")
                            val date2: Date? =
                                SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                                    .parse(cms2CallContent.getBusinessEndTime())
                            crmCallBackContentTiming.append(
                                if (date2 != null
                                )
                                    SimpleDateFormat("h a", Locale.ENGLISH)
                                        .format(date2)
                                else
                                    null
                            )
                        } catch (e: java.lang.Exception) {
                            // empty catch block
                        }
                        // A final guard, since the overrides above can clear both options.
                        if (!callNow && !scheduleCall) {
                            val bundle1 =
                                Bundle()
                            bundle1.putInt("title", R.string.text_no_agent)
                            bundle1.putInt("subTitle", R.string.text_try_again)
                            emitEvent(
                                viewModelScope,
                                com.microsoft.clarity.nh.c.a("callback_already_scheduled", bundle1)
                            )
                            return
                        }
                        // The screen receives the chosen options, the hours text, any existing
                        // schedule and the updated content in a single "callback_choice" event.
                        bundle.putBoolean("callBackNowFlag", callNow)
                        bundle.putBoolean("scheduleCallFlag", scheduleCall)
                        bundle.putString(
                            "businessTimingText",
                            crmCallBackContentTiming.toString()
                        )
                        bundle.putBoolean("alreadyScheduled", alreadyScheduled)
                        bundle.putParcelable("cliq2CallContent", cms2CallContent)
                        bundle.putString("genesysUrl", genesysUrl + "/")
                        emitEvent(
                            viewModelScope,
                            com.microsoft.clarity.nh.c.a("callback_choice", bundle)
                        )
                    }
                }

                else -> {
                    // Any result other than i is treated as an error. Its payload is taken only
                    // when it is a com.microsoft.clarity.vi.a; otherwise null is passed on.
                    val error = (result as? com.microsoft.clarity.vi.a)?.a()
                    commonUseCase.a(error,
                        "my account: customer care",
                        "my account: customer care",
                        false,
                        null,
                        "200")
                }
            }
        }
    }

    /**
     * Routes each screen action. Only ClickToCall starts network work; the other branches only
     * send analytics.
     */
    fun onClickEvent(clickEvent: CliqCareContactUsActivity.ClickEvent) {
        when (clickEvent) {
            is CliqCareContactUsActivity.ClickEvent.ClickToCall -> {
                getClickToCallConfig()
            }
            is CliqCareContactUsActivity.ClickEvent.Tracking ->{
                // The status falls back to displayStatusName when statusDisplay is null; both fall
                // back to null in the generic flow, where no product is saved.
                val genieSource = clickEvent.source
                analyticsTracker.b(
                    "1",
                    genieSource,
                    selectedProduct?.statusDisplay ?: selectedProduct?.displayStatusName,
                    selectedProduct?.transactionId
                )
            }
            is CliqCareContactUsActivity.ClickEvent.GenieSelection -> {
                // Handle GenieSelection
                trackGenieEvent("genie")
            }
            is CliqCareContactUsActivity.ClickEvent.WhatsApp -> {
                TODO()
            }
            is CliqCareContactUsActivity.ClickEvent.WebFormTracking ->{
                // Sends the same event fields as the Tracking branch, differing only in the source
                // string passed in.
                val genieSource = clickEvent.source
                analyticsTracker.b(
                    "1",
                    genieSource,
                    selectedProduct?.statusDisplay ?: selectedProduct?.displayStatusName,
                    selectedProduct?.transactionId
                )
            }
        }
    }

    /**
     * Exposes the flag chosen in init; getClickToCallConfig also uses it to choose issueType.
     */
    fun isOrderRelatedFlag(): Boolean = isOrderRelated

}
