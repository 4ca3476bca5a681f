/*
 * Supplies the readiness check that AnalyticsManager.sendEvent uses and the device id that
 * postEvent puts in each query.
 */
package com.brasalio.tatacliq.analytics3;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

class DeviceIdentity
{
    static boolean isInitialized(){
        return AnalyticsManager.logUrl != null && AnalyticsManager.baseUrl != null && AnalyticsManager.getContext() != null;
    }

    /**
     * Returns the text "null" for a null context. An ANDROID_ID that is missing or shorter than
     * five characters is replaced by "null-" followed by a fallback UUID.
     */
    static String getDeviceId(Context context){
        if(context == null)
            return "null";

        String deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID );
        if(deviceID == null || deviceID.length() < 5)
            deviceID = "null-"+buildFallbackId();

        return deviceID;
    }

    /**
     * Joins the fixed "35" prefix with the last digit of the length of each of six Build fields
     * (e.g. a BOARD of length 12 adds "2"). It then builds a UUID from that string's hash and the
     * serial's hash. If SERIAL cannot be read, the literal "serial" is hashed instead, so the
     * result then depends only on the Build fields.
     */
    private static String buildFallbackId() {
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

        String serial = null;
        try {
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();

            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch(Exception exception) {
            serial = "serial";
        }
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }
}
