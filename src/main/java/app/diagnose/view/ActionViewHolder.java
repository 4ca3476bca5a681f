/*
 * Binds a test item to a row with an action button and reports touch-calibration results through
 * the holder's callback. It reports on every bind while the item is active with a result
 * available, and once when the item has passed or failed. A click on the diagnose action builds an
 * intent for TouchCalibrationActivity that carries the bound item, and hands it to the callback. A
 * click on the next action reports a fixed result for the bound item. bind has to run before
 * clicks, since onClick reads the item that bind stores.
 */
package app.diagnose.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.callback.DiagnoseCallback;
import app.diagnose.holder.DiagnoseViewHolder;

import app.diagnose.model.test.TestItem;
import diagnostics.sdk.core.tests.items.TouchCalibrationTest;
import diagnose.sdk.core.result.DiagnoseResult;

import in.dortavel.ss_otex.R;
import in.dortavel.ss_otex.enums.ResultState;
import in.dortavel.ss_otex.enums.TestState;
import in.dortavel.ss_otex.ui.activity.TouchCalibrationActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActionViewHolder extends DiagnoseViewHolder {
    /**
     * Holds the item last passed to bind, or null until the first bind. onClick reads it for the
     * launch extra and for the reported test id.
     */
    @Nullable
    public TestItem diagnoseContext;

    public ActionViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NotNull TestItem diagnoseContext) {
        super.bind(diagnoseContext);
        this.diagnoseContext = diagnoseContext;
        TextView actionDiagnoseText = getActionDiagnoseText();
        if (actionDiagnoseText != null) {
            Context context = this.itemView.getContext();
            actionDiagnoseText.setText(context.getString(R.string.otex_start));
        }
        // Non-null only when the item is a TouchCalibrationTest. For any other item type
        // sendTestEvent does nothing, so bind only sets the button text.
        TouchCalibrationTest touchContext = diagnoseContext instanceof TouchCalibrationTest
                ? (TouchCalibrationTest) diagnoseContext : null;
        int testState = diagnoseContext.getState();
        if (testState == TestState.STATE_ACTIVE.getState()) {
            // An active item with an available result is reported on every bind, because this
            // branch has no completed-flag check.
            if (diagnoseContext.getResultState() == ResultState.STATE_AVAILABLE.getState()) {
                sendTestEvent(touchContext);
                return;
            }
            return;
        }
        // A finished test is reported only once
        if (testState == TestState.STATE_PASS.getState()) {
            // The flag is set before the callback runs, so a rebind of the same passed item sends
            // nothing more.
            if (touchContext != null && !touchContext.isCompleted()) {
                touchContext.setCompleted(true);
                sendTestEvent(touchContext);
                return;
            }
            return;
        }
        // Failed items follow the same once-only rule. Any other state, such as idle, reports
        // nothing.
        if (testState == TestState.STATE_FAIL.getState() && touchContext != null && !touchContext.isCompleted()) {
            touchContext.setCompleted(true);
            sendTestEvent(touchContext);
        }
    }

    public final void sendTestEvent(TouchCalibrationTest touchContext) {
        if (touchContext != null) {
            // The result takes the point index and the auto-advance flag as they are on the test
            // when this is called.
            DiagnoseResult result = new DiagnoseResult("sdr", touchContext.getPointIndex(), touchContext.isAutoAdvance());
            DiagnoseCallback callback = getCallback();
            if (callback != null) {
                callback.onReportSaved(touchContext.getTestId(), result);
            }
        }
    }

    @Override
    public void onClick(@Nullable View view) {
        // A null view gives a null id, which matches neither action, so the click is ignored.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.tv_action_diagnose) {
            Context viewContext = this.itemView.getContext();
            Intent intent = new Intent(viewContext, TouchCalibrationActivity.class);
            intent.putExtra("arg_context", this.diagnoseContext);
            DiagnoseCallback callback = getCallback();
            if (callback != null) {
                // Starting the activity is left to the callback, so without a callback the click
                // does nothing.
                callback.startTestActivity(intent, this.diagnoseContext, 8);
                return;
            }
            return;
        }
        if (viewId != null && viewId.intValue() == R.id.tv_action_next) {
            DiagnoseResult result = new DiagnoseResult("sdr", 4001, false, true);
            DiagnoseCallback callback = getCallback();
            if (callback != null) {
                TestItem context = this.diagnoseContext;
                // If no item has been bound, the test id passed is null.
                callback.onReportSaved(context != null ? context.getTestId() : null, result);
            }
        }
    }
}
