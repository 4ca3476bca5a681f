/*
 * Forwards profile, preferred-brand, device-profile, notification-token, location and active-zone
 * requests to a ProfileDataListSource, and guards each call against a null source. When the source
 * is missing, calls that take a listener report "Null pointer Error" to it. Calls that return a
 * value fall back to an empty string or a new empty list. For profile lookups, preferred brands
 * and token updates, the presenter passes its own observers to the source. When these complete
 * they release the source's hot subscriptions, and the preferred-brands observer then asks the
 * notification helper to load geo-zone notifications.
 */
package proto.inventa.cct.com.inventalibrary.presenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.datasource.ProfileDataListSource;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DeviceProfileModel;
import proto.inventa.cct.com.inventalibrary.models.ProfileDataModel;
import proto.inventa.cct.com.inventalibrary.models.ProfilePreferredBrandDataModel;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

import rx.Observer;
import rx.Subscription;

public class ProfileDataPresenter {

    /**
     * Used only by stopWaitForInternetToComeBack, to unregister the connectivity broadcast
     * receiver when the internet wait is stopped.
     */
    private InternetConnection internetConnection;
    private final String TAG = "inventa " + ProfileDataPresenter.class.getSimpleName();
    
    /**
     * Checked by stopWaitForInternetToComeBack, which does nothing while this is null or already
     * unsubscribed.
     */
    private Subscription internetStatusSubscription;
    private ProfileDataListSource profileDataListSource;


    /**
     * A null source is accepted, and it turns every delegating method below into a no-op or a
     * fallback result.
     */
    public ProfileDataPresenter(ProfileDataListSource profileDataListSource, RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
        this.profileDataListSource = profileDataListSource;
        this.internetConnection = internetConnection;
    }

    public void getProfileDataModels(boolean isNetworkAvailable) {
        if (profileDataListSource != null) {
            profileDataListSource.getProfileDataModels(isNetworkAvailable);
        }
    }

    /**
     * Private because callers choose how the result is handled through getProfileById or
     * getSelfProfileById, which each pass a different observer for the same source lookup.
     */
    private void getProfileDataModelsByProfileId(boolean isNetworkAvailable, String profileId, Observer<List<ProfileDataModel>> subscriber){
        if (profileDataListSource != null) {
            profileDataListSource.getProfileDataModelsByProfileId(isNetworkAvailable,profileId,subscriber);
        }
    }

    public void getDeviceProfileModelsByProfileId(boolean isNetworkAvailable, String profileId){
        if (profileDataListSource != null) {
            profileDataListSource.getDeviceProfileModelsByProfileId(isNetworkAvailable,profileId);
        }
    }

    /**
     * Always requests with the flag true and the presenter's own observer, so completing this
     * request leads on to the geo-zone notification load in getPreferredBrandsObserver.
     */
    public void getPreferredBrandModelsForProfile(String profileId){
        LogHelper.d(TAG," getPreferredBrandModelsForProfile ");
        if (profileDataListSource != null) {
            profileDataListSource.getProfilePreferredBrandDataModels(profileId,true,getPreferredBrandsObserver);
        }
    }

    /**
     * Unlike the get variant, no observer is passed, so nothing in this presenter reacts to
     * completion.
     */
    public void updatePreferredBrandModelsForProfile(String profileId){
        if (profileDataListSource != null) {
            profileDataListSource.updateProfilePreferredBrandDataModels(profileId,true);
        }
    }

    /**
     * getProfileByIdObserver only releases the hot subscription on completion and logs errors. Its
     * onNext is empty, so the loaded models are not handled here.
     */
    public void getProfileById(boolean isNetworkAvailable, String profileId) {
        getProfileDataModelsByProfileId(isNetworkAvailable,profileId, getProfileByIdObserver );
    }

    public void getSelfProfileById(boolean isNetworkAvailable, String profileId) {
        getProfileDataModelsByProfileId(isNetworkAvailable,profileId, getSelfProfileByIdObserver );
    }

    public void setSelfDeviceProfileToServer(boolean isNetworkAvailable, DeviceProfileModel profileDataModel){
        if (profileDataListSource != null) {
            profileDataListSource.setSelfDeviceProfileToServer(isNetworkAvailable,profileDataModel);
        }
    }

    /**
     * setProfileNotificationTokenObserver releases the token hot subscription on both completion
     * and error, so a failed update does not leave it open.
     */
    public void setProfileNotificationToken(Boolean isNetworkAvailable, String profile_id, String notification_token) {
        if (profileDataListSource != null) {
            profileDataListSource.setProfileNotificationToken(isNetworkAvailable, profile_id, notification_token, setProfileNotificationTokenObserver);
        }
    }

    /**
     * Without a source this returns an empty string rather than null, so callers can use the
     * result without a null check.
     */
    public String getSelfUserName(){
        if (profileDataListSource != null){
            return profileDataListSource.getSelfUserName();
        }else{
            return "";
        }
    }

    /**
     * Same fallback as the two methods below: a fresh empty ArrayList when there is no source, so
     * changes a caller makes to it touch no other list.
     */
    public ArrayList<String> findSelfConsumer_preferred_brands_ids() {
        if (profileDataListSource != null) {
            return profileDataListSource.findSelfConsumer_preferred_brands_id();
        }
        return new ArrayList<>();
    }

    public ArrayList<String> findSelfConsumer_preferred_brands_models(){
        if (profileDataListSource != null) {
            return profileDataListSource.findSelfConsumer_preferred_brands_models();
        }
        return new ArrayList<>();
    }

    public ArrayList<String> findSelfConsumer_preferred_brand_names(){
        if (profileDataListSource != null) {
            return profileDataListSource.findSelfConsumer_preferred_brand_names();
        }
        return new ArrayList<>();
    }


    public void updateDeviceLocationToServer(boolean isNetworkAvailable){
        if (profileDataListSource != null) {
            profileDataListSource.updateDeviceLocationToServer(isNetworkAvailable);
        }
    }

    public void getActiveZones(ProfileHelper.ActiveZoneListener activeZoneListener){
        if (profileDataListSource != null) {
            profileDataListSource.getActiveZones(activeZoneListener);
        }
    }

    public void getActiveZonesNoAuth(ProfileHelper.ActiveZoneListener activeZoneListener){
        if (profileDataListSource != null) {
            profileDataListSource.getActiveZonesNoAuth(activeZoneListener);
        }
    }

    /**
     * The listener must be non-null. Without a source it receives onError with an APIException
     * carrying code 1, and calling that on a null listener would throw NullPointerException.
     */
    public void createProfileAndLogin(String username, JSONObject jsonObject, ProfileHelper.ProfileCreateAndLoginListener profileCreateAndLoginListener){
        if (profileDataListSource != null) {
            profileDataListSource.createProfileAndLogin(username, jsonObject, profileCreateAndLoginListener);
        }else{
            profileCreateAndLoginListener.onError(new APIException(1,"Null pointer Error"));
        }
    }

    /**
     * Without a source the listener gets onProfileUpdateFailure with "Null pointer Error", so it
     * must be non-null. updateProfile below follows the same rule.
     */
    public void updateProfilePreferredBrand(String consumer_preferred_brands_id, ProfileHelper.ProfilePreferredBrandUpdateListener profilePreferredBrandUpdateListener) {
        if (profileDataListSource != null) {
            profileDataListSource.updateProfilePreferredBrand(consumer_preferred_brands_id, profilePreferredBrandUpdateListener);
        }else{
            profilePreferredBrandUpdateListener.onProfileUpdateFailure("Null pointer Error");
        }
    }

    public void updateProfile(JSONObject jsonObject, ProfileHelper.ProfileUpdateListener profileUpdateListener){
        if (profileDataListSource != null){
            profileDataListSource.updateProfile(jsonObject,profileUpdateListener);
        }else{
            profileUpdateListener.onProfileUpdateFailure("Null pointer Error");
        }
    }

    /**
     * Stops the source's profile-by-id hot subscription and then the internet wait. Both steps are
     * skipped when there is no source.
     */
    private void unSubscribeProfileByIdHotSubscription() {
        if (profileDataListSource != null) {
            profileDataListSource.unSubscribeProfileByIdHotSubscription();
            stopWaitForInternetToComeBack();
        }
    }

    /**
     * Called from both branches of setProfileNotificationTokenObserver, so the token subscription
     * is released whether the update succeeds or fails.
     */
    private void unSubscribeSetNotificationTokenHotSubscription() {
        if (profileDataListSource != null) {
            profileDataListSource.unSubscribeSetNotificationTokenHotSubscription();
            stopWaitForInternetToComeBack();
        }
    }


    /**
     * One instance is shared by every getProfileById call. An error is only logged and, unlike
     * completion, does not release the hot subscription.
     */
    private Observer<List<ProfileDataModel>> getProfileByIdObserver = new Observer<List<ProfileDataModel>>() {
        @Override
        public void onCompleted() {
            unSubscribeProfileByIdHotSubscription();
        }

        @Override
        public void onError(Throwable e) {
            LogHelper.d(TAG,"getProfileByIdObserver Error : " + e.getLocalizedMessage());
        }

        @Override
        public void onNext(List<ProfileDataModel> profileDataModels) {

        }
    };

    /**
     * Behaves like getProfileByIdObserver apart from its log messages. The error log omits the
     * exception message.
     */
    private Observer<List<ProfileDataModel>> getSelfProfileByIdObserver = new Observer<List<ProfileDataModel>>() {
        @Override
        public void onCompleted() {
            unSubscribeProfileByIdHotSubscription();
            LogHelper.d(TAG, " ProfileDataPresenter from syncDataFromServer : call getPreferredBrandModelsForProfile");
        }

        @Override
        public void onError(Throwable e) {
            LogHelper.d(TAG,"Error");
        }

        @Override
        public void onNext(List<ProfileDataModel> profileDataModels) {

        }
    };


    /**
     * Logs under its own fixed tag rather than TAG.
     */
    private Observer<List<ProfileDataModel>> setProfileNotificationTokenObserver = new Observer<List<ProfileDataModel>>() {
        @Override
        public void onCompleted() {
            unSubscribeSetNotificationTokenHotSubscription();
        }

        @Override
        public void onError(Throwable e) {
            LogHelper.d("setNotiTokenObserver", "Error" + e.getMessage());
            unSubscribeSetNotificationTokenHotSubscription();

        }

        @Override
        public void onNext(List<ProfileDataModel> profileDataModels) {

        }
    };

    /**
     * When the preferred-brand load completes, this triggers getNotificationsModelsForGeoZones on
     * the SDK's notification helper with the flags true, false, true. Errors are only logged, so
     * no notification load follows a failure.
     */
    private Observer<List<ProfilePreferredBrandDataModel>> getPreferredBrandsObserver = new Observer<List<ProfilePreferredBrandDataModel>>() {
        @Override
        public void onCompleted() {
            LogHelper.d(TAG," after profile data complete : call all get stores sync and call all notif models for geozone");
            InventaSdk.getNotificationApiHelper().getNotificationsModelsForGeoZones(true,false,true);
        }

        @Override
        public void onError(Throwable e) {
            LogHelper.d(TAG,"getPrefBrandsObserver" + e.getMessage());
        }

        @Override
        public void onNext(List<ProfilePreferredBrandDataModel> profilePreferredBrandDataModels) {

        }
    };



    /**
     * Asks the profile source to clear its Realm data; nothing happens without a source.
     */
    public void clearStoreDataModelsListFromRealm() {
        if (profileDataListSource != null) {
            profileDataListSource.clearRealmData();
        }
    }

    /**
     * Unsubscribes and unregisters the connectivity receiver only while internetStatusSubscription
     * is set and still active, so a second call does nothing.
     */
    private void stopWaitForInternetToComeBack() {
        if (internetStatusSubscription != null && !internetStatusSubscription.isUnsubscribed()) {
            internetStatusSubscription.unsubscribe();
            internetConnection.unRegisterBroadCastReceiver();
        }
    }

}
