/*
 * Bottom sheet that collects a six-character code across six single-character inputs, sends it
 * with user details to a view model and reports success to a listener supplied through
 * newInstance. Typing in one input moves focus to the next through OtpTextWatcher, and every
 * change hides the error text and rechecks whether L is enabled. A local broadcast can fill all
 * six inputs at once and press L, which reads details from detailsObject and calls the view
 * model's v. Observed LiveData drive the countdown label on K, the loading flag, the resend toast
 * and the success or error outcome. The receiver is registered in onStart and unregistered in
 * onStop.
 */
package com.brasalio.tatacliq.mvvm_clean.ui.myaccount.cliqcash.views

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import com.microsoft.clarity.sl.y1
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.services.HttpService

class VerifyWalletOtpBottomSheet : BottomSheetDialogFragment() {

 lateinit var binding: y1

 /**
  * The viewModels delegate creates this on first access, using a factory built from
  * createRepository; the first access happens in setupTextWatchers during onCreateView.
  */
 private val sheetViewModel: com.microsoft.clarity.cn.a by viewModels {
  com.microsoft.clarity.cn.b(createRepository())
 }

 private lateinit var mOnVerifyOTPListener: com.microsoft.clarity.bn.a

 private lateinit var detailsObject : JsonObject

 // 1. Initialize the BroadcastReceiver
 private val otpSmsReceiver = object : BroadcastReceiver() {
  // Acts only on a message of exactly six characters. Each setText fires that input's
  // OtpTextWatcher, then pressing L runs onVerifyClicked as if it had been tapped.
  override fun onReceive(context: Context?, intent: Intent?) {
   val message = intent?.getStringExtra("message")

   // 2. Logic to split the 6-digit message into the individual EditTexts
   if (message != null && message.length == 6) {
    binding.A.setText(message[0].toString())
    binding.B.setText(message[1].toString())
    binding.C.setText(message[2].toString())
    binding.D.setText(message[3].toString())
    binding.E.setText(message[4].toString())
    binding.F.setText(message[5].toString())

    // Programmatically trigger the verify click once OTP is filled
    binding.L.performClick()
   }
  }
 }

 // 3. Factory for creating the sheet with its details and listener
 companion object {
  @JvmStatic
  fun newInstance(
   detailsObject: JsonObject,
   verifyOTPListener: com.microsoft.clarity.bn.a
  ): VerifyWalletOtpBottomSheet {
   val fragment = VerifyWalletOtpBottomSheet()
   // The fields are assigned directly, so a sheet created any other way has them uninitialized;
   // the isInitialized checks guard this case for detailsObject.
   fragment.mOnVerifyOTPListener = verifyOTPListener
   fragment.detailsObject = detailsObject
   return fragment
  }
 }

 /**
  * Clearing each input fires its watcher, which hides the error and disables L because getOtp then
  * returns an empty string; focus ends on A.
  */
 private fun clearOtpFields() {
  binding.A.text?.clear()
  binding.B.text?.clear()
  binding.C.text?.clear()
  binding.D.text?.clear()
  binding.E.text?.clear()
  binding.F.text?.clear()
  binding.A.requestFocus()
 }

 private fun resetOtpBackgrounds() {
  // Does nothing when the fragment has no activity, because activity is then null.
  activity?.let { context ->
   binding.A.background = ContextCompat.getDrawable(context, R.drawable.edt_background_mnl)
   binding.B.background = ContextCompat.getDrawable(context, R.drawable.edt_background_mnl)
   binding.C.background = ContextCompat.getDrawable(context, R.drawable.edt_background_mnl)
   binding.D.background = ContextCompat.getDrawable(context, R.drawable.edt_background_mnl)
   binding.E.background = ContextCompat.getDrawable(context, R.drawable.edt_background_mnl)
   binding.F.background = ContextCompat.getDrawable(context, R.drawable.edt_background_mnl)
  }
 }

 override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)
  setStyle(STYLE_NORMAL, R.style.BottomSheetDialogNoFloatWindow)
 }

 override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
  val dialog = super.onCreateDialog(savedInstanceState)
  // Back press and outside touches cannot close the sheet, so it closes only through dismiss: from
  // the close button, a successful verification or missing details.
  dialog.setCancelable(false)
  dialog.setCanceledOnTouchOutside(false)
  return dialog
 }

 override fun onCreateView(
  inflater: LayoutInflater,
  container: ViewGroup?,
  savedInstanceState: Bundle?
 ): View {
  // binding must be assigned first because the three setup calls below all dereference it.
  binding = y1.U(inflater, container, false)
  setupTextWatchers()
  setupClickListeners()
  observeViewModel()
  return binding.root
 }

 override fun setStyle(style: Int, theme: Int) {
  super.setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
 }

 private fun setupTextWatchers() {
  // The header is filled only when newInstance supplied details, with mobileNumber formatted into
  // the string.
  if(this::detailsObject.isInitialized) {
   val otpHeader = SpannableStringBuilder(
    getString(
     R.string.text_waiting_for_otp_sms, detailsObject["mobileNumber"].asString
    )
   )
   binding.J.setText(otpHeader)
  }
  // Set up text watchers for auto-focus
  binding.A.addTextChangedListener(OtpTextWatcher(binding.A, binding.B))
  binding.B.addTextChangedListener(OtpTextWatcher(binding.B, binding.C))
  binding.C.addTextChangedListener(OtpTextWatcher(binding.C, binding.D))
  binding.D.addTextChangedListener(OtpTextWatcher(binding.D, binding.E))
  binding.E.addTextChangedListener(OtpTextWatcher(binding.E, binding.F))
  // F has no next input, so a character typed there only keeps focus and updates L.
  binding.F.addTextChangedListener(OtpTextWatcher(binding.F,null))

  // Set up key listeners for all fields, each linked to the previous field
  binding.A.setOnKeyListener(com.microsoft.clarity.ul.a(binding.A, null))
  binding.B.setOnKeyListener(com.microsoft.clarity.ul.a(binding.B, binding.A))
  binding.C.setOnKeyListener(com.microsoft.clarity.ul.a(binding.C, binding.B))
  binding.D.setOnKeyListener(com.microsoft.clarity.ul.a(binding.D, binding.C))
  binding.E.setOnKeyListener(com.microsoft.clarity.ul.a(binding.E, binding.D))
  binding.F.setOnKeyListener(com.microsoft.clarity.ul.a(binding.F, binding.E))

  // Set initial timer value
  sheetViewModel.u(sheetViewModel.n() * 1000L)
 }

 private fun observeViewModel() {
  // Observe OTP timer
  sheetViewModel.s().observe(
   viewLifecycleOwner,
   object : Observer<com.microsoft.clarity.ym.a> {
    override fun onChanged(timerData: com.microsoft.clarity.ym.a) {
     // While a() is positive, K stays disabled and b() chooses between the countdown text and the
     // plain resend text. %02d pads single digits, so 7 shows as 07. At zero or below, K is
     // enabled and l() is called.
     if (timerData.a() > 0) {
      val otpResendString = StringBuilder()
      if (timerData.b()) {
       otpResendString.append(getString(R.string.resend_otp_in_text))
       otpResendString.append(String.format("%02d", timerData.a()))
      } else {
       otpResendString.append(getString(R.string.resend_otp))
      }
      binding.K.text = otpResendString.toString()
      binding.K.isEnabled = false
     } else {
      binding.K.text = getString(R.string.resend_otp)
      binding.K.isEnabled = true
      sheetViewModel.l()
     }
    }
   }
  )

  // Observe verify OTP response
  sheetViewModel.r().observe(viewLifecycleOwner) { verifyOtpResponse ->
   val isOtpVerified = verifyOtpResponse?.isSuccess() ?: false
   if (isOtpVerified) {
    dismiss()
    mOnVerifyOTPListener.a(verifyOtpResponse)
   } else {
    showErrorMessage(true, verifyOtpResponse?.getFormattedError() )
   }
  }

  // Observe resend OTP response
  sheetViewModel.o().observe(viewLifecycleOwner) { resendOtpResponse ->
   Toast.makeText(context?.applicationContext, R.string.text_otp_sent, Toast.LENGTH_LONG).show()
  }

  // Observe loading state
  sheetViewModel.t().observe(viewLifecycleOwner) { isLoading ->
   binding.W(isLoading)
  }
 }

 private fun setupClickListeners() {
  binding.L.setOnClickListener { view -> onVerifyClicked(view) }
  binding.I.setOnClickListener { view -> onCloseClicked(view) }
  binding.K.setOnClickListener { view -> onResendClicked(view) }
  binding.F.setOnEditorActionListener { v, actionId, event ->
   return@setOnEditorActionListener onOtpEditorAction(v, actionId, event)
  }
 }

 // Click handlers - call binding.W() directly
 private fun onVerifyClicked(view: View) {
  // Without details there is nothing to send, so the sheet closes instead. getOtp yields an empty
  // string unless the inputs hold six characters in total.
  if (!this::detailsObject.isInitialized) {
   dismiss()
   return
  }
  binding.W(true)
  sheetViewModel.v(
   getOtp(),
   com.microsoft.clarity.rl.a.d(context).g(
    "user_name", ""
   ),
   detailsObject["firstName"].asString,
   detailsObject["lastName"].asString,
   detailsObject["mobileNumber"].asString
  )
 }

 private fun onCloseClicked(view: View) {
  dismiss()
 }

 private fun onResendClicked(view: View) {
  if (!this::detailsObject.isInitialized) {
   dismiss()
   return
  }
  // Clearing first empties the inputs, hides the error and disables L before the new request is
  // made.
  clearOtpFields()
  sheetViewModel.u(60000L)
  binding.W(true)
  sheetViewModel.m(com.microsoft.clarity.rl.a.d(context).g(
   "user_name", ""),false, detailsObject)
 }

 /**
  * Only IME_ACTION_SEND from F is consumed and routed through L's click handler. Returning false
  * leaves every other action to default handling.
  */
 private fun onOtpEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
  if (actionId == EditorInfo.IME_ACTION_SEND) {
   binding.L.performClick()
   return true
  }
  return false
 }

 ///////////////////////////////////////////////////////////////////////////
 // HELPER METHODS
 ///////////////////////////////////////////////////////////////////////////

 private fun getOtp(): String {
  // Concatenates the six texts. For example, 1,2,3,4,5,6 gives 123456, while any empty input makes
  // the total shorter than six and yields an empty string.
  val otpString = "" +
          binding.A.text +
          binding.B.text +
          binding.C.text +
          binding.D.text +
          binding.E.text +
          binding.F.text

  return if (otpString.length != 6) "" else otpString
 }

 /**
  * Show/hide error message
  */
 fun showErrorMessage(show: Boolean, message: String? = "") {
  // Hiding passes the default empty message, so the text is blanked as well as hidden. Showing
  // also turns on the error borders.
  binding.M.visibility = if (show) View.VISIBLE else View.GONE
  binding.M.text =message
  if (show) {
   showErrorBorders()
  }
 }

 /**
  * Update verify button state based on OTP completion
  */
 fun updateVerifyButton() {
  val s = getOtp()
  // L is enabled only when getOtp found exactly six characters.
  binding.L.isEnabled = !TextUtils.isEmpty(s)
 }

 /**
  * Show error borders for OTP fields and reset after delay
  */
 fun showErrorBorders() {
  activity?.let { context ->
   binding.A.background = ContextCompat.getDrawable(context, R.drawable.mnl_error_border_update)
   binding.B.background = ContextCompat.getDrawable(context, R.drawable.mnl_error_border_update)
   binding.C.background = ContextCompat.getDrawable(context, R.drawable.mnl_error_border_update)
   binding.D.background = ContextCompat.getDrawable(context, R.drawable.mnl_error_border_update)
   binding.E.background = ContextCompat.getDrawable(context, R.drawable.mnl_error_border_update)
   binding.F.background = ContextCompat.getDrawable(context, R.drawable.mnl_error_border_update)
  }
  // The borders revert after 2000 ms on the main thread, and each error queues its own reset.
  Handler(Looper.getMainLooper()).postDelayed({ resetOtpBackgrounds() }, 2000L)
 }

 // Create repository for the view model factory
 fun createRepository(): com.microsoft.clarity.zm.a {
  // Each layer's constructor takes the object built before it, starting from HttpService's
  // cliqRetrofit instance.
  val api = com.microsoft.clarity.vm.b(HttpService.getInstance().cliqRetrofit)
  val remoteDataSource = com.microsoft.clarity.xm.a(api)
  return com.microsoft.clarity.zm.a(remoteDataSource)
 }

 ///////////////////////////////////////////////////////////////////////////
 // INNER CLASSES
 ///////////////////////////////////////////////////////////////////////////

 inner class OtpTextWatcher(private val currentView: AppCompatEditText, private val nextView: AppCompatEditText?) :
  TextWatcher {
  override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

  override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

  /**
   * Runs after every edit, including programmatic ones from the receiver and clearOtpFields. One
   * character enables nextView and moves focus to it; any other length keeps focus here.
   */
  override fun afterTextChanged(editable: Editable) {
   showErrorMessage(false)
   if(editable.toString().length == 1) {
    nextView?.isEnabled = true
    nextView?.requestFocus()
   }else{
    currentView.requestFocus()
   }
   updateVerifyButton()
  }
 }

 override fun onStart() {
  // Registration goes through LocalBroadcastManager, so only broadcasts with this action sent
  // through it within the app reach otpSmsReceiver.
  LocalBroadcastManager.getInstance(activity?.baseContext!!).registerReceiver(
   otpSmsReceiver, IntentFilter("com.tatacliq.otp.cliqcash")
  )
  super.onStart()
 }

 override fun onStop() {
  LocalBroadcastManager.getInstance(activity?.baseContext!!).unregisterReceiver(otpSmsReceiver)
  super.onStop()
 }

 override fun onDestroy() {
  LocalBroadcastManager.getInstance(activity?.baseContext!!).unregisterReceiver(otpSmsReceiver)
  super.onDestroy()
 }
}
