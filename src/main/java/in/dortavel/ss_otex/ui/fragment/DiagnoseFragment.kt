/*
 * Shows a list of diagnostic test items in a RecyclerView and serves as the callback through which
 * the list adapter starts tests, asks for permissions, launches activities and reports results.
 * newInstance packs the items into the fragment arguments. onCreate reads them back, and
 * onViewCreated hands them to TestListAdapter. From then on, items are changed in place (state,
 * sub-state, permission state) and the adapter is told to redraw. When a test reports, the next
 * item is made active and the reports are forwarded to the parent fragment. Lifecycle callbacks
 * move items through pause, stop, destroy and resume sub-states, and the volume test temporarily
 * replaces the activity's window callback to capture key presses.
 */
package `in`.dortavel.ss_otex.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import androidx.appcompat.view.WindowCallbackWrapper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.DiagnoseCallback
import app.ui.list.TestListAdapter
import `in`.dortavel.ss_otex.R
import `in`.dortavel.ss_otex.callback.OnResultCallback
import `in`.dortavel.ss_otex.enums.DiagnoseTest
import `in`.dortavel.ss_otex.enums.PermissionState
import `in`.dortavel.ss_otex.enums.ResultState
import `in`.dortavel.ss_otex.enums.TestState
import `in`.dortavel.ss_otex.enums.TestSubState
import `in`.dortavel.ss_otex.ui.views.AlertDialogFragment
import app.diagnose.model.test.TestItem
import diag.sdk.core.context.result.PrimaryResultContext
import diag.sdk.core.context.result.SecondaryResultContext
import app.diagnose.model.test.peripheral.DeadPixelTest
import diag.sdk.core.context.test.PermissionTestContext
import diagnostics.sdk.core.tests.items.TouchCalibrationTest
import diagnostics.sdk.core.tests.items.VolumeTest
import diagnose.sdk.core.result.DiagnoseResult
import diag.sdk.core.ui.widget.BlockingView
import java.util.ArrayList

class DiagnoseFragment :
    Fragment(),
    DiagnoseCallback,
    TestDialogFragment.Listener {
    /**
     * Shared list of test items that every handler mutates in place. Positions in it are what
     * currentTestIndex and the adapter refer to. It is replaced from the arguments in onCreate.
     */
    var testContexts = arrayListOf<TestItem>()

    /**
     * Tap phase flags for the volume test: bindProgress opens the first phase, two volume-up
     * presses switch to the second, and onCancel resets both along with tapCount.
     */
    private var awaitingFirstTap = false
    private var awaitingSecondTap = false
    private var tapCount = 0
    /**
     * Window callback in place before bindProgress wrapped it, kept so onCancel can put it back.
     */
    private var originalWindowCallback: Window.Callback? = null
    private var sectionString: String? = null

    private var resultCallback: OnResultCallback? = null
    private var alertDialog: AlertDialogFragment? = null
    var recyclerView: RecyclerView? = null
    private var adapter: TestListAdapter? = null

    /**
     * Position just after the last item that reported, or the restored value after recreation. For
     * example, a report for the item at index 2 sets it to 3.
     */
    private var currentTestIndex = 0
    private var resultDialog: TestDialogFragment? = null

    /**
     * Test that issued the most recent permission request or activity launch, read back when the
     * result arrives. Only one is tracked, so a second request before the first result replaces
     * it.
     */
    private var pendingTest: TestItem? = null

    private var blockingView: BlockingView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The result host must be the parent fragment, not the activity, so attaching this
        // fragment directly to an activity throws here.
        if (parentFragment !is OnResultCallback)
            throw RuntimeException("$context must implement OnResultCallback")
        resultCallback = parentFragment as? OnResultCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sectionString =
            arguments?.getString("arg_test_section_string")
        // The !! makes a missing list argument fail with a NullPointerException at creation.
        testContexts =
            arguments?.getParcelableArrayList("diagnose_context_list")!!
        // The saved index is restored only when the fragment is being recreated, otherwise it
        // starts at 0.
        savedInstanceState?.let { restoreIndex(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.otex_diagnose_fragment, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rv_diagnose)
        // Without a section string no adapter is created, and every later adapter?. call does
        // nothing.
        adapter =
            sectionString?.let { TestListAdapter(it, this) }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter =
            adapter
        // The fragment and lifecycle are given to the adapter before the items, so it has both
        // when it first binds rows.
        adapter?.setFragment(this)
        adapter?.lifecycle = lifecycle
        adapter?.setTestContexts(testContexts)
    }

    override fun onTestSelected(testContext: TestItem?) {
        // Any earlier alert is dismissed first, so at most one stays on screen.
        alertDialog?.dismissAllowingStateLoss()

        alertDialog =
            AlertDialogFragment.newInstance(
                testContext?.getTitle(),
                testContext?.getMessage(),
                testContext?.getPositiveLabel(),
                testContext?.getNegativeLabel(),
                false
            )
        alertDialog?.let {
            // Positive marks the test confirmed and refreshes the list. Negative only dismisses
            // the alert.
            it.listener = object : AlertDialogFragment.AlertDialogListener {
                override fun onPositiveClick() {
                    onAlertDismissed(testContext)
                }

                override fun onNegativeClick() {
                    onFinish()
                }
            }
            // Adding through childFragmentManager ties the dialog to this fragment rather than to
            // the activity.
            val ft = childFragmentManager.beginTransaction()
            ft.add(it, "AlertDialogFragment")
            ft.commit()
        }
    }

    override fun onResultReceived(testContext: DeadPixelTest?) {
        val name = TestDialogFragment::class.java.name
        // The dialog gets the dead-pixel test's duration, its colors and whether it runs a single
        // cycle. A null test fails on the !!.
        resultDialog = TestDialogFragment.newInstance(
            testContext?.getDuration()!!,
            testContext.getColors()!!,
            testContext.cycles == 1
        )
        // The dialog cannot be cancelled, so it closes only through the listener callbacks on this
        // fragment.
        resultDialog!!.isCancelable = false
        resultDialog!!.setListener(this)
        val ft = childFragmentManager.beginTransaction()
        ft.add(resultDialog!!, name)
        ft.commit()
    }

    private fun onAlertDismissed(testContext: TestItem?) {
        alertDialog =
            null
        testContext?.setConfirmed(true)
        onRetry()
    }

    /**
     * Any exception thrown while refreshing the list is ignored.
     */
    override fun onRetry() {
        try {
            adapter?.notifyDataSetChanged()
        } catch (ignored: Exception) {
        }
    }

    override fun onReportsReady(
        testId: String?,
        reports: ArrayList<DiagnoseResult>
    ) {
        // Items are matched by exact, case-sensitive test id, and the loop stops at the first
        // match.
        for (i in testContexts.indices) {
            val testContext = testContexts[i]
            if (testContext.getTestId().equals(
                    testId,
                    ignoreCase = false
                )
            ) {
                // For the last item, i + 1 is past the end of the list, so the indexing throws
                // before anything is set and the catch swallows it.
                try {
                    currentTestIndex = i + 1
                    testContexts[currentTestIndex].setState(
                        TestState.STATE_ACTIVE.state
                    )
                    testContexts[currentTestIndex - 1]
                        .setSubState(TestSubState.STATE_DE_INIT.state)
                } catch (ignored: Exception) {
                }

                // Callback is sent to parent fragment
                if (i == testContexts.size - 1) {
                    testContexts[currentTestIndex - 1]
                        .setSubState(TestSubState.STATE_DE_INIT.state)
                    resultCallback?.onResultCallback(
                        testId,
                        reports,
                        true
                    )
                } else resultCallback?.onResultCallback(
                    testId,
                    reports,
                    false
                )
                // Each report overwrites the state, so the last report decides. For example,
                // [pass, fail] leaves STATE_FAIL, and an empty list leaves the state unchanged.
                reports.forEach { report ->
                    testContext.setState(
                        if (report.isPassed()) TestState.STATE_PASS
                            .state else TestState.STATE_FAIL.state
                    )
                }
                break
            }
        }

        // If no item matched, the list still scrolls to the unchanged index.
        recyclerView?.smoothScrollToPosition(currentTestIndex)
        // The refresh is posted 10 ms later on the current thread's looper rather than run
        // immediately.
        Handler().postDelayed(
            {
                adapter?.notifyDataSetChanged()
            },
            10
        )
    }

    override fun onFinish() {
        // Also used by the alert's negative button and by onPause to drop any open alert.
        alertDialog?.dismissAllowingStateLoss()
        alertDialog = null
    }

    @SuppressLint("RestrictedApi")
    override fun bindProgress(
        volumeContext: VolumeTest?,
        progressBar: ProgressBar?
    ) {
        try {
            // The BlockingView is null when the fragment has no context, and checkBlocked then
            // never blocks.
            blockingView = context?.let { cntxt ->
                BlockingView(
                    cntxt,
                    null
                )
            }
            awaitingFirstTap = true
            getActivity()?.let { host ->
                val current = host.window.callback
                // Saved before wrapping, so onCancel can restore the exact callback that was
                // replaced.
                originalWindowCallback = current
                val wrapper = object : WindowCallbackWrapper(current) {
                    // Key-down events other than back are consumed; the volume keys are handled on key-up
                    @SuppressLint("RestrictedApi")
                    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                        return if (event.action == KeyEvent.ACTION_DOWN) {
                            if (event.keyCode == KeyEvent.KEYCODE_BACK)
                                super.dispatchKeyEvent(event)
                            else true
                        } else handleKeyPress(
                            event.keyCode,
                            volumeContext,
                            progressBar
                        ) || super.dispatchKeyEvent(event)
                    }
                }
                // From here until onCancel, every key event for the activity passes through this
                // wrapper.
                host.window.callback = wrapper
            }
        } catch (th: Throwable) {
            // Failures are only printed, and the window keeps whatever callback it had at that
            // point.
            th.printStackTrace()
        }
    }

    private fun checkBlocked(from: TestItem?): Boolean {
        // When the view exists and is still blocked, the test's alert is shown again and the key
        // press is not counted.
        if (blockingView != null && blockingView?.isUnblocked() == false) {
            onTestSelected(from)
            return true
        }
        return false
    }

    override fun onReportSaved(
        testId: String?,
        report: DiagnoseResult?
    ) {
        // A null report becomes an empty list, so the next item still advances but this item's
        // pass or fail state is left as it was.
        onReportsReady(
            testId,
            arrayListOf<DiagnoseResult>().apply { report?.let { add(it) } })
    }

    override fun requestTestPermissions(
        permissions: Array<out String>,
        fromTest: TestItem?
    ) {
        // No permissions are needed, so the state is applied at once as STATE_NONE without a
        // system prompt.
        if (permissions.isEmpty()) {
            applyPermissionState(
                PermissionState.STATE_NONE,
                fromTest
            )
            return
        }
        pendingTest = fromTest
        // The outcome comes back in onRequestPermissionsResult under the same request code.
        requestPermissions(permissions, ExchangeManager.PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results for other request codes are only passed on to the superclass.
        if (requestCode == ExchangeManager.PERMISSION_REQUEST_CODE) {
            // Every result is applied to the same pending test until the first denial, which then
            // stays. For example, denied then granted leaves STATE_DENIED.
            for (i in permissions.indices) {
                applyPermissionState(
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                        PermissionState.STATE_DENIED
                    else
                        PermissionState.STATE_GRANTED,
                    pendingTest
                )
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) break
            }
        }
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun startTestActivity(
        intent: Intent,
        fromTest: TestItem?,
        requestCode: Int
    ) {
        // The test is remembered so onActivityResult can route the result to it.
        pendingTest = fromTest
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        val test = pendingTest
        // Routing depends on the pending test's type. A primary result test counts as received
        // only for request code 1, and a secondary one only for request code 2.
        if (test is PrimaryResultContext) test.setResultReceived(
            requestCode == 1
        )
        else if (test is SecondaryResultContext) test.setResultReceived(
            requestCode == 2
        )
        else if (requestCode == 8 && resultCode == Activity.RESULT_OK &&
            data != null
        ) {
            // A missing extra reads as 0. The test passes only when the value is exactly 100, so
            // 100 passes and 99 fails.
            val result = data.getIntExtra("result", 0)
            val passed = result == 100
            // Only items that both carry the touch calibration id and are TouchCalibrationTest
            // instances are updated. All four setters get values derived from the same result
            // extra.
            testContexts.map { testContext ->
                if (testContext.getTestId().equals(
                        DiagnoseTest.TOUCH_CALIBRATION.testId,
                        ignoreCase = false
                    )
                ) {
                    (testContext as? TouchCalibrationTest)?.let { it.setPointIndex(result) }
                    (testContext as? TouchCalibrationTest)?.let { it.setAutoAdvance(passed) }
                    (testContext as? TouchCalibrationTest)?.let { it.setResultState(ResultState.STATE_AVAILABLE.state) }
                    (testContext as? TouchCalibrationTest)?.let {
                        it.setState(
                            if (passed) {
                                TestState.STATE_PASS.state
                            } else {
                                TestState.STATE_FAIL.state
                            }
                        )
                    }
                }
            }
        }
    }

    private fun applyPermissionState(
        permissionState: PermissionState,
        fromTest: TestItem?
    ) {
        // Every item whose id equals the requesting test's id receives the permission state.
        // Primary result tests are also flagged as having received their result.
        testContexts.map {
            if (it.getTestId()
                    .equals(fromTest?.getTestId(), ignoreCase = false)
            ) {
                it.setPermissionState(permissionState.state)
                if (it is PrimaryResultContext) it.setResultReceived(true)
                adapter?.notifyDataSetChanged()
            }
            if (it.getTestId()
                    .equals(fromTest?.getTestId(), ignoreCase = false)
            ) {
                it.setPermissionState(permissionState.state)
                val isPermissionTest =
                    it is PermissionTestContext
                this.adapter?.notifyDataSetChanged()
            }
        }
    }

    // Volume up twice fills the progress, volume down twice empties it and passes the test
    private fun handleKeyPress(
        keyCode: Int,
        volumeContext: VolumeTest?,
        progressBar: ProgressBar?
    ): Boolean {
        // A blocked press returns false, so the wrapper passes the key to the original callback.
        return if (checkBlocked(volumeContext)) {
            false
        } else {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    // Volume down counts only in the second phase. Worked case: up, up gives
                    // tapCount 2 and switches phases, then down, down returns it to 0 and the test
                    // passes.
                    if (awaitingSecondTap) {
                        tapCount -= 1
                        progressBar?.progress = tapCount
                        if (tapCount == 0) {
                            // The window callback is restored and the counters reset before the
                            // passing report is saved, so no later key presses are captured.
                            onCancel()
                            onReportSaved(
                                volumeContext?.getTestId(),
                                DiagnoseResult("vb",
                                    1,
                                    true)
                            )
                        }
                    }
                    // Volume keys are consumed in every phase, even when they do not change the
                    // count.
                    true
                }
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    if (awaitingFirstTap) {
                        tapCount += 1
                        progressBar?.progress = tapCount
                    }
                    // This check sits outside the first-phase branch. Once the phase has switched,
                    // further volume-up presses leave tapCount at 2 and only set the same flags
                    // again.
                    if (tapCount == 2) {
                        awaitingSecondTap = true
                        awaitingFirstTap = false
                    }
                    true
                }
                else -> false
            }
        }
    }

    override fun onCancel() {
        // Nothing to restore if bindProgress never saved a callback.
        if (originalWindowCallback == null) return
        try {
            val window = activity?.window ?: return
            // The callback is restored and the counters reset only while a different callback is
            // installed. Later calls, such as from onPause, then change nothing.
            originalWindowCallback.takeIf { window.callback != it }
                ?.let {
                    window.callback = it
                    awaitingFirstTap = true
                    awaitingSecondTap = false
                    tapCount = 0
                }
        } catch (ignored: Throwable) {
        }
    }

    override fun enableFirstTest() {
        // The return exits enableFirstTest itself, not just the lambda, so only the first
        // DeadPixelTest in the list is marked passed.
        testContexts.map {
            if (it is DeadPixelTest) {
                it.setPassed(true)
                adapter?.notifyDataSetChanged()
                return
            }
        }
    }

    override fun launchIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the key that restoreIndex reads back after recreation.
        outState.putInt(
            "bundle_current_test_index",
            currentTestIndex
        )
    }

    private fun restoreIndex(savedInstanceState: Bundle) {
        // A bundle without the key yields 0.
        currentTestIndex = savedInstanceState.getInt("bundle_current_test_index")
    }

    override fun onStop() {
        super.onStop()
        if (currentTestIndex >= 0) {
            testContexts.map {
                // Only items paused by onPause move to stopped and are set idle.
                if (it.getSubState() == TestSubState.STATE_ON_PAUSE.state) {
                    it.setSubState(TestSubState.STATE_ON_STOP.state)
                    it.setState(TestState.STATE_IDLE.state)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Restores the window callback and closes any alert before the active items are paused.
        onCancel()
        onFinish()
        if (currentTestIndex >= 0) {
            testContexts.map {
                // Each active item is set idle and marked paused, so onResume can make it active
                // again.
                if (it.getState() == TestState.STATE_ACTIVE.state) {
                    it.setSubState(TestSubState.STATE_ON_PAUSE.state)
                    it.setState(TestState.STATE_IDLE.state)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // After the last test finishes, the index equals the list size. For example, with 3 items
        // it is 3, so nothing is reactivated.
        if (currentTestIndex >= 0 && currentTestIndex < testContexts.size) {

            testContexts.map {
                // Items left paused, stopped or destroyed are made active again.
                if (it.getSubState() == TestSubState.STATE_ON_PAUSE.state ||
                    it.getSubState() == TestSubState.STATE_ON_STOP.state ||
                    it.getSubState() == TestSubState.STATE_ON_DESTROY.state
                ) {
                    it.setSubState(TestSubState.STATE_ON_RESUME.state)
                    it.setState(TestState.STATE_ACTIVE.state)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (currentTestIndex >= 0) {
            testContexts.map {
                // Only items already stopped in onStop are marked destroyed.
                if (it.getSubState() == TestSubState.STATE_ON_STOP.state) {
                    it.setSubState(TestSubState.STATE_ON_DESTROY.state)
                    it.setState(TestState.STATE_IDLE.state)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        fun newInstance(
            testContextList: ArrayList<TestItem>,
            testSectionString: String?
        ): DiagnoseFragment {
            val fragment = DiagnoseFragment()
            val b = Bundle()
            // These keys must match the ones onCreate reads, or onCreate fails on the missing
            // list.
            b.putParcelableArrayList(
                "diagnose_context_list",
                testContextList
            )
            b.putString(
                "arg_test_section_string",
                testSectionString
            )
            fragment.arguments = b
            return fragment
        }
    }
}
