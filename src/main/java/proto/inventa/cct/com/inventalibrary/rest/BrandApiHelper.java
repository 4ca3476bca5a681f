/*
 * Lazily created singleton that passes brand queries to a BrandDataPresenter held in the public
 * brandDataPresenter field. BrandApiHelper_MembersInjector or other code must assign that field;
 * until then, every query returns null and getAllBrands does nothing. Each query also returns null
 * when BrandApiHelperException is thrown. BrandApiHelper_Factory.get builds separate instances, so
 * the instance returned by getInstance only gets a presenter if something assigns it.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import proto.inventa.cct.com.inventalibrary.presenter.BrandDataPresenter;

public class BrandApiHelper {

    private static BrandApiHelper instance = null;
    public BrandDataPresenter brandDataPresenter;

    /**
     * The instance is created on the first call, without a presenter.
     */
    public static BrandApiHelper getInstance() {
        if (instance == null)
            instance = new BrandApiHelper();
        return instance;
    }

    /**
     * Without a presenter, nothing happens and nothing is returned.
     */
    public void getAllBrands() {
        if (brandDataPresenter != null)
            brandDataPresenter.getAllBrands(true);
    }


    /**
     * For this and each query below, null means either that no presenter is set or that
     * BrandApiHelperException was thrown. Callers cannot tell these cases from a null result
     * coming from the presenter.
     */
    public String getAllBrandsInEZone(String eZoneId) {
        try {
            if (brandDataPresenter != null)
                return brandDataPresenter.getAllBrandsInEZone(eZoneId);
            else return null;
        } catch (BrandApiHelperException ex) {
            return null;
        }
    }

    public String getAllBrandsInGeoZone(String storeOriginId) {
        try {
            if (brandDataPresenter != null)
                return brandDataPresenter.getAllBrandsInGeoZone(storeOriginId);
            else return null;
        } catch (BrandApiHelperException ex) {
            return null;
        }
    }

    public String getFollowedBrandsInEZone(String eZoneId) {
        try {
            if (brandDataPresenter != null)
                return brandDataPresenter.getFollowedBrandsInEZone(eZoneId);
            else return null;
        } catch (BrandApiHelperException ex) {
            return null;
        }
    }

    public String getFollowedBrandsInGeoZone(String storeOriginId) {
        try {
            if (brandDataPresenter != null)
                return brandDataPresenter.getFollowedBrandsInGeoZone(storeOriginId);
            else return null;
        } catch (BrandApiHelperException ex) {
            return null;
        }
    }


    public String getUnFollowedBrandsInEZone(String eZoneId) {
        try {
            if (brandDataPresenter != null)
                return brandDataPresenter.getUnFollowedBrandsInEZone(eZoneId);
            else return null;
        } catch (BrandApiHelperException ex) {
            return null;
        }
    }

    public String getUnFollowedBrandsInGeoZone(String storeOriginId) {
        try {
            if (brandDataPresenter != null)
                return brandDataPresenter.getUnFollowedBrandsInGeoZone(storeOriginId);
            else return null;
        } catch (BrandApiHelperException ex) {
            return null;
        }
    }


    public String getBrandNameById(String brandId) {
        try {
            if (brandDataPresenter != null)
                return brandDataPresenter.getBrandNameById(brandId);
            else return null;
        } catch (BrandApiHelperException ex) {
            return null;
        }
    }

}
