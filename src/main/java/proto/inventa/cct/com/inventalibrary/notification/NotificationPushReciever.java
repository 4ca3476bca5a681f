/*
 * Receives Firebase Cloud Messaging pushes. A message is passed on only if its sender equals
 * NOTIFICATION_INVENTA_SENDER_ID, ignoring case, and only while InventaSdk reports a logged-in
 * user. Accepted messages go to NotificationHelper.getFireBaseNotificationDisplay, and a
 * NotificationPushRecieverException is swallowed.
 */
package proto.inventa.cct.com.inventalibrary.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class NotificationPushReciever extends FirebaseMessagingService {
	private static final String logTag = NotificationPushReciever.class.getSimpleName();
	@Override
	public void onMessageReceived(RemoteMessage message) {

	    try {


            LogHelper.d(logTag, " ******************** onMessageReceived SDK: " + message);
            if (!message.getFrom().equalsIgnoreCase(NotificationHelper.NOTIFICATION_INVENTA_SENDER_ID))
                return;


            if (!InventaSdk.isUserLoggedIn())
                return;

            NotificationHelper.getFireBaseNotificationDisplay(message);


        }
        catch (NotificationPushRecieverException runtimeException)
        {

        }
	}

}
