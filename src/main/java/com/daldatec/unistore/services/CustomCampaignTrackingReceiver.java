package com.daldatec.unistore.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.daldatec.unistore.util.Logger;

public class CustomCampaignTrackingReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive (Context context, Intent intent)
	{
		try
		{
			// Setting Referrer Values to Application Preference Object
			String referrer = intent.getStringExtra("referrer");

			if (!TextUtils.isEmpty(referrer))
			{
				String refName[] = referrer.split(":");

				if (refName != null && refName.length > 1)
				{
					String referralReferredCode = refName[1].trim();

					HttpService.getInstance().getSharedPreferencesEditor().putString("PREFERENCE_REFERRAL_CODE_REFERRED_BY_OTHER", referralReferredCode).apply();

					Logger.log("LOG", "PREFERENCE_REFERRAL_CODE_REFERRED_BY_OTHER is: " + referralReferredCode);
				}
			}

			Log.i("Referrer", referrer);
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
