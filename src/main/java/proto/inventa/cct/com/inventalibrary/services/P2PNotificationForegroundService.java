/*
 * Runs a foreground service whose behaviour depends on the action of each intent passed to
 * onStartCommand. It can show the P2P notification, start beacon advertising through InventaSdk's
 * transmitter, stop itself, or open P2PDialogActivity. The "START_ADVERTISING" preference marks
 * advertising as pending. USER_ACTION_START sets it to true when Bluetooth must first be turned
 * on, and it is set to false once advertising starts. START_STICKY makes the system restart the
 * service after it is killed.
 */
package proto.inventa.cct.com.inventalibrary.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.IBinder;

import proto.inventa.cct.com.inventalibrary.InventaException;
import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.notification.NotificationDispatcher;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.ui.fragment.activity.P2PDialogActivity;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class P2PNotificationForegroundService extends Service {

  private final String logTag = "P2PForegroundService";

  public static final String ACTION_START = "ACTION_START";
  public static final String ACTION_STOP = "ACTION_STOP";

  public static final String USER_ACTION_START = "USER_ACTION_START";

  public static final String P2P_SCANNING = "Detecting Consumers here";

  public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
  public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";

  /**
   * Read again from the "buttonState" extra on every command, default false. Only
   * startForegroundService passes it to the notification; startForegroundAdvertising always passes
   * true.
   */
  public boolean buttonState;


  public P2PNotificationForegroundService() {

  }

  @Override
  public IBinder onBind(Intent intent) {
    try {
      throw new UnsupportedOperationException("Not yet implemented");
    } catch (InventaException e) {
      return null;
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    // After a sticky restart the intent can be null, and then no action runs.
    if (intent != null) {

      String action = intent.getAction();

      try {
        buttonState = intent.getBooleanExtra("buttonState", false);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // An action that matches no case does nothing.
      switch (action) {
        case ACTION_START_FOREGROUND_SERVICE:
          startForegroundService();
          break;

        case ACTION_STOP_FOREGROUND_SERVICE:
          stopForegroundService();
          break;

        case ACTION_START:
          // This path does not build the transmitter as USER_ACTION_START does, so the transmitter
          // must already exist.
          InventaSharedPreferences.getInstance().addPrefBoolVal("START_ADVERTISING", false);
          startForegroundAdvertising();
          InventaSdk.getBeaconTransmitter().startAdvertising();
          break;

        case USER_ACTION_START:
          // Builds the transmitter lazily on first use so that getBeaconTransmitter below returns
          // a transmitter.
          if (InventaSdk.getBeaconTransmitter() == null){
            InventaSdk.buildBeaconTransmitter();
          }
          boolean adapterDisabled=!BluetoothAdapter.getDefaultAdapter().isEnabled();
          // With Bluetooth off, no advertising starts here. The preference marks it as pending,
          // and the system enable-Bluetooth dialog is opened. FLAG_ACTIVITY_NEW_TASK is required
          // to start an activity from a service context.
          if(adapterDisabled) {
            InventaSharedPreferences.getInstance().addPrefBoolVal("START_ADVERTISING", true);
            Intent startIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(startIntent);
          }else {
            // Order: show the notification, clear the pending flag, start advertising, then log a
            // health-check event. The event is logged only if a store record exists for the
            // current user's profile id.
            startForegroundAdvertising();
            InventaSharedPreferences.getInstance().addPrefBoolVal("START_ADVERTISING", false);
            InventaSdk.getBeaconTransmitter().startAdvertising();
                StoreDataModel storeDataModelByProfileId = InventaSdk.getRealmDataHelper().getStoreDataModelByProfileId(ProfileHelper.getUserId());
                if (storeDataModelByProfileId != null)
                    EventLogHelper.createHealthCheckEvent(String.valueOf(EventLogHelper.EventType.HEALTHCHECK), "true", "", "", "SOFTMODULESTATUS", storeDataModelByProfileId.getSt_id(), "", "button_click_started");
          }

          break;

        case ACTION_STOP:
          // This action does not stop the service; it only opens P2PDialogActivity in a new task.
          Intent dialogIntent = new Intent(getApplicationContext(), P2PDialogActivity.class);
          dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getApplicationContext().startActivity(dialogIntent);
      }
    }

    // Asks the system to recreate the service after it is killed, calling onStartCommand with a
    // null intent.
    return START_STICKY;
  }

  private void startForegroundService() {

    LogHelper.d(logTag, "Start foreground service.");
    // Monitoring is turned off before the service goes to the foreground.
    InventaSdk.getInstance().disableMonitoring();
    startForeground(Constants.P2P_NOTIFICATION_FORGROUND_SERVICE, NotificationDispatcher.getNotificationForP2P(P2P_SCANNING, buttonState).build());

    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.START_FOREGROUND_P2P_SERVICE), "START_FOREGROUND_P2P_SERVICE ");
  }

  private void startForegroundAdvertising() {

    LogHelper.d(logTag, "Start foreground service.");
    // Uses the same notification id as startForegroundService, so either call replaces the same
    // ongoing notification instead of adding a second one.
    startForeground(Constants.P2P_NOTIFICATION_FORGROUND_SERVICE, NotificationDispatcher.getNotificationForP2P(P2P_SCANNING, true).build());
    InventaSharedPreferences.getInstance().addPrefBoolVal("advertising", true);

    EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.START_FOREGROUND_P2P_ACTION), "START_FOREGROUND_P2P_ACTION ");
  }

  private void stopForegroundService() {
    try {
      LogHelper.d(logTag, "Stop foreground service.");
      // Passing true removes the notification, then stopSelf ends the service. The analytics event
      // is recorded after both.
      stopForeground(true);
      stopSelf();
      EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.STOP_FOREGROUND_P2P_SERVICE), "STOP_FOREGROUND_P2P_SERVICE ");
    } catch (InventaException exception) {
    }
  }

}
