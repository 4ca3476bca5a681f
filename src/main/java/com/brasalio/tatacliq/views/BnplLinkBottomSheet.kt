package com.brasalio.tatacliq.views

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.microsoft.clarity.fo.h0
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.sl.c2
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.activities.CheckoutActivity
import com.brasalio.tatacliq.model.TaskResult
import com.brasalio.tatacliq.model.checkout.BnplWalletResponse
import com.brasalio.tatacliq.model.checkout.Wallets
import com.brasalio.tatacliq.util.CustomTypefaceSpan
import org.json.JSONException
import org.json.JSONObject

/**
 * Expects a CheckoutActivity host: the three network methods return early without one, while
 * button handlers, handleFailure and onDismiss cast context to it directly.
 */
class BnplLinkBottomSheet : BottomSheetDialogFragment{
    /**
     * Reloaded from the host before each network call, so the clientAuthToken sent is the one the
     * activity currently holds.
     */
    private var walletResponse: BnplWalletResponse? = null
    private var currentWallet : Wallets? = null
    private var resendTimer: ResendCountDownTimer? = null
    private var expiryTimer: ExpiryCountDownTimer? = null
    /**
     * Holds the last createWallet response, whether it succeeded or failed, or the last successful
     * resendOtp response; linkWallet never writes it. Its payload.id is sent back on later calls,
     * and payload.authParams feeds getResendWaitTime, isResendAllowed and isSubmitAllowed.
     */
    private var apiResponse : JSONObject? = null

    lateinit var bottomSheetDialog : BottomSheetDialog
    lateinit var font : Typeface
    lateinit var binding : c2

    /**
     * This field shadows the Fragment's context property. The three-argument constructor sets it;
     * otherwise onAttach fills it in.
     */
    private var context: Context? = null
    // Step tracking
    private var currentStep = 0

    // Timer values
    private val defaultResendWaitSeconds = 20L
    /**
     * Timer lengths are in seconds and become milliseconds through tickInterval, e.g. 180 × 1000 =
     * 180000 ms for OTP expiry.
     */
    private val otpExpirySeconds = 180L
    private val alternateResendSeconds = 30L
    private val tickIntervalMillis = 1000L
    /**
     * Each value posted here is forwarded to binding.W by observeLoading.
     */
    private val loadingState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * No-argument constructor for framework re-creation; walletResponse, currentWallet and context
     * stay null until onAttach and the network calls fill them.
     */
    constructor() : super()

    /**
     * Implicitly calls the no-argument super constructor; a context passed here takes precedence
     * over the one onAttach receives.
     */
    constructor(context: Context?, walletResponse: BnplWalletResponse?, currentWallet: Wallets?) {
        this.walletResponse = walletResponse
        this.context = context
        this.currentWallet = currentWallet
    }
    companion object Factory {
        /**
         * Only wraps the three-argument constructor; here currentWallet must be non-null, though
         * the constructor accepts null.
         */
        fun newInstance(
            context: Context?,
            walletResponse: BnplWalletResponse?,
            currentWallet: Wallets
        ): BnplLinkBottomSheet {
            return BnplLinkBottomSheet(
                context, walletResponse, currentWallet
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context from the constructor is kept, not replaced.
        if (this.context == null) this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogNoFloatWindow)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // If the base class returns a different Dialog type, bottomSheetDialog stays
        // uninitialized. skipCollapsed with STATE_EXPANDED opens the sheet fully, and a downward
        // drag hides it instead of collapsing it.
        if (dialog is BottomSheetDialog) {
            bottomSheetDialog = dialog
            bottomSheetDialog.behavior.apply {
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        // Uses getContext(), the attached context, rather than the context field.
        getContext()?.let {
            val statusBarColor = ContextCompat.getColor(it, R.color.colorPrimaryDark)
            dialog.window?.statusBarColor = statusBarColor
        }

        // A back press or an outside tap dismisses the sheet, which runs onDismiss and its timer
        // cleanup.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set soft-input mode after the dialog window is ready
        dialog?.window?.apply {
            // ADJUST_RESIZE resizes the window when the keyboard opens, instead of panning it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // Inflation must come first, because the listeners, the loading observer and showStep all
        // dereference binding.
        binding = c2.U(inflater, container, false)
        bindClickListeners()
        observeLoading()

        // Shows the recorded step, which is 0 on first creation.
        showStep(currentStep)
        return binding.w()
    }

    override fun onDestroy() {
        // Unregisters the receiver added in onStart through the same activity base context.
        LocalBroadcastManager.getInstance(activity!!.baseContext).unregisterReceiver(otpSmsReceiver)
        // Only the resend timer is cancelled here; onDismiss cancels both timers.
        resendTimer?.cancel()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        cancelResendTimer()
        cancelExpiryTimer()
        // Step 2 is reached only after a successful link, so the host is notified only then; other
        // dismissals leave it unnotified.
        if (currentStep == 2) {
            (context as CheckoutActivity).onBnplWalletLinked()
        }
    }

    override fun onStart() {
        // Only broadcasts sent through LocalBroadcastManager with exactly this action reach
        // otpSmsReceiver.
        LocalBroadcastManager.getInstance(activity!!.baseContext).registerReceiver(otpSmsReceiver, IntentFilter("com.tatacliq.otp.bnpl"))
        super.onStart()
    }

    private fun observeLoading() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        loadingState.observe(viewLifecycleOwner) { binding!!.W(it) }
    }

    private fun bindClickListeners() {
        binding!!.C.setOnClickListener {
            dismiss()
        }

        // H is made visible only on steps 3 and 4, in showStep.
        binding!!.H.setOnClickListener(View.OnClickListener {
            dismiss()
        })

        // Resend: resets the host's retry flag so a JP_018 failure can refresh the session again.
        // It clears the fields and restarts the countdown with the current wait before calling
        // resendOtp.
        binding!!.B.H.setOnClickListener(View.OnClickListener {
            (context as CheckoutActivity?)!!.setBnplRetried(
                false
            )
            clearOtpFields()
            startResendTimer(getResendWaitTime())
            updateVerifyButton()
            resendOtp()
        })
        // Resetting the retry flag on every press gives each attempt its own single session
        // refresh in handleFailure.
        binding!!.I.setOnClickListener(View.OnClickListener {
            (context as CheckoutActivity?)!!
                .setBnplRetried(false)
            when (currentStep) {
                0 -> createWallet()
                1 -> {
                    linkWallet()
                    binding!!.B.F.onEditorAction(EditorInfo.IME_ACTION_DONE)
                }
                2 -> dismiss()
                // From expiry (3) or blocked submission (4), the button returns to step 0, where a
                // new createWallet call is needed.
                3, 4 -> showStep(0)
            }
        })

    }

    /**
     * Hides all five panels first, records the step, then shows exactly one panel and sets I's
     * label and H's visibility for it.
     */
    private fun showStep(step: Int) {
        binding!!.D.w().visibility = View.GONE
        binding!!.B.w().visibility = View.GONE
        binding!!.G.w().visibility = View.GONE
        binding!!.F.w().visibility = View.GONE
        binding!!.E.w().visibility = View.GONE

        // Must be set before updateVerifyButton, which reads currentStep to decide whether a full
        // OTP is required.
        currentStep = step
        updateVerifyButton()
        // Every switch stops the expiry countdown and only step 1 restarts it, so an old timer
        // cannot push the sheet to step 3 after it leaves step 1.
        cancelExpiryTimer()
        // Clearing fires any OtpTextWatchers already attached, which hide the OTP error and
        // recheck the button.
        clearOtpFields()

        when (step) {
            0 -> {
                binding!!.D.w().visibility = View.VISIBLE
                binding!!.H.visibility = View.GONE
                binding!!.I.text = context?.getString(R.string.bnpl_proceed)
                binding!!.D.F.text =  com.microsoft.clarity.rl.a.d(context).g("user_name", "")
            }
            1 -> {
                binding!!.B.w().visibility = View.VISIBLE
                binding!!.H.visibility = View.GONE
                binding!!.I.text = context?.getString(R.string.bnpl_verify)
                binding!!.B.K.text =
                (context?.getString(R.string.bnpl_enter_six_digit_otp) + com.microsoft.clarity.rl.a.d(context).g("user_name", ""))
                // With no response yet the resend button shows. If authParams forbids resends, it
                // turns INVISIBLE and keeps its layout space.
                binding!!.B.H.visibility = if(isResendAllowed) View.VISIBLE else View.INVISIBLE
                // Besides adding listeners, attachOtpWatchers starts the resend countdown and
                // focuses the first field.
                attachOtpWatchers()
                // A 180000 ms countdown; its onFinish moves the sheet to step 3.
                startExpiryTimer(otpExpirySeconds)
            }

            2 -> {
                binding!!.G.w().visibility = View.VISIBLE
                binding!!.H.visibility = View.GONE
                binding!!.I.text = context?.getString(R.string.bnpl_okay)
            }

            3 -> {
                binding!!.F.w().visibility = View.VISIBLE
                binding!!.I.text = context?.getString(R.string.bnpl_generate_new_otp)
                binding!!.H.visibility = View.VISIBLE
            }
            4 -> {
                binding!!.E.w().visibility = View.VISIBLE
                binding!!.I.text = context?.getString(R.string.bnpl_generate_new_otp)
                binding!!.H.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Chains the six fields so that filling one passes focus to the next; the last field has no
     * next field.
     */
    private fun attachOtpWatchers() {
        binding!!.B.A.addTextChangedListener(
            OtpTextWatcher(
                binding!!.B.A, binding!!.B.B
            )
        )
        binding!!.B.B.addTextChangedListener(
            OtpTextWatcher(
                binding!!.B.B, binding!!.B.C
            )
        )
        binding!!.B.C.addTextChangedListener(
            OtpTextWatcher(
                binding!!.B.C, binding!!.B.D
            )
        )
        binding!!.B.D.addTextChangedListener(
            OtpTextWatcher(
                binding!!.B.D, binding!!.B.E
            )
        )
        binding!!.B.E.addTextChangedListener(
            OtpTextWatcher(
                binding!!.B.E, binding!!.B.F
            )
        )
        binding!!.B.F.addTextChangedListener(
            OtpTextWatcher(
                binding!!.B.F, null
            )
        )

        //delete prev. edittext on delete button press
        binding!!.B.A.setOnKeyListener(
            com.microsoft.clarity.ul.a(
                binding!!.B.A, null
            )
        )
        binding!!.B.B.setOnKeyListener(
            com.microsoft.clarity.ul.a(
                binding!!.B.B, binding!!.B.A
            )
        )
        binding!!.B.C.setOnKeyListener(
            com.microsoft.clarity.ul.a(
                binding!!.B.C, binding!!.B.B
            )
        )
        binding!!.B.D.setOnKeyListener(
            com.microsoft.clarity.ul.a(
                binding!!.B.D, binding!!.B.C
            )
        )
        binding!!.B.E.setOnKeyListener(
            com.microsoft.clarity.ul.a(
                binding!!.B.E, binding!!.B.D
            )
        )
        binding!!.B.F.setOnKeyListener(
            com.microsoft.clarity.ul.a(
                binding!!.B.F, binding!!.B.E
            )
        )

        // The resend button starts disabled until this countdown ends, e.g. for 20 s when the
        // response gives no resendWaitTime.
        startResendTimer(getResendWaitTime())
        binding!!.B.A.requestFocus()
        updateVerifyButton()
    }

    private fun clearOtpFields() {
        binding!!.B.A.text?.clear()
        binding!!.B.B.text?.clear()
        binding!!.B.C.text?.clear()
        binding!!.B.D.text?.clear()
        binding!!.B.E.text?.clear()
        binding!!.B.F.text?.clear()
    }

    /**
     * On step 1, the button needs a full OTP, because getOtp returns "" for anything shorter;
     * every other step keeps it enabled.
     */
    fun updateVerifyButton() {
        if (currentStep == 1) {
            binding!!.I.isEnabled = !TextUtils.isEmpty(getOtp())
        } else {
            binding!!.I.isEnabled = true
        }
    }

    /**
     * Cancels the previous expiry timer first so only one counts down; seconds × tickInterval
     * gives milliseconds.
     */
    fun startExpiryTimer(durationSeconds: Long) {
        expiryTimer?.cancel()
        expiryTimer = ExpiryCountDownTimer(durationSeconds * tickInterval)
        expiryTimer!!.start()
    }

    /**
     * Same restart rule as the expiry timer, so repeated resends never leave two resend countdowns
     * running.
     */
    fun startResendTimer(durationSeconds: Long) {
        resendTimer?.cancel()
        resendTimer = ResendCountDownTimer(durationSeconds * tickInterval)
        resendTimer!!.start()
    }

    /**
     * Cancels the timer but keeps the reference; startExpiryTimer replaces it later.
     */
    fun cancelExpiryTimer() {
        if (expiryTimer != null) {
            expiryTimer!!.cancel()
        }
    }

    fun cancelResendTimer() {
        if (resendTimer != null) {
            resendTimer!!.cancel()
        }
    }

    /**
     * Joins the six fields in order; any total length other than six yields "", e.g. "12345"
     * returns "" and keeps Verify disabled.
     */
    private fun getOtp() : String {
        var otpStr =  binding!!.B.A.text.toString() +
                binding!!.B.B.text + binding!!.B.C.text + binding!!.B.D.text + binding!!.B.E.text + binding!!.B.F.text
        if(otpStr.length != 6){
            otpStr = ""
        }
        return otpStr
    }

    /**
     * Parses payload.authParams.resendWaitTime as text. A missing object, a missing key (optString
     * gives "") or non-numeric text falls back to 20; "30" gives 30.
     */
    private fun getResendWaitTime() : Long{
        return apiResponse?.optJSONObject("payload")?.optJSONObject("authParams")?.optString("resendWaitTime")?.toLongOrNull() ?: defaultResendWaitSeconds
    }

    /**
     * Defaults to true only when apiResponse, payload or authParams is absent; if authParams
     * exists without the key, optBoolean yields false.
     */
    private val isResendAllowed: Boolean
        get() = apiResponse?.optJSONObject("payload")?.optJSONObject("authParams")?.optBoolean("isResendAllowed") ?: true

    /**
     * Same rule: an authParams lacking isSubmitAllowed counts as not allowed, which sends
     * createWallet or resendOtp to step 4.
     */
    private val isSubmitAllowed: Boolean
        get() = apiResponse?.optJSONObject("payload")?.optJSONObject("authParams")?.optBoolean("isSubmitAllowed") ?: true

    /**
     * ----- Networking -----
     */
    fun createWallet() {
        try {
            // Does nothing at all when the host is not a CheckoutActivity.
            if (context !is CheckoutActivity) return
            walletResponse = (context as CheckoutActivity?)!!.getBnplWalletResponse()
            binding!!.W(true)
            (context as CheckoutActivity?)!!.createBnplWallet(
                currentWallet?.paymentMethod, walletResponse?.clientAuthToken, false, apiResponse?.optJSONObject("payload")?.optString("id")
            ) { result: TaskResult ->
                binding!!.W(false)
                // Replaces apiResponse even on failure, so a failed create's payload drives later
                // permission checks and the id sent next time.
                apiResponse = result.data as JSONObject

                if (result.isSuccessful) {
                    h0.a("createWalletBnpl", apiResponse.toString())
                    // On success, moves to OTP entry unless the response forbids submission.
                    showStep(if(isSubmitAllowed) 1 else 4)
                } else {
                    handleFailure(result, "createWallet")
                }
            }
        } catch (e: JSONException) {
            // Only a JSONException is caught here; it goes to z.d3 with a label for this call.
            z.d3(
                context,
                e,
                "BNPL Create Wallet Failure",
                "HyperSDK_createWallet"
            )
        }
    }

    /**
     * JP_018 triggers one session refresh through the host, passing this sheet and apiName. Once
     * the retry flag is already set, the error falls through to normal reporting.
     */
    fun handleFailure(taskResult: TaskResult, apiName : String) {
        val data = taskResult.data as JSONObject
        val errorCode = data.optString("errorCode")
        if (errorCode == "JP_018") {
            if (!(context as CheckoutActivity?)!!.isBnplRetried()) {
                (context as CheckoutActivity?)!!.setBnplRetried(true)
                (context as CheckoutActivity?)!!.refreshBnplSession(this,apiName , false, false, -1)
                return
            }
        }
        // Only the exact name "linkWallet" gets the inline OTP error; "createWallet" and
        // "resendWallet" show a long Toast.
        if(apiName == "linkWallet"){
            showOtpError(true, taskResult.message)
        }else {
            Toast.makeText(
                context,
                taskResult.message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Switches each OTP field to the error border, then posts a restore to the main looper 2000 ms
     * later.
     */
    fun showErrorBorders() {
        val activity = getActivity()
        if (activity != null) {
            binding?.B?.A?.setBackground(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.mnl_error_border_update
                )
            )
            binding?.B?.B?.setBackground(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.mnl_error_border_update
                )
            )
            binding?.B?.C?.setBackground(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.mnl_error_border_update
                )
            )
            binding?.B?.D?.setBackground(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.mnl_error_border_update
                )
            )
            binding?.B?.E?.setBackground(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.mnl_error_border_update
                )
            )
            binding?.B?.F?.setBackground(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.mnl_error_border_update
                )
            )
        }

        // Use a Handler to set the background back to the default after 2 seconds
        Handler(Looper.getMainLooper()).postDelayed({
            // The fragment may have detached during those 2 s; with no activity, the restore is
            // skipped.
            val currentActivity = getActivity()
            if (currentActivity == null) {
                return@postDelayed
            }

            binding?.B?.A?.setBackground(
                ContextCompat.getDrawable(
                    currentActivity,
                    R.drawable.edt_background_mnl
                )
            )
            binding?.B?.B?.setBackground(
                ContextCompat.getDrawable(
                    currentActivity,
                    R.drawable.edt_background_mnl
                )
            )
            binding?.B?.C?.setBackground(
                ContextCompat.getDrawable(
                    currentActivity,
                    R.drawable.edt_background_mnl
                )
            )
            binding?.B?.D?.setBackground(
                ContextCompat.getDrawable(
                    currentActivity,
                    R.drawable.edt_background_mnl
                )
            )
            binding?.B?.E?.setBackground(
                ContextCompat.getDrawable(
                    currentActivity,
                    R.drawable.edt_background_mnl
                )
            )
            binding?.B?.F?.setBackground(
                ContextCompat.getDrawable(
                    currentActivity,
                    R.drawable.edt_background_mnl
                )
            )
        }, 2000L) // 2000 milliseconds = 2 seconds
    }

    /**
     * Sends the payload id from apiResponse (or "") with the current six-digit OTP; the link
     * response never updates apiResponse.
     */
    fun linkWallet() {
        try {
            if (context !is CheckoutActivity) return
            walletResponse = (context as CheckoutActivity?)!!.getBnplWalletResponse()
            binding!!.W(true)
            (context as CheckoutActivity).linkBnplWallet(
                apiResponse?.optJSONObject("payload")?.optString("id") ?: "",
                getOtp(),
                currentWallet?.paymentMethod, walletResponse?.clientAuthToken
            ) { result: TaskResult ->
                binding!!.W(false)
                val data = result.data as JSONObject
                val payload = data.optJSONObject("payload")
                // Counts as linked only when the call succeeds and payload.linked is true; a
                // successful call without that flag is handled as a failure.
                if (result.isSuccessful && payload != null && payload.optBoolean("linked", false)) {
                    // Wallet linked
                    showStep(2)
                } else {
                    val payloadObj = data.optJSONObject("payload")
                    val authParams = payloadObj?.optJSONObject("authParams")
                    // If authParams exists and isSubmitAllowed is false or missing, the sheet
                    // jumps to step 4 with no inline error; otherwise handleFailure reports the
                    // failure.
                    if(payloadObj != null && authParams != null && !authParams.optBoolean("isSubmitAllowed")){
                        showStep(4)
                    }else{
                        handleFailure(result, "linkWallet")
                    }
                }
            }
        } catch (e: JSONException) {
            z.d3(
                context,
                e,
                "BNPL Link Wallet Failure",
                "HyperSDK_createWallet"
            )
        }
    }

    /**
     * Calls createBnplWallet with the resend flag true and the existing payload id; the sheet
     * stays on step 1 unless submission is now forbidden.
     */
    fun resendOtp() {
        try {
            if (context !is CheckoutActivity) return
            walletResponse = (context as CheckoutActivity?)!!.getBnplWalletResponse()
            binding!!.W(true)
            (context as CheckoutActivity?)!!.createBnplWallet(
                currentWallet?.paymentMethod, walletResponse?.clientAuthToken, true, apiResponse?.optJSONObject("payload")?.optString("id")
            ) { result: TaskResult ->
                binding!!.W(false)
                if (result.isSuccessful) {
                    // Only a successful resend replaces apiResponse, so a failed resend keeps the
                    // earlier id and permissions.
                    apiResponse = result.data as JSONObject
                    h0.a("createWalletBnpl", apiResponse.toString())
                    binding!!.B.H.visibility = if(isResendAllowed) View.VISIBLE else View.INVISIBLE
                    // showStep(4) also cancels the expiry timer and clears the fields.
                    if (!isSubmitAllowed)  showStep(4)
                } else {
                    handleFailure(result, "resendWallet")
                }
            }
        } catch (e: JSONException) {
            z.d3(
                context,
                e,
                "BNPL resend otp Failure",
                "HyperSDK_createWallet"
            )
        }
    }

    /**
     * ----- Utilities -----
     */
    private fun showExpiryMessage(secondsString: String) {
        // Loads "medium.ttf" from assets once per instance and reuses it.
        if(!::font.isInitialized){
            font = Typeface.createFromAsset(getContext()?.assets, "medium.ttf")
        }
        val stringBuilder = SpannableStringBuilder(getString(R.string.text_bnpl_session_expire))
        stringBuilder.append(secondsString)
        // The span covers the last five characters, which include the two-digit seconds just
        // appended, e.g. "07" fills the final two of them.
        stringBuilder.setSpan(
            CustomTypefaceSpan("", font), stringBuilder.length - 5, stringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        binding!!.B.I.text = stringBuilder
    }

    fun showOtpError(show: Boolean, errorMessage: String? = "") {
        binding!!.B.L.visibility =  if (show) View.VISIBLE else View.GONE
        // The text is set even when hiding; a null or empty message falls back to
        // bnpl_incorrect_otp.
        binding!!.B.L.setText(if (TextUtils.isEmpty(errorMessage)) context?.getString(R.string.bnpl_incorrect_otp) else errorMessage)
        if (show) {
            showErrorBorders()
        }
    }

    /**
     * ----- Inner Classes -----
     */
    inner class OtpTextWatcher(
        private val currentView: AppCompatEditText,
        private val nextView: AppCompatEditText?
    ) :
        TextWatcher {
        override fun beforeTextChanged(arg0: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(arg0: CharSequence, start: Int, before: Int, count: Int) {}
        /**
         * Every change hides the OTP error, so typing after a failed link removes the message.
         * Exactly one character enables the next field and moves focus to it; clearing keeps focus
         * on this field.
         */
        override fun afterTextChanged(editable: Editable) {
            showOtpError(false)
            if (editable.toString().length == 1) {
                nextView?.isEnabled = true
                nextView?.requestFocus()
            } else {
                currentView.requestFocus()
            }
            updateVerifyButton()
        }
    }

    /**
     * The countdown label shows only when this timer's length equals the current resend wait ×
     * 1000, e.g. wait 20 and 20000 ms shows the prefix plus "19", "18". If the wait changed since
     * the start, the plain label shows while the button stays disabled.
     */
    inner class ResendCountDownTimer(private val millisInFuture: Long) :
        CountDownTimer(millisInFuture, tickInterval) {
        override fun onTick(millisUntilFinished: Long) {
            val resend = millisInFuture == getResendWaitTime() * 1000
            // Integer division truncates, so 19500 ms left reads as 19.
            val seconds = millisUntilFinished / tickInterval
            if (seconds > 0) {
                binding!!.B.H.text = if (resend) getString(R.string.resend_otp_in_text_single_line) + String.format("%02d", seconds) else getString(R.string.resend_otp)
                binding!!.B.H.isEnabled = false
            } else {
                binding!!.B.H.text = getString(R.string.resend_otp)
                binding!!.B.H.isEnabled = true
                // The button is re-enabled here, and again in onFinish in case no zero tick occurs.
                cancelResendTimer()
            }
        }

        override fun onFinish() {
            binding!!.B.H.text = getString(R.string.resend_otp)
            binding!!.B.H.isEnabled = true
        }
    }

    /**
     * Above 30 s the expiry message is hidden. From 30 s down it shows with two-digit seconds,
     * e.g. 9500 ms left shows "09".
     */
    inner class ExpiryCountDownTimer(private val millisInFuture: Long) :
        CountDownTimer(millisInFuture, tickInterval) {
        override fun onTick(millisUntilFinished: Long) {
            val seconds = millisUntilFinished / tickInterval
            if (seconds < 31) {
                binding!!.B.I.visibility = View.VISIBLE
                showExpiryMessage(String.format("%02d", seconds))
            } else {
                binding!!.B.I.visibility = View.INVISIBLE
            }
        }

        /**
         * Step 3 hides the OTP panel, clears the fields and cancels this timer's reference state
         * through showStep.
         */
        override fun onFinish() {
            // OTP session expired
            showStep(3)
        }
    }


    /**
     * Both timers use this value as their tick interval and as the seconds-to-milliseconds factor.
     */
    val tickInterval: Long
        get() = tickIntervalMillis

    /**
     * Ignores messages that are not exactly six characters. Each setText fires that field's
     * watcher, which moves focus along and rechecks the button, so a valid message enables Verify
     * once watchers are attached.
     */
    private val otpSmsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val message = intent?.getStringExtra("message")
            if (message != null) {
                if (message.length == 6) {
                    binding!!.B.A.setText("" + message[0])
                    binding!!.B.B.setText("" + message[1])
                    binding!!.B.C.setText("" + message[2])
                    binding!!.B.D.setText("" + message[3])
                    binding!!.B.E.setText("" + message[4])
                    binding!!.B.F.setText("" + message[5])
                }
            }
        }
    }
}
