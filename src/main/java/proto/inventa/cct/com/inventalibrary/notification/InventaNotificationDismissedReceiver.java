/*
 * Receives notification-dismissed broadcasts and reads their "tag" extra; broadcasts with no
 * extras are ignored.
 */
package proto.inventa.cct.com.inventalibrary.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.config.Config;
import proto.inventa.cct.com.inventalibrary.dao.NotificationDataDao;

public class InventaNotificationDismissedReceiver extends BroadcastReceiver {

    /**
     * Set by InventaNotificationDismissedReceiver_MembersInjector.
     */
    public NotificationDataDao notificationDataDao;



    // starts the mute time for the dismissed notification's tag unless loyalty notifications are shown
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only InventaNotificationDismissedReceiverException is swallowed; other runtime
        // exceptions reach the caller.
        try{

            if (intent.getExtras() == null) {
                return;
            }

            // May be null when the extras lack a "tag" entry; it is passed on unchanged.
            String tag = intent.getExtras().getString("tag");

            if(!Config.getInstance().showLoyaltyNotifications()) {
                InventaSdk.getRealmDataHelper().startMuteTime(tag);
            }

        }catch (InventaNotificationDismissedReceiverException e){
        }
    }
}
