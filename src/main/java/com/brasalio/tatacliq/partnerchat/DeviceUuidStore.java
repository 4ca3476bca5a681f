package com.brasalio.tatacliq.partnerchat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUuidStore {
    private static String cachedUuid;

    public static String getUuid(Context context) {
        cachedUuid = readPref(context, "uuid");
        if (cachedUuid == null) {
            cachedUuid = UUID.randomUUID().toString();
            writePref(context, "uuid", cachedUuid);
        }
        return cachedUuid;
    }

    private static String readPref(Context context, String str) {
        return context.getSharedPreferences(str, 0).getString(str, null);
    }

    private static void writePref(Context context, String str, String str2) {
        SharedPreferences.Editor edit = context.getSharedPreferences(str, 0).edit();
        edit.putString(str, str2);
        edit.commit();
    }
}
