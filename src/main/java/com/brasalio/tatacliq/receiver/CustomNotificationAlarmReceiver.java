package com.brasalio.tatacliq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brasalio.tatacliq.services.CustomNotificationService;

/**
 * Target of the alarms scheduled by CustomNotificationService. It hands each alarm ("push_notification"
 * with its "position") back to CustomNotificationService, which posts the notification.
 */
public class CustomNotificationAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClass(context, CustomNotificationService.class);
        context.startService(service);
    }
}
