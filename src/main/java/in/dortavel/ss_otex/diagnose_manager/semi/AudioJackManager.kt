/*
 * Runs a semi-automatic wired audio jack check: on start it sets the duration to the test's
 * maximum and waits for a wired headset, recording a passing result once one is found. Detection
 * runs through one of two strategies held in headsetReceiver: a broadcast receiver for
 * ACTION_HEADSET_PLUG, or, when isInstantApp() returns true, a one-second polling timer over the
 * audio devices. onStart swaps in a fresh strategy, onResume registers it again and onStop
 * unregisters it, so the lifecycle calls decide when detection is live.
 */
package `in`.dortavel.ss_otex.diagnose_manager.semi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.CountDownTimer
import app.callback.DiagnoseCallback
import app.callback.DurationCallback
import `in`.dortavel.ss_otex.diagnose_manager.DiagnoseManager
import app.diagnose.model.test.peripheral.AudioJackTest
import diagnose.sdk.core.result.DiagnoseResult

class AudioJackManager(
    private val context: Context?,
    private val config: AudioJackTest?,
    private var listener: DiagnoseCallback?,
    var callback: DurationCallback?,
) : DiagnoseManager(context, config, listener, callback) {

    var headsetReceiver: HeadsetIntentReceiver? = null
    /**
     * Owned by PeriodicHeadset; it is non-null while polling runs, which is how register avoids
     * starting a second timer.
     */
    var periodicTimer: CountDownTimer? = null

    override fun setOptions(d: DurationCallback?) {
        callback = d
    }

    fun restart() {
        onStart()
    }

    override fun startDiagnose() {
        // Keeps any result already set by detection; only when none exists is the failing default
        // with code 4005 recorded before reporting.
        if (diagnoseResult == null) {
            diagnoseResult = DiagnoseResult("aj", 4005, false)
        }
        resultListener?.onReportSaved(diagnoseContext?.testId, diagnoseResult)
    }

    override fun getDiagnoseContext(): AudioJackTest? {
        return config
    }

    override fun getContext(): Context? {
        return context
    }

    override fun getResultListener(): DiagnoseCallback? {
        return listener
    }

    override fun setResultListener(listener: DiagnoseCallback?) {
        this.listener = listener
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            if (headsetReceiver != null) {
                headsetReceiver?.register(it)
            }
        }
    }

    open inner class HeadsetIntentReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // ACTION_HEADSET_PLUG carries state 1 for plugged and 0 for unplugged, so only an
            // insertion passes; the -1 default rejects intents without the extra.
            if (action != null && action == Intent.ACTION_HEADSET_PLUG &&
                intent.getIntExtra("state", -1) == 1
            ) {
                // Unregisters first so later plug events do not record and report again.
                this@AudioJackManager.context?.let { unregister(it) }
                diagnoseResult = DiagnoseResult("aj", 1, true)
                resultListener?.onReportSaved(diagnoseContext?.testId, diagnoseResult)
            }
        }

        open fun register(c: Context) {
            val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
            c.registerReceiver(headsetReceiver, filter)
        }

        open fun unregister(c: Context) {
            // unregisterReceiver throws if the receiver is not registered, so the call is wrapped
            // to make repeated unregisters harmless.
            runCatching { c.unregisterReceiver(this) }
        }
    }

    inner class PeriodicHeadset : HeadsetIntentReceiver() {
        override fun register(c: Context) {
            if (periodicTimer != null) return

            val audioManager = c.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Long.MAX_VALUE as the total makes the timer tick every second with no practical end,
            // so polling stops only through unregister.
            periodicTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
                override fun onTick(l: Long) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // Below Android M getDevices is not available, so every tick records a
                        // failing result with code 0.
                        diagnoseResult = DiagnoseResult("aj", 0, false)
                        reportStatus()
                        return
                    }
                    val deviceArr =
                        audioManager.getDevices(AudioManager.GET_DEVICES_ALL)
                    // Ticking continues after a match, so each later tick while a wired device is
                    // present sets the same passing result again.
                    for (device in deviceArr) {
                        if (device.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                            device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        ) {
                            diagnoseResult = DiagnoseResult("aj", 1, true)
                            reportStatus()
                            break
                        }
                    }
                }

                override fun onFinish() {
                    // nothing
                }
            }.also { it.start() }
        }

        override fun unregister(c: Context) {
            periodicTimer?.cancel()
            periodicTimer = null
        }

        fun reportStatus() {
            // Only shortens the duration to the minimum; this method does not call onReportSaved.
            callback?.setDuration(diagnoseContext?.minDuration)
        }
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // Unregisters the previous strategy so a restart does not leave it listening alongside
            // the new one.
            headsetReceiver?.unregister(it)
            headsetReceiver = if (isInstantApp()) {
                PeriodicHeadset()
            } else {
                HeadsetIntentReceiver()
            }
            headsetReceiver?.register(it)
            callback?.setDuration(diagnoseContext?.maxDuration)
        }
    }

    override fun onStop() {
        super.onStop()
        if (headsetReceiver != null && context != null) {
            headsetReceiver?.unregister(context)
        }
    }
}
