/*
 * Lazy singleton wrapper around one private SharedPreferences file that holds the time offset used
 * for code generation.
 */
package in.dortavel.udid_core.otp;

import android.content.Context;
import android.content.SharedPreferences;

import in.dortavel.udid_core.CoreDeviceInfoProvider;

public class OtpPreferences {

    public static final String KEY_TIME_DIFFERENCE = "time_difference_key";
    private static final String PREFERENCES_NAME = "PREFERENCES";
    private static SharedPreferences preferences;
    private static OtpPreferences instance;

    /**
     * CoreDeviceInfoProvider must already hold a context when getInstance is first called.
     */
    private OtpPreferences() {
        preferences = CoreDeviceInfoProvider.getInstance().getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
    private long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static synchronized OtpPreferences getInstance() {
        if (instance == null) {
            instance = new OtpPreferences();
        }
        return instance;
    }

    public long getTimeDifference() {
        // Returns 0 when no offset has ever been stored.
        return getLong(KEY_TIME_DIFFERENCE, 0L);
    }

    /**
     * apply writes to disk asynchronously, but the new value is visible to getTimeDifference at
     * once through the same preferences object.
     */
    public void setTimeDifference(long timeDifference) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_TIME_DIFFERENCE, timeDifference);
        editor.apply();
    }
}
