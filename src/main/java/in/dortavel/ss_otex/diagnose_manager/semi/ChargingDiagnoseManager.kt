/*
 * Runs a semi-automatic charger check: a ChargingMonitor listens for battery broadcasts and, once
 * a USB or AC charger is reported, records a passing result and shortens the duration to the
 * test's minimum. onStart replaces any previous monitor and registers the new one, onPause with
 * onResume and onStop pair unregistering with registering again, and clearListeners drops the
 * monitor. startDiagnose reports whatever result exists, or a failing default if no charger was
 * seen.
 */
package `in`.dortavel.ss_otex.diagnose_manager.semi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import app.callback.DiagnoseCallback
import app.callback.DurationCallback
import `in`.dortavel.ss_otex.diagnose_manager.DiagnoseManager
import app.diagnose.model.test.peripheral.ChargerTest
import diagnose.sdk.core.result.DiagnoseResult

class ChargingDiagnoseManager(
    private val context: Context?,
    private val config: ChargerTest?,
    var listener: DiagnoseCallback?,
    var callback: DurationCallback?,
) : DiagnoseManager(context, config, listener, callback) {

    var monitor: ChargingMonitor? = null

    override fun setOptions(d: DurationCallback?) {
        callback = d
    }

    fun restart() {
        onStart()
    }

    override fun getDiagnoseContext(): ChargerTest? {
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

    override fun onPause() {
        // Registering and unregistering both use the application context, so each pair of calls
        // goes through the same context.
        monitor?.let { context?.let { ctx -> it.unregister(ctx.applicationContext) } }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        monitor?.let { context?.let { ctx -> it.register(ctx.applicationContext) } }
    }

    override fun onStart() {
        super.onStart()
        callback?.setDuration(diagnoseContext?.maxDuration)
        // Drops any monitor from an earlier start before creating a new one, so restart does not
        // leave two receivers.
        monitor?.let { context?.let { ctx -> it.unregister(ctx.applicationContext) } }
        monitor = ChargingMonitor()
        context?.let { ctx ->
            monitor?.register(ctx.applicationContext)
            callback?.setDuration(diagnoseContext?.maxDuration)
        }
    }

    override fun onStop() {
        super.onStop()
        monitor?.let { context?.let { ctx -> it.unregister(ctx.applicationContext) } }
    }

    override fun clearListeners() {
        super.clearListeners()
        // When context is null the monitor is neither unregistered nor cleared.
        monitor?.let { context?.let { ctx ->
            it.unregister(ctx.applicationContext)
            monitor = null
        } }
    }

    override fun startDiagnose() {
        // Keeps a passing result set by the monitor; the default with code 4005 is used only when
        // nothing was recorded.
        if (diagnoseResult == null) {
            diagnoseResult = DiagnoseResult("bp", 4005, false)
        }
        resultListener?.onReportSaved(diagnoseContext?.testId, diagnoseResult)
    }

    // Watches battery broadcasts until a USB or AC charger is plugged in
    inner class ChargingMonitor : BroadcastReceiver() {

        fun register(c: Context) {
            // Unregistering first keeps repeated register calls, such as onResume after onStart,
            // from adding a second registration.
            unregister(c)
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
            // at once and an already connected charger is detected without waiting for a change.
            c.registerReceiver(this, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        }

        fun unregister(c: Context) {
            runCatching { c.unregisterReceiver(this) }
        }

        override fun onReceive(context: Context, batteryStatus: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == batteryStatus.action) {
                // EXTRA_PLUGGED holds a plug-type code; the -1 default, 0 for unplugged, or a
                // wireless type all leave both flags false.
                val chargePlug = batteryStatus.getIntExtra(
                    BatteryManager.EXTRA_PLUGGED,
                    -1,
                )
                val usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB
                val acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC
                val data = HashMap<String, Any?>()
                data["usb_charge"] = usbCharge
                data["ac_charge"] = acCharge
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val mBatteryManager =
                        context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                    var current = mBatteryManager.getLongProperty(
                        BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE,
                    )
                    data["avg_crt"] = current
                    current = mBatteryManager.getLongProperty(
                        BatteryManager.BATTERY_PROPERTY_CURRENT_NOW,
                    )
                    data["crt_now"] = current
                }
                // The monitor unregisters itself on the first USB or AC reading, so later battery
                // broadcasts do not set the result again; no report is sent from here.
                if (usbCharge || acCharge) {
                    unregister(context)
                    diagnoseResult = DiagnoseResult("bp", 1, true)
                    callback?.setDuration(diagnoseContext?.minDuration)
                }
            }
        }
    }
}
