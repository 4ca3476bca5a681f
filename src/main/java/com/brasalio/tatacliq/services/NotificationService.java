/*
 * Started Android service that drives a carousel-style rich notification. Left and right actions
 * move a stored index through the notification's rich data and redraw it through
 * NotificationHelper2. A third action shows a simple notification and cancels the current one. The
 * model is read from the first action intent and kept, so index and model persist only while this
 * service instance lives.
 */
package com.brasalio.tatacliq.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.brasalio.tatacliq.model.NotificationDataModel;
import com.brasalio.tatacliq.util.NotificationHelper2;
import com.brasalio.tatacliq.util.GeneralUtils;

public class NotificationService extends Service {
    /**
     * Index into the rich data list; after each arrow press it stays within 0 to size minus 1.
     */
    private int position = 0;
    private NotificationDataModel notificationModel = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if (notificationModel == null) {
                // Read only while the field is null, so a model carried by a later intent is not
                // picked up.
                notificationModel = (NotificationDataModel) intent.getSerializableExtra("intent_extra_notification_object");
            }
            switch (intent.getAction()) {
                case "INTENT_ACTION_CAROUSAL_LEFT_KEY_PRESSED":
                    // wrap around to the last item before stepping back
                    if (position == 0) {
                        position = notificationModel.getRichData().size();
                    }
                    // Example with 3 items starting at 0: position becomes 3, then 2, and 2 % 3
                    // keeps it at 2.
                    position--;
                    position = position % notificationModel.getRichData().size();
                    NotificationHelper2.showRichNotification(this, position, notificationModel);
                    break;
                case "INTENT_ACTION_CAROUSAL_RIGHT_KEY_PRESSED":
                    // Example with 3 items at 2: position becomes 3, and 3 % 3 wraps it to 0. Both
                    // arrows need a non-empty rich data list, because its size is the divisor.
                    position++;
                    position = position % notificationModel.getRichData().size();
                    NotificationHelper2.showRichNotification(this, position, notificationModel);
                    break;
                case "intent_extra_notification_data":
                    // The action name also serves as the extra key holding the text to show.
                    GeneralUtils.showNotificationSimple(this, intent.getStringExtra("intent_extra_notification_data"), "", "", false, "", "", "");
                    NotificationHelper2.cancelNotification(this, notificationModel.getId());
                    break;
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
