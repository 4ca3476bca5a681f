/*
 * Drives one row of a speaker diagnostic list, where the user reports how many times the speaker
 * played by tapping one of four number buttons. bind forwards lifecycle sub-states to the current
 * SpeakerDiagnoseManager; when the item is active, it tears that manager down and builds a new
 * one, passing this holder twice. Number taps flow through onClick into applyResult, which grades
 * the choice against the manager and marks the button. The action button triggers replay, which
 * starts a new round. The onPass, onFail and onSkip callbacks show AlertDialogFragment prompts in
 * the host fragment's child fragment manager, so fragment must be set and added for any prompt to
 * appear.
 */
package app.diagnose.view

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.callback.ItemCallback
import app.diagnose.holder.DiagnoseViewHolder
import `in`.dortavel.ss_otex.R
import `in`.dortavel.ss_otex.diagnose_manager.semi.SpeakerDiagnoseManager
import `in`.dortavel.ss_otex.enums.TestState
import `in`.dortavel.ss_otex.enums.TestSubState
import `in`.dortavel.ss_otex.ui.views.AlertDialogFragment
import app.diagnose.model.test.TestItem
import app.diagnose.model.test.peripheral.SpeakerTest
import diagnose.sdk.core.result.DiagnoseResult

/**
 * The View Holder for the speaker test. All the test logic resides in
 * {@link SpeakerDiagnoseManager}.
 */
class SpeakerDiagnoseViewHolder(itemView: View) : DiagnoseViewHolder(itemView), ItemCallback {

  /**
   * Host fragment for the prompts; while it is null or not added, onPass, onFail and onSkip return
   * without showing anything.
   */
  var fragment: Fragment? = null
  private var numberView: View? = itemView.findViewById(R.id.include_number)
  /**
   * Only the dialog opened by onFail is stored here, so that the pause branch of bind and onStart
   * can dismiss it. The onPass and onSkip dialogs are found by tag instead.
   */
  private var dialog: AlertDialogFragment? = null
  /**
   * The last bound item, used for the dialog title and for the test id in reportReplay.
   */
  var diagnoseContext: TestItem? = null
    private set

  override fun bind(diagnoseContext: TestItem) {
    super.bind(diagnoseContext)
    this.diagnoseContext = diagnoseContext

    // The sub-state branches run for every bind, independent of the active check below. A pause
    // also closes the stored dialog before pausing the manager.
    if (diagnoseContext.subState == TestSubState.STATE_ON_START.state) {
      // Do Nothing
    } else if (diagnoseContext.subState == TestSubState.STATE_ON_PAUSE.state) {
      dialog?.dismissAllowingStateLoss()
      dialog = null
      diagnoseManager?.onPause()
    } else if (diagnoseContext.subState == TestSubState.STATE_ON_STOP.state) {
      diagnoseManager?.onStop()
    } else if (diagnoseContext.subState == TestSubState.STATE_ON_DESTROY.state) {
      diagnoseManager?.onDestroy()
    }

    // Only an active item gets listeners and a new manager. The previous manager is stopped and
    // destroyed first, so the old instance is shut down before it is replaced.
    if (diagnoseContext.state == TestState.STATE_ACTIVE.state) {
      setClickListener(itemView, R.id.tv_one)
      setClickListener(itemView, R.id.tv_two)
      setClickListener(itemView, R.id.tv_three)
      setClickListener(itemView, R.id.tv_four)

      diagnoseManager?.onStop()
      diagnoseManager?.onDestroy()
      if (diagnoseManager != null) diagnoseManager = null
      // The item is cast with as?, so a TestItem that is not a SpeakerTest reaches the manager as
      // null.
      diagnoseManager = SpeakerDiagnoseManager(
              itemView.context,
              diagnoseContext as? SpeakerTest,
              callback,
              this,
              this
      )
      (diagnoseManager as? SpeakerDiagnoseManager)?.apply {
        onCreate()
        onStart()
      }
    }

    // Number buttons are hidden by hideActions, and in that case the action button shows the play
    // label. replay switches it to the replay label and shows the numbers again.
    if (numberView?.visibility == View.GONE) actionDiagnoseText?.text = itemView.context.getString(R.string.otex_play)

  }

  override fun hideActions() {
    super.hideActions()
    numberView?.visibility = View.GONE
  }

  /**
   * Restores the outline background and re-enables the button. An id that is not found is skipped
   * without error.
   */
  fun highlightButton(view: View, id: Int) {
    val button = view.findViewById<TextView>(id) ?: return
    button.setBackgroundResource(R.drawable.otex_otex_round_corner_outline)
    button.isEnabled = true
  }

  /**
   * For example, tapping tv_three passes 3: if isExpectedValue(3) is true the button gets the pass
   * outline, otherwise the fail outline. The button is then disabled so it counts once per round.
   * Nothing happens if no SpeakerDiagnoseManager exists.
   */
  fun applyResult(view: TextView, playCount: Int) {
    val diagnoseManager = diagnoseManager as? SpeakerDiagnoseManager ?: return
    val buttonBackground = if (diagnoseManager.isExpectedValue(playCount)) R.drawable.otex_number_pass_outline else R.drawable.otex_number_fail_outline
    view.apply {
      setBackgroundResource(buttonBackground)
      isEnabled = false
    }
    diagnoseManager.checkSequence(playCount)
  }

  fun setClickListener(view: View, id: Int) {
    view.findViewById<View>(id)?.setOnClickListener(this)
  }

  /**
   * Ignored while the speaker is still active. Playback is stopped and the buttons are reset
   * before a new sequence is generated, so old marks never carry into the new round.
   */
  fun replay() {
    val diagnoseManager = diagnoseManager as? SpeakerDiagnoseManager ?: return
    if (diagnoseManager.isSpeakerActive()) return
    diagnoseManager.stopPlayback()
    resetButtons()
    diagnoseManager.onResume()
    diagnoseManager.generateSequence()
    numberView?.visibility = View.VISIBLE
    actionDiagnoseText?.text = itemView.context.getString(R.string.otex_replay)
  }

  /**
   * Saves a manual, unsuccessful result with fixed identifiers under the current test id. The
   * positive button of all three dialogs ends here.
   */
  fun reportReplay() {
    val report = DiagnoseResult(
            "se",
            4001,
            success = false,
            manual = true
    )
    callback?.onReportSaved(diagnoseContext?.testId, report)
  }

  fun resetButtons() {
    highlightButton(itemView, R.id.tv_one)
    highlightButton(itemView, R.id.tv_two)
    highlightButton(itemView, R.id.tv_three)
    highlightButton(itemView, R.id.tv_four)
  }

  /**
   * Closes the stored onFail dialog. onFail's negative button also calls this.
   */
  override fun onStart(item: SpeakerTest?) {
    dialog?.dismissAllowingStateLoss()
    dialog = null
  }

  override fun onStop(item: SpeakerTest?) {
  }

  /**
   * Returns if the fragment is detached, the item is null, or a dialog with this tag is already
   * added, so prompts do not stack. The positive button does not auto-close the dialog.
   */
  override fun onPass(item: SpeakerTest?) {
    if (fragment?.isAdded != true || item == null) return

    val activeDialog = fragment?.childFragmentManager
            ?.findFragmentByTag(AlertDialogFragment::class.java.simpleName)
    if (activeDialog?.isAdded == true) return

    val alertDialog = AlertDialogFragment.newInstance(
            title = diagnoseContext?.title,
            message = item.actionMessage,
            positiveButtonText = itemView.context?.getString(R.string.otex_retry),
            negativeButtonText = itemView.context?.getString(R.string.otex_skip),
            shouldAutoCloseAfterPositive = false
    )
    alertDialog.listener = object : AlertDialogFragment.AlertDialogListener {
      override fun onPositiveClick() {
        reportReplay()
      }

      override fun onNegativeClick() {
        alertDialog.dismiss()
      }
    }

    val fragmentTransaction = fragment?.childFragmentManager?.beginTransaction()
    fragmentTransaction?.add(alertDialog, alertDialog::class.java.simpleName)
    fragmentTransaction?.commit()
  }

  /**
   * Dismisses any stored dialog before replacing it. Unlike onPass and onSkip, it does not look up
   * an existing tag.
   */
  override fun onFail(item: SpeakerTest?) {
    if (fragment?.isAdded != true) return

    dialog?.dismissAllowingStateLoss()
    dialog = AlertDialogFragment.newInstance(item?.title, item?.message, item?.positiveLabel, item?.negativeLabel, false)
    dialog?.listener = object : AlertDialogFragment.AlertDialogListener {
      override fun onPositiveClick() {
        reportReplay()
      }

      override fun onNegativeClick() {
        onStart((diagnoseContext as? SpeakerTest))
        actionDiagnoseText?.visibility = View.VISIBLE
      }
    }
    // The literal tag equals AlertDialogFragment's simple name, so the tag lookup in onPass and
    // onSkip also finds this dialog. A null dialog returns before the commit.
    fragment?.childFragmentManager?.beginTransaction()
            ?.add(dialog ?: return, "AlertDialogFragment")
            ?.commit()
  }

  /**
   * Same guard as onPass, but the prompt text comes from the item itself.
   */
  override fun onSkip(item: SpeakerTest?) {
    if (fragment?.isAdded != true || item == null) return

    val activeDialog = fragment?.childFragmentManager
            ?.findFragmentByTag(AlertDialogFragment::class.java.simpleName)
    if (activeDialog?.isAdded == true) return
    val alertDialog = AlertDialogFragment.newInstance(
            title = item.title,
            message = item.promptMessage,
            positiveButtonText = item.positiveLabel,
            negativeButtonText = item.negativeLabel,
            shouldAutoCloseAfterPositive = false
    )
    alertDialog.listener = object : AlertDialogFragment.AlertDialogListener {
      override fun onPositiveClick() {
        reportReplay()
      }

      override fun onNegativeClick() {
        alertDialog.dismiss()
        val notificationManager =
                fragment?.context?.getSystemService(Context.NOTIFICATION_SERVICE) as
                        NotificationManager
        // isNotificationPolicyAccessGranted exists only from API 23. When access is missing, the
        // settings screen is launched through the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted) {
          val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
          callback?.launchIntent(intent)
        }
      }
    }
    val fragmentTransaction = fragment?.childFragmentManager?.beginTransaction()
    fragmentTransaction?.add(alertDialog, alertDialog::class.java.simpleName)
    fragmentTransaction?.commit()
  }

  /**
   * The superclass handles the click first. Each number id maps to the count it shows, from 1 to
   * 4.
   */
  override fun onClick(view: View?) {
    super.onClick(view)
    when (view?.id) {
      R.id.tv_action_diagnose -> {
        replay()
      }
      R.id.tv_one -> {
        applyResult(view as TextView, 1)
      }
      R.id.tv_two -> {
        applyResult(view as TextView, 2)
      }
      R.id.tv_three -> {
        applyResult(view as TextView, 3)
      }
      R.id.tv_four -> {
        applyResult(view as TextView, 4)
      }
    }
  }
}
