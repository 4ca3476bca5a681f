/*
 * Implementations register fences for a GeoZoneModel or by an int distance and remove them per
 * model, reporting success as a boolean; the eligibility check may throw SecurityException.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

/**
 * Declares the contract for awareness fences.
 */

public interface AwarenessFencer {

    void initAndCheckEligibility() throws SecurityException;

    public boolean setupAwarenessFencesByModel(GeoZoneModel campaignModel);

    public boolean setupAwarenessFencesByProximity(int distance);

    public boolean unregisterAwarenessFences(GeoZoneModel campaignModel);
}
