/*
 * Reads incoming SMS from the broadcast's "pdus" extra. For each message whose sender address
 * contains one of five sender tags, it pulls the digits out with GeneralUtils.extractPinDigits and
 * passes them to the mobile-login, edit-profile and change-address screens. It also sends a local
 * "com.tatacliq.otp.profile" broadcast carrying the full message body. Messages from other senders
 * are ignored, and a missing bundle or pdus array ends the call early.
 */
package com.brasalio.tatacliq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brasalio.tatacliq.activities.ChangeDeliveryAddressActivity;
import com.brasalio.tatacliq.activities.EditProfileActivity;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

public class ReadSmListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle dataBundle = intent.getExtras();
        if (dataBundle == null) {
            return;
        }
        try {
            // ---retrieve the SMS received---
            Object[] pdus = (Object[]) dataBundle.get("pdus");
            if (pdus == null) return;
            // A long SMS can arrive as several PDUs; each is decoded and checked on its own, so
            // every matching part triggers its own handoff.
            for (int i = 0; i < pdus.length; i++) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String origin = smsMessage.getDisplayOriginatingAddress();
                String messageBody = smsMessage.getDisplayMessageBody();
                // ---check the originating number---

                try {
                    // contains() is a substring test, so a sender shown as "AD-TATAUS" matches the
                    // "TATAUS" tag just as "TATAUS" alone does.
                    if (origin.contains("TATAUS")
                            || origin.contains("MYCLIQ")
                            || origin.contains("QP-DSHOTP")
                            || origin.contains("AX-DSHOTP")
                            || origin.contains("VM-DSHOTP")) {

                        String otpStr = GeneralUtils.extractPinDigits(messageBody);

                        // Each handoff has its own try block, so a NullPointerException in one
                        // screen does not stop the ones after it.
                        try {
                            new ActivityMobileLogin().receivedSms(otpStr);
                        } catch (NullPointerException e) {
                            Logger.logVerbose(getClass().getSimpleName(), " Exception : " + e);
                        }

                        try {
                            new EditProfileActivity().receivedSms(otpStr);
                        } catch (NullPointerException e) {
                            Logger.logVerbose(getClass().getSimpleName(), " Exception : " + e);
                        }

                        try {
                            Intent updatedIntent = new Intent("com.tatacliq.otp.profile");
                            // This broadcast carries the whole message body rather than the
                            // extracted digits, so its listeners do their own extraction.
                            updatedIntent.putExtra("message", messageBody);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(updatedIntent);
                        } catch (Exception e) {
                        }

                        try {
                            new ChangeDeliveryAddressActivity().receivedSms(otpStr);
                        } catch (NullPointerException e) {
                            Logger.logVerbose(getClass().getSimpleName(), " Exception : " + e);
                        }

                    }
                } catch (Exception e) {
                    // A failure on one message, such as a null origin, is logged here and the loop
                    // moves on to the next PDU.
                    Logger.logVerbose(getClass().getSimpleName(), " Exception : " + e);
                }
            }
        } catch (Exception e) {
            Logger.logVerbose(getClass().getSimpleName(), " Exception : " + e);
        }
    }
}
