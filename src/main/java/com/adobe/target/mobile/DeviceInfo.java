/*
 * Holds a fixed set of device attributes that are set once through a builder and never changed
 * afterwards. The builder requires the device name, id and model number; every other value keeps
 * its default (null for strings, 0 for numbers) unless its setter is called. toString renders all
 * the values as JSON object text, which DeviceData parses back into a JSON node.
 */
package com.adobe.target.mobile;

class DeviceInfo {
    private String deviceName;
    private String deviceId;
    private String modelNumber;
    private String vendorName;
    private String brandName;
    private String osVersionName;
    private String osVersionNumber;
    private String platform;
    private int apiLevel;
    private int emulatorConfidence;
    private float density;

    static class DeviceInfoBuilder {
        private String deviceName;
        private String deviceId;
        private String modelNumber;
        private String vendorName;
        private String brandName;
        private String osVersionName;
        private String osVersionNumber;
        private String platform;
        private int apiLevel;
        private int emulatorConfidence;
        private float density;

        /**
         * The three identifying values are required up front, while the remaining ones are
         * optional and chained through the setters below, each of which returns this builder.
         */
        DeviceInfoBuilder(final String deviceName, final String deviceId, final String modelNumber) {
            this.deviceName = deviceName;
            this.deviceId = deviceId;
            this.modelNumber = modelNumber;
        }

        DeviceInfoBuilder setDensity(final float density) {
            this.density = density;
            return this;
        }

        DeviceInfoBuilder setApiLevel(final int apiLevel) {
            this.apiLevel = apiLevel;
            return this;
        }

        DeviceInfoBuilder setVendorName(final String vendorName) {
            this.vendorName = vendorName;
            return this;
        }

        /**
         * Each call creates a new DeviceInfo from the builder's current values, so one builder can
         * produce several instances.
         */
        DeviceInfo build() {
            return new DeviceInfo(this);
        }

        DeviceInfoBuilder setEmulatorConfidence(final int emulatorConfidence) {
            this.emulatorConfidence = emulatorConfidence;
            return this;
        }

        DeviceInfoBuilder setBrandName(final String brandName) {
            this.brandName = brandName;
            return this;
        }

        DeviceInfoBuilder setOsVersionName(final String osVersionName) {
            this.osVersionName = osVersionName;
            return this;
        }

        DeviceInfoBuilder setOsVersionNumber(final String osVersionNumber) {
            this.osVersionNumber = osVersionNumber;
            return this;
        }

        DeviceInfoBuilder setPlatform(final String platform) {
            this.platform = platform;
            return this;
        }
    }

    /**
     * Private, so instances can only come from DeviceInfoBuilder.build; the values are copied
     * field by field from the builder.
     */
    private DeviceInfo(final DeviceInfoBuilder builder) {
        this.deviceName = builder.deviceName;
        this.deviceId = builder.deviceId;
        this.modelNumber = builder.modelNumber;
        this.vendorName = builder.vendorName;
        this.brandName = builder.brandName;
        this.osVersionName = builder.osVersionName;
        this.osVersionNumber = builder.osVersionNumber;
        this.platform = builder.platform;
        this.apiLevel = builder.apiLevel;
        this.emulatorConfidence = builder.emulatorConfidence;
        this.density = builder.density;
    }

    @Override
    public String toString() {
        // Every value is written as a quoted JSON string, numbers included: an apiLevel of 30
        // appears as "30" and a density of 2.5 as "2.5". A null string field appears as the text
        // "null" inside quotes, because escape passes it through String.valueOf.
        return "{" +
                "\"deviceName\":\""  + escape(deviceName)  + "\"," +
                "\"deviceId\":\""  + escape(deviceId)  + "\"," +
                "\"modelNumber\":\"" + escape(modelNumber) + "\"," +
                "\"vendorName\":\"" + escape(vendorName) + "\"," +
                "\"brandName\":\"" + escape(brandName) + "\"," +
                "\"osVersionName\":\"" + escape(osVersionName) + "\"," +
                "\"osVersionNumber\":\"" + escape(osVersionNumber) + "\"," +
                "\"platform\":\"" + escape(platform) + "\"," +
                "\"apiLevel\":\"" + apiLevel + "\"," +
                "\"emulatorConfidence\":\"" + emulatorConfidence + "\"," +
                "\"density\":\"" + density + "\"" +
                "}";
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added in front of a
     * quote is not doubled again; for example, a"b\c becomes a\"b\\c.
     */
    private static String escape(final String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
