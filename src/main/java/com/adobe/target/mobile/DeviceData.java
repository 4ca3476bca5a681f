/*
 * Builds a snapshot of device-related data (a message type, the stored client id, app info and
 * device info) when constructed, and turns such a snapshot into a JSON object node. The nested
 * info objects are serialized through their own toString text and parsed back, so a failure in any
 * of them drops the whole result.
 */
package com.adobe.target.mobile;

class DeviceData {

    /**
     * Set when the class loads, so TargetPreferences.init must have run first; otherwise
     * getInstance throws and the class fails to initialize.
     */
    private final static TargetPreferences preferences = TargetPreferences.getInstance();

    private final static JsonBridge jsonUtility = new DefaultJsonBridge();

    private String type;
    private ApplicationInfo appInfo;
    private String clientId;
    private DeviceInfo deviceInfo;

    /**
     * Values are read once here, so a client id stored later is not seen by an existing instance.
     */
    DeviceData() {
        type = NaradaClientService.MessageType.AD.name();
        clientId = preferences.getNaradaClientId();
        appInfo = AppInfo.getApplicationInfo();
        deviceInfo = DeviceInfo2.getDeviceInfo();
    }

    /**
     * This converts the DeviceData object passed to a JSON object.
     *
     * @return The prepared json representation of the new device data
     */
    JsonBridge.JsonObjectNode toJson(final DeviceData deviceData) {

        // A null snapshot gives null, the same result as a failed conversion.
        if (deviceData == null) {
            return null;
        }

        JsonBridge.JsonObjectNode deviceDataJson;
        try {
            deviceDataJson = jsonUtility.parseObject("{}");

            // Null or empty strings are left out of the JSON instead of being written as empty
            // values.
            if (!CommonUtils.isNullOrEmpty(deviceData.getType())) {
                deviceDataJson.putString("type", deviceData.getType());
            }

            if (!CommonUtils.isNullOrEmpty(deviceData.getClientId())) {
                deviceDataJson.putString("clientId", deviceData.getClientId());
            }

            if (deviceData.getAppInfo() != null) {
                // The nested object is serialized with toString and reparsed, so that text must be
                // a valid JSON object; a parse error goes to the catch below and discards
                // everything built so far.
                deviceDataJson.putObject("appInfo", jsonUtility.parseObject(deviceData.getAppInfo().toString()));
            }

            if (deviceData.getDeviceInfo() != null) {
                deviceDataJson.putObject("deviceInfo", jsonUtility.parseObject(deviceData.getDeviceInfo().toString()));
            }
        } catch (TargetJsonException e) {
            // Any JSON failure yields null rather than a partially filled object.
            Logger.debug(Constants.TAG, "Unable to create DeviceData" + e);
            return null;
        }

        return deviceDataJson;
    }

    String getType() {
        return type;
    }

    String getClientId() {
        return clientId;
    }

    ApplicationInfo getAppInfo() {
        return appInfo;
    }

    DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

}
