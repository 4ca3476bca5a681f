/*
 * Collects battery readings from the platform BatteryManager into a list of DiagnoseResult
 * entries, then hands the whole list to the result listener. addBatteryDiagnostics must run before
 * startDiagnose, because startDiagnose only forwards whatever the list holds at that moment.
 * addBatteryDiagnostics also pushes the test's duration into the options callback before taking
 * any reading. Each reading is guarded by the API level that introduced it, so older devices
 * simply yield fewer entries.
 */
package `in`.dortavel.ss_otex.diagnose_manager.auto

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import app.callback.DiagnoseCallback
import app.callback.DurationCallback
import `in`.dortavel.ss_otex.diagnose_manager.DiagnoseManager
import app.diagnose.model.test.hardware.BatteryTest
import diagnose.sdk.core.result.DiagnoseResult

/**
 * The getters return these constructor properties, so the setters here change what later calls to
 * addBatteryDiagnostics and startDiagnose see.
 */
class BatteryDiagnoseManager(
        private val context: Context?,
        private val baseContext: BatteryTest?,
        private var resultListener: app.callback.DiagnoseCallback?,
        private var options: app.callback.DurationCallback?
) : DiagnoseManager(context, baseContext, resultListener, options) {

    /**
     * Grows on each addBatteryDiagnostics call and is never cleared in this class, so two calls
     * send two sets of readings.
     */
    private val results = ArrayList<DiagnoseResult>()

    fun addBatteryDiagnostics() {
        // Without a context, nothing is added and the duration is not set either.
        val context = getContext() ?: return
        this.getOptions()?.setDuration(this.getDiagnoseContext()?.getDuration())

        when {
            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                val value = bm.computeChargeTimeRemaining()
                // The pass flag is false only for -1, the value returned when no charge time can
                // be computed.
                results.add(DiagnoseResult("bptr", value, value != -1L))
            }
        }

        when {
            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                val value = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
                results.add(DiagnoseResult("bps", value, value != BatteryManager.BATTERY_STATUS_UNKNOWN))
            }
        }

        when {
            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
                val level = bm!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                val energyCounter = bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER)
                val currentNow = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
                val currentAvg = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)
                val chargeCounter = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
                // A level of 0 or below fails, while the current readings fail only at exactly 0,
                // so a negative current while discharging passes.
                results.add(DiagnoseResult("bl", level, level > 0))
                results.add(DiagnoseResult("bpec", energyCounter, energyCounter != 0L))
                results.add(DiagnoseResult("bpcn", currentNow, currentNow != 0))
                results.add(DiagnoseResult("bpca", currentAvg, currentAvg != 0))
                results.add(DiagnoseResult("bpcc", chargeCounter, chargeCounter > 0))
            }
        }
        // This entry is added on every API level, so even a pre-Lollipop device reports one
        // passing entry.
        results.add(DiagnoseResult("btl", 1, true))
    }

    override fun setResultListener(a: DiagnoseCallback?) {
        this.resultListener = a
    }

    override fun setOptions(a: DurationCallback?) {
        this.options = a
    }

    override fun getContext(): Context? {
        return context
    }

    override fun getResultListener(): DiagnoseCallback? {
        return resultListener
    }

    override fun getDiagnoseContext(): BatteryTest? {
        return baseContext
    }

    fun getOptions(): DurationCallback? {
        return options
    }

    override fun startDiagnose() {
        getResultListener()?.onReportsReady(getDiagnoseContext()?.getTestId(), results)
    }
}
