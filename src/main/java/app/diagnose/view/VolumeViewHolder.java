/*
 * Runs the volume test row on top of ChargeJackHolder by creating, pausing or tearing down a
 * VolumeDiagnoseManager on each bind, based on the item's sub-state and state. An idle, passed or
 * failed item stops any tone and drops the manager. A skipped active item is reported at once. Any
 * other active item gets a fresh manager, which is resumed and wired to the holder's progress bar.
 * The manager is shared with the base class through getDiagnoseManager and setDiagnoseManager, so
 * each path replaces or clears what an earlier bind left.
 */
package app.diagnose.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import app.callback.DiagnoseCallback;

import app.diagnose.model.test.TestItem;
import diagnostics.sdk.core.tests.items.VolumeTest;
import diagnose.sdk.core.result.DiagnoseResult;

import in.dortavel.ss_otex.diagnose_manager.DiagnoseManager;
import in.dortavel.ss_otex.diagnose_manager.semi.VolumeDiagnoseManager;
import in.dortavel.ss_otex.enums.TestState;
import in.dortavel.ss_otex.enums.TestSubState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VolumeViewHolder extends ChargeJackHolder {

    public VolumeViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NotNull TestItem diagnoseContext) {
        super.bind(diagnoseContext);
        // Sub-state is handled before the main state. An on-pause sub-state pauses the current
        // manager; on-start and on-stop take no action here.
        int subState = diagnoseContext.getSubState();
        if (subState != TestSubState.STATE_ON_START.getState()) {
            if (subState == TestSubState.STATE_ON_PAUSE.getState()) {
                DiagnoseManager diagnoseManager = getDiagnoseManager();
                if (diagnoseManager != null) {
                    diagnoseManager.onPause();
                }
            } else {
                TestSubState.STATE_ON_STOP.getState();
            }
        }
        int testState = diagnoseContext.getState();
        // Idle and finished items release the manager, so no tone keeps playing after the row
        // leaves the active state.
        if (testState == TestState.STATE_IDLE.getState() || testState == TestState.STATE_PASS.getState()
                || testState == TestState.STATE_FAIL.getState()) {
            DiagnoseManager diagnoseManager = getDiagnoseManager();
            // stopTone is called only on a VolumeDiagnoseManager. A manager of any other type is
            // still cleared below, but without stopping.
            if (!(diagnoseManager instanceof VolumeDiagnoseManager)) {
                diagnoseManager = null;
            }
            VolumeDiagnoseManager volumeDiagnoseManager = (VolumeDiagnoseManager) diagnoseManager;
            if (volumeDiagnoseManager != null) {
                volumeDiagnoseManager.stopTone();
            }
            setDiagnoseManager(null);
            return;
        }
        if (testState == TestState.STATE_ACTIVE.getState()) {
            // Skipped test: report the result straight away
            if (diagnoseContext.isSkipped()) {
                // A skipped active item is reported on every bind, and no manager is created for
                // it.
                DiagnoseResult result = new DiagnoseResult("vb", 4001, false);
                DiagnoseCallback callback = getCallback();
                if (callback != null) {
                    callback.onReportSaved(diagnoseContext.getTestId(), result);
                    return;
                }
                return;
            }
            // Any manager left by an earlier bind is cleared, so each active bind starts with a
            // new manager instead of reusing one.
            if (getDiagnoseManager() != null) {
                setDiagnoseManager(null);
            }
            Context viewContext = this.itemView.getContext();
            // An item that is not a VolumeTest reaches the new manager as null.
            if (!(diagnoseContext instanceof VolumeTest)) {
                diagnoseContext = null;
            }
            DiagnoseCallback callback = getCallback();
            setDiagnoseManager(new VolumeDiagnoseManager(viewContext, (VolumeTest) diagnoseContext, callback, this));
            DiagnoseManager diagnoseManager = getDiagnoseManager();
            if (!(diagnoseManager instanceof VolumeDiagnoseManager)) {
                diagnoseManager = null;
            }
            VolumeDiagnoseManager volumeDiagnoseManager = (VolumeDiagnoseManager) diagnoseManager;
            if (volumeDiagnoseManager != null) {
                volumeDiagnoseManager.onResume();
            }
            ProgressBar progressBar = getProgressBar();
            if (progressBar != null) {
                // The bar is set to run from 0 to 2 and is reset to 0 before the manager takes it
                // over and updates it.
                progressBar.setMax(2);
            }
            ProgressBar progressBar2 = getProgressBar();
            if (progressBar2 != null) {
                progressBar2.setProgress(0);
            }
            if (volumeDiagnoseManager != null) {
                volumeDiagnoseManager.setProgressBar(getProgressBar());
            }
            if (volumeDiagnoseManager != null) {
                volumeDiagnoseManager.updateProgress();
            }
        }
    }

    /**
     * Left empty, so durations given to this holder are ignored and the parent's handling does not
     * run.
     */
    @Override
    public void setDuration(@Nullable Long l) {
    }
}
