package com.brasalio.tatacliq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brasalio.tatacliq.services.CheckRecentLaunch;
import com.brasalio.tatacliq.util.Logger;

/**
 * Alarms do not survive a reboot. While CheckRecentLaunch keeps this receiver enabled, a boot
 * starts CheckRecentLaunch again, which schedules the reminder alarms anew.
 */
public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Logger.logWarning(CheckRecentLaunch.TAG, "boot completed: rescheduling alarms");
            context.startService(new Intent(context, CheckRecentLaunch.class));
        }
    }
}
