package `in`.dortavel.ss_otex.diagnose_manager

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.callback.DiagnoseCallback
import app.callback.DurationCallback
import `in`.dortavel.ss_otex.enums.DiagnoseTest
import `in`.dortavel.ss_otex.ui.activity.PermissionActivity
import sdk.diagnose.core.model.DiagnoseContext
import sdk.diagnose.core.model.manual.DeadPixelContext
import sdk.diagnose.core.report.ReportItem

abstract class DiagnoseManager(
  open val context: Context?,
  open val diagnoseContext: DiagnoseContext?,
  open var resultListener: DiagnoseCallback?,
  durationCallback: DurationCallback?
) : LifecycleObserver {

  var diagnoseResult: ReportItem? = null


  abstract fun startDiagnose()

  open fun setOptions(durationCallback: DurationCallback?) {}

  // Reflectively invokes a method with the parameter types (int, int, String)
  open fun invokeMethod(receiver: Any, methodName: String, vararg methodArgs: Any): Any? {
    // No arguments returns null without any lookup. Otherwise the first three type slots are
    // always set, so callers pass exactly three values in (int, int, String) order.
    val paramCount = if (methodArgs.size == 0) null else arrayOfNulls<Class<*>>(methodArgs.size)
      .also {
        it[0] = Int::class.javaPrimitiveType
        it[1] = Int::class.javaPrimitiveType
        it[2] = String::class.java
      }
    return paramCount?.let {
      receiver.javaClass.getMethod(methodName, *it)
        .invoke(receiver, *methodArgs)
    }
  }

  open fun checkOpPermission(context: Context?, op: Int): Boolean {
    // The op is queried only on API 19 through 22. Every other level reports it as granted.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      val manager = context?.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
      try {
        val name = context!!.packageName
        val result: Any? = invokeMethod(manager, "checkOp", op, Process.myUid(), name)
        // A null or non-Int result counts as denied. A reflection failure also gives false.
        result is Int && result == AppOpsManager.MODE_ALLOWED
      } catch (e: Exception) {
        false
      }
    } else {
      true
    }
  }

  /**
   * A null context or permission counts as not granted.
   */
  fun isPermissionGranted(permission: String?): Boolean {
    val result = context?.let { ctx ->
      permission?.let { ContextCompat.checkSelfPermission(ctx, it) }
    }
    return result != null && result == PackageManager.PERMISSION_GRANTED
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  open fun onCreate() { }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  open fun onStart() { }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  open fun onResume() { }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  open fun onPause() { }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  open fun onStop() { }

  /**
   * Dropping the listeners on destroy stops results from reaching a callback after its owner is
   * gone.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  open fun onDestroy() { clearListeners() }

  open fun clearListeners() {
    // Passing null lets subclasses release their duration callback too.
    setOptions(null)
    resultListener = null
  }

  open fun isInstantApp(): Boolean {
    if (context == null) return false
    // Instant-app status is only available from API 26, so earlier levels report false.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context!!.packageManager.isInstantApp else false
  }

  /**
   * Always reports a failed manual result with rank 4001. Dead pixel uses its queryId as the
   * section id, and unmatched tests get "".
   */
  fun reportDiagnoseResult() {
    val testId = this.diagnoseContext?.testId()
    val reportItem = ReportItem(
      sectionId =
        when (testId) {
          DiagnoseTest.BLUETOOTH.testId -> "btd"
          DiagnoseTest.BATTERY.testId ->  "btl"
          DiagnoseTest.WIFI.testId ->  "wf"
          DiagnoseTest.BACK_CAMERA.testId ->  "cb"
          DiagnoseTest.FRONT_CAMERA.testId ->  "cf"
          DiagnoseTest.VIBRATION.testId ->  "vib"
          DiagnoseTest.VOLUME.testId ->  "vb"
          DiagnoseTest.AUDIO_JACK.testId -> "aj"
          DiagnoseTest.CHARGING.testId -> "bp"
          DiagnoseTest.SPEAKER.testId -> "se"
          DiagnoseTest.MICROPHONE.testId ->  "me"
          DiagnoseTest.TOUCH_CALIBRATION.testId -> "sdr"
          DiagnoseTest.FINGERPRINT.testId -> "fp"
          DiagnoseTest.DEAD_PIXEL.testId -> if (diagnoseContext is DeadPixelContext) (diagnoseContext as? DeadPixelContext)?.queryId.toString()
            else ""
          else -> ""
        }, rank = 4001, success = false, manual = true)
    resultListener?.onReportSaved(diagnoseContext?.testId(), reportItem)
  }

  /**
   * Does nothing when context is null.
   */
  open fun openPermissionScreen() {
    val intentListener = Intent(context, PermissionActivity::class.java)
    if (context != null) {
      context!!.startActivity(intentListener)
    }
  }
}
