package com.adobe.target.mobile;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.adobe.target.mobile.Constants.TAG;

/**
 * internal
 * Methods for quick access to various verification methods and data conversion methods
 */
class CommonUtils {

    /**
     * internal
     * Method used to return current orientation of application context.
     *
     * @param context current application context
     * @return integer value of current orientation
     */
    static int getOrientation(final Context context) {
        // This is Configuration.orientation, for example ORIENTATION_PORTRAIT or
        // ORIENTATION_LANDSCAPE.
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * internal
     * Method used to generate and return a unique string.
     *
     * @return generated string
     */
    static String createUniqueId() {
        // The millisecond count is joined directly to the UUID with no separator. A 13-digit time
        // plus a 36-character UUID gives 49 characters.
        return java.lang.System.currentTimeMillis() + UUID.randomUUID().toString();
    }

    /**
     * internal
     * Converts a Bitmap instance to a JPEG Base64-encoded String.
     *
     * @param bitmap instance to convert
     * @return encoded bitmap
     */
    static String encodeBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            // Null input yields an empty string rather than null.
            return "";
        }

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // 85 is the quality on the 0–100 scale. The format is JPEG, so any transparency is lost.
        bitmap.compress(Constants.COMPRESS_FORMAT, 85, outputStream);
        final byte[] byteArray = outputStream.toByteArray();

        // Base64.DEFAULT wraps lines at 76 characters, so the result contains newlines.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * internal
     * Method used to convert view bounds to map of strings to integer values
     *
     * @param view instance to obtain bounds data from
     * @return converted view bounds data
     */
    static Map<String, Integer> getViewBounds(final View view) {
        if (view == null) {
            // Null input yields null here, unlike encodeBitmap, which returns an empty string.
            return null;
        }

        final Map<String, Integer> bounds = new HashMap<>();
        final Rect rect = new Rect();
        final int[] location = new int[2];

        // x and y are the view's on-screen top-left corner. Width and height cover only the
        // visible part, so a partly clipped view reports a smaller size.
        view.getGlobalVisibleRect(rect);
        view.getLocationOnScreen(location);

        bounds.put("x", location[0]);
        bounds.put("y", location[1]);
        bounds.put("height", rect.height());
        bounds.put("width", rect.width());

        return bounds;
    }

    /**
     * internal
     * Determines if array is empty
     *
     * @param array array to inspect
     * @return true if array is null or size() == 0
     */
    static boolean isEmptyArray(final JsonBridge.JsonArrayNode array) {
        return array == null || array.size() == 0;
    }

    /**
     * internal
     * Determines if object is empty
     *
     * @param object object to inspect
     * @return true if object is null or length() == 0
     */
    static boolean isEmptyObject(final JsonBridge.JsonObjectNode object) {
        return object == null || object.length() == 0;
    }

    /**
     * internal
     * Determines if string is empty
     *
     * @param value to inspect
     * @return true if value is null or empty
     */
    static boolean isNullOrEmpty(final String value) {
        return value == null || value.isEmpty();
    }

    /**
     * internal
     * Compares case-insensitive values to a List of strings
     *
     * @param value value to find
     * @param candidates set of strings to inspect
     * @return true if value is found
     */
    static boolean containsIgnoreCase(final String value, final List<String> candidates) {
        // candidates and its entries must be non-null. A null value simply never matches.
        for (final String candidate : candidates) {
            if (candidate.equalsIgnoreCase(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * internal
     * Determines if a list is empty
     *
     * @param list list to inspect
     * @return true if list is null or empty
     */
    static boolean isEmptyList(final List list) {
        return  list == null || list.isEmpty();
    }

    /**
     * internal
     * Evaluates an {@link Map} to determine if it is empty
     *
     * @param map map to inspect
     * @return true if map is null or empty
     */
    static boolean isEmptyMap(final Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * internal
     * Method invoked to return the full authoring url.
     *
     * @return negotiated authoring url
     */
    static String getAuthoringUrl() {
        final TargetPreferences preferences = TargetPreferences.getInstance();
        final String authorUrl;
        // Order of precedence: the stored URL first, then the config key, then the fixed fallback.
        if(preferences.getNaradaUrl() != null) {
            authorUrl = preferences.getNaradaUrl();
        } else if (!isEmptyMap(preferences.getConfigData()) && preferences.getConfigData().containsKey("target.authoringUrl")) {
            // Assumes the config value is a String. Any other type throws ClassCastException.
            authorUrl = (String) preferences.getConfigData().get("target.authoringUrl");
        } else {
            Logger.warn(TAG, "Missing Target Authoring server URL, defaulting to US cluster!");
            authorUrl = "wss://authoring-us.example";
        }

        // The same path and query are appended to every base, so a base ending in "/" yields a
        // double slash.
        return authorUrl + "/socketcluster/?nAuth=AUTH_TOKEN_PLACEHOLDER";
    }

    /**
     * internal
     * Returns the application's main launch activity using the package's {@link PackageManager} instance.
     * The launch activity is described by an Intent with an action of {@code ACTION_MAIN} and a category of
     * {@code CATEGORY_LAUNCHER}.
     *
     * @param callingContext to obtain support manager
     * @return main launch activity or an empty string if it can not be determined
     */
    static String getLaunchActivityName(final Context callingContext) {
        final PackageManager manager = callingContext.getPackageManager();
        // Null when the package has no launcher activity.
        final Intent intent = manager.getLaunchIntentForPackage(callingContext.getPackageName());
        if (intent == null) {
            return "";
        }

        final List<ResolveInfo> info = manager.queryIntentActivities(intent, 0);
        String launchActivityName = "";
        if (info != null) { // info should never be null, but have it checked anyways
            // Only the first resolved activity is used.
            ResolveInfo resolveInfo = info.get(0);
            ActivityInfo activityInfo = resolveInfo.activityInfo;

            // flattenToShortString abbreviates classes inside the package, e.g.
            // com.example.app.Main in com.example.app becomes "com.example.app/.Main".
            if(activityInfo != null)
                launchActivityName = new ComponentName(activityInfo.packageName, activityInfo.name).flattenToShortString();
        }

        return launchActivityName;
    }
    /**
     * internal
     * Method used to validate the provided URL.
     *
     * @param urlString URL to inspect
     * @return true if URL is valid
     */
    static boolean isValidUrl(final String urlString) {
        if (isNullOrEmpty(urlString)) {
            return false;
        }
        try {
            // Both checks must pass. The URL constructor throws for protocols it does not know,
            // and URLUtil then tests the scheme prefix.
            new URL(urlString);
            return URLUtil.isValidUrl(urlString);
        }
        catch(MalformedURLException e) {
            Logger.error(TAG, "Error in getting validURL" + e);
            return false;
        }
    }
}
