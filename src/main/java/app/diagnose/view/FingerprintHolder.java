/*
 * Runs the fingerprint test row. It starts a scan through FingerprintAuthenticator, gets status
 * back through the StatusCallback methods, and shows alert dialogs as child fragments of the host
 * fragment. It reports a DiagnoseResult under the key "fp" to the DiagnoseCallback. Each dialog
 * lives in its own field; showing one first dismisses its earlier copy, and sendResult dismisses
 * all three before it reports pendingResult with the bound item's test id. The host fragment must
 * be set through setFragment and added, or no dialog appears.
 */
package app.diagnose.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.callback.DiagnoseCallback;
import app.callback.StatusCallback;
import app.diagnose.holder.DiagnoseViewHolder;

import in.dortavel.ss_otex.R;
import in.dortavel.ss_otex.enums.TestState;
import in.dortavel.ss_otex.ui.views.AlertDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ssoa.ssoa.ssoa.ssod.ssoa.FingerprintAuthenticator;
import app.diagnose.model.test.TestItem;
import diagnose.sdk.core.result.DiagnoseResult;

/**
 * Fingerprint view holder class
 */
public final class FingerprintHolder extends DiagnoseViewHolder implements StatusCallback {

    /**
     * One field per dialog kind, so each show method can replace its own earlier copy and
     * dismissAllDialogs can clear all of them.
     */
    public AlertDialogFragment instructionDialog;
    public AlertDialogFragment noFingerprintDialog;
    public AlertDialogFragment authErrorDialog;

    /**
     * Result waiting for sendResult; every caller sets it just before calling sendResult, with 0,
     * 1, 4002 or 4003 as the code.
     */
    public DiagnoseResult pendingResult;
    /**
     * Host whose child fragment manager shows the dialogs; if it is null or not added, dialogs are
     * built but not shown.
     */
    @Nullable
    public Fragment fragment;
    /**
     * Bound item whose test id keys every report; it is null until the first bind.
     */
    @Nullable
    public TestItem item;

    public FingerprintHolder(@NotNull View itemView) {
        super(itemView);
    }

    public final void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Show fingerprint instruction dialog
     */
    public final void showInstruction(Context context) {
        if (context == null) return;
        if (instructionDialog != null) {
            instructionDialog.dismissAllowingStateLoss();
            instructionDialog = null;
        }
        // Only an OK button is given, and both listener paths just dismiss, so this dialog never
        // sets or sends a result.
        instructionDialog = AlertDialogFragment.Companion.newInstance(context.getString(R.string.otex_fingerprint_instruction),
                "",
                "OK",
                "",
                false);
        if (instructionDialog != null) {
            instructionDialog.setListener(new AlertDialogFragment.AlertDialogListener() {
                @Override
                public void onNegativeClick() {
                    instructionDialog.dismissAllowingStateLoss();
                }

                @Override
                public void onPositiveClick() {
                    instructionDialog.dismissAllowingStateLoss();
                }
            });
        }

        // The dialog and its listener already exist at this point, so without an added host it
        // stays in the field unshown until the next dismissal.
        if (fragment == null) return;
        if (!fragment.isAdded()) return;
        final FragmentTransaction t = fragment.getChildFragmentManager() != null ?
                fragment.getChildFragmentManager().beginTransaction() : null;
        if (t != null) {
            t.add(instructionDialog, "dialog_fdf");
        }
        if (t != null) {
            t.commit();
        }
    }

    /**
     * Show fingerprint not enrolled error
     */
    public final void showNoFingerprint(Context context) {
        if (noFingerprintDialog != null) {
            noFingerprintDialog.dismissAllowingStateLoss();
            noFingerprintDialog = null;
        }
        // Unlike the other two dialogs, this one is built even for a null context, with a null
        // message; only the check further down keeps it off screen.
        noFingerprintDialog = AlertDialogFragment.Companion.newInstance(
                context != null ?
                        context.getString(R.string.otex_no_fingerprint_enrolled) : null,
                "",
                "Settings",
                "Cancel",
                false);
        noFingerprintDialog.setListener(new AlertDialogFragment.AlertDialogListener() {
            @Override
            public void onNegativeClick() {
                noFingerprintDialog.dismissAllowingStateLoss();
                // Cancel ends the test as failed with code 0.
                pendingResult = new DiagnoseResult("fp", 0, false);
                sendResult();
            }

            @Override
            public void onPositiveClick() {
                // Settings opens the system settings screen and leaves the test open, with no
                // result sent.
                noFingerprintDialog.dismissAllowingStateLoss();
                final DiagnoseCallback callback = getCallback();
                if (callback != null) {
                    callback.launchIntent(new Intent(Settings.ACTION_SETTINGS));
                }
            }
        });

        if (fragment == null) return;
        if (!fragment.isAdded()) return;
        if (context == null) return;
        final FragmentTransaction t = fragment.getChildFragmentManager() != null ?
                fragment.getChildFragmentManager().beginTransaction() : null;
        if (t != null) {
            t.add(noFingerprintDialog, "dialog_nfdf");
        }
        if (t != null) {
            t.commit();
        }
    }

    /**
     * Show authentication error on fingerprint scan failure
     */
    public final void showAuthError(Context context) {
        if (context == null) return;
        if (authErrorDialog != null) {
            authErrorDialog.dismissAllowingStateLoss();
            authErrorDialog = null;
        }
        authErrorDialog = AlertDialogFragment.Companion.newInstance("Authentication Error",
                context.getString(R.string.otex_fingerprint_auth_error),
                "Retry",
                "Cancel",
                false);
        // Retry dismisses the dialog and starts a fresh scan; Cancel fails the test with code 0.
        authErrorDialog.setListener(new AlertDialogFragment.AlertDialogListener() {
            @Override
            public void onNegativeClick() {
                authErrorDialog.dismissAllowingStateLoss();
                pendingResult = new DiagnoseResult("fp", 0, false);
                sendResult();
            }

            @Override
            public void onPositiveClick() {
                authErrorDialog.dismissAllowingStateLoss();
                startFingerprintScan();
            }
        });

        if (fragment == null) return;
        if (!fragment.isAdded()) return;

        final FragmentTransaction t = fragment.getChildFragmentManager() != null ?
                fragment.getChildFragmentManager().beginTransaction() : null;
        if (t != null) {
            t.add(authErrorDialog, "dialog_aedf");
        }
        if (t != null) {
            t.commit();
        }
    }

    /**
     * Sets the action text to the start label on every bind; the pass and fail branches are empty,
     * so the state changes nothing else here.
     */
    @Override
    public void bind(@NotNull TestItem diagnoseContext) {
        super.bind(diagnoseContext);
        item = diagnoseContext;
        TextView textView;
        if ((textView = getActionDiagnoseText()) != null) {
            textView.setText(itemView.getContext().getString(R.string.otex_start));
        }
        if (diagnoseContext.getState() == TestState.STATE_PASS.getState()) {
        } else if (diagnoseContext.getState() == TestState.STATE_FAIL.getState()) {
        }
    }

    /**
     * The status callbacks open dialogs: resume shows the instruction, pause shows the
     * not-enrolled prompt, and show opens the auth error with its retry option.
     */
    @Override
    public void onResume() {
        showInstruction(itemView.getContext());
    }

    @Override
    public void onPause() {
        showNoFingerprint(itemView.getContext());
    }

    @Override
    public void onShow() {
        showAuthError(itemView.getContext());
    }

    @Override
    public void onHide() {
    }

    /**
     * Reset, enable and disable each end the test at once: reset gives 4003 failed, enable gives 1
     * passed, disable gives 4002 failed.
     */
    @Override
    public void onReset() {
        pendingResult = new DiagnoseResult("fp", 4003, false);
        sendResult();
    }

    @Override
    public void onEnable() {
        pendingResult = new DiagnoseResult("fp", 1, true);
        sendResult();
    }

    @Override
    public void onDisable() {
        pendingResult = new DiagnoseResult("fp", 4002, false);
        sendResult();
    }

    /**
     * Dismisses every dialog before it reports, so no prompt stays open once a result is out. If
     * nothing has been bound yet, the callback gets a null test id.
     */
    public final void sendResult() {
        dismissAllDialogs();
        final DiagnoseCallback callback = getCallback();
        if (callback != null) {
            callback.onReportSaved(item != null ? item.getTestId() : null, pendingResult);
        }
    }

    /**
     * Dismiss all dialogs
     */
    public final void dismissAllDialogs() {
        // Each field is cleared after dismissal, so a later call skips the dialog that is already
        // gone.
        if (instructionDialog != null) {
            if (instructionDialog != null) {
                instructionDialog.dismissAllowingStateLoss();
            }
            instructionDialog = null;
        }
        if (noFingerprintDialog != null) {
            if (noFingerprintDialog != null) {
                noFingerprintDialog.dismissAllowingStateLoss();
            }
            noFingerprintDialog = null;
        }
        if (authErrorDialog != null) {
            if (authErrorDialog != null) {
                authErrorDialog.dismissAllowingStateLoss();
            }
            authErrorDialog = null;
        }
    }

    @Override
    public void setLabel(int code, @Nullable CharSequence message) {

    }

    @Override
    public void setSubtitle(int code, @Nullable CharSequence message) {
        // Lockouts report a failed result, without the retry dialog
        if (code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
            pendingResult = new DiagnoseResult("fp", 0, false);
            sendResult();
            return;
        }
        // Any code other than the two lockouts opens the auth error dialog, so the user can retry.
        showAuthError(itemView.getContext());
    }

    /**
     * Clears open dialogs, then on API 23 and above builds a new authenticator with this holder as
     * its status listener. Below that level nothing happens and no result is sent. An exception
     * from authenticate is only printed, so the test stays waiting.
     */
    public final void startFingerprintScan() {
        dismissAllDialogs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final FingerprintAuthenticator fingerprintAuthenticator = new FingerprintAuthenticator(itemView.getContext(), this);
            try {
                fingerprintAuthenticator.authenticate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        // A null view gives a null id, which matches neither action.
        final Integer id = v != null ? v.getId() : null;
        final int diagnoseActionId = R.id.tv_action_diagnose;
        final int skipActionId = R.id.tv_action_next;
        if (id != null && id == diagnoseActionId) {
            startFingerprintScan();
        } else if (id != null && id == skipActionId) {
            // Skip reports 4001 directly with a fourth argument of true; it does not use
            // pendingResult or sendResult, so open dialogs are not dismissed here.
            final DiagnoseResult result = new DiagnoseResult("fp", 4001, false, true);
            final DiagnoseCallback callback = getCallback();
            if (callback != null) {
                callback.onReportSaved(item != null ? item.getTestId() : null, result);
            }
        }
    }
}
