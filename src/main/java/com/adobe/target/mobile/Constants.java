/*
 * Holds package-wide fixed values: the JPEG format used when bitmaps are compressed, a map from
 * lower-case event keys to prefixed Target event names, small integer constants in an enum, the
 * shared logging tag, and the privacy status strings checked against stored preferences.
 */
package com.adobe.target.mobile;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * internal
 * Various constants used by the SDK to determine how or what to do given various application data
 */
class Constants {

    /**
     * CommonUtils.encodeBitmap compresses with this format at quality 85, so encoded images are
     * JPEG and carry no transparency.
     */
    static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * internal
     *
     * Predefined Target event names
     */
    static final Map<String, String> EVENT_NAMES;

    static {
        // Keys are all lower case, so a lookup only matches after lower-casing, e.g. "LaunchEvent"
        // finds "a.LaunchEvent" only as "launchevent".
        EVENT_NAMES = new HashMap<>();
        EVENT_NAMES.put("installevent", "a.InstallEvent");
        EVENT_NAMES.put("launchevent", "a.LaunchEvent");
        EVENT_NAMES.put("crashevent", "a.CrashEvent");
        EVENT_NAMES.put("upgradeevent", "a.UpgradeEvent");
        EVENT_NAMES.put("dailyenguserevent", "a.DailyEngUserEvent");
        EVENT_NAMES.put("monthlyenguserevent", "a.MonthlyEngUserEvent");
        EVENT_NAMES.put("installdate", "a.InstallDate");
        EVENT_NAMES.put("launches", "a.Launches");
        EVENT_NAMES.put("prevsessionlength", "a.PrevSessionLength");
        EVENT_NAMES.put("dayssincefirstuse", "a.DaysSinceFirstUse");
        EVENT_NAMES.put("dayssincelastuse", "a.DaysSinceLastUse");
        EVENT_NAMES.put("hourofday", "a.HourOfDay");
        EVENT_NAMES.put("dayofweek", "a.DayOfWeek");
        EVENT_NAMES.put("osversion", "a.OSVersion");
        EVENT_NAMES.put("appid", "a.AppID");
        EVENT_NAMES.put("dayssincelastupgrade", "a.DaysSinceLastUpgrade");
        EVENT_NAMES.put("launchessinceupgrade", "a.LaunchesSinceUpgrade");
        EVENT_NAMES.put("advertisingidentifier", "a.adid");
        EVENT_NAMES.put("devicename", "a.DeviceName");
        EVENT_NAMES.put("resolution", "a.Resolution");
        EVENT_NAMES.put("carriername", "a.CarrierName");
        EVENT_NAMES.put("locale", "a.locale");
        EVENT_NAMES.put("runmode", "a.RunMode");
        EVENT_NAMES.put("ignoredsessionlength", "a.ignoredSessionLength");
    }

    /**
     * Integer magnitudes
     */
    enum Magnitude {
        /**
         * Each constant carries its own number, e.g. MAX_COLOR_VALUE.getValue() gives 255, the top
         * of an 8-bit color channel.
         */
        THOUSANDS(1000),
        THREE(3),
        FOUR(4),
        SIXTY(60),
        HUNDRED(100),
        MAX_COLOR_VALUE(255);

        private int value;

        Magnitude(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Built from the extension class's simple name, so every log call that uses it shares one tag.
     */
    static final String TAG = TargetVecExtension.class.getSimpleName();

    /**
     * Predefined enum for the privacy statuses
     */
    enum PrivacyStatus {
        // predetermined privacy settings
        OPTEDIN("optedin"),
        OPTEDOUT("optedout"),
        OPTUNKNOWN("optunknown");

        private String value;

        PrivacyStatus(final String value) { this.value = value; }

        /**
         * OfferPrefetcher.isOptedIn compares the stored privacy string to this with case-sensitive
         * equals, so only exactly "optedin" counts as opted in.
         */
        public String getValue() {
            return value;
        }
    }
}
