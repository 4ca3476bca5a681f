package proto.inventa.cct.com.inventalibrary.presenter;

import proto.inventa.cct.com.inventalibrary.datasource.BrandListSource;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

/**
 * Delegates brand lookups to a BrandListSource. The query methods return an empty string when the
 * source is null.
 */
public class BrandDataPresenter {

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
		// With a null source the request is silently skipped.
		if (brandDataListSource != null) {
			brandDataListSource.getAllBrandModels(doReset);
		}
	}
	
	public String getAllBrandsInEZone(String eZoneId){
		// Stays empty when there is no source; otherwise the source's value is returned unchanged.
		String str = "";
		if(brandDataListSource != null) {
			str = brandDataListSource.getAllBrandsInEZone(eZoneId);
		}
		
		return str;
	}
	
	public String getAllBrandsInGeoZone(String geoZoneId){
		String str = "";
		if(brandDataListSource != null) {
			str = brandDataListSource.getAllBrandsInGeoZone(geoZoneId);
		}
		
		return str;
	}
	
	public String getFollowedBrandsInEZone(String eZoneId){
		String str = "";
		if(brandDataListSource != null) {
			str = brandDataListSource.getFollowedBrandsInEZone(eZoneId);
		}
		
		return str;
	}
	
	public String getFollowedBrandsInGeoZone(String geoZoneId){
		String str = "";
		if(brandDataListSource != null) {
			str = brandDataListSource.getFollowedBrandsInGeoZone(geoZoneId);
		}
		
		return str;
	}
	
	public String getUnFollowedBrandsInEZone(String eZoneId){
		String str = "";
		if(brandDataListSource != null) {
			str = brandDataListSource.getUnFollowedBrandsInEZone(eZoneId);
		}
		
		return str;
	}
	
	public String getUnFollowedBrandsInGeoZone(String geoZoneId){
		String str = "";
		if(brandDataListSource != null) {
			str = brandDataListSource.getUnFollowedBrandsInGeoZone(geoZoneId);
		}
		
		return str;
	}
	
	/**
	 * Same rule for names: an empty string, not null, means no source was available.
	 */
	public String getBrandNameById(String brandId){
		String str = "";
		if(brandDataListSource != null) {
			str = brandDataListSource.getBrandNameById(brandId);
		}
		
		return str;
	}

}
