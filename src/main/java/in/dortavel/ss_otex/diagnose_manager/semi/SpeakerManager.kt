package `in`.dortavel.ss_otex.diagnose_manager.semi

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import app.callback.DiagnoseCallback
import app.callback.DurationCallback
import app.callback.ItemCallback
import `in`.dortavel.ss_otex.diagnose_manager.DiagnoseManager
import app.diagnose.model.test.peripheral.SpeakerTest
import ssoa.ssoa.ssoa.ssod.ssoa.AudioDeviceMonitor
import ssoa.ssoa.ssoa.ssod.ssoa.AudioDeviceMonitor.AudioDevice
import diagnose.sdk.core.result.DiagnoseResult
/**
 * Plays a random sequence of sound indices and passes when values arrive in the same order.
 * Subclasses supply playback and stopping.
 */
abstract class SpeakerManager(
    private val context: Context?,
    private val config: SpeakerTest?,
    var listener: DiagnoseCallback?,
    duration: DurationCallback?,
    open val callback: ItemCallback?,
) : DiagnoseManager(context, config, listener, duration), AudioDeviceMonitor.DeviceListener {

    var audioManager: AudioManager? = null
    var audioFocus: AudioDeviceMonitor? = null
    val sequence = ArrayList<Int>()
    
    var bluetoothConnected = false
    var headphoneConnected = false

    override fun setOptions(d: DurationCallback?) {
        // nothing
    }

    /**
     * Checks only that the manifest declares ACCESS_NOTIFICATION_POLICY, not that access is
     * granted. Any exception, including a null context, gives false.
     */
    fun hasNotificationPolicyPermission(context: Context?): Boolean {
        try {
            val packageInfo = context!!.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            val requestedPermissions = packageInfo.requestedPermissions

            // requestedPermissions is null when nothing is declared, and the throw from iterating
            // it is caught, giving false.
            for (permission in requestedPermissions!!) {
                if (permission.equals("android.permission.ACCESS_NOTIFICATION_POLICY", ignoreCase = true)) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun getDiagnoseContext(): SpeakerTest? {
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

    override fun onCreate() {
        super.onCreate()
        context?.let {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioFocus = AudioDeviceMonitor(context, this)
        }
    }

    override fun onPause() {
        super.onPause()
        stopPlayback()
        audioFocus?.stop()
    }

    override fun onResume() {
        super.onResume()
        audioFocus?.register()
    }

    override fun onStart() {
        super.onStart()
        maximizeVolumeIfNeeded()
    }

    fun maximizeVolumeIfNeeded() {
        context ?: return
        // On API 23 and up, a throw from setting the volume is not propagated. The item is skipped
        // when the permission is declared and passed otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                setMaxVolume()
            } catch (e: Exception) {
                if (hasNotificationPolicyPermission(context)) {
                    callback?.onSkip(config)
                }else {
                    callback?.onPass(config)
                }
            }
        } else {
            setMaxVolume()
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        audioManager = null
        audioFocus?.stop()
        audioFocus = null
    }

    fun generateSequence() {
        // count must be 1 to 4, and a larger count throws on indices[i]. Values are distinct.
        // Example: a shuffle of [3, 1, 4, 2] with count 2 gives [3, 1].
        val count = config?.stepCount ?: 2
        val indices = ArrayList<Int>()
        for (i in 1..4) {
            indices.add(i)
        }
        // shuffle sequence
        indices.shuffle()
        sequence.clear()
        for (i in 0 until count) {
            sequence.add(indices[i])
        }
        playSequence(sequence)
    }

    // plays the sounds related to their indices in the test sequence
    abstract fun playSequence(sequence: List<Int>)

    // checks if the value is the next one expected in the sequence
    fun isExpectedValue(value: Int): Boolean {
        // Call only while the sequence is non-empty, because sequence[0] throws on an empty list.
        return sequence[0]?.let { value == it } ?: false
    }

    // checks sequence orders and interrupts test if do not match
    fun checkSequence(value: Int) {
        // A correct value removes the head, and once all are removed a pass is reported with
        // targetVolume. Any wrong value ends the test as a failure and leaves the sequence
        // unchanged.
        if (sequence[0]?.let { value == it } == true) {
            sequence.removeAt(0)
            if (sequence.isEmpty()) {
                diagnoseResult = DiagnoseResult("se", config?.targetVolume ?: 0, true)
                resultListener?.onReportSaved(diagnoseContext?.testId, diagnoseResult)
            }
        } else {
            // interrupt test
            stopPlayback()
            diagnoseResult = DiagnoseResult("se", config?.targetVolume ?: 0, false)
            resultListener?.onReportSaved(diagnoseContext?.testId, diagnoseResult)
        }
    }

    fun setMaxVolume() {
        audioManager?.let {
            val maxVolume = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            it.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_ALLOW_RINGER_MODES)
        }
    }

    // stops the ongoing playback
    abstract fun stopPlayback()

    fun isSpeakerActive(): Boolean {
        // Only an explicit false from isSpeakerOnly fails the item and returns true. A null
        // monitor gives false.
        if(audioFocus?.isSpeakerOnly() == false){
            callback?.onFail(config)
            return true
        }
        return false
    }

    /**
     * Tracks one external output at a time. While bluetooth is connected, headphone events are
     * ignored, and the reverse also holds. An accepted connect fails the item, and a disconnect
     * restarts it.
     */
    override fun onDeviceChanged(device: AudioDevice?, active: Boolean) {
        device ?: return
        when (device) {
            AudioDevice.HEADPHONE -> {
                println("$device:-$active")
                if (bluetoothConnected) return
                headphoneConnected = active
            }
            AudioDevice.BLUETOOTH -> {
                println("$device:-$active")
                if (headphoneConnected) return
                bluetoothConnected = active
            }
            else -> return
        }

        callback?.let { c->
            if (active) {
                c.onFail(config)
            } else {
                c.onStart(config)
            }
        }
    }
}
