/*
 * Routes notification queries from SDK callers to a NotificationDataPresenter held in a public
 * field, which must be set through NotificationApiHelper_MembersInjector or by direct assignment
 * before any query has an effect. Every method forwards its arguments unchanged to the presenter.
 * When the presenter is missing, callback-list methods do nothing, string lookups return null,
 * boolean lookups return false, and matching-notification methods report through
 * onNotificationsError. Several methods also catch NotificationApiHelperException and map it the
 * same way. getInstance hands out a shared instance once the SDK is initialized, but that path
 * leaves the presenter field unset.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import com.google.firebase.messaging.RemoteMessage;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;
import proto.inventa.cct.com.inventalibrary.presenter.NotificationDataPresenter;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;

/**
 * Interacts with api for notifications operations (getting notifications)
 */
public class NotificationApiHelper {
    /**
     * Left null by the constructor and checked by every method, so until it is filled, calls
     * return null or false, report an error, or do nothing.
     */
    public NotificationDataPresenter notificationDataPresenter;
    private static NotificationApiHelper notificationApiHelper;
    public final String LOG_TAG = NotificationApiHelper.class.getSimpleName() + " InventaNotification ";
    private RetrofitAPIService retrofitAPIService;


    /**
     * Builds a RetrofitAPIService from the shared Retrofit instance; the presenter field is not
     * touched here.
     */
    public NotificationApiHelper() {
        retrofitAPIService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitAPIService.class);
    }

    /**
     * Creates one shared instance on the first call and returns it on later calls. The
     * SDK-initialized state check runs first on every call, with the text of
     * APIException.Type.SDK_NOT_INITIALIZED as its message. An instance made here gets no
     * presenter injected.
     */
    public static NotificationApiHelper getInstance() {
        String errorMessage = String.valueOf(APIException.Type.SDK_NOT_INITIALIZED);
        Preconditions.checkState(InventaSdk.isSdkInitialized(), errorMessage);

        if (notificationApiHelper == null) {
            notificationApiHelper = new NotificationApiHelper();

        }

        return notificationApiHelper;
    }

    /**
     * Hands a received Firebase RemoteMessage to the presenter for display, and drops it silently
     * when no presenter is set.
     */
    public void getFireBaseNotificationDisplay(RemoteMessage message) {
        if (notificationDataPresenter != null) {
            notificationDataPresenter.getFireBaseNotificationDisplay(message);
        }
    }

    /**
     * When no presenter is set, the callback is never invoked, so a caller waiting on it gets no
     * answer; the same holds for every list-callback method below that only null-checks the
     * presenter.
     */
    public void getNotificationsDetailsByStoreIdFilteredByActionType(String StoreId, String actionType, NotificationHelper.onNotificationsListFound notificationsListFound) {
        if (notificationDataPresenter != null) {
            notificationDataPresenter.getNotificationsDetailsByStoreIdFilteredByActionType(StoreId, actionType, notificationsListFound);
        }
    }

    public void getNotificationsDetailsByEzoneIdFilteredByActionType(String ezoneId, String actionType, NotificationHelper.onNotificationsListFound notificationsListFound) {
        if (notificationDataPresenter != null) {
            notificationDataPresenter.getNotificationsDetailsByEzoneIdFilteredByActionType(ezoneId, actionType, notificationsListFound);
        }
    }

    /**
     * Unlike its store and engagement-zone siblings, this method also swallows a
     * NotificationApiHelperException, again without calling the callback.
     */
    public void getNotificationsDetailsByGeozoneIdFilteredByActionType(String geozoneId, String actionType, NotificationHelper.onNotificationsListFound notificationsListFound) {
        try {
            if (notificationDataPresenter != null) {
                notificationDataPresenter.getNotificationsDetailsByGeozoneIdFilteredByActionType(geozoneId, actionType, notificationsListFound);
            }
        } catch (NotificationApiHelperException ne) {

        }
    }

    public void getNotificationsDetailsByGzoneId(String geoZoneId, NotificationHelper.onNotificationsListFound notificationsListFound) {
        if (notificationDataPresenter != null) {
            notificationDataPresenter.getNotificationsDetailsByGzoneId(geoZoneId, notificationsListFound);
        }

    }

    /**
     * Synchronous variant that returns the presenter's result, or null both when no presenter is
     * set and when a NotificationApiHelperException is thrown, so a null result cannot tell the
     * two apart.
     */
    public String getNotificationsDetailsByGzoneId(String gzoneId) {
        try {

            if (notificationDataPresenter != null) {
                return notificationDataPresenter.getNotificationsDetailsByGzoneId(gzoneId);
            } else {
                return null;
            }
        } catch (NotificationApiHelperException ne) {
            return null;
        }

    }

    public void getNotificationsDetailsByEzoneId(String eid, NotificationHelper.onNotificationsListFound notificationsListFound) {
        if (notificationDataPresenter != null) {
            notificationDataPresenter.getNotificationsDetailsByEzoneId(eid, notificationsListFound);
        }

    }

    /**
     * Unlike the list-callback methods, a missing presenter is reported through
     * onNotificationsError, and so is a NotificationApiHelperException.
     */
    public void getInStoreNotificationByStoreId(String sid, NotificationHelper.onMatchingNotificationsFound matchingNotificationsFound) {
        try {

            if (notificationDataPresenter != null) {
                notificationDataPresenter.getInStoreNotificationByStoreId(sid, matchingNotificationsFound);
            } else {
                matchingNotificationsFound.onNotificationsError("Null pointer Error");
            }


        } catch (NotificationApiHelperException ne) {
            matchingNotificationsFound.onNotificationsError(ne.getMessage());
        }


    }
    /**
     * Returns false both with no presenter and on NotificationApiHelperException, which is the
     * same value as a genuine "not visited" answer.
     */
    public boolean isInstoreVisitedBeforeEzoneExit(String eid){
        try {
            if (notificationDataPresenter != null) {
                return notificationDataPresenter.isInstoreVisitedBeforeEzoneExit(eid);
            } else {
                return false;
            }
        } catch (NotificationApiHelperException ne) {

            return false;
        }
    }
    /**
     * Returns null with no presenter or on NotificationApiHelperException.
     */
    public String getInstoreVisitedListBeforeEzoneExit(String eid){
        try {
            if (notificationDataPresenter != null) {
                return notificationDataPresenter.getInstoreVisitedListBeforeEzoneExit(eid);
            } else {
                return null;
            }
        } catch (NotificationApiHelperException ne) {

            return null;
        }
    }
    /**
     * Direct-return overload of the callback form above, returning null with no presenter or on
     * NotificationApiHelperException.
     */
    public String getNotificationsDetailsByEzoneId(String eid) {
        try {

            if (notificationDataPresenter != null) {
                return notificationDataPresenter.getNotificationsDetailsByEzoneId(eid);
            } else {
                return null;
            }
        } catch (NotificationApiHelperException ne) {
            return null;
        }

    }

    public void getNotificationsListByStoreId(String id, NotificationHelper.onNotificationsListFound notificationsListFound) {

        if (notificationDataPresenter != null) {
            notificationDataPresenter.getNotificationsListByStoreId(id, notificationsListFound);

        }

    }

    public void getAllNotifications(NotificationHelper.onNotificationsListFound notificationsListFound) {

        if (notificationDataPresenter != null) {
            notificationDataPresenter.getAllNotifications(notificationsListFound);

        }

    }

    public void getLastGeoZoneNotification(NotificationHelper.onNotificationsListFound notificationsListFound) {

        if (notificationDataPresenter != null) {
            notificationDataPresenter.getLastGeoZoneNotification(notificationsListFound);

        }

    }

    /**
     * minutes and period reach the presenter exactly as given, because no range check is made
     * here; zero or negative minutes pass through unchanged.
     */
    public void getNotificationsDetailsByTimePeriod(int minutes, String period, NotificationHelper.onNotificationsListFound notificationsListFound) {

        if (notificationDataPresenter != null) {
            notificationDataPresenter.getNotificationsDetailsByTimePeriod(minutes, period, notificationsListFound);

        }

    }

    public void getNotificationsListByGzoneId(String id, NotificationHelper.onNotificationsListFound notificationsListFound) {

        if (notificationDataPresenter != null) {
            notificationDataPresenter.getNotificationsListByGzoneId(id, notificationsListFound);

        }

    }

    public void getNotificationsListByEzoneId(String id, NotificationHelper.onNotificationsListFound notificationsListFound) {

        if (notificationDataPresenter != null) {
            notificationDataPresenter.getNotificationsListByEzoneId(id, notificationsListFound);

        }

    }


    public String getNotificationsDetailsByStoreId(String sid) {
        try {
            if (notificationDataPresenter != null) {
                return notificationDataPresenter.getNotificationsDetailsByStoreId(sid);
            } else {
                return null;
            }
        } catch (NotificationApiHelperException ne) {
            return null;
        }

    }

    public String getNotificationsDetailsByNotificationId(String nid) {
        try {
            if (notificationDataPresenter != null) {
                return notificationDataPresenter.getNotificationsDetailsByNotificationId(nid);
            } else {
                return null;
            }
        } catch (NotificationApiHelperException pe) {
            return null;
        }

    }

    /**
     * The presenter call used is getMatchingNotificationForGid. A missing presenter and a
     * NotificationApiHelperException both end in onNotificationsError, the latter with the
     * exception's getMessage(), which can be null because the exception class sets no message.
     */
    public void getMatchingNotificationByGeoZoneId(String gid, String actionType, NotificationHelper.onMatchingNotificationsFound matchingNotificationsFound) {
        try {

            if (notificationDataPresenter != null) {
                notificationDataPresenter.getMatchingNotificationForGid(gid, actionType, matchingNotificationsFound);
            } else {
                matchingNotificationsFound.onNotificationsError("Null pointer Error");
            }
        } catch (NotificationApiHelperException pe) {
            matchingNotificationsFound.onNotificationsError(pe.getMessage());
        }


    }

    /**
     * Follows the same pattern as the geozone version, forwarding to
     * getMatchingNotificationForEid.
     */
    public void getMatchingNotificationByEngagementZoneId(String eid, String actionType, NotificationHelper.onMatchingNotificationsFound matchingNotificationsFound) {
        try {

            if (notificationDataPresenter != null) {
                notificationDataPresenter.getMatchingNotificationForEid(eid, actionType, matchingNotificationsFound);
            } else {
                matchingNotificationsFound.onNotificationsError("Null pointer Error");
            }
        } catch (NotificationApiHelperException pe) {
            matchingNotificationsFound.onNotificationsError(pe.getMessage());
        }


    }

    /**
     * isInGeoZone is a boxed Boolean while the other two flags are primitives; it is passed on
     * unchanged, null included.
     */
    public void getNotificationsModelsForStores(Boolean isInGeoZone, boolean isInStoreEnter, boolean isInstoreEzoneContacted) {

        if (notificationDataPresenter != null) {
            notificationDataPresenter.getNotificationsModelsForStores(isInGeoZone, isInStoreEnter, isInstoreEzoneContacted);

        }
    }
    /**
     * Maps a discovered device id to a store id through the presenter, returning null with no
     * presenter or on NotificationApiHelperException.
     */
    public String findStoreIdForInstoreProfileDiscovered(String deviceId) {
        try {
            if (notificationDataPresenter != null) {
                return notificationDataPresenter.findStoreIdForInstoreProfileDiscovered(deviceId);
            } else {
                return null;
            }
        } catch (NotificationApiHelperException pe) {

            return null;
        }

    }

    /**
     * Geo-zone counterpart of getNotificationsModelsForStores, where the second flag marks a
     * geo-zone enter instead of an in-store enter.
     */
    public void getNotificationsModelsForGeoZones(Boolean isInGeoZone, boolean isInGZoneEnter, boolean isInstoreEzoneContacted) {


        if (notificationDataPresenter != null) {
            notificationDataPresenter.getNotificationsModelsForGeoZones(isInGeoZone, isInGZoneEnter, isInstoreEzoneContacted);

        }
    }

}
