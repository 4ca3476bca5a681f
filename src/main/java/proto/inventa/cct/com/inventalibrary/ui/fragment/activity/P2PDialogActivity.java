/*
 * Shows a confirmation dialog that asks whether to stop the beacon, and acts on the answer. "No"
 * only dismisses the dialog and closes the activity. "Yes" logs a health-check event for the
 * current user's store, sends P2PNotificationForegroundService a start intent, stops beacon
 * advertising, stores the advertising flag as false, logs an analytics event, and then closes.
 * Both buttons finish the activity, so it ends once the user answers.
 */
package proto.inventa.cct.com.inventalibrary.ui.fragment.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.services.P2PNotificationForegroundService;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;

public class P2PDialogActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p2pdialog);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();

// Setting Dialog Title
        alertDialog.setTitle("Do you want to stop Beacon?");
        // With both cancel paths turned off, neither the back key nor a tap outside closes the
        // dialog, so the activity can only end through one of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                (dialog, which) -> stopP2PBeacon(alertDialog, dialog, which));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                (dialog, which) -> closeWithoutStopping(alertDialog, dialog, which));

// Showing Alert Message
        alertDialog.show();
    }

    private void closeWithoutStopping(AlertDialog alertDialog, DialogInterface dialog, int which) {
        alertDialog.dismiss();

        finish();
    }

    private void stopP2PBeacon(AlertDialog alertDialog, DialogInterface dialog, int which) {

        // The health-check event needs a store id, so it is logged only when a store is found for
        // the current user id.
        StoreDataModel store = InventaSdk.getRealmDataHelper().getStoreDataModelByProfileId(ProfileHelper.getUserId());
        if(store!=null)
        {
            String store_id = store.getSt_id();
            EventLogHelper.createHealthCheckEvent(String.valueOf(EventLogHelper.EventType.HEALTHCHECK), "false", "", "","SOFTMODULESTATUS", store_id, "", "button_click_stopped");

        }

        Intent mStart = new Intent(InventaSdk.getContext(), P2PNotificationForegroundService.class);
        mStart.setAction("ACTION_START_FOREGROUND_SERVICE");
// Start Service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            InventaSdk.getContext().startForegroundService(mStart);
        } else {
            InventaSdk.getContext().startService(mStart);
        }

        // When no transmitter exists yet, one is built so there is an object to stop.
        if(InventaSdk.getBeaconTransmitter()== null)
        {
            InventaSdk.buildBeaconTransmitter();
        }
        // Checked again because building may still leave no transmitter, and calling
        // stopAdvertising on null would crash.
        if (InventaSdk.getBeaconTransmitter() != null) {
            InventaSdk.getBeaconTransmitter().stopAdvertising();
        }
        // Stores the stopped state under Constants.ADVERTISING so later reads of that preference
        // see advertising as off.
        InventaSharedPreferences.getInstance().addPrefBoolVal(Constants.ADVERTISING , false);

        EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.STOP_FOREGROUND_P2P_ACTION),
                "STOP_FOREGROUND_P2P_ACTION ");


        alertDialog.dismiss();
        finish();
    }
}
