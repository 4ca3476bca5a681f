package proto.inventa.cct.com.inventalibrary;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.regex.Pattern;

import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;

/**
 * WifiUtils holds static helper methods related to WiFi state, parsing, and capabilities.
 */
public class WifiUtils {

    /**
     * Rewrites the first hex digit of the fifth segment of a colon-separated MAC address:
     * a decimal digit gets its 8 bit set, a hex letter gets its 8 bit cleared.
     *
     * @param mac MAC address separated by ':'
     * @return transformed MAC address string
     */
    public static String parseMac(String mac) {
        // Pattern.quote keeps the colon literal. Fewer than six fields, or an empty fifth field,
        // makes the indexing below throw.
        String[] fields = mac.split(Pattern.quote(":"));
        // Digits 0-7 become 8-f, for example '2': 8|2 = 10, binary 1010, hex 'a'. The digits 8 and
        // 9 come out unchanged.
        if (InputValidator.isValidInteger(fields[4].substring(0, 1))) {
            String valid = Integer.toBinaryString(8 | Integer.parseInt(fields[4].substring(0, 1)));
            // The selector tells setLeadingBit which value to give the leading bit. Because 8|x always
            // yields four binary digits, index 0 is the 8 bit.
            mac = "validint";
            mac = setLeadingBit(valid, mac);
        } else {
            // Hex letters become 2-7, for example 'c': 8|12 = 12, and 1100 with its top bit
            // cleared is 0100, hex '4'. Any other character throws NumberFormatException.
            String notvalid = Integer.toBinaryString(8 | Integer.parseInt(String.valueOf(fields[4].substring(0, 1)), 16));
            mac = "notvalidint";
            mac = setLeadingBit(notvalid, mac);
        }

        int n = Integer.parseInt(mac, 2);
        // The rewritten digit is always lower-case hex, while every other character keeps its
        // original case.
        String newDigit = Integer.toString(n, 16);
        StringBuilder rewrittenMac = new StringBuilder();
        rewrittenMac.append(fields[0]);
        rewrittenMac.append(":");
        rewrittenMac.append(fields[1]);
        rewrittenMac.append(":");
        rewrittenMac.append(fields[2]);
        rewrittenMac.append(":");
        rewrittenMac.append(fields[3]);
        rewrittenMac.append(":");
        rewrittenMac.append(newDigit);
        rewrittenMac.append(fields[4].substring(1));
        rewrittenMac.append(":");
        rewrittenMac.append(fields[5]);
        return rewrittenMac.toString();
    }

    /**
     * Returns true if WiFi scanning is always available (even when WiFi is disabled).
     *
     * @param context app context
     * @return true if scanning is always available
     */
    public static boolean isWifiScanAlwaysAvailable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return (wifiManager != null && wifiManager.isScanAlwaysAvailable());
    }

    /**
     * Disables WiFi on the device.
     *
     * @param context app context
     * @return true if WiFi was successfully disabled
     */
    public static boolean disableWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // On Android 10 and later, setWifiEnabled has no effect for ordinary apps and returns
        // false.
        return (wifiManager != null && wifiManager.setWifiEnabled(false));
    }

    /**
     * Checks if the given SSID matches the Wi-Fi Direct naming convention.
     * <p>
     * Wi-Fi Direct SSIDs typically start with "DIRECT-XY-" followed by a string.
     * Example: "DIRECT-ab-something".
     * </p>
     *
     * @param ssid The SSID (network name) to check.
     * @return {@code true} if the SSID matches the pattern for a Wi-Fi Direct network,
     *         {@code false} otherwise or if an error occurs.
     */
    public static boolean isWifiDirectName(String ssid) {
        try {
            // matches() must cover the whole SSID and is case-sensitive, so "direct-ab-x" and
            // "DIRECT-ab-" both fail.
            return ssid.matches("DIRECT-[a-zA-Z0-9]{2}-.+");
        } catch (InventaFault812 e) {
            return false;
        }
    }

    /**
     * Checks whether the current device profile indicates basic Wi-Fi capability.
     *
     * @return {@code true} if the self device profile reports Wi-Fi capability, {@code false} otherwise.
     */
    public static boolean hasWifiCapability() {
        DeviceProfileModel selfDeviceProfile = InventaSdk.getRealmDataHelper().getSelfDeviceProfile();
        // This reads the stored self profile rather than live radio state. A missing profile or
        // missing capabilities yields false.
        return selfDeviceProfile != null
                && selfDeviceProfile.getWifiCapabilities() != null
                && selfDeviceProfile.getWifiCapabilities().isWifi();
    }

    /**
     * Checks whether the current device has Wi-Fi enabled.
     * <p>
     * Retrieves the Wi-Fi service and checks if Wi-Fi is currently turned on.
     * </p>
     *
     * @param context The application context.
     * @return {@code true} if Wi-Fi is enabled, {@code false} otherwise or if an error occurs.
     */
    public static boolean isWifiEnabled(Context context) {
        // Stays false when the WIFI service is unavailable.
        boolean isWifiEnabled = false;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                if (wifiManager.isWifiEnabled()) isWifiEnabled = true;
            }
        } catch (InventaFault812 ignored) {

        }
        return isWifiEnabled;
    }

    /**
     * Joins two strings with a comma separator.
     *
     * @param s1 first string
     * @param s2 second string
     * @return concatenated string
     */
    public static String joinWithComma(String s1, String s2) {
        StringBuilder builder = new StringBuilder();
        // A null argument is appended as "null", and commas inside s1 or s2 are not escaped.
        builder.append(s1);
        builder.append(",");
        builder.append(s2);
        return builder.toString();
    }

    /**
     * Checks whether the current device profile indicates Wi-Fi Direct capability.
     *
     * @return {@code true} if Wi-Fi Direct is supported, {@code false} otherwise.
     */
    public static boolean hasWifiDirectCapability() {
        DeviceProfileModel selfDeviceProfile = InventaSdk.getRealmDataHelper().getSelfDeviceProfile();
        // Same null handling as hasWifiCapability: any missing link in the chain yields false.
        return selfDeviceProfile != null
                && selfDeviceProfile.getWifiCapabilities() != null
                && selfDeviceProfile.getWifiCapabilities().isWifiDirect();
    }

    // --- helpers ---

    private static String setLeadingBit(String binaryDigits, String selector) {
        // A selector other than the two cases returns binaryDigits unchanged.
        StringBuilder bits = new StringBuilder(binaryDigits);
        switch (selector) {
            case "validint":
                bits.setCharAt(0, '1');
                break;
            case "notvalidint":
                bits.setCharAt(0, '0');
                break;
        }
        return bits.toString();
    }
}
