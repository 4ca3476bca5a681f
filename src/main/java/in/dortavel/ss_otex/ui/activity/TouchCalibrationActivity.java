/*
 * Runs a timed touch-calibration screen and returns a completion percentage to the caller as the
 * "result" extra. The test settings arrive as a parcelable extra and set the countdown length, and
 * the CalibrationView reports start, completion and reset back to this activity. A full
 * calibration returns 100 at once. A timeout sets calibrationDone, resets the countdown and shows
 * a dialog that either submits the partial percent or resets the view and restarts the countdown.
 * While calibrationDone is set, pause and resume leave the countdown alone.
 */
package in.dortavel.ss_otex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import in.dortavel.ss_otex.R;
import in.dortavel.ss_otex.ui.views.AlertDialogFragment;
import in.dortavel.ss_otex.ui.views.CalibrationView;

import kotlin.jvm.internal.Intrinsics;

import ui.countdown.CountdownTimer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import diagnostics.sdk.core.tests.items.TouchCalibrationTest;

/** Activity to perform touch calibration */
public final class TouchCalibrationActivity extends AppCompatActivity
    implements CalibrationView.CalibrationListener, CountdownTimer.OnFinishListener,
        CalibrationView.ResetCallback {

  @Nullable public TouchCalibrationTest testContext;
  @Nullable public CalibrationView calibrationView;
  @Nullable public TextView timerView;
  @Nullable public TextView instructionView;
  @Nullable public View helpLayout;
  @NotNull public final CountdownTimer presenter = new CountdownTimer(this);
  /**
   * Set when time runs out and cleared by either dialog button; it keeps onFinish from acting
   * twice and keeps onPause and onResume from touching the countdown.
   */
  public boolean calibrationDone;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.otex_activity_touch_calibration);
    testContext = (TouchCalibrationTest) getIntent().getParcelableExtra("arg_context");
    timerView = (TextView) findViewById(R.id.touchTimer);
    helpLayout = findViewById(R.id.layout_help);
    TouchCalibrationTest context = testContext;
    // Without the extra, this method never sets the countdown's duration.
    if (context != null) {
      Intrinsics.checkNotNull(context);
      presenter.setDuration(context.getTimeoutSeconds());
    }

    TextView timer = timerView;
    // The layout must contain touchTimer, because a missing view throws here, while a missing
    // calibration view is allowed below.
    Intrinsics.checkNotNull(timer);
    presenter.setCountView(timer);
    presenter.setOnFinishListener(this);
    CalibrationView view = (CalibrationView) findViewById(R.id.touchCalibrationView);
    calibrationView = view;
    if (view != null) {
      view.setOnCalibrationDoneListener(this);
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    if (!calibrationDone) {
      presenter.resume();
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    if (!calibrationDone) {
      presenter.pause();
    }

  }

  @Override
  public void onCalibrationComplete() {
    Intent intent = new Intent();
    // A full calibration always reports 100.
    intent.putExtra("result", 100);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public void onCalibrationStarted() {
    TextView instruction = instructionView;
    if (instruction != null) {
      instruction.setVisibility(View.GONE);
    }

  }

  @Override
  public void onReset() {
    View help = helpLayout;
    if (help != null) {
      help.setVisibility(View.GONE);
    }

    // Only the first reset starts the countdown; later resets find the timer already visible and
    // leave it as it is.
    showTimer();
  }

  /** Reveals the hidden timer and starts the countdown. */
  public final void showTimer() {
    TextView timer = timerView;
    if (timer == null) {
      return;
    }
    Intrinsics.checkNotNull(timer);
    // The timer's visibility acts as a started flag: only a GONE timer is shown and started, so
    // repeated calls do not restart the count.
    if (timer.getVisibility() == View.GONE) {
      TextView shownTimer = timerView;
      Intrinsics.checkNotNull(shownTimer);
      shownTimer.setVisibility(View.VISIBLE);
      presenter.start();
    }

  }

  /** Time is up: asks the user whether to submit the current result or retry. */
  @Override
  public void onFinish() {
    if (calibrationDone) {
      return;
    }
    calibrationDone = true;
    presenter.reset();
    TouchCalibrationTest context = testContext;
    if (context == null) {
      return;
    }
    // The dialog is built only when both the start and the skip labels are present. Otherwise an
    // empty transaction is committed and calibrationDone stays true.
    AlertDialogFragment dialog = null;
    if (context != null) {
      String startLabel = context.getStartLabel();
      if (startLabel != null) {
        TouchCalibrationTest currentContext = testContext;
        if (currentContext != null) {
          String skipLabel = currentContext.getSkipLabel();
          if (skipLabel != null) {
            String title = getResources().getString(R.string.otex_touch_alert_title);
            TouchCalibrationTest baseContext = testContext;
            // The start label becomes the positive button and the skip label the negative one; the
            // message may be null.
            dialog = AlertDialogFragment.newInstance(title, baseContext != null ? baseContext.getMessage() : null,
                startLabel, skipLabel, false);
          }
        }
      }
    }

    if (dialog != null) {
      AlertDialogFragment current = dialog;
      dialog.setListener(new AlertDialogFragment.AlertDialogListener() {
        @Override
        public void onPositiveClick() {
          current.dismiss();
          Intent returnIntent = new Intent();
          // Submits whatever share the view reports, so a timeout at 40 percent returns 40, not
          // the 100 that a finished calibration gives.
          returnIntent.putExtra("result", getCompletionPercent());
          setResult(Activity.RESULT_OK, returnIntent);
          finish();
          calibrationDone = false;
        }

        @Override
        public void onNegativeClick() {
          // Retry clears the drawn progress and restarts the countdown, then clears
          // calibrationDone so later timeouts and pauses are handled again.
          resetCalibrationView();
          presenter.start();
          calibrationDone = false;
        }
      });
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
    if (dialog != null) {
      // The fragment is tagged with its class's simple name.
      transaction.add(dialog, dialog.getClass().getSimpleName());
    }
    transaction.commit();
  }

  public final void resetCalibrationView() {
    CalibrationView view = calibrationView;
    if (view != null) {
      view.resetCalibration();
    }
  }

  public final int getCompletionPercent() {
    CalibrationView view = calibrationView;
    // Returns 0 when the layout had no calibration view.
    return view != null ? view.getCompletionPercent() : 0;
  }

}
