/* Stand-in for the CleverTap Android SDK (see CleverTapAPI): a JSON payload as a Bundle. */
package com.clevertap.android.sdk;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class Utils {
    private Utils() {
    }

    public static Bundle stringToBundle(String content) throws JSONException {
        Bundle bundle = new Bundle();
        if (content == null || content.isEmpty()) {
            return bundle;
        }
        JSONObject json = new JSONObject(content);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }
}
