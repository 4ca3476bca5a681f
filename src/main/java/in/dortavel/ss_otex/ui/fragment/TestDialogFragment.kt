package `in`.dortavel.ss_otex.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * The dead-pixel screen: fills the whole screen with each colour of the pattern in turn, showing
 * each for the given duration (once through, or twice when looped), then tells the listener that
 * the answer buttons may be shown.
 */
class TestDialogFragment : DialogFragment() {

  interface Listener {
    fun enableFirstTest()
  }

  private var listener: Listener? = null
  private val handler = Handler(Looper.getMainLooper())

  fun setListener(listener: Listener?) {
    this.listener = listener
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val args = requireArguments()
    val colors = args.getIntArray(ARG_PATTERN) ?: intArrayOf()
    val duration = args.getLong(ARG_DURATION)
    val steps = if (args.getBoolean(ARG_LOOP)) colors.size * 2 else colors.size
    val screen = View(requireContext())
    val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(screen, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    showStep(screen, colors, duration, 0, steps)
    return dialog
  }

  private fun showStep(screen: View, colors: IntArray, duration: Long, step: Int, steps: Int) {
    if (step >= steps) {
      listener?.enableFirstTest()
      dismissAllowingStateLoss()
      return
    }
    screen.setBackgroundColor(colors[step % colors.size])
    handler.postDelayed({ showStep(screen, colors, duration, step + 1, steps) }, duration)
  }

  override fun onDestroy() {
    handler.removeCallbacksAndMessages(null)
    super.onDestroy()
  }

  companion object {
    private const val ARG_DURATION = "arg_duration"
    private const val ARG_PATTERN = "arg_pattern"
    private const val ARG_LOOP = "arg_loop"

    fun newInstance(duration: Long, pattern: IntArray, loop: Boolean): TestDialogFragment {
      val fragment = TestDialogFragment()
      fragment.arguments = Bundle().apply {
        putLong(ARG_DURATION, duration)
        putIntArray(ARG_PATTERN, pattern)
        putBoolean(ARG_LOOP, loop)
      }
      return fragment
    }
  }
}
