/*
 * Rx Func1 for profile update responses: each item is cast to ProfileUpdateApiResponse, passed
 * with the stored listener to the source's processProfileUpdate, and returned unchanged for later
 * operators.
 */
package proto.inventa.cct.com.inventalibrary.datasource;

import proto.inventa.cct.com.inventalibrary.models.ProfileUpdateApiResponse;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;

import rx.functions.Func1;

public final class ProfileUpdateResponseMapper implements Func1 {
	public final ProfileDataListSource source;
	public final ProfileHelper.ProfileUpdateListener listener;
	
	public ProfileUpdateResponseMapper(final ProfileDataListSource source,
		final ProfileHelper.ProfileUpdateListener listener) {
		this.source = source;
		this.listener = listener;
	}
	
	@Override
	public final Object call(final Object o) {
		ProfileUpdateApiResponse response = (ProfileUpdateApiResponse) o;
		source.processProfileUpdate(listener, response);
		return response;
	}
}
