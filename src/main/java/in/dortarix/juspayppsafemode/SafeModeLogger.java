package in.dortarix.juspayppsafemode;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Logs the page's events (created, started, ended) with their payload.
 */
public final class SafeModeLogger {
    private SafeModeLogger() {
    }

    public static void logEvent(Context context, String event, String category, JSONObject payload) {
        Log.d("SafeMode", category + ": " + event + " " + payload);
    }
}
