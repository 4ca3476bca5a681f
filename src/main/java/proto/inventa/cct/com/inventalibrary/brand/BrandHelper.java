/*
 * Gives static access to the brand API helper held by InventaSdk through six lookups, split by
 * engagement zone or geo zone and by followed, unfollowed or all brands. Each passes its id
 * through unchanged and returns the helper's string as is. An InventaFault is caught and turned
 * into null, so callers see null both for a failure and for a null result from the helper, and no
 * fault reaches them.
 */
package proto.inventa.cct.com.inventalibrary.brand;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.InventaFault;

public class BrandHelper {
    public static String getFollowedBrandsInEngagementZone(String engagementZoneId) {
        String brands = null;
        try {
            brands = InventaSdk.getBrandApiHelper().getFollowedBrandsInEZone(engagementZoneId);
        } catch (InventaFault fault) {
            // The fault is neither logged nor rethrown, so the caller only sees null.
            return null;
        }
        return brands;
    }

    public static String getUnFollowedBrandsInEngagementZone(String engagementZoneId) {
        String brands = null;
        try {
            brands = InventaSdk.getBrandApiHelper().getUnFollowedBrandsInEZone(engagementZoneId);
        } catch (InventaFault fault) {
            return null;
        }
        return brands;
    }

    public static String getAllBrandsInEngagementZone(String engagementZoneId) {
        String brands = null;
        try {
            brands = InventaSdk.getBrandApiHelper().getAllBrandsInEZone(engagementZoneId);
        } catch (InventaFault fault) {
            return null;
        }
        return brands;
    }

    public static String getFollowedBrandsInGeoZone(String engagementZoneId) {
        String brands = null;
        try {
            brands = InventaSdk.getBrandApiHelper().getFollowedBrandsInGeoZone(engagementZoneId);
        } catch (InventaFault fault) {
            return null;
        }
        return brands;
    }

    public static String getUnFollowedBrandsInGeoZone(String engagementZoneId) {
        String brands = null;
        try {
            brands = InventaSdk.getBrandApiHelper().getUnFollowedBrandsInGeoZone(engagementZoneId);
        } catch (InventaFault fault) {
            return null;
        }
        return brands;
    }

    /**
     * Same shape as getAllBrandsInEngagementZone, but calls the helper's geo-zone method.
     */
    public static String getAllBrandsInGeoZone(String engagementZoneId) {
        String brands = null;
        try {
            brands = InventaSdk.getBrandApiHelper().getAllBrandsInGeoZone(engagementZoneId);
        } catch (InventaFault fault) {
            return null;
        }
        return brands;
    }

}
