/*
 * Rx Func1 for preferred-brand update responses: each item is cast to
 * ProfilePreferredBrandUpdateApiResponse and passed to
 * ProfileDataListSource.handlePreferredBrandUpdateResponse with the listener and user id fixed at
 * construction. The response itself continues down the stream unchanged.
 */
package proto.inventa.cct.com.inventalibrary.datasource;

import proto.inventa.cct.com.inventalibrary.models.ProfilePreferredBrandUpdateApiResponse;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;

import rx.functions.Func1;

public final class PreferredBrandUpdateMapper implements Func1 {
	public final ProfileHelper.ProfilePreferredBrandUpdateListener listener;
	public final String userId;
	
	public PreferredBrandUpdateMapper(final ProfileHelper.ProfilePreferredBrandUpdateListener listener,
		final String userId) {
		this.listener = listener;
		this.userId = userId;
	}
	
	@Override
	public final Object call(final Object o) {
		ProfilePreferredBrandUpdateApiResponse response = (ProfilePreferredBrandUpdateApiResponse) o;
		ProfileDataListSource.handlePreferredBrandUpdateResponse(listener, userId, response);
		return response;
	}
}
