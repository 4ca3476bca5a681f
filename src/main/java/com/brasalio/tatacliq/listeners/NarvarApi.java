/*
 * Retrofit service for three POST calls keyed by email. Each call substitutes the email into the
 * {email} path segment, sends a NarvarUserPreference as the body, and returns the raw ResponseBody
 * wrapped in an RxJava Observable. No request is made until the Observable is subscribed.
 */
package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.NarvarUserPreference;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NarvarApi {
    @POST("v2/mpl/users/{email}/createUpdateFCMToken")
    Observable<ResponseBody> createUpdateFcmToken(@Path("email") String email, @Body NarvarUserPreference narvarUserPreference);

    @POST("v2/mpl/users/{email}/deleteFCMToken")
    Observable<ResponseBody> deleteFcmToken(@Path("email") String email, @Body NarvarUserPreference narvarUserPreference);

    @POST("v2/mpl/users/{email}/getUserPreferences")
    Observable<ResponseBody> getUserPreferences(@Path("email") String email, @Body NarvarUserPreference narvarUserPreference);
}
