/*
 * Flags set that overrides only isLegacy, to false, and keeps WifiFlags behaviour for every other
 * check.
 */
package proto.inventa.cct.com.inventalibrary.config;

import proto.inventa.cct.com.inventalibrary.WifiFlags;

public class TataCliqCustomer extends WifiFlags {
    @Override
    public final boolean isLegacy() {
        return false;
    }
}
