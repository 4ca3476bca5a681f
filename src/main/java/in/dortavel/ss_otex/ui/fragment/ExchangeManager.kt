/*
 * Runs a device check-and-diagnose flow inside a parent fragment and reports every outcome to that
 * parent through OnExchangeCallback. On a fresh start it checks the phone-state permission,
 * validates the setup, and sends a registration request. The reply to that request arrives in
 * onRegister, which fills the test list and section map that a paging adapter shows one section
 * per page. As tests finish, onResultCallback merges results into a shared map and moves to the
 * next page. After the last page, it packs device data and results into an encrypted payload.
 * Tests, results, device data, UDID, IMEI and start-button state are saved to the instance-state
 * bundle and restored from it.
 */
package `in`.dortavel.ss_otex.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import `in`.dortavel.ss_otex.R
import `in`.dortavel.ss_otex.api.DiagnoseRegistrationRequest
import `in`.dortavel.ss_otex.api.ExchangeError
import `in`.dortavel.ss_otex.api.SectionDiagnoseListResponse
import `in`.dortavel.ss_otex.api.SetupError
import `in`.dortavel.ss_otex.callback.OnExchangeCallback
import `in`.dortavel.ss_otex.callback.OnImeiEntered
import `in`.dortavel.ss_otex.callback.OnResultCallback
import `in`.dortavel.ss_otex.callback.RegistrationCallback
import `in`.dortavel.ss_otex.config.ExchangeSetup
import `in`.dortavel.ss_otex.enums.TestSection
import `in`.dortavel.ss_otex.enums.TestState
import `in`.dortavel.ss_otex.ui.views.AlertDialogFragment
import `in`.dortavel.ss_otex.ui.views.CustomViewPager
import `in`.dortavel.ss_otex.ui.views.pagerindicator.DotsIndicator
import `in`.dortavel.udid_core.CoreDeviceInfoProvider
import app.diagnose.sections.EncryptedConfig
import app.diagnose.sections.TestSectionGrouper
import app.ui.list.TestSectionPagerAdapter
import org.json.JSONException
import org.json.JSONObject
import app.diagnose.model.test.TestItem
import sdk.diagnose.core.model.DeviceData
import diagnose.sdk.core.result.DiagnoseResult
import sso.client.data.model.UdidInfo
import unnamed.OnButtonClick

/**
 * Must be hosted by a parent fragment that implements OnExchangeCallback; onAttach throws
 * otherwise.
 */
@Keep
class ExchangeManager : Fragment(), RegistrationCallback, OnResultCallback, OnButtonClick,
    OnImeiEntered {

    /**
     * The BUNDLE_ keys and KEY_UDID name entries in the saved-state bundle, written in
     * onSaveInstanceState and read in restoreFromSavedInstanceState.
     */
    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the answer to requestImeiPermission.
         */
        const val PERMISSION_REQUEST_CODE = 28
        const val KEY_UDID = "key_udid"
        const val BUNDLE_TEST_LIST = "bundle_test_list"
        const val BUNDLE_RESULT_MAP = "bundle_result_map"
        const val BUNDLE_DEVICE_INFO = "bundle_device_info"
        const val BUNDLE_IS_HIDE_START_BUTTON = "bundle_hide_start_button"
        const val BUNDLE_IMEI = "bundle_imei"

        // Key For Exchange Setup
        const val ARG_EXCHANGE_INFO = "arg_exchange_info"

        /**
         * Instantiate ExchangeManager
         *
         * @param setup
         */
        fun create(setup: ExchangeSetup): ExchangeManager {
            // The setup travels in the arguments bundle, so onCreate can read it again after the
            // system recreates the fragment.
            val args = Bundle()
            args.putParcelable(ARG_EXCHANGE_INFO, setup)
            val diagnoseFragment = ExchangeManager()
            diagnoseFragment.arguments = args
            return diagnoseFragment
        }
    }

    /**
     * Flat list of tests as received; this list is what is saved, and the section map is rebuilt
     * from it on restore.
     */
    private val mTestContextList: ArrayList<TestItem> = arrayListOf()
    /**
     * Insertion order of sections is page order: ViewPager index N maps to the Nth entry of this
     * map.
     */
    private var mTestSectionMap: LinkedHashMap<TestSection, ArrayList<TestItem>> = LinkedHashMap()
    /**
     * Keyed by DiagnoseResult.key(); a later result with the same key replaces the earlier one.
     */
    private val mResultMap: HashMap<String, DiagnoseResult> = HashMap()

    private var mIndicator: DotsIndicator? = null
    private var mDiagnosePagerAdapter: TestSectionPagerAdapter? = null
    private var mViewPager: CustomViewPager? = null
    private var mAbortDiagnoseFragment: AbortDiagnoseFragment? = null
    private var mTvHeader: TextView? = null
    private var mTvStartTest: TextView? = null
    private var mTvSteps: TextView? = null
    /**
     * Set true once the user aborts; after that onBackPress stops showing the abort dialog and
     * lets back pass through.
     */
    private var isBackConsumed = false
    /**
     * Starts true; onRegister sets it false after a good reply, and the start button sets it true
     * again. onResume applies it to the button.
     */
    private var isHideStartButton = true

    private var mListener: OnExchangeCallback? = null
    private var mExchangeSetup: ExchangeSetup? = null

    /**
     * Taken from the setup in requestRegisterAsync and sent as "mImei1" only when the device data
     * has no IMEI of its own.
     */
    private var imei: String? = null

    private var mUdid: UdidInfo? = null
    private var mDeviceInfo: DeviceData? = null

    override fun onImeiEntered(imei: String) {

    }

    /**
     * Each constant carries an int code: 0 to 2 for the general modes, -1 for NA, and 10 to 17 for
     * specific hardware tests.
     */
    enum class TestMethod(val code: Int) {
        AUTO(0),
        SEMI(1),
        MANUAL(2),
        NA(-1),
        AUTO_CAMERA(10),
        VOLUME(11),
        SPEAKER(12),
        TOUCH(13),
        MIC(14),
        DEAD_PIXEL(15),
        VIBRATION(16),
        FINGER_TOUCH(17);
    }

    /**
     * Returns false for null or empty input. On Android 10 (API 29) and above it returns true
     * without comparing. Below that, both values are split on "|" and it returns true if any
     * entered part equals any device part.
     */
    private
    fun isImeiSame(
        imeiInput: String?
    ): Boolean {
        if(TextUtils.isEmpty(imeiInput)) return false

        val deviceInfo = CoreDeviceInfoProvider.getInstance().getDeviceInfo(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }
        // Example: input "111|222" against device "333|222" fails on every pair with "111", then
        // matches "222" and returns true.
        val imeiNoArr = imeiInput?.split("|")
        val deviceImei = deviceInfo.imei.split("|")
        if (imeiNoArr != null) {
            for (imeinumber in imeiNoArr) {
                for (deviceImeiNumber in deviceImei) {
                    if (imeinumber == deviceImeiNumber) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns every ACTIVE test on the current page to IDLE and redraws. Any error, such as a page
     * index past the map's size, is swallowed and also skips the redraw.
     */
    private fun makeAllTestIdleAndStop() {
        try {
            val mCurrentActiveSectionKey =
                mViewPager?.currentItem?.let { ArrayList(mTestSectionMap.entries)[it] }
            val mCurrentActiveTestList = mCurrentActiveSectionKey?.value

            if (mCurrentActiveTestList != null) {
                mCurrentActiveTestList.forEach { context ->
                    if (context.state == TestState.STATE_ACTIVE.state) context.state =
                        TestState.STATE_IDLE.state
                }
            }
            mDiagnosePagerAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {

        }
    }

    /**
     * Marks only the test at index on the current page ACTIVE; other states are left as they are.
     * An index outside the page's list throws, is swallowed, and the redraw is skipped.
     */
    private fun makeTestActive(index: Int) {
        try {
            val mCurrentActiveSectionKey = mViewPager?.currentItem?.let {
                ArrayList(mTestSectionMap.entries)[it]
            }

            val mCurrentActiveTestList = mCurrentActiveSectionKey?.value

            if (mCurrentActiveTestList != null) {
                mCurrentActiveTestList[index]?.state = TestState.STATE_ACTIVE.state

            }
            mDiagnosePagerAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {

        }
    }

    /**
     * Reports PERMISSION_NOT_GRANTED to the parent; nothing else here resets the flow afterwards.
     */
    private fun permissionNotGranted() {
        mListener?.onExchangeError(
            SetupError(
                ExchangeError.Kind.PERMISSION_NOT_GRANTED
            )
        )
    }

    /**
     * Builds {"di": device and setup fields, "dr": result key to value, "ts": epoch millis} on the
     * calling thread. It then hands the EncryptedConfig key and data to onQuoteRequest.
     */
    @SuppressLint("MissingPermission")
    private fun postResultAsync(
        exchangeSetup: ExchangeSetup?,
        diagnoseResultHashMap: HashMap<String, DiagnoseResult>
    ) {
        val json = JSONObject()

        try {
            val di = JSONObject()

            // Device data may be absent if it was neither built at registration nor restored, so
            // it is built here on demand.
            if (mDeviceInfo == null) {
                mDeviceInfo = DeviceData.Builder().build(
                    activity,
                    mExchangeSetup?.uniqueId
                )
            }

            if (mDeviceInfo != null) {
                // "mImei1" is written before the device and setup toJson calls, so either can
                // overwrite it. "udid" is written last, so it always wins over any earlier "udid"
                // key.
                if (!mDeviceInfo!!.hasImei())
                    di.put("mImei1", imei)
            }
            mDeviceInfo?.toJson(di)
            exchangeSetup?.toJson(di)
            di.put("udid", mUdid?.udid)

            json.put("di", di)

            val dr = JSONObject()

            // One "dr" entry per key in the map, so each test contributes its latest result only.
            for ((key, diagnoseResult) in diagnoseResultHashMap) {
                dr.put(key, diagnoseResult.value())
            }

            json.put("dr", dr)
            json.put("ts", System.currentTimeMillis())

            val c = EncryptedConfig(activity, json.toString())
            mListener?.onQuoteRequest(c.key, c.data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Below API 23 no request is made, so onRequestPermissionsResult is never reached from here.
     */
    private fun requestImeiPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_PHONE_STATE),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    /**
     * Checks run in order: PIN, then IMEI, then product id, then the built request. Only when all
     * pass does the parent get onRegistrationRequest; each failure shows a dialog instead.
     */
    @SuppressLint("MissingPermission")
    private fun requestRegisterAsync(exchangeSetup: ExchangeSetup?) {
        try {
            if (mDeviceInfo == null) {
                mDeviceInfo = DeviceData.Builder().build(activity, exchangeSetup?.uniqueId)
            }

            val registrationRequest = DiagnoseRegistrationRequest.RequestFactory(requireContext())
                .create(exchangeSetup, mDeviceInfo)
            val pinCode = exchangeSetup?.pinCode
            imei = exchangeSetup?.imei
            val productId = exchangeSetup?.productId

            // A null PIN becomes "null" (4 characters) and fails this check. " 123456 " trims to 6
            // characters and passes.
            if (pinCode.toString().trim().length == 6) {
                // An empty or non-matching IMEI shows the same "details do not match" dialog as a
                // blank product id.
                if (!imei.isNullOrEmpty() && isImeiSame(imei)) {

                    if (!productId.isNullOrEmpty() && productId.trim().isNotEmpty()) {

                        if (registrationRequest == null) {
                            showErrorDialogCustomMsg(
                                getString(R.string.oops_we_encounter_an_unfortunate),
                                getString(R.string.error_encountered)
                            )
                        } else {
                            mListener?.onRegistrationRequest(
                                registrationRequest.key, registrationRequest.data, productId,
                                imei.toString()
                            )
                        }
                    } else {
                        showErrorDialogCustomMsg(
                            getString(R.string.details_you_have_entered),
                            getString(R.string.device_details_do_not_match)
                        )
                    }
                } else {
                    showErrorDialogCustomMsg(
                        getString(R.string.details_you_have_entered),
                        getString(R.string.device_details_do_not_match)
                    )
                }
            } else {
                showErrorDialogCustomMsg(
                    getString(R.string.oops_we_encounter_an_unfortunate),
                    getString(R.string.error_encountered)
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from onCreate, before the view exists, so the adapter is normally still null. The
     * section map is then bound later by startDiagnose in onViewCreated.
     */
    private fun restoreFromSavedInstanceState(bundle: Bundle) {
        val bundleResultMap =
            bundle.getParcelableArrayList<DiagnoseResult>(BUNDLE_RESULT_MAP)

        val bundleTestContextList =
            bundle.getParcelableArrayList<TestItem>(BUNDLE_TEST_LIST)

        mDeviceInfo = bundle.getParcelable(BUNDLE_DEVICE_INFO)

        // An empty or missing saved list keeps the current list; the map is still regrouped from
        // it either way.
        if (bundleTestContextList != null && bundleTestContextList.isNotEmpty()) {
            mTestContextList.clear()
            mTestContextList.addAll(bundleTestContextList)
        }
        mTestSectionMap = TestSectionGrouper().groupBySection(mTestContextList)

        // Saved results without a key are skipped, since the map needs one.
        if (bundleResultMap != null && bundleResultMap.isNotEmpty()) {
            mResultMap.clear()
            for (diagnoseResult in bundleResultMap) {
                diagnoseResult.key()?.let {
                    mResultMap[it] = diagnoseResult
                }
            }
        }

        mDiagnosePagerAdapter?.notifyDataSetChanged()

        mUdid = bundle.getParcelable(KEY_UDID)

        // A missing entry reads as false, so the start button would then show.
        isHideStartButton = bundle.getBoolean(BUNDLE_IS_HIDE_START_BUTTON)

        imei = bundle.getString(BUNDLE_IMEI)
    }

    /**
     * Shows a 1-based label, for example index 2 with 5 pages gives "Step 2/5". It does nothing
     * until an adapter exists.
     */
    private fun setCurrentStep(index: Int) {
        if (mDiagnosePagerAdapter != null) {
            mTvSteps?.text = "Step ".plus(index.toString()).plus("/")
                .plus(mDiagnosePagerAdapter?.count.toString())

        }
    }

    /**
     * A null dialog or an existing fragment with the same tag stops the add, so repeated calls
     * never stack copies. commitAllowingStateLoss lets it run after state is saved.
     */
    private fun showAlertDialog(dialog: DialogFragment?, TAG: String) {
        val ft = childFragmentManager
        if (dialog == null) return
        if (ft.findFragmentByTag(TAG) != null) return
        ft.beginTransaction().add(dialog,TAG).commitAllowingStateLoss()
    }

    /**
     * Show diffrent error type message uisng Dialog.
     *
     * @param title   Message title.
     * @param message Message content.
     */
    private fun showErrorDialogCustomMsg(title: String?, message: String?) {
        // Null title or message become empty strings before the dialog is built.
        showAlertDialog(ErrorDialogFragment.newInstance(title.orEmpty(), message.orEmpty()),  "ErrorDialogFragment")
    }

    /**
     * An alert message to inform of importance of the phone state permission.
     */
    private fun showPermissionAlert() {
        // Positive closes the dialog and asks for the permission again; negative reports
        // PERMISSION_NOT_GRANTED. It is added with commit() and without the tag check in
        // showAlertDialog.
        val d = AlertDialogFragment.newInstance(
            context?.getString(R.string.otex_permission_title),
            context?.getString(R.string.otex_permission_message),
            context?.getString(R.string.otex_okay),
            context?.getString(android.R.string.cancel),
            false
        ).also {
            it.listener = object : AlertDialogFragment.AlertDialogListener {
                override fun onNegativeClick() {
                    permissionNotGranted()
                }

                override fun onPositiveClick() {
                    it.dismissAllowingStateLoss()
                    requestImeiPermission()
                }
            }
        }
        childFragmentManager.beginTransaction().add(d, "AlertDialogFragment").commit()
    }

    /**
     * Starts Diagnose features.
     */
    private fun startDiagnose() {
        // Does nothing while no sections are known. It is called from onViewCreated and after
        // registration, and binding takes effect once both the pager and the sections exist.
        if (mTestSectionMap.size > 0) {
            // The adapter is created once and kept; later calls only replace its sections. A
            // registration that finished before the view existed made it with no pager to take it.
            if (mDiagnosePagerAdapter == null) {
                mDiagnosePagerAdapter = TestSectionPagerAdapter(childFragmentManager)
            }
            if (mViewPager?.adapter == null) {
                mViewPager?.adapter = mDiagnosePagerAdapter
            }
            mDiagnosePagerAdapter?.setSections(mTestSectionMap)
            // The indicator is bound after the adapter so it reads the current page count.
            mViewPager?.let {
                mIndicator?.setViewPager(it)
            }
            // Resets the step label to the first page each time sections are bound.
            setCurrentStep(1)
        }
    }

    /**
     * Updates result map of previously executed tests.
     *
     * @param list List of test results.
     */
    private fun updateResultMap(list: ArrayList<DiagnoseResult>) {

        // Merges into the existing map rather than replacing it; results with a null key are
        // dropped.
        for (diagnoseResult in list) {
            diagnoseResult.key()?.let {
                mResultMap[it]= diagnoseResult
            }
        }
    }

    /**
     * Closes the abort dialog, forgets it, and reports DIAGNOSE_ABORTED. Because isBackConsumed is
     * set first, later back presses are not intercepted.
     */
    override fun onAbortClick() {
        isBackConsumed = true
        mAbortDiagnoseFragment?.dismissAllowingStateLoss()
        mAbortDiagnoseFragment = null
        mListener?.onExchangeError(
            SetupError(
                ExchangeError.Kind.DIAGNOSE_ABORTED
            )
        )
    }


    /**
     * The listener is always the parent fragment, not the activity, so an activity-hosted instance
     * throws here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is OnExchangeCallback) mListener =
            parentFragment as OnExchangeCallback?
        else throw RuntimeException("$context must implement ExchangeManager.OnExchangeCallback")
    }


    /**
     * This method handles fragment on back press.
     */
    fun onBackPress(): Boolean {
        // Returns true (back handled) while showing the abort dialog, and false once an abort has
        // happened. A new dialog is created per call, but showAlertDialog drops it if one with
        // that tag is already shown.
        if (isBackConsumed) return !isBackConsumed
        mAbortDiagnoseFragment = AbortDiagnoseFragment.newInstance()

        showAlertDialog(mAbortDiagnoseFragment,"AbortDiagnoseFragment")
        return !isBackConsumed
    }

    /**
     * Reports an abort without setting isBackConsumed.
     */
    override fun onCloseSdkClick() {
        mListener?.onExchangeError(
            SetupError(
                ExchangeError.Kind.DIAGNOSE_ABORTED
            )
        )
    }

    /**
     * Only a fresh start registers. Registration runs at once if the permission is held, or waits
     * for the permission answer. A restored instance reuses its saved tests and does not register
     * again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mExchangeSetup = arguments?.getParcelable(ARG_EXCHANGE_INFO)

        if (savedInstanceState != null) restoreFromSavedInstanceState(savedInstanceState) else {
            activity?.let {
                if (ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestImeiPermission()
                } else {
                    requestRegisterAsync(mExchangeSetup)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.otex_exchange_manager, container, false)
    }

    /**
     * Reports an abort without setting isBackConsumed.
     */
    override fun onDeviceMismatchClick() {
        mListener?.onExchangeError(
            SetupError(
                ExchangeError.Kind.DIAGNOSE_ABORTED
            )
        )
    }

    /**
     * A non-empty error wins over the response. Example: {"code":500,"message":"Bad"} shows "Bad",
     * and {"code":"1011"} shows the mismatch dialog. Codes are compared as strings, so numeric
     * 1011 matches too.
     */
    override fun onRegister(response: String?, error: String?) {
        try {
            if (!TextUtils.isEmpty(error)) {
                // An error string that is not JSON throws, and the catch below shows the generic
                // error_encountered dialog.
                val jsonData = JSONObject(error)
                if (jsonData.has("code") && jsonData.get("code").toString()
                        .equals("1011") == false
                ) {
                    if (jsonData.has("message")) {
                        showErrorDialogCustomMsg(
                            jsonData.get("message").toString(),
                            getString(R.string.device_detection_fail)
                        )
                        return
                    }
                }
                if (jsonData.has("code") && jsonData.get("code").toString()
                        .equals("1011")
                ) {
                    showErrorDialogCustomMsg(
                        getString(R.string.details_you_have_entered),
                        getString(R.string.device_details_do_not_match)
                    )
                    return
                }

                // Reached when the code is missing or is not 1011 with no message; a non-empty
                // message is shown under the alert title.
                if (jsonData.has("message")  && !TextUtils.isEmpty(jsonData.get("message").toString())) {
                    showErrorDialogCustomMsg(
                        jsonData.get("message").toString(),
                        getString(R.string.alert)
                    )
                    return
                } else
                    showErrorDialogCustomMsg(
                        getString(R.string.oops_we_encounter_an_unfortunate),
                        getString(R.string.device_detection_fail)
                    )
                return
            }
            // A null or empty response with no error shows the detection-failed dialog.
            if (TextUtils.isEmpty(response)) {
                showErrorDialogCustomMsg(
                    getString(R.string.oops_we_encounter_an_unfortunate),
                    getString(R.string.device_detection_fail)
                )
                return
            }
        } catch (e: Exception) {
            showErrorDialogCustomMsg(
                getString(R.string.oops_we_encounter_an_unfortunate),
                getString(R.string.error_encountered)
            )
            return
        }
        try {
            val jsonObject = JSONObject(response)

            // A missing "tr" passes an empty string to SectionDiagnoseListResponse.
            val testResult = if (jsonObject.has("tr"))
                JSONObject(jsonObject.get("tr").toString()).toString()
            else ""
            val pd: UdidInfo?
            if (jsonObject.has("pd")) {
                val responses = JSONObject(jsonObject.get("pd").toString())
                pd = UdidInfo(responses)
                mUdid = pd
            }

            val sectionDiagnoseList = SectionDiagnoseListResponse(testResult)
            // The list is cleared before the null check, so a null parse leaves no tests at all.
            mTestContextList.clear()
            val diagnoseContextList =
                sectionDiagnoseList.diagnoseContextList
            if (diagnoseContextList == null) {
                showErrorDialogCustomMsg(
                    getString(R.string.oops_we_encounter_an_unfortunate),
                    getString(R.string.device_detection_fail)
                )
                return
            } else mTestContextList.addAll(diagnoseContextList)

            // Sections come from the parsed response, not from regrouping mTestContextList.
            mTestSectionMap = sectionDiagnoseList.testSectionMap
            isHideStartButton = false
            // The button is shown at once here if the view exists; otherwise onResume applies the
            // flag.
            mTvStartTest?.visibility = View.VISIBLE
        } catch (e: Exception) {
            // Fallback for a response that could not be parsed as tests. The "mssg" text is shown
            // only if both "mssg" and an int "error" field exist; a missing field throws
            // JSONException and shows the generic dialog.
            try {
                try {
                    val jsonObject = JSONObject(response)
                    val message = jsonObject.getString("mssg")
                    val code = jsonObject.getInt("error")
                    showErrorDialogCustomMsg(
                        message,
                        getString(R.string.error_encountered)
                    )
                } catch (e: JSONException) {
                    showErrorDialogCustomMsg(
                        getString(R.string.oops_we_encounter_an_unfortunate),
                        getString(R.string.device_detection_fail)
                    )
                }
            } catch (e: Exception) {
                showErrorDialogCustomMsg(
                    getString(R.string.oops_we_encounter_an_unfortunate),
                    getString(R.string.error_encountered)
                )
                return
            }

            return
        }

        try {
            // Binds the new sections to the pager; if the view is not created yet, onViewCreated
            // binds them later.
            startDiagnose()
        } catch (e: Exception) {
            showErrorDialogCustomMsg(
                getString(R.string.oops_we_encounter_an_unfortunate),
                getString(R.string.error_encountered)
            )
            return
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only READ_PHONE_STATE is acted on. Denial with a rationale explains and retries, denial
        // without one reports PERMISSION_NOT_GRANTED, and a grant starts registration.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (i in permissions.indices) {
                val permission = permissions[i]
                if (Manifest.permission.READ_PHONE_STATE == permission) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        val showRationale =
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                    shouldShowRequestPermissionRationale(permission))
                        if (showRationale) {
                            showPermissionAlert()
                        } else {
                            permissionNotGranted()
                        }
                    } else {
                        requestRegisterAsync(mExchangeSetup)
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Each batch is merged first. On a finished test it moves to the next page and activates its
     * first test, or on the last page sends the results. Example: 3 pages with current item 2
     * gives 3, which is not less than 3, so results are posted.
     */
    override fun onResultCallback(
        sectionTag: String?,
        resultList: ArrayList<DiagnoseResult>,
        isTestFinished: Boolean
    ) {
        updateResultMap(resultList)
        if (isTestFinished) {
            val currentItem = mViewPager?.currentItem
            val adapter = mDiagnosePagerAdapter

            // Without a pager or adapter, a finished signal only merges results.
            if (currentItem != null && adapter != null) {
                if (currentItem + 1 < adapter.count) {
                    mViewPager?.setCurrentItem(currentItem + 1, true)
                    makeTestActive(0)
                } else {
                    postResultAsync(mExchangeSetup, mResultMap)
                }
            }
        }
    }

    /**
     * Reapplies the start-button flag, which may have changed while no view was showing.
     */
    override fun onResume() {
        super.onResume()
        mTvStartTest?.visibility = if (isHideStartButton) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Closes the abort dialog and continues; the abort flag is untouched.
     */
    override fun onResumeClick() {
        mAbortDiagnoseFragment?.dismissAllowingStateLoss()
        mAbortDiagnoseFragment = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only the values are saved; restore rebuilds the keys from each result's key().
        outState.putParcelableArrayList(BUNDLE_RESULT_MAP, ArrayList(mResultMap.values))

        outState.putParcelableArrayList(BUNDLE_TEST_LIST, mTestContextList)

        outState.putParcelable(BUNDLE_DEVICE_INFO, mDeviceInfo)

        outState.putParcelable(KEY_UDID, mUdid)

        outState.putBoolean(BUNDLE_IS_HIDE_START_BUTTON, isHideStartButton)

        outState.putString(BUNDLE_IMEI, imei)
    }

    /**
     * Page changes update the 1-based step label; scroll callbacks are ignored.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mTvHeader = view.findViewById(R.id.tv_head)
        mViewPager = view.findViewById(R.id.vp_test_manager)
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                setCurrentStep(position + 1)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        mTvSteps = view.findViewById(R.id.tv_steps)
        mTvStartTest = view.findViewById(R.id.tv_start_test)
        mIndicator = view.findViewById(R.id.pager_strip)
        // Swiping is turned off, so pages change only when onResultCallback advances them. The
        // flow then restarts at page 0 with its first test active.
        mTvStartTest?.setOnClickListener { _ ->
            mViewPager?.setPagingEnabled(false)
            isHideStartButton = true
            mTvStartTest?.visibility = View.INVISIBLE
            mViewPager?.currentItem = 0
            makeTestActive(0)
        }
        // Binds sections that already exist at this point, as after a restore or a registration
        // that finished before the view.
        startDiagnose()
    }
}
