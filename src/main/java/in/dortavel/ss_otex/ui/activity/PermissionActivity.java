/*
 * Shows a permission prompt each time the activity starts and closes the activity once the user
 * presses OK. onStop dismisses any dialog still showing and clears the field, so each start builds
 * a new dialog.
 */
package in.dortavel.ss_otex.ui.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/** Tells the user to grant permissions, then closes once the dialog is acknowledged. */
public final class PermissionActivity extends FragmentActivity {

  private AlertDialog permissionDialog;

  @Override
  public void onStart() {
    super.onStart();
    permissionDialog = new AlertDialog.Builder(this)
        .setMessage("Please grant permission to Diagnose your device")
        .setPositiveButton("OK", (dialog, which) -> {
          dialog.dismiss();
          PermissionActivity.this.finish();
        }
    ).show();
  }

  @Override
  public void onStop() {
    if (permissionDialog != null) {
      permissionDialog.dismiss();
      permissionDialog = null;
    }
    super.onStop();
  }

}
