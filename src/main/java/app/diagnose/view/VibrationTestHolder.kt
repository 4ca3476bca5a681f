package app.diagnose.view

import android.view.View
import android.widget.TextView
import app.diagnose.holder.DiagnoseViewHolder
import `in`.dortavel.ss_otex.R
import `in`.dortavel.ss_otex.diagnose_manager.semi.VibrationDiagnoseManager
import `in`.dortavel.ss_otex.enums.TestState
import `in`.dortavel.ss_otex.enums.TestSubState
import app.diagnose.model.test.TestItem
import diagnostics.sdk.core.tests.items.VibrationTest
/**
 * View holder for the vibration test
 */
class VibrationTestHolder(itemView: View) : DiagnoseViewHolder(itemView) {
    @JvmField
    var numberView: View? = itemView.findViewById(R.id.include_number)

    override fun bind(context: TestItem) {
        super.bind(context)
        when (context.subState) {
            TestSubState.STATE_ON_START.state -> {
            }
            TestSubState.STATE_ON_PAUSE.state -> {
                // Safe call because a pause can arrive before any bind has created the manager.
                diagnoseManager?.onPause()
            }
        }
        if (context.state == TestState.STATE_ACTIVE.state) {
            bindClickListener(itemView, R.id.tv_one)
            bindClickListener(itemView, R.id.tv_two)
            bindClickListener(itemView, R.id.tv_three)
            bindClickListener(itemView, R.id.tv_four)

            // The manager is created once, on the first active bind; later binds keep the running
            // instance instead of restarting the test.
            if (diagnoseManager == null) {
                // A context that is not a VibrationTest is passed as null rather than failing
                // the cast.
                setDiagnoseManager(VibrationDiagnoseManager(itemView.context, context as? VibrationTest, callback, this))
            }
        }
    }

    override fun hideActions() {
        super.hideActions()
        numberView?.visibility = View.GONE
    }

    fun styleTextView(view: View, id: Int) {
        val textView = view.findViewById<TextView>(id) ?: return
        textView.setBackgroundResource(R.drawable.otex_otex_round_corner_outline)
        textView.isEnabled = true
    }

    fun reportChoice(view: TextView, i: Int) {
        val manager = diagnoseManager as? VibrationDiagnoseManager
        manager?.onClick(view)
    }

    fun bindClickListener(view: View, id: Int) {
        // Ids absent from this layout are skipped silently.
        view.findViewById<View>(id)?.setOnClickListener(this)
    }

    fun retry() {
        // Retry does nothing unless a vibration manager already exists.
        val manager = diagnoseManager as? VibrationDiagnoseManager ?: return
        // Re-enables the four choice views before the test starts again.
        styleAllTextViews()
        (manager).start()
        numberView?.visibility = View.VISIBLE
        actionDiagnoseText?.text = itemView.context.getString(R.string.otex_retry)
    }

    fun styleAllTextViews() {
        styleTextView(itemView, R.id.tv_one)
        styleTextView(itemView, R.id.tv_two)
        styleTextView(itemView, R.id.tv_three)
        styleTextView(itemView, R.id.tv_four)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_action_diagnose -> {
                retry()
            }
            R.id.tv_one -> {
                reportChoice(view as TextView, 1)
            }
            R.id.tv_two -> {
                reportChoice(view as TextView, 2)
            }
            R.id.tv_three -> {
                reportChoice(view as TextView, 3)
            }
            R.id.tv_four -> {
                reportChoice(view as TextView, 4)
            }
            R.id.tv_action_next -> {
                val manager = diagnoseManager as? VibrationDiagnoseManager
                manager?.stopVibration()
            }
        }
        // Base handling runs after every branch, including retry and next.
        super.onClick(view)
    }
}
