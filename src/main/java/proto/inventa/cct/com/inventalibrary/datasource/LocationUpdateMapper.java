/*
 * Rx Func1 for location-update responses: it casts each item to UpdateLocationAPIResponse, hands
 * it with the stored user id to ProfileDataListSource.handleLocationUpdateResponse, and passes the
 * same object on unchanged.
 */
package proto.inventa.cct.com.inventalibrary.datasource;

import proto.inventa.cct.com.inventalibrary.models.UpdateLocationAPIResponse;

import rx.functions.Func1;

public final class LocationUpdateMapper implements Func1 {
	public final String userId;
	
	public LocationUpdateMapper(final String userId) { this.userId = userId; }
	
	@Override
	public final Object call(final Object o) {
		UpdateLocationAPIResponse response = (UpdateLocationAPIResponse) o;
		ProfileDataListSource.handleLocationUpdateResponse(userId, response);
		return response;
	}
}
