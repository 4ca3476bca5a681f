/*
 * Singleton flags object, created once at class load, that answers true for all four WifiFlags
 * checks. Read through Config, it turns on common brands in subtext, geo zone, P2P and loyalty
 * notifications.
 */
package proto.inventa.cct.com.inventalibrary.config;

import proto.inventa.cct.com.inventalibrary.InventaError86;
import proto.inventa.cct.com.inventalibrary.WifiFlags;

public class FutureGroupCustomer extends WifiFlags {
    private static FutureGroupCustomer instance;

    static {
        FutureGroupCustomer customer = null;

        try {
            customer = new FutureGroupCustomer();
        } catch (InventaError86 ignored) {
            ;
        }

        // instance stays null if the constructor throws InventaError86.
        instance = customer;
    }

    private FutureGroupCustomer() {
    }

    public static FutureGroupCustomer getInstance() {
        return instance;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean isLegacy() {
        return true;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
