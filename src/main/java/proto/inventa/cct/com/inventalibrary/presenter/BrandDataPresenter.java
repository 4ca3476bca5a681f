/*
 * Forwards brand requests to a BrandListSource given at construction: a reload, a clear of stored
 * data, and string lookups of brands by engagement zone or geo zone, split into all, followed and
 * unfollowed, plus a brand name by id. Each lookup starts from an empty string and replaces it
 * with the source's answer only when a source is present, so a presenter built with a null source
 * answers "" rather than throwing.
 */
package proto.inventa.cct.com.inventalibrary.presenter;

import proto.inventa.cct.com.inventalibrary.datasource.BrandListSource;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

public class BrandDataPresenter {

	/**
	 * Set once by the constructor and never reassigned, so the null checks below only matter when
	 * null was passed in.
	 */
	private BrandListSource brandDataListSource;


	public BrandDataPresenter(BrandListSource brandListSource,	RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
		this.brandDataListSource = brandListSource;
	}

	/**
	 * Clears all the stored data from {@link BrandListSource}.
	 */
	public void clearStoreDataModelsListFromRealm() {
		brandDataListSource.clearRealmData();
	}

	/**
	 * Calls getAllBrandModels method from {@link BrandListSource}
	 *
	 * @param doReset passed on to {@link BrandListSource}
	 */
	public void getAllBrands(boolean doReset) {
		if (brandDataListSource != null) {
			// doReset reaches the source unchanged; with no source the request is silently
			// dropped.
			brandDataListSource.getAllBrandModels(doReset);
		}
	}
	
	public String getAllBrandsInEZone(String eZoneId){
		// Example: with a null source, getAllBrandsInEZone("z1") returns ""; with a source
		// present, whatever it returns is passed through unchanged.
		String brands = "";
		if(brandDataListSource != null) {
			brands = brandDataListSource.getAllBrandsInEZone(eZoneId);
		}
		
		return brands;
	}
	
	public String getAllBrandsInGeoZone(String geoZoneId){
		String brands = "";
		if(brandDataListSource != null) {
			brands = brandDataListSource.getAllBrandsInGeoZone(geoZoneId);
		}
		
		return brands;
	}
	
	public String getFollowedBrandsInEZone(String eZoneId){
		String brands = "";
		if(brandDataListSource != null) {
			brands = brandDataListSource.getFollowedBrandsInEZone(eZoneId);
		}
		
		return brands;
	}
	
	public String getFollowedBrandsInGeoZone(String geoZoneId){
		String brands = "";
		if(brandDataListSource != null) {
			brands = brandDataListSource.getFollowedBrandsInGeoZone(geoZoneId);
		}
		
		return brands;
	}
	
	public String getUnFollowedBrandsInEZone(String eZoneId){
		String brands = "";
		if(brandDataListSource != null) {
			brands = brandDataListSource.getUnFollowedBrandsInEZone(eZoneId);
		}
		
		return brands;
	}
	
	public String getUnFollowedBrandsInGeoZone(String geoZoneId){
		String brands = "";
		if(brandDataListSource != null) {
			brands = brandDataListSource.getUnFollowedBrandsInGeoZone(geoZoneId);
		}
		
		return brands;
	}
	
	public String getBrandNameById(String brandId){
		String brandName = "";
		if(brandDataListSource != null) {
			brandName = brandDataListSource.getBrandNameById(brandId);
		}
		
		return brandName;
	}

}
