package in.dortavel.ss_otex.diagnose_manager;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.callback.DiagnoseCallback;
import app.callback.DurationCallback;
import app.diagnose.model.test.TestItem;
import app.diagnose.model.test.peripheral.DeadPixelTest;
import diagnose.sdk.core.result.DiagnoseResult;
import in.dortavel.ss_otex.enums.DiagnoseTest;
import in.dortavel.ss_otex.ui.activity.PermissionActivity;

public abstract class DiagnoseManager implements LifecycleObserver {

  private final Context context;
  private final TestItem diagnoseContext;
  private DiagnoseCallback resultListener;
  private DiagnoseResult diagnoseResult;

  public DiagnoseManager(Context context, TestItem diagnoseContext, DiagnoseCallback resultListener,
      DurationCallback durationCallback) {
    this.context = context;
    this.diagnoseContext = diagnoseContext;
    this.resultListener = resultListener;
  }

  public abstract void startDiagnose();

  public Context getContext() {
    return context;
  }

  public TestItem getDiagnoseContext() {
    return diagnoseContext;
  }

  public DiagnoseCallback getResultListener() {
    return resultListener;
  }

  public void setResultListener(DiagnoseCallback resultListener) {
    this.resultListener = resultListener;
  }

  public DiagnoseResult getDiagnoseResult() {
    return diagnoseResult;
  }

  public void setDiagnoseResult(DiagnoseResult diagnoseResult) {
    this.diagnoseResult = diagnoseResult;
  }

  public void setOptions(DurationCallback durationCallback) {}

  // Reflectively invokes a method with the parameter types (int, int, String)
  public Object invokeMethod(Object receiver, String methodName, Object... methodArgs) throws Exception {
    // No arguments returns null without any lookup. Otherwise the first three type slots are
    // always set, so callers pass exactly three values in (int, int, String) order.
    if (methodArgs.length == 0) return null;
    Class<?>[] paramTypes = new Class<?>[methodArgs.length];
    paramTypes[0] = int.class;
    paramTypes[1] = int.class;
    paramTypes[2] = String.class;
    return receiver.getClass().getMethod(methodName, paramTypes).invoke(receiver, methodArgs);
  }

  public boolean checkOpPermission(Context context, int op) {
    // The op is queried only on API 19 through 22. Every other level reports it as granted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      try {
        String name = context.getPackageName();
        Object result = invokeMethod(manager, "checkOp", op, Process.myUid(), name);
        // A null or non-Int result counts as denied. A reflection failure also gives false.
        return result instanceof Integer && (Integer) result == AppOpsManager.MODE_ALLOWED;
      } catch (Exception e) {
        return false;
      }
    }
    return true;
  }

  /**
   * A null context or permission counts as not granted.
   */
  public final boolean isPermissionGranted(String permission) {
    Context ctx = getContext();
    return ctx != null && permission != null
        && ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void onCreate() { }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() { }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() { }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() { }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() { }

  /**
   * Dropping the listeners on destroy stops results from reaching a callback after its owner is
   * gone.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy() { clearListeners(); }

  public void clearListeners() {
    // Passing null lets subclasses release their duration callback too.
    setOptions(null);
    setResultListener(null);
  }

  public boolean isInstantApp() {
    if (getContext() == null) return false;
    // Instant-app status is only available from API 26, so earlier levels report false.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getContext().getPackageManager().isInstantApp();
  }

  /**
   * Always reports a failed manual result with rank 4001. Dead pixel uses its queryId as the
   * section id, and unmatched tests get "".
   */
  public final void reportDiagnoseResult() {
    TestItem item = getDiagnoseContext();
    String testId = item != null ? item.getTestId() : null;
    String sectionId;
    switch (DiagnoseTest.Companion.findByTestId(testId == null ? "" : testId)) {
      case BLUETOOTH: sectionId = "btd"; break;
      case BATTERY: sectionId = "btl"; break;
      case WIFI: sectionId = "wf"; break;
      case BACK_CAMERA: sectionId = "cb"; break;
      case FRONT_CAMERA: sectionId = "cf"; break;
      case VIBRATION: sectionId = "vib"; break;
      case VOLUME: sectionId = "vb"; break;
      case AUDIO_JACK: sectionId = "aj"; break;
      case CHARGING: sectionId = "bp"; break;
      case SPEAKER: sectionId = "se"; break;
      case MICROPHONE: sectionId = "me"; break;
      case TOUCH_CALIBRATION: sectionId = "sdr"; break;
      case FINGERPRINT: sectionId = "fp"; break;
      case DEAD_PIXEL: sectionId = item instanceof DeadPixelTest ? String.valueOf(((DeadPixelTest) item).getQueryId()) : ""; break;
      default: sectionId = "";
    }
    DiagnoseResult reportItem = new DiagnoseResult(sectionId, 4001, false, true);
    if (getResultListener() != null) getResultListener().onReportSaved(testId, reportItem);
  }

  /**
   * Does nothing when context is null.
   */
  public void openPermissionScreen() {
    Intent intentListener = new Intent(getContext(), PermissionActivity.class);
    if (getContext() != null) {
      getContext().startActivity(intentListener);
    }
  }
}
