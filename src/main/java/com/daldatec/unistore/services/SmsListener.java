package com.daldatec.unistore.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.daldatec.unistore.util.Logger;

public class SmsListener extends BroadcastReceiver
{
	@Override
	public void onReceive (Context context, Intent intent)
	{
		Logger.print(getClass().getSimpleName(), "Intent action: " + intent.getAction());

		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction()))
		{
			Logger.print(SmsListener.class.getSimpleName(), "SMS Received...");

			final Bundle bundle = intent.getExtras();

			try
			{
				if (bundle != null)
				{
					final Object[] pdusObj = (Object[]) bundle.get("pdus");

					if (pdusObj != null)
					{
						SmsMessage[] messages = new SmsMessage[pdusObj.length];

						for (int i = 0; i < messages.length; i++)
						{
							messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
							messages[i].getOriginatingAddress();
							String message = messages[i].getMessageBody();

							if (!TextUtils.isEmpty(message) && message.contains("Peek-a-boo"))
							{
								HttpService.getInstance().getSharedPreferencesEditor().putString("PREFERENCE_SMS_BODY", message).apply();
								Logger.print(SmsListener.class.getSimpleName(), "SMS BODY SAVED");
							}
						}
					}
				}
			}

			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
