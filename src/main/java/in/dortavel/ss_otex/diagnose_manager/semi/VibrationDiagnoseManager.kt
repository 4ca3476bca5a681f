/*
 * Runs a vibration test in which the device vibrates a random number of pulses and the user
 * reports how many were felt. start checks the VIBRATE permission and an op check, asking for
 * permission at most once per active test, then buildPattern fills pattern and startVibration
 * plays it. onClick compares the user's answer with the pulse count held in pattern, and finish
 * records a pass or fail result and reports it to the listener. The vibrator and pattern fields
 * are shared state: onPause and clearListeners cancel any running vibration through stopVibration.
 */
package `in`.dortavel.ss_otex.diagnose_manager.semi

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import `in`.dortavel.ss_otex.R
import `in`.dortavel.ss_otex.diagnose_manager.DiagnoseManager
import java.util.Random
import app.callback.DiagnoseCallback
import app.callback.DurationCallback
import diagnose.sdk.core.result.DiagnoseResult
import diagnostics.sdk.core.tests.items.VibrationTest

class VibrationDiagnoseManager(@JvmField val context: Context?, @JvmField val diagnoseContext: VibrationTest?,
                               @JvmField var listener: DiagnoseCallback?, options: DurationCallback?): DiagnoseManager(context, diagnoseContext, listener, options) {

    @JvmField
    var vibrator: Vibrator? = null
    @JvmField
    var pattern: LongArray? = null

    override fun setResultListener(listener: DiagnoseCallback?) {
        this.listener = listener
    }

    override fun setOptions(options: DurationCallback?) {
    }

    override fun startDiagnose() {
    }

    override fun getContext(): Context? {
        return this.context
    }

    override fun getResultListener(): DiagnoseCallback? {
        return listener
    }

    override fun getDiagnoseContext(): VibrationTest? {
        return this.diagnoseContext
    }

    // Random number of pulses: each is a 1000 ms pause followed by the configured vibration
    fun buildPattern(){
        val diagnoseTest = getDiagnoseContext() ?: return

        val random = Random()
        val steps = diagnoseTest.getVibrationCount()
        // Gives 1..steps pulses, e.g. steps 4 and a draw of 6 give 6 % 4 + 1 = 3 pulses and a
        // 6-entry array.
        val pulseCount = random.nextInt(1000) % steps + 1
        this.pattern = LongArray(pulseCount * 2)

        var i = 0
        // Only the first pulseCount pairs are written, so every slot of the array is filled.
        while (i < steps){
            if (i < pulseCount){
                pattern!![i * 2] = 1000L
                pattern!![i * 2 + 1] = diagnoseTest.getVibrationDuration().toLong()
            }
            i++
        }
    }

    fun start() {
        if (!isPermissionGranted(android.Manifest.permission.VIBRATE)){
            // The active flag marks that a permission prompt was already shown, so a later call
            // without the permission records a failure instead of asking again.
            if (getDiagnoseContext() == null || !getDiagnoseContext()!!.isActive()){
                requestPermission()
                getDiagnoseContext()?.setActive(true)
            } else {
                setDiagnoseResult(DiagnoseResult("vib", 4002, false))
            }
        } else {
            // On a failed op check the settings screen opens only once per active test; after that
            // the vibration is attempted anyway.
            if (!checkOpPermission(getContext(), 3) &&
                getDiagnoseContext() != null && !getDiagnoseContext()!!.isActive()){
                openPermissionScreen()
                getDiagnoseContext()!!.setActive(true)
            } else {
                buildPattern()
                startVibration()
            }
        }
    }

    fun requestPermission(){
        getResultListener()?.requestTestPermissions(arrayOf<String>(android.Manifest.permission.VIBRATE), getDiagnoseContext())
    }

    @SuppressLint("MissingPermission")
    fun startVibration(){
        if (!isPermissionGranted(android.Manifest.permission.VIBRATE)) return

        // A device without vibration hardware ends the test as failed.
        vibrator = getContext()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator == null || !vibrator!!.hasVibrator()){
            finish(false)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
            // A repeat index of -1 plays the pattern once; alarm usage is set for API 21 and
            // above.
            vibrator?.vibrate(pattern!!, -1, attributes)
        } else {
            vibrator?.vibrate(pattern!!, -1)
        }
    }

    @SuppressLint("MissingPermission")
    fun stopVibration(){
        // Clearing the field makes repeated calls from onPause, clearListeners and finish
        // harmless.
        if (vibrator != null){
            vibrator!!.cancel()
            vibrator = null
        }
    }

    override fun onPause() {
        super.onPause()
        stopVibration()
    }

    override fun clearListeners() {
        super.clearListeners()
        stopVibration()
    }

    // The user picks how many pulses were felt
    fun onClick(view: View) {
        val id = view.id
        var isPass = false

        // With pattern null or empty no button is marked and the test fails; for example, with 3
        // pulses the size is 6 and only tv_three passes.
        if (pattern != null && pattern!!.isNotEmpty()){
            if (id == R.id.tv_one){
                isPass = pattern!!.size / 2 == 1
            } else if (id == R.id.tv_two){
                isPass = pattern!!.size / 2 == 2
            } else if (id == R.id.tv_three){
                isPass = pattern!!.size / 2 == 3
            } else if (id == R.id.tv_four){
                isPass = pattern!!.size / 2 == 4
            } else return

            updateTextView((view as TextView), isPass)
        }

        finish(isPass)
    }

    fun updateTextView(element: TextView, isPass: Boolean){
        element.setBackgroundResource(if (isPass) R.drawable.otex_number_pass_outline else R.drawable.otex_number_fail_outline)
        // Disabling the button keeps the same answer from being given twice.
        element.isEnabled = false
    }

    fun finish(value: Boolean){
        // Vibration stops before the listener receives the saved result.
        setDiagnoseResult(DiagnoseResult("vib", if (value) 1 else 0, value))
        stopVibration()
        getResultListener()?.onReportSaved(getDiagnoseContext()?.getTestId(), getDiagnoseResult())
    }
}
