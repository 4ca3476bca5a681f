/*
 * Declares the library's backend HTTP endpoints as a Retrofit interface, so Retrofit builds the
 * implementation and each method becomes one JSON POST. Each path is relative and resolves against
 * the base URL of the Retrofit instance that creates the service. Methods returning an rx
 * Observable send their request only when subscribed, while Call methods send it on execute or
 * enqueue. Authenticated endpoints take the access and refresh tokens as the x-access-token and
 * x-refresh-token headers, and the others send only a body. Response JSON is mapped onto the model
 * classes by the converter the Retrofit instance is built with.
 */
package proto.inventa.cct.com.inventalibrary.interfaces;

import okhttp3.RequestBody;

import proto.inventa.cct.com.inventalibrary.inventadiscovery.EZoneApiResponse;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.GeoApiResponse;
import proto.inventa.cct.com.inventalibrary.models.ActiveStoresResponse;
import proto.inventa.cct.com.inventalibrary.models.AnalyticsApiResponse;
import proto.inventa.cct.com.inventalibrary.models.ApiResponse;
import proto.inventa.cct.com.inventalibrary.models.BrandApiResponse;
import proto.inventa.cct.com.inventalibrary.models.DeviceProfileApiResponse;
import proto.inventa.cct.com.inventalibrary.models.InventoryModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationApiResponse;
import proto.inventa.cct.com.inventalibrary.models.ProfileApiResponse;
import proto.inventa.cct.com.inventalibrary.models.ProfileClientApiResponse;
import proto.inventa.cct.com.inventalibrary.models.ProfilePreferredBrandApiResponse;
import proto.inventa.cct.com.inventalibrary.models.ProfilePreferredBrandUpdateApiResponse;
import proto.inventa.cct.com.inventalibrary.models.ProfileUpdateApiResponse;
import proto.inventa.cct.com.inventalibrary.models.RegisterApiResponse;
import proto.inventa.cct.com.inventalibrary.models.StoreApiResponse;
import proto.inventa.cct.com.inventalibrary.models.SubscriptionApiResponse;
import proto.inventa.cct.com.inventalibrary.models.SubscriptionStoreResponse;
import proto.inventa.cct.com.inventalibrary.models.UpdateLocationAPIResponse;
import proto.inventa.cct.com.inventalibrary.models.ZoneTimeConfigModel;
import proto.inventa.cct.com.inventalibrary.models.loyalty.LoyaltyLabelsResponse;
import proto.inventa.cct.com.inventalibrary.snsnotifications.model.TokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Defines the backend service contracts
 */

public interface RetrofitAPIService {

    @Headers("Content-Type: application/json")
    @POST("v1/anonymous-user/login-register/")
    Observable<ApiResponse> userLoginAnonymous(@Body RequestBody body);


    /**
     * Customer-id login also takes no token parameters; a null body makes Retrofit throw
     * IllegalArgumentException when the call is built, rather than sending an empty request.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/customer-id/login")
    Observable<ApiResponse> userLoginWithCustomerId(@Body RequestBody body);

    /**
     * The relative path batchEvents has no version prefix, unlike most paths here, so it resolves
     * directly under the base URL.
     */
    @Headers("Content-Type: application/json")
    @POST("batchEvents")
    Observable<AnalyticsApiResponse> getAnalyticsObservable(@Body RequestBody body);

    /**
     * The whole multi-segment path is fixed in the annotation with nothing parameterized, so
     * changing any segment means changing this string.
     */
    @Headers("Content-Type: application/json")
    @POST("PartnerConnect/PC_GEOFENCE/AP_INVENTORY/AV_1/OG_TATACLIQ")
    Observable<InventoryModel> getInventoryObservable(@Body RequestBody body);

    /**
     * Takes a String body instead of a RequestBody, so the text passes through the Retrofit
     * instance's converter rather than being sent byte for byte; it returns a Call, so the caller
     * must execute or enqueue it.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/client-api/profile-config/")
    Call<ProfileClientApiResponse> getProfileConfig(@Body String body);

    /**
     * Same String-body and Call form as getProfileConfig.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/client-api/profile/create-register/")
    Call<RegisterApiResponse> registerProfile(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("v1/notification/get/")
    Observable<NotificationApiResponse> getNotificationByNotifIdObservable(@Header("x-access-token") String accessToken,
                                                                           @Header("x-refresh-token") String refreshToken,
                                                                           @Body RequestBody body);

    /**
     * Same token headers and body form as getNotificationByNotifIdObservable, differing only in
     * path.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/geozone/notification/")
    Observable<NotificationApiResponse> getNotificationByGeoZoneIdObservable(@Header("x-access-token") String accessToken,
                                                                             @Header("x-refresh-token") String refreshToken,
                                                                             @Body RequestBody body);

    /**
     * A v2 endpoint that returns the same NotificationApiResponse type as the v1 notification
     * calls, so the replies from both versions must fit one JSON shape.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/app/notification/")
    Observable<NotificationApiResponse> getNotificationBySearchTypeObservable(@Header("x-access-token") String accessToken,
                                                                              @Header("x-refresh-token") String refreshToken,
                                                                              @Body RequestBody body);

    /**
     * Each subscription to the returned Observable issues a fresh request, so subscribing twice
     * calls the server twice.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/store/notification/")
    Observable<NotificationApiResponse> getStoreNotificationsObservable(@Header("x-access-token") String accessToken,
                                                                        @Header("x-refresh-token") String refreshToken,
                                                                        @Body RequestBody body);

    /**
     * Returns SubscriptionApiResponse, the same model that unsubscribeObservable returns.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/notification/subscribed-stores/")
    Observable<SubscriptionApiResponse> getSubscriptionsObservable(@Header("x-access-token") String accessToken,
                                                                   @Header("x-refresh-token") String refreshToken,
                                                                   @Body RequestBody body);

    /**
     * Subscribing returns SubscriptionStoreResponse, a different model from the one
     * unsubscribeObservable uses, so the two replies are parsed differently.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/store/subscribe-for-notification/")
    Observable<SubscriptionStoreResponse> subscribeObservable(@Header("x-access-token") String accessToken,
                                                              @Header("x-refresh-token") String refreshToken,
                                                              @Body RequestBody body);

    /**
     * Unsubscribe reuses the SubscriptionApiResponse model of the subscribed-stores listing.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/store/unsubscribe-for-notification/")
    Observable<SubscriptionApiResponse> unsubscribeObservable(@Header("x-access-token") String accessToken,
                                                              @Header("x-refresh-token") String refreshToken,
                                                              @Body RequestBody body);

    //Get Active Zones
    @POST("v2/store/noauth/getActiveZones/")
    @Headers("Content-Type: application/json")
    Call<ActiveStoresResponse> getActiveZones(@Body RequestBody body);

    /**
     * Overloads the body-only getActiveZones above; Retrofit tells the two apart by their
     * parameter lists, and this one posts to the v2/store/getActiveZones/ path with token headers
     * instead of the noauth path.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/store/getActiveZones/")
    Call<ActiveStoresResponse> getActiveZones(@Header("x-access-token") String xAccessToken, @Header("x-refresh-token") String xRefreshToken, @Body RequestBody body);

    //Get All active Zones
    @POST("v1/client-api/geo-zone/")
    @Headers("Content-Type: application/json")
    Observable<GeoApiResponse> getGeoLocationsObservable(@Body RequestBody body);

    /**
     * Returns a Call of ZoneTimeConfigModel and is the only endpoint here on a v3 path.
     */
    @Headers("Content-Type: application/json")
    @POST("v3/configure/get-configure-time/")
    Call<ZoneTimeConfigModel> getMaxTimeForZoneVisit(@Header("x-access-token") String xAccessToken, @Header("x-refresh-token") String xRefreshToken, @Body RequestBody body);

    /**
     * As with the other Observable calls, failures such as non-2xx responses reach the subscriber
     * through onError rather than as an emitted value.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/brand/")
    Observable<BrandApiResponse> getBrandsObservable(@Header("x-access-token") String accessToken,
                                                     @Header("x-refresh-token") String refreshToken,
                                                     @Body RequestBody body);

    /**
     * Takes the same token pair and RequestBody as the brand call.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/all-store/")
    Observable<StoreApiResponse> getAllStoresObservable(@Header("x-access-token") String accessToken,
                                                        @Header("x-refresh-token") String refreshToken,
                                                        @Body RequestBody body);


    /**
     * Returns EZoneApiResponse from the inventadiscovery package, as the by-location
     * engagement-zone call further down also does.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/all-engagement-zones/")
    Observable<EZoneApiResponse> getAllEngagementZonesObservable(@Header("x-access-token") String accessToken,
                                                                 @Header("x-refresh-token") String refreshToken,
                                                                 @Body RequestBody body);

    /**
     * This path has no trailing slash while v2/profile/ has one; Retrofit sends each path exactly
     * as written, so each string must match its server route.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/profile/get")
    Observable<ProfileApiResponse> getProfileByIdObservable(@Header("x-access-token") String accessToken,
                                                            @Header("x-refresh-token") String refreshToken,
                                                            @Body RequestBody body);

    /**
     * Returns the same ProfileApiResponse model as getProfileByIdObservable, on the v2/profile/
     * path.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/profile/")
    Observable<ProfileApiResponse> getAllProfilesObservable(@Header("x-access-token") String accessToken,
                                                            @Header("x-refresh-token") String refreshToken,
                                                            @Body RequestBody body);

    /**
     * Its update counterpart, updateProfilePreferredBrandObservable, parses its reply with a
     * separate response model.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/profile/consumer/get-online-and-offline-preferred-brand/")
    Observable<ProfilePreferredBrandApiResponse> getAllProfilesPreferredBrandsObservable(@Header("x-access-token") String accessToken,
                                                                                         @Header("x-refresh-token") String refreshToken,
                                                                                         @Body RequestBody body);

    /**
     * The reply is parsed as ProfileApiResponse, the same model the profile reads use, not
     * ProfileUpdateApiResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/profile/update-notification-token/")
    Observable<ProfileApiResponse> setProfileNotificationToken(@Header("x-access-token") String accessToken,
                                                               @Header("x-refresh-token") String refreshToken,
                                                               @Body RequestBody body);

    /**
     * Only the path and headers are fixed here, so the body carries whatever fields the caller
     * serializes.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/consumer/update-location")
    Observable<UpdateLocationAPIResponse> updateUserLocationObservable(@Header("x-access-token") String accessToken,
                                                                       @Header("x-refresh-token") String refreshToken,
                                                                       @Body RequestBody body);

    /**
     * Shares ProfileUpdateApiResponse with updateProfileObservable but posts to the v1
     * anonymous-user path.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/anonymous-user/profile-update/")
    Observable<ProfileUpdateApiResponse> updateProfileAnonymousObservable(@Header("x-access-token") String accessToken,
                                                                          @Header("x-refresh-token") String refreshToken,
                                                                          @Body RequestBody body);

    /**
     * Non-anonymous profile update on a v2 path that has no trailing slash.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/profile/update")
    Observable<ProfileUpdateApiResponse> updateProfileObservable(@Header("x-access-token") String accessToken,
                                                                 @Header("x-refresh-token") String refreshToken,
                                                                 @Body RequestBody body);

    /**
     * The reply is parsed into ProfilePreferredBrandUpdateApiResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/profile/consumer/assign-preferred-brand/")
    Observable<ProfilePreferredBrandUpdateApiResponse> updateProfilePreferredBrandObservable(@Header("x-access-token") String accessToken,
                                                                                             @Header("x-refresh-token") String refreshToken,
                                                                                             @Body RequestBody body);

    /**
     * saveSelfDeviceProfileOnServer returns the same DeviceProfileApiResponse model, but it posts
     * a String body through a Call.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/device-profile/get-by-pid")
    Observable<DeviceProfileApiResponse> getDeviceProfileByIdObservable(@Header("x-access-token") String accessToken,
                                                                        @Header("x-refresh-token") String refreshToken,
                                                                        @Body RequestBody body);

    //Profiling
    @Headers("Content-Type: application/json")
    @POST("user-profile-analytics")
    Observable<AnalyticsApiResponse> getUserProfilingAnalyticsObservable(@Body RequestBody body);

    //Save Self Device Profiles
    @Headers("Content-Type: application/json")
    @POST("v1/device-profile/save")
    Call<DeviceProfileApiResponse> saveSelfDeviceProfileOnServer(@Header("x-access-token") String xAccessToken, @Header("x-refresh-token") String xRefreshToken, @Body String body);

    /*****************************************************************************************************************/
    /*
    * Inventa loyalty API - BEGIN
    * * */
/*****************************************************************************************************************/

    // Loyalty
    @Headers("Content-Type: application/json")
    @POST("v2/list-loyality")
    Observable<LoyaltyLabelsResponse> getAllLoyaltyLabels(@Header("x-access-token") String xAccessToken, @Header("x-refresh-token") String xRefreshToken, @Body RequestBody body);


    /*****************************************************************************************************************/
    /*
    * Inventa loyalty API - END
    * * */
    /*****************************************************************************************************************/


    @Headers("Content-Type: application/json")
    @POST("v2/get-all-geo-zone-by-location")
    Observable<GeoApiResponse> getGeoZonesbyLocationsObservable(@Header("x-access-token") String accessToken,
                                                                @Header("x-refresh-token") String refreshToken,
                                                                @Body RequestBody body);

    /**
     * Its geo-zone counterpart, getGeoZonesbyLocationsObservable, takes the same parameters and
     * returns GeoApiResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/get-all-engagement-zone-by-location")
    Observable<EZoneApiResponse> getEngagementZonesbyLocationsObservable(@Header("x-access-token") String accessToken,
                                                                         @Header("x-refresh-token") String refreshToken,
                                                                         @Body RequestBody body);

    // SNS URLS
    @Headers("Content-Type: application/json")
    @POST("v2/sns/registerDevice")
    Call<TokenResponse> getSNSNotifications(@Header("x-access-token") String xAccessToken, @Header("x-refresh-token") String xRefreshToken,
                                            @Body RequestBody body);

    /**
     * Declared as Call<String>, so the converter hands back the reply body as text instead of
     * parsing it into a model.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/sns/notifyManager/")
    Call<String> sendStoreManagerUuid(@Header("x-access-token") String xAccessToken, @Header("x-refresh-token") String xRefreshToken,
                                      @Body RequestBody body);

}
