/*
 * Shows the support options (web form, call, chat, click-to-call, dialing a number) for an issue
 * picked earlier, using selection state held in ComplainRaiseViewModel. onCreate binds the layout
 * to that view model, then setupClickListeners wires every button and runs updateButtonVisibility,
 * which reads the chosen issue's string flags to show or hide buttons. Tapping click-to-call
 * starts fetchWebForm, which loads a config page, stores the web form and callback URL in the view
 * model, and then either calls requestGenesysCall or opens the care web form itself.
 * requestGenesysCall posts a lead and opens the form in immediate or scheduled mode. Each click
 * listener also sends an analytics event, split between order-related and other issues.
 */
package com.brasalio.tatacliq.cliqcare.tickets.raiseTicket

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.microsoft.clarity.analytics.AnalyticsTracker
import com.microsoft.clarity.databinding.ActivityComplaintRaiseBinding
import com.microsoft.clarity.hq.i
import com.microsoft.clarity.kq.b
import com.microsoft.clarity.prefs.AppPreferences
import com.microsoft.clarity.utils.CliqCareNavigator
import com.microsoft.clarity.utils.Utils
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.activities.MainActivity
import com.brasalio.tatacliq.activities.NewHomeActivity
import com.brasalio.tatacliq.activities.WCMSProductDetailsActivity
import com.brasalio.tatacliq.cliqcare.tickets.raiseTicket.presentation.ComplainRaiseViewModel
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent
import com.brasalio.tatacliq.model.selfServe.GenesysModel
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm
import com.brasalio.tatacliq.services.HttpService
import java.io.Serializable
import java.util.Calendar
import java.util.Locale

class ComplaintRaiseActivity : TicketBaseActivity<ActivityComplaintRaiseBinding>() {
    
    /**
     * Obtained through ViewModelProvider, so the instance is scoped to this activity and survives
     * configuration changes. Being lazy, it is created on first use, which happens in onCreate
     * when it is handed to the binding.
     */
    private val viewModel: ComplainRaiseViewModel by lazy {
        ViewModelProvider(this).get(ComplainRaiseViewModel::class.java)
    }
    
    /**
     * Same layout that onCreate passes to bindView.
     */
    override fun getLayoutResource(): Int = R.layout.activity_complaint_raise
    
    /**
     * Loads the CMS page named by path and decides how the customer is contacted. The page's first
     * item holds a JSON paragraph, parsed into CMSParagraphComponentContent for the callback URL,
     * the schedule and callback-now flags and the business hours. The progress HUD shown here is
     * hidden only on the web-form path or on error. On the call path it stays up until
     * requestGenesysCall hides it.
     */
    private fun fetchWebForm(path: String) {
        showProgressHUD(true)
        val rxCall = HttpService.getInstance().getSmartEditDefaultPage(path)
        rxCall
            .y(com.microsoft.clarity.zq.a.b())
            .o(com.microsoft.clarity.jq.a.a())
            .a(object : i<NewSelfServeWebForm> {
                override fun onSubscribe(d: b) {}
                
                override fun onNext(newcliqCallModel: NewSelfServeWebForm) {
                    // items[0] throws on an empty list, and a malformed paragraph makes Gson
                    // throw. Both land in the catch, which hides the HUD and reports the error.
                    try {
                        val gson = Gson()
                        val cmsParagraphComponentContent: CMSParagraphComponentContent = gson.fromJson(
                            newcliqCallModel.items[0].cmsParagraphComponent.content,
                            CMSParagraphComponentContent::class.java
                        )
                        viewModel.apply {
                            genesysUrl = cmsParagraphComponentContent.genesysApiUrl
                            // A trailing slash is appended before the URL is stored in the web
                            // form and later handed to getGenesysClient as its base URL.
                            genesysUrl = genesysUrl + "/"
                            webForm = newcliqCallModel
                            webForm?.genesysApiUrl = genesysUrl
                            // The order flow takes the issue at selectedPos from questionDetails,
                            // where getOrNull yields null for an out-of-range index. Any other
                            // flow uses selectedSubIssue.
                            issueType = if (isOrderRelatedFlag) {
                                questionDetails?.listofIssues?.getOrNull(selectedPos)?.issueType
                            } else {
                                selectedSubIssue
                            }
                        }
                        
                        val scheduleCallFlag = cmsParagraphComponentContent.scheduleCallFlag
                        val businessStartTime = cmsParagraphComponentContent.businessStartTime
                        val businessEndTime = cmsParagraphComponentContent.businessEndTime
                        
                        val currentDateTime = Calendar.getInstance().time
                        // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy", so after splitting
                        // on spaces the token at index 3 has the form HH:mm:ss, for example
                        // "14:05:09". Trailing empty tokens are dropped.
                        val dateV = currentDateTime.toString().split(" ".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                        
                        // The fourth part of the date string is the current time
                        var isBusinessHour = false
                        // If fewer than four tokens come back, isBusinessHour stays false and only
                        // scheduleCallFlag can lead to a call.
                        if (Utils.isValidIndex(3, dateV.size)) {
                            isBusinessHour = Utils.isWithinBusinessHours(dateV[3], businessStartTime, businessEndTime)
                        }
                        
                        // The "== true" tests treat null flags as false. With scheduleCallFlag
                        // true a call is requested at any hour. With only callBackNowFlag true it
                        // is requested just within business hours, so at 22:00 with hours 09:00 to
                        // 18:00 the web form opens instead.
                        if (scheduleCallFlag == true || (cmsParagraphComponentContent.callBackNowFlag == true && isBusinessHour)) {
                            requestGenesysCall()
                        } else {
                            hideProgressHUD()
                            // The form opens with no lead model, so there is no call handoff.
                            // Every selection field is passed on so the form can rebuild the same
                            // issue context.
                            CliqCareNavigator.openCareWebForm(
                                false,
                                null, "ComplaintRaiseActivity",
                                viewModel.webForm, true,
                                false,
                                null,
                                viewModel.selectedProduct,
                                true, viewModel.issueType,
                                viewModel.isOrderRelatedFlag,
                                viewModel.questionDetails,
                                viewModel.selectedPos,
                                viewModel.selectedOrderPos,
                                viewModel.parentIssueList,
                                viewModel.parentIndex,
                                viewModel.selectedIssuePos,
                                viewModel.selectedSubIssue,
                                viewModel.genesysUrl, this@ComplaintRaiseActivity, null
                            )
                        }
                    } catch (e: Exception) {
                        hideProgressHUD()
                        handleRetrofitError(e, "my account: customer care", "my account: customer care")
                    }
                }
                
                // Network or parsing failures of the page request hide the HUD and go to the
                // shared error handler with the order-flow analytics labels.
                override fun onError(e: Throwable) {
                    hideProgressHUD()
                    handleRetrofitError(e, "Care_Order_MoreHelp", "Cliq Care")
                }
                
                override fun onComplete() {}
            })
    }
    
    /**
     * Posts a lead for the current customer to the client built from viewModel.genesysUrl, so
     * fetchWebForm must have set that URL first. The response's openRequest picks between an
     * immediate form and a scheduled one.
     */
    private fun requestGenesysCall() {
        showProgressHUD(true)
        val genesysModel = GenesysModel().apply {
            customerId = HttpService.getInstance().appCustomer.customerId
            // Fixed source tag sent with every lead from this screen.
            source = "Zgjei@\$Pu"
        }
        
        HttpService.getInstance().getGenesysClient(viewModel.genesysUrl).postLead(genesysModel)
            .y(com.microsoft.clarity.zq.a.b())
            .o(com.microsoft.clarity.jq.a.a())
            .a(object : i<GenesysModel> {
                override fun onSubscribe(d: b) {}
                
                override fun onNext(genesysModel1: GenesysModel) {
                    hideProgressHUD()
                    // "NOW" in any letter case opens the form with the fourth and fifth flags true
                    // and no lead model.
                    if (genesysModel1.openRequest.equals("NOW", ignoreCase = true)) {
                        CliqCareNavigator.openCareWebForm(
                            false,
                            null, "ComplaintRaiseActivity",
                            viewModel.webForm, true,
                            true, null,
                            viewModel.selectedProduct,
                            true,
                            viewModel.issueType,
                            viewModel.isOrderRelatedFlag,
                            viewModel.questionDetails,
                            viewModel.selectedPos,
                            viewModel.selectedOrderPos,
                            viewModel.parentIssueList,
                            viewModel.parentIndex,
                            viewModel.selectedIssuePos,
                            viewModel.selectedSubIssue,
                            viewModel.genesysUrl, this@ComplaintRaiseActivity, null
                        )
                    } else {
                        // Any other value is treated as a scheduled call. The returned model is
                        // marked scheduled and passed to the form, and the fourth flag is false.
                        genesysModel1.setScheduleCall(true)
                        CliqCareNavigator.openCareWebForm(
                            false,
                            null, "ComplaintRaiseActivity",
                            viewModel.webForm, false,
                            false, genesysModel1,
                            viewModel.selectedProduct,
                            true, viewModel.issueType,
                            viewModel.isOrderRelatedFlag,
                            viewModel.questionDetails,
                            viewModel.selectedPos,
                            viewModel.selectedOrderPos,
                            viewModel.parentIssueList,
                            viewModel.parentIndex,
                            viewModel.selectedIssuePos,
                            viewModel.selectedSubIssue,
                            viewModel.genesysUrl, this@ComplaintRaiseActivity, null
                        )
                    }
                }
                
                override fun onError(e: Throwable) {
                    hideProgressHUD()
                    handleRetrofitError(e, "Care_Order_MoreHelp", "Cliq Care")
                }
                
                override fun onComplete() {}
            })
    }
    
    /**
     * Sets button visibility from string flags on the chosen issue. The order flow reads
     * questionDetails.listofIssues[selectedPos], and the other flow reads
     * parentIssueList[parentIndex].listofSubIssues[selectedIssuePos]. A flag counts as on when it
     * is non-empty and not "NO". The blocks run in order and later ones can show a button an
     * earlier one hid, so their order matters.
     */
    private fun updateButtonVisibility() {
        if (viewModel.questionDetails != null) { // Order related flow
            // Web form
            if (!viewModel.questionDetails?.listofIssues?.getOrNull(viewModel.selectedPos)?.webform
                    .isNullOrEmpty() &&
                viewModel.questionDetails?.listofIssues?.getOrNull(viewModel.selectedPos)?.webform
                    ?.uppercase(Locale.getDefault()) != "NO"
            ) {
                // Only the button is shown here. The label is hidden together with the button in
                // the else branch but never made visible by this method.
                dataBinding?.webFormButton?.visibility = View.VISIBLE
            } else {
                dataBinding?.webFormButton?.visibility = View.GONE
                dataBinding?.webFormLabel?.visibility = View.GONE
            }
            // Call
            if (!viewModel.questionDetails?.listofIssues?.getOrNull(viewModel.selectedPos)?.call
                    .isNullOrEmpty() &&
                viewModel.questionDetails?.listofIssues?.getOrNull(viewModel.selectedPos)?.call
                    ?.uppercase(Locale.getDefault()) != "NO"
            ) {
                dataBinding?.callButton?.visibility = View.VISIBLE
            } else {
                dataBinding?.callButton?.visibility = View.GONE
            }
            // Chat, shown only together with call
            if (!viewModel.questionDetails
                    ?.listofIssues?.getOrNull(viewModel.selectedPos)?.chat.isNullOrEmpty() && viewModel.questionDetails
                    ?.listofIssues?.getOrNull(viewModel.selectedPos)?.chat?.uppercase(Locale.getDefault()) != "NO" &&
                !viewModel.questionDetails
                    ?.listofIssues?.getOrNull(viewModel.selectedPos)?.call.isNullOrEmpty() && viewModel.questionDetails
                    ?.listofIssues?.getOrNull(viewModel.selectedPos)?.call?.uppercase(Locale.getDefault()) != "NO"
            ) {
                // The call button is shown again as well, which keeps it visible even if the call
                // block above hid it. In practice that block already shows it whenever this
                // condition holds.
                dataBinding?.chatButton?.visibility = View.VISIBLE
                dataBinding?.callButton?.visibility = View.VISIBLE
            } else {
                dataBinding?.chatButton?.visibility = View.GONE
            }
            // Click2Call
            if (!viewModel.questionDetails?.listofIssues?.getOrNull(viewModel.selectedPos)?.click2Call
                    .isNullOrEmpty() &&
                viewModel.questionDetails?.listofIssues?.getOrNull(viewModel.selectedPos)?.click2Call
                    ?.uppercase(Locale.getDefault()) != "NO"
            ) {
                // Click-to-call also forces the chat button visible, overriding a GONE set by the
                // chat block above. For example, chat "NO" with click2Call "Y" still ends with
                // chat shown.
                dataBinding?.chatButton?.visibility = View.VISIBLE
                dataBinding?.click2CallText?.visibility = View.VISIBLE
            } else {
                dataBinding?.click2CallText?.visibility = View.GONE
            }
        } else {
            // Without a parent issue list nothing is changed, and every button keeps the
            // visibility set in the layout.
            if (viewModel.parentIssueList == null || viewModel.parentIssueList?.isEmpty() == true) {
                return
            }
            // Web form
            if (!viewModel.parentIssueList!!.getOrNull(viewModel.parentIndex)?.listofSubIssues
                    ?.getOrNull(viewModel.selectedIssuePos)?.webform.isNullOrEmpty() &&
                viewModel.parentIssueList!!.getOrNull(viewModel.parentIndex)?.listofSubIssues?.getOrNull(viewModel.selectedIssuePos)?.webform
                    ?.uppercase(Locale.getDefault()) != "NO"
            ) {
                dataBinding?.webFormButton?.visibility = View.VISIBLE
            } else {
                dataBinding?.webFormButton?.visibility = View.GONE
                dataBinding?.webFormLabel?.visibility = View.GONE
            }
            // Call
            if (!viewModel.parentIssueList!!.getOrNull(viewModel.parentIndex)?.listofSubIssues
                    ?.getOrNull(viewModel.selectedIssuePos)?.call.isNullOrEmpty() && viewModel.parentIssueList!!
                    .getOrNull(viewModel.parentIndex)?.listofSubIssues?.getOrNull(viewModel.selectedIssuePos)?.call
                    .equals("Yes", ignoreCase = true)
            ) {
                dataBinding?.callButton?.visibility = View.VISIBLE
            } else {
                dataBinding?.callButton?.visibility = View.GONE
            }
            // Chat, shown only together with call
            if (!viewModel.parentIssueList!!
                    .getOrNull(viewModel.parentIndex)?.listofSubIssues?.getOrNull(viewModel.selectedIssuePos)?.chat.isNullOrEmpty() && viewModel.parentIssueList!!
                    .getOrNull(viewModel.parentIndex)?.listofSubIssues?.getOrNull(viewModel.selectedIssuePos)?.chat?.uppercase(Locale.getDefault()) != "NO" &&
                !viewModel.parentIssueList!!
                    .getOrNull(viewModel.parentIndex)?.listofSubIssues?.getOrNull(viewModel.selectedIssuePos)?.call.isNullOrEmpty() && viewModel.parentIssueList!!
                    .getOrNull(viewModel.parentIndex)?.listofSubIssues?.getOrNull(viewModel.selectedIssuePos)?.call?.uppercase(Locale.getDefault()) != "NO"
            ) {
                dataBinding?.chatButton?.visibility = View.VISIBLE
            } else {
                dataBinding?.chatButton?.visibility = View.GONE
            }
            // Click2Call
            if (!viewModel.parentIssueList!!.getOrNull(viewModel.parentIndex)?.listofSubIssues?.getOrNull(viewModel.selectedIssuePos)?.click2Call
                    .isNullOrEmpty() &&
                !viewModel.parentIssueList!!.getOrNull(viewModel.parentIndex)?.listofSubIssues?.getOrNull(viewModel.selectedIssuePos)?.click2Call
                    .equals("NO", ignoreCase = true)
            ) {
                dataBinding?.chatButton?.visibility = View.VISIBLE
                dataBinding?.click2CallText?.visibility = View.VISIBLE
            } else {
                dataBinding?.click2CallText?.visibility = View.GONE
            }
        }
    }
    
    /**
     * No work is done when connectivity changes on this screen.
     */
    override fun doOnOnlineTasks() {}
    override fun doOnOfflineTasks() {}
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so any read of it during the base class's onCreate already
        // sees true.
        setupAsChild = true
        super.onCreate(savedInstanceState)
        
        // Setup data binding
        bindView(R.layout.activity_complaint_raise)
        // A lifecycle owner lets LiveData used in layout expressions update the views while the
        // activity is active.
        dataBinding?.setLifecycleOwner(this)
        
        dataBinding?.setViewModel(viewModel)
        
        // Setup button click listeners
        setupClickListeners()
    }
    
    /**
     * Despite its name, this also registers the callback-availability observer and runs
     * updateButtonVisibility. It must run after the view model is bound in onCreate.
     */
    private fun setupClickListeners() {
        // Each non-null value sends one analytics event. The order flow also needs a selected
        // product and includes the value, while the other flow sends the sub-issue and parent
        // issue type without it.
        viewModel.callbackAvailable?.observe(this) { available: Boolean? ->
            if (available != null) {
                if (viewModel.isOrderRelatedFlag) {
                    val product = viewModel.selectedProduct
                    if (product != null) {
                        AnalyticsTracker.trackOrderCareOptions(
                            "1", product.statusDisplay, product.transactionId, product.productCode,
                            "Care_Order_MoreHelp", "Cliq Care", "",
                            viewModel.questionDetails?.listofIssues?.getOrNull(viewModel.selectedPos)?.issueType,
                            available
                        )
                    }
                } else {
                    AnalyticsTracker.trackOtherCareOptions(
                        "1", viewModel.selectedSubIssue,
                        viewModel.parentIssueList?.getOrNull(viewModel.parentIndex)?.parentIssueType,
                        "Care_Other_MoreHelp", "Cliq Care"
                    )
                }
            }
        }
        
        // Navigate to home button
        dataBinding?.navigateHomeButton?.setOnClickListener {
            // The status label falls back from statusDisplay to displayStatusName and then to an
            // empty string. The same fallback is used by the other listeners.
            if (viewModel.isOrderRelatedFlag && viewModel.selectedProduct != null) {
                val statusDisplay = viewModel.selectedProduct?.statusDisplay
                    ?: viewModel.selectedProduct?.displayStatusName ?: ""
                AnalyticsTracker.trackGoToHomeClick(
                    "1", "Care_Order_MoreHelp", "Cliq Care", statusDisplay,
                    viewModel.selectedProduct?.transactionId
                )
            } else {
                AnalyticsTracker.trackGoToHomeClick("1", "Care_Other_MoreHelp", "Cliq Care", null, null)
            }
            // The "NewHomepage" preference, false when absent, picks the home screen. CLEAR_TOP
            // finishes any activities above an existing instance of the target, so going home
            // leaves this flow's screens off the back stack.
            if (!AppPreferences.getInstance(this).getBoolean("NewHomepage", false)) {
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Only the older home activity receives the "showHome" action.
                intent.action = "showHome"
                startActivity(intent)
            } else {
                val intent = Intent(this, NewHomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
        
        // Click2Call button
        dataBinding?.click2CallText?.setOnClickListener {
            try {
                // The fetch is asynchronous, so the analytics below are sent before the network
                // result arrives. The catch only covers exceptions thrown while starting the call
                // or tracking, not failures of the request itself.
                fetchWebForm("cliq2call-config-file-v1")
                if (viewModel.isOrderRelatedFlag && viewModel.selectedProduct != null) {
                    val buttonText = dataBinding!!.click2CallText.text.toString()
                    val statusDisplay = viewModel.selectedProduct?.statusDisplay
                        ?: viewModel.selectedProduct?.displayStatusName ?: ""
                    AnalyticsTracker.trackCareOptionClick(
                        "1", buttonText, "Care_Order_MoreHelp", "Cliq Care", statusDisplay,
                        viewModel.selectedProduct?.transactionId
                    )
                } else {
                    AnalyticsTracker.trackCareOptionClick(
                        "1", dataBinding!!.click2CallText.text.toString(),
                        "Care_Other_MoreHelp", "Cliq Care", null, null
                    )
                }
            } catch (e: Exception) {
                handleRetrofitError(e, "my account: customer care", "my account: customer care")
            }
        }
        
        // Runs once at setup with the current view-model state. Later changes to the selection do
        // not refresh the buttons.
        updateButtonVisibility()
        
        // Webform button
        dataBinding?.webFormButton?.setOnClickListener {
            if (viewModel.isOrderRelatedFlag && viewModel.selectedProduct != null) {
                val buttonText = dataBinding!!.webFormText.text.toString()
                val statusDisplay = viewModel.selectedProduct?.statusDisplay
                    ?: viewModel.selectedProduct?.displayStatusName ?: ""
                AnalyticsTracker.trackCareOptionClick(
                    "1", buttonText, "Care_Order_MoreHelp", "Cliq Care", statusDisplay,
                    viewModel.selectedProduct?.transactionId
                )
            } else {
                AnalyticsTracker.trackCareOptionClick(
                    "1", dataBinding!!.webFormText.text.toString(), "Care_Other_MoreHelp",
                    "Cliq Care", null, null
                )
            }
            // The details screen gets the selection through extras. The order flow sends the
            // product, question details and positions, while the other flow sends the parent issue
            // list, its index and the chosen sub-issue. SELECTED_ISSUE_POS and IS_ORDER_RELATED
            // are sent in both cases.
            val intent = Intent(this, WCMSProductDetailsActivity::class.java)
            if (viewModel.isOrderRelatedFlag) {
                intent.putExtra("SELECTED_PRODUCT", viewModel.selectedProduct)
                intent.putExtra("QUESTION_DETAILS", viewModel.questionDetails)
                intent.putExtra("SELECTEDPOS", viewModel.selectedPos)
                intent.putExtra("SELECTED_ISSUE_POS", viewModel.selectedIssuePos)
                intent.putExtra("IS_ORDER_RELATED", viewModel.isOrderRelatedFlag)
                intent.putExtra("SELECTED_ORDER_POS", viewModel.selectedOrderPos)
            } else {
                intent.putExtra("IS_ORDER_RELATED", viewModel.isOrderRelatedFlag)
                // The list is cast to Serializable so the Serializable overload of putExtra is
                // chosen.
                intent.putExtra("INTENT_LIST", viewModel.parentIssueList as Serializable?)
                intent.putExtra("index", viewModel.parentIndex)
                intent.putExtra("SELECTED_ISSUE_POS", viewModel.selectedIssuePos)
                intent.putExtra("SELECTED_SUB_ISSUE", viewModel.selectedSubIssue)
            }
            startActivity(intent)
        }
        
        // Dial number text
        dataBinding?.dialNumberText?.setOnClickListener {
            val phoneNumber = viewModel.phoneNumber
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNumber")
            // resolveActivity returns null when no app can handle the dial intent, and a toast
            // naming the number is shown instead.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(
                    this, getString(R.string.snackbar_cannot_make_call, phoneNumber), Toast.LENGTH_LONG
                ).show()
            }
            // The click is tracked whether or not a dialer opened.
            if (viewModel.isOrderRelatedFlag && viewModel.selectedProduct != null) {
                val buttonText = dataBinding?.dialNumberText?.text?.toString() ?: ""
                val statusDisplay = viewModel.selectedProduct?.statusDisplay
                    ?: viewModel.selectedProduct?.displayStatusName ?: ""
                AnalyticsTracker.trackCareOptionClick(
                    "1", buttonText, "Care_Order_MoreHelp", "Cliq Care", statusDisplay,
                    viewModel.selectedProduct?.transactionId
                )
            } else {
                val buttonText = dataBinding?.dialNumberText?.text?.toString() ?: ""
                AnalyticsTracker.trackCareOptionClick("1", buttonText, "Care_Other_MoreHelp", "Cliq Care", null, null)
            }
        }
    }
    
    /**
     * localClassName is the activity's class name relative to the application package.
     */
    override fun getTagName(): String = localClassName
    
    override fun getToolbarTitle(): String = resources.getString(R.string.text_self_serve_title)
}
