/*
 * Exposes feature switches through a singleton built once at class load. Each query reads one flag
 * from ClientFinder's customer config object, logs it under the tag and returns it. isSupported
 * backs common brands in subtext, isValid backs geo zone, isAvailable backs P2P and isLegacy backs
 * loyalty notifications. setAppName writes to shared preferences instead.
 */
package proto.inventa.cct.com.inventalibrary.config;

import proto.inventa.cct.com.inventalibrary.InventaError36;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class Config {
    private static final Config instance;

    static {
        Config config = null;

        try {
            config = new Config();
        } catch (InventaError36 ignored) {
            ;
        }

        // If the constructor throws InventaError36, instance stays null and getInstance returns
        // null from then on.
        instance = config;
    }

    private String tag;

    private Config() {
        this.tag = "inventa " + Config.class.getSimpleName();
    }

    public static Config getInstance() {
        return instance;
    }

    public boolean isCommonBrandsInSubtextEnabled() {
        boolean enabled = ClientFinder.getInstance().getCustomerConfig().isSupported();
        LogHelper.d(this.tag, " isCommonBrandsInSubtextEnabled  = " + enabled);
        return enabled;
    }

    public boolean isGeoZoneEnabled() {
        try {
            boolean enabled = ClientFinder.getInstance().getCustomerConfig().isValid();
            LogHelper.d(this.tag, " isGeozoneFenceEnabled  = " + enabled);
            return enabled;
        } catch (InventaError36 e) {
            return false;
        }
    }

    public boolean isP2PEnabled() {
        boolean enabled = ClientFinder.getInstance().getCustomerConfig().isAvailable();
        LogHelper.d(this.tag, " isP2PEnabled  = " + enabled);
        // A false result records a P2P_DISABLED analytics event on every call.
        if (!enabled) {
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.P2P_DISABLED), " P2P_DISABLED ");
        }

        return enabled;
    }

    public void setAppName(String appName) {
        try {
            InventaSharedPreferences.getInstance().addPrefStringVal("CUSTOMER_NAME", appName);
        } catch (InventaError36 ignored) {
            ;
        }

    }

    public boolean showLoyaltyNotifications() {
        boolean enabled = ClientFinder.getInstance().getCustomerConfig().isLegacy();
        LogHelper.d(this.tag, " isLoyaltyNotifications  = " + enabled);
        return enabled;
    }
}
