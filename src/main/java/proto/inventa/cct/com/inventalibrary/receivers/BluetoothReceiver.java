/*
 * Turns Bluetooth adapter state broadcasts into beacon and foreground-service actions, but only
 * when the stored user's profile has the store-manager role. When the adapter turns off, it starts
 * P2PNotificationForegroundService with ACTION_START_FOREGROUND_SERVICE, stops beacon advertising,
 * stores "advertising" as false and logs an analytics event. When the adapter turns on, it acts
 * only if the START_ADVERTISING preference is true; it then builds the transmitter if needed and
 * starts the service with ACTION_START. Other states and actions are ignored. Only SdkException is
 * caught and logged.
 */
package proto.inventa.cct.com.inventalibrary.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.SdkException;
import proto.inventa.cct.com.inventalibrary.services.P2PNotificationForegroundService;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;

public class BluetoothReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra gives -1, which matches no case, so the broadcast is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        // The role is checked against ProfileHelper.getUserId(). This call has no
                        // null check on the data helper, unlike ProfileHelper's role methods.
                        if (InventaSdk.getRealmDataHelper()
                                .isStoreManagerRoleProfile(
                                        ProfileHelper.getUserId())) {
                            Intent serviceIntent = new Intent(InventaSdk.getContext(), P2PNotificationForegroundService.class);
                            serviceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
                            // From Android O on, a service started from the background must go
                            // through startForegroundService. Older versions use plain
                            // startService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                InventaSdk.getContext().startForegroundService(serviceIntent);
                            } else {
                                InventaSdk.getContext().startService(serviceIntent);
                            }

                            // Builds the transmitter first, so stopAdvertising on the next line
                            // has an instance to act on.
                            if (InventaSdk.getBeaconTransmitter() == null) {
                                InventaSdk.buildBeaconTransmitter();
                            }
                            InventaSdk.getBeaconTransmitter().stopAdvertising();
                            // Stores "advertising" as false so the stopped state is kept in
                            // preferences.
                            InventaSharedPreferences.getInstance().addPrefBoolVal("advertising", false);
                            EventLogHelper.createAnalyticsEvent("" +
                                            EventLogHelper.EventType.STOP_FOREGROUND_P2P_ACTION,
                                    "STOP_FOREGROUND_P2P_ACTION ");

                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (InventaSdk.getRealmDataHelper()
                                .isStoreManagerRoleProfile(
                                        ProfileHelper.getUserId())) {
                            if (InventaSharedPreferences.getInstance()
                                    .getPrefBoolVal("START_ADVERTISING",
                                            false)) {
                                // Checks the default adapter again, even though this is the
                                // STATE_ON branch. If the adapter is not enabled, the method keeps
                                // START_ADVERTISING true and asks the user to turn Bluetooth on.
                                boolean btStatus = BluetoothAdapter.getDefaultAdapter()
                                        .isEnabled();
                                if (!btStatus) {
                                    InventaSharedPreferences.getInstance()
                                            .addPrefBoolVal("START_ADVERTISING",
                                                    true);
                                    Intent enableIntent = new Intent(
                                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    // FLAG_ACTIVITY_NEW_TASK is required here because the activity
                                    // is started from the SDK context, not from an Activity.
                                    enableIntent.setFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK);
                                    InventaSdk.getContext()
                                            .startActivity(enableIntent);
                                } else {
                                    Intent serviceIntent = new Intent(InventaSdk.getContext(), P2PNotificationForegroundService.class);
                                    // Makes sure a beacon transmitter exists before the service
                                    // receives ACTION_START.
                                    if (InventaSdk.getBeaconTransmitter() == null) {
                                        InventaSdk.buildBeaconTransmitter();
                                    }
                                    serviceIntent.setAction("ACTION_START");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        InventaSdk.getContext().startForegroundService(serviceIntent);
                                    } else {
                                        InventaSdk.getContext().startService(serviceIntent);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }catch (SdkException ex){
            Log.e("BluetoothReceiver", "Bluetooth state change handling failed", ex);
        }
    }
}
