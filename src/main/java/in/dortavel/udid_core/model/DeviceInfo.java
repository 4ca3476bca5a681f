/*
 * Plain mutable holder for device, app, locale, network, screen and location details, plus a
 * secret key, two lists of longs, an attempt count and a udid string. Every field is private and
 * reached only through a getter and setter pair. No setter validates, converts or copies its
 * value, and no field is derived from another, so whatever a caller sets comes back unchanged.
 */
package in.dortavel.udid_core.model;

import java.util.List;

public class DeviceInfo {

    private String appName;
    private String packageName;
    private String osVersion;
    private String versionName;
    private int sdkVersion;
    private String country;
    private String language;
    private String operator;
    private String manufacturer;
    private String model;
    private String timezone;
    private String buildId;
    private String serial;
    /**
     * Stays 0 until it is set. The int fields sdkVersion, batteryLevel, attempts, width and height
     * all share that default, and it cannot be told apart from a real zero.
     */
    private int batteryLevel;


    private String secretKey;
    /**
     * The setters store the caller's list reference, so later changes to that list show up through
     * the getters, and a null list stays null.
     */
    private List<Long> timestamps;
    private List<Long> samples;
    private int attempts;
    private String udid;

    /**
     * The text coordinates default to "0.0" while the double latitude and longitude default to
     * 0.0. The two pairs are separate fields, and setting one pair never updates the other.
     */
    private String locationLat = "0.0";
    private String locationLng = "0.0";
    private double latitude;
    private double longitude;
    private String imei;
    private String networkType;
    private int width;
    private int height;
    /**
     * Independent of width and height; nothing here builds it from them, so the three can disagree
     * if callers set them differently.
     */
    private String screenSize;
    /**
     * Held as a plain string with no format check, and null until setIpAddress is called.
     */
    private String ipAddress;


    public int getWidth() {
        return width;
    }

    public double getLongitude() {
        return longitude;
    }


    public String getIpAddress() {
        return ipAddress;
    }


    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setTimestamps(List<Long> timestamps) {
        this.timestamps = timestamps;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }


    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }


    public void setSamples(List<Long> samples) {
        this.samples = samples;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLng(String locationLng) {
        this.locationLng = locationLng;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }


    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


    public void setSerial(String serial) {
        this.serial = serial;
    }


    public String getSecretKey() {
        return secretKey;
    }


    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public List<Long> getTimestamps() {
        return timestamps;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImei() {
        return imei;
    }


    public void setWidth(int width) {
        this.width = width;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getNetworkType() {
        return networkType;
    }


    public List<Long> getSamples() {
        return samples;
    }

    public String getModel() {
        return model;
    }

    public String getOperator() {
        return operator;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public String getLocationLng() {
        return locationLng;
    }

    public String getUdid() {
        return udid;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getBuildId() {
        return buildId;
    }


    public String getTimezone() {
        return timezone;
    }


    public String getAppName() {
        return appName;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getLanguage() {
        return language;
    }


    public String getSerial() {
        return serial;
    }

    public double getLatitude() {

        return latitude;
    }

    public String getOsVersion() {
        return osVersion;
    }


    public int getHeight() {
        return height;
    }


}
