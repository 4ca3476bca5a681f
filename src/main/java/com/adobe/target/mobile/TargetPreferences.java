package com.adobe.target.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.marketing.mobile.TargetParameters;

import java.util.Map;

/**
 * Singleton over the private "app_preferences" SharedPreferences, with one shared editor. Writes
 * use apply(), which persists to disk asynchronously but is visible to reads through the same
 * preferences at once.
 */
class TargetPreferences {
    private SharedPreferences preferences;
    private static TargetPreferences instance;
    private SharedPreferences.Editor editor;
    private JsonBridge jsonUtility;

    private TargetPreferences(final Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
        jsonUtility = new DefaultJsonBridge();
    }

    /**
     * Throws TargetSdkException until init has been called.
     */
    static TargetPreferences getInstance() {
        if (instance == null) {
            throw new TargetSdkException("Please initialize TargetPreferences at least once");
        }

        return instance;
    }

    /**
     * Each call replaces any existing instance.
     */
    static void init(final Context context) {
        instance = new TargetPreferences(context);
    }

    /**
     * Stores the global TargetParameters as Json.
     *
     * @param targetParameters : {@link TargetParameters} object to set
     */
    void setRequestParamsGlobal(final TargetParameters targetParameters) {
        final JsonBridge.JsonObjectNode checkedParamsJson = TargetParametersHelper.toJson(targetParameters, jsonUtility);
        String paramsJsonString = null;
        // toJson writes all four keys for any non-null parameters. Null parameters store null,
        // which removes the key.
        if (!CommonUtils.isEmptyObject(checkedParamsJson)) {
            paramsJsonString = checkedParamsJson.toString();
        }

        editor.putString("request_params_global", paramsJsonString).apply();
    }

    /**
     * Stores the TargetParameters for the scope of the current activity as Json.
     *
     * @param targetParameters : {@link TargetParameters} object to set
     */
    void setRequestParams(final TargetParameters targetParameters) {
        final JsonBridge.JsonObjectNode checkedParamsJson = TargetParametersHelper.toJson(targetParameters, jsonUtility);
        String paramsJsonString = null;
        if (!CommonUtils.isEmptyObject(checkedParamsJson)) {
            paramsJsonString = checkedParamsJson.toString();
        }

        editor.putString("request_params", paramsJsonString).apply();
    }

    /**
     * Stores the base activity name.
     */
    void setBaseActivityName(final String activityName) {
        editor.putString("base_activity_name", activityName).apply();
    }

    /**
     * Gets the stored global TargetParameters
     *
     * @return {@link TargetParameters} object
     */
    TargetParameters getRequestParamsGlobal() {
        final String requestParamsStringGlobal = preferences.getString("request_params_global", null);
        // The stored string is read back through targetParametersFromJson, which returns null for
        // an empty object.
        return TargetParametersHelper.targetParametersFromJson(jsonUtility.parseObject(requestParamsStringGlobal), jsonUtility);
    }

    /**
     * Stores whether narada is selected.
     */
    void setNaradaSelected(final boolean value) {
        editor.putBoolean("narada_selected", value).apply();
    }

    /**
     * Gets the stored map of configuration data
     *
     * @return a {@link Map} containing key-value pairs of all retrieved configuration data
     */
    Map<String, String> getConfigData() {
        final String configDataJson = preferences.getString("config_data", null);
        // Stored configuration Json is returned as a map. hasClientCode relies on this.
        return jsonUtility.toMap(jsonUtility.parseObject(configDataJson));
    }

    /**
     * Gets the stored TargetParameters for the scope of the current activity
     *
     * @return {@link TargetParameters} object
     */
    TargetParameters getRequestParams() {
        final String requestParamsString = preferences.getString("request_params", null);
        return TargetParametersHelper.targetParametersFromJson(jsonUtility.parseObject(requestParamsString), jsonUtility);
    }

    void setNaradaUrl(final String region) {
        // The region is inserted into the host name as given, without checks.
        final String nacataUrl = String.format("wss://relay-%s.service.example", region);
        editor.putString("narada_url", nacataUrl).apply();
    }

    /**
     * Gets the stored base activity name
     *
     * @return String representing base activity name, else default "N/A"
     */
    String getBaseActivityName() {
        // "N/A" is returned when nothing was stored, never null.
        return preferences.getString("base_activity_name", "N/A");
    }

    /**
     * Stores the narada client id
     */
    void setNaradaClientId(final String clientId) {
        editor.putString("narada_client_id", clientId).apply();
    }

    /**
     * Gets the narada url from shared preferences stored
     *
     * @return Stored URL for narada
     */
    String getNaradaUrl() {
        return preferences.getString("narada_url", null);
    }

    void setNaradaWebclientId(final String clientId) {
        editor.putString("narada_webclient_id", clientId).apply();
    }

    /**
     * Gets the narada client id stored in shared preferences
     *
     * @return Client Id
     */
    String getNaradaClientId() {
        return preferences.getString("narada_client_id", null);
    }

    void setLastActivityDestroyed(final String activityName) {
        editor.putString("last_activity_destroyed", activityName).apply();
    }

    /**
     * Gets the narada webclient id from shared preferences
     *
     * @return String representing webclient id, null otherwise
     */
    String getNaradaWebclientId() {
        return preferences.getString("narada_webclient_id", null);
    }

    /**
     * Gets whether narada is selected.
     *
     * @return true if selected, false by default
     */
    boolean isNaradaSelected() {
        return preferences.getBoolean("narada_selected", false);
    }

    /**
     * Gets the last destroyed activity name
     *
     * @return String representing the last destroyed activity, else default "N/A"
     */
    String getLastActivityDestroyed() {
        return preferences.getString("last_activity_destroyed", "N/A");
    }

    /**
     * Gets the lifecycle context data
     *
     * @return map of lifecycle context data, or null if none is stored
     * @throws TargetJsonException
     */
    Map<String, String> getLifeCycleParams() throws TargetJsonException {
        // Returns null only when nothing parses. Only the object under LIFECYCLE_CONTEXT_DATA is
        // returned; other top-level keys in the stored data are ignored.
        final String lifecycleContextDataJson = preferences.getString("life_cycle_params", null);

        final JsonBridge.JsonObjectNode lifecycleContextData = jsonUtility.parseObject(lifecycleContextDataJson);
        if (lifecycleContextData != null) {
            final LifecycleKey key = LifecycleKey.LIFECYCLE_CONTEXT_DATA;
            return jsonUtility.toMap(lifecycleContextData.getObject(key.getKey()));
        }

        return null;
    }

    /**
     * Gets the target auto fetch preference. Defaults to true.
     *
     * @return true or false
     */
    boolean isTargetAutoFetch() {
        // A missing key means auto fetch is enabled.
        return preferences.getBoolean("target_auto_fetch", true);
    }

    /**
     * Gets the target fetch background preference. Defaults to false.
     *
     * @return true or false
     */
    boolean isTargetFetchBackground() {
        return preferences.getBoolean("target_fetch_background", false);
    }

    /**
     * Returns the stored at_property token.
     *
     * @return property token if set, null otherwise
     */
    String getTargetAtProperty() {
        return preferences.getString("target_at_property", null);
    }


    /**
     * @return true if target.clientCode is set in the stored configuration data, false otherwise.
     */
    boolean hasClientCode() {
        final Map<String, String> configData = getConfigData();
        // Missing or empty configuration data gives false.
        return !CommonUtils.isEmptyMap(configData) && configData.containsKey("target.clientCode");
    }

    /**
     * @return The global privacy status. Defaults to an empty string.
     */
    String getGlobalPrivacy() {
        // Defaults to an empty string, not null.
        return preferences.getString("global_privacy", "");
    }
}
