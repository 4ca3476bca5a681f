/*
 * Adds a progress bar to the base test holder and starts automatic hardware tests. On an active
 * bind it tints the bar with the pass colour, then stops and destroys any previous manager. It
 * then builds a Bluetooth, battery, Wi-Fi or GPS manager chosen by test id and starts it, passing
 * this holder along. A call to setDuration with a duration starts a countdown that fills the bar
 * and, on finishing, asks the manager to start diagnosing. An idle bind resets the bar to zero,
 * and the bar is shown and hidden together with the base class's actions.
 */
package app.diagnose.holder.test;

import android.annotation.SuppressLint;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import in.dortavel.ss_otex.R;
import in.dortavel.ss_otex.diagnose_manager.auto.BatteryDiagnoseManager;
import in.dortavel.ss_otex.diagnose_manager.auto.BluetoothDiagnoseManager;
import in.dortavel.ss_otex.diagnose_manager.auto.GpsDiagnoseManager;
import in.dortavel.ss_otex.diagnose_manager.auto.WifiDiagnoseManager;
import in.dortavel.ss_otex.enums.DiagnoseTest;
import in.dortavel.ss_otex.enums.TestState;

import app.diagnose.holder.DiagnoseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.diagnose.model.test.TestItem;
import app.diagnose.model.test.hardware.BatteryTest;
import app.diagnose.model.test.hardware.BluetoothTest;
import app.diagnose.model.test.hardware.GpsTest;
import app.diagnose.model.test.hardware.WifiTest;

/**
 * Recycler view holder to show the test progress view.
 *
 * <p>
 * This gets displayed for the test result, active test.
 */
public class TestProgressHolder extends DiagnoseViewHolder {
    /**
     * Null when the layout has no bar with this id; every use checks it.
     */
    @Nullable public ProgressBar progressBar;

    public TestProgressHolder(@NotNull View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.pb_test_progress);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void bind(@NotNull TestItem diagnoseContext) {
        super.bind(diagnoseContext);
        int diagnoseContextState = diagnoseContext.getState();
        // Resetting here makes a row that goes back to idle start from an empty bar. Pass and fail
        // leave the last progress value in place.
        if(diagnoseContextState == TestState.STATE_IDLE.getState()) {
            if(progressBar != null)
                progressBar.setProgress(0);
        } else if(diagnoseContextState == TestState.STATE_ACTIVE.getState()) {
            int color = ContextCompat.getColor(itemView.getContext(), R.color.otexColorPass);
            // BlendModeColorFilter exists only from API 29. Older devices use the PorterDuff
            // overload, which applies the same SRC_IN tint, drawing the pass colour wherever the
            // drawable has pixels.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                if(progressBar != null && progressBar.getProgressDrawable() != null)
                progressBar.getProgressDrawable().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_IN));
            } else {
                if(progressBar != null && progressBar.getProgressDrawable() != null)
                progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            // Every active bind stops and destroys the previous manager and builds a new one. If the
            // context is not the matching subtype, null is passed instead. An unmatched test id
            // builds none.
            if(getDiagnoseManager() != null) {
                getDiagnoseManager().onStop();
                getDiagnoseManager().onDestroy();
            }
            // Objects.equals accepts a null id, which matches no branch, so no manager is built.
            String testId = diagnoseContext.getTestId();
            if(Objects.equals(testId, DiagnoseTest.BLUETOOTH.getTestId())) {
                setDiagnoseManager(new BluetoothDiagnoseManager(itemView.getContext(), diagnoseContext instanceof BluetoothTest ? (BluetoothTest)diagnoseContext : null,getCallback(),this));
                if(getDiagnoseManager() instanceof BluetoothDiagnoseManager) {
                    ((BluetoothDiagnoseManager) getDiagnoseManager()).startBluetoothTest();
                }
            } else if(Objects.equals(testId, DiagnoseTest.BATTERY.getTestId())) {
                setDiagnoseManager(new BatteryDiagnoseManager(itemView.getContext(), diagnoseContext instanceof BatteryTest ? (BatteryTest)diagnoseContext : null,getCallback(),this));
                if(getDiagnoseManager() instanceof BatteryDiagnoseManager) {
                    ((BatteryDiagnoseManager) getDiagnoseManager()).addBatteryDiagnostics();
                }
            } else if(Objects.equals(testId, DiagnoseTest.WIFI.getTestId())) {
                setDiagnoseManager(new WifiDiagnoseManager(itemView.getContext(), diagnoseContext instanceof WifiTest ? (WifiTest)diagnoseContext : null,getCallback(),this));
                if(getDiagnoseManager() instanceof WifiDiagnoseManager) {
                    ((WifiDiagnoseManager) getDiagnoseManager()).startWifiTest();
                }
            }  else if(Objects.equals(testId, DiagnoseTest.GPS.getTestId())) {
                setDiagnoseManager(new GpsDiagnoseManager(itemView.getContext(), diagnoseContext instanceof GpsTest ? (GpsTest)diagnoseContext : null,getCallback(),this));
                if(getDiagnoseManager() instanceof GpsDiagnoseManager) {
                    ((GpsDiagnoseManager) getDiagnoseManager()).checkGpsStatus();
                }
            }
        } else if(diagnoseContextState == TestState.STATE_FAIL.getState()) {
        } else if(diagnoseContextState == TestState.STATE_PASS.getState()) {
        }

    }

    /**
     * The bar hides together with the actions on idle, pass and fail.
     */
    @Override
    public void hideActions() {
        super.hideActions();
        if(progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * The bar appears together with the actions on an active bind.
     */
    @Override
    public void showActions() {
        super.showActions();
        if(progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Nullable
    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * A null duration or a missing bar starts no countdown. A new duration is also ignored while a
     * countdown is running, because startCountdown returns early.
     */
    @Override
    public void setDuration(@Nullable Long duration) {
        super.setDuration(duration);
        if(progressBar != null && duration!=null) {
            startCountdown(duration, progressBar);
        }
    }
}
