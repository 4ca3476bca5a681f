package `in`.dortavel.ss_otex.ui.views

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The SDK's two-button alert (title, message, positive and negative labels). The positive button
 * closes the dialog itself only when shouldAutoCloseAfterPositive is set; otherwise the listener
 * decides.
 */
class AlertDialogFragment : DialogFragment() {

  var listener: AlertDialogListener? = null

  interface AlertDialogListener {
    fun onPositiveClick()

    fun onNegativeClick()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val args = requireArguments()
    val dialog = AlertDialog.Builder(requireContext())
      .setTitle(args.getString(ARG_TITLE))
      .setMessage(args.getString(ARG_MESSAGE))
      .setPositiveButton(args.getString(ARG_POSITIVE), null)
      .setNegativeButton(args.getString(ARG_NEGATIVE)) { _, _ -> listener?.onNegativeClick() }
      .create()
    dialog.setOnShowListener {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
        listener?.onPositiveClick()
        if (args.getBoolean(ARG_AUTO_CLOSE)) dismissAllowingStateLoss()
      }
    }
    return dialog
  }

  companion object {
    private const val ARG_TITLE = "arg_title"
    private const val ARG_MESSAGE = "arg_message"
    private const val ARG_POSITIVE = "arg_positive"
    private const val ARG_NEGATIVE = "arg_negative"
    private const val ARG_AUTO_CLOSE = "arg_auto_close"

    @JvmStatic
    fun newInstance(
      title: String?,
      message: String?,
      positiveButtonText: String?,
      negativeButtonText: String?,
      shouldAutoCloseAfterPositive: Boolean
    ): AlertDialogFragment {
      val fragment = AlertDialogFragment()
      fragment.arguments = Bundle().apply {
        putString(ARG_TITLE, title)
        putString(ARG_MESSAGE, message)
        putString(ARG_POSITIVE, positiveButtonText)
        putString(ARG_NEGATIVE, negativeButtonText)
        putBoolean(ARG_AUTO_CLOSE, shouldAutoCloseAfterPositive)
      }
      return fragment
    }
  }
}
