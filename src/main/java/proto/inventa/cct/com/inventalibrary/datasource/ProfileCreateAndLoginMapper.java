/*
 * Rx Func1 for profile create-and-login responses: each item is cast to ProfileUpdateApiResponse
 * and handed, with the stored user id and listener, to the source's processAnonymousProfileUpdate.
 * It is then returned as is, so the stream still carries the response. An item of another type
 * throws ClassCastException inside call.
 */
package proto.inventa.cct.com.inventalibrary.datasource;

import proto.inventa.cct.com.inventalibrary.models.ProfileUpdateApiResponse;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;

import rx.functions.Func1;

public final class ProfileCreateAndLoginMapper implements Func1 {
	public final ProfileDataListSource source;
	public final String userId;
	public final ProfileHelper.ProfileCreateAndLoginListener listener;
	
	public ProfileCreateAndLoginMapper(final ProfileDataListSource source, final String userId,
		final ProfileHelper.ProfileCreateAndLoginListener listener) {
		this.source = source;
		this.userId = userId;
		this.listener = listener;
	}
	
	@Override
	public final Object call(final Object o) {
		ProfileUpdateApiResponse response = (ProfileUpdateApiResponse) o;
		source.processAnonymousProfileUpdate(userId, listener, response);
		return response;
	}
}
