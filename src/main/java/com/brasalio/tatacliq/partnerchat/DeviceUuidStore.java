/*
 * Returns a random UUID for each install. It is created on the first request and stored in private
 * SharedPreferences, so later calls and app restarts return the same value.
 */
package com.brasalio.tatacliq.partnerchat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUuidStore {
    private static String cachedUuid;

    public static String getUuid(Context context) {
        // Storage is read on every call, so the static field is overwritten each time rather than
        // used as a shortcut.
        cachedUuid = readPref(context, "uuid");
        if (cachedUuid == null) {
            cachedUuid = UUID.randomUUID().toString();
            writePref(context, "uuid", cachedUuid);
        }
        return cachedUuid;
    }

    private static String readPref(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, null);
    }

    private static void writePref(Context context, String key, String value) {
        // The preferences file and the key share one name. commit writes synchronously, so the new
        // UUID is stored before getUuid returns.
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
