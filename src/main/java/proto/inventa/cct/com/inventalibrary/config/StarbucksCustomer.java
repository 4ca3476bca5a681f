/*
 * Singleton flags object, created once at class load, where only isLegacy answers true. Read
 * through Config, only loyalty notifications are on, and each P2P check also logs a P2P_DISABLED
 * event.
 */
package proto.inventa.cct.com.inventalibrary.config;

import proto.inventa.cct.com.inventalibrary.InventaError19;
import proto.inventa.cct.com.inventalibrary.WifiFlags;

public class StarbucksCustomer extends WifiFlags {
    private static StarbucksCustomer instance;

    static {
        StarbucksCustomer customer = null;

        try {
            customer = new StarbucksCustomer();
        } catch (InventaError19 ignored) {
            ;
        }

        // instance stays null if the constructor throws InventaError19.
        instance = customer;
    }

    private StarbucksCustomer() {
    }

    public static StarbucksCustomer getInstance() {
        return instance;
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final boolean isLegacy() {
        return true;
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final boolean isValid() {
        return false;
    }
}
