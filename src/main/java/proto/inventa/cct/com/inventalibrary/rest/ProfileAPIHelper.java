/*
 * Bridges SDK callers to profile operations. Most methods forward to a ProfileDataPresenter held
 * in a public field, while getProfileConfig and the deprecated registerProfile post JSON bodies
 * straight to the REST service through Retrofit and answer through listeners when the asynchronous
 * response arrives. When the presenter is missing, plain calls do nothing and lookups return empty
 * values. Some listener-taking calls report "Null pointer Error" in that case, while others, such
 * as getActiveZones, stay silent. getInstance runs no SDK-initialized check, unlike the
 * notification helper, and does not set the presenter.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.models.ProfileClientApiResponse;
import proto.inventa.cct.com.inventalibrary.models.RegisterApiResponse;
import proto.inventa.cct.com.inventalibrary.presenter.ProfileDataPresenter;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileAPIHelper {
    private static ProfileAPIHelper profileAPIHelper;
    private final static String TAG = "inventa " + ProfileAPIHelper.class.getSimpleName();
    /**
     * Null until set from outside, because the constructor and getInstance both leave it unset.
     */
    public ProfileDataPresenter profileDataPresenter;
    /**
     * Static, so each constructor call replaces the service used by every instance, the shared one
     * included.
     */
    private static RetrofitAPIService retrofitAPIService;

    public ProfileAPIHelper() {
        retrofitAPIService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitAPIService.class);

    }

    public static ProfileAPIHelper getInstance() {

        if (profileAPIHelper == null) {
            profileAPIHelper = new ProfileAPIHelper();

        }

        return profileAPIHelper;
    }

    /**
     * Sends a JSON string body with client_api_id and app_id. The reply comes later on Retrofit's
     * callback, so this method returns before the listener hears anything.
     */
    public void getProfileConfig(String app_id, String clientApiId, ProfileHelper.ProfileConfigListener profileConfigListener) {

        try {

            JSONObject requestJson = new JSONObject();
            requestJson.put("client_api_id", clientApiId);
            requestJson.put("app_id", app_id);
            retrofitAPIService.getProfileConfig(requestJson.toString()).enqueue(new Callback<ProfileClientApiResponse>() {

                @Override
                public void onResponse(Call<ProfileClientApiResponse> call, Response<ProfileClientApiResponse> response) {

                    // A ProfileAPIHelperException thrown inside this block is swallowed, and the
                    // listener then gets no callback.
                    try {
                        // When this check fails, the listener is told of an API error.
                        if ((response.body() != null) && (response.body().getData().size() > 0)) {

                            // Only the first data element is used: its store profile attributes
                            // are serialized back to a JSON string, which is what the listener
                            // receives. For example, with two data elements the first one's
                            // attributes are sent and the second is ignored.
                            Gson gson = new Gson();
                            String geofencingSettingsConfig = gson.toJson(response.body().getData().get(0).getStoreProfileAttributes());

                            // Status is read only after the body check, so a false status sends
                            // "API Error" even though a config string was already built.
                            Boolean isSuccess = response.body().getStatus();
                            if (profileConfigListener != null) {
                                if (!isSuccess) {
                                    profileConfigListener.onError("API Error");
                                } else {
                                    profileConfigListener.onGetProfileConfig(geofencingSettingsConfig);
                                }

                            }
                        } else if (profileConfigListener != null) {
                            profileConfigListener.onError("API Error");
                        }
                    }
                    catch (ProfileAPIHelperException pe){

                    }


                }

                @Override
                public void onFailure(Call<ProfileClientApiResponse> call, Throwable throwable) {
                    if (profileConfigListener != null) {

                        // Network or conversion failures pass on the Throwable's message, which
                        // can be null.
                        profileConfigListener.onError(throwable.getMessage());

                    }
                }
            });

        } catch (JSONException e) {

            // A JSONException while building the request reaches the listener through
            // onGetProfileConfig with the text "JSON ERROR" rather than through onError, so a
            // listener has to recognise that string.
            if (profileConfigListener != null) {

                profileConfigListener.onGetProfileConfig("JSON ERROR");

            }
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a presenter; any result comes from the presenter, not from this method.
     */
    public void getProfileById(String userId) {

        if (profileDataPresenter != null) {
            profileDataPresenter.getProfileById(true, userId);

        }


    }
    /**
     * Makes exactly the same presenter call as getProfileById, with the same true flag.
     */
    public void getProfileByIdFromRealm(String userId) {

        if (profileDataPresenter != null) {
            profileDataPresenter.getProfileById(true, userId);

        }


    }

    public void getSelfProfileById(String userId) {

        if (profileDataPresenter != null) {
            profileDataPresenter.getSelfProfileById(true, userId);

        }


    }

    /**
     * Loads all profile models through the presenter's getProfileDataModels.
     */
    public void getAllProfiles() {

        if (profileDataPresenter != null) {
            profileDataPresenter.getProfileDataModels(true);

        }


    }

    public void getDeviceProfileById(String deviceId) {

        if (profileDataPresenter != null) {
            profileDataPresenter.getDeviceProfileModelsByProfileId(true, deviceId);

        }


    }


    public void getActiveZones(ProfileHelper.ActiveZoneListener activeZoneListener) {

        if (profileDataPresenter != null) {
            profileDataPresenter.getActiveZones(activeZoneListener);

        }

    }

    public void getActiveZonesNoAuth(ProfileHelper.ActiveZoneListener activeZoneListener) {

        if (profileDataPresenter != null) {
            profileDataPresenter.getActiveZonesNoAuth(activeZoneListener);

        }

    }


    /**
     * Returns "" when no presenter is set but null on ProfileAPIHelperException, so a caller must
     * handle both the empty and the null case.
     */
    public String getSelfUserName() {
        try {
            if (profileDataPresenter != null) {

                return profileDataPresenter.getSelfUserName();
            } else {
                return "";
            }
        } catch (ProfileAPIHelperException pe) {
            return null;
        }

    }


    /**
     * With no presenter, the listener's onProfileUpdateFailure receives "Null pointer Error".
     */
    public void updateProfilePreferredBrand(String brandId, ProfileHelper.ProfilePreferredBrandUpdateListener profilePreferredBrandUpdateListener) {
        if (profileDataPresenter != null) {
            profileDataPresenter.updateProfilePreferredBrand(brandId, profilePreferredBrandUpdateListener);
        } else {
            profilePreferredBrandUpdateListener.onProfileUpdateFailure("Null pointer Error");
        }
    }


    public void getPreferredBrandModelsForProfile(String profileId) {

        if (profileDataPresenter != null) {
            profileDataPresenter.getPreferredBrandModelsForProfile(profileId);

        }
    }

    public void updatePreferredBrandModelsForProfile(String profileId) {

        if (profileDataPresenter != null) {
            profileDataPresenter.updatePreferredBrandModelsForProfile(profileId);

        }
    }

    public void setProfileNotificationToken(String profileId, String fcmToken) {
    }


    public void setSelfDeviceProfileToServer(DeviceProfileModel deviceProfileModel) {

        if (profileDataPresenter != null) {
            profileDataPresenter.setSelfDeviceProfileToServer(true, deviceProfileModel);

        }


    }

    /**
     * Posts straight to the service without the presenter. All six fields must be present in
     * registerJsonObject: a missing key makes getString or getJSONObject throw JSONException,
     * which is only printed, so no request is sent and the listener never hears back.
     */
    @Deprecated
    public void registerProfile(JSONObject registerJsonObject, final ProfileHelper.ProfileRegisterListener profileRegisterListener) {

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("client_api_id", registerJsonObject.getString("client_api_id"));
            requestJson.put("app_id", registerJsonObject.getString("app_id"));
            requestJson.put("username", registerJsonObject.getString("username"));
            requestJson.put("password", registerJsonObject.getString("password"));
            requestJson.put("role", registerJsonObject.getJSONObject("role"));
            requestJson.put("properties", registerJsonObject.getJSONObject("properties"));
            retrofitAPIService.registerProfile(requestJson.toString()).enqueue(new Callback<RegisterApiResponse>() {
                @Override
                public void onResponse(Call<RegisterApiResponse> call, Response<RegisterApiResponse> response) {
                    if (profileRegisterListener != null) {
                        // Success needs an HTTP 2xx code, a body, and a status that is not FALSE,
                        // so a null status counts as success. For example, status null gives
                        // !FALSE.equals(null) = true, and onProfileRegistered fires.
                        if (response.isSuccessful() && response.body() != null
                                && !Boolean.FALSE.equals(response.body().getStatus())) {
                            profileRegisterListener.onProfileRegistered();
                        } else {
                            profileRegisterListener.onError("API Error");
                        }

                    }


                }

                @Override
                public void onFailure(Call<RegisterApiResponse> call, Throwable throwable) {
                    try {


                        // The throwable's message goes to onError, and a ProfileAPIHelperException
                        // raised here is swallowed.
                        profileRegisterListener.onError(throwable.getMessage());

                    } catch (ProfileAPIHelperException pe) {

                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Checks run in a fixed order and each failure returns early. An empty or null profileUser
     * gives APIException 400, no connectivity gives 404, and a missing presenter gives code 1.
     * Only when all three pass does the presenter get the call. For example, profileUser "" fails
     * the first check, so the network is never queried.
     */
    public void createProfileAndLogin(String profileUser, JSONObject jsonUserAttributes, final ProfileHelper.ProfileCreateAndLoginListener profileCreateAndLoginListener) {

        LogHelper.d(TAG, "  createProfileAndLogin " + profileUser);

        if (TextUtils.isEmpty(profileUser)) {
            if (profileCreateAndLoginListener != null) {
                profileCreateAndLoginListener.onError(new APIException(400, "Invalid CustomerId"));
            }
            return;
        }
        if (!NetworkUtil.isInternetAvailable(InventaSdk.getContext(), false)) {
            if (profileCreateAndLoginListener != null) {
                profileCreateAndLoginListener.onError(new APIException(404, "Internet not available"));
            }
            return;
        } else {
            if (profileDataPresenter != null) {


                profileDataPresenter.createProfileAndLogin(profileUser, jsonUserAttributes, profileCreateAndLoginListener);
            } else if (profileCreateAndLoginListener != null) {
                profileCreateAndLoginListener.onError(new APIException(1, "Null pointer Error"));
            }

        }


    }

    /**
     * The whole update JSON is written to the debug log before the presenter call; with no
     * presenter the listener gets "Null pointer Error".
     */
    public void updateProfile(JSONObject updateJsonObject, final ProfileHelper.ProfileUpdateListener profileUpdateListener) {
        LogHelper.d(TAG, " updateProfile presenter updateJsonObject = " + updateJsonObject);

        if (profileDataPresenter != null) {
            profileDataPresenter.updateProfile(updateJsonObject, profileUpdateListener);
        } else {
            profileUpdateListener.onProfileUpdateFailure("Null pointer Error");
        }
    }

    /**
     * Passes on whether the device is currently in a geo-zone, and does nothing without a
     * presenter.
     */
    public void updateDeviceLocationToServer(boolean isInGZone) {

        if (profileDataPresenter != null) {
            profileDataPresenter.updateDeviceLocationToServer(isInGZone);

        }


    }

    /**
     * Each of the three preferred-brand lookups returns an empty list when no presenter is set and
     * null on ProfileAPIHelperException, so callers must handle both results.
     */
    public ArrayList<String> findSelfConsumer_preferred_brand_names() {
        try {

            if (profileDataPresenter != null) {
                return profileDataPresenter.findSelfConsumer_preferred_brand_names();
            } else {
                return new ArrayList<>();
            }
        } catch (ProfileAPIHelperException pe) {

            return null;
        }

    }

    public ArrayList<String> findSelfConsumer_preferred_brands_models() {
        try {
            if (profileDataPresenter != null) {
                return profileDataPresenter.findSelfConsumer_preferred_brands_models();
            } else {
                return new ArrayList<>();
            }
        } catch (ProfileAPIHelperException pe) {

            return null;
        }

    }

    public ArrayList<String> findSelfConsumer_preferred_brands_ids() {
        try {
            if (profileDataPresenter != null) {
                return profileDataPresenter.findSelfConsumer_preferred_brands_ids();
            } else {
                return new ArrayList<>();
            }
        } catch (ProfileAPIHelperException pe) {

            return null;
        }

    }


}
